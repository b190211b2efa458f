/*
 * Abstract binding for the fragment_ev_setup layout, exposing its ok and cancel buttons, their
 * ConstraintLayout container, a scroll container and the included title layout. Every bind and
 * inflate overload resolves to that layout id, and the short forms pass DataBindingUtil's default
 * component.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.ResourceIds;

public abstract class FragmentEvSetupBinding extends ViewDataBinding {
    /**
     * This is a plain ConstraintLayout, not an included binding, so the buttons are reached
     * through okButton and cancelButton.
     */
    @NonNull
    public final ConstraintLayout bottomButtonContainer;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button okButton;

    @NonNull
    public final NestedScrollView titleContainer;

    @NonNull
    public final LayoutTitleContainerBinding titleViewLayout;

    /**
     * The binding found for the view is cast to this type, so the view must come from
     * fragment_ev_setup.
     */
    @Deprecated
    public static FragmentEvSetupBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentEvSetupBinding)bind(component, view, ResourceIds.layout.fragment_ev_setup);
    }

    public static FragmentEvSetupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses no parent, so the root is neither attached nor given parent layout params.
     */
    @NonNull
    public static FragmentEvSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true the root is added to parent; in either case parent supplies the
     * root's layout params.
     */
    @NonNull
    public static FragmentEvSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentEvSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentEvSetupBinding)inflateInternal(inflater, ResourceIds.layout.fragment_ev_setup, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentEvSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (FragmentEvSetupBinding)inflateInternal(inflater, ResourceIds.layout.fragment_ev_setup, null, false, component);
    }

    /**
     * Stores each view reference once; a subclass passes in the views it mapped from the inflated
     * tree.
     */
    public FragmentEvSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout bottomButtonContainer, Button cancelButton, Button okButton,
            NestedScrollView titleContainer, LayoutTitleContainerBinding titleViewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomButtonContainer = bottomButtonContainer;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.titleContainer = titleContainer;
        this.titleViewLayout = titleViewLayout;
    }
}
