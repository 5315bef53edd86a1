/*
 * Gathers static helpers for text checks, device state, screen metrics, view styling, APK install
 * and LAN messaging to the paired TV. sendPushNotification builds the push JSON, stores it in
 * MyApp.launchExtras, then either sends it through sendDataAsync or starts an activity here.
 * sendDataAsync queues each datagram on one background thread, so messages leave in call order.
 * The class holds no state besides that executor.
 */
package com.melneza.nbplayer.util;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.activity.CastActivity;
import com.melneza.nbplayer.activity.PlayerActivity;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import crypto.AesUtils;

/**
 * Device, text and LAN helpers.
 */
public final class AppUtils {

    /** UDP port on which the TV (ad.UdpRemoteControl) takes the phone's commands. */
    public static final int UDP_PORT = 9998;
    /** UDP port on which the phone (ConnectService) takes the TV's answers. */
    public static final int REPLY_PORT = 9999;
    /** DNS-SD type under which the TV registers (NsdRegistrar) and the phone looks for it (NsdDiscovery). */
    public static final String NSD_SERVICE_TYPE = "_nbplayer._udp.";

    /**
     * One thread means datagrams are sent one at a time in the order they were queued.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private AppUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Decrypts a scanned QR payload into an account URL. */
    public static String decryptUrl(String text) {
        return AesUtils.decrypt(text, "KEY_PLACEHOLDER", "IV_PLACEHOLDER");
    }

    /** scheme://host[:port] of the URL. */
    public static String extractBaseUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** "1" gives "01" for a width of 2 with zero padding. */
    public static String padStart(String text, int width, boolean zero) {
        StringBuilder sb = new StringBuilder();
        // Pads only up to width: ("7", 3, true) gives "007", and text already at or past width
        // comes back unchanged.
        for (int i = text.length(); i < width; i++) {
            sb.append(zero ? '0' : ' ');
        }
        return sb.append(text).toString();
    }

    /** True for null, or when every instance field is null or an empty string. */
    public static boolean isAllFieldsNull(Object object) {
        if (object == null) {
            return true;
        }
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                // Any Boolean value is ignored, while boxed numbers always count as set. An int
                // field holding 0 therefore makes the result false.
                if (value != null && !(value instanceof CharSequence && ((CharSequence) value).length() == 0)
                        && !(value instanceof Boolean)) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            // A field that cannot be read is treated as filled.
            return false;
        }
        return true;
    }

    /** A JSON object as a map; empty for null or text that is not one. */
    public static LinkedHashMap<String, Object> toMap(String json) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        try {
            // null or malformed text throws and is caught, leaving the map empty. Values keep
            // their JSON types, so nested objects stay JSONObject or JSONArray and a JSON null
            // becomes JSONObject.NULL.
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Either the TV UI mode or the leanback feature is enough.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** Available RAM in MB. */
    public static float getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Bytes to megabytes, e.g. 2147483648 bytes gives 2048.0.
        return info.availMem / 1024f / 1024f;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as background.
        if (activityManager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                // Only the first process whose name equals the package name is checked.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** Real display width in px. */
    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /** Real display height in px. */
    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /** True when the soft keyboard covers a quarter or more of the window. */
    public static boolean isKeyboardShowing(View decorView) {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = decorView.getRootView().getHeight();
        // With a root height of 1920 and a visible bottom of 1100, 820 px are hidden, which is
        // more than 480, so the result is true.
        return height - rect.bottom > height / 4;
    }

    @SuppressWarnings("deprecation")
    public static void hideSystemUi(View decorView) {
        // Immersive sticky lets a swipe show the bars briefly without clearing these flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setRoundCorners(View view, int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline is computed from the view's current size each time it is requested,
                // so it follows resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    public static void installApk(Context context, File file) {
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Sends {"action":…,"data":…} as one UDP datagram to the paired TV (MyApp.sessionToken). */
    public static void sendDataAsync(String action, JSONObject data) {
        // The target is read on the calling thread, so a later change of MyApp.sessionToken does
        // not redirect messages already queued.
        String target = MyApp.sessionToken;
        sender.execute(() -> {
            // With no paired TV the message is dropped without error.
            if (TextUtils.isEmpty(target)) {
                return;
            }
            // Each message opens a new socket on an ephemeral port, and try-with-resources closes
            // it after the send.
            try (DatagramSocket socket = new DatagramSocket()) {
                JSONObject message = new JSONObject().put("action", action);
                if (data != null) {
                    message.put("data", data);
                }
                byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
                // MyApp.sessionToken is resolved here on the sender thread as the TV's host or
                // address, and the datagram is sent to UDP_PORT.
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(target), UDP_PORT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Pushes a media item: to the TV while casting (MyApp.isVipUser), else it opens here, in the
     * player (CastActivity for a theme picture). The push data is also kept in MyApp.launchExtras,
     * from which the player is reopened as the remote.
     */
    public static void sendPushNotification(String pushType, String url, String name, String icon, String background, int timeMs) {
        try {
            JSONObject other = new JSONObject().put("pushIcon", icon).put("pushBackground", background)
                    .put("pushSource", MyApp.userName);
            JSONObject pushData = new JSONObject().put("pushType", pushType).put("pushUrl", url)
                    .put("pushName", name).put("pushTime", timeMs).put("otherPushData", other);
            Bundle extras = new Bundle();
            extras.putString("pushData", pushData.toString());
            // Stored before branching, so both the casting and the local paths leave the same
            // extras for reopening the player.
            MyApp.launchExtras = extras;
            if (MyApp.isVipUser) {
                sendDataAsync(pushType, pushData);
            } else {
                Context context = MyApp.getInstance();
                // NEW_TASK is needed because the application context starts the activity.
                context.startActivity(new Intent(context, "switchTheme".equals(pushType) ? CastActivity.class
                        : PlayerActivity.class).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            // Any JSON or start failure is only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }
}
