/*
 * Abstract binding type for the fragment_start_empty layout, with static factories that either
 * inflate that layout or attach a binding to an existing view. The overloads without a component
 * pass DataBindingUtil's default component to the deprecated overloads. Those do the work through
 * ViewDataBinding.inflateInternal, or through bind with the layout resource id.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.ResourceIds;

public abstract class FragmentStartEmptyBinding extends ViewDataBinding {
  /**
   * The field count is passed straight to the base class, which sizes its observer slots from it.
   */
  public FragmentStartEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentStartEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentStartEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStartEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<FragmentStartEmptyBinding>inflateInternal(inflater, ResourceIds.layout.fragment_start_empty, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentStartEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attaching, so the returned root view has no parent.
    return ViewDataBinding.<FragmentStartEmptyBinding>inflateInternal(inflater, ResourceIds.layout.fragment_start_empty, null, false, component);
  }

  public static FragmentStartEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStartEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of this layout.
    return (FragmentStartEmptyBinding)bind(component, view, ResourceIds.layout.fragment_start_empty);
  }
}
