/*
 * Lets the user pick one entry from a list of SelectBean titles and confirm it. The selected index
 * lives in the dialog and is shared with the inner SelectAdapter, which highlights the row that
 * matches it; tapping a row moves the index and redraws the list. The confirm button reports that
 * index to the SelectListener. Setters only store values until onCreate inflates the binding and
 * setupViews builds the adapter.
 */
package app.dialog

import ad.AppConfig
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.SelectDialogBinding
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseDialog
import com.melneza.nbplayer.bean.SelectBean
import me.jessyan.autosize.utils.AutoSizeUtils

class SelectDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    private var adapter: SelectAdapter? = null
    /**
     * Index of the highlighted row, 0 by default, so the first item is marked unless setSelected
     * is called. It is not checked against the item count.
     */
    private var selected = 0
    private var callback: SelectListener? = null
    private var title = ""
    lateinit var mBinding: SelectDialogBinding
    var items: List<SelectBean> = ArrayList()

    interface SelectListener {
        fun onSelect(position: Int)
    }

    fun setDialogTitle(title: String): SelectDialog {
        this.title = title
        return this
    }

    /**
     * Only stores the index; an open list is not redrawn until its rows are next drawn.
     */
    fun setSelected(position: Int) {
        this.selected = position
    }

    /**
     * The list is used directly by the adapter, which reads items on every getCount and getView
     * call.
     */
    fun setItems(list: List<SelectBean>): SelectDialog {
        this.items = list
        return this
    }

    fun setSelectListener(callback: SelectListener): SelectDialog {
        this.callback = callback
        return this
    }

    fun updateButtonBackground() {
        if (AppConfig.isTvMode) {
            mBinding.btnConfirm.setBackgroundResource(R.drawable.selector_btn_blue_tv)
        } else {
            mBinding.btnConfirm.setBackgroundResource(R.drawable.selector_btn_blue)
        }
    }

    fun setupViews() {
        updateButtonBackground()
        this.setupAdapter()
        this.mBinding.tvTitle.text = title
        mBinding.btnConfirm.setOnClickListener {
            if (this.callback != null) {
                // Confirm reports the index without dismissing the dialog; without a listener, the
                // click does nothing.
                this.callback!!.onSelect(this.selected)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mBinding = SelectDialogBinding.inflate(this.layoutInflater)
        this.setContentView(this.mBinding.root)
        val window = this.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
            val params = window.attributes
            params.width = AutoSizeUtils.pt2px(this.context, 732.7f)
            params.height = AutoSizeUtils.pt2px(this.context, 496.0f)
            window.attributes = params
        }
        setupViews()
    }

    /**
     * The first call creates the adapter. Later calls reuse it and notify it, so the rows reflect
     * the current items and selection.
     */
    fun setupAdapter() {
        if (this.adapter == null) this.adapter = SelectAdapter()
        else
            this.adapter!!.notifyDataSetChanged()
        mBinding.lvChoose.setAdapter(this.adapter)
        // A tap both records the position and redraws the rows, so the check mark moves to the
        // tapped item at once.
        mBinding.lvChoose.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            this.adapter?.selectPosition(position)
            this.selected = position
        }
    }

    inner class SelectAdapter : BaseAdapter() {
        override fun getItem(position: Int): SelectBean {
            return items[position]
        }

        fun selectPosition(position: Int) {
            selected = position
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are recycled. A new row is inflated and its ViewHolder stored in the tag only when
         * convertView is null; otherwise the holder is read back from the tag. Both branches set
         * visibility and text color, so a recycled row never keeps the highlight of the item it
         * showed before.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item: View
            val holder: ViewHolder
            if (convertView == null) {
                item = View.inflate(this@SelectDialog.context, R.layout.item_select, null)
                holder = ViewHolder(
                    item.findViewById(R.id.selectItem_tv_title),
                    item.findViewById(R.id.selectItem_iv_choose)
                )
                item.tag = holder
            } else {
                item = convertView
                holder = convertView.tag as ViewHolder
            }
            val value = getItem(position)
            holder.tvTitle.text = value.title
            if (selected == position) {
                holder.ivChoose.visibility = View.VISIBLE
                holder.tvTitle.setTextColor(
                    ContextCompat.getColor(
                        this@SelectDialog.context,
                        R.color.blue
                    )
                )
            } else {
                holder.ivChoose.visibility = View.INVISIBLE
                holder.tvTitle.setTextColor(-16777216)
            }
            return item
        }

        inner class ViewHolder(val tvTitle: TextView, val ivChoose: ImageView)
    }
}
