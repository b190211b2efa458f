/*
 * Abstract base of the fragment_main binding. The constructor stores the mapped views and the
 * three included item bindings. The view model sits in a @Bindable field that is set through the
 * abstract setter. inflate builds the binding from fragment_main with the default component.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.ResourceIds;
import com.samsung.scpm.pdm.e2ee.view.component.RoundCornerLinearLayout;
import com.samsung.scpm.pdm.e2ee.viewmodel.MainViewModel;

/**
 * Data binding of fragment_main: the backup, sync and recovery-code menu items (included
 * layout_item_container bindings) bound to MainViewModel by FragmentMainBindingImpl.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  /**
   * These are included bindings rather than views, so each item's views are reached through its
   * binding.
   */
  @NonNull
  public final LayoutItemContainerBinding backupContainer;

  @NonNull
  public final TextView descriptionTextview;

  @NonNull
  public final View emptyView;

  @NonNull
  public final RoundCornerLinearLayout imageContainer;

  @NonNull
  public final LayoutItemContainerBinding recoveryContainer;

  @NonNull
  public final LinearLayout recoveryMenuItem;

  @NonNull
  public final LayoutItemContainerBinding syncContainer;

  @Bindable
  protected MainViewModel mViewmodel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The other arguments
   * are stored as they are given.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutItemContainerBinding backupContainer, TextView descriptionTextview, View emptyView,
      RoundCornerLinearLayout imageContainer, LayoutItemContainerBinding recoveryContainer,
      LinearLayout recoveryMenuItem, LayoutItemContainerBinding syncContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupContainer = backupContainer;
    this.descriptionTextview = descriptionTextview;
    this.emptyView = emptyView;
    this.imageContainer = imageContainer;
    this.recoveryContainer = recoveryContainer;
    this.recoveryMenuItem = recoveryMenuItem;
    this.syncContainer = syncContainer;
  }

  public abstract void setViewmodel(@Nullable MainViewModel viewmodel);

  @Nullable
  public MainViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the view
    // itself.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, ResourceIds.layout.fragment_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
