/*
 * Keeps a Paho MqttClient connected to the broker set in AppConfig, subscribes it to up to two
 * topic trees stored in Preferences, and turns incoming message text into DeviceInfo events posted
 * on the default EventBus. connect retries a full create, connect and subscribe pass every second
 * until one pass succeeds, so it blocks its calling thread until then. The connector registers
 * itself as the client's callback: connectionLost goes back into connect, and messageArrived sorts
 * each payload by its text. Progress and errors are written to log files through FileHelper and
 * CrashLogger.
 */
package com.selvavia.firecontrolsystem.mqtt

import android.text.TextUtils
import android.util.Log
import com.selvavia.firecontrolsystem.f.DeviceInfo
import com.selvavia.firecontrolsystem.f.EventType
import com.selvavia.firecontrolsystem.util.AppConfig
import com.selvavia.firecontrolsystem.util.CrashLogger
import com.selvavia.firecontrolsystem.util.FileHelper
import com.selvavia.firecontrolsystem.util.LogUtils
import com.selvavia.firecontrolsystem.util.PrefKeys
import com.selvavia.firecontrolsystem.util.Preferences
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.greenrobot.eventbus.EventBus

class MqttConnector : MqttCallback {
    private val tag = javaClass.simpleName
    var client: MqttClient? = null
    private var topic = ""
    private var secondTopic = ""
    /**
     * The same AppConfig value is used as both user name and password. A non-clean session asks
     * the broker to keep session state for this client id, with a 30 second connect timeout and a
     * 20 second keep-alive.
     */
    private fun buildConnectOptions(): MqttConnectOptions {
        return MqttConnectOptions().apply {
            password = AppConfig.mqttLogin.toCharArray()
            userName = AppConfig.mqttLogin
            isCleanSession = false
            connectionTimeout = 30
            keepAliveInterval = 20
            isAutomaticReconnect = true
        }
    }

    fun connect() {
        while (true) {
            try {
                // The client is created only once and reused by later passes, and the current time
                // in milliseconds makes its id differ between instances. Session state is held
                // only in memory.
                if (client == null) {
                    client = MqttClient(AppConfig.mqttBrokerUrl, "firecontrolsystem" + System.currentTimeMillis()
                            , MemoryPersistence())
                }
                val options = buildConnectOptions()
                // An already connected client is disconnected first, so connect(options) starts
                // from a disconnected client.
                if (client != null && client!!.isConnected) {
                    client?.disconnect()
                }
                client?.setCallback(this)
                client?.connect(options)
                // The topics are read again on every pass, so a changed preference takes effect on
                // the next connect.
                topic = Preferences.instance?.getString(PrefKeys.topic, "")
                        ?: ""
                secondTopic = Preferences.instance?.getString(PrefKeys.secondTopic, "")
                        ?: ""
                if (!TextUtils.isEmpty(topic)) {
                    // Any "/#" is stripped and exactly one is added back, so both "site/12/#" and
                    // "site/12" subscribe to "site/12/#" at QoS 2.
                    topic = topic.replace("/#", "")
                    client?.subscribe("$topic/#", 2)
                }
                if (!TextUtils.isEmpty(secondTopic)) {
                    secondTopic = secondTopic.replace("/#", "")
                    client?.subscribe("$secondTopic/#", 2)
                }
                LogUtils.logError(tag, "isConnected:" + client?.isConnected)
                FileHelper.writeLogAsync("mqtt is connected:" + client?.isConnected
                        , AppConfig.mqttLogPath)
                return
            } catch (ex: Exception) {
                LogUtils.logException(tag, ex)
                FileHelper.writeLogAsync("mqtt connect exception:" + ex.message
                        , AppConfig.mqttLogPath)
                CrashLogger.saveStackTrace(AppConfig.crashLogPath, ex)
                try {
                    Thread.sleep(1000L)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * connect is called on the callback's own thread, and because it loops it does not return
     * until a pass succeeds.
     */
    override fun connectionLost(cause: Throwable?) {
        FileHelper.writeLogAsync("connection lost", AppConfig.mqttLogPath)
        try {
            FileHelper.writeLogAsync("before start reconnect,client is null: ${client == null},is connected:${client?.isConnected}"
                    , AppConfig.mqttLogPath)
            connect()
            FileHelper.writeLogAsync("after start reconnect,is connected:${client == null}"
                    , AppConfig.mqttLogPath)
        } catch (e: Exception) {
            LogUtils.logError(tag, "reconnect exc:" + e.message)
            FileHelper.writeLogAsync("reconnect exception:" + e.message
                    , AppConfig.mqttLogPath)
            CrashLogger.saveStackTrace(AppConfig.crashLogPath, e)
        }
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        Log.e(tag, "deliveryComplete:$token")
    }

    /**
     * "processalarm" is tested first because it also contains "alarm", so such a message becomes
     * PROCESS_ALARM rather than ALARM. Any other message is split on "≯" and only its second field
     * is posted as a NOTICE: "a≯b≯c" posts "b", and text with no separator posts nothing.
     */
    override fun messageArrived(topic: String?, message: MqttMessage?) {
        LogUtils.logError(tag, "messageArrive,topic:$topic,message:$message")
        FileHelper.writeLogAsync(message.toString(), AppConfig.messageLogPath)
        val msgStr: String = message.toString()
        if (!TextUtils.isEmpty(msgStr)) {
            if (msgStr.contains("processalarm")) {
                EventBus.getDefault().post(DeviceInfo(EventType.PROCESS_ALARM, msgStr))
            } else if (msgStr.contains("alarm")) {
                EventBus.getDefault().post(DeviceInfo(EventType.ALARM, msgStr))
            } else {
                val infoList: List<String> = msgStr.split("≯")
                if (infoList.size >= 2 && !TextUtils.isEmpty(infoList[1])) {
                    EventBus.getDefault().post(DeviceInfo(EventType.NOTICE, infoList[1]))
                }
            }
        }
    }
}
