package callback;

/**
 * What the live playlist panel (PlayListViewDouble) reports to its screen.
 */
public interface PlayListCallback {
    /** A channel of the shown group was chosen; position is its index in the group. */
    void onChannelSelected(int position);

    /** The info item was clicked (the panel has closed). */
    void onInfoClick();

    /** The history item, which opens the channel search, was clicked (the panel has closed). */
    void onHistoryClick();

    void onPanelVisibilityChanged(boolean visible);
}
