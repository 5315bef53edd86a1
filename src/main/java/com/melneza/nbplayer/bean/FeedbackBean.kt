/*
 * Holder of header and error strings and a string-to-boolean map, all non-null.
 */
package com.melneza.nbplayer.bean

import java.util.HashMap

data class FeedbackBean(
    var header: String,
    var error: String,
    var data: HashMap<String, Boolean>,
)
