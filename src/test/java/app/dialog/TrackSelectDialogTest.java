/*
 * Shows TrackSelectDialog with two kinds of listener and clicks grid items, checking that each
 * click reaches the method the listener overrides, with the clicked position.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.melneza.nbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pick in the dialog reaches each screen's listener under the name that screen uses. */
@RunWith(RobolectricTestRunner.class)
public class TrackSelectDialogTest {

    private static TrackSelectDialog show(TrackSelectDialog.SettingsListener listener) {
        // Both dialogs use the same fixed audio and subtitle lists.
        TrackSelectDialog dialog = new TrackSelectDialog(RuntimeEnvironment.getApplication(),
                new String[]{"a1", "a2"}, new String[]{"s1"}, 0, 0, listener);
        dialog.show();
        return dialog;
    }

    private static void pick(TrackSelectDialog dialog, int grid, int position) {
        GridView view = dialog.findViewById(grid);
        // Fires the grid's item-click listener directly, with no child view and the position
        // passed as the id.
        view.performItemClick(null, position, position);
    }

    @Test
    public void picksReachTheNamesEachScreenOverrides() {
        // One slot for each overridden callback: scale, codec and audio.
        int[] vod = new int[3];
        TrackSelectDialog vodDialog = show(new TrackSelectDialog.TrackListener() {
            @Override
            public void onScaleSelected(int position) {
                vod[0] = position;
            }

            @Override
            public void onCodecSelected(int position) {
                vod[1] = position;
            }

            @Override
            public void onAudioSelected(int position) {
                vod[2] = position;
            }
        });
        // Position 3 on the zoom grid must arrive in onScaleSelected.
        pick(vodDialog, R.id.trackSelect_gv_zoom, 3);
        pick(vodDialog, R.id.trackSelect_gv_codec, 1);
        pick(vodDialog, R.id.trackSelect_gv_audio, 1);
        assertEquals(3, vod[0]);
        assertEquals(1, vod[1]);
        assertEquals(1, vod[2]);

        int[] live = new int[1];
        pick(show(new TrackSelectDialog.SettingsListener() {
            @Override
            public void onPlayerSwitched(int position) {
                // Adding 10 sets the listener's own result apart from the array's initial value:
                // position 1 gives 11.
                live[0] = position + 10;
            }
        }), R.id.trackSelect_gv_codec, 1);
        // On a SettingsListener, the codec grid reaches onPlayerSwitched.
        assertEquals(11, live[0]);
    }
}
