// Stand-in for the vendor appcompat's rounded-corner helper (not served): fills the chosen corners
// of the canvas outside a quarter circle with the corner colour.
package androidx.appcompat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;

    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int corners;

    public SeslRoundedCorner(Context context) {
        radius = 26 * context.getResources().getDisplayMetrics().density;
    }

    public void setRoundedCorners(int corners) {
        this.corners = corners;
    }

    public void setRoundedCornerColor(int corners, int color) {
        // The corners argument is ignored here, and one colour serves every corner, whereas the
        // vendor's helper sets the colour only for the corners named in the mask.
        paint.setColor(color);
    }

    public void drawRoundedCorner(Canvas canvas) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        drawCorner(canvas, ROUNDED_CORNER_TOP_LEFT, 0, 0, 180);
        drawCorner(canvas, ROUNDED_CORNER_TOP_RIGHT, w - radius, 0, 270);
        drawCorner(canvas, ROUNDED_CORNER_BOTTOM_LEFT, 0, h - radius, 90);
        drawCorner(canvas, ROUNDED_CORNER_BOTTOM_RIGHT, w - radius, h - radius, 0);
    }

    private void drawCorner(Canvas canvas, int corner, float left, float top, float startAngle) {
        if ((corners & corner) == 0) {
            return;
        }
        RectF box = new RectF(left, top, left + radius, top + radius);
        RectF oval = new RectF(box);
        // the quarter circle's centre is the corner of the box nearest the view's middle
        float cx = (corner == ROUNDED_CORNER_TOP_LEFT || corner == ROUNDED_CORNER_BOTTOM_LEFT) ? box.right : box.left;
        float cy = (corner == ROUNDED_CORNER_TOP_LEFT || corner == ROUNDED_CORNER_TOP_RIGHT) ? box.bottom : box.top;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        Path path = new Path();
        path.addRect(box, Path.Direction.CW);
        Path arc = new Path();
        arc.moveTo(cx, cy);
        arc.arcTo(oval, startAngle, 90);
        arc.close();
        path.op(arc, Path.Op.DIFFERENCE);
        canvas.drawPath(path, paint);
    }
}
