// Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which no registry here serves:
// written from this app's callers. Adapts a Resources' density so that a design of the given
// height in dp (and pt) fills the display's height.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityBaseOnHeight(Resources resources, float designHeight) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        config.setDesignHeightInDp(designHeight);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = config.getScreenHeight() / designHeight;
        float fontScale = resources.getConfiguration().fontScale;
        metrics.density = density;
        metrics.densityDpi = Math.round(density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * (fontScale > 0 ? fontScale : 1f);
        // 1 pt is 1/72 inch: with xdpi = 72 * density, a pt is as large as a dp.
        metrics.xdpi = 72f * density;
    }
}
