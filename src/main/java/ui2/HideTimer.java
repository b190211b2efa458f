package ui2;

import android.os.CountDownTimer;
import android.view.View;

/** Hides the owner view when the countdown ends, if automatic disappearing is on. */
public final class HideTimer extends CountDownTimer {

    public final AutoHideImageView owner;

    /**
     * The first value is the total countdown in milliseconds and the second is the tick interval.
     */
    public HideTimer(AutoHideImageView view, long validityG, long validityB) {
        super(validityG, validityB);
        this.owner = view;
    }

    @Override
    public void onFinish() {
        // A hide that ends after automatic disappearing was turned off, or after the view was
        // hidden, does nothing; INVISIBLE keeps the layout space.
        if (owner.automaticDisappear && owner.getVisibility() == View.VISIBLE) {
            owner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long j) {
    }
}
