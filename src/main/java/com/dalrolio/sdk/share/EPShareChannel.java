package com.dalrolio.sdk.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享模块支持的渠道类型常量
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EPShareChannel {

    //  系统分享
    int TYPE_SYSTEM = 0;
    //  Facebook分享
    int TYPE_FACEBOOK = 20;
    //  Twitter分享
    int TYPE_TWITTER = 26;
    //  Line分享
    int TYPE_LINE = 222;
    //  Instagram分享
    int TYPE_INSTAGRAM = 220;

}
