/*
 * Drives the launch flow from the package's launcher intent through SplashActivity. Its privacy
 * and usage links open WebViewActivity on server pages. Agreeing stores consent and moves on to
 * MainActivity, which then fetches settings. Disagreeing just closes, and a stored consent skips
 * the splash choices.
 */
package com.example.auction.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.MainActivity;
import com.example.auction.act.SplashActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.utils.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Calls TestApp.server() before each test; its result is also the base every expected URL is
     * built from.
     */
    @Before
    public void setUp() {
        TestApp.server();
    }

    /**
     * Asserts that the manifest's launcher entry is SplashActivity, so each test enters the app as
     * a real launch does.
     */
    private Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void agreeingStoresConsentAndOpensMainWhichLoadsSettings() {
        Activity splash = launch();
        splash.findViewById(R.id.tv_secret).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(TestApp.server() + "/#/secret", page.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertNotNull(Screens.find(web, "隐私政策"));
        // The page's WebView is taken as the first child of flRoot, and its last loaded URL must
        // equal the intent's url extra.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.flRoot)).getChildAt(0);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        splash.findViewById(R.id.tv_usage).performClick();
        assertEquals(TestApp.server() + "/#/Usage", shadowOf(splash).getNextStartedActivity().getStringExtra("url"));

        splash.findViewById(R.id.bt_agree).performClick();
        assertTrue(SPManager.getIsAgreeYSAndXY(app));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Cleared first so the wait below can only pass once MainActivity's settings request
        // writes the bonded image URL.
        SPManager.setBondedImageUrl(null);
        Robolectric.buildActivity(MainActivity.class, next).setup();
        TestApp.waitUntil(() -> SPManager.getBondedImageUrl() != null);
        assertEquals(TestApp.server() + "/img/bonded.png", SPManager.getBondedImageUrl());
    }

    @Test
    public void disagreeingCloses() {
        Activity splash = launch();
        splash.findViewById(R.id.bt_disagree).performClick();
        assertTrue(splash.isFinishing());
        // Disagreeing starts nothing and leaves consent unset.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SPManager.getIsAgreeYSAndXY(app));
    }

    @Test
    public void laterStartsGoStraightToMain() {
        // With consent already stored, the splash finishes at once without inflating the agree
        // button and starts MainActivity.
        SPManager.setIsAgreeYSAndXY(app, true);
        Activity splash = launch();
        assertTrue(splash.isFinishing());
        assertNull(splash.findViewById(R.id.bt_agree));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
