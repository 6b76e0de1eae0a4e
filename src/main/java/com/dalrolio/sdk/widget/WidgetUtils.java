/*
 * Provides a static hit test for the end compound drawable, used by PasswordEditText.onTouchEvent.
 * The class is package-private and cannot be instantiated.
 */
package com.dalrolio.sdk.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch helper shared by the input fields that carry an icon in their end drawable slot.
 */
final class WidgetUtils {

    private WidgetUtils() {
    }

    /**
     * True when the touch lies over the end drawable: the right side in left-to-right layouts, the
     * left side in right-to-left ones.
     */
    static boolean isOnEndIcon(TextView view, Drawable end, MotionEvent event) {
        // The hit area is the drawable's bound width plus the drawable padding. Example: a 48 px
        // icon with 8 px padding, in a 600 px wide left-to-right view with 16 px end padding,
        // accepts x >= 600 - 16 - 56 = 528.
        int iconWidth = end.getBounds().width() + view.getCompoundDrawablePadding();
        if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // In right-to-left layouts the end is the left side, so the area is measured from x =
            // 0.
            return event.getX() <= view.getPaddingEnd() + iconWidth;
        }
        return event.getX() >= view.getWidth() - view.getPaddingEnd() - iconWidth;
    }
}
