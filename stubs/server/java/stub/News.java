// Part of the stub server (see StubServer): the portal's news server (appmgr news/*, the detail page) and the two
// picture hosts' /picture/0/ files. Data in news.json; pictures in data/pictures.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class News {
    private static final JsonObject DATA = StubServer.data("news.json").getAsJsonObject();

    static void register(StubServer s) {
        JsonObject news = DATA.getAsJsonObject("news"), subs = DATA.getAsJsonObject("subs");
        s.route("news/listTab", r -> Portal.ok(DATA.get("channels"), ""));
        s.route("news/subList", r -> {
            String pid = r.param("pId");
            if (!news.has(pid) && !subs.has(pid)) return Portal.fail("1", "栏目不存在");
            return Portal.ok(subs.has(pid) ? subs.get(pid) : new JsonArray(), "");
        });
        s.route("news/list", News::list);
        s.route("news/waterList", r -> Portal.ok(DATA.get("water"), ""));
        s.route("web/detail/index.html", r -> {
            JsonObject item = find(r.param("id"));
            if (item == null) return new StubServer.Reply(404, "text/html;charset=UTF-8", "<html><body>新闻不存在</body></html>".getBytes(StandardCharsets.UTF_8));
            String html = "<html><body><h3>" + item.get("title").getAsString() + "</h3><p>" + item.get("time").getAsString() + "</p></body></html>";
            return new StubServer.Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        for (Map.Entry<String, JsonElement> category : news.entrySet()) {
            for (JsonElement e : category.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().has("pic")) {
                    String pic = e.getAsJsonObject().get("pic").getAsString();
                    s.route("picture/0/" + pic, r -> new StubServer.Reply(200, "image/png", picture(pic)));
                }
            }
        }
    }

    /** One page of a category: list, pages (page count), total (item count). */
    private static Object list(StubServer.Request r) {
        JsonObject news = DATA.getAsJsonObject("news");
        if (!news.has(r.param("pid"))) return Portal.fail("1", "栏目不存在");
        JsonArray all = news.getAsJsonArray(r.param("pid"));
        int page, size;
        try {
            page = Integer.parseInt(r.param("page"));
            size = Integer.parseInt(r.param("pageSize"));
        } catch (NumberFormatException e) {
            return Portal.fail("1", "分页参数错误");
        }
        if (page < 1 || size < 1) return Portal.fail("1", "分页参数错误");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.addProperty("total", all.size());
        return Portal.ok(data, "");
    }

    private static JsonObject find(String id) {
        for (Map.Entry<String, JsonElement> category : DATA.getAsJsonObject("news").entrySet()) {
            for (JsonElement e : category.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static byte[] picture(String name) throws Exception {
        try (InputStream in = News.class.getResourceAsStream("/stubdata/pictures/" + name)) {
            return in != null ? StubServer.readAll(in) : Files.readAllBytes(new File("stubs/server/data/pictures", name).toPath());
        }
    }

    /** The water-level series the server holds for the run (btq, hhq), as a gauge would update them. */
    public static JsonObject water() {
        return DATA.getAsJsonObject("water");
    }
}
