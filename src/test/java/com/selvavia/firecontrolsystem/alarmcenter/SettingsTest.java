/*
 * Checks MainActivity's settings tab and VoiceSetActivity under Robolectric. It covers the update
 * check, download and install intent, about and log out, and how the voice type, volume and
 * vibrate choices are stored in Preferences and shown again on a new screen. The offered version
 * code lives in a static JSON object of server.FireServer that serverVersion edits by reflection.
 * That value is JVM-wide, so the update test puts it back to 2 in a finally block, and the first
 * test expects 2.
 */
package com.selvavia.firecontrolsystem.alarmcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.TestEnv;
import com.selvavia.firecontrolsystem.activity.AboutActivity;
import com.selvavia.firecontrolsystem.activity.LoginActivity;
import com.selvavia.firecontrolsystem.activity.MainActivity;
import com.selvavia.firecontrolsystem.activity.VoiceSetActivity;
import com.selvavia.firecontrolsystem.app.App;
import com.selvavia.firecontrolsystem.dialog.TwoButtonDialog;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Settings tab: update check, download and install, about, log out; voice settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void logIn() throws Exception {
        TestEnv.logIn();
    }

    private static Preferences prefs() {
        return Preferences.Companion.getInstance();
    }

    /** The server's offered version code (as an administrator would edit data.json). */
    private static void serverVersion(String code) throws Exception {
        // getDeclaredField reaches the private field. data.get(null) reads it because it is
        // static, so the change holds until it is set back.
        Field data = server.FireServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(null)).getAsJsonObject("update").addProperty("versionCode", code);
    }

    private static String text(Activity a, int id) {
        // Throws NullPointerException when the id is not in the activity's views, and
        // ClassCastException when that view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsCheckUpdateAboutAndLogOut() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.tab_set);
        // Idling runs the tab change so the settings views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前用户：admin", text(main, R.id.logOutTips));
        // the server offers version 2; SetFragment updates only above 2: no update
        main.findViewById(R.id.checkUpdateContainer).performClick();
        TestEnv.until("no update", () -> "未发现新版本".equals(text(main, R.id.checkUpdateTips)));
        // No dialog was shown in this test, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog());

        main.findViewById(R.id.aboutSoftwareContainer).performClick();
        // Each getNextStartedActivity call takes the oldest started intent, so the about screen
        // and then the login screen are read in the order they were started.
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.logOutContainer).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out stores an empty session id. The null default passed here would come back if
        // the key had been removed instead.
        assertEquals("", prefs().getString(PrefKeys.getSessionIdKey(), null));
        c.pause().stop().destroy();
    }

    @Test
    public void updateFoundAtStartOpensSettingsAndInstallsDownload() throws Exception {
        // The version is set before the activity is built, so the check that runs at start already
        // sees 3.
        serverVersion("3");
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = c.get();
            // the background check finds version 3 and switches to the settings tab with the dialog
            TestEnv.until("update dialog", () -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
            // first is kept so that the second check can require a new dialog object rather than
            // the same one shown again.
            Dialog first = ShadowDialog.getLatestDialog(), dialog = first;
            assertTrue(dialog.isShowing());
            assertEquals(R.id.tab_set, ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getSelectedItemId());
            assertEquals("发现新版本，是否更新", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
            assertEquals("暂不更新", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
            assertEquals("有新版本可更新", text(main, R.id.checkUpdateTips));
            // "not now" closes it; checking again by tap asks again
            dialog.findViewById(R.id.cancel).performClick();
            assertFalse(dialog.isShowing());
            main.findViewById(R.id.checkUpdateContainer).performClick();
            TestEnv.until("second dialog", () -> ShadowDialog.getLatestDialog() != first);
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            dialog.findViewById(R.id.confirm).performClick();
            // A one-element array lets the lambda hand the found intent back, since locals used in
            // a lambda must be effectively final.
            Intent[] install = new Intent[1];
            // The assignment inside the condition keeps the first intent found; a null means
            // nothing was started yet.
            TestEnv.until("install", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals("com.selvavia.firecontrolsystem.fileProvider", install[0].getData().getAuthority());
            assertTrue(install[0].getData().getPath().endsWith("/app.apk"));
            // Flags must equal exactly the read-grant flag, so any added flag fails the check.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install[0].getFlags());
            // The saved app.apk must match the stub server's file byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/app.apk")),
                    Files.readAllBytes(new File(App.getStorageDir(), "app.apk").toPath()));
            TestEnv.until("done text", () -> "下载完成，开始安装".equals(text(main, R.id.checkUpdateTips)));
            assertFalse(main.isFinishing());
            c.pause().stop().destroy();
        } finally {
            // Restores 2 even when an assertion fails, so later tests see the usual offer.
            serverVersion("2");
        }
    }

    private static void choose(VoiceSetActivity a, int position) {
        ((View) a.findViewById(R.id.voiceType).getParent()).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // performItemClick needs a row view, which is built from the adapter at the same position,
        // with that position also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void voiceTypeVolumeAndVibrateAreStored() throws Exception {
        ActivityController<VoiceSetActivity> c = Robolectric.buildActivity(VoiceSetActivity.class).setup();
        VoiceSetActivity a = c.get();
        assertEquals("警报声", text(a, R.id.voiceType));
        String[] shown = {"女声播报", "男声播报", "警报声", "不播报"};
        // Worked example: the screen opens on position 2 (the alarm sound). Choosing 3, 2, 1, then
        // 0 ends on 0, which the reopened screen must show.
        for (int position : new int[]{3, 2, 1, 0}) {
            choose(a, position);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(position, prefs().getInt(PrefKeys.voiceTypeKey(), -1));   // DeviceState ordinal
            assertEquals(shown[position], text(a, R.id.voiceType));
            // Only position 3, the last label, hides both the volume and vibrate rows.
            int rows = position == 3 ? View.GONE : View.VISIBLE;
            assertEquals(rows, a.findViewById(R.id.volumeContainer).getVisibility());
            assertEquals(rows, a.findViewById(R.id.vibrateContainer).getVisibility());
        }

        a.findViewById(R.id.volumeContainer).performClick();
        Dialog volume = ShadowDialog.getLatestDialog();
        assertEquals("15", ((TextView) volume.findViewById(R.id.maxValue)).getText().toString());
        ((SeekBar) volume.findViewById(R.id.progress)).setProgress(7);
        volume.dismiss();
        // The volume is checked only after dismiss and an idle, which is when the test expects it
        // to be written.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, prefs().getInt(PrefKeys.volumeKey(), -1));
        assertEquals("7/15", text(a, R.id.volumeValue));

        // One click on the switch turns vibrate on, since its stored default here is false.
        a.findViewById(R.id.vibrateSwitch).performClick();
        assertTrue(prefs().getBoolean(PrefKeys.vibrateKey(), false));
        c.pause().stop().destroy();

        // reopened, the screen shows what was stored
        ActivityController<VoiceSetActivity> again = Robolectric.buildActivity(VoiceSetActivity.class).setup();
        assertEquals("女声播报", text(again.get(), R.id.voiceType));
        assertEquals("7/15", text(again.get(), R.id.volumeValue));
        assertTrue(((Switch) again.get().findViewById(R.id.vibrateSwitch)).isChecked());
        again.pause().stop().destroy();
    }
}
