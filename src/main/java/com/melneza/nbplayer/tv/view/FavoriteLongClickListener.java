/*
 * Long-pressing a channel row starts a favorite toggle on the background executor, passing along
 * the owning panel, the list and the row position.
 */
package com.melneza.nbplayer.tv.view;

import android.view.View;
import android.widget.AdapterView;

import com.melneza.nbplayer.util.BackgroundExecutor;

public class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
   public final PlayListViewDouble owner;

   public FavoriteLongClickListener(PlayListViewDouble owner) {
      this.owner = owner;
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      BackgroundExecutor.getInstance().execute(new FavoriteToggleTask(this, parent, position));
      // Returning true consumes the long press, so no item click follows it.
      return true;
   }
}
