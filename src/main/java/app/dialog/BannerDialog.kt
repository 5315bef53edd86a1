/*
 * Shows a fixed-size, rounded dialog with a three-slide image carousel and a text line that
 * switches to the matching tip whenever a slide is selected. onCreate inflates the binding and
 * sizes the window. It then builds the slide list, binds the images through Glide in the banner
 * adapter, and wires the page listener that sets the tip text.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.binding.CastMethodBinding
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseDialog
import com.melneza.nbplayer.util.AppUtils
import me.jessyan.autosize.utils.AutoSizeUtils

class BannerDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {

    lateinit var binding: CastMethodBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CastMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.let {
            // Sizes are given in AutoSize pt units and converted to pixels, so the 960 by 620 pt
            // dialog keeps its proportions on any screen density. The corner radius is converted
            // the same way.
            it.attributes.width = AutoSizeUtils.pt2px(it.context, 960f)
            it.attributes.height = AutoSizeUtils.pt2px(it.context, 620f)
            AppUtils.setRoundCorners(
                it.decorView,
                AutoSizeUtils.pt2px(it.context, 26.7f)
            )
        }

        // The order of the slides must match the tip indices in onPageSelected below: slide 0 pairs
        // with tips_1, and so on.
        val cast = ArrayList<Int?>()
        cast.add(R.drawable.pic_cast_method_1)
        cast.add(R.drawable.pic_cast_method_2)
        cast.add(R.drawable.pic_cast_method_3)

        binding.run {
            banner.setData(cast, null)
            // The list elements are drawable resource ids, which the adapter hands to Glide as the
            // load model. Each banner item view must be an ImageView, or the cast fails.
            banner.setAdapter { banner: BGABanner?, itemView: View?, model: Any?, position: Int ->
                model?.let { Glide.with(context).load(it).into((itemView as ImageView)) }
            }
            banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(page: Int, offset: Float, offsetPixels: Int) {}
                override fun onPageScrollStateChanged(value: Int) {}

                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> tipsText.text = context.getString(R.string.cast_method_tips_1)
                        1 -> tipsText.text = context.getString(R.string.cast_method_tips_2)
                        2 -> tipsText.text = context.getString(R.string.cast_method_tips_3)
                    }
                }
            })
        }
    }
}
