/*
 * Edit text whose end compound drawable also works as a clear button. updateClearIcon decides
 * whether the icon belongs in the end slot; it runs after every text change, after every focus
 * change and at construction. onTouchEvent uses WidgetUtils.isOnEndIcon to check whether a finger
 * lifted over that icon and, if so, empties the field, which in turn hides the icon through the
 * text watcher.
 */
package com.dalrolio.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.dalrolio.sdk.base.ui.R;

/**
 * Input field with a clear icon as its end drawable. The icon shows while the field has focus and
 * text, and a tap on it empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal EditText look when the view is created without a
        // style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ep_widget_clear, null);
        if (mClearDrawable != null) {
            // setCompoundDrawablesRelative does not size drawables itself, so the intrinsic bounds
            // are set once here.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state; without focus the icon stays hidden even if the field already
        // has text.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /**
     * The end slot holds the clear icon or nothing; the start, top and bottom drawables are kept.
     */
    private void updateClearIcon() {
        Editable text = getText();
        boolean visible = hasFocus() && text != null && text.length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = visible ? mClearDrawable : null;
        // Compared by identity, so the drawables are set again only when the end slot actually has
        // to change.
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Only a release over the visible icon clears the field, and returning true keeps that
        // release from reaching EditText's own touch handling.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP && WidgetUtils.isOnEndIcon(this, end, event)) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
