package app.service

import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.bean.FeedbackBean
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request
import prefs.PrefsUtil

class RegionChecker {

    interface RegionCallback {
        fun onSuccess()

        fun onFailure(error: String)
    }

    /**
     * Asks the backend whether the service is available here. LoginActivity sets the preference
     * below to false once the access code has been entered, and from then on the check passes.
     */
    fun checkRegion(callback: RegionCallback) {
        if (PrefsUtil.get("VjBGVFgwTk9YMDVGVkE", true) == false) {
            callback.onSuccess()
            return
        }
        val refused = MyApp.getInstance().getString(R.string.check_ip_error_tips)
        DownloadManager.getInstance().fetch(Backend.url("region.json"), object : DownloadManager.DownloadCallback<FeedbackBean>() {
            override fun onFailure(request: Request?, e: Exception?) {
                callback.onFailure(refused)
            }

            override fun onSuccess(bean: FeedbackBean?) {
                if (bean?.data?.get("allowed") == true) {
                    callback.onSuccess()
                } else {
                    callback.onFailure(bean?.error?.takeIf { it.isNotEmpty() } ?: refused)
                }
            }
        })
    }
}
