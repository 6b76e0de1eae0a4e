/*
 * Shows a blocking spinner dialog whose whole content view is built in code by createContentView,
 * called once from the constructor. All sizes pass through UIUtils.dp2px with the activity's
 * context, so they follow the screen density. The message text is fixed at construction; the only
 * later handle to it is a findViewById lookup on the id message.
 */
package com.dalrolio.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrolio.sdk.core.R;
import com.dalrolio.sdk.utils.UIUtils;

/**
 * Loading dialog: a turning ring over a one-line message, on a dark rounded panel. Its views are
 * built in code (no layout resource names it); the message view has the id {@code message}.
 */
public class ProgressDialog extends Dialog {

    /**
     * @param cancelable true lets the back key close it; a touch outside never does
     * @param msg        the text under the ring; none is shown when it is empty
     */
    public ProgressDialog(Activity activity, boolean cancelable, String msg) {
        super(activity, R.style.ProgressDialogTheme);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        setContentView(createContentView(activity, msg));
    }

    private View createContentView(Context context, String msg) {
        int padding = UIUtils.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        // Keeps the panel from shrinking to the ring alone when there is no message: with 20 dp
        // padding on each side, 100 dp leaves 60 dp for content around the 36 dp ring.
        root.setMinimumWidth(UIUtils.dp2px(context, 100));
        GradientDrawable background = new GradientDrawable();
        // An ARGB string with alpha CC over black gives a panel about 80% opaque, so the screen
        // behind stays faintly visible.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(UIUtils.dp2px(context, 8));
        root.setBackground(background);

        // A ProgressBar turns the level of its indeterminate drawable, and the rotate drawable
        // turns the white ring by that level.
        ProgressBar loading = new ProgressBar(context);
        loading.setIndeterminate(true);
        loading.setIndeterminateDrawable(context.getDrawable(R.drawable.ep_widget_rotate_loading));
        int size = UIUtils.dp2px(context, 36);
        // A fixed 36 dp square, independent of the ProgressBar's default size.
        root.addView(loading, new LinearLayout.LayoutParams(size, size));

        TextView message = new TextView(context);
        message.setId(R.id.message);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        message.setText(msg);
        // Null and empty messages both hide the view, because TextUtils.isEmpty treats null as
        // empty; the GONE view also drops its 12 dp top margin, so the ring stays centered.
        message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIUtils.dp2px(context, 12);
        root.addView(message, params);
        return root;
    }
}
