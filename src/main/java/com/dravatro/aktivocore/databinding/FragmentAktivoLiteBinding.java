/*
 * Binds the fragment_aktivo_lite layout to a WebView and a nested toolbar binding, rooted in a
 * ConstraintLayout. inflate creates the root unattached and delegates to bind. bind finds the
 * WebView and then the toolbar by id and wraps the toolbar view with
 * ToolbarAktivoLiteBinding.bind. It throws NullPointerException naming whichever required view it
 * fails to find first. Unlike the activity binding, it keeps no separate field for the root
 * layout.
 */
package com.dravatro.aktivocore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravatro.aktivocore.R;

public final class FragmentAktivoLiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView aktivoLiteWV;

  @NonNull
  public final ToolbarAktivoLiteBinding toolbar;

  private FragmentAktivoLiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView aktivoLiteWV, @NonNull ToolbarAktivoLiteBinding toolbar) {
    this.rootView = rootView;
    this.aktivoLiteWV = aktivoLiteWV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAktivoLiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAktivoLiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since it is passed to addView below.
    View root = inflater.inflate(R.layout.fragment_aktivo_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAktivoLiteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.aktivoLiteWV;
      WebView aktivoLiteWV = ViewBindings.findChildViewById(rootView, id);
      if (aktivoLiteWV == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is bound in turn, so a missing child inside the toolbar layout surfaces
      // as that binding's exception rather than this one's.
      ToolbarAktivoLiteBinding binding_toolbar = ToolbarAktivoLiteBinding.bind(toolbar);

      return new FragmentAktivoLiteBinding((ConstraintLayout) rootView, aktivoLiteWV, binding_toolbar);
    }
    // The block is left with id set to the failed lookup, e.g. R.id.toolbar if the WebView was
    // found but the toolbar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
