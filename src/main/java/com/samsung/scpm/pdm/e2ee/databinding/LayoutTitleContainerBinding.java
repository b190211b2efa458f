/*
 * Abstract data-binding class for a title block. It exposes the container and its two
 * LimitedTextView children and keeps two bindable strings whose setters a concrete subclass must
 * supply. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and
 * bind goes through the ViewDataBinding lookup by the same id. The overloads without a component
 * argument use DataBindingUtil's default component.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.ResourceIds;
import com.samsung.scpm.pdm.e2ee.view.component.LimitedTextView;

public abstract class LayoutTitleContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout titleViewLayout;

  @NonNull
  public final LimitedTextView tvSubtitle;

  @NonNull
  public final LimitedTextView tvTitle;

  /**
   * Read by getDescriptionText and getTitleText; this class never assigns either field, so any
   * value comes from the subclass's setters.
   */
  @Bindable
  protected String mDescriptionText;

  @Bindable
  protected String mTitleText;

  public LayoutTitleContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout titleViewLayout, LimitedTextView tvSubtitle, LimitedTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleViewLayout = titleViewLayout;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract, so the concrete subclass decides how the value is stored and applied to the views.
   */
  public abstract void setDescriptionText(@Nullable String descriptionText);

  @Nullable
  public String getDescriptionText() {
    return mDescriptionText;
  }

  public abstract void setTitleText(@Nullable String titleText);

  @Nullable
  public String getTitleText() {
    return mTitleText;
  }

  @NonNull
  public static LayoutTitleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTitleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutTitleContainerBinding>inflateInternal(inflater, ResourceIds.layout.layout_title_container, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutTitleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTitleContainerBinding>inflateInternal(inflater, ResourceIds.layout.layout_title_container, root, attachToRoot, component);
  }

  public static LayoutTitleContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTitleContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The ViewDataBinding lookup returns the base type, so the cast assumes the binding registered
    // for this layout id is a LayoutTitleContainerBinding.
    return (LayoutTitleContainerBinding)bind(component, view, ResourceIds.layout.layout_title_container);
  }
}
