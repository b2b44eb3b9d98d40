/*
 * Declares view and tag id constants as static final ints in the 0x7f08xxxx range, apart from the
 * drawable, menu and string ranges in the sibling classes. Being plain ints, they can be compared
 * with == and used as switch labels. Each is a compile-time literal, so every reading class holds
 * its own copy and must be recompiled when a value here changes. Declaration order follows the
 * names, and in most places the values rise with it; the exceptions are noted below.
 */
package app.resources;

/**
 * Abstract with no instance members, so it cannot be created with new and is read only through its
 * static fields.
 */
public abstract class IdResources {
    /**
     * accessibility_action_clickable_span sits at 0x7f080022, directly before the numbered block
     * that starts at 0x7f080023.
     */
    public static final int accessibility_action_clickable_span = 0x7f080022;
    /**
     * The 32 accessibility_custom_action_ constants fill 0x7f080023 through 0x7f080042 without
     * gaps, but their values follow the text order of the names, not the numbers in them: _0 is
     * 0x…23, _1 is 0x…24 and _10 is 0x…25. Adding n to accessibility_custom_action_0 therefore
     * does not give action n. For n = 2 it yields 0x7f080025, which is
     * accessibility_custom_action_10, while accessibility_custom_action_2 is 0x7f08002f. Code that
     * needs action n has to map each index to its named constant.
     */
    public static final int accessibility_custom_action_0 = 0x7f080023;
    public static final int accessibility_custom_action_1 = 0x7f080024;
    public static final int accessibility_custom_action_10 = 0x7f080025;
    public static final int accessibility_custom_action_11 = 0x7f080026;
    public static final int accessibility_custom_action_12 = 0x7f080027;
    public static final int accessibility_custom_action_13 = 0x7f080028;
    public static final int accessibility_custom_action_14 = 0x7f080029;
    public static final int accessibility_custom_action_15 = 0x7f08002a;
    public static final int accessibility_custom_action_16 = 0x7f08002b;
    public static final int accessibility_custom_action_17 = 0x7f08002c;
    public static final int accessibility_custom_action_18 = 0x7f08002d;
    public static final int accessibility_custom_action_19 = 0x7f08002e;
    public static final int accessibility_custom_action_2 = 0x7f08002f;
    public static final int accessibility_custom_action_20 = 0x7f080030;
    public static final int accessibility_custom_action_21 = 0x7f080031;
    public static final int accessibility_custom_action_22 = 0x7f080032;
    public static final int accessibility_custom_action_23 = 0x7f080033;
    public static final int accessibility_custom_action_24 = 0x7f080034;
    public static final int accessibility_custom_action_25 = 0x7f080035;
    public static final int accessibility_custom_action_26 = 0x7f080036;
    public static final int accessibility_custom_action_27 = 0x7f080037;
    public static final int accessibility_custom_action_28 = 0x7f080038;
    public static final int accessibility_custom_action_29 = 0x7f080039;
    public static final int accessibility_custom_action_3 = 0x7f08003a;
    public static final int accessibility_custom_action_30 = 0x7f08003b;
    public static final int accessibility_custom_action_31 = 0x7f08003c;
    public static final int accessibility_custom_action_4 = 0x7f08003d;
    public static final int accessibility_custom_action_5 = 0x7f08003e;
    public static final int accessibility_custom_action_6 = 0x7f08003f;
    public static final int accessibility_custom_action_7 = 0x7f080040;
    public static final int accessibility_custom_action_8 = 0x7f080041;
    /**
     * accessibility_custom_action_9 closes the block at 0x7f080042, the last of the 32 values
     * (0x42 - 0x23 = 31, plus one).
     */
    public static final int accessibility_custom_action_9 = 0x7f080042;
    /**
     * The seven action_bar constants are consecutive from 0x7f08004e to 0x7f080054. After them the
     * action_ block skips 0x7f080055, 0x7f080059 and 0x7f080060, so no member of this group can be
     * found by stepping from its neighbour.
     */
    public static final int action_bar = 0x7f08004e;
    public static final int action_bar_activity_content = 0x7f08004f;
    public static final int action_bar_container = 0x7f080050;
    public static final int action_bar_root = 0x7f080051;
    public static final int action_bar_spinner = 0x7f080052;
    public static final int action_bar_subtitle = 0x7f080053;
    public static final int action_bar_title = 0x7f080054;
    public static final int action_container = 0x7f080056;
    public static final int action_context_bar = 0x7f080057;
    public static final int action_divider = 0x7f080058;
    public static final int action_image = 0x7f08005a;
    public static final int action_menu_divider = 0x7f08005b;
    public static final int action_menu_presenter = 0x7f08005c;
    public static final int action_mode_bar = 0x7f08005d;
    public static final int action_mode_bar_stub = 0x7f08005e;
    public static final int action_mode_close_button = 0x7f08005f;
    public static final int action_text = 0x7f080061;
    public static final int actions = 0x7f080062;
    public static final int activity_chooser_view_content = 0x7f080063;
    /**
     * From here neighbouring names often sit far apart in value, such as add at 0x7f08007d and
     * alertTitle at 0x7f080080, so only the names can be relied on, not the distances between
     * values.
     */
    public static final int add = 0x7f08007d;
    public static final int alertTitle = 0x7f080080;
    public static final int async = 0x7f08008b;
    public static final int blocking = 0x7f08009f;
    public static final int bottom = 0x7f0800a1;
    public static final int buttonPanel = 0x7f0800ad;
    public static final int checkbox = 0x7f0800ca;
    public static final int checked = 0x7f0800cb;
    public static final int chronometer = 0x7f0800cd;
    public static final int content = 0x7f0800de;
    public static final int contentPanel = 0x7f0800df;
    public static final int controls_shadow = 0x7f0800e4;
    public static final int controls_wrapper = 0x7f0800e5;
    public static final int custom = 0x7f0800f5;
    public static final int customPanel = 0x7f0800f6;
    public static final int decor_content_parent = 0x7f0800fc;
    public static final int default_activity_button = 0x7f0800fe;
    public static final int dialog_button = 0x7f080157;
    public static final int edit_query = 0x7f0801a5;
    public static final int end = 0x7f0801b0;
    public static final int expand_activities_button = 0x7f0801d2;
    public static final int expanded_menu = 0x7f0801d3;
    public static final int forever = 0x7f080212;
    public static final int fragment_container_view_tag = 0x7f080223;
    public static final int ghost_view = 0x7f080249;
    public static final int ghost_view_holder = 0x7f08024a;
    public static final int group_divider = 0x7f080252;
    public static final int home = 0x7f08025a;
    public static final int icon = 0x7f080261;
    public static final int icon_group = 0x7f080262;
    public static final int image = 0x7f08026c;
    public static final int image_view_crop = 0x7f08026d;
    public static final int image_view_logo = 0x7f08026e;
    /**
     * The three image_view_state_ ids run from 0x7f08026f to 0x7f080271 in aspect ratio, rotate,
     * scale order. The state_ ids at 0x7f080524 to 0x7f080526 and the layout_ ids at 0x7f0802b2 to
     * 0x7f0802b4 follow the same order.
     */
    public static final int image_view_state_aspect_ratio = 0x7f08026f;
    public static final int image_view_state_rotate = 0x7f080270;
    public static final int image_view_state_scale = 0x7f080271;
    public static final int info = 0x7f080275;
    public static final int italic = 0x7f08027e;
    public static final int layout_aspect_ratio = 0x7f0802b2;
    public static final int layout_rotate_wheel = 0x7f0802b3;
    public static final int layout_scale_wheel = 0x7f0802b4;
    public static final int left = 0x7f0802be;
    /**
     * line1 and line3 hold consecutive values, 0x7f0802d1 and 0x7f0802d2, so the digit in a name
     * is not an offset: line1 + 2 would be 0x7f0802d3, which no constant here holds.
     */
    public static final int line1 = 0x7f0802d1;
    public static final int line3 = 0x7f0802d2;
    public static final int listMode = 0x7f0802d4;
    public static final int list_item = 0x7f0802d5;
    public static final int menu_crop = 0x7f080362;
    public static final int menu_loader = 0x7f080363;
    public static final int message = 0x7f080365;
    public static final int multiply = 0x7f0803ce;
    public static final int none = 0x7f0803e4;
    public static final int normal = 0x7f0803e5;
    public static final int notification_background = 0x7f0803e7;
    public static final int notification_main_column = 0x7f0803e8;
    public static final int notification_main_column_container = 0x7f0803e9;
    public static final int off = 0x7f0803eb;
    public static final int on = 0x7f0803ed;
    public static final int parentPanel = 0x7f080414;
    public static final int parent_matrix = 0x7f080416;
    public static final int progress_circular = 0x7f080432;
    public static final int progress_horizontal = 0x7f080433;
    public static final int radio = 0x7f08044f;
    public static final int right = 0x7f080478;
    public static final int right_icon = 0x7f08047b;
    public static final int right_side = 0x7f08047c;
    public static final int rotate_scroll_wheel = 0x7f08047f;
    public static final int save_non_transition_alpha = 0x7f080486;
    public static final int save_overlay_view = 0x7f080487;
    public static final int scale_scroll_wheel = 0x7f08048b;
    public static final int screen = 0x7f080494;
    public static final int scrollIndicatorDown = 0x7f080496;
    public static final int scrollIndicatorUp = 0x7f080497;
    public static final int scrollView = 0x7f080498;
    /**
     * The ten search_ ids are consecutive from 0x7f0804a2 to 0x7f0804ab.
     */
    public static final int search_badge = 0x7f0804a2;
    public static final int search_bar = 0x7f0804a3;
    public static final int search_button = 0x7f0804a4;
    public static final int search_close_btn = 0x7f0804a5;
    public static final int search_edit_frame = 0x7f0804a6;
    public static final int search_go_btn = 0x7f0804a7;
    public static final int search_mag_icon = 0x7f0804a8;
    public static final int search_plate = 0x7f0804a9;
    public static final int search_src_text = 0x7f0804aa;
    public static final int search_voice_btn = 0x7f0804ab;
    public static final int select_dialog_listview = 0x7f0804af;
    public static final int shortcut = 0x7f0804ba;
    public static final int spacer = 0x7f080512;
    public static final int special_effects_controller_view_tag = 0x7f080513;
    public static final int split_action_bar = 0x7f080516;
    public static final int src_atop = 0x7f08051b;
    public static final int src_in = 0x7f08051c;
    public static final int src_over = 0x7f08051d;
    public static final int start = 0x7f08051f;
    public static final int state_aspect_ratio = 0x7f080524;
    public static final int state_rotate = 0x7f080525;
    public static final int state_scale = 0x7f080526;
    public static final int submenuarrow = 0x7f08052e;
    public static final int submit_area = 0x7f080530;
    public static final int tabMode = 0x7f080536;
    /**
     * The 13 tag_ ids run from 0x7f080537 to 0x7f080543 without gaps, directly after tabMode at
     * 0x7f080536.
     */
    public static final int tag_accessibility_actions = 0x7f080537;
    public static final int tag_accessibility_clickable_spans = 0x7f080538;
    public static final int tag_accessibility_heading = 0x7f080539;
    public static final int tag_accessibility_pane_title = 0x7f08053a;
    public static final int tag_on_apply_window_listener = 0x7f08053b;
    public static final int tag_on_receive_content_listener = 0x7f08053c;
    public static final int tag_on_receive_content_mime_types = 0x7f08053d;
    public static final int tag_screen_reader_focusable = 0x7f08053e;
    public static final int tag_state_description = 0x7f08053f;
    public static final int tag_transition_group = 0x7f080540;
    public static final int tag_unhandled_key_event_manager = 0x7f080541;
    public static final int tag_unhandled_key_listeners = 0x7f080542;
    public static final int tag_window_insets_animation_callback = 0x7f080543;
    /**
     * text and text2 take 0x7f08054d and 0x7f08054e.
     */
    public static final int text = 0x7f08054d;
    public static final int text2 = 0x7f08054e;
    /**
     * Declaration order and value order part here. text_view_crop, text_view_rotate and
     * text_view_scale hold 0x7f08055f to 0x7f080561, yet they are listed before
     * textSpacerNoButtons and textSpacerNoTitle at 0x7f080550 and 0x7f080551. A reader of this
     * list cannot assume the values rise from top to bottom.
     */
    public static final int text_view_crop = 0x7f08055f;
    public static final int text_view_rotate = 0x7f080560;
    public static final int text_view_scale = 0x7f080561;
    public static final int textSpacerNoButtons = 0x7f080550;
    public static final int textSpacerNoTitle = 0x7f080551;
    public static final int time = 0x7f080569;
    public static final int title = 0x7f080571;
    public static final int titleDividerNoCustom = 0x7f080572;
    public static final int title_template = 0x7f080574;
    public static final int toolbar = 0x7f080577;
    public static final int toolbar_title = 0x7f080579;
    public static final int top = 0x7f08057a;
    public static final int topPanel = 0x7f08057b;
    /**
     * The transition_ ids leave values unused between them: 0x7f080580, 0x7f080582, then
     * 0x7f080584 to 0x7f080586.
     */
    public static final int transition_current_scene = 0x7f080580;
    public static final int transition_layout_save = 0x7f080582;
    public static final int transition_position = 0x7f080584;
    public static final int transition_scene_layoutid_cache = 0x7f080585;
    public static final int transition_transform = 0x7f080586;
    /**
     * ucrop, ucrop_frame and ucrop_photobox hold three consecutive values, 0x7f08058c to
     * 0x7f08058e.
     */
    public static final int ucrop = 0x7f08058c;
    public static final int ucrop_frame = 0x7f08058d;
    public static final int ucrop_photobox = 0x7f08058e;
    public static final int unchecked = 0x7f08058f;
    public static final int uniform = 0x7f080590;
    public static final int up = 0x7f080592;
    public static final int view_overlay = 0x7f08059f;
    /**
     * The four view_tree_ ids are consecutive from 0x7f0805a2 to 0x7f0805a5.
     */
    public static final int view_tree_lifecycle_owner = 0x7f0805a2;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0805a3;
    public static final int view_tree_saved_state_registry_owner = 0x7f0805a4;
    public static final int view_tree_view_model_store_owner = 0x7f0805a5;
    public static final int visible_removing_fragment_view_tag = 0x7f0805a7;
    public static final int wrap_content = 0x7f0805b7;
    /**
     * wrapper_controls at 0x7f0805b9 is followed by three more wrapper_ ids on 0x7f0805ba to
     * 0x7f0805bc, the highest value in the class. 0x7f0805b8, between wrap_content and
     * wrapper_controls, belongs to no constant here.
     */
    public static final int wrapper_controls = 0x7f0805b9;
    public static final int wrapper_reset_rotate = 0x7f0805ba;
    public static final int wrapper_rotate_by_angle = 0x7f0805bb;
    public static final int wrapper_states = 0x7f0805bc;
}
