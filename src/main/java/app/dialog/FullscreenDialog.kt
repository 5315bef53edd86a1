/*
 * Shows a fixed-size dialog whose content is the PauseAdBinding layout, and places a banner ad
 * into that layout's root when it is created.
 */
package app.dialog

import ad.NativeAdManager
import android.content.Context
import android.os.Bundle
import app.binding.PauseAdBinding
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseDialog
import me.jessyan.autosize.utils.AutoSizeUtils

class FullscreenDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    lateinit var mBinding: PauseAdBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mBinding = PauseAdBinding.inflate(this.layoutInflater)
        setContentView(this.mBinding.root)
        updateLayout()
    }

    /**
     * Sizes the window to 1000 by 500 pt, converted to pixels for this context, then passes the
     * root view to NativeAdManager. It reads mBinding, so it must not run before onCreate.
     */
    fun updateLayout() {
        val dialogWindow = this.window
        if (dialogWindow != null) {
            val params = dialogWindow.attributes
            params.width = AutoSizeUtils.pt2px(this.context, 1000f)
            params.height = AutoSizeUtils.pt2px(this.context, 500f)
            dialogWindow.attributes = params
        }
        NativeAdManager.getInstance().showBannerAd(this.mBinding.root)
    }
}
