// Part of the stub server (see StubServer): the water portal's back ends: the news server (appmgr), the workflow service (portalhome), the patrol service (jnsys).
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Portal {
    /** The app's request-signing secret (main.LoginActivity). */
    private static final String SECRET = "SIGNING_SECRET_PLACEHOLDER";
    /** Signed-in sessions: access token to user. */
    private static final Map<String, JsonObject> TOKENS = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        s.route("user/md/login.wf", Portal::login);
        s.route("user/logout.wf", r -> {
            JsonObject user = TOKENS.remove(field(r.json(), "accessToken"));
            return user == null ? fail("401", "登录信息已失效") : ok(null, "退出成功");
        });
        s.route("news/verifyToken", r -> TOKENS.containsKey(r.param("accessToken")) ? ok(null, "token有效") : fail("401", "token已过期"));
        s.route("permission/findRootMenuList.wf", r -> {
            JsonObject user = TOKENS.get(field(r.json(), "accessToken"));
            if (user == null) return fail("401", "token已过期");
            List<Map<String, String>> menus = new ArrayList<>();
            for (JsonElement code : user.getAsJsonArray("menus")) {
                Map<String, String> menu = new LinkedHashMap<>();
                menu.put("menuCode", code.getAsString());
                menus.add(menu);
            }
            return ok(menus, "");
        });
    }

    /** The user a valid access token belongs to, or null. */
    static JsonObject user(String token) {
        return TOKENS.get(token);
    }

    /** Base64 name and password, signed with time and salt = md5(md5(md5(name + password + time)) + secret). */
    private static Object login(StubServer.Request r) throws Exception {
        JsonObject body = r.json();
        String name = field(body, "loginName"), password = field(body, "password"), time = field(body, "time");
        if (!md5(md5(md5(name + password + time)) + SECRET).equals(field(body, "salt"))) return fail("1", "签名错误");
        for (JsonElement e : StubServer.data("portal-users.json").getAsJsonArray()) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("login_name").getAsString().equals(decode(name))) {
                if (!user.get("password").getAsString().equals(decode(password))) return fail("1", "密码错误");
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, user);
                Map<String, String> data = new LinkedHashMap<>();
                data.put("accessToken", token);
                for (String k : new String[] {"id", "login_name", "name", "dept_name", "cellphone", "sex", "email"}) {
                    data.put(k, user.get(k).getAsString());
                }
                return ok(data, "登录成功");
            }
        }
        return fail("1", "用户不存在");
    }

    private static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String decode(String b64) {
        try {
            return new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The portal's envelope (asy.bean.BaseEntity). */
    static Map<String, Object> ok(Object data, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("code", "0");
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = ok(null, message);
        m.put("success", false);
        m.put("code", code);
        return m;
    }
}
