/*
 * Shows alarm records as rows in a RecyclerView and runs a multi-select delete flow over EventBus.
 * The filter type only picks the empty-state image here. setMessages turns AlarmRecord lists into
 * ItemAlarmCenterBean rows on the main thread and refreshes the adapter. onItemClick either
 * toggles a row in edit mode or opens the details screen for that record. START_EDIT,
 * CONFIRM_DELETE and CANCEL_EDIT events switch edit mode, while each selection change posts
 * ENABLE_DELETE or DISABLE_DELETE; CONFIRM_DELETE posts the collected ids in DELETE_ALARMS.
 */
package com.selvavia.firecontrolsystem.alarmcenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selvavia.firecontrolsystem.R
import com.selvavia.firecontrolsystem.activity.AlarmDetailsActivity
import com.selvavia.firecontrolsystem.adapter.AlarmAdapter
import com.selvavia.firecontrolsystem.model.ItemAlarmCenterBean
import com.selvavia.firecontrolsystem.f.DeviceInfo
import com.selvavia.firecontrolsystem.f.EventType
import com.selvavia.firecontrolsystem.h.ItemClickListener
import com.selvavia.firecontrolsystem.h.ToggleListener
import com.selvavia.firecontrolsystem.text.InfoTextBuilder
import com.selvavia.firecontrolsystem.sqlite.alarm.AlarmRecord
import com.selvavia.firecontrolsystem.util.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @brief 报警列表
 */
class AlarmListFragment(filter: FilterType = FilterType.ALL) :
    Fragment(),
    ToggleListener,
    ItemClickListener {

    ///////////////////////////////////////////////////////////////////////////
    // 自定义变量
    ///////////////////////////////////////////////////////////////////////////

    enum class FilterType {
        /**
         * NOT_HANDLE makes onCreateView load a different empty-state image; ALL keeps the layout's
         * own.
         */
        ALL, NOT_HANDLE
    }

    ///////////////////////////////////////////////////////////////////////////
    // 私有变量
    ///////////////////////////////////////////////////////////////////////////

    private val tag = this.javaClass.simpleName

    // Kept in the arguments, which a fragment recreated by the system gets back.
    init {
        arguments = Bundle().apply { putString("filter", filter.name) }
    }

    /**
     * Read back from the arguments on every access, so it throws if the arguments were replaced by
     * a Bundle without a "filter" string.
     */
    private val filter get() = FilterType.valueOf(arguments!!.getString("filter")!!)

    // 列表
    private var mAdapter: AlarmAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var pbProgressBar: ProgressBar? = null
    private var vNoAlarmData: ImageView? = null

    // 报警信息
    private var isEditMode = false
    /**
     * The adapter is given this same list, so clearing or adding here changes what it shows once
     * notified; index i matches messages[i].
     */
    private val mBeans = ArrayList<ItemAlarmCenterBean>()
    /**
     * Kept beside mBeans so a row position can be mapped back to its record's msgId and oem.
     */
    private var messages: ArrayList<AlarmRecord>? = ArrayList()
    /**
     * Each selected id followed by a comma, e.g. "12,34,"; empty means nothing is selected.
     */
    private var selectIds = ""

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than onCreateView, so events can arrive while no view
        // exists; the handlers reach the adapter only through null-safe calls.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tab, container, false)

        // 初始化列表
        mRecyclerView = view.findViewById(R.id.alarmList)
        vNoAlarmData = view.findViewById(R.id.noData)

        if (this.filter == FilterType.NOT_HANDLE) {
            Glide.with(activity!!)
                .load(R.drawable.no_not_handled_alarm_msg)
                .into(vNoAlarmData!!)
        }

        pbProgressBar = view.findViewById(R.id.progress)
        this.mAdapter = AlarmAdapter()
        this.mAdapter?.itemClickListener = this
        this.mAdapter?.checkChangeListener = this
        // setMessages may already have filled mBeans before the view existed, which is why the
        // next check can find rows to show.
        this.mAdapter?.setBeans(mBeans)
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRecyclerView?.adapter = this.mAdapter

        // 有数据就展示，没有数据就提示
        if (mBeans.isNotEmpty()) {
            rebuildList()
        } else {
            showEmptyState()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 私有方法
    ///////////////////////////////////////////////////////////////////////////

    private fun showResults() {
        pbProgressBar?.visibility = View.GONE
        mRecyclerView?.visibility = View.VISIBLE
        vNoAlarmData?.visibility = View.GONE
    }

    private fun showEmptyState() {
        mRecyclerView?.visibility = View.GONE
        pbProgressBar?.visibility = View.GONE
        vNoAlarmData?.visibility = View.VISIBLE
    }

    // 更新其它 Views
    private fun updateSelection(position: Int, checked: Boolean) {
        // Out-of-range positions leave the selection and the delete button state unchanged.
        if (position < 0 || position >= mBeans.size) return

        // For itemId 12 this gives "12,". Matching ",12," against ",112," fails, so ids sharing
        // digits stay distinct.
        val id = mBeans[position].itemId + ","

        // Uncheck example: selectIds "12,34," becomes ",12,34,", replacing ",12," with "," gives
        // ",34,", and dropping the first character leaves "34,".
        if (checked) {
            // check
            if (!",$selectIds".contains(",$id")) {
                selectIds += id
            }
        } else {
            // uncheck
            if (",$selectIds".contains(",$id")) {
                // Unchecking removes the id together with its trailing comma, so an empty string
                // means nothing is selected. The leading comma makes only whole ids match.
                selectIds = ",$selectIds".replace(",$id", ",").substring(1)
            }
        }

        // 通知是否有选中项
        val isAllUnCheck: Boolean = selectIds.isEmpty()
        // Posted on every call, even when the empty or non-empty state has not changed.
        if (isAllUnCheck) {
            EventBus.getDefault().post(DeviceInfo(EventType.DISABLE_DELETE))
        } else {
            EventBus.getDefault().post(DeviceInfo(EventType.ENABLE_DELETE))
        }
    }

    /**
     * Always makes the list visible, so callers that want the empty state must call showEmptyState
     * afterwards.
     */
    private fun rebuildList() {
        showResults()
        mAdapter?.setBeans(mBeans)
        mAdapter?.notifyDataSetChanged()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实现 ToggleListener 接口
    ///////////////////////////////////////////////////////////////////////////

    override fun onToggle(position: Int, checked: Boolean) {
        // 更新选中项
        updateSelection(position, checked)

        // 数据源对应位置状态更新
        if (position >= 0 && position < mBeans.size) {
            // The selection string is updated before the bean's flag, and both use the same
            // bounds.
            mBeans[position].checked = checked
        }
    }

    /**
     * This may be called before the view exists or off the main thread. A call off the main thread
     * is passed on to it with a copy of the list, so messages and mBeans change only there.
     */
    fun setMessages(list: List<AlarmRecord>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val copy = ArrayList(list)
            // The posted call re-enters setMessages on the main thread, where the looper check
            // passes.
            Handler(Looper.getMainLooper()).post { setMessages(copy) }
            return
        }
        try {
            messages = ArrayList(list)

            mBeans.clear()

            // An empty list leaves mBeans cleared and shows the empty image.
            if (messages == null || messages!!.isEmpty()) {
                // 无报警数据，重新渲染
                activity?.runOnUiThread {
                    // rebuildList notifies the adapter of the cleared list but shows the
                    // RecyclerView, so showEmptyState must come second to hide it again.
                    rebuildList()
                    showEmptyState()
                }
                return
            }

            // 组装数据
            messages?.forEach {
                // Records are converted in order, which keeps mBeans positions aligned with
                // messages for onItemClick.
                mBeans.add(InfoTextBuilder.toPushMessage(it))
            }

            // 切换到主线程刷新数据
            if (activity != null) {
                activity?.runOnUiThread {
                    rebuildList()
                }
            }
        } catch (e: Exception) {
            // A failing conversion is only logged, and mBeans keeps whatever rows were added
            // before it.
            LogUtils.logError(tag, "eee:" + e.message)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实现 ItemClickListener 接口
    ///////////////////////////////////////////////////////////////////////////

    override fun onItemClick(position: Int) {
        // In edit mode a tap toggles the row's check instead of opening details.
        if (isEditMode) {
            val isChecked: Boolean = !mBeans[position].checked
            mBeans[position].checked = isChecked

            // 更新所属页 checkBox 选中状态，和其余 Views
            updateSelection(position, isChecked)
            mAdapter?.notifyDataSetChanged()
            return
        }
        // Guards against taps on positions the current messages list does not have.
        if (messages == null || position < 0 || messages!!.size <= position) {
            return
        }
        val msgId = messages?.get(position)?.msgId
        val intent = Intent(context, AlarmDetailsActivity::class.java)
        intent.putExtra("msgId", msgId)
        // A record without oem sends an empty string.
        val oem = messages?.get(position)?.oem ?: ""
        intent.putExtra("oem", oem)
        // The whole RecyclerView is the shared element, under the transition name "at".
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity as Activity, mRecyclerView as View, "at"
        )
        activity?.startActivity(intent, options.toBundle())
    }

    ///////////////////////////////////////////////////////////////////////////
    // 接收事件
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceInfo) {
        // ThreadMode.MAIN delivers these events on the main thread, so mBeans and the adapter are
        // touched only there.
        when (event.level) {
            // 开启编辑模式
            EventType.START_EDIT -> {
                isEditMode = true

                mBeans.forEach {
                    // 重新置为没有选中状态
                    it.checked = false
                }
                this.mAdapter?.selectMode = true
                mAdapter?.notifyDataSetChanged()
            }
            // 点击了删除
            EventType.CONFIRM_DELETE -> {
                // 如果删除前不是编辑模式，不处理
                if (!isEditMode) {
                    // A delete confirmation outside edit mode is ignored.
                    return
                }

                // 关闭删除模式
                isEditMode = false
                this.mAdapter?.selectMode = isEditMode
                this.mAdapter?.notifyDataSetChanged()

                // 没有选中的 id，什么都不做
                if (selectIds.isEmpty()) {
                    // Edit mode still ends with nothing selected, but no DELETE_ALARMS event is
                    // posted.
                    return
                }

                // 发送选择列表
                EventBus.getDefault().post(
                    DeviceInfo(EventType.DELETE_ALARMS, selectIds)
                )
                // The selection is cleared only after the ids have been posted in DELETE_ALARMS.
                selectIds = ""
            }
            // 关闭删除模式
            EventType.CANCEL_EDIT -> {
                // 如果取消前如果不是删除模式，不处理
                if (!isEditMode) {
                    return
                }
                // Cancelling drops the selection without posting anything; the beans' checked
                // flags are reset on the next START_EDIT.
                isEditMode = false
                selectIds = ""
                this.mAdapter?.selectMode = isEditMode
                this.mAdapter?.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

}
