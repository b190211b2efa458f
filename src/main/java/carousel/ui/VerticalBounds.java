/*
 * Supplies a carousel's edge coordinates from its layout manager. Top and bottom are inset by
 * padding, left is 0 and right is the full width.
 */
package carousel.ui;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class VerticalBounds extends StatusRequest {
    public final CarouselLayoutManager layoutManager;

    @Override
    public int leftEdge() {
        return 0;
    }

    @Override
    public int bottomEdge() {
        return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
    }

    @Override
    public int topEdge() {
        return this.layoutManager.getPaddingTop();
    }

    @Override
    public int startEdge() {
        CarouselLayoutManager isSmallScreen = this.layoutManager;
        // The start edge is the full width when b() is true, and 0 otherwise.
        return isSmallScreen.b() ? isSmallScreen.getWidth() : 0;
    }

    @Override
    public int rightEdge() {
        return this.layoutManager.getWidth();
    }

    public VerticalBounds(CarouselLayoutManager layoutManager) {
        super(0);
        this.layoutManager = layoutManager;
    }
}
