package ad;

import android.app.Activity;
import android.content.Context;

/**
 * The ad-consent step before Mobile Ads starts. Google's consent service (User Messaging Platform)
 * is an ad service that is not rebuilt here, so this is a plain stand-in for it: no consent form
 * is needed, so a request settles at once without an error, and ads may then be requested.
 */
public class ConsentManager {
    private static ConsentManager instance;

    private boolean settled;

    public interface OnConsentResult {
        /** @param error why consent could not be settled; null when it was */
        void onResult(String error);
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void requestConsent(Activity activity, OnConsentResult callback) {
        settled = true;
        callback.onResult(null);
    }

    public boolean canRequestAds() {
        return settled;
    }
}
