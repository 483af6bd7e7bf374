// A stand-in for the estate's server (not the real one): RetrofitService's paths, state kept in memory, seeded from data.json.
package stubserver;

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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Form-encoded POST calls of RetrofitService (the upload is multipart with the signed fields in the
 * query), the ID check, and GET /files/&lt;name&gt; for uploaded and seeded files.
 */
public class EstateServer {

    static final String OK = "00000", REFUSE = "10001", BAD_SIGN = "10002", RE_LOGIN = "10003";
    static final List<String> CALLS = Arrays.asList("app/login", "app/community/list", "app/block/list",
            "app/unit/list", "app/face/list", "app/face/add", "app/face/delete", "app/repair/list",
            "app/repair/refuse", "app/repair/start", "app/repair/delete", "app/file/upload", "app/version",
            "app/patrol/info", "app/patrol/commit", "app/patrol/records", "app/event/list",
            "app/event/detail", "app/event/handle");
    static final String FOREVER = "2099-12-31 23:59:59";
    /** 1x1 PNG served for the seeded picture names. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject seed, version;
    private List<JsonObject> accounts, faces, orders, events;
    private JsonArray communities, routes, register;
    private Map<String, JsonObject> patrols; // "yyyy-MM-dd|pointId" -> {patrolTime, submitStatus}
    private int nextFaceId, uploads;

    private EstateServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "estate-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static EstateServer start(int port) {
        try {
            EstateServer s = new EstateServer(port);
            try {
                s.reset();
            } catch (RuntimeException e) {
                s.http.stop(0);
                throw e;
            }
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** Reloads every list from the seed file; issued tokens and uploads are forgotten too. */
    public synchronized void reset() {
        String path = System.getProperty("promag.server.data", "stubs/server/data.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            seed = new JsonParser().parse(text.replace("{base}", baseUrl())).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("cannot read seed " + path, e);
        }
        tokens.clear();
        files.clear();
        uploads = 0;
        accounts = list("accounts");
        communities = seed.getAsJsonArray("communities");
        routes = seed.getAsJsonArray("patrolRoutes");
        register = seed.getAsJsonArray("register");
        orders = list("orders");
        events = list("events");
        faces = list("faces");
        nextFaceId = 1;
        for (JsonObject f : faces) {
            // Relative seed dates stay meaningful whatever day the server runs.
            if (f.has("startDaysAgo")) {
                long start = System.currentTimeMillis() - f.remove("startDaysAgo").getAsLong() * 86400000L;
                f.addProperty("startDate", time(start));
                if (f.has("days")) {
                    f.addProperty("endDate", time(start + f.remove("days").getAsLong() * 86400000L));
                }
            }
            nextFaceId = Math.max(nextFaceId, f.get("faceId").getAsInt() + 1);
        }
        patrols = new HashMap<>();
        for (JsonObject r : list("patrolRecords")) {
            String day = day(System.currentTimeMillis() - r.remove("daysAgo").getAsLong() * 86400000L);
            patrols.put(day + "|" + r.get("patrolPointId").getAsString(), r);
        }
        version = seed.getAsJsonObject("version");
        for (JsonElement e : seed.getAsJsonArray("images")) {
            files.put(e.getAsString(), PNG);
        }
        files.put(version.get("apkFile").getAsString(), version.get("apkText").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws InterruptedException {
        EstateServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring(6));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                            : path.endsWith(".png") ? "image/png" : "image/jpeg", data);
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = new HashMap<>();
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, parts);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            JsonObject reply;
            synchronized (this) {
                reply = dispatch(path, p, parts);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", ("" + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject dispatch(String path, Map<String, String> p, Map<String, byte[]> parts) {
        if ("idcard/check".equals(path)) {
            return idCheck(p.get("name"), p.get("idcard"));
        }
        if (!CALLS.contains(path)) {
            return null;
        }
        // The sign cannot be verified here (no private key), so only its presence is checked.
        if (empty(p.get("sign"))) {
            return fail(BAD_SIGN, "签名校验失败，请求被拒绝");
        }
        if ("app/login".equals(path)) {
            return login(p.get("userName"), p.get("password"));
        }
        if (!tokens.contains(p.get("accessToken"))) {
            return fail(RE_LOGIN, "登录已过期，请重新登录");
        }
        switch (path) {
            case "app/community/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : communities) {
                    out.add(pick(e.getAsJsonObject(), "communityId", "communityName"));
                }
                return ok("查询成功", out);
            }
            case "app/block/list": {
                JsonObject c = find(communities, "communityId", p.get("communityId"));
                if (c == null) return fail(REFUSE, "小区不存在");
                JsonArray out = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("blocks")) {
                    out.add(pick(e.getAsJsonObject(), "blockNum", "blockName"));
                }
                return ok("查询成功", out);
            }
            case "app/unit/list": {
                JsonObject c = find(communities, "communityId", p.get("communityId"));
                JsonObject b = c == null ? null : find(c.getAsJsonArray("blocks"), "blockNum", p.get("blockNum"));
                if (b == null) return fail(REFUSE, "楼栋不存在");
                return ok("查询成功", b.getAsJsonArray("units").deepCopy());
            }
            case "app/face/list": {
                List<JsonObject> out = new ArrayList<>();
                String now = time(System.currentTimeMillis());
                for (JsonObject f : faces) {
                    JsonObject o = f.deepCopy();
                    boolean expired = "1".equals(str(f, "faceType")) && str(f, "endDate").compareTo(now) < 0;
                    o.addProperty("faceState", expired ? "1" : "0");
                    out.add(o);
                }
                out.sort(Comparator.comparingInt((JsonObject o) -> o.get("faceId").getAsInt()).reversed());
                return page(out, p);
            }
            case "app/face/add":
                return addFace(p);
            case "app/face/delete": {
                JsonObject f = find(faces, "faceId", p.get("faceId"));
                if (f == null) return fail(REFUSE, "该人脸授权不存在或已删除");
                faces.remove(f);
                return ok("删除成功", null);
            }
            case "app/repair/list": {
                // repairType is the handleState asked for (RepairPresenter's stats), 0 for all.
                int type = num(p.get("repairType"), 0);
                String state = type > 0 ? String.valueOf(type) : null;
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (state == null || state.equals(str(o, "handleState"))) out.add(o);
                }
                out.sort(Comparator.comparing((JsonObject o) -> str(o, "repairTime")).reversed());
                return page(out, p);
            }
            case "app/repair/refuse": {
                JsonObject o = find(orders, "repairId", p.get("repairId"));
                if (o == null) return fail(REFUSE, "工单不存在");
                if (!"2".equals(str(o, "handleState"))) return fail(REFUSE, "只有待处理的工单可以拒绝");
                o.addProperty("handleState", "1");
                o.addProperty("refuseDetail", p.getOrDefault("refuseDetail", ""));
                o.addProperty("refuseTime", time(System.currentTimeMillis()));
                return ok("已拒绝处理", null);
            }
            case "app/repair/start": {
                JsonObject o = find(orders, "repairId", p.get("repairId"));
                if (o == null) return fail(REFUSE, "工单不存在");
                if (!"2".equals(str(o, "handleState"))) return fail(REFUSE, "只有待处理的工单可以开始处理");
                o.addProperty("handleState", "3");
                o.addProperty("handleTime", time(System.currentTimeMillis()));
                return ok("已开始处理", null);
            }
            case "app/repair/delete": {
                JsonObject o = find(orders, "repairId", p.get("repairId"));
                if (o == null) return fail(REFUSE, "工单不存在");
                String s = str(o, "handleState");
                if (!"1".equals(s) && !"4".equals(s)) return fail(REFUSE, "只能删除已处理或未处理的工单");
                orders.remove(o);
                return ok("删除成功", null);
            }
            case "app/file/upload": {
                if (parts.isEmpty()) return fail(REFUSE, "请选择要上传的文件");
                StringBuilder urls = new StringBuilder();
                for (Map.Entry<String, byte[]> e : parts.entrySet()) {
                    String ext = e.getKey().contains(".") ? e.getKey().substring(e.getKey().lastIndexOf('.')) : ".jpg";
                    String name = "upload" + (++uploads) + ext;
                    files.put(name, e.getValue());
                    urls.append(urls.length() > 0 ? "," : "").append(baseUrl()).append("files/").append(name);
                }
                return ok("上传成功", GSON.toJsonTree(urls.toString()));
            }
            case "app/version": {
                JsonObject v = pick(version, "verNo", "verName", "verDesc");
                v.addProperty("verUrl", baseUrl() + "files/" + str(version, "apkFile"));
                return ok("查询成功", v);
            }
            case "app/patrol/info": {
                JsonObject route = routeOf(p.get("patrolPointId"));
                if (route == null) return fail(REFUSE, "该巡更点不存在");
                JsonObject o = new JsonObject();
                o.addProperty("workTime", str(route, "workTime"));
                return ok("查询成功", o);
            }
            case "app/patrol/commit": {
                if (routeOf(p.get("patrolPointId")) == null) return fail(REFUSE, "该巡更点不存在");
                JsonObject r = new JsonObject();
                long now = System.currentTimeMillis();
                r.addProperty("patrolTime", new SimpleDateFormat("HH:mm:ss").format(new Date(now)));
                r.addProperty("submitStatus", "1".equals(p.get("patrolTimeStatus")) ? "1" : "0");
                patrols.put(day(now) + "|" + p.get("patrolPointId"), r);
                return ok("提交成功", null);
            }
            case "app/patrol/records":
                return patrolRecords(p.get("cId"), empty(p.get("sDate")) ? day(System.currentTimeMillis()) : p.get("sDate"));
            case "app/event/list": {
                int state = num(p.get("messageState"), 0);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject e : events) {
                    if (e.get("messageState").getAsInt() == state) out.add(e);
                }
                out.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
                return page(out, p);
            }
            case "app/event/detail": {
                JsonObject e = find(events, "msgId", p.get("msgId"));
                return e == null ? fail(REFUSE, "事件不存在") : ok("查询成功", e.deepCopy());
            }
            case "app/event/handle": {
                JsonObject e = find(events, "msgId", p.get("msgId"));
                if (e == null) return fail(REFUSE, "事件不存在");
                if (e.get("messageState").getAsInt() == 2) return fail(REFUSE, "该事件已处理");
                e.addProperty("messageState", num(p.get("messageState"), 2));
                e.addProperty("remark", p.getOrDefault("remark", ""));
                e.addProperty("pictureUrl", p.getOrDefault("pictureUrl", ""));
                e.addProperty("disposeDate", time(System.currentTimeMillis()));
                return ok("处理成功", null);
            }
            default:
                return null;
        }
    }

    private JsonObject login(String name, String password) {
        for (JsonObject a : accounts) {
            if (str(a, "loginName").equals(name) && str(a, "passWord").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                JsonObject o = a.deepCopy();
                o.addProperty("accessToken", token);
                return ok("登录成功", o);
            }
        }
        return fail(REFUSE, "用户名或密码错误");
    }

    private JsonObject addFace(Map<String, String> p) {
        JsonObject c = find(communities, "communityId", p.get("communityId"));
        if (c == null) return fail(REFUSE, "请选择小区");
        if (empty(p.get("faceName")) || empty(p.get("sex")) || empty(p.get("idCardNo")) || empty(p.get("pictureUrl"))) {
            return fail(REFUSE, "人脸信息不完整");
        }
        boolean temporary = "1".equals(p.get("faceType"));
        int days = num(p.get("days"), 0);
        if (temporary && days <= 0) return fail(REFUSE, "请选择有效天数");
        // The address is the community with the chosen block and unit, e.g. 阳光花园1栋2单元.
        String address = str(c, "communityName");
        JsonObject b = find(c.getAsJsonArray("blocks"), "blockNum", p.get("blockNum"));
        if (b != null) {
            address += str(b, "blockName");
            JsonObject u = find(b.getAsJsonArray("units"), "unitNum", p.get("unitNum"));
            if (u != null) address += str(u, "unitName");
        }
        long now = System.currentTimeMillis();
        JsonObject f = new JsonObject();
        f.addProperty("faceId", nextFaceId++);
        f.addProperty("faceName", p.get("faceName"));
        f.addProperty("faceType", temporary ? "1" : "0");
        f.addProperty("startDate", time(now));
        f.addProperty("endDate", temporary ? time(now + days * 86400000L) : FOREVER);
        f.addProperty("pictureUrl", p.get("pictureUrl"));
        f.addProperty("communityName", address);
        f.addProperty("remark", p.getOrDefault("remark", ""));
        faces.add(f);
        return ok("添加成功", null);
    }

    private JsonObject patrolRecords(String communityId, String date) {
        JsonArray out = new JsonArray();
        for (JsonElement e : routes) {
            JsonObject route = e.getAsJsonObject();
            if (!empty(communityId) && !communityId.equals(str(route, "communityId"))) continue;
            JsonArray points = new JsonArray();
            for (JsonElement pe : route.getAsJsonArray("points")) {
                JsonObject point = pe.getAsJsonObject();
                JsonObject done = patrols.get(date + "|" + str(point, "patrolPointId"));
                JsonObject o = new JsonObject();
                o.addProperty("patrolPointName", str(point, "patrolPointName"));
                // The view shows the time only for patrolStatus "0" and the normal icon only for submitStatus "0".
                o.addProperty("patrolStatus", done != null ? "0" : "1");
                o.addProperty("patrolTime", done != null ? str(done, "patrolTime") : "");
                o.addProperty("submitStatus", done != null ? str(done, "submitStatus") : "1");
                points.add(o);
            }
            JsonObject r = new JsonObject();
            r.addProperty("patrolRouteName", str(route, "patrolRouteName"));
            r.addProperty("workTime", str(route, "workTime"));
            r.add("pointList", points);
            out.add(r);
        }
        return ok("查询成功", out);
    }

    /** AliYunBean: res "1" name matches, "2" the number belongs to another name, "3" unknown number. */
    private JsonObject idCheck(String name, String idcard) {
        JsonObject o = new JsonObject();
        if (empty(name) || empty(idcard)) {
            o.addProperty("code", "1");
            o.addProperty("message", "姓名和身份证号不能为空");
            return o;
        }
        JsonObject entry = find(register, "idcard", idcard.toUpperCase());
        String res = entry == null ? "3" : str(entry, "name").equals(name) ? "1" : "2";
        JsonObject result = new JsonObject();
        result.addProperty("res", res);
        o.addProperty("code", "0");
        o.addProperty("message", "成功");
        o.add("result", result);
        return o;
    }

    private JsonObject routeOf(String pointId) {
        for (JsonElement e : routes) {
            if (find(e.getAsJsonObject().getAsJsonArray("points"), "patrolPointId", pointId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- replies and helpers ----

    static JsonObject ok(String msg, JsonElement object) {
        JsonObject o = fail(OK, msg);
        if (object != null) o.add("object", object);
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** One page of the list; totalPage 0 means no data. */
    static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int no = Math.max(1, num(p.get("pageNo"), 1));
        int size = Math.max(1, num(p.get("pageSize"), 10));
        JsonArray items = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            items.add(all.get(i).deepCopy());
        }
        JsonObject page = new JsonObject();
        page.addProperty("currPage", no);
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        JsonObject o = ok("查询成功", items);
        o.add("page", page);
        return o;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k).deepCopy());
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static void form(String text, Map<String, String> into) throws IOException {
        if (empty(text)) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: parts with a filename go to files (by filename), others to fields. */
    static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // CRLF before the delimiter
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) {
                files.put(filename, content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        i += key.length() + 4;
        return head.substring(i, head.indexOf('"', i));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
