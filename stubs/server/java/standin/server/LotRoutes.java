package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Lot detail, the lot drawer of a session, a session's errata, the proxy-bid margin check, condition reports. */
final class LotRoutes extends Routes {

    LotRoutes(Store st, Map<String, Handler> table) {
        super(st, table);
    }

    @Override
    void register() {
        on("/customer/lot/detail/*", this::detail);
        on("/customer/lot/rightList", this::rightList);
        on("/customer/lot/lotListBySpecId", r -> ok(items(st.lotsOf(r.i("specId")))));
        on("/customer/spec/corrigendum", this::corrigendum);
        on("/customer/lot/proxyScale", this::proxyScale);
        on("/files/report/*", this::report);
    }

    private List<JsonObject> items(List<JsonObject> lots) {
        List<JsonObject> list = new ArrayList<>();
        lots.forEach(lot -> list.add(item(lot)));
        return list;
    }

    private Out detail(Req r) {
        JsonObject lot = lot(r.lastInt());
        JsonObject spec = st.specs.get(num(lot, "specId"));
        JsonObject auction = st.auctions.get(num(lot, "auctionId"));
        lot.addProperty("viewNum", num(lot, "viewNum") + 1);
        JsonObject o = item(lot);
        for (String f : new String[]{"lotSize", "lotMaterialQuality", "lotDetail", "lotPhase", "viewNum"}) {
            o.add(f, lot.get(f));
        }
        for (String f : new String[]{"commRatio", "bondRule", "auctionNotice"}) {
            o.add(f, auction.get(f));
        }
        JsonArray pictures = new JsonArray();
        for (int i = 1; i <= num(lot, "images"); i++) {
            JsonObject picture = new JsonObject();
            picture.addProperty("url", url("/img/lot-" + lot.get("lotId") + "-" + i + ".png"));
            pictures.add(picture);
        }
        o.add("vpicUrlsList", pictures);
        o.add("specNum", spec.get("specNum"));
        String status = str(lot, "status");
        boolean live = spec.get("live").getAsBoolean();
        o.addProperty("liveStatus", live && LiveRoutes.current(st) != null ? 1 : 0);
        o.addProperty("auctionStatus", 0);
        o.addProperty("minutiaStatus", 0);
        o.addProperty("preProxyState", "1".equals(status) ? (live ? 2 : 1) : 0);
        o.addProperty("preState", "1".equals(status) ? 0 : 1);
        o.addProperty("preMsg", "1".equals(status) ? "" : "拍品已开拍，不可预出价");
        o.addProperty("allowPrice", 0);
        o.addProperty("tranPrice", num(lot, "dealPrice"));
        int likes = 0;
        for (String mark : st.marks) {
            likes += mark.startsWith("like:") && mark.endsWith(":" + lot.get("lotId")) ? 1 : 0;
        }
        o.addProperty("likeNum", num(lot, "likeNum") + likes);
        o.add("tipContent", st.seed.get("bondedTip"));
        o.addProperty("qualityReportUrl", url("/files/report/" + lot.get("lotId") + ".pdf"));
        return ok(o);
    }

    /**
     * A window of the session's lots: first around lotNum (or the live lot), then tag "1" adds ten
     * before small, tag "2" ten after big. small and big are the lot numbers at its ends.
     */
    private Out rightList(Req r) {
        List<JsonObject> lots = st.lotsOf(r.i("specId"));
        int lo = indexOf(lots, r.i("small")), hi = indexOf(lots, r.i("big"));
        if ("1".equals(r.p("tag")) && lo >= 0 && hi >= 0) {
            lo = Math.max(0, lo - 10);
        } else if ("2".equals(r.p("tag")) && lo >= 0 && hi >= 0) {
            hi = Math.min(lots.size() - 1, hi + 10);
        } else {
            JsonObject live = LiveRoutes.current(st);
            int at = r.p("lotNum") != null ? indexOf(lots, r.i("lotNum"))
                    : live != null && num(live, "specId") == r.i("specId") ? lots.indexOf(live) : 0;
            lo = Math.max(0, at - 5);
            hi = Math.min(lots.size() - 1, lo + 9);
        }
        JsonObject o = new JsonObject();
        o.addProperty("small", lots.isEmpty() ? -1 : num(lots.get(lo), "lotNum"));
        o.addProperty("big", lots.isEmpty() ? -1 : num(lots.get(hi), "lotNum"));
        o.add("lotListVos", GSON.toJsonTree(items(lots.isEmpty() ? lots : lots.subList(lo, hi + 1))));
        return ok(o);
    }

    private static int indexOf(List<JsonObject> lots, int lotNum) {
        for (int i = 0; i < lots.size(); i++) {
            if (num(lots.get(i), "lotNum") == lotNum) {
                return i;
            }
        }
        return -1;
    }

    private Out corrigendum(Req r) {
        JsonObject spec = st.specs.get(r.i("specId"));
        if (spec == null) {
            throw fail("专场不存在");
        }
        JsonObject o = new JsonObject();
        o.add("corrigendum", spec.get("corrigendum"));
        return ok(o);
    }

    /** Proxy bidding needs margin enough for the start price plus commission. */
    private Out proxyScale(Req r) {
        int available = st.remainAmount(r.uid());
        if (available < Store.withCommission(num(lot(r.i("lotId")), "startPrice"))) {
            throw fail("保证金不足，请先交纳保证金");
        }
        return ok(available);
    }

    private Out report(Req r) {
        JsonObject lot = lot(r.lastInt());
        return raw("application/pdf", Media.pdf(List.of("Condition report", "Lot " + lot.get("lotNum") + " (id "
                + lot.get("lotId") + ")", "Condition: good, no repair found.")));
    }
}
