/*
 * Plays the bundled alarm sound a configured number of times, optionally with repeating vibration,
 * at the music volume stored in preferences. start() saves the current music stream volume,
 * applies the stored one, creates the player and registers this object for completion along with
 * an error lambda. Each completion either replays the sound or, once the count is used up, stops,
 * restores the saved volume and fires the callback. savedVolume is shared between setVolume and
 * restoreVolume, so a restore only makes sense after start has run.
 */
package com.selvavia.firecontrolsystem.service2

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import com.selvavia.firecontrolsystem.R
import com.selvavia.firecontrolsystem.h.RefreshListener
import com.selvavia.firecontrolsystem.util.PrefKeys
import com.selvavia.firecontrolsystem.util.Preferences

/**
 * Plays the alarm sound as many times as the play count setting says, with optional vibration; on
 * the last completion or an error it stops, restores the music stream volume and notifies callback.
 */
class AlarmPlayer(context: Context) : MediaPlayer.OnCompletionListener {

    private val context: Context
    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    /**
     * Plays still owed. With a play count of 3, start plays once and onCompletion lowers this to 2
     * and then 1, replaying each time; at 0 it ends, giving three plays in all.
     */
    private var loopCount: Int = 0

    /**
     * Music stream index captured by setVolume and written back by restoreVolume; it stays 0 until
     * start has run.
     */
    private var savedVolume: Int = 0

    /**
     * Notified once, when playback ends normally or through the error listener.
     */
    var callback: RefreshListener? = null

    init {
        // Keeps the application context, so the player holds no reference to a shorter-lived
        // Activity context.
        this.context = context.applicationContext
    }

    private fun setVolume() {
        val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // The stored value is a stream volume index, as the voice settings screen keeps it (default 15).
        val vol: Int = Preferences.instance?.getInt(PrefKeys.volumeKey(), 15) ?: 15
        // Flag 0 changes the volume without showing the system volume UI, unlike restoreVolume.
        if (savedVolume != vol)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0)
    }

    private fun restoreVolume() {
        val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val vol: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (savedVolume != vol) {
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                savedVolume,
                AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_ALLOW_RINGER_MODES
            )
        }
    }

    fun start() {
        // Stops a player that is still sounding so a second start doesn't overlap two alarms.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying)
        {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
        if (vibrator != null)
            vibrator!!.cancel()

        setVolume()

        // Read on every start, so a changed setting applies to the next alarm.
        loopCount = Preferences.instance?.getInt(PrefKeys.playCountKey(), 1) ?: 1
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        mediaPlayer = MediaPlayer.create(context, R.raw.fire_control_alarm)
        mediaPlayer?.setOnCompletionListener(this)
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, and cleanup runs only once.
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            stop()
            restoreVolume()
            callback?.onRefresh()
            true
        }
        mediaPlayer?.start()

        // Vibration pattern repeats from index 0 until cancelled
        if (Preferences.instance?.getBoolean(PrefKeys.vibrateKey()) == true)
            // Waits 200 ms, then vibrates 2000 ms, pauses 200 ms, vibrates 1000 ms, and so on;
            // index 0 restarts the pattern until stop cancels it.
            vibrator?.vibrate(longArrayOf(200, 2000, 200, 1000, 200, 1000), 0)

    }

    /**
     * Nulling the field makes start's isPlaying check skip a released player; the volume is left
     * to callers to restore.
     */
    fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
        vibrator?.cancel()
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        if (--loopCount > 0) {
            mediaPlayer.start()
            return
        }
        stop()
        restoreVolume()
        callback?.onRefresh()
    }
}
