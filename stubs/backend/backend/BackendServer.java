/*
 * Stand-in for the app's REST backend (ServerConstant.BASE_URL, the paths of ServiceApiInterface and
 * StandardApiInterface) and for its SMS gateway (ApiClientForSms, sendsms.php): neither can be had here.
 * It follows shared/API.md. State is kept in memory, seeded from /backend-seed.json on the class path.
 * REST answers under /api/, the SMS gateway under /sms/ (sendsms.php, and outbox?numbers=N, which lists
 * what number N has received and stands in for reading the SMS on the phone), and the pictures under
 * /uploads/: the ones uploaded (kept in memory), else the seed's (uploads/ beside the seed file).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PAGE = 10;
    // Paths that need no known user_id.
    private static final List<String> OPEN = Arrays.asList("country_city", "check_phone", "register", "login",
            "forget_password", "contact", "pages", "orders/client/showorder", "orders/client/bill_view",
            "orders/client/rate", "orders/client/cobon");

    static class User {
        int id, countryId, cityId, experience, notification = 1;
        String username, companyName, email, phone, password, language = "en", userImg, lat, lng;
        String residentIdentity, currency, from, to;
    }

    static class Item {
        int id;
    }

    static class Offer extends Item {
        int providerId, servId, price;
    }

    static class Order extends Item {
        int clientId, providerId, servId, status = 1, total;
        String lat, lng, description, created;
    }

    static class Note {
        int userId;
        String message, created;
    }

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Offer> offers = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>(), rates = new ArrayList<>();
    private final Map<String, List<String>> outbox = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int nextUser = 1, nextOffer = 1, nextOrder = 1;

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            JsonObject answer;
            synchronized (this) {
                answer = api(path, readBody(ex));
            }
            send(ex, answer == null ? 404 : 200, answer == null ? "{}" : GSON.toJson(answer));
        });
        server.createContext("/sms/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/sms/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = null;
            synchronized (this) {
                if (path.equals("sendsms.php")) {
                    List<String> box = outbox.get(q.get("numbers"));
                    if (box == null) outbox.put(q.get("numbers"), box = new ArrayList<>());
                    box.add(q.get("message"));
                    body = "1";
                } else if (path.equals("outbox")) {
                    List<String> box = outbox.get(q.get("numbers"));
                    body = GSON.toJson(box == null ? new ArrayList<String>() : box);
                }
            }
            send(ex, body == null ? 404 : 200, body == null ? "{}" : body);
        });
        server.createContext("/uploads/", ex -> {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] picture;
            synchronized (this) {
                picture = pictures.get(path);
            }
            InputStream seeded = picture == null ? BackendServer.class.getResourceAsStream("/" + path) : null;
            if (seeded != null) {
                picture = readAll(seeded);
                seeded.close();
            }
            ex.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
            if (picture != null) ex.getResponseBody().write(picture);
            ex.close();
        });
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer b = start(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in: http://127.0.0.1:" + b.port() + "/api/  SMS gateway: http://127.0.0.1:" + b.port() + "/sms/");
    }

    // ---- the REST API ----

    private JsonObject api(String path, JsonObject b) {
        if (path.startsWith("FAQ/")) return ok(seed.getAsJsonArray("faq"));
        boolean paged = path.endsWith("_limit");
        if (paged) path = path.substring(0, path.length() - "_limit".length());
        User u = users.get(n(b, "user_id"));
        if (u == null && !OPEN.contains(path) && !path.startsWith("serv/")) return fail(1);
        Order o = find(orders, n(b, "order_id"));
        switch (path) {
            case "country_city": {
                JsonArray rows = new JsonArray();
                int countryId = n(b, "country_id");
                for (JsonElement e : seed.getAsJsonArray("countries")) {
                    JsonObject c = e.getAsJsonObject();
                    if (countryId == 0) rows.add(row("country_id", c.get("country_id"), "name", c.get("name"),
                            "image", c.get("image"), "number", c.get("number")));
                    else if (c.get("country_id").getAsInt() == countryId)
                        for (JsonElement city : c.getAsJsonArray("cities")) rows.add(city);
                }
                return ok(rows);
            }
            case "check_phone":
                return byPhone(s(b, "phone")) == null ? ok() : fail(7);
            case "register": {
                if (byPhone(s(b, "phone")) != null) return fail(7);
                u = new User();
                u.id = nextUser++;
                u.phone = s(b, "phone");
                u.password = s(b, "password");
                u.countryId = n(b, "country_id");
                u.cityId = n(b, "city_id");
                u.lat = s(b, "lat");
                u.lng = s(b, "lang");
                u.username = s(b, "username");
                u.companyName = s(b, "company_name");
                u.email = s(b, "email");
                users.put(u.id, u);
                return ok(userRow(u));
            }
            case "login":
                u = byPhone(s(b, "phone"));
                return u != null && u.password != null && u.password.equals(s(b, "password")) ? ok(userRow(u)) : fail(1);
            case "forget_password":
                u = byPhone(s(b, "phone"));
                return u == null ? fail(1) : ok(userRow(u));
            case "new_password":
                u.password = s(b, "password");
                return ok();
            case "user_information":
                return ok(userRow(u));
            case "more_information":
                u.residentIdentity = s(b, "resident_identity");
                u.experience = n(b, "experience");
                u.currency = s(b, "currency");
                u.from = s(b, "from");
                u.to = s(b, "to");
                if (s(b, "image") != null && !s(b, "image").isEmpty()) u.userImg = keepPhoto(u, s(b, "image"));
                return ok();
            case "provider/allserv": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("services")) {
                    JsonObject sv = e.getAsJsonObject();
                    Offer of = offer(u.id, sv.get("serv_id").getAsInt());
                    rows.add(row("serv_id", sv.get("serv_id"), "serv_name", sv.get("name"),
                            "min_price", sv.get("min_price"), "serv_price", of == null ? 0 : of.price));
                }
                return ok(rows);
            }
            case "provider/newupdateserv": {
                JsonElement e = b.get("serv");
                JsonObject prices = e.isJsonObject() ? e.getAsJsonObject() : JsonParser.parseString(e.getAsString()).getAsJsonObject();
                for (Map.Entry<String, JsonElement> p : prices.entrySet()) {
                    JsonObject sv = service(toInt(p.getKey()));
                    if (sv == null || toInt(p.getValue().getAsString()) < sv.get("min_price").getAsInt()) return fail(2);
                }
                for (Iterator<Offer> it = offers.iterator(); it.hasNext(); ) {
                    Offer of = it.next();
                    if (of.providerId == u.id && !prices.has(String.valueOf(of.servId))) it.remove();
                }
                for (Map.Entry<String, JsonElement> p : prices.entrySet()) {
                    Offer of = offer(u.id, toInt(p.getKey()));
                    if (of == null) {
                        of = new Offer();
                        of.id = nextOffer++;
                        of.providerId = u.id;
                        of.servId = toInt(p.getKey());
                        offers.add(of);
                    }
                    of.price = toInt(p.getValue().getAsString());
                }
                return ok();
            }
            case "profile/provider_update":
                if (b.has("username")) u.username = s(b, "username");
                if (b.has("company_name")) u.companyName = s(b, "company_name");
                if (b.has("country_id")) u.countryId = n(b, "country_id");
                if (b.has("city_id")) u.cityId = n(b, "city_id");
                if (b.has("resident_identity")) u.residentIdentity = s(b, "resident_identity");
                if (b.has("experience")) u.experience = n(b, "experience");
                if (b.has("currency")) u.currency = s(b, "currency");
                if (b.has("from")) u.from = s(b, "from");
                if (b.has("to")) u.to = s(b, "to");
                return ok();
            case "profile/ChangeLocation":
                u.lat = s(b, "lat");
                u.lng = s(b, "lang");
                return ok();
            case "profile/setting":
                u.language = s(b, "language");
                u.notification = n(b, "notifcation");
                return ok();
            case "profile/update_photo":
                u.userImg = keepPhoto(u, s(b, "user_img"));
                return ok(row("user_img", u.userImg));
            case "profile/change_phone":
                if (phoneTaken(s(b, "phone"), u)) return fail(7);
                u.phone = s(b, "phone");
                return ok();
            case "profile/change_email":
                u.email = s(b, "email");
                return ok();
            case "profile/change_password":
                if (u.password == null || !u.password.equals(s(b, "old_password"))) return fail(1);
                u.password = s(b, "new_password");
                return ok();
            case "profile/profile_update":
                if (b.has("phone") && phoneTaken(s(b, "phone"), u)) return fail(7);
                if (b.has("username")) u.username = s(b, "username");
                if (b.has("email")) u.email = s(b, "email");
                if (b.has("phone")) u.phone = s(b, "phone");
                return ok();
            case "profile/account_delete":
                users.remove(u.id);
                for (Iterator<Offer> it = offers.iterator(); it.hasNext(); ) if (it.next().providerId == u.id) it.remove();
                return ok();
            case "serv/ServIndex": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("services")) {
                    JsonObject sv = e.getAsJsonObject();
                    for (Offer of : offers)
                        if (of.servId == sv.get("serv_id").getAsInt()) {
                            rows.add(row("serv_id", sv.get("serv_id"), "name", sv.get("name"), "image", sv.get("image")));
                            break;
                        }
                }
                return ok(rows);
            }
            case "serv/ServUser": {
                JsonArray rows = new JsonArray();
                for (Offer of : offers) if (of.servId == n(b, "serv_id")) rows.add(offerRow(of));
                return ok(rows);
            }
            case "serv/ServProvider": {
                Offer of = find(offers, n(b, "provider_serv_id"));
                return of == null ? fail(1) : ok(offerRow(of));
            }
            case "orders/client/neworder": {
                Offer of = find(offers, n(b, "provider_serv_id"));
                if (of == null) return fail(1);
                o = new Order();
                o.id = nextOrder++;
                o.clientId = u.id;
                o.providerId = of.providerId;
                o.servId = of.servId;
                o.lat = s(b, "lat");
                o.lng = s(b, "lang");
                o.description = s(b, "description");
                o.created = now();
                orders.add(o);
                notify(o.providerId, "New order #" + o.id + ": " + servName(o.servId));
                return ok();
            }
            case "orders/client/showorders": {
                List<JsonObject> rows = new ArrayList<>();
                for (Order x : orders) if (x.clientId == u.id && x.status != 5) rows.add(orderRow(x));
                return ok(newestFirst(rows, paged, b));
            }
            case "orders/client/showorder":
                return o == null ? fail(1) : ok(orderRow(o));
            case "orders/client/ordercansel":
                if (o == null || o.clientId != u.id) return fail(1);
                o.status = n(b, "delete_id") == 1 ? 5 : 6;
                return ok();
            case "orders/client/bill_view": {
                if (o == null) return fail(1);
                JsonObject sv = service(o.servId);
                User p = users.get(o.providerId), c = users.get(o.clientId);
                return ok(row("order_id", o.id, "serv_name", get(sv, "name"), "serv_image", get(sv, "image"),
                        "provider_name", p == null ? null : p.username, "client_name", c == null ? null : c.username,
                        "date", o.created, "lat", o.lat, "lang", o.lng, "total", o.total,
                        "provider_currency", p == null ? null : p.currency));
            }
            case "orders/client/rate":
                rates.add(b);
                return ok();
            case "orders/client/cobon":
                for (JsonElement e : seed.getAsJsonArray("cobons"))
                    if (e.getAsString().equals(s(b, "cobon"))) return ok();
                return fail(1);
            case "orders/provider/neworders":
                return providerOrders(u, 1, paged, b);
            case "orders/provider/myorders":
                return providerOrders(u, 2, paged, b);
            case "orders/provider/orderfinshed":
                return providerOrders(u, 4, paged, b);
            case "orders/provider/acceptorder":
            case "orders/provider/canselorder": {
                if (o == null || o.providerId != u.id) return fail(1);
                if (o.status != 1) return fail(2);
                boolean accept = path.endsWith("acceptorder");
                o.status = accept ? 2 : 3;
                notify(o.clientId, "Your order #" + o.id + " (" + servName(o.servId) + ") was "
                        + (accept ? "accepted" : "declined") + " by " + u.username);
                return ok();
            }
            case "orders/provider/endorder":
                if (o == null || o.providerId != u.id) return fail(1);
                if (o.status != 2) return fail(2);
                o.status = 4;
                o.total = n(b, "price");
                return ok();
            case "notifcation": {
                List<JsonObject> rows = new ArrayList<>();
                for (Note x : notes) if (x.userId == u.id) rows.add(row("message", x.message, "created_at", x.created));
                return ok(newestFirst(rows, paged, b));
            }
            case "contact":
                messages.add(b);
                return ok();
            case "pages":
                for (JsonElement e : seed.getAsJsonArray("pages")) {
                    JsonObject pg = e.getAsJsonObject();
                    if (pg.get("page_id").getAsInt() == n(b, "page_id"))
                        return ok(row("title", pg.get("title"), "content", pg.get("content")));
                }
                return fail(1);
            default:
                return null;
        }
    }

    private JsonObject providerOrders(User u, int status, boolean paged, JsonObject b) {
        List<JsonObject> rows = new ArrayList<>();
        for (Order x : orders) if (x.providerId == u.id && x.status == status) rows.add(orderRow(x));
        return ok(newestFirst(rows, paged, b));
    }

    /** Rows were added oldest first; the answer is newest first, a page of 10 from offset `limit` when paged. */
    private static JsonArray newestFirst(List<JsonObject> rows, boolean paged, JsonObject b) {
        Collections.reverse(rows);
        int from = paged ? Math.min(Math.max(n(b, "limit"), 0), rows.size()) : 0;
        int to = paged ? Math.min(from + PAGE, rows.size()) : rows.size();
        JsonArray out = new JsonArray();
        for (JsonObject r : rows.subList(from, to)) out.add(r);
        return out;
    }

    private JsonObject userRow(User u) {
        JsonObject country = null, city = null;
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("country_id").getAsInt() == u.countryId) country = c;
            for (JsonElement ci : c.getAsJsonArray("cities"))
                if (ci.getAsJsonObject().get("city_id").getAsInt() == u.cityId) city = ci.getAsJsonObject();
        }
        int servCount = 0;
        for (Offer of : offers) if (of.providerId == u.id) servCount++;
        return row("user_id", u.id, "username", u.username, "company_name", u.companyName, "email", u.email,
                "phone", u.phone, "language", u.language, "user_img", u.userImg, "place_id", null,
                "country_id", String.valueOf(u.countryId), "city_id", String.valueOf(u.cityId),
                "country_name", get(country, "name"), "country_flag", get(country, "image"),
                "country_number", get(country, "number"), "city_name", get(city, "name"), "serv_count", servCount,
                "resident_identity", u.residentIdentity, "experience", u.experience, "currency", u.currency,
                "from", u.from, "to", u.to);
    }

    private JsonObject offerRow(Offer of) {
        User p = users.get(of.providerId);
        return row("provider_serv_id", of.id, "username", p == null ? null : p.username,
                "company_name", p == null ? null : p.companyName, "serv_name", servName(of.servId), "price", of.price);
    }

    private JsonObject orderRow(Order o) {
        User c = users.get(o.clientId);
        return row("order_id", o.id, "serv_name", servName(o.servId), "serv_image", get(service(o.servId), "image"),
                "username", c == null ? null : c.username, "date", o.created, "created_at", o.created,
                "lat", o.lat, "lng", o.lng, "description", o.description);
    }

    private void notify(int userId, String message) {
        Note x = new Note();
        x.userId = userId;
        x.message = message;
        x.created = now();
        notes.add(x);
    }

    private User byPhone(String phone) {
        for (User x : users.values()) if (x.phone != null && x.phone.equals(phone)) return x;
        return null;
    }

    private boolean phoneTaken(String phone, User self) {
        User x = byPhone(phone);
        return x != null && x != self;
    }

    private Offer offer(int providerId, int servId) {
        for (Offer of : offers) if (of.providerId == providerId && of.servId == servId) return of;
        return null;
    }

    private JsonObject service(int servId) {
        for (JsonElement e : seed.getAsJsonArray("services"))
            if (e.getAsJsonObject().get("serv_id").getAsInt() == servId) return e.getAsJsonObject();
        return null;
    }

    private String servName(int servId) {
        return get(service(servId), "name");
    }

    /** Keeps the user's picture, sent as Base64, under the path that is answered for it. */
    private String keepPhoto(User u, String base64) {
        String path = "uploads/users/" + u.id + ".jpg";
        pictures.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    /** A user's stored location as "lat|lang"; tests read it, as they run the stand-in in their JVM. */
    public synchronized String location(int userId) {
        User u = users.get(userId);
        return u == null ? null : u.lat + "|" + u.lng;
    }

    /** Finds an offer or order by its id. */
    private static <T extends Item> T find(List<T> list, int id) {
        for (T x : list) if (x.id == id) return x;
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- JSON and HTTP helpers ----

    /** A string field, whether it came as a string or a number; null when absent. */
    private static String s(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A whole number field, whether it came as 5, 5.0 or "5"; 0 when absent or not a number. */
    private static int n(JsonObject b, String key) {
        return toInt(s(b, key));
    }

    private static int toInt(String v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String get(JsonObject o, String key) {
        return o == null ? null : o.get(key).getAsString();
    }

    /** A data row from key, value pairs. */
    private static JsonObject row(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return r;
    }

    private static JsonObject answer(int code, int sub, JsonArray data) {
        JsonObject a = new JsonObject();
        a.addProperty("responsecode", code);
        a.addProperty("subcode", sub);
        a.add("data", data);
        return a;
    }

    private static JsonObject ok(JsonArray data) {
        return answer(1, 0, data);
    }

    private static JsonObject ok(JsonObject... rows) {
        JsonArray data = new JsonArray();
        for (JsonObject r : rows) data.add(r);
        return answer(1, 0, data);
    }

    private static JsonObject fail(int sub) {
        return answer(0, sub, new JsonArray());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int r; (r = in.read(chunk)) > 0; ) buf.write(chunk, 0, r);
        return buf.toByteArray();
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), "UTF-8").trim();
        JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
