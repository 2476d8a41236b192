// Stand-in for the fire-control server: the JSON "api" operations, the update text and its download, on data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FireServer {
    static final String KEY = "FireControlKey16", IV = "FireControlIv016", HASH_KEY = "fireControlHash";
    private static HttpServer server;
    private static JsonObject data;
    private static File dir;
    private static final Map<String, String> sessions = new HashMap<>();

    public static synchronized void start(int port, String dataFile) throws Exception {
        File file = new File(dataFile).getAbsoluteFile();
        try (Reader in = new InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        dir = file.getParentFile();
        sessions.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", FireServer::api);
        server.createContext("/update", ex -> {
            JsonObject u = data.getAsJsonObject("update");
            send(ex, "text/plain", (s(u, "versionCode") + ";" + s(u, "force") + ";http://127.0.0.1:"
                    + server.getAddress().getPort() + "/download/" + s(u, "file")).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/download/", ex -> {
            String name = s(data.getAsJsonObject("update"), "file");
            if (ex.getRequestURI().getPath().equals("/download/" + name))
                send(ex, "application/octet-stream", Files.readAllBytes(new File(dir, name).toPath()));
            else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 1 ? Integer.parseInt(args[1]) : 8090, args.length > 0 ? args[0] : "stubs/server/data.json");
        System.out.println("fire-control server on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static void api(HttpExchange ex) throws java.io.IOException {
        JsonObject reply;
        try (Reader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            reply = handle(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            reply = fail("bad request: " + e.getMessage());
        }
        send(ex, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static synchronized JsonObject handle(JsonObject q) throws Exception {
        String m = s(q, "m");
        if (m.equals("login")) return login(q);
        String user = sessions.get(s(q, "sid"));
        if (user == null) return fail("session expired");
        JsonObject r = reply("0", "");
        switch (m) {
            case "getdevicebyimei":
                r.add("device", find("devices", "device_id", s(q, "device_id")));
                return r;
            case "getalarmbyid":
                JsonArray alarms = new JsonArray();
                for (String id : s(q, "alarmid").split(",")) {
                    JsonObject a = find("alarms", "alarmid", id.trim());
                    if (a != null) alarms.add(withDevice(a));
                }
                if (alarms.size() > 0) r.add("alarms", alarms);
                return r;
            case "processalarm":
                JsonObject alarm = find("alarms", "alarmid", s(q, "alarmid"));
                if (alarm == null) return fail("alarm not found");
                JsonObject u = find("users", "uno", user), p = new JsonObject();
                for (String k : new String[]{"countyname", "townname", "stationname"}) p.addProperty(k, s(u, k));
                for (String k : new String[]{"desc", "desctype", "silence"}) p.addProperty(k, s(q, k));
                p.addProperty("desctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                p.addProperty("uno", user);
                p.addProperty("src", "app");
                if (!alarm.has("process")) alarm.add("process", new JsonArray());
                alarm.getAsJsonArray("process").add(p);
                return r;
            case "searchdevice":
                JsonArray found = new JsonArray();
                String key = s(q, "keyword");
                for (JsonElement e : data.getAsJsonArray("devices")) {
                    JsonObject d = e.getAsJsonObject();
                    if (!key.isEmpty() && (s(d, "name").contains(key) || s(d, "address").contains(key) || s(d, "device_id").contains(key))) {
                        JsonObject f = new JsonObject();
                        for (String k : new String[]{"device_id", "isonline", "lat", "lng", "name", "pid"}) f.addProperty(k, s(d, k));
                        f.addProperty("type", s(d, "vtype"));
                        found.add(f);
                    }
                }
                r.add("searchs", found);
                return r;
            default:
                return fail("unknown operation " + m);
        }
    }

    private static JsonObject login(JsonObject q) throws Exception {
        String user;
        try {
            user = new String(aes(Cipher.DECRYPT_MODE).doFinal(unhex(s(q, "uno"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return fail("用户名或密码错误");
        }
        JsonObject u = find("users", "uno", user);
        if (u == null || !hex("MD5", (user + s(u, "pwd")).getBytes("gb2312")).equals(s(q, "pwd"))
                || !hex("SHA-1", (HASH_KEY + user).getBytes(StandardCharsets.UTF_8)).equals(s(q, "hash")))
            return fail("用户名或密码错误");
        boolean known = false;
        for (JsonElement id : data.getAsJsonArray("machines")) known |= id.getAsString().equals(s(q, "mid"));
        if (!known) return fail("machine id illegal");
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        String tk = user + "@" + s(u, "topic") + "@" + s(u, "secondTopic") + "@" + System.currentTimeMillis();
        JsonObject r = reply("0", "");
        r.addProperty("sid", sid);
        r.addProperty("tk", hex(null, aes(Cipher.ENCRYPT_MODE).doFinal(tk.getBytes(StandardCharsets.UTF_8))));
        r.addProperty("role", s(u, "role"));
        r.add("unit", data.get("units"));
        r.add("property", data.get("properties"));
        return r;
    }

    /** The app's AES: its key and IV, CBC with PKCS padding. */
    private static Cipher aes(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    private static JsonObject withDevice(JsonObject alarm) {
        JsonObject a = new JsonObject(), d = find("devices", "device_id", s(alarm, "device_id"));
        if (d != null) for (String k : new String[]{"address", "contact", "imgurl", "lat", "lng", "name", "phone", "pid", "temperature"}) a.add(k, d.get(k));
        for (Map.Entry<String, JsonElement> e : alarm.entrySet()) a.add(e.getKey(), e.getValue());
        return a;
    }

    private static JsonObject find(String list, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (s(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject fail(String reason) {
        return reply("1", reason);
    }

    private static JsonObject reply(String result, String reason) {
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        r.addProperty("reason", reason);
        return r;
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String hex(String digest, byte[] b) throws Exception {
        if (digest != null) b = MessageDigest.getInstance(digest).digest(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static byte[] unhex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
