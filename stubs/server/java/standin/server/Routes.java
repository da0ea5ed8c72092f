package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Base of the route files (one per area): registration, the envelope {code, msg, data}, failures,
 * URLs under the server's base, and the lot views several areas share.
 */
abstract class Routes {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Handler {
        Out handle(Req r) throws Exception;
    }

    /** A response: HTTP status, content type, bytes. */
    static final class Out {
        final int status;
        final String type;
        final byte[] bytes;

        Out(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A refused request: answered with HTTP 200 and {code, msg, data: null}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Store st;
    private final Map<String, Handler> table;

    Routes(Store st, Map<String, Handler> table) {
        this.st = st;
        this.table = table;
    }

    abstract void register();

    /** path: exact, or ending in "/*" for any last segment (read with Req.last()). Any method. */
    void on(String path, Handler handler) {
        table.put(path, handler);
    }

    static Out ok(Object data) {
        return ok(data, "操作成功");
    }

    static Out ok(Object data, String msg) {
        JsonObject o = envelope(0, msg);
        o.add("data", GSON.toJsonTree(data));
        return json(o);
    }

    static JsonObject envelope(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    static Out json(JsonObject o) {
        return raw("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Out raw(String type, byte[] bytes) {
        return new Out(200, type, bytes);
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    static String url(String path) {
        return StandInServer.base + path;
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String money(int v) {
        return String.format("%,d", v);
    }

    JsonObject lot(int lotId) {
        JsonObject lot = st.lots.get(lotId);
        if (lot == null) {
            throw fail("拍品不存在");
        }
        return lot;
    }

    /** A lot as the lists show it (BaseAuctionItem, right list, entrust, order and history rows). */
    JsonObject item(JsonObject lot) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"lotId", "lotNum", "lotName", "lotAuthor", "createYear", "featuresExit",
                "featuresBonded", "startPrice", "assessValue", "assessEndValue", "assessInquiry", "status", "specId", "auctionId"}) {
            o.add(f, lot.get(f));
        }
        String image = url("/img/lot-" + lot.get("lotId") + "-1.png");
        o.addProperty("mediumUrl", image);
        o.addProperty("minUrl", image);
        o.addProperty("vpicUrls", image);
        o.addProperty("currentPrice", num(lot, "currentPrice"));
        o.addProperty("dealPrice", num(lot, "dealPrice"));
        o.add("specName", st.specs.get(num(lot, "specId")).get("specName"));
        o.add("auctionName", st.auctions.get(num(lot, "auctionId")).get("auctionName"));
        return o;
    }

    /** Rows grouped by a key, in first-seen order (the app's List<List<row>> lists). */
    static List<List<JsonObject>> group(List<JsonObject> rows, Function<JsonObject, Object> key) {
        Map<Object, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            groups.computeIfAbsent(key.apply(row), k -> new ArrayList<>()).add(row);
        }
        return new ArrayList<>(groups.values());
    }

    /** One page (current from 1) as BaseRecordsBean: {records, total, size, current}. */
    static JsonObject page(List<?> rows, int current, int size) {
        current = Math.max(1, current);
        size = size <= 0 ? 10 : size;
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
            records.add(GSON.toJsonTree(rows.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", rows.size());
        o.addProperty("size", size);
        o.addProperty("current", current);
        return o;
    }
}
