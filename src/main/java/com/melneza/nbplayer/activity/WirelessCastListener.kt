/*
 * Applies the wireless cast choice: index 0 (open) stores true, any other index stores false.
 * Turning it off while a remote address is set first clears debug mode and sends a disconnect
 * reply. Services are then restarted and a toast is shown.
 */
package com.melneza.nbplayer.activity

import android.text.TextUtils
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.util.ToastUtil
import ad.UdpRemoteControl
import app.dialog.SelectDialog
import prefs.PrefsUtil

internal class WirelessCastListener : SelectDialog.SelectListener {
    override fun onSelect(index: Int) {
        // Turning casting off tells a connected remote to disconnect first
        if (index != 0 && !TextUtils.isEmpty(UdpRemoteControl.getInstance().remoteAddress)) {
            MyApp.isDebugMode = false
            UdpRemoteControl.getInstance().sendReply("disconnect")
        }
        PrefsUtil.put("VDFCRlRsOU9RbDlOVlV4VVNVTkJVMVE", index == 0)
        // Runs for both choices, after the new value is stored.
        MyApp.getInstance().restartServices()
        ToastUtil.show(R.string.setting_success)
    }
}
