package shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's HTTPS API, which cannot be had: a small working server that answers
 * every endpoint the app calls from state it keeps in memory (users, OTPs, addresses, carts,
 * orders, reviews, wishlists, inquiries and requests), seeded from stubs/seed.json. Every reply
 * is computed from the request and that state, in the shape the app's parsing code reads. The
 * OTPs it sends go, as an SMS would, to sms.log beside the keystore ("mobile otp" a line).
 *
 * Run: java -cp CLASSPATH shopapi.ShopServer [port] [keystore.p12] [seed.json]
 * (defaults 443, target/stub/keystore.p12, stubs/seed.json). The app's host names reach it
 * through a hosts file that maps them to 127.0.0.1 (stubs/hosts).
 */
public class ShopServer {
    private static final String[] STATUS = {"", "Pending", "Delivered", "Processing", "Cancelled"};
    private final SecureRandom random = new SecureRandom();
    private final JSONObject settings;
    private final JSONArray categories;
    private final List<JSONObject> products, pincodes, coupons, filters, users, addresses, orders, reviews;
    private final List<JSONObject> cart = new ArrayList<>(), wishlist = new ArrayList<>(), inquiries = new ArrayList<>(),
            requests = new ArrayList<>();
    private int nextId = 1000;
    private byte[] placeholder;
    private java.nio.file.Path smsLog;

    ShopServer(JSONObject seed) throws JSONException {
        settings = seed.getJSONObject("settings");
        categories = seed.getJSONArray("categories");
        products = list(seed.getJSONArray("products"));
        pincodes = list(seed.getJSONArray("pincodes"));
        coupons = list(seed.getJSONArray("coupons"));
        filters = list(seed.getJSONArray("filters"));
        users = list(seed.getJSONArray("users"));
        addresses = list(seed.getJSONArray("addresses"));
        orders = list(seed.getJSONArray("orders"));
        reviews = list(seed.getJSONArray("reviews"));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        String keystore = args.length > 1 ? args[1] : "target/stub/keystore.p12";
        String seedFile = args.length > 2 ? args[2] : "stubs/seed.json";
        ShopServer shop = new ShopServer(new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)));
        shop.smsLog = Paths.get(keystore).resolveSibling("sms.log");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", shop::handle);
        server.start();
        System.out.println("shop API stand-in listening on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        byte[] body;
        String type = "application/json";
        int code = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                body = placeholder();
                type = "image/png";
            } else {
                Map<String, String> p = form(exchange);
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                JSONObject reply = answer(name, p);
                if (reply == null) {
                    code = 404;
                    reply = new JSONObject().put("success", 0);
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = ("{\"success\":0,\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String all = bytes.toString("UTF-8") + (query == null ? "" : "&" + query);
        for (String pair : all.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private JSONObject answer(String name, Map<String, String> p) throws Exception {
        switch (name) {
            case "app_check": return appCheck(p.get("mobile"));
            case "app_send_otp": return sendOtp(p.get("mobile"));
            case "app_register": return register(p, "1");
            case "app_vendor_register": return register(p, "2");
            case "app_check_store_url": return storeUrlFree(p.get("store_url"))
                    ? reply(1, "Store url is available") : reply(0, "Store url is taken");
            case "app_login": return login(p);
            case "app_mobile_data": return mobileData(p.get("mobile"));
            case "app_myacc": return myAccount(p.get("user_id"));
            case "app_add_address": return addAddress(p);
            case "app_update_address": return updateAddress(p);
            case "app_my_address": return myAddresses(p.get("user_id"));
            case "app_delete_address": return addresses.remove(find(addresses, "id", p.get("id")))
                    ? reply(1, "Address deleted successfully!") : reply(0, "No such address!");
            case "app_pincode": return pincode(p.get("pin_code"));
            case "app_setting": return new JSONObject().put("success", 1).put("data", new JSONObject(settings, new String[]{"cod_charge",
                    "cod_limit", "payment_method", "coupon", "payonline_by", "payonline_amt", "cancel_order"}));
            case "app_categories": return new JSONObject().put("success", 1).put("data", categories);
            case "app_home_product": return homeProducts();
            case "app_products_list": return productList(p);
            case "app_prod_filters": return productFilters(p.get("cat_id"));
            case "app_products_detail": return productDetail(p.get("prod_id"), p.get("user_id"));
            case "app_get_products_image": return productImages(p.get("prod_id"), p.get("filter_id"));
            case "app_wishlist": return wishlist(p);
            case "app_product_inq": return store(inquiries, p, product(p.get("pid")) != null, "Inquiry sent successfully!");
            case "app_add_whole_sale": return store(requests, with(p, "kind", "whole_sale"), true, "Request submitted!");
            case "app_add_unemployed_job": return store(requests, with(p, "kind", "unemployed_job"), true, "Request submitted!");
            case "app_cart_check": return cartCheck(p);
            case "app_add_cart": return addCart(p);
            case "app_my_cart": return myCart(p);
            case "app_update_cart": return updateCart(p);
            case "app_delete_cart": return deleteCart(p);
            case "app_shipping_checkout": return shippingCheckout(p);
            case "app_stock_check": return stockCheck(p);
            case "app_coupons": return coupon(p.get("user_id"), p.get("code"));
            case "app_order": return placeOrder(p);
            case "app_my_orders": return myOrders(p.get("user_id"));
            case "app_order_detail": return orderDetail(p.get("user_id"), p.get("order_id"));
            case "app_order_cancel": return cancelOrder(p.get("user_id"), p.get("order_id"));
            case "app_add_review": return addReview(p);
            case "app_paytm_settings": return new JSONObject().put("success", 1).put("mid", settings.getString("paytm_mid"))
                    .put("website", settings.getString("paytm_website")).put("type", settings.getString("paytm_type"))
                    .put("mod", settings.getString("paytm_mod"));
            case "generateChecksum": return new JSONObject().put("CHECKSUMHASH", checksum(p)).put("ORDER_ID", p.get("ORDER_ID"))
                    .put("payt_STATUS", "1");
            case "app_paytm_update": return payment(find(orders, "id", p.get("ORDERID")), p.get("TXNID"), p.get("STATUS"), "paytm");
            case "app_order_update": return payment(find(orders, "id", p.get("orderid")), p.get("pay_txid"), p.get("pay_status"), p.get("pay_method"));
            case "app_razorpay_settings": return new JSONObject().put("success", 1).put("mid", settings.getString("razor_key"));
            case "app_razor_pay": return payment(find(orders, "razor_order_id", p.get("razorpay_order_id")),
                    p.get("razorpay_payment_id"), "TXN_SUCCESS", "razor");
            default: return null;
        }
    }

    // ---- replies and lookups

    private static JSONObject reply(int success, String msg) throws JSONException {
        return new JSONObject().put("success", success).put("data", new JSONObject().put("msg", msg));
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value != null && value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> all(List<JSONObject> list, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : list) {
            if (value != null && value.equals(o.optString(key))) {
                found.add(o);
            }
        }
        return found;
    }

    private static Map<String, String> with(Map<String, String> p, String key, String value) {
        p.put(key, value);
        return p;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static int money(String value) {
        return value == null || value.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(value));
    }

    private JSONObject product(String id) throws JSONException {
        return find(products, "id", id);
    }

    private JSONObject store(List<JSONObject> into, Map<String, String> p, boolean valid, String msg) throws JSONException {
        if (!valid) {
            return reply(0, "Not found!");
        }
        JSONObject record = new JSONObject(p).put("id", newId());
        into.add(record);
        JSONObject reply = reply(1, msg);
        reply.getJSONObject("data").put("id", record.getString("id"));
        return reply;
    }

    // ---- users

    private JSONObject appCheck(String mobile) throws JSONException {
        return find(users, "mobile", mobile) != null ? reply(0, "Mobile number already registered!") : reply(1, "Mobile number available");
    }

    private JSONObject sendOtp(String mobile) throws Exception {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        Files.write(smsLog, (mobile + " " + otp + "\n").getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        return new JSONObject().put("success", 1).put("data", new JSONObject().put("otp", otp).put("sender", settings.getString("sms_sender")));
    }

    private boolean storeUrlFree(String storeUrl) {
        return find(users, "store_url", storeUrl) == null;
    }

    private JSONObject register(Map<String, String> p, String role) throws JSONException {
        String mobile = p.getOrDefault("mobile", "");
        if (mobile.length() < 10 || find(users, "mobile", mobile) != null) {
            return reply(0, "Mobile number already registered!");
        }
        JSONObject user = new JSONObject().put("id", newId()).put("role", role).put("mobile", mobile)
                .put("email", p.getOrDefault("email", "")).put("password", p.getOrDefault("password", ""))
                .put("user_name", mobile).put("fname", p.getOrDefault("fname", "")).put("lname", "");
        if (role.equals("2")) {
            String storeUrl = "https://shop.example/store/" + p.getOrDefault("store_url", "").trim().replaceAll(" +", "-");
            if (!storeUrlFree(storeUrl)) {
                return reply(0, "Store url is taken");
            }
            for (String key : new String[]{"store_name", "address", "pin_code", "city", "state", "gst_no"}) {
                user.put(key, p.getOrDefault(key, ""));
            }
            user.put("store_url", storeUrl);
        }
        users.add(user);
        JSONObject reply = reply(1, "Registration Successfully");
        reply.getJSONObject("data").put("id", user.getString("id"));
        return reply;
    }

    private JSONObject userData(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "role", "fname", "lname", "mobile", "email", "user_name"}) {
            data.put(key, user.getString(key));
        }
        return data.put("cart", !all(cart, "user_id", user.getString("id")).isEmpty());
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        String name = p.getOrDefault("username", "");
        for (JSONObject user : users) {
            boolean named = name.equals(user.getString("mobile")) || name.equals(user.getString("user_name"))
                    || (!name.isEmpty() && name.equalsIgnoreCase(user.getString("email")));
            if (named && user.getString("password").equals(p.get("password"))) {
                // The guest cart of this device becomes the user's.
                for (JSONObject line : owned(p.get("token"), "0")) {
                    line.put("user_id", user.getString("id"));
                }
                return new JSONObject().put("success", 1).put("count", String.valueOf(all(cart, "user_id", user.getString("id")).size()))
                        .put("data", userData(user));
            }
        }
        return reply(0, "Invalid mobile or password!").put("count", "0");
    }

    private JSONObject mobileData(String mobile) throws JSONException {
        JSONObject user = find(users, "mobile", mobile);
        if (user == null) {
            return reply(0, "No user with this mobile").put("count", "0");
        }
        return new JSONObject().put("success", 1).put("count", String.valueOf(all(cart, "user_id", user.getString("id")).size()))
                .put("data", userData(user).put("password", user.getString("password")));
    }

    // ---- addresses

    private JSONArray addressList(String userId) {
        return new JSONArray(all(addresses, "user_id", userId));
    }

    private JSONObject myAccount(String userId) throws JSONException {
        JSONObject user = find(users, "id", userId);
        if (user == null || addressList(userId).length() == 0) {
            return reply(0, "No address found!");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "fname", "lname", "mobile", "email"}) {
            data.put(key, user.getString(key));
        }
        return new JSONObject().put("success", 1).put("data", data.put("address", addressList(userId)));
    }

    private JSONObject fillAddress(JSONObject address, Map<String, String> p) throws JSONException {
        return address.put("first_name", p.get("fname")).put("last_name", p.get("lname")).put("address", p.get("address"))
                .put("city", p.get("city")).put("state", p.get("state")).put("pin_code", p.get("pin_code"))
                .put("mobile", p.get("mobile")).put("email", p.get("email"));
    }

    private JSONObject addAddress(Map<String, String> p) throws JSONException {
        if (find(users, "id", p.get("user_id")) == null) {
            return reply(0, "Please login!");
        }
        JSONObject address = fillAddress(new JSONObject().put("id", newId()).put("user_id", p.get("user_id")), p);
        addresses.add(address);
        JSONObject reply = reply(1, "Address added successfully!");
        reply.getJSONObject("data").put("id", address.getString("id"));
        return reply;
    }

    private JSONObject updateAddress(Map<String, String> p) throws JSONException {
        JSONObject address = find(addresses, "id", p.get("id"));
        if (address == null) {
            return reply(0, "No such address!");
        }
        fillAddress(address, p);
        return reply(1, "Address updated successfully!");
    }

    private JSONObject myAddresses(String userId) throws JSONException {
        JSONArray list = addressList(userId);
        return new JSONObject().put("success", list.length() > 0 ? 1 : 0).put("data", list);
    }

    private JSONObject pincode(String pin) throws JSONException {
        JSONObject found = find(pincodes, "pincode", pin);
        return new JSONObject().put("success", found == null ? 0 : 1).put("data", found == null ? new JSONArray() : new JSONArray().put(found));
    }

    // ---- catalogue

    private JSONObject category(JSONArray in, String id) throws JSONException {
        for (int i = 0; i < in.length(); i++) {
            JSONObject c = in.getJSONObject(i);
            JSONObject found = c.getString("id").equals(id) ? c : category(c.getJSONArray("sub"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void categoryIds(JSONObject category, List<String> ids) throws JSONException {
        ids.add(category.getString("id"));
        for (int i = 0; i < category.getJSONArray("sub").length(); i++) {
            categoryIds(category.getJSONArray("sub").getJSONObject(i), ids);
        }
    }

    private List<JSONObject> productsIn(JSONObject category) throws JSONException {
        List<String> ids = new ArrayList<>();
        categoryIds(category, ids);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : products) {
            if (ids.contains(product.getString("cat_id"))) {
                found.add(product);
            }
        }
        return found;
    }

    /** The product as lists show it. */
    private JSONObject listItem(JSONObject product) throws JSONException {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "cat_id", "name", "price", "sprice", "start_date", "end_date"}) {
            item.put(key, product.optString(key));
        }
        JSONObject category = category(categories, product.getString("cat_id"));
        return item.put("image", product.getJSONArray("images").getString(0)).put("inquiry_button", category.getString("inquiry_button"));
    }

    private JSONArray listItems(List<JSONObject> products) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject product : products) {
            items.put(listItem(product));
        }
        return items;
    }

    private JSONObject homeProducts() throws JSONException {
        JSONArray sections = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            List<JSONObject> in = productsIn(category);
            if (!in.isEmpty()) {
                sections.put(new JSONObject().put("id", category.getString("id")).put("name", category.getString("name"))
                        .put("products", listItems(in.subList(0, Math.min(4, in.size())))));
            }
        }
        return new JSONObject().put("success", 1).put("data", sections);
    }

    /** The attribute value ids of a product, by filter id. */
    private static Map<String, List<String>> valueIds(JSONObject product) throws JSONException {
        Map<String, List<String>> values = new TreeMap<>();
        JSONArray attributes = product.optJSONArray("attributes");
        for (int i = 0; attributes != null && i < attributes.length(); i++) {
            JSONArray ids = attributes.getJSONObject(i).getJSONArray("values");
            List<String> list = new ArrayList<>();
            for (int j = 0; j < ids.length(); j++) {
                list.add(ids.getString(j));
            }
            values.put(attributes.getJSONObject(i).getString("filter_id"), list);
        }
        return values;
    }

    private JSONObject productList(Map<String, String> p) throws JSONException {
        String srch = p.getOrDefault("srch", "").trim().toLowerCase();
        List<JSONObject> found;
        String title;
        if (!srch.isEmpty()) {
            found = new ArrayList<>();
            for (JSONObject product : products) {
                if (product.getString("name").toLowerCase().contains(srch)) {
                    found.add(product);
                }
            }
            title = "Search";
        } else {
            JSONObject category = category(categories, p.get("cat_id"));
            if (category == null) {
                return new JSONObject().put("success", 0).put("data", new JSONArray());
            }
            found = productsIn(category);
            title = category.getString("name");
        }
        // Filters: a product passes when, for every filter named, it has one of the values chosen.
        Map<String, List<String>> chosen = new HashMap<>();
        String filterText = p.getOrDefault("filters", "");
        JSONArray filterArray = new JSONArray(filterText.isEmpty() ? "[]" : filterText);
        for (int i = 0; i < filterArray.length(); i++) {
            JSONObject f = filterArray.getJSONObject(i);
            chosen.computeIfAbsent(f.getString("main_id"), k -> new ArrayList<>()).add(f.getString("filter_id"));
        }
        for (Iterator<JSONObject> it = found.iterator(); it.hasNext(); ) {
            Map<String, List<String>> has = valueIds(it.next());
            for (Map.Entry<String, List<String>> want : chosen.entrySet()) {
                List<String> values = has.getOrDefault(want.getKey(), new ArrayList<>());
                values.retainAll(want.getValue());
                if (values.isEmpty()) {
                    it.remove();
                    break;
                }
            }
        }
        String order = p.getOrDefault("ord_name", "");
        if (order.equals("price") || order.equals("name")) {
            Comparator<JSONObject> by = order.equals("price")
                    ? Comparator.comparingInt(o -> money(o.optString("sprice").isEmpty() ? o.optString("price") : o.optString("sprice")))
                    : Comparator.comparing(o -> o.optString("name"));
            found.sort("desc".equalsIgnoreCase(p.get("ord_by")) ? by.reversed() : by);
        }
        int from = Math.min(found.size(), money(p.get("ofstr")));
        int count = p.containsKey("ofend") ? money(p.get("ofend")) : found.size();
        JSONArray page = listItems(found.subList(from, Math.min(found.size(), from + count)));
        JSONObject productsReply = new JSONObject().put("success", page.length() > 0 ? 1 : 0).put("data", page);
        return new JSONObject().put("success", 1).put("data", new JSONArray().put(new JSONObject().put("name", title).put("products", productsReply)));
    }

    private JSONObject filterById(String id) throws JSONException {
        return find(filters, "id", id);
    }

    private JSONObject productFilters(String catId) throws JSONException {
        JSONObject category = category(categories, catId);
        Map<String, List<String>> present = new TreeMap<>();
        for (JSONObject product : category == null ? new ArrayList<JSONObject>() : productsIn(category)) {
            for (Map.Entry<String, List<String>> e : valueIds(product).entrySet()) {
                List<String> values = present.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                for (String v : e.getValue()) {
                    if (!values.contains(v)) {
                        values.add(v);
                    }
                }
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, List<String>> e : present.entrySet()) {
            JSONObject filter = filterById(e.getKey());
            JSONArray values = new JSONArray();
            for (JSONObject value : list(filter.getJSONArray("values"))) {
                if (e.getValue().contains(value.getString("id"))) {
                    values.put(value);
                }
            }
            data.put(new JSONObject().put("id", filter.getString("id")).put("name", filter.getString("name")).put("values", values));
        }
        return new JSONObject().put("success", data.length() > 0 ? 1 : 0).put("data", data);
    }

    private static JSONArray imageList(JSONArray urls) throws JSONException {
        JSONArray images = new JSONArray();
        for (int i = 0; i < urls.length(); i++) {
            images.put(new JSONObject().put("image", urls.getString(i)));
        }
        return images;
    }

    private JSONObject productDetail(String prodId, String userId) throws JSONException {
        JSONObject product = product(prodId);
        if (product == null) {
            return reply(0, "No such product!");
        }
        JSONObject d = new JSONObject();
        for (String key : new String[]{"id", "name", "prod_type", "price", "sprice", "desc", "sdesc", "qty", "prod_inquiry",
                "catalog_image", "catalog_pdf", "youtube_link"}) {
            d.put(key, product.optString(key));
        }
        JSONArray urls = product.getJSONArray("images");
        d.put("featured_image", urls.getString(0));
        JSONArray rest = new JSONArray();
        for (int i = 1; i < urls.length(); i++) {
            rest.put(urls.getString(i));
        }
        d.put("images", new JSONObject().put("success", rest.length() > 0 ? 1 : 0).put("data", imageList(rest)));
        d.put("cat_inquiry", Integer.parseInt(category(categories, product.getString("cat_id")).getString("inquiry_button")));
        boolean inWishlist = false;
        for (JSONObject w : all(wishlist, "user_id", userId)) {
            inWishlist |= w.getString("prod_id").equals(prodId);
        }
        d.put("wishlist", inWishlist ? 1 : 0);
        JSONArray attributes = new JSONArray();
        for (Map.Entry<String, List<String>> e : valueIds(product).entrySet()) {
            JSONObject filter = filterById(e.getKey());
            JSONArray values = new JSONArray();
            for (String valueId : e.getValue()) {
                values.put(new JSONObject().put("id", valueId).put("name", find(list(filter.getJSONArray("values")), "id", valueId).getString("name"))
                        .put("main_name", filter.getString("name")).put("main_id", filter.getString("id")).put("filter_id", valueId)
                        .put("price", product.getString("price")).put("sprice", product.getString("sprice")));
            }
            attributes.put(new JSONObject().put("id", filter.getString("id")).put("name", filter.getString("name")).put("type", "radio")
                    .put("values", new JSONObject().put("success", 1).put("data", values)));
        }
        d.put("attribute", new JSONObject().put("success", attributes.length() > 0 ? 1 : 0).put("data", attributes));
        d.put("attribute_price", product.optJSONObject("combinations") == null ? new JSONObject() : product.getJSONObject("combinations"));
        d.put("attribute_image", product.optJSONObject("value_images") == null ? new JSONObject() : product.getJSONObject("value_images"));
        JSONArray productReviews = new JSONArray(all(reviews, "product_id", prodId));
        d.put("review", new JSONObject().put("success", productReviews.length() > 0 ? 1 : 0).put("data", productReviews));
        return new JSONObject().put("success", 1).put("data", d);
    }

    private JSONObject productImages(String prodId, String valueId) throws JSONException {
        JSONObject product = product(prodId);
        JSONObject valueImages = product == null ? null : product.optJSONObject("value_images");
        // An unknown product, or a value with no images of its own, has none to give.
        if (valueImages == null || !valueImages.has(valueId)) {
            return new JSONObject().put("success", 0).put("data", new JSONArray());
        }
        return new JSONObject().put("success", 1).put("data", imageList(valueImages.getJSONArray(valueId)));
    }

    private JSONObject wishlist(Map<String, String> p) throws JSONException {
        String userId = p.get("user_id"), prodId = p.get("prod_id");
        if (find(users, "id", userId) == null) {
            return reply(0, "Please login to use the wishlist!");
        }
        JSONObject entry = null;
        List<JSONObject> mine = all(wishlist, "user_id", userId);
        for (JSONObject w : mine) {
            entry = w.getString("prod_id").equals(prodId) ? w : entry;
        }
        switch (p.getOrDefault("flag", "")) {
            case "1":
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject w : mine) {
                    items.add(product(w.getString("prod_id")));
                }
                return new JSONObject().put("success", items.isEmpty() ? 0 : 1).put("data", listItems(items));
            case "2":
                if (entry != null || product(prodId) == null) {
                    return reply(0, "Product is already in your wishlist!");
                }
                wishlist.add(new JSONObject().put("user_id", userId).put("prod_id", prodId));
                return reply(1, "Product added to wishlist!");
            case "3":
                return wishlist.remove(entry) ? reply(1, "Product removed from wishlist!") : reply(0, "Product is not in your wishlist!");
            default:
                return reply(0, "Unknown wishlist action!");
        }
    }

    // ---- cart

    /** The cart lines of a user, or of a guest's device token when user_id is 0. */
    private List<JSONObject> owned(String token, String userId) {
        return userId == null || userId.equals("0") ? all(all(cart, "token", token), "user_id", "0") : all(cart, "user_id", userId);
    }

    private static JSONArray extraList(Object extra) throws JSONException {
        if (extra instanceof JSONArray) {
            return (JSONArray) extra;
        }
        JSONArray list = new JSONArray();
        JSONObject object = extra instanceof JSONObject ? (JSONObject) extra : new JSONObject();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            list.put(new JSONObject().put("main", key).put("sub", String.valueOf(object.get(key))));
        }
        return list;
    }

    private int subTotal(List<JSONObject> lines) throws JSONException {
        int total = 0;
        for (JSONObject line : lines) {
            total += money(line.getString("price")) * line.getInt("qty");
        }
        return total;
    }

    private int shipping(int subTotal) throws JSONException {
        return subTotal == 0 || subTotal >= money(settings.getString("free_ship_above")) ? 0 : money(settings.getString("ship_charge"));
    }

    private JSONObject cartCheck(Map<String, String> p) throws JSONException {
        List<JSONObject> lines = owned(p.get("token"), p.get("user_id"));
        if (find(lines, "prod_id", p.get("prod_id")) != null) {
            return new JSONObject().put("success", 1).put("data", new JSONObject().put("add", String.valueOf(lines.size()))
                    .put("msg", "Product is already in your cart!"));
        }
        return reply(0, "Product is not in your cart");
    }

    private JSONObject addCart(Map<String, String> p) throws JSONException {
        JSONArray posted = new JSONArray(p.get("cart_product"));
        String userId = p.getOrDefault("user_id", "0");
        for (int i = 0; i < posted.length(); i++) {
            JSONObject item = posted.getJSONObject(i);
            if (product(item.getString("prod_id")) == null || item.getInt("qty") < 1) {
                return reply(0, "This product can not be added!").put("count", String.valueOf(owned(p.get("token"), userId).size()));
            }
            cart.add(new JSONObject().put("id", newId()).put("user_id", userId).put("token", p.get("token"))
                    .put("prod_id", item.getString("prod_id")).put("qty", item.getInt("qty")).put("price", item.getString("price"))
                    .put("extra", extraList(item.opt("extra"))));
        }
        return reply(1, "Product added to cart successfully!").put("count", String.valueOf(owned(p.get("token"), userId).size()));
    }

    private JSONObject myCart(Map<String, String> p) throws JSONException {
        List<JSONObject> lines = owned(p.get("token"), p.get("user_id"));
        JSONArray data = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject product = product(line.getString("prod_id"));
            int qty = line.getInt("qty");
            data.put(new JSONObject().put("id", line.getString("id")).put("prod_id", line.getString("prod_id"))
                    .put("name", product.getString("name")).put("image", product.getJSONArray("images").getString(0))
                    .put("qty", String.valueOf(qty)).put("price", line.getString("price"))
                    .put("total_price", String.valueOf(money(line.getString("price")) * qty))
                    .put("extra", line.getJSONArray("extra").toString())
                    .put("cart_product", new JSONObject().put("prod_id", line.getString("prod_id")).put("qty", qty)
                            .put("price", line.getString("price")).put("extra", line.getJSONArray("extra"))));
        }
        int subTotal = subTotal(lines);
        return new JSONObject().put("success", lines.isEmpty() ? 0 : 1).put("count", lines.size()).put("total", String.valueOf(subTotal))
                .put("ship_charge", String.valueOf(shipping(subTotal))).put("data", data);
    }

    private JSONObject updateCart(Map<String, String> p) throws JSONException {
        List<JSONObject> lines = owned(p.get("token"), p.get("user_id"));
        JSONObject line = find(lines, "id", p.get("cart_id"));
        int qty = new JSONArray(p.get("cart_product")).getJSONObject(0).getInt("qty");
        if (line == null || qty < 1) {
            return reply(0, "Cart not updated!").put("count", String.valueOf(lines.size()));
        }
        line.put("qty", qty);
        return reply(1, "Cart updated successfully!").put("count", String.valueOf(lines.size()));
    }

    private JSONObject deleteCart(Map<String, String> p) throws JSONException {
        List<JSONObject> lines = owned(p.get("token"), p.get("user_id"));
        JSONObject line = find(lines, "id", p.get("cart_id"));
        if (line == null) {
            return reply(0, "No such cart item!").put("count", lines.size()).put("total", String.valueOf(subTotal(lines)));
        }
        cart.remove(line);
        lines.remove(line);
        return reply(1, "Product removed from cart!").put("count", lines.size()).put("total", String.valueOf(subTotal(lines)));
    }

    private JSONObject shippingCheckout(Map<String, String> p) throws JSONException {
        List<JSONObject> lines = owned(p.get("token"), p.get("user_id"));
        int subTotal = subTotal(lines), ship = shipping(subTotal);
        return new JSONObject().put("success", lines.isEmpty() ? 0 : 1).put("count", lines.size())
                .put("sub_total", String.valueOf(subTotal)).put("ship_charge", String.valueOf(ship))
                .put("total", String.valueOf(subTotal + ship));
    }

    private JSONObject stockCheck(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject line : owned(p.get("token"), p.get("user_id"))) {
            JSONObject product = product(line.getString("prod_id"));
            int stock = product.getInt("qty");
            data.put(new JSONObject().put("prod_id", product.getString("id")).put("name", product.getString("name"))
                    .put("qty", String.valueOf(stock)).put("available", stock > 0 ? 1 : 0));
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    /** The coupon's discount on a sub-total, or -1 when the code is unknown, -2 when the total is too low. */
    private int discount(String code, int subTotal) throws JSONException {
        for (JSONObject coupon : coupons) {
            if (coupon.getString("code").equalsIgnoreCase(code == null ? "" : code.trim())) {
                if (subTotal < money(coupon.getString("min"))) {
                    return -2;
                }
                int value = money(coupon.getString("value"));
                return coupon.getString("type").equals("percent") ? subTotal * value / 100 : Math.min(value, subTotal);
            }
        }
        return -1;
    }

    private JSONObject coupon(String userId, String code) throws JSONException {
        int subTotal = subTotal(owned(null, userId));
        int discount = discount(code, subTotal);
        if (discount < 0) {
            return new JSONObject().put("error", 0).put("msg", discount == -1 ? "Invalid coupon code!"
                    : "Your order total is too low for this coupon!");
        }
        return new JSONObject().put("error", 1).put("code", code.trim().toUpperCase()).put("discoun_amt", String.valueOf(discount))
                .put("order_total", String.valueOf(subTotal + shipping(subTotal) - discount)).put("msg", "Coupon applied!");
    }

    // ---- orders

    private JSONObject orderReply(int success, String orderId, String msg) throws JSONException {
        return new JSONObject().put("success", success).put("order", new JSONObject().put("orderid", orderId).put("msg", msg));
    }

    private JSONObject placeOrder(Map<String, String> p) throws JSONException {
        String userId = p.get("user_id");
        JSONObject user = find(users, "id", userId);
        JSONObject address = find(all(addresses, "user_id", userId), "id", p.get("add_id"));
        JSONArray posted = new JSONArray(p.getOrDefault("cart_product", "[]").isEmpty() ? "[]" : p.get("cart_product"));
        if (user == null || address == null || posted.length() == 0) {
            return orderReply(0, "", user == null ? "Please login!" : address == null ? "Please select address!" : "Your cart is empty!");
        }
        List<JSONObject> lines = new ArrayList<>();
        int items = 0;
        for (int i = 0; i < posted.length(); i++) {
            JSONObject item = posted.getJSONObject(i);
            JSONObject product = product(item.getString("prod_id"));
            if (product == null || product.getInt("qty") < item.getInt("qty")) {
                return orderReply(0, "", "Not enough stock!");
            }
            lines.add(new JSONObject().put("prod_id", item.getString("prod_id")).put("qty", item.getInt("qty"))
                    .put("price", item.getString("price")).put("extra", extraList(item.opt("extra"))));
            items += item.getInt("qty");
        }
        String method = p.getOrDefault("pay_method", "cod");
        int subTotal = subTotal(lines);
        int cod = method.equals("cod") ? money(settings.getString("cod_charge")) : 0;
        int prepaid = method.equals("cod") ? 0 : settings.getString("payonline_by").equals("1")
                ? items * money(settings.getString("payonline_amt")) : money(settings.getString("payonline_amt"));
        int coupon = p.containsKey("code") ? Math.max(0, discount(p.get("code"), subTotal)) : 0;
        for (JSONObject line : lines) {
            JSONObject product = product(line.getString("prod_id"));
            product.put("qty", product.getInt("qty") - line.getInt("qty"));
        }
        JSONObject order = new JSONObject().put("id", newId()).put("user_id", userId).put("address", address)
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("status_id", "1")
                .put("pay_method", method).put("pay_status", method.equals("cod") ? "COD" : "UNPAID")
                .put("cod_charge", String.valueOf(cod)).put("lines", new JSONArray(lines))
                .put("total_price", String.valueOf(subTotal + shipping(subTotal) + cod - prepaid - coupon));
        orders.add(order);
        cart.removeAll(all(cart, "user_id", userId));
        JSONObject reply = orderReply(1, order.getString("id"), "Order placed successfully!");
        if (method.equals("razor")) {
            order.put("razor_order_id", "order_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
            reply.getJSONObject("order").put("razor_order_id", order.getString("razor_order_id"))
                    .put("razor_key", settings.getString("razor_key")).put("razor_secret", settings.getString("razor_secret"));
        }
        return reply;
    }

    private JSONObject orderJson(JSONObject order) throws JSONException {
        JSONObject address = order.getJSONObject("address");
        JSONObject user = find(users, "id", order.getString("user_id"));
        JSONArray items = new JSONArray();
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = product(line.getString("prod_id"));
            items.put(new JSONObject().put("prod_id", line.getString("prod_id")).put("name", product.getString("name"))
                    .put("quantity", String.valueOf(line.getInt("qty"))).put("price", line.getString("price"))
                    .put("total_price", String.valueOf(money(line.getString("price")) * line.getInt("qty")))
                    .put("image", product.getJSONArray("images").getString(0)).put("extra", line.getJSONArray("extra")));
        }
        int status = Integer.parseInt(order.getString("status_id"));
        return new JSONObject().put("id", order.getString("id")).put("name", address.getString("first_name"))
                .put("lname", address.getString("last_name")).put("email", user.getString("email")).put("mobile", address.getString("mobile"))
                .put("add", address.getString("address")).put("city", address.getString("city")).put("state", address.getString("state"))
                .put("pincode", address.getString("pin_code")).put("date", order.getString("date"))
                .put("total_price", order.getString("total_price")).put("status_id", String.valueOf(status))
                .put("status_name", STATUS[status]).put("pay_method", order.getString("pay_method"))
                .put("ship_chrg", order.getString("cod_charge")).put("products", items);
    }

    private JSONObject myOrders(String userId) throws JSONException {
        JSONArray data = new JSONArray();
        List<JSONObject> mine = all(orders, "user_id", userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            data.put(orderJson(mine.get(i)));
        }
        return new JSONObject().put("success", data.length() > 0 ? 1 : 0).put("data", data)
                .put("review", new JSONArray(all(reviews, "user_id", userId)));
    }

    private JSONObject orderDetail(String userId, String orderId) throws JSONException {
        JSONObject order = find(all(orders, "user_id", userId), "id", orderId);
        return new JSONObject().put("success", order == null ? 0 : 1).put("data", order == null ? new JSONArray() : new JSONArray().put(orderJson(order)));
    }

    private JSONObject cancelOrder(String userId, String orderId) throws JSONException {
        JSONObject order = find(all(orders, "user_id", userId), "id", orderId);
        boolean open = order != null && (order.getString("status_id").equals("1") || order.getString("status_id").equals("3"));
        if (!open || !settings.getString("cancel_order").equals("1")) {
            return orderReply(0, orderId, "This order can not be cancelled!");
        }
        order.put("status_id", "4");
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject product = product(lines.getJSONObject(i).getString("prod_id"));
            product.put("qty", product.getInt("qty") + lines.getJSONObject(i).getInt("qty"));
        }
        return orderReply(1, orderId, "Your order has been cancelled!");
    }

    private JSONObject addReview(Map<String, String> p) throws JSONException {
        String userId = p.get("user_id");
        if (!p.getOrDefault("id", "0").equals("0")) {
            JSONObject review = find(all(reviews, "user_id", userId), "id", p.get("id"));
            if (review == null) {
                return reply(0, "No such review!");
            }
            review.put("rate", p.get("rate")).put("desc", p.get("desc"));
            return reply(1, "Your review has been updated!");
        }
        JSONObject order = find(all(orders, "user_id", userId), "id", p.get("o_id"));
        boolean bought = false;
        for (int i = 0; order != null && i < order.getJSONArray("lines").length(); i++) {
            bought |= order.getJSONArray("lines").getJSONObject(i).getString("prod_id").equals(p.get("product_id"));
        }
        if (!bought || !order.getString("status_id").equals("2")) {
            return reply(0, "Only a delivered product can be reviewed!");
        }
        reviews.add(new JSONObject().put("id", newId()).put("o_id", p.get("o_id")).put("product_id", p.get("product_id"))
                .put("user_id", userId).put("user_name", p.get("user_name")).put("rate", p.get("rate")).put("desc", p.get("desc"))
                .put("status", "1"));
        return reply(1, "Thank you for your review!");
    }

    // ---- payment

    private String checksum(Map<String, String> p) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('|');
        }
        text.append(settings.getString("paytm_key"));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }

    private JSONObject payment(JSONObject order, String txnId, String status, String method) throws JSONException {
        if (order == null) {
            return reply(0, "No such order!").put("msg", "No such order!");
        }
        order.put("pay_txid", txnId == null ? "" : txnId).put("pay_status", status).put("pay_method", method);
        String msg = "TXN_SUCCESS".equals(status) ? "Payment received!" : "Payment failed!";
        return reply(1, msg).put("msg", msg);
    }

    private synchronized byte[] placeholder() throws java.io.IOException {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xBDBDBD));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            placeholder = png.toByteArray();
        }
        return placeholder;
    }
}
