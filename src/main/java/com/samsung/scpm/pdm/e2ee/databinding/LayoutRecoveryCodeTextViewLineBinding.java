/*
 * Wraps a LinearLayout row of seven TextViews in a typed handle. inflate builds the row from its
 * layout resource and passes it to bind, which finds each TextView by id and throws a
 * NullPointerException naming the first id it cannot find. The private constructor stores the
 * results in final fields, so a binding exists only when all seven views are present.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.scpm.pdm.e2ee.ResourceIds;

/**
 * Instances are created only by bind, so every field is non-null once an object exists.
 */
public final class LayoutRecoveryCodeTextViewLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recoveryCodeTextView0;

  @NonNull
  public final TextView recoveryCodeTextView1;

  @NonNull
  public final TextView recoveryCodeTextView2;

  @NonNull
  public final TextView recoveryCodeTextView3;

  @NonNull
  public final TextView recoveryCodeTextView4;

  @NonNull
  public final TextView recoveryCodeTextView5;

  @NonNull
  public final TextView recoveryCodeTextView6;

  /**
   * The parameters share one type, so this order must match the call in bind, or fields would hold
   * the wrong TextView without any compile error.
   */
  private LayoutRecoveryCodeTextViewLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recoveryCodeTextView0, @NonNull TextView recoveryCodeTextView1,
      @NonNull TextView recoveryCodeTextView2, @NonNull TextView recoveryCodeTextView3,
      @NonNull TextView recoveryCodeTextView4, @NonNull TextView recoveryCodeTextView5,
      @NonNull TextView recoveryCodeTextView6) {
    this.rootView = rootView;
    this.recoveryCodeTextView0 = recoveryCodeTextView0;
    this.recoveryCodeTextView1 = recoveryCodeTextView1;
    this.recoveryCodeTextView2 = recoveryCodeTextView2;
    this.recoveryCodeTextView3 = recoveryCodeTextView3;
    this.recoveryCodeTextView4 = recoveryCodeTextView4;
    this.recoveryCodeTextView5 = recoveryCodeTextView5;
    this.recoveryCodeTextView6 = recoveryCodeTextView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecoveryCodeTextViewLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecoveryCodeTextViewLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams while false keeps the inflater from attaching. A true
    // attachToParent with a null parent throws on the next line.
    View root = inflater.inflate(ResourceIds.layout.layout_recovery_code_text_view_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecoveryCodeTextViewLineBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout. Otherwise the cast below fails, but only after all seven
    // lookups succeed.
    int id;
    // Each break exits this block with id still set to the view that was not found; only full
    // success returns from inside it.
    missingId: {
      // Checked in order 0 through 6, so with 3 and 5 both missing, 3 is the one reported.
      id = ResourceIds.id.recovery_code_text_view_0;
      TextView recoveryCodeTextView0 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeTextView0 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_text_view_1;
      TextView recoveryCodeTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeTextView1 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_text_view_2;
      TextView recoveryCodeTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeTextView2 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_text_view_3;
      TextView recoveryCodeTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeTextView3 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_text_view_4;
      TextView recoveryCodeTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeTextView4 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_text_view_5;
      TextView recoveryCodeTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeTextView5 == null) {
        break missingId;
      }

      id = ResourceIds.id.recovery_code_text_view_6;
      TextView recoveryCodeTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeTextView6 == null) {
        break missingId;
      }

      return new LayoutRecoveryCodeTextViewLineBinding((LinearLayout) rootView, recoveryCodeTextView0,
          recoveryCodeTextView1, recoveryCodeTextView2, recoveryCodeTextView3, recoveryCodeTextView4,
          recoveryCodeTextView5, recoveryCodeTextView6);
    }
    // Turns the numeric id into its package:type/entry name for the message; an id unknown to the
    // resources makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
