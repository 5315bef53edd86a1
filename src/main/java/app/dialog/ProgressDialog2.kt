/*
 * Shows either a determinate progress dialog with a count text, or a compact square with only a
 * loading bar, plus an optional button. Chained setters store the title, progress, compact flag
 * and button listener, and onCreate inflates the binding before setupViews applies them. Only
 * setProgressValue also reaches an open dialog, through updateProgressText, so progress can be
 * pushed while the dialog is visible.
 */
package app.dialog

import ad.AppConfig
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.binding.ProgressDialogBinding
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseDialog
import me.jessyan.autosize.utils.AutoSizeUtils

class ProgressDialog2(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    private var buttonListener: Listener? = null
    private var buttonText: String = ""
    private var compact: Boolean = false
    private lateinit var mBinding: ProgressDialogBinding
    private var labelListener: Listener? = null
    private var labelText: String = ""
    /**
     * Serves as the denominator of the count text and the maximum of the progress bar. No setter
     * changes it, so the count is always out of 100.
     */
    private var max: Int = 100
    private var progress: Int = 0
    private var title: String = ""

    interface Listener {
        fun onClick(dialog: ProgressDialog2)
    }

    fun setDialogTitle(title: String): ProgressDialog2? {
        this.title = title
        return this
    }

    /**
     * The isShowing check skips the view update before the dialog has been shown, when the binding
     * is not yet inflated. The value is still stored, and setupViews applies it later.
     */
    fun setProgressValue(progress: Int): ProgressDialog2? {
        this.progress = progress
        if (isShowing) {
            updateProgressText()
        }
        return this
    }

    fun setPrimaryButton(text: String, listener: Listener): ProgressDialog2? {
        this.buttonText = text
        this.buttonListener = listener
        return this
    }

    fun setCompact(compact: Boolean): ProgressDialog2? {
        this.compact = compact
        return this
    }

    fun setupViews() {
        val dialogWindow = this.window
        if (dialogWindow != null) {
            val params = dialogWindow.attributes

            // Compact mode hides the progress bar and count text, so later progress updates only
            // change hidden views.
            if (this.compact) {
                params.width = AutoSizeUtils.pt2px(this.context, 300f)
                params.height = AutoSizeUtils.pt2px(this.context, 300f)
                this.mBinding.progressBar.visibility = View.GONE
                this.mBinding.currentText.visibility = View.GONE
                this.mBinding.loadingBar.visibility = View.VISIBLE
            } else {
                params.width = AutoSizeUtils.pt2px(this.context, 732.7f)
                params.height = AutoSizeUtils.pt2px(this.context, 375.3f)
                updateProgressText()
                this.mBinding.progressBar.max = max
            }
            dialogWindow.attributes = params
        }
        updateButtonStyles()
        // An empty title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(this.title)) {
            this.mBinding.titleText.text = this.title
        }
        // Copying the listener into a local val lets the click lambda use it without null checks.
        // The button becomes visible only when a listener was given.
        val buttonListener = this.buttonListener
        if (buttonListener != null) {
            this.mBinding.positiveButton.visibility = View.VISIBLE
            this.mBinding.positiveButton.text = this.buttonText
            this.mBinding.positiveButton.setOnClickListener {
                buttonListener.onClick(this@ProgressDialog2)
            }
        }
        val labelListener = this.labelListener
        if (labelListener != null) {
            this.mBinding.negativeButton.visibility = View.VISIBLE
            this.mBinding.negativeButton.text = this.labelText
            this.mBinding.negativeButton.setOnClickListener {
                labelListener.onClick(this@ProgressDialog2)
            }
        }
    }

    fun updateProgressText() {
        // Writes the count as progress slash max; for example, progress 37 with max 100 shows
        // 37/100, and the bar moves to the same value.
        this.mBinding.currentText.text = "${this.progress}/${this.max}"
        this.mBinding.progressBar.progress = this.progress
    }

    fun updateButtonStyles() {
        if (AppConfig.isTvMode) {
            this.mBinding.negativeButton.setBackgroundResource(R.drawable.selector_btn_blue_tv)
            this.mBinding.positiveButton.setBackgroundResource(R.drawable.selector_btn_blue_tv)
        } else {
            this.mBinding.negativeButton.setBackgroundResource(R.drawable.selector_btn_blue)
            this.mBinding.positiveButton.setBackgroundResource(R.drawable.selector_btn_blue)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mBinding = ProgressDialogBinding.inflate(this.layoutInflater)
        setContentView(this.mBinding.root)
        setupViews()
    }
}
