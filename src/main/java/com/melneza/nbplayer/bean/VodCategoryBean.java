/*
 * Holds one video-on-demand category as plain mutable state. Gson fills category_id, category_name
 * and parent_id from JSON through their annotations, while the constructor and setters supply the
 * user, type and key values. Getters and setters only read and write fields, with no checks or
 * derived values.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * video on demand(vod) category bean
 */
public class VodCategoryBean {
    private String user;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("parent_id")
    private Integer parentId;
    private int typeId;
    /**
     * The constructor sets neither keyId nor flag, so both read 0 until their setters are called.
     */
    private int keyId;
    private int flag;

    public VodCategoryBean(String user, String categoryId, String categoryName, Integer parentId, int typeId) {
        this.user = user;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
        this.typeId = typeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getFlag() {
        return flag;
    }

    public int getKeyId() {
        return keyId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUser() {
        return user;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
