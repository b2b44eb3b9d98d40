/*
 * Declares string resource ids as static final int literals in the 0x7f11xxxx range. Each is
 * copied into the classes that read it, so a changed value needs those callers recompiled. The
 * class has no state or methods.
 */
package app.resources;

public abstract class StringResources {
    /**
     * The 27 abc_ ids are consecutive from 0x7f110006 to 0x7f110020 (0x20 - 0x6 = 26, plus one).
     */
    public static final int abc_action_bar_home_description = 0x7f110006;
    public static final int abc_action_bar_up_description = 0x7f110007;
    public static final int abc_action_menu_overflow_description = 0x7f110008;
    public static final int abc_action_mode_done = 0x7f110009;
    public static final int abc_activity_chooser_view_see_all = 0x7f11000a;
    public static final int abc_activitychooserview_choose_application = 0x7f11000b;
    public static final int abc_capital_off = 0x7f11000c;
    public static final int abc_capital_on = 0x7f11000d;
    public static final int abc_menu_alt_shortcut_label = 0x7f11000e;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000f;
    public static final int abc_menu_delete_shortcut_label = 0x7f110010;
    public static final int abc_menu_enter_shortcut_label = 0x7f110011;
    public static final int abc_menu_function_shortcut_label = 0x7f110012;
    public static final int abc_menu_meta_shortcut_label = 0x7f110013;
    public static final int abc_menu_shift_shortcut_label = 0x7f110014;
    public static final int abc_menu_space_shortcut_label = 0x7f110015;
    public static final int abc_menu_sym_shortcut_label = 0x7f110016;
    public static final int abc_prepend_shortcut_label = 0x7f110017;
    public static final int abc_search_hint = 0x7f110018;
    public static final int abc_searchview_description_clear = 0x7f110019;
    public static final int abc_searchview_description_query = 0x7f11001a;
    public static final int abc_searchview_description_search = 0x7f11001b;
    public static final int abc_searchview_description_submit = 0x7f11001c;
    public static final int abc_searchview_description_voice = 0x7f11001d;
    public static final int abc_shareactionprovider_share_with = 0x7f11001e;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001f;
    public static final int abc_toolbar_collapse_description = 0x7f110020;
    /**
     * search_menu_title and status_bar_notification_info_overflow stand apart at 0x7f110440 and
     * 0x7f110494, far from the blocks around them.
     */
    public static final int search_menu_title = 0x7f110440;
    public static final int status_bar_notification_info_overflow = 0x7f110494;
    /**
     * The eight ucrop_ ids run from 0x7f11049c to 0x7f1104a3 without gaps. ucrop_crop,
     * ucrop_rotate and ucrop_scale share names with DrawableResources constants that hold
     * different values, so each use must name the class it means.
     */
    public static final int ucrop_crop = 0x7f11049c;
    public static final int ucrop_error_input_data_is_absent = 0x7f11049d;
    public static final int ucrop_label_edit_photo = 0x7f11049e;
    public static final int ucrop_label_original = 0x7f11049f;
    public static final int ucrop_menu_crop = 0x7f1104a0;
    public static final int ucrop_mutate_exception_hint = 0x7f1104a1;
    public static final int ucrop_rotate = 0x7f1104a2;
    public static final int ucrop_scale = 0x7f1104a3;
}
