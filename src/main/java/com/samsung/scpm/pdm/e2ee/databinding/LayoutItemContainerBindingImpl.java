/*
 * Concrete binding that keeps layout_item_container's views in step with the four bindable values.
 * Each setter ORs a bit into mDirtyFlags and requests a rebind: 0x1 title, 0x2 disabled, 0x4
 * needSwitch, 0x8 description, and 0x10 for everything. executeBindings takes and clears the mask
 * under the object lock, then updates only the views whose bits are set. A null title or
 * description is shown as the empty_str resource, and a null description also hides its text view.
 * The switch container is visible only when needSwitch is true.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.BR;
import com.samsung.scpm.pdm.e2ee.ResourceIds;

public class LayoutItemContainerBindingImpl extends LayoutItemContainerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to fixed slots in the bindings array, so mapBindings places these views at
   * indices 5, 6 and 7.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ResourceIds.id.title_container, 5);
    sViewsWithIds.put(ResourceIds.id.vertical_divider, 6);
    sViewsWithIds.put(ResourceIds.id.switch_group, 7);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;

  /**
   * Starts with every bit set. The constructor then calls invalidateAll, which sets the all-values
   * bit 0x10.
   */
  private long mDirtyFlags = -1L;

  public LayoutItemContainerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is the number of slots, indices 0 to 7, that mapBindings fills for this layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private LayoutItemContainerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observable fields are tracked, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (LinearLayout) bindings[4]
        , (androidx.appcompat.widget.SwitchCompat) bindings[7]
        , (LinearLayout) bindings[5]
        , (View) bindings[6]
        );
    // Clears the view tags once the views have been located.
    this.container.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.switchContainer.setTag(null);
    // Stores this binding on the root view's tag, so a later bind on the same root can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is part of every mask tested in executeBindings (0x11, 0x12, 0x14, 0x18), so the next
      // pass refreshes every view.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false for an id this layout does not declare. A value of the wrong type throws
   * ClassCastException at the cast.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.titleText == variableId) {
      setTitleText((String) variable);
    }
    else if (BR.disabled == variableId) {
      setDisabled((Boolean) variable);
    }
    else if (BR.needSwitch == variableId) {
      setNeedSwitch((Boolean) variable);
    }
    else if (BR.descriptionText == variableId) {
      setDescriptionText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bits from several setter calls accumulate until the next executeBindings, so one pass applies
   * them all.
   */
  public void setTitleText(@Nullable String TitleText) {
    this.mTitleText = TitleText;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.titleText);
    super.requestRebind();
  }
  public void setDisabled(@Nullable Boolean Disabled) {
    this.mDisabled = Disabled;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.disabled);
    super.requestRebind();
  }
  public void setNeedSwitch(@Nullable Boolean NeedSwitch) {
    this.mNeedSwitch = NeedSwitch;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.needSwitch);
    super.requestRebind();
  }
  public void setDescriptionText(@Nullable String DescriptionText) {
    this.mDescriptionText = DescriptionText;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.descriptionText);
    super.requestRebind();
  }

  /**
   * Nothing observable is registered, so no field change can trigger a rebind.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the mask in one locked step means a setter that runs during this pass
    // sets its bit for the next pass, rather than having it lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String titleText = mTitleText;
    boolean titleTextNull = false;
    java.lang.Boolean disabled = mDisabled;
    boolean disabledBoolean = false;
    int needSwitchViewVISIBLEViewGONE = 0;
    java.lang.Boolean needSwitch = mNeedSwitch;
    int descriptionTextViewVISIBLEViewGONE = 0;
    boolean needSwitchBoolean = false;
    java.lang.String descriptionText = mDescriptionText;
    boolean descriptionTextNull = false;

    // 0x11 means title changed or full refresh. For example, after only setTitleText the mask is
    // 0x1: this test passes, while 0x12, 0x14 and 0x18 fail, so only the title text is set.
    if ((dirtyFlags & 0x11L) != 0) {
      titleTextNull = titleText == null;
      if((dirtyFlags & 0x11L) != 0) {
        if(titleTextNull) {
          dirtyFlags |= 0x40L;
        }
        else {
          dirtyFlags |= 0x20L;
        }
      }
    }

    if ((dirtyFlags & 0x12L) != 0) {
      // safeUnbox turns a null Boolean into false, so an unset disabled value is treated as
      // enabled.
      disabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(disabled);
    }

    if ((dirtyFlags & 0x14L) != 0) {
      needSwitchBoolean = androidx.databinding.ViewDataBinding.safeUnbox(needSwitch);
      if((dirtyFlags & 0x14L) != 0) {
        if(needSwitchBoolean) {
          dirtyFlags |= 0x400L;
        }
        else {
          dirtyFlags |= 0x200L;
        }
      }
        // A null needSwitch unboxes to false, so the switch container is GONE until the value is
        // set to true.
        needSwitchViewVISIBLEViewGONE = needSwitchBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
    }

    if ((dirtyFlags & 0x18L) != 0) {
      descriptionTextNull = descriptionText == null;
      if((dirtyFlags & 0x18L) != 0) {
        if(descriptionTextNull) {
          dirtyFlags |= 0x1000L;
        }
        else {
          dirtyFlags |= 0x800L;
        }
      }
      if((dirtyFlags & 0x18L) != 0) {
        if(descriptionTextNull) {
          dirtyFlags |= 0x100L;
        }
        else {
          dirtyFlags |= 0x80L;
        }
      }
        // Only null hides the description. An empty string still counts as non-null, so the view
        // stays VISIBLE with no text.
        descriptionTextViewVISIBLEViewGONE = descriptionTextNull ? android.view.View.GONE : android.view.View.VISIBLE;
    }

    java.lang.String titleTextJavaLangObjectNullmboundView2AndroidStringEmptyStr = null;
    java.lang.CharSequence descriptionTextMboundView3AndroidStringEmptyStrDescriptionText = null;

    if ((dirtyFlags & 0x11L) != 0) {

        java.lang.String titleTextJavaLangObjectNull = null;
      // a missing title is shown as the empty_str resource
      titleTextJavaLangObjectNull = ((titleTextNull) ? (mboundView2.getResources().getString(ResourceIds.string.empty_str)) : (titleText));
      titleTextJavaLangObjectNullmboundView2AndroidStringEmptyStr = titleTextJavaLangObjectNull;
    }
    if ((dirtyFlags & 0x18L) != 0) {


      // a missing description is shown as the empty_str resource
      descriptionTextMboundView3AndroidStringEmptyStrDescriptionText = ((descriptionTextNull) ? (mboundView3.getResources().getString(ResourceIds.string.empty_str)) : (descriptionText));
    }
    if ((dirtyFlags & 0x12L) != 0) {
      // The container receives the unboxed flag through the project's BindingAdapter.setDisabled.
      com.samsung.scpm.pdm.e2ee.view.bindingadapter.BindingAdapter.setDisabled(this.container, disabledBoolean);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      // mboundView2 is the title text view, found at slot 2.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, titleTextJavaLangObjectNullmboundView2AndroidStringEmptyStr);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      // The text and visibility are both applied under the same 0x18 test, so they always change
      // together.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, descriptionTextMboundView3AndroidStringEmptyStrDescriptionText);
      this.mboundView3.setVisibility(descriptionTextViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x14L) != 0) {

      // The visibility was computed earlier from needSwitchBoolean, under the same 0x14 test.
      this.switchContainer.setVisibility(needSwitchViewVISIBLEViewGONE);
    }
  }
}
