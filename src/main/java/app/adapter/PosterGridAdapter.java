/*
 * Shows poster images with titles in a grid, and sizes each cell from the screen width according
 * to the chosen layout type. getCount, getItem and getView read the adapter's own items list
 * instead of ArrayAdapter's storage, and setItems replaces that list and notifies on the UI
 * thread. Each new cell gets its width and height once, when it is inflated. Every bind then loads
 * the poster with Glide or shows a default image. On non-touch devices the title also gets a
 * gradient background and larger text.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.ImageAndText;

import ad.AppConfig;



import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;


public class PosterGridAdapter extends ArrayAdapter<ImageAndText> {
    /**
     * List that getCount, getItem and getView read; setItems replaces it without copying.
     */
    public List<ImageAndText> items;

    public Activity activity;

    public LayoutType type;

    /**
     * Chooses the cell's width and height ratio in getView.
     */
    public enum LayoutType {
        VOD, SEARCH, HISTORY, RECOMMEND;
        public static LayoutType[] all() {
            // Returns a new array of the four types in declaration order on each call.
            return new LayoutType[]  { VOD, SEARCH, HISTORY, RECOMMEND };
        }
    }

    /**
     * This constructor leaves activity, items and type unset; with it, getCount returns 0 and
     * setItems does not notify.
     */
    public PosterGridAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public ImageAndText getItem(int position) {
        return items.get(position);
    }

    public PosterGridAdapter(Activity activity, List<ImageAndText> gridViewItemList, LayoutType mode) {
        super(activity, 0, gridViewItemList);
        this.activity = activity;
        items = gridViewItemList;
        this.type = mode;
    }

    public void setItems(List<ImageAndText> listProgram) {
        // The list is swapped at once, and the notify is posted to the UI thread through the
        // activity.
        items = listProgram;
        if(activity != null ) {
            activity.runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PosterViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // A new cell is sized once, here; recycled cells keep the size they got when they were
            // created.
            convertView = this.activity.getLayoutInflater().inflate(R.layout.gridview_search_item, null);
            holder = new PosterViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.title = (TextView) convertView.findViewById(R.id.itemText);
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            int width = 0;
            // Width is a fraction of the screen width and height is that width times a ratio. For
            // example, on a 1920-pixel screen VOD gives width 230 (1920 × 0.1203) and height 323,
            // while SEARCH gives 206 and 288; each product is cut to an int.
            switch (type) {
                case VOD:
                    width = (int)(AutoSizeConfig.getInstance().getScreenWidth() * 0.1203);
                    params.height = (int) (width * 1.4069);
                    break;
                case SEARCH:
                    width = (int)(AutoSizeConfig.getInstance().getScreenWidth() * 0.1073);
                    params.height = (int)(width * 1.4029);
                    params.width = width;
                    holder.title.getLayoutParams().width = width;
                    break;
                case HISTORY:
                    width = (int)(AutoSizeConfig.getInstance().getScreenWidth() * 0.1396);
                    params.height = (int)(width * 1.4104);
                    params.width = width;
                    holder.title.getLayoutParams().width = width;
                    break;
                case RECOMMEND:
                    width = (int)(AutoSizeConfig.getInstance().getScreenWidth() * 0.1055);
                    params.height = (int)(width * 1.4235);
                    params.width = width;
                    holder.title.getLayoutParams().width = width;
                    break;
            }
            // Applies the width to the image and the title for every type, including VOD, whose
            // case sets only the height.
            params.width = width;
            holder.title.getLayoutParams().width = width;
            convertView.setTag(holder);
        } else {
            holder = (PosterViewHolder) convertView.getTag();
        }

        ImageAndText listItem = items.get(position);
        String imageUrl = listItem.getImageUrl();

        // Corner radius of the poster, in pt
        float radius = 20.0f;
        // Non-touch devices get a gradient title background, 20 pt text, 5 pt vertical padding and
        // a corner radius of 1 pt instead of 20 pt.
        if (!AppConfig.isMobileDevice && !AppConfig.isTabletDevice && !AppConfig.isTouchDevice ) {
            holder.title.setBackgroundResource(R.drawable.gradient_black_to_purple_angle0); radius = 1.0f;
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PT, 20);
            holder.title.setPadding(0, AutoSizeUtils.pt2px(getContext(), 5f), 0, AutoSizeUtils.pt2px(getContext(), 5f));
        }

        // With a null or empty URL no load starts; any pending load is cleared and the placeholder is shown.
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_vod_img)
                    .transform(new RoundedCorners(AutoSizeUtils.pt2px(getContext(), radius)));
            // Glide is bound to the adapter's context, and each new load into the same ImageView
            // replaces the earlier request.
            Glide.with(getContext())
                    .load(new GlideUrl(imageUrl))
                    .apply(requestOptions)
                    .into(holder.icon);
        } else {
            Glide.with(getContext()).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.def_vod_img);
        }
        // The title is set on every bind, whether or not an image loaded.
        holder.title.setText(listItem.getName());
        return convertView;
    }

    /**
     * Holds the image and title views, found once when the cell is inflated and kept in its tag.
     */
    public static class PosterViewHolder {
        public ImageView icon;

        public TextView title;
    }
}
