/*
 * Keeps network-service discovery registration and the UdpRemoteControl listener in step with
 * connectivity, and relays player events out through UdpRemoteControl. onStartCommand registers a
 * CONNECTIVITY_ACTION receiver and subscribes this service to EventBus. On each broadcast,
 * getNetworkType classifies the active network, and the receiver then either registers and
 * restarts both services or unregisters and stops them. onDestroy stops both and releases the
 * EventBus and receiver registrations.
 */
package com.melneza.nbplayer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.NsdRegistrar;

import ad.UdpRemoteControl;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

/**
 * 该服务随网络状态启停投屏相关服务，并转发播放数据
 */
public final class NbMulticastService extends Service {
    /**
     * Built lazily by registerNetworkReceiver; it stays null if that method never ran, which
     * onDestroy checks.
     */
    public BroadcastReceiver networkReceiver;

    /**
     * Returns 1 for Wi‑Fi, 2 for cellular, 3 for Ethernet, and 0 when there is no active network
     * or its transport is none of these. Callers treat any positive value as connected.
     */
    public int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 如果Android 版本小于6.0，根据当前激活的网络返回类型
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return 2;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return 3;
                }
            }
        } else {
            // 如果Android 版本大于等于6.0
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    // Transports are tested in this order, so a network reporting both Wi‑Fi and
                    // cellular yields 1.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1;
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 2;
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return 3;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void registerNetworkReceiver() {
        if (networkReceiver == null) {
            // The null check reuses one receiver object, but the registration below still runs on
            // every call.
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        int networkType = getNetworkType(context);
                        // Each broadcast with a usable network calls restart again, so repeated
                        // connectivity changes restart the UDP control each time.
                        if (networkType > 0) {
                            //网络可用 -> 有网络 --start
                            NsdRegistrar.getInstance(MyApp.getInstance()).register();
                            UdpRemoteControl.getInstance().restart();
                        } else {
                            //不可以用网络->没有网络 -- stop
                            NsdRegistrar.getInstance(MyApp.getInstance()).unregister();
                            UdpRemoteControl.getInstance().stop();
                        }
                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver also runs once right after
        // registering, using the current network state.
        registerReceiver(networkReceiver, filter);
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> eventBean) {
        switch (eventBean.getMessage()) {   // 当TV正在被投时，数据传递出去的通道
            case "playerData":
            case "backHome":
                // Both events must carry a Bundle holding the payload under the key data; any
                // other data type makes this cast throw.
                String data = ((Bundle) eventBean.getData()).getString("data");
                UdpRemoteControl.getInstance().sendReply(data);
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerNetworkReceiver();
        // Subscribes onEventMainThread so playerData and backHome events are forwarded to the
        // controlling peer.
        EventBus.getDefault().register(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops discovery and the UDP listener regardless of the current network state.
        NsdRegistrar.getInstance(MyApp.getInstance()).unregister();
        UdpRemoteControl.getInstance().stop();
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }
}
