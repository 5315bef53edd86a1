/*
 * Keeps one list, found, that backs the adapter and is also read by the click handler. Each search
 * therefore rewrites it in place and then notifies the adapter. The channels searched come from
 * the shared ChannelManager instance, not from the database.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseDialog;
import com.melneza.nbplayer.bean.LiveDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.TextRowAdapter;
import app.binding.LiveSearchBinding;
import app.channel.ChannelManager;

/**
 * The channel search of the live screen (dialog_live_search): the text typed on the on-screen keys
 * (LiveActivity.setKeyBtnClick) or the keyboard lists the channels whose name contains it, and a
 * chosen channel's stored play URL and name are handed on before the dialog closes.
 */
public class ChannelDialog extends BaseDialog {

    public interface Callback {
        void onChannel(String url, String name);
    }

    private final Callback callback;
    private LiveSearchBinding binding;
    private final List<LiveDataBean> found = new ArrayList<>();

    public ChannelDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LiveSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            // Stretches the dialog over the whole screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        binding.channelList.setAdapter(new TextRowAdapter<LiveDataBean>(getContext(), found) {
            @Override
            protected void bind(TextView row, LiveDataBean channel, int position) {
                // Each row shows the tv id, a dot, then the name, so tv id 12 and name News give
                // "12.News".
                row.setText(channel.getTvId() + "." + channel.getChannel());
            }
        });
        binding.channelList.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes found directly because found is the adapter's data, so it names the
            // channel of the tapped row.
            callback.onChannel(found.get(position).getPlayUrl(), found.get(position).getChannel());
            dismiss();
        });
        binding.backButton.setOnClickListener(v -> dismiss());
        binding.submitButton.setOnClickListener(v -> search());
        binding.infoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searching on every edit keeps the list in step with the text, including when the
                // text is cleared, which empties the results.
                search();
            }
        });
    }

    /** Every loaded channel whose name contains the text, in any case; an empty text finds none. */
    private void search() {
        // Both sides are upper-cased with Locale.ROOT so the match ignores case the same way in
        // every device locale; typing " bbc " is trimmed to BBC and finds BBC One.
        String text = binding.infoEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
        found.clear();
        // A null channel list, like empty text, leaves found empty and the total at 0.
        List<LiveDataBean> channels = ChannelManager.getInstance(null).channelList;
        if (!text.isEmpty() && channels != null) {
            for (LiveDataBean channel : channels) {
                if (channel.getChannel().toUpperCase(Locale.ROOT).contains(text)) {
                    found.add(channel);
                }
            }
        }
        binding.totalText.setText(String.valueOf(found.size()));
        ((TextRowAdapter<?>) binding.channelList.getAdapter()).notifyDataSetChanged();
    }
}
