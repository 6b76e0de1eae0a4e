// Stand-in for androidx.viewbinding:viewbinding, which no registry here serves.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for androidx.viewbinding:viewbinding (an AAR not served by Maven Central). */
public final class ViewBindings {
    private ViewBindings() {}

    /** Like findViewById on each child of rootView, but never returns rootView itself. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
