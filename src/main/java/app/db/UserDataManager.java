/*
 * Keeps the saved user accounts in one static list that is loaded from the preferences when the
 * class is first used, and is written back there as Gson JSON after each change. Every method that
 * changes or reads the list is synchronized on the class, while the Async variants only hand the
 * same work to the shared background executor. Lookups never return null: a miss gives a UserBean
 * built with -1. Insert and update turn a Unix time in seconds into text before building the bean.
 */
package app.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melneza.nbplayer.bean.UserBean;
import com.melneza.nbplayer.util.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import prefs.PrefsUtil;

public final class UserDataManager {
    /**
     * Filled at class load, so the stored JSON is read once; later changes happen in memory and
     * are then saved in full.
     */
    public static final ArrayList<UserBean> users = loadUsers();

    public static void deleteUserAsync(int index) {
        BackgroundExecutor.getInstance().execute(() -> deleteUser(index));
    }

    public static ArrayList<UserBean> loadUsers() {
        // Gson returns null for the empty default string, which is the case handled below.
        ArrayList<UserBean> userList = new Gson().fromJson(PrefsUtil.getString("VlZORlVsOU1TVk5V", ""),
                new TypeToken<ArrayList<UserBean>>() {
                }.getType());
        // Nothing stored yet: start with a single default entry
        if (userList == null) {
            userList = new ArrayList<>();
            userList.add(new UserBean(2));
        }
        return userList;
    }

    public static void addUserAsync(final int type, final String user, final String session, final String url, final String status, final String expiry, final String maxConn, final String pass, final String mdpr) {
        BackgroundExecutor.getInstance().execute(() -> insertUser(user, type, maxConn, session, url, status, expiry, pass, mdpr));
    }

    public static synchronized void deleteUser(int index) {
        // An index at or past the end leaves the list as it is, yet the list is still written back
        // to the preferences.
        if (users.size() > index) users.remove(index);
        PrefsUtil.putString("VlZORlVsOU1TVk5V", new Gson().toJson(users));
    }

    public static synchronized void insertUser(String name, int type, String expire, String status, String url, String session, String maxConn, String id,
                                   String password) {
        // An empty or null name is ignored, so nothing is added or saved.
        if (TextUtils.isEmpty(name)) return;
        String createdAt;
        // Only type 0 treats expire as Unix seconds; other types store expire as given.
        if (type == 0) {
            if (!TextUtils.isEmpty(expire) && !"null".equals(expire)) {
                Calendar calendar = Calendar.getInstance();
                // Seconds are multiplied by 1000 for Calendar, so 60 becomes 60000 ms; text that
                // is not a number makes Long.parseLong throw before anything is stored.
                calendar.setTimeInMillis(Long.parseLong(expire) * 1000L);
                createdAt = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
            } else {
                createdAt = "Never";
            }
        } else {
            createdAt = expire;
        }
        UserBean obj = new UserBean(type, name, status, url, session, maxConn, createdAt, id, password);
        Gson gson = new Gson();
        // A duplicate is one with the same user name and URL, or the same value from getAnyName;
        // it leaves the list and the preferences untouched.
        for (UserBean user : users) {
            if ((obj.getUserName().equals(user.getUserName()) && obj.getUrl().equals(user.getUrl())) || obj.getAnyName().equals(user.getAnyName())) {
                return;
            }
        }
        // New users go to the front, so index 0 is always the latest one added.
        users.add(0, obj);
        PrefsUtil.putString("VlZORlVsOU1TVk5V", gson.toJson(users));
    }

    public static void updateUserAsync(final int index, final int type, final String expire, final String name, final String url, final String session, final String maxConn, final String id, final String status, final String password) {
        BackgroundExecutor.getInstance().execute(() -> updateUser(index, id, type, expire, name, url, session, maxConn, status, password));
    }

    public static synchronized void updateUser(int index, String timestamp, int type, String expire, String name, String url, String session, String maxConn, String status,
                                   String password) {
        // An out-of-range index does nothing and saves nothing.
        if (users.size() > index) {
            String strValue;
            // Like insertUser, it turns seconds into formatted local time, falling back to "Never"
            // for empty or "null" input, but here it does so whatever the type is.
            if (!TextUtils.isEmpty(timestamp) && !"null".equals(timestamp)) {
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(Long.parseLong(timestamp) * 1000);
                strValue = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault()).format(instance.getTime());
            } else {
                strValue = "Never";
            }
            // Replaces the bean at that index without the duplicate check insertUser does.
            users.set(index, new UserBean(type, expire, name, url, session, maxConn, strValue, status, password));
            PrefsUtil.putString("VlZORlVsOU1TVk5V", new Gson().toJson(users));
        }
    }

    public static synchronized UserBean findUserByAnyName(String anyName) {
        if (!users.isEmpty()) {
            for (UserBean user : users) {
                // The first match in list order is returned, which is the one added most recently.
                if (user.getAnyName().equals(anyName)) return user;
            }
        }
        // Callers get a sentinel bean with -1 rather than null when no user matches.
        return new UserBean(-1);
    }

    public static synchronized UserBean getUser(int i) {
        if (users.size() > i) return users.get(i);
        return new UserBean(-1);
    }

    public static synchronized UserBean findUserByName(String targetName) {
        if (!users.isEmpty()) {
            for (UserBean user : users) {
                if (user.getUserName().equals(targetName)) return user;
            }
        }
        return new UserBean(-1);
    }
}
