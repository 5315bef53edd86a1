package com.melneza.nbplayer.tv.view.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The system player's surface. It sizes itself to the video by the zoom mode of the zoom menu
 * (R.array.player_resolution): 0 fills the screen, 1 keeps the video's own shape, 2 is 16:9 and
 * 3 is 4:3.
 */
public class ScreenSurfaceView extends SurfaceView {

    private int videoWidth;
    private int videoHeight;
    private int zoomMode;

    public ScreenSurfaceView(Context context) {
        super(context);
    }

    public ScreenSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setZoomMode(int mode) {
        zoomMode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        float ratio;
        if (zoomMode == 2) ratio = 16f / 9;
        else if (zoomMode == 3) ratio = 4f / 3;
        else if (zoomMode == 1 && videoWidth > 0 && videoHeight > 0) ratio = (float) videoWidth / videoHeight;
        else ratio = 0;
        if (ratio > 0 && width > 0 && height > 0) {
            if (width > height * ratio) width = (int) (height * ratio);
            else height = (int) (width / ratio);
        }
        setMeasuredDimension(width, height);
    }
}
