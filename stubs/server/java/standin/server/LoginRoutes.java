package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** SMS codes, the four ways to log in, binding a phone to a WeChat/Alipay openid, logout. */
final class LoginRoutes extends Routes {
    private final Random random = new Random();

    LoginRoutes(Store st, Map<String, Handler> table) {
        super(st, table);
    }

    @Override
    void register() {
        on("/auth/sms", this::sendSms);
        on("/auth/login", this::passwordLogin);
        on("/auth/login/sms", this::smsLogin);
        on("/auth/wx", r -> openidInfo("wxOpenid", "wx-" + r.p("code")));
        on("/auth/ali", r -> openidInfo("aliOpenid", "ali-" + r.p("authCode")));
        on("/auth/login/openid", this::openidLogin);
        on("/auth/bindPhone", this::bindPhone);
        on("/auth/logout", this::logout);
    }

    private Out sendSms(Req r) {
        String phone = r.p("phone");
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return ok(false, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for +" + r.p("countryNum") + " " + phone + ": " + code);
        return ok(true, "验证码已发送");
    }

    /** Checks and uses up the code last sent to the phone. */
    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(st.smsCodes.get(phone))) {
            throw fail("验证码错误");
        }
        st.smsCodes.remove(phone);
    }

    private Out passwordLogin(Req r) {
        JsonObject u = st.userByPhone(r.p("phone"));
        if (u == null || !u.get("password").getAsString().equals(r.p("password"))) {
            throw fail("手机号或密码错误");
        }
        return loggedIn(u);
    }

    private Out smsLogin(Req r) {
        JsonObject u = st.userByPhone(r.p("phone"));
        if (u == null) {
            throw fail("该手机号未注册");
        }
        checkCode(r.p("phone"), r.p("code"));
        return loggedIn(u);
    }

    /** WxBean of the openid that the sign-in code stands for; phone null when no user is bound to it. */
    private Out openidInfo(String field, String openid) {
        JsonObject u = st.userBy(field, openid);
        JsonObject bean = new JsonObject();
        bean.add("phone", u == null ? null : u.get("phone"));
        bean.add("wxOpenid", u == null ? null : u.get("wxOpenid"));
        bean.add("aliOpenid", u == null ? null : u.get("aliOpenid"));
        bean.addProperty(field, openid);
        return ok(bean);
    }

    private Out openidLogin(Req r) {
        JsonObject u = st.userBy("WX".equals(r.p("type")) ? "wxOpenid" : "aliOpenid", r.p("openid"));
        if (u == null) {
            throw fail("请先绑定手机号");
        }
        return loggedIn(u);
    }

    /** Binds the openid to the user with that phone, who is created when new. */
    private Out bindPhone(Req r) {
        String phone = r.p("phone");
        checkCode(phone, r.p("code"));
        JsonObject u = st.userByPhone(phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", st.nextId++);
            u.addProperty("phone", phone);
            u.addProperty("password", "");
            u.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
            u.addProperty("examineStatus", 0);
            u.addProperty("roleCode", "");
            u.addProperty("tagInfo", 0);
            u.addProperty("isSeller", 0);
            u.addProperty("limit", 0);
            st.users.put(u.get("id").getAsInt(), u);
        }
        for (String field : new String[]{"wxOpenid", "aliOpenid"}) {
            if (r.p(field) != null && !r.p(field).isEmpty()) {
                u.addProperty(field, r.p(field));
            }
        }
        return ok(true, "绑定成功");
    }

    private Out logout(Req r) {
        st.tokens.remove(r.header("Authorization").replace("Bearer ", "").trim());
        return ok(true, "退出成功");
    }

    /** The login answer: LoginUserInfo at top level, with a new token. */
    private Out loggedIn(JsonObject u) {
        String token = UUID.randomUUID().toString();
        st.tokens.put(token, u.get("id").getAsInt());
        JsonObject info = new JsonObject();
        info.add("id", u.get("id"));
        info.add("phone", u.get("phone"));
        info.add("username", u.get("nickname"));
        info.addProperty("avatar", MyRoutes.avatar(u));
        JsonObject o = envelope(0, "登录成功");
        o.addProperty("access_token", token);
        o.add("user_info", info);
        return json(o);
    }
}
