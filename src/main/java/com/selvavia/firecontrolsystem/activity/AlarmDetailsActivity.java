/*
 * Shows one fire alarm, identified by the msgId extra. A worker thread loads the matching local
 * AlarmRecord, asks the server for its device, and matches the device to the user's units and
 * properties before a marker with an info window goes on the map. At the same time the alarm's
 * handling history is fetched and listed in a collapsible comment panel, or an empty-state image
 * is shown instead. Submitting a handling result posts it with a session id, flags the local
 * record handled and hands DeviceInfo events to EventBus before the screen closes. The navigation
 * button waits for a location fix, then offers the external map app or NavigationActivity. Fields
 * such as alarm, ll, endLat, endLng and waitingDialog are written from callbacks and worker
 * threads and read later on the UI thread, so most code checks them for null first.
 */
package com.selvavia.firecontrolsystem.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.adapter.CommentAdapter;
import com.selvavia.firecontrolsystem.adapter.DeviceInfoWindowAdapter;
import com.selvavia.firecontrolsystem.bean.Alarm;
import com.selvavia.firecontrolsystem.bean.BaseCallback;
import com.selvavia.firecontrolsystem.bean.Device;
import com.selvavia.firecontrolsystem.bean.GetImei;
import com.selvavia.firecontrolsystem.bean.LoginData;
import com.selvavia.firecontrolsystem.bean.ProcessCallback;
import com.selvavia.firecontrolsystem.bean.Property;
import com.selvavia.firecontrolsystem.bean.Unit;
import com.selvavia.firecontrolsystem.dialog.ListDialog;
import com.selvavia.firecontrolsystem.dialog.WaitingDialog;
import com.selvavia.firecontrolsystem.download.ExecutorHolder;
import com.selvavia.firecontrolsystem.f.DeviceInfo;
import com.selvavia.firecontrolsystem.f.EventType;
import com.selvavia.firecontrolsystem.model.CommentBean;
import com.selvavia.firecontrolsystem.j.FireControlRepository;
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorRepository;
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord;
import com.selvavia.firecontrolsystem.sqlite.dao.AlarmDao;
import com.selvavia.firecontrolsystem.text.InfoTextBuilder;
import com.selvavia.firecontrolsystem.util.AppConfig;
import com.selvavia.firecontrolsystem.util.CryptoUtils;
import com.selvavia.firecontrolsystem.util.JsonUtils;
import com.selvavia.firecontrolsystem.util.LocationManager;
import com.selvavia.firecontrolsystem.util.LogUtils;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 警情详情页面
 */
public final class AlarmDetailsActivity
        extends AppCompatActivity
        implements View.OnClickListener,
                   AMapLocationListener,
                   AMap.OnInfoWindowClickListener,
                   AMap.OnMapLoadedListener {

    /**
     * Filled on a worker thread in init only when exactly one local record matches msgId. It stays
     * null otherwise, and several paths then skip their work or finish the screen.
     */
    AlarmRecord alarm;
    /**
     * Taken from the launching intent; if it is empty, onCreate finishes before init runs. It is
     * also sent as alarmid on submit and used to query the process history.
     */
    String                msgId             = "";
    /**
     * Intent extra passed unchanged to InfoTextBuilder.alarmDetails when the info window text is
     * built.
     */
    private                   String oem       = "";
    /**
     * Whether the comment panel should be open. commentToggle flips it only when no animation is
     * running.
     */
    private                   boolean isShow;
    /**
     * True from an animator's start until its end or cancel. commentToggle refuses to act while it
     * is set, so show and hide never overlap.
     */
    private                   boolean isAnimate;
    private                   AMap    amap;
    private                   Animator      showAnimator;
    private                   Animator      hideAnimator;
    /**
     * Icons for the toggle label, swapped by showComment and hideComment. init sets their bounds
     * because setCompoundDrawables draws with the bounds a drawable already has.
     */
    private                   Drawable      showDrawable;
    private                   Drawable      hideDrawable;

    private final                                RoundedCorners                         roundedCorners         =
            new RoundedCorners(10);
    /**
     * Built once from roundedCorners when the activity is constructed; both are handed out by the
     * getters further down.
     */
    private final                                RequestOptions               options                =
            RequestOptions.bitmapTransform(roundedCorners);
    CommentAdapter commentAdapter;
    /**
     * Built in initMapParams from the record's url and detail text. setMarker attaches it to the
     * map before the marker is added.
     */
    private                   DeviceInfoWindowAdapter amapWindowAdapter;
    private final             LifecycleProvider<Lifecycle.Event>       provider               =
            AndroidLifecycle.createLifecycleProvider(this);
    /**
     * Set only inside the onMapLoaded runnable. initMapParams reads it to decide whether to place
     * the marker itself or leave that to onMapLoaded.
     */
    private                   boolean            isMapLoaded;
    /**
     * Marker position. It is set only when both parsed coordinates are non-zero, and setMarker
     * does nothing while it is null.
     */
    private                   LatLng             ll;
    /**
     * Kept in a field so onDestroy can dismiss the navigation choice dialog.
     */
    private                   ListDialog         dialog;
    /**
     * POI name of the last location fix, inserted into the external navigation URI as poiname.
     */
    private                   String             name                   = "";
    /**
     * Current position taken from onLocationChanged. It is null until a fix arrives, and null
     * again if a fix comes in as null or with an error code.
     */
    private                   Double             startLat;
    private                   Double             startLng;
    /**
     * Alarm coordinates set by initMapParams: 0.0 when the record has no lat or lng, and null if
     * initMapParams never ran.
     */
    private                   Double             endLat;
    private                   Double             endLng;
    /**
     * Shared by the submit flow and the navigation flow. Each creates a new dialog and stores it
     * here, and onDestroy dismisses whichever one is current.
     */
    WaitingDialog waitingDialog;

    /**
     * Builds a navigation URI for the alarm coordinates. If an installed app can handle it, the
     * user picks between that app and the in-app route; otherwise navInApp runs at once.
     * Intent.getIntent declares a checked URISyntaxException, which the catch passes on through
     * rethrow without wrapping it.
     */
    private final void chooseNavWay() {
        try {
            final Intent intent = Intent.getIntent(
                    "androidamap://navi?sourceApplication=我&poiname=" + Uri.encode(this.name) + "&lat="
                            + this.endLat +
                            "&lon=" + this.endLng + "&dev=0&style=2");

            // resolveActivity returns null when no activity matches the URI, and that case falls
            // through to navInApp below.
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                this.dialog = new ListDialog(this);
                ListDialog dialog = this.dialog;
                if (dialog != null) {
                    ListDialog listDialog = dialog.setItems(CollectionsKt.listOf(new String[]{
                            this.getString(R.string.aty_map_choose_amap),
                            this.getString(R.string.aty_map_choose_built_in)}))
                            .setItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public final void onItemClick(AdapterView<?> parent,
                                                              View itemView, int position,
                                                              long id) {
                                    // Positions follow the order of the two items above: 0
                                    // launches the external map app, 1 opens NavigationActivity.
                                    switch (position) {
                                        case 0 :
                                            AlarmDetailsActivity.this.startActivity(intent);
                                            break;
                                        case 1 :
                                            AlarmDetailsActivity.this.navInApp();
                                            break;
                                        default :
                                            break;
                                    }
                                }
                            });
                    String tips = this.getString(R.string.aty_map_choose_tips);
                    listDialog.setTitle(tips).show();
                }
                // Returning here means the in-app route does not also start while the choice
                // dialog is open.
                return;
            }
            this.navInApp();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Turns server process entries into display rows on the executor, then swaps them into the
     * comment list on the UI thread. Each label, such as 处理用户：, is four characters plus a
     * full-width colon, which is why every colorize call receives 5.
     */
    final void getProcessSSB(final List<com.selvavia.firecontrolsystem.bean.Process> processes) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                final List<CommentBean> details = new ArrayList<>();

                for (com.selvavia.firecontrolsystem.bean.Process process : processes) {
                    // Null entries are skipped, so the row count can be lower than
                    // processes.size().
                    if (process != null) {
                        String uno = process.getUno();
                        if (uno == null) {
                            // A null user number shows as an empty value rather than the text
                            // null.
                            uno = "";
                        }
                        details.add(new CommentBean(InfoTextBuilder.colorize("处理用户：" + uno, 5),
                                InfoTextBuilder.colorize("处理来源："
                                + CryptoUtils.getSourceName(process.getSrc()), 5),
                                InfoTextBuilder.colorize("是否消音："
                                        + (TextUtils.equals(process.getSilence(), "1") ? "是" : "否"), 5),
                                InfoTextBuilder.colorize("所属级别：" +
                                        process.getCountyname(), 5),
                                InfoTextBuilder.colorize("处理意见：" + process.getDesc(), 5),
                                InfoTextBuilder.colorize("处理方式：" +
                                        process.getDesctype(), 5),
                                InfoTextBuilder.colorize("处理时间：" + process.getDesctime(),
                                        5)));
                    }
                }

                // Views and the adapter must be touched on the UI thread, so only the finished
                // list crosses over here.
                AlarmDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ImageView noComment =
                                (ImageView) AlarmDetailsActivity.this.findViewById(R.id
                                        .noComment);
                        noComment.setVisibility(View.GONE);
                        RecyclerView commentRecyclerView = (RecyclerView) AlarmDetailsActivity.this
                                .findViewById(R.id.commentRecyclerView);
                        commentRecyclerView.setVisibility(View.VISIBLE);
                        CommentAdapter commentAdapter = AlarmDetailsActivity.this.commentAdapter;
                        if (commentAdapter != null) {
                            // A new copy is assigned, so the worker's list is not shared with the
                            // adapter.
                            commentAdapter.comments = new ArrayList<>(details);
                        }

                        commentAdapter = AlarmDetailsActivity.this.commentAdapter;
                        if (commentAdapter != null) {
                            // The notification has to come after the list swap; otherwise the
                            // adapter redraws the old rows.
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the hide animation on the comment panel and resets the toggle label and icon to their
     * show state. The hide animator's end listener then makes the panel invisible and restores its
     * alpha.
     */
    private final void hideComment() {
        Animator hideAnimator = this.hideAnimator;
        if (hideAnimator != null) {
            // The target is set before start so the animator acts on the current panel view.
            hideAnimator.setTarget(this.findViewById(R.id.commentContainer));
        }

        hideAnimator = this.hideAnimator;
        if (hideAnimator != null) {
            hideAnimator.start();
        }

        TextView showComment = (TextView) this.findViewById(R.id.showComment);
        showComment.setText("显示处理意见");
        ((TextView) this.findViewById(R.id.showComment))
                .setCompoundDrawables(null, this.showDrawable, null, null);
    }

    private final void init() {
        MapView map = (MapView) this.findViewById(R.id.map);
        this.amap = map.getMap();
        AMap amap = this.amap;
        UiSettings uiSettings = amap != null ? amap.getUiSettings() : null;
        if (uiSettings != null) {
            uiSettings.setZoomControlsEnabled(false);
        }

        ((EditText) this.findViewById(R.id.handleResult)).requestFocus();
        amap = this.amap;
        if (amap != null) {
            // The load listener lets setMarker run once the map is ready, which covers device data
            // arriving before the map has loaded.
            amap.setOnMapLoadedListener(this);
        }

        ((Button) this.findViewById(R.id.submit))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText handleResult = (EditText) AlarmDetailsActivity.this.findViewById(R
                        .id.handleResult);
                String handleResultString = handleResult.getText().toString();
                // An empty result stops here with an error on the field, and nothing is sent.
                if (TextUtils.isEmpty(handleResultString)) {
                    handleResult = (EditText) AlarmDetailsActivity.this.findViewById(R.id
                            .handleResult);
                    handleResult.setError("不能为空");
                } else {
                    // A dialog still showing from an earlier submit or navigation request is
                    // dismissed before the field is replaced, so it is not left on screen with no
                    // reference to it.
                    WaitingDialog waitingDialog = AlarmDetailsActivity.this.waitingDialog;
                    if (waitingDialog != null && waitingDialog.isShowing()) {
                        waitingDialog = AlarmDetailsActivity.this.waitingDialog;
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                    }

                    AlarmDetailsActivity.this.waitingDialog = new WaitingDialog(AlarmDetailsActivity.this);
                    waitingDialog = AlarmDetailsActivity.this.waitingDialog;
                    if (waitingDialog != null) {
                        // Not cancelable, so the user cannot leave the wait before the request
                        // ends.
                        waitingDialog.setCancelable(false);
                    }

                    waitingDialog = AlarmDetailsActivity.this.waitingDialog;
                    if (waitingDialog != null) {
                        waitingDialog.show();
                    }

                    handleResult = (EditText) AlarmDetailsActivity.this.findViewById(R.id
                            .handleResult);
                    // The field and button stay disabled until one of the callbacks turns them
                    // back on, which blocks a second submit in the meantime.
                    handleResult.setEnabled(false);
                    Button submit = (Button) AlarmDetailsActivity.this.findViewById(R.id.submit);
                    submit.setEnabled(false);
                    FireControlRepository repository = FireControlRepository.getInstance();
                    String alarmId = AlarmDetailsActivity.this.msgId;
                    RadioGroup alarmTypeGroup =
                            (RadioGroup) AlarmDetailsActivity.this.findViewById(R.id
                                    .alarmTypeGroup);
                    // Three outcomes: alarmTrue picks the true text, alarmFalse picks the false
                    // text, and anything else, including no selection (-1), picks the unknown
                    // text.
                    int checkedType = alarmTypeGroup.getCheckedRadioButtonId();
                    String alarmType;
                    if (checkedType == R.id.alarmTrue) {
                        alarmType = AlarmDetailsActivity.this.getString(R.string.aty_alarm_details_alarm_true);
                    } else {
                        alarmTypeGroup = (RadioGroup) AlarmDetailsActivity.this.findViewById(R
                                .id.alarmTypeGroup);
                        if (alarmTypeGroup.getCheckedRadioButtonId() == R.id.alarmFalse) {
                            alarmType = AlarmDetailsActivity.this.getString(R.string
                                    .aty_alarm_details_alarm_false);
                        } else {
                            alarmType = AlarmDetailsActivity.this.getString(R.string
                                    .aty_alarm_details_alarm_unknown);
                        }
                    }

                    CheckBox mute = (CheckBox) AlarmDetailsActivity.this.findViewById(R.id
                            .mute);
                    String silenceStatus;
                    // The silence flag is sent as the string "1" or "0", the same form
                    // getProcessSSB reads back from process entries.
                    if (mute.isChecked()) {
                        silenceStatus = "1";
                    } else {
                        silenceStatus = "0";
                    }

                    Callback<String> callback = new Callback<String>() {
                        @Override
                        public final void onFailure(Call<String> call, Throwable t) {
                            AlarmDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    EditText handleResult = (EditText) AlarmDetailsActivity.this
                                            .findViewById(R.id.handleResult);
                                    handleResult.setEnabled(true);
                                    Button submit = (Button) AlarmDetailsActivity.this.findViewById
                                            (R.id.submit);
                                    submit.setEnabled(true);
                                    WaitingDialog waitingDialog = AlarmDetailsActivity.this
                                            .waitingDialog;
                                    if (waitingDialog != null) {
                                        waitingDialog.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public final void onResponse(Call<String> call, Response<String> response) {
                            // The parsed BaseCallback may be null; the success check below then
                            // treats the response as a failure.
                            final BaseCallback baseCallback = JsonUtils.fromJson(
                                    response.body(), BaseCallback.class);
                            // The local record and event work runs on the executor, and the UI is
                            // restored from there afterwards.
                            ExecutorHolder.getExecutor().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    // Only a result the server accepted flags the local record
                                    // handled; the UI thread then checks the same result.
                                    if (AlarmDetailsActivity.this.alarm != null && TextUtils.equals(AppConfig.successCode(), baseCallback != null ? baseCallback.getResult() : null)) {
                                        try {
                                            AlarmRecord record = AlarmDetailsActivity.this.alarm;
                                            if (record != null) {
                                                record.handled = true;
                                            }

                                            SmokeSensorRepository repository = SmokeSensorRepository
                                                    .INSTANCE();
                                            // The updated record goes to
                                            // SmokeSensorRepository.updateAlarm. An exception here or
                                            // in the event below is only logged, so the form is
                                            // still restored afterwards.
                                            repository.updateAlarm(AlarmDetailsActivity.this.alarm);
                                            EventBus eventBus = EventBus.getDefault();
                                            int eventType = EventType.PROCESS_ALARM;
                                            AlarmRecord current = AlarmDetailsActivity.this.alarm;
                                            String alarmMsgId = current != null ? current.msgId : null;
                                            if (alarmMsgId == null) {
                                                alarmMsgId = "";
                                            }

                                            // This event carries the record's msgId as the label,
                                            // while the success event below carries the msgId field
                                            // as the description.
                                            eventBus.post(new DeviceInfo(eventType, alarmMsgId));
                                        } catch (Exception exception) {
                                            LogUtils.logError("AlarmDetailsActivity",
                                                    "eee:" + exception.getMessage());
                                        }
                                    }

                                    AlarmDetailsActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            EditText handleResult = (EditText) AlarmDetailsActivity.this.findViewById(R.id.handleResult);
                                            handleResult.setEnabled(true);
                                            Button submit = (Button) AlarmDetailsActivity.this.findViewById(R.id.submit);
                                            submit.setEnabled(true);
                                            WaitingDialog waitingDialog = AlarmDetailsActivity.this.waitingDialog;
                                            if (waitingDialog != null) {
                                                waitingDialog.dismiss();
                                            }

                                            // Success means the result equals
                                            // AppConfig.successCode(); only then is a
                                            // second event sent and the screen closed.
                                            if (TextUtils.equals(AppConfig.successCode(), baseCallback != null ? baseCallback.getResult() : null)) {
                                                Toast.makeText(AlarmDetailsActivity.this, R.string.aty_details_handle_success, Toast.LENGTH_SHORT).show();
                                                EventBus.getDefault().post(new DeviceInfo(EventType.PROCESS_ALARM, null, AlarmDetailsActivity.this.msgId, 0, 10));
                                                AlarmDetailsActivity.this.finish();
                                            } else {
                                                Context context = AlarmDetailsActivity.this;
                                                // On failure the toast appends the server's reason
                                                // to the fail text, and the form stays open for
                                                // another try.
                                                CharSequence message = AlarmDetailsActivity.this.getString(R.string.aty_details_handle_fail) + (baseCallback != null ? baseCallback.getReason() : null);
                                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    };
                    // Refreshed before sessionId is read a few lines down, so the sid parameter
                    // holds the current value.
                    FireControlRepository.refreshSessionId();
                    HashMap<String, String> params = new HashMap<>();

                    // m names the server operation; the other keys carry the alarm id, the typed
                    // description, the chosen type text and the silence flag.
                    params.put("m", "processalarm");
                    params.put("sid", FireControlRepository.sessionId);
                    params.put("alarmid", alarmId);
                    params.put("desc", handleResultString);
                    params.put("desctype", alarmType);
                    params.put("silence", silenceStatus);
                    repository.postSigned(params, callback, 5);
                }
            }
        });
        // Runs the database lookup off the UI thread. The device query, the unit and property
        // matching and finally initMapParams all start from here.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    SmokeSensorRepository repository = SmokeSensorRepository.INSTANCE();
                    String alarmId = AlarmDetailsActivity.this.msgId;
                    AlarmDao alarmDao = repository.alarmDao;
                    // A null alarmDao gives a null list, and then nothing more happens on this
                    // path.
                    List<AlarmRecord> alarms = alarmDao != null ? alarmDao.findByMsgId(alarmId) : null;
                    if (alarms != null) {
                        // No match and several matches both end the job silently, leaving alarm
                        // null and the map without a marker.
                        if (alarms.size() != 1) {
                            return;
                        }

                        AlarmDetailsActivity.this.alarm = alarms.get(0);
                        FireControlRepository fireControlRepository = FireControlRepository.getInstance();
                        AlarmRecord record = AlarmDetailsActivity.this.alarm;
                        String imei = record != null ? record.imei : null;
                        if (imei == null) {
                            imei = "";
                        }

                        fireControlRepository.queryDeviceByImei(imei, new Callback<String>() {
                            @Override
                            public final void onFailure(Call<String> call, Throwable t) {
                                // A failed device query is only logged; the map then never gets a
                                // marker.
                                AlarmDetailsActivity.this.log("onFailure:" + t.getMessage());
                            }

                            @Override
                            public final void onResponse(Call<String> call, Response<String> response) {
                                String data = response.body();
                                // An empty body ends the callback silently with the screen still
                                // open.
                                if (TextUtils.isEmpty(data)) {
                                    return;
                                }
                                final GetImei imeiCallback = JsonUtils.fromJson(data, GetImei.class);
                                String result = imeiCallback != null ? imeiCallback.getResult() : null;
                                if (result == null) {
                                    result = "";
                                }

                                // A result of "0" with a parsed callback is the only branch that
                                // keeps the screen open. Any other result, or data that does not
                                // parse, reaches the finish call at the end.
                                if (TextUtils.equals(result, "0") && imeiCallback != null) {
                                    // A missing device closes the screen, posts a toast to the UI
                                    // thread and sends a DEVICE_DELETED event carrying the
                                    // record's imei.
                                    if (imeiCallback.getDevice() == null) {
                                        AlarmDetailsActivity.this.finish();
                                        AlarmDetailsActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                Toast.makeText(AlarmDetailsActivity.this, "该设备不存在", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        EventBus eventBus = EventBus.getDefault();
                                        int eventType = EventType.DEVICE_DELETED;
                                        AlarmRecord current = AlarmDetailsActivity.this.alarm;
                                        String imei = current != null ? current.imei : null;
                                        if (imei == null) {
                                            imei = "";
                                        }

                                        eventBus.post(new DeviceInfo(eventType, imei));
                                        return;
                                    }

                                    Device device = imeiCallback.getDevice();
                                    String pid = device != null ? device.getPid() : null;
                                    Preferences preferences = Preferences.Companion.getInstance();
                                    String loginDataJson;
                                    if (preferences != null) {
                                        // Login data is stored as JSON under loginDataKey. Without
                                        // a Preferences instance, null is passed to
                                        // JsonUtils.fromJson instead.
                                        loginDataJson = preferences.getString(PrefKeys.loginDataKey(), "");
                                    } else {
                                        loginDataJson = null;
                                    }

                                    LoginData myLoginData = JsonUtils.fromJson(loginDataJson,
                                                    LoginData.class);
                                    // These holders keep the names found below, so the runnable
                                    // posted to the UI thread can read them after the loops
                                    // finish.
                                    final Ref.ObjectRef<String> propertyType = new Ref.ObjectRef<>();
                                    propertyType.element = "";
                                    final Ref.ObjectRef<String> buildingType = new Ref.ObjectRef<>();
                                    buildingType.element = "";
                                    // Tell the others when the stored device info no longer matches the server's
                                    if (!TextUtils.equals(AlarmDetailsActivity.this.alarm != null ? AlarmDetailsActivity.this.alarm.address : null,
                                                    imeiCallback.getDevice() != null ? imeiCallback.getDevice().getAddress() : null) ||
                                                    !TextUtils.equals(AlarmDetailsActivity.this.alarm != null ? AlarmDetailsActivity
                                                    .this.alarm.contact : null,
                                                            imeiCallback.getDevice() != null ? imeiCallback.getDevice().getContact() : null) ||
                                                    !TextUtils.equals(AlarmDetailsActivity.this.alarm != null ? AlarmDetailsActivity
                                                    .this.alarm.phone : null,
                                                            imeiCallback.getDevice() != null ? imeiCallback.getDevice().getPhone() : null) ||
                                                    !TextUtils.equals(AlarmDetailsActivity.this.alarm != null ? AlarmDetailsActivity
                                                    .this.alarm.url : null,
                                                            imeiCallback.getDevice() != null ? imeiCallback.getDevice().getImgurl() : null)) {
                                        // The changed event carries the imei in the third argument
                                        // with 10, and it is sent before the unit lookup, so it
                                        // goes out even if no unit matches.
                                        EventBus eventBus = EventBus.getDefault();
                                        int eventType = EventType.NOTICE;
                                        AlarmRecord current = AlarmDetailsActivity.this.alarm;
                                        String imei = current != null ? current.imei : null;
                                        if (imei == null) {
                                            imei = "";
                                        }

                                        eventBus.post(new DeviceInfo(eventType, null, imei, 0, 10));
                                    }

                                    // The device's pid selects a unit, and that unit's propertyid
                                    // selects a property. The map is set up only when both are
                                    // found; missing login data, units or properties make the
                                    // callback just return.
                                    if (myLoginData != null) {
                                        List<Unit> units = myLoginData.getUnit();
                                        if (units != null) {
                                            Iterator<Unit> unitIterator = units.iterator();
                                            Unit unit;
                                            // The loop stops at the first unit whose id equals
                                            // pid. Running out of entries returns without touching
                                            // the map.
                                            do {
                                                if (!unitIterator.hasNext()) {
                                                    return;
                                                }
                                                unit = unitIterator.next();
                                            } while (!TextUtils.equals(unit != null ? unit.getId() : null, pid));

                                            // The matched unit's name becomes the building type
                                            // shown in the info window.
                                            buildingType.element = unit != null ? unit.getName() : null;
                                            String propertyId = unit != null ? unit.getPropertyid() : null;
                                            List<Property> properties = myLoginData.getProperty();
                                            if (properties != null) {
                                                Iterator<Property> propertyIterator = properties.iterator();
                                                Property property;
                                                // Same search for the property whose id equals the
                                                // unit's propertyid; no match again returns without
                                                // a map update.
                                                do {
                                                    if (!propertyIterator.hasNext()) {
                                                        return;
                                                    }
                                                    property = propertyIterator.next();
                                                } while (!TextUtils.equals(propertyId,
                                                        property != null ? property.getId() : null));

                                                propertyType.element = property != null ? property.getName() : null;
                                                // initMapParams touches views and the map, so it
                                                // runs on the UI thread, with null names passed as
                                                // empty strings.
                                                AlarmDetailsActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        Device device = imeiCallback.getDevice();
                                                        String building = buildingType.element;
                                                        String propertyName = propertyType.element;
                                                        AlarmDetailsActivity.this.initMapParams(device,
                                                                building == null ? "" : building,
                                                                propertyName == null ? "" : propertyName);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    return;
                                }

                                // Any result other than "0", or a body that fails to parse, closes
                                // the screen.
                                AlarmDetailsActivity.this.finish();
                            }
                        });
                    }
                } catch (Exception exception) {
                    // Exceptions from the lookup are only printed; the screen stays open without a
                    // marker.
                    exception.printStackTrace();
                }
            }
        });
        Context context = this;
        this.hideAnimator = AnimatorInflater.loadAnimator(context, R.animator.hide_comment);
        this.showAnimator = AnimatorInflater.loadAnimator(context, R.animator.show_comment);
        RelativeLayout submitContainer = (RelativeLayout) this.findViewById(R.id
                .submitContainer);
        // The pivot is recomputed before every draw from the submit container: x is half its width
        // and y is its top, so the panel scales from that point. Returning true lets the draw go
        // ahead. Example: a width of 720 gives a pivot x of 360, and 721 also gives 360 because
        // the integer division happens before the float cast.
        submitContainer.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                RelativeLayout commentContainer =
                        (RelativeLayout) AlarmDetailsActivity.this.findViewById(R.id
                                .commentContainer);
                RelativeLayout submitContainer = (RelativeLayout) AlarmDetailsActivity.this.findViewById(R.id.submitContainer);
                commentContainer.setPivotX((float) (submitContainer.getWidth() / 2));
                commentContainer = (RelativeLayout) AlarmDetailsActivity.this
                        .findViewById(R.id.commentContainer);
                submitContainer = (RelativeLayout) AlarmDetailsActivity.this.findViewById(R
                        .id.submitContainer);
                commentContainer.setPivotY(submitContainer.getY());
                return true;
            }
        });
        Animator animator = this.showAnimator;
        if (animator != null) {
            // Both animators set isAnimate on start and clear it on end or cancel; commentToggle
            // checks this flag.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationRepeat(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    AlarmDetailsActivity.this.isAnimate = false;
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    AlarmDetailsActivity.this.isAnimate = false;
                }

                @Override
                public final void onAnimationStart(Animator animation) {
                    AlarmDetailsActivity.this.isAnimate = true;
                }
            });
        }

        animator = this.hideAnimator;
        if (animator != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationRepeat(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    RelativeLayout commentContainer =
                            (RelativeLayout) AlarmDetailsActivity.this.findViewById(R.id
                                    .commentContainer);
                    // After hiding, alpha goes back to 1 and the panel is made invisible, so it is
                    // hidden by visibility and the next showComment starts from full alpha.
                    commentContainer.setAlpha(1.0F);
                    commentContainer = (RelativeLayout) AlarmDetailsActivity.this.findViewById(R.id.commentContainer);
                    commentContainer.setVisibility(View.INVISIBLE);
                    AlarmDetailsActivity.this.isAnimate = false;
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    AlarmDetailsActivity.this.isAnimate = false;
                }

                @Override
                public final void onAnimationStart(Animator animation) {
                    AlarmDetailsActivity.this.isAnimate = true;
                }
            });
        }

        // The panel starts in the hidden state to match isShow being false, and this also sets the
        // label and icon to their show state.
        this.hideComment();
        this.commentAdapter = new CommentAdapter();
        RecyclerView commentRecyclerView = (RecyclerView) this.findViewById(R.id.commentRecyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) this.findViewById(R.id.commentRecyclerView))
                .addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        commentRecyclerView = (RecyclerView) this.findViewById(R.id.commentRecyclerView);
        commentRecyclerView.setAdapter(this.commentAdapter);
        this.showDrawable = ContextCompat.getDrawable(context, R.drawable.show_comment);
        Drawable drawable = this.showDrawable;
        if (drawable != null) {
            // Bounds of 32 by 32 pixels are needed because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws with the bounds already set.
            drawable.setBounds(0, 0, 32, 32);
        }

        this.hideDrawable = ContextCompat.getDrawable(context, R.drawable.hide_comment);
        drawable = this.hideDrawable;
        if (drawable != null) {
            drawable.setBounds(0, 0, 32, 32);
        }

        ((TextView) this.findViewById(R.id.showComment))
                .setCompoundDrawables(null, this.showDrawable, null, null);
        // Fetches the alarm's handling history from the server. A failure, or a response with no
        // processes, shows the empty-state image instead of the list.
        FireControlRepository.getInstance()
                .queryAlarmById(this.msgId, new Callback<String>() {
            @Override
            public final void onFailure(Call<String> call, Throwable t) {
                AlarmDetailsActivity.this.showNoProcess();
            }

            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                String data = response.body();
                // An empty body returns without calling showNoProcess, leaving both views as the
                // layout set them.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                ProcessCallback processCallback = JsonUtils.fromJson(data, ProcessCallback
                        .class);
                List processes = null;
                if (TextUtils.equals(AppConfig.successCode(),
                        processCallback != null ? processCallback.getResult() : null)) {
                    List<Alarm> alarms = processCallback != null ? processCallback.getAlarms() : null;
                    if (alarms != null && !alarms.isEmpty()) {
                        // Only the first alarm in the response is read.
                        Alarm firstAlarm = alarms.get(0);
                        List<com.selvavia.firecontrolsystem.bean.Process> processList =
                                firstAlarm != null ? firstAlarm.getProcess() : null;
                        if (processList != null) {
                            // Newest process first
                            Iterable<com.selvavia.firecontrolsystem.bean.Process> iterable = processList;
                            if (processList.size() <= 1) {
                                processes = CollectionsKt.toList(iterable);
                            } else {
                                processes = CollectionsKt.toMutableList(iterable);
                                CollectionsKt.reverse(processes);
                            }
                        }

                        // A non-empty history means the alarm has already been handled. Besides
                        // showing it, the local record is flagged and the same PROCESS_ALARM event
                        // as a successful submit is sent.
                        if (processes != null && !processes.isEmpty()) {
                            AlarmDetailsActivity.this.getProcessSSB(processes);
                            // alarm may still be null here because the local load runs at the same
                            // time as this query; in that case the flag is skipped.
                            AlarmRecord record = AlarmDetailsActivity.this.alarm;
                            if (record != null) {
                                record.handled = true;
                            }

                            ExecutorHolder.getExecutor().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    SmokeSensorRepository repository = SmokeSensorRepository.INSTANCE();
                                    repository.updateAlarm(AlarmDetailsActivity.this.alarm);
                                }
                            });
                            EventBus.getDefault().post(new DeviceInfo(EventType.PROCESS_ALARM, null, AlarmDetailsActivity.this.msgId, 0, 10));
                            return;
                        }
                    }
                }

                AlarmDetailsActivity.this.showNoProcess();
            }
        });
    }

    /**
     * Called on the UI thread once the device, unit and property are known. It builds the info
     * window adapter and parses the record's coordinates into endLat, endLng and ll. It then
     * places the marker at once if the map has loaded; otherwise onMapLoaded does it later.
     */
    final void initMapParams(Device device,
                             String buildingType,
                             String propertyType) {
        // Without a local record there is nothing to show, so the screen closes.
        if (this.alarm == null) {
            this.finish();
            return;
        }
        Context context = this;
        AlarmRecord record = this.alarm;
        String url = record != null ? record.url : null;
        List<SpannableStringBuilder> alarmDetails = InfoTextBuilder.alarmDetails(this.oem, device, this.alarm,
                buildingType, propertyType);
        View.OnClickListener listener = this;
        this.amapWindowAdapter = new DeviceInfoWindowAdapter(context,
                url, alarmDetails, listener);

        try {
            record = this.alarm;
            // A missing lat or lng becomes 0.0. A non-numeric string throws NumberFormatException,
            // which is caught below, so fields not yet assigned keep their earlier values.
            this.endLat = record != null && record.lat != null ?
                    Double.parseDouble(record.lat) : 0.0;
            record = this.alarm;
            this.endLng = record != null && record.lng != null ?
                    Double.parseDouble(record.lng) : 0.0;
            // Both coordinates must be non-zero. Example: lat "31.2" and lng "0" give endLat 31.2
            // and endLng 0.0, so ll stays null and setMarker adds nothing.
            if (this.endLat != 0.0 && this.endLng != 0.0) {
                Double lat = this.endLat;
                double latitude = lat != null ? lat.doubleValue() : 0.0D;
                Double lng = this.endLng;
                double longitude = lng != null ? lng.doubleValue() : 0.0D;
                this.ll = new LatLng(latitude, longitude);
            }
        } catch (Exception exception) {
            this.log("parse lat lng error:" + exception.getMessage());
        }
        // Before the map has loaded, the marker is left to onMapLoaded, which reads the ll set
        // above.
        if (this.isMapLoaded) {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AlarmDetailsActivity.this.setMarker();
                }
            });
        }
    }

    /**
     * Logs through LogUtils.logError, tagged with this class's simple name.
     */
    final void log(String message) {
        LogUtils.logError(this.getClass().getSimpleName(), message);
    }

    /**
     * Opens NavigationActivity with the start and end coordinates as double extras. The start
     * values come from the location fix and the end values from initMapParams; if any of the four
     * is null, nothing happens.
     */
    private final void navInApp() {
        if (this.startLat != null && this.startLng != null && this.endLng != null && this.endLat != null) {
            Intent intent = new Intent(this, NavigationActivity.class);
            Double coordinate = this.startLat;
            intent.putExtra("startLat", coordinate.doubleValue());
            coordinate = this.startLng;
            intent.putExtra("startLng", coordinate.doubleValue());
            coordinate = this.endLat;
            intent.putExtra("endLat", coordinate.doubleValue());
            coordinate = this.endLng;
            intent.putExtra("endLng", coordinate.doubleValue());
            this.startActivity(intent);
        }
    }

    private final void setData(String buildingType, String propertyType) {
    }

    /**
     * Adds one marker at ll, centred on the point by the 0.5 anchors, then moves the camera there
     * at zoom 14 and opens its info window. The adapter is set before addMarker and showInfoWindow
     * so the window shows the device details. With ll null, the map is left unchanged.
     */
    private final void setMarker() {
        if (this.ll != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable
                    .marker_icon)).position(this.ll);
            AMap amap = this.amap;
            if (amap != null) {
                amap.setOnInfoWindowClickListener(this);
            }

            amap = this.amap;
            if (amap != null) {
                amap.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public final void onMapClick(LatLng latLng) {
                    }
                });
            }

            amap = this.amap;
            if (amap != null) {
                amap.setInfoWindowAdapter(this.amapWindowAdapter);
            }

            amap = this.amap;
            Marker marker = amap != null ? amap.addMarker(markerOptions) : null;
            amap = this.amap;
            if (amap != null) {
                amap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.ll, 14.0F));
            }

            if (marker != null) {
                marker.showInfoWindow();
            }
        }
    }

    /**
     * The panel is made visible before the animation starts, so the show animator runs on a view
     * that can be seen. The label and icon then switch to their hide state.
     */
    private final void showComment() {
        TextView showComment = (TextView) this.findViewById(R.id.showComment);
        showComment.setText("隐藏处理意见");
        RelativeLayout commentContainer = (RelativeLayout) this.findViewById(R.id.commentContainer);
        commentContainer.setVisibility(View.VISIBLE);
        Animator showAnimator = this.showAnimator;
        if (showAnimator != null) {
            showAnimator.setTarget(this.findViewById(R.id.commentContainer));
        }

        showAnimator = this.showAnimator;
        if (showAnimator != null) {
            showAnimator.start();
        }

        ((TextView) this.findViewById(R.id.showComment))
                .setCompoundDrawables(null, this.hideDrawable, null, null);
    }

    /**
     * Shows the empty-state image and removes the list from layout; getProcessSSB does the
     * reverse.
     */
    final void showNoProcess() {
        ImageView noComment = (ImageView) this.findViewById(R.id.noComment);
        noComment.setVisibility(View.VISIBLE);
        RecyclerView commentRecyclerView = (RecyclerView) this.findViewById(R.id.commentRecyclerView);
        commentRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the comment panel. While an animation is running it only shows a short toast
     * and keeps the state, so isShow always matches the last animation that started.
     */
    public final void commentToggle(View view) {
        if (this.isAnimate) {
            Toast.makeText(this, "点击过于频繁", Toast.LENGTH_SHORT).show();
        } else {
            // XOR with true flips the flag. The first tap turns false into true and opens the
            // panel that init closed.
            this.isShow ^= true;
            if (this.isShow) {
                this.showComment();
            } else {
                this.hideComment();
            }
        }
    }

    /**
     * Returns the options instance built at construction from roundedCorners.
     */
    public final RequestOptions getOptions() {
        return this.options;
    }

    public final RoundedCorners getRoundedCorners() {
        return this.roundedCorners;
    }

    /**
     * Logs under the given activity's simple name rather than this one's.
     */
    public final void log(AppCompatActivity activity, String message) {
        LogUtils.logError(activity.getClass().getSimpleName(), message);
    }

    /**
     * Also receives clicks from the info window adapter, which was given this activity as its
     * listener. Only R.id.nav acts: it requests a location and shows a waiting dialog. The fix
     * arrives in onLocationChanged, which continues with chooseNavWay; cancelling the dialog stops
     * location instead.
     */
    @Override
    public final void onClick(View v) {
        // getId is boxed into an Integer, so viewId is null only when the view itself is null.
        Integer viewId = v != null ? v.getId() : null;
        if (viewId == null) {
            return;
        }
        if (viewId == R.id.nav) {
            LocationManager.getInstance().startLocation(this);
            // Replaces whatever dialog the field held; onLocationChanged later dismisses this one
            // if it is still showing.
            this.waitingDialog = new WaitingDialog(this);
            WaitingDialog waitingDialog = this.waitingDialog;
            if (waitingDialog != null) {
                waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        LocationManager.getInstance().stopLocation();
                    }
                });
            }

            waitingDialog = this.waitingDialog;
            if (waitingDialog != null) {
                waitingDialog.show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_alarm_details);
        ((MapView) this.findViewById(R.id.map)).onCreate(savedInstanceState);
        this.msgId = this.getIntent().getStringExtra("msgId");
        this.oem = this.getIntent().getStringExtra("oem");
        // Without an alarm id there is nothing to load, so the screen closes and init is never
        // called.
        if (TextUtils.isEmpty(this.msgId)) {
            this.finish();
        } else {
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(this.getString(R.string.aty_details_title));
            }

            this.init();
        }
    }

    @Override
    public final void onDestroy() {
        // Dismisses the dialogs held in fields, stops a location request still running, destroys
        // the map view and cancels both animators; cancelling goes through the cancel listeners,
        // which clear isAnimate.
        super.onDestroy();
        LocationManager.getInstance().stopLocation();
        ((MapView) this.findViewById(R.id.map)).onDestroy();
        ListDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        WaitingDialog waitingDialog = this.waitingDialog;
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }

        Animator animator = this.showAnimator;
        if (animator != null) {
            animator.cancel();
        }

        animator = this.hideAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        // Clicking the info window shows it again rather than closing it.
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @Override
    public final void onLocationChanged(final AMapLocation aMapLocation) {
        // A fix with an error code carries no position (0,0).
        final boolean failed = aMapLocation != null && aMapLocation.getErrorCode() != 0;
        // Posts the UI work: it closes the waiting dialog, stores the start position and POI name,
        // then moves on to the navigation choice. Only the first fix after a tap, while the
        // waiting dialog shows, is used; later fixes open no further choice.
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                WaitingDialog waitingDialog = AlarmDetailsActivity.this.waitingDialog;
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog = AlarmDetailsActivity.this.waitingDialog;
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }
                } else {
                    return;
                }

                AlarmDetailsActivity.this.startLat = aMapLocation != null && !failed
                        ? Double.valueOf(aMapLocation.getLatitude()) : null;
                AlarmDetailsActivity.this.startLng = aMapLocation != null && !failed
                        ? Double.valueOf(aMapLocation.getLongitude()) : null;
                String poiName = aMapLocation != null ? aMapLocation.getPoiName() : null;
                if (poiName == null) {
                    poiName = "";
                }

                AlarmDetailsActivity.this.name = poiName;
                // chooseNavWay runs only after the start coordinates and name are set, because
                // both navigation routes read them.
                AlarmDetailsActivity.this.chooseNavWay();
            }
        });
        // This runs outside the posted runnable, so the preferences are written on whatever thread
        // delivers the fix, possibly before the runnable runs. A null fix stores "0.0" for both
        // keys; a fix with an error code leaves the stored position as it was.
        Preferences preferences = Preferences.Companion.getInstance();
        if (preferences != null && !failed) {
            preferences.putString(PrefKeys.latitudeKey(),
                    String.valueOf(aMapLocation != null ? aMapLocation.getLatitude() : 0.0D));
        }

        preferences = Preferences.Companion.getInstance();
        if (preferences != null && !failed) {
            preferences.putString(PrefKeys.longitudeKey(),
                    String.valueOf(aMapLocation != null ? aMapLocation.getLongitude() : 0.0D));
        }
    }

    @Override
    public final void onLowMemory() {
        // Forwards the low-memory callback to the MapView, as the other lifecycle methods below
        // also do.
        super.onLowMemory();
        ((MapView) this.findViewById(R.id.map)).onLowMemory();
    }

    @Override
    public final void onMapLoaded() {
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // setMarker runs before the flag is set. If initMapParams ran earlier, ll is
                // already there and the marker is drawn now; any later initMapParams sees the flag
                // and places the marker itself.
                AlarmDetailsActivity.this.setMarker();
                AlarmDetailsActivity.this.isMapLoaded = true;
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem
                                                 item) {
        // The home button closes the screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Forwards pause to the MapView after the activity's own handling.
        super.onPause();
        ((MapView) this.findViewById(R.id.map)).onPause();
    }

    @Override
    public final void onResume() {
        // Forwards resume to the MapView after the activity's own handling.
        super.onResume();
        ((MapView) this.findViewById(R.id.map)).onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Lets the MapView add its state to the same bundle that onCreate later passes back to it.
        super.onSaveInstanceState(outState);
        ((MapView) this.findViewById(R.id.map)).onSaveInstanceState(outState);
    }

    /**
     * Passes the record's raw lat and lng strings to MapActivity. Both are null when the local
     * record never loaded.
     */
    public final void toMap(View view) {
        Intent intent = new Intent(this, MapActivity.class);
        AlarmRecord record = this.alarm;
        intent.putExtra("lat", record != null ? record.lat : null);
        record = this.alarm;
        intent.putExtra("lng", record != null ? record.lng : null);
        this.startActivity(intent);
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast is not checked at runtime, and the original throwable,
        // checked or not, leaves here unchanged. At a call site with no other constraint, T is
        // inferred as RuntimeException, so no throws clause is needed. The declared return value
        // is never produced; it only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
