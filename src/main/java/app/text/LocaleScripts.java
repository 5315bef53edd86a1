package app.text;

import androidx.core.text.ICUCompat;

import java.util.Locale;

/**
 * The likely script of a locale, such as "Latn".
 */
public final class LocaleScripts {

    private LocaleScripts() {
    }

    /** "" when the script is not known. */
    public static String getScript(Locale locale) {
        String script = ICUCompat.maximizeAndGetScript(locale);
        return script == null ? "" : script;
    }
}
