// Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which no registry here serves:
// written from this app's callers. Holds the screen size the density adaptation works with.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    /** Height of the design in dp (and pt) that fills the display: 720 until a caller names one. */
    private volatile float designHeightInDp = 720f;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Width of the display in pixels. */
    public int getScreenWidth() {
        return display().widthPixels;
    }

    /** Height of the display in pixels. */
    public int getScreenHeight() {
        return display().heightPixels;
    }

    public float getDesignHeightInDp() {
        return designHeightInDp;
    }

    void setDesignHeightInDp(float designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
    }

    private static DisplayMetrics display() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
