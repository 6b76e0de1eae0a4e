/*
 * Immutable pair of stage and type, carried as data with no logic.
 */
package com.dalrolio.sdk.payment;

/**
 * 支付限额(阶梯式)，创建订单返回 12011 时的数据
 */
public class EPLimit {

    private final int stage;
    private final int type;

    public EPLimit(int stage, int type) {
        this.stage = stage;
        this.type = type;
    }

    public int getStage() {
        return stage;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Logs as EPLimit{stage=1, type=2} for stage 1 and type 2.
        return "EPLimit{stage=" + stage + ", type=" + type + '}';
    }
}
