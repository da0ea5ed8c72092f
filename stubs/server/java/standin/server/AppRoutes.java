package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * App version and its APK, tips, system settings, service phones, home, auctions and sessions,
 * articles, followed lots, uploads, images, the web pages.
 */
final class AppRoutes extends Routes {

    AppRoutes(Store st, Map<String, Handler> table) {
        super(st, table);
    }

    @Override
    void register() {
        on("/customer/app/version", this::version);
        on("/files/auction.apk", r -> raw("application/vnd.android.package-archive", Media.apk(str(st.appVersion, "versionNum"))));
        on("/customer/textTips/getAppTip/*", this::tip);
        on("/customer/lotInfoSet/app/*", r -> ok(settings()));
        on("/customer/phone/list", r -> ok(st.seed.get("phones")));
        on("/customer/article/list", this::articles);
        on("/customer/home", r -> ok(home()));
        on("/customer/auction/list", r -> ok(auctions()));
        on("/customer/spec/detail", this::session);
        on("/customer/lot/followed", this::followed);
        on("/customer/file/upload", this::upload);
        on("/files/upload/*", this::uploaded);
        on("/img/*", r -> raw("image/png", Media.png(r.last(), 400, 300)));
        on("/", this::page);
    }

    /** versionNum as seeded (equal to the app's, so no update is offered until a test raises it). */
    private Out version(Req r) {
        JsonObject o = st.appVersion.deepCopy();
        o.addProperty("downloadUrl", url("/files/auction.apk"));
        return ok(o);
    }

    private Out tip(Req r) {
        JsonElement tip = st.seed.getAsJsonObject("tips").get(r.last());
        if (tip == null) {
            throw fail("提示不存在");
        }
        return ok(tip);
    }

    private JsonObject settings() {
        JsonObject o = st.seed.getAsJsonObject("settings").deepCopy();
        o.addProperty("bondedUrl", url(str(o, "bondedUrl")));
        return o;
    }

    /** type 1 news, 2 focus; ten a page. */
    private Out articles(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement a : st.seed.getAsJsonArray("articles")) {
            if (r.i("type") == 0 || num(a.getAsJsonObject(), "type") == r.i("type")) {
                list.add(a);
            }
        }
        return ok(page(list, r.i("current"), r.i("size")));
    }

    /** Hot lots: six not sold yet, most viewed first. */
    private JsonObject home() {
        JsonArray hot = new JsonArray();
        st.lots.values().stream().filter(l -> List.of("1", "2").contains(str(l, "status")))
                .sorted(Comparator.comparingInt(l -> -num(l, "viewNum"))).limit(6).forEach(l -> hot.add(item(l)));
        JsonObject o = new JsonObject();
        o.add("lotList", hot);
        return o;
    }

    private JsonArray auctions() {
        JsonArray list = new JsonArray();
        for (JsonObject a : st.auctions.values()) {
            JsonArray specs = new JsonArray();
            a.getAsJsonArray("specs").forEach(s -> specs.add(spec(s.getAsJsonObject())));
            JsonObject o = new JsonObject();
            o.add("auctionId", a.get("auctionId"));
            o.add("auctionName", a.get("auctionName"));
            o.add("specs", specs);
            list.add(o);
        }
        return list;
    }

    /** A session; live while its live room runs. */
    private JsonObject spec(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"specId", "specNum", "specName", "auctionId"}) {
            o.add(f, s.get(f));
        }
        o.add("auctionName", st.auctions.get(num(s, "auctionId")).get("auctionName"));
        o.addProperty("live", s.get("live").getAsBoolean() && LiveRoutes.current(st) != null);
        return o;
    }

    private Out session(Req r) {
        JsonObject s = st.specs.get(r.i("specId"));
        if (s == null) {
            throw fail("专场不存在");
        }
        JsonObject o = spec(s);
        JsonArray lots = new JsonArray();
        st.lotsOf(r.i("specId")).forEach(l -> lots.add(item(l)));
        o.add("lots", lots);
        return ok(o);
    }

    /** The caller's followed lots (marks "follow:userId:lotId"). */
    private Out followed(Req r) {
        String prefix = "follow:" + r.uid() + ":";
        JsonArray list = new JsonArray();
        st.lots.values().stream().filter(l -> st.marks.contains(prefix + num(l, "lotId"))).forEach(l -> list.add(item(l)));
        return ok(list);
    }

    /** Keeps the multipart's file; data.fileName is the URL it is served at. */
    private Out upload(Req r) {
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        String type = r.header("Content-Type");
        int start = text.indexOf("\r\n\r\n");
        int end = type.contains("boundary=") ? text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start) : -1;
        if (start < 0 || end < 0) {
            throw fail("请选择要上传的文件");
        }
        String name = "u" + st.nextId++ + ".jpg";
        st.uploads.put(name, text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        JsonObject o = new JsonObject();
        o.addProperty("fileName", url("/files/upload/" + name));
        return ok(o, "上传成功");
    }

    private Out uploaded(Req r) {
        byte[] bytes = st.uploads.get(r.last());
        return bytes == null ? new Out(404, "text/plain", new byte[0]) : raw("image/jpeg", bytes);
    }

    /** One page for every /#/route (an article: /#/news/{id}): its script shows the title and text of the route after '#'. */
    private Out page(Req r) {
        JsonObject pages = st.seed.getAsJsonObject("pages").deepCopy();
        for (JsonElement a : st.seed.getAsJsonArray("articles")) {
            JsonArray p = new JsonArray();
            p.add(a.getAsJsonObject().get("title"));
            p.add(a.getAsJsonObject().get("content"));
            pages.add("news/" + a.getAsJsonObject().get("id"), p);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>拍卖</title></head><body><h3 id=\"t\"></h3><p id=\"c\"></p><script>var P=" + pages
                + ";var r=location.hash.replace(/^#\\/?/,'').split('?')[0];var p=P[r]||['页面不存在',''];"
                + "document.title=p[0];document.getElementById('t').textContent=p[0];"
                + "document.getElementById('c').innerHTML=p[1];</script></body></html>";
        return raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
