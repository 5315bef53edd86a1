package app.locale;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

/**
 * Helper for accessing the locale list of a configuration depending on the API level.
 */
public final class ConfigurationLocales {

	/**
	 * Get the locales associated to a configuration depending on SDK version.
	 *
	 * @return LocaleListCompat of the configuration locales.
	 */
	static public LocaleListCompat getLocales(Configuration config) {
		if (Build.VERSION.SDK_INT >= 24) {
			return LocaleListCompat.wrap(Api24Impl.getLocales(config));
		} else {
			// Below API 24 a configuration carries a single locale, so the list has exactly one
			// entry.
			return LocaleListCompat.forLocales(config.locale);
		}
	}

	/**
	 * Set the locales associated to a configuration depending on SDK version
	 *
	 * @param config  Configuration the configuration to be set
	 * @param locales List of locales to be set.
	 */
	static public void setLocales(Configuration config, LocaleListCompat locales) {
		if (Build.VERSION.SDK_INT >= 24) {
			Api24Impl.setLocales(config, locales);
		} else if (!locales.isEmpty()) {
			config.setLocale(locales.get(0));
		}
	}


	public static class Api24Impl {
		static public LocaleList getLocales(Configuration configuration) {
			return configuration.getLocales();
		}

		static public void setLocales(Configuration configuration, LocaleListCompat locales) {
			// Expects a list created on API 24 or later, whose unwrap returns a LocaleList.
			configuration.setLocales((LocaleList) locales.unwrap());
		}
	}
}
