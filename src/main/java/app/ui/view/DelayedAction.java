/*
 * Runnable that replays one deferred call picked by kind, passing the stored int state to an app
 * bar, a font callback or a side sheet behavior held in target. Kind 2 is what SideSheetCommand
 * posts, and any kind other than 0 and 1 takes that side sheet path.
 */
package app.ui.view;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DelayedAction implements Runnable {

    public final int kind;
    public final Object target;
    public final int state;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BasicViewPagerAppBarView viewPagerAppBarView = (BasicViewPagerAppBarView) this.target;
                BasicViewPagerAppBarView.a(viewPagerAppBarView, this.state);
                return;
            }
            case 1: {
                ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) this.target;
                ResourcesCompat.FontCallback.b(fontCallback, this.state);
                return;
            }
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                View vSheet = (View) sideSheetBehavior.p.get();
                // The sheet view is read again at run time, so a posted run whose view is gone by
                // then does nothing.
                if (vSheet != null) {
                    sideSheetBehavior.c(vSheet, this.state, false);
                    return;
                }
                return;
            }
        }
    }

    public DelayedAction(Object target, int state, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }
}
