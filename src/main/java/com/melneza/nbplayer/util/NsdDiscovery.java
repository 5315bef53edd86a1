/*
 * Runs one NSD search at a time for AppUtils.NSD_SERVICE_TYPE and keeps the services found in a
 * list, at most one per service name, guarded by this object's lock. Each discover() puts a fresh
 * listener in place. Listener events first check that they come from the current listener, so a
 * finished search cannot change the list or reach a newer callback. The callback gets a copy of
 * the list.
 */
package com.melneza.nbplayer.util;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the TVs that NsdRegistrar advertises. The callback gets the whole list of services found so
 * far on every change, on NSD's thread.
 */
public final class NsdDiscovery {

    public interface Callback {
        void onServicesChanged(List<NsdServiceInfo> services);
    }

    private static NsdDiscovery instance;
    private final NsdManager nsdManager;
    /**
     * Holds at most one entry per service name, and is emptied at the start of each search.
     */
    private final List<NsdServiceInfo> services = new ArrayList<>();
    private NsdManager.DiscoveryListener listener;

    private NsdDiscovery(Context context) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public static synchronized NsdDiscovery getInstance(Context context) {
        if (instance == null) {
            instance = new NsdDiscovery(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts a new search, ending the one before. */
    public synchronized void discover(Callback callback) {
        // Stops the old search first, so the old listener no longer matches in update() and its
        // late events are dropped.
        stopDiscovery();
        services.clear();
        listener = new NsdManager.DiscoveryListener() {
            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                update(this, serviceInfo, true, callback);
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                update(this, serviceInfo, false, callback);
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                // Dropping a listener whose start failed keeps stopDiscovery() from stopping a
                // search that never ran. The identity check leaves a newer search untouched.
                synchronized (NsdDiscovery.this) {
                    if (listener == this) {
                        listener = null;
                    }
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            }
        };
        nsdManager.discoverServices(AppUtils.NSD_SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener);
    }

    public synchronized void stopDiscovery() {
        if (listener != null) {
            nsdManager.stopServiceDiscovery(listener);
            listener = null;
        }
    }

    private synchronized void update(NsdManager.DiscoveryListener from, NsdServiceInfo serviceInfo, boolean found,
                                     Callback callback) {
        // Events from a replaced or stopped listener are ignored.
        if (from != listener) {
            return;
        }
        // Any entry with the same name goes before a found service is added. A service found
        // twice, such as "TV-A" and then "TV-A" again, leaves one entry holding the newer info.
        for (Iterator<NsdServiceInfo> it = services.iterator(); it.hasNext(); ) {
            if (it.next().getServiceName().equals(serviceInfo.getServiceName())) {
                it.remove();
            }
        }
        if (found) {
            services.add(serviceInfo);
        }
        // Passes a copy, so the callback cannot change the shared list outside the lock.
        callback.onServicesChanged(new ArrayList<>(services));
    }
}
