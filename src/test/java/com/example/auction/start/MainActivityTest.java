/*
 * Exercises MainActivity against the server's shared store. It covers tab switching, the version
 * check and its update dialog, the real-name prompt for unverified users, and a stored login that
 * is refused. Each test sets the version and review status it needs through server(). The @After
 * hook puts back version 1.0.0, not forced, status 2, so settings do not leak between tests.
 */
package com.example.auction.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.ChoiceCardActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.entity.LoginUserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestApp.agree();
    }

    @After
    public void restoreServer() {
        server("1.0.0", 0, 2);
    }

    /**
     * Writes the advertised version, its forced flag and the examineStatus of user 1002 while
     * holding the store's lock, so code synchronizing on the same store sees all three changes
     * together.
     */
    private static void server(String versionNum, int isForce, int examineStatus) {
        synchronized (StandInServer.store()) {
            JsonObject version = StandInServer.store().appVersion;
            version.addProperty("versionNum", versionNum);
            version.addProperty("isForce", isForce);
            StandInServer.store().users.get(1002).addProperty("examineStatus", examineStatus);
        }
    }

    /**
     * The second tab moves the pager to index 1 and swaps which label gets the highlight colour;
     * the fourth moves it to index 3.
     */
    @Test
    public void tabsSwitchPagesAndColours() {
        Activity main = Screens.main();
        main.findViewById(R.id.rlT2).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(Color.parseColor("#A57A43"), ((TextView) main.findViewById(R.id.txt2)).getCurrentTextColor());
        assertEquals(Color.parseColor("#646464"), ((TextView) main.findViewById(R.id.txt1)).getCurrentTextColor());
        main.findViewById(R.id.rlT4).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void unverifiedUserIsAskedForRealNameAfterTheCheckFindsNoUpdate() {
        // Same version as installed and examineStatus 0, so the check finds no update, no dialog
        // appears and the real-name screen opens.
        server("1.0.0", 0, 0);
        TestApp.login(TestApp.USER2);
        Screens.main();
        Screens.started(ChoiceCardActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionIsOfferedAndLaterMovesOn() {
        server("1.1", 0, 0); // newer than 1.0.0, though its digits joined (11) are fewer than 100
        TestApp.login(TestApp.USER2);
        Screens.main();
        // The update dialog appears only after the version request returns, hence the wait.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.app_update_title)).getText().toString());
        Button later = dialog.findViewById(R.id.app_update_cancel);
        assertEquals("下次再说", later.getText().toString());
        // Declining dismisses the dialog, and the flow goes on to the real-name screen as it does
        // when there is no update.
        later.performClick();
        assertFalse(dialog.isShowing());
        Screens.started(ChoiceCardActivity.class);
    }

    @Test
    public void forcedUpdateHidesLaterDownloadsAndInstalls() {
        // isForce 1 hides the later button; the storage write permission is granted before the
        // download is started.
        server("1.0.1", 1, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.main();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.app_update_cancel).getVisibility());
        Button confirm = dialog.findViewById(R.id.app_update_confirm);
        confirm.performClick();
        // The first tap downloads and the button relabels when that finishes. The second tap
        // starts an implicit view intent with the APK MIME type.
        TestApp.waitUntil(() -> confirm.getText().toString().equals("立即安装"));
        confirm.performClick();
        Intent install = Screens.started(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void blacklistedStoredLoginIsSentToLogin() {
        // A stored login carrying only a phone number and the login flag; opening MainActivity
        // must route to LoginActivity and leave the user logged out.
        LoginUserInfo info = new LoginUserInfo();
        LoginUserInfo.UserInfoBean user = new LoginUserInfo.UserInfoBean();
        user.setPhone("13900000000");
        info.setUser_info(user);
        info.setLogin(true);
        LocalKeeperNew.writeUserInfo(RuntimeEnvironment.getApplication(), info);
        Screens.main();
        Screens.started(LoginActivity.class);
        assertFalse(LoginManager.getInstance().getUserEntity().isLogin());
    }
}
