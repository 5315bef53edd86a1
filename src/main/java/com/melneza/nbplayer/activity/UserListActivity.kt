/*
 * Lists the saved accounts in a two-column grid and acts on them: a tap opens an entry according
 * to its stored type, and a long press lays a manage overlay over the item, offering edit,
 * alternate edit and delete. UserDataManager.users feeds the adapter, and MyApp.currentAccount
 * records which account is active. Dialogs and background jobs do not refresh the screen
 * themselves; they send reloadWhat or hideManageWhat to the handler, and handleMessage then
 * redraws the grid or removes the overlay. Deleting an entry also clears its rows in seven
 * database tables, matched by its anyName.
 */
package com.melneza.nbplayer.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.UserListAdapter
import binding.UserListBinding
import app.channel.ChannelManager
import app.db.UserDataManager
import app.dialog.MessageDialog
import app.dialog.UserEditDialog
import com.melneza.nbplayer.MyApp
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.bean.AccountBean
import com.melneza.nbplayer.bean.BaseParse
import com.melneza.nbplayer.bean.ParseM3u
import com.melneza.nbplayer.dao.MyDB
import com.melneza.nbplayer.util.BackgroundExecutor
import com.melneza.nbplayer.util.CacheUtil
import com.melneza.nbplayer.util.ToastUtil
import com.melneza.nbplayer.view.UserListManageView
import ad.AppConfig
import android.view.ViewTreeObserver
import me.jessyan.autosize.utils.AutoSizeUtils
import prefs.PrefsUtil
import java.io.File
import androidx.appcompat.content.res.AppCompatResources

class UserListActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initViews runs, so every later method can use it; reading it
     * earlier would throw.
     */
    private lateinit var mBinding: UserListBinding
    /**
     * Built once, on the first showUsers call; later calls only pass it the current list.
     */
    private var adapter: UserListAdapter? = null

    /**
     * The most recent overlay. It is not set back to null after removal, so later dismissals call
     * removeView again on the same view.
     */
    private var manageView: UserListManageView? = null

    // Handler message codes
    private val reloadWhat = 1
    /**
     * handleMessage handles both codes: reloadWhat redraws the grid, and hideManageWhat detaches
     * the overlay. Dialog callbacks and the background delete send them instead of touching views
     * directly.
     */
    private val hideManageWhat = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = UserListBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // initViews runs first, so the grid already has its layout manager and spacing when
        // showUsers attaches the adapter.
        initViews()
        initData()
    }

    fun initData() {
        showUsers()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        loadBackground(mBinding.bgView)
        setupTopBar()

        // A touch on the root or on the grid dismisses the overlay. Returning false leaves the
        // event unconsumed, so clicks and scrolling still reach the views.
        mBinding.root.setOnTouchListener { _, _ ->
            manageView?.let { mBinding.root.removeView(it) }
            return@setOnTouchListener false
        }

        mBinding.rvUsers.setOnTouchListener { _, _ ->
            manageView?.let { mBinding.root.removeView(it) }
            return@setOnTouchListener false
        }
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        mBinding.rvUsers.layoutManager = gridLayoutManager

        mBinding.rvUsers.setHasFixedSize(true)
        mBinding.rvUsers.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Clearing the rectangle first means each side is set here alone. Two neighbouring
                // cards are then 2 × 15.3 = 30.6 pt apart across and 2 × 8.7 = 17.4 pt apart down.
                outRect.setEmpty()
                outRect.top = AutoSizeUtils.pt2px(me, 8.7f)
                outRect.bottom = AutoSizeUtils.pt2px(me, 8.7f)
                outRect.right = AutoSizeUtils.pt2px(me, 15.3f)
                outRect.left = AutoSizeUtils.pt2px(me, 15.3f)
            }

        })
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Any other message code only reaches the superclass handler.
        when (msg.what) {
            reloadWhat -> {
                showUsers()
            }

            hideManageWhat -> {
                manageView?.let { mBinding.root.removeView(it) }
            }
        }
    }

    fun showUsers() {
        if (adapter == null) {
            // setOnItemListener returns the adapter, so the listener is attached before the
            // adapter is stored and bound to the grid.
            adapter = UserListAdapter(UserDataManager.users).setOnItemListener(object : UserListAdapter.OnItemListener {
                override fun onItemClick(position: Int) {
                    openUser(position)
                }

                override fun onItemLongClick(
                    view: View,
                    position: Int
                ): Boolean {
                    showManageView(view, position)
                    return true
                }
            })
            mBinding.rvUsers.adapter = adapter
            // A one-shot listener that removes itself on the first layout pass and then focuses
            // the item at position 0. If the list is empty, vh is null and nothing is focused.
            mBinding.rvUsers.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mBinding.rvUsers.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val vh = mBinding.rvUsers.findViewHolderForAdapterPosition(0)
                    vh?.itemView?.requestFocus()
                }

            })
        } else {
            // Later calls, such as a reloadWhat message after an edit or delete, keep the same
            // adapter and hand it the list again.
            adapter?.setData(UserDataManager.users)
        }
    }

    fun initBackButton() {
        val drawable = AppCompatResources.getDrawable(this, R.drawable.arror)
        if (drawable != null) {
            // setCompoundDrawables draws the drawable using its own bounds, so without this call
            // the arrow would have no size.
            drawable.setBounds(
                0,
                0,
                AutoSizeUtils.pt2px(this, 20.1f),
                AutoSizeUtils.pt2px(this, 35.8f)
            )
            mBinding.tvBack.setCompoundDrawables(drawable, null, null, null)
        }
        mBinding.tvBack.setOnClickListener {
            finish()
        }
    }

    fun setupTopBar() {
        // In TV mode the header views are shown, the back button is hidden, and the method returns
        // before initBackButton, so no back click listener is set.
        if (AppConfig.isTvMode) {
            mBinding.headerView.visibility = View.VISIBLE
            mBinding.headerExtraView.visibility = View.VISIBLE
            mBinding.tvBack.visibility = View.GONE
            mBinding.rvUsers.setBackgroundResource(R.drawable.bg_white35_r40)
            return
        }
        initBackButton()
    }

    private fun showManageView(view: View, index: Int) {
        // Any overlay already attached is removed first, so this method never leaves two overlays
        // on the root.
        manageView?.let { mBinding.root.removeView(it) }
        manageView =
            UserListManageView(this, view as ConstraintLayout, object : UserListManageView.ManageViewListener {
                override fun edit() {
                    // Every action follows the same order: hide the overlay, vibrate, then open a
                    // dialog. edit passes mode 0 and editAlternate passes mode 1 for the same
                    // index, and a save triggers a grid reload.
                    handler.sendEmptyMessage(hideManageWhat)
                    vibrate()
                    val dialog = UserEditDialog(me, 0, index, UserEditDialog.OnSaveListener {
                        handler.sendEmptyMessage(reloadWhat)
                    })
                    dialog.show()
                }

                override fun delete() {
                    handler.sendEmptyMessage(hideManageWhat)
                    vibrate()
                    MessageDialog(me).setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.delete_account_tips))
                        .setPositiveButton(getString(R.string.confirm),
                            object : MessageDialog.DialogClickListener {
                                override fun onClick(dialog: MessageDialog) {
                                    // The account is removed only after confirmation; the negative
                                    // button just closes the dialog.
                                    deleteUser(index)
                                    dialog.dismiss()
                                }
                            })
                        .setNegativeButton(getString(R.string.cancel), object : MessageDialog.DialogClickListener {
                            override fun onClick(dialog: MessageDialog) {
                                dialog.dismiss()
                            }
                        })
                        .show()
                }

                override fun editAlternate() {
                    handler.sendEmptyMessage(hideManageWhat)
                    vibrate()
                    val dialog = UserEditDialog(me, 1, index, UserEditDialog.OnSaveListener {
                        handler.sendEmptyMessage(reloadWhat)
                    })
                    dialog.show()
                }
            })
        // This replaces the item's focus listener. When the pressed item gains focus again the
        // overlay hides, and the listener stays attached afterwards.
        view.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                handler.sendEmptyMessage(hideManageWhat)
            }
        }
        // -1 means MATCH_PARENT, so the overlay covers the whole root.
        mBinding.root.addView(manageView, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
    }

    private fun openUser(index: Int) {
        // The whole body runs on the background executor, including vibrate, the account lookup
        // and each startActivity call.
        BackgroundExecutor.getInstance().execute {
            vibrate()
            val data = UserDataManager.getUser(index)
            // Type 0 is a credential account opened through LoginActivity, type 1 is a playlist
            // URL parsed before LiveActivity starts, and type 2 opens RootActivity. Any other type
            // does nothing.
            when (data.type) {
                0 -> {
                    // The held channels (a playlist's, say) go, so Live TV loads this account's.
                    ChannelManager.getInstance(me).clearCurrentList()
                    // A new AccountBean replaces the current one instead of mutating it, and the
                    // four fields are copied from the stored entry.
                    MyApp.currentAccount = AccountBean()
                    MyApp.currentAccount.anyName = data.anyName
                    MyApp.currentAccount.Url = data.url
                    MyApp.currentAccount.username = data.userName
                    MyApp.currentAccount.password = data.password
                    val intent = Intent(me, LoginActivity::class.java)
                    intent.putExtra("notLogin", false)
                    startActivity(intent)
                }

                1 -> {
                    // The playlist's channels are stored under its any-name.
                    MyApp.currentAccount = AccountBean().apply { anyName = data.anyName }
                    // Of the five callbacks, only LoadDataSuccess navigates; the others just show
                    // a toast.
                    ParseM3u(
                        data.url,
                        object : BaseParse.CallBack {
                            override fun ApplyNewList() {
                                ToastUtil.show(R.string.apply_new_list)
                            }

                            override fun Fail(error: String) {
                                ToastUtil.show(error)
                            }

                            override fun LoadDataSuccess() {
                                // On a successful list load, both preferences are reset and the
                                // cache directory is cleared before LiveActivity starts.
                                // currentAccount is replaced with an AccountBean that holds
                                // only the playlist's any-name, so no credential account stays
                                // selected for an M3U source.
                                PrefsUtil.put("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0L)
                                PrefsUtil.put("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0")
                                CacheUtil.deleteFile(File(CacheUtil.getCachePath()))
                                val intent = Intent(applicationContext, LiveActivity::class.java)
                                val bundle = Bundle()
                                // The extra key is spelled "formSplash" and carries the value 1.
                                bundle.putInt("formSplash", 1)
                                intent.putExtras(bundle)
                                MyApp.currentAccount = AccountBean().apply { anyName = data.anyName }
                                startActivity(intent)
                            }

                            override fun showNowMsg(msg: String) {
                                ToastUtil.show(msg)
                            }
                        })
                }

                2 -> {
                    // Inside the lambda, this still refers to the activity, which serves as the
                    // Intent context.
                    val intent = Intent(this, RootActivity::class.java)
                    intent.putExtra("fromIndexPage", true)
                    startActivity(intent)
                }
            }
        }
    }

    // Removes the account and every stored record that belongs to it
    private fun deleteUser(index: Int) {
        // Both the removal and the table cleanup run off the UI thread.
        BackgroundExecutor.getInstance().execute {
            // Every table cleared below is filtered by this anyName, so this one value decides
            // which stored records go. It is read before the entry is removed, and the grid
            // reloads after the removal.
            val anyName = UserDataManager.getUser(index).anyName
            UserDataManager.deleteUser(index)
            // reloadWhat is sent before the table deletions below, so the grid can redraw while
            // those rows are still being removed.
            handler.sendEmptyMessage(reloadWhat)
            // Only when the deleted entry is the active account is a stored preference blanked and
            // currentAccount reset to an empty bean. Deleting any other account leaves the current
            // selection unchanged.
            if (anyName == MyApp.currentAccount.anyName) {
                PrefsUtil.put("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "")
                MyApp.currentAccount = AccountBean()
            }
            // Seven DAOs are cleared one after another for the same anyName: EPG, live data, live
            // records, VOD records, VOD, live categories and VOD categories.
            val myDb = MyDB.getInstance(this)
            val xcEpgDao = myDb.getXcEpgDao()
            xcEpgDao.deleteByAnyName(anyName)
            val liveDataDao = myDb.getLiveDataDao()
            liveDataDao.deleteByAnyName(anyName)
            val liveRecordDao = myDb.getLiveRecordDao()
            liveRecordDao.deleteByAnyName(anyName)
            val vodRecordDao = myDb.getVodRecordDao()
            vodRecordDao.deleteByAnyName(anyName)
            val vodDao = myDb.getVodDao()
            vodDao.deleteByAnyName(anyName)
            val cateDao = myDb.getLiveCategoryDao()
            cateDao.deleteByAnyName(anyName)
            val vodCateDao = myDb.getVodCategoryDao()
            vodCateDao.deleteByAnyName(anyName)
        }
    }
}
