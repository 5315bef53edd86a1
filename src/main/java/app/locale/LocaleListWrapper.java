package app.locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Wrapper class for compatLocaleList, which is used if API level is set to 24 or later.
 */
public final class LocaleListWrapper implements LocaleListInterface {

	public final LocaleList localeList;

	/**
	 * Construct a new object.
	 */
	public LocaleListWrapper(Object localeList) {
		// Throws ClassCastException unless given an android.os.LocaleList.
		this.localeList = (LocaleList) localeList;
	}

	@Override
	public Object unwrap() {
		return localeList;
	}

	/**
	 * Retrieve BCP-47 language tags separated by comma.
	 */
	@Override
	public String getLanguageTags() {
		return localeList.toLanguageTags();
	}

	/**
	 * Retrieve Locale at the specified index.
	 *
	 * @param index index between 0 and {@link #size()} -1.
	 */
	@Override
	public Locale get(int index) {
		return localeList.get(index);
	}

	/**
	 * Checks if there is no locale in the LocaleList
	 *
	 * @return true if this contains no {@link Locale} elements
	 */
	@Override
	public boolean isEmpty() {
		return localeList.isEmpty();
	}

	/**
	 * Retrieve the number of locales in the list.
	 *
	 * @return number of locales.
	 */
	@Override
	public int size() {
		return localeList.size();
	}

	@Override
	public int hashCode() {
		return localeList.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		// Casts without a check, so other must be a LocaleListInterface. LocaleListCompat.equals
		// passes its impl only after an instanceof test.
		return localeList.equals(((LocaleListInterface) other).unwrap());
	}

	@Override
	public String toString() {
		return localeList.toString();
	}
}
