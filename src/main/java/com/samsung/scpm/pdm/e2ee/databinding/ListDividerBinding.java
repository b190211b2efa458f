/*
 * Declares the binding type for the list_divider layout and gives access to its single ImageView.
 * Each public inflate and bind overload fills in the default DataBindingComponent and then calls a
 * deprecated overload. That overload passes the list_divider layout id to ViewDataBinding, which
 * inflates or wraps the view and returns the concrete binding.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ListDividerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView divider;

    /**
     * Subclasses pass in the ImageView they have already mapped from the layout, and it is stored
     * as the divider field.
     */
    public ListDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
    }

    @NonNull
    public static ListDividerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument call, but with the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListDividerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListDividerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The list_divider layout id is fixed here, so every inflate overload produces this
        // layout.
        return ViewDataBinding.<ListDividerBinding>inflateInternal(inflater, com.samsung.scpm.pdm.e2ee.R.layout.list_divider, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ListDividerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null parent and attachToRoot false, the inflated view stays detached and gets no
        // layout params from any parent.
        return ViewDataBinding.<ListDividerBinding>inflateInternal(inflater, com.samsung.scpm.pdm.e2ee.R.layout.list_divider, null, false, component);
    }

    @Deprecated
    public static ListDividerBinding bind(@NonNull View view, @Nullable Object component) {
        // This wraps a view that was already inflated from list_divider, instead of inflating a
        // new one.
        return (ListDividerBinding)bind(component, view, com.samsung.scpm.pdm.e2ee.R.layout.list_divider);
    }
}
