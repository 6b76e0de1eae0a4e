/*
 * Static registry from pay channel id to channel. loadPayChannels fills the shared SparseArray on
 * its first non-empty scan, and getPayChannel looks a channel up with a logging fallback.
 * getVersions reports each registered channel's version by type name.
 */
package com.dalrolio.sdk.payment;

import android.util.SparseArray;

import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of pay channels keyed by pay channel id, built once and shared statically.
 */
public class EPPayChannel {
    private static final SparseArray<IGlobalPayChannel> payChannels = new SparseArray<>();

    /**
     * 加载支付渠道
     */
    public static SparseArray<IGlobalPayChannel> loadPayChannels() {
        // Loads only once. If no plugin is supported, it stays empty and every call scans again.
        if (payChannels.size() > 0) {
            // The shared array itself is returned, so a caller's changes alter the registry.
            return payChannels;
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_PAYMENT_GOOGLE_PLAY)) {
            payChannels.put(EPType.TYPE_PAYMENT_GOOGLE_PLAY, EPGooglePlayHelper.getInstance());
        }
        return payChannels;
    }

    /**
     * Never returns null. An unsupported id gets a fresh DefaultPayChannel whose calls only log.
     */
    public static IGlobalPayChannel getPayChannel(int id) {
        IGlobalPayChannel payChannel = loadPayChannels().get(id);
        if (payChannel == null) {
            Logger.w("Not support this pay channel, type=" + EPType.getTypeName(id));
            // A new instance is made on each call and never stored in the registry.
            payChannel = new DefaultPayChannel();
        }
        return payChannel;
    }

    /**
     * Maps type name to channel version.
     */
    public static Map<String, Object> getVersions() {
        Map<String, Object> versions = new HashMap<>();
        // Called only for its side effect; the loop then reads the static array directly.
        loadPayChannels();
        for (int i = 0; i < payChannels.size(); i++) {
            int id = payChannels.keyAt(i);
            // For example, with only Google Play loaded the map has one entry: its type name
            // mapped to its getVersion().
            versions.put(EPType.getTypeName(id), payChannels.get(id).getVersion());
        }
        return versions;
    }
}
