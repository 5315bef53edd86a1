/*
 * Holds a fixed array of locales behind LocaleListInterface, and every query reads that array.
 * Tags are joined with commas, an index outside the array gives null, and equality and hashing
 * follow the array's contents in order.
 */
package app.locale;

import java.util.Arrays;
import java.util.Locale;

/**
 * A locale list over a plain array, for API levels below 24.
 */
public final class LocaleListFallback implements LocaleListInterface {

    public final Locale[] locales;

    public LocaleListFallback(Locale... locales) {
        // The clone keeps later writes to the caller's array out of this list.
        this.locales = locales.clone();
    }

    @Override
    public Object unwrap() {
        return locales;
    }

    @Override
    public String getLanguageTags() {
        StringBuilder sb = new StringBuilder();
        for (Locale locale : locales) {
            // A comma goes before every tag but the first: Locale.US and Locale.FRANCE give
            // "en-US,fr-FR", and an empty list gives "".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(locale.toLanguageTag());
        }
        return sb.toString();
    }

    @Override
    public Locale get(int index) {
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public boolean isEmpty() {
        return locales.length == 0;
    }

    @Override
    public int size() {
        return locales.length;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(locales);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleListFallback && Arrays.equals(locales, ((LocaleListFallback) other).locales);
    }

    @Override
    public String toString() {
        return Arrays.toString(locales);
    }
}
