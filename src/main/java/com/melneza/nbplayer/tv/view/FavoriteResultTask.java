/*
 * Runs on the UI thread with the result code of a favorite toggle, shows a toast, and refreshes
 * the panel that owns the toggled row.
 */
package com.melneza.nbplayer.tv.view;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.ToastUtil;

public class FavoriteResultTask implements Runnable {
   public final FavoriteToggleTask task;
   public final int result;

   public FavoriteResultTask(FavoriteToggleTask task, int result) {
      this.task = task;
      this.result = result;
   }

   @Override
   public void run() {
      switch (this.result) {
         case -1:
            ToastUtil.show("Favorite Data Error!");
            // A failed toggle redraws the whole channel adapter instead of a single row.
            this.task.listener.owner.channelAdapter.notifyDataSetChanged();
            break;
         case 0:
            ToastUtil.show(R.string.remove_favorite_success);
            // The result code also serves as the colour state: 1 turns the row name orange and 0
            // turns it white.
            this.task.listener.owner.updateChannelTextColor(this.task.position, this.result);
            break;
         case 1:
            ToastUtil.show(R.string.add_favorite_success);
            this.task.listener.owner.updateChannelTextColor(this.task.position, this.result);
            break;
         default:
            break;
      }
   }
}
