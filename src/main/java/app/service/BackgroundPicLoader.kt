/*
 * Fetches the backend's background pictures and keeps their URLs as JSON in preferences, telling
 * the caller only when the stored list changes.
 */
package app.service

import com.google.gson.Gson
import com.melneza.nbplayer.bean.BackgroundBean
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request
import prefs.PrefsUtil

class BackgroundPicLoader {

    interface BackgroundCallback {
        fun onSuccess()
    }

    /**
     * Stores the backend's background pictures as the JSON list of URLs that ThemeSwitchDialog
     * shows, and reports success when that list changed.
     */
    fun loadBackground(callback: BackgroundCallback) {
        DownloadManager.getInstance().fetch(Backend.url("background.json"), object : DownloadManager.DownloadCallback<BackgroundBean>() {
            override fun onFailure(request: Request?, e: Exception?) {
            }

            override fun onSuccess(bean: BackgroundBean?) {
                // Entries without an image are dropped. A missing bean, data or list ends the call
                // without a callback, as a failed fetch does.
                val images = bean?.data?.list?.mapNotNull { it.image } ?: return
                val json = Gson().toJson(images)
                // The serialized text is compared, so the same URLs in the same order raise no
                // callback, while a reordered list does.
                if (json != PrefsUtil.getString("UWtGRFMwZFNUMVZPUkY5TVNWTlU", "")) {
                    PrefsUtil.put("UWtGRFMwZFNUMVZPUkY5TVNWTlU", json)
                    callback.onSuccess()
                }
            }
        })
    }
}
