/*
 * Stores the chosen subtitle matching index (0 open, 1 close) under the key PersonActivity reads
 * back, then toasts.
 */
package com.melneza.nbplayer.activity

import com.melneza.nbplayer.R
import com.melneza.nbplayer.util.ToastUtil
import app.dialog.SelectDialog
import prefs.PrefsUtil

internal class SubtitleListener : SelectDialog.SelectListener {
    override fun onSelect(index: Int) {
        PrefsUtil.put("Vms5RVgxTlZRbFJKVkV4RlgwMUJWRU5JU1U1SA", index)
        ToastUtil.show(R.string.setting_success)
    }
}
