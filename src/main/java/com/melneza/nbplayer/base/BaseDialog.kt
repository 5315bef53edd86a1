/*
 * Base Dialog whose show() hides the system UI on the window's decor view before showing the
 * dialog. Subclasses inherit this, and DialogCallback lets them report an action back with the
 * dialog itself.
 */
package com.melneza.nbplayer.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.melneza.nbplayer.util.AppUtils

open class BaseDialog : Dialog {
    interface DialogCallback {
        fun onDialogAction(dialog: BaseDialog)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        // When there is no window yet, hiding is skipped and the dialog still shows.
        window?.let {
            AppUtils.hideSystemUi(it.decorView)
        }
        super.show()
    }
}
