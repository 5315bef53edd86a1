/*
 * Runs the app's root screen, which sets up the entry buttons, the terms-of-service link and the
 * version label, then turns scanned text into an account and opens LoginActivity. onCreate
 * inflates the binding first, because every later step reads it. adjustScreenOffset then stores
 * the screen offset and posts checkLoginState to BackgroundExecutor. That check may open
 * LoginActivity straight away. Scanning works through handler messages: the scan message starts
 * the scanner, its result raises the loading mask, loginWithUrl fills MyApp.currentAccount, and
 * the hide message lowers the mask again.
 */
package com.melneza.nbplayer.activity

import ad.AppConfig
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import databinding.ActivityRootBinding
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.bean.AccountBean
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.ToastUtil
import random.RandomUtil
import prefs.PrefsUtil
import me.jessyan.autosize.AutoSizeConfig

class RootActivity : BaseActivity() {
    /**
     * Read from the intent in checkLogin and passed to LoginActivity as "notLogin" by openLogin.
     * It stays false until checkLogin has run.
     */
    private var fromIndexPage = false
    /**
     * The three message codes must stay distinct, because handleMessage picks its branch by
     * comparing msg.what against each of them.
     */
    private val showMessageCode: Int = 1
    private val hideMessageCode: Int = 2
    private lateinit var binding: ActivityRootBinding
    private val scanMessageCode = 3

    private fun openFileExplorer(view: View) {
        startActivity2(FileExplorerActivity::class.java)

    }

    private fun openLoginFromButton(view: View) {

        openLogin()
    }

    private fun openLoadPlayList(view: View) {
        startActivity2(LoadPlayListActivity::class.java)
    }

    private fun openUserListFromButton(view: View) {
        startActivity2(UserListActivity::class.java)

    }

    private fun startScan(view: View) {
        handler.sendEmptyMessage(scanMessageCode)
    }


    private fun updateLinkColor(view: View, hasFocus: Boolean) {
        // Links are orange while the agreement text has focus and green otherwise, so the link
        // shows which item is selected when focus moves between views.
        binding.agreementText.setLinkTextColor(ContextCompat.getColor(context, if (hasFocus) R.color.main_orange else R.color.link_green))
    }


    private fun openUserListFromSideButton(view: View) {
        startActivity2(UserListActivity::class.java)
    }

    private fun openFileExplorerOrConnect(view: View) {
        if (MyApp.isDebugMode) {
            startActivity2(FileExplorerActivity::class.java)
        } else {
            val intent = Intent(context, ConnectActivity::class.java)
            // Passes the simple class name, "RootActivity", so ConnectActivity can tell which
            // screen opened it.
            intent.putExtra("previousActivity", RootActivity::class.java.simpleName)
            startActivity(intent)
        }
    }

    private fun checkLoginState() {
        checkLogin()
    }




    private fun setupViews() {
        // setupButtons has to run before the listeners below. In TV mode it hides the user-list
        // and scan buttons and rebinds mainButton.
        adaptView(binding.container)
        setupButtons()
        binding.fileExplorerButton.setOnClickListener { view -> openFileExplorer(view) }
        binding.loginButton.setOnClickListener { view -> openLoginFromButton(view) }
        binding.playListButton.setOnClickListener { view -> openLoadPlayList(view) }
        binding.userListButton.setOnClickListener { view -> openUserListFromButton(view) }
        binding.scanButton.setOnClickListener { view -> startScan(view) }
        binding.agreementText.text = getString(R.string.by_using_this_application_you_agree_to_the)
        // ClickableSpan only gets clicks when the TextView uses LinkMovementMethod.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        binding.agreementText.setOnFocusChangeListener { view, hasFocus -> updateLinkColor(view, hasFocus) }
        val tosText = SpannableString(getString(R.string.term_of_service))
        // The span covers the whole terms string, from 0 to its length. On click it opens a VIEW
        // intent whose address depends on AppConfig.isOverseas.
        tosText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(if (AppConfig.isOverseas) "https://app.example/privacy.html" else "https://app.example/?about_12/")
                this@RootActivity.startActivity(intent)
            }
        }, 0, tosText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Appending keeps the agreement sentence already set and adds the clickable terms text
        // after it.
        binding.agreementText.append(tosText)
        val version = AppUtils.getAppVersion(this)
        binding.versionText.text = version
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == showMessageCode) {
            binding.loadingView.visibility = View.VISIBLE
            binding.maskView.visibility = View.VISIBLE
            binding.maskView.isClickable = true
        } else if (msg.what == hideMessageCode) {
            binding.loadingView.visibility = View.GONE
            // In TV mode setupButtons leaves the mask visible permanently, so hiding only makes it
            // non-clickable there.
            if (!AppConfig.isTvMode) {
                binding.maskView.visibility = View.GONE
            }
            binding.maskView.isClickable = false
        } else if (msg.what == scanMessageCode) {
            // The string handed to the callback first raises the loading mask and is then passed
            // to loginWithUrl.
            top.jessi.scan.utils.a_2.b().e(this, object : top.jessi.scan.utils.a_2.b_2 {
                public override fun b(result: String) {
                    handler.sendEmptyMessage(showMessageCode)
                    loginWithUrl(result)
                }
            })
        }
    }

    private fun loginWithUrl(scanResult: String) {
        var scanResult = scanResult
        // Text that is not an http URL is decrypted first, so both plain and encrypted scan
        // results reach the parsing steps below.
        if (!AppUtils.isHttpUrl(scanResult)) {
            scanResult = AppUtils.decryptUrl(scanResult)
        }
        MyApp.currentAccount = AccountBean()
        // The display name is "USER_" plus a three-character random string.
        MyApp.currentAccount.anyName = "USER_" + RandomUtil.randomString(3)
        MyApp.currentAccount.Url = AppUtils.extractBaseUrl(scanResult)
        // Username and password come from query parameters. For example, "…?username=a&password=b"
        // gives username "a" and password "b". A missing parameter yields null.
        MyApp.currentAccount.username = Uri.parse(scanResult).getQueryParameter("username")
        MyApp.currentAccount.password = Uri.parse(scanResult).getQueryParameter("password")
        // LoginActivity opens only when check() accepts the account; otherwise a toast is shown.
        // The hide message is sent on both paths.
        if (MyApp.currentAccount.check()) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("notLogin", false)
            startActivity(intent)
        } else {
            ToastUtil.show(R.string.qrcode_incorrect_tips)
        }
        handler.sendEmptyMessage(hideMessageCode)
    }

    private fun setupButtons() {
        if (AppConfig.isTvMode) {
            binding.tvModeView.visibility = View.VISIBLE
            binding.maskView.visibility = View.VISIBLE
            binding.userListButton.visibility = View.GONE
            binding.scanButton.visibility = View.GONE
            binding.mainButton.setBackgroundResource(R.drawable.select_white35_corners40_orange)
            binding.loginButton.setBackgroundResource(R.drawable.select_white35_corners40_orange)
            binding.fileExplorerButton.setBackgroundResource(R.drawable.select_white35_corners40_orange)
            binding.playListButton.setBackgroundResource(R.drawable.select_white35_corners40_orange)
            binding.mainButtonText.setText(R.string.list_users)
            binding.mainButtonIcon.setImageResource(R.drawable.ic_user_list)
            binding.mainButton.setOnClickListener { view -> openUserListFromSideButton(view) }
            binding.topButton.setBackgroundResource(R.drawable.selector_transparent_corners25_orange)


        } else {
            binding.mainButton.setOnClickListener { view -> openFileExplorerOrConnect(view) }
            binding.topButton.setBackgroundResource(R.drawable.selector_transparent_corners25_white70)
            binding.scanButton.setBackgroundResource(R.drawable.selector_transparent_corners25_white70)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjustScreenOffset()
        setupViews()
        checkUpdate()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so pendingPlayback always mirrors the current intent's
        // extras, including null when there are none.
        AppConfig.pendingPlayback = intent.extras
    }

    private fun checkLogin() {
        fromIndexPage = intent.getBooleanExtra("fromIndexPage", false)
        val savedValue = PrefsUtil.getString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "")
        // A non-blank saved value opens login directly, unless the screen was opened from the
        // index page. The early return then skips checkLoginRedirect and scheduleAd.
        if (!savedValue.isNullOrBlank() && !fromIndexPage) {
            openLogin()
            return
        }
        checkLoginRedirect()
        // scheduleAd runs only when AppConfig.isOverseas is false.
        if (!AppConfig.isOverseas) {
            scheduleAd()
        }
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("notLogin", fromIndexPage)
        startActivity(intent)
    }

    // Difference between the real screen size and the size AutoSize works with
    private fun adjustScreenOffset() {
        // In landscape the offset is taken from widths, in portrait from heights. For example, a
        // real width of 2400 against an AutoSize width of 2340 gives an offset of 60.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppConfig.screenOffset =
                AppUtils.getScreenWidth(this) - AutoSizeConfig.getInstance().screenWidth
        } else {
            AppConfig.screenOffset =
                AppUtils.getScreenHeight(this) - AutoSizeConfig.getInstance().screenHeight
        }
        // The login check runs on BackgroundExecutor, after the offset has been stored.
        BackgroundExecutor.getInstance().execute(Runnable { this.checkLoginState() })
    }


}
