package app.service;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melneza.nbplayer.bean.UpdateBean;
import com.melneza.nbplayer.util.DownloadManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import backend.BackendServer;
import okhttp3.Request;
import prefs.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's backend clients against the stand-in in stubs/backend, started on a copy of its data. */
@RunWith(RobolectricTestRunner.class)
public class BackendClientsTest {
    private static Path data;

    @BeforeClass
    public static void startStandIn() throws Exception {
        data = Files.createTempDirectory("backend");
        Path from = Paths.get("stubs/backend/data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
            }
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer.main(new String[]{String.valueOf(port), data.toString()});
        System.setProperty("nbplayer.backend", "http://127.0.0.1:" + port);
    }

    /** A newer version comes back with its notes and APK, which downloads to the app's file; the same version does not. */
    @Test
    public void updateCheckFindsNewerVersionAndDownloadWritesApk() throws Exception {
        Path json = data.resolve("update.json");
        Files.write(json, new String(Files.readAllBytes(json), StandardCharsets.UTF_8).replace("1.0.0", "1.0.1").getBytes(StandardCharsets.UTF_8));
        BlockingQueue<UpdateBean> found = new LinkedBlockingQueue<>();
        new UpdateChecker().checkUpdate("1.0.0", "nb_channel_mobile", found::add);
        UpdateBean update = found.poll(10, SECONDS);
        assertEquals("1.0.1", update.getData().getVersion());
        assertEquals("0", update.getData().getForce_update());
        new UpdateChecker().checkUpdate("1.0.1", "nb_channel_mobile", found::add);
        assertNull(found.poll(2, SECONDS));

        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "nb_channel_mobile_update.apk");
        BlockingQueue<Object> done = new LinkedBlockingQueue<>();
        DownloadManager.getInstance().download(update.getData().getUrl(), apk.getAbsolutePath(), new DownloadManager.DownloadCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                done.add(e);
            }

            @Override
            public void onSuccess(String path) {
                done.add(path);
            }
        });
        assertEquals(apk.getAbsolutePath(), done.poll(10, SECONDS));
        assertArrayEquals(Files.readAllBytes(data.resolve("nb_channel_mobile.apk")), Files.readAllBytes(apk.toPath()));
    }

    /** A region the backend does not serve is refused with its message, until the access code has been accepted. */
    @Test
    public void regionCheckRefusesUntilAccessCodeAccepted() throws Exception {
        Files.write(data.resolve("region.json"),
                "{\"error\": \"Not served here\", \"data\": {\"allowed\": false}}".getBytes(StandardCharsets.UTF_8));
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        RegionChecker.RegionCallback callback = new RegionChecker.RegionCallback() {
            @Override
            public void onSuccess() {
                answers.add("served");
            }

            @Override
            public void onFailure(String error) {
                answers.add(error);
            }
        };
        new RegionChecker().checkRegion(callback);
        assertEquals("Not served here", answers.poll(10, SECONDS));
        // What LoginActivity stores once the access code is entered
        PrefsUtil.put("VjBGVFgwTk9YMDVGVkE", false);
        new RegionChecker().checkRegion(callback);
        assertEquals("served", answers.poll(10, SECONDS));
    }

    /** The stand-in keeps the e-mail, title and content of a feedback, and the app hears of success. */
    @Test
    public void feedbackReachesStandIn() throws Exception {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        new FeedbackManager().sendFeedbackAsync(RuntimeEnvironment.getApplication(), "viewer@example.com", "No sound",
                "Channel 5 plays\nwithout sound & subtitles.", new FeedbackManager.FeedbackCallback() {
                    @Override
                    public void onSuccess() {
                        answers.add("sent");
                    }

                    @Override
                    public void onFailure(String message) {
                        answers.add(message);
                    }
                });
        assertEquals("sent", answers.poll(10, SECONDS));
        String kept = new String(Files.readAllBytes(data.resolve("feedback.txt")), StandardCharsets.UTF_8);
        assertTrue(kept, kept.contains("viewer@example.com") && kept.contains("No sound")
                && kept.contains("Channel 5 plays\nwithout sound & subtitles."));
    }
}
