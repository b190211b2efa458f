/*
 * Abstract binding for the fragment_error layout, holding the two included layouts, a
 * remaining-time TextView and a scroll container. Every bind and inflate overload resolves to that
 * layout id, and the short forms pass DataBindingUtil's default component.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.ResourceIds;

public abstract class FragmentErrorBinding extends ViewDataBinding {
    @NonNull
    public final LayoutBottomButtonContainerBinding bottomButtonContainer;

    @NonNull
    public final TextView remainTimeTextview;

    @NonNull
    public final NestedScrollView titleContainer;

    @NonNull
    public final LayoutTitleContainerBinding titleViewLayout;

    /**
     * The result is cast to this type, so the view must come from fragment_error.
     */
    @Deprecated
    public static FragmentErrorBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentErrorBinding)bind(component, view, ResourceIds.layout.fragment_error);
    }

    public static FragmentErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to the overload that uses no parent, so the root is neither attached nor given
     * layout params by a parent.
     */
    @NonNull
    public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true the root is added to parent; in either case parent supplies the
     * root's layout params.
     */
    @NonNull
    public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentErrorBinding)inflateInternal(inflater, ResourceIds.layout.fragment_error, root, attachToRoot, component);
    }

    /**
     * A null root with attachToRoot false returns a detached view tree.
     */
    @Deprecated
    @NonNull
    public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (FragmentErrorBinding)inflateInternal(inflater, ResourceIds.layout.fragment_error, null, false, component);
    }

    /**
     * _localFieldCount is the number of observed slots the subclass uses. The view fields are
     * final and set only here.
     */
    public FragmentErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LayoutBottomButtonContainerBinding bottomButtonContainer,
            TextView remainTimeTextview, NestedScrollView titleContainer,
            LayoutTitleContainerBinding titleViewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomButtonContainer = bottomButtonContainer;
        this.remainTimeTextview = remainTimeTextview;
        this.titleContainer = titleContainer;
        this.titleViewLayout = titleViewLayout;
    }
}
