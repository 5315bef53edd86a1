package com.melneza.nbplayer.bean

/**
 * A row of the settings lists; hasArrow marks a row that opens a sub-list.
 */
data class PersonBean(var title: String, var hasArrow: Boolean)
