package com.example.auction;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.ButtonUtils;
import com.example.auction.utils.SPManager;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.StandInServer;

/** Test helper: the stand-in server, the consent the launcher gives, a signed-in user, waiting. */
public final class TestApp {
    public static final String USER = "13800000001";
    public static final String USER2 = "13800000002";
    public static final String SELLER = "13800000003";

    private TestApp() {
    }

    /** Starts the stand-in server once per JVM (before UrlUtils is read) and returns its base URL. */
    public static String server() {
        return StandInServer.start(0);
    }

    /** The server, plus the consent that the launcher stores, and the start-up it then runs. */
    public static void agree() {
        server();
        SPManager.setIsAgreeYSAndXY(RuntimeEnvironment.getApplication(), true);
        CustomApplication.initali();
        // the app's double-click guard is static and outlives the last test's clock
        ButtonUtils.isFastDoubleClick(-1);
        // FileProvider caches its roots statically; each test has new directories
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the phone's user in on the server (password 123456) and stores the login as the app does. */
    public static LoginUserInfo login(String phone) {
        String json = "{\"phone\":\"" + phone + "\",\"password\":\"123456\"}";
        Request request = new Request.Builder().url(server() + "/auth/login").header("TENANT-ID", "2")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            LoginUserInfo info = new Gson().fromJson(response.body().string(), LoginUserInfo.class);
            info.setLogin(true);
            LocalKeeperNew.writeUserInfo(RuntimeEnvironment.getApplication(), info);
            return info;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
