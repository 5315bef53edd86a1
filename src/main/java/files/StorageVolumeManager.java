/*
 * Lists the external storages as StorageVolume entries in the order Context.getExternalFilesDirs
 * gives them, primary first, each rooted above the app's own files folder and named by the
 * platform where it can be, and formats byte counts for display.
 */
package files;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The mounted storages, the primary one first.
 */
public final class StorageVolumeManager {

    private final Context context;

    public StorageVolumeManager(Context context) {
        this.context = context;
    }

    public List<StorageVolume> getStorageVolumes() {
        List<StorageVolume> volumes = new ArrayList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (File dir : context.getExternalFilesDirs(null)) {
            // Storages that are not currently available appear as null entries and are left out of
            // the list.
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            // For example, /storage/emulated/0/Android/data/pkg/files is cut to
            // /storage/emulated/0.
            int app = path.indexOf("/Android/data/");
            if (app > 0) {
                path = path.substring(0, app);
            }
            String description = new File(path).getName();
            // StorageManager.getStorageVolume(File) needs API 24; below that, or when it returns
            // null, the folder name stays.
            if (Build.VERSION.SDK_INT >= 24) {
                android.os.storage.StorageVolume volume = storageManager.getStorageVolume(new File(path));
                if (volume != null) {
                    description = volume.getDescription(context);
                }
            }
            volumes.add(new StorageVolume(path, description));
        }
        return volumes;
    }

    /** "1.2 MB" style. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // For example, 1,572,864 bytes is 1536.0 KB, and one more division gives 1.5 MB; TB is the
        // largest unit.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
