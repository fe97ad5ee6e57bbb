/*
 * A small working replacement of the app's backend, written for this project: the acts of
 * APImerchant.php (categories, products, opening hours) and APIorder.php (vouchers, orders,
 * history, order detail, driver position), answered from BackendServer's state. Totals are
 * computed here: subtotal, restaurant tax (ppn %) on the items of merchants other than 1,
 * delivery cost and voucher discount.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi {
    private static final String[] STAGE_FIELDS = {"order_create_date", "order_process_date", "order_delivery_date",
            "order_finish_date", "order_cancel_date", "order_create_note", "order_process_note",
            "order_delivery_note", "order_finish_note", "order_cancel_note"};
    private final BackendServer b;

    OrderApi(BackendServer b) {
        this.b = b;
    }

    JsonElement act(String act, Map<String, String> f) {
        switch (act) {
            case "product_cat_list_new": return categories(f);
            case "product_list": return products(f);
            case "merchant_open_hour": return openHour();
            case "inquiryVoucher": return voucher(f);
            case "new_order": return newOrder(f);
            case "user_order_history_new": return history(f);
            case "user_detail_order": return detail(f);
            case "driver_location": return driver(f);
            default: return null;
        }
    }

    private JsonElement categories(Map<String, String> f) {
        String m = BackendServer.arg(f, "merchantId");
        JsonArray a = new JsonArray();
        for (JsonElement e : b.list("categories")) {
            if (BackendServer.str(e.getAsJsonObject(), "merchant_id").equals(m)) a.add(e.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", a.size() > 0);
        JsonObject merchant = b.find("merchants", "merchant_id", m);
        o.addProperty("text", a.size() > 0 ? "" : "Menu " + (merchant == null ? "merchant ini" : BackendServer.str(merchant, "merchant_name"))
                + " belum tersedia untuk delivery.");
        o.add("product_cat", a);
        return o;
    }

    private JsonElement products(Map<String, String> f) {
        JsonArray a = new JsonArray();
        for (JsonElement e : b.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (BackendServer.str(p, "merchant_id").equals(BackendServer.arg(f, "merchantId"))
                    && BackendServer.str(p, "mproduct_cat_id").equals(BackendServer.arg(f, "productCatId"))) {
                a.add(p.deepCopy());
            }
        }
        return a;
    }

    private int setting(String key) {
        return BackendServer.toInt(b.setting(key), 0);
    }

    private String hours() {
        return String.format("%02d:00 - %02d:00", setting("min_hour"), setting("max_hour"));
    }

    /** Open when the override says "open", or, without an override, from min_hour up to max_hour. */
    private JsonElement openHour() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String override = b.setting("open_hour_override");
        boolean open = override.equals("open")
                || (!override.equals("closed") && setting("min_hour") <= hour && hour < setting("max_hour"));
        JsonObject o = open ? UserApi.status("success", "Delivery buka pukul " + hours())
                : UserApi.status("failed", "Maaf, delivery sedang tutup. Delivery hanya dilayani pada jam " + hours() + ".");
        for (String k : new String[]{"delivery_cost", "ppn", "min_hour", "max_hour", "min_order"}) {
            o.addProperty(k, String.valueOf(setting(k)));
        }
        return o;
    }

    private JsonObject activeVoucher(String key, String value) {
        JsonObject v = value.isEmpty() ? null : b.find("vouchers", key, value);
        return v != null && BackendServer.str(v, "voucher_status").equals("active") ? v : null;
    }

    private JsonElement voucher(Map<String, String> f) {
        String code = BackendServer.arg(f, "voucherCode");
        JsonObject v = b.find("vouchers", "voucher_code", code);
        if (v == null) return UserApi.status("failed", "Kode voucher " + code + " tidak ditemukan");
        if (activeVoucher("voucher_code", code) == null) return UserApi.status("failed", "Voucher " + code + " sudah tidak berlaku");
        int diskon = BackendServer.toInt(BackendServer.str(v, "voucher_diskon"), 0);
        JsonObject o = UserApi.status("success", "Voucher " + BackendServer.str(v, "voucher_code").toUpperCase()
                + " memberi potongan " + BackendServer.money(diskon));
        o.addProperty("diskon", String.valueOf(diskon));
        o.addProperty("voucherId", BackendServer.str(v, "voucher_id"));
        return o;
    }

    /**
     * Fills an order's items (name, merchant, unit price) from the products and computes its
     * amounts; the unit price is the product's own. Returns an error text, or null.
     */
    private String compute(JsonObject o, int ppn, int deliveryCost, int discount) {
        long subtotal = 0, subtotalWs = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = b.find("products", "mproduct_id", BackendServer.str(it, "mproduct_id"));
            if (p == null) return "Produk " + BackendServer.str(it, "mproduct_id") + " tidak ditemukan";
            if (it.has("merchant_id") && !BackendServer.str(it, "merchant_id").equals(BackendServer.str(p, "merchant_id"))) {
                return "Produk " + BackendServer.str(p, "mproduct_name") + " tidak dijual oleh merchant ini";
            }
            int qty = it.get("qty").getAsInt();
            if (qty <= 0) return "Jumlah pesanan tidak valid";
            int price = BackendServer.toInt(BackendServer.str(p, "mproduct_price1"), 0);
            it.addProperty("name", BackendServer.str(p, "mproduct_name"));
            it.addProperty("merchant_id", BackendServer.str(p, "merchant_id"));
            it.addProperty("price", price);
            subtotal += (long) price * qty;
            if (BackendServer.str(p, "merchant_id").equals("1")) subtotalWs += (long) price * qty;
        }
        long tax = (subtotal - subtotalWs) * ppn / 100;
        o.addProperty("ppn", ppn);
        o.addProperty("price", subtotal);
        o.addProperty("tax", tax);
        o.addProperty("delivery_cost", deliveryCost);
        o.addProperty("discount", discount);
        o.addProperty("total", subtotal - discount + deliveryCost + tax);
        return null;
    }

    /** Called by BackendServer after loading the seed: the seed orders get their amounts. */
    void computeSeedOrders() {
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            String error = compute(o, setting("ppn"), setting("delivery_cost"), o.get("order_discount").getAsInt());
            if (error != null) throw new IllegalStateException("seed order " + BackendServer.str(o, "order_id") + ": " + error);
            o.addProperty("order_number", number(o));
        }
    }

    private static String number(JsonObject o) {
        String d = BackendServer.str(o, "order_create_date");
        return "WS" + d.substring(2, 4) + d.substring(5, 7) + d.substring(8, 10)
                + String.format("%04d", Integer.parseInt(BackendServer.str(o, "order_id")));
    }

    private static String[] split(String list) {
        String[] a = list.split(",", -1);
        for (int i = 0; i < a.length; i++) a[i] = a[i].trim();
        return a;
    }

    private JsonElement newOrder(Map<String, String> f) {
        JsonObject customer = b.find("customers", "customer_id", BackendServer.arg(f, "customerId"));
        if (customer == null) return UserApi.status("failed", "Silahkan login terlebih dahulu");
        if (BackendServer.arg(f, "orderAddress").isEmpty()) return UserApi.status("failed", "Alamat pengiriman belum diisi");
        String[] ids = split(BackendServer.arg(f, "dataId")), merchants = split(BackendServer.arg(f, "merchantId")),
                qtys = split(BackendServer.arg(f, "dataQty")), notes = split(f.containsKey("dataNote") ? f.get("dataNote") : "");
        if (ids[0].isEmpty()) return UserApi.status("failed", "Belum ada produk yang dipesan");
        if (merchants.length != ids.length || qtys.length != ids.length) return UserApi.status("failed", "Data pesanan tidak lengkap");
        String request = BackendServer.arg(f, "orderRequestDate");
        if (!request.isEmpty()) {
            int hour = request.length() >= 13 ? BackendServer.toInt(request.substring(11, 13), -1) : -1;
            if (hour < 0 || hour >= setting("max_hour") || hour < setting("min_hour")) {
                return UserApi.status("failed", "Delivery hanya dilayani pada jam " + hours());
            }
        }
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            JsonObject it = new JsonObject();
            it.addProperty("mproduct_id", ids[i]);
            it.addProperty("merchant_id", merchants[i]);
            it.addProperty("qty", BackendServer.toInt(qtys[i], 0));
            it.addProperty("note", notes.length == ids.length ? notes[i] : "");
            items.add(it);
        }
        o.add("items", items);
        JsonObject v = activeVoucher("voucher_id", BackendServer.arg(f, "voucherId"));
        int discount = v == null ? 0 : Math.max(0, Math.min(BackendServer.toInt(BackendServer.arg(f, "orderDiscount"), 0),
                BackendServer.toInt(BackendServer.str(v, "voucher_diskon"), 0)));
        String error = compute(o, setting("ppn"), setting("delivery_cost"), discount);
        if (error != null) return UserApi.status("failed", error);
        if (o.get("price").getAsLong() < setting("min_order")) {
            return UserApi.status("failed", "Pemesanan minimal " + BackendServer.money(setting("min_order")));
        }
        String id = b.nextId("orders", "order_id");
        o.addProperty("order_id", id);
        o.addProperty("customer_id", BackendServer.str(customer, "customer_id"));
        o.addProperty("driver_id", "");
        o.addProperty("customer_location", BackendServer.arg(f, "customerLocation"));
        o.addProperty("order_desc", BackendServer.arg(f, "orderDesc"));
        o.addProperty("order_address", BackendServer.arg(f, "orderAddress"));
        o.addProperty("order_request_date", request);
        o.addProperty("order_status", "new");
        o.addProperty("voucher_id", v == null ? "" : BackendServer.str(v, "voucher_id"));
        o.addProperty("order_chanel", "android");
        o.addProperty("order_create_date", BackendServer.now());
        o.addProperty("order_create_note", "Pesanan diterima, menunggu konfirmasi outlet.");
        o.addProperty("order_number", number(o));
        b.list("orders").add(o);
        JsonObject r = UserApi.status("success", "Terima kasih, pesanan anda dengan nomor " + BackendServer.str(o, "order_number")
                + " sedang kami proses.");
        r.addProperty("order_id", id);
        return r;
    }

    /** An order as the app's Order model reads it, money as "Rp 12.500". */
    private JsonObject orderJson(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("order_id", BackendServer.str(o, "order_id"));
        r.addProperty("section_Id", "40");
        r.addProperty("driver_id", BackendServer.str(o, "driver_id"));
        r.addProperty("customer_id", BackendServer.str(o, "customer_id"));
        r.addProperty("customer_location", BackendServer.str(o, "customer_location"));
        r.addProperty("order_number", BackendServer.str(o, "order_number"));
        r.addProperty("order_desc", BackendServer.str(o, "order_desc"));
        r.addProperty("order_finish_estimation", b.setting("estimation"));
        r.addProperty("order_price", BackendServer.money(o.get("price").getAsLong()));
        r.addProperty("order_discount", BackendServer.money(o.get("discount").getAsLong()));
        r.addProperty("order_tax", BackendServer.money(o.get("tax").getAsLong()));
        r.addProperty("order_delivery_cost", BackendServer.money(o.get("delivery_cost").getAsLong()));
        r.addProperty("order_total", BackendServer.money(o.get("total").getAsLong()));
        r.addProperty("TOTAL", BackendServer.money(o.get("total").getAsLong()));
        r.addProperty("order_address", BackendServer.str(o, "order_address"));
        r.addProperty("order_status", BackendServer.str(o, "order_status"));
        r.addProperty("order_chanel", BackendServer.str(o, "order_chanel"));
        // "as soon as possible" is told by a request date of the form "when-...-estimate" (the
        // detail screen shows parts 0 and 2 when it is longer than 21 characters)
        String request = BackendServer.str(o, "order_request_date");
        r.addProperty("order_request_date", request.isEmpty() ? "Sekarang-Estimasi-" + b.setting("estimation") : request);
        for (String k : STAGE_FIELDS) r.addProperty(k, BackendServer.str(o, k));
        JsonObject c = b.find("customers", "customer_id", BackendServer.str(o, "customer_id"));
        r.addProperty("customer_name", c == null ? "" : BackendServer.str(c, "customer_name"));
        r.addProperty("customer_msisdn", c == null ? "" : BackendServer.str(c, "customer_msisdn"));
        JsonObject d = b.find("drivers", "driver_id", BackendServer.str(o, "driver_id"));
        r.addProperty("driver_name", d == null ? "" : BackendServer.str(d, "driver_name"));
        Map<String, JsonObject> byMerchant = new LinkedHashMap<>();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            String m = BackendServer.str(it, "merchant_id");
            if (!byMerchant.containsKey(m)) {
                JsonObject om = new JsonObject();
                JsonObject merchant = b.find("merchants", "merchant_id", m);
                om.addProperty("merchant_id", m);
                om.addProperty("merchant_name", merchant == null ? "" : BackendServer.str(merchant, "merchant_name"));
                om.addProperty("sum", 0L);
                om.add("menu", new JsonArray());
                byMerchant.put(m, om);
            }
            JsonObject om = byMerchant.get(m);
            long line = it.get("price").getAsLong() * it.get("qty").getAsInt();
            JsonObject menu = new JsonObject();
            menu.addProperty("product", BackendServer.str(it, "name"));
            menu.addProperty("quantity", BackendServer.str(it, "qty"));
            menu.addProperty("price", BackendServer.money(it.get("price").getAsLong()));
            menu.addProperty("total", BackendServer.money(line));
            om.getAsJsonArray("menu").add(menu);
            om.addProperty("sum", om.get("sum").getAsLong() + line);
        }
        JsonArray merchants = new JsonArray();
        for (JsonObject om : byMerchant.values()) {
            om.addProperty("merchant_total", BackendServer.money(om.remove("sum").getAsLong()));
            merchants.add(om);
        }
        r.add("order_merchant", merchants);
        return r;
    }

    private JsonElement history(Map<String, String> f) {
        String customerId = BackendServer.arg(f, "customerId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : b.list("orders")) {
            if (BackendServer.str(e.getAsJsonObject(), "customer_id").equals(customerId)) mine.add(e.getAsJsonObject());
        }
        Collections.sort(mine, new Comparator<JsonObject>() {      // newest first
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Integer.parseInt(BackendServer.str(y, "order_id")) - Integer.parseInt(BackendServer.str(x, "order_id"));
            }
        });
        int n = BackendServer.page(f), size = b.pageSize();
        JsonArray orders = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(mine.size(), n * size); i++) orders.add(orderJson(mine.get(i)));
        if (orders.size() == 0) {
            return UserApi.status("failed", n == 1 ? "Anda belum memiliki riwayat transaksi." : "Tidak ada transaksi lagi.");
        }
        JsonObject r = UserApi.status("success", "");
        r.add("orders", orders);
        return r;
    }

    private JsonElement detail(Map<String, String> f) {
        JsonObject o = b.find("orders", "order_id", BackendServer.arg(f, "orderId"));
        return o == null ? new JsonObject() : orderJson(o);
    }

    /** The driver's position; each call moves the driver one step along the seed's path. */
    private JsonElement driver(Map<String, String> f) {
        JsonObject d = b.find("drivers", "driver_id", BackendServer.arg(f, "driverId"));
        JsonObject r = new JsonObject();
        if (d == null) {
            r.addProperty("driver_name", "");
            r.addProperty("driver_location", "");
            return r;
        }
        JsonArray path = d.getAsJsonArray("driver_path");
        int step = d.has("step") ? d.get("step").getAsInt() : 0;
        d.addProperty("step", Math.min(step + 1, path.size() - 1));
        r.addProperty("driver_name", BackendServer.str(d, "driver_name"));
        r.addProperty("driver_location", path.get(step).getAsString());
        return r;
    }
}
