/*
 * Toggles the favorite state of a long-pressed channel off the UI thread, then posts the result
 * code back for display. A row whose adapter item is not a LiveDataBean gives -1, and so does a
 * toggle that throws. Otherwise the boolean returned by toggleFavorite maps to 1 or 0.
 */
package com.melneza.nbplayer.tv.view;

import android.widget.AdapterView;

import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.util.ToastUtil;

import app.channel.ChannelManager;

public class FavoriteToggleTask implements Runnable {
   public final FavoriteLongClickListener listener;
   public final AdapterView adapterView;
   public final int position;

   public FavoriteToggleTask(FavoriteLongClickListener listener, AdapterView adapterView, int position) {
      this.listener = listener;
      this.adapterView = adapterView;
      this.position = position;
   }

   @Override
   public void run() {
      // 1 added, 0 removed, -1 failed
      int result;
      if (this.adapterView.getAdapter().getItem(this.position) instanceof LiveDataBean) {
         try {
            result = ChannelManager.getInstance(null).toggleFavorite(this.position) ? 1 : 0;
         } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("Sorry, the collection failed");
            result = -1;
         }
      } else {
         result = -1;
      }

      // Posting through the channel list queues FavoriteResultTask on the UI thread, which is
      // where it changes views.
      this.listener.owner.channelList.post(new FavoriteResultTask(this, result));
   }
}
