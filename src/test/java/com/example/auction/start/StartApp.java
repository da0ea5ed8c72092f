/*
 * Walks the app's first launch as a user would. It starts the server, asks the package manager for
 * the activity the manifest marks as launcher, and opens it. It taps that screen's agree button,
 * opens the activity the tap started, and waits until a text containing "Lot " appears. At each
 * screen, show prints the visible texts. Only under Robolectric's NATIVE graphics mode does it
 * also draw the window into a PNG under target/start.
 */
package com.example.auction.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.auction.R;
import com.example.auction.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (build/start.sh, not in the test run): server, the manifest's launcher, consent,
 * MainActivity; prints each screen's texts and, under NATIVE graphics, writes target/start/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started first so that the requests the screens send have a server to answer them.
        TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is looked up rather than named, so the walk follows whatever activity the
        // manifest declares. resolveActivity turns the intent into the class name that open needs.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity consent = open(app.getPackageManager().resolveActivity(launch, 0).activityInfo.name, launch);
        show(consent, "1-consent");
        consent.findViewById(R.id.bt_agree).performClick();
        // Takes the first start queued after the tap. If agreeing started nothing, next is null
        // and the walk stops with an exception.
        Intent next = shadowOf(consent).getNextStartedActivity();
        Activity main = open(next.getComponent().getClassName(), next);
        // Waits for data from the server, so the printout shows loaded lots rather than an empty
        // layout.
        Screens.shows(main, "Lot ");
        show(main, "2-main");
    }

    private static Activity open(String name, Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before anything is read.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getName() + " shows:");
        Screens.views(activity, true).forEach(v -> System.out.println("   " + v.getText().toString().replace('\n', ' ')));
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp xhdpi screen, which is 720 by 1280 pixels. The
        // bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // The path is relative to the working directory, and a rerun overwrites the same file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   PNG: " + file.getAbsolutePath());
    }
}
