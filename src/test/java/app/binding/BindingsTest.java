/*
 * Inflates every view binding, and a list of plain layouts, through a LayoutInflater themed with
 * AppTheme, so that an attribute, id, resource or view class that cannot be resolved throws and
 * fails the test. Bindings for standalone layouts are built with inflate. Those for included or
 * ViewStub layouts are built by inflating the layout first and then calling bind.
 */
package app.binding;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.melneza.nbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import binding.EventSender;
import binding.UserListBinding;
import databinding.ActivityRootBinding;

/**
 * Every binding class builds from its layout under the app theme, and so do the layouts that the
 * code inflates without one: a missing id, a view of another class, a missing resource or view
 * class fails here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesUnderTheAppTheme() {
        // Theme attributes in the layouts resolve against AppTheme through this wrapper, not
        // against whatever theme the application context carries.
        LayoutInflater in = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Generated bindings look up each required id when they are built and throw if an id is
        // missing or its view is of another class, so building them is itself the check.
        Object[] bindings = {
                ActivityRootBinding.inflate(in), UserListBinding.inflate(in),
                ActivityIndexBinding.inflate(in), LoginBinding.inflate(in),
                ActivityLoadPlayListBinding.inflate(in), PersonBinding.inflate(in),
                CastActivityBinding.inflate(in), ConnectActivityBinding.inflate(in),
                RemoteBinding.inflate(in), FileExplorerActivityBinding.inflate(in),
                HistoryAndFavoriteActivityBinding.inflate(in), EventSender.inflate(in),
                ActivityVodBinding.inflate(in), VodInfoBinding.inflate(in), VoiceBinding.inflate(in),
                PlaybackBinding.inflate(in), PlayerBinding2.inflate(in), PlayMenuBinding.inflate(in),
                FloatAdBinding.inflate(in), CastMethodBinding.inflate(in), ChooseBinding.inflate(in),
                ConnectBinding.inflate(in), EditUserAccountBinding.inflate(in),
                FeedbackBinding.inflate(in), InputDialogBinding.inflate(in),
                LiveSearchBinding.inflate(in), PauseAdBinding.inflate(in),
                ProgressDialogBinding.inflate(in), SelectDialogBinding.inflate(in),
                SlideUpDialogBinding.inflate(in), SwitchThemeDialogBinding.inflate(in),
                WebViewDialogBinding.inflate(in),
                // the bindings of include and ViewStub targets only bind
                LoginLoadingBinding.bind(in.inflate(R.layout.element_login_loading, null)),
                PreviewImageBinding.bind(in.inflate(R.layout.element_preview_image, null)),
                NorroToBinding.bind(in.inflate(R.layout.element_live_bar, null)),
                NorroToBinding.bind(in.inflate(R.layout.element_live_bar_tv, null)),
                PlayerBinding.bind(in.inflate(R.layout.element_player_controller, null)),
                InfoPanelBinding.bind(in.inflate(R.layout.element_vod_info_details, null)),
                KeyboardLetterBinding.bind(in.inflate(R.layout.keyboard_letter, null)),
                KeyboardNumberBinding.bind(in.inflate(R.layout.keyboard_number, null)),
                LeftMenuBinding.bind(in.inflate(R.layout.left_menu, null)),
                PreviewImageBinding.bind(CastActivityBinding.inflate(in).castIncludeImage.inflate()),
        };
        // inflate and bind either return a binding or throw, so these asserts only confirm that
        // each slot was filled.
        for (Object binding : bindings) {
            assertNotNull(binding);
        }
        // Layouts that have no binding class and that the app inflates directly; each is inflated
        // here with the same themed inflater.
        int[] withoutBinding = {
                R.layout.element_icon_ad, R.layout.element_banner_ad, R.layout.element_gesture_view,
                R.layout.element_live_back, R.layout.element_live_function,
                R.layout.element_live_loading, R.layout.element_oklist,
                R.layout.element_tvlist_rightitem, R.layout.gridview_search_item,
                R.layout.item_connect_client, R.layout.item_file_grid_ly,
                R.layout.item_file_vertical_ly, R.layout.item_fileheader, R.layout.item_filelaster,
                R.layout.item_select, R.layout.item_spinner, R.layout.item_switch_theme,
                R.layout.item_vod_info_part, R.layout.item_voice_live, R.layout.item_voice_youtube,
                R.layout.num_tv, R.layout.type_listitem, R.layout.dialog_new_file_dir,
        };
        for (int layout : withoutBinding) {
            // With a null parent the root's layout parameters are not applied, but every view
            // class and resource in the layout is still created.
            assertNotNull(in.inflate(layout, null));
        }
    }
}
