/*
 * Holds at most one NSD registration at a time for the whole app. A non-null listener marks a
 * registration that is live or still pending. register() and unregister() use it to skip duplicate
 * work, and a failed registration clears it so register() can try again. Every access to it goes
 * through this object's lock.
 */
package com.melneza.nbplayer.util;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import files.FileUtils;

/**
 * Advertises this TV on the LAN as "<model>-<ip>" (AppUtils.NSD_SERVICE_TYPE, the port of
 * ad.UdpRemoteControl), so that the phone's NsdDiscovery finds it.
 */
public final class NsdRegistrar {

    private static NsdRegistrar instance;
    private final NsdManager nsdManager;
    /**
     * Non-null from register() until unregister() is called or the registration fails.
     */
    private NsdManager.RegistrationListener listener;

    private NsdRegistrar(Context context) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public static synchronized NsdRegistrar getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity.
            instance = new NsdRegistrar(context.getApplicationContext());
        }
        return instance;
    }

    /** Registers once; a second call before unregister() keeps the first registration. */
    public synchronized void register() {
        if (listener != null) {
            return;
        }
        NsdServiceInfo info = new NsdServiceInfo();
        // The name is fixed at registration. A later change of the local IP shows only after
        // unregister() and a new register().
        info.setServiceName(Build.MODEL + "-" + FileUtils.getLocalIp());
        info.setServiceType(AppUtils.NSD_SERVICE_TYPE);
        info.setPort(AppUtils.UDP_PORT);
        listener = new NsdManager.RegistrationListener() {
            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                synchronized (NsdRegistrar.this) {
                    // Clears only its own registration; a newer one made after unregister() stays.
                    if (listener == this) {
                        listener = null;
                    }
                }
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            }

            @Override
            public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            }
        };
        nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener);
    }

    public synchronized void unregister() {
        if (listener != null) {
            nsdManager.unregisterService(listener);
            // Cleared at once, so the next register() builds a new listener and a new
            // registration.
            listener = null;
        }
    }
}
