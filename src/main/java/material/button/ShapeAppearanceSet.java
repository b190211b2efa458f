/*
 * Holds four final corner measures, with EMPTY as a shared zero-size corner.
 */
package material.button;

import shape.CornerMeasure;
import shape.FixedCorner;

public final class ShapeAppearanceSet {
  public static final FixedCorner EMPTY = new FixedCorner(0.0F);

  public final CornerMeasure topLeft;
  public final CornerMeasure topRight;
  public final CornerMeasure bottomRight;
  public final CornerMeasure bottomLeft;

  /**
   * Arguments come in the order top-left, bottom-left, top-right, bottom-right, which differs from
   * the field order.
   */
  public ShapeAppearanceSet(CornerMeasure topLeft, CornerMeasure bottomLeft, CornerMeasure topRight, CornerMeasure bottomRight) {
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;
    this.bottomLeft = bottomLeft;
  }

}
