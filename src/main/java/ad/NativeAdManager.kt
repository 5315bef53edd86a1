/*
 * Loads, shows and tears down Google Mobile Ads native and rewarded ads for the app through one
 * process-wide singleton bound to the application context. Nothing loads or shows until initAds
 * has collected consent and MobileAds has finished initializing, which flips the shared
 * initialized flag. Loaded ads go into three slots: iconAd (icon and small banner layouts),
 * bannerAd (video banner layout) and rewardedAd. The show methods inflate a layout, remember the
 * container it went into and bind the slot's ad to it, and the destroy methods later empty that
 * container. Ad events go out as EventBus EventBean names, and click and close times are kept in
 * PrefsUtil to drive cooldowns and remaining-time queries.
 */
package ad

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView


import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.BackgroundExecutor

import logging.Logger

import me.jessyan.autosize.utils.AutoSizeUtils

import random.RandomUtil

import prefs.PrefsUtil

import top.jessi.eventbus.EventBus
import top.jessi.eventbus.bean.EventBean
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy


/**
 * 原生广告管理器
 */
class NativeAdManager private constructor(private val context: Context) {

    /**
     * Native ad shared by populateIconAd and populateSmallBannerAd; it is replaced on each load,
     * cleared when opened or closed, and the previous instance is destroyed before a new one is
     * stored.
     */
    private var iconAd: NativeAd? = null

    /**
     * Set only by onInitComplete and never reset, so it stays true for the rest of the process
     * once consent and SDK initialization have succeeded.
     */
    private var initialized = false

    /**
     * Holds at most one loaded rewarded ad; loadRewardedAd refuses to load while it is non-null,
     * and it is cleared after a reward is earned or a show fails.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Native ad for the video banner layout, filled by onVideoAdLoaded and cleared by
     * destroyBannerAd.
     */
    private var bannerAd: NativeAd? = null

    /**
     * Start time of the last video banner request, kept only in memory, so the 60-second gap in
     * loadVideoBannerAd starts over after a process restart.
     */
    private var lastVideoAdLoadTime = 0L

    /**
     * Container from the latest showIconAd or showSmallBannerAd call; destroyIconAd empties and
     * hides it, and onIconCloseClick does nothing while it is null.
     */
    private var mIconAdContainer: ViewGroup? = null

    /**
     * Container from the latest showBannerAd call; destroyBannerAd empties and hides it.
     */
    private var mVideoBannerContainer: ViewGroup? = null


    companion object {
        /**
         * The instance holds only the application context that getInstance passes in, not an
         * Activity, which is why the static field warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: NativeAdManager? = null


        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second null check inside synchronized keeps two threads from building two managers.
         */
        fun getInstance(): NativeAdManager {
            return instance ?: synchronized(this) {
                instance ?: NativeAdManager(MyApp.getInstance()).also { instance = it }
            }
        }
    }


    /**
     * Outcome listener for load and show calls; onFailure also covers skipped requests (not
     * initialized, disabled, cooldown, ad already loaded), not only SDK errors.
     */
    interface AdCallback {
        fun onSuccess()
        fun onFailure()
    }


    /**
     * Icon广告
     */
    fun loadIconAdDelayed(delayed: Int) {
        // The request is built and started on BackgroundExecutor, so the caller returns at once
        // and the result arrives later through onIconAdLoaded or the listener.
        BackgroundExecutor.getInstance().execute {
            loadIconAd(delayed)
        }
    }

    private fun loadIconAd(delayed: Int) {
        // Returns silently with no callback or event, so callers learn of a load only from the
        // NativeAdLoadSuccess event.
        if (!initialized || !AppConfig.nativeAdEnabled) return

        // A delay of 0 requests the plain native unit, and any other value, negative ones
        // included, requests the video unit, but either result goes into iconAd.
        val adUnitId = if (delayed == 0)
            AppConfig.nativeAdUnitId
        else
            AppConfig.nativeVideoAdUnitId

        Logger.debug("原生广告开始申请 --- $delayed")
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd -> onIconAdLoaded(nativeAd) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // On failure the slot keeps whatever ad it already held and no event is
                    // posted.
                    Logger.error("原生广告加载失败 --- ${adError.code} --- ${adError.message}")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    Logger.debug("原生广告已被打开")
                    // Opening the ad means the user clicked it, so the icon ad is destroyed and
                    // its container hidden before listeners hear NativeAdOpened.
                    destroyIconAd()
                    EventBus.getDefault().post(EventBean("NativeAdOpened"))
                }
            })
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Destroys the old ad before replacing it so its SDK resources are released, then posts
     * NativeAdLoadSuccess so screens can call showIconAd.
     */
    private fun onIconAdLoaded(nativeAd: NativeAd) {
        Logger.debug("原生广告加载完成")
        iconAd?.destroy()
        iconAd = nativeAd

        EventBus.getDefault().post(EventBean("NativeAdLoadSuccess"))
    }


    /**
     * Video广告
     */
    private fun loadVideoAd(callback: AdCallback?) {
        // Called only from loadVideoBannerAd, which has already checked initialization, the
        // enabled flag, the cooldown and the screen state.
        val adLoader = AdLoader.Builder(context, AppConfig.nativeVideoAdUnitId)
            .forNativeAd { nativeAd -> onVideoAdLoaded(callback, nativeAd) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // The callback is not called on failure, so a caller waiting for onSuccess
                    // gets no answer in this case.
                    Logger.error("视频原生广告加载失败 --- ${adError.code} --- ${adError.message}")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    Logger.debug("视频原生广告已被打开")

                    // Stores the click time under the key that loadVideoBannerAd reads, which
                    // starts the full clickCooldownHours cooldown before another video banner is
                    // requested.
                    PrefsUtil.put("VmtsRVJVOWZUa0ZVU1ZaRlgwRkVYMHhCVTFSZlEweEpRMHRmVkVsTlJR", System.currentTimeMillis())
                    hideVideoBanner()
                    EventBus.getDefault().post(EventBean("VideoNativeAdClick"))
                }
            })
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Replaces bannerAd, destroying the old one first, then tells the caller so it can call
     * showBannerAd.
     */
    private fun onVideoAdLoaded(callback: AdCallback?, nativeAd: NativeAd) {
        Logger.debug("视频原生广告加载完成")
        bannerAd?.destroy()
        bannerAd = nativeAd

        callback?.onSuccess()
    }


    /**
     * Rewarded广告
     */
    fun loadRewardedAd(callback: AdCallback?) {
        // Every early exit reports onFailure so the caller always gets a result.
        if (!initialized || !AppConfig.rewardedAdEnabled) {
            callback?.onFailure()
            return
        }

        // Only one rewarded ad is held at a time; if one is already loaded this reports onFailure
        // rather than success, so callers should check getRewardedAd first.
        if (getRewardedAd() == null) {
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(context, AppConfig.rewardedAdUnitId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    Logger.debug("激励广告加载完成")
                    setRewardedAd(ad)
                    callback?.onSuccess()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Logger.error("激励广告加载失败 --- ${adError.code} --- ${adError.message}")
                    // A failed load leaves the slot empty, so the next loadRewardedAd call will
                    // try again.
                    setRewardedAd(null)
                    callback?.onFailure()
                }
            })
        } else
            callback?.onFailure()
    }


    /**
     * Video Banner广告
     */
    fun loadVideoBannerAd(callback: AdCallback?) {
        if (!initialized || !AppConfig.nativeAdEnabled) {
            callback?.onFailure()
            return
        }

        // 检查点击冷却时间
        val currentTime = System.currentTimeMillis()
        // The default of 0 for a missing key makes the elapsed time the whole epoch, which is far
        // past any cooldown, so the first request is allowed.
        val lastClickTime = PrefsUtil["VmtsRVJVOWZUa0ZVU1ZaRlgwRkVYMHhCVTFSZlEweEpRMHRmVkVsTlJR", 0L]
        val timeDiffHours = (currentTime - lastClickTime).toDouble()
        // Example: with clickCooldownHours at 2 the cooldown is 7,200,000 ms; a click stored
        // 3,600,000 ms ago is still inside it, so the request fails.
        val cooldownMs = 3600000 * AppConfig.clickCooldownHours
        val isCooldownActive = timeDiffHours < cooldownMs

        if (isCooldownActive) {
            callback?.onFailure()
            return
        }

        // 检查应用状态
        val isAppInForeground = AppUtils.isAppInForeground(context)
        // Both checks run before the gap check, and no request is made when the app is in the
        // background or the screen is off.
        val isScreenOn = AppUtils.isScreenOn(context)

        // 防止短时间内重复请求
        val canLoadNewAd = currentTime - lastVideoAdLoadTime >= 60000

        // The load time is recorded before the request starts, so even a request that fails still
        // blocks the next one for 60 seconds; for example, a call 30 s after the last one gets
        // onFailure.
        if (isAppInForeground && isScreenOn && canLoadNewAd) {
            lastVideoAdLoadTime = currentTime
            BackgroundExecutor.getInstance().execute {
                loadVideoAd(callback)
            }
        } else
            callback?.onFailure()
    }


    /**
     * 展示Icon广告
     */
    fun populateIconAd(nativeAdView: NativeAdView) {
        // The close button is optional in the layout. It is hidden on TV layouts; elsewhere a
        // click may close the ad, depending on closeNativeProbability.
        val nativeAdViewCloseIv = nativeAdView.findViewById<ImageView>(R.id.iconAd_iv_close)
        if (nativeAdViewCloseIv != null) {
            if (AppConfig.isTvMode)
                nativeAdViewCloseIv.visibility = GONE
            else
                nativeAdViewCloseIv.setOnClickListener { onIconCloseClick(it) }
        }

        // These views must be registered on the NativeAdView before setNativeAd so the SDK can
        // track impressions and clicks on them.
        nativeAdView.iconView = nativeAdView.findViewById(R.id.iconAd_iv_view)
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.iconAd_tv_headline)

        val iconView = nativeAdView.iconView
        val headlineView = nativeAdView.headlineView

        val nativeAd = iconAd
        // With no ad loaded, the layout shows the bundled app icon with the same rounded corners
        // and returns without binding anything, so taps on it are not ad clicks.
        if (nativeAd == null) {
            if (iconView != null) {
                (iconView as ImageView).also {
                    Glide.with(context)
                        .load(R.mipmap.icon_nbplayer)
                        .transform(RoundedCorners(AutoSizeUtils.pt2px(context, 26.7f)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(it)
                }
                iconView.visibility = VISIBLE
            }

            return
        }

        if (iconView != null) {
            // Icon
            (iconView as ImageView).also {
                Glide.with(context)
                    .load(nativeAd.icon?.drawable)
                    .transform(RoundedCorners(AutoSizeUtils.pt2px(context, 26.7f)))
                    .error(R.mipmap.icon_nbplayer)
                    .placeholder(R.mipmap.icon_nbplayer)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(it)
            }

            iconView.visibility = VISIBLE
        }

        if (headlineView != null) {
            // Headline
            headlineView.visibility = INVISIBLE
            (headlineView as TextView).text = nativeAd.headline
        }

        // Binding last, after every asset view is filled, lets the SDK attach to the finished view
        // tree.
        nativeAdView.setNativeAd(nativeAd)
    }


    /**
     * 展示Video Banner广告
     */
    fun populateBannerAd(nativeAdView: NativeAdView) {
        // The banner layout must contain this close view; if findViewById returns null here,
        // calling setOnClickListener throws.
        nativeAdView.findViewById<View>(R.id.bannerAd_iv_close).setOnClickListener { onVideoBannerCloseClick(it) }

        nativeAdView.iconView = nativeAdView.findViewById(R.id.bannerAd_iv_icon)
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.bannerAd_tv_headline)
        nativeAdView.mediaView = nativeAdView.findViewById(R.id.bannerAd_mv_media)
        nativeAdView.advertiserView = nativeAdView.findViewById(R.id.bannerAd_tv_advertiser)
        nativeAdView.starRatingView = nativeAdView.findViewById(R.id.bannerAd_rating_stars)
        nativeAdView.bodyView = nativeAdView.findViewById(R.id.bannerAd_tv_body)
        nativeAdView.priceView = nativeAdView.findViewById(R.id.bannerAd_tv_price)
        nativeAdView.storeView = nativeAdView.findViewById(R.id.bannerAd_tv_store)
        nativeAdView.callToActionView = nativeAdView.findViewById(R.id.bannerAd_btn_callToAction)

        val nativeAd = bannerAd
        // With no banner ad the asset views are still registered, but they keep their inflated
        // content and no ad is bound.
        if (nativeAd != null) {
            // Icon
            val iconView = nativeAdView.iconView
            if (iconView != null) {
                (iconView as ImageView).also {
                    Glide.with(context)
                        .load(nativeAd.icon?.drawable)
                        .transform(RoundedCorners(AutoSizeUtils.pt2px(context, 26.7f)))
                        .error(R.mipmap.icon_nbplayer)
                        .placeholder(R.mipmap.icon_nbplayer)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(it)
                }

                iconView.visibility = VISIBLE
            }

            // Headline
            val headlineView = nativeAdView.headlineView
            if (headlineView != null) {
                // Blank assets are set INVISIBLE rather than GONE so the layout keeps its shape
                // whether or not the ad supplies them.
                if (nativeAd.headline.isNullOrBlank())
                    headlineView.visibility = INVISIBLE
                else {
                    headlineView.visibility = VISIBLE
                    (headlineView as TextView).text = nativeAd.headline
                }
            }

            // Media
            val mediaView = nativeAdView.mediaView
            if (mediaView != null) {
                val mediaContent = nativeAd.mediaContent
                if (mediaContent == null)
                    mediaView.visibility = INVISIBLE
                else {
                    // 视频控制器
                    val vc = mediaContent.videoController
                    mediaView.visibility = VISIBLE
                    // Requesting focus on the media view supports D-pad navigation on TV layouts.
                    mediaView.requestFocus()
                    mediaView.setMediaContent(mediaContent)
                    vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                        override fun onVideoEnd() {
                            super.onVideoEnd()
                            Logger.debug("原生视频广告视频播放完毕")
                        }
                    })
                }
            }

            // Advertiser
            val advertiserView = nativeAdView.advertiserView
            if (advertiserView != null) {
                if (nativeAd.advertiser.isNullOrBlank())
                    advertiserView.visibility = INVISIBLE
                else {
                    (advertiserView as TextView).text = nativeAd.advertiser
                    advertiserView.visibility = VISIBLE
                }
            }

            // Rating
            val ratingView = nativeAdView.starRatingView
            if (ratingView != null) {
                val rating = nativeAd.starRating
                if (rating == null)
                    ratingView.visibility = INVISIBLE
                else {
                    (ratingView as RatingBar).rating = rating.toFloat()
                    ratingView.visibility = VISIBLE
                }

                if (AppConfig.isTvMode)
                    // On TV layouts the rating bar gets 18 pt of top padding, converted to pixels;
                    // the padding is added even when the rating is hidden.
                    ratingView.setPadding(0, AutoSizeUtils.pt2px(context, 18f), 0, 0)
            }

            // Body
            val bodyView = nativeAdView.bodyView
            if (bodyView != null) {
                if (nativeAd.body.isNullOrBlank()) {
                    bodyView.visibility = INVISIBLE
                } else {
                    bodyView.visibility = VISIBLE
                    (bodyView as TextView).text = nativeAd.body
                }
            }

            // Price
            val priceView = nativeAdView.priceView
            if (priceView != null) {
                if (nativeAd.price.isNullOrBlank()) {
                    priceView.visibility = INVISIBLE
                } else {
                    priceView.visibility = VISIBLE
                    (priceView as TextView).text = nativeAd.price
                }
            }

            // Store
            val storeView = nativeAdView.storeView
            if (storeView != null) {
                // Unlike the other text assets, store is checked only for null, so an empty store
                // string still shows a visible empty view.
                if (nativeAd.store == null) {
                    storeView.visibility = INVISIBLE
                } else {
                    storeView.visibility = VISIBLE
                    (storeView as TextView).text = nativeAd.store
                }
            }

            // Action
            val actionBtn = nativeAdView.callToActionView
            if (actionBtn != null) {
                if (nativeAd.callToAction.isNullOrBlank()) {
                    actionBtn.visibility = INVISIBLE
                } else {
                    actionBtn.visibility = VISIBLE
                    (actionBtn as Button).text = nativeAd.callToAction
                }
            }

            // Called only when an ad exists, after all assets are set, so the SDK can attribute
            // clicks on the registered views.
            nativeAdView.setNativeAd(nativeAd)
        }
    }


    /**
     * 展示MediaView广告
     */
    fun populateSmallBannerAd(nativeAdView: NativeAdView) {
        // Uses the same view IDs as the video banner, but a close here goes to onBannerCloseClick,
        // which checks iconAd rather than a container.
        nativeAdView.findViewById<View>(R.id.bannerAd_iv_close).setOnClickListener { onBannerCloseClick(it) }

        nativeAdView.iconView = nativeAdView.findViewById(R.id.bannerAd_iv_icon)
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.bannerAd_tv_headline)
        nativeAdView.mediaView = nativeAdView.findViewById(R.id.bannerAd_mv_media)
        nativeAdView.advertiserView = nativeAdView.findViewById(R.id.bannerAd_tv_advertiser)
        nativeAdView.starRatingView = nativeAdView.findViewById(R.id.bannerAd_rating_stars)
        nativeAdView.bodyView = nativeAdView.findViewById(R.id.bannerAd_tv_body)
        nativeAdView.priceView = nativeAdView.findViewById(R.id.bannerAd_tv_price)
        nativeAdView.storeView = nativeAdView.findViewById(R.id.bannerAd_tv_store)
        nativeAdView.callToActionView = nativeAdView.findViewById(R.id.bannerAd_btn_callToAction)

        // Draws from iconAd, not bannerAd, so this layout and populateIconAd show the same loaded
        // ad.
        val nativeAd = iconAd
        if (nativeAd != null) {
            // Icon
            val iconView = nativeAdView.iconView
            if (iconView != null) {
                (iconView as ImageView).also {
                    Glide.with(context)
                        .load(nativeAd.icon?.drawable)
                        .transform(RoundedCorners(AutoSizeUtils.pt2px(context, 26.7f)))
                        .error(R.mipmap.icon_nbplayer)
                        .placeholder(R.mipmap.icon_nbplayer)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(it)
                }

                iconView.visibility = VISIBLE
            }

            // Headline
            val headlineView = nativeAdView.headlineView
            if (headlineView != null) {
                if (nativeAd.headline.isNullOrBlank()) {
                    headlineView.visibility = INVISIBLE
                } else {
                    headlineView.visibility = VISIBLE
                    (headlineView as TextView).text = nativeAd.headline
                }
            }

            // Media
            val mediaView = nativeAdView.mediaView
            if (mediaView != null) {
                val mediaContent = nativeAd.mediaContent
                if (mediaContent == null)
                    mediaView.visibility = INVISIBLE
                else {
                    // 视频控制器
                    val vc = mediaContent.videoController
                    mediaView.visibility = VISIBLE
                    mediaView.requestFocus()
                    mediaView.setMediaContent(mediaContent)
                    vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                        override fun onVideoEnd() {
                            super.onVideoEnd()
                            Logger.debug("点播广告视频播放完毕")
                        }
                    })
                }
            }

            // Advertiser
            val advertiserView = nativeAdView.advertiserView
            if (advertiserView != null) {
                if (nativeAd.advertiser.isNullOrBlank()) {
                    advertiserView.visibility = INVISIBLE
                } else {
                    (advertiserView as TextView).text = nativeAd.advertiser
                    advertiserView.visibility = VISIBLE
                }
            }

            // Rating
            val ratingView = nativeAdView.starRatingView
            if (ratingView != null) {
                val rating = nativeAd.starRating
                if (rating == null) {
                    ratingView.visibility = INVISIBLE
                } else {
                    (ratingView as RatingBar).rating = rating.toFloat()
                    ratingView.visibility = VISIBLE
                }

                if (AppConfig.isTvMode)
                    ratingView.setPadding(0, AutoSizeUtils.pt2px(context, 18f), 0, 0)
            }

            // Body
            val bodyView = nativeAdView.bodyView
            if (bodyView != null) {
                if (nativeAd.body.isNullOrBlank()) {
                    bodyView.visibility = INVISIBLE
                } else {
                    bodyView.visibility = VISIBLE
                    (bodyView as TextView).text = nativeAd.body
                }
            }

            // Price
            val priceView = nativeAdView.priceView
            if (priceView != null) {
                if (nativeAd.price.isNullOrBlank()) {
                    priceView.visibility = INVISIBLE
                } else {
                    priceView.visibility = VISIBLE
                    (priceView as TextView).text = nativeAd.price
                }
            }

            // Store
            val storeView = nativeAdView.storeView
            if (storeView != null) {
                if (nativeAd.store == null) {
                    storeView.visibility = INVISIBLE
                } else {
                    storeView.visibility = VISIBLE
                    (storeView as TextView).text = nativeAd.store
                }
            }

            // Action
            val actionBtn = nativeAdView.callToActionView
            if (actionBtn != null) {
                if (nativeAd.callToAction.isNullOrBlank()) {
                    actionBtn.visibility = INVISIBLE
                } else {
                    actionBtn.visibility = VISIBLE
                    (actionBtn as Button).text = nativeAd.callToAction
                }
            }

            nativeAdView.setNativeAd(nativeAd)
        }
    }


    /**
     * 展示Icon广告
     */
    fun showIconAd(container: ViewGroup?) {
        // Returns with nothing shown before initialization, even though populateIconAd could show
        // the fallback icon.
        if (container == null || !initialized)
            return

        // Inflates with the current activity's inflater from BaseActivity, and attachToRoot is
        // false so the view is added only after it has been populated.
        val inflater = BaseActivity.getInstance2().layoutInflater
        val nativeAdView = inflater.inflate(R.layout.element_icon_ad, container, false) as NativeAdView


        // The container is recorded before populating so a close click or an open event can find
        // and hide it afterwards.
        mIconAdContainer = container
        populateIconAd(nativeAdView)
        // Clearing first keeps only one ad view in the container when show is called again.
        container.removeAllViews()
        container.addView(nativeAdView)
    }


    /**
     * 展示Video Banner广告
     */
    fun showBannerAd(container: ViewGroup?) {
        if (container == null || !initialized)
            return

        val inflater = BaseActivity.getInstance2().layoutInflater
        val nativeAdView = inflater.inflate(R.layout.element_banner_ad, container, false) as NativeAdView

        // Recorded for destroyBannerAd, which runs both on a close click and when the video ad is
        // opened.
        mVideoBannerContainer = container
        populateBannerAd(nativeAdView)
        container.removeAllViews()
        container.addView(nativeAdView)
    }


    /**
     * 展示MediaView广告
     */
    fun showSmallBannerAd(container: ViewGroup?) {
        if (container == null || !initialized)
            return

        val inflater = BaseActivity.getInstance2().layoutInflater
        val nativeAdView = inflater.inflate(R.layout.element_banner_ad_small, container, false) as NativeAdView

        // Shares mIconAdContainer with showIconAd, so destroyIconAd empties whichever of the two
        // was shown last.
        mIconAdContainer = container
        populateSmallBannerAd(nativeAdView)
        container.removeAllViews()
        container.addView(nativeAdView)
    }


    /**
     * 展示Rewarded广告
     */
    fun showRewardedAd(callback: AdCallback) {
        // Does nothing, and never calls the callback, when no rewarded ad is loaded; callers
        // should load one first.
        val rewardedAd = getRewardedAd()
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                // Dismissing only logs and leaves the slot as it is; the slot is cleared only when
                // the reward is earned or the show fails.
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Logger.debug("广告窗口关闭")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Logger.error("无法展示激励广告 --- ${adError.code} --- ${adError.message}")
                    // A failed show drops the ad so the next loadRewardedAd can fetch a new one.
                    setRewardedAd(null)
                    callback.onFailure()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    Logger.debug("激励广告正在展示")
                }
            })

            // The ad is shown over the current activity from BaseActivity, and the reward listener
            // runs when the user earns the reward.
            rewardedAd.show(BaseActivity.getInstance2()) { onRewardEarned(callback, it) }
        }
    }

    private fun onRewardEarned(callback: AdCallback, rewardItem: RewardItem) {
        Logger.debug("激励广告展示完毕")
        // Clearing the slot here lets loadRewardedAd load the next ad, since it skips loading
        // while one is held.
        rewardedAd = null
        callback.onSuccess()
    }


    /**
     * Icon Close点击回调
     */
    private fun onIconCloseClick(view: View) {
        // closeNativeProbability works as a percentage. With 30, a draw of 1..30 closes the ad and other draws
        // leave it in place. 0 returns early, and values are truncated by toInt().
        val closeRate = AppConfig.closeNativeProbability
        if (closeRate == 0.0)
            return

        val randomNumber = RandomUtil.nextInt(1, 100)
        // The container check means a close only counts after showIconAd or showSmallBannerAd has
        // recorded one.
        if (randomNumber in 1..closeRate.toInt() && mIconAdContainer != null) {
            Logger.debug("原生广告已被关闭")
            destroyIconAd()

            EventBus.getDefault().post(EventBean("NativeAdClosed"))
        }
    }


    /**
     * VideoBanner Close点击回调
     */
    private fun onVideoBannerCloseClick(view: View) {
        // Same percentage gate as onIconCloseClick: 0 returns at once, and otherwise the draw must
        // fall in 1..closeRate.toInt().
        val closeRate = AppConfig.closeNativeProbability
        if (closeRate == 0.0)
            return

        val randomNumber = RandomUtil.nextInt(1, 100)
        if (randomNumber in 1..closeRate.toInt() && mVideoBannerContainer != null) {
            Logger.debug("原生视频广告已被关闭")
            destroyBannerAd()

            // Backdates the stored click time so the cooldown in loadVideoBannerAd ends
            // closeWindowHours from now; example: a 2 h cooldown and a 0.5 h window store now
            // minus 5,400,000 ms, leaving 1,800,000 ms of cooldown.
            val timestamp = 3600000.0 * AppConfig.clickCooldownHours - 3600000.0 * AppConfig.closeWindowHours
            PrefsUtil.put("VmtsRVJVOWZUa0ZVU1ZaRlgwRkVYMHhCVTFSZlEweEpRMHRmVkVsTlJR", System.currentTimeMillis() - timestamp.toLong())

            // Posts the same event name as a real click on the video ad, so listeners treat a
            // close and a click alike.
            EventBus.getDefault().post(EventBean("VideoNativeAdClick"))
        }
    }


    /**
     * 点播 Close点击回调
     */
    private fun onBannerCloseClick(view: View) {
        val closeRate = AppConfig.closeNativeProbability
        if (closeRate == 0.0)
            return

        val randomNumber = RandomUtil.nextInt(1, 100)
        // Gated on iconAd being loaded rather than on a stored container; the destroy still hides
        // mIconAdContainer if one was recorded.
        if (randomNumber in 1..closeRate.toInt() && iconAd != null) {
            Logger.debug("点播广告已被关闭")
            destroyIconAd()

            EventBus.getDefault().post(EventBean("NativeAdClosed"))
        }
    }


    /**
     * 销毁广告, 包括原生/视频/点播广告
     */
    fun destroyIconAd() {
        // Destroying releases the SDK's resources before the reference is dropped, and emptying
        // and hiding the container removes the view bound to that ad.
        iconAd?.destroy()
        iconAd = null

        mIconAdContainer?.let {
            it.removeAllViews()
            it.visibility = GONE
        }
    }

    fun destroyBannerAd() {
        bannerAd?.destroy()
        bannerAd = null

        mVideoBannerContainer?.let {
            it.removeAllViews()
            it.visibility = GONE
        }
    }

    /**
     * Releases both native ads but leaves their containers and any loaded rewarded ad untouched.
     */
    fun destroyAllAds() {
        iconAd?.destroy()
        iconAd = null

        bannerAd?.destroy()
        bannerAd = null
    }


    /**
     * Helper methods
     */
    fun getIconAdRemainingTime(viewId: Int): Long {
        // Converts the configured hours to milliseconds as doubles, for example 2 h is 7,200,000
        // ms and 0.5 h is 1,800,000 ms.
        val cooldownTime = 3600000.0 * AppConfig.clickCooldownHours
        val closeWindowTime = 3600000.0 * AppConfig.closeWindowHours
        val currentTime = System.currentTimeMillis()

        // A viewId of 0 reads one stored click time and any other value reads a second one; a
        // missing key reads as 0, which is never within the cooldown.
        val iconClickTime = if (viewId == 0)
            PrefsUtil["VEVsV1JWOUpRMDlPWDBGRVgweEJVMVJmUTB4SlEwdGZWRWxOUlE", 0L]
        else
            PrefsUtil["Vms5RVgwbERUMDVmUVVSZlRFRlRWRjlEVEVsRFMxOVVTVTFG", 0L]

        val floatAdClickTime = PrefsUtil["Umt4UFFWUmZRVVJmVEVGVFZGOURURWxEUzE5VVNVMUY", 0L]
        val floatTimeWithinCooldown = (currentTime - floatAdClickTime).toDouble() < cooldownTime
        val iconTimeWithinCooldown = (currentTime - iconClickTime).toDouble() < cooldownTime
        val cooldownRemaining: Long
        // When the float click is outside the cooldown the result is 0 whatever the icon time is;
        // only the screen and foreground check below can change it.
        if (floatTimeWithinCooldown) {
            if (iconTimeWithinCooldown) {
                // A close stores a backdated click time, so a remainder shorter than the close
                // window marks a close; example: cooldown 7,200,000 ms, window 1,800,000 ms, icon
                // time 5,760,000 ms ago leaves 1,440,000 ms, which is returned.
                if (cooldownTime - (currentTime - iconClickTime) < closeWindowTime) {
                    cooldownRemaining = (cooldownTime - (currentTime - iconClickTime)).toLong()
                    Logger.debug("Icon刚刚被关闭 --- $cooldownRemaining")
                } else {
                    // Otherwise the remainder is measured from the float click time, not the icon
                    // time.
                    cooldownRemaining = (cooldownTime - (currentTime - floatAdClickTime)).toLong()
                    Logger.debug("Icon刚刚被点击 --- $cooldownRemaining")
                }
            } else {
                // Shifts the clock back by the cooldown minus floatOffsetHours, so timeDifference
                // is the elapsed float time minus that span; a value of 1 up to the window length
                // counts as a recent close.
                val floatCooldownTime = currentTime - (3600000.0 * (AppConfig.clickCooldownHours - AppConfig.floatOffsetHours)).toLong()
                val timeDifference = floatCooldownTime - floatAdClickTime
                if (timeDifference in 1L..closeWindowTime.toInt()) {
                    cooldownRemaining = (closeWindowTime - (floatCooldownTime - floatAdClickTime)).toLong()
                    Logger.debug("Float刚刚被关闭 --- $cooldownRemaining")
                } else if ((currentTime - floatAdClickTime).toDouble() < closeWindowTime) {
                    cooldownRemaining = (closeWindowTime - (currentTime - floatAdClickTime)).toLong()
                    Logger.debug("Float刚刚被点击 --- $cooldownRemaining")
                } else
                    cooldownRemaining = 0
            }
        } else
            cooldownRemaining = 0

        // Checked last, so a background app or an off screen always reports 60,000 ms, even when
        // no cooldown applies.
        if (!AppUtils.isAppInForeground(context) || !AppUtils.isScreenOn(context)) {
            Logger.debug("应用不在前台或不是亮屏状态 --- 60000")
            return 60000
        }

        return cooldownRemaining
    }

    fun getRewardedAdRemainingTime(adType: Int): Long {
        var remainingCooldown: Long = 0
        val currentTime = System.currentTimeMillis()
        // Types 0, 1 and 2 have their own stored view times, and every other value, negative ones
        // included, shares the fourth key and interval.
        val lastViewTime = when (adType) {
            0 -> PrefsUtil["UTB4SlEwdGZVa1ZYUVZKRVgwRkVYMHhCVTFSZlUwaFBWMTlVU1UxRg", 0L]
            1 -> PrefsUtil["VWtGT1JFOU5YMUpGVjBGU1JGOUJSRjlNUVZOVVgxTklUMWRmVkVsTlJR", 0L]
            2 -> PrefsUtil["VEU5RFFVeGZWRWhGVFVWZlVrVlhRVkpFWDBGRVgweEJVMVJmVTBoUFYxOVVTVTFG", 0L]
            else -> PrefsUtil["VGtWVVgxUklSVTFGWDFKRlYwRlNSRjlCUkY5TVFWTlVYMU5JVDFkZlZFbE5SUQ", 0L]
        }

        // The matching interval in hours becomes milliseconds; example: a 1 h interval with the
        // last view 1,200,000 ms ago leaves 2,400,000 ms.
        val cooldownTime = (3600000 * when (adType) {
            0 -> AppConfig.clickRewardInterval
            1 -> AppConfig.randomRewardInterval
            2 -> AppConfig.localBgRewardInterval
            else -> AppConfig.onlineBgRewardInterval
        }).toDouble()
        // Past the interval, or with no stored time (read as 0), the result stays 0.
        if (cooldownTime > (currentTime - lastViewTime).toDouble()) {
            remainingCooldown = (cooldownTime - (currentTime - lastViewTime)).toLong()
            Logger.debug("激励广告刚刚展示 --- $adType --- $remainingCooldown")
        }

        return remainingCooldown
    }

    fun getIconAd(): NativeAd? = iconAd

    fun getRewardedAd(): RewardedAd? = rewardedAd

    fun getBannerAd(): NativeAd? = bannerAd


    /**
     * Other methods
     */
    fun initAds(activity: Activity) {
        // Only a finished initialization stops a repeat call; calls made while consent is still
        // pending go through to requestConsent again.
        if (initialized)
            return

        val consentManager = ConsentManager.getInstance(context)
        // 广告同意表单
        consentManager.requestConsent(activity) { error ->
            if (error == null) {
                if (consentManager.canRequestAds()) {
                    // 初始化Mobile Ads
                    MobileAds.initialize(context) { onInitComplete(it) }
                }
            }
        }
    }

    private fun onInitComplete(initStatus: InitializationStatus) {
        // Stores a persistent flag that initialization has happened before setting the in-memory
        // flag that all the gates read.
        PrefsUtil.put("UVVSZlEwOU9VMFZPVkE", true)

        initialized = true
        Logger.debug("广告初始化完成")
    }


    fun isInitialized(): Boolean = initialized

    /**
     * Called when the video ad is opened, so the clicked banner is destroyed and its container
     * hidden.
     */
    private fun hideVideoBanner() {
        destroyBannerAd()
    }

    /**
     * Used by the load callbacks and the failed-show path; onRewardEarned clears the field
     * directly.
     */
    private fun setRewardedAd(rewardedAd: RewardedAd?) {
        this.rewardedAd = rewardedAd
    }

}
