/*
 * Reads alarm text aloud through a speech engine configured for online mode in init, repeating it
 * as many times as the play count setting says, with optional vibration. speak stores the text and
 * count, and speakText applies the stored music volume before handing the text to the synthesizer.
 * Engine callbacks drive the rest: onSpeechStart starts vibration, onSpeechFinish either speaks
 * again or releases and notifies the callback, and onError releases as well. release restores the
 * saved volume only while savedVolume is non-negative, then resets it to -1, so the restore
 * happens once per save.
 */
package com.selvavia.firecontrolsystem.service2

import android.content.Context
import android.media.AudioManager
import android.os.Vibrator
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.selvavia.firecontrolsystem.h.RefreshListener
import com.selvavia.firecontrolsystem.util.AppConfig
import com.selvavia.firecontrolsystem.util.LogUtils
import com.selvavia.firecontrolsystem.util.PrefKeys
import com.selvavia.firecontrolsystem.util.Preferences

class SpeechAlarm(context: Context, speaker: Int) : SpeechSynthesizerListener {
    private val context: Context

    private var synthesizer: SpeechSynthesizer? = null
    /**
     * Only 0 or 1 is kept; init replaces any other value with 1.
     */
    private var speaker: Int = 1

    private var vibrator: Vibrator? = null

    /**
     * Repeats still owed, counted down in onSpeechFinish.
     */
    private var playCount: Int = 0
    /**
     * -1 means no volume is saved and release has nothing to put back.
     */
    private var savedVolume: Int = -1
    /**
     * Kept so onSpeechFinish can speak the same text again.
     */
    private var pendingText: String? = null

    var callback: RefreshListener? = null

    init {

        this.context = context.applicationContext

        // For example, a speaker of 3 becomes 1.
        this.speaker = if (speaker == 0 || speaker == 1) speaker else 1

        LoggerProxy.printable(true)
        this.synthesizer = SpeechSynthesizer.getInstance()
        this.synthesizer?.setContext(this.context)
        // Speech is played on the music stream, which is the stream setVolume raises and release
        // restores.
        this.synthesizer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        this.synthesizer?.setSpeechSynthesizerListener(this)
        this.synthesizer?.setAppId(AppConfig.getAppId())

        this.synthesizer?.setApiKey(AppConfig.getCloudAccessKey(), AppConfig.getCloudSecretKey())

        // The speaker choice is passed to the engine as a string parameter before initTts.
        this.synthesizer?.setParam(SpeechSynthesizer.PARAM_SPEAKER, this.speaker.toString())
        this.synthesizer?.initTts(TtsMode.ONLINE)

        vibrator = this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private fun setVolume() {
        val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        val vol: Int = Preferences.instance?.getInt(PrefKeys.volumeKey(), 15) ?: 15

        // Unlike AlarmPlayer, this shows the system volume UI and allows ringer mode changes.
        if (savedVolume != vol)
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                vol,
                AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_ALLOW_RINGER_MODES
            )
        // Also sets the synthesizer's own left and right gain to full, on top of the stream index.
        setVolume(1.0f)
    }

    private fun setVolume(volume: Float) {
        this.synthesizer?.setStereoVolume(volume, volume)
    }

    private fun speakText() {
        // Returns without touching the volume, so savedVolume stays unset.
        if (this.synthesizer == null)
            return

        setVolume()

        synthesizer?.speak(pendingText)
        synthesizer?.synthesize(pendingText)
    }

    fun release() {
        if (this.synthesizer != null) {
            this.synthesizer?.release()
        }

        if (this.vibrator != null) {
            this.vibrator?.cancel()
        }

        // Puts back the media volume that setVolume found, once.
        if (savedVolume >= 0) {
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
            savedVolume = -1
        }
    }

    /**
     * With a play count of 2, the text is spoken once, onSpeechFinish lowers the count to 1 and
     * speaks again, and at 0 it releases and calls back.
     */
    fun speak(content: String) {
        pendingText = content
        playCount = Preferences.instance?.getInt(PrefKeys.playCountKey(), 1) ?: 1
        speakText()
    }

    override fun onSynthesizeStart(utteranceId: String) {
    }

    override fun onSynthesizeDataArrived(utteranceId: String, data: ByteArray, progress: Int) {
    }

    override fun onSynthesizeFinish(utteranceId: String) {
    }

    override fun onSpeechStart(utteranceId: String) {
        // Vibration pattern repeats from index 0 until cancelled
        if (Preferences.instance?.getBoolean(PrefKeys.vibrateKey()) == true && this.vibrator != null)
            this.vibrator?.vibrate(longArrayOf(200, 2000, 200, 1000, 200, 1000), 0)
    }

    override fun onSpeechProgressChanged(utteranceId: String, progress: Int) {
    }

    /**
     * The text is spoken again until the play count is used up; releasing then also cancels the
     * vibration started in onSpeechStart.
     */
    override fun onSpeechFinish(utteranceId: String) {
        // A repeat calls speak directly, skipping setVolume, so savedVolume keeps the value
        // captured before the first utterance.
        if (--playCount > 0) {
            synthesizer?.speak(pendingText)
            return
        }
        release()
        callback?.onRefresh()
    }

    override fun onError(utteranceId: String, speechError: SpeechError) {
        LogUtils.logError(
            "TTS",
            "onSynthesizeStart:" + utteranceId + ",speechError:" + speechError.description + ",code:" + speechError.code
        )
        // Same cleanup as a normal finish, so the volume is restored and the callback fires even
        // when synthesis fails.
        release()
        callback?.onRefresh()
    }

    companion object {
        private var alarmTextOne = "收到烟感设备报警，位于：%s,联系人：%s"
        private const val alarmTextTwo = "收到110报警，位于：%s,联系人：%s"
        private const  val alarmTextThree = "收到车载报警，车牌号：%s,联系人：%s"

        /**
         * JvmStatic lets Java call this as a static method; the template holds two %s placeholders
         * meant to be filled with String.format.
         */
        @JvmStatic
        fun getAlarmText(): String {
            return alarmTextOne
        }
    }
}
