/*
 * Shows a bottom-anchored dialog with a three-column grid of background images read from
 * preferences, followed by a fixed tile that opens an image picker. onCreate assigns the binding,
 * then initViews sets up the grid and preview panel, and loadBackgroundList fills the list that
 * the adapter reads. Tapping a tile stores its index and path and passes a request code through
 * BaseActivity's requireAd. Only on success does it either launch the file explorer or load the
 * image into the preview panel. The preview's apply button then hands the stored path to the
 * OnApplyListener.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.AppConfig
import ad.NativeAdManager
import app.binding.SwitchThemeDialogBinding
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.melneza.nbplayer.R
import com.melneza.nbplayer.activity.FileExplorerActivity
import com.melneza.nbplayer.base.BaseActivity
import com.melneza.nbplayer.base.BaseDialog
import com.melneza.nbplayer.util.AppUtils
import com.melneza.nbplayer.util.ToastUtil
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils
import prefs.PrefsUtil
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.reflect.TypeToken

class ThemeSwitchDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    private lateinit var binding: SwitchThemeDialogBinding
    private var adapter: BackgroundAdapter? = null
    private var listener: OnApplyListener? = null
    /**
     * Path or URI of the tile last tapped; handleApplyResult loads it into the preview and the
     * apply button passes it to the listener.
     */
    private var selectedBackground: String = ""
    /**
     * Adapter position of the last tapped tile; it is compared with the last index to pick the
     * request code, and focus returns to it when the preview closes.
     */
    private var selectedIndex: Int = 0
    private var backgroundList = ArrayList<String>()
    /**
     * Finished image loads in the current load cycle, successes and failures alike;
     * loadBackgroundList resets it.
     */
    private var loadedCount = 0

    /**
     * While the preview is visible, up and down are consumed so focus cannot leave the panel, and
     * back closes only the preview instead of the whole dialog.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        if (binding.previewBinding.root.getVisibility() == View.VISIBLE) {
            when (keyEvent.getKeyCode()) {
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    return true
                }
                KeyEvent.KEYCODE_BACK -> {
                    hideBackgroundPreview()
                    return true
                }
                else -> {
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent)
    }

    private fun applySelection() {
        // 2: the last item opens the image picker, 3: preview the chosen background
        val requestCode =
            if (selectedIndex == backgroundList.size - 1) 2 else 3
        // The next step runs only from onSuccess; onFailure is empty, so a reported failure leaves
        // the tap with no visible effect.
        BaseActivity.getInstance2()
            .requireAd(requestCode, object : NativeAdManager.AdCallback {
                override fun onFailure() {}
                override fun onSuccess() {
                    this@ThemeSwitchDialog.handleApplyResult(requestCode)
                }
            })
    }

    private fun hideBackgroundPreview() {
        // Focus returns to the tapped tile before the panel hides. Clearing the drawable keeps the
        // old image out of the next preview, and INVISIBLE keeps the panel's layout space.
        binding.recyclerView.layoutManager?.findViewByPosition(this.selectedIndex)?.requestFocus()
        binding.previewBinding.ivImage.setImageDrawable(null)
        binding.previewBinding.root.setVisibility(View.INVISIBLE)
    }

    private fun initData() {
        loadBackgroundList()
    }

    private fun initViews() {
        // A tap that reaches the root view, outside the grid and preview, dismisses the dialog.
        binding.root.setOnClickListener { dismiss() }

        // The grid takes 87% of the screen width, for example 1670 px on a 1920 px screen.
        binding.recyclerView.getLayoutParams().width =
            (AutoSizeConfig.getInstance().getScreenWidth() * 0.87).toInt()
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.setLayoutManager(gridLayoutManager)

        val itemWidth = AutoSizeUtils.pt2px(context, 345f)
        val spacing = (AutoSizeConfig.getInstance().getScreenWidth() * 0.018).toInt()
        binding.recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    rect: Rect,
                    view: View,
                    recyclerView: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(rect, view, recyclerView, state)
                    rect.setEmpty()
                    // Each side gets half of the leftover column width, which centres the
                    // fixed-width tile: a 1670 px grid has 556 px columns, so a tile converted to
                    // 345 px gets (556 - 345) / 2 = 105 px on each side.
                    rect.left = (recyclerView.width / 3 - itemWidth) / 2
                    rect.right = rect.left
                    // Top and bottom both get 1.8% of the screen width, so adjacent rows are
                    // separated by twice that, e.g. 2 × 34 px on a 1920 px screen.
                    rect.top = spacing
                    rect.bottom = rect.top
                }
            })

        // The preview shows a single image, so its next and previous buttons are hidden.
        binding.previewBinding.ibNext.visibility = View.GONE
        binding.previewBinding.ibPrevious.visibility = View.GONE
        binding.previewBinding.btnApply.setOnClickListener {
            // The toast is shown whether or not a listener was set.
            listener?.onApply(selectedBackground)
            hideBackgroundPreview()
            ToastUtil.show(context.getString(R.string.apply_success))
        }
        binding.previewBinding.btnCancel.setOnClickListener { hideBackgroundPreview() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be assigned before initViews and initData, because every method that
        // touches views reads this lateinit field.
        binding = SwitchThemeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.also {
            // On Android P and later, the window may also draw into the display cutout.
            val layoutParams = it.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Width is the screen width from BaseActivity.getInstance2() plus
            // AppConfig.screenOffset; with BOTTOM gravity and a transparent background, the dialog
            // sits along the bottom edge.
            layoutParams.width = AppUtils.getScreenWidth(BaseActivity.getInstance2()) + AppConfig.screenOffset
            it.attributes = layoutParams
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.main_menu_animStyle)
            it.setBackgroundDrawableResource(R.color.transparent)
        }

        initViews()
        initData()
    }

    private fun handleApplyResult(code: Int) {
        // This method does not dismiss the dialog before starting the activity.
        if (code == 2) {
            context.startActivity(Intent(context,FileExplorerActivity::class.java).apply {
                putExtra("SkipType","Image")
            })
        } else {
            binding.progressBar.setVisibility(View.VISIBLE)
            Glide.with(context)
                .load(selectedBackground)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        glideException: GlideException?,
                        obj: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.progressBar.setVisibility(View.GONE)
                        ToastUtil.show(context.getString(R.string.preview_failed))
                        // Returning false leaves Glide's default failure handling in place; the
                        // preview panel stays hidden.
                        return false
                    }

                    override fun onResourceReady(
                        drawable: Drawable,
                        obj: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        bool: Boolean
                    ): Boolean {
                        binding.progressBar.setVisibility(View.GONE)
                        // The panel appears only once the image is ready, and focus moves to apply
                        // so a remote can confirm at once; returning false lets Glide set the
                        // drawable into ivImage.
                        binding.previewBinding.root.setVisibility(View.VISIBLE)
                        binding.previewBinding.btnApply.requestFocus()
                        return false
                    }
                })
                .into(binding.previewBinding.ivImage)
        }
    }

    /**
     * Returns the dialog itself so the call can be chained after construction.
     */
    fun setOnApplyListener(listener: OnApplyListener): ThemeSwitchDialog {
        this.listener = listener
        return this
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadBackgroundList() {
        // Resetting the count and hiding the grid starts a new load cycle; countLoaded reveals the
        // grid once enough tiles finish.
        loadedCount = 0
        binding.recyclerView.setVisibility(View.INVISIBLE)
        binding.progressBar.setVisibility(View.VISIBLE)
        this.backgroundList = ArrayList()

        // Reads a JSON array of strings under this key; a missing or empty value leaves the list
        // empty, so only the add tile appears.
        PrefsUtil.getString("UWtGRFMwZFNUMVZPUkY5TVNWTlU", "").takeIf { !TextUtils.isEmpty(it) }
            ?.let { this.backgroundList = Gson().fromJson(it,
                object : TypeToken<ArrayList<String>>() {}.type) }

        val uri = Uri.parse(
            (("android.resource://" + context.getPackageName()) + "/" + R.drawable.ic_theme_add)
        )
        // The add tile is appended last, so the list always holds at least one entry and its final
        // index is the one applySelection treats as the picker.
        this.backgroundList.add(uri.toString())

        // The adapter reads backgroundList through the outer instance, so after the first call
        // only a refresh is needed.
        if (adapter == null) {
            this.adapter = BackgroundAdapter()
            binding.recyclerView.setAdapter(this.adapter)
        } else {
            this.adapter!!.notifyDataSetChanged()
        }
    }

    inner class BackgroundAdapter : RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>() {

        override fun onBindViewHolder(backgroundViewHolder: BackgroundViewHolder, i: Int) {
            // Each tile is sized to 345 by 173 pt converted to pixels, the same width the item
            // decoration centres.
            backgroundViewHolder.itemView.getLayoutParams().width = AutoSizeUtils.pt2px(context, 345f)
            backgroundViewHolder.itemView.getLayoutParams().height = AutoSizeUtils.pt2px(context, 173f)
            val path = backgroundList[i]
            val imageView = backgroundViewHolder.imageView
            imageView.setOnClickListener {
                // adapterPosition is read at click time, while path is captured when the tile is
                // bound.
                selectedIndex = backgroundViewHolder.adapterPosition
                selectedBackground = path
                applySelection()
            }

            Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(RoundedCorners(AutoSizeUtils.pt2px(context, 16.7f)))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        glideException: GlideException?,
                        obj: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Failures count too, so one broken image cannot keep the grid hidden.
                        countLoaded()
                        return false
                    }

                    override fun onResourceReady(
                        drawable: Drawable,
                        obj: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        bool: Boolean
                    ): Boolean {
                        countLoaded()
                        return false
                    }
                })
                .into(backgroundViewHolder.imageView)
        }

        /**
         * Counts one finished load; the grid is shown once every bound tile has loaded, at most
         * itemCount of them.
         */
        private fun countLoaded() {
            loadedCount++
            if (binding.recyclerView.visibility != View.VISIBLE &&
                loadedCount >= minOf(itemCount, binding.recyclerView.childCount)) {
                // With three items and three attached children, the grid appears on the third
                // finished load; the visibility check stops later loads from moving focus back to
                // the first child.
                binding.recyclerView.setVisibility(View.VISIBLE)
                binding.progressBar.setVisibility(View.GONE)
                binding.recyclerView.getChildAt(0)?.requestFocus()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): BackgroundViewHolder {
            val inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_switch_theme, parent, false)
            return BackgroundViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            // Includes the add tile.
            return backgroundList.size
        }

        inner class BackgroundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imageView: ImageView = view.findViewById(R.id.switchTheme_iv_bg)
        }
    }

    interface OnApplyListener {
        /**
         * Receives the path string exactly as held in backgroundList.
         */
        fun onApply(backgroundUrl: String)
    }
}
