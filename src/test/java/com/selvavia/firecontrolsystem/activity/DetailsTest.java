/*
 * Robolectric tests drive the alarm details, map, search, device-tab and navigation screens
 * against the HTTP server and MQTT broker that TestEnv starts. Before each test, TestEnv.logIn
 * logs the app in. Alarms are stored through the same parser the app uses and then opened by
 * msgId. Screens are opened through start, which records every controller so closeAll can tear
 * them down afterwards. Waits go through TestEnv.until, which idles the main looper so replies
 * from network threads reach the views. Database work is sent to the app's executor, and the
 * helpers at the end read the text, toasts and dialogs that the screens leave behind.
 */
package com.selvavia.firecontrolsystem.activity;

import static com.selvavia.firecontrolsystem.TestEnv.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.Location;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.*;
import com.amap.api.maps.*;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.*;
import com.amap.api.navi.enums.NaviType;
import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.TestEnv;
import com.selvavia.firecontrolsystem.dialog.*;
import com.selvavia.firecontrolsystem.download.ExecutorHolder;
import com.selvavia.firecontrolsystem.sqlite.*;
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;
import com.selvavia.firecontrolsystem.text.InfoTextBuilder;
import com.selvavia.firecontrolsystem.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Comma-separated fields, then semicolon-separated device fields. After the device id come
     * longitude 120.1400 and latitude 30.2790, as the navigation test's end point 30.279, 120.14
     * confirms.
     */
    private static final String A1 = "alarm→100001,1,f-fire,2024-05-01 10:20:30,城西消防站,860000000000001;120.1400;30.2790;1号楼烟感;张三;13800000001;25;90;杭州市西湖区文三路1号一单元101;;oem1;1.0;u1";
    /**
     * Device ending 003 at latitude 30.2740. The server already holds a handling record for msgId
     * 100002, so its history list fills.
     */
    private static final String A2 = "alarm→100002,1,f-fire,2024-05-01 11:00:00,城西消防站,860000000000003;120.1300;30.2740;商场二楼烟感;李四;13800000002;26;80;杭州市西湖区天目山路8号二楼;;oem1;1.0;u2";
    /**
     * Same content as A1 under msgId 100003, which the server accepts for handling, unlike 100009
     * below.
     */
    private static final String A3 = A1.replace("100001", "100003"); // stored for device 1 here
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Newest first, because start inserts at index 0, so closeAll destroys screens in reverse
     * order of opening.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        TestEnv.logIn();
    }

    @After
    public void closeAll() {
        // Every screen still open goes through pause, stop and destroy. close removes the ones it
        // has already destroyed, so none is destroyed twice.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    @Test
    public void detailsShowMarkerAndHistory() throws Exception {
        AlarmDetailsActivity a = details(A2);
        MapView map = a.findViewById(R.id.map);
        // The marker comes from the stored alarm's own coordinates, not from the server.
        assertEquals(30.274, map.getMap().getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        // The marker's info window text is read from the TextViews under the MapView.
        String info = texts(map);
        assertTrue(info, info.contains("设备名称：商场二楼烟感") && info.contains("报警位置：杭州市西湖区天目山路8号二楼"));
        // This history line comes from the server's record for 100002.
        assertTrue(history(a).contains("处理意见：现场确认为自检"));
        a.findViewById(R.id.showComment).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentContainer).getVisibility());

        AlarmDetailsActivity none = details(A1);
        // History arrives over the network, so the empty-state view only shows after a wait.
        until("no history", () -> none.findViewById(R.id.noComment).getVisibility() == View.VISIBLE);
    }

    @Test
    public void handlingNeedsTextThenIsKept() throws Exception {
        // an alarm the server does not know: refused, so not handled here either
        AlarmDetailsActivity unknown = details(A1.replace("100001", "100009"));
        ((EditText) unknown.findViewById(R.id.handleResult)).setText("现场已处置");
        // The text is present, so the request goes out. The server's reason, "alarm not found", is
        // appended to the failure string.
        unknown.findViewById(R.id.submit).performClick();
        until("refusal", () -> (app.getString(R.string.aty_details_handle_fail) + "alarm not found").equals(toast()));
        // A refused request leaves the local row unhandled.
        assertFalse(db(() -> SmokeSensorRepository.INSTANCE().alarmDao.findByMsgId("100009").get(0).handled));

        AlarmDetailsActivity a = details(A3);
        EditText text = a.findViewById(R.id.handleResult);
        // With the field empty, submit sets an error on the field and the test expects nothing
        // else.
        a.findViewById(R.id.submit).performClick();
        assertEquals("不能为空", String.valueOf(text.getError()));

        text.setText("现场已处置");
        // This picks the handling type that later appears after 处理方式 in the history.
        a.findViewById(R.id.alarmTrue).performClick();
        a.findViewById(R.id.submit).performClick();
        // A successful handling closes the details screen.
        until("handled", a::isFinishing);
        assertEquals(a.getString(R.string.aty_details_handle_success), toast());
        assertTrue(db(() -> SmokeSensorRepository.INSTANCE().alarmDao.findByMsgId("100003").get(0).handled));
        // reopened, the screen lists the record the server kept
        String history = history(open("100003"));
        assertTrue(history, history.contains("处理意见：现场已处置")
                && history.contains("处理方式：" + a.getString(R.string.aty_alarm_details_alarm_true)));
    }

    @Test
    public void navChoiceStartsInAppNavigation() throws Exception {
        AlarmDetailsActivity a = details(A1);
        // with an app taking androidamap: links the screen offers a choice
        ComponentName mapApp = new ComponentName("m.app", "m.app.Nav");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(mapApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        pm.addIntentFilterForActivity(mapApp, filter);

        // Navigation first waits for the phone's position, shown by a WaitingDialog.
        a.findViewById(R.id.nav).performClick();
        assertTrue(dialog() instanceof WaitingDialog);
        // The first fix at 30.28, 120.15 replaces the waiting dialog with the list of ways to
        // navigate.
        fix(30.28, 120.15);
        until("choice", () -> dialog() instanceof ListDialog);
        ListView ways = dialog().findViewById(R.id.list);
        assertEquals("高德地图 内置导航", ways.getAdapter().getItem(0) + " " + ways.getAdapter().getItem(1));
        // Item 1 is in-app navigation. It starts NavigationActivity from the fix to A1's device
        // position.
        ways.performItemClick(null, 1, 1);
        Intent nav = shadowOf(a).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
        assertArrayEquals(new double[]{30.28, 120.15, 30.279, 120.14}, new double[]{nav.getDoubleExtra("startLat", 0),
                nav.getDoubleExtra("startLng", 0), nav.getDoubleExtra("endLat", 0), nav.getDoubleExtra("endLng", 0)}, 1e-9);
        // the next fix, 3 s on, opens no second choice
        Dialog chosen = dialog();
        // Moving the clock 3 s makes the second fix a later location. The latest dialog must still
        // be the one already used.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        fix(30.281, 120.151);
        assertSame(chosen, dialog());
    }

    @Test
    public void mapMarksPositionOrClosesOnBadData() throws Exception {
        // MapActivity gets its coordinates as strings. Here it gets A1's position.
        MapActivity m = start(MapActivity.class, mapAt("30.2790"));
        AMap map = ((MapView) m.findViewById(R.id.mapView)).getMap();
        until("marker", () -> map.getMapScreenMarkers().size() == 1);
        LatLng p = map.getMapScreenMarkers().get(0).getPosition();
        assertArrayEquals(new double[]{30.279, 120.14}, new double[]{p.latitude, p.longitude}, 1e-9);
        // locating fails (0,0 with an error code): no route from there; closed, the screen stops locating and frees its map
        m.nav(null);
        m.onLocationChanged(failed());
        assertNull(shadowOf(m).getNextStartedActivity());
        // Locating again and then closing checks that destroy removes the location listener and
        // clears the marker.
        m.nav(null);
        close(m);
        assertTrue(gps().getLocationUpdateListeners().isEmpty() && map.getMapScreenMarkers().isEmpty());

        // A latitude that cannot be read as a number gives a toast and closes the screen.
        MapActivity bad = start(MapActivity.class, mapAt("北纬30"));
        assertEquals(app.getString(R.string.aty_map_data_error), toast());
        assertTrue(bad.isFinishing());
    }

    @Test
    public void searchListsMatchesAndReturnsTapped() throws Exception {
        SearchActivity s = start(SearchActivity.class, null);
        EditText input = s.findViewById(R.id.input);
        // An empty query is refused with an error on the input field.
        s.findViewById(R.id.toSearch).performClick();
        assertEquals("不能为空", String.valueOf(input.getError()));

        input.setText("1号楼");
        s.findViewById(R.id.toSearch).performClick();
        RecyclerView list = s.findViewById(R.id.deviceList);
        // The query matches two devices on the server, ending 001 and 002.
        until("two devices", () -> list.getChildCount() == 2);
        String shown = texts(list);
        assertTrue(shown, shown.contains("IMEI:860000000000001") && shown.contains("IMEI:860000000000002"));
        // Tapping the second row returns that device's id and its lat and lng, as strings.
        list.getChildAt(1).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent back = shadowOf(s).getResultIntent();
        assertEquals("860000000000002 30.2792 120.1402",
                back.getStringExtra("id") + " " + back.getStringExtra("lat") + " " + back.getStringExtra("lng"));
    }

    @Test
    public void deviceMapShowsSearchResult() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab_device).performClick();
        // The device tab's map is looked up only once it exists and has been laid out with a
        // non-zero width.
        until("map", () -> main.findViewById(R.id.mapView) != null && main.findViewById(R.id.mapView).getWidth() > 0);
        MapView map = main.findViewById(R.id.mapView);

        // A search result carrying coordinates puts one marker there, with the device's info
        // window.
        fromSearch(main, new Intent().putExtra("lat", "30.2790").putExtra("lng", "120.1400").putExtra("id", "860000000000001"));
        until("marker", () -> map.getMap().getMapScreenMarkers().size() == 1);
        assertEquals(120.14, map.getMap().getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
        assertTrue(texts(map).contains("设备名称：1号楼烟感"));

        // A result without lat and lng gives a toast that the position is not set, and the device
        // info opens in a dialog instead.
        fromSearch(main, new Intent().putExtra("id", "860000000000001"));
        until("info dialog", () -> dialog() instanceof DeviceInfoDialog);
        assertEquals(main.getString(R.string.frg_device_device_pos_not_set), toast());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("设备名称：1号楼烟感"));
    }

    @Test
    public void navigationGuidesOrFailsRoute() throws Exception {
        // A one-element array lets the anonymous listener record the navigation type it was
        // started with.
        int[] guidance = {0};
        // The listener is added to the AMapNavi singleton. This is how the test observes that
        // guidance started, with GPS as its type.
        AMapNavi.getInstance(app).addAMapNaviListener(new NaviListener() {
            @Override
            public void onStartNavi(int type) { guidance[0] = type; }
        });
        start(NavigationActivity.class, route(30.279));
        until("guidance", () -> guidance[0] == NaviType.GPS);

        // A latitude of 95 lies outside the ±90° range, so no route can be planned. The screen
        // shows a toast and finishes.
        NavigationActivity bad = start(NavigationActivity.class, route(95));
        until("failure", bad::isFinishing);
        assertEquals(app.getString(R.string.aty_navigation_route_failed), toast());
    }

    @Test
    public void detailsNavSkipsFailedFixAndStopsOnClose() throws Exception {
        AlarmDetailsActivity a = details(A1);
        a.findViewById(R.id.nav).performClick();
        // A failed fix neither starts navigation nor stores a latitude: the preference stays unset
        // and the default "none" comes back.
        a.onLocationChanged(failed());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("none", Preferences.Companion.getInstance().getString(PrefKeys.latitudeKey(), "none"));

        a.findViewById(R.id.nav).performClick();
        MapView map = a.findViewById(R.id.map);
        close(a);
        // After close, no location listener remains on the LocationManager and the map has no
        // markers.
        assertTrue(gps().getLocationUpdateListeners().isEmpty() && map.getMap().getMapScreenMarkers().isEmpty());
    }

    private Intent mapAt(String lat) {
        // The longitude is always A1's. Only the latitude string varies between the valid and
        // invalid cases.
        return new Intent(app, MapActivity.class).putExtra("lat", lat).putExtra("lng", "120.1400");
    }

    private Intent route(double endLat) {
        // The route starts at the same point the navChoice test's fix uses, 30.28, 120.15. The end
        // longitude is A1's.
        return new Intent(app, NavigationActivity.class).putExtra("startLat", 30.28).putExtra("startLng", 120.15)
                .putExtra("endLat", endLat).putExtra("endLng", 120.14);
    }

    private void close(Activity a) {
        // Stops at the first controller holding the activity. It returns right after removing it,
        // so the list is never changed while the loop goes on.
        for (ActivityController<?> c : started)
            if (c.get() == a) {
                started.remove(c);
                c.pause().stop().destroy();
                return;
            }
    }

    private ShadowLocationManager gps() {
        // The shadow is used both to deliver simulated fixes and to check which listeners are
        // still registered.
        return shadowOf(app.getSystemService(android.location.LocationManager.class));
    }

    private void fix(double lat, double lng) {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current elapsed time, so the fix reads as just taken.
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        gps().simulateLocation(fix);
        // Idling delivers the listener callbacks posted to the main looper before the caller
        // checks the dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // locating failed: 0,0 with an error code
    private static AMapLocation failed() {
        AMapLocation failed = new AMapLocation("gps");
        // A non-zero error code marks the fix as failed. Latitude and longitude stay 0.
        failed.setErrorCode(AMapLocationClient.ERROR_NO_PERMISSION);
        return failed;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible. The controller is kept for
        // closeAll.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(0, c);
        return c.get();
    }

    // stored as the alarm centre does, opened as the alarm list does
    private AlarmDetailsActivity details(String payload) throws Exception {
        // Parsed for the logged-in user, the same way the alarm centre stores incoming alarms.
        AlarmRecord record = InfoTextBuilder.parseAlarm(payload, TestEnv.USER);
        db(() -> { SmokeSensorRepository.INSTANCE().alarmDao.insert(record); return null; });
        return open(record.msgId);
    }

    private AlarmDetailsActivity open(String msgId) throws Exception {
        // The oem extra matches the oem1 field in every payload above.
        AlarmDetailsActivity a = start(AlarmDetailsActivity.class, new Intent(app, AlarmDetailsActivity.class).putExtra("msgId", msgId).putExtra("oem", "oem1"));
        // The single marker only appears once the screen has loaded the record by msgId, so it
        // serves as the ready signal.
        until("marker", () -> ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() == 1);
        return a;
    }

    private static String history(AlarmDetailsActivity a) throws Exception {
        RecyclerView list = a.findViewById(R.id.commentRecyclerView);
        // Waits for the first history row, which comes back from the server.
        until("history", () -> list.getChildCount() > 0);
        return texts(list);
    }

    // the search menu starts SearchActivity; its result comes back
    private static void fromSearch(Activity host, Intent result) {
        shadowOf(host).clickMenuItem(R.id.search);
        // The menu tap must have started SearchActivity for a result. The same intent is then used
        // to deliver the result.
        ShadowActivity.IntentForResult search = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(host).receiveResult(search.intent, Activity.RESULT_OK, result);
    }

    // Room refuses the main thread (the test's)
    private static <T> T db(Callable<T> work) throws Exception {
        // The 10 s cap fails a stuck query instead of hanging the test. get rethrows a task
        // failure wrapped in ExecutionException.
        return ExecutorHolder.getExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String texts(View v) {
        // Depth first: each TextView, including subclasses such as EditText and Button, adds its
        // text and a newline. The loop only runs for ViewGroups.
        String all = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            all += texts(((ViewGroup) v).getChildAt(i));
        return all;
    }
}
