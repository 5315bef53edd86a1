package ad

import com.melneza.nbplayer.util.AppUtils

/** Sends a push with one value (the "switchTheme" image) the way AppUtils.sendPushNotification does. */
object PushSender {
    fun sendPush(type: String, value: String) {
        AppUtils.sendPushNotification(type, value, "", "", "", 0)
    }
}
