package androidx.browser;

/**
 * Holds the integer IDs of the string resources for the fallback link menu and copy toast. The
 * fields are not final, so they can be reassigned.
 */
public final class R$string {

    // 无参 private 构造方法，防止外部实例化
    private R$string() {
        // private constructor to prevent instantiation
    }

    /** Toast message displayed when the link is copied. */
    public static int copy_toast_msg = 2131886400;

    /** Menu item text for opening link in a browser. */
    public static int fallback_menu_item_open_in_browser = 2131886435;

    /** Menu item text for copying link to a clipboard. */
    public static int fallback_menu_item_copy_link = 2131886434;

    /** Menu item text for sharing link with other apps. */
    public static int fallback_menu_item_share_link = 2131886436;

}
