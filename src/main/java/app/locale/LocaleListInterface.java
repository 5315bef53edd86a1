package app.locale;

import java.util.Locale;

/**
 * What LocaleListCompat needs of a locale list, on any API level.
 */
public interface LocaleListInterface {

    Object unwrap();

    String getLanguageTags();

    Locale get(int index);

    boolean isEmpty();

    int size();
}
