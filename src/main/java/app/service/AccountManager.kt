package app.service

import android.content.Context
import app.db.UserDataManager
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.bean.XcAccountVerifyBean
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request

class AccountManager(context: Context) {

    /**
     * Asks the account's own server (player_api.php, as login does) for its information and keeps
     * its status, expiry, formats and connections in that account's entry of the user list.
     */
    fun fetchAccount() {
        val account = MyApp.currentAccount
        val index = UserDataManager.users.indexOfFirst { it.anyName == account.anyName }
        if (index < 0) return
        val url = account.apiUrl("player_api.php")
        DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<XcAccountVerifyBean>() {
            override fun onFailure(request: Request?, e: Exception?) {
            }

            override fun onSuccess(bean: XcAccountVerifyBean?) {
                val info = bean?.user_info ?: return
                if (info.status.isNullOrBlank()) return
                UserDataManager.updateUserAsync(index, 0, account.anyName, account.username, account.password, account.Url,
                    info.status, info.exp_date, info.allowed_output_formats.toString(), info.max_connections)
            }
        })
    }
}
