/*
 * Drives AuctionDetailActivity under Robolectric against StandInServer. It checks what the lot
 * page shows and which screens, dialogs and store marks its controls produce. Every activity is
 * launched through start, which records its controller in OPENED so that closeAll can close it
 * after the test. open waits until the lot's price text is filled and, for a logged-in user, until
 * the user state read on resume reaches 2. next takes the intent the previous page last started,
 * checks its target class and launches it the same way.
 */
package com.example.auction.lot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.ChuJiaHistoryActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.act.PinXiangBaoGaoWebViewActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.utils.ButtonUtils;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/** The lot page (AuctionDetailActivity) and the pages it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LotPageTest {
    /**
     * Static so the static helpers can register controllers. It is cleared after each test, so a
     * controller from one test is never closed again in the next.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.agree();
    }

    @After
    public void closeAll() {
        // Closing a controller moves its activity through the rest of its lifecycle, so no page
        // from this test is still resumed when the next test starts.
        OPENED.forEach(ActivityController::close);
        OPENED.clear();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The controller is recorded before setup, so it is closed even if setup throws partway.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        OPENED.add(controller);
        // setup runs create, start, post-create, resume and visible, so the returned page has
        // already sent its first requests.
        return controller.setup().get();
    }

    /** The lot page, loaded (and, for a user, with the real-name state it reads on resume). */
    static AuctionDetailActivity open(int lotId) {
        AuctionDetailActivity page = start(AuctionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class).putExtra("lotid", lotId));
        // Read before waiting because the wait condition differs: a logged-in user must also have
        // the real-name state loaded.
        boolean user = LoginManager.getInstance().getUserEntity().isLogin();
        // The price range text being non-empty is taken as the sign that the lot response has been
        // applied. For a user, the loop also waits until getUserState returns 2.
        TestApp.waitUntil(() -> text(page, R.id.tv_gj).length() > 0
                && (!user || LoginManager.getInstance().getUserEntity().getUserState() == 2));
        return page;
    }

    /** The activity that from started last, which must be of the type given, started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second call for the same start gets
        // null and fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A click that ButtonUtils' double-click guard lets through. */
    static void tap(View v) {
        ButtonUtils.isFastDoubleClick(-1);
        // performClick returns false when the view has no click listener, so the assert also
        // proves the view is wired.
        assertTrue(v.performClick());
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static int drawable(View v) {
        // Robolectric's shadow keeps the resource id a drawable was created from, which is how the
        // toggled icons are compared with R.drawable values.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void lotDetailShowsNamePricesPhaseAndPages() {
        AuctionDetailActivity page = open(201);
        assertEquals("Lot 1 张大千(款) 1948年作 山水四条屏", text(page, R.id.tv_spec_name2));
        assertEquals("中国书画专场", text(page, R.id.auction_title));
        assertEquals("20,000 - 30,000", text(page, R.id.tv_gj));
        assertEquals("待拍卖", text(page, R.id.state));
        assertEquals("130×33cm×4/纸本设色", text(page, R.id.tv_parameter));
        assertEquals("预出价", text(page, R.id.bt_dlcj));
        ViewGroup pages = page.findViewById(R.id.details_pager);
        // The first pager page loads the description as inline HTML. The second loads a URL built
        // from the lot number and the auction id.
        assertTrue(shadowOf((WebView) pages.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("立轴，有藏印。"));
        assertTrue(shadowOf((WebView) pages.getChildAt(1)).getLastLoadedUrl().endsWith("/#/preDetail?lotNum=1&auctionId=1"));
    }

    @Test
    public void tappingAnImageOpensTheViewer() {
        AuctionDetailActivity page = open(201);
        // The banner's first child is its inner pager, and that pager's first child is the first
        // image.
        ViewGroup pager = (ViewGroup) ((Banner) page.findViewById(R.id.banner)).getChildAt(0);
        tap(pager.getChildAt(0));
        ViewGroup viewer = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(viewer.getChildAt(0) instanceof ImageViewerPopupView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favouriteFollowAndLikeToggleOnTheServer() {
        // The marks checked below carry user id 1002, the id these marks use for USER2.
        TestApp.login(TestApp.USER2);
        AuctionDetailActivity page = open(203);
        // The starting like count is read from the screen, so the checks hold whatever count the
        // store starts with.
        int likes = Integer.parseInt(text(page, R.id.tv_zan));

        // Each toggle is checked on both sides: the label on screen changes, then the mark in the
        // store appears or disappears. A click that only updated the UI would fail the mark check.
        tap(page, R.id.ll_favorite);
        TestApp.waitUntil(() -> text(page, R.id.txt_favorite).equals("已收藏"));
        assertEquals(R.drawable.cx_shoucang2, drawable(page.findViewById(R.id.img_favorite)));
        assertTrue(marked("favorite:1002:203"));
        tap(page, R.id.ll_favorite);
        TestApp.waitUntil(() -> text(page, R.id.txt_favorite).equals("收藏"));
        assertTrue(!marked("favorite:1002:203"));

        tap(page, R.id.ll_focus);
        TestApp.waitUntil(() -> text(page, R.id.txt_focus).equals("已关注"));
        assertEquals("关注成功，我们将在开拍提醒您", ShadowToast.getTextOfLatestToast());
        assertTrue(marked("follow:1002:203"));
        tap(page, R.id.ll_focus);
        TestApp.waitUntil(() -> text(page, R.id.txt_focus).equals("关注"));

        tap(page, R.id.iv_zan);
        // The expected text is built from the starting count. For example, 5 likes show "6" after
        // this tap and "5" again after the next.
        TestApp.waitUntil(() -> text(page, R.id.tv_zan).equals("" + (likes + 1)));
        assertEquals(R.drawable.cx_zan2, drawable(page.findViewById(R.id.iv_zan)));
        assertTrue(marked("like:1002:203"));
        tap(page, R.id.iv_zan);
        TestApp.waitUntil(() -> text(page, R.id.tv_zan).equals("" + likes));
        assertTrue(!marked("like:1002:203"));
    }

    private static boolean marked(String mark) {
        // Reads under the store's monitor, the same lock this code takes whenever it changes the
        // store.
        synchronized (StandInServer.store()) {
            return StandInServer.store().marks.contains(mark);
        }
    }

    @Test
    public void shareShowsTheLotAndItsLink() {
        AuctionDetailActivity page = open(201);
        tap(page, R.id.share);
        // The latest alert dialog is the share panel. Its title carries the lot name and its
        // message carries the link with lotId and type.
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享：Lot 1 张大千(款) 1948年作 山水四条屏", panel.getTitle().toString());
        assertTrue(panel.getMessage().toString().contains("/#/cAuctionDetails?lotId=201&type=1"));
    }

    @Test
    public void drawerListsTheSessionsLotsAndOpensOne() {
        AuctionDetailActivity page = open(201);
        tap(page, R.id.cehua);
        DrawerLayout drawer = page.findViewById(R.id.drawerlayout);
        View decor = page.getWindow().getDecorView();
        // Each round idles the main looper by 100 ms and draws the whole window into an offscreen
        // bitmap, repeating until the right-hand drawer reports open.
        while (!drawer.isDrawerOpen(Gravity.RIGHT)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.search_pulltorefresh)).getListView();
        // The session's lot list loads asynchronously, so wait until the adapter holds all three
        // rows.
        TestApp.waitUntil(() -> list.getAdapter().getCount() == 3);
        // The adapter is asked directly for position 2, the third row, instead of taking a
        // laid-out child.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Lot 3 齐白石(款) 近现代 花鸟扇面", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        row.performClick();
        // Picking a lot starts a new detail page with that lot id and finishes the current page.
        assertEquals(203, shadowOf(page).getNextStartedActivity().getIntExtra("lotid", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void servicePhonesAreListedAndCalled() {
        // The permission is granted before the page opens, so tapping a number places the call
        // directly with ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AuctionDetailActivity page = open(201);
        tap(page, R.id.txt_service);
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView phones = ShadowDialog.getLatestDialog().findViewById(R.id.phoneRv);
        // Wait until the RecyclerView in the dialog has laid out both numbers.
        TestApp.waitUntil(() -> phones.getChildCount() == 2);
        assertEquals("400-800-0000", ((TextView) phones.getChildAt(0).findViewById(R.id.phoneTv)).getText().toString());
        phones.getChildAt(0).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-0000", call.getDataString());
    }

    @Test
    public void marginAndBiddingRulesOpenAsHtml() {
        AuctionDetailActivity page = open(201);
        tap(page, R.id.tv_bzjgz);
        // The margin rules are launched and their HTML inspected. The bidding rules are checked
        // only through the title and info_Text extras on the intent.
        TextWebViewActivity rules = next(page, TextWebViewActivity.class);
        assertEquals("保证金规则", text(rules, R.id.title));
        WebView web = (WebView) ((ViewGroup) rules.findViewById(R.id.flRoot)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("保证金额度的十倍为出价额度"));
        tap(page, R.id.tv_wljtgz);
        Intent notice = shadowOf(page).getNextStartedActivity();
        assertEquals("网络竞投规则", notice.getStringExtra("title"));
        assertTrue(notice.getStringExtra("info_Text").contains("拍品以现状拍卖"));
    }

    @Test
    public void bidHistoryListsThePreBids() {
        AuctionDetailActivity page = open(201);
        tap(page, R.id.tv_cjjl);
        ChuJiaHistoryActivity history = next(page, ChuJiaHistoryActivity.class);
        ListView list = (ListView) ((ViewGroup) history.findViewById(R.id.flRoot)).getChildAt(0);
        // The history adapter is set only after the response arrives. Item 0 is already a
        // formatted string.
        TestApp.waitUntil(() -> list.getAdapter() != null);
        assertEquals("竞买号 8　　RMB 12,000", list.getAdapter().getItem(0));
    }

    @Test
    public void conditionReportOpensThePdf() {
        // With storage permission granted, the report loads without a permission round trip. The
        // page-1 marker in pdfView's text shows the PDF was rendered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuctionDetailActivity page = open(201);
        tap(page, R.id.tv_pxbg);
        PinXiangBaoGaoWebViewActivity report = next(page, PinXiangBaoGaoWebViewActivity.class);
        TestApp.waitUntil(() -> text(report, R.id.pdfView).contains("第 1 页"));
    }

    @Test
    public void conditionReportOpensWithStoragePermissionDenied() {
        AuctionDetailActivity page = open(201);
        tap(page, R.id.tv_pxbg);
        PinXiangBaoGaoWebViewActivity report = next(page, PinXiangBaoGaoWebViewActivity.class);
        // Answers the report's own permission request with PERMISSION_DENIED for every requested
        // permission, so the report must load without storage access.
        ShadowActivity.PermissionsRequest asked = shadowOf(report).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        report.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        TestApp.waitUntil(() -> text(report, R.id.pdfView).contains("第 1 页"));
    }

    @Test
    public void rulesTappedBeforeTheLotArrivesOpenNothing() {
        AuctionDetailActivity page;
        synchronized (StandInServer.store()) { // the server answers the lot only after the taps
            // start returns only after setup, so both taps happen while the lot is still unknown
            // to the page.
            page = start(AuctionDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class).putExtra("lotid", 201));
            tap(page, R.id.tv_bzjgz);
            tap(page, R.id.tv_wljtgz);
        }
        // Neither rules tap may have started an activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void loggedOutBidGoesToLoginAndStops() {
        AuctionDetailActivity page = open(201);
        tap(page, R.id.bt_dlcj);
        // With no login, the bid button starts LoginActivity; the following null shows that
        // nothing else was started by the same tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
