package com.melneza.nbplayer.bean

/**
 * The backend's update answer: the newest version, its notes (content), whether it is forced
 * (force_update "1") and the URL of its APK.
 */
class UpdateBean {
    var data: DataBean? = null

    class DataBean {
        var version: String? = null
        var force_update: String? = null
        var content: String? = null
        var url: String? = null
    }
}
