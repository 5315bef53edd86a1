package com.melneza.nbplayer.activity;

import static com.melneza.nbplayer.AppDriver.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.dao.MyDB;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import ad.AppConfig;
import app.channel.ChannelManager;
import app.db.UserDataManager;

/** Steps shared by the tests that drive the app's screens, each of which starts as a new process does. */
public abstract class FreshAppTest {

    /**
     * What a new process holds in memory: no current account, no database or channels opened yet, not casting, the kids
     * lock not passed, and the user list as its (empty) preferences give it.
     */
    @Before
    public void freshStart() {
        MyApp.currentAccount = new AccountBean();
        MyDB.instance = null;
        ChannelManager.instance = null;
        ChannelManager.channelGroups = null;
        MyApp.isVipUser = false;
        AppConfig.isKidsLockUnlocked = false;
        UserDataManager.users.clear();
        UserDataManager.users.addAll(UserDataManager.loadUsers());
    }

    /**
     * The screens the test opened are destroyed; Glide may set its view tag again, which it refuses once a request was
     * made in this class loader (a device has one app per process).
     */
    @After
    public void closeScreens() throws ReflectiveOperationException {
        AppDriver.closeScreens();
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** The view under root whose text holds the text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the list that shows the title. */
    static void pick(ListView list, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), title) != null) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Waits for the toast with the text. */
    static void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
