/*
 * Shows a pushed picture full screen so the user can preview it as a theme and apply it. The
 * pushed data arrives as a string extra, is turned into a map, and only the switchTheme push type
 * builds the preview layout. Every picture shown goes through loadImage, which records it in
 * mImageUrl, so Apply always posts the one currently on screen. On phones the arrow buttons step
 * through neighbouring images; on TV those are hidden and D-pad Left/Right on the Apply/Cancel
 * buttons do the same stepping.
 */
package com.melneza.nbplayer.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import ad.AppConfig
import app.binding.CastActivityBinding
import app.binding.PreviewImageBinding
import com.bumptech.glide.Glide
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.ToastUtil
import files.FileUtils
import top.jessi.eventbus.EventBus
import top.jessi.eventbus.bean.EventBean

/**
 * 显示推送的图片，用于切换主题时预览
 */
class CastActivity : BaseActivity() {

    private lateinit var mBinding: CastActivityBinding
    /**
     * Set only inside setupImageLayout, which runs only for switchTheme, so dispatchKeyEvent reads
     * it only after the same pushType check.
     */
    private lateinit var mImageBinding: PreviewImageBinding
    /**
     * Starts empty, so when the activity has no extras every lookup here yields null and no
     * preview is built.
     */
    private var mPushData = LinkedHashMap<String, Any>()
    /** The picture shown, which Apply makes the background (on the TV no file of its own is picked). */
    private var mImageUrl: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = CastActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        loadPushData()
    }

    private fun loadPushData() {
        val extras = intent.extras
        if (extras != null) {
            val pushData: String? = extras.getString("pushData")
            mPushData = AppUtils.toMap(pushData)
            // The hard cast requires pushType to be present as a String; a missing key makes it
            // fail here rather than skip the preview.
            val pushType = mPushData["pushType"] as String
            if ("switchTheme" == pushType) {
                setupImageLayout(pushType)
            }
        }
    }

    private fun setupImageLayout(pushType: String) {
        // The stub is inflated once per activity, since setupImageLayout is called only from
        // onCreate.
        mImageBinding = PreviewImageBinding.bind(mBinding.castIncludeImage.inflate().apply {
            visibility = View.VISIBLE
        })

        // On TV the arrow buttons are removed and dispatchKeyEvent steps images instead.
        if (AppConfig.isTvMode) {
            mImageBinding.ibPrevious.visibility = View.GONE
            mImageBinding.ibNext.visibility = View.GONE
        } else {
            mImageBinding.ibPrevious.setOnClickListener { view: View ->
                vibrate()
                // false asks for the previous image; an empty result means the current one is the
                // first.
                val imageUrl = FileUtils.getNeighborImageUrl(false)
                if (TextUtils.isEmpty(imageUrl)) {
                    ToastUtil.show(getString(R.string.currently_the_first_one))
                } else {
                    loadImage(imageUrl)
                }
            }

            mImageBinding.ibNext.setOnClickListener { view: View ->
                vibrate()
                val imageUrl = FileUtils.getNeighborImageUrl(true)
                if (TextUtils.isEmpty(imageUrl)) {
                    ToastUtil.show(getString(R.string.currently_the_last_one))
                } else {
                    loadImage(imageUrl)
                }
            }
        }

        if ("switchTheme" == pushType) {
            mImageBinding.btnCancel.visibility = View.VISIBLE
            mImageBinding.btnApply.visibility = View.VISIBLE
            // Focus starts on Apply, so a first D-pad Left press steps back through the images.
            mImageBinding.btnApply.requestFocus()
            mImageBinding.ivImage.scaleType = ImageView.ScaleType.CENTER_CROP

            mImageBinding.btnCancel.setOnClickListener { view: View ->
                finish()
            }

            // Posts the currently shown image and leaves the screen open; only Cancel closes it.
            mImageBinding.btnApply.setOnClickListener { view: View ->
                EventBus.getDefault().post(EventBean("switchTheme", mImageUrl))
            }
        } else {
            mImageBinding.btnCancel.visibility = View.GONE
            mImageBinding.btnApply.visibility = View.GONE
        }

        loadImage(mPushData["pushUrl"])
    }

    private fun loadImage(url: Any?) {
        // Recorded before loading, so a slow or failed Glide load still leaves Apply pointing at
        // the latest choice.
        mImageUrl = url
        Glide.with(context).load(url).into(mImageBinding.ivImage)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A safe cast here, so key events before or without a switchTheme push just fall through.
        val pushType = mPushData["pushType"] as? String
        val action = event.action
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Only ACTION_DOWN counts, so one press steps one image; Left steps back only
                // while Apply has focus.
                if ("switchTheme" == pushType && action == KeyEvent.ACTION_DOWN) {
                    if (mImageBinding.btnApply.hasFocus()) {
                        val imageUrl = FileUtils.getNeighborImageUrl(false)
                        if (TextUtils.isEmpty(imageUrl)) {
                            ToastUtil.show(getString(R.string.currently_the_first_one))
                        } else {
                            loadImage(imageUrl)
                        }
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if ("switchTheme" == pushType && action == KeyEvent.ACTION_DOWN) {
                    // Right steps forward only while Cancel has focus.
                    if (mImageBinding.btnCancel.hasFocus()) {
                        val imageUrl = FileUtils.getNeighborImageUrl(true)
                        if (TextUtils.isEmpty(imageUrl)) {
                            ToastUtil.show(getString(R.string.currently_the_last_one))
                        } else {
                            loadImage(imageUrl)
                        }
                    }
                }
            }
        }
        // The event is always passed on, so focus still moves between the buttons as usual.
        return super.dispatchKeyEvent(event)
    }
}
