/*
 * Collects a user name and password, passes them to FireControlRepository.login, and reacts to the
 * outcome when it arrives later as a DeviceInfo event on EventBus. onCreate fills in the last
 * saved user name, clears the stored password and registers for events, and onDestroy undoes this.
 * login saves the user name, keeps the password in pwdStr and shows a waiting dialog. onEvent
 * closes that dialog and then either stores pwdStr and opens MainActivity, or shows an error
 * toast, adding a dialog with the device code when the label reports an unregistered machine.
 */
package com.selvavia.firecontrolsystem.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.selvavia.firecontrolsystem.R
import com.selvavia.firecontrolsystem.dialog.TwoButtonDialog
import com.selvavia.firecontrolsystem.dialog.WaitingDialog
import com.selvavia.firecontrolsystem.f.DeviceInfo
import com.selvavia.firecontrolsystem.f.EventType
import com.selvavia.firecontrolsystem.j.FireControlRepository
import com.selvavia.firecontrolsystem.util.CryptoUtils
import com.selvavia.firecontrolsystem.util.PrefKeys
import com.selvavia.firecontrolsystem.util.Preferences
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : AppCompatActivity() {

    private val TAG = this.javaClass.simpleName

    /**
     * Password from the latest login attempt, held until a success event so it is written to
     * Preferences only after the login is accepted.
     */
    private var pwdStr = ""

    /**
     * Waiting dialog for the pending request; each call to login replaces it.
     */
    private var dialog: WaitingDialog? = null

    private var imeiTipsDialog: TwoButtonDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        supportActionBar?.hide()

        var oldName = Preferences.instance?.getString(PrefKeys.userNameKey(), "")
        oldName = oldName.toString()
        // The stored password is blanked each time this screen is created; in this class it is
        // written back only on LOGIN_SUCCESS.
        Preferences.instance?.putString(PrefKeys.passwordKey(), "")
        if (!TextUtils.isEmpty(oldName)) {
            findViewById<EditText>(R.id.userName).setText(oldName)
        }

        // Must be paired with the unregister in onDestroy, or EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        imeiTipsDialog?.dismiss()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(deviceInfo: DeviceInfo) {
        // Level 0 carries no event type; other levels index EventType from 1, so level 1 maps to
        // EventType.values()[0].
        if (deviceInfo.level == 0) return
        when (EventType.values()[deviceInfo.level - 1]) {
            EventType.LOGIN_SUCCESS -> {
                // The subscriber already runs on the main thread (ThreadMode.MAIN), so
                // runOnUiThread runs the block at once.
                runOnUiThread {
                    dialog?.dismiss()
                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    startActivity(intent)
                    Preferences.instance?.putString(PrefKeys.passwordKey(), pwdStr)
                    finish()
                }
            }
            EventType.LOGIN_FAILED -> {
                runOnUiThread {
                    dialog?.dismiss()
                    val msgBuilder = StringBuilder(getString(R.string.aty_login_error))
                    msgBuilder.append(":")

                    // Only this exact label takes the unregistered-device path; any other label is
                    // appended as is, so label "x" gives "<login error text>:x".
                    if (TextUtils.equals(deviceInfo.label, "machine id illegal")) {
                        showNoRegisterDialog()
                        msgBuilder.append("设备未注册")
                    } else {
                        msgBuilder.append(deviceInfo.label)
                    }

                    Toast.makeText(this@LoginActivity, msgBuilder.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Shows the code from CryptoUtils.getDeviceId(); the copy button puts that code, with a text
     * prefix, on the clipboard as plain text.
     */
    private fun showNoRegisterDialog() {
        imeiTipsDialog = TwoButtonDialog(this)
        imeiTipsDialog?.setConfirmListener(View.OnClickListener {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("data", "消防APP授权码：" + CryptoUtils.getDeviceId()))
                    Toast.makeText(this@LoginActivity, "复制成功", Toast.LENGTH_SHORT).show()
                })
                ?.setCancelText("取消")
                ?.setConfirmText("复制")
                ?.setContent("没授权无法登陆，设备码为：" + CryptoUtils.getDeviceId() + "\n请复制后发给管理员授权。")
                ?.show()
    }

    /**
     * Stops at the first empty field, so an empty user name is flagged and the password is not
     * checked in that call.
     */
    fun login(view: View) {
        val userName = findViewById<EditText>(R.id.userName).text.toString()
        pwdStr = findViewById<EditText>(R.id.pwd).text.toString()
        if (TextUtils.isEmpty(userName)) {
            findViewById<EditText>(R.id.userName).error = "不能为空"
            return
        }
        if (TextUtils.isEmpty(pwdStr)) {
            findViewById<EditText>(R.id.pwd).error = "不能为空"
            return
        }
        // The user name is saved before the request is sent, so it is filled in on the next visit
        // whether or not this login succeeds.
        Preferences.instance?.putString(PrefKeys.userNameKey(), userName)
        dialog = WaitingDialog(this)
        dialog?.show()
        FireControlRepository.getInstance().login(userName, pwdStr)
    }
}
