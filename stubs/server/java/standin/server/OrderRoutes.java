/*
 * Registers the order endpoints and answers them from the in-memory Store: order lists built by
 * rows and row and grouped by payNo, a pay key that opens a generated PDF notice, a PNG notice,
 * prepays kept in st.prepays until Store.wxPaid, a new wxPay or removePay drops them, and mailing
 * requests that move orders to state 3.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/** Orders of won lots, their WeChat payment, the payment notice (key, PDF, image), pay remind, mailing. */
final class OrderRoutes extends Routes {

    OrderRoutes(Store st, Map<String, Handler> table) {
        super(st, table);
    }

    @Override
    void register() {
        on("/customer/order/list", this::list);
        on("/customer/order/payKey", this::payKey);
        on("/jrs/jspYD", this::noticePdf);
        on("/customer/order/payNotice", this::noticeImage);
        on("/customer/orderresult/getPayRemind", this::payRemind);
        on("/customer/depositorder/cancelPayOrder", this::cancelDeposit);
        on("/customer/order/removePay", this::removePay);
        on("/customer/order/detail", r -> ok(mine(r.uid(), r.p("ids")).stream().map(this::row).collect(Collectors.toList())));
        on("/customer/order/wxPay", this::wxPay);
        on("/customer/orderresult/getDeliveryPostList", r -> ok(page(rows(r.uid(), "2").stream()
                .filter(this::mailable).collect(Collectors.toList()), r.i("current"), 10)));
        on("/customer/orderresult/applyDelivery", this::applyDelivery);
    }

    /** The user's orders, newest first, whose vailOrderStatus is among states ("" for all). */
    private List<JsonObject> rows(int uid, String states) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : st.orders) {
            String state = str(order, "vailOrderStatus");
            if (num(order, "userId") == uid && (states.isEmpty() || ("," + states + ",").contains("," + state + ","))) {
                rows.add(row(order));
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    /** vailOrderStatus: 1 to pay, 2 paid, 3 mailing requested, 4 done, 6 in review; payNo: the payment (else the order). */
    private JsonObject row(JsonObject order) {
        JsonObject row = item(st.lots.get(num(order, "lotId")));
        row.add("orderId", order.get("orderId"));
        row.add("orderStatus", order.get("vailOrderStatus"));
        row.add("vailOrderStatus", order.get("vailOrderStatus"));
        row.add("totalPrice", order.get("totalPrice"));
        row.add("payNo", order.has("payNo") ? order.get("payNo") : order.get("orderId"));
        return row;
    }

    /** payState 0: all; otherwise the orders in that state; ten a page, grouped by the payment that paid them. */
    private Out list(Req r) {
        List<JsonObject> rows = rows(r.uid(), r.i("payState") == 0 ? "" : "" + r.i("payState"));
        JsonObject page = page(rows, r.i("current"), 10);
        List<JsonObject> onPage = new ArrayList<>();
        page.getAsJsonArray("records").forEach(e -> onPage.add(e.getAsJsonObject()));
        page.add("records", GSON.toJsonTree(group(onPage, row -> row.get("payNo"))));
        return ok(page);
    }

    private Out payKey(Req r) {
        int uid = r.uid();
        if (rows(uid, "1").isEmpty()) {
            return ok("", "暂无待付款订单");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        st.payKeys.put(key, uid);
        return ok(key);
    }

    private Out noticePdf(Req r) {
        Integer uid = st.payKeys.get(r.p("key"));
        if (uid == null) {
            return new Out(404, "text/plain", "no such key".getBytes());
        }
        List<String> lines = new ArrayList<>(List.of("Payment notice", "Bidder id " + uid, ""));
        int sum = 0;
        for (JsonObject row : rows(uid, "1")) {
            lines.add("Order " + str(row, "orderId") + "  Lot " + row.get("lotNum") + "  RMB " + money(num(row, "totalPrice")));
            sum += num(row, "totalPrice");
        }
        lines.add("Total RMB " + money(sum));
        return raw("application/pdf", Media.pdf(lines));
    }

    /** The notice as a PNG (base64): a header band and one bar per unpaid order, as long as its share of the total. */
    private Out noticeImage(Req r) throws Exception {
        List<JsonObject> rows = rows(r.uid(), "1");
        int sum = rows.stream().mapToInt(o -> num(o, "totalPrice")).sum();
        BufferedImage image = new BufferedImage(600, 120 + 60 * rows.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0xA5, 0x7A, 0x43));
        g.fillRect(0, 0, image.getWidth(), 80);
        for (int i = 0; i < rows.size(); i++) {
            g.fillRect(40, 100 + 60 * i, Math.max(10, 520 * num(rows.get(i), "totalPrice") / Math.max(1, sum)), 40);
        }
        g.dispose();
        return ok(Base64.getEncoder().encodeToString(Media.encode(image)));
    }

    private JsonObject myOrder(Req r) {
        return mine(r.uid(), r.p("orderId")).get(0);
    }

    /** The user's orders of the comma-joined ids. */
    private List<JsonObject> mine(int uid, String ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject order = st.order(id.trim());
            if (order == null || num(order, "userId") != uid) {
                throw fail("订单不存在");
            }
            list.add(order);
        }
        return list;
    }

    private boolean mailable(JsonObject order) {
        return "2".equals(str(order, "vailOrderStatus")) && num(st.lots.get(num(order, "lotId")), "featuresBonded") == 0;
    }

    private List<JsonObject> addresses(int uid) {
        return st.addresses.stream().filter(a -> num(a, "userId") == uid).collect(Collectors.toList());
    }

    /** A WeChat prepay for the unpaid orders (replacing one pending for them), with what the app hands WeChat. */
    private Out wxPay(Req r) {
        String ids = r.p("ids");
        for (JsonObject order : mine(r.uid(), ids)) {
            if (!"1".equals(str(order, "vailOrderStatus"))) {
                throw fail("订单已支付");
            }
            st.prepays.values().removeIf(v -> Store.holds(v, str(order, "orderId")));
        }
        // The prepay id is made here, and the appId, partnerId and sign below are fixed or hashed
        // locally with the Java String hash of prepay id, nonce and time stamp, unlike WeChat Pay,
        // which issues prepay ids itself and signs the app's parameters with the merchant's key.
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        st.prepays.put(prepayId, ids);
        JsonObject o = new JsonObject();
        o.addProperty("appId", "YOUR_WX_APP_ID");
        o.addProperty("partnerId", "1900000109");
        o.addProperty("prepayId", prepayId);
        o.addProperty("packageValue", "Sign=WXPay");
        o.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("timeStamp", "" + System.currentTimeMillis() / 1000);
        o.addProperty("sign", Integer.toHexString((prepayId + o.get("nonceStr") + o.get("timeStamp")).hashCode()).toUpperCase());
        return ok(o);
    }

    /** Mails the paid, non-bonded orders to one of the user's addresses. */
    private Out applyDelivery(Req r) {
        int uid = r.uid();
        JsonObject mailing = addresses(uid).stream().filter(a -> num(a, "id") == r.i("addressId")).findFirst()
                .orElseThrow(() -> fail("请选择收货地址"));
        List<JsonObject> orders = mine(uid, r.p("orderIds"));
        if (!orders.stream().allMatch(this::mailable)) {
            throw fail("所选订单不可邮寄");
        }
        orders.forEach(o -> o.addProperty("vailOrderStatus", "3"));
        mailing.addProperty("id", st.nextId++);
        mailing.addProperty("userId", uid);
        mailing.addProperty("orderIds", r.p("orderIds"));
        st.mailings.add(mailing);
        return ok(num(mailing, "id"), "申请成功");
    }

    /** Bonded lots can't be mailed: mailingStatus 0, with the tip why, when every paid order (comma-joined ids) is bonded. */
    private Out payRemind(Req r) {
        boolean bonded = mine(r.uid(), r.p("orderId")).stream().allMatch(o -> num(st.lots.get(num(o, "lotId")), "featuresBonded") == 1);
        JsonObject o = new JsonObject();
        o.addProperty("mailingStatus", bonded ? 0 : 1);
        o.add("tipContent", bonded ? st.seed.get("bondedTip") : null);
        return ok(o);
    }

    private Out cancelDeposit(Req r) {
        int uid = r.uid();
        int before = st.depositOrders.size();
        st.depositOrders.removeIf(o -> num(o, "userId") == uid && "unpaid".equals(str(o, "state")));
        return ok(before - st.depositOrders.size());
    }

    /** The payment of the order failed or was cancelled: its prepay is dropped, the order stays to pay. */
    private Out removePay(Req r) {
        JsonObject order = myOrder(r);
        if (!"1".equals(str(order, "vailOrderStatus"))) {
            throw fail("订单已支付");
        }
        return ok(st.prepays.values().removeIf(v -> Store.holds(v, str(order, "orderId"))), "已取消支付");
    }
}
