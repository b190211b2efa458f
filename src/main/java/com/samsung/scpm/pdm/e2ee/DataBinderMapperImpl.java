/*
 * Connects layout resource IDs to their generated binding classes. A static SparseIntArray turns a
 * layout resource ID into a local code from 1 to 12. getDataBinder switches on that code and
 * builds the binding only when the root view's tag is exactly "layout/<name>_0". getLayoutId turns
 * a tag back into a resource ID, and convertBrIdToString turns a BR value into its property name.
 * collectDependencies adds the base-adapters mapper for layouts that are not listed here.
 */
package com.samsung.scpm.pdm.e2ee;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.databinding.FragmentConfirmRecoveryCodeBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.FragmentErrorBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.FragmentEvSetupBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.FragmentLoadingBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.FragmentMainBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.FragmentResetRecoveryCodeBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.FragmentShowRecoveryCodeBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.FragmentStartEmptyBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBindingImpl;
import com.samsung.scpm.pdm.e2ee.databinding.ListDividerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTCONFIRMRECOVERYCODE = 1;

  private static final int LAYOUT_FRAGMENTERROR = 2;

  private static final int LAYOUT_FRAGMENTEVSETUP = 3;

  private static final int LAYOUT_FRAGMENTLOADING = 4;

  private static final int LAYOUT_FRAGMENTMAIN = 5;

  private static final int LAYOUT_FRAGMENTRESETRECOVERYCODE = 6;

  private static final int LAYOUT_FRAGMENTSHOWRECOVERYCODE = 7;

  private static final int LAYOUT_FRAGMENTSTARTEMPTY = 8;

  private static final int LAYOUT_LAYOUTBOTTOMBUTTONCONTAINER = 9;

  private static final int LAYOUT_LAYOUTITEMCONTAINER = 10;

  private static final int LAYOUT_LAYOUTTITLECONTAINER = 11;

  private static final int LAYOUT_LISTDIVIDER = 12;

  /**
   * Capacity 12 matches the entry count below. A new layout needs an entry here, a LAYOUT_
   * constant, a switch case, and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.fragment_confirm_recovery_code, LAYOUT_FRAGMENTCONFIRMRECOVERYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.fragment_error, LAYOUT_FRAGMENTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.fragment_ev_setup, LAYOUT_FRAGMENTEVSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.fragment_loading, LAYOUT_FRAGMENTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.fragment_reset_recovery_code, LAYOUT_FRAGMENTRESETRECOVERYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.fragment_show_recovery_code, LAYOUT_FRAGMENTSHOWRECOVERYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.fragment_start_empty, LAYOUT_FRAGMENTSTARTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.layout_bottom_button_container, LAYOUT_LAYOUTBOTTOMBUTTONCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.layout_item_container, LAYOUT_LAYOUTITEMCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.layout_title_container, LAYOUT_LAYOUTTITLECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.layout.list_divider, LAYOUT_LISTDIVIDER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an ID for a layout not listed gives 0, which skips the tag check and returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view inflated without a data-binding tag fails here, before any case is chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The resource ID picks the case, and the tag must then agree with it. If fragment_error's
      // ID comes with tag "layout/fragment_main_0", case 2 rejects the tag and throws
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCONFIRMRECOVERYCODE: {
          if("layout/fragment_confirm_recovery_code_0".equals(tag)) {
            return new FragmentConfirmRecoveryCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_confirm_recovery_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTERROR: {
          if("layout/fragment_error_0".equals(tag)) {
            return new FragmentErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEVSETUP: {
          if("layout/fragment_ev_setup_0".equals(tag)) {
            return new FragmentEvSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ev_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOADING: {
          if("layout/fragment_loading_0".equals(tag)) {
            return new FragmentLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETRECOVERYCODE: {
          if("layout/fragment_reset_recovery_code_0".equals(tag)) {
            return new FragmentResetRecoveryCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_recovery_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHOWRECOVERYCODE: {
          if("layout/fragment_show_recovery_code_0".equals(tag)) {
            return new FragmentShowRecoveryCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_show_recovery_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTEMPTY: {
          if("layout/fragment_start_empty_0".equals(tag)) {
            return new FragmentStartEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMBUTTONCONTAINER: {
          if("layout/layout_bottom_button_container_0".equals(tag)) {
            return new LayoutBottomButtonContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_button_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMCONTAINER: {
          if("layout/layout_item_container_0".equals(tag)) {
            return new LayoutItemContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLECONTAINER: {
          if("layout/layout_title_container_0".equals(tag)) {
            return new LayoutTitleContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTDIVIDER: {
          if("layout/list_divider_0".equals(tag)) {
            return new ListDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_divider is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root variant returns null for a null or empty array before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a multi-root case, so even a known layout with a tag falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper is the only dependency, so its layouts resolve through it rather
    // than through this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unknown BR value, and that null is returned as is.
    String tmpKey = InnerBrLookup.sKeys.get(localId);
    return tmpKey;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0, and Android never assigns 0 as a resource ID.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  public static class InnerBrLookup {
    /**
     * Capacity 10 matches the ten BR constants, and each key must equal the BR field of the same
     * name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "buttonText");
      sKeys.put(2, "checked");
      sKeys.put(3, "descriptionText");
      sKeys.put(4, "disabled");
      sKeys.put(5, "enableChangeRecoveryCode");
      sKeys.put(6, "enabled");
      sKeys.put(7, "needSwitch");
      sKeys.put(8, "titleText");
      sKeys.put(9, "viewmodel");
    }

    /**
     * Only the static table is used, so the class is never instantiated.
     */
    private InnerBrLookup() {
    }
  }
  public static class InnerLayoutIdLookup {
    /**
     * This is the inverse of the tag check in getDataBinder. For example,
     * "layout/fragment_error_0" gives fragment_error's resource ID, which the internal lookup
     * turns into code 2 and then FragmentErrorBindingImpl.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/fragment_confirm_recovery_code_0", ResourceIds.layout.fragment_confirm_recovery_code);
      sKeys.put("layout/fragment_error_0", ResourceIds.layout.fragment_error);
      sKeys.put("layout/fragment_ev_setup_0", ResourceIds.layout.fragment_ev_setup);
      sKeys.put("layout/fragment_loading_0", ResourceIds.layout.fragment_loading);
      sKeys.put("layout/fragment_main_0", ResourceIds.layout.fragment_main);
      sKeys.put("layout/fragment_reset_recovery_code_0", ResourceIds.layout.fragment_reset_recovery_code);
      sKeys.put("layout/fragment_show_recovery_code_0", ResourceIds.layout.fragment_show_recovery_code);
      sKeys.put("layout/fragment_start_empty_0", ResourceIds.layout.fragment_start_empty);
      sKeys.put("layout/layout_bottom_button_container_0", ResourceIds.layout.layout_bottom_button_container);
      sKeys.put("layout/layout_item_container_0", ResourceIds.layout.layout_item_container);
      sKeys.put("layout/layout_title_container_0", ResourceIds.layout.layout_title_container);
      sKeys.put("layout/list_divider_0", ResourceIds.layout.list_divider);
    }

    /**
     * Like InnerBrLookup, this class holds only a static table and is not instantiated.
     */
    private InnerLayoutIdLookup() {
    }
  }
}
