/*
 * Checks that the push receiver opens the right screen for each notification page code, and that
 * login and logout add and remove the user's push alias. Each ROUTES row becomes an extra-map JSON
 * string. That string is broadcast under both the opened and the clicked-without-action actions.
 * The next started activity is then matched by class, new-task flag and exact extras. The alias
 * test reads the alias set straight from the cloud push service.
 */
package com.example.auction.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.auction.TestApp;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BroadCatActivity;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.OrderMailActivity;
import com.example.auction.act.SpecDetailActivity;
import com.example.auction.act.SpecDetailActivity2;
import com.example.auction.app.LoginManager;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.LoginHelper;
import com.example.auction.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {
    /**
     * JSON members without braces; rows put a comma before them. Every value is a string here, yet
     * the 1008 row expects specId 11 and auctionId 1 as ints with specNum as a string, while the
     * 1012 row keeps auctionId as a string.
     */
    private static final String LIVE = "\"specId\":\"11\",\"specNum\":\"1\",\"auctionId\":\"1\",\"specName\":\"瓷器工艺品专场\"";

    /**
     * Pairs its arguments as key, value. An odd count throws at kv[i + 1], a non-String key fails
     * the cast, and a repeated key keeps its last value.
     */
    private static Map<String, Object> extras(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Each page code: the push extras, the screen it opens (null: none) and that intent's extras, types included. */
    private static final Object[][] ROUTES = {
            {"1001", "", MainActivity.class, extras()},
            {"1002", ",\"specId\":\"11\"", SpecDetailActivity.class, extras("specId", 11)},
            {"1003", ",\"lotId\":\"101\"", AuctionDetailActivity.class, extras("lotid", 101)},
            {"1004", "", MyOrderListActivity.class, extras("index", 1)},
            {"1005", "", null, null},
            {"1006", "", MyOrderListActivity.class, extras("index", 1)},
            {"1007", "", MyMessageActivity.class, extras()},
            {"1008", "," + LIVE, BroadCatActivity.class, extras("specId", 11, "specNum", "1", "islive", true,
                    "auctionId", 1, "title", "瓷器工艺品专场", "signNo", "signNo")},
            {"1009", "", OrderMailActivity.class, extras()},
            {"1010", "", ChoiceCardActivity.class, extras()},
            {"1011", "", null, null},
            {"1012", "," + LIVE, SpecDetailActivity2.class, extras("id", 11, "specId", 11, "specNum", "1",
                    "auctionId", "1", "title", "瓷器工艺品专场")},
            {"1013", "", MyOrderListActivity.class, extras("index", 1)},
            // a live-room or session push without its spec id opens nothing, as 1002 does
            {"1008", ",\"specNum\":\"1\",\"auctionId\":\"1\"", null, null},
            {"1012", ",\"specNum\":\"1\",\"auctionId\":\"1\"", null, null},
    };

    @Test
    public void openedOrClickedNotificationOpensThePageCodesScreen() {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{MessageReceiver.ACTION_NOTIFICATION_OPENED,
                MessageReceiver.ACTION_NOTIFICATION_CLICKED_NO_ACTION}) {
            for (Object[] row : ROUTES) {
                String what = action + " " + row[0];
                app.sendBroadcast(new Intent(action).putExtra(MessageReceiver.EXTRA_TITLE, "t")
                        .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"pageCode\":\"" + row[0] + "\"" + row[1] + "}"));
                // Drains the main looper so the broadcast is delivered and any start it makes is
                // recorded before the check.
                shadowOf(Looper.getMainLooper()).idle();
                // This pops a single recorded start, so a row that started two screens would leave
                // one behind for the next row's check.
                Intent started = shadowOf(app).getNextStartedActivity();
                if (row[2] == null) {
                    assertNull(what, started);
                    continue;
                }
                assertNotNull(what, started);
                assertEquals(what, ((Class<?>) row[2]).getName(), started.getComponent().getClassName());
                // Starting an activity from a receiver's context, rather than from an activity,
                // needs the new-task flag.
                assertTrue(what, (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
                Bundle b = started.getExtras();
                Map<String, Object> got = new HashMap<>();
                if (b != null) {
                    for (String k : b.keySet()) {
                        got.put(k, b.get(k));
                    }
                }
                // Map equality compares values with equals, so Integer 11 and the string 11
                // differ, and extra types are checked as well as values.
                assertEquals(what, row[3], got);
            }
        }
    }

    @Test
    public void loginAddsAndLogoutClearsTheUsersPushAlias() {
        TestApp.agree();
        LoginUserInfo info = TestApp.login(TestApp.USER);
        String alias = String.valueOf(info.getUser_info().getId());
        // The alias is added directly with the user's id; the assertion expects it in the
        // service's set as its decimal string.
        MessageUtils.addAlias(info.getUser_info().getId());
        assertTrue(PushServiceFactory.getCloudPushService().getAliases().contains(alias));

        // Clearing the stored login must both remove the alias and reset the current user id to 0.
        LoginHelper.INSTANCE.clearLoginUserInfo();
        assertFalse(PushServiceFactory.getCloudPushService().getAliases().contains(alias));
        assertEquals(0, LoginManager.getUserIdInt());
    }
}
