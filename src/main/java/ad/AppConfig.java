package ad;

import android.os.Bundle;

/**
 * App-wide flags and values: device mode, distribution channel, kids lock, layout offset and the
 * ad settings that remote config writes.
 */
public class AppConfig {

    // Device mode (set at start from the device-mode pref, and in the settings)
    public static boolean isTvMode = false;
    public static boolean isPadMode = false;
    public static boolean isLargeScreen = false;
    public static boolean isMobileDevice = false;
    public static boolean isTabletDevice = false;
    public static boolean isTouchDevice = false;
    public static boolean isSimpleMode = false;
    public static boolean isOrangeTheme = false;
    public static boolean useMarquee = false;

    // Distribution channel of this build: the app's own channel, whose updates its backend serves
    // (BaseActivity.checkUpdate asks for channel nb_channel_mobile and installs the downloaded APK)
    public static final boolean isOverseas = true;
    public static final boolean isGooglePlay = false;
    public static final boolean isLocalChannel = true;
    public static final boolean isOtherChannel = false;
    public static final boolean isFeatureEnabled = false;

    // Skins
    public static boolean isFlatRemote = false;
    public static boolean isSquareRemote = false;
    public static boolean isSimpleRemote = false;
    public static boolean blueTheme = false;
    public static boolean blueSkin = false;
    public static boolean blueStyle = false;

    /** Device id shown in About and sent with the notice request (made at start). */
    public static String uid = "";
    /** Default of the wireless-cast pref. */
    public static boolean multicastDefault = true;
    /** Extras of the launch intent: a TV home-screen program request (isLive, typeId, dataId). */
    public static Bundle pendingPlayback;
    /** Real screen size less the AutoSize size, in px. */
    public static int screenOffset = 0;

    // Kids lock: passed for this session
    public static boolean isKidsLockUnlocked = false;

    // Player state and switches
    public static boolean controlsLocked = false;
    public static boolean screenLocked = false;
    public static boolean gesturesDisabled = false;

    // Ad placement switches
    public static boolean isAdMode = false;
    public static boolean inlineAd = false;
    public static boolean playListAdMode = false;
    public static boolean playListIconAdEnabled = false;
    public static boolean IS_FOR_CI = false;
    public static boolean IS_FOR_CI_CAN_FAKE = false;
    public static boolean KA_IS_LOOP_AD_FOR_CI = false;
    public static boolean KA_IS_SHOW_RECEMMMEND = true;
    public static boolean floatAdEnabled1 = false;
    public static boolean floatAdEnabled2 = false;
    public static boolean floatAdEnabled3 = false;

    // Ad state
    public static boolean adInProgress = false;
    public static long lastShowAdTime = 0L;
    public static long lastCheckTime = 0L;

    // Ad settings (remote config; the defaults are those of IndexActivity.applyRemoteConfig)
    public static boolean useNativeIds = false;
    public static boolean nativeAdEnabled = true;
    public static boolean rewardedAdEnabled = true;
    public static boolean showLiveEpgNativeAd = false;
    public static String nativeAdUnitId = "";
    public static String nativeVideoAdUnitId = "";
    public static String rewardedAdUnitId = "";
    /** Hours an ad waits after a click. */
    public static double clickCooldownHours = 6.0;
    /** Hours an ad waits after it is closed. */
    public static double closeWindowHours = 3.0;
    /** Hours a closed float ad waits. */
    public static double floatOffsetHours = 1.0;
    public static double KA_TIME_OF_INTERSTITIAL_CD = 0.0;
    public static double showInfoBarAdInterval = 0.08;
    public static double videoNativeRefreshInterval = 0.25;
    /** Percent chance that a click on an ad's close button closes it. */
    public static double closeNativeProbability = 80.0;
    public static double randomRewardProbability = 20.0;
    // Reward cooldown hours for adType 0 (watch to continue), 1 (random), 2 (local theme), 3 (online theme)
    public static double clickRewardInterval = 1.0;
    public static double randomRewardInterval = 12.0;
    public static double localBgRewardInterval = 0.5;
    public static double onlineBgRewardInterval = 0.5;
}
