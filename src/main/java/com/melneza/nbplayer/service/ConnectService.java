/*
 * Runs a UDP listener on port 9999 and a heartbeat loop, both idle until MyApp.sessionToken is
 * non-empty. onStartCommand binds the socket and then starts a ReceiveThread and a
 * HeartbeatThread. Both loop while the volatile running flag holds, and onDestroy clears that flag
 * and closes the socket. Datagrams are acted on only when the sender address equals sessionToken.
 * They update MyApp's shared static state (config, user and mode flags, the token itself) and post
 * EventBus events so the UI can react.
 */
package com.melneza.nbplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.AppUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import logging.Logger;

import org.json.JSONObject;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

/**
 * 连接服务（App内部TV通讯服务）
 */
public final class ConnectService extends Service {

    /**
     * Shared by both worker threads and onDestroy; volatile so each loop sees the cleared flag
     * without locking.
     */
    private volatile boolean running = true;
    /**
     * Assigned in onStartCommand before either thread starts, because ReceiveThread reads it
     * directly.
     */
    private DatagramSocket socket = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before closing the socket, so that when close makes a blocked receive throw, the
        // loop exits instead of waiting again.
        running = false;
        if (socket != null) {
            if (!socket.isClosed()) {
                socket.close();
            }
            socket.disconnect();
        }
    }

    // 接收数据
    private class ReceiveThread extends Thread {
        @Override
        public void run() {
            while (running) {
                try {
                    // Until a session token exists the thread polls every 100 ms rather than
                    // blocking on the socket.
                    if (!TextUtils.isEmpty(MyApp.sessionToken)) {
                        // Datagrams longer than 4096 bytes are cut to this buffer's size.
                        byte[] data = new byte[4096];
                        DatagramPacket packet = new DatagramPacket(data, data.length);
                        socket.receive(packet);
                        String ip = packet.getAddress().getHostAddress();
                        // The token holds the peer's host address; packets from any other sender
                        // are dropped without touching state.
                        if (MyApp.sessionToken.equals(packet.getAddress().getHostAddress())) {
                            MyApp.isDebugMode = true;
                            String receiveData = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                            Logger.debug("receiveData -- " + ip + " -- " + receiveData);
                            // The three plain acknowledgement strings are not JSON. Any other
                            // payload is parsed, and a malformed one throws into the catch below,
                            // which skips the checks that follow for that packet.
                            if (!"success".equals(receiveData) && !"successful".equals(receiveData) && !"disconnect".equals(receiveData)) {
                                JSONObject object = new JSONObject(receiveData);
                                String action = object.optString("action");
                                String messageData = object.optString("data");
                                switch (action) {
                                    case "videoData":
                                        MyApp.isVipUser = true;
                                        // The data field is itself a JSON string, parsed into the
                                        // shared app config before the UI is told to refresh.
                                        MyApp.appConfig = new JSONObject(messageData);
                                        EventBus.getDefault().post(new EventBean("toUpDateVideoData", ""));
                                        break;
                                    case "launcherData":
                                        // Only the backHome payload ends the session here, and
                                        // user fields are reset only if isVipUser was set; other
                                        // launcherData values change nothing.
                                        if ("backHome".equals(messageData)) {
                                            MyApp.isDebugMode = false;
                                            MyApp.sessionToken = "";
                                            EventBus.getDefault().post(new EventBean("exitProjectingScreen", ""));
                                            if (MyApp.isVipUser) {
                                                MyApp.isVipUser = false;
                                                MyApp.userId = "";
                                                MyApp.appConfig = null;
                                            }
                                        }
                                        break;
                                }
                            }
                            // Unlike backHome, disconnect clears every session field
                            // unconditionally.
                            if ("disconnect".equals(receiveData)) {
                                MyApp.sessionToken = "";
                                MyApp.isVipUser = false;
                                MyApp.userId = "";
                                MyApp.appConfig = null;
                                MyApp.isDebugMode = false;
                                // 外部设备通知TV断开连接
                                EventBus.getDefault().post(new EventBean("exitProjectingScreen", ""));
                                EventBus.getDefault().post(new EventBean("disconnect", ""));
                            }
                            // Substring match, so any payload containing this word, JSON or not,
                            // clears debug mode.
                            if (receiveData.contains("exitProjectingScreen")) {
                                MyApp.isDebugMode = false;
                            }
                            // Every packet accepted from the token's address, acknowledgements
                            // included, marks the app as in TV mode.
                            MyApp.isTvMode = true;
                        }
                    } else {
                        AppUtils.sleep(100L);
                    }
                } catch (Exception e) {
                    // Errors are logged and the loop rechecks running. This includes the exception
                    // raised when onDestroy closes the socket.
                    e.printStackTrace();
                }
            }
        }
    }

    // 发送心跳
    private class HeartbeatThread extends Thread {
        @Override
        public void run() {
            while (running) {
                if (!TextUtils.isEmpty(MyApp.sessionToken)) {
                    // Sends a connect message every 30 s while a session exists; a cleared token
                    // is noticed only after the current sleep ends.
                    AppUtils.sendDataAsync("connect", null);
                    AppUtils.sleep(30000L);
                } else {
                    AppUtils.sleep(100L);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If creating, configuring or binding the socket fails, neither thread is started.
        try {
            // Created unbound so that address reuse can be enabled before bind, which is when that
            // option takes effect.
            socket = new DatagramSocket(null);
            socket.setReceiveBufferSize(4096);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(9999));
            new ReceiveThread().start();
            new HeartbeatThread().start();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
