/*
 * Robolectric tests for alarm-text parsing, session-expiry retries, JSON failure handling, crypto
 * helpers, download failure and cancel paths, the alarm table and log rotation. Network cases use
 * either TestEnv's servers or a local HttpServer whose reply depends on the mode field, and each
 * request the local server handles adds one to hits. Retrofit replies reach replies through
 * recorder, and the tests wait with TestEnv.until or settle because calls finish on other threads.
 * reset clears the Preferences singleton before each test, and stopLocal shuts down the local
 * server afterwards.
 */
package com.selvavia.firecontrolsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.room.Room;

import com.selvavia.firecontrolsystem.bean.*;
import com.selvavia.firecontrolsystem.download.FileDownloader;
import com.selvavia.firecontrolsystem.h.DeviceActionListener;
import com.selvavia.firecontrolsystem.j.*;
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorDatabase;
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;
import com.selvavia.firecontrolsystem.sqlite.dao.AlarmDao;
import com.selvavia.firecontrolsystem.text.InfoTextBuilder;
import com.selvavia.firecontrolsystem.util.*;
import com.selvavia.json.JsonConverterFactory;
import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.*;

/** Rules and error paths the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * After the arrow come five comma fields (id, smAlarm, type, time, station) and then thirteen
     * semicolon parts from imei to unitid, with url left empty; device is not in the text, and
     * user is passed separately.
     */
    static final String ALARM = "alarm→100001,1,f-fire,2024-05-01 10:20:30,城西消防站,860000000000001;120.1400;30.2790;"
            + "1号楼烟感;张三;13800000001;25;90;杭州市西湖区文三路1号一单元101;;oem1;1.0;u1";
    static final String IMEI = "860000000000001";
    final List<String> replies = new ArrayList<>();
    final AtomicInteger hits = new AtomicInteger();
    final OkHttpClient client = new OkHttpClient();
    HttpServer local;
    String mode;

    @Before
    public void reset() {
        Preferences.clearInstance();
    }

    @After
    public void stopLocal() {
        if (local != null) local.stop(0);
    }

    @Test
    public void alarmTextParsingColoursAndEnergyUnits() {
        AlarmRecord a = InfoTextBuilder.parseAlarm(ALARM, "admin");
        // device comes out as an empty string, handled as false, and user is taken from the second
        // argument.
        assertEquals(new AlarmRecord("100001", "admin", "1", "f-fire", "2024-05-01 10:20:30", "城西消防站", "",
                "860000000000001", "120.1400", "30.2790", "1号楼烟感", "张三", "13800000001", "25", "90",
                "杭州市西湖区文三路1号一单元101", "", "oem1", "1.0", "u1", false), a);
        // Extra parts after unitid are ignored, so the result equals the record parsed from the
        // plain text.
        assertEquals(a, InfoTextBuilder.parseAlarm(ALARM + ";x,y", "admin"));
        // Cutting at the last comma drops every semicolon part, and cutting at the last semicolon
        // drops unitid; both give null.
        assertNull(InfoTextBuilder.parseAlarm(ALARM.substring(0, ALARM.lastIndexOf(',')), "admin"));
        assertNull(InfoTextBuilder.parseAlarm(ALARM.substring(0, ALARM.lastIndexOf(';')), "admin"));

        Context c = RuntimeEnvironment.getApplication();
        // The split is at index 5: the first five characters get the prefix colour and the rest
        // get the suffix colour, and span checks each run.
        Spanned s = InfoTextBuilder.colorize("IMEI：123", 5);
        span(s, 0, 5, c.getColor(R.color.text_pre_color));
        span(s, 5, 8, c.getColor(R.color.text_suf_color));
        // With nothing after the split, the result is empty rather than the bare prefix.
        assertEquals("", InfoTextBuilder.colorize("IMEI：", 5).toString());

        // The oem argument picks the label: "250" shows energy as a percentage, while "101", "300"
        // and "oem1" show it in volts.
        assertEquals("设备电量：90%", energyRow("250", a));
        assertEquals("设备电压：90V", energyRow("101", a));
        assertEquals("设备电压：90V", energyRow("300", a));
        assertEquals("设备电压：90V", energyRow("oem1", a));
    }

    @Test
    public void expiredSessionLogsInAgainAndRetriesAreBounded() throws Exception {
        TestEnv.servers();
        Preferences p = Preferences.Companion.getInstance();
        p.putString(PrefKeys.getUserNameKey(), TestEnv.USER);
        p.putString(PrefKeys.getPasswordKey(), TestEnv.PASSWORD);
        // The server does not know this session id, so the query must log in again with the stored
        // name and password and store the new sid.
        p.putString(PrefKeys.getSessionIdKey(), "unknown-sid");
        FireControlRepository.getInstance().queryDeviceByImei(IMEI, recorder);
        TestEnv.until("device reply", () -> !replies.isEmpty());
        assertEquals(IMEI, JsonUtils.fromJson(replies.get(0), GetImei.class).getDevice().getDevice_id());
        String sid = p.getString(PrefKeys.getSessionIdKey(), "");
        // The message lists the stored sid, which must be neither empty nor the stale one.
        assertFalse(sid, sid.isEmpty() || sid.equals("unknown-sid"));

        // a server that always says "session expired": 1 request + 5 resends, each after a login
        replies.clear();
        localRepo("expire").queryDeviceByImei(IMEI, recorder);
        TestEnv.until("last expired reply", () -> !replies.isEmpty());
        // One first request, then five rounds of login plus resend: 1 + 5 × 2 = 11 hits, and the
        // last expired reply reaches the callback.
        assertEquals(11, hits.get());
        assertEquals("session expired", JsonUtils.fromJson(replies.get(0), BaseCallback.class).getReason());

        // a password that no longer logs in: the callback hears the refusal
        replies.clear();
        hits.set(0);
        localRepo("refuse").queryDeviceByImei(IMEI, recorder);
        // Two hits: the query gets "session expired" and the login gets "refused", with no resend
        // after that; the reason arrives as an IOException.
        settle(2);
        assertEquals(Collections.singletonList("failure java.io.IOException: refused"), replies);
    }

    @Test
    public void unparsableJsonGivesNullAndAFailure() throws Exception {
        // Both truncated JSON and HTML parse to null instead of throwing.
        assertNull(JsonUtils.fromJson("{\"result\":", BaseCallback.class));
        assertNull(JsonUtils.fromJson("<html>502</html>", BaseCallback.class));
        // The garbage mode answers HTTP 200 with HTML, and postSigned turns that body into
        // onFailure naming the status, after exactly one hit.
        localRepo("garbage").postSigned(new HashMap<>(Collections.singletonMap("m", "getalarmbyid")), recorder, 5);
        settle(1);
        assertEquals(Collections.singletonList("failure java.io.IOException: unreadable reply: HTTP 200"), replies);
    }

    @Test
    public void cryptoRoundTripDigestAndNames() throws Exception {
        assertEquals("admin张三", CryptoUtils.aesDecrypt(CryptoUtils.aesEncrypt("admin张三")));
        assertEquals("", CryptoUtils.aesDecrypt(""));

        // md5 must match a JDK MD5 over the gb2312 bytes, written as 32 lowercase hex digits with
        // leading zeros kept.
        byte[] d = MessageDigest.getInstance("MD5").digest("张三123456".getBytes("gb2312"));
        assertEquals(String.format("%032x", new java.math.BigInteger(1, d)), CryptoUtils.md5("张三123456", "gb2312"));

        // An upper-case type still maps to a name, an unknown type gives an empty string, and an
        // unknown source gives a fixed fallback name.
        assertEquals("烟感火警", CryptoUtils.getAlarmTypeName("F-FIRE"));
        assertEquals("", CryptoUtils.getAlarmTypeName("x-unknown"));
        assertEquals("手机APP", CryptoUtils.getSourceName("APP"));
        assertEquals("未知", CryptoUtils.getSourceName("fax"));
    }

    @Test
    public void downloadFailureAndCancelReachTheListener() throws Exception {
        TestEnv.servers();
        String apk = RuntimeEnvironment.getApplication().getFilesDir() + "/app.apk", url = "http://127.0.0.1:8090/download/";
        // The listener receives the path without its leading slash, so the expected calls are
        // built from name.
        String name = apk.substring(1);
        Recorder missing = new Recorder();
        // The task runs on this thread, so its calls are recorded before the assert; a missing
        // file gives failed and then finished.
        new FileDownloader.DownloadTask(new FileDownloader(apk, url + "nothing", missing)).run();
        assertEquals(Arrays.asList("failed " + name, "finished"), missing.calls);

        Recorder cancel = new Recorder();
        // Recorder cancels on the first progress event, so exactly one progress call comes before
        // cancelled and finished, and neither the apk nor its .temp file is left.
        cancel.task = new FileDownloader(apk, url + "app.apk", cancel);
        new FileDownloader.DownloadTask(cancel.task).run();
        assertTrue(cancel.calls.get(0).startsWith("progress "));
        assertEquals(Arrays.asList("cancelled " + name, "finished"), cancel.calls.subList(1, cancel.calls.size()));
        assertFalse(new File(apk).exists() || new File(apk + ".temp").exists());
    }

    @Test
    public void alarmDaoRefusesNullMsgIdAndUpdatesByMsgId() {
        SmokeSensorDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                SmokeSensorDatabase.class).allowMainThreadQueries().build();
        AlarmDao dao = db.alarmDao();
        // 2097150 is 2097151 − 1, so every string is blanked except msgId, whose bit 1 is clear
        // and which therefore stays null.
        AlarmRecord noId = new AlarmRecord(null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, 2097150);
        // The insert is refused with a constraint error, and the table stays empty.
        assertThrows(SQLiteConstraintException.class, () -> dao.insert(noId));
        assertTrue(dao.getAll().isEmpty());

        AlarmRecord a = InfoTextBuilder.parseAlarm(ALARM, "admin");
        dao.insert(a);
        // handled and contact change after the insert; updating by msgId stores them, and updating
        // the null-id record changes nothing, so only a is found.
        a.handled = true;
        a.setContact("李四");
        dao.update(a);
        dao.update(noId);
        assertEquals(Collections.singletonList(a), dao.findByMsgId("100001"));
        db.close();
    }

    @Test
    public void logFileStartsAfreshOnceOverTheSizeLimit() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log/mqtt.log");
        FileHelper.INSTANCE.appendLogFile("first\n", log.getPath());
        FileHelper.INSTANCE.appendLogFile("second\n", log.getPath());
        // An empty append leaves the content unchanged.
        FileHelper.INSTANCE.appendLogFile("", log.getPath());
        assertEquals("first\nsecond\n", text(log));

        try (RandomAccessFile f = new RandomAccessFile(log, "rw")) {
            // One byte over maxLogFileSize (2097153 bytes) makes the next async write replace the
            // file with a single timestamped line.
            f.setLength(AppConfig.maxLogFileSize + 1);
        }
        FileHelper.INSTANCE.writeLogAsync("alarm→100001", log.getPath());
        TestEnv.until("log rewritten", () -> text(log).endsWith(":  alarm→100001\n"));
        // The line is the time as yyyy-MM-dd HH:mm:ss, then a colon, two spaces and the text.
        assertTrue(text(log).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:  alarm→100001\n"));
    }

    static void span(Spanned s, int start, int end, int color) {
        // Searching strictly inside start..end finds only spans covering that run; exactly one
        // must exist, with exactly these bounds and this colour.
        ForegroundColorSpan[] sp = s.getSpans(start + 1, end - 1, ForegroundColorSpan.class);
        assertEquals(1, sp.length);
        assertEquals(start + "-" + end + " " + color, s.getSpanStart(sp[0]) + "-" + s.getSpanEnd(sp[0]) + " " + sp[0].getForegroundColor());
    }

    static String energyRow(String oem, AlarmRecord a) {
        // Returns the detail row that starts with the energy label, or null if there is none.
        for (Object row : InfoTextBuilder.alarmDetails(oem, null, a, "", ""))
            if (row.toString().startsWith("设备电")) return row.toString();
        return null;
    }

    /**
     * A missing file reads as empty, so until can poll before the first write happens.
     */
    static String text(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Bodies and failures share one list, with each failure written as "failure " plus the
     * throwable's toString.
     */
    final Callback<String> recorder = new Callback<String>() {
        public void onResponse(Call<String> call, Response<String> response) { replies.add(response.body()); }
        public void onFailure(Call<String> call, Throwable t) { replies.add("failure " + t); }
    };

    /** A repository on a server of this test: logins pass unless "refuse", the rest expire or get garbage. */
    FireControlRepository localRepo(String mode) throws IOException {
        this.mode = mode;
        // One server serves the whole test; mode is read on every request, so switching mode
        // redirects the same server.
        if (local == null) {
            // Port 0 lets the system pick a free port, which is read back below for the base URL.
            local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            local.createContext("/api", ex -> {
                // Only a request body containing "m":"login" is treated as a login.
                boolean login = new String(ex.getRequestBody().readAllBytes(), UTF_8).contains("\"m\":\"login\"");
                // garbage answers HTML to everything; otherwise a non-login gets session expired,
                // and a login gets refused or a success with sid "new".
                String reply = this.mode.equals("garbage") ? "<html>502</html>"
                        : !login ? "{\"result\":\"1\",\"reason\":\"session expired\"}"
                        : this.mode.equals("refuse") ? "{\"result\":\"1\",\"reason\":\"refused\"}"
                        : "{\"result\":\"0\",\"sid\":\"new\"}";
                hits.incrementAndGet();
                byte[] body = reply.getBytes(UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            local.start();
        }
        FireControlRepository repo = new FireControlRepository();
        // The repository's api is pointed at the local server through the shared client, so settle
        // can count that client's running calls.
        repo.api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + local.getAddress().getPort() + "/")
                .client(client).addConverterFactory(new JsonConverterFactory()).build().create(FireControlApi.class);
        return repo;
    }

    /** Waits for n requests with every reply handed to the main looper, then runs it. */
    void settle(int n) throws InterruptedException {
        // Waits for the exact hit count with no OkHttp call still running, then idles the main
        // looper so posted callbacks run; the last assert fails if more hits arrived meanwhile.
        TestEnv.until(n + " requests done", () -> hits.get() == n && client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n, hits.get());
    }

    static final class Recorder implements DeviceActionListener {
        final List<String> calls = new ArrayList<>();
        FileDownloader task;
        public void onDownloaded(String id) { calls.add("downloaded " + id); }
        public void onFailed(String id) { calls.add("failed " + id); }
        public void onCancelled(String msg) { calls.add("cancelled " + msg); }
        public void onFinished() { calls.add("finished"); }
        public void onProgress(int percent, String name) {
            calls.add("progress " + percent);
            // Cancelling on the first progress event makes the cancel path run in the middle of
            // the download.
            if (task != null) task.setCancelled(true);
        }
    }
}
