package com.dalrolio.sdk;

import com.dalrolio.sdk.account.ChinaAccountListener;
import com.dalrolio.sdk.account.GlobalAccountListener;
import com.dalrolio.sdk.payment.GlobalPayListener;

/**
 * SDK回调：初始化结果，以及账号（登录、切换、登出、退出、绑定等）和支付结果
 */
public interface EPSDKListener extends ChinaAccountListener, GlobalAccountListener, GlobalPayListener {

    /**
     * SDK初始化结果
     *
     * @param code 0 成功，其他为错误码
     * @param message 结果信息
     */
    void onSDKInitFinish(int code, String message);
}
