/*
 * Rows are inflated once and reused through a TypeHolder kept in the view tag. selectedCategories
 * starts as VodRepository's category names for the constructor's vodType and can be replaced
 * later. On TV, pad or large-screen devices a row whose categoryName is in that list gets a lock
 * icon, or an unlock icon when AppConfig.isKidsLockUnlocked is set, and the row at
 * selectedPosition is highlighted. Outside those modes only the name and the background are set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import ad.AppConfig;
import ad.VodRepository;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.data.DataIndexType;
import com.melneza.nbplayer.view.ITextView;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * ListView adapter for the category list. Which name field is shown depends on
 * MyApp.currentAccount.useOurServer at call time.
 */
public class TypeListAdapter extends BaseAdapter {
    public final Context context;
    public final List<DataIndexType> dataIndexTypes;
    public List<String> selectedCategories;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;

    public TypeListAdapter(Context context, int vodType, List<DataIndexType> dataIndexTypes) {
        this.context = context;
        this.dataIndexTypes = dataIndexTypes;
        this.selectedCategories = VodRepository.getCategoryNames(vodType);
    }

    @Override
    public int getCount() {
        return dataIndexTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same name that getView shows, chosen by the same account flag.
        return MyApp.currentAccount.useOurServer ? dataIndexTypes.get(position).getName() : dataIndexTypes.get(position).categoryName;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getCategoryCode(int position) {
       // The code field follows the same account switch as the name.
       return MyApp.currentAccount.useOurServer?dataIndexTypes.get(position).getName_Code():dataIndexTypes.get(position).categoryId;
    }

    public void setSelectedPosition(int position) {
        // The list is not refreshed here; the highlight appears on the next getView pass, such as
        // after setSelectedCategories or notifyDataSetChanged.
        selectedPosition = position; // 更新点击位置
    }

    public void setSelectedCategories(List<String> categories) {
        selectedCategories = categories;
        notifyDataSetChanged(); // 刷新 ListView
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the item's root layout params are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.type_listitem, null);
            holder = new TypeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }
        holder.nameView.setText(MyApp.currentAccount.useOurServer?dataIndexTypes.get(position).getName():dataIndexTypes.get(position).categoryName);

        if(!AppConfig.isOrangeTheme) {
            convertView.setBackgroundResource(R.drawable.selector_transparent_corners0_white70);
        }

        if(AppConfig.isTvMode || AppConfig.isPadMode || AppConfig.isLargeScreen) {
            // Under the orange theme the selected row gets a text color selector instead of a
            // background. Unselected rows reset both background and text color because a reused
            // view may carry an earlier highlight.
            if(selectedPosition == position && AppConfig.isOrangeTheme) {
                holder.nameView.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_color_orange_to_white));
            } else if(selectedPosition == position) {
                holder.nameView.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            } else { // 背景设置为透明色
                holder.nameView.setBackgroundColor(Color.TRANSPARENT);
                holder.nameView.setTextColor(-1);
            }

            // The lock check always uses categoryName, even when the shown text comes from
            // getName.
            if (selectedCategories.contains(dataIndexTypes.get(position).categoryName)) {
                // 设置 Drawable 的大小
                Drawable drawable = ContextCompat.getDrawable(context, AppConfig.isKidsLockUnlocked ? R.drawable.ic_unlock : R.drawable.ic_lock);
                if (drawable != null) {
                    // 35pt converted to pixels; setBounds is needed because setCompoundDrawables
                    // draws the drawable at the bounds it already has.
                    int drawableSize = AutoSizeUtils.pt2px(context, 35f); // 自定义大小
                    drawable.setBounds(0, 0, drawableSize, drawableSize);

                    // 设置 Drawable 到 TextView 的右侧
                    holder.nameView.setCompoundDrawables(null, null, drawable, null);
                    // 设置 Drawable 和文本之间的间距
                    holder.nameView.setCompoundDrawablePadding(AutoSizeUtils.pt2px(context, 15f));
                }
            } else {
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
        }

        return convertView;
    }

    public class TypeHolder {

        public ITextView nameView;

        public TypeHolder(View view) {
            nameView = view.findViewById(R.id.type_name);
        }
    }
}
