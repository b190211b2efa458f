/*
 * Abstract FrameLayout base whose subclasses supply updateResource(Context). Its constructor takes
 * the two arguments used for layout inflation.
 */
package app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ResourceFrameLayout extends FrameLayout {
    public abstract void updateResource(Context context);

    public ResourceFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
