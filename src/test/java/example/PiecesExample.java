/*
 * Builds several view, overlay, speech and helper classes under Robolectric and prints what each
 * produced; the direction view's matrix is the only thing asserted. One AppCompat-themed context
 * serves every piece. make() calls constructors that take only a Context even when they are not
 * public. Voice is handed to ExternalVoicePlayer as both object and class, so any text that
 * reaches it prints to stdout. The speech steps depend on their order, since
 * ExternalVoiceConfig.enabled is switched on and off between them.
 */
package example;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.transition.TransitionValues;
import com.amap.api.maps.MapView;
import com.amap.api.navi.data.*;
import com.amap.api.navi.overlay.*;
import com.amap.api.navi.support.*;
import com.amap.api.speech.SpeechManager;
import com.google.android.material.internal.*;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElementKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The host's part for the navi, speech and library pieces; prints what each piece produced. */
@RunWith(RobolectricTestRunner.class)
public class PiecesExample {
    public static class Voice {
        /**
         * Both methods only print, so the output shows which texts reached this player and when it
         * was stopped.
         */
        public void playText(String t) { p("external player: " + t); }
        public void stop() { p("external player stopped"); }
    }

    static <T> T make(Class<T> t, Context c) throws Exception {
        // Throws NoSuchMethodException when t has no constructor taking just a Context.
        // setAccessible lets a private or package constructor be called.
        Constructor<T> k = t.getDeclaredConstructor(Context.class);
        k.setAccessible(true);
        return k.newInstance(c);
    }

    /**
     * Runs main-looper work posted within the next ms milliseconds, such as delayed speech.
     */
    static void idle(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

    static Bitmap bmp(int w, int h) { return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); }

    static void p(Object o) { System.out.println(o); }

    @Test
    public void run() throws Exception {
        Context x = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat);
        MapView mv = new MapView(x);
        RouteMarkerOverlay ro = new RouteMarkerOverlay(x, mv.getMap());
        RouteEvent hz = new RouteEvent(), other = new RouteEvent();
        hz.type = 81; other.type = 7;
        ro.addEventMarkers(Arrays.asList(hz, other));
        ro.addTrafficMarkers(Arrays.asList(new TrafficInfo())); // status 0: jam
        p("route markers " + ro.markers.size() + ", on map " + mv.getMap().getMapScreenMarkers().size());
        CameraOverlay cam = new CameraOverlay(x);
        cam.setVisible(false);
        p("camera icon " + (cam.cameraIcon != null) + ", visible " + cam.visible);
        DirectionView dv = make(DirectionView.class, x);
        dv.setDirectionBitmap(bmp(10, 10));
        dv.setRotate(45.7f);
        dv.layout(0, 0, 40, 40);
        float[] pivot = new float[2];
        dv.draw(new Canvas(bmp(40, 40)) {   // rotate(deg, px, py) moves to the pivot and back
            @Override
            public void translate(float dx, float dy) {
                // Only positive shifts are recorded. rotate about a pivot translates by (px, py)
                // and then back by (-px, -py), so the positive pair is the pivot.
                if (dx > 0) { pivot[0] = dx; pivot[1] = dy; }
                super.translate(dx, dy);
            }
        });
        String turned = dv.getImageMatrix().toShortString() + ", turned about " + pivot[0] + "," + pivot[1];
        p("direction matrix " + turned);
        // Worked example: a 10-pixel bitmap in a 40-pixel view gives a scale of 4.0 on both axes,
        // turned about 20,20, the view's center.
        org.junit.Assert.assertEquals("[4.0, 0.0, 0.0][0.0, 4.0, 0.0][0.0, 0.0, 1.0], turned about 20.0,20.0", turned);
        CheckableImageView check = make(CheckableImageView.class, x);
        check.checkedBitmap = bmp(8, 8);
        check.setChecked(true);
        // Compares bitmap identity, so it is true only when the drawable holds the very bitmap set
        // above.
        p("checked " + check.checked + ", shows it " + (((BitmapDrawable) check.getDrawable()).getBitmap() == check.checkedBitmap));
        SpeechManager sm = make(SpeechManager.class, x);
        sm.onGetNavigationText("前方路口右转");
        idle(10);
        ExternalVoicePlayer pl = ExternalVoicePlayer.getInstance(x);
        pl.voiceObject = new Voice();
        pl.voiceClass = Voice.class;
        // The second text is given while both the player and the config flag are on. The third
        // follows after the config flag is turned off.
        pl.enabled = ExternalVoiceConfig.enabled = true;
        sm.onGetNavigationText("请直行");
        ExternalVoiceConfig.enabled = false;
        sm.onGetNavigationText("即将到达目的地");
        idle(10);
        // Arrival is signalled before one more text, so the printed log shows what happens to text
        // given after it.
        sm.onArriveDestination();
        sm.onGetNavigationText("after arrival");
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("AliTTS")) p("engine " + i.msg);
        ForegroundLinearLayout fl = new ForegroundLinearLayout(x);
        GradientDrawable fg = new GradientDrawable();
        fg.setSize(20, 10);
        fl.setForeground(fg);
        fl.setForegroundGravity(Gravity.BOTTOM | Gravity.END);
        fl.addView(new View(x), new LinearLayout.LayoutParams(100, 50));
        // OR-ing EXACTLY with the size builds the same spec as makeMeasureSpec, because 100 and 50
        // fit below the mode bits.
        fl.measure(View.MeasureSpec.EXACTLY | 100, View.MeasureSpec.EXACTLY | 50);
        fl.layout(0, 0, 100, 50);
        // Drawing after layout is when the foreground's bounds are placed, so the printed bounds
        // reflect the bottom-end gravity.
        fl.draw(new Canvas(bmp(100, 50)));
        p("foreground gravity " + fl.getForegroundGravity() + ", bounds " + fg.getBounds().toShortString());
        FrameLayout parent = new FrameLayout(x);
        TextView text = new TextView(x);
        parent.addView(text);
        e_2 sc = new e_2();
        TransitionValues start = new TransitionValues(), end = new TransitionValues();
        start.view = end.view = text;
        sc.captureStartValues(start);
        text.setScaleX(2f);
        // Start values are taken before scaleX becomes 2 and end values after, so the animator has
        // a change to run. Idling 400 ms passes its 300 ms duration.
        sc.captureEndValues(end);
        android.animation.Animator an = sc.createAnimator(parent, start, end);
        an.setDuration(300);
        an.start();
        idle(400);
        p("text scale " + start.values + " -> " + end.values + ", ran to " + text.getScaleX() + "/" + text.getScaleY());
        okio.Timeout base = new okio.Timeout();
        d.h fw = new d.h(base);
        fw.timeout(5, TimeUnit.SECONDS);
        fw.deadlineNanoTime(123456789L);
        // 5 seconds read back through base as timeoutNanos would be 5,000,000,000; the prints show
        // what base holds after the calls made on fw.
        p("delegate: timeout " + base.timeoutNanos() + ", deadline " + base.deadlineNanoTime());
        fw.clearDeadline();
        fw.clearTimeout();
        p("cleared: timeout " + base.timeoutNanos() + ", has deadline " + fw.hasDeadline());
        ThreadLocal<String> user = new ThreadLocal<>(), unit = new ThreadLocal<>();
        // user holds outside beforehand, so the prints after each restore show whether the old
        // value came back.
        user.set("outside");
        CoroutineContext one = ThreadContextElementKt.asContextElement(user, "alice");
        CoroutineContext two = one.plus(ThreadContextElementKt.asContextElement(unit, "unit-7"));
        Object state = c.a.a.r.INSTANCE.updateThreadContext(one, null);
        p("1 element: inside " + user.get() + ", old " + state);
        c.a.a.r.INSTANCE.restoreThreadContext(one, state);
        String back = user.get();
        state = c.a.a.r.INSTANCE.updateThreadContext(two, null);
        // two joins the two elements with plus, so both thread-locals are expected to change
        // together and be restored together.
        p("restored " + back + "; " + c.a.a.r.INSTANCE.threadContextElements(two) + " elements: inside " + user.get() + "/" + unit.get());
        c.a.a.r.INSTANCE.restoreThreadContext(two, state);
        p("restored " + user.get() + "/" + unit.get());
    }
}
