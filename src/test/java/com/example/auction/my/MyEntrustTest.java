/*
 * Checks MyEntrustActivity against StandInServer for logged-in users. It covers the entrust list
 * grouped by session and the home-show switch persisted through LocalKeeperNew. It also swipes an
 * ended lot's entrust open and deletes it, which must remove the entrust from the store too. Shown
 * gathers the visible texts that the checks search.
 */
package com.example.auction.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.MyEntrustActivity;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.google.gson.JsonObject;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyEntrustTest {

    @Before
    public void setUp() {
        TestApp.agree();
    }

    /**
     * The tall screen qualifier gives the list enough height to lay out the rows for every session
     * being checked.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void entrustsAreListedBySessionAndTheHomeSwitchFlips() {
        TestApp.login(TestApp.USER);
        MyEntrustActivity a = Robolectric.buildActivity(MyEntrustActivity.class).setup().get();
        // Waits for one session title, then checks the other texts in a single snapshot. That
        // snapshot is also the assertion message on failure.
        TestApp.waitUntil(() -> Shown.of(a).contains("钱币专场"));
        String shown = Shown.of(a);
        assertTrue(shown, shown.contains("中国书画专场") && shown.contains("山水四条屏") && shown.contains("我的委托:"));

        // Each click on bt_img flips isHomeShow in the stored user info, so two clicks bring it
        // back to false.
        assertFalse(LocalKeeperNew.readUserInfo(CustomApplication.getAppContext()).isHomeShow());
        a.findViewById(R.id.bt_img).performClick();
        assertTrue(LocalKeeperNew.readUserInfo(CustomApplication.getAppContext()).isHomeShow());
        a.findViewById(R.id.bt_img).performClick();
        assertFalse(LocalKeeperNew.readUserInfo(CustomApplication.getAppContext()).isHomeShow());
    }

    @Test
    public void anEndedLotsEntrustIsSwipedOpenAndDeleted() {
        // An entrust for user 1002 on lot 303 is added under the store lock before the activity
        // opens, so the first list load includes it.
        Store st = StandInServer.store();
        JsonObject entrust = new JsonObject();
        entrust.addProperty("userId", 1002);
        entrust.addProperty("lotId", 303);
        entrust.addProperty("preProxyState", 1);
        entrust.addProperty("maxPrice", 2500);
        synchronized (st) {
            st.entrusts.add(entrust);
        }
        TestApp.login(TestApp.USER2);
        MyEntrustActivity a = Robolectric.buildActivity(MyEntrustActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pulltorefresh)).getListView();
        // Waits until the list shows exactly one row, the added entrust.
        TestApp.waitUntil(() -> list.getChildCount() == 1);
        assertTrue(Shown.of(list).contains("咸丰重宝当五十"));

        View swipe = list.getChildAt(0).findViewById(R.id.easySwipeMenuLayout);
        // Down at x 400, moves to 300 and 100, up at 100, all at y 20 with one timestamp: a
        // 300-pixel drag to the left. A positive scrollX afterwards shows the swipe menu opened.
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], 20, 0));
        }
        assertTrue(swipe.getScrollX() > 0);
        // Delete asks for confirmation first. Only tv_confirm in that dialog sends the request.
        swipe.findViewById(R.id.deleteTv).performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // The empty view becoming visible shows the list reloaded with no entrust left.
        TestApp.waitUntil(() -> a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        synchronized (st) {
            assertFalse(st.entrusts.contains(entrust));
        }
    }
}
