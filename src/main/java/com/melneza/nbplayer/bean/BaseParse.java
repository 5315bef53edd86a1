/*
 * Base for playlist parsers: it keeps the caller's CallBack and offers UpDateBase, which writes a
 * parsed channel list to the database and reports the outcome through that callback.
 */
package com.melneza.nbplayer.bean;

import app.channel.ChannelManager;
import app.db.LiveDataDao;

import logging.Logger;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.dao.MyDB;

import java.util.ArrayList;

public class BaseParse {
    public CallBack _cb;

    /**
     * ParseM3u calls ApplyNewList before parsing, then LoadDataSuccess through UpDateBase or Fail.
     */
    public interface CallBack {
        void ApplyNewList();

        void Fail(String str);

        void LoadDataSuccess();

        void showNowMsg(String str);
    }

    public BaseParse(CallBack cb) {
        this._cb = cb;
    }

    /**
     * A non-empty list replaces the stored channels of its account, reloads channels through a
     * fresh ChannelManager and reports LoadDataSuccess.
     */
    public boolean UpDateBase(ArrayList<LiveDataBean> channels, String state) {
        Logger.debug("MySubscriber onNext: UpDateBase");
        if (channels != null && channels.size() > 0) {
            Logger.debug("MySubscriber onNext 4 UpDateBase");
            LiveDataDao liveDataDao = MyDB.getInstance(MyApp.getInstance()).getLiveDataDao();
            // The account is taken from the first channel alone, so the list must belong to one
            // user; rows of other users are left untouched.
            liveDataDao.deleteByUser(channels.get(0).getUser());
            liveDataDao.insertAll(channels);
            // Reload after the insert so ChannelManager's in-memory groups reflect the new rows
            // before success is reported.
            ChannelManager.getInstance(MyApp.getInstance()).loadChannels();
            this._cb.LoadDataSuccess();
            return true;
        }
        this._cb.Fail("Other Error.Please try again!");
        return false;
    }
}
