/*
 * Keeps the account API and callback in a single shared instance and launches CodeVerifyDialog
 * through UIHelper, with the verify type and switch flag in a bundle. The dialog reads both
 * objects back from this instance in onCreate. showVerifyCodeDialog must therefore run before the
 * dialog is created, and each call replaces what an earlier call stored.
 */
package com.dalrolio.sdk.verify;

import android.content.Context;
import android.os.Bundle;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.account.EPAccountApi;
import com.dalrolio.sdk.ui.UIHelper;

public class VerifyUIHelper {
    private EPCallback<Object> mCallback;
    private EPAccountApi mEPAccountApi;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created then
     * under the JVM's class-initialisation locking.
     */
    private static class VerifyUIHelperHolder {
        private static final VerifyUIHelper INSTANCE = new VerifyUIHelper();
    }

    public static VerifyUIHelper getInstance() {
        return VerifyUIHelperHolder.INSTANCE;
    }

    /**
     * @param context       上下文
     * @param verifyType    {@link EPVerifyType} 验证类型
     * @param canOtherVerify 操作在渠道绑定的邮箱和通知手机之间进行切换。
     * @param epAccountApi  SDK实例 {@link EPAccountApi}
     * @param callback      回调监听器 {@link EPCallback}
     */
    public void showVerifyCodeDialog(Context context, int verifyType, boolean canOtherVerify,
                                     EPAccountApi epAccountApi, EPCallback<Object> callback) {
        // Stored before launch because the dialog fetches these from this instance, not from the
        // bundle.
        mCallback = callback;
        mEPAccountApi = epAccountApi;
        Bundle bundle = new Bundle();
        bundle.putInt(CodeVerifyDialog.KEY_VERIFY_TYPE, verifyType);
        bundle.putBoolean(CodeVerifyDialog.KEY_CAN_OTHER_VERIFY, canOtherVerify);
        UIHelper.startActivity(context, CodeVerifyDialog.class, bundle);
    }

    public EPCallback<Object> getCallback() {
        return mCallback;
    }

    public EPAccountApi getEPAccountApi() {
        return mEPAccountApi;
    }

}
