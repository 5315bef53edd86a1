/*
 * Saves the chosen player index under the live, VOD or local key, picked by comparing s with those
 * titles. The keys must match the ones PersonActivity reads to preselect.
 */
package com.melneza.nbplayer.activity

import com.melneza.nbplayer.R
import com.melneza.nbplayer.util.ToastUtil
import app.dialog.SelectDialog
import prefs.PrefsUtil

internal class VideoCodecListener(private val s: String, private val activity: PersonActivity) : SelectDialog.SelectListener {
    override fun onSelect(index: Int) {
        // A title matching none of the three stores nothing, yet the toast still appears.
        if (s == activity.getString(R.string.live_settings)) {
            PrefsUtil.put("VEVsV1JWOUVSVU5QUkVV", index)
        } else if (s == activity.getString(R.string.vod_settings)) {
            PrefsUtil.put("Vms5RVgwUkZRMDlFUlE", index)
        } else if (s == activity.getString(R.string.local_settings)) {
            PrefsUtil.put("VEU5RFFVeGZSRVZEVDBSRg", index)
        }
        ToastUtil.show(R.string.setting_success)
    }
}
