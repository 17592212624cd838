/*
 * Gives names to drawable resource ids as static int fields, so that other code can refer to a
 * drawable by field name instead of by its raw number.
 */
package app.callbacks;

/**
 * The class is abstract and has only static fields, so it is never instantiated. Code reads the
 * fields directly from the class.
 */
public abstract class DrawableIds {
    /**
     * None of the fields is final. Any code can reassign one at runtime, and every later reader
     * then sees the new value.
     */
    public static int bg_dark_card = 2131230986;
    public static int bg_glow_circle = 2131230987;
    public static int bg_glow_circle_small = 2131230988;
    public static int bg_google_button = 2131230989;
    public static int bg_neon_button_green = 2131230990;
    public static int bg_neon_button_orange = 2131230991;
    public static int bg_status_badge = 2131230992;
    public static int bg_status_badge_finished = 2131230993;
    public static int bg_status_badge_ongoing = 2131230994;
    public static int bg_status_badge_upcoming = 2131230995;
    public static int bg_status_badge_verifying = 2131230996;
    public static int chat_bubble_bg = 2131231005;
    public static int chat_bubble_self_bg = 2131231006;
    public static int circle_button_bg = 2131231007;
    public static int edittext_bg = 2131231032;
    public static int ic_back = 2131231036;
    public static int ic_copy = 2131231045;
    public static int ic_info = 2131231048;
    public static int ic_launcher_background = 2131231050;
    public static int ic_launcher_foreground = 2131231051;
    public static int ic_notification = 2131231060;
    public static int ic_profile = 2131231061;
    public static int ic_search = 2131231062;
    public static int ic_send = 2131231064;
    public static int ic_share = 2131231065;
    public static int ic_spin_wheel = 2131231066;
    public static int elsatia_logo = 2131231127;
}
