// Stand-in for the BGABanner library (cn.bingoogolapple.bgabanner), which no registry here serves:
// written from this app's callers. A paging banner: one ImageView page per model, filled by the
// caller's Adapter, with the model's tip (when tips are given) shown over the bottom edge.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.List;

public class BGABanner extends FrameLayout {
    /** Fills the page view of one model. */
    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    private final ViewPager pager;
    private final TextView tipView;
    private List<?> models = Collections.emptyList();
    private List<String> tips;
    private Adapter adapter;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    /** The models to page through and their tips (null for none). */
    public void setData(List<?> models, List<String> tips) {
        this.models = models != null ? models : Collections.emptyList();
        this.tips = tips;
        refresh();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    private void refresh() {
        pager.setAdapter(new Pages());
        showTip(pager.getCurrentItem());
    }

    private void showTip(int position) {
        boolean shown = tips != null && position < tips.size();
        tipView.setText(shown ? tips.get(position) : null);
        tipView.setVisibility(shown ? VISIBLE : GONE);
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView itemView = new ImageView(container.getContext());
            container.addView(itemView);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, itemView, models.get(position), position);
            }
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
