// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served
// on Maven Central): the one-method interface that generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
