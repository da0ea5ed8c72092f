/*
 * Helpers for the account tests, which drive activities under Robolectric and check results in
 * StandInServer's store. start builds an activity and runs it through setup. type and text write
 * and read TextViews by id. click waits out the tap guard, clicks, then drains the main looper.
 * toast and next block through TestApp.waitUntil until the expected toast or started screen
 * appears. newUser, user and tokenAlive touch the store only while holding its lock, so they never
 * interleave with other code that locks the same store. smsCode chains click, toast and
 * lastSmsCode, so the code is read only after the send toast shows.
 */
package com.example.auction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.auction.TestApp;
import com.example.auction.app.LoginManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

/** Steps of the account tests. */
final class Ui {
    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private Ui() {
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass changes the caller's intent in place, so its extras are kept and only the
        // target component is set to type. setup() then takes the activity through create, start,
        // postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap past the app's double-click guard. */
    static void click(View v) {
        // Moving the looper clock on by 1.1 s puts the previous tap more than a second back. The
        // idle() after the click then runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void toast(String text) {
        // Passes at once if the latest toast already has this text, even one left over from an
        // earlier step.
        TestApp.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen of that class started (others are passed over). */
    static Intent next(Class<?> type) {
        // A one-element array lets the lambda store the intent it pops. getNextStartedActivity
        // removes each intent it returns, so screens of other classes are consumed and dropped
        // while waiting.
        Intent[] i = new Intent[1];
        TestApp.waitUntil(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && i[0].getComponent() != null && type.getName().equals(i[0].getComponent().getClassName()));
        return i[0];
    }

    /** A new buyer, password 123456, not verified. */
    static String newUser() {
        // Builds "137" plus an eight-digit tail from the clock. For example, a nanoTime of
        // 12345678 gives 10000000 + 12345678 = 22345678, so the phone is "13722345678".
        String phone = "137" + (10000000 + System.nanoTime() % 90000000);
        synchronized (StandInServer.store()) {
            StandInServer.store().addUser(phone, "123456");
        }
        return phone;
    }

    /** The SMS code the server sends when the button is tapped. */
    static String smsCode(Activity a, int button, String phone) {
        click(a, button);
        toast("验证码已发送");
        // Read only after the toast, so the server has already recorded the code for this phone.
        return StandInServer.lastSmsCode(phone);
    }

    static JsonObject user(String phone) {
        synchronized (StandInServer.store()) {
            return StandInServer.store().userByPhone(phone);
        }
    }

    /** The first text view in the tree with the words. */
    static TextView find(View v, String words) {
        // Depth-first, parent before children, and matching by contains rather than equals. An
        // enclosing TextView whose text includes the words wins over its children.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) {
            return (TextView) v;
        }
        // The instanceof test sits in the loop condition, so a plain View skips the loop and falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row labelled so (XML onClick rows have no id). */
    static View row(Activity a, String label) {
        // The clickable row is the parent of the label's TextView. If no text matches, find
        // returns null and this throws a NullPointerException.
        return (View) find(a.getWindow().getDecorView(), label).getParent();
    }

    static boolean tokenAlive(String token) {
        synchronized (StandInServer.store()) {
            return StandInServer.store().tokens.containsKey(token);
        }
    }

    static void assertLoggedIn(String phone) {
        // Both conditions must hold: the token LoginManager holds must still be in the server's
        // token map, and the phone it stores must match.
        assertTrue(tokenAlive(LoginManager.getInstance().getUserEntity().getAccess_token()));
        assertEquals(phone, LoginManager.getPhone());
    }
}
