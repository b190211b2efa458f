/*
 * Sends each ValueAnimator frame to one of three targets, chosen by the kind given at
 * construction. Kinds 0 and 1 pass the target and the animator to static methods on
 * SeslRecoilAnimator and SeslRecoilDrawable. Any other kind writes the animator's current float
 * value as the alpha of the target's alphaTarget.
 */
package androidx.appcompat.animation;

import android.animation.ValueAnimator;

import androidx.appcompat.graphics.drawable.SeslRecoilDrawable;

import recoil.RecoilTarget;
import recoil.AlphaHolder;

public final class a_2 implements ValueAnimator.AnimatorUpdateListener {
    public final int a;
    public final Object b;

    public a_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                SeslRecoilAnimator.a((SeslRecoilAnimator) target, valueAnimator);
                return;
            case 1:
                SeslRecoilDrawable.a((SeslRecoilDrawable) target, valueAnimator);
                return;
            default:
                AlphaHolder alphaHolder = (RecoilTarget) target;
                // The animator must produce Float values for this kind, because any other value
                // type fails this cast.
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                alphaHolder.alphaTarget.setAlpha(floatValue);
                return;
        }
    }
}
