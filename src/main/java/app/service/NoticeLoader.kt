package app.service

import android.content.Context
import com.google.gson.JsonObject
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request
import prefs.PrefsUtil

class NoticeLoader(context: Context) {

    interface NoticeCallback {
        fun onSuccess()
    }

    /**
     * Reports success when the backend's notice version differs from the one last seen. The stored
     * version goes back to "0" on an account change, so a new account sees the notice as new.
     */
    fun loadNotice(callback: NoticeCallback) {
        DownloadManager.getInstance().fetch(Backend.url("notice.json"), object : DownloadManager.DownloadCallback<JsonObject>() {
            override fun onFailure(request: Request?, e: Exception?) {
            }

            override fun onSuccess(bean: JsonObject?) {
                val version = bean?.get("version")?.asString ?: return
                if (version != PrefsUtil.get("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0")) {
                    PrefsUtil.put("VGs5VVNVTkZYMVpGVWxOSlQwNA", version)
                    callback.onSuccess()
                }
            }
        })
    }
}
