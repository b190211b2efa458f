/*
 * Draws debug keylines over a RecyclerView whose layout manager is a CarouselLayoutManager. For
 * each entry in items it draws one line with a shared paint. The line runs vertically or
 * horizontally depending on a(), and its length comes from the edges of the layout manager's field
 * a.
 */
package carousel.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CarouselDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint = new Paint();

    public final List items = Collections.unmodifiableList(new ArrayList());

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The stroke width is read from a Material dimension resource on every pass, replacing the
        // 5.0f set in the constructor.
        this.paint.setStrokeWidth(parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        for (Iterator keylineIterator = this.items.iterator(); keylineIterator.hasNext();) {
                DebugKeyline keyline = (DebugKeyline) keylineIterator.next();
                keyline.getClass();
                Paint paint = this.paint;
                // blendARGB with ratio 0.0f returns its first colour unchanged, so each line gets
                // the colour the constructor sets.
                paint.setColor(ColorUtils.blendARGB(-65281, -16776961, 0.0f));
                // The layout manager is cast in each branch, so a parent using any other layout
                // manager throws ClassCastException here.
                if (((CarouselLayoutManager) parent.getLayoutManager()).a()) {
                    c.drawLine(0.0f, ((CarouselLayoutManager) parent.getLayoutManager()).a.topEdge(), 0.0f, ((CarouselLayoutManager) parent.getLayoutManager()).a.bottomEdge(), this.paint);
                } else {
                    c.drawLine(((CarouselLayoutManager) parent.getLayoutManager()).a.leftEdge(), 0.0f, ((CarouselLayoutManager) parent.getLayoutManager()).a.rightEdge(), 0.0f, this.paint);
                }
        }
    }

    public CarouselDecoration() {
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(-65281);
    }
}
