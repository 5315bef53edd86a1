package listener;

/**
 * What a live player (VlcPlayer, NativePlayer) reports to its screen.
 */
public interface PlayerListener {
    /**
     * true while the stream is loading or buffering, false once it plays.
     */
    void showLoading(boolean loading);
}
