/*
 * Runs a foreground service that keeps a persistent notice and turns DeviceInfo events from the
 * default EventBus into message notices. onCreate builds the fixed notice, starts the foreground
 * state and registers for events. onDestroy undoes both. Each event's level picks a state: ALARM
 * posts or updates a counted notice under its own id, and RESUME clears the count and cancels that
 * notice. onMessageEvent depends on onCreate having set notificationManager first.
 */
package com.selvavia.firecontrolsystem.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.selvavia.firecontrolsystem.R
import com.selvavia.firecontrolsystem.activity.MainActivity
import com.selvavia.firecontrolsystem.f.DeviceInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyService : Service() {
    private var notificationManager: NotificationManager? = null
    /**
     * Id of the foreground notice. Message notices use this id plus 1023, which is 1024.
     */
    private val notificationId = 1
    private val channelId = "firecontrol"
    private val channelName = "firecontrol_name"
    private var currentNotification: Notification? = null
    /**
     * Number of ALARM events since creation or since the last RESUME. It is shown in the message
     * notice title.
     */
    private var notificationCount = 0

    /**
     * Returns null, so clients cannot bind. The service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(this, MainActivity::class.java)
        // Tapping either notice opens MainActivity. Request code 0 here and 10 for message notices
        // keep the two PendingIntents distinct.
        val pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0)
        val builder = Notification.Builder(this)
        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.drawable.icon)
        builder.setAutoCancel(false)

        builder.setTicker("")
        builder.setContentTitle("正在运行中")

        // From API 26 a notice must name a channel. Below that, priority is set on the notice
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            // VISIBILITY_SECRET hides this channel's notices on the lock screen.
            channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            channel.importance = NotificationManager.IMPORTANCE_HIGH
            manager.createNotificationChannel(channel)
            builder.setChannelId(channelId)
        } else {

            builder.setPriority(Notification.PRIORITY_MAX)
        }

        currentNotification = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.notification
        } else {
            builder.build()
        }

        // currentNotification must be built before this call, which posts it under id 1 and makes
        // the service foreground.
        startForeground(notificationId, currentNotification)
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true removes the foreground notice. The message notice with id 1024 stays until
        // RESUME cancels it.
        stopForeground(true)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events arrive on the main thread, so notificationCount and currentNotification are only
     * touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceInfo) {
        val index = event.level
        // Level 0 is ignored. Level n maps to entry n-1, so level 3 reads stateIndex[2].
        if (index == 0)
            return

        when (StateIndexMap.stateIndex[index - 1]) {
            StateIndexMap.StateIndex.ALARM -> {
                // The count keeps growing across ALARM events and resets only on RESUME.
                // For example, the third event titles the notice "收到3条消息".
                notificationCount++
                val notificationIntent = Intent(this, MainActivity::class.java)
                val pendingIntent = PendingIntent.getActivity(this, 10,
                        notificationIntent, 0)
                val builder = Notification.Builder(this)
                builder.setContentIntent(pendingIntent)
                builder.setSmallIcon(R.drawable.icon)

                builder.setTicker("")
                builder.setContentTitle("收到" + notificationCount.toString() + "条消息").setVisibility(Notification.VISIBILITY_PUBLIC)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val mCchannelId = "notification"
                    val mChannel = NotificationChannel(mCchannelId, "firecontrol_notification",
                            NotificationManager.IMPORTANCE_DEFAULT)
                    // set channel's lock screen setting, whether you can see in lockscreen
                    mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    mChannel.importance = NotificationManager.IMPORTANCE_DEFAULT
                    mChannel.enableLights(true)
                    // Creating a channel whose id already exists does not add a second one, so
                    // this can run on every ALARM.
                    notificationManager?.createNotificationChannel(mChannel)
                    builder.setChannelId(mCchannelId)
                } else {
                    builder.setPriority(Notification.PRIORITY_DEFAULT)
                }
                currentNotification = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    builder.notification
                } else {
                    builder.build()
                }
                // Id 1024 (notificationId + 1023) keeps message notices apart from the foreground
                // notice with id 1, so notify never replaces it. RESUME cancels this same id.
                notificationManager?.notify(notificationId + 1023, currentNotification)
            }

            StateIndexMap.StateIndex.RESUME -> {
                // After this reset, the next ALARM numbers its notice 1 again.
                notificationCount = 0
                notificationManager?.cancel(notificationId + 1023)
            }

            else -> {

            }
        }

    }
}
