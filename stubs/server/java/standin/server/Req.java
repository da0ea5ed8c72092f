package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request: its path, its parameters (query, form or JSON body, as text) and its caller. */
final class Req {
    final HttpExchange ex;
    final String path;
    final byte[] body;
    final Map<String, String> params = new HashMap<>();
    private final Store st;

    Req(HttpExchange ex, Store st) throws IOException {
        this.ex = ex;
        this.st = st;
        path = ex.getRequestURI().getPath();
        body = ex.getRequestBody().readAllBytes();
        form(ex.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type.contains("json") && body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** The parameter, or null. */
    String p(String name) {
        return params.get(name);
    }

    /** The parameter as an int, 0 when absent or not a number. */
    int i(String name) {
        try {
            return (int) Double.parseDouble(p(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The last path segment (the "*" of the route). */
    String last() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The number the last path segment starts with, 0 if none. */
    int lastInt() {
        try {
            return Integer.parseInt(last().replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonObject userOrNull() {
        String auth = header("Authorization");
        Integer id = st.tokens.get(auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim());
        return id == null ? null : st.users.get(id);
    }

    /** The caller, from the token; a request without a known token is refused with "请先登录". */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw new Routes.Fail(401, "请先登录");
        }
        return u;
    }

    int uid() {
        return user().get("id").getAsInt();
    }
}
