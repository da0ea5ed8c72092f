/*
 * Drives the order screens for USER against StandInServer, whose orders carry userId 1001. setUp
 * logs in, and tearDown resets the static WXAPIFactory.testPaid flag so that a paid result cannot
 * leak into the next test. Orders are added through order, and every store access goes through
 * store under the store's lock. Pages of MyOrderListActivity are reached through its pager
 * adapter, and rows are found by the text they show. Payment runs from OrderDetailsActivityNew to
 * WXPayEntryActivity and then to PaySucessActivity.
 */
package com.example.auction.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.OrderDetailsActivityNew;
import com.example.auction.act.OrderMailActivity;
import com.example.auction.act.PayNoticeWebViewActivity;
import com.example.auction.act.PaySucessActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.wxapi.WXPayEntryActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        TestApp.agree();
        TestApp.login(TestApp.USER);
    }

    @After
    public void tearDown() {
        WXAPIFactory.testPaid = false;
    }

    @Test
    public void tabsShowOrdersByStateAndTheToPayTotal() {
        // Adds a paid order, state "2", for lot 202 so that the to-ship tab has a row.
        order(202, "2");
        // Extra index 1 opens the list on the second tab, which getCurrentTab confirms.
        MyOrderListActivity a = list(1);
        SlidingTabLayout tabs = a.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTitleView(i).getText()).append(' ');
        }
        assertEquals("全部 待付款 待审核 待发货 ", titles.toString());
        assertEquals(1, tabs.getCurrentTab());

        View toPay = page(a, 1);
        TestApp.waitUntil(() -> texts(toPay).contains("光绪元宝"));
        assertTrue(texts(toPay).contains("RMB 13,800"));
        assertFalse(texts(toPay).contains("行书七言联"));
        // The expected total sums totalPrice over user 1001's orders in state "1", grouped with
        // commas. For example, a single unpaid order of 13800 gives the text RMB 13,800.
        int unpaid = store(s -> s.orders.stream().filter(o -> o.get("userId").getAsInt() == 1001
                && "1".equals(o.get("vailOrderStatus").getAsString())).mapToInt(o -> o.get("totalPrice").getAsInt()).sum());
        assertEquals("合计：RMB " + String.format("%,d", unpaid), ((TextView) toPay.findViewById(R.id.needmoney)).getText().toString());

        // The to-review tab has no orders, so its empty view must show.
        TestApp.waitUntil(() -> page(a, 2).findViewById(R.id.no_order).getVisibility() == View.VISIBLE);
        View toShip = page(a, 3);
        TestApp.waitUntil(() -> texts(toShip).contains("行书七言联"));
        assertFalse(texts(toShip).contains("光绪元宝"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_notice).getVisibility());
    }

    @Test
    public void aPaidRowOpensItsDetail() {
        // A row click starts the detail with the order id in the ids extra.
        String paid = order(202, "2");
        MyOrderListActivity a = list(3);
        View row = row(page(a, 3), "行书七言联");
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(paid, next.getStringExtra("ids"));
        OrderDetailsActivityNew detail = Robolectric.buildActivity(OrderDetailsActivityNew.class, next).setup().get();
        TestApp.waitUntil(() -> text(detail, R.id.tv_orders).contains("Lot 2 行书七言联  RMB 23,000  已付款"));
        assertEquals("合计：RMB 23,000", text(detail, R.id.tv_total));
        // A paid order's detail has no pay button.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_pay).getVisibility());
    }

    @Test
    public void aPaymentTheUserCancelsLeavesTheOrderToPay() {
        MyOrderListActivity a = list(1);
        View button = row(page(a, 1), "光绪元宝").findViewById(R.id.bt_go_detail);
        assertEquals("去付款", ((TextView) button).getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The row's pay button passes the existing unpaid order 5001 as ids.
        assertEquals("5001", next.getStringExtra("ids"));
        OrderDetailsActivityNew detail = Robolectric.buildActivity(OrderDetailsActivityNew.class, next).setup().get();
        Intent wx = pay(detail);
        // Pressing pay creates a prepay entry in the store that refers to order 5001.
        assertTrue(store(s -> s.prepays.containsValue("5001")));

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        // With testPaid false, the entry activity reports failure and finishes, and the prepay is
        // dropped. The order stays in state "1", and the pay button is visible again.
        TestApp.waitUntil(() -> entry.isFinishing() && !store(s -> s.prepays.containsValue("5001")));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("1", store(s -> s.order("5001").get("vailOrderStatus").getAsString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_pay).getVisibility());
    }

    @Test
    public void aPaidOrderReachesTheSuccessPageWithItsRemind() throws Exception {
        String bonded = order(203, "1");
        // ids is a comma-separated list: the order named bonded for lot 203 first, then a new
        // order for lot 201.
        String ids = bonded + "," + order(201, "1");
        OrderDetailsActivityNew detail = Robolectric.buildActivity(OrderDetailsActivityNew.class,
                new Intent(app(), OrderDetailsActivityNew.class).putExtra("ids", ids).putExtra("lotId", "203").putExtra("state", "1")).setup().get();
        // Set before paying, so WXPayEntryActivity treats the payment as successful; tearDown
        // clears it.
        WXAPIFactory.testPaid = true;
        Intent wx = pay(detail);
        // Only the bonded order is marked paid in the store through wxPaid.
        store(s -> {
            s.wxPaid(bonded);
            return null;
        });

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(PaySucessActivity.class.getName(), next.getComponent().getClassName());
        // The success page receives the whole ids list as orderId.
        assertEquals(ids, next.getStringExtra("orderId"));
        TestApp.waitUntil(() -> text(detail, R.id.tv_orders).contains("已付款"));
        assertEquals(View.GONE, detail.findViewById(R.id.bt_pay).getVisibility());

        // one of the paid lots can be mailed: the remind, once in, leaves 申请邮寄
        PaySucessActivity success = Robolectric.buildActivity(PaySucessActivity.class, next).setup().get();
        // Reaches EasyConfig's private static sConfig and its client through reflection to get the
        // OkHttp dispatcher. The wait below ends only when no call is running or queued, so the
        // remind request has come back.
        java.lang.reflect.Field config = EasyConfig.class.getDeclaredField("sConfig");
        java.lang.reflect.Field client = EasyConfig.class.getDeclaredField("client");
        config.setAccessible(true);
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(config.get(null))).dispatcher();
        TestApp.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        TestApp.waitUntil(() -> true);
        assertEquals(View.VISIBLE, success.findViewById(R.id.confirmBtn).getVisibility());
        assertFalse(text(success, R.id.tipsTv).startsWith("保税区拍品"));

        // putExtra changes next in place, narrowing orderId to the bonded order alone.
        PaySucessActivity bondedOnly = Robolectric.buildActivity(PaySucessActivity.class, next.putExtra("orderId", bonded)).setup().get();
        TestApp.waitUntil(() -> text(bondedOnly, R.id.tipsTv).startsWith("保税区拍品须在保税区内提货"));
        // With only the bonded order, the tip text changes and the mailing button is hidden.
        assertEquals(View.GONE, bondedOnly.findViewById(R.id.confirmBtn).getVisibility());
    }

    @Test
    public void thePaymentNoticeIsShownAndSavedAsAnImage() {
        // With storage permission granted, the notice both renders and saves.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PayNoticeWebViewActivity page = Robolectric.buildActivity(PayNoticeWebViewActivity.class, notice()).setup().get();
        // The page-count suffix appears once the notice document has been rendered.
        TestApp.waitUntil(() -> text(page, R.id.pdfView).endsWith("共 1 页"));
        page.findViewById(R.id.save).performClick();
        TestApp.waitUntil(() -> "图片已保存在手机相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDeniedStoragePermissionStillShowsTheNoticeAndAFailedSaveSaysSo() {
        PayNoticeWebViewActivity page = Robolectric.buildActivity(PayNoticeWebViewActivity.class, notice()).setup().get();
        // Answers the page's own permission request with PERMISSION_DENIED for every permission;
        // the notice must still render.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        TestApp.waitUntil(() -> text(page, R.id.pdfView).endsWith("共 1 页"));

        // the sign-in lapses on the server, so the notice image is refused
        store(s -> s.tokens.remove(LoginManager.getInstance().getUserEntity().getAccess_token()));
        page.findViewById(R.id.save).performClick();
        TestApp.waitUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is closed again after the failed save.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the payment notice in the order list; the intent it starts, whose key the server knows. */
    private static Intent notice() {
        // Index 0 opens the first tab. The notice button shows only after loading, and its click
        // may start the page asynchronously, hence both waits.
        MyOrderListActivity a = list(0);
        View notice = a.findViewById(R.id.pay_notice);
        TestApp.waitUntil(() -> notice.getVisibility() == View.VISIBLE);
        notice.performClick();
        TestApp.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        String key = next.getStringExtra("paykey");
        // The paykey passed on must be one that the store issued.
        assertTrue(store(s -> s.payKeys.containsKey(key)));
        return next;
    }

    @Test
    public void paidLotsAreMailedToTheChosenAddress() {
        // A paid order, state "2", for lot 201 makes the lot appear in the mailing list.
        String id = order(201, "2");
        OrderMailActivity a = Robolectric.buildActivity(OrderMailActivity.class).setup().get();
        View row = row(a.findViewById(R.id.recyclerView), "Lot 1 山水四条屏");
        // Tapping the row itself opens the lot, and the lot id travels as lotid.
        row.performClick();
        Intent lot = shadowOf(a).getNextStartedActivity();
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals(201, lot.getIntExtra("lotid", 0));

        // Ticking the row's checkbox makes the page load and show the default address.
        row.findViewById(R.id.cb).performClick();
        TestApp.waitUntil(() -> text(a, R.id.tv_address).endsWith("北京市朝阳区建国路1号"));
        a.findViewById(R.id.tv_address).performClick();
        // Item 1 of the address chooser is the second saved address.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("张三 13800000001\n上海市黄浦区南京东路100号", text(a, R.id.tv_address));
        a.findViewById(R.id.bt_mail).performClick();
        TestApp.waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest mailing record is the last one in the list.
        JsonObject mailing = store(s -> s.mailings.get(s.mailings.size() - 1));
        assertEquals(id, mailing.get("orderIds").getAsString());
        assertEquals("上海市黄浦区南京东路100号", mailing.get("address").getAsString());
        // A mailed order moves to state "3" and its row leaves the list.
        assertEquals("3", store(s -> s.order(id).get("vailOrderStatus").getAsString()));
        TestApp.waitUntil(() -> !texts(a.findViewById(R.id.recyclerView)).contains("山水四条屏"));
    }

    @Test
    public void aRefreshWithNothingLeftToPayHidesThePayBar() {
        View toPay = page(list(1), 1);
        TestApp.waitUntil(() -> toPay.findViewById(R.id.app_pay).getVisibility() == View.VISIBLE);
        // Collects every order in state "1", whatever its user, then marks each one paid; the
        // finally block puts them back to "1".
        List<JsonObject> unpaid = store(s -> s.orders.stream()
                .filter(o -> "1".equals(o.get("vailOrderStatus").getAsString())).collect(Collectors.toList()));
        unpaid.forEach(o -> store(s -> {
            o.addProperty("vailOrderStatus", "2");
            return null;
        }));
        try {
            pullDown(toPay);
            TestApp.waitUntil(() -> toPay.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, toPay.findViewById(R.id.app_pay).getVisibility());
        } finally {
            unpaid.forEach(o -> store(s -> {
                o.addProperty("vailOrderStatus", "1");
                return null;
            }));
        }
    }

    @Test
    public void aRefreshTheServerRefusesHidesThePayBar() {
        View toPay = page(list(1), 1);
        TestApp.waitUntil(() -> toPay.findViewById(R.id.app_pay).getVisibility() == View.VISIBLE);
        // Removing the user's access token from the store makes the server refuse the refresh.
        store(s -> s.tokens.remove(LoginManager.getInstance().getUserEntity().getAccess_token()));
        pullDown(toPay);
        TestApp.waitUntil(() -> toPay.findViewById(R.id.app_pay).getVisibility() == View.GONE);
    }

    /** Pulls the page's order list down past the refresh threshold. */
    private static void pullDown(View page) {
        // Down at y 100, moves to 200 and 400, up at 400, all at x 20 with one timestamp: a
        // 300-pixel drag downward.
        View refresh = page.findViewById(R.id.order_refresh);
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 20, e[1], 0));
        }
    }

    /** Clicks the detail's pay button and returns the intent the WeChat stand-in answers with. */
    private static Intent pay(OrderDetailsActivityNew detail) {
        View pay = detail.findViewById(R.id.bt_pay);
        TestApp.waitUntil(() -> pay.getVisibility() == View.VISIBLE);
        pay.performClick();
        TestApp.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent wx = shadowOf(detail).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        return wx;
    }

    /** A lot user 1001 won, as an order in the given state; its id. */
    private static String order(int lotId, String state) {
        // nextId is post-incremented, so each call gets a fresh id. totalPrice is the lot's
        // startPrice passed through Store.withCommission.
        return store(s -> {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "" + s.nextId++);
            o.addProperty("userId", 1001);
            o.addProperty("lotId", lotId);
            o.addProperty("totalPrice", Store.withCommission(s.lots.get(lotId).get("startPrice").getAsInt()));
            o.addProperty("vailOrderStatus", state);
            s.orders.add(o);
            return o.get("orderId").getAsString();
        });
    }

    /**
     * Returning null from f is how the write-only calls fit the Function shape.
     */
    private static <T> T store(java.util.function.Function<Store, T> f) {
        Store s = StandInServer.store();
        synchronized (s) {
            return f.apply(s);
        }
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MyOrderListActivity list(int index) {
        return Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent(app(), MyOrderListActivity.class).putExtra("index", index)).setup().get();
    }

    private static View page(MyOrderListActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.my_viewpager);
        // The pager adapter is cast to CommonPagerAdapter to get the fragment at index and its
        // root view.
        return ((com.example.auction.Adapter.CommonPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The innermost list row (a child of a ListView or RecyclerView) showing the text. */
    private static View row(View root, String shown) {
        // A one-element array lets the lambda keep the match for the caller.
        View[] found = new View[1];
        TestApp.waitUntil(() -> (found[0] = find(root, shown)) != null);
        return found[0];
    }

    /**
     * Depth first: a deeper match wins over its parent. A child is accepted only when its parent
     * is a list, so a row is returned rather than a label inside it.
     */
    private static View find(View v, String shown) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                View inner = find(child, shown);
                if (inner != null) {
                    return inner;
                }
                if ((g instanceof android.widget.AbsListView || g instanceof androidx.recyclerview.widget.RecyclerView)
                        && texts(child).contains(shown)) {
                    return child;
                }
            }
        }
        return null;
    }

    private static String texts(View v) {
        // Null or hidden views contribute nothing, so text under a hidden parent never matches.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView's own text is returned without looking further down.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
