/*
 * Abstract data binding for the fragment_confirm_recovery_code layout. It holds the layout's child
 * views, two nested layout bindings and a bindable ConfirmRecoveryCodeViewModel. A concrete
 * subclass must supply setViewmodel. The static inflate and bind overloads all pass the layout id
 * to ViewDataBinding. Forms without an explicit component use DataBindingUtil's default component,
 * and the deprecated forms take the component directly.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.ResourceIds;
import com.samsung.scpm.pdm.e2ee.viewmodel.ConfirmRecoveryCodeViewModel;

public abstract class FragmentConfirmRecoveryCodeBinding extends ViewDataBinding {
  @NonNull
  public final LayoutBottomButtonContainerBinding bottomButtonContainer;

  @NonNull
  public final SeslProgressBar confirmProgress;

  @NonNull
  public final LinearLayout recoveryCodeContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LayoutTitleContainerBinding titleViewLayout;

  @NonNull
  public final TextView tvForgotRecovery;

  @NonNull
  public final TextView tvWrongMatchRecoveryCode;

  /**
   * Written only by subclass code; getViewmodel returns null until something stores a model here.
   */
  @Bindable
  protected ConfirmRecoveryCodeViewModel mViewmodel;

  /**
   * The binding component, root and local field count go to ViewDataBinding; the rest are stored
   * as given, with no null checks.
   */
  public FragmentConfirmRecoveryCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutBottomButtonContainerBinding bottomButtonContainer,
      SeslProgressBar confirmProgress, LinearLayout recoveryCodeContainer,
      NestedScrollView scrollView, LayoutTitleContainerBinding titleViewLayout,
      TextView tvForgotRecovery, TextView tvWrongMatchRecoveryCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomButtonContainer = bottomButtonContainer;
    this.confirmProgress = confirmProgress;
    this.recoveryCodeContainer = recoveryCodeContainer;
    this.scrollView = scrollView;
    this.titleViewLayout = titleViewLayout;
    this.tvForgotRecovery = tvForgotRecovery;
    this.tvWrongMatchRecoveryCode = tvWrongMatchRecoveryCode;
  }

  /**
   * Implemented by the concrete subclass; getViewmodel returns only what that implementation
   * stores in mViewmodel.
   */
  public abstract void setViewmodel(@Nullable ConfirmRecoveryCodeViewModel viewmodel);

  @Nullable
  public ConfirmRecoveryCodeViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentConfirmRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, then the two-argument form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConfirmRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfirmRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike ActivityMainBinding, root and attachToRoot go straight to inflateInternal, which
    // inflates the layout and creates the binding in one call.
    return ViewDataBinding.<FragmentConfirmRecoveryCodeBinding>inflateInternal(inflater,com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_confirm_recovery_code, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentConfirmRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller must add the returned root
    // view itself.
    return ViewDataBinding.<FragmentConfirmRecoveryCodeBinding>inflateInternal(inflater, com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_confirm_recovery_code, null, false, component);
  }

  public static FragmentConfirmRecoveryCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConfirmRecoveryCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for this layout id; a view bound to a different
    // layout would fail the cast with ClassCastException.
    return (FragmentConfirmRecoveryCodeBinding)bind(component, view, com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_confirm_recovery_code);
  }
}
