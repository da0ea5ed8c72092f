package standin.server;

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

/** Orders of won lots, the payment notice (key, PDF, image), pay remind, cancelled payments, deliveries. */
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
        on("/customer/orderresult/getDeliveryPostList", r -> ok(page(rows(r.uid(), "2,3,4"), r.i("current"), 10)));
    }

    /** The user's orders, newest first, whose vailOrderStatus is among states ("" for all). */
    private List<JsonObject> rows(int uid, String states) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : st.orders) {
            String state = str(order, "vailOrderStatus");
            if (num(order, "userId") == uid && (states.isEmpty() || ("," + states + ",").contains("," + state + ","))) {
                JsonObject row = item(st.lots.get(num(order, "lotId")));
                row.add("orderId", order.get("orderId"));
                row.addProperty("orderStatus", state);
                row.addProperty("vailOrderStatus", state);
                row.add("totalPrice", order.get("totalPrice"));
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    /** payState 0: all; otherwise the orders in that state (1 to pay, 6 in review); ten a page, grouped by auction. */
    private Out list(Req r) {
        List<JsonObject> rows = rows(r.uid(), r.i("payState") == 0 ? "" : "" + r.i("payState"));
        JsonObject page = page(rows, r.i("current"), 10);
        List<JsonObject> onPage = new ArrayList<>();
        page.getAsJsonArray("records").forEach(e -> onPage.add(e.getAsJsonObject()));
        page.add("records", GSON.toJsonTree(group(onPage, row -> row.get("auctionId"))));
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
        JsonObject order = st.order(r.p("orderId"));
        if (order == null || num(order, "userId") != r.uid()) {
            throw fail("订单不存在");
        }
        return order;
    }

    /** Bonded lots can't be mailed (mailingStatus 0, with the tip why). */
    private Out payRemind(Req r) {
        boolean bonded = num(st.lots.get(num(myOrder(r), "lotId")), "featuresBonded") == 1;
        JsonObject o = new JsonObject();
        o.addProperty("mailingStatus", bonded ? 0 : 1);
        o.add("tipContent", bonded ? st.seed.get("bondedTip") : null);
        return ok(o);
    }

    private Out cancelDeposit(Req r) {
        int uid = r.uid();
        int before = st.depositOrders.size();
        st.depositOrders.removeIf(o -> num(o, "userId") == uid);
        return ok(before - st.depositOrders.size());
    }

    private Out removePay(Req r) {
        if (!"1".equals(str(myOrder(r), "vailOrderStatus"))) {
            throw fail("订单已支付");
        }
        return ok(true, "已取消支付");
    }
}
