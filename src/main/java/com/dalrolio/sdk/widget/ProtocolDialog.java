/*
 * Displays a web page in a dialog. getViewBinding inflates a layout that has no generated binding.
 * initView runs from the constructor after BaseDialog has set mBinding and mBundle; it binds the
 * shared top bar and loads the page, taking both the title and the url from the bundle.
 */
package com.dalrolio.sdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewbinding.ViewBinding;

import com.dalrolio.sdk.base.ui.R;
import com.dalrolio.sdk.base.ui.databinding.EpTopBarActionBinding;
import com.dalrolio.sdk.ui.base.BaseDialog;

/**
 * Shows a protocol page: the bundle's "title" in the top bar and the page at its "url" below.
 */
public class ProtocolDialog extends BaseDialog<ViewBinding> {

    public ProtocolDialog(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    @Override
    protected ViewBinding getViewBinding() {
        // ep_protocol_layout has no generated binding; the root is all BaseDialog needs.
        View root = getLayoutInflater().inflate(R.layout.ep_protocol_layout, null);
        // A lambda works here because ViewBinding's single method is getRoot; it captures the
        // inflated root.
        return () -> root;
    }

    @Override
    protected void initView(Context context) {
        View root = mBinding.getRoot();
        EpTopBarActionBinding topBar = EpTopBarActionBinding.bind(root.findViewById(R.id.layout_top));
        topBar.tvTitle.setText(mBundle.getString("title"));
        topBar.ivClose.setOnClickListener(v -> dismiss());

        WebView webView = root.findViewById(R.id.web_content);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = mBundle.getString("url");
        // A missing or empty url leaves the WebView blank, while the title and the close button
        // still work.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
