/*
 * Serves two roles, picked by how it is built. As a supplier it computes a DeviceUtil or
 * NetworkUtil value from target and state. As an accessibility command it moves the
 * SideSheetBehavior held in target to state. perform() refuses the dragging and settling states,
 * then either applies the state at once or posts a DelayedAction to the sheet view when that view
 * is waiting on layout.
 */
package app.tasks;

import strings.ErrorLogger;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import app.ui.view.DelayedAction;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.DeviceUtil;
import com.samsung.scsp.framework.core.util.NetworkUtil;

public final class SideSheetCommand implements FaultBarrier.ThrowableSupplier, AccessibilityViewCommand {

    public final int kind;
    public final Object target;
    public final int state;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                // Kind 0 needs a String target and any other kind needs a Context, or the cast
                // throws ClassCastException.
                String value = (String) this.target;
                return DeviceUtil.f(this.state, value);
            }
            default: {
                Context ctx = (Context) this.target;
                return NetworkUtil.a(ctx, this.state);
            }
        }
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SideSheetBehavior sheetBehavior = (SideSheetBehavior) this.target;
        sheetBehavior.getClass();
        int state = this.state;
        // States 1 and 2 throw IllegalArgumentException before the behavior is touched.
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException(ErrorLogger.concat(new StringBuilder("STATE_"),
                    state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        // With no sheet view reference, or one that yields null, the state goes straight to the
        // behavior's a method.
        if (sheetBehavior.p == null || sheetBehavior.p.get() == null) {
            sheetBehavior.a(state);
        } else {
            View sheetView = (View) sheetBehavior.p.get();
            DelayedAction runnable = new DelayedAction(sheetBehavior, state, 2);
            ViewParent parent = sheetView.getParent();
            // Posting happens only when the view is attached and its parent has a layout pending;
            // otherwise the action runs right now. perform returns true on every path that does
            // not throw.
            if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(sheetView)) {
                sheetView.post(runnable);
            } else {
                runnable.run();
            }
        }
        return true;
    }

    public SideSheetCommand(Object target, int state, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }
}
