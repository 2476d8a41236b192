/*
 * Shows a titled list of strings in a dialog and hands the tapped item to a listener after
 * dismissing. The setters return the dialog for chaining and can run before it is shown. setItems
 * copies the strings into the list the adapter wraps, so later calls update the visible rows.
 * onCreate sizes the window once and again just before the first draw.
 */
package com.selvavia.firecontrolsystem.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.selvavia.firecontrolsystem.R

class ListDialog(context: Context) : BaseDialog(context) {

    private var itemClickListener : AdapterView.OnItemClickListener? = null

    fun setItemClickListener(itemClickListener: AdapterView.OnItemClickListener): ListDialog {
        this.itemClickListener = itemClickListener
        return this
    }

    /**
     * Read only in onCreate, so a later setTitle does not change the shown title.
     */
    private var title: String = ""
    fun setTitle(title: String): ListDialog {
        this.title = title
        return this
    }

    private val items = ArrayList<String>()
    fun setItems(items: List<String>): ListDialog {
        this.items.clear()
        this.items.addAll(items)
        // Before onCreate the adapter is null; the stored items are bound when it is created.
        this.adapter?.notifyDataSetChanged()

        return this
    }

    private var adapter: ArrayAdapter<String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_list_layout)
        setWindowSize(this, 0, 0, 3)

        // ArrayAdapter keeps a reference to this.items, so setItems changes what it shows.
        this.adapter = object : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, this.items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                view.gravity = Gravity.CENTER
                // Padding values are in pixels.
                view.setPadding(10, 10, 10, 10)
                return view;
            }
        }

        findViewById<TextView>(R.id.title).text = this.title

        findViewById<ListView>(R.id.list).adapter = this.adapter

        findViewById<ListView>(R.id.list).setOnItemClickListener { parent, view, position, id ->

            this.dismiss()
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            itemClickListener?.onItemClick(parent, view, position, id)

        }

        val listRoot = findViewById<LinearLayout>(R.id.listRoot)
        // 首次绘制前重新设置窗口尺寸
        listRoot.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // 设置完毕后立即移除，阻止再次触发
                val listRoot = findViewById<LinearLayout>(R.id.listRoot)
                // Removed first so the resize runs only once.
                listRoot.viewTreeObserver.removeOnPreDrawListener(this)

                setWindowSize(this@ListDialog, 0, 0, 3)

                // Returning true lets the current draw proceed.
                return true // false to cancel current pass
            }
        })

    }

}
