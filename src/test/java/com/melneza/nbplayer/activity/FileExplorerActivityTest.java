package com.melneza.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import app.adapter.FileListAdapter;
import files.FileUtils;
import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

/**
 * Local files from the welcome screen's Local files button, on a storage volume (Robolectric's external files root,
 * described through ShadowStorageManager) that each test fills, with the media store stand-in indexing it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest extends FreshAppTest {
    private File root;
    private FileExplorerActivity explorer;
    private final List<FileExplorerActivity> explorers = new ArrayList<>();

    @Before
    public void fillStorage() throws Exception {
        System.setProperty("nbplayer.lan.ip", "127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        String files = app.getExternalFilesDir(null).getPath();
        root = new File(files.substring(0, files.indexOf("/Android/data/")));
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                root, "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        write("Pictures/photo.jpg", 300, 1_000_000L);
        write("Pictures/sunset.png", 100, 2_000_000L);
        write("Pictures/cat.gif", 200, 3_000_000L);
        write("Movies/clip.mp4", 50, 0);
        write("Music/song.mp3", 40, 0);
        write("list.m3u", 30, 0);
        write("readme.txt", 20, 0);
        new File(root, "Docs/Old").mkdirs();
    }

    @After
    public void closeAndReset() {
        for (FileExplorerActivity opened : explorers) {
            opened.httpServer.stop();
        }
        MyApp.isDebugMode = false;
        MyApp.sessionToken = "";
        FileExplorerActivity.isGridMode = true;
        FileListAdapter.selectAllMode = false;
        FileUtils.sortField = FileUtils.SortField.SORT_NAME;
        FileUtils.sortAscending = true;
    }

    /** Job 1: the volume, the category grid, All storage, into a folder and back out level by level. */
    @Test
    public void browsesVolumeAndFolders() throws Exception {
        open();
        ListView volumes = explorer.findViewById(R.id.path_root);
        assertEquals(1, volumes.getAdapter().getCount());
        assertEquals("Internal storage", explorer.getTitle().toString());
        header("All");
        assertEquals("All", explorer.getTitle().toString());
        assertEquals(Arrays.asList("Android", "Docs", "list.m3u", "Movies", "Music", "Pictures", "readme.txt"), names());
        tap("Pictures");
        assertEquals("Pictures", explorer.getTitle().toString());
        assertEquals(Arrays.asList("cat.gif", "photo.jpg", "sunset.png"), names());
        explorer.onBackPressed();
        assertEquals("All", explorer.getTitle().toString());
        assertEquals("Android", names().get(0));
        explorer.onBackPressed();
        assertEquals(View.VISIBLE, explorer.binding.fileHeader.getVisibility());
        assertEquals("Internal storage", explorer.getTitle().toString());
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
    }

    /** Job 2: the Image, Video and Music tiles count and list the media store's files of their kind. */
    @Test
    public void categoriesListTheirFiles() throws Exception {
        open();
        assertEquals("3", ((TextView) tile("Image").findViewById(R.id.file_size_item)).getText().toString());
        header("Image");
        AppDriver.await(() -> names().size() == 3);
        assertEquals(Arrays.asList("cat.gif", "sunset.png", "photo.jpg"), names());
        explorer.onBackPressed();
        header("Video");
        assertEquals(Arrays.asList("clip.mp4"), names());
        explorer.onBackPressed();
        header("Music");
        assertEquals(Arrays.asList("song.mp3"), names());
    }

    /**
     * Job 3: a video opens in the player, an image in its image view; connected to a TV, a long press casts it; a file
     * that isn't media goes to the apps that view its type.
     */
    @Test
    public void opensFilesAndCastsThem() throws Exception {
        open();
        header("All");
        tap("Movies");
        tap("clip.mp4");
        JSONObject push = pushed(PlayerActivity.class);
        assertEquals("pushVideo", push.getString("pushType"));
        assertEquals(url("Movies/clip.mp4"), push.getString("pushUrl"));
        assertEquals("clip.mp4", push.getString("pushName"));

        explorer.onBackPressed();
        // Rotate turns the picture of a playing item that has no video track.
        tap("Music");
        tap("song.mp3");
        PlayerActivity audio = AppDriver.next(PlayerActivity.class);
        AppDriver.await(() -> audio.mediaPlayer.isPlaying());
        audio.binding.rotateButton.performClick();
        assertEquals(90f, audio.binding.videoLayout.getRotation(), 0f);

        explorer.onBackPressed();
        tap("Pictures");
        tap("cat.gif");
        PlayerActivity player = AppDriver.next(PlayerActivity.class);
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_show).getVisibility());

        try (DatagramSocket tv = new DatagramSocket(AppUtils.UDP_PORT, InetAddress.getLoopbackAddress())) {
            tv.setSoTimeout(5000);
            MyApp.sessionToken = "127.0.0.1";
            MyApp.isDebugMode = true;
            row("photo.jpg").performLongClick();
            DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
            tv.receive(packet);
            JSONObject message = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            assertEquals("pushImage", message.getString("action"));
            assertEquals(url("Pictures/photo.jpg"), message.getJSONObject("data").getString("pushUrl"));
        }

        explorer.onBackPressed();
        tap("readme.txt");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("com.melneza.nbplayer.fileprovider", view.getData().getAuthority());
    }

    /** Job 4: the sort choices order the folder by size, date and name; the toolbar switches grid to list. */
    @Test
    public void sortsAndSwitchesView() throws Exception {
        open();
        header("All");
        tap("Pictures");
        sortBy(2);
        assertEquals(Arrays.asList("sunset.png", "cat.gif", "photo.jpg"), names());
        sortBy(1);
        assertEquals(Arrays.asList("photo.jpg", "sunset.png", "cat.gif"), names());
        sortBy(4);
        assertEquals(Arrays.asList("sunset.png", "photo.jpg", "cat.gif"), names());
        assertEquals(null, row("cat.gif").findViewById(R.id.filesize));
        shadowOf(explorer).clickMenuItem(R.id.menu_list);
        assertEquals("200 B", ((TextView) row("cat.gif").findViewById(R.id.filesize)).getText().toString());
    }

    /**
     * Job 5: copy and paste, cut and paste, delete and rename change the files; a copy onto the file itself and a rename
     * onto a file are refused.
     */
    @Test
    public void copiesMovesDeletesAndRenames() throws Exception {
        open();
        header("All");
        select("readme.txt");
        shadowOf(explorer).clickMenuItem(R.id.select_menu_copy);
        explorer.binding.fabPaste.performClick();
        assertEquals(20, new File(root, "readme.txt").length());

        select("readme.txt");
        shadowOf(explorer).clickMenuItem(R.id.select_menu_copy);
        tap("Docs");
        explorer.binding.fabPaste.performClick();
        assertTrue(new File(root, "readme.txt").exists());
        assertEquals(Arrays.asList("Old", "readme.txt"), names());

        select("readme.txt");
        shadowOf(explorer).clickMenuItem(R.id.select_menu_cut);
        tap("Old");
        explorer.binding.fabPaste.performClick();
        assertFalse(new File(root, "Docs/readme.txt").exists());
        assertEquals(Arrays.asList("readme.txt"), names());

        select("readme.txt");
        shadowOf(explorer).clickMenuItem(R.id.select_menu_delete);
        confirm(null);
        assertFalse(new File(root, "Docs/Old/readme.txt").exists());
        assertEquals(0, names().size());

        explorer.onBackPressed();
        explorer.onBackPressed();
        explorer.onBackPressed();
        select("readme.txt");
        shadowOf(explorer).clickMenuItem(R.id.select_menu_rename);
        confirm("notes.txt");
        assertTrue(new File(root, "notes.txt").exists());
        assertFalse(new File(root, "readme.txt").exists());

        explorer.onBackPressed();
        select("notes.txt");
        shadowOf(explorer).clickMenuItem(R.id.select_menu_rename);
        confirm("list.m3u");
        assertTrue(new File(root, "notes.txt").exists());
        assertEquals(30, new File(root, "list.m3u").length());
    }

    /**
     * Job 6: opened to pick a playlist (Load playlist, Browse), a tapped .m3u comes back as the result and the m3uPath
     * event; opened to pick a picture (the theme's add tile), a tapped image opens as the theme preview.
     */
    @Test
    public void pickModesReturnTheChoice() throws Exception {
        AppDriver.launch().findViewById(R.id.play_list_button).performClick();
        LoadPlayListActivity load = AppDriver.next(LoadPlayListActivity.class);
        load.findViewById(R.id.loadFile_rb_file).performClick();
        load.findViewById(R.id.loadFile_btn_browse).performClick();
        explorer = AppDriver.next(FileExplorerActivity.class);
        explorers.add(explorer);
        assertEquals("m3u", explorer.getTitle().toString());
        List<Object> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscriber
            public void onEvent(EventBean<?> event) {
                events.add(event.getMessage() + " " + event.getData());
            }
        };
        EventBus.getDefault().register(subscriber);
        String m3u = new File(root, "list.m3u").getPath();
        try {
            AppDriver.await(() -> row("list.m3u") != null);
            tap("list.m3u");
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(Arrays.asList("m3uPath " + m3u), events);
        assertTrue(explorer.isFinishing());
        shadowOf(load).receiveResult(explorer.getIntent(), shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        assertEquals(m3u, ((EditText) load.findViewById(R.id.loadFile_et_Url)).getText().toString());

        IndexActivity home = AppDriver.login("files");
        home.findViewById(R.id.index_iv_theme).performClick();
        RecyclerView backgrounds = AppDriver.shownDialog().findViewById(R.id.switchTheme_rv_bg);
        idle();
        backgrounds.getChildAt(backgrounds.getChildCount() - 1).findViewById(R.id.switchTheme_iv_bg).performClick();
        AppDriver.shownDialog().findViewById(R.id.choose_btn_positive).performClick();
        explorer = AppDriver.next(FileExplorerActivity.class);
        explorers.add(explorer);
        assertEquals("Image", explorer.getTitle().toString());
        AppDriver.await(() -> row("cat.gif") != null);
        tap("cat.gif");
        JSONObject push = pushed(CastActivity.class);
        assertEquals("switchTheme", push.getString("pushType"));
        assertEquals(url("Pictures/cat.gif"), push.getString("pushUrl"));
    }

    /**
     * Job 7: the explorer's local file server gives a listed file's bytes under the URL that a push names, and from an
     * offset for a Range request.
     */
    @Test
    public void localServerServesListedFile() throws Exception {
        Files.write(new File(root, "Movies/clip.mp4").toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        open();
        try (InputStream in = new URL(url("Movies/clip.mp4")).openStream()) {
            assertEquals("frames", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        HttpURLConnection part = (HttpURLConnection) new URL(url("Movies/clip.mp4")).openConnection();
        part.setRequestProperty("Range", "bytes=4-");
        try (InputStream in = part.getInputStream()) {
            assertEquals(206, part.getResponseCode());
            assertEquals("es", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A file outside the storage volumes, such as the app's own data, is not served.
        File secret = new File(RuntimeEnvironment.getApplication().getFilesDir(), "secret.txt");
        Files.write(secret.toPath(), "private".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection outside = (HttpURLConnection) new URL("http://127.0.0.1:8848"
                + Uri.encode(secret.getAbsolutePath(), "/")).openConnection();
        assertEquals(404, outside.getResponseCode());
    }

    private void open() throws Exception {
        AppDriver.launch().findViewById(R.id.file_explorer_button).performClick();
        explorer = AppDriver.next(FileExplorerActivity.class);
        explorers.add(explorer);
    }

    /** The push data of the activity started last, which must be of the class. */
    private static JSONObject pushed(Class<?> activity) throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), started.getComponent().getClassName());
        return new JSONObject(started.getStringExtra("pushData"));
    }

    private String url(String path) {
        return "http://127.0.0.1:8848" + Uri.encode(new File(root, path).getAbsolutePath(), "/");
    }

    /** Chooses the sort option of the toolbar's sort item. */
    private void sortBy(int option) {
        shadowOf(explorer).clickMenuItem(R.id.action_sort);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        idle();
    }

    /** Select all, then a tap on each other row unselects it. */
    private void select(String name) {
        shadowOf(explorer).clickMenuItem(R.id.select_menu_select_all);
        for (String other : names()) {
            if (!other.equals(name)) {
                tap(other);
            }
        }
    }

    /** Types the name (when one is given) into the dialog shown and confirms it. */
    private void confirm(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.new_file_name)).setText(name);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void write(String path, int size, long modified) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        if (modified > 0) {
            file.setLastModified(modified);
        }
    }

    private View tile(String name) {
        idle();
        RecyclerView tiles = explorer.binding.fileHeader;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (name.equals(tiles.getChildAt(i).getTag(R.id.FILEHEADER))) {
                return tiles.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Taps the category tile. */
    private void header(String name) {
        tile(name).performClick();
        idle();
    }

    private View row(String name) {
        idle();
        RecyclerView list = explorer.binding.contentRv;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.name);
            if (name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void tap(String name) {
        row(name).performClick();
        idle();
    }

    /** The names the file list shows. */
    private List<String> names() {
        idle();
        RecyclerView list = explorer.binding.contentRv;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
