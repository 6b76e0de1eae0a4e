/*
 * Builds the event channel registry from the plugins that Utils reports as supported, and hands
 * every channel except Adjust to EPEvent for named events. Callers then look channels up by type,
 * with a DefaultEventChannel for any unregistered type. They also build per-type configs from
 * EPConfig and collect channel versions. loadEventChannels must run first: until then
 * getEventChannels and getVersions see an empty registry and every lookup falls back.
 */
package com.dalrolio.sdk.event;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalrolio.sdk.EPEnv;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.adjust.EPAdjustConfig;
import com.dalrolio.sdk.adjust.EPAdjustHelper;
import com.dalrolio.sdk.bi.EPAnalyticsConfig;
import com.dalrolio.sdk.bi.EPAnalyticsHelper;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.facebook.EPFacebookHelper;
import com.dalrolio.sdk.firebase.EPFirebaseHelper;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of event channels keyed by channel type (see EPEventChannel), built once at
 * application creation and shared statically.
 */
public class EPEventChannelManager {
    private static final String TAG = "EPEventChannelManager";

    /**
     * SparseArray keeps its keys sorted, so every loop over it runs in ascending type order.
     */
    private static final SparseArray<IEventChannel<? extends EventConfig>> eventChannels = new SparseArray<>();

    /**
     * 初始化EventChannel
     * <p>
     * Loads only once and returns a non-empty registry as is. Each channel whose plugin is
     * supported is registered under its type and also with EPEvent, so EPEvent.traceEvent reaches
     * it. The array is returned raw, because EPPlatform reads it as SparseArray&lt;IEventChannel&lt;?&gt;&gt;
     * and Analyze and EPApplication as SparseArray&lt;IEventChannel&gt;.
     */
    @SuppressWarnings("rawtypes")
    public static SparseArray loadEventChannels() {
        // A second call returns the same array without registering anything with EPEvent again, so
        // no channel is added there twice. If no plugin is supported, the array stays empty and
        // each call repeats the checks.
        if (eventChannels.size() > 0) {
            return eventChannels;
        }
        // AppsFlyer (200), HugeEngine (204) and GDT (205) have no helper in this SDK, so they are
        // never registered.
        if (Utils.isSupported(EPType.EPPlugin.EP_FACEBOOK)) {
            eventChannels.put(EPEventChannel.TYPE_FACEBOOK, EPFacebookHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_ADJUST)) {
            eventChannels.put(EPEventChannel.TYPE_ADJUST, EPAdjustHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_FIREBASE)) {
            eventChannels.put(EPEventChannel.TYPE_FIREBASE, EPFirebaseHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_BI)) {
            eventChannels.put(EPEventChannel.TYPE_BI, EPAnalyticsHelper.getInstance());
        }
        // This loop runs after all puts, so EPEvent receives the channels in ascending type order,
        // not in the order of the checks above.
        for (int i = 0; i < eventChannels.size(); i++) {
            // Adjust takes event tokens, not event names, so the named events of EPEvent (such as
            // AIHelp's "ep_show_faqs") are not sent to it.
            if (eventChannels.keyAt(i) != EPEventChannel.TYPE_ADJUST) {
                EPEvent.addEventChannel(eventChannels.valueAt(i));
            }
        }
        return eventChannels;
    }

    /**
     * Returns the live registry, not a copy. It is empty until loadEventChannels has run.
     */
    @SuppressWarnings("rawtypes")
    public static SparseArray getEventChannels() {
        return eventChannels;
    }

    /**
     * Never returns null. A type that is not registered gets a DefaultEventChannel whose calls
     * only log.
     */
    public static IEventChannel<? extends EventConfig> getEventChannel(int type) {
        // Example: with only Firebase supported, getEventChannel(TYPE_ADJUST) logs a warning and
        // returns a new DefaultEventChannel. Each such call creates a fresh one, and none is
        // stored in the registry.
        IEventChannel<? extends EventConfig> eventChannel = eventChannels.get(type);
        if (eventChannel == null) {
            Logger.w(TAG, "Not support this event channel, type=" + EPType.getTypeName(type));
            eventChannel = new DefaultEventChannel();
        }
        return eventChannel;
    }

    /**
     * The config handed to the channel of this type in onDeferInit: Adjust gets its app token and
     * the sandbox flag (every env but 0), BI its app id and server url, every other type a plain
     * EventConfig.
     */
    @SuppressWarnings("unchecked")
    public static <T extends EventConfig> T getEventChannelConfig(int type) {
        // The cast is unchecked, so the caller must ask for the subtype that matches the type.
        // Assigning the TYPE_BI result to an EPAdjustConfig fails with ClassCastException at the
        // call site.
        switch (type) {
            case EPEventChannel.TYPE_ADJUST:
                // Values are read from EPConfig at call time, so they must already be set when the
                // channel asks for its config.
                return (T) new EPAdjustConfig(EPConfig.appToken_ADJ, EPConfig.env != EPEnv.PRODUCTION);
            // Example: a server url of "S" gives "S/bi/track". A null or empty server url uses
            // biUrl unchanged.
            case EPEventChannel.TYPE_BI:
                // With a server url set (EPInitParams.setServerUrl) the events go to its /bi/track.
                return (T) new EPAnalyticsConfig(EPConfig.biAppId,
                        TextUtils.isEmpty(EPConfig.serverUrl) ? EPConfig.biUrl : EPConfig.serverUrl + "/bi/track");
            default:
                return (T) new EventConfig();
        }
    }

    /**
     * Version of each loaded channel, keyed by its type name (for example "Adjust").
     */
    public static Map<String, Object> getVersions() {
        // A new map on every call, so the caller may change it. It is empty before
        // loadEventChannels.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < eventChannels.size(); i++) {
            map.put(EPType.getTypeName(eventChannels.keyAt(i)), eventChannels.valueAt(i).getVersion());
        }
        return map;
    }
}
