/*
 * Maps each permission type to an Android permission name that depends on the SDK level. A request
 * that the current grant state cannot answer at once is stored in sRequests under a new request
 * code and sent through the activity's PermissionFragment. The fragment's result callback finds
 * that code, removes it and answers the stored listener, so a listener is answered at most once.
 * sRequests is shared by callers, the main thread and the lifecycle observer, and it is always
 * used under its own lock. hasPermission never asks the user.
 */
package com.dalrolio.sdk.extend;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.utils.Logger;

/**
 * 权限管理
 * <p>
 * Requests go through a headless fragment added to the activity: Android hands the answer of a
 * fragment's request to that fragment itself, so it arrives even when the activity overrides
 * onRequestPermissionsResult without calling super (as the game's activity does).
 */
public class PermissionWrapper {

    private static final String TAG = "PermissionWrapper";
    private static final String FRAGMENT_TAG = "com.dalrolio.sdk.extend.PermissionFragment";

    /**
     * 权限类型: storage (pictures / files), microphone, camera.
     */
    public static final int PERMISSION_STORAGE = 1;
    /**
     * Any other int is an unknown type: getPermissionName returns null for it, and both methods
     * answer false.
     */
    public static final int PERMISSION_RECORD_AUDIO = 2;
    public static final int PERMISSION_CAMERA = 3;

    /**
     * Open requests by request code.
     */
    private static final SparseArray<PendingRequest> sRequests = new SparseArray<>();
    /**
     * The next code to hand out. It runs 0, 1, … 65535 and then wraps to 0.
     */
    private static int sNextRequestCode = 0;

    private static final ActivityLifecycleAdapter LIFECYCLE = new ActivityLifecycleAdapter() {
        @Override
        public void onDestroy(Activity activity) {
            // A finishing activity never gets its answers, so its open requests are dropped.
            if (!activity.isFinishing()) {
                return;
            }
            // Locked because the main-thread step of requestPermission and the result handler also
            // change sRequests.
            synchronized (sRequests) {
                // Walks backwards, so removeAt does not shift entries that are not yet visited.
                for (int i = sRequests.size() - 1; i >= 0; i--) {
                    if (sRequests.valueAt(i).activity == activity) {
                        sRequests.removeAt(i);
                    }
                }
            }
        }
    };

    /**
     * Called once from BaseApplication.onCreate, before any activity starts.
     */
    public static void initialize() {
        BaseAppLifecycle.addActivityLifecycle(LIFECYCLE);
    }

    /**
     * Answers at once whether the permission is granted. An unknown permission type answers
     * false.
     */
    public static void hasPermission(Activity activity, int permission, PermissionResultListener listener) {
        String name = getPermissionName(permission);
        // The check runs on the caller's thread, and the listener is called there before this
        // returns. Nothing is stored.
        boolean granted = name != null
                && ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
        if (listener != null) {
            listener.onPermissionResult(permission, granted);
        }
    }

    /**
     * Asks the user for the permission and answers with the user's choice. A permission already
     * granted (or granted at install, before Android 6) answers at once without asking; an
     * unknown permission type answers false.
     */
    public static void requestPermission(Activity activity, int permission, PermissionResultListener listener) {
        String name = getPermissionName(permission);
        if (name == null) {
            Logger.w(TAG, "Unknown permission type: " + permission);
            answer(listener, permission, false);
            return;
        }
        boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
        // Both early answers run on the caller's thread before requestPermission returns. Only the
        // path below answers later, on the main thread.
        if (granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            answer(listener, permission, granted);
            return;
        }
        // The fragment transaction and the request must run on the main thread.
        activity.runOnUiThread(() -> {
            // runOnUiThread runs at once on the main thread but is posted from other threads, so
            // the activity may have closed meanwhile. A finishing or destroyed activity cannot
            // host the fragment and gets false.
            if (activity.isFinishing() || activity.isDestroyed()) {
                answer(listener, permission, false);
                return;
            }
            PermissionFragment fragment = getFragment(activity);
            int requestCode;
            // The code is reserved and the request stored before requestPermissions, so the result
            // finds its entry whenever it arrives.
            synchronized (sRequests) {
                requestCode = sNextRequestCode;
                // Example: after code 65535 is handed out, (65535 + 1) & 0xFFFF gives 0.
                sNextRequestCode = (sNextRequestCode + 1) & 0xFFFF;
                sRequests.put(requestCode, new PendingRequest(activity, permission, listener));
            }
            Logger.d(TAG, "request " + name + ", requestCode=" + requestCode);
            // The answer comes back to PermissionFragment with this code, not to the activity.
            fragment.requestPermissions(new String[]{name}, requestCode);
        });
    }

    /**
     * The Android permission of a permission type, or null for an unknown type. Storage is the
     * permission that gives access to pictures on each Android version.
     */
    private static String getPermissionName(int permission) {
        switch (permission) {
            case PERMISSION_STORAGE:
                // Example: Android 13 or later uses READ_MEDIA_IMAGES, Android 10 to 12
                // READ_EXTERNAL_STORAGE, and below Android 10 WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return Manifest.permission.READ_MEDIA_IMAGES;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return Manifest.permission.READ_EXTERNAL_STORAGE;
                }
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case PERMISSION_RECORD_AUDIO:
                return Manifest.permission.RECORD_AUDIO;
            case PERMISSION_CAMERA:
                return Manifest.permission.CAMERA;
            default:
                return null;
        }
    }

    private static PermissionFragment getFragment(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // Reused by tag, so an activity hosts at most one such fragment, including one restored
        // after re-creation.
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, where commit would throw.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // The fragment must be attached before it can request.
            manager.executePendingTransactions();
        }
        return fragment;
    }

    private static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PendingRequest request;
        synchronized (sRequests) {
            request = sRequests.get(requestCode);
            // Removed at once, so a second delivery of the same code finds nothing and the
            // listener is not answered twice.
            sRequests.remove(requestCode);
        }
        // This happens when a finishing activity's entries were dropped in onDestroy before its
        // answer came.
        if (request == null) {
            Logger.w(TAG, "No open request for requestCode=" + requestCode);
            return;
        }
        // An empty result means the request was interrupted, which counts as not granted.
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Only the first result is read, because each request asks for a single permission.
        Logger.d(TAG, "requestCode=" + requestCode + ", granted=" + granted);
        answer(request.listener, request.permission, granted);
    }

    /**
     * Every path of both public methods that reaches a listener goes through this null check.
     */
    private static void answer(PermissionResultListener listener, int permission, boolean granted) {
        if (listener != null) {
            listener.onPermissionResult(permission, granted);
        }
    }

    public interface PermissionResultListener {
        /**
         * @param permission the permission type asked about
         * @param granted    true when the app holds the permission
         */
        void onPermissionResult(int permission, boolean granted);
    }

    private static final class PendingRequest {
        /**
         * Held only so onDestroy can find the requests of a finishing activity; the answer itself
         * uses only permission and listener.
         */
        final Activity activity;
        final int permission;
        final PermissionResultListener listener;

        PendingRequest(Activity activity, int permission, PermissionResultListener listener) {
            this.activity = activity;
            this.permission = permission;
            this.listener = listener;
        }
    }

    /**
     * Headless fragment that makes the requests and receives their answers. Public with a public
     * constructor, so Android can re-create it with its activity.
     */
    public static class PermissionFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
