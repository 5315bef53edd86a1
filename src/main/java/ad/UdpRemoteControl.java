/*
 * Listens for JSON datagrams from a phone and acts on each on a background receive thread. Every
 * datagram sets remoteAddress to its sender, so replies from sendReply, sent one at a time from a
 * single-thread executor to REPLY_PORT, go to whichever phone spoke last. Key presses go to the
 * activity tracked by the lifecycle callbacks and run on its UI thread. Nothing is received until
 * restart binds the socket; stop closes it, which ends the receive thread.
 */
package ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

/**
 * The TV's end of the phone remote: a UDP server on AppUtils.UDP_PORT. It takes the phone's
 * {"action":…,"data":…} datagrams (AppUtils.sendDataAsync), answers "connect" with "success",
 * opens pushed items in their screen, posts player commands to the player and presses remote keys
 * on the resumed activity (MyApp registers it for the activities' lifecycle). Its replies go to the
 * phone's ConnectService (AppUtils.REPLY_PORT).
 */
public final class UdpRemoteControl implements Application.ActivityLifecycleCallbacks {

    /**
     * One instance, so the lifecycle callbacks that record the resumed activity and the receiver
     * that presses keys share that state.
     */
    private static final UdpRemoteControl INSTANCE = new UdpRemoteControl();
    /** RemoteActivity's key names and the keys they press on the TV. */
    private static final Map<String, Integer> KEYS = new HashMap<>();

    static {
        KEYS.put("up", KeyEvent.KEYCODE_DPAD_UP);
        KEYS.put("down", KeyEvent.KEYCODE_DPAD_DOWN);
        KEYS.put("left", KeyEvent.KEYCODE_DPAD_LEFT);
        KEYS.put("right", KeyEvent.KEYCODE_DPAD_RIGHT);
        KEYS.put("ok", KeyEvent.KEYCODE_DPAD_CENTER);
        KEYS.put("back", KeyEvent.KEYCODE_BACK);
        KEYS.put("home", KeyEvent.KEYCODE_HOME);
        KEYS.put("menu", KeyEvent.KEYCODE_MENU);
        KEYS.put("soundLess", KeyEvent.KEYCODE_VOLUME_DOWN);
        KEYS.put("soundplus", KeyEvent.KEYCODE_VOLUME_UP);
    }

    /**
     * A single thread keeps replies in the order they were sent and keeps network sends off the
     * calling thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private DatagramSocket socket;
    /** IP address of the phone that sent the last command, "" when none is connected. */
    private volatile String remoteAddress = "";
    /**
     * Volatile because the lifecycle callbacks write it on the main thread while the receive
     * thread reads it.
     */
    private volatile Activity resumed;

    private UdpRemoteControl() {
    }

    public static UdpRemoteControl getInstance() {
        return INSTANCE;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * Synchronized with stop so two restarts cannot race; closing the old socket first frees the
     * port, and the old receive thread exits once its socket is closed.
     */
    public synchronized void restart() {
        stop();
        try {
            // Created unbound, so that address reuse takes effect before bind.
            DatagramSocket server = new DatagramSocket(null);
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(AppUtils.UDP_PORT));
            socket = server;
            new Thread(() -> receive(server), "UdpRemoteControl").start();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Sends the text to the connected phone; "disconnect" also ends the pairing. */
    public void sendReply(String data) {
        // The target is read before it is cleared, so a "disconnect" reply still reaches the phone
        // that is being dropped.
        String target = remoteAddress;
        if ("disconnect".equals(data)) {
            remoteAddress = "";
        }
        sender.execute(() -> {
            // Empty when no phone has sent anything yet or after a disconnect, in which case the
            // reply is dropped.
            if (TextUtils.isEmpty(target)) {
                return;
            }
            try (DatagramSocket out = new DatagramSocket()) {
                byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
                out.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(target), AppUtils.REPLY_PORT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void receive(DatagramSocket server) {
        // One buffer serves every packet, since each packet is turned into a String before the
        // next receive; bytes past 8192 in a datagram are discarded.
        byte[] buffer = new byte[8192];
        while (!server.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                server.receive(packet);
                handle(packet.getAddress().getHostAddress(), new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // Closing the socket in stop makes receive throw; this keeps that expected exit
                // out of the log.
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Text that is not a JSON object throws here; receive logs it and keeps listening.
     */
    private void handle(String from, String text) throws JSONException {
        JSONObject message = new JSONObject(text);
        String action = message.optString("action");
        // Set for every datagram, even one with an unknown action, so replies follow the latest
        // sender.
        remoteAddress = from;
        switch (action) {
            case "connect":
                // Paired before the phone hears of it
                if (!MyApp.isDebugMode) {
                    // The flag makes a repeated connect post its event only once, while each
                    // connect still gets "success".
                    MyApp.isDebugMode = true;
                    EventBus.getDefault().post(new EventBean("connect", ""));
                }
                sendReply("success");
                break;
            case "disconnect":
                // Cleared here so that later replies have no target until a phone sends again.
                remoteAddress = "";
                MyApp.isDebugMode = false;
                EventBus.getDefault().post(new EventBean("disconnect", ""));
                break;
            case "controlPushAction":
                // PlayerActivity.handleControlMessage reads the whole message.
                EventBus.getDefault().post(new EventBean("controlPushAction", text));
                break;
            case "pushVideo":
            case "pushAudio":
            case "pushImage":
                // All three push kinds open the player, which receives the raw data string as the
                // pushData extra.
                open("PlayerActivity", message.optString("data"));
                break;
            case "switchTheme":
                open("CastActivity", message.optString("data"));
                break;
            default:
                // Actions that are neither commands nor key names are ignored.
                Integer keyCode = KEYS.get(action);
                if (keyCode != null) {
                    pressKey(keyCode);
                }
        }
    }

    /** Dispatches the key as the window would; an unhandled arrow moves the focus. */
    private void pressKey(int keyCode) {
        // Read once, so a pause that clears the field after this check cannot leave the UI-thread
        // task with null.
        Activity activity = resumed;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            View decor = activity.getWindow().getDecorView();
            // Down and up are dispatched through the decor view as the window would; only the
            // result of the down event decides whether focus moves.
            boolean handled = decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                    : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = activity.getCurrentFocus();
            // Example: "left" that no view consumes moves focus to the nearest focusable view left
            // of the focused one; "ok" maps to direction 0, so focus stays.
            View next = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if the paused activity is still the one recorded, so one that has already
        // resumed in its place is kept.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private static void open(String activity, String pushData) {
        MyApp app = MyApp.getInstance();
        // The class is started by name from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK because there is no calling activity.
        app.startActivity(new Intent().setClassName(app, "com.melneza.nbplayer.activity." + activity)
                .putExtra("pushData", pushData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
