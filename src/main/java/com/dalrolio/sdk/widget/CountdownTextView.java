/*
 * Countdown label. beginRun shows the full count and posts mTick to the view's handler one second
 * later. Each tick lowers mRemain and posts itself again until the count reaches zero; then
 * stopRun cancels any pending tick, enables the view again and shows mStopText. Detaching from the
 * window stops a running countdown so no tick stays queued.
 */
package com.dalrolio.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalrolio.sdk.base.ui.R;

/**
 * Text that counts down whole seconds. While it runs it shows the seconds left and takes no
 * clicks; when the time is up or stopRun is called it shows the stop text and is clickable again.
 */
public class CountdownTextView extends AppCompatTextView {
    private int mTime;
    private int mRemain;
    private String mStopText;
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With setTime(3), beginRun shows 3, the next ticks show 2 and 1, and the third tick
            // reaches 0 and stops, about three seconds after the start.
            mRemain--;
            if (mRemain > 0) {
                showRemain();
                postDelayed(this, 1000);
            } else {
                stopRun();
            }
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param time seconds to count down from
     */
    public void setTime(int time) {
        mTime = time;
    }

    public void setStopText(String stopText) {
        mStopText = stopText;
    }

    public void beginRun() {
        // Removes any pending tick so that a restart never runs two countdowns at once.
        removeCallbacks(mTick);
        mRemain = mTime;
        // A time of zero or less never starts and goes straight to the stopped state.
        if (mRemain <= 0) {
            stopRun();
            return;
        }
        mRunning = true;
        setEnabled(false);
        showRemain();
        postDelayed(mTick, 1000);
    }

    public void stopRun() {
        removeCallbacks(mTick);
        mRunning = false;
        setEnabled(true);
        // Without a stop text, the last count shown (1 after a full run) stays on screen.
        if (mStopText != null) {
            setText(mStopText);
        }
    }

    private void showRemain() {
        setText(getContext().getString(R.string.widget_regain_code_after, mRemain));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRunning) {
            stopRun();
        }
    }
}
