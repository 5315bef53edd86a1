package app.service

import android.content.Context
import android.util.Xml
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.bean.XcEpgBean
import com.melneza.nbplayer.dao.MyDB
import com.melneza.nbplayer.util.DownloadManager
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import prefs.PrefsUtil
import java.io.StringReader
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Keeps the current account's programme guide (table xc_epg) from the server's XMLTV document.
 */
class EpgUpdater(private val context: Context) {

     /**
      * Downloads the guide when the last download is older than six hours. The time of the last
      * download is reset to 0 when the account changes, so a new account always downloads.
      */
     fun scheduleRefresh() {
          val last = PrefsUtil.get("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0L)
          if (System.currentTimeMillis() - last < 6 * 3600_000L) {
               return
          }
          val account = MyApp.currentAccount
          val url = account.apiUrl("xmltv.php")
          DownloadManager.getInstance().fetch(url, object : DownloadManager.DownloadCallback<String>() {
               override fun onFailure(request: Request?, e: Exception?) {
               }

               override fun onSuccess(data: String?) {
                    if (data.isNullOrEmpty()) {
                         return
                    }
                    val programmes = parse(account.anyName, data)
                    val dao = MyDB.getInstance(context).getXcEpgDao()
                    // Programmes that have ended are dropped before the new ones are stored.
                    dao.deleteOlderThan(account.anyName, System.currentTimeMillis() / 1000)
                    dao.insertAll(programmes)
                    PrefsUtil.put("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", System.currentTimeMillis())
               }
          })
     }

     /**
      * Reads each <programme start stop channel> with its <title> and <desc>. XMLTV times look like
      * "20240101103000 +0000" and are stored as text and as epoch seconds.
      */
     private fun parse(user: String, xml: String): List<XcEpgBean> {
          val format = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
          val plain = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
          val programmes = ArrayList<XcEpgBean>()
          val parser = Xml.newPullParser()
          parser.setInput(StringReader(xml))
          var programme: XcEpgBean? = null
          while (parser.next() != XmlPullParser.END_DOCUMENT) {
               if (parser.eventType == XmlPullParser.START_TAG) {
                    when (parser.name) {
                         "programme" -> {
                              val start = parser.getAttributeValue(null, "start")
                              val stop = parser.getAttributeValue(null, "stop")
                              programme = if (stop == null) null else XcEpgBean(user, start, stop, parser.getAttributeValue(null, "channel"), "", "",
                                   (format.parse(start, ParsePosition(0)) ?: plain.parse(start))!!.time / 1000,
                                   (format.parse(stop, ParsePosition(0)) ?: plain.parse(stop))!!.time / 1000)
                         }
                         "title" -> programme?.title = parser.nextText()
                         "desc" -> programme?.desc = parser.nextText()
                    }
               } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "programme") {
                    programme?.let { programmes.add(it) }
                    programme = null
               }
          }
          return programmes
     }
}
