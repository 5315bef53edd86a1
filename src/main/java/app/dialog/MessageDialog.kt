/*
 * Shows a confirm-style dialog with a title, an HTML message and up to two buttons, all configured
 * by chained setters before the dialog is first shown. onCreate makes the window background
 * transparent and sizes the window. initViews then copies the stored title, message, button texts
 * and listeners into the views once, so setter calls made after creation do not change the dialog.
 * show moves focus to the positive button after the base show.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import app.binding.ChooseBinding
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseDialog
import ad.AppConfig
import me.jessyan.autosize.utils.AutoSizeUtils

class MessageDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {

    private var title: String = ""
    private var message: String = ""
    var positiveText: String = ""
    var negativeText: String = ""
    var positiveListener: DialogClickListener? = null
    var negativeListener: DialogClickListener? = null

    lateinit var binding: ChooseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            val attributes = it.attributes
            attributes.width = AutoSizeUtils.pt2px(context, 732.7f)
            attributes.height = AutoSizeUtils.pt2px(context, 375.3f)
            it.attributes = attributes
        }

        initViews()
    }

    private fun initViews() {
        updateButtonBackground()
        binding.run {
            titleText.text = title
            // The message is parsed as HTML, and LinkMovementMethod lets links inside it respond
            // to taps.
            messageText.text = Html.fromHtml(message)
            messageText.movementMethod = LinkMovementMethod.getInstance()

            // A button appears only when its listener is set. A click passes the dialog to the
            // listener without dismissing it, so the listener decides whether to close it.
            positiveListener?.let { listener ->
                positiveButton.visibility = View.VISIBLE
                positiveButton.text = positiveText
                positiveButton.setOnClickListener {
                    listener.onClick(this@MessageDialog)
                }
            }

            negativeListener?.let { listener ->
                negativeButton.visibility = View.VISIBLE
                negativeButton.text = negativeText
                negativeButton.setOnClickListener {
                    listener.onClick(this@MessageDialog)
                }
            }
        }
    }

    private fun updateButtonBackground() {
        val backgroundRes = if (AppConfig.isTvMode) R.drawable.selector_btn_blue_tv else R.drawable.selector_btn_blue
        binding.negativeButton.setBackgroundResource(backgroundRes)
        binding.positiveButton.setBackgroundResource(backgroundRes)
    }

    override fun show() {
        // super.show runs onCreate on the first show, so binding exists before focus is requested.
        // Focusing the positive button gives key navigation a starting point.
        super.show()
        binding.positiveButton.requestFocus()
    }

    fun setTitle(title: String): MessageDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): MessageDialog {
        this.message = message
        return this
    }

    fun setPositiveButton(text: String, listener: DialogClickListener): MessageDialog {
        this.positiveText = text
        this.positiveListener = listener
        return this
    }

    fun setNegativeButton(text: String, listener: DialogClickListener): MessageDialog {
        this.negativeText = text
        this.negativeListener = listener
        return this
    }

    fun interface DialogClickListener {
        fun onClick(dialog: MessageDialog)
    }
}
