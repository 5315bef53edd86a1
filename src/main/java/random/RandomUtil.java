package random;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Random numbers and strings.
 */
public final class RandomUtil {

    private static final Random random = new Random();
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private RandomUtil() {
    }

    /** A number from min to max, both included. */
    public static int nextInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** Up to count distinct numbers from min to max, without exclude; fewer when the range is short. */
    public static ArrayList<Integer> pick(int count, int min, int max, int exclude) {
        ArrayList<Integer> all = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            if (i != exclude) {
                all.add(i);
            }
        }
        Collections.shuffle(all, random);
        return new ArrayList<>(all.subList(0, Math.min(count, all.size())));
    }
}
