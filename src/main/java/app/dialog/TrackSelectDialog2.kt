/*
 * Slides up a panel that lists subtitle and audio tracks by name in two grids, each shown only
 * when its listener was supplied. setSubtitleTracks and setAudioTracks store the lists and
 * listeners. onCreate positions the window, and setupViews then builds one TrackAdapter per
 * section. A tap reports the position to the listener and then marks it through the adapter.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.adapter.TrackAdapter
import app.binding.SlideUpDialogBinding
import com.melneza.nbplayer.R
import com.melneza.nbplayer.base.BaseDialog

class TrackSelectDialog2(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    var audioAdapter: TrackAdapter? = null
    var audioListener: TrackListener? = null
    var audioTracks: List<String> = ArrayList()
    lateinit var mBinding: SlideUpDialogBinding
    var subtitleAdapter: TrackAdapter? = null
    var subtitleListener: TrackListener? = null
    var subtitles: List<String> = ArrayList()

    interface TrackListener {
        fun onSelect(position: Int)
    }

    /**
     * Does nothing until setupViews has created the audio adapter, so a selection made before the
     * dialog is shown is dropped.
     */
    fun selectAudio(position: Int) {
        if (this.audioAdapter != null) this.audioAdapter!!.selectPosition(position)
    }

    /**
     * Follows the same rule as selectAudio, for the subtitle grid.
     */
    fun selectSubtitle(position: Int) {
        if (this.subtitleAdapter != null) this.subtitleAdapter!!.selectPosition(position)
    }

    fun setSubtitleTracks(subtitleList: List<String>, listener: TrackListener): TrackSelectDialog2? {
        this.subtitles = subtitleList
        this.subtitleListener = listener
        return this
    }

    fun setAudioTracks(audioTrackList: List<String>, listener: TrackListener): TrackSelectDialog2? {
        this.audioTracks = audioTrackList
        this.audioListener = listener
        return this
    }

    /**
     * Each call builds new adapters from the current lists and replaces any earlier ones. A
     * section whose listener is null keeps the visibility set by the layout.
     */
    fun setupViews() {
        val subtitleListener = this.subtitleListener
        if (subtitleListener != null) {
            this.mBinding.tvSubtitle.visibility = View.VISIBLE
            this.mBinding.gvSubtitle.visibility = View.VISIBLE
            this.subtitleAdapter = TrackAdapter(this.context, this.subtitles)
            this.mBinding.gvSubtitle.setAdapter(this.subtitleAdapter)
            this.mBinding.gvSubtitle.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                subtitleListener.onSelect(position)
                selectSubtitle(position)
            }
        }
        val audioListener = this.audioListener
        if (audioListener != null) {
            this.mBinding.tvAudioTrack.visibility = View.VISIBLE
            this.mBinding.gvAudioTrack.visibility = View.VISIBLE
            this.audioAdapter = TrackAdapter(this.context, this.audioTracks)
            this.mBinding.gvAudioTrack.setAdapter(this.audioAdapter)
            this.mBinding.gvAudioTrack.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                audioListener.onSelect(position)
                selectAudio(position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mBinding = SlideUpDialogBinding.inflate(this.layoutInflater)
        setContentView(this.mBinding.root)
        val dialogWindow = this.window
        if (dialogWindow != null) {
            // Window gravity, animation style and size are set here, before setupViews fills the
            // grids.
            dialogWindow.setGravity(80)
            dialogWindow.setWindowAnimations(R.style.main_menu_animStyle)
            val params = dialogWindow.attributes
            params.width = -1
            params.height = -2
            dialogWindow.attributes = params
        }
        setupViews()
    }
}
