/*
 * Holds integer identifiers for text resources as public static fields, one per named string, so
 * other code can pick a string by reading a field instead of spelling out its name. The class has
 * no behavior, and its private constructor keeps it from being instantiated, so every field is
 * read through the class itself.
 */
package com.bumptech.glide;

public final class R$string
{
	/**
	 * Fields are static but not final, so each value is set by its initializer when the class
	 * loads and can be reassigned later; readers get the last stored value.
	 */
	public static int search_menu_title = 2131886879;
	public static int status_bar_notification_info_overflow = 2131886908;
	/**
	 * Entries sharing the abc_ prefix hold values that rise by one per line in declaration order.
	 */
	public static int abc_action_bar_home_description = 2131886188;
	public static int abc_action_bar_up_description = 2131886189;
	public static int abc_action_menu_overflow_description = 2131886190;
	public static int abc_action_mode_done = 2131886191;
	public static int abc_activity_chooser_view_see_all = 2131886192;
	public static int abc_activitychooserview_choose_application = 2131886193;
	public static int abc_capital_off = 2131886194;
	public static int abc_capital_on = 2131886195;
	public static int abc_menu_alt_shortcut_label = 2131886196;
	public static int abc_menu_ctrl_shortcut_label = 2131886197;
	public static int abc_menu_delete_shortcut_label = 2131886198;
	public static int abc_menu_enter_shortcut_label = 2131886199;
	public static int abc_menu_function_shortcut_label = 2131886200;
	public static int abc_menu_meta_shortcut_label = 2131886201;
	public static int abc_menu_shift_shortcut_label = 2131886202;
	public static int abc_menu_space_shortcut_label = 2131886203;
	public static int abc_menu_sym_shortcut_label = 2131886204;
	public static int abc_prepend_shortcut_label = 2131886205;
	public static int abc_search_hint = 2131886206;
	public static int abc_searchview_description_clear = 2131886207;
	public static int abc_searchview_description_query = 2131886208;
	public static int abc_searchview_description_search = 2131886209;
	public static int abc_searchview_description_submit = 2131886210;
	public static int abc_searchview_description_voice = 2131886211;
	public static int abc_shareactionprovider_share_with = 2131886212;
	public static int abc_shareactionprovider_share_with_application = 2131886213;
	public static int abc_toolbar_collapse_description = 2131886214;

	/**
	 * Private and empty, so no instance can be created outside this class.
	 */
	private R$string()
	{
	}
}
