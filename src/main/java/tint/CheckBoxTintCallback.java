/*
 * Tints a checkbox drawable around its animation. At the start it applies the single color the k
 * list holds for the o state set. At the end it hands the whole list back as the tint, so the
 * drawable follows later state changes. When k is null, neither hook touches the tint.
 */
package tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.google.android.material.checkbox.b;

public final class CheckBoxTintCallback extends Animatable2Compat.AnimationCallback {
    public final b checkBox;

    public CheckBoxTintCallback(b checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        super.onAnimationStart(drawable);
        b checkBox = this.checkBox;
        ColorStateList colorStateList = checkBox.k;
        if (colorStateList != null) {
            // getColorForState falls back to the list's default color when no entry matches.
            DrawableCompat.setTint(drawable, colorStateList.getColorForState(checkBox.o, colorStateList.getDefaultColor()));
        }
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        ColorStateList colorStateList = this.checkBox.k;
        if (colorStateList != null) {
            DrawableCompat.setTintList(drawable, colorStateList);
        }
    }
}
