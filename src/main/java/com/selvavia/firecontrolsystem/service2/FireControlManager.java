/*
 * Queues text messages and announces them one at a time in the voice mode saved in preferences:
 * spoken through SpeechAlarm, played as an alarm sound through AlarmPlayer, or dropped. Callers
 * add to messages and call playNext, which sets busy, starts one player and registers itself as
 * that player's callback. onRefresh clears busy and calls playNext again while messages remain, so
 * playback chains until the queue is empty. playNext expects at least one queued message. One
 * instance is shared through Companion.getInstance, built on the application context.
 */
package com.selvavia.firecontrolsystem.service2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.selvavia.firecontrolsystem.app.App;
import com.selvavia.firecontrolsystem.download.DeviceState;
import com.selvavia.firecontrolsystem.h.RefreshListener;
import com.selvavia.firecontrolsystem.util.LogUtils;
import com.selvavia.firecontrolsystem.util.PrefKeys;
import com.selvavia.firecontrolsystem.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public final class FireControlManager implements RefreshListener {

    /**
     * Set lazily by Companion.getInstance.
     */
    private static FireControlManager instance;
    public static final Companion companion = new Companion((byte) 0);
    public SpeechAlarm speechAlarm;
    public AlarmPlayer alarmPlayer;
    public final List<String> messages;
    /**
     * Ordinal of a DeviceState, reread from preferences on every playNext, so a settings change
     * applies from the next message on.
     */
    private int voiceType;
    /**
     * True from the moment playNext starts a player until onRefresh; while true, playNext only
     * logs and leaves the queue untouched.
     */
    private boolean busy;
    private final String tag = getClass().getSimpleName();
    private final Object lock = new Object();
    private final Context context;

    private FireControlManager(Context context) {

        // The application context is kept so the shared instance does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.messages = new ArrayList<>();

    }

    /**
     * Public constructor used by Companion.getInstance; the marker byte is ignored.
     */
    public FireControlManager(Context context, byte marker) {
        this(context);
    }

    private final void loadVoiceType() {

        // With no stored value, or no Preferences instance at all, the mode falls back to FEMALE's
        // ordinal.
        Preferences preferences = Preferences.Companion.getInstance();
        if (preferences != null) {

            this.voiceType = preferences.getInt(PrefKeys.voiceTypeKey(), DeviceState.FEMALE.ordinal());
            return;

        }

        this.voiceType = DeviceState.FEMALE.ordinal();

    }

    public final void playNext() {

        if (!this.busy) {

            this.busy = true;

            loadVoiceType();

            // NONE drops the head message without sound and clears busy but does not continue; any
            // remaining messages wait for the next playNext call.
            if (this.voiceType == DeviceState.NONE.ordinal()) {

                Intrinsics.checkExpressionValueIsNotNull(this.tag, "TAG");
                LogUtils.logError(this.tag, "none return");
                this.messages.remove(0);
                this.busy = false;
                return;

            }
            if (this.voiceType == DeviceState.ALARM.ordinal()) {

                Intrinsics.checkExpressionValueIsNotNull(this.tag, "TAG");
                LogUtils.logError(this.tag, "alarm");

                // The alarm sound does not use the text, so the head message is just discarded; a
                // new player is built for each message, and busy stays true until it calls
                // onRefresh.
                this.messages.remove(0);
                this.alarmPlayer = new AlarmPlayer(this.context);

                AlarmPlayer player = this.alarmPlayer;
                if (player != null) {

                    player.setCallback(this);

                }

                player = this.alarmPlayer;
                if (player == null) {
                    return;
                }
                player.start();

            }
            if ((this.voiceType == DeviceState.FEMALE.ordinal()) || (this.voiceType == DeviceState.MALE.ordinal())) {

                Intrinsics.checkExpressionValueIsNotNull(this.tag, "TAG");
                LogUtils.logError(this.tag, "type:" + this.voiceType);

                // A new SpeechAlarm is built for each message with the current mode ordinal and
                // reports back through onRefresh.
                this.speechAlarm = new SpeechAlarm(this.context, this.voiceType);

                SpeechAlarm speech = this.speechAlarm;
                if (speech != null) {

                    speech.setCallback(this);

                }
                if (!this.messages.isEmpty()) {

                    String message = this.messages.remove(0);

                    speech = this.speechAlarm;

                    if (speech == null) {
                        return;
                    }
                    speech.speak(message);

                }

            }

            return;

        }

        // Reached only while busy; the message stays queued and onRefresh will pick it up.
        Intrinsics.checkExpressionValueIsNotNull(this.tag, "TAG");
        LogUtils.logError(this.tag, "return .... ");

    }

    @Override
    public final void onRefresh() {

        // busy must be cleared first, or the playNext call below would only log and return.
        this.busy = false;

        if (!this.messages.isEmpty()) {

            playNext();

        }

    }

    public static final class Companion {

        private Companion() {}

        public Companion(byte marker) {
            this();
        }

        /**
         * Double-checked locking on the class object creates the instance once, from App's
         * context.
         */
        public static FireControlManager getInstance() {

            if (FireControlManager.instance == null) {

                synchronized (FireControlManager.class) {

                    if (FireControlManager.instance == null) {

                        FireControlManager.instance = new FireControlManager(App.getContext(), (byte) 0);

                    }
                }

            }
            if (FireControlManager.instance == null) {
                Intrinsics.throwNpe();
            }

            return FireControlManager.instance;

        }

    }

}
