/*
 * Shows a thumbnail for a local file in an ImageView. APKs get their app icon, parsed through
 * BackgroundExecutor and posted back to the view. Any other file goes to Glide, scaled and
 * centre-cropped to one of two sizes.
 */
package util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.util.BackgroundExecutor;

import java.io.File;

/**
 * Thumbnails of local videos, images and APKs.
 */
public final class ThumbnailLoader {

    public static final String[] VIDEO_EXTENSIONS = {"mp4", "mkv", "avi", "mov", "wmv", "flv", "webm", "ts", "m4v", "3gp", "mpg", "mpeg"};
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    private ThumbnailLoader() {
    }

    /**
     * The comparison ignores case, so MP4 matches mp4; a null extension matches nothing.
     */
    public static boolean matchesExtension(String extension, String[] list) {
        for (String item : list) {
            if (item.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /** kind 1 is the 512x384 size, any other the 96x96 one. APKs show their app icon. */
    public static void loadThumbnail(String path, int kind, ImageView imageView) {
        if (path.toLowerCase().endsWith(".apk")) {
            BackgroundExecutor.getInstance().execute(() -> {
                PackageManager pm = imageView.getContext().getPackageManager();
                // This returns null when the file is not a readable package; the view then keeps
                // its current image.
                PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                if (info != null) {
                    ApplicationInfo app = info.applicationInfo;
                    // Points the package's paths at the archive so that loadIcon reads the icon
                    // from the archive's own resources.
                    app.sourceDir = path;
                    app.publicSourceDir = path;
                    Drawable icon = app.loadIcon(pm);
                    // post runs the assignment on the view's UI thread.
                    imageView.post(() -> imageView.setImageDrawable(icon));
                }
            });
            return;
        }
        int width = kind == 1 ? 512 : 96;
        int height = kind == 1 ? 384 : 96;
        Glide.with(imageView).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }
}
