package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melneza.nbplayer.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that hands its messages to the activity, which it holds weakly.
 */
public final class UiHandler extends Handler {

    private final WeakReference<BaseActivity> activity;

    public UiHandler(BaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity target = activity.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
