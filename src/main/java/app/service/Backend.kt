package app.service

import java.net.URLEncoder

/**
 * Address of the app's own backend, which UpdateChecker, NoticeLoader, FeedbackManager,
 * BackgroundPicLoader, RegionChecker and DebugFlagManager ask. The system property
 * nbplayer.backend replaces it: the tests and the README's start point it at stubs/backend.
 */
object Backend {
    fun url(path: String, vararg query: Pair<String, String>): String {
        val base = System.getProperty("nbplayer.backend", "http://notice.example")
        if (query.isEmpty()) return "$base/$path"
        return "$base/$path?" + query.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
    }
}
