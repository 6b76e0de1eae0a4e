/*
 * Peripheral and permission operations of the SDK facade, with the same signatures as the static
 * methods in HeadsetWrapper, ScreenChangeWrapper and PermissionWrapper.
 */
package com.dalrolio.sdk.extend;

import android.app.Activity;

/**
 * 外设与权限相关接口
 */
public interface IExtend {

    void setHeadsetConnectListener(HeadsetWrapper.OnHeadsetConnectStateListener listener);

    void setScreenChangeListener(ScreenChangeWrapper.OnScreenChangeListener listener);

    /**
     * permission takes a PermissionWrapper PERMISSION_* value; any other value answers false.
     */
    void hasPermission(Activity activity, int permission, PermissionWrapper.PermissionResultListener resultListener);

    void requestPermission(Activity activity, int permission, PermissionWrapper.PermissionResultListener resultListener);
}
