/*
 * Runs the main screen, which hosts tab fragments in one container. The alarm-center fragment is
 * added at start; any other fragment is added on its first selection, and switching hides the
 * current one and shows the target. Bottom navigation taps and EventBus DeviceInfo messages, keyed
 * by their level, drive the switching, the edit mode that slides the navigation bar away, and the
 * enabled state of the delete control. onCreate starts a background service and registers on the
 * bus after init. onDestroy stops the service, unregisters, and releases the shared alarm speech,
 * the alarm player, the preferences singleton and the sensor database.
 */
package com.selvavia.firecontrolsystem.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvavia.firecontrolsystem.R;
import com.selvavia.firecontrolsystem.service2.AlarmPlayer;
import com.selvavia.firecontrolsystem.service2.FireControlManager;
import com.selvavia.firecontrolsystem.service2.SpeechAlarm;
import com.selvavia.firecontrolsystem.alarmcenter.AlarmCenterFragment;
import com.selvavia.firecontrolsystem.alarmcenter.DeviceMapFragment;
import com.selvavia.firecontrolsystem.alarmcenter.ManageFragment;
import com.selvavia.firecontrolsystem.alarmcenter.SetFragment;
import com.selvavia.firecontrolsystem.dialog.TwoButtonDialog;
import com.selvavia.firecontrolsystem.f.DeviceInfo;
import com.selvavia.firecontrolsystem.f.EventType;
import com.selvavia.firecontrolsystem.service.MyService;
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorDatabase;
import com.selvavia.firecontrolsystem.sqlite.DatabaseInitializer;
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorRepository;
import com.selvavia.firecontrolsystem.util.LogUtils;
import com.selvavia.firecontrolsystem.util.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * Fragments are built once along with the activity and then reused, so a tab keeps its state
     * while it is hidden.
     */
    private final AlarmCenterFragment alarmCenterFragment = new AlarmCenterFragment();
    private final DeviceMapFragment deviceFragment = new DeviceMapFragment();
    private final ManageFragment manageFragment = new ManageFragment();
    private final SetFragment setFragment = new SetFragment();

    /**
     * Holds the fragment currently shown. It starts as the alarm center because init adds and
     * shows that one, and toggleFrg hides whatever is stored here before showing another.
     */
    private Fragment lastSelectedFragment = alarmCenterFragment;

    private TwoButtonDialog dialog;
    private Animator animator;

    /**
     * Set by START_EDIT and cleared by cancelling or confirming. While it is true, back press
     * leaves edit mode instead of going to the home screen.
     */
    private boolean isEdit = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the activity appear over the keyguard, turn the screen on and keep it on
        // while the activity is showing.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        setContentView(R.layout.activity_main);
        setTitle("接警中心");
        init();
        // Registration comes after setContentView and init because the event handlers look up
        // views from this layout.
        EventBus.getDefault().register(this);
    }

    private void init() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, alarmCenterFragment)
                .show(alarmCenterFragment)
                .commit();

        BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
        // Each handled tab sets the title and switches fragments. Returning true marks the tapped
        // item as selected, even for an id that no case handles.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.tab_alarm_center:
                    setTitle("接警中心");
                    toggleFrg(alarmCenterFragment);
                    break;
                case R.id.tab_device:
                    setTitle("设备");
                    toggleFrg(deviceFragment);
                    break;
                case R.id.tab_set:
                    setTitle("设置");
                    toggleFrg(setFragment);
                    break;
            }
            return true;
        });

        // The intent is kept in a field so that onDestroy can stop the same service.
        serviceIntent = new Intent(this, MyService.class);
        startService(serviceIntent);
    }

    private Intent serviceIntent;

    private void toggleFrg(Fragment target) {
        // Selecting the fragment that is already visible does nothing, so no empty transaction is
        // committed.
        if (target.equals(lastSelectedFragment))
            return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.hide(lastSelectedFragment);
        // A fragment is added only the first time it is shown. Later switches only hide and show
        // it, so it is not recreated.
        if (!target.isAdded())
            transaction.add(R.id.container, target);
        transaction.show(target).commit();
        lastSelectedFragment = target;
    }

    private void hideNav() {
        BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
        // Slides the bar down by its own height over 500 ms, passing half height on the way; for a
        // height of 120 px the keyframes are 0, 60 and 120. The height is read at call time, so it
        // is 0 if the bar has not been laid out yet.
        animator = ObjectAnimator.ofFloat(bottomNavigation, "translationY", 0,
                bottomNavigation.getHeight() / 2, bottomNavigation.getHeight());
        if (animator != null)
            animator.setDuration(500);
        if (animator != null)
            animator.start();
    }

    private void showNav() {
        BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
        // Mirror of hideNav: the translation runs from the full height back to 0, which returns
        // the bar to its place.
        animator = ObjectAnimator.ofFloat(bottomNavigation, "translationY",
                bottomNavigation.getHeight(), bottomNavigation.getHeight() / 2, 0);
        if (animator != null)
            animator.setDuration(500);
        if (animator != null)
            animator.start();
    }

    /**
     * Takes a View so that it can serve as a click handler. Any confirmation still showing is
     * dismissed first, so only one is open at a time. Confirm posts CONFIRM_DELETE on the bus and
     * brings the bar back; cancel leaves edit mode entirely.
     */
    public final void delete(View view) {

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = new TwoButtonDialog(this).setConfirmListener(button -> {
            EventBus.getDefault().post(new DeviceInfo(EventType.CONFIRM_DELETE));
            showNav();
        }).setCancelListener(button -> cancelEdit()).setContent("确定删除选中的报警吗？").setConfirmText("删除").setCancelText("取消");
        if (dialog != null)
            dialog.show();
    }

    @Override
    public final void onBackPressed() {
        if (isEdit) {
            cancelEdit();
            return;
        }

        // Outside edit mode, back opens the home screen instead of finishing, so this activity is
        // not destroyed and onDestroy's teardown does not run.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * Shared by back press and the dialog's cancel button. The CANCEL_EDIT it posts also reaches
     * this activity's own handler, which shows the bar again and disables the delete control.
     */
    private void cancelEdit() {
        showNav();
        EventBus.getDefault().post(new DeviceInfo(EventType.CANCEL_EDIT));
        isEdit = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(DeviceInfo event) {
        // A level of 0 carries no command and returns at once. A level that matches none of the
        // branches below is ignored as well.
        int level = event.level;
        if (level == 0)
            return;

        if (level == EventType.ALARM_SAVED) {
            toggleFrg(alarmCenterFragment);
        } else if (level == EventType.START_EDIT) {
            hideNav();
            isEdit = true;
        } else if (level == EventType.CANCEL_EDIT) {
            showNav();
            isEdit = false;
            TextView deleteAlarms = findViewById(R.id.deleteAlarms);
            deleteAlarms.setEnabled(false);
        } else if (level == EventType.DISABLE_DELETE) {
            TextView deleteAlarms = findViewById(R.id.deleteAlarms);
            deleteAlarms.setEnabled(false);
        } else if (level == EventType.ENABLE_DELETE) {
            TextView deleteAlarms = findViewById(R.id.deleteAlarms);
            deleteAlarms.setEnabled(true);
        } else if (level == EventType.CONFIRM_DELETE) {
            isEdit = false;
            TextView deleteAlarms = findViewById(R.id.deleteAlarms);
            deleteAlarms.setEnabled(false);
        } else if (level == EventType.UPDATE_AVAILABLE) {
            BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
            bottomNavigation.setSelectedItemId(R.id.tab_set);
            toggleFrg(setFragment);
            LogUtils.logError(TAG, "toggle.....");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume is broadcast as a RESUME DeviceInfo to whatever subscribers are registered
        // on the bus.
        EventBus.getDefault().post(new DeviceInfo(EventType.RESUME));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (Preferences.Companion.getInstance() != null)
            Preferences.clearInstance();

        if (serviceIntent != null)
            stopService(serviceIntent);

        // The speech alarm is released and the player is stopped, and both fields are nulled on
        // the shared manager, so nothing keeps sounding after this screen is destroyed and later
        // readers of the manager see them as absent.
        FireControlManager manager = FireControlManager.Companion.getInstance();
        SpeechAlarm speechAlarm = manager.speechAlarm;
        if (null != speechAlarm) {
            speechAlarm.release();
        }
        manager.speechAlarm = null;
        AlarmPlayer alarmPlayer = manager.alarmPlayer;
        if (null != alarmPlayer) {
            alarmPlayer.stop();
        }
        manager.alarmPlayer = null;

        // Without this, the bus would keep a reference to the destroyed activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);

        SmokeSensorRepository repository = SmokeSensorRepository.INSTANCE();
        // A failure while closing or rebuilding the database is only printed, so teardown ends
        // without throwing.
        try {
            SmokeSensorDatabase smokeSensorDatabase = repository.database;
            if (null != smokeSensorDatabase) {
                smokeSensorDatabase.close();
                // the next main screen in this process gets a freshly built database
                new DatabaseInitializer(repository).run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
