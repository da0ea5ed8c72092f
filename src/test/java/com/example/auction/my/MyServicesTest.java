/*
 * Checks the personal service screens against StandInServer. It covers which activity each service
 * grid item starts, and what the margin, won lots, auction record, favourite, consignment and
 * message screens show. Started intents are read from the application's shadow through next, so
 * starts from any activity or adapter are seen. Tests that add data to the store remove it again
 * in finally blocks, so later tests see the store as before.
 */
package com.example.auction.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.Adapter.OtherServiceAdapter;
import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.AuctionRecordActivity;
import com.example.auction.act.AuctionRecordActivity2;
import com.example.auction.act.MyCollectionActivity;
import com.example.auction.act.MyEntrustActivity;
import com.example.auction.act.MyHistoryListActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.act.MyMarkListActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MypaizhongActivity2;
import com.example.auction.bean.OtherServiceBean;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.fragment.MyCanPaiFragment;
import com.example.auction.fragment.MyPaiZhongFragment;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

    @Before
    public void setUp() {
        TestApp.agree();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // With a null intent, Robolectric builds a default intent for the activity class.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next() {
        // The application's shadow sees starts from every activity and from adapters, not just
        // from one page.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits until the text appears anywhere in the RecyclerView, then scans children from index 0.
     * It returns the matching row's reload_iv, the view that carries the click.
     */
    private static View row(Activity a, String text) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        TestApp.waitUntil(() -> Shown.of(rv).contains(text));
        for (int i = 0; ; i++) {
            if (Shown.of(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i).findViewById(R.id.reload_iv);
            }
        }
    }

    @Test
    public void theServiceGridOpensEachScreen() {
        // A bare host activity supplies only a context; the adapter is exercised outside any real
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<OtherServiceBean> items = new ArrayList<>();
        // Types 1 to 6, each titled with its own number and sharing one icon.
        for (int type = 1; type <= 6; type++) {
            items.add(new OtherServiceBean(type, "" + type, R.drawable.baozhengjin));
        }
        OtherServiceAdapter adapter = new OtherServiceAdapter(items);
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        // Item i must start screens[i]: type 1 goes to MyMarginActivity, and type 6 goes to
        // MyHistoryListActivity.
        Class<?>[] screens = {MyMarginActivity.class, MyEntrustActivity.class, MypaizhongActivity2.class,
                AuctionRecordActivity.class, MyCollectionActivity.class, MyHistoryListActivity.class};
        for (int i = 0; i < 6; i++) {
            // Creating and binding each holder by hand avoids waiting for a layout pass.
            BaseViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holder.getView(R.id.reload_iv).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void marginLimitAndPaymentsAreShown() {
        Store st = StandInServer.store();
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", "my-test-1");
        pay.addProperty("userId", 1002);
        pay.addProperty("auctionId", 1);
        pay.addProperty("amount", 20000);
        pay.addProperty("state", "paid");
        int available;
        synchronized (st) {
            st.depositOrders.add(pay);
            // The limit is computed by the store after the payment is added, so the expected text
            // matches whatever deposits the store already held.
            available = st.remainAmount(1002);
        }
        try {
            TestApp.login(TestApp.USER2);
            Activity a = open(MyMarginActivity.class, null);
            // %,d groups thousands, so an amount of 150000 appears as 150,000.
            String limit = String.format("可用额度：RMB %,d", available);
            TestApp.waitUntil(() -> Shown.of(a).contains(limit) && Shown.of(a).contains("2026春季艺术品拍卖会  保证金 RMB 20,000\n已支付"));
        } finally {
            synchronized (st) {
                st.depositOrders.remove(pay);
            }
        }
    }

    @Test
    public void wonLotsAreListedAndOpenTheLot() {
        TestApp.login(TestApp.USER);
        Activity a = open(MypaizhongActivity2.class, null);
        TestApp.waitUntil(() -> Shown.of(a).contains("光绪元宝"));
        // Only won lots are listed, so a lot the user did not win must be absent.
        assertFalse(Shown.of(a).contains("袁大头三年"));
        ((ListView) a.findViewById(android.R.id.list)).getChildAt(0).performClick();
        Intent lot = next();
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
        // The row passes the lot id as an int extra and specNum as a string.
        assertEquals(301, lot.getIntExtra("lotid", 0));
        assertEquals("1", lot.getStringExtra("specNum"));
    }

    @Test
    public void anAuctionRecordShowsThePaddleNumberWonAndBidOnLots() {
        TestApp.login(TestApp.USER);
        Activity list = open(AuctionRecordActivity.class, null);
        row(list, "2025秋季拍卖会").performClick();
        Intent record = next();
        assertEquals("2025秋季拍卖会", record.getStringExtra("title"));
        // The record row passes the session title and its auctionId, 2 for this session.
        assertEquals(2, record.getIntExtra("auctionId", 0));

        AuctionRecordActivity2 a = open(AuctionRecordActivity2.class, record);
        TestApp.waitUntil(() -> "竞投牌号：5".equals(((TextView) a.findViewById(R.id.tv_number)).getText().toString()));
        // Clicking txt2 switches tabs. The loop then keeps the last fragment of each type that the
        // manager holds.
        a.findViewById(R.id.txt2).performClick();
        Fragment won = null, bidOn = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            won = f instanceof MyPaiZhongFragment ? f : won;
            bidOn = f instanceof MyCanPaiFragment ? f : bidOn;
        }
        View wonView = won.getView(), bidOnView = bidOn.getView();
        TestApp.waitUntil(() -> Shown.of(wonView).contains("光绪元宝") && Shown.of(bidOnView).contains("咸丰重宝当五十"));
        // The bid-on tab must not repeat the won lot.
        assertFalse(Shown.of(bidOnView).contains("光绪元宝"));
    }

    @Test
    public void aFavouriteIsListedAndOpensTheLot() {
        TestApp.login(TestApp.USER2);
        AtomicBoolean done = new AtomicBoolean();
        // The favourite is added through FavoriteDao itself. Only onSuccess sets done; onError
        // leaves it false.
        FavoriteDao.addfavorite("2", "203", new UIHandler() {
            @Override
            public void onSuccess(Result r) {
                done.set(true);
            }

            @Override
            public void onError(Result r) {
            }
        });
        TestApp.waitUntil(done::get);
        try {
            Activity a = open(MyCollectionActivity.class, null);
            row(a, "花鸟扇面").performClick();
            assertEquals(203, next().getIntExtra("lotid", 0));
        } finally {
            synchronized (StandInServer.store()) {
                // Removes the mark the add created, keyed by user 1002 and lot 203, so other tests
                // see no leftover favourite.
                StandInServer.store().marks.remove("favorite:1002:203");
            }
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aSellerSeesConsignmentsWithTotalsAndOpensAnEndedAuction() {
        TestApp.login(TestApp.SELLER);
        Activity a = open(MyHistoryListActivity.class, null);
        // Waits for the seller's totals line, which shows that the consignment list has loaded.
        TestApp.waitUntil(() -> Shown.of(a).contains("总出品件数：3件 成交件数：0件"));
        assertTrue(Shown.of(a).contains("青花缠枝莲纹梅瓶"));
        row(a, "2025秋季拍卖会").performClick();
        Intent marks = next();
        assertEquals(MyMarkListActivity.class.getName(), marks.getComponent().getClassName());

        Activity m = open(MyMarkListActivity.class, marks);
        // The marks page must show both a lot and the summary of sold, unsold and hammer totals.
        TestApp.waitUntil(() -> Shown.of(m).contains("光绪元宝") && Shown.of(m).contains("成交件数：2件 流拍件数：1件 \n总落槌价：RMB 20,000"));
    }

    @Test
    public void messagesAreListed() {
        TestApp.login(TestApp.USER);
        Activity a = open(MyMessageActivity.class, null);
        // Both message titles must appear in the loaded list.
        TestApp.waitUntil(() -> Shown.of(a).contains("拍品成交通知") && Shown.of(a).contains("保证金到账通知"));
    }
}
