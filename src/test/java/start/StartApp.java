/*
 * Drives the app by hand inside one Robolectric test, since Robolectric only records startService
 * and startActivity calls. A loop moves the main looper on in 100 ms steps until the deadline.
 * Each step builds every recorded service and switches the current screen to a recorded activity.
 * The login form is filled once, the first time a LoginActivity is current. At the deadline the
 * current screen's texts, the latest showing dialog and toast are printed, and its decor view is
 * drawn into the PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.activity.LoginActivity;
import com.selvavia.firecontrolsystem.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start launcher (run by start.sh): starts the app from its launcher as a phone would, with the
 * runtime permissions granted, logs in with -Dstart.user/-Dstart.password if given, stays up for
 * -Dstart.seconds, then prints the visible texts of the screen it is on and saves it as a PNG
 * (-Dstart.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", ""), password = System.getProperty("start.password", "");
        // Deadline in wall-clock milliseconds, for example start.seconds=20 gives now plus 20000;
        // a value that is not a number throws NumberFormatException before the app starts.
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("start.seconds", "20"));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric denies runtime permissions until they are granted, so the app's permission
        // checks would otherwise fail.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // the phone's device id, registered on the server stand-in
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000090");
        // setup() runs create, start, postCreate, resume and visible, so the splash screen is laid
        // out before the first step.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        // With no user given, typed starts true and the login step never runs.
        boolean typed = user.isEmpty();
        while (System.currentTimeMillis() < end) {
            // Runs main-looper tasks due within the next 100 ms of simulated time, so delayed
            // posts such as timers fire as the clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            // Each call removes one recorded intent, and the loop drains them all, so a service
            // started from another service's onStartCommand is built in the same step;
            // startCommand passes flags 0 and startId 1.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, started).create().startCommand(0, 1);
            }
            // At most one started activity is taken per step; a further one waits for the next
            // step.
            if ((started = shadowOf(app).getNextStartedActivity()) != null) {
                Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                // The old screen is paused and stopped as if covered; it is destroyed only if it
                // called finish, and this loop never resumes it again.
                screen.pause().stop();
                if (screen.get().isFinishing()) screen.destroy();
                screen = Robolectric.buildActivity(cls, started).setup();
                System.out.println("screen: " + cls.getSimpleName());
            }
            // typed stays true afterwards, so a later LoginActivity, for example after a failed
            // login, is left alone.
            if (!typed && screen.get() instanceof LoginActivity) {
                typed = true;
                ((EditText) screen.get().findViewById(R.id.userName)).setText(user);
                ((EditText) screen.get().findViewById(R.id.pwd)).setText(password);
                // Clicks the first Button in depth-first order; with no Button on screen, find
                // gives null and the click throws.
                find(screen.get().getWindow().getDecorView(), Button.class).performClick();
            }
            // A real pause, so background threads the app started get wall-clock time between
            // steps.
            Thread.sleep(100);
        }
        View decor = screen.get().getWindow().getDecorView();
        System.out.println("---- " + screen.get().getClass().getSimpleName() + " ----");
        printTexts(decor);
        // Only the most recent dialog is tracked, so an older dialog still showing beneath it is
        // not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("---- dialog ----");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The latest toast's text is printed even if it has already timed out.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // A relative path resolves against the working directory.
        File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
        // The result of mkdirs is ignored; a failure shows up as the FileOutputStream throwing.
        png.getParentFile().mkdirs();
        // For the configured 360 by 640 dp screen at xhdpi's 2 px per dp this is 720 by 1280
        // pixels; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode set on the class makes this draw real pixels.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /**
     * Pre-order depth-first search: the view itself first, then children in index order; hidden
     * views are not skipped, and null means no match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof test in the loop condition ends it at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Prints non-empty TextView texts, Buttons and EditTexts included, one per line in pre-order;
     * isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
     * skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        // getGlobalVisibleRect is false for a view clipped wholly out of sight, such as a row
        // scrolled out of its list, so its text is left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
            System.out.println(((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod ? "******" : ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
