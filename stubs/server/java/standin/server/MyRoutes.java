package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's own things: profile, blacklist check, margin, bidder numbers, favourites/follows/likes,
 * entrusts, auction history, favourite lots, messages, and a seller's consignments.
 */
final class MyRoutes extends Routes {

    MyRoutes(Store st, Map<String, Handler> table) {
        super(st, table);
    }

    @Override
    void register() {
        on("/customer/user/info", r -> r.p("nickname") == null ? userInfo(r) : updateUser(r));
        on("/customer/search/getIsBlackUser", this::blackUser);
        on("/customer/deposit/available", this::available);
        on("/customer/deposit/list", this::deposits);
        on("/customer/sign/has", r -> ok(st.signNo(r.uid(), r.i("auctionId")) != null));
        on("/customer/sign/free", this::freeSignNos);
        on("/customer/lot/followStatus", this::followStatus);
        for (String kind : new String[]{"favorite", "follow", "like"}) {
            on("/customer/" + kind + "/add", r -> mark(r, kind, true));
            on("/customer/" + kind + "/remove", r -> mark(r, kind, false));
        }
        on("/customer/lot/myProxy", this::myProxy);
        on("/customer/lot/deleteMylotproxy", this::deleteProxy);
        on("/customer/lot/networkEntrust", r -> ok(entrust(r.uid(), r.i("lotId"), 2) != null));
        on("/customer/lot/myHistory", this::history);
        on("/customer/lot/myAuctions", this::myAuctions);
        on("/customer/favorite/list", this::favorites);
        on("/customer/message/list", this::messages);
        on("/manage/lotSellerProduce/getSellerAutionList", this::sellerAuctions);
        on("/manage/lotSellerProduce/getMySellerList", r -> ok(page(sellerLots(r.uid(), r.p("auctionId")), r.i("current"), r.i("size"))));
        on("/manage/lotSellerProduce/getMySellerTotalNum", this::sellerTotals);
    }

    static String avatar(JsonObject u) {
        return u.has("avatar") ? u.get("avatar").getAsString() : url("/img/avatar-" + u.get("id") + ".png");
    }

    private Out userInfo(Req r) {
        JsonObject u = r.user();
        JsonObject o = new JsonObject();
        for (String f : new String[]{"nickname", "roleCode", "tagInfo", "isSeller", "examineStatus"}) {
            o.add(f, u.get(f));
        }
        o.addProperty("avatar", avatar(u));
        o.addProperty("signNo", st.signNo(r.uid(), LiveRoutes.liveSpec(st).get("auctionId").getAsInt()));
        return ok(o);
    }

    private Out updateUser(Req r) {
        JsonObject u = r.user();
        if (r.p("nickname").trim().isEmpty()) {
            throw fail("昵称不能为空");
        }
        u.addProperty("nickname", r.p("nickname").trim());
        if (r.p("avatar") != null && !r.p("avatar").isEmpty()) {
            u.addProperty("avatar", r.p("avatar"));
        }
        return ok(true, "修改成功");
    }

    private Out blackUser(Req r) {
        boolean black = r.p("phone") != null && st.seed.getAsJsonArray("blacklist").contains(new JsonPrimitive(r.p("phone")));
        return ok(black ? 1 : 0, black ? "该账号已被限制使用，请联系客服" : "正常");
    }

    private Out available(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("available", st.remainAmount(r.uid()));
        return ok(o);
    }

    /** Four bidder numbers nobody holds in the auction yet. */
    private Out freeSignNos(Req r) {
        r.user();
        List<String> free = new ArrayList<>();
        for (int n = 1; free.size() < 4; n++) {
            if (!takenIn(r.i("auctionId"), "" + n)) {
                free.add("" + n);
            }
        }
        return ok(free);
    }

    private boolean takenIn(int auctionId, String signNo) {
        return st.signNos.entrySet().stream().anyMatch(e -> e.getKey().endsWith(":" + auctionId) && e.getValue().equals(signNo));
    }

    private Out followStatus(Req r) {
        int uid = r.uid();
        JsonObject o = new JsonObject();
        o.addProperty("fav", st.marks.contains("favorite:" + uid + ":" + r.i("id")));
        o.addProperty("follow", st.marks.contains("follow:" + uid + ":" + r.i("id")));
        o.addProperty("like", st.marks.contains("like:" + uid + ":" + r.i("id")));
        return ok(o);
    }

    private Out mark(Req r, String kind, boolean add) {
        lot(r.i("id"));
        String key = kind + ":" + r.uid() + ":" + r.i("id");
        String name = kind.equals("favorite") ? "收藏" : kind.equals("follow") ? "关注" : "点赞";
        if (add ? !st.marks.add(key) : !st.marks.remove(key)) {
            throw fail(add ? "已" + name : "尚未" + name);
        }
        return ok(true, (add ? "" : "取消") + name + "成功");
    }

    JsonObject entrust(int uid, int lotId, int preProxyState) {
        return st.entrusts.stream().filter(e -> num(e, "userId") == uid && num(e, "lotId") == lotId
                && (preProxyState == 0 || num(e, "preProxyState") == preProxyState)).findFirst().orElse(null);
    }

    /** Pre-bids and entrusts grouped by session; lotState 1 waiting, 2 in auction, 3 ended. */
    private Out myProxy(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : st.entrusts) {
            if (num(e, "userId") == r.uid()) {
                JsonObject lot = st.lots.get(num(e, "lotId"));
                JsonObject row = item(lot);
                row.add("preProxyState", e.get("preProxyState"));
                row.add("maxPrice", e.get("maxPrice"));
                row.add("price", row.get("currentPrice"));
                row.addProperty("winUserId", lot.has("winUserId") ? num(lot, "winUserId") : num(lot, "tempUserId"));
                row.addProperty("lotState", Math.min(3, Integer.parseInt(str(lot, "status"))));
                rows.add(row);
            }
        }
        return ok(group(rows, row -> row.get("specId")));
    }

    private Out deleteProxy(Req r) {
        JsonObject e = entrust(r.uid(), r.i("lotId"), 0);
        if (e == null) {
            throw fail("委托不存在");
        }
        st.entrusts.remove(e);
        return ok(true, "删除成功");
    }

    /** type 1: lots the user won in the auction (auctionId 0: in any); otherwise lots the user bid on there and did not win. */
    private Out history(Req r) {
        int uid = r.uid();
        JsonArray rows = new JsonArray();
        for (JsonObject lot : st.lots.values()) {
            boolean won = num(lot, "winUserId") == uid;
            if ((r.i("auctionId") == 0 || num(lot, "auctionId") == r.i("auctionId"))
                    && (r.i("type") == 1 ? won : !won && st.bids.contains(uid + ":" + lot.get("lotId")))) {
                JsonObject row = item(lot);
                row.addProperty("orderConfirm", won ? 1 : 0);
                rows.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("lotNum", st.signNo(uid, r.i("auctionId")));
        o.add("lotListVoList", rows);
        return ok(o);
    }

    /** The auctions in which the user holds a bidder number or bid on a lot. */
    private Out myAuctions(Req r) {
        int uid = r.uid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.auctions.values()) {
            int id = num(a, "auctionId");
            if (st.signNo(uid, id) != null || st.lots.values().stream()
                    .anyMatch(l -> num(l, "auctionId") == id && st.bids.contains(uid + ":" + l.get("lotId")))) {
                JsonObject row = new JsonObject();
                row.addProperty("auctionId", "" + id);
                row.add("auctionName", a.get("auctionName"));
                rows.add(row);
            }
        }
        return ok(page(rows, r.i("current"), r.i("size")));
    }

    private Out favorites(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject lot : st.lots.values()) {
            if (st.marks.contains("favorite:" + r.uid() + ":" + lot.get("lotId"))) {
                rows.add(item(lot));
            }
        }
        return ok(page(rows, r.i("current"), r.i("size")));
    }

    private Out messages(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement m : st.seed.getAsJsonArray("messages")) {
            if (num(m.getAsJsonObject(), "userId") == r.uid()) {
                rows.add(m.getAsJsonObject());
            }
        }
        return ok(page(rows, r.i("current"), r.i("size")));
    }

    /** The user's margin payments, with the auction's name. */
    private Out deposits(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : st.depositOrders) {
            if (num(d, "userId") == r.uid()) {
                JsonObject row = d.deepCopy();
                row.add("auctionName", st.auctions.get(num(d, "auctionId")).get("auctionName"));
                rows.add(row);
            }
        }
        return ok(rows);
    }

    private List<JsonObject> sellerLots(int uid, String auctionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject lot : st.lots.values()) {
            if (num(lot, "seller") == uid && (auctionId == null || auctionId.isEmpty() || auctionId.equals(str(lot, "auctionId")))) {
                list.add(item(lot));
            }
        }
        return list;
    }

    /** The seller's auctions; a running one shows its lots inline (isDetail 2), an ended one opens a list (isDetail 1). */
    private Out sellerAuctions(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.auctions.values()) {
            List<JsonObject> lots = sellerLots(r.uid(), str(a, "auctionId"));
            if (!lots.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("auctionId", str(a, "auctionId"));
                row.add("auctionName", a.get("auctionName"));
                boolean running = lots.stream().anyMatch(l -> Integer.parseInt(str(l, "status")) < 3);
                row.addProperty("isDetail", running ? 2 : 1);
                row.add("lotList", GSON.toJsonTree(running ? lots : new ArrayList<>()));
                rows.add(row);
            }
        }
        return ok(page(rows, r.i("current"), r.i("size")));
    }

    private Out sellerTotals(Req r) {
        int deal = 0, passed = 0, sum = 0;
        List<JsonObject> lots = sellerLots(r.uid(), r.p("auctionId"));
        for (JsonObject lot : lots) {
            deal += "3".equals(str(lot, "status")) ? 1 : 0;
            passed += "4".equals(str(lot, "status")) ? 1 : 0;
            sum += num(lot, "dealPrice");
        }
        JsonObject o = new JsonObject();
        o.addProperty("sellerContent", "委托拍品" + lots.size() + "件，成交" + deal + "件");
        o.addProperty("totalSellerNum", "" + lots.size());
        o.addProperty("totalDealNum", "" + deal);
        o.addProperty("totalPassNum", "" + passed);
        o.addProperty("totalFallPrice", money(sum));
        return ok(o);
    }
}
