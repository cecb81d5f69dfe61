/*
 * Holds typed references to the views of the activity_aktivo_lite_web layout: a WebView, the root
 * ConstraintLayout and a nested toolbar binding. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each required child by id, wraps the toolbar with
 * ToolbarAktivoLiteBinding.bind, and throws if any child is absent.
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

public final class ActivityAktivoLiteWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView aktivoLiteWV;

  @NonNull
  public final ConstraintLayout rootLayoutCL;

  @NonNull
  public final ToolbarAktivoLiteBinding toolbar;

  private ActivityAktivoLiteWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView aktivoLiteWV, @NonNull ConstraintLayout rootLayoutCL,
      @NonNull ToolbarAktivoLiteBinding toolbar) {
    this.rootView = rootView;
    this.aktivoLiteWV = aktivoLiteWV;
    this.rootLayoutCL = rootLayoutCL;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAktivoLiteWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAktivoLiteWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that attaching happens only in the explicit step below;
    // passing parent still lets the inflater build layout params from it. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_aktivo_lite_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAktivoLiteWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.aktivoLiteWV;
      WebView aktivoLiteWV = ViewBindings.findChildViewById(rootView, id);
      if (aktivoLiteWV == null) {
        break missingId;
      }

      // rootLayoutCL is the root itself, not a child lookup, so the passed view must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout rootLayoutCL = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarAktivoLiteBinding binding_toolbar = ToolbarAktivoLiteBinding.bind(toolbar);

      return new ActivityAktivoLiteWebBinding((ConstraintLayout) rootView, aktivoLiteWV,
          rootLayoutCL, binding_toolbar);
    }
    // id still holds the id of the lookup that failed, so the message names the first missing
    // view, e.g. the toolbar id when the WebView was found but the toolbar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
