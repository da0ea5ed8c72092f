package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * SMS codes, the four ways to log in, binding a phone to a WeChat/Alipay openid, logout; register,
 * password reset, closing the account, delivery addresses, real-name verification.
 */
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
        // WeChat sign-in turns a code into an openid through a call to WeChat's server with the
        // app's id and secret. This stub makes no such call. It builds the openid from the code's
        // own text, so "abc.123" gives "wx-abc". The Alipay route below does the same with an
        // "ali-" prefix.
        on("/auth/wx", r -> openidInfo("wxOpenid", "wx-" + account(r.p("code"))));
        on("/auth/ali", r -> openidInfo("aliOpenid", "ali-" + account(r.p("authCode"))));
        on("/auth/login/openid", this::openidLogin);
        on("/auth/bindPhone", this::bindPhone);
        on("/auth/logout", this::logout);
        on("/auth/register", this::registerUser);
        on("/auth/password/reset", this::resetPassword);
        on("/customer/user/cancel", this::cancel);
        on("/customer/address/list", r -> ok(addresses(r.uid())));
        on("/customer/address/save", this::saveAddress);
        on("/customer/address/delete", r -> {
            st.addresses.remove(address(r.uid(), r.i("id")));
            return ok(true, "删除成功");
        });
        on("/customer/realName/submit", this::submitRealName);
        on("/customer/realName/info", this::realNameInfo);
    }

    private Out sendSms(Req r) {
        String phone = r.p("phone");
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return ok(false, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.smsCodes.put(phone, code);
        // No text message is sent; the code is only printed to the server's standard output. The
        // six digits must therefore be read from the console: for example, nextInt giving 4217
        // prints "004217".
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

    /** The WeChat/Alipay account that a sign-in code ("account.nonce") was issued for. */
    private static String account(String code) {
        int dot = code == null ? -1 : code.indexOf('.');
        return dot < 0 ? code : code.substring(0, dot);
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
            u = st.addUser(phone, "");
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

    private static String password(Req r) {
        String p = r.p("password");
        if (p == null || p.length() < 6) {
            throw fail("密码至少6位");
        }
        return p;
    }

    private Out registerUser(Req r) {
        String phone = r.p("phone");
        if (st.userByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        String password = password(r);
        checkCode(phone, r.p("code"));
        st.addUser(phone, password);
        return ok(true, "注册成功");
    }

    private Out resetPassword(Req r) {
        JsonObject u = st.userByPhone(r.p("phone"));
        if (u == null) {
            throw fail("该手机号未注册");
        }
        String password = password(r);
        checkCode(r.p("phone"), r.p("code"));
        u.addProperty("password", password);
        return ok(true, "密码设置成功");
    }

    /** Closes the caller's account: the user, their tokens and addresses are gone. */
    private Out cancel(Req r) {
        int id = r.uid();
        st.users.remove(id);
        st.tokens.values().removeIf(v -> v == id);
        st.addresses.removeIf(a -> num(a, "userId") == id);
        return ok(true, "账号已注销");
    }

    private List<JsonObject> addresses(int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : st.addresses) {
            if (num(a, "userId") == uid) {
                JsonObject o = a.deepCopy();
                o.remove("userId");
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject address(int uid, int id) {
        return st.addresses.stream().filter(a -> num(a, "userId") == uid && num(a, "id") == id)
                .findFirst().orElseThrow(() -> fail("地址不存在"));
    }

    /** Adds (no id) or edits an address; a new default one takes the mark from the others. */
    private Out saveAddress(Req r) {
        int uid = r.uid();
        for (String f : new String[]{"name", "phone", "address"}) {
            if (r.p(f) == null || r.p(f).trim().isEmpty()) {
                throw fail("请填写收货人、手机号和地址");
            }
        }
        JsonObject a = r.p("id") == null ? null : address(uid, r.i("id"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", st.nextId++);
            a.addProperty("userId", uid);
            st.addresses.add(a);
        }
        if (r.i("isDefault") == 1) {
            st.addresses.forEach(o -> {
                if (num(o, "userId") == uid) {
                    o.addProperty("isDefault", 0);
                }
            });
        }
        for (String f : new String[]{"name", "phone", "address"}) {
            a.addProperty(f, r.p(f).trim());
        }
        a.addProperty("isDefault", r.i("isDefault") == 1 ? 1 : 0);
        return ok(true, "保存成功");
    }

    /** A well-formed submission is verified at once (examineStatus 2); cardType 1 is the mainland ID card. */
    private Out submitRealName(Req r) {
        JsonObject u = r.user();
        String name = r.p("name") == null ? "" : r.p("name").trim();
        String number = r.p("idNumber") == null ? "" : r.p("idNumber").trim().toUpperCase();
        if (name.isEmpty()) {
            throw fail("请输入真实姓名");
        }
        if (r.i("cardType") == 1 ? !idCard(number) : !number.matches("[A-Z0-9]{5,20}")) {
            throw fail("证件号码有误，请核对后重新提交");
        }
        u.addProperty("realName", name);
        u.addProperty("cardType", r.i("cardType"));
        u.addProperty("idNumber", number);
        u.addProperty("examineStatus", 2);
        return ok(true, "实名认证成功");
    }

    /** 17 digits and the check character (weights 2^(17-i) mod 11). */
    static boolean idCard(String n) {
        if (!n.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (n.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == n.charAt(17);
    }

    private Out realNameInfo(Req r) {
        JsonObject u = r.user();
        String n = str(u, "idNumber");
        JsonObject o = new JsonObject();
        o.add("examineStatus", u.get("examineStatus"));
        o.addProperty("name", str(u, "realName"));
        o.addProperty("idNumber", n == null ? null : n.substring(0, 3) + "****" + n.substring(n.length() - 2));
        return ok(o);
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
