/*
 * A small working replacement of the app's backend, written for this project: the acts of
 * APIwaroengsteak.php (home, steak info, diskusteak and its comments, gallery, outlets), answered
 * from BackendServer's state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class WaroengApi {
    private final BackendServer b;

    WaroengApi(BackendServer b) {
        this.b = b;
    }

    JsonElement act(String act, Map<String, String> f) {
        switch (act) {
            case "home_list": return home();
            case "steak_info_list": return page(sorted("contents", "content_create_date"), BackendServer.page(f));
            case "steak_info_detail": return steakInfo(f);
            case "diskusteak_list_new": return discussions(f);
            case "diskusteak_comment_new": return comments(f);
            case "add_comment_new": return addComment(f);
            case "gallery": return b.list("media").deepCopy();
            case "outlet_list": return outlets();
            default: return b.user.page(act);
        }
    }

    /** The records of a list, newest first by the given date key (the later added first on a tie). */
    private List<JsonObject> sorted(String list, final String dateKey) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : b.list(list)) l.add(0, e.getAsJsonObject());
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return BackendServer.str(y, dateKey).compareTo(BackendServer.str(x, dateKey));
            }
        });
        return l;
    }

    /** Page n (from 1) of the records; empty past the end. */
    private JsonArray page(List<JsonObject> all, int n) {
        JsonArray a = new JsonArray();
        int size = b.pageSize();
        for (int i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) a.add(all.get(i).deepCopy());
        return a;
    }

    private JsonElement home() {
        JsonObject o = new JsonObject();
        o.add("data_slider", b.list("sliders").deepCopy());
        JsonArray contents = page(sorted("contents", "content_create_date"), 1);
        while (contents.size() > 3) contents.remove(contents.size() - 1);
        o.add("data_content", contents);
        o.add("data_gallery", b.list("media").deepCopy());
        return o;
    }

    private JsonElement steakInfo(Map<String, String> f) {
        JsonObject c = b.find("contents", "content_id", BackendServer.arg(f, "contentId"));
        return c == null ? new JsonObject() : c.deepCopy();
    }

    private List<JsonObject> commentsOf(String discussionId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : sorted("comments", "dc_create_date")) {
            if (BackendServer.str(c, "discussion_id").equals(discussionId)) l.add(c);
        }
        return l;
    }

    private JsonElement discussions(Map<String, String> f) {
        int n = BackendServer.page(f);
        JsonArray a = page(sorted("discussions", "discussion_create_date"), n);
        JsonObject o = new JsonObject();
        if (a.size() == 0) {
            o.addProperty("status", false);
            o.addProperty("text", n == 1 ? "Belum ada diskusi" : "Tidak ada diskusi lagi");
            return o;
        }
        for (JsonElement e : a) {      // counts and last comment date from the comments themselves
            JsonObject d = e.getAsJsonObject();
            List<JsonObject> cs = commentsOf(BackendServer.str(d, "discussion_id"));
            Set<String> members = new HashSet<>();
            for (JsonObject c : cs) members.add(BackendServer.str(c, "customer_id"));
            d.addProperty("discussion_comment_count", String.valueOf(cs.size()));
            d.addProperty("discussion_member_count", String.valueOf(members.size()));
            d.addProperty("discussion_last_comment", cs.isEmpty() ? BackendServer.str(d, "discussion_create_date")
                    : BackendServer.str(cs.get(0), "dc_create_date"));
        }
        o.addProperty("status", true);
        o.addProperty("text", "");
        o.add("data_diskusteak", a);
        return o;
    }

    /** A comment as the app reads it: with the commenter's name. */
    private JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject who = b.find("customers", "customer_id", BackendServer.str(c, "customer_id"));
        o.addProperty("customer_name", who == null ? "" : BackendServer.str(who, "customer_name"));
        return o;
    }

    /**
     * A discussion without comments answers status false with a text on every page; past the last
     * page of one that has comments the answer is status true with no rows (the app treats a false
     * on a later page as "no comments" and hides the list).
     */
    private JsonElement comments(Map<String, String> f) {
        String id = BackendServer.arg(f, "discussionId");
        JsonObject o = new JsonObject();
        if (b.find("discussions", "discussion_id", id) == null) {
            o.addProperty("status", false);
            o.addProperty("text", "Diskusi tidak ditemukan");
            return o;
        }
        List<JsonObject> cs = commentsOf(id);
        if (cs.isEmpty()) {
            o.addProperty("status", false);
            o.addProperty("text", "Belum ada komentar, jadilah yang pertama berkomentar.");
            return o;
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : page(cs, BackendServer.page(f))) a.add(comment(e.getAsJsonObject()));
        o.addProperty("status", true);
        o.addProperty("text", "");
        o.add("data_discussion_comment", a);
        return o;
    }

    private JsonElement addComment(Map<String, String> f) {
        String id = BackendServer.arg(f, "discussionId");
        String text = f.containsKey("commentText") ? f.get("commentText") : "";
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        if (b.find("discussions", "discussion_id", id) == null) {
            o.addProperty("text", "Diskusi tidak ditemukan");
        } else if (b.find("customers", "customer_id", BackendServer.arg(f, "customerId")) == null) {
            o.addProperty("text", "Silahkan login terlebih dahulu");
        } else if (text.isEmpty()) {
            o.addProperty("text", "Komentar tidak boleh kosong");
        } else {
            JsonObject c = new JsonObject();
            c.addProperty("dc_id", b.nextId("comments", "dc_id"));
            c.addProperty("discussion_id", id);
            c.addProperty("customer_id", BackendServer.arg(f, "customerId"));
            c.addProperty("dc_text", text);
            c.addProperty("dc_status", "1");
            c.addProperty("dc_create_date", BackendServer.now());
            b.list("comments").add(c);
            o.addProperty("status", true);
            o.addProperty("text", "Komentar berhasil dikirim");
            o.add("comment_data", comment(c));
        }
        return o;
    }

    /** Outlets grouped by city, cities in the order they first appear. */
    private JsonElement outlets() {
        Map<String, JsonArray> byCity = new LinkedHashMap<>();
        for (JsonElement e : b.list("outlets")) {
            String city = BackendServer.str(e.getAsJsonObject(), "moutlet_city");
            if (!byCity.containsKey(city)) byCity.put(city, new JsonArray());
            byCity.get(city).add(e.deepCopy());
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> m : byCity.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("moutlet_city", m.getKey());
            o.add("moutlet_list", m.getValue());
            a.add(o);
        }
        return a;
    }
}
