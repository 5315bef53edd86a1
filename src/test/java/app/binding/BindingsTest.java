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
 * Every binding class builds from its layout under the app theme: a missing id, a view of another
 * class, a missing resource or view class fails here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesUnderTheAppTheme() {
        LayoutInflater in = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        Object[] screens = {
                ActivityRootBinding.inflate(in), UserListBinding.inflate(in), ActivityIndexBinding.inflate(in),
                LoginBinding.inflate(in), ActivityLoadPlayListBinding.inflate(in), PersonBinding.inflate(in),
                CastActivityBinding.inflate(in), ConnectActivityBinding.inflate(in), RemoteBinding.inflate(in),
                FileExplorerActivityBinding.inflate(in), HistoryAndFavoriteActivityBinding.inflate(in),
                EventSender.inflate(in), ActivityVodBinding.inflate(in), VoiceBinding.inflate(in),
                PlaybackBinding.inflate(in), PlayMenuBinding.inflate(in), FloatAdBinding.inflate(in),
        };
        Object[] dialogs = {
                ChooseBinding.inflate(in), ConnectBinding.inflate(in), EditUserAccountBinding.inflate(in),
                FeedbackBinding.inflate(in), InputDialogBinding.inflate(in), LiveSearchBinding.inflate(in),
                PauseAdBinding.inflate(in), ProgressDialogBinding.inflate(in), SelectDialogBinding.inflate(in),
                SlideUpDialogBinding.inflate(in), SwitchThemeDialogBinding.inflate(in), WebViewDialogBinding.inflate(in),
        };
        // The bindings of include and ViewStub targets only bind
        Object[] parts = {
                LoginLoadingBinding.bind(in.inflate(R.layout.element_login_loading, null)),
                PreviewImageBinding.bind(in.inflate(R.layout.element_preview_image, null)),
                NorroToBinding.bind(in.inflate(R.layout.element_live_bar, null)),
                NorroToBinding.bind(in.inflate(R.layout.element_live_bar_tv, null)),
                PlayerBinding.bind(in.inflate(R.layout.element_player_controller, null)),
                InfoPanelBinding.bind(in.inflate(R.layout.element_vod_info_details, null)),
                KeyboardLetterBinding.bind(in.inflate(R.layout.keyboard_letter, null)),
                KeyboardNumberBinding.bind(in.inflate(R.layout.keyboard_number, null)),
                LeftMenuBinding.bind(in.inflate(R.layout.left_menu, null)),
        };
        for (Object[] group : new Object[][] {screens, dialogs, parts}) {
            for (Object binding : group) {
                assertNotNull(binding);
            }
        }
        // The stubs inflate what they name
        assertNotNull(PreviewImageBinding.bind(CastActivityBinding.inflate(in).castIncludeImage.inflate()));
    }
}
