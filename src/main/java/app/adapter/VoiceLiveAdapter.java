/*
 * Lists voice search results for live channels in a RecyclerView, with a logo, id, name and class
 * on each row. The adapter keeps the list it was given and binds it directly. Logos come from
 * Glide with rounded corners, or a default logo when the URL is empty. Row clicks reach the
 * listener only if it was set before the holders were created.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.VoiceLiveBean;



import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;


public class VoiceLiveAdapter extends RecyclerView.Adapter<VoiceLiveAdapter.VoiceLiveViewHolder> {
    /**
     * Kept without copying; the adapter shows whatever the caller's list holds at bind time.
     */
    public final List<VoiceLiveBean> items;
    public final Context context;
    public VoiceLiveClickListener clickListener;

    public VoiceLiveAdapter(Context context , List<VoiceLiveBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public VoiceLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView can add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_live, parent, false);
        return new VoiceLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VoiceLiveViewHolder holder, int position) {
        VoiceLiveBean vodBean = items.get(position);
        // String.valueOf gives the view text; if the id is an int, passing it directly would
        // select TextView's resource-id overload instead.
        holder.idText.setText(String.valueOf(vodBean.getLiveId()));
        holder.nameText.setText(vodBean.getLiveName());
        holder.classText.setText(vodBean.getLiveClass());

        // With a null or empty logo URL no load starts; the recycled ImageView is cleared and
        // shows the default logo.
        if (!TextUtils.isEmpty(vodBean.getLiveImgUrl())) {
            // A 20 pt corner radius, with the default live logo shown while the image loads.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_live_logo)
                    .transform(new RoundedCorners(AutoSizeUtils.pt2px(context, 20.0f)));
            Glide.with(context)
                    .load(new GlideUrl(vodBean.getLiveImgUrl()))
                    .apply(requestOptions)
                    .into(holder.logo);
        } else {
            Glide.with(context).clear(holder.logo);
            holder.logo.setImageResource(R.drawable.def_live_logo);
        }

    }

    /**
     * Inner class, so it can reach the adapter's clickListener when it is created.
     */
    public class VoiceLiveViewHolder extends RecyclerView.ViewHolder{
        public final ImageView logo;
        public final TextView idText,nameText,classText;
        public VoiceLiveViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.voiceLiveItem_iv_logo); // ImageView, logo
            idText = itemView.findViewById(R.id.voiceLiveItem_tv_liveId); // TextView, liveId
            nameText = itemView.findViewById(R.id.voiceLiveItem_tv_liveName); // TextView, liveName
            classText = itemView.findViewById(R.id.voiceLiveItem_tv_liveClass); // TextView, liveClass
            // Btn Click
            if(clickListener != null) {
                itemView.setOnClickListener( view -> dispatchClick(view) );
            }
        }
        // Btn Click
        private void dispatchClick(View view) {
            // The position is read at click time, so it stays correct after moves; it can be
            // RecyclerView.NO_POSITION, which is -1, during a pending removal.
            clickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface VoiceLiveClickListener {
        void onItemClick(View v, int position);
    }
    /**
     * Needs to be called before the first holders are created for their clicks to be passed on.
     */
    public void setClickListener(VoiceLiveClickListener listener) {
        this.clickListener = listener;
    }

}
