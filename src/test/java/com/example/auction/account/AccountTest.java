/*
 * Robolectric tests of the account screens, run against a local test server: registration,
 * password reset and change, SMS, password, WeChat and Alipay login, cancellation, addresses,
 * settings, profile, real-name checks and notices. Each test drives activities through the Ui
 * helpers and checks both the screens and the server's stored user records. Intents a screen
 * starts are caught with next and launched by hand with start, so each step of a flow is explicit.
 */
package com.example.auction.account;

import static com.example.auction.account.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alipay.sdk.app.AuthTask;
import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.*;
import com.example.auction.app.LoginManager;
import com.example.auction.fragment.MyFragment;
import com.example.auction.utils.MessageUtils;
import com.example.auction.utils.httputils.OkhttpUtils;
import com.example.auction.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.server.StandInServer;

/**
 * Runs on the JVM with Robolectric's Android shadows, with a fresh application for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set by each login test before tick is called, because tick reads it.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // Starts the server, stores the consent and resets static state that would carry over from
        // earlier tests.
        TestApp.agree();
    }

    /**
     * Shared by register, reset and change. It fills in the phone, an SMS code and a password,
     * then submits. It expects the toast, the form closing and the new password on the server.
     */
    private static void passwordForm(FindPasswordActivity form, String phone, String password, String answer) {
        type(form, R.id.edit_phone, phone);
        // The code is requested through the form's get_validation button, so the server has one on
        // record for this phone.
        type(form, R.id.edit_code, smsCode(form, R.id.get_validation, phone));
        type(form, R.id.edit_password, password);
        click(form, R.id.bt_submit);
        toast(answer);
        assertTrue(form.isFinishing());
        // Checks the server-side record, not just the toast.
        assertEquals(password, user(phone).get("password").getAsString());
    }

    @Test
    public void registerFromTheLoginScreen() {
        click(start(LoginActivity.class), R.id.txt_registered);
        // A clock-based number makes an unused phone likely: nanoTime % 100000000 adds up to eight
        // digits after 136.
        String phone = "136" + System.nanoTime() % 100000000;
        // The registration screen is launched from the intent the login screen started, as the app
        // would.
        passwordForm(start(RegisteredActivity.class, next(RegisteredActivity.class)), phone, "abc123", "注册成功");
    }

    @Test
    public void resetForgottenPasswordThenLogInWithIt() {
        // A fresh user, so the reset does not touch the shared test users.
        String phone = newUser();
        login = start(LoginActivity.class);
        click(login, R.id.no_password_login);
        click(login, R.id.forget_password);
        passwordForm(start(FindPasswordActivity.class, next(FindPasswordActivity.class)), phone, "newpass1", "密码设置成功");
        // Types on the original login screen, which stays alive behind the finished reset form.
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "newpass1");
        // Without the terms box ticked, login is refused (see
        // termsWrongCodeAndBlacklistAreRefused).
        tick();
        click(login, R.id.bt_login);
        // Success shows as MainActivity being started.
        next(MainActivity.class);
        assertLoggedIn(phone);
    }

    @Test
    public void changePasswordFromSettings() {
        String phone = newUser();
        // Signs in on the server directly and stores the login, skipping the login screen.
        TestApp.login(phone);
        click(row(start(SettingActivity.class), "修改密码"));
        FindPasswordActivity form = start(FindPasswordActivity.class, next(FindPasswordActivity.class));
        assertEquals("修改密码", text(form, R.id.title));
        // The change form comes pre-filled with the logged-in phone.
        assertEquals(phone, text(form, R.id.edit_phone));
        passwordForm(form, phone, "654321", "密码设置成功");
    }

    @Test
    public void cancelAccountAfterConfirming() {
        String phone = newUser();
        // The token is kept so the test can check afterwards that the server no longer accepts it.
        String token = TestApp.login(phone).getAccess_token();
        click(row(start(SettingActivity.class), "注销账号"));
        click(start(CancelActivity.class, next(CancelActivity.class)), R.id.bt_cancel);
        // The confirmation dialog is the latest one shown, and its tv_confirm performs the
        // cancellation.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        next(LoginActivity.class);
        // The user record is gone from the server.
        assertNull(user(phone));
        assertFalse(tokenAlive(token));
    }

    private static void fill(String address, boolean isDefault) {
        // Fills the showing address dialog with a fixed name and phone plus the given address and
        // default flag, saves it and waits for the success toast.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.edit_name)).setText("赵六");
        ((TextView) form.findViewById(R.id.edit_phone)).setText("13811112222");
        ((TextView) form.findViewById(R.id.edit_address)).setText(address);
        ((CheckBox) form.findViewById(R.id.check_default)).setChecked(isDefault);
        click(form.getButton(AlertDialog.BUTTON_POSITIVE));
        toast("保存成功");
    }

    @Test
    public void addAddressEditItAndDeleteIt() {
        String phone = newUser();
        TestApp.login(phone);
        click(row(start(SettingActivity.class), "收货地址"));
        AddressManagementAactivity list = start(AddressManagementAactivity.class, next(AddressManagementAactivity.class));
        RecyclerView rv = list.findViewById(R.id.rv_address);
        click(list, R.id.bt_add);
        fill("北京市东城区一号", false);
        // The list refreshes asynchronously, so the test waits until the new address text appears.
        TestApp.waitUntil(() -> find(rv, "北京市东城区一号") != null);
        // The address was saved as not default, so the badge is hidden.
        assertEquals(View.GONE, rv.findViewById(R.id.tv_default).getVisibility());

        // With one address only, findViewById reaches that row's edit button.
        click(rv.findViewById(R.id.tv_edit));
        fill("上海市黄浦区二号", true);
        TestApp.waitUntil(() -> find(rv, "上海市黄浦区二号") != null);
        // Saved as default now, so the badge shows.
        assertEquals(View.VISIBLE, rv.findViewById(R.id.tv_default).getVisibility());

        click(rv.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // After deletion, the list shows its empty text.
        TestApp.waitUntil(() -> find(rv, "暂无收货地址") != null);
    }

    @Test
    public void logoutKillsTheTokenAndClearsTheAlias() {
        // MessageUtils.addAlias(1002) sets the alias that SMS login gives USER2 (see
        // smsCodeLoginStoresTheTokenAndOpensMain).
        String token = TestApp.login(TestApp.USER2).getAccess_token();
        MessageUtils.addAlias(1002);
        click(start(SettingActivity.class), R.id.bt_login_out);
        toast("退出成功");
        next(LoginActivity.class);
        // Logout must remove the push alias, blank the stored token and end the token on the
        // server.
        assertFalse(PushServiceFactory.getCloudPushService().getAliases().contains("1002"));
        assertEquals("", LoginManager.getInstance().getUserEntity().getAccess_token());
        assertFalse(tokenAlive(token));
    }

    @Test
    public void settingsVersionCacheShareAndAbout() throws Exception {
        // A 4096-byte file in the cache makes the shown size 4.00KB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.bin").toPath(), new byte[4096]);
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("1.0.0", text(settings, R.id.tx_version));
        assertEquals("4.00KB", text(settings, R.id.tx_clear));
        click(settings, R.id.rl_clear);
        toast("清除成功");
        // After clearing, the text reads 0K, in a different format from non-zero sizes.
        assertEquals("0K", text(settings, R.id.tx_clear));
        click(settings, R.id.share);
        // Share opens a dialog whose title holds the app name.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString().contains("星河艺术竞买"));
        click(settings, R.id.ll_us);
        assertTrue(next(WebViewActivity.class).getStringExtra("url").endsWith("/#/Aboutus"));
    }

    @Test
    public void nicknameAndCameraAvatar() throws Exception {
        String phone = newUser();
        TestApp.login(phone);
        // Camera permission is granted up front, so the camera item opens the camera instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity info = start(UserInfoActivity.class);
        // The profile loads asynchronously; the default nickname begins with 用户.
        TestApp.waitUntil(() -> text(info, R.id.edit_text).startsWith("用户"));
        // the stored avatar is shown first, so that it can't land over the photo
        TestApp.waitUntil(() -> ImageLoader.getInstance().getLoadingUriForView((ImageView) info.findViewById(R.id.circle_image)) == null);
        click(info, R.id.circle_image);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera));
        // The camera intent is caught, not run; the photo is supplied below.
        Intent camera = shadowOf(info).getNextStartedActivity();
        // The test writes a 2000×1600 JPEG at files/images/test.jpg as the camera's photo.
        ImageIO.write(new BufferedImage(2000, 1600, BufferedImage.TYPE_INT_RGB), "jpg", new File(info.getFilesDir(), "images/test.jpg"));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // The progress bar hiding means the upload has finished.
        TestApp.waitUntil(() -> info.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // the photo is decoded at half size, as a gallery image of that size is
        assertEquals(1000, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.circle_image)).getDrawable()).getBitmap().getWidth());
        type(info, R.id.edit_text, "新昵称");
        click(info, R.id.bt_submit);
        toast("修改成功");
        // Both the nickname and an uploaded avatar path are now on the server.
        assertEquals("新昵称", user(phone).get("nickname").getAsString());
        assertTrue(user(phone).get("avatar").getAsString().contains("/files/upload/"));
    }

    @Test
    public void realNameRefusesABadNumberThenVerifies() {
        String phone = newUser();
        TestApp.login(phone);
        click(start(UserInfoActivity.class), R.id.rl_real_name);
        ChoiceCardActivity card = start(ChoiceCardActivity.class, next(ChoiceCardActivity.class));
        type(card, R.id.edit_name, "张三");
        // This number is refused and examineStatus stays 0. The second number, differing only in
        // its last character, passes.
        type(card, R.id.edit_number, "110105194912310021");
        click(card, R.id.bt_submit);
        toast("证件号码有误，请核对后重新提交");
        assertEquals(0, user(phone).get("examineStatus").getAsInt());
        type(card, R.id.edit_number, "11010519491231002X");
        click(card, R.id.bt_submit);
        toast("实名认证成功");
        RealNameActivity state = start(RealNameActivity.class, next(RealNameActivity.class));
        // The status screen fills in asynchronously.
        TestApp.waitUntil(() -> text(state, R.id.tv_state).equals("已实名认证"));
        assertEquals("姓名：张三", text(state, R.id.tv_name));
        // The stored user state becomes 2 after verification.
        assertEquals(2, LoginManager.getInstance().getUserEntity().getUserState());
    }

    @Test
    public void noticesOpenTheirPages() {
        UserKnowActivity know = start(UserKnowActivity.class);
        // rows[i] must open the web page with route routes[i]; both arrays hold 7 entries in
        // matching order.
        int[] rows = {R.id.rl_rule, R.id.rl_rule2, R.id.rl_rule3, R.id.rl_rule4, R.id.rl_rule5, R.id.rl_rule6, R.id.rl_rule7};
        String[] routes = {"secret", "bidRule", "brief", "Remittance", "Soliciting", "Usage", "bond"};
        for (int i = 0; i < rows.length; i++) {
            click(know, rows[i]);
            assertTrue(next(WebViewActivity.class).getStringExtra("url").endsWith("/#/" + routes[i]));
        }
        // The user agreement opens a native text screen, not a web page.
        click(know, R.id.rl_yhxy);
        TextActivity text = start(TextActivity.class, next(TextActivity.class));
        assertEquals("《用户注册协议》", text(text, R.id.title));
        assertNotNull(find(text.getWindow().getDecorView(), "第一章 总则"));
    }

    @Test
    public void myCardOfAStaffUserAndItsPages() {
        // SELLER is a staff user, and its token appears in the staff page URL.
        String token = TestApp.login(TestApp.SELLER).getAccess_token();
        MyFragment my = new MyFragment();
        // MyFragment is hosted in a plain BaseActivity and committed at once so that its view
        // exists.
        start(BaseActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        View root = my.getView();
        // The card shows the seller's name once its request answers.
        TestApp.waitUntil(() -> find(root, "王五艺术") != null);
        assertNotNull(find(root, "已实名认证"));
        click(root.findViewById(R.id.feed_back));
        assertTrue(next(WebViewActivity.class).getStringExtra("url").endsWith("/#/Soliciting"));

        click(root.findViewById(R.id.ll_lot_detail));
        Intent staff = next(WebViewPaiZhaoActivity.class);
        assertTrue(staff.getStringExtra("url").endsWith("/#/lotDetail?token=" + token));
        WebViewPaiZhaoActivity page = start(WebViewPaiZhaoActivity.class, staff);
        assertEquals("拍品细节管理", text(page, R.id.title));
        // The WebView is the first child of flRoot.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.flRoot)).getChildAt(0);
        assertEquals(staff.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        Uri[][] picked = new Uri[1][];
        // Simulates the page asking for a file; the callback stores what the chooser returns.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Uri photo = Uri.parse("content://media/1");
        // The picker's result is fed back, and the page must receive exactly that Uri.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked[0]);
    }

    @Test
    public void weChatShareResultToasts() {
        // Each error code must give its own toast: 0 the success text, -2 the cancel text.
        for (int err : new int[]{0, -2}) {
            Intent share = new Intent().putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", err);
            // The entry activity finishes at once after toasting.
            assertTrue(start(WXEntryActivity.class, share).isFinishing());
            assertEquals(err == 0 ? "分享成功" : "分享取消", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Ticks the terms box on the current login screen; login must be set first.
     */
    private void tick() {
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
    }

    @Test
    public void smsCodeLoginStoresTheTokenAndOpensMain() {
        login = start(LoginActivity.class);
        type(login, R.id.edit_phone, TestApp.USER2);
        // In SMS login, the code goes into the password field.
        type(login, R.id.edit_password, smsCode(login, R.id.get_validation, TestApp.USER2));
        tick();
        click(login, R.id.bt_login);
        next(MainActivity.class);
        assertLoggedIn(TestApp.USER2);
        // Login also registers the user's push alias.
        assertTrue(PushServiceFactory.getCloudPushService().getAliases().contains("1002"));
    }

    @Test
    public void termsWrongCodeAndBlacklistAreRefused() {
        login = start(LoginActivity.class);
        type(login, R.id.edit_phone, TestApp.USER2);
        // With the box unticked, each of the three login buttons only toasts and starts nothing.
        for (int id : new int[]{R.id.bt_login, R.id.weixin, R.id.zhifubao}) {
            click(login, id);
            assertEquals("请查阅并勾选隐私条款", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        tick();
        // 000000 is not the sent code, so the server refuses it.
        type(login, R.id.edit_password, "000000");
        click(login, R.id.bt_login);
        toast("验证码错误");
        // The server refuses this number as restricted.
        type(login, R.id.edit_phone, "13900000000");
        click(login, R.id.bt_login);
        toast("该账号已被限制使用，请联系客服");
    }

    @Test
    public void passwordLoginWithAPickedAreaCode() {
        login = start(LoginActivity.class);
        click(login, R.id.phone_number);
        Intent pick = next(CountryActivity.class);
        CountryActivity country = start(CountryActivity.class, pick);
        // The country list is the first child of flRoot.
        ListView list = (ListView) ((ViewGroup) country.findViewById(R.id.flRoot)).getChildAt(0);
        // Position 1 is 中国香港(+852), as the assertion below checks.
        list.performItemClick(null, 1, 1);
        // The country screen's result is handed back to the login screen by hand.
        shadowOf(login).receiveResult(pick, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("中国香港(+852)", text(login, R.id.phone_number));

        // Switches to password login.
        click(login, R.id.no_password_login);
        type(login, R.id.edit_phone, TestApp.USER);
        type(login, R.id.edit_password, "123456");
        tick();
        click(login, R.id.bt_login);
        next(MainActivity.class);
        assertLoggedIn(TestApp.USER);
    }

    /** Binds a new phone after a first WeChat/Alipay login. */
    private void bind(Intent intent, String type) {
        // The intent's type tells a WeChat binding (WX) from an Alipay one (ALI).
        assertEquals(type, intent.getStringExtra("type"));
        BundPhoneActivity bund = start(BundPhoneActivity.class, intent);
        String phone = newUser();
        type(bund, R.id.phone_edit, phone);
        type(bund, R.id.edit_yz, smsCode(bund, R.id.get_validation, phone));
        click(bund, R.id.bt_login);
        next(MainActivity.class);
        assertLoggedIn(phone);
        // The new phone's record now carries the openid of the chosen platform.
        assertTrue(user(phone).has(type.equals("WX") ? "wxOpenid" : "aliOpenid"));
    }

    @Test
    public void firstWeChatLoginBindsAPhone() {
        // A fresh account is unknown to the server, so login asks for a phone binding. The finally
        // block restores the default for other tests.
        WXAPIFactory.account = "wx" + System.nanoTime();
        try {
            login = start(LoginActivity.class);
            tick();
            click(login, R.id.weixin);
            // The WeChat answer arrives through WXEntryActivity, which the test launches itself.
            start(WXEntryActivity.class, next(WXEntryActivity.class));
            bind(next(BundPhoneActivity.class), "WX");
        } finally {
            WXAPIFactory.account = "demo";
        }
    }

    @Test
    public void firstAlipayLoginBindsAPhone() {
        AuthTask.account = "ali" + System.nanoTime();
        try {
            login = start(LoginActivity.class);
            tick();
            click(login, R.id.zhifubao);
            // Alipay needs no entry activity and goes straight to the binding screen.
            bind(next(BundPhoneActivity.class), "ALI");
        } finally {
            AuthTask.account = "demo";
        }
    }

    @Test
    public void boundWeChatAndAlipayUsersLogStraightIn() {
        // With the default demo accounts, both logins are already bound: WeChat to USER and Alipay
        // to USER2.
        login = start(LoginActivity.class);
        tick();
        click(login, R.id.weixin);
        start(WXEntryActivity.class, next(WXEntryActivity.class));
        next(MainActivity.class);
        assertLoggedIn(TestApp.USER);

        login = start(LoginActivity.class);
        tick();
        click(login, R.id.zhifubao);
        next(MainActivity.class);
        assertLoggedIn(TestApp.USER2);
    }

    @Test
    public void aWeChatSignInTheServerRefusesClosesTheEntry() throws Exception {
        JsonObject user = user(newUser());
        WXAPIFactory.account = "wx" + System.nanoTime();
        // The store is locked while the record changes, because the server's threads read it.
        synchronized (StandInServer.store()) {
            user.addProperty("wxOpenid", "wx-" + WXAPIFactory.account);
        }
        // Reflection reaches the app client's dispatcher to see when its requests are in flight.
        Field client = OkhttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(OkhttpUtils.getInstance())).dispatcher();
        try {
            login = start(LoginActivity.class);
            tick();
            click(login, R.id.weixin);
            // created only, so the main looper holds the answers back
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).create().get();
            // once the code is answered (a bound phone), the binding goes before the sign-in asks
            while (calls.runningCallsCount() > 0) {
                Thread.sleep(10);
            }
            // Once no call is running, the code has been answered. Removing the openid now makes
            // the following sign-in fail.
            synchronized (StandInServer.store()) {
                user.remove("wxOpenid");
            }
            TestApp.waitUntil(entry::isFinishing);
            // The entry closes after the server's refusal, with this toast.
            toast("请先绑定手机号");
        } finally {
            WXAPIFactory.account = "demo";
        }
    }

    @Test
    public void firstRunNoticeOnceAndPolicyLinks() {
        login = start(LoginActivity.class);
        // The first-run notice appears as soon as the login screen opens.
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView title = notice.findViewById(R.id.tv_title);
        // Its title is filled asynchronously.
        TestApp.waitUntil(() -> title.getText().toString().equals("重要提示"));
        click(notice.findViewById(R.id.tv_confirm));
        assertFalse(notice.isShowing());
        start(LoginActivity.class);
        // A second login screen shows no new notice, so the latest dialog is still the first one.
        assertEquals(notice, ShadowDialog.getLatestDialog());

        // The policy links open the privacy and usage pages.
        click(login, R.id.prpolicy);
        assertTrue(next(WebViewActivity.class).getStringExtra("url").endsWith("/#/secret"));
        click(login, R.id.userTv);
        Intent page = next(WebViewActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("/#/Usage"));
        assertEquals("用户协议", page.getStringExtra("title"));
    }
}
