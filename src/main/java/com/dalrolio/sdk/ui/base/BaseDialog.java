/*
 * Base for dialogs whose content comes from a ViewBinding supplied by the subclass. The
 * constructor builds the binding, sets it as untitled content, and gives the window a transparent
 * background and the dialog animation. While started, the dialog forwards configuration changes on
 * its Context to the overridable onConfigurationChanged, and each show sets the window width from
 * UIHelper.
 */
package com.dalrolio.sdk.ui.base;

import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrolio.sdk.base.ui.R;
import com.dalrolio.sdk.ui.UIHelper;

public abstract class BaseDialog<T extends ViewBinding> extends Dialog {
    protected final Context mContext;
    protected final Bundle mBundle;
    protected T mBinding;
    /**
     * Callbacks are posted to the main looper so that subclass handling, which may touch views,
     * runs on the UI thread.
     */
    private final ComponentCallbacks mConfigurationChangedListener = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            new Handler(Looper.getMainLooper()).post(() -> BaseDialog.this.onConfigurationChanged(configuration));
        }

        @Override
        public void onLowMemory() {
            //not implemented
        }
    };
    private final Window mWindow;

    public BaseDialog(@NonNull Context context, Bundle bundle) {
        super(context);
        mContext = context;
        mBundle = bundle;
        // Back presses and outside touches do not dismiss these dialogs, so they close only
        // through code.
        setCancelable(false);
        // getViewBinding runs inside this constructor, before any subclass field initialisers, so
        // implementations must not depend on subclass fields.
        mBinding = getViewBinding();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mBinding.getRoot());

        mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.setWindowAnimations(R.style.DialogAnimation);
        }
    }

    protected void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so a dialog shown again gets its callback back.
        mContext.registerComponentCallbacks(mConfigurationChangedListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mContext.unregisterComponentCallbacks(mConfigurationChangedListener);
    }

    protected abstract T getViewBinding();

    protected abstract void initView(Context context);

    @Override
    public void show() {
        super.show();
        if (mWindow != null) {
            // The width is applied to the window's current attributes after super.show(),
            // overriding the layout width each time the dialog is shown.
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = UIHelper.getDialogWidthPixels(mContext);
            mWindow.setAttributes(lp);
        }
    }
}
