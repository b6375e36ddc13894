// Part of the stub server (see StubServer): the office server's "me" part: the signed-in user's
// profile, its edits (name, mobile, email, avatar, password) and the vendor's about page.
package stub;

import static stub.Office.reply;
import static stub.Office.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * users/queryUser.action answers the token's user; users/save.action stores the posted fields on
 * that user for the run (a password only with the right old one, so the next login needs the new
 * one). Mobiles and emails come from office-contacts.json (see OfficeContacts), department names
 * from office.json.
 */
class OfficeMe {
    static void register(StubServer s) {
        JsonObject me = StubServer.data("office-me.json").getAsJsonObject();
        JsonObject office = StubServer.data("office.json").getAsJsonObject();
        s.route("runtime/app/users/queryUser.action", r -> {
            JsonObject user = Office.user(r.param("access_token"));
            if (user == null) return reply(1, "登录已失效", null);
            JsonObject d = new JsonObject();
            d.addProperty("name", str(user, "name"));
            d.addProperty("loginNo", str(user, "username"));
            d.addProperty("mobile", str(user, "mobile"));
            d.addProperty("email", str(user, "email"));
            d.addProperty("dept", str(user, "dept"));
            for (JsonElement e : office.getAsJsonArray("depts")) {
                if (str(e.getAsJsonObject(), "id").equals(str(user, "dept"))) d.addProperty("dept", str(e.getAsJsonObject(), "name"));
            }
            d.addProperty("domain", str(user, "domain"));
            d.addProperty("avatar", str(user, "avatar"));
            return reply(0, "", d);
        });
        s.route("runtime/app/users/save.action", r -> {
            JsonObject user = Office.user(r.param("access_token"));
            if (user == null) return reply(1, "登录已失效", null);
            synchronized (user) {
                if (r.form.containsKey("password")) {
                    if (!str(user, "password").equals(r.param("oldPassword"))) return reply(1, "原密码错误", null);
                    if (r.param("password").isEmpty()) return reply(1, "新密码不能为空", null);
                    user.addProperty("password", r.param("password"));
                }
                for (String k : new String[] {"name", "mobile", "email", "avatar"}) {
                    if (r.form.containsKey(k)) user.addProperty(k, r.param(k));
                }
            }
            return reply(0, "保存成功", null);
        });
        // the about page (http://www.vendor.example/, reached through the http proxy)
        s.route("", r -> r.path.equals("/") && String.valueOf(r.header("Host")).startsWith("www.vendor.example")
                ? new StubServer.Reply(200, "text/html;charset=UTF-8", str(me, "about").getBytes(StandardCharsets.UTF_8)) : null);
    }
}
