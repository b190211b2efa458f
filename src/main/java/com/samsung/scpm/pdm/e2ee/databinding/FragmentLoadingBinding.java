/*
 * Abstract base of the fragment_loading binding. It holds the three mapped views and keeps the
 * view model in a @Bindable field that the subclass's setter fills. It inflates the layout through
 * DataBindingUtil's default component.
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
import com.samsung.scpm.pdm.e2ee.viewmodel.LoadingViewModel;

/**
 * Data binding of fragment_loading: the title and subtitle follow the view model's LoadingArg
 * through the applyLoadingTitle and applyLoadingSubtitle binding adapters.
 */
public abstract class FragmentLoadingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout titleViewLayout;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected LoadingViewModel mViewmodel;

  protected FragmentLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout titleViewLayout, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleViewLayout = titleViewLayout;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * FragmentLoadingBindingImpl stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setViewmodel(@Nullable LoadingViewModel viewmodel);

  @Nullable
  public LoadingViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the view
    // itself.
    return ViewDataBinding.<FragmentLoadingBinding>inflateInternal(inflater, ResourceIds.layout.fragment_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
