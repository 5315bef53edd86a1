/*
 * Shows a two-level settings screen: enterList holds the top-level categories, and infoList shows
 * the entries of the category picked, found by comparing localized titles. Clicks on infoList are
 * routed by each row's R.id.person_item tag to a password, select or message dialog, or to a
 * nested list for live, VOD and local settings. Every dialog hides the center panel through
 * setOverlayVisible(false) when it opens, and dismiss listeners set it back. Choices go to
 * PrefsUtil under keys that the selection listeners write and the show methods read back to
 * preselect, so both sides must use the same key. buildItemLists refills the category lists in
 * place and must run before any adapter is built from them.
 */
package com.melneza.nbplayer.activity

import app.adapter.PersonAdapter
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.bean.PersonBean
import com.melneza.nbplayer.bean.SelectBean
import com.melneza.nbplayer.bean.UserBean
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.ToastUtil
import ad.AppConfig
import app.binding.PersonBinding
import app.db.UserDataManager
import app.dialog.InputDialog2
import app.dialog.MessageDialog
import app.dialog.SelectDialog
import me.jessyan.autosize.utils.AutoSizeUtils
import prefs.PrefsUtil

class PersonActivity : BaseActivity() {
    /**
     * Assigned first thing in onCreate; every other method reaches the views through it, so none
     * may run earlier.
     */
    lateinit var binding: PersonBinding
    /**
     * One slot shared by all select dialogs: each show method dismisses the previous dialog before
     * replacing it, and applyDeviceMode checks whether it is still showing.
     */
    private var choiceDialog: SelectDialog? = null
    /**
     * Shared by the set and modify password dialogs, so opening one closes the other.
     */
    private var inputDialog: InputDialog2? = null
    private var feedbackDialog2: MessageDialog? = null

    /**
     * Built from the application instance because property initializers run during construction.
     * onSubItemClicked compares the clicked tag against this exact string, so the about entry must
     * use this same value.
     */
    private val websiteText = MyApp.getInstance().getString(R.string.website) + ": http://mediabox.example"

    /**
     * These lists are cleared and refilled in place by buildItemLists. Adapters from
     * createItemAdapter wrap these same instances, so replacing a list with a new object would
     * leave an adapter showing stale rows.
     */
    private val accountItems = ArrayList<PersonBean>()
    private val kidsLockItems = ArrayList<PersonBean>()
    private val moreSettingsItems = ArrayList<PersonBean>()
    private val feedbackItems = ArrayList<PersonBean>()
    private val aboutItems = ArrayList<PersonBean>()
    /**
     * Shared by live and local settings, which offer the same two entries.
     */
    private val liveLocalItems = ArrayList<PersonBean>()
    private val vodItems = ArrayList<PersonBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PersonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The lists must be filled before initViews, so that any sub-list opened afterwards reads
        // complete data.
        populateLists()
        initViews()
    }

    /**
     * Picks the list by plain string equality against localized titles, so the key must be built
     * the same way as the main item titles; for example, the feedback key joins two strings with "
     * / ". Live and local titles share one list, and any other title yields an empty adapter.
     */
    private fun createItemAdapter(parentItem: String): PersonAdapter {
        return when (parentItem) {
            getString(R.string.feedback) + " / " + getString(R.string.review) ->
                PersonAdapter(this@PersonActivity, feedbackItems)
            getString(R.string.account) ->
                PersonAdapter(this@PersonActivity, accountItems)
            getString(R.string.kids_lock) ->
                PersonAdapter(this@PersonActivity, kidsLockItems)
            getString(R.string.more_settings) ->
                PersonAdapter(this@PersonActivity, moreSettingsItems)
            getString(R.string.about) ->
                PersonAdapter(this@PersonActivity, aboutItems)
            getString(R.string.vod_settings) ->
                PersonAdapter(this@PersonActivity, vodItems)
            getString(R.string.live_settings), getString(R.string.local_settings) ->
                PersonAdapter(this@PersonActivity, liveLocalItems)
            else -> PersonAdapter(this@PersonActivity, ArrayList())
        }
    }

    private fun buildItemLists() {
        // Looks up the stored user record for the current account name; its fields fill the
        // account rows below.
        val user: UserBean = UserDataManager.findUserByName(MyApp.currentAccount.username)
        accountItems.clear()
        // Each list starts with a back row at position 0, which onSubItemClicked handles by its
        // tag.
        accountItems.add(PersonBean(getString(R.string.back), false))
        accountItems.add(PersonBean(getString(R.string.user_name) + ": " + user.userName, false))
        accountItems.add(PersonBean(getString(R.string.any_name) + ": " + user.anyName, false))
        accountItems.add(PersonBean(getString(R.string.expire_time) + " " + user.expDate, false))
        accountItems.add(PersonBean(getString(R.string.switch_account), true))

        kidsLockItems.clear()
        kidsLockItems.add(PersonBean(getString(R.string.back), false))
        kidsLockItems.add(PersonBean(getString(R.string.set_modify_password), true))

        moreSettingsItems.clear()
        moreSettingsItems.add(PersonBean(getString(R.string.back), false))
        moreSettingsItems.add(PersonBean(getString(R.string.live_settings), true))
        moreSettingsItems.add(PersonBean(getString(R.string.vod_settings), true))
        moreSettingsItems.add(PersonBean(getString(R.string.local_settings), true))
        moreSettingsItems.add(PersonBean(getString(R.string.audio_track_matching), true))
        moreSettingsItems.add(PersonBean(getString(R.string.switch_device_mode), true))
        // The cast entry exists only in TV mode. After a device-mode switch the lists are rebuilt,
        // so the entry appears or disappears to match.
        if (AppConfig.isTvMode) {
            moreSettingsItems.add(PersonBean(getString(R.string.wireless_cast_screen), true))
        }

        feedbackItems.clear()
        feedbackItems.add(PersonBean(getString(R.string.back), false))
        feedbackItems.add(PersonBean(getString(R.string.feedback), true))
        feedbackItems.add(PersonBean(getString(R.string.review), true))

        aboutItems.clear()
        aboutItems.add(PersonBean(getString(R.string.back), false))
        aboutItems.add(PersonBean(getString(R.string.version) + ": " + AppUtils.getAppVersion(this@PersonActivity), false))
        aboutItems.add(PersonBean(getString(R.string.uid) + ": " + AppConfig.uid, false))
        aboutItems.add(PersonBean(getString(R.string.support_email) + ": support@mediabox.example", false))
        // Uses websiteText rather than rebuilding the string, so the tag match in onSubItemClicked
        // stays exact.
        aboutItems.add(PersonBean(websiteText, true))

        liveLocalItems.clear()
        liveLocalItems.add(PersonBean(getString(R.string.back), false))
        liveLocalItems.add(PersonBean(getString(R.string.resolution), true))
        liveLocalItems.add(PersonBean(getString(R.string.video_codec), true))

        vodItems.clear()
        vodItems.add(PersonBean(getString(R.string.back), false))
        vodItems.add(PersonBean(getString(R.string.resolution), true))
        vodItems.add(PersonBean(getString(R.string.video_codec), true))
        vodItems.add(PersonBean(getString(R.string.subtitle_matching), true))
    }

    /**
     * Reached only from backButton, which is wired only in mobile mode through initBackArrow.
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onMainItemClicked(items: ArrayList<PersonBean>, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Takes the title from the same list the adapter shows, so position indexes it directly.
        val title = items[position].title
        // The combined feedback title opens a dialog instead of a sub-list, and the main list
        // stays visible.
        if (title == getString(R.string.feedback) + " / " + getString(R.string.review)) {
            showFeedbackDialog2()
            return
        }
        // INVISIBLE rather than GONE keeps the main list's layout space while infoList takes its
        // place.
        binding.enterList.visibility = View.INVISIBLE
        binding.infoList.visibility = View.VISIBLE
        showSubList(title)
    }

    /**
     * Runs on the calling UI thread, the same thread that reads these lists. Callers continue
     * only after the lists are rebuilt.
     */
    private fun populateLists() {
        buildItemLists()
    }

    private fun initViews() {
        // applyDeviceMode runs before the main list is built, so backgrounds and the back button
        // are set for the current mode first.
        loadBackground(binding.backgroundImage)
        applyDeviceMode()
        initMainList()
        binding.usernameText.text = MyApp.currentAccount.username
    }

    private fun initBackArrow() {
        // setCompoundDrawables uses the bounds already set on the drawable, so they are given
        // here, converted from pt. For example, 20.1 by 35.8 pt becomes a pixel size that depends
        // on the screen.
        AppCompatResources.getDrawable(this@PersonActivity, R.drawable.arror)?.let { drawable ->
            drawable.setBounds(
                0, 0,
                AutoSizeUtils.pt2px(this, 20.1f),
                AutoSizeUtils.pt2px(this, 35.8f)
            )
            binding.backButton.setCompoundDrawables(drawable, null, null, null)
        }
        // The listener is set even if the drawable failed to load. A repeat call replaces the
        // earlier listener.
        binding.backButton.setOnClickListener { onBackClicked(it) }
    }

    /**
     * Restyles the screen for the current AppConfig.isTvMode. It runs at start and again after a
     * device-mode change, so each branch sets every view it touches, undoing the other branch.
     */
    private fun applyDeviceMode() {
        if (AppConfig.isTvMode) {
            binding.loadingCoverView.visibility = View.VISIBLE
            binding.backgroundCoverView.visibility = View.VISIBLE
            binding.backButton.visibility = View.GONE
            binding.usernameText.setTextColor(Color.WHITE)
            binding.centerView.setBackgroundResource(R.drawable.select_white40_corners40)
            binding.enterList.setBackgroundResource(R.drawable.select_white100_corners40)
            binding.infoList.setBackgroundResource(R.drawable.select_white100_corners40)
            // The leading and trailing spaces separate this text from the strings appended around
            // it. The span from 0 to length colours all of it.
            val adText = SpannableString(" MediaBox IPTV ")
            adText.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_orange)), 0, adText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.searchToDownloadText.text = getString(R.string.you_can_search_for)
            binding.searchToDownloadText.append(adText)
            binding.searchToDownloadText.append(getString(R.string.and_then_download_it))
            // When a choice dialog is open, as during a device-mode switch, the promotion views
            // stay hidden as setOverlayVisible(false) left them. onDeviceModeDismiss shows them
            // again later.
            if (choiceDialog?.isShowing == true) return
            binding.promotionView.visibility = View.VISIBLE
            binding.searchToDownloadText.visibility = View.VISIBLE
            binding.googlePlayImage.visibility = View.VISIBLE
            binding.appstoreImage.visibility = View.VISIBLE
        } else {
            binding.loadingCoverView.visibility = View.GONE
            binding.backgroundCoverView.visibility = View.GONE
            binding.backButton.visibility = View.VISIBLE
            binding.usernameText.setTextColor(Color.BLACK)
            binding.centerView.setBackgroundResource(R.drawable.select_white70_corners40)
            binding.enterList.setBackgroundResource(R.drawable.select_white70_corners40)
            binding.infoList.setBackgroundResource(R.drawable.select_white70_corners40)
            // Mobile mode always hides the promotion views, and setOverlayVisible leaves them
            // alone outside TV mode, so they stay hidden.
            binding.promotionView.visibility = View.GONE
            binding.searchToDownloadText.visibility = View.GONE
            binding.googlePlayImage.visibility = View.GONE
            binding.appstoreImage.visibility = View.GONE
            initBackArrow()
        }
    }

    private fun initMainList() {
        // A local list captured by the click listener. Its titles must match the keys in
        // createItemAdapter, or the sub-list comes out empty.
        val mainItems = ArrayList<PersonBean>()
        mainItems.add(PersonBean(getString(R.string.account), true))
        mainItems.add(PersonBean(getString(R.string.kids_lock), true))
        mainItems.add(PersonBean(getString(R.string.more_settings), true))
        mainItems.add(PersonBean(getString(R.string.feedback) + " / " + getString(R.string.review), true))
        mainItems.add(PersonBean(getString(R.string.about), true))
        binding.enterList.adapter = PersonAdapter(this@PersonActivity, mainItems)
        binding.enterList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onMainItemClicked(mainItems, parent, view, position, id)
        }
    }

    private fun showSubList(parentItem: String) {
        // Both adapter and listener are replaced, so parentItem is captured for later back
        // navigation and dialog titles.
        binding.infoList.adapter = createItemAdapter(parentItem)
        binding.infoList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onSubItemClicked(parentItem, parent, view, position, id)
        }
    }

    private fun onSubItemClicked(parentItem: String, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Dispatches on the row's tag string rather than its position, so rows can be added or
        // reordered without changing this code. A tag with no branch, such as the user name row,
        // does nothing.
        val tag = view!!.getTag(R.id.person_item).toString()
        when {
            tag == getString(R.string.switch_account) ->
                startActivity2(UserListActivity::class.java)
            tag == getString(R.string.set_modify_password) ->
                openKidsLockSetting(parentItem)
            tag == getString(R.string.resolution) ->
                showResolutionDialog(parentItem)
            tag == getString(R.string.video_codec) ->
                showVideoCodecDialog(parentItem)
            tag == getString(R.string.switch_device_mode) ->
                showDeviceModeDialog(parentItem)
            tag == getString(R.string.audio_track_matching) ->
                showAudioTrackDialog(parentItem)
            tag == getString(R.string.subtitle_matching) ->
                showSubtitleDialog(parentItem)
            tag == getString(R.string.wireless_cast_screen) ->
                showWirelessCastDialog(parentItem)
            // Back from live, VOD or local settings returns to the more settings list, and back
            // from any other category returns to the main list. For example, VOD settings goes
            // back to more settings, and more settings goes back to the categories.
            tag == getString(R.string.back) -> {
                if (getString(R.string.live_settings) != parentItem &&
                    getString(R.string.vod_settings) != parentItem &&
                    getString(R.string.local_settings) != parentItem
                ) {
                    binding.enterList.visibility = View.VISIBLE
                    binding.infoList.visibility = View.INVISIBLE
                } else {
                    showSubList(getString(R.string.more_settings))
                }
            }
            // These are nested lists opened from more settings. Their own titles become the
            // parentItem that later picks the preference keys.
            tag == getString(R.string.live_settings) ||
                tag == getString(R.string.vod_settings) ||
                tag == getString(R.string.local_settings) ->
                showSubList(tag)
            tag == websiteText -> {
                // Opens the site through ACTION_VIEW, which lets the system choose the app that
                // handles the link.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("http://mediabox.example")
                startActivity(intent)
            }
        }
    }

    private fun openKidsLockSetting(parentItem: String) {
        // An empty stored password leads straight to setting one. Otherwise the old password must
        // be entered first in the modify dialog.
        if (TextUtils.isEmpty(PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""))) {
            showSetPasswordDialog(parentItem)
        } else {
            showModifyPasswordDialog(parentItem)
        }
    }

    private fun showSetPasswordDialog(parentItem: String) {
        // Hides the panel before replacing any open input dialog. onSetPasswordDismiss restores
        // it.
        setOverlayVisible(false)
        inputDialog?.dismiss()
        inputDialog = InputDialog2(this@PersonActivity)
            .setDialogTitle(parentItem + " - " + getString(R.string.setting_kids_lock_password))
            .setMessage(getString(R.string.setting_kids_lock_password_character_tips))
            .setHint(getString(R.string.input_your_password))
            .setCallback(object : InputDialog2.Callback {
                override fun onConfirm(dialog: InputDialog2, password: String) {
                    // The checks run in order: empty, then length, then sameness. Each failure
                    // shows a toast and returns, which leaves the dialog open for another try.
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.show(getString(R.string.input_you_want_to_set_password))
                        return
                    }
                    // Length 6 to 10 inclusive is accepted: 5 or 11 characters are rejected, and 6
                    // or 10 pass.
                    if (password.length < 6 || password.length > 10) {
                        ToastUtil.show(R.string.setting_kids_lock_password_character_tips)
                        return
                    }
                    val savedPassword = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "")
                    // A new password equal to the stored one is rejected. This also catches
                    // someone arriving from the modify flow who re-enters the old password.
                    if (savedPassword == password) {
                        ToastUtil.show(getString(R.string.new_password_cannot_same_the_old_password))
                        return
                    }
                    // The password is stored exactly as entered
                    PrefsUtil.put("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", password)
                    ToastUtil.show(getString(R.string.successfully_set_kids_lock))
                    // Dismissing fires onSetPasswordDismiss, which brings the panel back.
                    dialog.dismiss()
                }
            })
        inputDialog?.setOnDismissListener { onSetPasswordDismiss(it) }
        inputDialog?.show()
    }

    private fun onSetPasswordDismiss(dialog: DialogInterface) {
        setOverlayVisible(true)
    }

    private fun showModifyPasswordDialog(parentItem: String) {
        setOverlayVisible(false)
        inputDialog?.dismiss()
        inputDialog = InputDialog2(this@PersonActivity)
            .setDialogTitle(parentItem + " - " + getString(R.string.modify_kids_lock_password))
            .setMessage(getString(R.string.input_old_password))
            .setHint(getString(R.string.input_your_password))
            .setCallback(object : InputDialog2.Callback {
                override fun onConfirm(dialog: InputDialog2, password: String) {
                    val oldPassword = PrefsUtil.get("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "")
                    // On a match, the dismiss listener is removed first so the overlay is not
                    // restored. The set dialog then opens and hides the overlay itself. On a
                    // mismatch the dialog stays open.
                    if (oldPassword == password) {
                        dialog.setOnDismissListener(null)
                        inputDialog?.dismiss()
                        showSetPasswordDialog(parentItem)
                    } else {
                        ToastUtil.show(R.string.password_incorrect_tips)
                    }
                }
            })
            .apply {
                // Runs inside apply, so the dialog is shown before the result is assigned to
                // inputDialog.
                setOnDismissListener { onModifyPasswordDismiss(it) }
                show()
            }
    }

    private fun onModifyPasswordDismiss(dialog: DialogInterface) {
        setOverlayVisible(true)
    }

    private fun showResolutionDialog(parentItem: String) {
        setOverlayVisible(false)
        // The four items map to indices 0 to 3, and ResolutionListener stores the chosen index.
        val items = ArrayList<SelectBean>()
        items.add(SelectBean("Full Screen"))
        items.add(SelectBean("Source Screen"))
        items.add(SelectBean("16:9"))
        items.add(SelectBean("4:3"))
        choiceDialog?.dismiss()
        choiceDialog = SelectDialog(this@PersonActivity)
            .setDialogTitle(parentItem + " - " + getString(R.string.resolution))
            .setItems(items)
            .setSelectListener(ResolutionListener(parentItem, this@PersonActivity))
        choiceDialog?.setOnDismissListener { onResolutionDismiss(it) }
        choiceDialog?.show()
        var selectedIndex = 0
        if (parentItem == getString(R.string.live_settings)) {
            // Defaults when nothing is stored: 2 ("16:9") for live and VOD, 1 ("Source Screen")
            // for local. Keys must match those in ResolutionListener.
            selectedIndex = PrefsUtil.get("VEVsV1JWOWFUMDlO", 2)
        } else if (parentItem == getString(R.string.vod_settings)) {
            selectedIndex = PrefsUtil.get("Vms5RVgxcFBUMDA", 2)
        } else if (parentItem == getString(R.string.local_settings)) {
            selectedIndex = PrefsUtil.get("VEU5RFFVeGZXazlQVFE", 1)
        }
        // Set after show(), and a parentItem outside the three settings preselects index 0.
        choiceDialog?.setSelected(selectedIndex)
    }

    private fun onResolutionDismiss(dialog: DialogInterface?) {
        setOverlayVisible(true)
    }

    private fun showVideoCodecDialog(parentItem: String) {
        setOverlayVisible(false)
        val items = ArrayList<SelectBean>()
        items.add(SelectBean("VLC Player"))
        items.add(SelectBean("SYS Player"))
        choiceDialog?.dismiss()
        choiceDialog = SelectDialog(this@PersonActivity)
            .setDialogTitle(parentItem + " - " + getString(R.string.video_codec))
            .setItems(items)
            .setSelectListener(VideoCodecListener(parentItem, this@PersonActivity))
        choiceDialog?.setOnDismissListener { onVideoCodecDismiss(it) }
        choiceDialog?.show()
        var selectedIndex = 0
        if (parentItem == getString(R.string.live_settings)) {
            // All three default to 0, the first player entry. The keys must match those
            // VideoCodecListener writes.
            selectedIndex = PrefsUtil.get("VEVsV1JWOUVSVU5QUkVV", 0)
        } else if (parentItem == getString(R.string.vod_settings)) {
            selectedIndex = PrefsUtil.get("Vms5RVgwUkZRMDlFUlE", 0)
        } else if (parentItem == getString(R.string.local_settings)) {
            selectedIndex = PrefsUtil.get("VEU5RFFVeGZSRVZEVDBSRg", 0)
        }
        choiceDialog?.setSelected(selectedIndex)
    }

    private fun onVideoCodecDismiss(dialog: DialogInterface?) {
        setOverlayVisible(true)
    }

    private fun showDeviceModeDialog(parentItem: String) {
        setOverlayVisible(false)
        val items = ArrayList<SelectBean>()
        items.add(SelectBean(getString(R.string.mobile)))
        items.add(SelectBean(getString(R.string.tv)))
        choiceDialog?.dismiss()
        choiceDialog = SelectDialog(this@PersonActivity)
            .setDialogTitle(parentItem + " - " + getString(R.string.switch_device_mode))
            .setItems(items)
            .setSelectListener(object : SelectDialog.SelectListener {
                // Order matters: save the mode, flip AppConfig, then rebuild the lists so the cast
                // entry follows the mode, restyle while the dialog still counts as showing, and
                // restart services.
                override fun onSelect(position: Int) {
                    PrefsUtil.put("UkVWV1NVTkZYMDFQUkVV", position)
                    // Index 1 is the TV entry
                    AppConfig.isTvMode = position == 1
                    choiceDialog?.updateButtonBackground()
                    populateLists()
                    applyDeviceMode()
                    MyApp.getInstance().restartServices()
                    // The lists were refilled in place without notifying the old adapter, so a new
                    // adapter is set to show the rebuilt rows.
                    binding.infoList.adapter = createItemAdapter(parentItem)
                    ToastUtil.show(R.string.setting_success)
                }
            })
        choiceDialog?.setOnDismissListener { onDeviceModeDismiss(it) }
        choiceDialog?.show()
        // With no stored value, the default is 1 when AppUtils.isTv(me) is true, otherwise 0.
        val currentMode = PrefsUtil.get("UkVWV1NVTkZYMDFQUkVV", if (AppUtils.isTv(me)) 1 else 0)
        choiceDialog?.setSelected(currentMode as Int)
    }

    private fun onDeviceModeDismiss(dialog: DialogInterface?) {
        setOverlayVisible(true)
    }

    private fun showAudioTrackDialog(parentItem: String) {
        setOverlayVisible(false)
        val items = ArrayList<SelectBean>()
        // Index 0 is open and 1 is close. AudioTrackListener stores the index under the key read
        // below.
        items.add(SelectBean(getString(R.string.open)))
        items.add(SelectBean(getString(R.string.close)))
        choiceDialog?.dismiss()
        choiceDialog = SelectDialog(this@PersonActivity)
            .setDialogTitle(parentItem + " - " + getString(R.string.audio_track_matching))
            .setItems(items)
            .setSelectListener(AudioTrackListener())
        choiceDialog?.setOnDismissListener { onAudioTrackDismiss(it) }
        choiceDialog?.show()
        val savedValue = PrefsUtil.get("Vms5RVgwRlZSRWxQWDFSU1FVTkxYMDFCVkVOSVNVNUg", 0)
        choiceDialog?.setSelected(savedValue)
    }

    private fun onAudioTrackDismiss(dialog: DialogInterface?) {
        setOverlayVisible(true)
    }

    private fun showSubtitleDialog(parentItem: String) {
        setOverlayVisible(false)
        val items = ArrayList<SelectBean>()
        // Same layout as audio track: 0 open, 1 close, stored by SubtitleListener under the key
        // read below.
        items.add(SelectBean(getString(R.string.open)))
        items.add(SelectBean(getString(R.string.close)))
        choiceDialog?.dismiss()
        choiceDialog = SelectDialog(this@PersonActivity)
            .setDialogTitle(parentItem + " - " + getString(R.string.subtitle_matching))
            .setItems(items)
            .setSelectListener(SubtitleListener())
        choiceDialog?.setOnDismissListener { onSubtitleDismiss(it) }
        choiceDialog?.show()
        val savedValue = PrefsUtil.get("Vms5RVgxTlZRbFJKVkV4RlgwMUJWRU5JU1U1SA", 0)
        choiceDialog?.setSelected(savedValue)
    }

    private fun onSubtitleDismiss(dialog: DialogInterface?) {
        setOverlayVisible(true)
    }

    /**
     * Unlike the other select dialogs, this one stores a boolean, and its listener also restarts
     * services.
     */
    private fun showWirelessCastDialog(parentItem: String) {
        setOverlayVisible(false)
        val items = ArrayList<SelectBean>()
        items.add(SelectBean(getString(R.string.open)))
        items.add(SelectBean(getString(R.string.close)))
        choiceDialog?.dismiss()
        choiceDialog = SelectDialog(this@PersonActivity)
            .setDialogTitle(parentItem + " - " + getString(R.string.wireless_cast_screen))
            .setItems(items)
            .setSelectListener(WirelessCastListener())
        choiceDialog?.setOnDismissListener { onWirelessCastDismiss(it) }
        choiceDialog?.show()
        // Stored as a boolean: true preselects open (index 0) and false preselects close (index
        // 1). When unset, AppConfig.multicastDefault decides.
        val isHighPerf = PrefsUtil.get("VDFCRlRsOU9RbDlOVlV4VVNVTkJVMVE", AppConfig.multicastDefault)
        choiceDialog?.setSelected(if (!isHighPerf) 1 else 0)
    }

    private fun onWirelessCastDismiss(dialog: DialogInterface?) {
        setOverlayVisible(true)
    }

    // Hides the center panel (and the TV promotion views) while a dialog is open
    private fun setOverlayVisible(visible: Boolean) {
        binding.centerView.visibility = if (visible) View.VISIBLE else View.GONE
        // Promotion views are touched only in TV mode, because applyDeviceMode keeps them hidden
        // in mobile mode.
        if (AppConfig.isTvMode) {
            binding.promotionView.visibility = if (visible) View.VISIBLE else View.GONE
            binding.searchToDownloadText.visibility = if (visible) View.VISIBLE else View.GONE
            binding.googlePlayImage.visibility = if (visible) View.VISIBLE else View.GONE
            binding.appstoreImage.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun showFeedbackDialog2() {
        setOverlayVisible(false)
        feedbackDialog2?.dismiss()
        feedbackDialog2 = MessageDialog(this@PersonActivity)
            .setTitle(getString(R.string.enjoying_the_app))
            .setMessage(getString(R.string.welcome_your_feedback))
            .setPositiveButton(getString(R.string.feedback), object : MessageDialog.DialogClickListener {
                override fun onClick(dialog: MessageDialog) {
                    // The listener is removed so that dismissing this dialog does not bring the
                    // panel back while the submit dialog is open. That dialog's own dismiss
                    // listener restores the panel.
                    dialog.setOnDismissListener(null)
                    dialog.dismiss()
                    setOverlayVisible(false)
                    getSubmitDialog().setOnDismissListener {
                        this@PersonActivity.setOverlayVisible(true)
                    }
                }
            })
            .setNegativeButton(getString(R.string.review), object : MessageDialog.DialogClickListener {
                override fun onClick(dialog: MessageDialog) {
                    // This dismiss goes through onFeedbackDismiss, so the panel is restored before
                    // the store page opens through ACTION_VIEW.
                    dialog.dismiss()
                    val response = Intent(Intent.ACTION_VIEW)
                    response.data = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")
                    response.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(response)
                }
            })
        feedbackDialog2?.setOnDismissListener { onFeedbackDismiss(it) }
        // The dialog was just created, so this shows it unless it already reports showing.
        if (feedbackDialog2?.isShowing != true) feedbackDialog2?.show()
    }

    /**
     * Like the other dismiss handlers, this only brings back the panel hidden when the dialog
     * opened.
     */
    private fun onFeedbackDismiss(dialog: DialogInterface?) {
        setOverlayVisible(true)
    }
}
