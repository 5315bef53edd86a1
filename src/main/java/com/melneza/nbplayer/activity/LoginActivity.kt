/*
 * Collects account details, checks them, logs in through AccountLoginManager, then runs a region
 * check before opening the index screen. A submitted form is copied into the shared
 * MyApp.currentAccount; a name already used by a saved user is refused, and while a stored flag is
 * still true a disclaimer is shown whose dismissal, by either button, starts the login. A failed
 * region check falls back to an access-code dialog. On every resume, unless the intent carries
 * notLogin, a saved account is restored on a background thread and logged in without the form or
 * disclaimer.
 */
package com.melneza.nbplayer.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import ad.AppConfig
import app.binding.LoginBinding
import app.db.UserDataManager
import app.dialog.InputDialog2
import app.dialog.MessageDialog
import app.service.AccountLoginManager
import app.service.RegionChecker
import com.google.gson.Gson
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.bean.AccountBean
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.ToastUtil
import me.jessyan.autosize.utils.AutoSizeUtils
import prefs.PrefsUtil

/**
 * 用户登录界面
 */
class LoginActivity : BaseActivity() {

    private lateinit var mBinding: LoginBinding
    /**
     * Built on first need and reused, so its account line keeps the username from that first
     * build.
     */
    private var mAccessDialog: InputDialog2? = null
    private var mDisclaimerDialog: MessageDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = LoginBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initViews()
        setupTouchToHideKeyboard()
    }

    private fun initViews() {
        loadBackground(mBinding.backgroundImage)
        loadBackground(mBinding.includedPage.loadingImage)
        setupButtonStyles()

        mBinding.addUserButton.setOnClickListener { view: View ->
            submitLogin()
        }

        mBinding.vpnLayout.setOnClickListener { view: View -> onVpnClick() }

        mBinding.showPasswordButton.setOnClickListener { view: View ->
            onPasswordVisibilityToggle()
        }
    }

    /**
     * 提交登录表单
     */
    private fun submitLogin() {
        // The shared account is overwritten before validation, so these values stay even when
        // check() fails.
        MyApp.currentAccount.username = mBinding.userNameInput.text.toString()
        MyApp.currentAccount.password = mBinding.passwordInput.text.toString()
        MyApp.currentAccount.anyName = mBinding.anyNameInput.text.toString()
        MyApp.currentAccount.Url = mBinding.urlInput.text.toString()

        if (MyApp.currentAccount.check()) {
            val anyName = MyApp.currentAccount.anyName
            // A match between the typed name and the looked-up record's name means a saved user
            // already has it, so the login is refused.
            if (anyName == UserDataManager.findUserByAnyName(anyName).anyName) {
                ToastUtil.show(R.string.any_name_exists_tips)
            } else {
                // The flag defaults to true, so the disclaimer keeps appearing until its
                // do-not-show-again button stores false under the same key.
                val aBoolean =
                    PrefsUtil.get("VTBoUFYxOUVTVk5EVEVGSlRVVlNVdw", true)
                if (aBoolean) {
                    handler.post { showDisclaimerDialog() }
                } else {
                    performLogin()
                }
            }
        } else {
            ToastUtil.show(R.string.login_data_confirm)
        }
    }

    private fun performLogin() {
        // Even with zero delay the update is posted, so the loading cover appears on a later pass
        // of the handler's queue.
        updateLoadingStateDelayed(true, 0)
        val loginManager = AccountLoginManager(this)
        val url = MyApp.currentAccount.Url
        val anyName = MyApp.currentAccount.anyName
        val username = MyApp.currentAccount.username
        val password = MyApp.currentAccount.password
        loginManager.loginInBackground(
            url,
            anyName,
            username,
            password,
            object : AccountLoginManager.LoginListener {
                // A successful login is not enough; the region check in verifyService decides
                // whether the index screen opens.
                override fun onSuccess() = verifyService()

                override fun onFailure(message: String?) {
                    ToastUtil.show(message)
                    // The loading cover stays up 1500 ms after the failure toast before the submit
                    // button becomes clickable again.
                    updateLoadingStateDelayed(false, 1500)
                }
            })
    }

    /**
     * 验证权限
     */
    private fun verifyService() {
        RegionChecker().checkRegion(object : RegionChecker.RegionCallback {
            override fun onSuccess() {
                openIndexActivity()
            }

            override fun onFailure(error: String) {
                // Region failure does not end the flow; the access-code dialog offers a second way
                // in.
                handler.post { showAccessDialog() }
            }
        })
    }

    private fun setupButtonStyles() {
        // TV mode shows the cover views, drops the back button and swaps in TV focus selectors for
        // the buttons.
        if (AppConfig.isTvMode) {
            mBinding.backgroundCoverView.visibility = View.VISIBLE
            mBinding.loadingCoverView.visibility = View.VISIBLE
            mBinding.backButton.visibility = View.GONE
            mBinding.addUserButton.setBackgroundResource(R.drawable.selector_btn_blue_tv)
            mBinding.vpnLayout.setBackgroundResource(R.drawable.selector_btn_red_tv)
            mBinding.showPasswordButton.setBackgroundResource(R.drawable.select_orange_stroke5_corners25)
            mBinding.backgroundView.setBackgroundResource(R.drawable.select_white35_corners40_orange)
        } else {
            setupBackButton()
        }
    }

    private fun setupBackButton() {
        val drawable = AppCompatResources.getDrawable(this, R.drawable.arror)
        if (drawable != null) {
            // Bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds
            // variant, draws nothing without them.
            drawable.setBounds(
                0,
                0,
                AutoSizeUtils.pt2px(this, 20.1f),
                AutoSizeUtils.pt2px(this, 35.8f)
            )
            mBinding.backButton.setCompoundDrawables(drawable, null, null, null)
        }

        mBinding.backButton.setOnClickListener { view: View -> onBackClick() }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onVpnClick() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse("http://vpn-guide.example/vpn.php"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun onPasswordVisibilityToggle() {
        val passwordToggle = mBinding.showPasswordButton
        // The activated state doubles as the toggle; activated shows the password in plain text.
        passwordToggle.isActivated = !passwordToggle.isActivated
        if (passwordToggle.isActivated) {
            mBinding.passwordInput.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            mBinding.passwordInput.transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
    }

    private fun showAccessDialog() {
        if (mAccessDialog == null) {
            mAccessDialog = InputDialog2(this)
                .setDialogTitle(getString(R.string.tips))
                .setMessage(
                    getString(R.string.available_service_tips)
                            + "\n" + getString(R.string.account) + ": " + MyApp.currentAccount.username
                )
                .setHint(getString(R.string.please_input_the_access_code))
                .setBackground2(
                    ContextCompat.getDrawable(this, R.drawable.select_white100_corners40)
                )
                .setHintColor(Color.parseColor("#AAAAAA"))
                .setCallback(object : InputDialog2.Callback {
                    override fun onConfirm(dialog: InputDialog2, input: String) {
                        // Only this one fixed code is accepted; a match stores false under its
                        // preference key and opens the index screen, anything else shows an error
                        // and leaves the dialog open.
                        if ("112233" == input) {
                            mAccessDialog?.dismiss()
                            PrefsUtil.put("VjBGVFgwTk9YMDVGVkE", false)
                            openIndexActivity()
                        } else {
                            ToastUtil.show(R.string.input_error)
                        }
                    }
                })
            // Not cancelable, so back or an outside tap cannot close it without a valid code.
            mAccessDialog?.setCancelable(false)
        }

        // The guard keeps a repeated region failure from showing the same dialog twice.
        if (mAccessDialog != null && !mAccessDialog!!.isShowing) {
            mAccessDialog!!.show()
        }
    }

    private fun showDisclaimerDialog() {
        if (mDisclaimerDialog == null) {
            mDisclaimerDialog = MessageDialog(this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.nbplayer_is_not_responsible))
                .setPositiveButton(getString(R.string.confirm), ConfirmDismissListener())
                .setNegativeButton(
                    getString(R.string.do_not_show_again),
                    DoNotShowAgainListener()
                )
        }

        mDisclaimerDialog?.apply {
            setCancelable(false)
            // Set on every show, so dismissal by either button continues into performLogin.
            setOnDismissListener { onDisclaimerDismiss() }

            if (!isShowing) {
                show()
            }
        }
    }

    /**
     * A nested class with no activity reference; it only closes the dialog, and the dismiss
     * listener then starts the login.
     */
    class ConfirmDismissListener : MessageDialog.DialogClickListener {
        override fun onClick(dialog: MessageDialog) {
            dialog.dismiss()
        }
    }

    class DoNotShowAgainListener : MessageDialog.DialogClickListener {
        override fun onClick(dialog: MessageDialog) {
            // Storing false makes submitLogin skip the disclaimer on later submits.
            PrefsUtil.put("VTBoUFYxOUVTVk5EVEVGSlRVVlNVdw", false)
            dialog.dismiss()
        }
    }

    private fun onDisclaimerDismiss() {
        performLogin()
    }

    private fun updateLoadingStateDelayed(isLoading: Boolean, delay: Long) {
        handler.postDelayed({ updateLoadingState(isLoading) }, delay)
    }

    private fun updateLoadingState(isLoading: Boolean) {
        // While loading, the button cannot be clicked again and focus moves onto the loading
        // image, away from the form.
        if (isLoading) {
            mBinding.addUserButton.isClickable = false
            mBinding.includedPage.loadingRoot.visibility = View.VISIBLE
            mBinding.includedPage.loadingImage.requestFocus()
        } else {
            mBinding.addUserButton.isClickable = true
            mBinding.includedPage.loadingRoot.visibility = View.GONE
            mBinding.addUserButton.requestFocus()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchToHideKeyboard() {
        // ACTION_UP with the keyboard showing hides it and consumes the touch; otherwise the touch
        // is consumed exactly when the keyboard reports as showing.
        mBinding.root.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP && AppUtils.isKeyboardShowing(window.decorView)) {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                true
            } else {
                AppUtils.isKeyboardShowing(window.decorView)
            }
        }
    }

    private fun openIndexActivity() {
        // The new task flags clear the back stack, so Back from the index screen does not return
        // here.
        finish()
        val intent = Intent(applicationContext, IndexActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so auto-login is retried each time the screen comes back unless
        // the latest intent says notLogin.
        if (!intent.getBooleanExtra("notLogin", false)) {
            autoLogin()
        }
    }

    private fun autoLogin() {
        // Restoring runs off the main thread, so performLogin is then started from the executor
        // thread as well.
        BackgroundExecutor.getInstance().execute { restoreAccount() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent makes the next onResume read the notLogin extra of the newest
        // launch.
        setIntent(intent)
    }

    private fun restoreAccount() {
        // An empty default means nothing is stored yet.
        val text = PrefsUtil.get("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "")
        val json = Gson().fromJson(text, AccountBean::class.java)

        if (!TextUtils.isEmpty(text)) {
            // The stored account is used only when no account name has been entered, so a
            // form-filled account is kept.
            if (TextUtils.isEmpty(MyApp.currentAccount.anyName)) {
                MyApp.currentAccount = json
            }
        }

        // Falls back to a blank AccountBean, so the check() below has an object to test.
        if (MyApp.currentAccount == null) {
            MyApp.currentAccount = AccountBean()
        }

        // A valid restored account logs in directly, bypassing the duplicate-name check and
        // disclaimer used by the form.
        if (MyApp.currentAccount.check()) {
            performLogin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val dialog: Dialog? = mDisclaimerDialog
        if (dialog != null && dialog.isShowing) {
            // Removing the listener first keeps this teardown dismissal from starting performLogin
            // on a destroyed screen.
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }
    }
}
