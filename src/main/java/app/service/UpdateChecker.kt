/*
 * Asks the backend for the latest version of a channel and calls back only when that version is
 * numerically newer than the one passed in. Failures and answers without a version are ignored.
 */
package app.service

import com.melneza.nbplayer.bean.UpdateBean
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request

class UpdateChecker {

    /** Called only when the backend offers a newer version than the running one. */
    fun interface UpdateCallback {
        fun onUpdate(bean: UpdateBean)
    }

    fun checkUpdate(version: String, channel: String, callback: UpdateCallback) {
        val url = Backend.url("update.json", "channel" to channel, "version" to version)
        DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<UpdateBean>() {
            override fun onFailure(request: Request?, e: Exception?) {
            }

            override fun onSuccess(bean: UpdateBean?) {
                val latest = bean?.data?.version ?: return
                if (isNewer(latest, version)) {
                    callback.onUpdate(bean)
                }
            }
        })
    }

    // Compares dotted versions number by number: "1.0.10" is newer than "1.0.9".
    private fun isNewer(latest: String, current: String): Boolean {
        // Parts that are not numbers count as 0, so "1.2.beta" compares as 1.2.0.
        val a = latest.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            // Missing trailing parts count as 0. "1.0" against "1.0.0" finds no difference and
            // returns false, while "1.1" against "1.0.9" stops at the second part because 1 > 0.
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
