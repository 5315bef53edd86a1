/*
 * Shows voice search results for videos as a RecyclerView row of fixed-size cards, each with a
 * thumbnail and a duration. onBindViewHolder sets the duration and always starts a Glide request.
 * The request gets a null model when the thumbnail URL is missing, so the card falls back to the
 * default thumbnail. Clicks are passed to the listener with the adapter position. They reach it
 * only for holders created after setClickListener was called.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.VoiceYouTubeBean;



import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;


public class YouTubeAdapter extends RecyclerView.Adapter<YouTubeAdapter.YouTubeViewHolder> {
    /**
     * Kept without copying and not final, so it can be replaced from outside; the next bind reads
     * the new list.
     */
    public List<VoiceYouTubeBean> items;
    public YouTubeClickListener clickListener;
    public Context context;

    public YouTubeAdapter(Context context , List<VoiceYouTubeBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public YouTubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context and not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_voice_youtube, parent, false);
        return new YouTubeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YouTubeViewHolder holder, int position) {
        VoiceYouTubeBean youTubeBean = items.get(position);

        // The length is shown as given, with no formatting here.
        holder.duration.setText( youTubeBean.getLength() );
        // Load: ImageView
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.def_youtube)
                .transform(new RoundedCorners(AutoSizeUtils.pt2px(context,20.0f)));
        // The request always runs, so it replaces any earlier load on the recycled ImageView. With
        // a null model and only a placeholder set, Glide shows the default YouTube image.
        Glide.with(context)
                .load(youTubeBean.getThumbnailUrl() == null || youTubeBean.getThumbnailUrl().isEmpty()
                        ? null : new GlideUrl(youTubeBean.getThumbnailUrl()))
                .apply(requestOptions)
                .into(holder.image);
    }

    public class YouTubeViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView duration;
        public YouTubeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.voiceYoutubeItem_iv_img); // ImageView
            duration = itemView.findViewById(R.id.voiceYoutubeItem_tv_duration); // TextView
            // Size
            itemView.getLayoutParams().width = AutoSizeUtils.pt2px(context, 374.0f);
            itemView.getLayoutParams().height = AutoSizeUtils.pt2px(context, 209.3f);
            // Btn Click
            if(clickListener != null) {
                itemView.setOnClickListener( view -> dispatchClick(view) );
            }
        }
        // Btn Click
        private void dispatchClick(View view) {
            // Reports getAdapterPosition at click time; this can be RecyclerView.NO_POSITION,
            // which is -1, when the item is being removed.
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface YouTubeClickListener {
        void onItemClick(View v, int position);
    }
    /**
     * Must come before the RecyclerView creates its holders for cards to report clicks.
     */
    public void setClickListener(YouTubeClickListener listener) {
        this.clickListener = listener;
    }



}
