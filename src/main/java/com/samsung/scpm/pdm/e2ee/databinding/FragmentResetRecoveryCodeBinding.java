/*
 * Typed handle for the reset-recovery-code layout. It exposes the layout's two included child
 * bindings and offers factory methods that either inflate that layout or bind an already inflated
 * view, casting each result to this type. The overloads without a component pass DataBindingUtil's
 * default component to the deprecated overloads that take one.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Both child bindings are final and are set once by the constructor, so they stay fixed for the
 * life of the binding.
 */
public abstract class FragmentResetRecoveryCodeBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding bottomButtonContainer;
    @NonNull
    public final com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding titleViewLayout;
  public FragmentResetRecoveryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding bottomButtonContainer
        , com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding titleViewLayout
        ) {
        // The local field count is passed through to ViewDataBinding unchanged, as given by the
        // concrete class.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomButtonContainer = bottomButtonContainer;
        this.titleViewLayout = titleViewLayout;
  }

    @NonNull
    public static FragmentResetRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentResetRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the fixed layout id, so the cast holds only while that layout maps to a subtype
        // of this class.
        return (FragmentResetRecoveryCodeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_reset_recovery_code, root, attachToRoot, component);
  }
    @NonNull
    public static FragmentResetRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    @NonNull
    public static FragmentResetRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching it, so the parent's layout params are not
        // applied to the root.
        return (FragmentResetRecoveryCodeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_reset_recovery_code, null, false, component);
  }
    public static FragmentResetRecoveryCodeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
    @Deprecated
    public static FragmentResetRecoveryCodeBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view tree that is already inflated. A binding of another type for this layout id
        // would fail the cast with ClassCastException.
        return (FragmentResetRecoveryCodeBinding)bind(component, view, com.samsung.scpm.pdm.e2ee.ResourceIds.layout.fragment_reset_recovery_code);
  }
}
