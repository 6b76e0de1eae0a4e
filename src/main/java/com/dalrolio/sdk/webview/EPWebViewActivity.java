/*
 * Shows one URL in an in-app WebView with a title bar and a toolbar, in the orientation the caller
 * asked for. WebViewHelper starts it with the URL, the landscape flag and an optional JavaScript
 * interface name as intent extras. The WebView clients keep mLoading and the title current, and
 * after every page start, page finish, click and back press updateButtons recomputes the back,
 * forward and refresh/stop buttons. When the screen is finishing and is destroyed it calls
 * WebViewHelper.onWebViewClosed, which tells the caller's close listener.
 */
package com.dalrolio.sdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolio.sdk.core.R;
import com.dalrolio.sdk.utils.Logger;

/**
 * 网页页面：标题栏（返回游戏、网页标题），工具栏（后退、前进、刷新/停止、浏览器打开、更多），
 * "更多"弹出底部面板（浏览器打开）。横屏时"浏览器打开"和"更多"移到标题栏。
 */
public class EPWebViewActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "EPWebViewActivity";

    static final String EXTRA_URL = "ep_webview_url";
    static final String EXTRA_LANDSCAPE = "ep_webview_landscape";
    static final String EXTRA_JSC_NAME = "ep_webview_jsc_name";

    private WebView mWebView;
    private TextView mWebTitle;
    private ImageButton mBackward;
    private ImageButton mForward;
    private ImageButton mRefresh;
    /**
     * True from onPageStarted until onPageFinished or a stop tap; it picks the stop or refresh
     * icon and decides what a tap on that button does.
     */
    private boolean mLoading;
    /**
     * The URL from the intent; openByBrowser falls back to it while the WebView has no current URL
     * yet.
     */
    private String mUrl;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(EXTRA_URL);
        boolean landscape = intent.getBooleanExtra(EXTRA_LANDSCAPE, false);
        // The sensor variants let the screen turn between the two landscape (or the two portrait)
        // directions without leaving the requested orientation.
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ep_webview_activity);

        mWebView = findViewById(R.id.webView);
        mWebTitle = findViewById(R.id.webTitle);
        mBackward = findViewById(R.id.backward);
        mForward = findViewById(R.id.forward);
        mRefresh = findViewById(R.id.refresh);

        // The title bar is wide enough in landscape for "open in browser" and "more".
        findViewById(R.id.land_layout_browser).setVisibility(landscape ? View.VISIBLE : View.GONE);
        findViewById(R.id.land_layout_more).setVisibility(landscape ? View.VISIBLE : View.GONE);
        findViewById(R.id.openByBrowser).setVisibility(landscape ? View.GONE : View.VISIBLE);
        findViewById(R.id.more).setVisibility(landscape ? View.GONE : View.VISIBLE);

        // The toolbar buttons, their landscape twins in the title bar and the landscape wrapper
        // layouts all share this one listener; views set to GONE just never receive clicks.
        int[] clickable = {R.id.return_app, R.id.backward, R.id.forward, R.id.refresh, R.id.openByBrowser, R.id.more,
                R.id.land_layout_browser, R.id.landOpenByBrowser, R.id.land_layout_more, R.id.landMore};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on so that pages which depend on scripts and
        // localStorage work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoading = true;
                updateButtons();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoading = false;
                updateButtons();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title replaces the title bar text as soon as the WebView reports it.
                mWebTitle.setText(title);
            }
        });
        String jscName = intent.getStringExtra(EXTRA_JSC_NAME);
        if (!TextUtils.isEmpty(jscName)) {
            // JsBridge is exposed under the given name only when one is passed, so a page can call
            // window.jscName.close().
            mWebView.addJavascriptInterface(new JsBridge(), jscName);
        }
        // Sets the button state before anything loads: back and forward disabled, refresh icon
        // shown.
        updateButtons();
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.return_app) {
            finish();
        } else if (id == R.id.backward) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } else if (id == R.id.forward) {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } else if (id == R.id.refresh) {
            if (mLoading) {
                mWebView.stopLoading();
                // Cleared right away so the updateButtons call at the end of onClick shows the
                // refresh icon without waiting for a page callback.
                mLoading = false;
            } else {
                mWebView.reload();
            }
        } else if (id == R.id.openByBrowser || id == R.id.landOpenByBrowser || id == R.id.land_layout_browser) {
            openByBrowser();
        } else if (id == R.id.more || id == R.id.landMore || id == R.id.land_layout_more) {
            showMoreSheet();
        }
        // Re-reads the history and loading state after whatever the click did.
        updateButtons();
    }

    private void updateButtons() {
        mBackward.setEnabled(mWebView.canGoBack());
        mForward.setEnabled(mWebView.canGoForward());
        mRefresh.setImageResource(mLoading ? R.drawable.ep_webview_btn_stop : R.drawable.ep_webview_btn_refresh);
    }

    private void openByBrowser() {
        // Prefers the page shown now, which can differ from mUrl after navigation or redirects;
        // when neither exists, nothing happens.
        String url = TextUtils.isEmpty(mWebView.getUrl()) ? mUrl : mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // No chooser and no flags are set, so the system's handler for the URL opens it; when
            // there is none, the failure is only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "No browser to open " + url);
        }
    }

    private void showMoreSheet() {
        // A full-width sheet anchored to the bottom, built fresh each time "more" is tapped.
        final Dialog dialog = new Dialog(this, R.style.ep_webview_SheetDialogTheme);
        dialog.setContentView(R.layout.ep_webview_sheet_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        GridView gridView = dialog.findViewById(R.id.sheet_grid_view);
        gridView.setAdapter(new SheetAdapter());
        // The sheet has one item, so a tap on any grid cell means open in browser; the dialog is
        // dismissed first.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            openByBrowser();
        });
        dialog.findViewById(R.id.sheet_btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only when no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            updateButtons();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // listener hears only when the screen really closes.
        if (isFinishing()) {
            WebViewHelper.onWebViewClosed();
        }
    }

    /**
     * Items of the "more" sheet: open in browser.
     */
    private class SheetAdapter extends BaseAdapter {
        /**
         * icons and texts are parallel arrays and getCount uses icons, so the two must keep the
         * same length.
         */
        private final int[] icons = {R.drawable.ep_webview_share_browser};
        private final int[] texts = {R.string.ep_webview_share_browser};

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return texts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the GridView passes one, and inflates a new one
            // otherwise.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.ep_webview_sheet_grid_item, parent, false);
            ((ImageView) view.findViewById(R.id.sheet_grid_item_mage)).setImageResource(icons[position]);
            ((TextView) view.findViewById(R.id.sheet_grid_item_text)).setText(texts[position]);
            return view;
        }
    }

    /**
     * Named by showWebView's jscName: the page may call close() to close this screen.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            runOnUiThread(EPWebViewActivity.this::finish);
        }
    }
}
