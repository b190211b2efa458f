/*
 * Abstract data binding for the layout_item_container layout. It holds four bindable values
 * (title, description, disabled flag, switch flag) and references to five views of that layout.
 * Subclasses implement the setters that store a value and refresh the views. The static methods
 * either inflate the layout or attach to an already inflated view. The overloads without a
 * component pass DataBindingUtil's default component.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.ResourceIds;

public abstract class LayoutItemContainerBinding extends ViewDataBinding {
  /**
   * The m-prefixed fields hold the last values given to the setters, and the getters return them
   * unchanged. They are null until a setter runs.
   */
  @Bindable
  protected String mDescriptionText;

  @Bindable
  protected Boolean mDisabled;

  @Bindable
  protected Boolean mNeedSwitch;

  @Bindable
  protected String mTitleText;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout switchContainer;

  @NonNull
  public final SwitchCompat switchGroup;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final View verticalDivider;

  /**
   * The view references are assigned once here and never change afterwards. _localFieldCount tells
   * the base class how many observable fields this binding tracks.
   */
  public LayoutItemContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, LinearLayout switchContainer, SwitchCompat switchGroup,
      LinearLayout titleContainer, View verticalDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.switchContainer = switchContainer;
    this.switchGroup = switchGroup;
    this.titleContainer = titleContainer;
    this.verticalDivider = verticalDivider;
  }

  /**
   * Each abstract setter must store its value in the matching field and schedule a rebind, so the
   * views catch up.
   */
  public abstract void setDescriptionText(@Nullable String descriptionText);

  @Nullable
  public String getDescriptionText() {
    return mDescriptionText;
  }

  public abstract void setDisabled(@Nullable Boolean disabled);

  @Nullable
  public Boolean getDisabled() {
    return mDisabled;
  }

  public abstract void setNeedSwitch(@Nullable Boolean needSwitch);

  @Nullable
  public Boolean getNeedSwitch() {
    return mNeedSwitch;
  }

  public abstract void setTitleText(@Nullable String titleText);

  @Nullable
  public String getTitleText() {
    return mTitleText;
  }

  @NonNull
  public static LayoutItemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutItemContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to a view that is already inflated from layout_item_container, rather than inflating
   * a new one.
   */
  public static LayoutItemContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_item_container under the given parent. attachToRoot decides whether the new
    // view is added to that parent.
    return ViewDataBinding.<LayoutItemContainerBinding>inflateInternal(inflater, ResourceIds.layout.layout_item_container, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutItemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the inflated root is not given layout parameters from any
    // parent.
    return ViewDataBinding.<LayoutItemContainerBinding>inflateInternal(inflater, ResourceIds.layout.layout_item_container, null, false, component);
  }

  @Deprecated
  public static LayoutItemContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutItemContainerBinding)bind(component, view, ResourceIds.layout.layout_item_container);
  }
}
