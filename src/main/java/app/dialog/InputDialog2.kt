/*
 * Collects one line of text in a dialog with a title, a message and a confirm button. Callers
 * chain the setters, which only store values in fields. onCreate, which runs on the first show,
 * inflates the binding, and setupViews then copies those fields into the views, so setters called
 * afterwards leave an open dialog unchanged. Pressing confirm hands the current text to the
 * Callback, and dismiss empties the field for the next showing.
 */
package app.dialog

import ad.AppConfig
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.binding.InputDialogBinding
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseDialog
import com.melneza.nbplayer.util.AppUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class InputDialog2(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    private var message: String = ""
    private var callback: Callback? = null
    private var title: String = ""
    private lateinit var mBinding: InputDialogBinding
    private var hint: String = ""
    private var hintColor: ColorStateList? = null
    private var background: Drawable? = null

    /**
     * Receives the dialog itself along with the text, so the receiver decides whether to dismiss
     * it.
     */
    interface Callback {
        fun onConfirm(dialog: InputDialog2, text: String)
    }

    fun setDialogTitle(title: String): InputDialog2 {
        this.title = title
        return this
    }

    fun setMessage(message: String): InputDialog2 {
        this.message = message
        return this
    }

    fun setHint(hint: String): InputDialog2 {
        this.hint = hint
        return this
    }

    fun setHintColor(colorResId: Int): InputDialog2 {
        this.hintColor = ColorStateList.valueOf(colorResId)
        return this
    }

    fun setBackground2(backgroundRes: Drawable?): InputDialog2 {
        this.background = backgroundRes
        return this
    }

    /**
     * Reads mBinding, so it only works after onCreate has inflated it. Background and hint color
     * are applied only when they were set, and the layout's own values stay otherwise. Title,
     * message and hint are always written, so any that were never set appear empty.
     */
    fun setupViews() {
        updateButtonBackground()
        if (background != null) {
            this.mBinding.root.background = background
        }
        if (hintColor != null) {
            this.mBinding.boxEdit.setHintTextColor(hintColor)
        }
        this.mBinding.titleText.text = title
        this.mBinding.messageText.text = message
        this.mBinding.boxEdit.hint = hint
        // With no callback set, a click does nothing and the dialog stays open.
        this.mBinding.confirmButton.setOnClickListener {
            if (this.callback != null) {
                this.callback!!.onConfirm(
                    this@InputDialog2,
                    this.mBinding.boxEdit.text.toString()
                )
            }
        }
    }

    fun setCallback(callback: Callback): InputDialog2 {
        this.callback = callback
        return this
    }

    fun updateButtonBackground() {
        if (AppConfig.isTvMode) {
            this.mBinding.confirmButton.setBackgroundResource(R.drawable.selector_btn_blue_tv)
        } else {
            this.mBinding.confirmButton.setBackgroundResource(R.drawable.selector_btn_blue)
        }
    }

    /**
     * Clearing after super.dismiss means a reused instance opens next time with an empty box,
     * while its title, hint and callback are kept.
     */
    override fun dismiss() {
        super.dismiss()
        this.mBinding.boxEdit.setText("")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mBinding = InputDialogBinding.inflate(this.layoutInflater)
        setContentView(this.mBinding.root)
        val dialogWindow = this.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.color.transparent)
            val params = dialogWindow.attributes
            // The window size is fixed at 732.7 by 375.3 pt, converted to pixels for the current
            // context.
            params.width = AutoSizeUtils.pt2px(this.context, 732.7f)
            params.height = AutoSizeUtils.pt2px(this.context, 375.3f)
            dialogWindow.attributes = params
            // A touch-up while the soft keyboard is showing hides the keyboard
            dialogWindow.decorView.setOnTouchListener { v: View?, event: MotionEvent? ->
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    if (AppUtils.isKeyboardShowing(dialogWindow.decorView)) {
                        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        (imm as InputMethodManager)
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                        return@setOnTouchListener true
                    }
                }
                // For any event other than a touch-up, the result is the current keyboard state,
                // so the touch counts as consumed whenever the keyboard is up.
                AppUtils.isKeyboardShowing(dialogWindow.decorView)
            }
        }
        // setupViews runs last, after the binding and window exist, so the stored fields reach the
        // views.
        setupViews()
    }
}
