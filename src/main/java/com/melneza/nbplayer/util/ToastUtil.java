package com.melneza.nbplayer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread, shown on the main thread with the application context.
 */
public final class ToastUtil {

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }

    public static void show(String text) {
        handler.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
