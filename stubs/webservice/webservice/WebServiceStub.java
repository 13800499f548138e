/*
 * Stand-in for the app's web service (the server behind ".../wp-json/mobile/webservice"), which can't be
 * had here. A small HTTP server for tests and local runs: it answers POSTs on /wp-json/mobile/webservice by
 * the body's request_type with {"header":{..,"status":..},"body":..} in the shapes the app's POJOs read,
 * keeps its data in memory (seeded from seed.json beside this file) and computes every answer from that data
 * and the request. Images it receives are served back with GET on /images/<name>. The hash field is not
 * checked. Start it with new WebServiceStub().start(0) (returns the port) or alone: main [port].
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Every API request passes through answer, which holds the instance lock, as do the image
 * handler's lookup and the test getters, so all of them work on the same in-memory state. When the
 * stub is built, seeded orders and tour plans get dates counted from today, and each product
 * variation becomes a row that also carries its product's fields. answer first serves the requests
 * that need no session, then refuses any type outside AUTH, then turns access_token into a user
 * through the token map before dispatching; login adds to that map and logout removes from it. A
 * body that is not a JSON object is treated as an empty request and gets status false. Refusals go
 * through fail, which shapes the body by request type, and list answers are cut into pages by
 * page_id.
 */
public class WebServiceStub {

    public static final String PATH = "/wp-json/mobile/webservice";
    private static final int PAGE_SIZE = 10;
    /** Attendance days are one-line rows: a page of them must overfill the list for its scroll to ask for the next. */
    private static final int ATTENDANCE_PAGE_SIZE = 20;

    /** Requests that need a known access_token (and, when sent, the matching user_id). */
    private static final Set<String> AUTH = set("logout", "version_check", "save-fcm_token", "create-order",
            "get-pending-orders", "get-completed-orders", "get-cancelled-orders", "change-order-status",
            "create-order-notes", "get-order-details", "save-tour-plan", "get-tour-plan-by-date", "save-attendance-log",
            "get-last-location-history", "attendance-history", "profile-image", "store-image-shop", "store-by-id",
            "retailer-type", "distributor-or-super-stockist-list", "create-company", "state-list-by-user",
            "headquarter-list-by-state", "headquarter-list", "store-list-by-headquarter", "store-list-by-search",
            "get-categories", "get-sub-categories", "get-products", "get-accompanied-with", "search-users",
            "sales-person-report");
    /** Body kinds of a refusal, so that the app's POJO still parses it. Lists are the default. */
    private static final Set<String> OBJECT_BODY = set("login", "register", "forgot-password", "verify-otp",
            "resend-otp", "save-tour-plan", "create-order", "get-order-details", "store-by-id", "terms-and-conditions");
    private static final Set<String> TEXT_BODY = set("create-order-notes", "change-order-status", "profile-image",
            "store-image-shop", "create-company");
    private static final Set<String> NO_BODY = set("logout", "save-attendance-log", "save-fcm_token", "version_check",
            "get-date-time");

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);
    private static final String[] POTENTIAL = {"", "High", "Medium", "Low"};

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> headquarters = new ArrayList<>();
    private final List<JsonObject> stores = new ArrayList<>();
    private final List<JsonObject> distributors = new ArrayList<>();
    private final List<JsonObject> productRows = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final List<JsonObject> visits = new ArrayList<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    private final Map<String, JsonObject> tourPlans = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new SecureRandom();
    private HttpServer server;

    public WebServiceStub() throws IOException {
        this(readSeed());
    }

    public WebServiceStub(String seedJson) {
        seed = JsonParser.parseString(seedJson).getAsJsonObject();
        addAll(users, seed, "users");
        addAll(headquarters, seed, "headquarters");
        addAll(stores, seed, "stores");
        addAll(distributors, seed, "distributors");
        for (JsonElement p : seed.getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject();
            for (JsonElement v : product.getAsJsonArray("variations")) {
                JsonObject row = v.getAsJsonObject().deepCopy();
                for (String key : new String[]{"product_id", "product_name", "schemes_id", "schemes_name", "sub_category"}) {
                    row.add(key, product.get(key));
                }
                row.addProperty("post_parent", s(product, "product_id"));
                productRows.add(row);
            }
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            int offset = i(o, "month_offset", 0);
            YearMonth month = YearMonth.from(today).plusMonths(offset);
            int day = Math.min(i(o, "day", 1), offset == 0 ? today.getDayOfMonth() : month.lengthOfMonth());
            o.addProperty("order_date", month.atDay(day) + " " + s(o, "time"));
            JsonArray lines = new JsonArray();
            long total = 0;
            for (JsonElement l : o.getAsJsonArray("lines")) {
                JsonObject line = line(variation(i(l.getAsJsonObject(), "variation_id", 0)), l.getAsJsonObject());
                total += Long.parseLong(s(line, "total"));
                lines.add(line);
            }
            o.add("lines", lines);
            o.addProperty("total", String.valueOf(total));
            o.add("notes", new JsonArray());
            orders.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("tour_plans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            plan.addProperty("tour_date", today.plusDays(i(plan, "day_offset", 0)).toString());
            tourPlans.put(s(plan, "user_id") + "|" + s(plan, "tour_date"), plan);
        }
    }

    // ---------------------------------------------------------------- server

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::serveApi);
        server.createContext("/images/", this::serveImage);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops without holding this stand-in's lock: stopping waits for a request being answered, which needs it. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new WebServiceStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Web service stub on http://127.0.0.1:" + port + PATH);
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (RuntimeException e) {
                request = new JsonObject();
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            byte[] answer = answer(request, "http://" + host).toString().getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8", answer);
        } finally {
            exchange.close();
        }
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        try {
            byte[] image;
            synchronized (this) {
                image = images.get(exchange.getRequestURI().getPath().substring("/images/".length()));
            }
            if (image == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, isPng(image) ? "image/png" : "image/jpeg", image);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one request; baseUrl (e.g. "http://127.0.0.1:8080") prefixes the image URLs it hands out. */
    public synchronized JsonObject answer(JsonObject req, String baseUrl) {
        String type = s(req, "request_type");
        if (type == null) {
            return header(false);
        }
        switch (type) {
            case "login": return login(req);
            case "register": return register(req);
            case "forgot-password": case "resend-otp": return sendOtp(type, req);
            case "verify-otp": return verifyOtp(req);
            case "get-date-time": return dateTime();
            case "terms-and-conditions": return ok(seed.get("terms"));
            default:
        }
        if (!AUTH.contains(type)) {
            return header(false);
        }
        JsonObject user = userOfToken(s(req, "access_token"));
        String userId = s(req, "user_id");
        if (user == null || (userId != null && !userId.equals(s(user, "user_id")))) {
            return fail(type, "Your session has expired. Please login again.");
        }
        switch (type) {
            case "logout":
                tokens.remove(s(req, "access_token"));
                return header(true);
            case "version_check": {
                JsonObject r = header(true);
                r.getAsJsonObject("header").addProperty("app_version", s(seed, "app_version"));
                r.getAsJsonObject("header").addProperty("date", LocalDate.now().toString());
                return r;
            }
            case "save-fcm_token":
                if (blank(s(req, "fcm_token"))) {
                    return fail(type, "Token missing.");
                }
                fcmTokens.put(s(user, "user_id"), s(req, "fcm_token"));
                return header(true);
            case "create-order": return createOrder(type, req, user);
            case "get-pending-orders": return listOrders(type, req, user, 1);
            case "get-completed-orders": return listOrders(type, req, user, 2);
            case "get-cancelled-orders": return listOrders(type, req, user, 3);
            case "change-order-status": return changeOrderStatus(type, req, user);
            case "create-order-notes": return addNote(type, req, user);
            case "get-order-details": return orderDetails(type, req, user);
            case "save-tour-plan": return saveTourPlan(type, req, user);
            case "get-tour-plan-by-date": return tourPlan(type, req, user);
            case "save-attendance-log": return saveAttendance(type, req, user);
            case "get-last-location-history": return locationHistory(user);
            case "attendance-history": return attendanceHistory(req, user);
            case "profile-image": return profileImage(type, req, user, baseUrl);
            case "store-image-shop": return storeImage(type, req, user, baseUrl);
            case "store-by-id": return storeById(type, req);
            case "retailer-type": return ok(children("retailer_types", i(req, "retailer_type_id", 3)));
            case "distributor-or-super-stockist-list": {
                int kind = i(req, "retailer_type_id", 0);
                JsonArray body = new JsonArray();
                for (JsonObject d : distributors) {
                    boolean fits = kind == 3 || (kind == 2 && "super_stockist".equals(s(d, "kind")));
                    if (fits && s(d, "state").equalsIgnoreCase(String.valueOf(s(req, "state")))) {
                        body.add(d);
                    }
                }
                return ok(body);
            }
            case "create-company": return createCompany(type, req, user);
            case "state-list-by-user": return ok(user.get("states"));
            case "headquarter-list-by-state":
            case "headquarter-list": {
                JsonArray body = new JsonArray();
                for (JsonObject hq : headquarters) {
                    boolean fits = "headquarter-list".equals(type) ? contains(user.getAsJsonArray("states"), s(hq, "state"))
                            : s(hq, "state").equalsIgnoreCase(String.valueOf(s(req, "state")));
                    if (fits) {
                        body.add(hq);
                    }
                }
                return ok(body);
            }
            case "store-list-by-headquarter":
            case "store-list-by-search": return storeList(type, req);
            case "get-categories": return ok(seed.get("categories"));
            case "get-sub-categories": return ok(children("sub_categories", i(req, "parent_category_id", -1)));
            case "get-products": {
                int sub = i(req, "sub_category_id", -1);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : productRows) {
                    if (i(row, "sub_category", 0) == sub) {
                        rows.add(row);
                    }
                }
                return ok(page(rows, req));
            }
            case "get-accompanied-with": return ok(seed.get("accompany"));
            case "search-users": {
                String key = s(req, "search_key");
                JsonArray body = new JsonArray();
                for (JsonObject u : users) {
                    if (!blank(key) && s(u, "password") != null && !u.equals(user)
                            && s(u, "display_name").toLowerCase(Locale.US).contains(key.trim().toLowerCase(Locale.US))) {
                        JsonObject row = new JsonObject();
                        row.add("ID", u.get("user_id"));
                        row.add("name", u.get("display_name"));
                        row.add("mobile_number", u.get("mobile_number"));
                        body.add(row);
                    }
                }
                return body.size() == 0 ? fail(type, "No data found") : ok(body);
            }
            case "sales-person-report": {
                String date = s(req, "search_date");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject v : visits) {
                    if (s(v, "user_id").equals(s(user, "user_id")) && s(v, "date").equals(date)) {
                        rows.add(v);
                    }
                }
                rows.sort(Comparator.comparing((JsonObject v) -> s(v, "clock")));
                return ok(page(rows, req));
            }
            default:
                return header(false);
        }
    }

    // ---------------------------------------------------------------- account

    private JsonObject login(JsonObject req) {
        JsonObject u = userByMobile(s(req, "mobile_number"));
        String password = s(req, "password");
        if (u == null || password == null || !password.equals(s(u, "password"))) {
            return fail("login", u != null && s(u, "password") == null
                    ? "Your registration is awaiting approval." : "Invalid mobile number or password.");
        }
        String token = newToken();
        tokens.put(token, s(u, "user_id"));
        JsonObject hq = find(headquarters, "id", i(u, "hq_id", 0));
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("user_id", s(u, "user_id"));
        body.add("display_name", u.get("display_name"));
        body.add("profile_image_url", u.get("profile_image_url"));
        body.addProperty("distributor_dashboard", bool(u, "disti_dashboard"));
        body.addProperty("order_management", bool(u, "order_management"));
        body.addProperty("hq_id", i(u, "hq_id", 0));
        body.addProperty("hq_name", hq == null ? "" : s(hq, "name"));
        body.addProperty("hq_drop_down", bool(u, "hq_drop_down"));
        body.add("user_state", u.get("state"));
        body.add("company_id", u.get("company_id"));
        body.add("accompanied_with_name", u.get("accompanied_name"));
        body.addProperty("message", "Welcome " + s(u, "display_name") + "!");
        return ok(body);
    }

    /** The entries of a seed list whose "parent" is the given id. */
    private JsonArray children(String list, int parent) {
        JsonArray body = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (i(e.getAsJsonObject(), "parent", 0) == parent) {
                body.add(e);
            }
        }
        return body;
    }

    private JsonObject register(JsonObject req) {
        String mobile = s(req, "mobile_number");
        if (mobile == null || !mobile.matches("\\d{10}")) {
            return fail("register", "Please enter a valid 10 digit mobile number.");
        }
        if (userByMobile(mobile) != null) {
            return fail("register", "The mobile number " + mobile + " is already registered.");
        }
        int id = 0;
        for (JsonObject u : users) {
            id = Math.max(id, i(u, "user_id", 0));
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id + 1);
        u.addProperty("mobile_number", mobile);
        u.addProperty("display_name", "");
        u.addProperty("profile_image_url", "");
        u.addProperty("state", "");
        u.add("states", new JsonArray());
        u.addProperty("company_id", "");
        u.addProperty("accompanied_name", "");
        users.add(u);
        return okMessage("Thank you for registering. Your login details will be sent to <b>" + mobile
                + "</b> once your account is approved.");
    }

    private JsonObject sendOtp(String type, JsonObject req) {
        String mobile = s(req, "mobile_number");
        if (userByMobile(mobile) == null) {
            return fail(type, "The mobile number " + mobile + " is not registered with us.");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        JsonObject r = okMessage(("resend-otp".equals(type) ? "A new OTP has" : "An OTP has")
                + " been sent to <b>" + mobile + "</b>.");
        r.getAsJsonObject("header").addProperty("mobile_number", mobile);
        return r;
    }

    private JsonObject verifyOtp(JsonObject req) {
        String mobile = s(req, "mobile_number");
        String otp = otps.get(mobile);
        if (otp == null || !otp.equals(s(req, "otp"))) {
            return fail("verify-otp", "The OTP you entered is incorrect.");
        }
        otps.remove(mobile);
        userByMobile(mobile).addProperty("password", newToken().substring(0, 8));
        return okMessage("Your OTP is verified. A new password has been sent to <b>" + mobile + "</b>.");
    }

    private JsonObject dateTime() {
        LocalDateTime now = LocalDateTime.now();
        JsonObject r = header(true);
        JsonObject h = r.getAsJsonObject("header");
        h.addProperty("datetime", now.format(DATE_TIME));
        h.addProperty("date", now.toLocalDate().toString());
        h.addProperty("time", now.format(CLOCK));
        return r;
    }

    // ---------------------------------------------------------------- orders

    private JsonObject createOrder(String type, JsonObject req, JsonObject user) {
        JsonObject store = find(stores, "store_id", i(req, "store_id", 0));
        JsonArray items = req.has("cart_items") && req.get("cart_items").isJsonArray()
                ? req.getAsJsonArray("cart_items") : new JsonArray();
        int status = i(req, "order_status", 1);
        if (store == null) {
            return fail(type, "Please select a store.");
        }
        if (items.size() == 0) {
            return fail(type, "Your cart is empty.");
        }
        if (status != 1 && status != 3) {
            return fail(type, "Invalid order status.");
        }
        JsonArray lines = new JsonArray();
        long total = 0;
        for (JsonElement item : items) {
            JsonObject line = line(variation(i(item.getAsJsonObject(), "variation_id", 0)), item.getAsJsonObject());
            total += Long.parseLong(s(line, "total"));
            lines.add(line);
        }
        int number = 1000;
        for (JsonObject o : orders) {
            number = Math.max(number, i(o, "order_id", 0));
        }
        number++;
        JsonObject order = new JsonObject();
        order.addProperty("order_id", number);
        order.add("user_id", user.get("user_id"));
        order.add("store_id", store.get("store_id"));
        order.addProperty("status", status);
        order.addProperty("order_date", LocalDateTime.now().format(DATE_TIME));
        order.addProperty("total", String.valueOf(total));
        for (String key : new String[]{"accompanied_with", "geo_area", "geo_city", "geo_state", "geo_lat", "geo_lon"}) {
            order.addProperty(key, s(req, key));
        }
        order.add("lines", lines);
        order.add("notes", new JsonArray());
        orders.add(order);
        visit(user, store, status == 1 ? "Order #" + number + " booked, Rs. " + total : "Order #" + number + " cancelled");
        JsonObject body = new JsonObject();
        body.addProperty("order_number", String.valueOf(number));
        body.addProperty("heading", status == 1 ? "Thank you!" : "Order cancelled");
        body.addProperty("message", status == 1
                ? "Your order #" + number + " of Rs. " + total + " for " + s(store, "name") + " has been placed."
                : "The order #" + number + " for " + s(store, "name") + " has been cancelled.");
        return ok(body);
    }

    private JsonObject listOrders(String type, JsonObject req, JsonObject user, int status) {
        String month = s(req, "selected_month");
        String company = s(req, "company_id");
        if (blank(company) && bool(user, "disti_dashboard")) {
            company = s(user, "company_id");
        }
        List<JsonObject> rows = new ArrayList<>();
        long total = 0;
        for (JsonObject o : orders) {
            boolean mine = blank(company) ? s(o, "user_id").equals(s(user, "user_id")) : ofCompany(o, company);
            if (mine && i(o, "status", 0) == status && (month == null || s(o, "order_date").startsWith(month))) {
                rows.add(summary(o));
                total += Long.parseLong(s(o, "total"));
            }
        }
        if (rows.isEmpty()) {
            return fail(type, "No Data Found");
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "order_date")).reversed());
        JsonObject r = ok(page(rows, req));
        r.getAsJsonObject("header").addProperty("total_order_amount", String.valueOf(total));
        return r;
    }

    private JsonObject changeOrderStatus(String type, JsonObject req, JsonObject user) {
        JsonObject o = visibleOrder(req, user);
        if (o == null) {
            return fail(type, "Order not found.");
        }
        String number = s(o, "order_id");
        if (i(o, "status", 0) != 1) {
            return fail(type, "Order #" + number + " is no longer pending.");
        }
        int to = i(req, "new_order_status", 0);
        if (to == 2) {
            if (blank(s(req, "bill_number"))) {
                return fail(type, "Please enter the bill number.");
            }
            o.addProperty("bill_number", s(req, "bill_number").trim());
        } else if (to == 3) {
            o.addProperty("comment", s(req, "comment"));
        } else {
            return fail(type, "Invalid order status.");
        }
        o.addProperty("status", to);
        o.add("status_changed_by", user.get("user_id"));
        o.addProperty("status_date", LocalDateTime.now().format(DATE_TIME));
        return ok(new JsonPrimitive("Order #" + number + " has been "
                + (to == 2 ? "marked as completed." : "cancelled.")));
    }

    private JsonObject addNote(String type, JsonObject req, JsonObject user) {
        JsonObject o = visibleOrder(req, user);
        String note = s(req, "note");
        if (o == null) {
            return fail(type, "Order not found.");
        }
        if (blank(note)) {
            return fail(type, "Please write a note.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("note", note.trim());
        entry.add("user_id", user.get("user_id"));
        entry.addProperty("date", LocalDateTime.now().format(DATE_TIME));
        o.getAsJsonArray("notes").add(entry);
        return ok(new JsonPrimitive("Your note has been added to order #" + s(o, "order_id") + "."));
    }

    private JsonObject orderDetails(String type, JsonObject req, JsonObject user) {
        JsonObject o = visibleOrder(req, user);
        if (o == null) {
            return fail(type, "Order not found.");
        }
        JsonObject store = find(stores, "store_id", i(o, "store_id", 0));
        JsonObject company = new JsonObject();
        company.add("store_id", store.get("store_id"));
        company.add("name", store.get("name"));
        JsonObject body = new JsonObject();
        body.addProperty("order_id", s(o, "order_id"));
        body.add("order_status", o.get("status"));
        body.add("order_date", o.get("order_date"));
        body.add("company_details", company);
        body.add("total", o.get("total"));
        body.addProperty("full_address", fullAddress(store));
        body.add("cart_items", o.get("lines"));
        body.add("notes", o.get("notes"));
        body.add("bill_number", o.get("bill_number"));
        body.add("comment", o.get("comment"));
        return ok(body);
    }

    private JsonObject visibleOrder(JsonObject req, JsonObject user) {
        JsonObject o = find(orders, "order_id", i(req, "order_id", 0));
        if (o == null) {
            return null;
        }
        return s(o, "user_id").equals(s(user, "user_id")) || ofCompany(o, s(user, "company_id")) ? o : null;
    }

    /** An order belongs to a distributor (company_id) when its store is that distributor or is supplied by it. */
    private boolean ofCompany(JsonObject order, String company) {
        if (blank(company)) {
            return false;
        }
        JsonObject store = find(stores, "store_id", i(order, "store_id", 0));
        return company.equals(s(order, "store_id")) || (store != null && company.equals(s(store, "associated_with")));
    }

    private JsonObject summary(JsonObject o) {
        JsonObject store = find(stores, "store_id", i(o, "store_id", 0));
        JsonObject row = new JsonObject();
        row.addProperty("order_id", s(o, "order_id"));
        row.add("company_name", store.get("name"));
        row.addProperty("full_address", fullAddress(store));
        row.add("state", store.get("state"));
        row.add("amount", o.get("total"));
        row.add("order_date", o.get("order_date"));
        row.add("bill_number", o.get("bill_number"));
        row.add("comment", o.get("comment"));
        return row;
    }

    /** One cart line: the catalogue's name, sku and price for a known variation, else the values sent. */
    private static JsonObject line(JsonObject variation, JsonObject item) {
        JsonObject from = variation != null ? variation : item;
        long price = parseLong(variation != null ? s(variation, "sale_price") : s(item, "sale_price"));
        long quantity = parseLong(s(item, "quantity"));
        JsonObject line = new JsonObject();
        line.addProperty("product_id", i(from, "product_id", 0));
        line.addProperty("variation_id", i(item, "variation_id", 0));
        line.addProperty("name", s(from, "product_name"));
        line.addProperty("sku", variation != null ? s(variation, "product_sku") : s(item, "sku"));
        line.addProperty("attribute_name", variation != null ? s(variation, "attribute_name") : "");
        line.addProperty("amount", String.valueOf(price));
        line.addProperty("scheme_name", variation != null ? s(variation, "schemes_name")
                : (s(item, "scheme_name") == null ? "" : s(item, "scheme_name")));
        line.addProperty("quantity", quantity);
        line.addProperty("total", String.valueOf(price * quantity));
        return line;
    }

    private JsonObject variation(int variationId) {
        return find(productRows, "variation_id", variationId);
    }

    // ---------------------------------------------------------------- tour plans and attendance

    private JsonObject saveTourPlan(String type, JsonObject req, JsonObject user) {
        String date = s(req, "tour_date");
        JsonArray ids = req.has("store_id") && req.get("store_id").isJsonArray()
                ? req.getAsJsonArray("store_id") : new JsonArray();
        if (parseDate(date) == null) {
            return fail(type, "Please select the tour date.");
        }
        if (ids.size() == 0) {
            return fail(type, "Please select store");
        }
        JsonArray storeIds = new JsonArray();
        for (JsonElement id : ids) {
            if (find(stores, "store_id", id.getAsInt()) == null) {
                return fail(type, "Unknown store " + id + ".");
            }
            storeIds.add(id.getAsInt());
        }
        JsonObject plan = new JsonObject();
        plan.add("user_id", user.get("user_id"));
        plan.addProperty("tour_date", date);
        plan.addProperty("state", s(req, "state"));
        plan.addProperty("accompanied_with", i(req, "accompanied_with", 0));
        plan.addProperty("objective", s(req, "objective"));
        plan.add("store_ids", storeIds);
        plan.addProperty("status", "Pending");
        tourPlans.put(s(user, "user_id") + "|" + date, plan);
        return okMessage("Your tour plan for " + date + " has been saved and sent for approval.");
    }

    private JsonObject tourPlan(String type, JsonObject req, JsonObject user) {
        String date = s(req, "tour_date");
        if (parseDate(date) == null) {
            return fail(type, "Please select the tour date.");
        }
        JsonObject plan = tourPlans.get(s(user, "user_id") + "|" + date);
        List<JsonObject> rows = new ArrayList<>();
        if (plan != null) {
            for (JsonElement id : plan.getAsJsonArray("store_ids")) {
                JsonObject store = find(stores, "store_id", id.getAsInt());
                JsonObject row = storeRow(store);
                row.add("city", store.get("city"));
                rows.add(row);
            }
        }
        String lastDayIn = "";
        for (JsonObject log : logs) {
            if (s(log, "user_id").equals(s(user, "user_id")) && i(log, "log_type", 0) == 1
                    && s(log, "log_date").compareTo(lastDayIn) > 0) {
                lastDayIn = s(log, "log_date");
            }
        }
        JsonObject r = ok(page(rows, req));
        JsonObject h = r.getAsJsonObject("header");
        h.addProperty("tour_status", plan == null ? "No tour plan" : s(plan, "status"));
        h.add("day_in_message", seed.get("day_in_message"));
        h.add("day_out_message", seed.get("day_out_message"));
        h.add("name", user.get("display_name"));
        h.addProperty("last_day_in", lastDayIn);
        return r;
    }

    private JsonObject saveAttendance(String type, JsonObject req, JsonObject user) {
        JsonArray rows = req.has("attendance_log") && req.get("attendance_log").isJsonArray()
                ? req.getAsJsonArray("attendance_log") : new JsonArray();
        if (rows.size() == 0) {
            return fail(type, "No attendance log.");
        }
        for (JsonElement row : rows) {
            if (!row.isJsonObject() || blank(s(row.getAsJsonObject(), "log_date"))) {
                return fail(type, "Invalid attendance log.");
            }
        }
        for (JsonElement row : rows) {
            JsonObject log = row.getAsJsonObject().deepCopy();
            log.add("user_id", user.get("user_id"));
            log.addProperty("android_id", s(req, "android_id"));
            log.addProperty("received", LocalDateTime.now().format(DATE_TIME));
            logs.add(log);
        }
        return header(true);
    }

    private JsonObject locationHistory(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject log : logs) {
            if (s(log, "user_id").equals(s(user, "user_id"))) {
                mine.add(0, log);
            }
        }
        mine.sort(Comparator.comparing((JsonObject l) -> s(l, "log_date")).reversed());
        JsonArray body = new JsonArray();
        for (JsonObject log : mine.subList(0, Math.min(20, mine.size()))) {
            String net = join(log, "geo_subarea_net", "geo_area_net", "geo_city_net", "geo_state_net");
            String full = net.isEmpty() ? join(log, "geo_subarea_gps", "geo_area_gps", "geo_city_gps", "geo_state_gps") : net;
            String address = s(log, "address");
            JsonObject row = new JsonObject();
            row.add("date", log.get("log_date"));
            row.addProperty("address", blank(address) ? first(log, "geo_area_net", "geo_area_gps", "geo_city_net") : address);
            row.addProperty("full_address", full);
            row.add("log_type", log.get("log_type"));
            body.add(row);
        }
        return ok(body);
    }

    private JsonObject attendanceHistory(JsonObject req, JsonObject user) {
        YearMonth month = YearMonth.now().minusMonths("last_month".equals(s(req, "month_type")) ? 1 : 0);
        TreeMap<String, String[]> days = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject log : logs) {
            String date = s(log, "log_date");
            int logType = i(log, "log_type", 0);
            if (!s(log, "user_id").equals(s(user, "user_id")) || !date.startsWith(month.toString())
                    || (logType != 1 && logType != 2) || date.length() < 16) {
                continue;
            }
            String[] day = days.get(date.substring(0, 10));
            if (day == null) {
                day = new String[]{"", ""};
                days.put(date.substring(0, 10), day);
            }
            String time = date.substring(11);
            if (logType == 1 && (day[0].isEmpty() || time.compareTo(day[0]) < 0)) {
                day[0] = time;
            } else if (logType == 2 && time.compareTo(day[1]) > 0) {
                day[1] = time;
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, String[]> day : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("log_date", day.getKey());
            row.addProperty("day_in", clock(day.getValue()[0]));
            row.addProperty("day_out", clock(day.getValue()[1]));
            rows.add(row);
        }
        JsonObject r = ok(page(rows, req, ATTENDANCE_PAGE_SIZE));
        JsonObject h = r.getAsJsonObject("header");
        h.addProperty("month", month.format(MONTH));
        h.addProperty("access_token", s(req, "access_token"));
        h.addProperty("user_id", i(user, "user_id", 0));
        h.addProperty("page", String.valueOf(pageNumber(req)));
        return r;
    }

    // ---------------------------------------------------------------- stores and images

    private JsonObject profileImage(String type, JsonObject req, JsonObject user, String baseUrl) {
        byte[] image = decode(s(req, "profile_image"));
        if (image == null) {
            return fail(type, "Please select an image.");
        }
        String url = saveImage(baseUrl, "profile-" + s(user, "user_id"), image);
        user.addProperty("profile_image_url", url);
        JsonObject r = ok(new JsonPrimitive("Your profile picture has been updated."));
        r.getAsJsonObject("header").addProperty("profile_image_url", url);
        return r;
    }

    private JsonObject storeImage(String type, JsonObject req, JsonObject user, String baseUrl) {
        JsonObject store = find(stores, "store_id", i(req, "store_id", 0));
        byte[] image = decode(s(req, "image_shop"));
        if (store == null) {
            return fail(type, "Store not found.");
        }
        if (image == null) {
            return fail(type, "Please select an image.");
        }
        String url = saveImage(baseUrl, "shop-" + s(store, "store_id"), image);
        store.addProperty("image_shop", url);
        visit(user, store, "Shop photo updated");
        JsonObject r = ok(new JsonPrimitive("The shop photo has been updated."));
        r.getAsJsonObject("header").addProperty("image_shop", url);
        return r;
    }

    private JsonObject storeById(String type, JsonObject req) {
        JsonObject store = find(stores, "store_id", i(req, "store_id", 0));
        if (store == null) {
            return fail(type, "Store not found.");
        }
        JsonObject body = new JsonObject();
        for (String key : new String[]{"store_id", "hq_id", "name", "type", "address", "locality", "city", "state",
                "pincode", "mobile_number", "contact_person", "potential", "image_shop"}) {
            body.addProperty(key, s(store, key) == null ? "" : s(store, key));
        }
        JsonObject parent = find(distributors, "store_id", i(store, "associated_with", 0));
        if (parent != null) {
            body.add("associated_with", parent.get("name"));
        }
        body.addProperty("full_address", fullAddress(store));
        return ok(body);
    }

    private JsonObject createCompany(String type, JsonObject req, JsonObject user) {
        JsonObject hq = find(headquarters, "id", i(req, "hq_id", 0));
        int typeId = i(req, "type", 0);
        JsonObject retailerType = find(seed.getAsJsonArray("retailer_types"), "id", typeId);
        if (blank(s(req, "name")) || blank(s(req, "mobile_number"))) {
            return fail(type, "Name and mobile number are required.");
        }
        if (hq == null) {
            return fail(type, "Select Headquarter");
        }
        if (typeId != 2 && retailerType == null) {
            return fail(type, "Select Retailer Type");
        }
        int id = 0;
        for (JsonObject s : stores) {
            id = Math.max(id, i(s, "store_id", 0));
        }
        for (JsonObject d : distributors) {
            id = Math.max(id, i(d, "store_id", 0));
        }
        String state = contains(seed.getAsJsonArray("states"), s(req, "state")) ? s(req, "state") : s(hq, "state");
        int potential = i(req, "potential", 0);
        JsonObject store = new JsonObject();
        store.addProperty("store_id", id + 1);
        store.add("hq_id", hq.get("id"));
        store.addProperty("name", s(req, "name").trim());
        store.addProperty("type", typeId == 2 ? "Distributor" : s(retailerType, "name"));
        store.addProperty("type_id", typeId);
        for (String key : new String[]{"address", "locality", "city", "pincode", "mobile_number", "contact_person",
                "email", "gst_no"}) {
            store.addProperty(key, s(req, key) == null ? "" : s(req, key).trim());
        }
        store.addProperty("state", state);
        store.addProperty("potential", potential >= 0 && potential < POTENTIAL.length ? POTENTIAL[potential] : "");
        store.addProperty("associated_with", i(req, "associated_with", 0));
        store.addProperty("image_shop", "");
        store.add("created_by", user.get("user_id"));
        stores.add(store);
        if (typeId == 2) {
            JsonObject d = new JsonObject();
            d.add("store_id", store.get("store_id"));
            d.add("name", store.get("name"));
            d.addProperty("state", state);
            d.addProperty("kind", "distributor");
            distributors.add(d);
        }
        visit(user, store, "New partner added");
        return ok(new JsonPrimitive(s(store, "name") + " has been added as a partner."));
    }

    private JsonObject storeList(String type, JsonObject req) {
        String hqId = s(req, "hq_id");
        boolean anyHq = blank(hqId) || "0".equals(hqId);
        String key = s(req, "search_key");
        if ("store-list-by-headquarter".equals(type) && (anyHq || find(headquarters, "id", i(req, "hq_id", 0)) == null)) {
            return fail(type, "Select Headquarter");
        }
        if ("store-list-by-search".equals(type) && blank(key)) {
            return fail(type, "Enter the key");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject store : stores) {
            if ((anyHq || hqId.equals(s(store, "hq_id"))) && (key == null
                    || s(store, "name").toLowerCase(Locale.US).contains(key.trim().toLowerCase(Locale.US)))) {
                rows.add(storeRow(store));
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> s(row, "name")));
        return ok(page(rows, req));
    }

    private JsonObject storeRow(JsonObject store) {
        JsonObject row = new JsonObject();
        row.add("store_id", store.get("store_id"));
        row.add("name", store.get("name"));
        row.add("address", store.get("address"));
        row.addProperty("full_address", fullAddress(store));
        row.add("type", store.get("type"));
        return row;
    }

    private static String fullAddress(JsonObject store) {
        String pin = s(store, "pincode");
        return join(store, "address", "locality", "city", "state") + (blank(pin) ? "" : " - " + pin);
    }

    private void visit(JsonObject user, JsonObject store, String remarks) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject v = new JsonObject();
        v.add("user_id", user.get("user_id"));
        v.addProperty("date", now.toLocalDate().toString());
        v.addProperty("clock", now.format(DATE_TIME));
        v.addProperty("time", now.format(CLOCK));
        v.add("store_id", store.get("store_id"));
        v.add("store_name", store.get("name"));
        v.addProperty("remarks", remarks);
        visits.add(v);
    }

    private String saveImage(String baseUrl, String prefix, byte[] image) {
        String name = prefix + "-" + (images.size() + 1) + (isPng(image) ? ".png" : ".jpg");
        images.put(name, image);
        return baseUrl + "/images/" + name;
    }

    private static byte[] decode(String base64) {
        if (blank(base64)) {
            return null;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            return data.length == 0 ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isPng(byte[] data) {
        return data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
    }

    // ---------------------------------------------------------------- state for tests

    public synchronized JsonObject getUser(String mobile) {
        return userByMobile(mobile);
    }

    /** Orders booked by a user, in the order stored, with their lines, notes and status. */
    public synchronized List<JsonObject> getOrders(String userId) {
        return filter(orders, "user_id", userId);
    }

    public synchronized JsonObject getOrder(int orderId) {
        return find(orders, "order_id", orderId);
    }

    public synchronized List<JsonObject> getAttendanceLogs(String userId) {
        return filter(logs, "user_id", userId);
    }

    public synchronized List<String> getTokens(String userId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(userId)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    public synchronized JsonObject getTourPlan(String userId, String tourDate) {
        return tourPlans.get(userId + "|" + tourDate);
    }

    public synchronized String getOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized String getFcmToken(String userId) {
        return fcmTokens.get(userId);
    }

    public synchronized JsonObject getStore(int storeId) {
        return find(stores, "store_id", storeId);
    }

    public synchronized List<JsonObject> getVisits(String userId) {
        return filter(visits, "user_id", userId);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject userOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find(users, "user_id", Integer.parseInt(id));
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject u : users) {
            if (s(u, "mobile_number").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static JsonObject header(boolean status) {
        JsonObject header = new JsonObject();
        header.addProperty("status", status);
        JsonObject r = new JsonObject();
        r.add("header", header);
        return r;
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject r = header(true);
        r.add("body", body.deepCopy());
        return r;
    }

    private static JsonObject okMessage(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return ok(body);
    }

    /** A refusal: status false, the message in the header and, in the body kind the app's POJO expects. */
    private static JsonObject fail(String type, String message) {
        JsonObject r = header(false);
        r.getAsJsonObject("header").addProperty("message", message);
        if (OBJECT_BODY.contains(type)) {
            JsonObject body = new JsonObject();
            body.addProperty("terms-and-conditions".equals(type) ? "content" : "message", message);
            r.add("body", body);
        } else if (TEXT_BODY.contains(type)) {
            r.addProperty("body", message);
        } else if (!NO_BODY.contains(type)) {
            r.add("body", new JsonArray());
        }
        return r;
    }

    private static int pageNumber(JsonObject req) {
        return Math.max(1, i(req, "page_id", 1));
    }

    private static JsonArray page(List<JsonObject> rows, JsonObject req) {
        return page(rows, req, PAGE_SIZE);
    }

    private static JsonArray page(List<JsonObject> rows, JsonObject req, int size) {
        JsonArray body = new JsonArray();
        int from = (pageNumber(req) - 1) * size;
        for (int k = from; k < Math.min(rows.size(), from + size); k++) {
            body.add(rows.get(k));
        }
        return body;
    }

    /** A value as text (numbers included); null when missing or JSON null. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String key, int fallback) {
        String value = s(o, key);
        try {
            return value == null ? fallback : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static LocalDate parseDate(String value) {
        try {
            return value == null ? null : LocalDate.parse(value.trim(), DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "HH:mm[:ss]" as "hh:mm a"; "" stays "". */
    private static String clock(String time) {
        try {
            return time.isEmpty() ? "" : LocalTime.parse(time.length() == 5 ? time + ":00" : time.substring(0, 8)).format(CLOCK);
        } catch (RuntimeException e) {
            return time;
        }
    }

    private static String join(JsonObject o, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = s(o, key);
            if (!blank(value)) {
                sb.append(sb.length() > 0 ? ", " : "").append(value.trim());
            }
        }
        return sb.toString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String key : keys) {
            if (!blank(s(o, key))) {
                return s(o, key);
            }
        }
        return "";
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, int id) {
        for (JsonElement e : list) {
            if (i(e.getAsJsonObject(), key, Integer.MIN_VALUE) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (String.valueOf(value).equals(s(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    private static void addAll(List<JsonObject> list, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject().deepCopy());
        }
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** seed.json from the class path (beside this class), else from the file named by -Dwebservice.seed. */
    private static String readSeed() throws IOException {
        InputStream in = WebServiceStub.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("webservice.seed", "stubs/webservice/webservice/seed.json")));
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
