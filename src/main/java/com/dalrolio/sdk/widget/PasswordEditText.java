/*
 * Masks its text and toggles between masked and plain when the end icon is tapped. The
 * constructors chain to the three-argument one, which fixes the input type to a password variant
 * and calls updatePasswordState. onTouchEvent flips mShowPassword on a release over the icon,
 * using WidgetUtils.isOnEndIcon as the hit test, and then calls updatePasswordState again.
 * mShowPassword is the only state, and updatePasswordState derives both the transformation and the
 * icon from it.
 */
package com.dalrolio.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.dalrolio.sdk.base.ui.R;

/**
 * Password field with a show/hide icon as its end drawable. It starts hidden; a tap on the icon
 * shows or hides the password and keeps the cursor at the end.
 */
public class PasswordEditText extends AppCompatEditText {
    private boolean mShowPassword = false;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The input type is set before updatePasswordState, so the transformation chosen there is
        // the one that stays in effect.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        updatePasswordState();
    }

    private void updatePasswordState() {
        setTransformationMethod(mShowPassword ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        Drawable icon = ResourcesCompat.getDrawable(getResources(),
                mShowPassword ? R.drawable.ep_widget_show : R.drawable.ep_widget_hide, null);
        // The start, top and bottom drawables are read back and passed through unchanged, so only
        // the end slot is replaced; any end drawable from XML is overwritten by the icon.
        Drawable[] drawables = getCompoundDrawablesRelative();
        if (icon != null) {
            // Relative compound drawables are drawn at their bounds, so the bounds are set here to
            // the icon's intrinsic size before the icon is installed.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        setCompoundDrawablesRelative(drawables[0], drawables[1], icon, drawables[3]);
        if (getText() != null) {
            // Puts the cursor after the last character, so a toggle leaves it at the end of the
            // text.
            setSelection(getText().length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Only the release over the icon toggles and is consumed; the down and move events of that
        // tap still go to super.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP && WidgetUtils.isOnEndIcon(this, end, event)) {
            mShowPassword = !mShowPassword;
            updatePasswordState();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
