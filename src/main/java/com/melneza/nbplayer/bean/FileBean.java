package com.melneza.nbplayer.bean;

import java.io.File;

/**
 * One entry of the local file browser.
 */
public class FileBean {
    public boolean mSelected;
    public String mName;
    public File mfile;
    public boolean mIsDir;
    public long mSize;
    public String mTime;
}
