/*
 * Drives MainActivity under Robolectric through its bottom tabs and its alarm center. Alarms go in
 * as messages through TestEnv.publish. The tests then check the two list pages, the stored rows,
 * the speech log, the notification and the media player. Before each test, TestEnv.logIn runs and
 * the singleton voice queue is emptied. Each test builds the screen with main() and reads state
 * through helpers that find fragments by type or by pager tag. Checks that read the database call
 * settle() first, so the ExecutorHolder pool that rows() queries on has no running or queued task.
 */
package com.selvavia.firecontrolsystem.alarmcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.TestEnv;
import com.selvavia.firecontrolsystem.activity.MainActivity;
import com.selvavia.firecontrolsystem.download.DeviceState;
import com.selvavia.firecontrolsystem.download.ExecutorHolder;
import com.selvavia.firecontrolsystem.f.DeviceInfo;
import com.selvavia.firecontrolsystem.f.EventType;
import com.selvavia.firecontrolsystem.service.MyService;
import com.selvavia.firecontrolsystem.service2.AlarmPlayer;
import com.selvavia.firecontrolsystem.service2.FireControlManager;
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorRepository;
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** MainActivity's tabs and alarm center: MQTT alarms, lists, voice, notice, delete. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {
    /**
     * A1 is one alarm payload with id 100001 right after the arrow. AT is a separate constant
     * because the tests expect that field back, both as the position text and at the end of the
     * spoken line.
     */
    private static final String AT = "杭州市西湖区文三路1号一单元101", A1 = "alarm→100001,1,f-fire,2024-05-01 10:20:30,城西消防站,"
            + "860000000000001;120.1400;30.2790;1号楼烟感;张三;13800000001;25;90;" + AT + ";;oem1;1.0;u1";
    /**
     * A2 differs only in its id (100002) and its location, so the two alarms become two rows and
     * can be told apart on the unhandled page.
     */
    private static final String A2 = A1.replace("100001,", "100002,").replace(AT, "天目山路8号");
    /**
     * The Robolectric application, whose notification, audio and location managers the tests read
     * through shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        TestEnv.logIn();
        // the voice queue is JVM-wide: empty it and let it play again
        FireControlManager voice = FireControlManager.Companion.getInstance();
        // FireControlManager is reached through a singleton. Messages queued by an earlier test
        // would otherwise still be waiting here.
        voice.messages.clear();
        voice.onRefresh();
    }

    private static Preferences prefs() { return Preferences.Companion.getInstance(); }

    /**
     * Waits on the shared pool for both no active task and an empty queue. Checking the active
     * count alone could pass in the gap between one task ending and a queued one starting.
     */
    private static void settle() throws InterruptedException {
        // The cast expects ExecutorHolder to hand out a ThreadPoolExecutor; any other executor
        // type throws ClassCastException here.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorHolder.getExecutor();
        TestEnv.until("idle", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    private static ActivityController<MainActivity> main() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible. settle() then lets
        // pool work begun in those callbacks finish before the first list or row check.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return c;
    }

    /** page 0: all alarms, 1: unhandled */
    private static Fragment page(MainActivity a, int page) {
        // The tag follows FragmentPagerAdapter's android:switcher:<pager id>:<position> naming. It
        // is looked up in the alarm center's child manager, and the result is null until the pager
        // has created that page.
        return ((Fragment) fragment(a, AlarmCenterFragment.class)).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
    }

    /** the last added of that type: after a recreate, the one MainActivity added */
    private static Object fragment(MainActivity a, Class<?> type) {
        // reduce((x, y) -> y) keeps the last match. get() throws NoSuchElementException when no
        // fragment of that type is attached.
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).reduce((x, y) -> y).get();
    }

    private static RecyclerView list(MainActivity a, int page) {
        ViewGroup pager = ((Fragment) fragment(a, AlarmCenterFragment.class)).getView().findViewById(R.id.viewPager);
        // getChildAt counts the pager's attached child views, so this relies on pages 0 and 1
        // being attached as its first two children.
        return pager.getChildAt(page).findViewById(R.id.alarmList);
    }

    /**
     * Reads the adapter, which can run ahead of the laid-out rows; receive() waits on both.
     */
    private static int count(MainActivity a, int page) { return list(a, page).getAdapter().getItemCount(); }

    private static List<AlarmRecord> rows() throws Exception {
        // The query runs as a task on the pool that settle() watches. get() blocks the test thread
        // until it returns and rethrows any failure wrapped in ExecutionException.
        return ExecutorHolder.getExecutor().submit(() -> SmokeSensorRepository.INSTANCE().alarmDao.findByUser(TestEnv.USER)).get();
    }

    private static String spoken() {
        // Speech is checked through log lines under the SpeechSynthesizer tag. Only lines starting
        // with speak are kept, joined by newlines, so endsWith tests the latest spoken line.
        return ShadowLog.getLogsForTag("SpeechSynthesizer").stream().map(l -> l.msg).filter(m -> m.startsWith("speak"))
                .collect(Collectors.joining("\n"));
    }

    private static String text(MainActivity a, int page, int position, int id) {
        RecyclerView.ViewHolder item = list(a, page).findViewHolderForAdapterPosition(position);
        // Returns null while the position has no bound holder, for example before layout, so wait
        // conditions can poll it without a NullPointerException.
        return item == null ? null : ((TextView) item.itemView.findViewById(id)).getText().toString();
    }

    private static boolean shown(MainActivity a, Class<?> type) {
        // A type counts as shown when any attached instance of it is not hidden.
        return a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && !f.isHidden());
    }

    private static void receive(MainActivity a, String alarm, int listed) throws Exception {
        TestEnv.publish(TestEnv.TOPIC, alarm);
        // Both the adapter count and the RecyclerView's child count must reach listed, so later
        // text() calls find bound view holders.
        TestEnv.until("listed", () -> count(a, 0) == listed && list(a, 0).getChildCount() == listed);
    }

    private String notice() {
        // Returns the title of the notification posted under id 1024, or null when none is posted
        // under that id.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1024);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    private static void tab(MainActivity a, BottomNavigationView nav, int id, String title, Class<?> shown) {
        nav.setSelectedItemId(id);
        // Idling the main looper runs the pending tab change. The loop then requires that exactly
        // the passed fragment type is visible and the other two are hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, a.getTitle());
        for (Class<?> t : Arrays.asList(AlarmCenterFragment.class, DeviceMapFragment.class, SetFragment.class))
            assertEquals(t.getSimpleName(), t == shown, shown(a, t));
    }

    @Test
    public void bottomTabsSwitchFragmentAndTitle() throws Exception {
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        BottomNavigationView nav = a.findViewById(R.id.bottomNavigation);
        tab(a, nav, R.id.tab_device, "设备", DeviceMapFragment.class);
        tab(a, nav, R.id.tab_set, "设置", SetFragment.class);
        tab(a, nav, R.id.tab_alarm_center, "接警中心", AlarmCenterFragment.class);
        // an available update (SetFragment's notice) opens the settings tab
        EventBus.getDefault().post(new DeviceInfo(EventType.UPDATE_AVAILABLE));
        tab(a, nav, R.id.tab_set, "设置", SetFragment.class);
        // failed fixes (no position) keep the saved one; leaving stops locating
        prefs().putString(PrefKeys.latKey(), "30.279");
        AMapLocation failed = new AMapLocation(LocationManager.GPS_PROVIDER);
        // A nonzero error code marks the fix failed. It is delivered twice so that the saved
        // latitude must survive a repeat as well.
        failed.setErrorCode(12);
        DeviceMapFragment map = (DeviceMapFragment) fragment(a, DeviceMapFragment.class);
        map.onLocationChanged(failed);
        map.onLocationChanged(failed);
        assertEquals("30.279", prefs().getString(PrefKeys.latKey(), ""));
        c.pause().stop().destroy();
        // After destroy, the location manager's shadow must hold no GPS request.
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void mqttAlarmIsStoredListedVoicedAndNotified() throws Exception {
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        ((BottomNavigationView) a.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.tab_set); // alarm brings it back
        // MainActivity starts MyService during setup. The service is built from that same intent
        // and only created, so it is live while alarms arrive, and it is destroyed at the end.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create();
        // The voice type is stored as a DeviceState ordinal; MALE makes the first alarm spoken,
        // which the speech check relies on.
        prefs().putInt(PrefKeys.voiceTypeKey(), DeviceState.MALE.ordinal());

        receive(a, A1, 1);
        assertEquals("报警位置：" + AT, text(a, 1, 0, R.id.pos));
        assertTrue("alarm center shown", shown(a, AlarmCenterFragment.class));
        List<AlarmRecord> rows = rows();
        assertTrue(rows.toString(), rows.size() == 1 && rows.get(0).msgId.equals("100001") && !rows.get(0).handled);
        assertTrue(spoken(), spoken().endsWith("speaker 1: 收到烟感设备报警，位于：" + AT + ",联系人：张三"));
        assertEquals("收到1条消息", notice());
        // Pausing and resuming must clear the notice, so a screen that is back in front leaves no
        // notification.
        c.pause().resume();
        assertNull(notice());

        // the alarm voice type rings the alarm sound instead of speaking
        prefs().putInt(PrefKeys.voiceTypeKey(), DeviceState.ALARM.ordinal());
        // Robolectric needs media info registered for the raw resource's URI before the player can
        // prepare it. Here it is 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.fire_control_alarm), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on adds its shadow, so the test can count players
        // and follow their state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String before = spoken();
        // Worked example: with a play count of 2 and a 1000 ms clip, one player is expected. It is
        // still STARTED after 1500 ms, during its second play, and reaches END 2 seconds later.
        prefs().putInt(PrefKeys.playCountKey(), 2);
        receive(a, A2, 2);
        assertEquals(1, players.size());
        assertEquals(R.raw.fire_control_alarm, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState()); // the second time
        assertEquals(before, spoken());
        // The resume above cleared the notice, so this single alarm counts as one message again.
        assertEquals("收到1条消息", notice());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // a phone with 25 media volume steps and the volume setting left at 15/15 rings at 15
        AudioManager am = app.getSystemService(AudioManager.class);
        shadowOf(am).setStreamMaxVolume(25);
        // A new AlarmPlayer is started outside any alarm, so only its volume handling is checked.
        new AlarmPlayer(app).start();
        assertEquals(15, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        service.destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void repeatedAlarmIsIgnored() throws Exception {
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        receive(a, A1, 1);
        // The duplicate is not waited on by itself. The next receive requires exactly 2 rows,
        // which fails if the duplicate was also listed.
        TestEnv.publish(TestEnv.TOPIC, A1);
        receive(a, A2, 2);
        // settle() lets the storing of A2 finish before the rows are counted.
        settle();
        // Worked example: A1, then the same A1 again, then A2 leave 2 in the all page, 2 in the
        // unhandled page and 2 stored rows.
        assertEquals(Arrays.asList(2, 2, 2), Arrays.asList(count(a, 0), count(a, 1), rows().size()));
        c.recreate(); // turned: the new screen lists them again
        TestEnv.until("relisted", () -> count(c.get(), 0) == 2);
        c.pause().stop().destroy();
        // a new main screen in the same process (log out, log in) lists, stores and receives again
        ActivityController<MainActivity> again = main();
        // the server has 100002 processed: it leaves the unhandled tab and is stored handled
        TestEnv.until("processed", () -> count(again.get(), 1) == 1);
        settle();
        assertTrue(rows().stream().anyMatch(r -> r.msgId.equals("100002") && r.handled));
        // 100003 is unseen, so it is listed and stored after the two rows that the new screen read
        // back.
        TestEnv.publish(TestEnv.TOPIC, A1.replace("100001,", "100003,"));
        TestEnv.until("listed", () -> count(again.get(), 0) == 3); // the two stored and the new one
        assertEquals(3, rows().size());
        again.pause().stop().destroy();
    }

    @Test
    public void processedMessageLeavesUnhandledTab() throws Exception {
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        receive(a, A1, 1);
        receive(a, A2, 2);
        // The processalarm message names the alarm after alarmid:. It moves 100001 off the
        // unhandled page and marks it handled on the all page.
        TestEnv.publish(TestEnv.TOPIC, "processalarm≯alarmid:100001");
        // Position 1 on page 0 holds 100001, the first received, so the list puts the newest alarm
        // first.
        TestEnv.until("handled", () -> count(a, 1) == 1 && "已处理".equals(text(a, 0, 1, R.id.handled)));
        assertEquals("报警位置：天目山路8号", text(a, 1, 0, R.id.pos));
        assertEquals("未处理", text(a, 0, 0, R.id.handled));
        // a partial update (a payload per field) shows its values
        for (Object p : new Object[]{"新标题", "李四", "139", "2024-05-02", "f-fire", "", true, "新址"})
            list(a, 0).getAdapter().notifyItemChanged(1, p);
        TestEnv.until("rebound", () -> "新标题".equals(text(a, 0, 1, R.id.title)));
        // a list given off the main thread changes what a tap opens only once it is shown
        Thread off = new Thread(() -> ((AlarmListFragment) page(a, 0)).setMessages(new ArrayList<>()));
        off.start();
        off.join();
        // Position 0 still opens 100002, so the empty list set from the other thread has not
        // replaced what a tap reads.
        list(a, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("100002", shadowOf(a).getNextStartedActivity().getStringExtra("msgId"));
        c.pause().stop().destroy();
    }

    @Test
    public void editSelectAndConfirmDeletesAlarm() throws Exception {
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        receive(a, A1, 1);
        TextView delete = a.findViewById(R.id.deleteAlarms);
        shadowOf(a).clickMenuItem(R.id.editAlarm);
        View item = list(a, 0).getChildAt(0);
        TestEnv.until("check boxes", () -> item.findViewById(R.id.alarmSelected).getVisibility() == View.VISIBLE);
        View bar = a.findViewById(R.id.bottomNavigation);
        // Idling a second lets the bottom bar's slide finish. A translationY equal to its height
        // means it has moved fully down, uncovering the delete bar.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue("delete bar uncovered", bar.getHeight() > 0 && bar.getTranslationY() == bar.getHeight());
        // Delete stays disabled until at least one row is selected.
        assertFalse(delete.isEnabled());

        item.performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        // Deleting needs the confirm button of the dialog that the delete tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestEnv.until("deleted", () -> count(a, 0) == 0 && count(a, 1) == 0);
        assertTrue(rows().isEmpty());
        assertFalse(delete.isEnabled());
        // an id that ends a seen one is new; both are selected and deleted
        receive(a, A2, 1);
        // 00002 is a suffix of 100002. The count of 2 would stay at 1 if it were taken as a
        // repeat.
        receive(a, A2.replace("100002,", "00002,"), 2);
        shadowOf(a).clickMenuItem(R.id.editAlarm);
        TestEnv.until("boxes", () -> list(a, 0).getChildAt(1).findViewById(R.id.alarmSelected).getVisibility() == View.VISIBLE);
        // Each of the two rows is clicked once to select it, the later row first.
        list(a, 0).getChildAt(1).performClick();
        list(a, 0).getChildAt(0).performClick();
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestEnv.until("both deleted", () -> count(a, 0) == 0);
        c.pause().stop().destroy();
    }

    @Test
    public void queuedMessageIsSpokenWhenTheFirstFinishes() {
        FireControlManager voice = FireControlManager.Companion.getInstance();
        voice.messages.add("第一条");
        voice.messages.add("第二条");
        // playNext speaks only the head of the queue. The second text waits until the main looper
        // runs the completion of the first.
        voice.playNext();
        assertTrue(spoken(), spoken().endsWith(": 第一条"));
        assertFalse(spoken().contains("第二条"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spoken(), spoken().endsWith(": 第二条"));
        assertTrue(voice.messages.isEmpty());
        // "none" drops the message unspoken and leaves the queue free for the next voice
        prefs().putInt(PrefKeys.voiceTypeKey(), DeviceState.NONE.ordinal());
        voice.messages.add("第三条");
        // Under NONE the message is removed without a speak line, which the fourth message's check
        // confirms.
        voice.playNext();
        assertTrue(voice.messages.isEmpty());
        prefs().putInt(PrefKeys.voiceTypeKey(), DeviceState.MALE.ordinal());
        voice.messages.add("第四条");
        voice.playNext();
        assertTrue(spoken(), spoken().endsWith(": 第四条") && !spoken().contains("第三条"));
        // a play count of 2 speaks the text twice
        shadowOf(Looper.getMainLooper()).idle();
        prefs().putInt(PrefKeys.playCountKey(), 2);
        voice.messages.add("第五条");
        voice.playNext();
        shadowOf(Looper.getMainLooper()).idle();
        // split drops trailing empty strings. A log ending in the text that holds it twice gives 2
        // pieces; holding it once gives 1.
        assertEquals(spoken(), 2, spoken().split("第五条").length);
    }
}
