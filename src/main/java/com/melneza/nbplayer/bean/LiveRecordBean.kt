/*
 * Record of a user's channel entry, with mutable flag and program id; atvProgramId defaults to -1
 * when not given.
 */
package com.melneza.nbplayer.bean

data class LiveRecordBean(
    val keyId: Int,
    val user: String,
    val categoryId: Int,
    val channelId: Int,
    val channel: String,
    var flag: Int,
    val logoUrl: String?,
    var atvProgramId: Long = -1,
) {
    /**
     * Fills keyId with 0 so callers can leave it out, but atvProgramId must be passed here, unlike
     * in the primary constructor.
     */
    constructor(
        user: String,
        categoryId: Int,
        channelId: Int,
        channel: String,
        flag: Int,
        logoUrl: String?,
        atvProgramId: Long
    ) : this(
        keyId = 0,
        user = user,
        categoryId = categoryId,
        channelId = channelId,
        channel = channel,
        flag = flag,
        logoUrl = logoUrl,
        atvProgramId = atvProgramId
    )
}
