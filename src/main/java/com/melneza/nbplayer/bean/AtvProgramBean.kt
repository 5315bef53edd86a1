/*
 * Immutable value holding a program's display text, optional cover Uri, ids, weight and live flag.
 */
package com.melneza.nbplayer.bean

import android.net.Uri

data class AtvProgramBean(
    val title: String?,
    val description: String?,
    val coverUri: Uri?,
    val typeId: Int,
    val dataId: Int,
    val weight: Long,
    val isLive: Boolean,
)
