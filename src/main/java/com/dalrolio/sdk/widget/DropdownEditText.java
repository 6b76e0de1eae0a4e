/*
 * Edit text with a dropdown arrow in its end compound drawable slot. When a touch is released over
 * the arrow, found by WidgetUtils.isOnEndIcon, onTouchEvent flips mExpand, copies it into the
 * activated state that the arrow drawable shows, and reports the new value. collapseEndIcon resets
 * both without a callback, so the host can bring the arrow back in line after it closes its list
 * itself.
 */
package com.dalrolio.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.dalrolio.sdk.base.ui.R;

/**
 * Input field with a dropdown arrow as its end drawable. A tap on the arrow flips it between
 * expanded and collapsed and tells the listener; the arrow looks expanded while the view is
 * activated.
 */
public class DropdownEditText extends AppCompatEditText {
    private boolean mExpand = false;
    private OnIconClickListener mOnIconClickListener;

    public DropdownEditText(Context context) {
        this(context, null);
    }

    public DropdownEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DropdownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable arrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ep_widget_dropdown, null);
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Replaces only the end slot and keeps the start, top and bottom drawables set from XML;
        // WithIntrinsicBounds gives the arrow its natural size.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], arrow, drawables[3]);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        mOnIconClickListener = listener;
    }

    /**
     * Puts the arrow back to collapsed without telling the listener, e.g. after the list closed.
     */
    public void collapseEndIcon() {
        mExpand = false;
        setActivated(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot is read on every event, so if the end drawable is replaced later, the new one
        // is hit-tested instead.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP && WidgetUtils.isOnEndIcon(this, end, event)) {
            // mExpand and the activated state change together, so the arrow's look matches the
            // value passed to the listener.
            mExpand = !mExpand;
            setActivated(mExpand);
            if (mOnIconClickListener != null) {
                mOnIconClickListener.onIconClick(mExpand);
            }
            // The release over the arrow is consumed and not passed on to EditText's own touch
            // handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnIconClickListener {
        void onIconClick(boolean expand);
    }
}
