/*
 * Robolectric tests cover app start, the splash screen's permission check and stored-account
 * login, the login form, and the about screen, against the server TestEnv.servers starts. setUp
 * starts the servers and resets the Preferences singleton before each test. servers also sets the
 * phone's device id to the registered one, so tests begin as a known device. started turns the
 * next activity the screen launched into a class name, or into an action for intents without a
 * component, so each test can assert where a screen led.
 */
package com.selvavia.firecontrolsystem.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.TestEnv;
import com.selvavia.firecontrolsystem.download.ExecutorHolder;
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorRepository;
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;
import com.selvavia.firecontrolsystem.util.AppConfig;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** App start, splash, login and about screens. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Also resets the telephony device id to TestEnv.DEVICE_ID, which loginFailuresAreShown
        // changes within its own test.
        TestEnv.servers();
        Preferences.clearInstance();
        app = RuntimeEnvironment.getApplication();
    }

    private static Preferences prefs() {
        return Preferences.Companion.getInstance();
    }

    private static String started(Activity activity) {
        // Each call takes the next intent off the shadow's queue, so a later null means nothing
        // more was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void appBuildsDatabaseAndLogsCrashes() throws Exception {
        SmokeSensorRepository repo = SmokeSensorRepository.INSTANCE();
        // the repository is JVM-wide: drop what an earlier test's App built, then start the App again
        repo.database = null;
        repo.alarmDao = null;
        Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e); // on a device: the one that ends the process
        // onCreate builds the database off the main thread, so the test waits until the DAO field
        // is set.
        app.onCreate();
        TestEnv.until("database", () -> repo.alarmDao != null);
        // The last argument 0 starts the alarm unhandled. The test then sets handled before
        // updating.
        AlarmRecord alarm = new AlarmRecord("100001", "admin", "1", "f-fire", "2024-05-01 10:20:30", "城西消防站", "",
                "860000000000001", "120.1400", "30.2790", "1号楼烟感", "张三", "13800000001", "25", "90", "文三路1号", "", "oem1", "1.0", "u1", 0);
        // Insert, mark handled, update and read back all run on the executor because Room refuses
        // the main thread.
        List<AlarmRecord> found = ExecutorHolder.getExecutor().submit(() -> {
            repo.alarmDao.insert(alarm);
            alarm.handled = true;
            repo.updateAlarm(alarm);
            return repo.alarmDao.findByUser("admin");
        }).get();
        assertEquals(1, found.size());
        // Equality with the updated object shows the handled flag survived the round trip through
        // updateAlarm.
        assertEquals(alarm, found.get(0));
        // The database is a file named smokesensor.db in the app's database directory.
        assertTrue(app.getDatabasePath("smokesensor.db").exists());
        assertTrue(ExecutorHolder.getExecutor().submit(() -> {
            repo.deleteAlarm(alarm);
            return repo.alarmDao.findByMsgId("100001");
        }).get().isEmpty());

        // The exception escapes a plain thread and reaches the default handler App installed. That
        // handler writes the crash log and then passes the exception to the handler set above.
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom in a worker"); });
        crashing.start();
        // join waits until the thread and its handler have finished before the log is read.
        crashing.join();
        String log = new String(Files.readAllBytes(new File(AppConfig.getCrashLogPath()).toPath()), "UTF-8");
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom in a worker"));
        assertEquals("java.lang.IllegalStateException: boom in a worker", String.valueOf(passedOn[0]));
    }

    @Test
    public void splashAsksForPermissionsThenOpensLogin() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The splash asks for three permissions at once. Robolectric records the request as a
        // started intent with the permission action.
        assertEquals(3, request.requestedPermissions.length);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(splash));
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. One denial is enough to show the
        // dialog and start nothing.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1, 0});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未授予必要的权限", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertNull(started(splash));

        // "去授权" opens the app's settings; back with the permissions granted, the splash goes on
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(splash));
        // With the permissions granted, pause then resume makes the splash check again. This time
        // it goes on to the login screen.
        TestEnv.grantPermissions();
        controller.pause().resume();
        TestEnv.until("login screen", splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(splash));
        controller.pause().stop().destroy();
    }

    @Test
    public void splashLogsInWithStoredAccount() throws Exception {
        TestEnv.grantPermissions();
        prefs().putString(PrefKeys.userNameKey(), TestEnv.USER);
        prefs().putString(PrefKeys.passwordKey(), TestEnv.PASSWORD);
        // A stored account the server accepts makes the splash go straight to the main screen.
        ActivityController<SplashActivity> ok = Robolectric.buildActivity(SplashActivity.class).setup();
        TestEnv.until("main screen", () -> ok.get().isFinishing());
        assertEquals(MainActivity.class.getName(), started(ok.get()));
        ok.pause().stop().destroy();

        // a stored password the server refuses leads to the login screen
        prefs().putString(PrefKeys.passwordKey(), "654321");
        ActivityController<SplashActivity> refused = Robolectric.buildActivity(SplashActivity.class).setup();
        TestEnv.until("login screen", () -> refused.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), started(refused.get()));
        refused.pause().stop().destroy();
    }

    private static void fillAndClick(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.userName)).setText(user);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        // The button is found as the last child of the user name field's parent.
        ViewGroup form = (ViewGroup) login.findViewById(R.id.userName).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();   // the "登录" button
    }

    @Test
    public void loginChecksFieldsAndStoresTheAccount() throws Exception {
        TestEnv.grantPermissions();
        prefs().putString(PrefKeys.userNameKey(), "olduser");
        prefs().putString(PrefKeys.passwordKey(), "oldpwd");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        EditText user = login.findViewById(R.id.userName), pwd = login.findViewById(R.id.pwd);
        // the last user name is filled in; the stored password is forgotten until a login succeeds
        assertEquals("olduser", user.getText().toString());
        assertEquals("", prefs().getString(PrefKeys.passwordKey(), null));

        // Each empty field gets its own error and no dialog appears, as the assertNull below
        // checks.
        fillAndClick(login, "", TestEnv.PASSWORD);
        assertEquals("不能为空", String.valueOf(user.getError()));
        fillAndClick(login, TestEnv.USER, "");
        assertEquals("不能为空", String.valueOf(pwd.getError()));
        assertNull(ShadowDialog.getLatestDialog());

        // A successful login stores both MQTT topics and the account before the main screen opens.
        fillAndClick(login, TestEnv.USER, TestEnv.PASSWORD);
        TestEnv.until("main screen", login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(TestEnv.TOPIC, prefs().getString(PrefKeys.topic, null));
        assertEquals("firecontrol/all", prefs().getString(PrefKeys.secondTopic, null));
        assertEquals(TestEnv.USER, prefs().getString(PrefKeys.userNameKey(), null));
        assertEquals(TestEnv.PASSWORD, prefs().getString(PrefKeys.passwordKey(), null));
        controller.pause().stop().destroy();
    }

    @Test
    public void loginFailuresAreShown() throws Exception {
        TestEnv.grantPermissions();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // A wrong password gives the server's reason in a toast, and the login screen stays open.
        fillAndClick(login, TestEnv.USER, "654321");
        TestEnv.until("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败:用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing() && started(login) == null);

        // a device the server does not know: its code is shown and copied for the administrator
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
        fillAndClick(login, TestEnv.USER, TestEnv.PASSWORD);
        TestEnv.until("no-register toast", () -> "登录失败:设备未注册".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String content = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        assertTrue(content, content.contains("设备码为：861234567890123"));
        // Confirming copies the device code with its prefix to the clipboard and shows a toast,
        // but opens no screen.
        dialog.findViewById(R.id.confirm).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("消防APP授权码：861234567890123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
        controller.pause().stop().destroy();
    }

    @Test
    public void aboutShowsNameAndVersion() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tvAppName)).getText().toString());
        // The version name shown is "1.0".
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tvVersionName)).getText().toString());
        controller.pause().stop().destroy();
    }
}
