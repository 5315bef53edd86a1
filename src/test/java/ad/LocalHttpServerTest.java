package ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalHttpServerTest {

    /** A file is served whole under its path, and from an offset for a Range request. */
    @Test
    public void servesFileBytesByPath() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "my clip.mp4");
        byte[] bytes = {1, 2, 3, 4, 5, 6};
        Files.write(file.toPath(), bytes);
        LocalHttpServer server = new LocalHttpServer(8848);
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:8848" + Uri.encode(file.getAbsolutePath(), "/"));
            HttpURLConnection whole = (HttpURLConnection) url.openConnection();
            try (InputStream in = whole.getInputStream()) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
            HttpURLConnection part = (HttpURLConnection) url.openConnection();
            part.setRequestProperty("Range", "bytes=4-");
            try (InputStream in = part.getInputStream()) {
                assertEquals(206, part.getResponseCode());
                assertArrayEquals(new byte[]{5, 6}, in.readAllBytes());
            }
        } finally {
            server.stop();
            server.release();
        }
    }
}
