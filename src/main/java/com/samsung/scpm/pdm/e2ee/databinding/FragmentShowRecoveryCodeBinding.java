/*
 * Typed base for the show-recovery-code layout. It holds final references to the layout's views
 * and included child bindings, keeps the bound ShowRecoveryCodeViewModel, and offers factory
 * methods that either inflate the layout or bind an existing view, casting each result to this
 * type. The concrete class implements setViewmodel, while getViewmodel only reads mViewmodel back
 * and returns null until that field is assigned. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones that take one.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Each view field is assigned once in the constructor and is final, so the references stay fixed
 * for the life of the binding.
 */
public abstract class FragmentShowRecoveryCodeBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding bottomButtonContainer;
    @NonNull
    public final android.widget.CheckBox cbWarningShowRecoveryCode;
    @NonNull
    public final android.widget.LinearLayout recoveryCodeContainer;
    @NonNull
    public final android.widget.LinearLayout recoveryInformationContainer;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final androidx.appcompat.widget.SeslProgressBar showProgress;
    @NonNull
    public final com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding titleViewLayout;
    @NonNull
    public final android.widget.TextView tvWarningShowRecoveryCode;
    @Bindable
    protected com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel mViewmodel;
  /**
   * Stores the already resolved views and child bindings exactly as passed, in the order of the
   * parameters. The local field count goes to ViewDataBinding unchanged.
   */
  public FragmentShowRecoveryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding bottomButtonContainer
        , android.widget.CheckBox cbWarningShowRecoveryCode
        , android.widget.LinearLayout recoveryCodeContainer
        , android.widget.LinearLayout recoveryInformationContainer
        , androidx.core.widget.NestedScrollView scrollView
        , androidx.appcompat.widget.SeslProgressBar showProgress
        , com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding titleViewLayout
        , android.widget.TextView tvWarningShowRecoveryCode
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomButtonContainer = bottomButtonContainer;
        this.cbWarningShowRecoveryCode = cbWarningShowRecoveryCode;
        this.recoveryCodeContainer = recoveryCodeContainer;
        this.recoveryInformationContainer = recoveryInformationContainer;
        this.scrollView = scrollView;
        this.showProgress = showProgress;
        this.titleViewLayout = titleViewLayout;
        this.tvWarningShowRecoveryCode = tvWarningShowRecoveryCode;
  }

    /**
     * Implemented by the concrete binding for this layout; this class defines no behaviour for it.
     */
    public abstract void setViewmodel(@Nullable com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel viewmodel);

        @Nullable
    public com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel getViewmodel() {
        // Returns the stored reference as is, performing no lookup or copy.
        return mViewmodel;
    }
    @NonNull
    public static FragmentShowRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentShowRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the fixed layout id, so the cast holds only while that layout maps to a subtype
        // of this class.
        return (FragmentShowRecoveryCodeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_show_recovery_code, root, attachToRoot, component);
  }
    @NonNull
    public static FragmentShowRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static FragmentShowRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching it, so the parent's layout params are not
        // applied to the root.
        return (FragmentShowRecoveryCodeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_show_recovery_code, null, false, component);
  }
    public static FragmentShowRecoveryCodeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    public static FragmentShowRecoveryCodeBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view tree that is already inflated. A binding of another type for this layout id
        // would fail the cast with ClassCastException.
        return (FragmentShowRecoveryCodeBinding)bind(component, view, com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_show_recovery_code);
  }
}
