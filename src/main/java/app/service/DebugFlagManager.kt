package app.service

import android.content.Context
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.bean.FeedbackBean
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request

class DebugFlagManager(context: Context) {

    /**
     * Turns debug mode on when the backend's flag says so. It never turns it off: a connected cast
     * session sets the same flag.
     */
    fun checkDebugFlag() {
        DownloadManager.getInstance().fetch(Backend.url("debug.json"), object : DownloadManager.DownloadCallback<FeedbackBean>() {
            override fun onFailure(request: Request?, e: Exception?) {
            }

            override fun onSuccess(bean: FeedbackBean?) {
                if (bean?.data?.get("debug") == true) {
                    MyApp.isDebugMode = true
                }
            }
        })
    }
}
