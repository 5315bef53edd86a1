/*
 * Stores the chosen audio track matching index (0 open, 1 close) under the key PersonActivity
 * reads back, then shows a success toast.
 */
package com.melneza.nbplayer.activity

import com.melneza.nbplayer.R
import com.melneza.nbplayer.util.ToastUtil
import app.dialog.SelectDialog
import prefs.PrefsUtil

internal class AudioTrackListener : SelectDialog.SelectListener {
    override fun onSelect(index: Int) {
        PrefsUtil.put("Vms5RVgwRlZSRWxQWDFSU1FVTkxYMDFCVkVOSVNVNUg", index)
        ToastUtil.show(R.string.setting_success)
    }
}
