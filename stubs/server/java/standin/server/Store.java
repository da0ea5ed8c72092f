package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server's state, in memory, seeded from seed.json. Requests run one at a time on it. */
public final class Store {
    public final JsonObject seed;
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> auctions = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> specs = new LinkedHashMap<>();
    /** Every lot, with its auctionId, specId, status ("1" preview .. "4" passed) and prices. */
    public final Map<Integer, JsonObject> lots = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** "userId:auctionId" -> bidder number. */
    public final Map<String, String> signNos = new HashMap<>();
    /** "favorite|follow|like:userId:lotId". */
    public final Set<String> marks = new HashSet<>();
    /** "userId:lotId" of every lot the user bid on. */
    public final Set<String> bids = new HashSet<>();
    public final List<JsonObject> entrusts = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    /** Margin payments not finished yet (filled by the margin payment, cancelled by cancelPayOrder). */
    public final List<JsonObject> depositOrders = new ArrayList<>();
    public final Map<String, Integer> payKeys = new HashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final JsonObject appVersion;
    public int nextId = 6000;

    Store() {
        seed = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("id").getAsInt(), u.getAsJsonObject());
        }
        for (JsonElement a : seed.getAsJsonArray("auctions")) {
            JsonObject auction = a.getAsJsonObject();
            auctions.put(auction.get("auctionId").getAsInt(), auction);
            for (JsonElement s : auction.getAsJsonArray("specs")) {
                JsonObject spec = s.getAsJsonObject();
                spec.add("auctionId", auction.get("auctionId"));
                specs.put(spec.get("specId").getAsInt(), spec);
                for (JsonElement l : spec.getAsJsonArray("lots")) {
                    JsonObject lot = l.getAsJsonObject();
                    lot.add("auctionId", auction.get("auctionId"));
                    lot.add("specId", spec.get("specId"));
                    if (!lot.has("status")) {
                        lot.addProperty("status", "1");
                    }
                    lots.put(lot.get("lotId").getAsInt(), lot);
                }
            }
        }
        for (JsonElement a : seed.getAsJsonArray("addresses")) {
            addresses.add(a.getAsJsonObject());
        }
        for (JsonElement s : seed.getAsJsonArray("signNos")) {
            JsonObject o = s.getAsJsonObject();
            signNos.put(o.get("userId").getAsInt() + ":" + o.get("auctionId").getAsInt(), o.get("signNo").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("entrusts")) {
            entrusts.add(e.getAsJsonObject());
            bids.add(e.getAsJsonObject().get("userId").getAsInt() + ":" + e.getAsJsonObject().get("lotId").getAsInt());
        }
        for (JsonElement o : seed.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            JsonObject lot = lots.get(order.get("lotId").getAsInt());
            order.addProperty("totalPrice", withCommission(lot.get("dealPrice").getAsInt()));
            orders.add(order);
            bids.add(order.get("userId").getAsInt() + ":" + lot.get("lotId").getAsInt());
        }
        appVersion = seed.getAsJsonObject("appVersion");
    }

    /** Hammer price plus the 15% commission. */
    public static int withCommission(int price) {
        return price * 115 / 100;
    }

    public JsonObject userByPhone(String phone) {
        return users.values().stream().filter(u -> u.get("phone").getAsString().equals(phone)).findFirst().orElse(null);
    }

    public JsonObject userBy(String field, String value) {
        return value == null || value.isEmpty() ? null : users.values().stream()
                .filter(u -> u.has(field) && !u.get(field).isJsonNull() && u.get(field).getAsString().equals(value)).findFirst().orElse(null);
    }

    public List<JsonObject> lotsOf(int specId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject lot : lots.values()) {
            if (lot.get("specId").getAsInt() == specId) {
                list.add(lot);
            }
        }
        return list;
    }

    public String signNo(int userId, int auctionId) {
        return signNos.get(userId + ":" + auctionId);
    }

    public JsonObject order(String orderId) {
        return orders.stream().filter(o -> o.get("orderId").getAsString().equals(orderId)).findFirst().orElse(null);
    }

    /** Margin limit still free: the user's limit less what the lots they lead or won and haven't paid take up. */
    public int remainAmount(int userId) {
        int used = 0;
        for (JsonObject lot : lots.values()) {
            if (lot.has("tempUserId") && lot.get("tempUserId").getAsInt() == userId && "2".equals(lot.get("status").getAsString())) {
                used += withCommission(lot.get("currentPrice").getAsInt());
            }
        }
        for (JsonObject o : orders) {
            if (o.get("userId").getAsInt() == userId && "1".equals(o.get("vailOrderStatus").getAsString())) {
                used += o.get("totalPrice").getAsInt();
            }
        }
        return Math.max(0, users.get(userId).get("limit").getAsInt() - used);
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    // --- orders ---
    /** WeChat prepay id -> the comma-joined ids of the orders it pays; gone once paid or cancelled. */
    public final Map<String, String> prepays = new HashMap<>();
    /** Mailing requests: id, userId, orderIds, name, phone, address. */
    public final List<JsonObject> mailings = new ArrayList<>();

    /** WeChat's pay notify: the prepay that holds the order is paid; its orders become one group (payNo). */
    public void wxPaid(String orderId) {
        String prepayId = prepays.entrySet().stream().filter(e -> holds(e.getValue(), orderId)).findFirst().orElseThrow().getKey();
        for (String id : prepays.remove(prepayId).split(",")) {
            order(id).addProperty("vailOrderStatus", "2");
            order(id).addProperty("payNo", prepayId);
        }
    }

    /** Whether the comma-joined ids hold the id. */
    static boolean holds(String ids, String id) {
        return ("," + ids + ",").contains("," + id + ",");
    }

    // --- account ---
    /** Delivery addresses: {id, userId, name, phone, address, isDefault}. */
    public final List<JsonObject> addresses = new ArrayList<>();

    /** A new buyer, not verified yet. */
    public JsonObject addUser(String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("examineStatus", 0);
        u.addProperty("roleCode", "");
        u.addProperty("tagInfo", 0);
        u.addProperty("isSeller", 0);
        u.addProperty("limit", 0);
        users.put(u.get("id").getAsInt(), u);
        return u;
    }

    // --- lot ---
    /** Alipay's notify of a paid margin order: the order is paid and the user's limit grows by its amount. */
    public void depositPaid(String orderId) {
        for (JsonObject o : depositOrders) {
            if (o.get("orderId").getAsString().equals(orderId) && "unpaid".equals(o.get("state").getAsString())) {
                o.addProperty("state", "paid");
                JsonObject u = users.get(o.get("userId").getAsInt());
                u.addProperty("limit", u.get("limit").getAsInt() + o.get("amount").getAsInt());
            }
        }
    }
}
