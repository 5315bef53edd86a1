package com.melneza.nbplayer.bean;

/**
 * A tile of the file browser header: a category or storage name, its count and its icon.
 */
public class FileHeaderBean {
    private String file_name;
    private int file_size;
    private int src_img;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public int getSrc_img() {
        return src_img;
    }

    public void setSrc_img(int src_img) {
        this.src_img = src_img;
    }
}
