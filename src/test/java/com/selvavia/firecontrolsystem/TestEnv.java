package com.selvavia.firecontrolsystem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.selvavia.firecontrolsystem.j.FireControlRepository;
import com.selvavia.firecontrolsystem.sqlite.DatabaseInitializer;
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorRepository;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Test helper: the server stand-in and an MQTT broker on this machine, and waiting on the app. */
public final class TestEnv {
    public static final String USER = "admin", PASSWORD = "123456", TOPIC = "firecontrol/admin";
    /** This phone's device id, registered on the server stand-in (stubs/server/data.json). */
    public static final String DEVICE_ID = "860000000000090";

    /** Registers the phone's device id; starts both once per test run (the flag is JVM-wide, outside Robolectric's class loaders). */
    public static synchronized void servers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
        if (System.getProperty("fc.servers") != null) return;
        server.FireServer.start(8090, "stubs/server/data.json");
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "1883");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        try (Socket running = new Socket("127.0.0.1", 1883)) {
            // a broker already runs here (start.sh's mosquitto): use it
        } catch (IOException none) {
            new Server().startServer(new MemoryConfig(p));
        }
        System.setProperty("fc.servers", "up");
    }

    /** This test's app logged in as the login screen leaves it: account stored, session and topics kept. */
    public static void logIn() throws Exception {
        servers();
        grantPermissions();
        Preferences.clearInstance();
        // App runs this on a worker; here it is sure to be this test's database
        new DatabaseInitializer(SmokeSensorRepository.INSTANCE()).run();
        Preferences prefs = Preferences.Companion.getInstance();
        prefs.putString(PrefKeys.userNameKey(), USER);
        prefs.putString(PrefKeys.passwordKey(), PASSWORD);
        FireControlRepository.getInstance().login(USER, PASSWORD);
        until("topics", () -> TOPIC.equals(prefs.getString(PrefKeys.topic, "")));
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper until the condition holds, letting network and broker threads reply. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void publish(String topic, String payload) throws Exception {
        MqttClient client = new MqttClient("tcp://127.0.0.1:1883", "test-publisher", new MemoryPersistence());
        client.connect();
        client.publish(topic, new MqttMessage(payload.getBytes(StandardCharsets.UTF_8)));
        client.disconnect();
        client.close();
    }
}
