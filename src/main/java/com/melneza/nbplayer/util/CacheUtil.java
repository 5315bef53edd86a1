package com.melneza.nbplayer.util;

import com.melneza.nbplayer.MyApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's cache folder and plain file helpers.
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    public static String getCachePath() {
        return MyApp.getInstance().getCacheDir().getAbsolutePath();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** The whole text file, read as UTF-8. */
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
