/*
 * Shows at most one loading ProgressDialog at a time for the app and hides it on request or when
 * its Activity stops. The singleton registers itself for activity lifecycle callbacks. The
 * activity and dialog are held only through weak references, so the manager does not keep them
 * alive. showLoading posts dialog creation to the UI thread. The dismissCount counter lets any
 * later dismissLoading, including the one inside a newer showLoading, cancel a show still waiting
 * on that thread.
 */
package com.dalrolio.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import com.dalrolio.sdk.core.R;
import com.dalrolio.sdk.widget.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class ProgressManager implements Application.ActivityLifecycleCallbacks {
    private static volatile ProgressManager instance;
    /**
     * The activity that last built a dialog. It is set on the UI thread inside showLoading and
     * cleared when that activity stops.
     */
    private WeakReference<Activity> currentActivityRef;
    private WeakReference<Dialog> progressDialogRef;
    /**
     * Counts dismiss calls, so a dialog posted before a later dismiss is not shown at all.
     */
    private final AtomicInteger dismissCount = new AtomicInteger();

    private ProgressManager(Application application) {
        // Registering on the Application covers every activity, which is how onActivityStopped can
        // dismiss the dialog.
        application.registerActivityLifecycleCallbacks(this);
    }

    public static void init(Application application) {
        // Double-checked locking on a volatile field creates the instance once. Later init calls,
        // even with another Application, are ignored.
        if (instance == null) {
            synchronized (ProgressManager.class) {
                if (instance == null) {
                    instance = new ProgressManager(application);
                }
            }
        }
    }

    public static ProgressManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call init() first");
        }
        return instance;
    }

    public void showLoading(Activity activity) {
        showLoading(activity, false);
    }

    public void showLoading(Activity activity, String message) {
        showLoading(activity, false, message);
    }

    public void showLoading(Activity activity, boolean cancelable) {
        showLoading(activity, cancelable, activity.getString(R.string.widget_progress_dialog_tips));
    }

    public void showLoading(Activity activity, boolean cancelable, String message) {
        // Hides any dialog already up and bumps dismissCount, which also cancels any earlier show
        // still queued.
        dismissLoading();
        // Example: this call leaves dismissCount at 5 and captures 5. If dismissLoading runs
        // before the runnable, the count becomes 6 and the runnable returns without building a
        // dialog. Of two quick shows, only the second one appears.
        int request = dismissCount.get();
        activity.runOnUiThread(() -> {
            // dismissLoading ran after this call, before the dialog was made.
            if (request != dismissCount.get()) {
                return;
            }
            ProgressDialog dialog = new ProgressDialog(activity, cancelable, message);
            progressDialogRef = new WeakReference<>(dialog);
            currentActivityRef = new WeakReference<>(activity);
            // The references are stored even for a finishing or destroyed activity. The dialog is
            // built but not shown.
            if(!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        });
    }

    public void dismissLoading() {
        // The count is bumped even when nothing is showing, so a show still queued is cancelled.
        dismissCount.incrementAndGet();
        if (progressDialogRef != null) {
            Dialog loadingDialog = progressDialogRef.get();
            Activity dialogActivity = currentActivityRef != null ? currentActivityRef.get() : null;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (dialogActivity != null) {
                    // The dismiss is posted to the owner activity's UI thread, so dismissLoading
                    // can be called from any thread. If that activity has been collected, no
                    // dismiss is posted. The dialog reference is cleared only when the dialog was
                    // showing.
                    dialogActivity.runOnUiThread(loadingDialog::dismiss);
                }
                progressDialogRef.clear();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the activity that owns the dialog triggers a dismiss. Its reference is then
        // dropped, so later stops of other activities do nothing.
        if (currentActivityRef != null && activity.equals(currentActivityRef.get())) {
            dismissLoading();
            currentActivityRef.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }
}
