// Part of the stub server (see StubServer): the portal's work-tab back ends: the update check (app/update and
// the package it names), scan-to-login of a desktop session (qrcode/login.wf), the patrol service
// (getCurrentUserXcStatus2, updateInsRoute2) and the h5 systems the work tiles open. Data: work.json.
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Work {
    /** Desktop sessions showing a login QR code, and those a scan has signed in (session id to login name). */
    private static final Set<String> WAITING = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> SIGNED_IN = new ConcurrentHashMap<>();
    /** Patrol routes reported so far: record id to its points. */
    private static final Map<String, List<String>> ROUTES = new ConcurrentHashMap<>();

    static void register(StubServer s) throws IOException {
        JsonObject data = StubServer.data("work.json").getAsJsonObject();
        JsonObject release = data.getAsJsonObject("release");
        String file = release.get("file").getAsString();
        byte[] apk = bytes(file);
        s.route("app/update", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("versioncode", release.get("versioncode").getAsInt());
            // the package on this server, by the address the request came to
            m.put("fielpath", "http://" + r.header("Host") + "/appmgr/app/" + file);
            m.put("message", release.get("message").getAsString());
            return Portal.ok(m, "");
        });
        s.route("app/" + file, r -> new StubServer.Reply(200, "application/vnd.android.package-archive", apk));

        for (JsonElement e : data.getAsJsonArray("desktopSessions")) WAITING.add(e.getAsString());
        s.route("qrcode/login.wf", r -> {
            JsonObject body = r.json();
            JsonObject user = Portal.user(body.has("token") ? body.get("token").getAsString() : "");
            if (user == null) return Portal.fail("401", "登录信息已过期");
            String session = body.has("sessionId") && !body.get("sessionId").isJsonNull() ? body.get("sessionId").getAsString() : "";
            if (!WAITING.remove(session)) return Portal.fail("1", "二维码已失效");
            SIGNED_IN.put(session, user.get("login_name").getAsString());
            return Portal.ok(null, "电脑端登录成功");
        });

        JsonObject patrols = data.getAsJsonObject("patrols");
        for (Map.Entry<String, JsonElement> e : patrols.entrySet()) ROUTES.put(e.getValue().getAsString(), new ArrayList<>());
        s.route("getCurrentUserXcStatus2", r -> {
            JsonElement insId = patrols.get(r.param("userId"));
            Map<String, String> payload = null;
            if (insId != null) {
                payload = new LinkedHashMap<>();
                payload.put("insId", insId.getAsString());
            }
            return patrol("0", insId == null ? "没有进行中的巡查" : "巡查进行中", payload);
        });
        s.route("updateInsRoute2", r -> {
            List<String> route = ROUTES.get(r.param("recordId"));
            if (route == null) return patrol("1", "巡查记录不存在", null);
            if (!r.param("route").matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) return patrol("1", "轨迹点格式错误", null);
            route.add(r.param("route"));
            return patrol("0", "已记录", String.valueOf(route.size()));
        });

        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pages").entrySet()) {
            String title = e.getValue().getAsString();
            s.route(e.getKey(), r -> new StubServer.Reply(200, "text/html;charset=UTF-8",
                    ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                            + "</h1><p>" + r.param("userLoginName") + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** The patrol service's envelope (asy.bean.XCBaseEntity). */
    private static Map<String, Object> patrol(String status, String message, Object payload) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("payload", payload);
        return m;
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = Work.class.getResourceAsStream("/stubdata/" + name)) {
            return in != null ? StubServer.readAll(in) : Files.readAllBytes(new File("stubs/server/data", name).toPath());
        }
    }
}
