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
            JsonObject update = data.getAsJsonObject("update");
            send(ex, "text/plain", (string(update, "versionCode") + ";" + string(update, "force") + ";http://127.0.0.1:"
                    + server.getAddress().getPort() + "/download/" + string(update, "file")).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/download/", ex -> {
            String name = string(data.getAsJsonObject("update"), "file");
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

    static synchronized JsonObject handle(JsonObject request) throws Exception {
        String op = string(request, "m");
        if (op.equals("login")) return login(request);
        String user = sessions.get(string(request, "sid"));
        if (user == null) return fail("session expired");
        JsonObject ok = reply("0", "");
        switch (op) {
            case "getdevicebyimei":
                ok.add("device", find("devices", "device_id", string(request, "device_id")));
                return ok;
            case "getalarmbyid":
                JsonArray alarms = new JsonArray();
                for (String id : string(request, "alarmid").split(",")) {
                    JsonObject match = find("alarms", "alarmid", id.trim());
                    if (match != null) alarms.add(withDevice(match));
                }
                if (alarms.size() > 0) ok.add("alarms", alarms);
                return ok;
            case "processalarm":
                JsonObject alarm = find("alarms", "alarmid", string(request, "alarmid"));
                if (alarm == null) return fail("alarm not found");
                JsonObject account = find("users", "uno", user), entry = new JsonObject();
                for (String k : new String[]{"countyname", "townname", "stationname"}) entry.addProperty(k, string(account, k));
                for (String k : new String[]{"desc", "desctype", "silence"}) entry.addProperty(k, string(request, k));
                entry.addProperty("desctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                entry.addProperty("uno", user);
                entry.addProperty("src", "app");
                if (!alarm.has("process")) alarm.add("process", new JsonArray());
                alarm.getAsJsonArray("process").add(entry);
                return ok;
            case "searchdevice":
                JsonArray found = new JsonArray();
                String key = string(request, "keyword");
                for (JsonElement e : data.getAsJsonArray("devices")) {
                    JsonObject device = e.getAsJsonObject();
                    if (!key.isEmpty() && (string(device, "name").contains(key) || string(device, "address").contains(key) || string(device, "device_id").contains(key))) {
                        JsonObject summary = new JsonObject();
                        for (String k : new String[]{"device_id", "isonline", "lat", "lng", "name", "pid"}) summary.addProperty(k, string(device, k));
                        summary.addProperty("type", string(device, "vtype"));
                        found.add(summary);
                    }
                }
                ok.add("searchs", found);
                return ok;
            default:
                return fail("unknown operation " + op);
        }
    }

    private static JsonObject login(JsonObject request) throws Exception {
        String user;
        try {
            user = new String(aes(Cipher.DECRYPT_MODE).doFinal(unhex(string(request, "uno"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return fail("用户名或密码错误");
        }
        JsonObject account = find("users", "uno", user);
        if (account == null || !hex("MD5", (user + string(account, "pwd")).getBytes("gb2312")).equals(string(request, "pwd"))
                || !hex("SHA-1", (HASH_KEY + user).getBytes(StandardCharsets.UTF_8)).equals(string(request, "hash")))
            return fail("用户名或密码错误");
        boolean known = false;
        for (JsonElement id : data.getAsJsonArray("machines")) known |= id.getAsString().equals(string(request, "mid"));
        if (!known) return fail("machine id illegal");
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        String token = user + "@" + string(account, "topic") + "@" + string(account, "secondTopic") + "@" + System.currentTimeMillis();
        JsonObject ok = reply("0", "");
        ok.addProperty("sid", sid);
        ok.addProperty("tk", hex(null, aes(Cipher.ENCRYPT_MODE).doFinal(token.getBytes(StandardCharsets.UTF_8))));
        ok.addProperty("role", string(account, "role"));
        ok.add("unit", data.get("units"));
        ok.add("property", data.get("properties"));
        return ok;
    }

    /** The app's AES: its key and IV, CBC with PKCS padding. */
    private static Cipher aes(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static JsonObject withDevice(JsonObject alarm) {
        JsonObject merged = new JsonObject(), device = find("devices", "device_id", string(alarm, "device_id"));
        if (device != null) for (String k : new String[]{"address", "contact", "imgurl", "lat", "lng", "name", "phone", "pid", "temperature"}) merged.add(k, device.get(k));
        for (Map.Entry<String, JsonElement> e : alarm.entrySet()) merged.add(e.getKey(), e.getValue());
        return merged;
    }

    private static JsonObject find(String list, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (string(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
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

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String hex(String digest, byte[] bytes) throws Exception {
        if (digest != null) bytes = MessageDigest.getInstance(digest).digest(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static byte[] unhex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
