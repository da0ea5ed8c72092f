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
        on("/customer/deposit/amount", r -> ok(num(auction(r), "deposit")));
        on("/customer/depositorder/create", this::createDeposit);
        on("/customer/sign/choose", this::chooseSignNo);
        on("/customer/lot/setProxy", this::setProxy);
        on("/customer/lot/priceHistory", this::priceHistory);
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
        JsonObject u = r.userOrNull();
        o.addProperty("allowPrice", u != null && num(u, "id") == num(lot, "seller") ? 0 : 1);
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

    private JsonObject auction(Req r) {
        JsonObject auction = st.auctions.get(r.i("auctionId"));
        if (auction == null) {
            throw fail("拍卖会不存在");
        }
        return auction;
    }

    /** An unpaid margin order; the app pays it with the returned Alipay order string. */
    private Out createDeposit(Req r) {
        int uid = r.uid();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "" + st.nextId++);
        order.addProperty("userId", uid);
        order.addProperty("auctionId", r.i("auctionId"));
        order.addProperty("amount", num(auction(r), "deposit"));
        order.addProperty("state", "unpaid");
        st.depositOrders.add(order);
        // An Alipay app-payment order string, as the Alipay SDK takes it, also carries app_id,
        // method, biz_content, a timestamp and a signature. This one has only the trade number,
        // amount and subject, so the SDK will not accept it as a real payment.
        return ok("out_trade_no=" + order.get("orderId").getAsString() + "&total_amount=" + order.get("amount") + "&subject=保证金");
    }

    private Out chooseSignNo(Req r) {
        int uid = r.uid();
        int auctionId = num(auction(r), "auctionId");
        String signNo = r.p("signNo");
        if (st.signNo(uid, auctionId) != null) {
            throw fail("您已有竞买号" + st.signNo(uid, auctionId));
        } else if (signNo == null || st.signNos.entrySet().stream()
                .anyMatch(e -> e.getKey().endsWith(":" + auctionId) && e.getValue().equals(signNo))) {
            throw fail("该竞买号已被占用，请重新选择");
        }
        st.signNos.put(uid + ":" + auctionId, signNo);
        return ok(true, "竞买号" + signNo + "办理成功");
    }

    /** A pre-bid (preProxyState 1) or network entrust (2) on a lot in preview; replaces the user's earlier one. */
    private Out setProxy(Req r) {
        JsonObject u = r.user();
        int uid = r.uid(), price = r.i("price"), state = r.i("preProxyState");
        JsonObject lot = lot(r.i("lotId"));
        if (num(u, "examineStatus") != 2) {
            throw fail("请先完成实名认证");
        } else if (!"1".equals(str(lot, "status"))) {
            throw fail("拍品已开拍，不可委托");
        } else if (st.signNo(uid, num(lot, "auctionId")) == null) {
            throw fail("请先办理竞买号");
        } else if (num(lot, "seller") == uid) {
            throw fail("不能对自己委托的拍品出价");
        } else if (price < num(lot, "startPrice")) {
            throw fail("金额不能低于起拍价 RMB " + money(num(lot, "startPrice")));
        } else if (Store.withCommission(price) > st.remainAmount(uid)) {
            throw fail("保证金额度不足");
        }
        st.entrusts.removeIf(e -> num(e, "userId") == uid && num(e, "lotId") == num(lot, "lotId"));
        JsonObject e = new JsonObject();
        e.addProperty("userId", uid);
        e.add("lotId", lot.get("lotId"));
        e.addProperty("preProxyState", state == 2 ? 2 : 1);
        e.addProperty("maxPrice", price);
        st.entrusts.add(e);
        st.bids.add(uid + ":" + lot.get("lotId"));
        return ok(true, state == 2 ? "委托成功" : "预出价成功");
    }

    /** The pre-bids on a lot, highest first, by bidder number. */
    private Out priceHistory(Req r) {
        JsonObject lot = lot(r.i("lotId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : st.entrusts) {
            if (num(e, "lotId") == num(lot, "lotId") && num(e, "preProxyState") == 1) {
                JsonObject row = new JsonObject();
                row.addProperty("signNo", st.signNo(num(e, "userId"), num(lot, "auctionId")));
                row.add("price", e.get("maxPrice"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> num(b, "price") - num(a, "price"));
        return ok(rows);
    }
}
