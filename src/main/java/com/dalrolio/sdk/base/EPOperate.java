/*
 * Source-only int constants naming the operation of a passport request, passed with each request
 * to handleRequestCallback.
 */
package com.dalrolio.sdk.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 操作类型：
 * 1 账号登录
 * 2 发送验证码
 * 3 设置密码
 * 4 重置密码
 * 5 实名认证
 * 6 注册
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EPOperate {
    int LOGIN = 1;
    int SEND_CODE = 2;
    int SET_PASSWORD = 3;
    int RESET_PASSWORD = 4;
    int AUTHENTICATE = 5;
    int REGISTER = 6;
}
