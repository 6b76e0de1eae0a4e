/*
 * Reports the share module's version as a fixed string literal.
 */
package com.dalrolio.sdk.share;

/**
 * 分享模块的管理类，提供获取版本信息的方法
 */
public class EPShare {

    /**
     * 获取分享模块的版本号
     *
     * @return 分享模块的版本号
     */
    public static String getVersion() {
        return "1.6.6.4";
    }

}
