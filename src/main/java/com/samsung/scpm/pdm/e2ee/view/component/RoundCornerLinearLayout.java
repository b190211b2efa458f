/*
 * A LinearLayout that draws rounded corners over its children and keeps child dividers in step
 * with the layout. Each change to the layout's bounds posts at most one pending handler message.
 * When that message runs, it shows the divider of every visible child and then hides the divider
 * of the last child that is visible and has height. Drawing paints a dark-mode background first,
 * then the children, then the corner overlay, so the corners sit on top of the child edges.
 */
package com.samsung.scpm.pdm.e2ee.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.scpm.pdm.e2ee.ResourceIds;
import com.samsung.scpm.pdm.e2ee.util.UiUtil;

public class RoundCornerLinearLayout extends LinearLayout {
    private View.OnLayoutChangeListener onLayoutChangeListener;
    private SeslRoundedCorner corner;
    // all four corners
    private int cornerPosition = 15;
    private static final int MSG_CONTROL_DIVIDER = 0;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the view. The divider pass
     * therefore runs later on that thread, after the layout callback that queued it has returned.
     * Returning true marks the message as handled.
     */
    private Handler childControlHandler = new Handler(msg -> {
        if (msg.what == MSG_CONTROL_DIVIDER) {
            handleChildDivider();
        }
        return true;
    });

    public RoundCornerLinearLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, ResourceIds.style.Sep10RectShapeStyle);
    }

    /**
     * Every shorter constructor chains here, so init runs exactly once whichever constructor
     * inflation uses. When none is given, the default style resource is Sep10RectShapeStyle.
     */
    public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        this.onLayoutChangeListener =
                (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        onLayoutChanged(view, left, top, right, bottom,
                                oldLeft, oldTop, oldRight, oldBottom);
        addOnLayoutChangeListener(onLayoutChangeListener);
    }

    /**
     * Layout passes that leave all four bounds unchanged are ignored. Children are only re-scanned
     * when the size or position actually moves.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (Math.abs(left - oldLeft) == 0 && Math.abs(top - oldTop) == 0
                && Math.abs(right - oldRight) == 0 && Math.abs(bottom - oldBottom) == 0) {
            return;
        }

        if (getChildCount() > 0) {
            sendMessageToHandler();
        }
    }

    /**
     * Coalesces bursts of layout changes. While one divider message is still queued, further
     * requests are dropped, so several changes in one frame cause a single pass.
     */
    private void sendMessageToHandler() {
        if (childControlHandler.hasMessages(MSG_CONTROL_DIVIDER)) {
            return;
        }
        Message msg = childControlHandler.obtainMessage(MSG_CONTROL_DIVIDER, 0, 0, null);
        childControlHandler.sendMessage(msg);
    }

    /**
     * The two passes must run in this order: first restore the dividers, then hide the last one.
     * Example: with children A, B and C, where C is GONE, the dividers of A and B are shown, C is
     * skipped, and B's divider is hidden. This leaves no divider under the bottom visible item.
     */
    private void handleChildDivider() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            showDivider(childView);
        }
        for (int index = childCount - 1; index >= 0; index--) {
            View childView = getChildAt(index);
            // A visible child with zero height is skipped here too, so the divider is hidden on
            // the last child that actually takes up space.
            if (childView.getVisibility() != View.VISIBLE || childView.getHeight() <= 0) {
                continue;
            }

            hideDivider(childView);
            break;
        }
    }

    /**
     * Children that are not visible keep whatever divider state they already had. Only visible
     * children have their divider turned on.
     */
    private void showDivider(View v) {
        if (v.getVisibility() == View.VISIBLE && v.findViewById(ResourceIds.id.divider) != null) {
            v.findViewById(ResourceIds.id.divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility is not checked here, because the reverse loop in handleChildDivider already
     * picked a visible child with height.
     */
    private void hideDivider(View v) {
        if (v.findViewById(ResourceIds.id.divider) != null) {
            v.findViewById(ResourceIds.id.divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        Context context = getContext();
        corner = new SeslRoundedCorner(context);

        // The fill is drawn before super.dispatchDraw, so the children paint over it and it only
        // shows through gaps between them.
        if(UiUtil.isDarkMode(context)) {
            canvas.drawColor(context.getColor(ResourceIds.color.round_corner_background));
        }
        super.dispatchDraw(canvas);

        // A position of 0 turns the corner overlay off. The corner colour matches the window
        // background, so the masked corners blend into the window.
        if (cornerPosition != 0) {
            corner.setRoundedCornerColor(cornerPosition, context.getColor(
                    ResourceIds.color.window_background_color_theme));
            corner.setRoundedCorners(cornerPosition);
            corner.drawRoundedCorner(canvas);
        }
    }

    /**
     * Removes the layout listener that init registered, when the object is finalized.
     */
    @Override
    public void finalize() throws Throwable {
        if (this.onLayoutChangeListener != null) {
            removeOnLayoutChangeListener(this.onLayoutChangeListener);
        }
        super.finalize();
    }
}
