/*
 * Logs an account in against its player API in the background and reports the result through
 * LoginListener. loginInBackground queues login on BackgroundExecutor. login writes the entered
 * fields into the shared MyApp.currentAccount, reads the account saved by an earlier login, then
 * fetches the player_api.php URL built from currentAccount. The response's user info is stored
 * whatever its status, but only an "Active" status succeeds. When the account differs from the
 * saved one, cached channels, cache files, some preferences and playback state are reset, the new
 * account is saved, and the previous user's TV programs are removed.
 */
package app.service

import ad.ChannelProvider
import ad.PlaybackState
import android.content.Context
import app.channel.ChannelManager
import app.db.UserDataManager
import prefs.PrefsUtil
import com.google.gson.Gson
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.bean.AccountBean
import com.melneza.nbplayer.bean.XcAccountVerifyBean
import com.melneza.nbplayer.dao.MyDB
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.CacheUtil
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request
import java.io.File

class AccountLoginManager(private val context:Context) {

     /**
      * Returns at once; the listener is called later from the fetch callbacks, never from this
      * method itself.
      */
     fun loginInBackground(url: String, anyName: String, username: String, password: String,
                           callback: LoginListener) {
          BackgroundExecutor.getInstance().execute{
               login(url,anyName,username,password, callback)
          }
     }

     private fun login(url: String, anyName: String, username: String, password: String, callback:LoginListener) {

          // The fields must be set before apiUrl is called below, since the request URL is built
          // from currentAccount; they stay set even when the login then fails.
          MyApp.currentAccount.apply {
               this.Url = url
               this.anyName = anyName
               this.username = username
               this.password = password
          }

          // Read before the fetch, so the comparison after success sees the account saved by the
          // previous login, not the one just assigned.
          val prefs = PrefsUtil.get("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "")
          val backupAccountBean = Gson().fromJson(prefs, AccountBean::class.java)
          val total = MyApp.currentAccount.apiUrl("player_api.php")

          DownloadManager.getInstance().fetch(total, object : DownloadManager.DownloadCallback<XcAccountVerifyBean>() {
               override fun onFailure(request: Request?, e: Exception?) {
                    // A null exception becomes a generic network message; otherwise the
                    // exception's own message is passed on, which may itself be null.
                    callback.onFailure(if (e == null) "Login failed, Please check your network" else e.message)
               }

               override fun onSuccess(data: XcAccountVerifyBean?) {
                    // A response without user_info or with a blank status counts as a failed
                    // login, and nothing is stored.
                    if (data?.user_info == null || data.user_info.status.isNullOrBlank()
                    ) {
                         callback.onFailure("Error,please check")
                         return
                    }
                    val userStatus = data.user_info.status
                    // The user row is written with the server status before the status check, so
                    // inactive accounts are recorded too.
                    UserDataManager.addUserAsync(
                         0,
                         anyName,
                         username,
                         password,
                         url,
                         userStatus,
                         data.user_info.exp_date,
                         data.user_info.allowed_output_formats.toString(),
                         data.user_info.max_connections
                          )
                    // Only the exact, case-sensitive string "Active" passes; any other status
                    // empties the saved-account entry before reporting the status.
                    if ("Active" != userStatus){
                         PrefsUtil.put("V0VOZlFVTkRUMVZPVkY5Q1JVRk8","")
                         callback.onFailure("Current status of account: $userStatus")
                         return
                    }
                    // A different account than the last one: reset cached state
                    if (AppUtils.isAllFieldsNull(backupAccountBean) || url != backupAccountBean.Url ||
                        username != backupAccountBean.username
                    ) {
                         ChannelManager.getInstance(context).clearCurrentList()
                         CacheUtil.deleteFile(File(CacheUtil.getCachePath()))
                         PrefsUtil.put("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ",0L)
                         PrefsUtil.put("VGs5VVNVTkZYMVpGVWxOSlQwNA","0")
                         // The new account is saved only when it differs; for the same account the
                         // stored JSON is left as it was.
                         PrefsUtil.put("V0VOZlFVTkRUMVZPVkY5Q1JVRk8",Gson().toJson(MyApp.currentAccount))
                         PlaybackState.current = null
                         // Records are cleared under the previous account's anyName, and only when
                         // a previous account was saved.
                         if (!AppUtils.isAllFieldsNull(backupAccountBean)) {
                              clearPlaybackRecords(backupAccountBean.anyName)
                         }
                    }
                    callback.onSuccess()

               }
          })
     }

     /**
      * Deletes the TV programs that the user's live and VOD records point to and sets each
      * record's atvProgramId back to -1, the value the loops treat as having no program. When the
      * channel provider is unavailable, it returns without touching the database.
      */
     private fun clearPlaybackRecords(user: String) {
          val provider = ChannelProvider()
          if (!provider.hasChannelProvider(context)) {
               return
          }
          val database = MyDB.getInstance(context)
          val histories = database.getLiveRecordDao().getByUser(user)
          val playlistWatchNexts = database.getVodRecordDao().getByUser(user)
          if (histories.isNotEmpty()) {
               histories.forEach {
                    if (it.atvProgramId != -1L) {
                         provider.deleteProgram(context, it.atvProgramId)
                         database.getLiveRecordDao().updateAtvProgramId(user, it.categoryId, it.channelId, -1L)
                    }
               }
          }
          if (playlistWatchNexts.isNotEmpty()) {
               playlistWatchNexts.forEach {
                    if (it.atvProgramId != -1L) {
                         provider.deleteProgram(context, it.atvProgramId)
                         database.getVodRecordDao().updateAtvProgramId(user, it.typeId, it.vodId, -1L)
                    }
               }
          }
     }

     interface LoginListener {
          fun onFailure(error: String?)
          fun onSuccess()
     }

}
