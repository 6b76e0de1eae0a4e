/*
 * Confirmation dialog built on BaseDialog. The constructor stores the message and listener and
 * then runs initView, which fills in the text and wires both buttons to onClick. Every click first
 * dismisses the dialog and then reports whether OK was pressed.
 */
package com.dalrolio.sdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dalrolio.sdk.base.ui.R;
import com.dalrolio.sdk.ui.base.BaseDialog;

/**
 * Asks the user to confirm a message. OK reports true, Cancel reports false; either closes the
 * dialog.
 */
public class ConfirmDialog extends BaseDialog<ViewBinding> implements View.OnClickListener {
    private final String mContent;
    private final OnConfirmListener mListener;

    public ConfirmDialog(Context context, String content, OnConfirmListener listener) {
        super(context, null);
        mContent = content;
        mListener = listener;
        // initView reads mContent and the listener fields, so it runs only after they are
        // assigned.
        initView(context);
    }

    @Override
    protected ViewBinding getViewBinding() {
        // ep_confirm_dialog_layout has no generated binding; the root is all BaseDialog needs.
        View root = getLayoutInflater().inflate(R.layout.ep_confirm_dialog_layout, null);
        // ViewBinding has the single method getRoot, so a lambda that returns the inflated root
        // works as the binding.
        return () -> root;
    }

    @Override
    protected void initView(Context context) {
        View root = mBinding.getRoot();
        ((TextView) root.findViewById(R.id.tv_content)).setText(mContent);
        root.findViewById(R.id.btn_ok).setOnClickListener(this);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener != null) {
            // Any click other than btn_ok, which here means cancel, reports false.
            mListener.onConfirm(v.getId() == R.id.btn_ok);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(boolean confirmed);
    }
}
