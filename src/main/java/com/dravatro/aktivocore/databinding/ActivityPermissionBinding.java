/*
 * Binds the activity_permission layout, whose root is a NestedScrollView and which exposes no
 * child views. inflate inflates it unattached, optionally adds it to parent, and passes it to
 * bind, which only wraps the root.
 */
package com.dravatro.aktivocore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dravatro.aktivocore.R;

public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private ActivityPermissionBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // Fails fast with a message naming the argument; the cast below then requires the root to be a
    // NestedScrollView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityPermissionBinding((NestedScrollView) rootView);
  }
}
