/*
 * Binds a list of episode or season labels into RecyclerView items backed by VodEpisodeView, and
 * tracks one highlighted row through selectedPosition. A click first passes the adapter position
 * to the ItemClickListener and then moves the highlight, which redraws both the old and the new
 * row. Highlighting and mode-dependent item widths apply only when AppConfig reports TV, pad or
 * large-screen mode. On other devices every item keeps the default width and the unselected look.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ad.AppConfig;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.VodEpisodeView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<String> episodeNames;
    public final Context context;
    public final ItemClickListener itemClickListener;
    public EpisodeMode mode;
    /**
     * -1 means no row is highlighted; onBindViewHolder compares this with each bound position.
     */
    public int selectedPosition  = -1;
    public List<Integer> selectedPositions = new ArrayList<>();

    public EpisodeAdapter(Context context, List<String> episodeNames, EpisodeMode mode, ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.episodeNames = episodeNames;
        this.context = context;
        this.mode = mode;
    }

    public void setSelectedPosition(int position) {
        // Both rows are invalidated before the field changes, but the rebind runs later, so by
        // then selectedPosition already holds the new value and the old row draws as unselected.
        notifyItemChanged(selectedPosition); // 通知旧的位置更新
        notifyItemChanged(position); // 通知新的位置更新
        selectedPosition = position; // 更新位置
    }

    @Override
    public int getItemCount() {
        return episodeNames == null ? 0 : episodeNames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EpisodeHolder episodeHolder = (EpisodeHolder) holder;
        episodeHolder.videoView.setEpisodeText(episodeNames.get(position));
        // Reset on every bind because holders are recycled; on devices outside the large-screen
        // modes nothing else clears a state left by an earlier bind.
        episodeHolder.videoView.setSelectedState(false);

        if(AppConfig.isTvMode || AppConfig.isPadMode || AppConfig.isLargeScreen) {
            // 根据模式和对象是否相同设置背景
            if(mode == EpisodeMode.EPISODE) {
                // In EPISODE mode the view's own selected state marks the row, while SEASON mode
                // swaps between two background drawables instead.
                episodeHolder.videoView.setSelectedState(selectedPosition == position);
            } else {
                if(selectedPosition == position) {
                    episodeHolder.videoView.setBackgroundResource(R.drawable.select_white60_corners10);
                } else {
                    episodeHolder.videoView.setBackgroundResource(R.drawable.select_white35_corners10);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(context).inflate(R.layout.item_vod_info_part, parent, false));
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class EpisodeHolder extends RecyclerView.ViewHolder {
        public final VodEpisodeView videoView;

        public EpisodeHolder(@NonNull View itemView) {
            super(itemView);
            if(AppConfig.isOrangeTheme) {
                itemView.setBackgroundResource(R.drawable.select_white35_corners10_orange);
            } else {
                itemView.setBackgroundResource(R.drawable.select_white35_corners10);
            }
            videoView = (VodEpisodeView) itemView;
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            // The default width is 17.86% of the AutoSize screen width; on a 1920-pixel screen
            // that is (int)(1920*0.1786) = 342.
            layoutParams.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.1786);
            if(AppConfig.isPadMode || AppConfig.isTvMode || AppConfig.isLargeScreen) {
                switch (getMode(EpisodeAdapter.this)) {
                    case EPISODE:
                        // Episode items are narrower: 1920*0.13 = 249.6, truncated to 249.
                        layoutParams.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.13);
                        break;
                    case SEASON:
                        layoutParams.width = (int) (AutoSizeConfig.getInstance().getScreenWidth() * 0.1786);
                        break;
                }

            }
            itemView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View v) {
            // The listener runs before the highlight moves, so during the callback
            // selectedPosition still holds the previous row.
            getItemClickListener(EpisodeAdapter.this).onItemClick(v, getAdapterPosition());
            EpisodeAdapter.this.setSelectedPosition(getAdapterPosition());
        }
    }

    /**
     * Static accessors let the inner holder read adapter fields through an explicit adapter
     * reference.
     */
    public static EpisodeMode getMode(EpisodeAdapter adapter) {
        return adapter.mode;
    }

    public static EpisodeAdapter.ItemClickListener getItemClickListener(EpisodeAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static VodEpisodeView getVideoView(EpisodeHolder holder) {
        return holder.videoView;
    }

    public enum EpisodeMode {
        SEASON, // 季
        EPISODE // 集
    }
}
