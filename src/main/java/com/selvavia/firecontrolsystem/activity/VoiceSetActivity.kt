/*
 * Settings screen for voice announcements: the sound type, a volume and a vibrate switch, each
 * stored in Preferences. init reads the stored values into the views, and the click handlers open
 * a ListDialog or SeekBarDialog whose results go through the private setVoiceType and setVolume
 * methods. The sound type is stored as a DeviceState ordinal, and choosing NONE hides the volume
 * and vibrate rows. Dialogs are kept in fields so that onDestroy can dismiss them.
 */
package com.selvavia.firecontrolsystem.activity

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selvavia.firecontrolsystem.R
import com.selvavia.firecontrolsystem.dialog.ListDialog
import com.selvavia.firecontrolsystem.dialog.SeekBarDialog
import com.selvavia.firecontrolsystem.download.DeviceState
import com.selvavia.firecontrolsystem.util.PrefKeys
import com.selvavia.firecontrolsystem.util.Preferences

class VoiceSetActivity : AppCompatActivity() {

    private var voiceTypeSetDialog: ListDialog? = null

    private var volumeSetDialog: SeekBarDialog? = null

    private var audioManager: AudioManager? = null

    /**
     * Holds 15 until init reads the real maximum, and stays 15 if no AudioManager is obtained.
     */
    private var maxVolume = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_set)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setTitle("语音播报设置")

        init()
    }

    private fun init() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The maximum of the music stream is used only as the upper bound shown in the volume text
        // and the seek bar label; the stored volume is not limited to it.
        maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 15

        // Falls back to checked when Preferences.instance is null.
        findViewById<Switch>(R.id.vibrateSwitch).isChecked = Preferences.instance?.getBoolean(PrefKeys.vibrateKey()) ?: true

        // The format string receives two values, the stored volume (15 by default) and maxVolume.
        findViewById<TextView>(R.id.volumeValue).text = String.format(getString(R.string.aty_voice_set_volume_tips), Preferences.instance?.getInt(PrefKeys.volumeKey(), 15) ?: 15, maxVolume)

        // With nothing stored, the sound type shows as ALARM.
        setVoiceTypeText(Preferences.instance?.getInt(PrefKeys.voiceTypeKey(), DeviceState.ALARM.ordinal) ?: DeviceState.ALARM.ordinal)

        // The click listener reads isChecked after the toggle and writes it with apply(), which
        // saves to disk asynchronously.
        findViewById<Switch>(R.id.vibrateSwitch).setOnClickListener {
            Preferences.instance?.sharedPreferences?.edit()
                    ?.putBoolean(PrefKeys.vibrateKey(), findViewById<Switch>(R.id.vibrateSwitch).isChecked)
                    ?.apply()
        }
    }

    /**
     * The ordinal is what gets stored, so reordering the DeviceState constants would change what
     * saved values mean.
     */
    private fun setVoiceType(deviceState: DeviceState) {
        Preferences.instance?.putInt(PrefKeys.voiceTypeKey(), deviceState.ordinal)
        setVoiceTypeText(deviceState.ordinal)
    }

    /**
     * Rows are shown first so only NONE ends with them hidden; an ordinal matching no branch
     * leaves the text unchanged but the rows visible.
     */
    private fun setVoiceTypeText(voiceType: Int) {
        showBottom()
        if (voiceType == DeviceState.ALARM.ordinal) {
            findViewById<TextView>(R.id.voiceType).text = getString(R.string.aty_voice_set_voice_type_alarm)
        } else if (voiceType == DeviceState.MALE.ordinal) {
            findViewById<TextView>(R.id.voiceType).text = getString(R.string.aty_voice_set_voice_type_man)
        } else if (voiceType == DeviceState.FEMALE.ordinal) {
            findViewById<TextView>(R.id.voiceType).text = getString(R.string.aty_voice_set_voice_type_woman)
        } else if (voiceType == DeviceState.NONE.ordinal) {
            findViewById<TextView>(R.id.voiceType).text = getString(R.string.aty_voice_set_voice_type_none)
            hideBottom()
        }
    }

    /**
     * Only saves the value; the AudioManager stream volume is not changed here.
     */
    private fun setVolume(volume: Int) {
        Preferences.instance?.putInt(PrefKeys.volumeKey(), volume)
    }

    private fun showBottom() {
        findViewById<RelativeLayout>(R.id.volumeContainer).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.vibrateContainer).visibility = View.VISIBLE
    }

    private fun hideBottom() {
        findViewById<RelativeLayout>(R.id.volumeContainer).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.vibrateContainer).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        volumeSetDialog?.dismiss()
        voiceTypeSetDialog?.dismiss()
    }

    /**
     * Finishes on the Up button, then still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * List positions follow the order of the item list, not the DeviceState order: position 0 maps
     * to FEMALE and 3 to NONE.
     */
    fun setVoiceType(view: View) {
        voiceTypeSetDialog = ListDialog(this)
                .setTitle("播报声音")
                .setItems(listOf(getString(R.string.aty_voice_set_voice_type_woman),
                        getString(R.string.aty_voice_set_voice_type_man),
                        getString(R.string.aty_voice_set_voice_type_alarm),
                        getString(R.string.aty_voice_set_voice_type_none)))
                .setItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                    when (position) {
                        0 -> setVoiceType(DeviceState.FEMALE)
                        1 -> setVoiceType(DeviceState.MALE)
                        2 -> setVoiceType(DeviceState.ALARM)
                        3 -> setVoiceType(DeviceState.NONE)
                    }
                })
        voiceTypeSetDialog?.show()
    }

    fun setVolume(view: View) {
        val seekBarDialog = SeekBarDialog(this)
        seekBarDialog.contentText = "播报音量设置"
        // These are label texts; 0 and maxVolume are shown as the ends of the bar.
        seekBarDialog.minText = "0"
        seekBarDialog.maxText = maxVolume.toString()
        // The bar starts at the stored volume, 15 if none is stored.
        seekBarDialog.progress = Preferences.instance?.getInt(PrefKeys.volumeKey(), 15) ?: 15
        volumeSetDialog = seekBarDialog

        volumeSetDialog?.show()

        // The value is saved on every dismissal, including cancel or back; for example, dismissing
        // at progress 8 stores 8 and the text shows 8 against maxVolume.
        volumeSetDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            // Falls back to 15 only if the dialog reference is null.
            val progress = volumeSetDialog?.progress ?: 15
            setVolume(progress)
            findViewById<TextView>(R.id.volumeValue).text = String.format(getString(R.string.aty_voice_set_volume_tips), progress, maxVolume)
        })
    }
}
