// Stand-in for the author's QR-scanning library (top.jessi.scan), a camera device not rebuilt
// here: a plain stand-in written from this app's callers, under the names they use (a_2.b() is
// the scanner, e(activity, callback) scans, b_2.b(text) takes the result).
//
// Instead of the camera it "scans" the QR image file that the system property top.jessi.scan.file
// names: the text that image holds is read from the text file beside it, <image file>.txt (UTF-8).
// With no property or no such text file nothing is scanned and the callback is not called, as
// when a user backs out of the scanner.
package top.jessi.scan.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class a_2 {
    public static final String IMAGE_FILE_PROPERTY = "top.jessi.scan.file";

    private static final a_2 INSTANCE = new a_2();

    /** Takes the text of a scanned code. */
    public interface b_2 {
        void b(String result);
    }

    public static a_2 b() {
        return INSTANCE;
    }

    /** Scans a code for the activity; its text comes to the callback on the main thread. */
    public void e(Activity activity, b_2 callback) {
        String image = System.getProperty(IMAGE_FILE_PROPERTY);
        if (image == null || image.isEmpty()) {
            return;
        }
        File text = new File(image + ".txt");
        byte[] bytes = new byte[(int) text.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(text))) {
            in.readFully(bytes);
            String result = new String(bytes, StandardCharsets.UTF_8).trim();
            new Handler(Looper.getMainLooper()).post(() -> callback.b(result));
        } catch (IOException e) {
            // no readable code: nothing scanned
        }
    }
}
