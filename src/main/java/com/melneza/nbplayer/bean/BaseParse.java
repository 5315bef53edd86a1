package com.melneza.nbplayer.bean;

import app.channel.ChannelManager;

import logging.Logger;

import com.melneza.nbplayer.MyApp;

import java.util.ArrayList;

/**
 * Base for playlist parsers. It reports progress and results through CallBack.
 */
public class BaseParse {
    public CallBack _cb;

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
     * The list passed in is not stored here. A non-empty list reloads channels through
     * ChannelManager and reports LoadDataSuccess.
     */
    public boolean UpDateBase(ArrayList<LiveDataBean> channels, String state) {
        Logger.debug("MySubscriber onNext: UpDateBase");
        ChannelManager channelManager = ChannelManager.getInstance(null);
        if (channels != null && channels.size() > 0) {
            Logger.debug("MySubscriber onNext 4 UpDateBase");
            ChannelManager.getInstance(MyApp.getInstance());
            channelManager.loadChannels();
            this._cb.LoadDataSuccess();
            return true;
        }
        // A null or empty list reports Fail and returns false.
        this._cb.Fail("Other Error.Please try again!");
        return false;
    }
}
