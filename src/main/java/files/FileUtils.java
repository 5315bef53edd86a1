package files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.melneza.nbplayer.bean.FileBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The local file browser's files: listing, sorting, file operations, media lists, and the file
 * picked to be pushed to the TV with the list of its kind for next and previous.
 */
public final class FileUtils {

    public enum SortField { SORT_NAME, SORT_TIME, SORT_SIZE, SORT_TYPE }

    /** Port of the local HTTP server that lets the TV fetch pushed files. */
    public static final int HTTP_PORT = 8848;

    public static SortField sortField = SortField.SORT_NAME;
    public static boolean sortAscending = true;
    /** The list the file browser shows. */
    public static List<FileBean> currentFiles = new ArrayList<>();
    /** The file last tapped. */
    public static File selectedFile;
    /** The files of the selected file's kind, and the position in them. */
    public static List<FileBean> files = new ArrayList<>();
    public static int index = 0;

    private static Context context;

    private FileUtils() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The bean's file; also makes the list of its kind the one that next and previous move in. */
    public static File resolveFile(FileBean bean) {
        String type = pushType(bean.mfile);
        List<FileBean> sameKind = new ArrayList<>();
        for (FileBean f : currentFiles) {
            if (!f.mIsDir && pushType(f.mfile).equals(type)) {
                sameKind.add(f);
            }
        }
        files = sameKind;
        index = Math.max(sameKind.indexOf(bean), 0);
        return bean.mfile;
    }

    /** The push kind of the selected file ("pushVideo", "pushAudio", "pushImage"); "" when it isn't media. */
    public static String getInterfaceInfo() {
        return selectedFile == null ? "" : pushType(selectedFile);
    }

    /** The URL under which the TV fetches the selected file. */
    public static String getInterfaceName() {
        return selectedFile == null ? "" : toUrl(selectedFile);
    }

    /** The display name of the selected file. */
    public static String getInterfaceType() {
        return selectedFile == null ? "" : selectedFile.getName();
    }

    /** Moves one file on or back in the list and returns its URL; "" at either end. */
    public static String getAdjacentPath(boolean next) {
        int target = next ? index + 1 : index - 1;
        if (target < 0 || target >= files.size()) {
            return "";
        }
        index = target;
        return toUrl(files.get(index).mfile);
    }

    /** The name of the file now at the list position. */
    public static String getCurrentDir() {
        return index < files.size() ? files.get(index).mfile.getName() : "";
    }

    /** As getAdjacentPath, for a list of images only. */
    public static String getNeighborImageUrl(boolean next) {
        return !files.isEmpty() && "pushImage".equals(pushType(files.get(0).mfile)) ? getAdjacentPath(next) : "";
    }

    /** The URL of the image now shown (the one picked, then moved by next and previous). */
    public static String getThemeImage() {
        if (index < files.size()) {
            return toUrl(files.get(index).mfile);
        }
        return selectedFile == null ? "" : toUrl(selectedFile);
    }

    private static String pushType(File file) {
        String mime = MimeTypeUtils.getMimeType(file);
        if (mime.startsWith("video/")) {
            return "pushVideo";
        } else if (mime.startsWith("audio/")) {
            return "pushAudio";
        } else if (mime.startsWith("image/")) {
            return "pushImage";
        }
        return "";
    }

    private static String toUrl(File file) {
        return "http://" + getLocalIp() + ":" + HTTP_PORT + Uri.encode(file.getAbsolutePath(), "/");
    }

    /** The device's IPv4 address on the LAN (the system property nbplayer.lan.ip sets it). */
    public static String getLocalIp() {
        if (System.getProperty("nbplayer.lan.ip") != null) {
            return System.getProperty("nbplayer.lan.ip");
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    /** The folder's entries, sorted; null when it can't be listed. */
    public static List<FileBean> listFiles(String dirPath) {
        File[] list = new File(dirPath).listFiles();
        if (list == null) {
            return null;
        }
        List<FileBean> beans = new ArrayList<>();
        for (File file : list) {
            beans.add(toFileBean(file));
        }
        Comparator<FileBean> comparator;
        switch (sortField) {
            case SORT_TIME:
                comparator = (a, b) -> Long.compare(a.mfile.lastModified(), b.mfile.lastModified());
                break;
            case SORT_SIZE:
                comparator = (a, b) -> Long.compare(a.mSize, b.mSize);
                break;
            case SORT_TYPE:
                comparator = (a, b) -> MimeTypeUtils.getExtension(a.mName).compareTo(MimeTypeUtils.getExtension(b.mName));
                break;
            default:
                comparator = (a, b) -> a.mName.compareToIgnoreCase(b.mName);
        }
        Collections.sort(beans, sortAscending ? comparator : comparator.reversed());
        return beans;
    }

    public static List<FileBean> toFileBeans(List<String> paths) {
        List<FileBean> beans = new ArrayList<>();
        for (String path : paths) {
            beans.add(toFileBean(new File(path)));
        }
        return beans;
    }

    private static FileBean toFileBean(File file) {
        FileBean bean = new FileBean();
        bean.mfile = file;
        bean.mName = file.getName();
        bean.mIsDir = file.isDirectory();
        bean.mSize = bean.mIsDir ? 0 : file.length();
        bean.mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
        return bean;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        return file.delete();
    }

    /** Renames the file; refused (false) when a file of the new name is there already. */
    public static boolean renameFile(String from, String to) {
        return !new File(to).exists() && new File(from).renameTo(new File(to));
    }

    /** Copies the file or folder into destDir; refused when destDir already holds that name. */
    public static boolean copyFile(String srcPath, String destDir) {
        File src = new File(srcPath);
        File dest = new File(destDir, src.getName());
        if (dest.exists()) {
            return false;
        }
        try {
            if (dest.getCanonicalPath().startsWith(src.getCanonicalPath() + File.separator)) {
                return false;
            }
            copy(src, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            dest.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dest, child.getName()));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Moves the file or folder into destDir. */
    public static boolean moveFile(String srcPath, String destDir) {
        File src = new File(srcPath);
        File dest = new File(destDir, src.getName());
        if (dest.exists()) {
            return false;
        }
        if (src.renameTo(dest)) {
            return true;
        }
        return copyFile(srcPath, destDir) && deleteFile(srcPath);
    }

    public static List<String> getImagePaths(Context context) {
        return queryPaths(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static List<String> getVideoPaths(Context context) {
        return queryPaths(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static List<String> getMusicPaths(Context context) {
        return queryPaths(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static List<String> getM3uPaths(Context context) {
        return queryPaths(context, MediaStore.Files.getContentUri("external"),
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " + MediaStore.Files.FileColumns.DATA + " LIKE ?",
                new String[]{"%.m3u", "%.m3u8"});
    }

    @SuppressWarnings("deprecation")
    private static List<String> queryPaths(Context context, Uri uri, String selection, String[] args) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (Exception ignored) {
        }
        return paths;
    }

    /** 0: total bytes of the primary storage (a Long); 1: that size as text. */
    public static Object getStorageValue(int which) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        return which == 0 ? (Object) total : StorageVolumeManager.formatSize(total);
    }

    public static long getFreeBytes() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
