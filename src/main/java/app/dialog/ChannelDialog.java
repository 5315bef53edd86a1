package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseDialog;
import com.melneza.nbplayer.util.ToastUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Plays a channel of one's own: the user enters a name and a play URL, and confirm hands both on
 * and closes the dialog. A name that matches a playlist channel selects that channel.
 */
public class ChannelDialog extends BaseDialog {

    public interface Callback {
        void onChannel(String url, String name);
    }

    private final Callback callback;

    public ChannelDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_channel);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setLayout(AutoSizeUtils.pt2px(getContext(), 732.7f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText name = findViewById(R.id.channel_et_name);
        EditText url = findViewById(R.id.channel_et_url);
        findViewById(R.id.channel_btn_confirm).setOnClickListener(v -> {
            String playUrl = url.getText().toString().trim();
            if (TextUtils.isEmpty(playUrl)) {
                ToastUtil.show(R.string.content_cannot_empty);
                return;
            }
            callback.onChannel(playUrl, name.getText().toString().trim());
            dismiss();
        });
    }
}
