/*
 * Downloads the live TV categories and then the live streams of the current account, stores them
 * as rows for that user, and makes ChannelManager reload. loadChannels stores the listener and
 * runs fetchLiveCategories on BackgroundExecutor. Success there chains into fetchLiveStreams,
 * which either reloads from the stored rows when the channel count is unchanged or hands off to
 * saveLiveStreams. The categories field carries the downloaded category list from the first
 * request into the second, where it gives names and order. Each failure or empty response ends in
 * onFailure, and onSuccess follows every reload.
 */
package app.service

import android.content.Context
import android.text.TextUtils
import ad.LiveTvUtils
import app.channel.ChannelManager
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.bean.LiveCategoryBean
import com.melneza.nbplayer.bean.LiveDataBean
import com.melneza.nbplayer.bean.XcLiveBean
import com.melneza.nbplayer.dao.MyDB
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request

class LiveChannelLoader(private val context:Context) {

     /**
      * Set inside the background task and read only when a callback fires, so a second
      * loadChannels call redirects the callbacks of a load that is still running.
      */
     private var listener:LiveSyncListener? = null
     /**
      * Holds the latest category response in server order; saveLiveStreams groups streams by it,
      * so it must be filled before fetchLiveStreams runs.
      */
     private var categories = ArrayList<LiveCategoryBean>()

     fun loadChannels(listener: LiveSyncListener?) {
          BackgroundExecutor.getInstance().execute {
               this.listener = listener
               fetchLiveCategories()
          }
     }

     private fun fetchLiveCategories() {
          val account = MyApp.currentAccount
          val url = account.apiUrl("player_api.php") + "&action=get_live_categories"
          DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<List<LiveCategoryBean>>() {
               override fun onFailure(request: Request?, e: Exception?) {
                    listener?.onFailure(context.getString(R.string.loading_error))
               }

               override fun onSuccess(data: List<LiveCategoryBean>?) {
                    if (data.isNullOrEmpty()) {
                         listener?.onFailure(context.getString(R.string.live_no_data))
                         return
                    }
                    val currentCategories = LiveTvUtils.getCategories(context)
                    categories = data.toMutableList() as ArrayList<LiveCategoryBean>

                    // Changes are detected by count only. A renamed or replaced category with the
                    // same total leaves the stored rows as they are, though the field still takes
                    // the new names.
                    if (currentCategories.size != categories.size) {
                         categories.forEach { category ->
                              category.setUser(account.anyName)
                         }
                         // Only this user's category rows are deleted before the new ones are
                         // inserted; other users' rows stay.
                         MyDB.getInstance(context).getLiveCategoryDao().deleteByUser(account.anyName)

                         MyDB.getInstance(context).runInTransaction(Runnable {
                              MyDB.getInstance(context).getLiveCategoryDao().insertAll(categories)
                         })
                    }
                    // Streams are fetched whether or not the categories were rewritten.
                    fetchLiveStreams()
               }
          })
     }

     /**
      * Linear search over the downloaded categories; an id that isn't there gives an empty name.
      */
     private fun getCategoryName(categoryId: String): String {
          return categories.find { it.getCategoryId() == categoryId }?.getCategoryName() ?: ""
     }

     private fun fetchLiveStreams() {
          val account = MyApp.currentAccount
          val url = account.apiUrl("player_api.php") + "&action=get_live_streams"
          DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<List<XcLiveBean>>() {
               override fun onFailure(request: Request?, e: Exception?) {
                    listener?.onFailure(context.getString(R.string.loading_error))
               }

               override fun onSuccess(data: List<XcLiveBean>?) {
                    if (data.isNullOrEmpty()) {
                         listener?.onFailure(context.getString(R.string.live_no_data))
                         return
                    }
                    // An equal total is taken as unchanged data: no rows are rewritten, and
                    // ChannelManager reloads from what is already stored.
                    if (LiveTvUtils.getChannelCount(context) == data.size){
                         ChannelManager.getInstance(null).loadChannels()
                         listener?.onSuccess()
                         return
                    }
                    saveLiveStreams(data, account.anyName)
               }
          })
     }

     private fun saveLiveStreams(data: List<XcLiveBean>, user: String) {
          // LinkedHashMap keeps the order in which categories were inserted, so category indexes
          // follow server category order, not the order of the streams.
          val livesAll = LinkedHashMap<String, ArrayList<LiveDataBean>>()

          categories.forEach { category ->
               livesAll[category.getCategoryId()] = ArrayList()
          }

          var lives: ArrayList<LiveDataBean>? = ArrayList()
          var categoryId = ""
          var categoryName = ""

          // Lookups happen only when the id differs from the previous stream's. Because each
          // lookup returns the shared list for that id, a category whose streams come in separate
          // runs still collects them all in one list.
          data.forEach { xcLive ->
               if (categoryId != xcLive.categoryId) {
                    // Streams of an unknown category are dropped until a known category follows
                    lives = livesAll[xcLive.categoryId]
                    categoryId = xcLive.categoryId
                    if (lives == null) return@forEach
                    categoryName = getCategoryName(categoryId)
               }
               val name = if (xcLive.name.isNullOrBlank()) "" else xcLive.name
               val streamId = xcLive.streamId.toString()
               val icon = xcLive.streamIcon
               // A null EPG id is stored as an empty string, which then forces tvArchive to 0.
               val epgId = xcLive.epgChannelId?.toString() ?: ""
               // Examples: no EPG id gives 0 even when the server's archive flag is 1; an EPG id
               // with flag 1 gives 1; an EPG id with any other flag gives 2.
               val tvArchive = if (TextUtils.isEmpty(epgId)) 0 else if (xcLive.tvArchive == 1) 1 else 2

               lives?.add(LiveDataBean(
                    user,
                    categoryName,
                    0,
                    name,
                    0,
                    0,
                    streamId,
                    icon,
                    epgId,
                    tvArchive
                                      )
               )
          }
          // Assign category index, channel index within the category and a running id
          val livesFinal = ArrayList<LiveDataBean>()
          // Example: category A with 2 streams and B with 1 gives A index 0 (channels 0 and 1,
          // tvIds 1 and 2) and B index 1 (channel 0, tvId 3). An empty category gets no index, so
          // the index is the channel group ChannelManager builds from these rows.
          var globalId = 0
          var categoryIndex = -1
          livesAll.entries.forEach { (_, categoryList) ->
               if (categoryList.isEmpty()) return@forEach
               categoryIndex++
               var channelIndex = -1
               categoryList.forEach { live ->
                    channelIndex++
                    globalId++
                    live.setCategoryId(categoryIndex)
                    live.setChannelId(channelIndex)
                    live.setTvId(globalId)
                    livesFinal.add(live)
               }
          }
          // This user's channel rows are replaced wholesale, so the ids assigned above fully
          // replace the earlier ones.
          MyDB.getInstance(context).getLiveDataDao().deleteByUser(user)
          MyDB.getInstance(context).runInTransaction(Runnable {
               MyDB.getInstance(context).getLiveDataDao().insertAll(livesFinal)
          })

          // Reload only after the insert, so the channel list is built from the newly numbered
          // rows.
          ChannelManager.getInstance(null).loadChannels()
          listener?.onSuccess()
     }

     interface LiveSyncListener {
          fun onFailure(error: String)
          fun onSuccess()
     }

}
