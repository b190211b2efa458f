/*
 * Turns an inflated row layout into a typed handle on its 28 EditText children. Callers either
 * pass a LayoutInflater to inflate, which builds the view tree from the layout resource and passes
 * it to bind, or hand an already inflated view straight to bind. bind looks each child up by id in
 * a fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id. A binding object therefore exists only when all 28 children were found, and its
 * fields are final, so they never change after construction.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.scpm.pdm.e2ee.ResourceIds;

/**
 * Instances come only from bind, through the private constructor, so every field is non-null for
 * the object's whole life.
 */
public final class LayoutRecoveryCodeEditTextLineBinding implements ViewBinding {
  /**
   * Holds the same view that bind received, cast to LinearLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * These fields are declared in string order of their names, so the one ending in 10 follows the
   * one ending in 1; each field's numeric suffix matches the suffix of the id it was found by.
   */
  @NonNull
  public final EditText recoveryCodeEdittext0;

  @NonNull
  public final EditText recoveryCodeEdittext1;

  @NonNull
  public final EditText recoveryCodeEdittext10;

  @NonNull
  public final EditText recoveryCodeEdittext11;

  @NonNull
  public final EditText recoveryCodeEdittext12;

  @NonNull
  public final EditText recoveryCodeEdittext13;

  @NonNull
  public final EditText recoveryCodeEdittext14;

  @NonNull
  public final EditText recoveryCodeEdittext15;

  @NonNull
  public final EditText recoveryCodeEdittext16;

  @NonNull
  public final EditText recoveryCodeEdittext17;

  @NonNull
  public final EditText recoveryCodeEdittext18;

  @NonNull
  public final EditText recoveryCodeEdittext19;

  @NonNull
  public final EditText recoveryCodeEdittext2;

  @NonNull
  public final EditText recoveryCodeEdittext20;

  @NonNull
  public final EditText recoveryCodeEdittext21;

  @NonNull
  public final EditText recoveryCodeEdittext22;

  @NonNull
  public final EditText recoveryCodeEdittext23;

  @NonNull
  public final EditText recoveryCodeEdittext24;

  @NonNull
  public final EditText recoveryCodeEdittext25;

  @NonNull
  public final EditText recoveryCodeEdittext26;

  @NonNull
  public final EditText recoveryCodeEdittext27;

  @NonNull
  public final EditText recoveryCodeEdittext3;

  @NonNull
  public final EditText recoveryCodeEdittext4;

  @NonNull
  public final EditText recoveryCodeEdittext5;

  @NonNull
  public final EditText recoveryCodeEdittext6;

  @NonNull
  public final EditText recoveryCodeEdittext7;

  @NonNull
  public final EditText recoveryCodeEdittext8;

  @NonNull
  public final EditText recoveryCodeEdittext9;

  /**
   * Every parameter after the root has the same type, so swapping two arguments here or in the
   * call inside bind would still compile but would silently mix up which EditText each field
   * holds.
   */
  private LayoutRecoveryCodeEditTextLineBinding(@NonNull LinearLayout rootView,
      @NonNull EditText recoveryCodeEdittext0, @NonNull EditText recoveryCodeEdittext1,
      @NonNull EditText recoveryCodeEdittext10, @NonNull EditText recoveryCodeEdittext11,
      @NonNull EditText recoveryCodeEdittext12, @NonNull EditText recoveryCodeEdittext13,
      @NonNull EditText recoveryCodeEdittext14, @NonNull EditText recoveryCodeEdittext15,
      @NonNull EditText recoveryCodeEdittext16, @NonNull EditText recoveryCodeEdittext17,
      @NonNull EditText recoveryCodeEdittext18, @NonNull EditText recoveryCodeEdittext19,
      @NonNull EditText recoveryCodeEdittext2, @NonNull EditText recoveryCodeEdittext20,
      @NonNull EditText recoveryCodeEdittext21, @NonNull EditText recoveryCodeEdittext22,
      @NonNull EditText recoveryCodeEdittext23, @NonNull EditText recoveryCodeEdittext24,
      @NonNull EditText recoveryCodeEdittext25, @NonNull EditText recoveryCodeEdittext26,
      @NonNull EditText recoveryCodeEdittext27, @NonNull EditText recoveryCodeEdittext3,
      @NonNull EditText recoveryCodeEdittext4, @NonNull EditText recoveryCodeEdittext5,
      @NonNull EditText recoveryCodeEdittext6, @NonNull EditText recoveryCodeEdittext7,
      @NonNull EditText recoveryCodeEdittext8, @NonNull EditText recoveryCodeEdittext9) {
    // Stores references only; the views stay owned by the inflated tree under rootView.
    this.rootView = rootView;
    this.recoveryCodeEdittext0 = recoveryCodeEdittext0;
    this.recoveryCodeEdittext1 = recoveryCodeEdittext1;
    this.recoveryCodeEdittext10 = recoveryCodeEdittext10;
    this.recoveryCodeEdittext11 = recoveryCodeEdittext11;
    this.recoveryCodeEdittext12 = recoveryCodeEdittext12;
    this.recoveryCodeEdittext13 = recoveryCodeEdittext13;
    this.recoveryCodeEdittext14 = recoveryCodeEdittext14;
    this.recoveryCodeEdittext15 = recoveryCodeEdittext15;
    this.recoveryCodeEdittext16 = recoveryCodeEdittext16;
    this.recoveryCodeEdittext17 = recoveryCodeEdittext17;
    this.recoveryCodeEdittext18 = recoveryCodeEdittext18;
    this.recoveryCodeEdittext19 = recoveryCodeEdittext19;
    this.recoveryCodeEdittext2 = recoveryCodeEdittext2;
    this.recoveryCodeEdittext20 = recoveryCodeEdittext20;
    this.recoveryCodeEdittext21 = recoveryCodeEdittext21;
    this.recoveryCodeEdittext22 = recoveryCodeEdittext22;
    this.recoveryCodeEdittext23 = recoveryCodeEdittext23;
    this.recoveryCodeEdittext24 = recoveryCodeEdittext24;
    this.recoveryCodeEdittext25 = recoveryCodeEdittext25;
    this.recoveryCodeEdittext26 = recoveryCodeEdittext26;
    this.recoveryCodeEdittext27 = recoveryCodeEdittext27;
    this.recoveryCodeEdittext3 = recoveryCodeEdittext3;
    this.recoveryCodeEdittext4 = recoveryCodeEdittext4;
    this.recoveryCodeEdittext5 = recoveryCodeEdittext5;
    this.recoveryCodeEdittext6 = recoveryCodeEdittext6;
    this.recoveryCodeEdittext7 = recoveryCodeEdittext7;
    this.recoveryCodeEdittext8 = recoveryCodeEdittext8;
    this.recoveryCodeEdittext9 = recoveryCodeEdittext9;
  }

  /**
   * Narrows the View that ViewBinding declares to LinearLayout, so callers can use the row's
   * layout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout attributes have no parent to build LayoutParams from,
   * and nothing is attached.
   */
  @NonNull
  public static LayoutRecoveryCodeEditTextLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still given to the inflater so the root gets LayoutParams that fit it, but
   * attaching is done here. When attachToParent is true, parent must not be null, or the addView
   * call throws.
   */
  @NonNull
  public static LayoutRecoveryCodeEditTextLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root. The caller's flag then
    // decides alone, and the value handed to bind is always the row's own root, not the parent.
    View root = inflater.inflate(ResourceIds.layout.layout_recovery_code_edit_text_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Even a freshly inflated tree goes through the same id checks as a view a caller supplies.
    return bind(root);
  }

  /**
   * rootView must be the row's LinearLayout root. Children are searched below it, and if it is
   * some other type the cast at the end throws a ClassCastException after all 28 lookups have
   * succeeded.
   */
  @NonNull
  public static LayoutRecoveryCodeEditTextLineBinding bind(@NonNull View rootView) {
    // Holds the id that was looked up most recently. After a break it is exactly the id that was
    // not found, which the code after the block uses for the message.
    int id;
    // A break anywhere inside this labelled block skips the constructor call and falls through to
    // the throw below; the success path leaves only through the return.
    missingId: {
      // Lookups run in the same string order as the fields. For example, if the children with ids
      // ending in 2 and 10 are both absent, the one ending in 10 is reported, because it is
      // checked first.
      id = ResourceIds.id.recovery_code_edittext_0;
      EditText recoveryCodeEdittext0 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext0 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_1;
      EditText recoveryCodeEdittext1 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext1 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_10;
      EditText recoveryCodeEdittext10 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext10 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_11;
      EditText recoveryCodeEdittext11 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext11 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_12;
      EditText recoveryCodeEdittext12 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext12 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_13;
      EditText recoveryCodeEdittext13 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext13 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_14;
      EditText recoveryCodeEdittext14 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext14 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_15;
      EditText recoveryCodeEdittext15 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext15 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_16;
      EditText recoveryCodeEdittext16 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext16 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_17;
      EditText recoveryCodeEdittext17 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext17 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_18;
      EditText recoveryCodeEdittext18 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext18 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_19;
      EditText recoveryCodeEdittext19 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext19 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_2;
      EditText recoveryCodeEdittext2 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext2 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_20;
      EditText recoveryCodeEdittext20 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext20 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_21;
      EditText recoveryCodeEdittext21 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext21 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_22;
      EditText recoveryCodeEdittext22 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext22 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_23;
      EditText recoveryCodeEdittext23 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext23 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_24;
      EditText recoveryCodeEdittext24 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext24 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_25;
      EditText recoveryCodeEdittext25 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext25 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_26;
      EditText recoveryCodeEdittext26 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext26 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_27;
      EditText recoveryCodeEdittext27 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext27 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_3;
      EditText recoveryCodeEdittext3 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext3 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_4;
      EditText recoveryCodeEdittext4 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext4 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_5;
      EditText recoveryCodeEdittext5 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext5 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_6;
      EditText recoveryCodeEdittext6 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext6 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_7;
      EditText recoveryCodeEdittext7 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext7 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_8;
      EditText recoveryCodeEdittext8 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext8 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_edittext_9;
      EditText recoveryCodeEdittext9 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeEdittext9 == null) {
        break missingId;
      }

      // Reached only after all 28 lookups returned non-null views. The argument order here must
      // match the constructor's parameter list.
      return new LayoutRecoveryCodeEditTextLineBinding((LinearLayout) rootView, recoveryCodeEdittext0,
          recoveryCodeEdittext1, recoveryCodeEdittext10, recoveryCodeEdittext11, recoveryCodeEdittext12,
          recoveryCodeEdittext13, recoveryCodeEdittext14, recoveryCodeEdittext15, recoveryCodeEdittext16,
          recoveryCodeEdittext17, recoveryCodeEdittext18, recoveryCodeEdittext19, recoveryCodeEdittext2,
          recoveryCodeEdittext20, recoveryCodeEdittext21, recoveryCodeEdittext22, recoveryCodeEdittext23,
          recoveryCodeEdittext24, recoveryCodeEdittext25, recoveryCodeEdittext26, recoveryCodeEdittext27,
          recoveryCodeEdittext3, recoveryCodeEdittext4, recoveryCodeEdittext5, recoveryCodeEdittext6,
          recoveryCodeEdittext7, recoveryCodeEdittext8, recoveryCodeEdittext9);
    }
    // getResourceName returns the full package:type/entry name, which makes the message clearer
    // than the bare integer id; if the id is unknown to the resources it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so callers are not forced to handle it; a layout that lacks any
    // expected child fails here every time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
