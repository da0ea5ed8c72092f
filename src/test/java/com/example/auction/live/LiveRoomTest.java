/*
 * Drives the live room (BroadCatActivity) and its full-screen screen against session 11 in
 * StandInServer's store. Tests read the live lot from the store instead of assuming which one is
 * up. Helpers build the room with VideoService bound and open screens with the extras the room
 * expects. pollUntil advances the main looper in one-second steps, so the room's polling requests
 * run and their answers land. Tests that change store fields do so under its lock and put them
 * back. setUp stretches the server's quiet period so the live lot stays put, except where a test
 * shortens it on purpose.
 */
package com.example.auction.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.act.FullScreenLiveActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.ClickHelper;
import com.google.gson.JsonObject;
import com.js.floatingwindow.view.SVideoView;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.talrolor.VideoService;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * The live room (session 11 of auction 1) against the stand-in server. The session runs on in the
 * server for the whole test JVM, so each test works with whichever lot is up.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    public void setUp() {
        TestApp.agree();
        // A quiet period of 600000 ms keeps the live lot from being sold mid-test.
        // watchOnlyRoomShowsTheNextLotAfterASale drops it to 1000 to force the next lot.
        System.setProperty("standin.live.quietMillis", "600000");
    }

    /** Signs in a user whose real-name state MainActivity has stored as verified (2). */
    static void verified(String phone) {
        LoginUserInfo info = TestApp.login(phone);
        // The state is set after login and written back, so the room reads the user as verified.
        info.setUserState(2);
        LocalKeeperNew.writeUserInfo(RuntimeEnvironment.getApplication(), info);
    }

    /** The room, with the floating-video service bound as the system would. */
    static BroadCatActivity room(String signNo) {
        // The service is created here and its binder registered, so the room's bindService call
        // connects to this instance.
        VideoService service = Robolectric.buildService(VideoService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VideoService.class), service.onBind(new Intent()));
        return Robolectric.buildActivity(BroadCatActivity.class, intent(BroadCatActivity.class, signNo)).setup().get();
    }

    /** The extras the lot page opens the room with (the room hands them on to full screen). */
    static Intent intent(Class<?> screen, String signNo) {
        // specId 11 and auctionId 1 pick the session that the store keeps under specs key 11. An
        // empty signNo opens the room watch-only, as watchOnlyRoomShowsTheNextLotAfterASale shows.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("specId", 11).putExtra("specNum", "1").putExtra("islive", true)
                .putExtra("auctionId", 1).putExtra("title", "瓷器工艺品专场").putExtra("signNo", signNo);
    }

    static FullScreenLiveActivity fullScreen(String signNo) {
        return Robolectric.buildActivity(FullScreenLiveActivity.class, intent(FullScreenLiveActivity.class, signNo)).setup().get();
    }

    /** The view under root that shows exactly this text, or null. */
    static TextView find(View root, String text) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the words, ignoring case. The
        // equals check then keeps only an exact match, so a view showing "静音" is not confused with
        // one showing "取消静音".
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                return (TextView) v;
            }
        }
        return null;
    }

    static String started(Activity a) {
        // Pops the next started intent. If nothing was started, this throws a
        // NullPointerException.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the room's once-a-second polls until it shows what the condition looks for. */
    static void pollUntil(BooleanSupplier condition) {
        // At most 50 rounds. Each round moves the clock on a second, gives background request
        // threads 100 ms of real time, then runs what they posted. The final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure rather than being swallowed.
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a bid button as a user who waits between taps: the room ignores a bid tap within a second
     * of the last one (ClickHelper), and the test clock starts again with every test.
     */
    static void tap(View button) {
        // Advances until the guard reports a slow click. One more second then passes before the
        // real click, so the room's own check also sees a gap of at least a second.
        while (ClickHelper.isFastDoubleClick()) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
    }

    static JsonObject liveLot() {
        // liveIndex of spec 11 is the index of the live lot within lotsOf(11). Both are read under
        // one lock, so they match.
        Store st = StandInServer.store();
        synchronized (st) {
            JsonObject spec = st.specs.get(11);
            return st.lotsOf(11).get(spec.get("liveIndex").getAsInt());
        }
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bidIsTakenAndShownAsCurrentPrice() {
        verified(TestApp.USER2);
        BroadCatActivity a = room("16");
        a.findViewById(R.id.lock).performClick();
        Button bid = a.findViewById(R.id.bt_cj);
        pollUntil(() -> text(a, R.id.tv_now_money).startsWith("剩余额度 ") && bid.isEnabled());
        // The bid label is read after the add tap. It is later checked against formatNum of the
        // price the server recorded, which proves the raised price was the one sent.
        a.findViewById(R.id.image_add).performClick();
        String label = bid.getText().toString();
        int remain;
        synchronized (StandInServer.store()) {
            // User 1002's remaining amount is taken before the bid, so the drop can be checked
            // afterwards.
            remain = StandInServer.store().remainAmount(1002);
        }
        tap(bid);
        TestApp.waitUntil(() -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lot = liveLot();
        int sent = lot.get("currentPrice").getAsInt();
        String price = String.format("%,d", sent);
        assertEquals(1002, lot.get("tempUserId").getAsInt());
        assertEquals("出价：" + StringUtils.formatNum("" + sent, false), label);
        RecyclerView log = a.findViewById(R.id.price_rcl);
        pollUntil(() -> log.getChildCount() > 0);
        // Both the current price and the newest log row show the server's price with thousands
        // commas.
        assertEquals("RMB " + price, text(a, R.id.now_money));
        assertEquals("您出价 RMB " + price, text(log.getChildAt(log.getChildCount() - 1), R.id.tv_msg));
        // The limit label must settle at the earlier remainder minus the bid with commission, as
        // Store.withCommission computes it, formatted with commas.
        pollUntil(() -> text(a, R.id.tv_now_money).equals("剩余额度 " + String.format("%,d", remain - Store.withCommission(sent))));
        // Expects a space, a pipe, a space, the label text, then digits and a percent sign.
        assertTrue(text(a, R.id.tv_acting_prent).matches(" \\| 成交率:\\d+%"));
    }

    @Test
    public void bidOverTheRemainingLimitIsRefusedByTheApp() {
        verified(TestApp.USER);
        Store st = StandInServer.store();
        JsonObject user;
        int limit;
        synchronized (st) {
            user = st.users.get(1001);
            limit = user.get("limit").getAsInt();
            // New limit = old limit − remaining + 5000. For example, a limit of 100000 with 80000
            // remaining becomes 25000, which leaves the remainder at exactly 5000.
            user.addProperty("limit", limit - st.remainAmount(1001) + 5000);
        }
        try {
            BroadCatActivity a = room("8");
            a.findViewById(R.id.lock).performClick();
            pollUntil(() -> text(a, R.id.tv_now_money).equals("剩余额度 5,000") && a.findViewById(R.id.bt_cj).isEnabled());
            // A snapshot of the lot, used to prove the refused bid never reached the server.
            String before = liveLot().toString();
            tap(a.findViewById(R.id.bt_cj));
            assertEquals("保证金额度不足，请先缴纳保证金", ShadowToast.getTextOfLatestToast());
            // Gives any request that did go out real time to arrive before the lot is compared.
            sleep(300);
            assertEquals(before, liveLot().toString());
        } finally {
            synchronized (st) {
                user.addProperty("limit", limit);
            }
        }
    }

    @Test
    public void watchOnlyRoomShowsTheNextLotAfterASale() {
        BroadCatActivity a = room("");
        pollUntil(() -> text(a, R.id.Lot_name).startsWith("Lot "));
        String lot = text(a, R.id.Lot_name);
        assertEquals("Lot " + liveLot().get("lotNum").getAsInt(), lot);
        // A watch-only room hides the price panel.
        assertEquals(View.GONE, a.findViewById(R.id.ll_price).getVisibility());
        pollUntil(() -> text(a, R.id.now_money2).trim().equals("您尚未办理竞买号，当前仅可观看直播。"));
        Store st = StandInServer.store();
        synchronized (st) {
            // Marking the lot live since now and shortening the quiet period to one second makes
            // the server move to the next lot shortly after. The later line sets the quiet period
            // back.
            st.specs.get(11).addProperty("liveSince", System.currentTimeMillis());
            System.setProperty("standin.live.quietMillis", "1000");
        }
        pollUntil(() -> !text(a, R.id.Lot_name).equals(lot));
        System.setProperty("standin.live.quietMillis", "600000");
        JsonObject next = liveLot();
        assertEquals("Lot " + next.get("lotNum").getAsInt(), text(a, R.id.Lot_name));
        assertEquals(next.get("lotName").getAsString(), text(a, R.id.title_name));
        assertEquals("RMB " + String.format("%,d", next.get("currentPrice").getAsInt()), text(a, R.id.now_money));
    }

    @Test
    public void floatingVideoShowsTheEngineAndMutes() {
        // Overlay permission is what lets the floating video be added as a window.
        ShadowSettings.setCanDrawOverlays(true);
        BroadCatActivity a = room("");
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        // Waits until the window manager holds the floating SVideoView, then takes the first one.
        TestApp.waitUntil(() -> windows.getViews().stream().anyMatch(v -> v instanceof SVideoView));
        SVideoView video = (SVideoView) windows.getViews().stream().filter(v -> v instanceof SVideoView).findFirst().get();
        TextView picture = find(video.mVideoView, "直播画面");
        assertTrue(picture != null && picture.isShown());
        assertFalse(a.findViewById(R.id.start_live2).isEnabled());
        find(video, "静音").performClick();
        assertEquals("直播画面（静音）", picture.getText().toString());
        find(video, "取消静音").performClick();
        assertEquals("直播画面", picture.getText().toString());
        find(video, "全屏").performClick();
        // The full-screen intent must carry the same specId and auctionId the room was opened
        // with.
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(FullScreenLiveActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(11, full.getIntExtra("specId", 0));
        assertEquals(1, full.getIntExtra("auctionId", 0));
    }

    @Test
    public void fullScreenShowsTheLotAndBids() {
        verified(TestApp.USER);
        FullScreenLiveActivity f = fullScreen("8");
        View root = f.findViewById(R.id.rootView);
        // the status bar's height pads the top alone
        assertEquals(0, root.getPaddingLeft());
        assertTrue(root.getPaddingTop() > 0);
        View card = f.findViewById(R.id.upAndDownModeView);
        Button bid = f.findViewById(R.id.priceBtn);
        // Waits until the lot card is shown and the bid button is enabled before reading the card.
        pollUntil(() -> card.getVisibility() == View.VISIBLE && bid.isEnabled());
        assertEquals("Lot " + liveLot().get("lotNum").getAsInt(), text(card, R.id.lotNumTv));
        // Full screen starts muted, and muteView switches the sound on.
        TextView picture = find(f.findViewById(R.id.fullScreenLiveView), "直播画面（静音）");
        assertTrue(picture.isShown());
        f.findViewById(R.id.muteView).performClick();
        assertEquals("直播画面", picture.getText().toString());
        bid.performClick();
        TestApp.waitUntil(() -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lot = liveLot();
        assertEquals(1001, lot.get("tempUserId").getAsInt());
        String price = "RMB " + String.format("%,d", lot.get("currentPrice").getAsInt());
        pollUntil(() -> text(card, R.id.lastPriceTv).equals("您出价 " + price));
        assertEquals(price, text(card, R.id.currentPriceTv));
        // Once this user holds the top bid, the button is disabled.
        assertFalse(bid.isEnabled());
    }

    @Test
    public void drawerListsTheLotsAndOpensOne() {
        verified(TestApp.USER2);
        BroadCatActivity a = room("16");
        a.findViewById(R.id.cehua).performClick();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.search_pulltorefresh)).getListView();
        DrawerLayout drawer = a.findViewById(R.id.drawerlayout);
        // No upper bound: the loop ends only once the drawer reports itself open on the right.
        while (!drawer.isDrawerOpen(Gravity.RIGHT)) {
            // no frames are drawn here: slide the drawer on as drawing would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // Four lots in the list, with at least three rows laid out, so child 2 exists.
        pollUntil(() -> list.getCount() == 4 && list.getChildCount() > 2);
        assertTrue(text(list.getChildAt(2), R.id.txt_title).startsWith("*Lot 3 "));
        list.getChildAt(2).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AuctionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The third row opens lot id 103 on the detail page.
        assertEquals(103, detail.getIntExtra("lotid", 0));
    }

    @Test
    public void marginTopUpOpensMyMarginAndClosesTheRoom() {
        // A plain login, not marked verified.
        TestApp.login(TestApp.USER);
        BroadCatActivity a = room("");
        a.findViewById(R.id.baozhengjin).performClick();
        // Tapping the margin view opens MyMarginActivity and finishes the room. Full screen's
        // recharge button does the same once a poll has shown it.
        assertEquals(MyMarginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        FullScreenLiveActivity f = fullScreen("");
        View recharge = f.findViewById(R.id.rechargeMoneyBtn);
        pollUntil(() -> recharge.getVisibility() == View.VISIBLE);
        recharge.performClick();
        assertEquals(MyMarginActivity.class.getName(), started(f));
        assertTrue(f.isFinishing());
    }
}
