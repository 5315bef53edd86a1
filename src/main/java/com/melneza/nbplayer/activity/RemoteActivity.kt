/*
 * An on-screen remote control that turns touches on a direction pad and key buttons into key names
 * and sends them with AppUtils.sendDataAsync. Every touch listener routes to handleKey: a press
 * highlights a view, vibrates, sends the key once and, for direction and volume keys, starts a
 * timed resend on the shared handler; a release restores the backgrounds and removes that resend.
 * The voice key instead opens the speech recognizer, and its first result is passed on to
 * VoiceActivity. EventBus delivery is limited to the time between onResume and onPause.
 */
package com.melneza.nbplayer.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import app.binding.RemoteBinding
import me.jessyan.autosize.utils.AutoSizeUtils
import top.jessi.eventbus.EventBus
import top.jessi.eventbus.Subscriber
import top.jessi.eventbus.bean.EventBean
import ad.AppConfig
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.ToastUtil
import java.util.Locale

class RemoteActivity : BaseActivity() {
    private lateinit var mBinding: RemoteBinding
    /**
     * The one pending repeat task, kept so that a new press or a release can remove it from the
     * handler; it stays null until a repeating key is first pressed.
     */
    private var repeatRunnable: Runnable? = null
    /**
     * Set just before the recognizer is launched and cleared when a result arrives or the launch
     * fails, so onPause can tell that leaving was for voice input.
     */
    private var awaitingVoice = false

    // The pad is split into zones: a quarter of the width away from the center picks a direction
    private val onDpadTouch = View.OnTouchListener { v, event ->
        val centerX = v.width / 2
        val centerY = v.height / 2
        val x = event.x
        val y = event.y
        // The vertical zones reuse the width-based threshold, and horizontal zones are tested
        // first, so corners count as left or right. Example for a 400×400 pad: centerX 200,
        // threshold 100; x=80 gives left; x=200, y=330 (above 300) gives down.
        val threshold = v.width / 4

        if (x < centerX - threshold) {
            // The matching direction button, not the pad, is passed as the view, so in the flat,
            // square and simple layouts that button is the one highlighted.
            handleKey("left", mBinding.remoteBtnLeft, event)
        } else if (x > centerX + threshold) {
            handleKey("right", mBinding.remoteBtnRight, event)
        } else {
            if (y < centerY - threshold) {
                handleKey("up", mBinding.remoteBtnUp, event)
            } else if (y > centerY + threshold) {
                handleKey("down", mBinding.remoteBtnDown, event)
            } else if (event.action != MotionEvent.ACTION_DOWN) {
                // A touch ending in the center still releases the held key.
                handleKey("up", mBinding.remoteBtnUp, event)
            }
        }

        // Returning false leaves the event unconsumed by this listener.
        false
    }

    private val onHomeTouch = View.OnTouchListener { v, event ->
        handleKey("home", v, event)
        false
    }

    private val onMenuTouch = View.OnTouchListener { v, event ->
        handleKey("menu", v, event)
        false
    }

    private val onVolumeDownTouch = View.OnTouchListener { v, event ->
        handleKey("soundLess", v, event)
        false
    }

    private val onVolumeUpTouch = View.OnTouchListener { v, event ->
        handleKey("soundplus", v, event)
        false
    }

    private val onOkTouch = View.OnTouchListener { v, event ->
        handleKey("ok", v, event)
        false
    }

    private val onBackTouch = View.OnTouchListener { v, event ->
        handleKey("back", v, event)
        false
    }

    private val onVoiceTouch = View.OnTouchListener { v, event ->
        handleKey("voice", v, event)
        false

    }

    private val onCloseClick = View.OnClickListener {
        finish()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupDpadListener() {
        mBinding.remoteBtnRound.setOnTouchListener(onDpadTouch)
    }

@SuppressLint("ClickableViewAccessibility")
private fun setupKeyListeners() {
    mBinding.remoteBtnHome.setOnTouchListener(onHomeTouch)
    mBinding.remoteBtnMenu.setOnTouchListener(onMenuTouch)
    mBinding.remoteBtnSoundLess.setOnTouchListener(onVolumeDownTouch)
    mBinding.remoteBtnSoundPlus.setOnTouchListener(onVolumeUpTouch)
    mBinding.remoteBtnOk.setOnTouchListener(onOkTouch)
    mBinding.remoteBtnBack.setOnTouchListener(onBackTouch)
    mBinding.remoteBtnVoice.setOnTouchListener(onVoiceTouch)
}

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared before the request code is checked, so any returning result lets the next
        // onPause finish the activity.
        awaitingVoice = false
        // Request code 10 matches the one used in startVoiceRecognition; only the top-ranked
        // recognition string is forwarded.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (!results.isNullOrEmpty()) {
                val intent = Intent(this, VoiceActivity::class.java)
                intent.putExtra("voiceRecognitionResult", results[0])
                startActivity(intent)
            } else {
                ToastUtil.show(R.string.voice_exception_tips)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = RemoteBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        initViews()
    }

    @Subscriber
    fun onEventMainThread(eventBean: EventBean<*>) {
        val action = eventBean.message
        when (action) {
            "exitProjectingScreen" -> {
                // CLEAR_TASK together with NEW_TASK empties the current task, leaving
                // IndexActivity as its only activity.
                finish()
                val intent = Intent(this, IndexActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the register call in onResume, so events reach this activity only while it
        // is in the foreground.
        EventBus.getDefault().unregister(this)
        // The activity finishes whenever it leaves the foreground, except for the speech recognizer.
        if (!awaitingVoice) finish()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    @Suppress("DEPRECATION")
    private fun startVoiceRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())

        // Launch is tried if some activity resolves the intent or if the named package is
        // installed; in the second case nothing may handle the intent, which the catch below
        // covers.
        if (intent.resolveActivity(packageManager) != null || AppUtils.isPackageInstalled(this, "com.google.android.tts")) {
            // Set before the launch because the recognizer covering this screen triggers onPause.
            awaitingVoice = true
            try {
                startActivityForResult(intent, 10)
            } catch (e: ActivityNotFoundException) {
                awaitingVoice = false
                ToastUtil.show(R.string.not_supported_voice_tips)
            }
        } else {
            ToastUtil.show(R.string.not_supported_voice_tips)
        }
    }

    private fun initViews() {
        setupBackButton()
        setupKeyListeners()
        setupDpadListener()
    }

    private fun setupBackButton() {
        // setCompoundDrawables uses the drawable's own bounds, so they are set here in pt
        // converted to pixels; if the drawable is missing, the text keeps no icon but still closes
        // the screen.
        AppCompatResources.getDrawable(this, R.drawable.arror)?.apply {
            setBounds(
                0,
                0,
                AutoSizeUtils.pt2px(this@RemoteActivity, 20.1f),
                AutoSizeUtils.pt2px(this@RemoteActivity, 35.8f)
            )
            mBinding.remoteTvBack.setCompoundDrawables(this, null, null, null)
        }
        mBinding.remoteTvBack.setOnClickListener(onCloseClick)
    }

    @Suppress("DEPRECATION")
    private fun handleKey(key: String, view: View, event: MotionEvent) {
        // Only DOWN, UP and CANCEL are handled. DOWN sends the key once and may start repeating. UP
        // or CANCEL restores the backgrounds and cancels the repeat. MOVE and other actions are ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // In the flat, square and simple layouts the touched view is highlighted;
                // otherwise the round pad shows a per-direction image, and non-direction keys
                // change no background.
                if (AppConfig.isFlatRemote || AppConfig.isSquareRemote || AppConfig.isSimpleRemote) {
                    view.setBackgroundResource(R.drawable.ic_remote_focus)
                } else {
                    when (key) {
                        "up" -> mBinding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_up_fouse)
                        "down" -> mBinding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_down_fouse)
                        "left" -> mBinding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_left_fouse)
                        "right" -> mBinding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_right_fouse)
                    }
                }

                // Each press vibrates for 100 ms.
                vibrator.vibrate(100L)

                if (key == "voice") {
                    startVoiceRecognition()
                } else {
                    AppUtils.sendDataAsync(key, null)
                    // Only direction and volume keys repeat; home, menu, ok and back are sent once
                    // per press.
                    if (key == "left" || key == "right" || key == "up" || key == "down" || key == "soundLess" || key == "soundplus") {
                        startRepeat(key)
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (AppConfig.isFlatRemote || AppConfig.isSquareRemote || AppConfig.isSimpleRemote) {
                    // All four direction buttons are cleared as well as the touched view, because
                    // the finger may have been in a different zone at press than at release.
                    view.background = null
                    mBinding.remoteBtnLeft.background = null
                    mBinding.remoteBtnRight.background = null
                    mBinding.remoteBtnUp.background = null
                    mBinding.remoteBtnDown.background = null
                } else {
                    mBinding.remoteBtnRound.setBackgroundResource(R.drawable.key_round_def)
                }
                // run reposts itself, so removing it here is what ends the resend chain.
                repeatRunnable?.let { handler.removeCallbacks(it) }
            }
        }
    }

    // Keeps resending the key every 200 ms while it is held down
    @Suppress("DEPRECATION")
    private fun startRepeat(key: String) {
        // Removes any earlier chain so that only one key repeats at a time. Example: holding left
        // sends at 0 ms on press, then again at 200, 400 and 600 ms until release.
        repeatRunnable?.let { handler.removeCallbacks(it) }
        repeatRunnable = object : Runnable {
            override fun run() {
                vibrator.vibrate(100L)
                AppUtils.sendDataAsync(key, null)
                handler.postDelayed(this, 200)
            }
        }
        // The first resend is delayed by 200 ms, since handleKey already sent the key at press
        // time.
        handler.postDelayed(repeatRunnable!!, 200)
    }
}
