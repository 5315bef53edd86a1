package ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The catch-up list being played: each item's stream URL and name, and the index of the one now
 * playing (null when none plays).
 */
public final class PlaybackState {
    public static final List<String[]> items = new ArrayList<>();
    public static Integer current;

    /**
     * Moves to the next or previous item and returns its URL, or "" when there is none.
     */
    public static String getAdjacentTitle(boolean next) {
        if (current == null) {
            return "";
        }
        int index = current + (next ? 1 : -1);
        if (index < 0 || index >= items.size()) {
            return "";
        }
        current = index;
        return items.get(index)[0];
    }

    public static String getCurrentId() {
        return current == null || current >= items.size() ? "" : items.get(current)[1];
    }
}
