/*
 * Declares drawable resource ids as named int constants; the class has no methods and no state
 * beyond these values. Every value lies in the 0x7f07xxxx range, apart from the id, menu and
 * string constants in the sibling classes (0x7f08, 0x7f0d and 0x7f11). Each field is a static
 * final int set to a literal, so the compiler copies the value into every class that reads it. A
 * changed value therefore reaches those callers only after they are recompiled too.
 */
package app.resources;

/**
 * Marked abstract, so it cannot be created with new; with no instance members, every use goes
 * through the class name, as in DrawableResources.ucrop_crop.
 */
public abstract class DrawableResources {
    /**
     * The abc_ names run from here down to abc_vector_test with no gaps: 79 constants on
     * consecutive values from 0x7f070028 to 0x7f070076 (0x76 - 0x28 = 78, plus one). The names are
     * in alphabetical order and the values rise with them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070028;
    public static final int abc_action_bar_item_background_material = 0x7f070029;
    public static final int abc_btn_borderless_material = 0x7f07002a;
    public static final int abc_btn_check_material = 0x7f07002b;
    public static final int abc_btn_check_material_anim = 0x7f07002c;
    /**
     * Suffixes such as _000 and _015 are only part of the names: these two constants differ in
     * value by one, not by the numbers their names carry.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002e;
    public static final int abc_btn_colored_material = 0x7f07002f;
    public static final int abc_btn_default_mtrl_shape = 0x7f070030;
    public static final int abc_btn_radio_material = 0x7f070031;
    public static final int abc_btn_radio_material_anim = 0x7f070032;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070033;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070034;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070035;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070036;
    public static final int abc_cab_background_internal_bg = 0x7f070037;
    public static final int abc_cab_background_top_material = 0x7f070038;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070039;
    public static final int abc_control_background_material = 0x7f07003a;
    public static final int abc_dialog_material_background = 0x7f07003b;
    public static final int abc_edit_text_material = 0x7f07003c;
    public static final int abc_ic_ab_back_material = 0x7f07003d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07003e;
    public static final int abc_ic_clear_material = 0x7f07003f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070040;
    public static final int abc_ic_go_search_api_material = 0x7f070041;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070042;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070043;
    public static final int abc_ic_menu_overflow_material = 0x7f070044;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070045;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070046;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070047;
    public static final int abc_ic_search_api_material = 0x7f070048;
    public static final int abc_ic_voice_search_api_material = 0x7f070049;
    public static final int abc_item_background_holo_dark = 0x7f07004a;
    public static final int abc_item_background_holo_light = 0x7f07004b;
    public static final int abc_list_divider_material = 0x7f07004c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07004d;
    public static final int abc_list_focused_holo = 0x7f07004e;
    public static final int abc_list_longpressed_holo = 0x7f07004f;
    public static final int abc_list_pressed_holo_dark = 0x7f070050;
    public static final int abc_list_pressed_holo_light = 0x7f070051;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070052;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070053;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070054;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070055;
    public static final int abc_list_selector_holo_dark = 0x7f070056;
    public static final int abc_list_selector_holo_light = 0x7f070057;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070058;
    public static final int abc_popup_background_mtrl_mult = 0x7f070059;
    public static final int abc_ratingbar_indicator_material = 0x7f07005a;
    public static final int abc_ratingbar_material = 0x7f07005b;
    public static final int abc_ratingbar_small_material = 0x7f07005c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07005f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070060;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070061;
    public static final int abc_seekbar_thumb_material = 0x7f070062;
    public static final int abc_seekbar_tick_mark_material = 0x7f070063;
    public static final int abc_seekbar_track_material = 0x7f070064;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070065;
    public static final int abc_spinner_textfield_background_material = 0x7f070066;
    public static final int abc_star_black_48dp = 0x7f070067;
    public static final int abc_star_half_black_48dp = 0x7f070068;
    public static final int abc_switch_thumb_material = 0x7f070069;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07006a;
    public static final int abc_tab_indicator_material = 0x7f07006b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006c;
    public static final int abc_text_cursor_material = 0x7f07006d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07006e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f07006f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f070070;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070071;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070072;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070073;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070074;
    public static final int abc_textfield_search_material = 0x7f070075;
    public static final int abc_vector_test = 0x7f070076;
    /**
     * The eight btn_ constants start a new run at 0x7f07009f, leaving 40 values after
     * abc_vector_test (0x77 to 0x9e) that no constant here holds, so no constant can be derived by
     * adding an offset to one in another block.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07009f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700a0;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700a1;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700a2;
    public static final int btn_radio_off_mtrl = 0x7f0700a3;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700a4;
    public static final int btn_radio_on_mtrl = 0x7f0700a5;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700a6;
    /**
     * The notification_ block starts at 0x7f07021a and climbs by one through
     * notification_icon_background at 0x7f070221.
     */
    public static final int notification_action_background = 0x7f07021a;
    public static final int notification_bg = 0x7f07021b;
    public static final int notification_bg_low = 0x7f07021c;
    public static final int notification_bg_low_normal = 0x7f07021d;
    public static final int notification_bg_low_pressed = 0x7f07021e;
    public static final int notification_bg_normal = 0x7f07021f;
    public static final int notification_bg_normal_pressed = 0x7f070220;
    public static final int notification_icon_background = 0x7f070221;
    /**
     * The run skips 0x7f070222 here: notification_template_icon_bg is 0x7f070223, two above the
     * constant before it, so stepping by one from notification_icon_background lands on a value no
     * constant in this class holds.
     */
    public static final int notification_template_icon_bg = 0x7f070223;
    public static final int notification_template_icon_low_bg = 0x7f070224;
    public static final int notification_tile_bg = 0x7f070225;
    public static final int notify_panel_notification_icon_bg = 0x7f070226;
    /**
     * test_level_drawable stands alone at 0x7f0702a5; the tooltip pair follows at 0x7f0702a8 and
     * 0x7f0702a9.
     */
    public static final int test_level_drawable = 0x7f0702a5;
    public static final int tooltip_frame_dark = 0x7f0702a8;
    public static final int tooltip_frame_light = 0x7f0702a9;
    /**
     * The 19 ucrop_ constants are consecutive from 0x7f0702ad to 0x7f0702bf (0x2bf - 0x2ad = 18,
     * plus one). ucrop_crop here differs from StringResources.ucrop_crop (0x7f11049c), and the
     * same holds for ucrop_rotate and ucrop_scale. A static import of both classes would make
     * these short names ambiguous, so each use must name its class.
     */
    public static final int ucrop_crop = 0x7f0702ad;
    public static final int ucrop_ic_angle = 0x7f0702ae;
    public static final int ucrop_ic_crop = 0x7f0702af;
    public static final int ucrop_ic_crop_unselected = 0x7f0702b0;
    public static final int ucrop_ic_cross = 0x7f0702b1;
    public static final int ucrop_ic_done = 0x7f0702b2;
    public static final int ucrop_ic_next = 0x7f0702b3;
    public static final int ucrop_ic_reset = 0x7f0702b4;
    public static final int ucrop_ic_rotate = 0x7f0702b5;
    public static final int ucrop_ic_rotate_unselected = 0x7f0702b6;
    public static final int ucrop_ic_scale = 0x7f0702b7;
    public static final int ucrop_ic_scale_unselected = 0x7f0702b8;
    public static final int ucrop_rotate = 0x7f0702b9;
    public static final int ucrop_scale = 0x7f0702ba;
    public static final int ucrop_shadow_upside = 0x7f0702bb;
    public static final int ucrop_vector_ic_crop = 0x7f0702bc;
    public static final int ucrop_vector_loader = 0x7f0702bd;
    public static final int ucrop_vector_loader_animated = 0x7f0702be;
    /**
     * 0x7f0702bf is the highest value in the class; a plain range test from 0x7f070028 up to it
     * would also accept the gap values noted above.
     */
    public static final int ucrop_wrapper_controls_shape = 0x7f0702bf;
}
