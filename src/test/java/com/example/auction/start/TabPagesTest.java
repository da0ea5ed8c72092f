/*
 * Drives MainActivity's tabs and the pages they lead to against the server's data. Each tap is
 * checked by the explicit intent it starts and that intent's extras. Two tests go one step further
 * and build the next activity from the captured intent, so its screen is checked too. Tests that
 * need a user sign in with TestApp.login before building MainActivity. One test temporarily adds a
 * follow mark to the server's shared store.
 */
package com.example.auction.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.act.BroadZYTSActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.SettingActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.act.SpecDetailActivity2;
import com.example.auction.act.UserInfoActivity;
import com.example.auction.act.UserKnowActivity;
import com.example.auction.act.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

    /**
     * Robolectric gives each test a fresh application, so the consent and start-up are set again
     * before every test, not once per class.
     */
    @Before
    public void setUp() {
        TestApp.agree();
    }

    @Test
    public void homeShowsHotLotsThatOpenTheLot() {
        // tap climbs from the text's view to the first parent with a click listener, so the whole
        // row gets the click. The test expects lot id 104 for this title.
        Screens.tap(Screens.main(), "铜鎏金佛坐像");
        assertEquals(104, Screens.started(AuctionDetailActivity.class).getIntExtra("lotid", 0));
    }

    @Test
    public void auctionsListSessionsWhosePageListsLotsAndEntersTheLiveRoom() {
        Activity main = Screens.main();
        // Selects the tab with the session list. tap then waits for the row to appear, since the
        // list arrives by request.
        main.findViewById(R.id.rlT2).performClick();
        Screens.tap(main, "瓷器工艺品专场（直播中）");
        Intent spec = Screens.started(SpecDetailActivity.class);
        assertEquals(11, spec.getIntExtra("specId", 0));
        // The captured intent is replayed into a real SpecDetailActivity, so the extras asserted
        // above are the ones the page receives. shows waits for its lot list to load.
        Activity page = Screens.shows(Robolectric.buildActivity(SpecDetailActivity.class, spec).setup().get(), "青花缠枝莲纹梅瓶");
        assertNotNull(Screens.find(page, "瓷器工艺品专场"));
        page.findViewById(R.id.bt_live).performClick();
        Intent notice = Screens.started(BroadZYTSActivity.class);
        // getIntExtra returns the default 0 when the extra was stored under another type. So these
        // asserts also check that auctionId and specId travel as ints and specNum as a String.
        assertEquals(1, notice.getIntExtra("auctionId", 0));
        assertEquals("1", notice.getStringExtra("specNum"));
        assertEquals(11, notice.getIntExtra("specId", 0));
        // started() matches by class and drops other starts, so the lot intent is found even with
        // other starts queued before it.
        Screens.tap(page, "粉彩花鸟纹碗");
        assertEquals(102, Screens.started(AuctionDetailActivity.class).getIntExtra("lotid", 0));
    }

    @Test
    public void sessionPageOpensWithThePushExtras() {
        // Here auctionId is a String, unlike the int the session page's live button sends.
        Intent push = new Intent().putExtra("id", 12).putExtra("specId", 12).putExtra("specNum", "2")
                .putExtra("auctionId", "1").putExtra("title", "中国书画专场");
        Activity page = Screens.shows(Robolectric.buildActivity(SpecDetailActivity2.class, push).setup().get(), "山水四条屏");
        // Opened this way, the page hides the live button entirely, so no route to the room is
        // offered.
        assertEquals(View.GONE, page.findViewById(R.id.bt_live).getVisibility());
    }

    @Test
    public void noticeShowsTheCorrigendumThenEntersTheRoom() {
        Intent intent = new Intent().putExtra("specId", 11).putExtra("auctionId", 1).putExtra("specNum", "1");
        Activity notice = Screens.shows(Robolectric.buildActivity(BroadZYTSActivity.class, intent).setup().get(), "黄花梨笔筒尺寸");
        notice.findViewById(R.id.bt_go).performClick();
        Intent room = Screens.started(BroadCatActivity.class);
        assertEquals(11, room.getIntExtra("specId", 0));
        assertEquals(1, room.getIntExtra("auctionId", 0));
        // The notice finishes itself after starting the room, so Back does not return to it.
        assertTrue(notice.isFinishing());
    }

    @Test
    public void newsRowsOpenTheArticle() {
        Activity main = Screens.main();
        main.findViewById(R.id.rlT3).performClick();
        Screens.tap(main, "春季拍卖会预展开幕");
        // server() returns the running server's base URL, so the expected article URL follows
        // whatever port was chosen.
        assertEquals(TestApp.server() + "/#/news/1", Screens.started(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void focusListsTheLotsTheUserFollows() {
        TestApp.login(TestApp.USER);
        // The server's request threads read the store, so it is changed only while holding the
        // store's lock.
        synchronized (StandInServer.store()) {
            StandInServer.store().marks.add("follow:1001:203");
        }
        try {
            Activity main = Screens.main();
            main.findViewById(R.id.rlT3).performClick();
            // The followed lots sit under a 关注 sub-tab of the third tab, which must be selected
            // before the row can show.
            Screens.tap(main, "关注");
            Screens.tap(main, "花鸟扇面");
            assertEquals(203, Screens.started(AuctionDetailActivity.class).getIntExtra("lotid", 0));
        } finally {
            synchronized (StandInServer.store()) {
                StandInServer.store().marks.remove("follow:1001:203");
            }
        }
    }

    @Test
    public void myTabShowsTheProfileAndOpensItsEntries() {
        TestApp.login(TestApp.USER);
        Activity main = Screens.main();
        main.findViewById(R.id.rlT4).performClick();
        // The profile fills in after its request, so the name is awaited before the other fields
        // are checked with find.
        Screens.shows(main, "张三");
        assertNotNull(Screens.find(main, "竞投牌号：8"));
        assertNotNull(Screens.find(main, "已实名认证"));
        // Pairs an entry's view id with the activity its click must start. started() fails the
        // test after 30 seconds if that start never comes.
        Object[][] entries = {{R.id.my_order, MyOrderListActivity.class}, {R.id.ll_setting, SettingActivity.class},
                {R.id.rl_touxiang, UserInfoActivity.class}, {R.id.ll_kehuxuzhi, UserKnowActivity.class},
                {R.id.message, MyMessageActivity.class}, {R.id.feed_back, WebViewActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById((int) entry[0]).performClick();
            Screens.started((Class<?>) entry[1]);
        }
        // This entry is reached by its text rather than an id, and tap climbs to its clickable
        // parent.
        Screens.tap(main, "限额保证金");
        Screens.started(MyMarginActivity.class);
    }
}
