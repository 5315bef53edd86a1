/*
 * Shows a feedback form with email, title and content fields and a submit button that passes the
 * trimmed texts to a listener supplied by the caller. Callers configure it through setConfirm
 * before the dialog is created. onCreate runs initViews only once, and that call sizes the window,
 * installs the touch handler that dismisses the keyboard, picks the button background, and wires
 * the submit button from the stored hint and listener.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import app.binding.FeedbackBinding
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseDialog
import com.melneza.nbplayer.util.AppUtils
import ad.AppConfig
import me.jessyan.autosize.utils.AutoSizeUtils

class InputDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    private lateinit var binding: FeedbackBinding
    private var hint: String = ""
    private var listener: InputConfirmListener? = null

    companion object {
        private const val DIALOG_WIDTH_PT = 1100f
        private const val DIALOG_HEIGHT_PT = 620f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        val window = window
        if (window != null) {
            // A fresh LayoutParams replaces the window's attributes and carries only the 1100 by
            // 620 pt size, converted to pixels.
            val layoutParams = WindowManager.LayoutParams().apply {
                width = AutoSizeUtils.pt2px(window.context, DIALOG_WIDTH_PT)
                height = AutoSizeUtils.pt2px(window.context, DIALOG_HEIGHT_PT)
            }
            window.attributes = layoutParams

            // While the soft keyboard is showing, every touch on the decor view is consumed, and
            // an ACTION_UP also hides the keyboard. A tap outside the fields therefore closes the
            // keyboard instead of reaching other views. When the keyboard is hidden, the handler
            // returns false and touches proceed normally.
            window.decorView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP && isKeyboardVisible(window)) {
                    hideKeyboard(window)
                    true
                } else {
                    isKeyboardVisible(window)
                }
            }
        }

        updateButtonBackground()
        setupConfirmButton()
    }

    private fun setupConfirmButton() {
        // Without a listener, the button keeps the visibility set in its layout and gets no click
        // handler. A setConfirm call made after onCreate never reaches this code.
        listener?.let { confirmListener ->
            binding.submitButton.run {
                visibility = View.VISIBLE
                text = this@InputDialog.hint
                setOnClickListener {
                    val email = binding.emailEdit.text.toString().trim()
                    val title = binding.titleEdit.text.toString().trim()
                    val content = binding.contentEdit.text.toString().trim()
                    confirmListener.onConfirm(this@InputDialog, email, title, content)
                }
            }
        }
    }

    private fun updateButtonBackground() {
        binding.submitButton.setBackgroundResource(
            if (AppConfig.isTvMode) R.drawable.selector_btn_blue_tv
            else R.drawable.selector_btn_blue
        )
    }

    private fun hideKeyboard(window: Window) {
        val inputMethodManager = window.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun isKeyboardVisible(window: Window): Boolean {
        return AppUtils.isKeyboardShowing(window.decorView)
    }

    fun setConfirm(text: String, listener: InputConfirmListener): InputDialog {
        this.hint = text
        this.listener = listener
        return this
    }

    fun interface InputConfirmListener {
        fun onConfirm(dialog: InputDialog, email: String, title: String, content: String)
    }
}
