package app.locale;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import app.text.LocaleScripts;

/**
 * Compat service for localeList based on api level available.
 *
 * @see LocaleList
 */

public final class LocaleListCompat {

	/**
	 * Shared by getEmpty, so every empty result is this same instance.
	 */
	static public final LocaleListCompat EMPTY = LocaleListCompat.forLocales();
	public final LocaleListInterface impl;

	public LocaleListCompat(LocaleListInterface impl) {
		this.impl = impl;
	}

	/**
	 * Converts a list of Locale to a LocaleListCompat.
	 *
	 * @param list List of {@link Locale} elements to be added to the {@link LocaleListCompat}.
	 * @return the generated {@link LocaleListCompat}.
	 */
	static public LocaleListCompat forLocales(Locale... list) {
		if (Build.VERSION.SDK_INT >= 24) {
			return wrap(Api24Helper.create(list));
		} else {
			return new LocaleListCompat(new LocaleListFallback(list));
		}
	}

	/**
	 * Parses a locale from a tag whose parts are separated by '-' or '_'.
	 *
	 * @throws IllegalArgumentException if the tag can not be parsed.
	 */
	static public Locale parseLocale(String str) {
		// A hyphen takes precedence, so underscores are not split when one is present. The first
		// three parts become language, country and variant, and any further parts are dropped.
		// "en-US" gives language en and country US.
		if (str.contains("-")) {
			// The limit of -1 keeps trailing empty parts, so "en-" yields language en with an
			// empty country.
			String[] parts = str.split("-", -1);
			if (parts.length > 2) {
				return new Locale(parts[0], parts[1], parts[2]);
			}
			if (parts.length > 1) {
				return new Locale(parts[0], parts[1]);
			}
			if (parts.length == 1) {
				return new Locale(parts[0]);
			}
		} else {
			if (!str.contains("_")) {
				return new Locale(str);
			}
			String[] parts = str.split("_", -1);
			if (parts.length > 2) {
				return new Locale(parts[0], parts[1], parts[2]);
			}
			if (parts.length > 1) {
				return new Locale(parts[0], parts[1]);
			}
			if (parts.length == 1) {
				return new Locale(parts[0]);
			}
		}
		throw new IllegalArgumentException("Can not parse language tag: [" + str + "]");
	}

	/**
	 * Sets the locales in the BCP-47 format.
	 *
	 * @param list a list of BCP-47 separated by comma (e.g. "en-US,zh-CN"). If null or empty,
	 *             empty {@link LocaleListCompat} is returned.
	 * @see Locale#forLanguageTag(String)
	 */
	static public LocaleListCompat forLanguageTags(String list) {
		if (list == null || list.isEmpty()) {
			return getEmpty();
		}
		// Tags are not trimmed, and a trailing comma adds an empty tag.
		String[] tags = list.split(",", -1);
		final int length = tags.length;
		final Locale[] localeArray = new Locale[length];
		for (int i = 0; i < length; i++) {
			localeArray[i] = LocaleHelper.forLanguageTag(tags[i]);
		}
		return forLocales(localeArray);
	}

	/**
	 * Returns an empty LocaleListCompat
	 *
	 * <p> equivalent to LocaleListCompat.forLocales() with no arguments
	 *
	 * @return empty {@link LocaleListCompat}.
	 */
	static public LocaleListCompat getEmpty() {
		return LocaleListCompat.EMPTY;
	}

	/**
	 * Converts a LocaleList to a LocaleListCompat.
	 *
	 * @param locales {@link LocaleList} representing the list of locales
	 * @return the generated {@link LocaleListCompat}
	 */
	static public LocaleListCompat wrap(LocaleList locales) {
		return new LocaleListCompat(new LocaleListWrapper(locales));
	}

	/**
	 * Retrieve Locale at the specified index.
	 *
	 * @param index index between 0 and {@link #size()} -1.
	 */
	public Locale get(int index) {
		return impl.get(index);
	}

	/**
	 * Checks if there is no locale in the LocaleList
	 *
	 * @return true if this contains no {@link Locale} elements
	 */
	public boolean isEmpty() {
		return impl.isEmpty();
	}

	/**
	 * Retrieve the number of locales in the list.
	 *
	 * @return number of locales in this list.
	 */
	public int size() {
		return impl.size();
	}

	/**
	 * Retrieves a String representation of the language tags in the list.
	 */
	public String getLanguageTags() {
		return impl.getLanguageTags();
	}

	/**
	 * Returns the underlying locale list object.
	 */
	public Object unwrap() {
		return impl.unwrap();
	}

	@Override
	public int hashCode() {
		return impl.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		// Equal only to another LocaleListCompat whose wrapped list is equal.
		return (other instanceof LocaleListCompat) && impl.equals(((LocaleListCompat) other).impl);
	}

	@Override
	public String toString() {
		return impl.toString();
	}


	/**
	 * LocaleList exists only from API 24, so these must only be called there.
	 */
	public static class Api24Helper {
		static public LocaleList create(Locale... locales) {
			return new LocaleList(locales);
		}

		static public LocaleList getAdjustedDefault() {
			return LocaleList.getAdjustedDefault();
		}

		static public LocaleList getDefault() {
			return LocaleList.getDefault();
		}
	}

	public static class LocaleHelper {
		/**
		 * Android's pseudo-locales. They never match a different locale of the same language.
		 */
		public static final Locale[] pseudoLocales = {
				new Locale("en", "XA"),
				new Locale("ar", "XB")
		};

		static public Locale forLanguageTag(String str) {
			return Locale.forLanguageTag(str);
		}

		static public boolean isPseudoLocale(Locale locale) {
			for (Locale pseudo : pseudoLocales) {
				if (pseudo.equals(locale)) {
					return true;
				}
			}
			return false;
		}

		static public boolean matchesLocale(Locale desired, Locale supported) {
			if (desired.equals(supported)) {
				return true;
			}
			if (!desired.getLanguage().equals(supported.getLanguage())) {
				return false;
			}
			if (isPseudoLocale(desired) || isPseudoLocale(supported)) {
				return false;
			}
			// getScript must not return null, because isEmpty is called on its result.
			String desiredScriptTag = LocaleScripts.getScript(desired);

			// With no desired script, a desired locale without a country matches any country of
			// the language. Otherwise the countries must be equal.
			if (desiredScriptTag.isEmpty()) {
				String desiredCountry = desired.getCountry();
				return desiredCountry.isEmpty() || desiredCountry.equals(supported.getCountry());
			}

			String supportedScriptTag = LocaleScripts.getScript(supported);

			// With a desired script, only scripts are compared and country is ignored.
			return desiredScriptTag.equals(supportedScriptTag);

		}
	}
}
