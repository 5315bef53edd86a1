/*
 * Home screen of the player: it shows the launcher tiles, starts the background loaders and sends
 * each tap to another screen. onCreate inflates the binding, then initialize() runs the account,
 * channel, VOD, EPG, background-image, notice and remote-config work on BackgroundExecutor while
 * setupViews() wires the click listeners and shows first-run dialogs. Background callbacks change
 * the UI by posting handler messages that handleMessage turns into overlay and badge changes.
 * onResume adapts the layout to TV or mobile, registers a clock receiver that onPause unregisters,
 * and acts on a pending playback request stored in AppConfig.
 */
package com.melneza.nbplayer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import remoteconfig.ConfigUpdate
import remoteconfig.ConfigUpdateListener
import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigException
import remoteconfig.RemoteConfigSettings
import remoteconfig.RemoteConfigValue

import logging.Logger

import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.dao.MyDB
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.ToastUtil

import date.DateUtils
import prefs.PrefsUtil

import ad.AppConfig
import ad.NativeAdManager
import ad.UdpRemoteControl

import app.binding.ActivityIndexBinding
import app.channel.ChannelManager
import app.dialog.MessageDialog
import app.dialog.ThemeSwitchDialog
import app.dialog.WebDialog
import app.service.Backend
import app.service.AccountManager
import app.service.BackgroundPicLoader
import app.service.DebugFlagManager
import app.service.EpgUpdater
import app.service.LiveChannelLoader
import app.service.NoticeLoader
import app.service.VodSeriesLoader

import java.util.Locale

import kotlin.system.exitProcess

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject

import top.jessi.eventbus.EventBus
import top.jessi.eventbus.Subscriber
import top.jessi.eventbus.bean.EventBean

class IndexActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initialize() and setupViews(). handleMessage, the listeners and
     * the receivers all read it, so nothing may run before that assignment.
     */
    private lateinit var binding: ActivityIndexBinding
    /**
     * A new receiver is created and registered on every onResume and unregistered in onPause, so
     * one is registered only while the screen is in the foreground.
     */
    private var timeTickReceiver: BroadcastReceiver? = null
    /**
     * Time of the last Back press in milliseconds. It is zero until the first press, so the first
     * press always shows the toast, because the current time minus 0 is far above 2000.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Built lazily on the first showNotice call and reused afterwards, so its URL keeps the query
     * values of that first call.
     */
    private var noticeDialog: WebDialog? = null
    /**
     * Built once and reused. The check on isShowing keeps the same dialog from being shown twice.
     */
    private var youtubeTipsDialog: MessageDialog? = null
    /**
     * Created on first use. Its apply listener stays attached for the life of the activity.
     */
    private var themeDialog: ThemeSwitchDialog? = null

    /**
     * MSG_* codes are handled in handleMessage. REQUEST_CODE_VOICE matches the speech result in
     * onActivityResult and is independent of the message codes, even though it shares the value 1
     * with MSG_SHOW_CONTROLS.
     */
    companion object {
        private const val MSG_SHOW_CONTROLS = 1
        private const val MSG_HIDE_CONTROLS = 2
        private const val MSG_ACTIVATE_LIVE = 3
        private const val MSG_CONNECT_CHECK = 4
        private const val MSG_VOICE_CHECK = 5
        private const val MSG_ACTIVATE_SERIES = 6
        private const val REQUEST_CODE_VOICE = 1
    }

    // ------------------------------------------------------------
    // Message handling
    // ------------------------------------------------------------

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Background threads post these codes instead of touching views, so every change below
        // runs on the handler's thread.
        when (msg.what) {
            // The cover is made clickable so it swallows taps while another screen is being
            // opened. onKeyDown also blocks keys while the progress bar is visible.
            MSG_SHOW_CONTROLS -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.loadingCoverView.visibility = View.VISIBLE
                binding.loadingCoverView.isClickable = true
            }
            // In TV mode the cover stays visible, because updateLayoutForMode keeps it as a
            // backdrop, and only its tap blocking is removed.
            MSG_HIDE_CONTROLS -> {
                binding.progressBar.visibility = View.GONE
                if (!AppConfig.isTvMode) {
                    binding.loadingCoverView.visibility = View.GONE
                }
                binding.loadingCoverView.isClickable = false
            }
            // The activated state lights the notice icon's badge. showNotice clears it.
            MSG_ACTIVATE_LIVE -> binding.noticeImage.isActivated = true
            // This code lights the theme icon, not a series view. showThemeDialog clears it.
            MSG_ACTIVATE_SERIES -> binding.themeImage.isActivated = true
            // removeMessages drops duplicates queued by repeated taps. The overlay is hidden
            // before either the remote screen or ConnectActivity is opened.
            MSG_CONNECT_CHECK -> {
                handler.removeMessages(MSG_CONNECT_CHECK)
                handler.sendEmptyMessage(MSG_HIDE_CONTROLS)
                if (MyApp.isDebugMode) {
                    openRemote()
                } else {
                    val intent = Intent(me, ConnectActivity::class.java)
                    // The extra carries the simple class name "IndexActivity".
                    intent.putExtra("previousActivity", IndexActivity::class.java.simpleName)
                    startActivity(intent)
                }
            }
            // Same de-duplication as the connect check, then the speech recognizer is launched.
            MSG_VOICE_CHECK -> {
                handler.removeMessages(MSG_VOICE_CHECK)
                handler.sendEmptyMessage(MSG_HIDE_CONTROLS)
                startVoiceRecognition()
            }
        }
    }

    // ------------------------------------------------------------
    // Ad helpers
    // ------------------------------------------------------------

    private fun showAdThenSend(msgWhat: Int) {
        // The message is posted only on success. On failure nothing happens, so the voice or
        // remote action never starts.
        requireAd(0, object : NativeAdManager.AdCallback {
            override fun onSuccess() {
                handler.sendEmptyMessage(msgWhat)
            }
            override fun onFailure() {}
        })
    }

    /**
     * While the progress bar is visible, every key, Back included, is consumed. Two Back presses
     * within 2000 ms end the process. Example: a press at 10000 stores 10000. A press at 11500
     * gives a difference of 1500, which is at most 2000, so the app exits. A press at 12500
     * instead gives 2500, so the toast shows again and the stored time resets.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (binding.progressBar.visibility == View.VISIBLE) return true
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                exitProcess(0)
            } else {
                ToastUtil.show(R.string.press_again_to_exit)
                lastBackPressTime = System.currentTimeMillis()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // ------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initialize(), because loader callbacks post messages that
        // handleMessage applies to binding views.
        binding = ActivityIndexBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done inside initialize's background task.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the receiver created in the preceding onResume. The field is not cleared,
        // but the next onResume replaces it.
        timeTickReceiver?.let { unregisterReceiver(it) }
    }

    override fun onResume() {
        super.onResume()
        // Removes the loading overlay left by openVod, openLiveScreen or the history tap when the
        // user returns here.
        handler.sendEmptyMessage(MSG_HIDE_CONTROLS)
        updateLayoutForMode()
        registerTimeReceiver()

        // A playback request left in AppConfig is handled on return to this screen. It is cleared
        // only once it has been acted on.
        AppConfig.pendingPlayback?.let { handlePendingPlayback() }

        // Posted on every resume in TV mode, not just once.
        if (AppConfig.isTvMode) sendBackHomeEvent()

        if (MyApp.isDebugMode) {
            binding.castImage.visibility = View.VISIBLE
        } else {
            binding.castImage.visibility = View.GONE
        }

        // When that store package is missing, the review check below is skipped entirely.
        if (!AppUtils.isPackageInstalled(this, "com.android.vending")) return

        val now = System.currentTimeMillis()
        // AppConfig.lastCheckTime is not updated here. The stored value is the first-launch time
        // written in initialize under the same key. Zero means it has not been recorded yet, so no
        // review is requested. 1_296_000_000 ms is 15 × 86_400_000.
        if (now - AppConfig.lastCheckTime > 1_800_000L) {   // 30 min
            val last = PrefsUtil.get("UmtsU1UxUmZWVk5GWDFSSlRVVQ", 0L)
            if (last != 0L && now - last > 1_296_000_000L) {               // 15 days
                requestReview()
            }
        }
    }

    // ------------------------------------------------------------
    // Event handling
    // ------------------------------------------------------------

    @Subscriber
    fun onEventMainThread(eventBean: EventBean<*>) {
        // A null message is ignored, and so are messages other than the three handled here.
        eventBean.message?.let {
            when (it) {
                "switchTheme" -> {
                    // The event data is cast to String?. A null or empty value skips the theme
                    // change.
                    val bg = eventBean.data as String?
                    if (!TextUtils.isEmpty(bg)) {
                        // Same key that showThemeDialog's apply listener writes before calling
                        // loadBackground.
                        PrefsUtil.put("UWtGRFMwZFNUMVZPUkY5UVNVTQ", bg!!)
                        loadBackground(binding.backgroundImage)
                        ToastUtil.show(getString(R.string.apply_success))
                    }
                }
                "connect" -> binding.castImage.visibility = View.VISIBLE
                "disconnect" -> binding.castImage.visibility = View.GONE
            }
        }
    }

    /**
     * Wraps the JSON {"action":"launcherData","data":"backHome"} in a Bundle under "data" and
     * posts it as an EventBean with the message "backHome". HashMap gives no fixed key order in
     * the JSON text.
     */
    private fun sendBackHomeEvent() {
        val map = HashMap<String, String>()
        map["action"] = "launcherData"
        map["data"] = "backHome"
        val json = JSONObject(map as Map<*, *>)
        val bundle = Bundle().apply { putString("data", json.toString()) }
        EventBus.getDefault().post(EventBean("backHome", bundle))
    }

    private fun registerTimeReceiver() {
        val filter = IntentFilter().apply {
            // Priority matters only for ordered broadcasts. The four actions below cover the
            // minute tick and manual changes to time, zone and date.
            priority = Int.MAX_VALUE
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
        }
        timeTickReceiver = object : BroadcastReceiver() {
            // Without a Handler argument, registerReceiver delivers onReceive on the main thread,
            // so updateClock may touch views directly.
            override fun onReceive(context: Context, intent: Intent) = updateClock()
        }
        registerReceiver(timeTickReceiver, filter)
    }

    // ------------------------------------------------------------
    // Internal initialization
    // ------------------------------------------------------------

    private fun initialize() {
        // Every step in this block runs in sequence on one background task, EventBus registration
        // included. Loader results reach the UI only through handler messages.
        BackgroundExecutor.getInstance().execute {
            EventBus.getDefault().register(this)
            AccountManager(this).fetchAccount()
            // A null listener means nothing is notified when the load finishes. openLiveScreen
            // later checks ChannelManager and loads again if needed.
            LiveChannelLoader(this).loadChannels(null)

            val loader = VodSeriesLoader(this)
            // Categories for types 1 and 2 match the type ids that the movies and series tiles
            // pass to openVod.
            loader.loadCategoriesInBackground(1)
            loader.loadCategoriesInBackground(2)
            loader.loadVodStreamsInBackground()
            loader.loadSeriesInBackground()
            EpgUpdater(this).scheduleRefresh()
            DebugFlagManager(this).checkDebugFlag()
            checkUpdate()

            // Success lights the theme icon badge through MSG_ACTIVATE_SERIES.
            BackgroundPicLoader().loadBackground(object : BackgroundPicLoader.BackgroundCallback {
                override fun onSuccess() {
                    handler.sendEmptyMessage(MSG_ACTIVATE_SERIES)
                }
            })

            // Success lights the notice badge through MSG_ACTIVATE_LIVE, even if the notice was
            // opened before.
            NoticeLoader(this).loadNotice(object : NoticeLoader.NoticeCallback {
                override fun onSuccess() {
                    handler.sendEmptyMessage(MSG_ACTIVATE_LIVE)
                }
            })

            // Runs here on the background task. Its completion listeners are bound to this
            // activity.
            setupRemoteConfig()

            // Remember the time of the first launch
            val firstUseTime = PrefsUtil.get("UmtsU1UxUmZWVk5GWDFSSlRVVQ", 0L)
            // Written only while still zero, so later launches keep the original time that
            // onResume measures the 15-day gap from.
            if (firstUseTime == 0L) {
                PrefsUtil.put("UmtsU1UxUmZWVk5GWDFSSlRVVQ", System.currentTimeMillis())
            }
        }
    }

    // ------------------------------------------------------------
    // View setup
    // ------------------------------------------------------------

    private fun setupViews() {
        loadBackground(binding.backgroundImage)
        updateClock()

        // The notice badge is lit until showNotice stores true under this key. After that, only
        // NoticeLoader's success lights it.
        if (!PrefsUtil.get("VGs5VVNVTkZYMGxUWDFKRlFVUQ", false)) {
            handler.sendEmptyMessage(MSG_ACTIVATE_LIVE)
        }
        // The theme badge works the same way, with showThemeDialog setting this flag.
        if (!PrefsUtil.get("VkVoRlRVVmZTVk5mVWtWQlJB", false)) {
            handler.sendEmptyMessage(MSG_ACTIVATE_SERIES)
        }

        val appVersion = AppUtils.getAppVersion(this)
        binding.versionText.text = appVersion

        binding.localLayout.setOnClickListener { startActivity2(FileExplorerActivity::class.java) }
        binding.userImage.setOnClickListener { startActivity2(PersonActivity::class.java) }
        binding.moviesLayout.setOnClickListener { openVod(1) }
        binding.seriesLayout.setOnClickListener { openVod(2) }
        // Shows the overlay before starting the screen. is_favorite_history 0 is passed through
        // as-is to HistoryAndFavoriteActivity.
        binding.historyImage.setOnClickListener {
            handler.sendEmptyMessage(MSG_SHOW_CONTROLS)
            val bundle = Bundle()
            val intent = Intent(this, HistoryAndFavoriteActivity::class.java)
            bundle.putInt("is_favorite_history", 0)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // The favorite icon and the live tile open the same screen, differing only in the
        // showFavorite extra.
        binding.favoriteImage.setOnClickListener { openLiveScreen(true) }
        binding.liveLayout.setOnClickListener { openLiveScreen(false) }
        binding.playbackLayout.setOnClickListener { startActivity2(PlaybackActivity::class.java) }
        // Voice and remote both wait for the ad callback before their handler message is sent.
        binding.voiceImage.setOnClickListener { showAdThenSend(MSG_VOICE_CHECK) }
        binding.remoteLayout.setOnClickListener { showAdThenSend(MSG_CONNECT_CHECK) }
        binding.themeImage.setOnClickListener { showThemeDialog() }
        binding.searchImage.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            // requestCategory 1 is the same type id the movies tile uses.
            val bundle = Bundle().apply { putInt("requestCategory", 1) }
            intent.putExtras(bundle)
            startActivity(intent)
        }
        binding.noticeImage.setOnClickListener { showNotice() }
        binding.castImage.setOnClickListener { showDisconnectDialog() }

        // Runs on every onCreate, so a declined dialog comes back on the next launch.
        showLowMemoryDialog()

        // The tips are shown only while nothing is stored under this key. The app version is
        // written right after, so they appear once per install.
        val lastYoutubeTipsTime = PrefsUtil.get("VTBoUFYxOVpUMVZVVlVKRlgxUkpVRk0", "")
        if (TextUtils.isEmpty(lastYoutubeTipsTime)) {
            showYoutubeTips()
            PrefsUtil.put("VTBoUFYxOVpUMVZVVlVKRlgxUkpVRk0", appVersion)
        }

        // The notice opens automatically whenever the stored version differs from the running one,
        // including the first launch, then the running version is stored. Each app update
        // therefore shows it once.
        val lastVersionAppShowNotice = PrefsUtil.get("VTBGV1JWOUJVRkJmVmtWU1UwbFBUZw", "")
        if (lastVersionAppShowNotice != appVersion) {
            showNotice()
            PrefsUtil.put("VTBGV1JWOUJVRkJmVmtWU1UwbFBUZw", appVersion)
        }
    }

    // ------------------------------------------------------------
    // Remote config & ads
    // ------------------------------------------------------------

    private fun setupRemoteConfig() {
        val ads = NativeAdManager.getInstance()
        // Ads are initialized before any remote values arrive, so the ad unit fields in AppConfig
        // hold whatever they had until applyRemoteConfig runs.
        ads.initAds(this)

        val remoteConfig = RemoteConfig.getInstance()
        val configSettings = RemoteConfigSettings.Builder()
            .setFetchInterval(3600L)
            .build()
        remoteConfig.setConfigSettings(configSettings)
        remoteConfig.setDefaultsXml(R.xml.remote_config_defaults)
        // applyRemoteConfig runs whether the fetch succeeded or failed, using whatever values the
        // instance currently holds.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) {
            // Apply the current values whatever the outcome
            val params = remoteConfig.all
            applyRemoteConfig(params)
        }
        // Activates previously fetched values. On success it applies them again, so
        // applyRemoteConfig can run twice at startup.
        remoteConfig.activate().addOnCompleteListener(this) {
            if (it.isSuccessful) {
                Logger.info("Firebase Config params updated --- ${it.result}")
                val params = remoteConfig.all
                applyRemoteConfig(params)
            }
        }
        // Errors from realtime updates are ignored. Each update reads remoteConfig.all directly
        // and overwrites AppConfig.
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onError(error: RemoteConfigException) {
            }

            override fun onUpdate(configUpdate: ConfigUpdate) {
                val params = remoteConfig.all
                applyRemoteConfig(params)
            }
        })
    }

    /**
     * May run several times: after fetch, after activate and on every realtime update. Each run
     * overwrites all AppConfig fields listed here. A key missing from the map falls back to the
     * literal after the elvis operator.
     */
    private fun applyRemoteConfig(map: Map<String, RemoteConfigValue>) {
        // The key prefix depends on two flags: NBTV_ for TV and NB_ for mobile when useNativeIds
        // is true, otherwise NBPlayer_ in both modes. Example: useNativeIds true and isTvMode
        // false reads NB_VideoNativeAdId.
        if (AppConfig.useNativeIds) {
            if (AppConfig.isTvMode) {
                AppConfig.nativeVideoAdUnitId = map["NBTV_VideoNativeAdId"]?.asString()
                    ?: "ca-app-pub-0000000000000000/0000000001"
                AppConfig.nativeAdUnitId = map["NBTV_PictureNativeAdId"]?.asString()
                    ?: "ca-app-pub-0000000000000000/0000000002"
                AppConfig.rewardedAdUnitId =
                    map["NBTV_RewardAdID"]?.asString() ?: "ca-app-pub-0000000000000000/0000000003"
            } else {
                AppConfig.nativeVideoAdUnitId = map["NB_VideoNativeAdId"]?.asString()
                    ?: "ca-app-pub-0000000000000000/0000000004"
                AppConfig.nativeAdUnitId = map["NB_PictureNativeAdId"]?.asString()
                    ?: "ca-app-pub-0000000000000000/0000000005"
                AppConfig.rewardedAdUnitId =
                    map["NB_RewardAdID"]?.asString() ?: "ca-app-pub-0000000000000000/0000000006"
            }
        } else {
            AppConfig.rewardedAdUnitId =map["NBPlayer_RewardAdID"]?.asString() ?: "ca-app-pub-0000000000000000/0000000007"
            AppConfig.nativeAdUnitId =map["NBPlayer_PictureNativeAdId"]?.asString() ?: "ca-app-pub-0000000000000000/0000000008"
            AppConfig.nativeVideoAdUnitId =map["NBPlayer_VideoNativeAdId"]?.asString() ?: "ca-app-pub-0000000000000000/0000000008"
        }

        // Each value falls back to its literal only when the key is absent. Example: no
        // AndroidClickNativeInterval entry gives 6.0.
        AppConfig.clickCooldownHours = map["AndroidClickNativeInterval"]?.asDouble() ?: 6.0
        AppConfig.closeWindowHours = map["AndroidCloseNativeInterval"]?.asDouble() ?: 3.0
        AppConfig.randomRewardInterval = map["RandomRewardInterval"]?.asDouble() ?: 12.0
        AppConfig.showInfoBarAdInterval = map["ShowInfoBarAdInterval"]?.asDouble() ?: 0.08
        AppConfig.closeNativeProbability = map["CloseNativeProbability"]?.asDouble() ?: 80.0
        AppConfig.clickRewardInterval = map["ClickRewardInterval"]?.asDouble() ?: 1.0
        AppConfig.randomRewardProbability = map["RandomRewardProbability"]?.asDouble() ?: 20.0
        AppConfig.showLiveEpgNativeAd = map["ShowLiveEpgNativeAd"]?.asBoolean() ?: false
        AppConfig.onlineBgRewardInterval = map["OnlineBgRewardInterval"]?.asDouble() ?: 0.5
        AppConfig.localBgRewardInterval = map["LocalBgRewardInterval"]?.asDouble() ?: 0.5
        AppConfig.videoNativeRefreshInterval = map["VideoNativeRefreshInterval"]?.asDouble() ?: 0.25
        // Both enable flags default to true, so missing keys leave rewarded and native ads on.
        AppConfig.rewardedAdEnabled = map["RewardEnable"]?.asBoolean() ?: true
        AppConfig.nativeAdEnabled = map["NativeEnable"]?.asBoolean() ?: true
    }

    // ------------------------------------------------------------
    // Dialogs
    // ------------------------------------------------------------

    private fun showDisconnectDialog() {
        MessageDialog(this)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.disconnect_cast))
            .setPositiveButton(getString(R.string.confirm), object : MessageDialog.DialogClickListener {
                override fun onClick(dialog: MessageDialog) {
                    // TV mode replies over UdpRemoteControl. Mobile sends an exit-projection push
                    // followed by a disconnect message, both asynchronous.
                    if (AppConfig.isTvMode) {
                        UdpRemoteControl.getInstance().sendReply("disconnect")
                    } else {
                        val data = HashMap<String, Any>()
                        data["exitProjectingScreen"] = "exitProjectingScreen"
                        AppUtils.sendDataAsync("controlPushAction", JSONObject(data as Map<*, *>))
                        AppUtils.sendDataAsync("disconnect", null)
                        // Unpaired, or ConnectService's heartbeat would connect again.
                        MyApp.sessionToken = ""
                    }
                    // Both paths then hide the cast icon and reset the VIP flag, user id and debug
                    // mode. With isDebugMode false, onResume keeps the cast icon hidden and
                    // MSG_CONNECT_CHECK goes to ConnectActivity.
                    binding.castImage.visibility = View.GONE
                    MyApp.isVipUser = false
                    MyApp.userId = ""
                    MyApp.isDebugMode = false
                    dialog.dismiss()
                }
            })
            .setNegativeButton(getString(R.string.cancel), object : MessageDialog.DialogClickListener {
                override fun onClick(dialog: MessageDialog) = dialog.dismiss()
            })
            .show()
    }

    private fun showNotice() {
        if (noticeDialog == null) {
            // Query values are the app version, the locale's country, the device type and
            // AppConfig.uid, all read at first build.
            val url = Backend.url(
                "notice.php", "type" to "android", "class" to packageName, "version" to AppUtils.getAppVersion(this),
                "language" to Locale.getDefault().country, "devicetype" to if (AppConfig.isTvMode) "tv" else "mobile", "uid" to AppConfig.uid
            )
            noticeDialog = WebDialog(this)
                .setExpanded(true)
                .setOpenExternally(true)
                .setActivity(this)
                .setUrl(url)
        }
        noticeDialog?.let {
            // Each actual showing stores the seen flag and clears the badge. A second tap while
            // the dialog is open does nothing.
            if (!it.isShowing) {
                it.show()
                PrefsUtil.put("VGs5VVNVTkZYMGxUWDFKRlFVUQ", true)
                binding.noticeImage.isActivated = false
            }
        }
    }

    private fun showThemeDialog() {
        if (themeDialog == null) {
            themeDialog = ThemeSwitchDialog(this)
                .setOnApplyListener(object : ThemeSwitchDialog.OnApplyListener {
                    // Stores the chosen background under the same key the "switchTheme" event
                    // uses, then reloads the image.
                    override fun onApply(background: String) {
                        PrefsUtil.put("UWtGRFMwZFNUMVZPUkY5UVNVTQ", background)
                        loadBackground(binding.backgroundImage)
                    }
                })
        }
        themeDialog?.let {
            if (!it.isShowing) {
                it.show()
                // Marks the theme dialog as seen so setupViews stops lighting the badge on later
                // launches.
                PrefsUtil.put("VkVoRlRVVmZTVk5mVWtWQlJB", true)
                binding.themeImage.isActivated = false
            }
        }
    }

    private fun showYoutubeTips() {
        if (youtubeTipsDialog == null) {
            youtubeTipsDialog = MessageDialog(this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.youtube_course_tips))
                .setPositiveButton(getString(R.string.confirm), object : MessageDialog.DialogClickListener {
                    override fun onClick(dialog: MessageDialog) {
                        // The playlist is chosen when the button is clicked, from the TV mode at
                        // that moment.
                        val url = if (AppConfig.isTvMode) {
                            "https://www.youtube.com/playlist?list=EXAMPLE_TV_PLAYLIST"
                        } else {
                            "https://www.youtube.com/playlist?list=EXAMPLE_MOBILE_PLAYLIST"
                        }
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        dialog.dismiss()
                    }
                })
                .setNegativeButton(getString(R.string.cancel), object : MessageDialog.DialogClickListener {
                    override fun onClick(dialog: MessageDialog) = dialog.dismiss()
                })
        }
        youtubeTipsDialog?.let {
            if (!it.isShowing) it.show()
        }
    }

    private fun showLowMemoryDialog() {
        // The stored flag defaults to AppConfig.multicastDefault when it has not been set.
        val support = PrefsUtil.get("VDFCRlRsOU9RbDlOVlV4VVNVTkJVMVE", AppConfig.multicastDefault)
        // AppUtils.getAvailableMemory is compared with 300. The dialog appears only when the
        // stored flag is true and the value is below 300.
        val available = AppUtils.getAvailableMemory(this) < 300f
        if (support && available) {
            MessageDialog(me)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.low_memory_tips))
                .setPositiveButton(getString(R.string.confirm), object : MessageDialog.DialogClickListener {
                    override fun onClick(dialog: MessageDialog) {
                        // Confirming clears the flag, so the dialog never shows again, and
                        // restarts the app's services. Cancel leaves the flag set.
                        PrefsUtil.put("VDFCRlRsOU9RbDlOVlV4VVNVTkJVMVE", false)
                        MyApp.getInstance().restartServices()
                        dialog.dismiss()
                    }
                })
                .setNegativeButton(getString(R.string.cancel), object : MessageDialog.DialogClickListener {
                    override fun onClick(dialog: MessageDialog) = dialog.dismiss()
                })
                .show()
        }
    }

    // ------------------------------------------------------------
    // Layout adaptation (TV vs mobile)
    // ------------------------------------------------------------

    private fun updateLayoutForMode() {
        // TV keeps both cover views visible and removes the voice and remote entry points. Tiles
        // and icons get the TV selectors, and castImage gets its background only in this branch.
        if (AppConfig.isTvMode) {
            binding.bgCoverView.visibility = View.VISIBLE
            binding.loadingCoverView.visibility = View.VISIBLE
            binding.voiceImage.visibility = View.GONE
            binding.remoteLayout.visibility = View.GONE

            val params = binding.seriesLayout.layoutParams
            // The series tile height is converted from pt to px with AutoSizeUtils: 432.7 on TV,
            // 318.7 on mobile.
            params.height = AutoSizeUtils.pt2px(this, 432.7f)

            binding.liveLayout.setBackgroundResource(R.drawable.selector_index_live_tv)
            binding.moviesLayout.setBackgroundResource(R.drawable.selector_index_movies_tv)
            binding.seriesLayout.setBackgroundResource(R.drawable.selector_index_series_tv)
            binding.playbackLayout.setBackgroundResource(R.drawable.selector_index_playback_tv)
            binding.localLayout.setBackgroundResource(R.drawable.selector_index_local_tv)

            binding.noticeImage.setBackgroundResource(R.drawable.selector_index_ic_bg_tv)
            binding.favoriteImage.setBackgroundResource(R.drawable.selector_index_ic_bg_tv)
            binding.searchImage.setBackgroundResource(R.drawable.selector_index_ic_bg_tv)
            binding.userImage.setBackgroundResource(R.drawable.selector_index_ic_bg_tv)
            binding.historyImage.setBackgroundResource(R.drawable.selector_index_ic_bg_tv)
            binding.themeImage.setBackgroundResource(R.drawable.selector_index_ic_bg_tv)
            binding.castImage.setBackgroundResource(R.drawable.selector_index_ic_bg_tv)
        } else {
            binding.bgCoverView.visibility = View.GONE
            binding.loadingCoverView.visibility = View.GONE
            binding.voiceImage.visibility = View.VISIBLE
            binding.remoteLayout.visibility = View.VISIBLE

            val params = binding.seriesLayout.layoutParams
            params.height = AutoSizeUtils.pt2px(this, 318.7f)

            binding.liveLayout.setBackgroundResource(R.drawable.selector_index_live)
            binding.moviesLayout.setBackgroundResource(R.drawable.selector_index_movies)
            binding.seriesLayout.setBackgroundResource(R.drawable.selector_index_series)
            binding.playbackLayout.setBackgroundResource(R.drawable.selector_index_playback)
            binding.localLayout.setBackgroundResource(R.drawable.selector_index_local)

            binding.noticeImage.setBackgroundResource(R.drawable.selector_index_ic_bg)
            binding.favoriteImage.setBackgroundResource(R.drawable.selector_index_ic_bg)
            binding.searchImage.setBackgroundResource(R.drawable.selector_index_ic_bg)
            binding.userImage.setBackgroundResource(R.drawable.selector_index_ic_bg)
            binding.historyImage.setBackgroundResource(R.drawable.selector_index_ic_bg)
            binding.themeImage.setBackgroundResource(R.drawable.selector_index_ic_bg)
        }
    }

    // ------------------------------------------------------------
    // Time display
    // ------------------------------------------------------------

    private fun updateClock() {
        // The pattern follows the system 24-hour setting. uppercase turns the month abbreviation
        // and the AM/PM marker into capitals.
        val pattern = if (DateUtils.is24HourFormat(this)) {
            "HH:mm MMM dd, yyyy"
        } else {
            "hh:mm a MMM dd, yyyy"
        }
        binding.timeText.text = DateUtils.format(pattern).uppercase(Locale.getDefault())
    }

    // ------------------------------------------------------------
    // Voice recognition
    // ------------------------------------------------------------

    private fun startVoiceRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        }

        // When no activity handles the speech intent, ensureTtsInstalled decides the result: true
        // only if the TTS package is installed. Otherwise the user gets a toast.
        val isIntentOk = intent.resolveActivity(packageManager) != null ||
                ensureTtsInstalled()

        if (!isIntentOk) {
            ToastUtil.show(R.string.not_supported_voice_tips)
            return
        }
        // startActivityForResult can still throw, for example when the intent passed only through
        // the TTS check, so the same toast is shown.
        try {
            startActivityForResult(intent, REQUEST_CODE_VOICE)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(R.string.not_supported_voice_tips)
        }
    }

    private fun ensureTtsInstalled(): Boolean {
        // When the TTS package is missing but the store app exists, the store page for it is
        // opened. The result is still false.
        return if (AppUtils.isPackageInstalled(this, "com.google.android.tts")) {
            true
        } else {
            if (AppUtils.isPackageInstalled(this, "com.android.vending")) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("market://details?id=com.google.android.tts")
                }
                startActivity(intent)
            }
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with the voice request code are handled. Null data is ignored
        // silently.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VOICE) {
            data ?: return
            val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (results.isNullOrEmpty()) {
                ToastUtil.show(R.string.voice_exception_tips)
            } else {
                val intent = Intent(this, VoiceActivity::class.java).apply {
                    // Only the first entry of EXTRA_RESULTS is forwarded, which is the
                    // recognizer's best match.
                    putExtra("voiceRecognitionResult", results[0])
                }
                startActivity(intent)
            }
        }
    }

    // ------------------------------------------------------------
    // Pending playback
    // ------------------------------------------------------------

    private fun handlePendingPlayback() {
        // Runs on the background executor. The !! relies on onResume having seen a non-null value,
        // and the keys isLive, typeId and dataId are read from it.
        BackgroundExecutor.getInstance().execute {
            val pending = AppConfig.pendingPlayback!!
            val isLive = pending.getBoolean("isLive")
            val typeId = pending.getInt("typeId")
            val dataId = pending.getInt("dataId")
            if (isLive) {
                // For live playback, the category and channel indices are stored before the live
                // screen opens, so it starts on that channel.
                PrefsUtil.put(MyApp.getInstance().categoryIndexKey, typeId)
                PrefsUtil.put(MyApp.getInstance().channelIndexKey, dataId)
                openLiveScreen(false)
            } else {
                val dao = MyDB.getInstance(this).vodRecordDao
                // Without a matching record the pending request is kept
                val record = dao.findRecord(MyApp.currentAccount.anyName!!, typeId, dataId)
                    ?: return@execute
                val intent = Intent().apply {
                    setClass(this@IndexActivity, VodInfoActivity::class.java)
                    val bundle = Bundle().apply {
                        // url is empty, id and Aid come from the found record, and vod_multiple is
                        // 0.
                        putString("url", "")
                        putString("id", record.vodId.toString())
                        putString("Aid", record.typeId.toString())
                        putInt("vod_multiple", 0)
                    }
                    putExtras(bundle)
                }
                startActivity(intent)
            }
            // Reached only after live playback or a found VOD record. The early return above skips
            // it.
            AppConfig.pendingPlayback = null
        }
    }

    private fun openVod(vodTypeId: Int) {
        // The overlay stays until onResume hides it on return.
        handler.sendEmptyMessage(MSG_SHOW_CONTROLS)
        val intent = Intent(this, VodActivity::class.java).apply {
            putExtra("vodTypeId", vodTypeId)
        }
        startActivity(intent)
    }

    private fun openLiveScreen(showFavorite: Boolean) {
        // The overlay is shown at once while the channel list is checked on the background
        // executor.
        handler.sendEmptyMessage(MSG_SHOW_CONTROLS)
        BackgroundExecutor.getInstance().execute {
            val intent = Intent(me, LiveActivity::class.java).apply {
                val bundle = Bundle().apply { putBoolean("showFavorite", showFavorite) }
                this.putExtras(bundle)
            }
            val channelManager = ChannelManager.getInstance(null)
            // Channels already available in ChannelManager open the screen immediately. Otherwise
            // they are loaded with LiveChannelLoader, and the screen opens only on success.
            if (channelManager.loadChannels()) {
                startActivity(intent)
            } else {
                val loader = LiveChannelLoader(this@IndexActivity)
                loader.loadChannels(object : LiveChannelLoader.LiveSyncListener {
                    override fun onSuccess() = startActivity(intent)
                    // On failure the error text is toasted and the overlay removed. On success the
                    // overlay stays until onResume.
                    override fun onFailure(errorInfo: String) {
                        ToastUtil.show(errorInfo)
                        handler.sendEmptyMessage(MSG_HIDE_CONTROLS)
                    }
                })
            }
        }
    }
}
