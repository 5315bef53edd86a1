/*
 * Saves the chosen resolution index under a key picked by which settings title s equals (live, VOD
 * or local), then toasts. The keys must match those PersonActivity reads to preselect.
 */
package com.melneza.nbplayer.activity

import com.melneza.nbplayer.R
import com.melneza.nbplayer.util.ToastUtil
import app.dialog.SelectDialog
import prefs.PrefsUtil

internal class ResolutionListener(private val s: String, private val activity: PersonActivity) : SelectDialog.SelectListener {
    override fun onSelect(index: Int) {
        // Any other title stores nothing but still shows the success toast.
        if (s == activity.getString(R.string.live_settings)) {
            PrefsUtil.put("VEVsV1JWOWFUMDlO", index)
        } else if (s == activity.getString(R.string.vod_settings)) {
            PrefsUtil.put("Vms5RVgxcFBUMDA", index)
        } else if (s == activity.getString(R.string.local_settings)) {
            PrefsUtil.put("VEU5RFFVeGZXazlQVFE", index)
        }
        ToastUtil.show(R.string.setting_success)
    }
}
