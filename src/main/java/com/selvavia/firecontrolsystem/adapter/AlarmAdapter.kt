/*
 * Shows alarm records in a RecyclerView as cards with a title, an icon, contact, phone, time,
 * position and a handled or not-handled badge. setBeans copies the caller's list. onBindViewHolder
 * reads a bean by position, fills the row and forwards row taps and checkbox taps to the public
 * listeners with that position. selectMode is read on every bind to show or hide each row's
 * checkbox. The payload overload writes positional payload values into the stored bean, then runs
 * the full bind.
 */
package com.selvavia.firecontrolsystem.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selvavia.firecontrolsystem.R
import com.selvavia.firecontrolsystem.h.ItemClickListener
import com.selvavia.firecontrolsystem.h.ToggleListener
import com.selvavia.firecontrolsystem.model.ItemAlarmCenterBean
import com.selvavia.firecontrolsystem.text.InfoTextBuilder
import java.util.ArrayList

class AlarmAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by setBeans and changed in place by the payload bind, which edits the
     * bean objects shared with the caller.
     */
    private var beans = mutableListOf<ItemAlarmCenterBean>()
    @JvmField
    var itemClickListener: ItemClickListener? = null
    @JvmField
    var checkChangeListener: ToggleListener? = null
    @JvmField
    var selectMode: Boolean = false

    override fun getItemCount() = beans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_alarm_center_layout, null, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position returns early and leaves whatever the recycled holder showed
        // before.
        if (position < 0 || position >= beans.size) return
        val viewHolder = holder as ViewHolder
        // Each listener captures the position given to this bind, so it reports the row index from
        // the latest bind.
        viewHolder.rootView.setOnClickListener { itemClickListener?.onItemClick(position) }
        viewHolder.checkBox.setOnClickListener {
            checkChangeListener?.onToggle(position, holder.checkBox.isChecked)
        }
        viewHolder.rootView.setOnLongClickListener {
            // Returning true consumes long presses, so they go no further.
            true
        }
        beans[position].let {
            holder.apply {
                titleView.text = it.titleStr
                contactView.text = InfoTextBuilder.colorize(it.contact, 4)
                phoneView.text = InfoTextBuilder.colorize(it.phone, 5)
                // A null or empty iconUrl falls back to the bundled default drawable.
                if (!TextUtils.isEmpty(it.iconUrl)) {
                    // Both targets set the loaded drawable as the view's background, not its image
                    // source.
                    Glide.with(iconView.context).load(it.iconUrl).into(UrlIconTarget(iconView))
                } else {
                    Glide.with(iconView.context).load(R.drawable.device_info_default_icon).into(DefaultIconTarget(iconView))
                }
                timeView.text = InfoTextBuilder.colorize(it.timeStr, 5)
                posView.text = InfoTextBuilder.colorize(it.position, 5)
                // The handled flag picks both the badge text and its blue or red background.
                if (it.handled) {
                    handledView.text = handledView.context.getString(R.string.alarm_handled)
                    handledView.background = ContextCompat.getDrawable(handledView.context, R.drawable.blue_background)
                } else {
                    handledView.text = handledView.context.getString(R.string.alarm_not_handled)
                    handledView.background = ContextCompat.getDrawable(handledView.context, R.drawable.red_background)
                }
                checkBox.visibility = if (selectMode) View.VISIBLE else View.GONE
                // Restoring the checked state on every bind keeps a recycled row from showing
                // another row's tick.
                checkBox.setChecked(it.checked)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads this is a plain full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (position < 0 || position >= beans.size) return
        // After this cast, holder is smart-cast to ViewHolder for the rest of the method.
        holder as ViewHolder
        // Partial update: the bean is refreshed from the payload values, then its views are bound again
        beans[position].let { alarmCenter ->
            alarmCenter.titleStr = payloads[0] as String
            // Payloads are read by index: 0 title, 1 contact, 2 phone, 3 time, 4 alarm type, 5
            // icon URL, 6 handled flag, 7 position. Fewer than eight entries throws
            // IndexOutOfBoundsException, and a wrong type throws ClassCastException.
            alarmCenter.contact = payloads[1] as String
            alarmCenter.phone = payloads[2] as String
            alarmCenter.timeStr = payloads[3] as String
            alarmCenter.alarmType = payloads[4] as String
            alarmCenter.iconUrl = payloads[5] as String
            alarmCenter.handled = payloads[6] as Boolean
            alarmCenter.position = payloads[7] as String
        }
        onBindViewHolder(holder, position)
        holder.rootView.setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
        holder.rootView.setOnLongClickListener {
            true
        }
        holder.checkBox.setOnClickListener {
            checkChangeListener?.onToggle(position, holder.checkBox.isChecked)
        }
    }

    fun setBeans(beanList: List<ItemAlarmCenterBean>) {
        // The list is copied, so later changes to the caller's list don't reach the adapter, but
        // the bean objects are shared. This does not notify the RecyclerView, so callers must
        // trigger a redraw.
        beans = ArrayList(beanList)
    }

    /**
     * Looks up every child view once when the row is inflated, so binds do no view searches.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
        private val cardView: CardView = view.findViewById(R.id.cardItem)
        val titleView: TextView = view.findViewById(R.id.title)
        val iconView: ImageView = view.findViewById(R.id.icon)
        val timeView: TextView = view.findViewById(R.id.time)
        val contactView: TextView = view.findViewById(R.id.contact)
        val phoneView: TextView = view.findViewById(R.id.phone)
        val handledView: TextView = view.findViewById(R.id.handled)
        val posView: TextView = view.findViewById(R.id.pos)
        val checkBox: CheckBox = view.findViewById(R.id.alarmSelected)
    }
}
