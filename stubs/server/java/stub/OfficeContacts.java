// Part of the stub server (see StubServer): the office server's address book beyond the tree.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * People and departments searched by keyword, a person by id, and each user's favourite contacts
 * (kept in memory for the run). People and departments are office.json's; the phone numbers and
 * e-mail addresses of its people are in office-contacts.json.
 */
public class OfficeContacts {
    /** Favourite contacts: user id to the ids of the people that user starred, in starring order. */
    private static final Map<String, Set<String>> FAVORITES = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        JsonObject details = StubServer.data("office-contacts.json").getAsJsonObject();
        for (JsonElement e : Office.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject more = details.getAsJsonObject(Office.str(u, "userId"));
            if (more != null) for (String k : more.keySet()) if (!u.has(k)) u.add(k, more.get(k));
        }
        s.route("runtime/app/contacts/getContactsBySearch.action", r -> signedIn(r, viewer -> {
            JsonArray found = new JsonArray();
            for (JsonObject u : people(viewer)) if (Office.str(u, "name").contains(r.param("keyWord"))) found.add(person(u, viewer));
            return Office.ok("data", found);
        }));
        s.route("runtime/app/contacts/getDepartmentsBySearch.action", r -> signedIn(r, viewer -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : Office.data.getAsJsonArray("depts")) {
                JsonObject d = e.getAsJsonObject();
                if (sameDomain(d, viewer) && Office.str(d, "name").contains(r.param("keyWord"))) found.add(dept(d));
            }
            return Office.ok("data", found);
        }));
        s.route("runtime/app/users/getUser.action", r -> signedIn(r, viewer -> {
            JsonArray found = new JsonArray();
            for (String id : r.param("ids").split(",")) {
                for (JsonObject u : people(viewer)) if (Office.str(u, "userId").equals(id)) found.add(person(u, viewer));
            }
            return Office.ok("data", found);
        }));
        s.route("runtime/app/contacts/getFavoriteContacts.action", r -> signedIn(r, viewer -> {
            JsonArray datas = new JsonArray();
            for (String id : favorites(viewer)) {
                for (JsonObject u : people(viewer)) if (Office.str(u, "userId").equals(id)) datas.add(person(u, viewer));
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", datas.size());
            data.add("datas", datas);
            return Office.ok("data", data);
        }));
        s.route("runtime/app/contacts/addFavoriteContact.action", r -> signedIn(r, viewer -> {
            for (JsonObject u : people(viewer)) {
                if (Office.str(u, "userId").equals(r.param("userId"))) {
                    favorites(viewer).add(r.param("userId"));
                    return Office.ok("data", null);
                }
            }
            return Office.fail("联系人不存在");
        }));
        s.route("runtime/app/contacts/removeFavoriteContact.action", r -> signedIn(r, viewer ->
                favorites(viewer).remove(r.param("userId")) ? Office.ok("data", null) : Office.fail("不是常用联系人")));
    }

    private interface ForUser {
        Object handle(JsonObject viewer);
    }

    private static Object signedIn(StubServer.Request r, ForUser then) {
        JsonObject viewer = Office.user(r.param("access_token"));
        return viewer == null ? Office.fail("登录已失效") : then.handle(viewer);
    }

    private static Set<String> favorites(JsonObject viewer) {
        return FAVORITES.computeIfAbsent(Office.str(viewer, "userId"), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static boolean sameDomain(JsonObject o, JsonObject viewer) {
        return Office.str(o, "domain").equals(Office.str(viewer, "domain"));
    }

    /** The people of the viewer's domain. */
    private static List<JsonObject> people(JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Office.data.getAsJsonArray("users")) if (sameDomain(e.getAsJsonObject(), viewer)) out.add(e.getAsJsonObject());
        return out;
    }

    /** How many people work in the department parentId and the departments under it ("" = the whole domain). */
    static int count(JsonObject viewer, String parentId) {
        int n = 0;
        for (JsonObject u : people(viewer)) {
            for (String d = Office.str(u, "dept"); ; d = parentOf(d)) {
                if (d.equals(parentId)) n++;
                if (d.isEmpty() || d.equals(parentId)) break;
            }
        }
        return n;
    }

    private static String parentOf(String deptId) {
        for (JsonElement e : Office.data.getAsJsonArray("depts")) {
            if (Office.str(e.getAsJsonObject(), "id").equals(deptId)) return Office.str(e.getAsJsonObject(), "parentId");
        }
        return "";
    }

    private static JsonObject dept(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Office.str(d, "id"));
        o.addProperty("name", Office.str(d, "name"));
        o.addProperty("type", 0);
        return o;
    }

    /** A person as the app's contact rows and card read it, starred if the viewer favours them. */
    static JsonObject person(JsonObject u, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Office.str(u, "userId"));
        o.addProperty("name", Office.str(u, "name"));
        o.addProperty("type", 1);
        for (String k : new String[] {"avatar", "domain", "email", "mobile", "mobile2"}) o.addProperty(k, Office.str(u, k));
        for (JsonElement e : Office.data.getAsJsonArray("depts")) {
            if (Office.str(e.getAsJsonObject(), "id").equals(Office.str(u, "dept"))) o.addProperty("dept", Office.str(e.getAsJsonObject(), "name"));
        }
        o.addProperty("favoriteContact", favorites(viewer).contains(Office.str(u, "userId")));
        return o;
    }
}
