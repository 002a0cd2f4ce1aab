// Stand-in for androidx.viewbinding (the ViewBinding runtime, not served by Maven Central): the binding interface.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
