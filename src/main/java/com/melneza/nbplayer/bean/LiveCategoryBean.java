/*
 * Gson-mapped record of one live category belonging to an account, with its id, name, optional
 * parent id and two int fields set only through setters.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

public class LiveCategoryBean {
    /**
     * Gson reads and writes this field under the JSON key "category_id"; categoryName and parentId
     * map the same way to their snake_case keys, the other fields by field name.
     */
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * flag and keyId are not set by the constructor and stay 0 until their setters run.
     */
    private int flag;
    private int keyId;
    @SerializedName("parent_id")
    private Integer parentId;
    private String user;

    public LiveCategoryBean(String user, String categoryId, String categoryName, Integer parentId) {
        this.user = user;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getKeyId() {
        return this.keyId;
    }

    public Integer getParentId() {
        return this.parentId;
    }

    public String getUser() {
        return this.user;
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

    public void setUser(String user) {
        this.user = user;
    }
}
