/*
 * Mutable nested holder of header, error and data, with each field null or zero until assigned.
 */
package com.melneza.nbplayer.bean

class BackgroundBean {
    var header: String? = null
    var error: String? = null
    var data: DataBean? = null

    class DataBean {
        var version: Int = 0
        var list: MutableList<ListBean>? = null

        class ListBean {
            var id: Int = 0
            var image: String? = null
        }
    }
}
