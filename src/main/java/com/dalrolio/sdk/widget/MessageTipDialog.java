/*
 * Builds a confirm-style dialog on BaseDialog with a view binding. make creates it, the chained
 * setters fill in texts and listeners, and show or show(int) picks the buttons just before
 * showing. The constructor runs initView right after BaseDialog's constructor, so mBinding must
 * already be set when super returns. Each click handler reads its listener field at click time, so
 * listeners set after construction still take effect. A cancel or confirm listener replaces the
 * default dismiss and must call dismiss itself if the dialog should close; the link has no default
 * action.
 */
package com.dalrolio.sdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalrolio.sdk.base.ui.databinding.EpMessageTipDialogBinding;
import com.dalrolio.sdk.ui.base.BaseDialog;

/**
 * Tip dialog with a title, a message, an optional link and a cancel / confirm button pair. The
 * setters chain; a button's listener does not dismiss the dialog by itself, while a button without
 * a listener just dismisses it.
 */
public class MessageTipDialog extends BaseDialog<EpMessageTipDialogBinding> {

    /**
     * show(int) with this value shows the confirm button only.
     */
    private static final int BUTTONS_CONFIRM_ONLY = 0;
    /**
     * Any value other than BUTTONS_CONFIRM_ONLY shows both buttons; this is the value the
     * no-argument show passes.
     */
    private static final int BUTTONS_CANCEL_CONFIRM = 2;

    private View.OnClickListener mCancelListener;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mLinkListener;

    /**
     * Private, so instances come only from make.
     */
    private MessageTipDialog(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public static MessageTipDialog make(Context context, Bundle bundle) {
        return new MessageTipDialog(context, bundle);
    }

    @Override
    protected EpMessageTipDialogBinding getViewBinding() {
        return EpMessageTipDialogBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Context context) {
        // The choice is made with the buttons only, so the top bar shows no close icon.
        mBinding.layoutTop.ivClose.setVisibility(View.GONE);
        // The link stays hidden until setShowLink(true), whatever text setLinkMsg puts in it.
        mBinding.tvLink.setVisibility(View.GONE);
        // The handler reads the listener field on each click rather than capturing it here, which
        // is why setCancelListener can still run after construction.
        mBinding.tvCancel.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            } else {
                dismiss();
            }
        });
        mBinding.tvConfirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            } else {
                dismiss();
            }
        });
        // With no link listener, a tap on the link does nothing and leaves the dialog open.
        mBinding.tvLink.setOnClickListener(v -> {
            if (mLinkListener != null) {
                mLinkListener.onClick(v);
            }
        });
    }

    public MessageTipDialog setTitle(String title) {
        mBinding.layoutTop.tvTitle.setText(title);
        return this;
    }

    public MessageTipDialog setContent(String content) {
        mBinding.tvMessage.setText(content);
        return this;
    }

    public MessageTipDialog setCancelButtonMsg(String msg) {
        mBinding.tvCancel.setText(msg);
        return this;
    }

    public MessageTipDialog setOkButtonMsg(String msg) {
        mBinding.tvConfirm.setText(msg);
        return this;
    }

    public MessageTipDialog setShowLink(boolean showLink) {
        mBinding.tvLink.setVisibility(showLink ? View.VISIBLE : View.GONE);
        return this;
    }

    public MessageTipDialog setLinkMsg(String msg) {
        mBinding.tvLink.setText(msg);
        return this;
    }

    public MessageTipDialog setCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public MessageTipDialog setConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public MessageTipDialog setLinkListener(View.OnClickListener listener) {
        mLinkListener = listener;
        return this;
    }

    /**
     * Shows both buttons.
     */
    @Override
    public void show() {
        show(BUTTONS_CANCEL_CONFIRM);
    }

    /**
     * @param buttons 0 shows the confirm button only; any other value shows cancel and confirm
     */
    public void show(int buttons) {
        // Visibility is set on every show, so a dialog first shown with 0 and then with show()
        // gets its cancel button back. For example, show(0) hides cancel, while show(1) and
        // show(2) both show it.
        mBinding.tvCancel.setVisibility(buttons == BUTTONS_CONFIRM_ONLY ? View.GONE : View.VISIBLE);
        super.show();
    }
}
