/*
 * Sends user feedback to the backend as query parameters and reports the outcome through
 * FeedbackCallback, with a localized message on every failure path.
 */
package app.service

import android.content.Context
import com.melneza.nbplayer.R
import com.melneza.nbplayer.bean.FeedbackBean
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request

class FeedbackManager {

    interface FeedbackCallback {
        fun onSuccess()

        fun onFailure(message: String)
    }

    /** Sends the feedback to the backend; an answer with an error text is a failure. */
    fun sendFeedbackAsync(context: Context, email: String, title: String, content: String,
                          callback: FeedbackCallback) {
        // Backend.url URL-encodes each value, so spaces or ampersands in the content stay inside
        // their own parameter.
        val url = Backend.url("feedback.json", "email" to email, "title" to title, "content" to content)
        // The fetch is started from BackgroundExecutor, not from the calling thread.
        BackgroundExecutor.getInstance().execute {
            DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<FeedbackBean>() {
                override fun onFailure(request: Request?, e: Exception?) {
                    // A failed request and an empty answer both end in the same submit_error text.
                    callback.onFailure(context.getString(R.string.submit_error))
                }

                override fun onSuccess(bean: FeedbackBean?) {
                    // Null is checked first. After that, an absent or empty error counts as
                    // success, and any other error text is passed on unchanged.
                    when {
                        bean == null -> callback.onFailure(context.getString(R.string.submit_error))
                        bean.error.isNullOrEmpty() -> callback.onSuccess()
                        else -> callback.onFailure(bean.error)
                    }
                }
            })
        }
    }
}
