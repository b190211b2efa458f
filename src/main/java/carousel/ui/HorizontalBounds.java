/*
 * Supplies a carousel's edge coordinates from its layout manager. Left and right are inset by
 * padding, top is 0 and bottom is the full height.
 */
package carousel.ui;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class HorizontalBounds extends StatusRequest {
    public final CarouselLayoutManager layoutManager;

    @Override
    public int leftEdge() {
        return this.layoutManager.getPaddingLeft();
    }

    @Override
    public int bottomEdge() {
        return this.layoutManager.getHeight();
    }

    @Override
    public int topEdge() {
        return 0;
    }

    @Override
    public int startEdge() {
        return 0;
    }

    @Override
    public int rightEdge() {
        // For example, a width of 1080 with right padding 24 gives a right edge of 1056.
        return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
    }

    public HorizontalBounds(CarouselLayoutManager layoutManager) {
        super(1);
        this.layoutManager = layoutManager;
    }
}
