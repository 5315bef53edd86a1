/*
 * Mutable data class of ten non-null strings describing an IP address and related fields.
 */
package com.melneza.nbplayer.bean

data class AddressBean(
    var ip: String,
    var hostname: String,
    var city: String,
    var region: String,
    var country: String,
    var loc: String,
    var org: String,
    var postal: String,
    var timezone: String,
    var readme: String,
)
