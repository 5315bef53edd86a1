package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseDialog;

import java.util.Arrays;

import app.adapter.TrackAdapter;

/**
 * The player's options as a bottom sheet: zoom mode (R.array.player_resolution), decoder
 * (R.array.player_video_codec), audio track and subtitle. A tap reports the position to the
 * listener, which applies and stores it; the current zoom and decoder are not known here, so only
 * the audio track and subtitle start marked.
 */
public class TrackSelectDialog extends BaseDialog {

    /**
     * Each screen overrides the names it uses: the zoom mode is also called scale, and the decoder
     * also codec or player (VLC or the system player).
     */
    public interface SettingsListener {
        default void onAudioSelected(int position) {
        }

        default void onSubtitleSelected(int position) {
        }

        default void onZoomSelected(int position) {
            onScaleSelected(position);
        }

        default void onScaleSelected(int position) {
        }

        default void onDecodingSelected(int position) {
            onCodecSelected(position);
        }

        default void onCodecSelected(int position) {
            onPlayerSwitched(position);
        }

        default void onPlayerSwitched(int position) {
        }
    }

    /** The same listener under the name VodInfoActivity uses. */
    public interface TrackListener extends SettingsListener {
    }

    private static final int ZOOM = 0, DECODER = 1, AUDIO = 2, SUBTITLE = 3;

    private final String[] audios;
    private final String[] subtitles;
    private final int audioIndex;
    private final int subtitleIndex;
    private final SettingsListener listener;

    public TrackSelectDialog(Context context, String[] audios, String[] subtitles, int audioIndex, int subtitleIndex,
                             SettingsListener listener) {
        super(context, R.style.CustomDialog);
        this.audios = audios;
        this.subtitles = subtitles;
        this.audioIndex = audioIndex;
        this.subtitleIndex = subtitleIndex;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_track_select);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bind(R.id.trackSelect_gv_zoom, getContext().getResources().getStringArray(R.array.player_resolution), -1, ZOOM);
        bind(R.id.trackSelect_gv_codec, getContext().getResources().getStringArray(R.array.player_video_codec), -1, DECODER);
        bind(R.id.trackSelect_gv_audio, audios, audioIndex, AUDIO);
        bind(R.id.trackSelect_gv_subtitle, subtitles, subtitleIndex, SUBTITLE);
    }

    private void bind(int gridId, String[] names, int selected, int kind) {
        GridView grid = findViewById(gridId);
        TrackAdapter adapter = new TrackAdapter(getContext(), Arrays.asList(names));
        adapter.selectPosition(selected);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            adapter.selectPosition(position);
            choose(kind, position);
        });
    }

    private void choose(int kind, int position) {
        switch (kind) {
            case ZOOM:
                listener.onZoomSelected(position);
                break;
            case DECODER:
                listener.onDecodingSelected(position);
                break;
            case AUDIO:
                listener.onAudioSelected(position);
                break;
            default:
                listener.onSubtitleSelected(position);
                break;
        }
    }
}
