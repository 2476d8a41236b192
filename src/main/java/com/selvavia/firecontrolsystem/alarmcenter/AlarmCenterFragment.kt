/*
 * Shows the account's alarm records as two tabbed lists: every alarm, and those not yet handled.
 * It keeps both lists current from EventBus events. onCreate opens an MQTT connection and collects
 * stored alarm ids on the executor. onCreateView loads the account's alarms, splits out the
 * unhandled ones and asks the server which already have process records. Event handlers, server
 * callbacks and database work all change the shared lists alarms and unhandledAlarms, and most
 * changes end in refreshFragments, which pushes both lists to the child pages. An options-menu
 * edit mode slides the tab bar away and locks paging until CANCEL_EDIT or CONFIRM_DELETE restores
 * it.
 */
package com.selvavia.firecontrolsystem.alarmcenter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.selvavia.firecontrolsystem.R
import com.selvavia.firecontrolsystem.adapter.FragmentListAdapter
import com.selvavia.firecontrolsystem.bean.GetImei
import com.selvavia.firecontrolsystem.bean.ProcessCallback
import com.selvavia.firecontrolsystem.f.EventType
import com.selvavia.firecontrolsystem.f.DeviceInfo
import com.selvavia.firecontrolsystem.mqtt.MqttConnector
import com.selvavia.firecontrolsystem.j.FireControlRepository
import com.selvavia.firecontrolsystem.text.InfoTextBuilder
import com.selvavia.firecontrolsystem.service2.FireControlManager
import com.selvavia.firecontrolsystem.service2.SpeechAlarm
import com.selvavia.firecontrolsystem.sqlite.SmokeSensorRepository
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord
import com.selvavia.firecontrolsystem.download.ExecutorHolder
import com.selvavia.firecontrolsystem.util.AppConfig
import com.selvavia.firecontrolsystem.util.FileHelper
import com.selvavia.firecontrolsystem.util.JsonUtils
import com.selvavia.firecontrolsystem.util.LogUtils
import com.selvavia.firecontrolsystem.util.PrefKeys
import com.selvavia.firecontrolsystem.util.Preferences
import com.selvavia.firecontrolsystem.widget.CustomViewPager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlarmCenterFragment : Fragment() {

    private var tabLayout: TabLayout? = null
    private var viewPager: CustomViewPager? = null

    /**
     * Created and connected in onCreate; onDestroy disconnects it, detaches its callback and
     * closes its client.
     */
    private var mqttManager: MqttConnector? = null

    /**
     * Pages 0 and 1 of the pager; the first is given alarms and the second unhandledAlarms by
     * refreshFragments.
     */
    private var allAlarmsFragment: AlarmListFragment? = null
    private var unhandledAlarmsFragment: AlarmListFragment? = null

    /**
     * Holds whichever slide, hide or show, was started last, so showTabLayout and onDestroy can
     * cancel it.
     */
    private var translationAnimator: ObjectAnimator? = null
    /**
     * True from the menu's hide action until a CANCEL_EDIT or CONFIRM_DELETE event is handled.
     */
    private var editing: Boolean = false

    /**
     * Kept from onCreateOptionsMenu so the edit item's title can be switched; null until the menu
     * exists.
     */
    private var menu: Menu? = null

    private val tag: String = this.javaClass.simpleName

    /**
     * After ids "a1" and "b2" it reads "a1;b2;".
     */
    private var seenAlarmIds = ""
    /**
     * New alarms are inserted at index 0 of both lists; unhandledAlarms holds records taken from
     * alarms whose handled flag was false.
     */
    private var alarms: ArrayList<AlarmRecord> = arrayListOf()
    private var unhandledAlarms: ArrayList<AlarmRecord> = arrayListOf()

    /**
     * Read once here for the onCreateView query; the ALARM branch reads the account from
     * Preferences again.
     */
    private var account = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)

        this.mqttManager = MqttConnector()
        this.mqttManager?.connect()

        // Falls back to "" when Preferences has no instance.
        this.account = Preferences.instance?.getString(PrefKeys.account(), "") ?: ""

        // getAll reads stored alarms without the account filter used in onCreateView, so ids
        // stored under any account count as seen.
        ExecutorHolder.getExecutor().submit(Runnable {
            val deviceList = SmokeSensorRepository.INSTANCE().alarmDao?.getAll()

            // seenAlarmIds holds every alarm id already seen, each followed by ";", so that
            // ALARM can drop repeats by looking for the whole id between separators.
            deviceList?.forEach { this.seenAlarmIds += "${it.msgId};" }
        })

        // Paired with the unregister at the start of onDestroy; without it onEvent never receives
        // DeviceInfo posts.
        EventBus.getDefault().register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.edit_alarm, menu)
        this.menu = menu
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_alarm_center, container, false)
        // Child 0 of a TabLayout is its tab strip, a LinearLayout, and the dividers are drawn
        // between the tabs there; activity!! throws if the fragment is not attached.
        this.tabLayout = view.findViewById(R.id.tab)
        (this.tabLayout?.getChildAt(0) as LinearLayout).apply {
            this.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            this.dividerDrawable = ContextCompat.getDrawable(this@AlarmCenterFragment.activity!!, R.drawable.tab_divider)
        }

        this.viewPager = view.findViewById(R.id.viewPager)

        if (this.tabLayout != null) {
            // Tab order must match the fragments list below: position 0 is every alarm and
            // position 1 is the unhandled ones.
            tabLayout?.addTab(this.tabLayout?.newTab()?.setText("全部")!!)
            tabLayout?.addTab(this.tabLayout?.newTab()?.setText("未处理")!!)
        }

        this.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // onPageSelected only moves the indicator with setScrollPosition, so after a swipe
                // the selected tab can differ from the page; reselecting it then moves the pager
                // back.
                if (this@AlarmCenterFragment.viewPager?.currentItem != tab?.position)
                    this@AlarmCenterFragment.viewPager?.currentItem = tab?.position ?: 0
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                this@AlarmCenterFragment.viewPager?.currentItem = tab?.position ?: 0
            }
        })

        this.allAlarmsFragment = AlarmListFragment()
        // The same list page class, given the NOT_HANDLE filter.
        this.unhandledAlarmsFragment = AlarmListFragment(AlarmListFragment.FilterType.NOT_HANDLE)

        val fragments = listOf<Fragment>(this.allAlarmsFragment!!, this.unhandledAlarmsFragment!!)
        // The pages are nested in this fragment, so they are managed by childFragmentManager.
        this.viewPager?.adapter = FragmentListAdapter(this@AlarmCenterFragment.childFragmentManager, fragments)
        this.viewPager?.currentItem = 0
        this.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                this@AlarmCenterFragment.tabLayout?.setScrollPosition(position, 0f, true)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // A null alarmDao makes the !! throw; the catch only prints it, and both lists stay empty.
        ExecutorHolder.getExecutor().execute({
            try {
                this.alarms = ArrayList(SmokeSensorRepository.INSTANCE().alarmDao?.findByUser(this.account)!!)
                this.unhandledAlarms = arrayListOf()
                var unhandledIds = ""

                if (this.alarms.isNotEmpty()) {
                    // Reverses the dao's order, so the lists share the orientation ALARM keeps by
                    // inserting at index 0.
                    this.alarms.reverse()

                    this.alarms.forEach({
                        if (!it.handled) {
                            this.unhandledAlarms.add(it)

                            // Builds a comma-joined id list: unhandled ids "7" then "9" give
                            // "7,9".
                            unhandledIds += if (TextUtils.isEmpty(unhandledIds)) it.msgId else (",${it.msgId}")
                        }
                    })

                    // Runs whenever any alarm exists, even if none is unhandled, in which case the
                    // id string is "".
                    this.fetchAlarmIds(unhandledIds)
                }

                // fetchAlarmIds only starts a request, so the lists shown here come from the
                // database; server results arrive later through saveProcessed.
                this.refreshFragments()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered first so no event is handled while the rest of the teardown runs.
        EventBus.getDefault().unregister(this)

        this.translationAnimator?.cancel()
        this.mqttManager?.let { manager ->
            try {
                // disconnect is called only on a connected client; the callback is still cleared
                // and the client closed either way, and any exception is written to the MQTT log.
                if (manager.client?.isConnected == true) {
                    manager.client?.disconnect()
                }
                manager.client?.setCallback(null)
                manager.client?.close()
            } catch (e: Exception) {
                FileHelper.writeLogAsync("recycle exception:${e.message}", AppConfig.mqttLogPath)
                e.printStackTrace()
            }
            FileHelper.writeLogAsync("recycle", AppConfig.mqttLogPath)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(info: DeviceInfo) {
        when (info.level) {
            EventType.ALARM -> {
                // A null label skips the branch through let; an empty one returns.
                info.label?.let {
                    if (TextUtils.isEmpty(it)) {
                        return
                    }

                    // 接收到报警信息
                    ExecutorHolder.getExecutor().execute {
                        // parseAlarm turns the label into a record for the current account; a null
                        // result is dropped without a log of its own.
                        val alarmModel = InfoTextBuilder.parseAlarm(it, Preferences.instance?.getString(PrefKeys.account(), "") ?: "")
                        LogUtils.logError(this.tag, "${alarmModel?.msgId}")

                        // The check skips any alarm whose whole id already appears in
                        // seenAlarmIds. The id is recorded before the insert, so a failed insert
                        // is still treated as seen.
                        if (alarmModel != null && !";${this.seenAlarmIds}".contains(";${alarmModel.msgId};")) {
                            // The ';' prefix makes the first id matchable as a whole: with
                            // seenAlarmIds "12;3;", id "2" looks for ";2;" in ";12;3;" and is not
                            // found, while id "12" is.
                            this.seenAlarmIds += ("${alarmModel.msgId};")
                            this.alarms.add(0, alarmModel)

                            if (!alarmModel.handled) {
                                this.unhandledAlarms.add(0, alarmModel)
                            }

                            try {
                                SmokeSensorRepository.INSTANCE().alarmDao?.insert(alarmModel)

                                // The spoken text is the alarm template filled with address then
                                // contact; it is queued and playNext is called.
                                val speechManager = FireControlManager.Companion.getInstance()
                                val content = String.format(SpeechAlarm.getAlarmText(), alarmModel.address, alarmModel.contact)
                                speechManager.messages.add(content)
                                speechManager.playNext()

                                // Posted only after the insert returns; onEvent has no branch for
                                // ALARM_SAVED.
                                EventBus.getDefault().post(DeviceInfo(EventType.ALARM_SAVED))
                                this.refreshFragments()
                            } catch (e: Exception) {
                                LogUtils.logError("AlarmCenterFragment", "insert exception:${e.message}")
                            }
                        }
                    }
                }
            }
            EventType.PROCESS_ALARM -> {
                // 处理报警
                if (!TextUtils.isEmpty(info.label)) {
                    // Label form: split on "≯", then the second segment on ":". For "x≯id:42",
                    // segments are ["x", "id:42"], idParts ["id", "42"], and "42" is marked
                    // processed.
                    val segments = info.label!!.split("≯")

                    if (segments.size >= 2) {
                        val idParts = segments[1].split(":")

                        if (idParts.size >= 2) {
                            this.markProcessed(listOf(idParts[1]))
                        }
                    }

                    // A non-empty label returns here even when it is malformed, so description is
                    // used only when label is empty.
                    return
                } else if (!TextUtils.isEmpty(info.description)) {
                    this.markProcessed(listOf(info.description!!))
                }
            }
            EventType.CANCEL_EDIT -> {
                // CANCEL_EDIT and CONFIRM_DELETE are ignored outside edit mode, so the show-animation
                // never runs twice.
                if (!editing) {
                    return
                }

                // showTabLayout also resets the menu title to "编辑" and cancels a running hide.
                this.showTabLayout()
                this.editing = false
                this.viewPager?.setScrollable(true)
            }
            EventType.START_EDIT -> {
                // Posted by onOptionsItemSelected after it sets editing; it only stops swiping.
                this.viewPager?.setScrollable(false)
            }
            EventType.CONFIRM_DELETE -> {
                if (!this.editing) return

                // Same result as CANCEL_EDIT; the order of the flag and the show-animation does
                // not matter here.
                this.editing = false
                this.showTabLayout()
                this.viewPager?.setScrollable(true)
            }
            EventType.DEVICE_DELETED -> {
                // label holds the imei; updateDeviceInfo refreshes that device's alarms or removes
                // them if the server returns no device.
                this.updateDeviceInfo(info.label!!)
            }
            EventType.DELETE_ALARMS -> {
                // label is a comma-separated list of msgIds.
                val ids = info.label!!.split(",")

                if (ids.size > 0) {
                    ExecutorHolder.getExecutor().execute(Runnable {
                        val deleteList = ArrayList<AlarmRecord>()

                        // Matches are collected first and removed in a second pass, so alarms is
                        // not changed while forEach walks it.
                        this.alarms.forEach { alarm -> if (ids.contains(alarm.msgId)) deleteList.add(alarm) }
                        deleteList.forEach { alarm ->
                            this.alarms.remove(alarm)

                            if (this.unhandledAlarms.size > 0)
                                this.unhandledAlarms.remove(alarm)

                            // Each matching alarm is also deleted from the database, not just from
                            // memory.
                            SmokeSensorRepository.INSTANCE().deleteAlarm(alarm)
                        }
                        this.refreshFragments()
                    })
                }
            }
            EventType.NOTICE -> {
                if (!TextUtils.isEmpty(info.label)) {
                    // With exactly three fields the imei follows the first ':' of field 0, for
                    // example "imei:8612,a,b" gives "8612". With four or more it is field 3, for
                    // example "a,b,c,8612". Fewer than three fields do nothing.
                    val fields = info.label!!.split(",")

                    if (fields.size >= 3) {
                        var imei = ""

                        if (fields.size == 3) {
                            val imeiParts = fields[0].split(":")

                            if (imeiParts.size >= 2) {
                                imei = imeiParts[1]
                            }
                        } else if (fields.size >= 4) {
                            imei = fields[3]
                        }

                        // With three fields and no ':' in field 0, imei stays "" and is still
                        // queried.
                        this.updateDeviceInfo(imei)
                    }
                } else if (!TextUtils.isEmpty(info.description)) {
                    this.updateDeviceInfo(info.description!!)
                }
            }
        }
    }

    private fun refreshFragments() {
        // Called at the end of loading, ALARM, deletes, processing and device updates.
        this.allAlarmsFragment?.setMessages(this.alarms)
        this.unhandledAlarmsFragment?.setMessages(this.unhandledAlarms)
    }

    /**
     * Asks the server about the comma-joined ids. A failure is ignored. A non-empty body is parsed
     * on the executor, and only a result equal to AppConfig.successCode() is used.
     */
    private fun fetchAlarmIds(ids: String) {
        // Filled inside the response callback, then passed to saveProcessed.
        val processedIds = arrayListOf<String>()

        FireControlRepository.getInstance().queryAlarmById(ids, object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {

            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                ExecutorHolder.getExecutor().execute({
                    val json = response.body()

                    if (!TextUtils.isEmpty(json)) {
                        val callback: ProcessCallback? = JsonUtils.fromJson(json!!, ProcessCallback::class.java)

                        if (TextUtils.equals(AppConfig.successCode(), callback?.result)) {
                            val alarmList = callback?.alarms

                            if (alarmList != null && alarmList.isNotEmpty()) {
                                alarmList.forEach { alarm ->
                                    if (alarm != null) {
                                        val process = alarm.process

                                        // only alarms that already have process records count as handled
                                        if (process != null && process.isNotEmpty()) {
                                            // A null alarmid is recorded as "".
                                            processedIds.add(alarm.alarmid ?: "")
                                        }
                                    }
                                }

                                // Reached only when the server returned at least one alarm;
                                // saveProcessed then ignores an empty id list.
                                this@AlarmCenterFragment.saveProcessed(processedIds)
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Writes handled = true to the database for each matching record, then calls markProcessed to
     * update the in-memory lists.
     */
    private fun saveProcessed(ids: List<String>) {
        val processedAlarms = arrayListOf<AlarmRecord>()

        if (ids.isNotEmpty()) {
            this.alarms.forEach {
                if (ids.contains(it.msgId)) {
                    processedAlarms.add(it)
                }
            }

            processedAlarms.forEach {
                it.handled = true
                SmokeSensorRepository.INSTANCE().updateAlarm(it)
            }

            this.markProcessed(ids)
        }
    }

    /**
     * Unlike saveProcessed, it writes nothing to the database, so a PROCESS_ALARM change is kept
     * only in memory.
     */
    private fun markProcessed(ids: List<String>) {
        // 已处理
        ExecutorHolder.getExecutor().execute({
            this.alarms.forEach {
                if (ids.contains(it.msgId)) {
                    it.handled = true
                }
            }

            val delete = arrayListOf<AlarmRecord>()
            // Collected first and removed afterwards, so unhandledAlarms is not changed while
            // forEach walks it.
            this.unhandledAlarms.forEach {
                if (ids.contains(it.msgId)) {
                    delete.add(it)
                }
            }

            if (delete.isNotEmpty()) {
                delete.forEach {
                    this.unhandledAlarms.remove(it)
                }
            }

            this.refreshFragments()
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.editAlarm) {
            // In edit mode the item posts CANCEL_EDIT; that handler runs showTabLayout, which sets
            // the title back to "编辑".
            if (this.editing) {
                this.menu?.findItem(R.id.editAlarm)?.title = "取消"
                EventBus.getDefault().post(DeviceInfo(EventType.CANCEL_EDIT))
            } else {
                this.editing = !this.editing
                this.menu?.findItem(R.id.editAlarm)?.title = "取消"

                // The keyframes 0, -height and -height are spread evenly over 500 ms. With a 120
                // px bar, it slides up 120 px in the first 250 ms and then holds.
                this.translationAnimator = ObjectAnimator.ofFloat(this.tabLayout, "translationY", 0f, -(this.tabLayout?.height ?: 0).toFloat(), -(this.tabLayout?.height ?: 0).toFloat())
                this.translationAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // GONE once the slide ends, so the bar no longer takes space in the
                        // layout.
                        this@AlarmCenterFragment.tabLayout?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                this.translationAnimator?.duration = 500
                this.translationAnimator?.start()

                EventBus.getDefault().post(DeviceInfo(EventType.START_EDIT))
            }
        }

        // Returns true for every item, including those other than editAlarm.
        return true
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun showTabLayout() {
        this.menu?.findItem(R.id.editAlarm)?.title = "编辑"
        // A hide still running is ended first, so its end listener cannot hide the bar again.
        this.translationAnimator?.cancel()
        this.tabLayout?.visibility = View.VISIBLE
        // The reverse of the hide: it starts at -height, holds for the first half, then slides
        // back to 0. The bar is made visible first so the slide can be seen.
        this.translationAnimator = ObjectAnimator.ofFloat(this.tabLayout, "translationY", -(this.tabLayout?.height ?: 0).toFloat(), -(this.tabLayout?.height ?: 0).toFloat(), 0f)
        this.translationAnimator?.duration = 500
        this.translationAnimator?.start()
    }

    private fun updateDeviceInfo(imei: String) {
        // Looks up one device by imei. A failure or an empty body changes nothing, and exceptions
        // during the update are only logged.
        FireControlRepository.getInstance().queryDeviceByImei(imei, object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {

            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                ExecutorHolder.getExecutor().execute({
                    val json = response.body()

                    if (TextUtils.isEmpty(json)) {
                        return@execute
                    }

                    val detailInfo: GetImei? = JsonUtils.fromJson(json!!, GetImei::class.java)

                    if (detailInfo != null) {
                        try {
                            val device = detailInfo.device

                            if (device != null) {
                                this@AlarmCenterFragment.alarms.forEach {
                                    if (TextUtils.equals(it.imei, imei)) {
                                        it.setAddress(device.address ?: "")
                                        it.setContact(device.contact ?: "")
                                        it.setPhone(device.phone ?: "")
                                        it.setUrl(device.imgurl ?: "")

                                        // Each changed record in alarms is saved to the database.
                                        SmokeSensorRepository.INSTANCE().updateAlarm(it)
                                    }
                                }

                                // The same fields are applied to unhandledAlarms without a
                                // database write.
                                this@AlarmCenterFragment.unhandledAlarms.forEach {
                                    if (TextUtils.equals(it.imei, imei)) {
                                        it.setAddress(device.address ?: "")
                                        it.setContact(device.contact ?: "")
                                        it.setPhone(device.phone ?: "")
                                        it.setUrl(device.imgurl ?: "")
                                    }
                                }
                            } else {
                                // No device came back for this imei, so all its alarms are deleted
                                // from the database and from both lists.
                                val deleteList = arrayListOf<AlarmRecord>()

                                this@AlarmCenterFragment.alarms.forEach({
                                    if (TextUtils.equals(it.imei, imei)) {
                                        deleteList.add(it)

                                        SmokeSensorRepository.INSTANCE().deleteAlarm(it)
                                    }
                                })

                                LogUtils.logError(this@AlarmCenterFragment.tag, "size:${deleteList.size}")

                                // Removed after the loop, so alarms is not changed while it is
                                // walked.
                                this@AlarmCenterFragment.alarms.removeAll(deleteList)
                                this@AlarmCenterFragment.unhandledAlarms.removeAll(deleteList)
                            }

                            this@AlarmCenterFragment.refreshFragments()
                        } catch (e: Exception) {
                            LogUtils.logError(this@AlarmCenterFragment.tag, "eeeeee:${e.message}")
                        }
                    }
                })
            }
        })
    }

}
