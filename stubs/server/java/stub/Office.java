// Part of the stub server (see StubServer): the office server (obpm) and the coordinate converter.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The office server under whatever prefix the user typed: domains, user lookup (portal entry),
 * password login with a captcha after repeated failures (kept per cookie session), the captcha
 * image, the IM config, and the application list and contact tree the main screen's tabs load.
 * Users, domains, departments and applications are in office.json; sessions and tokens live in
 * memory for the run.
 */
public class Office {
    /** Failed logins in one session after which the captcha is required. */
    static final int FAILURES_BEFORE_CODE = 3;

    static class Session {
        int failures;
        boolean needCode;
        String code;
    }

    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String lastCode;
    /** office.json as loaded for this run (users, departments...), shared with the other office parts. */
    static JsonObject data;

    static void register(StubServer s) {
        JsonObject data = Office.data = StubServer.data("office.json").getAsJsonObject();
        s.route("runtime/app/domains/list.action", r -> ok("data", data.get("domains")));
        s.route("appLogin/login.action", r -> {
            JsonObject user = find(data.getAsJsonArray("users"), "username", r.param("username"));
            return user == null ? fail("用户不存在") : ok("data", loginData(user));
        });
        s.route("runtime/app/security/login.action", r -> login(data, r));
        s.route("checkCodeImg", r -> {
            Session session = session(r);
            session.code = String.format("%04d", RANDOM.nextInt(10000));
            lastCode = session.code;
            return new StubServer.Reply(200, "image/png", draw(session.code));
        });
        s.route("runtime/app/hx/config.action", r -> {
            JsonObject config = new JsonObject();
            config.add("app_key", data.get("app_key"));
            return ok("data", config);
        });
        s.route("runtime/app/applications/list.action", r -> {
            JsonObject user = TOKENS.get(r.param("access_token"));
            if (user == null) return fail("登录已失效", "data", new JsonArray());
            return ok("data", filter(data.getAsJsonArray("applications"), "domain", str(user, "domain")));
        });
        s.route("runtime/app/contacts/tree.action", r -> {
            JsonObject user = TOKENS.get(r.param("access_token"));
            if (user == null) return fail("登录已失效");
            return ok("data", tree(data, user, r.param("parentId")));
        });
    }

    /** The signed-in user a token belongs to, or null. */
    static JsonObject user(String token) {
        return TOKENS.get(token);
    }

    /** The captcha code drawn last, as the server stored it for its session. */
    public static String lastCode() {
        return lastCode;
    }

    private static Object login(JsonObject data, StubServer.Request r) {
        Session session = session(r);
        if (session.needCode && (session.code == null || !session.code.equalsIgnoreCase(r.param("checkcode")))) {
            return fail("验证码错误", "data", showCode(true));
        }
        if (find(data.getAsJsonArray("domains"), "name", r.param("domainName")) == null) {
            return fail("企业域不存在");
        }
        JsonObject user = null;
        for (JsonElement e : filter(data.getAsJsonArray("users"), "domain", r.param("domainName"))) {
            if (str(e.getAsJsonObject(), "username").equals(r.param("username"))) user = e.getAsJsonObject();
        }
        if (user == null || !str(user, "password").equals(r.param("password"))) {
            session.failures++;
            session.needCode = session.failures >= FAILURES_BEFORE_CODE;
            session.code = null;
            return fail("用户名或密码错误", "data", showCode(session.needCode));
        }
        session.failures = 0;
        session.needCode = false;
        session.code = null;
        return ok("data", loginData(user));
    }

    private static JsonObject loginData(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user);
        JsonObject d = new JsonObject();
        d.addProperty("userId", str(user, "userId"));
        d.addProperty("access_token", token);
        d.addProperty("domain", str(user, "domain"));
        d.addProperty("avatar", str(user, "avatar"));
        d.addProperty("username", str(user, "name"));
        d.addProperty("showCode", false);
        return d;
    }

    private static JsonObject showCode(boolean show) {
        JsonObject d = new JsonObject();
        d.addProperty("showCode", show);
        return d;
    }

    /** One level of the contact tree: the departments and people under parentId ("" = root), and how many people work there. */
    private static JsonObject tree(JsonObject data, JsonObject viewer, String parentId) {
        String domain = str(viewer, "domain");
        JsonArray datas = new JsonArray();
        for (JsonElement e : filter(data.getAsJsonArray("depts"), "domain", domain)) {
            if (str(e.getAsJsonObject(), "parentId").equals(parentId)) {
                JsonObject d = new JsonObject();
                d.addProperty("id", str(e.getAsJsonObject(), "id"));
                d.addProperty("name", str(e.getAsJsonObject(), "name"));
                d.addProperty("type", 0);
                datas.add(d);
            }
        }
        for (JsonElement e : filter(data.getAsJsonArray("users"), "domain", domain)) {
            JsonObject u = e.getAsJsonObject();
            if (!parentId.isEmpty() && str(u, "dept").equals(parentId)) {
                datas.add(OfficeContacts.person(u, viewer));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", OfficeContacts.count(viewer, parentId));
        d.add("datas", datas);
        return d;
    }

    /** The session named by the JSESSIONID cookie; a new one (and its cookie) when absent. */
    private static Session session(StubServer.Request r) {
        String cookie = r.header("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID") && SESSIONS.containsKey(kv[1])) return SESSIONS.get(kv[1]);
            }
        }
        String id = UUID.randomUUID().toString();
        Session s = new Session();
        SESSIONS.put(id, s);
        r.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        return s;
    }

    /** The code as a PNG: dark digits on a light ground. */
    private static byte[] draw(String code) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEE, 0xF3, 0xFA));
        g.fillRect(0, 0, 80, 30);
        g.setColor(new Color(0x1A, 0x3C, 0x6E));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        for (int i = 0; i < code.length(); i++) {
            g.drawString(String.valueOf(code.charAt(i)), 6 + i * 18, 22 + (i % 2 == 0 ? 0 : -3));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray filter(JsonArray items, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) if (str(e.getAsJsonObject(), key).equals(value)) out.add(e);
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** An answer with a status, a message and, when given, data. */
    static Map<String, Object> reply(int status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("message", "");
        m.put(key, value);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> fail(String message, String key, Object value) {
        Map<String, Object> m = fail(message);
        m.put(key, value);
        return m;
    }
}
