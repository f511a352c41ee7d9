/*
 * Holds integer identifiers for animation entries as public static final int fields, which Java
 * treats as compile-time constants and copies into each class that reads them, so a changed value
 * reaches those classes only after they are recompiled. Callers just read the fields, and each
 * value can serve as a switch case label.
 */
package app.resources;

/**
 * Final and built only from static fields, so nothing here needs an instance.
 */
public final class AnimRes {
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Values are not contiguous across name groups: abc_tooltip_exit is 2130771979 and this one is
     * 2130772000, a gap of 21, so one constant cannot be reached from another by adding a fixed
     * offset.
     */
    public static final int design_bottom_sheet_slide_in = 2130772000;
    public static final int design_bottom_sheet_slide_out = 2130772001;
    public static final int design_snackbar_in = 2130772002;
    public static final int design_snackbar_out = 2130772003;
    /**
     * A second jump comes here, from 2130772003 to 2130772042; from this field on the values rise
     * by one per line through 2130772064.
     */
    public static final int zm_chatfrom_voice_playing = 2130772042;
    public static final int zm_chatto_voice_playing = 2130772043;
    public static final int zm_cycle_1 = 2130772044;
    public static final int zm_drop_down_in = 2130772045;
    public static final int zm_drop_down_out = 2130772046;
    public static final int zm_fade_in = 2130772047;
    public static final int zm_fade_out = 2130772048;
    public static final int zm_pop_hide_anim = 2130772049;
    public static final int zm_pop_show_anim = 2130772050;
    public static final int zm_pull_down_refresh_rotate_to_down = 2130772051;
    public static final int zm_pull_down_refresh_rotate_to_up = 2130772052;
    public static final int zm_shake = 2130772053;
    public static final int zm_slide_in_bottom = 2130772054;
    public static final int zm_slide_in_dialog = 2130772055;
    public static final int zm_slide_in_left = 2130772056;
    public static final int zm_slide_in_right = 2130772057;
    public static final int zm_slide_out_bottom = 2130772058;
    public static final int zm_slide_out_dialog = 2130772059;
    public static final int zm_slide_out_left = 2130772060;
    public static final int zm_slide_out_right = 2130772061;
    public static final int zm_talking = 2130772062;
    public static final int zm_talking_phone = 2130772063;
    public static final int zm_tip_fadein = 2130772064;
}
