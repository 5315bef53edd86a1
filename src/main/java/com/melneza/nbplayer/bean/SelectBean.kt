package com.melneza.nbplayer.bean

/**
 * A choice of SelectDialog.
 */
data class SelectBean(var title: String)
