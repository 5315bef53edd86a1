// Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which no registry here serves:
// written from this app's callers. Unit conversions to pixels for the display the context shows.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

import me.jessyan.autosize.AutoSizeConfig;

public final class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    /** A design's pt: the display's height holds AutoSizeConfig's design height in pt. */
    public static int pt2px(Context context, float value) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        return Math.round(value * config.getScreenHeight() / config.getDesignHeightInDp());
    }

    /** dp at the density of the context's resources (adapted by AutoSizeCompat where it ran). */
    public static int dp2px(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
