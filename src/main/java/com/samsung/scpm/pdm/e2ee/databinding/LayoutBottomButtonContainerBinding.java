/*
 * Abstract binding for the bottom button layout. It holds the button view and two bindable values,
 * the button text and the enabled flag. The concrete subclass implements the setters, and its
 * executeBindings pushes the values onto the button. Each getter returns the last value passed to
 * its setter, or null before any set. The static factories inflate layout_bottom_button_container
 * or bind to an existing view, and the plain overloads pass DataBindingUtil's default component to
 * the deprecated ones.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.ResourceIds;

public abstract class LayoutBottomButtonContainerBinding extends ViewDataBinding {
  @NonNull
  public final Button bottomButton;

  /**
   * Marked bindable so the setter can announce changes with the BR.buttonText id through
   * notifyPropertyChanged.
   */
  @Bindable
  protected String mButtonText;

  /**
   * Kept as a nullable Boolean. The subclass unboxes null to false, so a null value disables the
   * button.
   */
  @Bindable
  protected Boolean mEnabled;

  public LayoutBottomButtonContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bottomButton) {
    super(_bindingComponent, _root, _localFieldCount);
    // The button comes from slot 1 of the subclass's bindings array.
    this.bottomButton = bottomButton;
  }

  /**
   * The parent screen binding calls this on its full bind to set the button label.
   */
  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return mButtonText;
  }

  /**
   * The parent screen binding calls this with the view model's checked value.
   */
  public abstract void setEnabled(@Nullable Boolean enabled);

  @Nullable
  public Boolean getEnabled() {
    return mEnabled;
  }

  @NonNull
  public static LayoutBottomButtonContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBottomButtonContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutBottomButtonContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBottomButtonContainerBinding>inflateInternal(inflater, ResourceIds.layout.layout_bottom_button_container, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutBottomButtonContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBottomButtonContainerBinding>inflateInternal(inflater, ResourceIds.layout.layout_bottom_button_container, null, false, component);
  }

  public static LayoutBottomButtonContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBottomButtonContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBottomButtonContainerBinding)bind(component, view, ResourceIds.layout.layout_bottom_button_container);
  }
}
