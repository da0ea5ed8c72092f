/*
 * Bids from the lot page through LotPageTest's helpers open, tap, next and text. Each test checks
 * what reaches StandInServer's store: margin deposit orders, bidder numbers, pre-bids and network
 * entrusts. PayTask.testPaid decides whether the payment step reports success. tearDown closes the
 * pages, resets that flag and removes what users 1003 and 1002 added to the store, so later tests
 * in the same JVM start from the seed. Every store access goes through store, which holds the
 * store's lock for the whole read or write.
 */
package com.example.auction.lot;

import static com.example.auction.lot.LotPageTest.next;
import static com.example.auction.lot.LotPageTest.open;
import static com.example.auction.lot.LotPageTest.tap;
import static com.example.auction.lot.LotPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.SetAgentMoneyActivity;
import com.example.auction.act.SetPrepareMoneyActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import standin.server.StandInServer;
import standin.server.Store;

/** Bidding from the lot page: the margin, the bidder number, a pre-bid, a network entrust. */
@RunWith(RobolectricTestRunner.class)
public class LotBiddingTest {
    /**
     * Used in tearDown to close the pages the tests opened.
     */
    private final LotPageTest pages = new LotPageTest();

    @Before
    public void setUp() {
        TestApp.agree();
    }

    /** Leaves the server's users, bidder numbers, margin orders and entrusts as the seed has them. */
    @After
    public void tearDown() {
        pages.closeAll();
        // testPaid is a static flag, so leaving it true would make every later payment succeed.
        PayTask.testPaid = false;
        store(st -> {
            // Undoes the paid margin's raised limit and the bidder number, whose key pairs user
            // 1003 with auction 1.
            st.users.get(1003).addProperty("limit", 0);
            st.signNos.remove("1003:1");
            st.depositOrders.removeIf(o -> o.get("userId").getAsInt() == 1003);
            // The boolean is returned only because store needs a value.
            return st.entrusts.removeIf(e -> e.get("userId").getAsInt() == 1002);
        });
    }

    /**
     * Generic, so reads return their value and writes return null or a boolean.
     */
    private static <T> T store(Function<Store, T> read) {
        synchronized (StandInServer.store()) {
            return read.apply(StandInServer.store());
        }
    }

    private static SubmitMarginActivity marginPage(AuctionDetailActivity page) {
        // Opens the margin page and waits until it has loaded the 10,000 amount.
        tap(page, R.id.bt_jnbzj);
        SubmitMarginActivity margin = next(page, SubmitMarginActivity.class);
        TestApp.waitUntil(() -> text(margin, R.id.tv_amount).equals("RMB 10,000"));
        return margin;
    }

    private static JsonObject depositOrder() {
        // User 1003's first deposit order, or null if there is none.
        return store(st -> st.depositOrders.stream().filter(o -> o.get("userId").getAsInt() == 1003).findFirst().orElse(null));
    }

    @Test
    public void anUnpaidMarginIsCancelledOnTheServer() {
        TestApp.login(TestApp.SELLER);
        SubmitMarginActivity margin = marginPage(open(201));
        // With testPaid false, payment does not finish. The order must then be gone from the
        // server while the page stays open and the remainder stays 0.
        tap(margin, R.id.bt_pay);
        TestApp.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()) && depositOrder() == null);
        assertFalse(margin.isFinishing());
        assertEquals(0, (int) store(st -> st.remainAmount(1003)));
    }

    @Test
    public void aPaidMarginLeadsToChoosingABidderNumber() {
        TestApp.login(TestApp.SELLER);
        PayTask.testPaid = true;
        AuctionDetailActivity page = open(201);
        SubmitMarginActivity margin = marginPage(page);
        tap(margin, R.id.bt_pay);
        // The page finishes after a paid result. The test then marks the order paid in the store
        // itself, which brings user 1003's remainder to 10000.
        TestApp.waitUntil(margin::isFinishing);
        store(st -> {
            st.depositPaid(depositOrder().get("orderId").getAsString());
            return null;
        });
        assertEquals(10000, (int) store(st -> st.remainAmount(1003)));

        // After the margin, a bidder-number chooser appears as the latest dialog.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(chooser.findViewById(R.id.bt2));
        // The chosen number is read from bt2 after tapping it, then expected as user 1003's stored
        // number for auction 1 after confirm.
        String chosen = text(chooser.findViewById(R.id.bt2));
        tap(chooser.findViewById(R.id.confirm));
        TestApp.waitUntil(() -> chosen.equals(store(st -> st.signNo(1003, 1))));
        assertFalse(chooser.isShowing());
    }

    private static JsonObject entrust(int lotId) {
        return store(st -> st.entrusts.stream().filter(e -> e.get("userId").getAsInt() == 1002
                && e.get("lotId").getAsInt() == lotId).findFirst().orElse(null));
    }

    @Test
    public void aPreBidIsStored() {
        TestApp.login(TestApp.USER2);
        AuctionDetailActivity page = open(203);
        tap(page, R.id.bt_dlcj);
        // Waits until a screen has been started before popping it.
        TestApp.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        SetPrepareMoneyActivity preBid = next(page, SetPrepareMoneyActivity.class);
        assertEquals("Lot 3 齐白石(款) 近现代 花鸟扇面", text(preBid, R.id.tv_title_txt));
        ((EditText) preBid.findViewById(R.id.et_price)).setText("2000");
        tap(preBid, R.id.bt_submit);
        // 2000 is below the starting price of 3000, so the app refuses with a toast and no entrust
        // is stored.
        TestApp.waitUntil(() -> "金额不能低于起拍价 RMB 3,000".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(entrust(203));
        ((EditText) preBid.findViewById(R.id.et_price)).setText("5000");
        tap(preBid, R.id.bt_submit);
        TestApp.waitUntil(preBid::isFinishing);
        assertEquals("预出价成功", ShadowToast.getTextOfLatestToast());
        // A pre-bid is stored with preProxyState 1, while the network entrust below gets 2.
        assertEquals(1, entrust(203).get("preProxyState").getAsInt());
        assertEquals(5000, entrust(203).get("maxPrice").getAsInt());
    }

    @Test
    public void aNetworkEntrustIsStored() {
        TestApp.login(TestApp.USER2);
        AuctionDetailActivity page = open(104);
        // For lot 104 the same button carries the network-entrust label.
        assertEquals("网络委托", text(page, R.id.bt_dlcj));
        tap(page, R.id.bt_dlcj);
        TestApp.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        SetAgentMoneyActivity agent = next(page, SetAgentMoneyActivity.class);
        ((EditText) agent.findViewById(R.id.et_price)).setText("60000");
        tap(agent, R.id.bt_submit);
        TestApp.waitUntil(agent::isFinishing);
        assertEquals("委托成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, entrust(104).get("preProxyState").getAsInt());
        assertEquals(60000, entrust(104).get("maxPrice").getAsInt());
    }

    @Test
    public void withoutMarginOrEntrustTheEntrustButtonSaysSo() {
        TestApp.login(TestApp.SELLER);
        AuctionDetailActivity page = open(104);
        tap(page, R.id.bt_dlcj);
        // The seller's limit is 0, so the app shows the toast and starts no screen.
        TestApp.waitUntil(() -> "保证金余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
