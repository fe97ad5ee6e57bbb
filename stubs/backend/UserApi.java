/*
 * A small working replacement of the app's backend, written for this project: the acts of
 * APIuser.php (account, profile, addresses) and the text pages (act "syarat" of
 * APIwaroengsteak.php), answered from BackendServer's state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

class UserApi {
    private static final String[] ADDRESS_FIELDS = {"caAddress", "ca_address", "caCity", "ca_city",
            "caProvince", "ca_province", "caZipcode", "ca_zipcode", "caLocation", "ca_location",
            "caPhone", "ca_phone", "caLabel", "ca_label"};
    private final BackendServer b;

    UserApi(BackendServer b) {
        this.b = b;
    }

    JsonElement act(String act, Map<String, String> f) {
        switch (act) {
            case "login": return login(f);
            case "register_new": return register(f);
            case "profile": return profile(f);
            case "change_pin": return changePin(f);
            case "customer_address_new": return addresses(f);
            case "add_address": return saveAddress(f, null);
            case "update_address": return saveAddress(f, BackendServer.arg(f, "caId"));
            case "delete_address": return deleteAddress(f);
            case "update_profile": return updateProfile(f);
            case "forget_pin_before_login": return forgetPin(f);
            default: return null;
        }
    }

    /** A text page (Content) named by the act, e.g. "syarat", or null when there is none. */
    JsonElement page(String act) {
        JsonElement p = b.state.getAsJsonObject("pages").get(act);
        return p == null ? null : p.deepCopy();
    }

    static JsonObject status(String status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("text", text);
        return o;
    }

    /** The User reply: status, text and the customer's account fields. */
    private static JsonObject user(String status, String text, JsonObject c) {
        JsonObject o = status(status, text);
        for (String k : new String[]{"customer_id", "customer_name", "customer_email", "customer_password", "customer_image"}) {
            o.addProperty(k, BackendServer.str(c, k));
        }
        return o;
    }

    private JsonObject customerById(Map<String, String> f) {
        return b.find("customers", "customer_id", BackendServer.arg(f, "customerId"));
    }

    private JsonElement login(Map<String, String> f) {
        if ("true".equals(b.setting("maintenance"))) return status("maintenance", b.setting("maintenance_text"));
        if ("true".equals(b.setting("update_app"))) return status("update_app", b.setting("update_text"));
        JsonObject c = b.find("customers", "customer_email", BackendServer.arg(f, "email"));
        if (c == null || !BackendServer.str(c, "customer_password").equals(f.get("pass"))) {
            return status("failed", "Email atau password salah");
        }
        String st = BackendServer.str(c, "customer_status");
        switch (st) {
            case "maintenance": return status(st, b.setting("maintenance_text"));
            case "update_app": return status(st, b.setting("update_text"));
            case "block": return user(st, "Akun anda sedang diblokir, hubungi customer service kami.", c);
            default:
                if (!BackendServer.arg(f, "regId").isEmpty()) c.addProperty("customer_reg_id", BackendServer.arg(f, "regId"));
                return user(st, "Selamat datang, " + BackendServer.str(c, "customer_name"), c);
        }
    }

    private JsonElement register(Map<String, String> f) {
        String email = BackendServer.arg(f, "email");
        for (String k : new String[]{"name", "email", "pass", "gender", "birth", "msisdn", "province"}) {
            if (BackendServer.arg(f, k).isEmpty()) return status("false", "Semua data harus di isi.");
        }
        if (b.find("customers", "customer_email", email) != null) {
            return status("false", "Email " + email + " sudah terdaftar, silahkan login.");
        }
        JsonObject c = new JsonObject();
        c.addProperty("customer_id", b.nextId("customers", "customer_id"));
        c.addProperty("customer_reg_id", BackendServer.arg(f, "regId"));
        c.addProperty("customer_min", BackendServer.arg(f, "min"));
        c.addProperty("customer_mdn", "");
        c.addProperty("customer_msisdn", BackendServer.arg(f, "msisdn"));
        c.addProperty("customer_handset", BackendServer.arg(f, "handset"));
        c.addProperty("customer_provider", "");
        c.addProperty("customer_name", BackendServer.arg(f, "name"));
        c.addProperty("customer_email", email);
        c.addProperty("customer_password", BackendServer.arg(f, "pass"));
        c.addProperty("customer_image", "/img/avatar.png");
        c.addProperty("customer_cover", "");
        c.addProperty("customer_birth_place", "");
        c.addProperty("customer_birth_date", BackendServer.arg(f, "birth"));
        c.addProperty("customer_gender", BackendServer.arg(f, "gender"));
        c.addProperty("customer_address", "");
        c.addProperty("customer_city", "");
        c.addProperty("customer_province", BackendServer.arg(f, "province"));
        c.addProperty("customer_postcode", "");
        c.addProperty("customer_status", "active");
        c.addProperty("customer_create_date", BackendServer.now());
        b.list("customers").add(c);
        return user("true", "Pendaftaran berhasil, selamat datang " + BackendServer.arg(f, "name") + ".", c);
    }

    private JsonElement profile(Map<String, String> f) {
        JsonObject c = b.find("customers", "customer_email", BackendServer.arg(f, "email"));
        return c == null ? new JsonObject() : c.deepCopy();
    }

    private JsonElement changePin(Map<String, String> f) {
        JsonObject c = customerById(f);
        String pin = BackendServer.arg(f, "pin");
        if (c == null) return status("failed", "Akun tidak ditemukan");
        if (pin.length() < 6) return status("failed", "Password minimal 6 karakter");
        c.addProperty("customer_password", pin);
        return user("success", "Password berhasil diubah", c);
    }

    private JsonElement addresses(Map<String, String> f) {
        String id = BackendServer.arg(f, "customerId");
        JsonArray list = new JsonArray();
        for (int primary = 1; primary >= 0; primary--) {     // the primary address first
            for (JsonElement e : b.list("addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (BackendServer.str(a, "customer_id").equals(id)
                        && BackendServer.str(a, "ca_primary").equals("1") == (primary == 1)) {
                    list.add(a.deepCopy());
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", list.size() > 0);
        if (list.size() == 0) {
            o.addProperty("text", "Anda belum memiliki alamat, silahkan tambahkan alamat.");
        } else {
            o.add("customer_address", list);
        }
        return o;
    }

    /** add_address (caId null) or update_address. */
    private JsonElement saveAddress(Map<String, String> f, String caId) {
        String customerId = BackendServer.arg(f, "customerId");
        if (customerById(f) == null) return status("failed", "Akun tidak ditemukan");
        JsonObject a;
        if (caId == null) {
            a = new JsonObject();
            a.addProperty("ca_id", b.nextId("addresses", "ca_id"));
            a.addProperty("customer_id", customerId);
        } else {
            a = b.find("addresses", "ca_id", caId);
            if (a == null || !BackendServer.str(a, "customer_id").equals(customerId)) return status("failed", "Alamat tidak ditemukan");
        }
        for (int i = 0; i < ADDRESS_FIELDS.length; i += 2) {
            String v = BackendServer.arg(f, ADDRESS_FIELDS[i]);
            if (v.isEmpty() && !ADDRESS_FIELDS[i].equals("caLocation")) return status("failed", "Data alamat belum lengkap");
        }
        for (int i = 0; i < ADDRESS_FIELDS.length; i += 2) {
            a.addProperty(ADDRESS_FIELDS[i + 1], BackendServer.arg(f, ADDRESS_FIELDS[i]));
        }
        String primary = "1".equals(BackendServer.arg(f, "caPrimary")) ? "1" : "0";
        if (primary.equals("1")) {
            for (JsonElement e : b.list("addresses")) {
                JsonObject o = e.getAsJsonObject();
                if (BackendServer.str(o, "customer_id").equals(customerId)) o.addProperty("ca_primary", "0");
            }
        }
        a.addProperty("ca_primary", primary);
        if (caId == null) {
            b.list("addresses").add(a);
            return status("success", "Alamat berhasil ditambahkan");
        }
        return status("success", "Alamat berhasil diubah");
    }

    private JsonElement deleteAddress(Map<String, String> f) {
        String caId = BackendServer.arg(f, "caId");
        for (Iterator<JsonElement> it = b.list("addresses").iterator(); it.hasNext(); ) {
            if (BackendServer.str(it.next().getAsJsonObject(), "ca_id").equals(caId)) {
                it.remove();
                return status("success", "Alamat berhasil dihapus");
            }
        }
        return status("failed", "Alamat tidak ditemukan");
    }

    private JsonElement updateProfile(Map<String, String> f) {
        JsonObject c = customerById(f);
        if (c == null) return status("failed", "Akun tidak ditemukan");
        String birth = BackendServer.arg(f, "birth").isEmpty() ? BackendServer.arg(f, "birthdate") : BackendServer.arg(f, "birth");
        if (BackendServer.arg(f, "name").isEmpty() || BackendServer.arg(f, "phone").isEmpty() || birth.isEmpty()
                || BackendServer.arg(f, "gender").isEmpty() || BackendServer.arg(f, "province").isEmpty()) {
            return status("failed", "Semua Data Harus Diisi");
        }
        c.addProperty("customer_name", BackendServer.arg(f, "name"));
        c.addProperty("customer_msisdn", BackendServer.arg(f, "phone"));
        c.addProperty("customer_gender", BackendServer.arg(f, "gender"));
        c.addProperty("customer_province", BackendServer.arg(f, "province"));
        c.addProperty("customer_birth_date", birth);
        String[][] optional = {{"birthplace", "customer_birth_place"}, {"regId", "customer_reg_id"},
                {"handset", "customer_handset"}, {"address", "customer_address"}, {"city", "customer_city"},
                {"postcode", "customer_postcode"}};
        for (String[] o : optional) {
            if (!BackendServer.arg(f, o[0]).isEmpty()) c.addProperty(o[1], BackendServer.arg(f, o[0]));
        }
        return user("success", "Profil berhasil diubah", c);
    }

    private JsonElement forgetPin(Map<String, String> f) {
        String email = BackendServer.arg(f, "email");
        JsonObject c = b.find("customers", "customer_email", email);
        if (c == null) return status("failed", "Email " + email + " tidak terdaftar");
        return status("success", "Password anda telah dikirim ke email " + BackendServer.str(c, "customer_email"));
    }
}
