/*
 * Refreshes the VOD and series categories and items of the current account in the local database.
 * Each public method queues one fetch on BackgroundExecutor and returns; there is no callback.
 * Failures and empty responses leave the stored rows unchanged. After a response, each fetch
 * compares the stored count from VodRepository with the response size and, when they differ,
 * deletes this user's rows of that type and inserts the new list. Movies are stored under type 1
 * and series under type 2.
 */
package app.service

import ad.VodRepository
import android.content.Context
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.bean.VodCategoryBean
import com.melneza.nbplayer.bean.VodDataBean
import com.melneza.nbplayer.bean.XcMovieBean
import com.melneza.nbplayer.bean.XcSeriesBean
import com.melneza.nbplayer.dao.MyDB
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request

class VodSeriesLoader(private val context:Context) {

     /**
      * typeId 1 requests VOD categories and any other value requests series categories; either way
      * the rows are stored and counted under the given typeId.
      */
     fun loadCategoriesInBackground(typeId: Int) {
          BackgroundExecutor.getInstance().execute{
               fetchCategories(typeId)
          }
     }

     fun loadVodStreamsInBackground() {
          BackgroundExecutor.getInstance().execute{
               fetchVodStreams()
          }
     }

     fun loadSeriesInBackground() {
          BackgroundExecutor.getInstance().execute{
               fetchSeries()
          }
     }

     private fun fetchCategories(liveDataTypeId: Int) {
          val account = MyApp.currentAccount
          val url = (account.apiUrl("player_api.php") + "&action=${
                       if (liveDataTypeId == 1) {
                            "get_vod_categories"
                       }else {
                            "get_series_categories"
                       }
                  }")
          DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<List<VodCategoryBean>>() {
               override fun onFailure(request: Request?, e: Exception?) {

               }

               override fun onSuccess(data: List<VodCategoryBean>?) {
                    if (data.isNullOrEmpty()) {
                         return
                    }
                    // Stored categories include the extra "All" entry
                    val currentCount = VodRepository.getCategories(context, liveDataTypeId).size - 1
                    // Example: 11 stored rows including "All" give 10, so a response of 10
                    // categories is skipped. With nothing stored the count is -1, which never
                    // matches a non-empty response, so the first load always writes.
                    if (currentCount == data.size) {
                         return
                    }
                    // Each category is tagged with the user and type, then the "All" entry with id
                    // "-1" is inserted first, so it is always at index 0 of the stored list.
                    val categories = data.toMutableList().apply {
                         forEach {
                              it.setUser(account.anyName)
                              it.setTypeId(liveDataTypeId)
                         }
                         add(0, VodCategoryBean(
                              account.anyName,
                              "-1",
                              "All",
                              0,
                              liveDataTypeId
                                                ))
                    }
                    // Replaces only this user's categories of this type; the other type's
                    // categories stay.
                    MyDB.getInstance(context).getVodCategoryDao().deleteByUserAndType(account.anyName, liveDataTypeId)
                    MyDB.getInstance(context).getVodCategoryDao().insertAll(categories)
               }
          })
     }

     private fun fetchVodStreams() {
          val account = MyApp.currentAccount
          val url = account.apiUrl("player_api.php") + "&action=get_vod_streams"
          DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<List<XcMovieBean>>() {
               override fun onFailure(request: Request?, e: Exception?) {

               }

               override fun onSuccess(data: List<XcMovieBean>?) {
                    if (data.isNullOrEmpty()) {
                         return
                    }
                    val type = 1
                    // Only the count is compared, so a catalogue with the same number of movies
                    // but different titles keeps the old rows.
                    val currentCount = VodRepository.getAllVodCount(context, type)
                    if (currentCount == data.size) {
                         return
                    }
                    val list = mutableListOf<VodDataBean>()
                    data.forEach { xcVod ->
                         list.add(VodDataBean(
                              account.anyName,
                              type,
                              xcVod.vodId,
                              xcVod.categoryId,
                              xcVod.name,
                              if (xcVod.poster.isNullOrBlank()) "" else xcVod.poster
                                             )
                         )
                    }
                    // Only this user's type 1 rows are removed; series rows in the same table are
                    // kept.
                    MyDB.getInstance(context)
                         .getVodDao()
                         .deleteByUserAndType(account.anyName, type)
                    MyDB.getInstance(context)
                         .getVodDao()
                         .insertAll(list)
               }
          })
     }

     private fun fetchSeries() {
          val account = MyApp.currentAccount
          val url = account.apiUrl("player_api.php") + "&action=get_series"
          DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<List<XcSeriesBean>>() {
               override fun onFailure(request: Request?, e: Exception?) {
                    // A failure is only printed; the caller is not told, and the stored series
                    // remain.
                    e?.printStackTrace()
               }

               override fun onSuccess(data: List<XcSeriesBean>?) {
                    if (data.isNullOrEmpty()) {
                         return
                    }
                    // Series rows share VodDataBean and the getVodDao table with movies and are
                    // kept apart only by this type value.
                    val type = 2
                    val currentCount = VodRepository.getAllVodCount(context, type)
                    if (currentCount == data.size) {
                         return
                    }
                    val list = mutableListOf<VodDataBean>()
                    data.forEach { xcVod ->
                         list.add(VodDataBean(
                              account.anyName,
                              type,
                              xcVod.vodId,
                              xcVod.categoryId,
                              xcVod.name,
                              if (xcVod.poster.isNullOrBlank()) "" else xcVod.poster
                                             )
                         )
                    }
                    // Deleting by type 2 leaves movie rows in place, so movies and series can
                    // refresh independently.
                    MyDB.getInstance(context)
                         .getVodDao()
                         .deleteByUserAndType(account.anyName, type)
                    MyDB.getInstance(context)
                         .getVodDao()
                         .insertAll(list)
               }
          })
     }

}
