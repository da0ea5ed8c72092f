package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The live session: its lots come up in order; bids raise the price along the ladder; a lot is sold
 * (or passed without bids) after a quiet interval (system property standin.live.quietMillis,
 * default 30000), shown sold for a tenth of that, and then the next lot comes up. The clock starts
 * with the first request for the live lot.
 */
final class LiveRoutes extends Routes {

    LiveRoutes(Store st, Map<String, Handler> table) {
        super(st, table);
        JsonObject spec = liveSpec(st);
        spec.addProperty("liveIndex", 0);
        spec.addProperty("liveSince", 0L);
        spec.addProperty("liveOver", false);
        bringUp(st.lotsOf(num(spec, "specId")).get(0));
    }

    @Override
    void register() {
        on("/proxy/lotauctbase/getCurrentLotInfo/*", this::lotInfo);
        on("/live/getCurrentLotInfo/*", this::lotInfo);
        on("/proxy/lotauctbase/pushPrice", this::pushPrice);
        on("/proxy/lotauctbase/getVariableScale/*", this::ladder);
        on("/proxy/lotauctbase/getLotCensus/*", this::census);
        on("/proxy/deposit/getLimitDeposit", this::limit);
        on("/live/config", this::config);
    }

    static JsonObject liveSpec(Store st) {
        return st.specs.values().stream().filter(s -> s.get("live").getAsBoolean()).findFirst().orElseThrow();
    }

    /** The lot on the block, or null once the session is over. */
    static JsonObject current(Store st) {
        JsonObject spec = liveSpec(st);
        return spec.get("liveOver").getAsBoolean() ? null : st.lotsOf(num(spec, "specId")).get(num(spec, "liveIndex"));
    }

    private static void bringUp(JsonObject lot) {
        lot.addProperty("status", "2");
        lot.addProperty("lockFlag", 0);
        lot.addProperty("currentPrice", num(lot, "startPrice"));
        lot.addProperty("tempUserId", 0);
        lot.addProperty("halfPriceUserIds", "");
        lot.add("lotAuctMsgList", new JsonArray());
    }

    /** Moves the session on by the clock: sells the quiet lot, brings up the next. Runs before every request. */
    void tick() {
        JsonObject spec = liveSpec(st);
        long since = spec.get("liveSince").getAsLong();
        long quiet = Long.getLong("standin.live.quietMillis", 30000);
        List<JsonObject> lots = st.lotsOf(num(spec, "specId"));
        int index = num(spec, "liveIndex");
        JsonObject lot = lots.get(index);
        boolean bidding = "2".equals(str(lot, "status"));
        if (since == 0 || spec.get("liveOver").getAsBoolean()
                || System.currentTimeMillis() - since < (bidding ? quiet : quiet / 10)) {
            return;
        }
        spec.addProperty("liveSince", since + (bidding ? quiet : quiet / 10));
        if (bidding) {
            hammer(lot);
        } else if (index + 1 < lots.size()) {
            spec.addProperty("liveIndex", index + 1);
            bringUp(lots.get(index + 1));
        } else {
            spec.addProperty("liveOver", true);
        }
        tick();
    }

    /** Sold to the top bidder, who gets an order to pay; passed when nobody bid. */
    private void hammer(JsonObject lot) {
        int winner = num(lot, "tempUserId");
        int price = num(lot, "currentPrice");
        lot.addProperty("lockFlag", 1);
        lot.addProperty("status", winner == 0 ? "4" : "3");
        String text = "Lot " + lot.get("lotNum") + (winner == 0 ? " 流拍" : " 以 RMB " + money(price) + " 成交");
        message(lot, 0, "拍卖师", text, text, winner == 0 ? "" : money(price));
        if (winner != 0) {
            lot.addProperty("dealPrice", price);
            lot.addProperty("winUserId", winner);
            JsonObject order = new JsonObject();
            order.addProperty("orderId", "" + st.nextId++);
            order.addProperty("userId", winner);
            order.add("lotId", lot.get("lotId"));
            order.addProperty("totalPrice", Store.withCommission(price));
            order.addProperty("vailOrderStatus", "1");
            st.orders.add(order);
        }
    }

    private static void message(JsonObject lot, int userId, String from, String priMsg, String pubMsg, String price) {
        JsonObject m = new JsonObject();
        m.addProperty("priUserId", userId);
        m.addProperty("msgFrom", from);
        m.addProperty("priMsg", priMsg);
        m.addProperty("pubMsg", pubMsg);
        m.addProperty("price", price);
        lot.getAsJsonArray("lotAuctMsgList").add(m);
    }

    private JsonObject startedSpec(int specId) {
        JsonObject spec = liveSpec(st);
        if (num(spec, "specId") != specId) {
            throw fail("该专场暂无直播");
        }
        if (spec.get("liveSince").getAsLong() == 0) {
            spec.addProperty("liveSince", System.currentTimeMillis());
        }
        return spec;
    }

    /** The price step above a price. */
    static int step(int price) {
        return price < 1000 ? 100 : price < 5000 ? 200 : price < 10000 ? 500 : price < 50000 ? 1000
                : price < 100000 ? 2000 : price < 500000 ? 5000 : price < 1000000 ? 10000 : 20000;
    }

    /** The first price on the ladder (from the start price) above price. */
    private static int ladderAbove(JsonObject lot, int price) {
        int v = num(lot, "startPrice");
        while (v <= price) {
            v += step(v);
        }
        return v;
    }

    private static int nextPrice(JsonObject lot) {
        return num(lot, "tempUserId") == 0 ? num(lot, "startPrice") : ladderAbove(lot, num(lot, "currentPrice"));
    }

    /** Half a step above the current price, offered after a full-step bid. */
    private static int halfPrice(JsonObject lot) {
        int current = num(lot, "currentPrice");
        return num(lot, "tempUserId") == 0 || ladderAbove(lot, current - 1) != current ? 0
                : current + (nextPrice(lot) - current) / 2;
    }

    private Out lotInfo(Req r) {
        JsonObject spec = startedSpec(r.lastInt());
        JsonObject lot = st.lotsOf(num(spec, "specId")).get(num(spec, "liveIndex"));
        JsonObject o = new JsonObject();
        o.add("id", lot.get("lotId"));
        for (String f : new String[]{"lotId", "specId", "lotNum", "lotName", "lotAuthor", "startPrice", "currentPrice",
                "tempUserId", "lockFlag", "halfPriceUserIds", "assessInquiry", "featuresBonded", "lotAuctMsgList"}) {
            o.add(f, lot.get(f));
        }
        o.addProperty("state", Integer.parseInt(str(lot, "status")));
        o.addProperty("userId", num(lot, "seller"));
        o.addProperty("allowPrice", 0);
        o.addProperty("sellerUserId", num(lot, "seller") == 0 ? "" : "" + num(lot, "seller"));
        o.addProperty("dealPrice", num(lot, "dealPrice"));
        o.addProperty("currentPriceStr", money(num(lot, "currentPrice")));
        o.addProperty("nextPrice", nextPrice(lot));
        o.addProperty("nextPriceStr", money(nextPrice(lot)));
        o.addProperty("nextHalfPrice", halfPrice(lot));
        o.addProperty("nextHalfPriceStr", money(halfPrice(lot)));
        o.addProperty("showHalfPrice", halfPrice(lot) > 0);
        o.addProperty("assessValue", str(lot, "assessValue"));
        o.addProperty("assessEndValue", str(lot, "assessEndValue"));
        o.addProperty("lotImageUrl", url("/img/lot-" + lot.get("lotId") + "-1.png"));
        o.add("horizontalOrVertical", spec.get("horizontalOrVertical"));
        o.addProperty("auctNum", lot.getAsJsonArray("lotAuctMsgList").size());
        o.add("lotInfoList", new JsonArray());
        return ok(o);
    }

    private Out pushPrice(Req r) {
        JsonObject u = r.user();
        int uid = r.uid();
        if (num(u, "examineStatus") != 2) {
            throw fail("请先完成实名认证");
        }
        JsonObject spec = liveSpec(st);
        if (r.i("auctionId") != num(spec, "auctionId") || !str(spec, "specNum").equals(r.p("specNum"))) {
            throw fail("该专场未在直播");
        }
        startedSpec(num(spec, "specId"));
        String signNo = st.signNo(uid, r.i("auctionId"));
        JsonObject lot = st.lotsOf(num(spec, "specId")).get(num(spec, "liveIndex"));
        int price = r.i("price");
        boolean half = "true".equals(r.p("pushPriceIsHalf"));
        List<String> halfUsers = new ArrayList<>(List.of(str(lot, "halfPriceUserIds").split(",")));
        if (signNo == null) {
            throw fail("请先办理竞买号");
        } else if (!"2".equals(str(lot, "status"))) {
            throw fail("当前拍品不可出价");
        } else if (num(lot, "seller") == uid) {
            throw fail("不能对自己委托的拍品出价");
        } else if (num(lot, "tempUserId") == uid) {
            throw fail("您已是当前最高出价");
        } else if (half ? price == 0 || price != halfPrice(lot) || halfUsers.contains("" + uid)
                : price < nextPrice(lot) || ladderAbove(lot, price - 1) != price) {
            throw fail("出价金额有误，请重新出价");
        } else if (Store.withCommission(price) > st.remainAmount(uid)) {
            throw fail("保证金额度不足");
        }
        if (half) {
            halfUsers.add("" + uid);
            lot.addProperty("halfPriceUserIds", String.join(",", halfUsers).replaceFirst("^,", ""));
        }
        lot.addProperty("currentPrice", price);
        lot.addProperty("tempUserId", uid);
        spec.addProperty("liveSince", System.currentTimeMillis());
        st.bids.add(uid + ":" + lot.get("lotId"));
        message(lot, uid, "网络", "您" + (half ? "以半口价" : "") + "出价 RMB " + money(price),
                "竞买号" + signNo + " 出价 RMB " + money(price), money(price));
        return ok(null, "出价成功");
    }

    /** The price points of the session, from its lowest start price up (each must be a possible nextPrice). */
    private Out ladder(Req r) {
        int v = st.lotsOf(r.lastInt()).stream().mapToInt(l -> num(l, "startPrice")).min().orElse(0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < 300 && v > 0; i++, v += step(v)) {
            JsonObject o = new JsonObject();
            o.addProperty("onePrice", v);
            list.add(o);
        }
        return ok(list);
    }

    private Out census(Req r) {
        int waiting = 0, sold = 0, passed = 0;
        long turnover = 0;
        for (JsonObject lot : st.lotsOf(r.lastInt())) {
            String status = str(lot, "status");
            waiting += "1".equals(status) ? 1 : 0;
            sold += "3".equals(status) ? 1 : 0;
            passed += "4".equals(status) ? 1 : 0;
            turnover += "3".equals(status) ? num(lot, "dealPrice") : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("waitLot", waiting);
        o.addProperty("turnover", turnover);
        o.addProperty("turnoverRate", "" + (sold + passed == 0 ? 0 : 100 * sold / (sold + passed)));
        return ok(o);
    }

    private Out limit(Req r) {
        int uid = r.uid();
        JsonObject o = new JsonObject();
        o.addProperty("signNo", st.signNo(uid, r.i("auctionId")));
        o.addProperty("remainAmount", st.remainAmount(uid));
        return ok(o);
    }

    /** What the live player joins: the session's channel. */
    private Out config(Req r) {
        JsonObject u = r.userOrNull();
        JsonObject o = new JsonObject();
        o.addProperty("appId", "standin");
        o.addProperty("channelId", "spec-" + liveSpec(st).get("specId"));
        o.addProperty("userId", u == null ? "" : u.get("id").getAsString());
        o.addProperty("token", UUID.randomUUID().toString());
        o.addProperty("nonce", UUID.randomUUID().toString().substring(0, 8));
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        JsonArray gslb = new JsonArray();
        gslb.add(url("/live"));
        o.add("gslb", gslb);
        o.addProperty("landscapeLive", false);
        return ok(o);
    }
}
