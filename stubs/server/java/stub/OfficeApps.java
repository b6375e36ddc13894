// Part of the stub server (see StubServer): the office server's portal pages, file upload and
// download, and the Baidu coordinate converter (reached as api.map.baidu.com through the http proxy).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * portal/phone/main.jsp: the application's mobile portal for a signed-in token (portal/main.html,
 * a plain page whose buttons call the app through the bridge's nativeAPI object); runtime/app/upload:
 * the multipart "files" parts are kept in memory for the run and answered as [{name, path, size}],
 * each then served back at its path (downloadFile); geoconv/v1/: GCJ-02 (from 3) to BD-09 (to 5).
 * Applications' logos are served at their logourl. Portal applications and seeded files are in
 * office-apps.json.
 */
public class OfficeApps {
    /** One stored file, with the form fields it came with. */
    public static class Upload {
        public String name, path, type, fieldId, applicationId, fileSaveMode;
        public byte[] bytes;
    }

    /** Every file uploaded in this run, oldest first. */
    public static final List<Upload> UPLOADS = new CopyOnWriteArrayList<>();

    static void register(StubServer s) {
        JsonObject data = StubServer.data("office-apps.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            serve(s, f.get("path").getAsString(), f.get("type").getAsString(), f.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (JsonElement e : StubServer.data("office.json").getAsJsonObject().getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("logourl")) serve(s, a.get("logourl").getAsString(), "image/png", logo(a.get("id").getAsString()));
        }
        s.route("portal/phone/main.jsp", r -> page(data, r));
        s.route("runtime/app/upload", r -> upload(s, r));
        s.route("geoconv/v1/", OfficeApps::geoconv);
    }

    /** An application's logo: a square in a colour of its own. */
    private static byte[] logo(String id) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() & 0xFF) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void serve(StubServer s, String path, String type, byte[] bytes) {
        s.route(path.substring(1), r -> new StubServer.Reply(200, type, bytes));
    }

    private static Object page(JsonObject data, StubServer.Request r) throws IOException {
        JsonObject user = Office.user(r.param("access_token"));
        String app = r.param("application");
        String title = null;
        JsonArray apps = new JsonArray();
        apps.addAll(data.getAsJsonArray("portals"));
        apps.addAll(StubServer.data("office.json").getAsJsonObject().getAsJsonArray("applications"));
        StringBuilder links = new StringBuilder();
        for (JsonElement e : apps) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(app)) title = a.get("name").getAsString();
            if (user != null && a.has("domain") && a.get("domain").getAsString().equals(user.get("domain").getAsString())) {
                links.append("<li><a href=\"main.jsp?application=").append(a.get("id").getAsString()).append("&mode=app&access_token=")
                        .append(r.param("access_token")).append("\">").append(a.get("name").getAsString()).append("</a></li>");
            }
        }
        String html = user == null ? "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>登录已失效</title></head><body>登录已失效，请重新登录</body></html>"
                : title == null ? "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>应用不存在</title></head><body>应用不存在</body></html>"
                : text("portal/main.html").replace("{{title}}", title).replace("{{user}}", user.get("name").getAsString())
                .replace("{{apps}}", links).replace("{{jumpToUrl}}", r.param("jumpToUrl").replace("\"", "&quot;"));
        return new StubServer.Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Object upload(StubServer s, StubServer.Request r) {
        String type = r.header("Content-Type");
        if (!"POST".equals(r.method) || type == null || !type.startsWith("multipart/form-data")) return null;
        List<String> allowed = new ArrayList<>();
        for (String t : r.param("allowedTypes").split(",")) if (!t.trim().isEmpty()) allowed.add(t.trim().toLowerCase());
        List<Map<String, Object>> stored = new ArrayList<>();
        for (Upload u : parts(r.body, type.substring(type.indexOf("boundary=") + 9))) {
            String ext = u.name.substring(u.name.lastIndexOf('.') + 1).toLowerCase();
            if (!allowed.isEmpty() && !allowed.contains(ext)) {
                return new StubServer.Reply(415, "text/plain;charset=UTF-8", ("不允许的文件类型: " + ext).getBytes(StandardCharsets.UTF_8));
            }
            String folder = r.param("path").replaceAll("[^A-Za-z0-9_-]", "");
            u.path = "/uploads/" + (folder.isEmpty() ? "ITEM_PATH" : folder) + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext;
            u.fieldId = r.param("fieldId");
            u.applicationId = r.param("applicationId");
            u.fileSaveMode = r.param("fileSaveMode");
            UPLOADS.add(u);
            serve(s, u.path, u.type, u.bytes);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", u.name);
            m.put("path", u.path);
            m.put("size", u.bytes.length);
            stored.add(m);
        }
        return stored;
    }

    /** The "files" parts of a multipart/form-data body. */
    private static List<Upload> parts(byte[] body, String boundary) {
        List<Upload> out = new ArrayList<>();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : raw.split(java.util.regex.Pattern.quote(delimiter))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (!headers.contains("name=\"files\"") || !headers.contains("filename=\"")) continue;
            Upload u = new Upload();
            int f = headers.indexOf("filename=\"") + 10;
            u.name = headers.substring(f, headers.indexOf('"', f));
            int t = headers.toLowerCase().indexOf("content-type:");
            u.type = t < 0 ? "application/octet-stream" : headers.substring(t + 13).split("\r\n")[0].trim();
            String content = part.substring(end + 4);
            u.bytes = (content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content).getBytes(StandardCharsets.ISO_8859_1);
            out.add(u);
        }
        return out;
    }

    /** Baidu's geoconv v1: "lng,lat;lng,lat" from GCJ-02 (3) to BD-09 (5), as {status, result:[{x, y}]}. */
    private static Object geoconv(StubServer.Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Double>> result = new ArrayList<>();
        // Here any non-empty ak passes, and only from=3 to=5 converts, with 21 or 22 for anything
        // else. Baidu's service checks the key itself, and it also converts from other systems
        // such as 1 (WGS-84) and to 6.
        m.put("status", r.param("ak").isEmpty() ? 200 : !r.param("from").equals("3") ? 21 : !r.param("to").equals("5") ? 22 : 0);
        // This loop converts any number of points, whereas Baidu's service answers status 25 when
        // given more than 100.
        for (String pair : r.param("coords").split(";")) {
            String[] c = pair.split(",");
            if (c.length != 2 || !c[0].matches("-?[0-9.]+") || !c[1].matches("-?[0-9.]+")) m.put("status", 24);
            if ((Integer) m.get("status") != 0) break;
            double x = Double.parseDouble(c[0]), y = Double.parseDouble(c[1]), xPi = Math.PI * 3000.0 / 180.0;
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
            Map<String, Double> p = new LinkedHashMap<>();
            p.put("x", z * Math.cos(theta) + 0.0065);
            p.put("y", z * Math.sin(theta) + 0.006);
            result.add(p);
        }
        if ((Integer) m.get("status") == 0) m.put("result", result);
        return m;
    }

    private static String text(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
            byte[] bytes = in != null ? StubServer.readAll(in) : Files.readAllBytes(new File("stubs/server/data", name).toPath());
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
