/*
 * Handles the Android TV broadcast sent when the user removes a preview program from the home
 * screen. It finds the stored VOD or live record tied to that program id and deletes the program
 * through ChannelProvider. It then clears the record's program link and flag, saves the record and
 * logs the removal.
 */
package com.melneza.nbplayer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.tv.TvContract
import com.melneza.nbplayer.dao.MyDB
import ad.ChannelProvider
import logging.Logger

class AtvUserActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            TvContract.ACTION_PREVIEW_PROGRAM_BROWSABLE_DISABLED -> {
                val programId = intent.getLongExtra(TvContract.EXTRA_PREVIEW_PROGRAM_ID, -1)
                // 查找该节目对应的点播记录
                val vodRecord = MyDB.getInstance(context).vodRecordDao.findByAtvProgramId(programId)
                // A VOD record match returns here, so the live record lookup runs only when no
                // VOD record holds this id.
                vodRecord?.run {
                    ChannelProvider().deleteProgram(context, programId)
                    // Setting atvProgramId to -1 detaches the record from the removed program, and
                    // the change is written back through the same DAO that found the record.
                    atvProgramId = -1
                    flag = 0
                    MyDB.getInstance(context).vodRecordDao.update(vodRecord)
                    Logger.error("点播节目移除 --- $name")
                    return
                }
                val liveRecord = MyDB.getInstance(context).liveRecordDao.findByAtvProgramId(programId)
                liveRecord?.run {
                    ChannelProvider().deleteProgram(context, programId)
                    atvProgramId = -1
                    flag = 0
                    MyDB.getInstance(context).liveRecordDao.update(liveRecord)
                    Logger.error("直播节目移除 --- $channel")
                    return
                }
            }
        }
    }
}
