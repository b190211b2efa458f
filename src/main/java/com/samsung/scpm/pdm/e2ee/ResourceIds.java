/*
 * Defines integer resource ids, grouped into nested holder classes by kind: animations,
 * attributes, colors, dimensions, drawables, view and navigation ids, interpolators, layouts,
 * menus, navigation graphs, plurals, strings, styles, attribute arrays and xml. Each nested class
 * declares non-final static int fields and assigns them in its own static initializer, so a value
 * exists only once the JVM initializes that class, which happens on the first read of any of its
 * fields. The styleable class is the one place where values work together: its int arrays repeat
 * numbers from attr, and its index fields give each attribute's position in its array. The value
 * ranges of the classes do not overlap, and they rise in declaration order, from anim near
 * 2130771974 up to xml at 2132082691.
 */
package com.samsung.scpm.pdm.e2ee;

/**
 * The class is final and its constructor is private, so it can neither be subclassed nor
 * instantiated. It holds no fields of its own and works only as a namespace, so callers reach a
 * value by a qualified name such as ResourceIds.layout.fragment_main.
 */
public final class ResourceIds {
    /**
     * Private so that no instance of the namespace class can be made; the nested classes repeat
     * this same pattern.
     */
    private ResourceIds() {
    }

    /**
     * Animation ids, ranging from 2130771974 to 2130772131. Their values run in the same order as
     * their names, but with jumps, so adjacent names do not always hold adjacent numbers.
     */
    public static final class anim {
        /**
         * Private for the same reason as the outer constructor: the class holds only static fields
         * and is never instantiated.
         */
        private anim() {
        }

        /**
         * The four fragment transition ids run consecutively from 2130771974 to 2130771977, in the
         * alphabetical order of their names.
         */
        public static int fragment_enter_close;
        public static int fragment_enter_open;
        public static int fragment_exit_close;
        public static int fragment_exit_open;
        /**
         * These four ids continue at 2130771979, not 2130771978, so no code should work out the
         * next id by adding one to fragment_exit_open.
         */
        public static int i0_0_100_100;
        public static int i17_17_10_100;
        public static int i22_50_0_100;
        public static int i33_0_10_100;
        /**
         * The six checkbox animation ids are consecutive, 2130772126 to 2130772131. The three
         * "to_checked" entries come first and the three "to_unchecked" entries follow, each group
         * in the order check mark, circle fill, circle outline.
         */
        public static int theme_checkbox_to_checked_check_mark_anim;
        public static int theme_checkbox_to_checked_circle_fill_anim;
        public static int theme_checkbox_to_checked_circle_outline_anim;
        public static int theme_checkbox_to_unchecked_check_mark_anim;
        public static int theme_checkbox_to_unchecked_circle_fill_anim;
        public static int theme_checkbox_to_unchecked_circle_outline_anim;

        static {
            anim.fragment_enter_close = 2130771974;
            anim.fragment_enter_open = 2130771975;
            anim.fragment_exit_close = 2130771976;
            anim.fragment_exit_open = 2130771977;
            anim.i0_0_100_100 = 2130771979;
            anim.i17_17_10_100 = 2130771980;
            anim.i22_50_0_100 = 2130771981;
            anim.i33_0_10_100 = 2130771982;
            anim.theme_checkbox_to_checked_check_mark_anim = 2130772126;
            anim.theme_checkbox_to_checked_circle_fill_anim = 2130772127;
            anim.theme_checkbox_to_checked_circle_outline_anim = 2130772128;
            anim.theme_checkbox_to_unchecked_check_mark_anim = 2130772129;
            anim.theme_checkbox_to_unchecked_circle_fill_anim = 2130772130;
            anim.theme_checkbox_to_unchecked_circle_outline_anim = 2130772131;
        }
    }

    /**
     * Attribute ids. Every number assigned here reappears as a literal in an array in styleable,
     * which makes this the class whose edits must be mirrored elsewhere by hand.
     */
    public static final class attr {
        private attr() {
        }

        /**
         * The value 2130903121 is element 0 of styleable.TextBelowProgressView, which is why
         * TextBelowProgressView_background, left unassigned, correctly reads as index 0.
         */
        public static int background;
        /**
         * The value 2130903189 is the only element of
         * styleable.ActionbarNavigationDefaultColorStyle.
         */
        public static int bright;
        /**
         * drawablePadding (2130903470) and drawableTop (2130903476) sit at positions 0 and 1 of
         * styleable.ShapeButtonAttr, matching ShapeButtonAttr_drawablePadding at 0 and
         * ShapeButtonAttr_drawableTop at 1.
         */
        public static int drawablePadding;
        public static int drawableTop;
        /**
         * The value 2130904082 is the only element of styleable.LimitedFontSizeTextView.
         */
        public static int scaleLimit;
        /**
         * The value 2130904155 is the only element of styleable.ShapeLayout.
         */
        public static int shapeLayoutCornerBackground;
        /**
         * The value 2130904288 appears in two arrays: at index 2 of styleable.ShapeButtonAttr and
         * at index 1 of styleable.TextBelowProgressView. A change to this number must therefore be
         * copied into both arrays.
         */
        public static int text;
        /**
         * textAppearance (2130904290) and textColor (2130904333) are elements 3 and 4 of
         * styleable.ShapeButtonAttr.
         */
        public static int textAppearance;
        public static int textColor;
        /**
         * textShapeBackground (2130904351) and textShapeColor (2130904352) are the last two
         * elements, 5 and 6, of styleable.ShapeButtonAttr.
         */
        public static int textShapeBackground;
        public static int textShapeColor;

        static {
            // The styleable arrays copy these numbers as literals instead of reading the fields,
            // so editing one of them here leaves the matching array element holding the old value.
            attr.background = 2130903121;
            attr.bright = 2130903189;
            attr.drawablePadding = 2130903470;
            attr.drawableTop = 2130903476;
            attr.scaleLimit = 2130904082;
            attr.shapeLayoutCornerBackground = 2130904155;
            attr.text = 2130904288;
            attr.textAppearance = 2130904290;
            attr.textColor = 2130904333;
            attr.textShapeBackground = 2130904351;
            attr.textShapeColor = 2130904352;
        }
    }

    /**
     * Color ids, ranging from 2131034123 to 2131035346. The fields are declared in alphabetical
     * order, but their values are not in the same order; color_ff1428a0 is the clearest case.
     */
    public static final class color {
        private color() {
        }

        /**
         * black (2131034123) is the lowest color id, and white (2131035344) is near the top of the
         * range.
         */
        public static int black;
        public static int bnr_switch_on_background_color;
        public static int body_text_color;
        public static int bright_window_background_color_theme;
        public static int button_highlight_color;
        public static int button_text_color;
        public static int color_control_highlight;
        public static int color_control_normal;
        /**
         * This field holds 2131035346, the highest color id, even though its name sorts between
         * color_control_normal (2131034136) and color_primary (2131034137). Code must not assume
         * that value order follows name order.
         */
        public static int color_ff1428a0;
        public static int color_primary;
        public static int confirm_recovery_code_background_color_theme;
        public static int confirm_recovery_code_link_text_color_theme;
        public static int confirm_recovery_code_text_color_theme;
        public static int contained_button_background_gray;
        /**
         * Each numbered theme triple takes three consecutive values; for example,
         * dark_description_text_color_theme_1 to _3 are 2131034153 to 2131034155.
         */
        public static int dark_description_text_color_theme_1;
        public static int dark_description_text_color_theme_2;
        public static int dark_description_text_color_theme_3;
        public static int description_text_color;
        public static int description_text_color_theme_1;
        public static int description_text_color_theme_2;
        public static int description_text_color_theme_3;
        /**
         * The four dialog and edit-text colors run from 2131034198 to 2131034201. The numbers then
         * jump to gray at 2131034204.
         */
        public static int dialog_background_color;
        public static int dialog_button_text_color;
        public static int dialog_title_text_color;
        public static int edit_text_background_color;
        public static int gray;
        public static int gray_divider_color;
        public static int list_content_background;
        /**
         * The six main_page colors run consecutively from 2131034639 to 2131034644, and
         * main_text_color_theme_1 to _3 follow directly at 2131034645 to 2131034647.
         */
        public static int main_page_basic_setting_bg_color_theme;
        public static int main_page_description_text_color_theme;
        public static int main_page_main_text_color_theme;
        public static int main_page_sub_text_color_theme;
        public static int main_page_text_color_theme;
        public static int main_page_vertical_divider_color_theme;
        public static int main_text_color_theme_1;
        public static int main_text_color_theme_2;
        public static int main_text_color_theme_3;
        /**
         * no_theme_text_color_primary holds 2131034860. The next field,
         * off_menu_sub_text_color_no_theme, holds 2131034863, which again shows that neighbouring
         * names can be more than one apart.
         */
        public static int no_theme_text_color_primary;
        public static int off_menu_sub_text_color_no_theme;
        public static int on_menu_sub_text_color_no_theme;
        /**
         * The eight onboarding colors take the block 2131034865 to 2131034872, in name order.
         */
        public static int onboarding_body_body_description_text_color_theme;
        public static int onboarding_body_body_text_color_theme;
        public static int onboarding_body_divider_color_theme;
        public static int onboarding_body_divider_text_color_theme;
        public static int onboarding_default_background_color_theme;
        public static int onboarding_default_icon_color_theme;
        public static int onboarding_default_main_title_text_color_theme;
        public static int onboarding_default_sub_text_color_theme;
        /**
         * The three recovery_code colors are 2131034884 to 2131034886, with red following at
         * 2131034887.
         */
        public static int recovery_code_body_text_color_theme;
        public static int recovery_code_caution_message_color_theme;
        public static int recovery_code_check_box_text_color_theme;
        public static int red;
        public static int round_corner_background;
        public static int sep10_shape_bg_color;
        public static int sep10_shape_stroke_color;
        /**
         * sub_text_color_theme_1 to _3 are 2131035319 to 2131035321. From there, the remaining
         * names in this class take values that climb one by one up to
         * window_background_color_theme at 2131035345.
         */
        public static int sub_text_color_theme_1;
        public static int sub_text_color_theme_2;
        public static int sub_text_color_theme_3;
        public static int text_color_primary;
        public static int text_color_secondary;
        public static int theme_color_control_highlight;
        public static int theme_color_control_normal;
        public static int theme_color_primary;
        /**
         * The three switch colors are consecutive, 2131035338 to 2131035340, in name order.
         */
        public static int theme_switch_thumb_on_disabled_stroke_color;
        public static int theme_switch_thumb_on_stroke_color_light;
        public static int theme_switch_track_on_disabled_color;
        public static int theme_text_color_primary;
        public static int title_text_color;
        public static int vertical_divider_color;
        public static int white;
        public static int window_background_color_theme;

        static {
            // One assignment line per field, in the same order as the declarations above. A field
            // added above without a line here would stay 0.
            color.black = 2131034123;
            color.bnr_switch_on_background_color = 2131034124;
            color.body_text_color = 2131034125;
            color.bright_window_background_color_theme = 2131034126;
            color.button_highlight_color = 2131034127;
            color.button_text_color = 2131034128;
            color.color_control_highlight = 2131034135;
            color.color_control_normal = 2131034136;
            // The one assignment whose value, 2131035346, lies outside the ascending run of its
            // neighbours.
            color.color_ff1428a0 = 2131035346;
            color.color_primary = 2131034137;
            color.confirm_recovery_code_background_color_theme = 2131034149;
            color.confirm_recovery_code_link_text_color_theme = 2131034150;
            color.confirm_recovery_code_text_color_theme = 2131034151;
            color.contained_button_background_gray = 2131034152;
            color.dark_description_text_color_theme_1 = 2131034153;
            color.dark_description_text_color_theme_2 = 2131034154;
            color.dark_description_text_color_theme_3 = 2131034155;
            color.description_text_color = 2131034156;
            color.description_text_color_theme_1 = 2131034157;
            color.description_text_color_theme_2 = 2131034158;
            color.description_text_color_theme_3 = 2131034159;
            color.dialog_background_color = 2131034198;
            color.dialog_button_text_color = 2131034199;
            color.dialog_title_text_color = 2131034200;
            color.edit_text_background_color = 2131034201;
            color.gray = 2131034204;
            color.gray_divider_color = 2131034205;
            color.list_content_background = 2131034206;
            color.main_page_basic_setting_bg_color_theme = 2131034639;
            color.main_page_description_text_color_theme = 2131034640;
            color.main_page_main_text_color_theme = 2131034641;
            color.main_page_sub_text_color_theme = 2131034642;
            color.main_page_text_color_theme = 2131034643;
            color.main_page_vertical_divider_color_theme = 2131034644;
            color.main_text_color_theme_1 = 2131034645;
            color.main_text_color_theme_2 = 2131034646;
            color.main_text_color_theme_3 = 2131034647;
            color.no_theme_text_color_primary = 2131034860;
            color.off_menu_sub_text_color_no_theme = 2131034863;
            color.on_menu_sub_text_color_no_theme = 2131034864;
            color.onboarding_body_body_description_text_color_theme = 2131034865;
            color.onboarding_body_body_text_color_theme = 2131034866;
            color.onboarding_body_divider_color_theme = 2131034867;
            color.onboarding_body_divider_text_color_theme = 2131034868;
            color.onboarding_default_background_color_theme = 2131034869;
            color.onboarding_default_icon_color_theme = 2131034870;
            color.onboarding_default_main_title_text_color_theme = 2131034871;
            color.onboarding_default_sub_text_color_theme = 2131034872;
            color.recovery_code_body_text_color_theme = 2131034884;
            color.recovery_code_caution_message_color_theme = 2131034885;
            color.recovery_code_check_box_text_color_theme = 2131034886;
            color.red = 2131034887;
            color.round_corner_background = 2131034888;
            color.sep10_shape_bg_color = 2131034891;
            color.sep10_shape_stroke_color = 2131034892;
            color.sub_text_color_theme_1 = 2131035319;
            color.sub_text_color_theme_2 = 2131035320;
            color.sub_text_color_theme_3 = 2131035321;
            color.text_color_primary = 2131035333;
            color.text_color_secondary = 2131035334;
            color.theme_color_control_highlight = 2131035335;
            color.theme_color_control_normal = 2131035336;
            color.theme_color_primary = 2131035337;
            color.theme_switch_thumb_on_disabled_stroke_color = 2131035338;
            color.theme_switch_thumb_on_stroke_color_light = 2131035339;
            color.theme_switch_track_on_disabled_color = 2131035340;
            color.theme_text_color_primary = 2131035341;
            color.title_text_color = 2131035342;
            color.vertical_divider_color = 2131035343;
            color.white = 2131035344;
            color.window_background_color_theme = 2131035345;
        }
    }

    /**
     * Dimension ids, ranging from 2131099667 to 2131100888.
     */
    public static final class dimen {
        private dimen() {
        }

        /**
         * The four bottom_button dimensions are consecutive, 2131099667 to 2131099670.
         */
        public static int bottom_button_bottom_margin;
        public static int bottom_button_horizontal_margin;
        public static int bottom_button_vertical_margin;
        public static int bottom_button_width;
        public static int description_text_size;
        public static int list_divider_height;
        /**
         * The seven recovery_code dimensions run from 2131100411 to 2131100417: one container
         * margin, three for the edit text (height, size, width) and three for the text view in the
         * same order.
         */
        public static int recovery_code_container_top_margin;
        public static int recovery_code_edit_text_height;
        public static int recovery_code_edit_text_size;
        public static int recovery_code_edit_text_width;
        public static int recovery_code_text_view_height;
        public static int recovery_code_text_view_size;
        public static int recovery_code_text_view_width;
        /**
         * The radius and stroke width pairs sit at 2131100874 to 2131100877. The "2" variant of
         * each pair comes directly after its base name.
         */
        public static int shape_layout_bg_radius;
        public static int shape_layout_bg_radius2;
        public static int shape_layout_bg_stroke_width;
        public static int shape_layout_bg_stroke_width2;
        /**
         * The two text_view paddings are 2131100880 and 2131100881, so the value rises by 3, not
         * 1, after shape_layout_bg_stroke_width2 (2131100877).
         */
        public static int text_view_side_padding;
        public static int text_view_top_bottom_padding;
        /**
         * From theme_dialog_background_inset_horizontal to welcome_text_view_side_margin, the
         * values run without a break from 2131100882 to 2131100888.
         */
        public static int theme_dialog_background_inset_horizontal;
        public static int theme_list_divider_inset;
        public static int title_layout_logo_image_size;
        public static int title_layout_side_margin;
        public static int title_layout_top_margin;
        public static int title_text_size;
        public static int welcome_text_view_side_margin;

        static {
            // Assignments follow the declaration order above, and within this class the values
            // rise steadily through the whole list.
            dimen.bottom_button_bottom_margin = 2131099667;
            dimen.bottom_button_horizontal_margin = 2131099668;
            dimen.bottom_button_vertical_margin = 2131099669;
            dimen.bottom_button_width = 2131099670;
            dimen.description_text_size = 2131099694;
            dimen.list_divider_height = 2131099753;
            dimen.recovery_code_container_top_margin = 2131100411;
            dimen.recovery_code_edit_text_height = 2131100412;
            dimen.recovery_code_edit_text_size = 2131100413;
            dimen.recovery_code_edit_text_width = 2131100414;
            dimen.recovery_code_text_view_height = 2131100415;
            dimen.recovery_code_text_view_size = 2131100416;
            dimen.recovery_code_text_view_width = 2131100417;
            dimen.shape_layout_bg_radius = 2131100874;
            dimen.shape_layout_bg_radius2 = 2131100875;
            dimen.shape_layout_bg_stroke_width = 2131100876;
            dimen.shape_layout_bg_stroke_width2 = 2131100877;
            dimen.text_view_side_padding = 2131100880;
            dimen.text_view_top_bottom_padding = 2131100881;
            dimen.theme_dialog_background_inset_horizontal = 2131100882;
            dimen.theme_list_divider_inset = 2131100883;
            dimen.title_layout_logo_image_size = 2131100884;
            dimen.title_layout_side_margin = 2131100885;
            dimen.title_layout_top_margin = 2131100886;
            dimen.title_text_size = 2131100887;
            dimen.welcome_text_view_side_margin = 2131100888;
        }
    }

    /**
     * Drawable ids, ranging from 2131165252 to 2131165733. Declaration order is alphabetical, but
     * sdcard_archive breaks the value order.
     */
    public static final class drawable {
        private drawable() {
        }

        /**
         * app_ic_apps (2131165252) and apps_screen (2131165253) are the lowest drawable ids.
         */
        public static int app_ic_apps;
        public static int apps_screen;
        public static int background_edit_text;
        public static int bottom_bar_ripple_effect;
        public static int button_background_shape_blue;
        public static int button_background_shape_gray;
        public static int button_shape;
        public static int clock;
        public static int default_home_as_up_indicator;
        public static int e2ee_ic;
        public static int e2ee_main_illust;
        public static int edit_text_color;
        public static int messages;
        public static int phone;
        /**
         * sdcard_archive holds 2131165733, the highest drawable id, even though the next field,
         * settings, holds the lower value 2131165706.
         */
        public static int sdcard_archive;
        public static int settings;
        public static int shape_black_dot;
        public static int shape_layout_background;
        public static int shape_no_stroke_layout_background;
        public static int theme_checkbox_icon;
        /**
         * The six checkbox frame drawables are consecutive, 2131165713 to 2131165718, so the
         * number in a name is not an offset. For example, _024 is 2131165716, which is _000 plus
         * 3, not plus 24.
         */
        public static int theme_checkbox_icon_to_on_000;
        public static int theme_checkbox_icon_to_on_001;
        public static int theme_checkbox_icon_to_on_002;
        public static int theme_checkbox_icon_to_on_024;
        public static int theme_checkbox_icon_to_on_025;
        public static int theme_checkbox_icon_to_on_026;
        public static int theme_dialog_window_background;
        public static int theme_list_divider;
        public static int theme_menu_popup_background;
        /**
         * The switch thumb states take 2131165722 to 2131165725, and the thumb selector takes
         * 2131165726. The track states and track selector follow the same pattern at 2131165727 to
         * 2131165731.
         */
        public static int theme_switch_thumb_disabled_off;
        public static int theme_switch_thumb_disabled_on;
        public static int theme_switch_thumb_off;
        public static int theme_switch_thumb_on;
        public static int theme_switch_thumb_selector;
        public static int theme_switch_track_disabled_off;
        public static int theme_switch_track_disabled_on;
        public static int theme_switch_track_off;
        public static int theme_switch_track_on;
        public static int theme_switch_track_selector;
        /**
         * tw_ic_ab_app_info_mtrl holds 2131165732, one below sdcard_archive.
         */
        public static int tw_ic_ab_app_info_mtrl;

        static {
            drawable.app_ic_apps = 2131165252;
            drawable.apps_screen = 2131165253;
            drawable.background_edit_text = 2131165258;
            drawable.bottom_bar_ripple_effect = 2131165259;
            drawable.button_background_shape_blue = 2131165260;
            drawable.button_background_shape_gray = 2131165261;
            drawable.button_shape = 2131165262;
            drawable.clock = 2131165266;
            drawable.default_home_as_up_indicator = 2131165286;
            drawable.e2ee_ic = 2131165294;
            drawable.e2ee_main_illust = 2131165295;
            drawable.edit_text_color = 2131165296;
            drawable.messages = 2131165342;
            drawable.phone = 2131165394;
            // The assignment that breaks the rising order of the values in this block.
            drawable.sdcard_archive = 2131165733;
            drawable.settings = 2131165706;
            drawable.shape_black_dot = 2131165707;
            drawable.shape_layout_background = 2131165708;
            drawable.shape_no_stroke_layout_background = 2131165709;
            drawable.theme_checkbox_icon = 2131165712;
            drawable.theme_checkbox_icon_to_on_000 = 2131165713;
            drawable.theme_checkbox_icon_to_on_001 = 2131165714;
            drawable.theme_checkbox_icon_to_on_002 = 2131165715;
            drawable.theme_checkbox_icon_to_on_024 = 2131165716;
            drawable.theme_checkbox_icon_to_on_025 = 2131165717;
            drawable.theme_checkbox_icon_to_on_026 = 2131165718;
            drawable.theme_dialog_window_background = 2131165719;
            drawable.theme_list_divider = 2131165720;
            drawable.theme_menu_popup_background = 2131165721;
            drawable.theme_switch_thumb_disabled_off = 2131165722;
            drawable.theme_switch_thumb_disabled_on = 2131165723;
            drawable.theme_switch_thumb_off = 2131165724;
            drawable.theme_switch_thumb_on = 2131165725;
            drawable.theme_switch_thumb_selector = 2131165726;
            drawable.theme_switch_track_disabled_off = 2131165727;
            drawable.theme_switch_track_disabled_on = 2131165728;
            drawable.theme_switch_track_off = 2131165729;
            drawable.theme_switch_track_on = 2131165730;
            drawable.theme_switch_track_selector = 2131165731;
            drawable.tw_ic_ab_app_info_mtrl = 2131165732;
        }
    }

    /**
     * View, destination and action ids share this single class, so a name here may refer to a
     * fragment destination, a navigation action or a view.
     */
    public static final class id {
        private id() {
        }

        /**
         * The twelve destination ids lie between 2131230724 and 2131230747, in name order, with
         * gaps.
         */
        public static int ConfirmRecoveryCodeFragment;
        public static int EVSetupFragment;
        public static int ErrorFragment;
        public static int ForgotRecoveryDialogFragment;
        public static int LoadingFragment;
        public static int MainFragment;
        public static int ResetRecoveryCodeIntroFragment;
        public static int ResetRecoveryCodeOkFragment;
        public static int SetupToRecoveryYourDataFragment;
        public static int ShowRecoveryCodeFragment;
        public static int StartEmptyFragment;
        public static int StartSetupRecoveryCodeFragment;
        /**
         * The nineteen action ids run consecutively, from 2131230789 to 2131230807, in the
         * alphabetical order of their names.
         */
        public static int action_ConfirmRecoveryCodeFragment_to_EVSetupFragment;
        public static int action_ConfirmRecoveryCodeFragment_to_ErrorFragment;
        public static int action_ConfirmRecoveryCodeFragment_to_LoadingFragment;
        public static int action_LoadingFragment_to_ConfirmRecoveryCodeFragment;
        public static int action_LoadingFragment_to_EVSetupFragment;
        public static int action_LoadingFragment_to_ErrorFragment;
        public static int action_LoadingFragment_to_RecoveryCodeResetOkFragment;
        public static int action_LoadingFragment_to_SetupToRecoveryYourDataFragment;
        public static int action_MainFragment_to_LoadingFragment;
        public static int action_MainFragment_to_ResetRecoveryCodeIntroFragment;
        public static int action_MainFragment_to_SetupToRecoveryYourDataFragment;
        public static int action_ResetRecoveryCodeIntroFragment_to_ShowRecoveryCodeFragment;
        public static int action_ResetRecoveryCodeOkFragment_to_MainFragment;
        public static int action_SetupRecoveryYourDataFragment_to_ShowRecoveryCodeFragment;
        public static int action_ShowRecoveryCodeFragment_to_ConfirmRecoveryCodeFragment;
        public static int action_ShowRecoveryCodeFragment_to_ErrorFragment;
        public static int action_StartEmptyFragment_to_ErrorFragment;
        public static int action_StartEmptyFragment_to_LoadingFragment;
        public static int action_StartSetupRecoveryCodeFragment_to_ShowRecoveryCodeFragment;
        public static int activity_content_layout;
        public static int appbar_layout;
        public static int backup_container;
        public static int bottom_button;
        public static int bottom_button_container;
        public static int bottom_padding_view;
        public static int cancel_button;
        /**
         * The checkbox and its text view use different ids (2131230879 and 2131231443), so each
         * has to be looked up by its own field.
         */
        public static int cb_warning_show_recovery_code;
        /**
         * checked (2131230890) and unchecked (2131231445) are not adjacent values, so one cannot
         * be derived from the other.
         */
        public static int checked;
        public static int collapsing_toolbar;
        public static int confirm_progress;
        public static int container;
        public static int content_container;
        public static int content_scroll_view;
        /**
         * The six custom_dialog ids hold 2131231455 to 2131231460. These are higher than
         * vertical_divider (2131231454), which is the last name alphabetically.
         */
        public static int custom_dialog_content_button_layout;
        public static int custom_dialog_content_iv_sdcard_archive;
        public static int custom_dialog_content_turn_on_button;
        public static int custom_dialog_content_turn_on_layout;
        public static int custom_dialog_content_tv_suggestion_desc;
        public static int custom_dialog_title_tv;
        public static int description_textview;
        public static int divider;
        public static int empty_view;
        public static int end_padding_view;
        public static int first_device_image;
        /**
         * The image and container ids return to the main rising order, from 2131231028 onward.
         */
        public static int image_container;
        public static int main_container;
        public static int main_coordinator_layout;
        public static int menu_tips;
        /**
         * This view id holds 2131231124. navigation.nav_graph has the same simple name but a
         * different value, 2131689472, so the class qualifier decides which one is meant.
         */
        public static int nav_graph;
        public static int nav_host_fragment;
        public static int ok_button;
        public static int parent_container;
        public static int progress;
        public static int recovery_code_container;
        /**
         * The 28 edit text ids (0 to 27) take consecutive values in the string order of their
         * names: 0, 1, 10 to 19, 2, 20 to 27, 3 to 9. Adding an index to _0 is therefore wrong;
         * for example, 2131231224 + 2 gives 2131231226, which is edittext_10, not edittext_2.
         */
        public static int recovery_code_edittext_0;
        public static int recovery_code_edittext_1;
        public static int recovery_code_edittext_10;
        public static int recovery_code_edittext_11;
        public static int recovery_code_edittext_12;
        public static int recovery_code_edittext_13;
        public static int recovery_code_edittext_14;
        public static int recovery_code_edittext_15;
        public static int recovery_code_edittext_16;
        public static int recovery_code_edittext_17;
        public static int recovery_code_edittext_18;
        public static int recovery_code_edittext_19;
        public static int recovery_code_edittext_2;
        public static int recovery_code_edittext_20;
        public static int recovery_code_edittext_21;
        public static int recovery_code_edittext_22;
        public static int recovery_code_edittext_23;
        public static int recovery_code_edittext_24;
        public static int recovery_code_edittext_25;
        public static int recovery_code_edittext_26;
        public static int recovery_code_edittext_27;
        public static int recovery_code_edittext_3;
        public static int recovery_code_edittext_4;
        public static int recovery_code_edittext_5;
        public static int recovery_code_edittext_6;
        public static int recovery_code_edittext_7;
        public static int recovery_code_edittext_8;
        public static int recovery_code_edittext_9;
        /**
         * The seven text view ids, 0 to 6, are consecutive (2131231252 to 2131231258). With
         * single-digit names, string order and numeric order agree here, unlike the edit text ids.
         */
        public static int recovery_code_text_view_0;
        public static int recovery_code_text_view_1;
        public static int recovery_code_text_view_2;
        public static int recovery_code_text_view_3;
        public static int recovery_code_text_view_4;
        public static int recovery_code_text_view_5;
        public static int recovery_code_text_view_6;
        public static int recovery_container;
        public static int recovery_information_container;
        public static int recovery_menu_item;
        public static int remain_time_textview;
        public static int scroll_view;
        /**
         * second_device_image (2131231462) sits directly after first_device_image (2131231461),
         * and two_devices_image follows at 2131231463. All three lie above the rest of the class.
         */
        public static int second_device_image;
        public static int sesl_switch_thumb_on;
        public static int sesl_switch_track_on;
        public static int show_progress;
        public static int start_padding_view;
        public static int switch_container;
        public static int switch_group;
        public static int sync_container;
        public static int title_container;
        public static int title_view_layout;
        public static int toolbar;
        public static int tv_forgot_recovery;
        public static int tv_subtitle;
        public static int tv_title;
        public static int tv_warning_show_recovery_code;
        public static int tv_wrong_match_recovery_code;
        public static int two_devices_image;
        public static int unchecked;
        public static int vertical_divider;

        static {
            // Assignments follow the declaration order; the values rise except where the
            // custom_dialog and device image ids jump to the top of the range.
            id.ConfirmRecoveryCodeFragment = 2131230724;
            id.EVSetupFragment = 2131230726;
            id.ErrorFragment = 2131230727;
            id.ForgotRecoveryDialogFragment = 2131230729;
            id.LoadingFragment = 2131230732;
            id.MainFragment = 2131230735;
            id.ResetRecoveryCodeIntroFragment = 2131230737;
            id.ResetRecoveryCodeOkFragment = 2131230738;
            id.SetupToRecoveryYourDataFragment = 2131230744;
            id.ShowRecoveryCodeFragment = 2131230745;
            id.StartEmptyFragment = 2131230746;
            id.StartSetupRecoveryCodeFragment = 2131230747;
            id.action_ConfirmRecoveryCodeFragment_to_EVSetupFragment = 2131230789;
            id.action_ConfirmRecoveryCodeFragment_to_ErrorFragment = 2131230790;
            id.action_ConfirmRecoveryCodeFragment_to_LoadingFragment = 2131230791;
            id.action_LoadingFragment_to_ConfirmRecoveryCodeFragment = 2131230792;
            id.action_LoadingFragment_to_EVSetupFragment = 2131230793;
            id.action_LoadingFragment_to_ErrorFragment = 2131230794;
            id.action_LoadingFragment_to_RecoveryCodeResetOkFragment = 2131230795;
            id.action_LoadingFragment_to_SetupToRecoveryYourDataFragment = 2131230796;
            id.action_MainFragment_to_LoadingFragment = 2131230797;
            id.action_MainFragment_to_ResetRecoveryCodeIntroFragment = 2131230798;
            id.action_MainFragment_to_SetupToRecoveryYourDataFragment = 2131230799;
            id.action_ResetRecoveryCodeIntroFragment_to_ShowRecoveryCodeFragment = 2131230800;
            id.action_ResetRecoveryCodeOkFragment_to_MainFragment = 2131230801;
            id.action_SetupRecoveryYourDataFragment_to_ShowRecoveryCodeFragment = 2131230802;
            id.action_ShowRecoveryCodeFragment_to_ConfirmRecoveryCodeFragment = 2131230803;
            id.action_ShowRecoveryCodeFragment_to_ErrorFragment = 2131230804;
            id.action_StartEmptyFragment_to_ErrorFragment = 2131230805;
            id.action_StartEmptyFragment_to_LoadingFragment = 2131230806;
            id.action_StartSetupRecoveryCodeFragment_to_ShowRecoveryCodeFragment = 2131230807;
            id.activity_content_layout = 2131230827;
            id.appbar_layout = 2131230842;
            id.backup_container = 2131230851;
            id.bottom_button = 2131230864;
            id.bottom_button_container = 2131230865;
            id.bottom_padding_view = 2131230868;
            id.cancel_button = 2131230877;
            id.cb_warning_show_recovery_code = 2131230879;
            id.checked = 2131230890;
            id.collapsing_toolbar = 2131230905;
            id.confirm_progress = 2131230908;
            id.container = 2131230910;
            id.content_container = 2131230913;
            id.content_scroll_view = 2131230914;
            id.custom_dialog_content_button_layout = 2131231455;
            id.custom_dialog_content_iv_sdcard_archive = 2131231456;
            id.custom_dialog_content_turn_on_button = 2131231457;
            id.custom_dialog_content_turn_on_layout = 2131231458;
            id.custom_dialog_content_tv_suggestion_desc = 2131231459;
            id.custom_dialog_title_tv = 2131231460;
            id.description_textview = 2131230940;
            id.divider = 2131230954;
            id.empty_view = 2131230975;
            id.end_padding_view = 2131230978;
            // One of the three assignments above 2131231454 placed among lower values.
            id.first_device_image = 2131231461;
            id.image_container = 2131231028;
            id.main_container = 2131231058;
            id.main_coordinator_layout = 2131231059;
            id.menu_tips = 2131231087;
            id.nav_graph = 2131231124;
            id.nav_host_fragment = 2131231125;
            id.ok_button = 2131231151;
            id.parent_container = 2131231178;
            id.progress = 2131231216;
            id.recovery_code_container = 2131231223;
            // These assignments make the string-order sequence of the edit text ids visible:
            // edittext_10 follows edittext_1 directly.
            id.recovery_code_edittext_0 = 2131231224;
            id.recovery_code_edittext_1 = 2131231225;
            id.recovery_code_edittext_10 = 2131231226;
            id.recovery_code_edittext_11 = 2131231227;
            id.recovery_code_edittext_12 = 2131231228;
            id.recovery_code_edittext_13 = 2131231229;
            id.recovery_code_edittext_14 = 2131231230;
            id.recovery_code_edittext_15 = 2131231231;
            id.recovery_code_edittext_16 = 2131231232;
            id.recovery_code_edittext_17 = 2131231233;
            id.recovery_code_edittext_18 = 2131231234;
            id.recovery_code_edittext_19 = 2131231235;
            id.recovery_code_edittext_2 = 2131231236;
            id.recovery_code_edittext_20 = 2131231237;
            id.recovery_code_edittext_21 = 2131231238;
            id.recovery_code_edittext_22 = 2131231239;
            id.recovery_code_edittext_23 = 2131231240;
            id.recovery_code_edittext_24 = 2131231241;
            id.recovery_code_edittext_25 = 2131231242;
            id.recovery_code_edittext_26 = 2131231243;
            id.recovery_code_edittext_27 = 2131231244;
            id.recovery_code_edittext_3 = 2131231245;
            id.recovery_code_edittext_4 = 2131231246;
            id.recovery_code_edittext_5 = 2131231247;
            id.recovery_code_edittext_6 = 2131231248;
            id.recovery_code_edittext_7 = 2131231249;
            id.recovery_code_edittext_8 = 2131231250;
            id.recovery_code_edittext_9 = 2131231251;
            id.recovery_code_text_view_0 = 2131231252;
            id.recovery_code_text_view_1 = 2131231253;
            id.recovery_code_text_view_2 = 2131231254;
            id.recovery_code_text_view_3 = 2131231255;
            id.recovery_code_text_view_4 = 2131231256;
            id.recovery_code_text_view_5 = 2131231257;
            id.recovery_code_text_view_6 = 2131231258;
            id.recovery_container = 2131231259;
            id.recovery_information_container = 2131231260;
            id.recovery_menu_item = 2131231261;
            id.remain_time_textview = 2131231264;
            id.scroll_view = 2131231283;
            id.second_device_image = 2131231462;
            id.sesl_switch_thumb_on = 2131231313;
            id.sesl_switch_track_on = 2131231314;
            id.show_progress = 2131231325;
            id.start_padding_view = 2131231356;
            id.switch_container = 2131231379;
            id.switch_group = 2131231382;
            id.sync_container = 2131231385;
            id.title_container = 2131231421;
            id.title_view_layout = 2131231425;
            id.toolbar = 2131231428;
            id.tv_forgot_recovery = 2131231440;
            id.tv_subtitle = 2131231441;
            id.tv_title = 2131231442;
            id.tv_warning_show_recovery_code = 2131231443;
            id.tv_wrong_match_recovery_code = 2131231444;
            id.two_devices_image = 2131231463;
            id.unchecked = 2131231445;
            id.vertical_divider = 2131231454;
        }
    }

    /**
     * Interpolator ids; the two ids are consecutive, 2131361829 and 2131361830.
     */
    public static final class interpolator {
        private interpolator() {
        }

        public static int theme_interpolator_sine_in_70;
        public static int theme_interpolator_sine_out_70;

        static {
            interpolator.theme_interpolator_sine_in_70 = 2131361829;
            interpolator.theme_interpolator_sine_out_70 = 2131361830;
        }
    }

    /**
     * Layout ids, ranging from 2131427336 to 2131427373. They are not in value order: the
     * custom_dialog layouts hold the two highest values but are declared second and third.
     */
    public static final class layout {
        private layout() {
        }

        public static int activity_main;
        public static int custom_dialog_content;
        public static int custom_dialog_title;
        /**
         * The eight fragment layouts are consecutive, 2131427355 to 2131427362, and the five
         * layout_ and list_divider entries follow at 2131427366 to 2131427371.
         */
        public static int fragment_confirm_recovery_code;
        public static int fragment_error;
        public static int fragment_ev_setup;
        public static int fragment_loading;
        public static int fragment_main;
        public static int fragment_reset_recovery_code;
        public static int fragment_show_recovery_code;
        public static int fragment_start_empty;
        public static int layout_bottom_button_container;
        public static int layout_item_container;
        public static int layout_recovery_code_edit_text_line;
        public static int layout_recovery_code_text_view_line;
        public static int layout_title_container;
        public static int list_divider;

        static {
            layout.activity_main = 2131427336;
            // custom_dialog_content (2131427372) and custom_dialog_title (2131427373) come after
            // list_divider (2131427371) in value, though they come before it in the source.
            layout.custom_dialog_content = 2131427372;
            layout.custom_dialog_title = 2131427373;
            layout.fragment_confirm_recovery_code = 2131427355;
            layout.fragment_error = 2131427356;
            layout.fragment_ev_setup = 2131427357;
            layout.fragment_loading = 2131427358;
            layout.fragment_main = 2131427359;
            layout.fragment_reset_recovery_code = 2131427360;
            layout.fragment_show_recovery_code = 2131427361;
            layout.fragment_start_empty = 2131427362;
            layout.layout_bottom_button_container = 2131427366;
            layout.layout_item_container = 2131427367;
            layout.layout_recovery_code_edit_text_line = 2131427368;
            layout.layout_recovery_code_text_view_line = 2131427369;
            layout.layout_title_container = 2131427370;
            layout.list_divider = 2131427371;
        }
    }

    /**
     * Menu ids; the class holds a single id, 2131558400.
     */
    public static final class menu {
        private menu() {
        }

        public static int main_fragment_menu;

        static {
            menu.main_fragment_menu = 2131558400;
        }
    }

    /**
     * Navigation graph ids; the class holds one field, whose name is also used by id.nav_graph.
     */
    public static final class navigation {
        private navigation() {
        }

        /**
         * This field holds 2131689472, which differs from id.nav_graph (2131231124) despite the
         * shared name.
         */
        public static int nav_graph;

        static {
            navigation.nav_graph = 2131689472;
        }
    }

    /**
     * Plural ids; the four plural entries are consecutive, 2131755009 to 2131755012.
     */
    public static final class plurals {
        private plurals() {
        }

        /**
         * The plurals class has no try_again_in_hours_minutes. That name exists only in string, as
         * 2131886433, so a caller must pick the class that holds the name it wants.
         */
        public static int try_again_in_hours;
        public static int try_again_in_hours_one_minute;
        public static int try_again_in_minutes;
        public static int try_again_in_one_hour_minutes;

        static {
            plurals.try_again_in_hours = 2131755009;
            plurals.try_again_in_hours_one_minute = 2131755010;
            plurals.try_again_in_minutes = 2131755011;
            plurals.try_again_in_one_hour_minutes = 2131755012;
        }
    }

    /**
     * String ids, ranging from 2131886080 to 2131886449. Declaration order is alphabetical, but
     * five entries near the end of the alphabet and two in the middle hold the highest values.
     */
    public static final class string {
        private string() {
        }

        public static int a_new_device_can_access_your_encrypted_data;
        public static int a_new_device_ps_signed_in_to_your_samsung_account;
        public static int app_name;
        public static int assess_blocked_description;
        public static int assess_blocked_title;
        public static int before_encrypting_your_data;
        public static int cant_use_enhanced_data_protection;
        public static int cant_use_enhanced_data_protection_because_of_your_account;
        public static int cant_use_this_app_with_a_samsung_account_for_business;
        public static int change_recovery_code;
        public static int change_your_recovery_code_if_its_lost;
        public static int changing_recovery_code;
        /**
         * The phone and tablet variants come in adjacent pairs: checking_phone_info and
         * checking_tablet_info are 2131886141 and 2131886142, and the two for_security strings are
         * 2131886207 and 2131886208.
         */
        public static int checking_phone_info;
        public static int checking_tablet_info;
        public static int close_app;
        public static int confirm_recovery_code;
        public static int connect_to_a_wifi_or_mobile_network_and_try_again;
        public static int copy_your_recovery_code;
        /**
         * The four couldnt_turn strings follow couldnt_change_recovery_code and
         * couldnt_load_settings, in one run of values from 2131886171 to 2131886176.
         */
        public static int couldnt_change_recovery_code;
        public static int couldnt_load_settings;
        public static int couldnt_turn_off_encrypt_backup_data;
        public static int couldnt_turn_off_encrypt_synced_data;
        public static int couldnt_turn_on_encrypt_backup_data;
        public static int couldnt_turn_on_encrypt_synced_data;
        public static int dont_have_your_recovery_code_q;
        public static int download;
        public static int empty_str;
        public static int encrypt_backup_data;
        public static int encrypt_sync_data;
        public static int encryption_key_needed_to_use_ps;
        public static int enhanced_data_protection;
        public static int enter_your_recovery_code;
        public static int enter_your_recovery_code_to_confirm;
        /**
         * The seven ev_ strings are consecutive, 2131886195 to 2131886201: three for the recover
         * dialog, then four for setup.
         */
        public static int ev_recover_dialog_cancel_button_text;
        public static int ev_recover_dialog_ok_button_text;
        public static int ev_recover_dialog_text;
        public static int ev_setup_cancel_button_text;
        public static int ev_setup_description;
        public static int ev_setup_ok_button_text;
        public static int ev_setup_title;
        public static int for_security_you_cant_access_enhanced_data_protection_phone;
        public static int for_security_you_cant_access_enhanced_data_protection_tablet;
        public static int generate_a_recovery_code_and_keep_it_safe;
        public static int generate_recovery_code;
        public static int i_wrote_down_my_recovery_code;
        public static int if_this_problem_continues_contact_us_through_samsung_members_for_support;
        public static int if_you_dont_have_your_recovery_code;
        public static int if_you_lose_this_code;
        public static int incorrect_recovery_code;
        public static int incorrect_recovery_code_entered;
        public static int knox_matrix_isnt_responding;
        public static int learn_more;
        /**
         * learn_more_caps (2131886445) and link_accounts_ (2131886446) are not adjacent in value
         * to learn_more (2131886229), though their names sort right after it.
         */
        public static int learn_more_caps;
        public static int link_accounts_;
        public static int loading;
        public static int main_description;
        public static int next;
        public static int no_network_connection;
        public static int ok;
        public static int recovery_code_changed_noti_title;
        public static int recovery_code_successfully_changed;
        public static int samsung_cloud;
        public static int samsung_cloud_no_brand;
        public static int setup_your_recovery_code_button;
        public static int setup_your_recovery_code_description;
        public static int setup_your_recovery_code_title;
        public static int something_went_wrong;
        public static int something_went_wrong_try_again_later;
        public static int the_enhanced_data_protection_service_didnt_respond_try_again;
        /**
         * the_other_device holds 2131886447, which is above every string whose name sorts after
         * it, except the two to_restore strings.
         */
        public static int the_other_device;
        public static int the_recovery_code_for_your_encrypted_data_was_changed_from_another_device;
        public static int this_is_a_temporary_problem_try_again;
        public static int this_may_take_a_while;
        public static int title_activity_setting;
        public static int to_recover_your_data_you_need;
        /**
         * The two to_restore strings hold 2131886448 and 2131886449, the highest string ids,
         * though to_sync_back_up... sorts after them and holds 2131886432.
         */
        public static int to_restore_the_data_protected_with_the_biometrics_on_your_other_device;
        public static int to_restore_your_data_d_must_be_turned_on_n_d_app_on_s;
        public static int to_sync_back_up_and_recover_data_from_ps_you_need_to_download;
        /**
         * This single id is separate from the four ids in plurals; it carries the same words in
         * its name but has a different number.
         */
        public static int try_again_in_hours_minutes;
        public static int update;
        public static int update_multi_apps_to_continue;
        public static int update_ps_to_continue;
        public static int use_your_screen_lock_for_encrypted_data;
        public static int using_a_screen_lock_is_easier_to_remember;
        public static int write_down_the_code_below;
        public static int your_recovery_code_lets_you;

        static {
            // Assignments follow the declaration order. The rising order of values breaks at
            // learn_more_caps and the entries with the highest values noted above.
            string.a_new_device_can_access_your_encrypted_data = 2131886080;
            string.a_new_device_ps_signed_in_to_your_samsung_account = 2131886081;
            string.app_name = 2131886110;
            string.assess_blocked_description = 2131886113;
            string.assess_blocked_title = 2131886114;
            string.before_encrypting_your_data = 2131886115;
            string.cant_use_enhanced_data_protection = 2131886130;
            string.cant_use_enhanced_data_protection_because_of_your_account = 2131886131;
            string.cant_use_this_app_with_a_samsung_account_for_business = 2131886132;
            string.change_recovery_code = 2131886135;
            string.change_your_recovery_code_if_its_lost = 2131886136;
            string.changing_recovery_code = 2131886137;
            string.checking_phone_info = 2131886141;
            string.checking_tablet_info = 2131886142;
            string.close_app = 2131886146;
            string.confirm_recovery_code = 2131886165;
            string.connect_to_a_wifi_or_mobile_network_and_try_again = 2131886166;
            string.copy_your_recovery_code = 2131886170;
            string.couldnt_change_recovery_code = 2131886171;
            string.couldnt_load_settings = 2131886172;
            string.couldnt_turn_off_encrypt_backup_data = 2131886173;
            string.couldnt_turn_off_encrypt_synced_data = 2131886174;
            string.couldnt_turn_on_encrypt_backup_data = 2131886175;
            string.couldnt_turn_on_encrypt_synced_data = 2131886176;
            string.dont_have_your_recovery_code_q = 2131886180;
            string.download = 2131886181;
            string.empty_str = 2131886186;
            string.encrypt_backup_data = 2131886187;
            string.encrypt_sync_data = 2131886188;
            string.encryption_key_needed_to_use_ps = 2131886189;
            string.enhanced_data_protection = 2131886190;
            string.enter_your_recovery_code = 2131886191;
            string.enter_your_recovery_code_to_confirm = 2131886192;
            string.ev_recover_dialog_cancel_button_text = 2131886195;
            string.ev_recover_dialog_ok_button_text = 2131886196;
            string.ev_recover_dialog_text = 2131886197;
            string.ev_setup_cancel_button_text = 2131886198;
            string.ev_setup_description = 2131886199;
            string.ev_setup_ok_button_text = 2131886200;
            string.ev_setup_title = 2131886201;
            string.for_security_you_cant_access_enhanced_data_protection_phone = 2131886207;
            string.for_security_you_cant_access_enhanced_data_protection_tablet = 2131886208;
            string.generate_a_recovery_code_and_keep_it_safe = 2131886210;
            string.generate_recovery_code = 2131886211;
            string.i_wrote_down_my_recovery_code = 2131886219;
            string.if_this_problem_continues_contact_us_through_samsung_members_for_support = 2131886221;
            string.if_you_dont_have_your_recovery_code = 2131886222;
            string.if_you_lose_this_code = 2131886223;
            string.incorrect_recovery_code = 2131886225;
            string.incorrect_recovery_code_entered = 2131886226;
            string.knox_matrix_isnt_responding = 2131886228;
            string.learn_more = 2131886229;
            // One of the seven high-valued string ids, which sits out of the value order among its
            // neighbours.
            string.learn_more_caps = 2131886445;
            string.link_accounts_ = 2131886446;
            string.loading = 2131886230;
            string.main_description = 2131886247;
            string.next = 2131886335;
            string.no_network_connection = 2131886337;
            string.ok = 2131886339;
            string.recovery_code_changed_noti_title = 2131886348;
            string.recovery_code_successfully_changed = 2131886349;
            string.samsung_cloud = 2131886350;
            string.samsung_cloud_no_brand = 2131886352;
            string.setup_your_recovery_code_button = 2131886412;
            string.setup_your_recovery_code_description = 2131886413;
            string.setup_your_recovery_code_title = 2131886414;
            string.something_went_wrong = 2131886418;
            string.something_went_wrong_try_again_later = 2131886419;
            string.the_enhanced_data_protection_service_didnt_respond_try_again = 2131886422;
            string.the_other_device = 2131886447;
            string.the_recovery_code_for_your_encrypted_data_was_changed_from_another_device = 2131886423;
            string.this_is_a_temporary_problem_try_again = 2131886424;
            string.this_may_take_a_while = 2131886425;
            string.title_activity_setting = 2131886427;
            string.to_recover_your_data_you_need = 2131886431;
            string.to_restore_the_data_protected_with_the_biometrics_on_your_other_device = 2131886448;
            string.to_restore_your_data_d_must_be_turned_on_n_d_app_on_s = 2131886449;
            string.to_sync_back_up_and_recover_data_from_ps_you_need_to_download = 2131886432;
            string.try_again_in_hours_minutes = 2131886433;
            string.update = 2131886434;
            string.update_multi_apps_to_continue = 2131886435;
            string.update_ps_to_continue = 2131886436;
            string.use_your_screen_lock_for_encrypted_data = 2131886437;
            string.using_a_screen_lock_is_easier_to_remember = 2131886439;
            string.write_down_the_code_below = 2131886442;
            string.your_recovery_code_lets_you = 2131886444;
        }
    }

    /**
     * Style ids, ranging from 2131951616 to 2131952602.
     */
    public static final class style {
        private style() {
        }

        /**
         * ActionModeWithoutCloseButton holds 2131951616, well below every other style in this
         * class; the next lowest, BodyTextStyle, holds 2131952025.
         */
        public static int ActionModeWithoutCloseButton;
        public static int BodyTextStyle;
        public static int BottomButtonTextStyle;
        public static int DescriptionTextStyle;
        public static int MenuSubTextStyle;
        public static int MenuTextStyle;
        public static int NegativeButtonStyle;
        public static int NeutralButtonStyle;
        public static int PositiveButtonStyle;
        /**
         * The four RecoveryCode styles run consecutively, 2131952110 to 2131952113, and the three
         * Roboto styles follow directly at 2131952114 to 2131952116.
         */
        public static int RecoveryCodeEditTextFontStyle;
        public static int RecoveryCodeEditTextStyle;
        public static int RecoveryCodeTextStyle;
        public static int RecoveryCodeTextViewStyle;
        public static int RobotoLight;
        public static int RobotoMedium;
        public static int RobotoRegular;
        public static int Sep10RectShapeNoStrokeStyle;
        public static int Sep10RectShapeStyle;
        public static int Theme_AlertDialog_TextAppearance;
        public static int Theme_AlertDialog_Title_Style;
        public static int Theme_AlertDialog_Title_TextAppearance;
        /**
         * Theme_Checkbox (2131952388) and the five Theme_Compat styles (2131952389 to 2131952393)
         * form one unbroken run of values.
         */
        public static int Theme_Checkbox;
        public static int Theme_Compat_Base_SCloudTheme;
        public static int Theme_Compat_SCloudTheme;
        public static int Theme_Compat_SCloudTheme_CollapsingToolbar;
        public static int Theme_Compat_SCloudTheme_CollapsingToolbarTitle;
        public static int Theme_Compat_SCloudTheme_ToolbarTitle;
        /**
         * The three Theme_Galaxy styles are consecutive, 2131952400 to 2131952402.
         */
        public static int Theme_Galaxy;
        public static int Theme_Galaxy_Default_Switch;
        public static int Theme_Galaxy_Dialog;
        public static int Theme_MoreOption_Background;
        public static int Theme_MoreOption_TextColor;
        public static int Theme_SCloudAlertDialog;
        public static int Theme_SCloudTheme_CollapsingToolbar_ExtendedTitle;
        public static int Theme_Spinner;
        /**
         * TitleTextStyle holds 2131952602, the highest style id.
         */
        public static int TitleTextStyle;

        static {
            // The assignments follow the declaration order, with values rising throughout this
            // block.
            style.ActionModeWithoutCloseButton = 2131951616;
            style.BodyTextStyle = 2131952025;
            style.BottomButtonTextStyle = 2131952027;
            style.DescriptionTextStyle = 2131952031;
            style.MenuSubTextStyle = 2131952055;
            style.MenuTextStyle = 2131952056;
            style.NegativeButtonStyle = 2131952057;
            style.NeutralButtonStyle = 2131952058;
            style.PositiveButtonStyle = 2131952075;
            style.RecoveryCodeEditTextFontStyle = 2131952110;
            style.RecoveryCodeEditTextStyle = 2131952111;
            style.RecoveryCodeTextStyle = 2131952112;
            style.RecoveryCodeTextViewStyle = 2131952113;
            style.RobotoLight = 2131952114;
            style.RobotoMedium = 2131952115;
            style.RobotoRegular = 2131952116;
            style.Sep10RectShapeNoStrokeStyle = 2131952135;
            style.Sep10RectShapeStyle = 2131952136;
            style.Theme_AlertDialog_TextAppearance = 2131952361;
            style.Theme_AlertDialog_Title_Style = 2131952362;
            style.Theme_AlertDialog_Title_TextAppearance = 2131952363;
            style.Theme_Checkbox = 2131952388;
            style.Theme_Compat_Base_SCloudTheme = 2131952389;
            style.Theme_Compat_SCloudTheme = 2131952390;
            style.Theme_Compat_SCloudTheme_CollapsingToolbar = 2131952391;
            style.Theme_Compat_SCloudTheme_CollapsingToolbarTitle = 2131952392;
            style.Theme_Compat_SCloudTheme_ToolbarTitle = 2131952393;
            style.Theme_Galaxy = 2131952400;
            style.Theme_Galaxy_Default_Switch = 2131952401;
            style.Theme_Galaxy_Dialog = 2131952402;
            style.Theme_MoreOption_Background = 2131952477;
            style.Theme_MoreOption_TextColor = 2131952478;
            style.Theme_SCloudAlertDialog = 2131952479;
            style.Theme_SCloudTheme_CollapsingToolbar_ExtendedTitle = 2131952480;
            style.Theme_Spinner = 2131952483;
            style.TitleTextStyle = 2131952602;
        }
    }

    /**
     * Attribute arrays and index constants. Each index field, named Array_attr, gives the position
     * inside that array of the number held by attr.attr.
     */
    public static final class styleable {
        private styleable() {
        }

        // Index fields hold positions within their attribute arrays; unassigned ones are index 0.
        public static int ActionbarNavigationDefaultColorStyle_bright;
        /**
         * Left unassigned, so it reads as 0. Element 0 of LimitedFontSizeTextView is 2130904082,
         * the value of attr.scaleLimit.
         */
        public static int LimitedFontSizeTextView_scaleLimit;
        /**
         * Index 0 because it is never assigned. Element 0 of ShapeButtonAttr is 2130903470, the
         * value of attr.drawablePadding.
         */
        public static int ShapeButtonAttr_drawablePadding;
        public static int ShapeButtonAttr_drawableTop;
        /**
         * Index 2 points at 2130904288, the value of attr.text. The same number sits at index 1 in
         * TextBelowProgressView, so the index depends on the array as well as the attribute.
         */
        public static int ShapeButtonAttr_text;
        public static int ShapeButtonAttr_textAppearance;
        public static int ShapeButtonAttr_textColor;
        public static int ShapeButtonAttr_textShapeBackground;
        public static int ShapeButtonAttr_textShapeColor;
        /**
         * Left at 0. Element 0, and the only element, of ShapeLayout is 2130904155, the value of
         * attr.shapeLayoutCornerBackground.
         */
        public static int ShapeLayout_shapeLayoutCornerBackground;
        /**
         * Left at 0. Element 0 of TextBelowProgressView is 2130903121, the value of
         * attr.background.
         */
        public static int TextBelowProgressView_background;
        public static int TextBelowProgressView_text;

        /**
         * The arrays are set only in the static block below. In each array with more than one
         * element, the numbers rise from first to last, and the index fields match these
         * positions. Reordering or adding an element shifts positions, so the index fields must be
         * changed along with it.
         */
        public static int[] ActionbarNavigationDefaultColorStyle;
        public static int[] LimitedFontSizeTextView;
        /**
         * Seven elements, so its index fields range from 0 to 6; only
         * ShapeButtonAttr_drawablePadding relies on the default 0.
         */
        public static int[] ShapeButtonAttr;
        public static int[] ShapeLayout;
        public static int[] TextBelowProgressView;

        static {
            // Only non-zero indexes are assigned here. Every index field left out of this block is
            // meant to be 0 and reads as 0 through the field default.
            styleable.ShapeButtonAttr_drawableTop = 1;
            styleable.ShapeButtonAttr_text = 2;
            styleable.ShapeButtonAttr_textAppearance = 3;
            styleable.ShapeButtonAttr_textColor = 4;
            styleable.ShapeButtonAttr_textShapeBackground = 5;
            styleable.ShapeButtonAttr_textShapeColor = 6;
            // Index 1 selects 2130904288, the second element of TextBelowProgressView, which
            // equals attr.text.
            styleable.TextBelowProgressView_text = 1;
            // The arrays are built from number literals, not from the attr fields. They stay
            // correct only while each literal equals the matching attr value.
            styleable.ActionbarNavigationDefaultColorStyle = new int[]{2130903189};
            styleable.LimitedFontSizeTextView = new int[]{2130904082};
            // Position by position: 2130903470 is drawablePadding, 2130903476 is drawableTop,
            // 2130904288 is text, 2130904290 is textAppearance, 2130904333 is textColor,
            // 2130904351 is textShapeBackground and 2130904352 is textShapeColor. These positions
            // match indexes 0 through 6 above.
            styleable.ShapeButtonAttr = new int[]{2130903470, 2130903476, 2130904288, 2130904290, 2130904333, 2130904351, 2130904352};
            styleable.ShapeLayout = new int[]{2130904155};
            // Two elements, background then text (2130903121 and 2130904288), which match
            // TextBelowProgressView_background at 0 and TextBelowProgressView_text at 1.
            styleable.TextBelowProgressView = new int[]{2130903121, 2130904288};
        }
    }

    /**
     * Xml resource ids; the class holds a single id, 2132082691, the highest value in the file.
     */
    public static final class xml {
        private xml() {
        }

        public static int metadata_colorpalette;

        static {
            // Set when xml is first initialized, like every other value in this file.
            xml.metadata_colorpalette = 2132082691;
        }
    }
}
