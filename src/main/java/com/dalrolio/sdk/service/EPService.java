/*
 * Static registries of customer-service channels keyed by integer type. loadServiceChannels lazily
 * adds the AIHelp channel when that plugin is supported, and getVersions reports each loaded
 * channel's version under its type name. A separate array of valid channels is filled only through
 * putValidServiceChannel.
 */
package com.dalrolio.sdk.service;

import android.content.Context;
import android.util.SparseArray;

import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.aihelp.EPAIHelpHelper;
import com.dalrolio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class EPService {
    private static final SparseArray<ICustomerServiceChannel<?>> serviceChannels = new SparseArray<>();
    private static final SparseArray<ICustomerServiceChannel<?>> validServiceChannels = new SparseArray<>();

    public static SparseArray<ICustomerServiceChannel<?>> loadServiceChannels(Context context) {
        // The array is returned from cache once filled. When the plugin is unsupported it stays
        // empty and the check repeats on every call.
        if (serviceChannels.size() > 0) {
            return serviceChannels;
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_AIHELP)) {
            serviceChannels.put(EPType.TYPE_AIHELP, EPAIHelpHelper.getInstance());
        }
        return serviceChannels;
    }

    /**
     * Returns the array without loading it, so it is empty until loadServiceChannels has added
     * something.
     */
    public static SparseArray<ICustomerServiceChannel<?>> getServiceChannels() {
        return serviceChannels;
    }

    public static void putValidServiceChannel(int type, ICustomerServiceChannel<?> serviceChannel) {
        validServiceChannels.put(type, serviceChannel);
    }

    public static SparseArray<ICustomerServiceChannel<?>> getValidServiceChannels() {
        return validServiceChannels;
    }

    public static Map<String, Object> getVersions() {
        Map<String, Object> map = new HashMap<>();
        if (serviceChannels.size() == 0) {
            // Passing null works because loadServiceChannels never reads its context.
            loadServiceChannels(null);
        }
        for (int i = 0; i < serviceChannels.size(); i++) {
            int type = serviceChannels.keyAt(i);
            String name = EPType.getTypeName(type);
            ICustomerServiceChannel<?> serviceChannel = serviceChannels.get(type);
            if (serviceChannel != null) {
                map.put(name, serviceChannel.getVersion());
            }
        }
        return map;
    }
}
