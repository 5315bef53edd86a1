package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b3.g0_2;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.ImageAndText;

import image.ImageLoader;
import image.ImageUrl;

import j3.g_2;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import u2.j_2;

/**
 * RecyclerView adapter over the caller's list, held by reference and not copied.
 */
public class SearchGridAdapter extends RecyclerView.h_2<SearchGridAdapter.SearchGridViewHolder> {
    public final List<ImageAndText> items;
    public final Context context;
    public SearchClickListener clickListener;

    public SearchGridAdapter(Context context , List<ImageAndText> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public SearchGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_search_item, parent, false);
        return new SearchGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchGridViewHolder holder, int position) {
        ImageAndText imageAndText = items.get(position);
        holder.text.setText(imageAndText.getName());

        // With a null or empty URL no load starts, and the recycled ImageView keeps its earlier
        // image.
        if (!TextUtils.isEmpty(imageAndText.getImageUrl())) {
            g_2 requestOptions = new g_2()
                    .f(j_2.a)
                    .V(R.drawable.def_vod_img)
                    .j0(new g0_2(AutoSizeUtils.pt2px(context,20.0f)));
            ImageLoader.with(context)
                    .t(new ImageUrl(imageAndText.getImageUrl()))
                    .a(requestOptions)
                    .y0(holder.image);
        }
    }

    public class SearchGridViewHolder extends RecyclerView.e0_2{
        public final ImageView image;
        public final TextView text;
        public SearchGridViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemImage); // ImageView
            text = itemView.findViewById(R.id.itemText); // TextView
            // Size
            int wh = AutoSizeUtils.pt2px(context, 179.3f); // w: 179.3
            text.getLayoutParams().width = wh;
            itemView.getLayoutParams().width = wh;
            image.getLayoutParams().width = wh;
            image.getLayoutParams().height = AutoSizeUtils.pt2px(context, 245.3f); // h: 245.3
            // Btn Click
            if(clickListener != null) {
                itemView.setOnClickListener( view -> dispatchClick(view) );
            }
        }
        // Btn Click
        private void dispatchClick(View view) {
            clickListener.onItemClick(view, k());
        }
    }

    public interface SearchClickListener {
        void onItemClick(View v, int position);
    }
    public void setClickListener(SearchClickListener listener) {
        this.clickListener = listener;
    }

}
