// Stand-in for androidx.viewbinding:viewbinding, which no registry here serves.
package androidx.viewbinding;

import android.view.View;

/** Stand-in for androidx.viewbinding:viewbinding (an AAR not served by Maven Central). */
public interface ViewBinding {
    View getRoot();
}
