/*
 * Logs each uncaught exception with a device report, then passes it on to the handler it wraps.
 * The report lists app version code, version name and device id when an app context is available,
 * then each public field of Build read by reflection, and ends with an exception marker.
 */
package com.dalrolio.sdk.upload;

import android.content.Context;
import android.os.Build;

import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.Logger;

import java.lang.reflect.Field;

public class EPExceptionHandler implements Thread.UncaughtExceptionHandler {


    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * A null handler is allowed; the exception is then only logged.
     */
    public EPExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public void uncaughtException(Thread t, Throwable e) {
        Logger.printException(getDeviceInfo(), e);
        // Logging comes first so the report is written before the wrapped handler takes over the
        // exception.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(t, e);
        }
    }

    private String getDeviceInfo() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("=======device info======\n");
        Context ctx = EPAppData.getAppContext();
        if(ctx != null) {
            sBuilder.append("versionCode==").append(EPDevice.getVersionCode(ctx)).append("\n");
            sBuilder.append("versionName==").append(EPDevice.getVersionName(ctx)).append("\n");
            sBuilder.append("deviceId==").append(EPDevice.getDeviceId(ctx)).append("\n");
        }
        Field[] fields;
        try {
            fields = Build.class.getFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Build's fields are static, so no instance is needed; a null receiver on an
                // instance field would throw the NullPointerException caught below.
                Object value = field.get(null);
                sBuilder.append(field.getName()).append("==").append(value).append("\n");
            }
        } catch (IllegalAccessException | NullPointerException e) {
            // an unreadable field ends the Build listing
        }

        sBuilder.append("====== exception info =====");
        return sBuilder.toString();
    }


}
