/*
 * Payment init settings; the class adds nothing to BaseConfig.
 */
package com.dalrolio.sdk.payment;

import com.dalrolio.sdk.base.BaseConfig;

/**
 * 支付渠道初始化配置
 */
public class PayConfig extends BaseConfig {

    public PayConfig(int gameId, int env, String channel) {
        super(gameId, env, channel);
    }
}
