// Part of the stub server (see StubServer): the office server's notices and application search.
package stub;

import static stub.Office.reply;
import static stub.Office.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Notices (office-messages.json, plus those added during the run): notice/list gives the token's
 * user the unread ones, notice/read marks ids read so they are not listed again. stub/notice/add
 * (stub only: userId, module, event, content, application, createTime "yyyy-MM-dd HH:mm:ss", default
 * now) makes a new notice arrive for a user.
 * applications/getAppcationsBySearch finds the user's domain's applications by name.
 */
public class OfficeMessages {
    private static final CopyOnWriteArrayList<JsonObject> NOTICES = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    static void register(StubServer s) {
        for (JsonElement e : StubServer.data("office-messages.json").getAsJsonObject().getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("read", false);
            NOTICES.add(n);
        }
        JsonArray apps = StubServer.data("office.json").getAsJsonObject().getAsJsonArray("applications");
        s.route("runtime/app/notice/list.action", r -> {
            JsonObject user = Office.user(r.param("access_token"));
            if (user == null) return reply(1, "登录已失效", new JsonArray());
            JsonArray out = new JsonArray();
            for (JsonObject n : NOTICES) {
                if (str(n, "userId").equals(str(user, "userId")) && !n.get("read").getAsBoolean()) out.add(n);
            }
            return reply(0, "", out);
        });
        s.route("runtime/app/notice/read.action", r -> {
            JsonObject user = Office.user(r.param("access_token"));
            if (user == null) return reply(1, "登录已失效", null);
            for (String id : r.param("ids").split(",")) {
                for (JsonObject n : NOTICES) {
                    if (str(n, "id").equals(id) && str(n, "userId").equals(str(user, "userId"))) n.addProperty("read", true);
                }
            }
            return reply(0, "", null);
        });
        s.route("stub/notice/add", r -> add(r.param("userId"), r.param("module"), r.param("event"), r.param("content"), r.param("application"), r.param("createTime")));
        s.route("runtime/app/applications/getAppcationsBySearch.action", r -> {
            JsonObject user = Office.user(r.param("access_token"));
            if (user == null) return reply(1, "登录已失效", new JsonArray());
            JsonArray out = new JsonArray();
            for (JsonElement e : apps) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "domain").equals(str(user, "domain")) && str(a, "name").contains(r.param("keyWord"))) out.add(a);
            }
            return reply(0, "", out);
        });
    }

    /** A new unread notice for userId, created at createTime ("" = now). */
    public static JsonObject add(String userId, String module, String event, String content, String application, String createTime) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "s" + NEXT.getAndIncrement());
        n.addProperty("userId", userId);
        n.addProperty("module", module);
        n.addProperty("createTime", createTime.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : createTime);
        n.addProperty("read", false);
        JsonObject c = new JsonObject();
        c.addProperty("content", content);
        c.addProperty("event", event);
        c.addProperty("type", 0);
        n.add("content", c);
        JsonObject link = new JsonObject();
        link.addProperty("application", application);
        link.addProperty("_formid", "f_" + n.get("id").getAsString());
        link.addProperty("_docid", "d_" + n.get("id").getAsString());
        link.addProperty("mode", "app");
        n.add("linkParams", link);
        NOTICES.add(n);
        return n;
    }
}
