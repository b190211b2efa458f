/*
 * An image view that can hide itself after a set delay and exposes two extra drawable states. Each
 * time it is made visible, its HideTimer restarts. When the timer finishes, it hides the view only
 * if automaticDisappear is on and the view is still visible. One integer resource supplies both
 * the timer's total duration and its tick interval.
 */
package ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public final class AutoHideImageView extends ImageView {

    public boolean automaticDisappear;
    public final HideTimer hideTimer;

    public boolean expanded;
    public boolean floated;

    public AutoHideImageView(Context context) {
        super(context, null, -1);
        automaticDisappear = false;
        setElevation(getResources().getDimension(2131099743));
        int millis = context.getResources().getInteger(2131296262);
        hideTimer = new HideTimer(this, millis, millis);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved so that both custom states fit when expanded and floated
        // are true at the same time.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (expanded) {
            View.mergeDrawableStates(drawableState, new int[]{2130904215});
        }
        if (floated) {
            View.mergeDrawableStates(drawableState, new int[]{2130904216});
        }
        return drawableState;
    }

    public void setAutomaticDisappear(boolean z) {
        this.automaticDisappear = z;
        // Turning this off cancels any running countdown, so a view shown earlier is not hidden
        // later.
        if (!this.automaticDisappear) {
            this.hideTimer.cancel();
        }
    }

    /**
     * Each setter refreshes the drawable state so that onCreateDrawableState reads the new flag.
     */
    public void setExpanded(boolean z) {
        this.expanded = z;
        refreshDrawableState();
    }

    public void setFloated(boolean z) {
        this.floated = z;
        refreshDrawableState();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // restart the countdown each time the view is shown
            this.hideTimer.cancel();
            this.hideTimer.start();
        }

    }

}
