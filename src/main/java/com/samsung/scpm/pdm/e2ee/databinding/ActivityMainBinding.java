/*
 * Typed view binding for the activity_main layout, built around a LinearLayout root. inflate
 * inflates the layout and hands the root to bind. bind looks up each required child by id and
 * either builds the binding or throws. All fields are final and set only by the private
 * constructor, which only bind calls. So a returned binding always has every reference filled.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.scpm.pdm.e2ee.ResourceIds;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityContentLayout;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final View bottomPaddingView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final View endPaddingView;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final CoordinatorLayout mainCoordinatorLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * Not a looked-up child: bind casts the root view itself into this field.
   */
  @NonNull
  public final LinearLayout parentContainer;

  @NonNull
  public final View startPaddingView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityContentLayout, @NonNull AppBarLayout appbarLayout,
      @NonNull View bottomPaddingView, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout contentContainer, @NonNull NestedScrollView contentScrollView,
      @NonNull View endPaddingView, @NonNull LinearLayout mainContainer,
      @NonNull CoordinatorLayout mainCoordinatorLayout, @NonNull FragmentContainerView navHostFragment,
      @NonNull LinearLayout parentContainer, @NonNull View startPaddingView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityContentLayout = activityContentLayout;
    this.appbarLayout = appbarLayout;
    this.bottomPaddingView = bottomPaddingView;
    this.collapsingToolbar = collapsingToolbar;
    this.contentContainer = contentContainer;
    this.contentScrollView = contentScrollView;
    this.endPaddingView = endPaddingView;
    this.mainContainer = mainContainer;
    this.mainCoordinatorLayout = mainCoordinatorLayout;
    this.navHostFragment = navHostFragment;
    this.parentContainer = parentContainer;
    this.startPaddingView = startPaddingView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent only when asked. When
    // attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(com.samsung.scpm.pdm.e2ee.ResourceIds.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Labeled block: every failed lookup breaks out with id still holding the id just searched. If
    // all lookups succeed, the return inside the block runs and the code after it is never
    // reached.
    missingId: {
      id = ResourceIds.id.activity_content_layout;
      FrameLayout activityContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityContentLayout == null) {
        break missingId;
      }

      id = ResourceIds.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = ResourceIds.id.bottom_padding_view;
      View bottomPaddingView = ViewBindings.findChildViewById(rootView, id);
      if (bottomPaddingView == null) {
        break missingId;
      }

      id = ResourceIds.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ResourceIds.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = ResourceIds.id.end_padding_view;
      View endPaddingView = ViewBindings.findChildViewById(rootView, id);
      if (endPaddingView == null) {
        break missingId;
      }

      id = ResourceIds.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.main_coordinator_layout;
      CoordinatorLayout mainCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainCoordinatorLayout == null) {
        break missingId;
      }

      id = ResourceIds.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // Needs no lookup and so cannot trigger the missing-id path; a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout parentContainer = (LinearLayout) rootView;

      id = ResourceIds.id.start_padding_view;
      View startPaddingView = ViewBindings.findChildViewById(rootView, id);
      if (startPaddingView == null) {
        break missingId;
      }

      id = ResourceIds.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, activityContentLayout, appbarLayout,
          bottomPaddingView, collapsingToolbar, contentContainer, contentScrollView, endPaddingView,
          mainContainer, mainCoordinatorLayout, navHostFragment, parentContainer, startPaddingView,
          toolbar);
    }
    // Lookups run in a fixed order, so when several views are missing, only the first one checked
    // is reported. For example, if appbar_layout and toolbar are both absent, the message names
    // appbar_layout. getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
