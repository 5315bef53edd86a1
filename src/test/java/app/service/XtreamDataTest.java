package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import ad.EpgUtils;
import ad.LiveTvUtils;
import ad.VodRepository;
import app.channel.ChannelManager;
import app.db.UserDataManager;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.bean.LiveDataBean;
import com.melneza.nbplayer.bean.ParseM3u;
import com.melneza.nbplayer.dao.MyDB;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xtream.XtreamServer;

/** Login, catalogue sync and M3U import against the Xtream-style stand-in in stubs/xtream. */
@RunWith(RobolectricTestRunner.class)
public class XtreamDataTest {
    private XtreamServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MyDB.instance = null;
        ChannelManager.instance = null;
        ChannelManager.channelGroups = null;
        server = new XtreamServer(0, new File("stubs/xtream/catalogue.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper's tasks until the condition holds (background work goes on meanwhile). */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private static AccountLoginManager.LoginListener listener(String[] result) {
        return new AccountLoginManager.LoginListener() {
            @Override
            public void onFailure(String error) {
                result[0] = error;
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }
        };
    }

    @Test
    public void loginIsRefusedWithAWrongPasswordAndSavesTheAccountWithTheRightOne() throws Exception {
        AccountLoginManager manager = new AccountLoginManager(context);
        String[] result = new String[1];
        manager.loginInBackground(server.getUrl(), "home", "demo", "wrong", listener(result));
        await(() -> result[0] != null);
        assertEquals("Error,please check", result[0]);

        result[0] = null;
        manager.loginInBackground(server.getUrl(), "home", "demo", "demo-pass", listener(result));
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        await(() -> "home".equals(UserDataManager.findUserByAnyName("home").getAnyName()));
        assertEquals("Active", UserDataManager.findUserByAnyName("home").getStatus());
        assertEquals(server.getUrl(), MyApp.currentAccount.Url);
    }

    @Test
    public void syncStoresLiveMovieSeriesAndGuideData() throws Exception {
        MyApp.currentAccount = new AccountBean(false, "demo", "demo-pass", server.getUrl(), "home");
        boolean[] live = new boolean[1];
        new LiveChannelLoader(context).loadChannels(new LiveChannelLoader.LiveSyncListener() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess() {
                live[0] = true;
            }
        });
        VodSeriesLoader loader = new VodSeriesLoader(context);
        loader.loadCategoriesInBackground(1);
        loader.loadCategoriesInBackground(2);
        loader.loadVodStreamsInBackground();
        loader.loadSeriesInBackground();
        new EpgUpdater(context).scheduleRefresh();
        await(() -> live[0] && VodRepository.getAllVodCount(context, 2) == 2 && !EpgUtils.getCurrentProgramTitle("world.demo").isEmpty());

        // The empty "Music" category takes no group index, so "Demo Sport" is in group 1.
        List<LiveDataBean> channels = LiveTvUtils.getChannelList(context);
        assertEquals(3, channels.size());
        assertEquals(1, channels.get(2).getCategoryId());
        assertEquals("103", channels.get(2).getPlayUrl());
        assertEquals(2, ChannelManager.channelGroups.size());
        assertEquals("Sports", ChannelManager.channelGroups.get(1).get(0).getCategory());
        assertEquals(3, VodRepository.getAllVodCount(context, 1));
        assertEquals(2, VodRepository.getCategoryVodCount(context, 1, "10"));
        assertEquals("All", VodRepository.getCategories(context, 2).get(0).getCategoryName());
        assertEquals("World Today", EpgUtils.getCurrentProgramTitle("world.demo"));
    }

    @Test
    public void m3uImportShowsItsChannelsInTheLiveList() throws Exception {
        File playlist = new File(context.getCacheDir(), "demo.m3u");
        try (InputStream in = new URL(server.getUrl() + "/get.php?username=demo&password=demo-pass&type=m3u_plus").openStream()) {
            Files.copy(in, playlist.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MyApp.currentAccount = new AccountBean();
        MyApp.currentAccount.anyName = "playlist";
        boolean[] loaded = new boolean[1];
        new ParseM3u(playlist.getPath(), new BaseParse.CallBack() {
            @Override
            public void ApplyNewList() {
            }

            @Override
            public void Fail(String str) {
            }

            @Override
            public void LoadDataSuccess() {
                loaded[0] = true;
            }

            @Override
            public void showNowMsg(String str) {
            }
        });
        await(() -> loaded[0]);

        assertEquals(3, LiveTvUtils.getChannelList(context).size());
        assertEquals(2, ChannelManager.channelGroups.size());
        assertTrue(ChannelManager.getInstance(null).playCurrent().startsWith(server.getUrl() + "/live/demo/demo-pass/"));
    }
}
