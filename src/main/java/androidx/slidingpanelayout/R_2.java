/*
 * Holds integer resource identifiers grouped by resource type in nested holder classes. Each
 * holder has a private constructor, so none is ever instantiated. The styleable group pairs an int
 * array of attribute ids with index constants into that array. Code that reads a styled attribute
 * set looks up each value at its index constant, so the array order and the index constants must
 * change together.
 */
package androidx.slidingpanelayout;

public final class R_2 {
    private R_2() {
    }

    public static final class attr {
        public static int seslDrawRoundedCorner = 2130904107;
        public static int seslDrawRoundedCornerColor = 2130904108;
        public static int seslDrawerMarginBottom = 2130904109;
        public static int seslDrawerMarginTop = 2130904110;
        public static int seslIsSinglePanel = 2130904114;
        public static int seslPrefContentWidthSize = 2130904120;
        public static int seslPrefDrawerWidthSize = 2130904121;
        public static int seslResizeOff = 2130904125;

        private attr() {
        }
    }

    public static final class color {
        public static int sesl_sliding_pane_background_dark = 2131035186;
        public static int sesl_sliding_pane_background_light = 2131035187;
        public static int sesl_sliding_pane_drawer_background_dark = 2131035188;
        public static int sesl_sliding_pane_drawer_background_light = 2131035189;

        private color() {
        }
    }

    public static final class dimen {
        public static int sesl_sliding_layout_default_open = 2131100785;
        public static int sesl_sliding_pane_contents_drag_width_default = 2131100786;
        public static int sesl_sliding_pane_contents_width = 2131100787;
        public static int sesl_sliding_pane_drawer_width = 2131100788;

        private dimen() {
        }
    }

    public static final class id {
        public static int action_mode_bar = 2131230821;
        public static int action_mode_bar_stub = 2131230822;

        private id() {
        }
    }

    public static final class layout {
        public static int sesl_spl_action_mode_view_stub = 2131427508;

        private layout() {
        }
    }

    /**
     * Every entry pairs an index constant with a position in the SlidingPaneLayout array, so
     * adding or removing an attribute means renumbering the constants that follow it.
     */
    public static final class styleable {
        /**
         * The index constants run from 0 through 7, one for each element of the SlidingPaneLayout
         * array below, in the same order.
         */
        public static int SlidingPaneLayout_seslDrawRoundedCorner = 0x0;
        public static int SlidingPaneLayout_seslDrawRoundedCornerColor = 0x1;
        public static int SlidingPaneLayout_seslDrawerMarginBottom = 0x2;
        public static int SlidingPaneLayout_seslDrawerMarginTop = 0x3;
        public static int SlidingPaneLayout_seslIsSinglePanel = 0x4;
        public static int SlidingPaneLayout_seslPrefContentWidthSize = 0x5;
        public static int SlidingPaneLayout_seslPrefDrawerWidthSize = 0x6;
        public static int SlidingPaneLayout_seslResizeOff = 0x7;
        /**
         * Each element equals the attr field of the same name above, in the same order. For
         * example, SlidingPaneLayout_seslIsSinglePanel (index 4) selects the fifth element, which
         * is the value of attr.seslIsSinglePanel.
         */
        public static int[] SlidingPaneLayout = {2130904107, 2130904108, 2130904109, 2130904110, 2130904114, 2130904120, 2130904121, 2130904125};

        private styleable() {
        }
    }

}
