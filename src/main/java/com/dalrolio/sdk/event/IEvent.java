package com.dalrolio.sdk.event;

import android.content.Context;

import java.util.Map;

/**
 * Analytics and crash report operations of the SDK facade.
 */
public interface IEvent {

    /**
     * 设置用户属性
     *
     * @param properties 用户属性
     */
    void setUserProperties(Map<String, Object> properties);

    /**
     * 设置会话超时时长
     *
     * @param millisecond 超时时长（毫秒）
     */
    void setSessionTimeoutDuration(long millisecond);

    /**
     * 上报自定义事件
     *
     * @param channel    事件渠道，如 20、201、202、203
     * @param name       事件名（Adjust 为事件 token）
     * @param properties 事件参数
     */
    void traceEvent(int channel, String name, Map<String, Object> properties);

    /**
     * 获取归因 id
     *
     * @param context 上下文
     * @param type    事件渠道
     * @return 归因 id
     */
    String getAttributionId(Context context, int type);

    /**
     * 获取渠道的基础属性
     *
     * @param type 事件渠道
     * @return 基础属性
     */
    Map<String, Object> getBaseAttributes(int type);

    /**
     * 设置崩溃自定义键值
     *
     * @param keys 键值
     */
    void setCrashCustomKeys(Map<String, Object> keys);

    /**
     * 记录异常
     *
     * @param crashName  异常名
     * @param message    异常信息
     * @param stackTrace 堆栈
     */
    void recordException(String crashName, String message, String stackTrace);
}
