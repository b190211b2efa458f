/*
 * Keeps a MaterialButton's background settings and builds a RippleDrawable from them. Its content
 * is an inset two-layer drawable and its mask a third shaped drawable. updateBackground builds and
 * installs it; getShapeLayer and getRippleLayer read layers back by index, and setShapeAppearance
 * and updateColors change those layers in place. Until updateBackground has run there is no ripple
 * drawable, so the getters return null and the in-place updates do nothing.
 */
package material.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;

import shape.EscrowVaultResult;
import shape.ShapeHolder;
import shape.ShapeModel;
import shape.ShapedDrawable;

import theme.ThemeColors;

public final class MaterialButtonHelper
{
  public final MaterialButton button;
  public ShapeModel shapeAppearance;

  public PorterDuff.Mode backgroundTintMode;

  public ColorStateList backgroundTint;

  public ColorStateList rippleColor;

  public ColorStateList strokeColor;
  public int strokeWidth;

  public ShapedDrawable shapeLayer;

  public RippleDrawable rippleDrawable;
  public int cornerRadius;
  public int elevation;
  /**
   * When true, layer 0 gets a stroke color resolved from the button's theme; otherwise its stroke
   * is transparent.
   */
  public boolean checkable = false;
  public boolean cornerRadiusSet = false;
  public boolean checked;
  public boolean toggleOnClick = true;

  public int insetTop;
  public int insetBottom;


  public int insetLeft;
  public int insetRight;
  /**
   * While true, updatePadding adjusts padding without rebuilding the background.
   */
  public boolean updatedPadding = false;

  public MaterialButtonHelper( MaterialButton button, ShapeModel shapeAppearance )
  {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  /**
   * Stored for the next rebuild and pushed into both content layers and the ripple layer if they
   * exist.
   */
  public final void setShapeAppearance( ShapeModel shapeAppearance )
  {
    this.shapeAppearance = shapeAppearance;
    if (getShapeLayer(false) != null) {
      getShapeLayer(false).setShapeAppearanceModel(shapeAppearance);
    }
    if (getShapeLayer(true) != null) {
      getShapeLayer(true).setShapeAppearanceModel(shapeAppearance);
    }
    if (getRippleLayer() != null) {
      getRippleLayer().setShapeAppearanceModel(shapeAppearance);
    }
  }

  /**
   * Returns layer 1, or layer 2 when there are more than two. For the drawable built in
   * updateBackground, with its content and mask layers, that is the mask.
   */
  public final ShapeHolder getRippleLayer()
  {
    if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
      return null;
    }

    if (rippleDrawable.getNumberOfLayers() > 2) {
      return (ShapeHolder) rippleDrawable.getDrawable(2);
    }

    return (ShapeHolder) rippleDrawable.getDrawable(1);
  }

  /**
   * true gives layer 0 and false gives layer 1 of the layer drawable inside the inset wrapper; the
   * casts assume the structure updateBackground builds.
   */
  public final ShapedDrawable getShapeLayer( boolean ancestor )
  {
    if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
      return null;
    }

    return (ShapedDrawable)
            ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable())
                    .getDrawable(ancestor ? 0 : 1);
  }

  /**
   * angle becomes the top inset and radius the bottom inset, and padding shifts by the change: top
   * padding 20 with old insetTop 6 and angle 10 becomes 24. The insets are stored first so the
   * rebuilt InsetDrawable uses them.
   */
  public final void updatePadding( int angle, int radius)
  {
    int paddingStart = ViewCompat.getPaddingStart(button);
    int paddingTop = button.getPaddingTop();
    int paddingEnd = ViewCompat.getPaddingEnd(button);
    int paddingBottom = button.getPaddingBottom();

    int previousInsetTop = insetTop;

    int previousInsetBottom = insetBottom;

    insetBottom = radius;
    insetTop = angle;

    if (!updatedPadding) {
      updateBackground();
    }

    ViewCompat.setPaddingRelative(
            button,
            paddingStart,
            paddingTop + angle - previousInsetTop,
            paddingEnd,
            paddingBottom + radius - previousInsetBottom);
  }

  public final void updateBackground()
  {
    // Background layer: tinted with backgroundTint, given the tint mode only when one is set, then
    // the stroke width and color.
    ShapedDrawable materialDrawable = new ShapedDrawable(shapeAppearance);
    materialDrawable.attachContext(button.getContext());

    DrawableCompat.setTintList(materialDrawable, backgroundTint);

    if (backgroundTintMode != null) {
      DrawableCompat.setTintMode(materialDrawable, backgroundTintMode);
    }
    materialDrawable.state.strokeWidth = strokeWidth;
    materialDrawable.invalidateSelf();
    EscrowVaultResult materialState = materialDrawable.state;
    // Stroke colors are compared by reference, so any different ColorStateList object triggers a
    // state refresh.
    if (materialState.strokeColor != strokeColor) {
      materialState.strokeColor = strokeColor;
      materialDrawable.onStateChange(materialDrawable.getState());
    }

    ShapedDrawable strokelessDrawable = new ShapedDrawable(shapeAppearance);
    // Surface layer tinted transparent, so only its stroke can show.
    strokelessDrawable.setTint(0);

    int strokeColorInt =  checkable ? ThemeColors.resolveViewColor(button, 2130903349) : 0;

    strokelessDrawable.state.strokeWidth = strokeWidth;
    strokelessDrawable.invalidateSelf();
    ColorStateList strokelessColor = ColorStateList.valueOf(strokeColorInt);
    EscrowVaultResult strokelessState = strokelessDrawable.state;
    if (strokelessState.strokeColor != strokelessColor) {
      strokelessState.strokeColor = strokelessColor;
      strokelessDrawable.onStateChange(strokelessDrawable.getState());
    }

    ShapedDrawable maskDrawable = new ShapedDrawable(shapeAppearance);
    shapeLayer = maskDrawable;
    // The mask is painted with -1, an opaque color, so the ripple is limited to the shape.
    DrawableCompat.setTint(maskDrawable, -1);

    // A null rippleColor becomes transparent rather than being passed on.
    ColorStateList rippleColor =
            this.rippleColor != null ? this.rippleColor : ColorStateList.valueOf(0);

    // Layer 0 is the surface stroke, layer 1 the background; getShapeLayer reads them back by index.
    Drawable[] layers =
            new Drawable[] {strokelessDrawable, materialDrawable};
    InsetDrawable colorBackground = new InsetDrawable(new LayerDrawable(layers), insetLeft,
            insetTop, insetRight, insetBottom);
    rippleDrawable = new RippleDrawable(rippleColor, colorBackground, shapeLayer);
    button.setInternalBackground(rippleDrawable);

    // Elevation and the button's current drawable state go to the new background layer so it
    // starts in step with the button.
    ShapedDrawable backgroundLayer = getShapeLayer(false);
    if (backgroundLayer != null) {
      backgroundLayer.setElevation(elevation);
      backgroundLayer.setState(button.getDrawableState());
    }
  }



  /**
   * Reapplies stroke width and color to the existing layers without rebuilding; the surface layer
   * is touched only when the background layer exists.
   */
  public final void updateColors()
  {
    ShapedDrawable materialDrawable = getShapeLayer(false);
    ShapedDrawable ancestorDrawable = getShapeLayer(true);
    if (materialDrawable != null) {
      materialDrawable.state.strokeWidth = strokeWidth;
      materialDrawable.invalidateSelf();
      EscrowVaultResult materialState = materialDrawable.state;
      if (materialState.strokeColor != strokeColor) {
        materialState.strokeColor = strokeColor;
        materialDrawable.onStateChange(materialDrawable.getState());
      }


      if (ancestorDrawable != null) {
        int strokeColorInt = checkable ? ThemeColors.resolveViewColor(button, 2130903349) : 0;
        ancestorDrawable.state.strokeWidth = strokeWidth;
        ancestorDrawable.invalidateSelf();
        ColorStateList ancestorColor = ColorStateList.valueOf(strokeColorInt);
        EscrowVaultResult ancestorState = ancestorDrawable.state;
        if (ancestorState.strokeColor != ancestorColor) {
          ancestorState.strokeColor = ancestorColor;
          ancestorDrawable.onStateChange(ancestorDrawable.getState());
        }
      }
    }
  }


}
