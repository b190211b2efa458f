/*
 * A LinearSmoothScroller tied to a CarouselLayoutManager. It reports a zero offset on both axes
 * for any target view and returns null as the scroll vector for any position.
 */
package carousel.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
    public final CarouselLayoutManager layoutManager;

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        // getClass() only forces a NullPointerException when no layout manager was given.
        layoutManager.getClass();
        return 0;
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        layoutManager.getClass();
        return 0;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        layoutManager.getClass();
        return null;
    }

    public CarouselSmoothScroller(CarouselLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }
}
