/*
 * Builds styled text for a TextView in chained calls on one SpannableStringBuilder. The calls
 * append plain or coloured text, colour or make clickable named substrings of a new piece, and
 * turn the first character into a tappable checkbox image. into or clickInto puts the result on a
 * TextView. Only clickInto installs LinkMovementMethod, so clickable spans respond only after it.
 * MyImageSpan draws the checkbox centred on the text line.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.sdk.passport.R;

/**
 * 富文本工具类
 *
 */
public class RichTextUtils {

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SpannableStringBuilder strBuilder;
        /**
         * Per-builder checkbox state. It starts false to match the unchecked image that checkBox
         * sets first.
         */
        private boolean isChecked = false;

        private Builder() {
            strBuilder = new SpannableStringBuilder();
        }

        public Builder append(CharSequence text) {
            strBuilder.append(text);
            return this;
        }

        public Builder append(CharSequence text, int color) {
            // start and end bracket only the newly appended text. SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // later appends from taking the colour.
            int start = strBuilder.length();
            strBuilder.append(text);
            int end = strBuilder.length();
            strBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder replace(CharSequence text, int color, String... spanStr) {
            // offset maps positions in text to positions in the whole builder. Example: the
            // builder holds "Hi " (3 chars), and replace("read Terms", c, "Terms") finds index 5,
            // so the colour covers 8–13.
            int offset = strBuilder.length();
            strBuilder.append(text);
            for (String span : spanStr) {
                // indexOf finds only the first occurrence of each string within the new text.
                // Strings that are not found are skipped.
                int start = text.toString().indexOf(span);
                if (start >= 0) {
                    int end = start + span.length();
                    strBuilder.setSpan(new ForegroundColorSpan(color), offset + start, offset + end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }

        public Builder click(CharSequence text, int color, OnClickListener onClickListener, String... spanStr) {
            int offset = strBuilder.length();
            strBuilder.append(text);
            for (int i = 0; i < spanStr.length; i++) {
                String span = spanStr[i];
                // pos is the index in spanStr, captured per span. Of "Terms" and "Privacy",
                // tapping Privacy calls onClick(1) even if "Terms" was not found.
                int pos = i;
                int start = text.toString().indexOf(span);
                if (start >= 0) {
                    int end = start + span.length();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (onClickListener != null)
                                onClickListener.onClick(pos);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Uses the given colour and drops the underline that ClickableSpan
                            // draws by default.
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    };
                    strBuilder.setSpan(clickableSpan, offset + start, offset + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }

        public Builder checkBox(Context context, TextView textView, OnImageClickListener onImageClickListener) {
            // The image and click spans cover range 0–1. The builder must already hold at least
            // one character, which the image then covers, or setSpan throws.
            setImageSpan(context, strBuilder, R.drawable.ep_checkbox_unchecked);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each tap flips isChecked and sets the matching image on the same character.
                    // setText then redraws the view, and the listener is called with the new
                    // state. The listener is called without a null check.
                    isChecked = !isChecked;
                    if (isChecked) {
                        setImageSpan(context, strBuilder, R.drawable.ep_checkbox_checked);
                        textView.setText(strBuilder);
                        onImageClickListener.onChecked(true);
                    } else {
                        setImageSpan(context, strBuilder, R.drawable.ep_checkbox_unchecked);
                        textView.setText(strBuilder);
                        onImageClickListener.onChecked(false);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.WHITE);
                    ds.setUnderlineText(false);
                }
            };
            // Ties the tap to the same first character as the image. The span uses a white text
            // colour.
            strBuilder.setSpan(clickableSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder clickInto(TextView textView) {
            // LinkMovementMethod routes taps to ClickableSpans. A transparent highlight stops the
            // tapped span from flashing a background.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(strBuilder);
            return this;
        }

        public Builder into(TextView textView) {
            // No movement method is set here, so clickable spans do not react.
            textView.setText(strBuilder);
            return this;
        }
    }

    private static void setImageSpan(Context context, SpannableStringBuilder builder, int drawableResId) {
        // ALIGN_CENTER is handled by MyImageSpan.draw.
        MyImageSpan drawableSpan = new MyImageSpan(context, drawableResId, ImageSpan.ALIGN_CENTER);
        builder.setSpan(drawableSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class MyImageSpan extends ImageSpan {
        public MyImageSpan(Context context, int resourceId, int verticalAlignment) {
            super(context, resourceId, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The default places the drawable's bottom at the line bottom. ALIGN_BASELINE lifts it
            // by the font descent.
            int transY = bottom - drawable.getBounds().bottom;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= fm.descent;
            } else if (mVerticalAlignment == ALIGN_CENTER) {
                // Example: y=40, ascent=-30, descent=8 gives a text midpoint of (8+40+10)/2=29. A
                // drawable 20 high then gets 29-10=19, so it spans 19–39, centred on 29.
                transY = (fm.descent + y + (y + fm.ascent)) / 2 - drawable.getBounds().bottom / 2;
            }
            canvas.translate(x, transY);
            drawable.draw(canvas);
            // restore undoes the translate, so later spans draw at the right place.
            canvas.restore();
        }
    }

    public interface OnClickListener {
        /**
         * Receives the index of the tapped string in the spanStr given to click.
         */
        void onClick(int position);
    }

    public interface OnImageClickListener {
        void onChecked(boolean checked);
    }
}
