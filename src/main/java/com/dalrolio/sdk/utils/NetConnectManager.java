/*
 * Tracks whether the device has a validated network connection and whether it is mobile or WiFi,
 * and tells registered listeners only when either value changes. init registers NetConnectCallback
 * as the default network callback. Its onCapabilitiesChanged and onLost update the static
 * mNetState and mNetType and then loop over the two listener lists. NetConnectReceiver applies the
 * same change rules to the older NetworkInfo data. destroy unregisters the callback so that init
 * can register again.
 */
package com.dalrolio.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络连接管理类.
 *
 */
public class NetConnectManager {
    /**
     * 上一次网络连接状态
     */
    private static boolean mNetState;
    /**
     * 上一次的网络类型
     */
    private static NetType mNetType = NetType.None;
    /**
     * 网络连接监听者
     */
    private final static List<OnNetStateListener> onNetStateListeners = new CopyOnWriteArrayList<>();
    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners inside its own callback. The
     * dispatch loops iterate over a snapshot and do not throw ConcurrentModificationException.
     */
    private final static List<OnNetTypeListener> onNetTypeListeners = new CopyOnWriteArrayList<>();

    /*
     * 网络连接广播接收者
     */
    private static NetConnectReceiver mNetConnectReceiver;
    /*
     * 网络连接监听执行者
     */
    private static NetConnectCallback mNetConnectCallback;

    /**
     * The callback is registered on the application context, so no Activity is held by the system
     * service. It is registered once until destroy.
     */
    public static void init(Context context) {
        // A non-null callback means one is already registered, so repeated init calls do nothing.
        // After destroy it is null again, and init registers a new callback.
        if (mNetConnectCallback != null) {
            return;
        }
        // 创建网络连接监听执行者
        mNetConnectCallback = new NetConnectCallback();
        // 对系统网络状态进行监管
        ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .registerDefaultNetworkCallback(mNetConnectCallback);
    }

    /**
     * 初始化网络连接服务
     *
     * @param context       上下文
     * @param netStateListener 网络连接监听者
     */
    public static void init(Context context, OnNetStateListener netStateListener) {
        // The listener is added before registration, so it is already in the list when the first
        // capabilities report arrives.
        addNetStateListener(netStateListener); // 添加监听者
        init(context); // 监管网络状态
    }

    /**
     * 添加网络连接类型监听者
     *
     * @param netTypeListener 网络连接类型监听者
     */
    public static void addNetTypeListener(OnNetTypeListener netTypeListener) {
        // The contains check keeps each listener in the list once, so it hears each change once.
        // Removing a listener that is not present changes nothing.
        if (!onNetTypeListeners.contains(netTypeListener)) {
            onNetTypeListeners.add(netTypeListener);
        }
    }

    public static void removeNetTypeListener(OnNetTypeListener netTypeListener) {
        onNetTypeListeners.remove(netTypeListener);
    }

    /**
     * 添加网络连接状态监听者
     *
     * @param netStateListener 网络连接监听者
     */
    public static void addNetStateListener(OnNetStateListener netStateListener) {
        if (!onNetStateListeners.contains(netStateListener)) {
            onNetStateListeners.add(netStateListener);
        }
    }

    /**
     * 移除网络连接状态监听者
     *
     * @param netStateListener 网络连接监听者
     */
    public static void removeNetStateListener(OnNetStateListener netStateListener) {
        onNetStateListeners.remove(netStateListener);
    }

    /**
     * 销毁网络连接服务，注销广播接收者
     *
     * @param context 上下文
     */
    public static void destroy(Context context) {
        // mNetState and mNetType are not reset here. After a later init, listeners hear only
        // changes relative to the last values seen before destroy.
        if (mNetConnectReceiver != null) {
            context.unregisterReceiver(mNetConnectReceiver);
        }
        if (mNetConnectCallback != null) {
            ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .unregisterNetworkCallback(mNetConnectCallback);
            mNetConnectCallback = null;
        }
    }

    /**
     * 网络连接状态变化监听者
     */
    public interface OnNetStateListener {
        /**
         * 网络连接状态变化回调
         *
         * @param isNetConnected true：网络已连接；false：网络断开
         */
        void onNetStateChange(boolean isNetConnected);
    }

    public interface OnNetTypeListener {
        /**
         * 网络类型变化回调
         */
        void onNetTypeChange(NetType netType);
    }

    /**
     * 网络连接状态监听类.
     */
    private static class NetConnectCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // 获取到网络是否已验证可用
            boolean isNetConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            boolean hasCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            boolean hasWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            // 若与已有状态不一致，则进行回调
            if (mNetState != isNetConnected) {
                mNetState = isNetConnected;
                for (OnNetStateListener onNetStateListener : onNetStateListeners) {
                    onNetStateListener.onNetStateChange(isNetConnected);
                }
            }
            // The type is updated only while the network is validated. An unvalidated report can
            // flip the state to false but leaves mNetType as it was, so type listeners hear None
            // only from onLost or the receiver.
            if (isNetConnected) {
                // 当前网络类型
                NetType transientNetType;
                // Cellular is checked first, so a network with both transports counts as Mobile.
                // Any other transport gives None even though the state is true.
                if (hasCellular) {
                    transientNetType = NetType.Mobile;
                } else if (hasWifi) {
                    transientNetType = NetType.WiFi;
                } else {
                    transientNetType = NetType.None;
                }
                // 若网络类型有变则进行回调
                if (mNetType != transientNetType) {
                    mNetType = transientNetType;
                    for (OnNetTypeListener onNetTypeListener : onNetTypeListeners) {
                        onNetTypeListener.onNetTypeChange(transientNetType);
                    }
                }
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // 进行失去网络连接回调（所有网络皆不可用）
            if (mNetState) {
                mNetState = false;
                for (OnNetStateListener onNetStateListener : onNetStateListeners) {
                    onNetStateListener.onNetStateChange(mNetState);
                }
            }
            // 进行失去网络连接回调（所有网络皆不可用）
            if (mNetType != NetType.None) {
                mNetType = NetType.None;
                for (OnNetTypeListener onNetTypeListener : onNetTypeListeners) {
                    onNetTypeListener.onNetTypeChange(NetType.None);
                }
            }
        }
    }

    /**
     * 网络连接广播接收类
     */
    private static class NetConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver reads the active NetworkInfo. Here "connected" means available, with no
            // validation check. It applies the same only-on-change rule as the callback.
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectMgr == null) {
                return;
            }

            NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
            // 设备联网
            if (networkInfo != null && networkInfo.isAvailable()) {
                // 当前网络类型
                NetType transientNetType;
                // TYPE_MOBILE maps to Mobile and TYPE_WIFI to WiFi. Any other type leaves the
                // state true with type None.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    transientNetType = NetType.Mobile;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    transientNetType = NetType.WiFi;
                } else {
                    transientNetType = NetType.None;
                }

                // 若上一次状态为未连接，则进行回调
                if (!mNetState) {
                    mNetState = true;
                    for (OnNetStateListener onNetStateListener : onNetStateListeners) {
                        onNetStateListener.onNetStateChange(true);
                    }
                }
                // 若网络类型有变则进行回调
                if (mNetType != transientNetType) {
                    mNetType = transientNetType;
                    for (OnNetTypeListener onNetTypeListener : onNetTypeListeners) {
                        onNetTypeListener.onNetTypeChange(transientNetType);
                    }
                }
            } else {
                // 若上一次状态为连接，则进行回调
                if (mNetState) {
                    mNetState = false;
                    for (OnNetStateListener onNetStateListener : onNetStateListeners) {
                        onNetStateListener.onNetStateChange(false);
                    }
                }
                // 若网络类型有变则进行回调
                if (mNetType != NetType.None) {
                    mNetType = NetType.None;
                    for (OnNetTypeListener onNetTypeListener : onNetTypeListeners) {
                        onNetTypeListener.onNetTypeChange(NetType.None);
                    }
                }
            }
        }
    }

    public enum NetType {
        Mobile(1),
        WiFi(2),
        None(-1);

        private final int value;

        NetType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * This is an instance method, so it is called on any constant, such as
         * NetType.None.convert2Type(1), which returns Mobile. It scans values() in order. 2 gives
         * WiFi, -1 gives None, and any unmatched code such as 0 also gives None.
         */
        public NetType convert2Type(int value) {
            for (NetType type : NetType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return None;
        }
    }
}
