// Stand-in for the vendor's appcompat (SESL) recoil animator, which no served package holds: the
// press scale of a view, with only the member its callers use.
package androidx.appcompat.animation;

public class SeslRecoilAnimator {
    /** The scale the pressed view is drawn at; 1 when at rest. */
    public float scale = 1f;

    public static class Holder {
        /** Lets the view go back to rest. */
        public static void a(SeslRecoilAnimator animator) {
            animator.scale = 1f;
        }
    }
}
