package com.melneza.nbplayer.bean.data;

import com.melneza.nbplayer.bean.VodCategoryBean;

import java.io.Serializable;

/**
 * A row of the VOD category list, made from a stored category.
 */
public class DataIndexType implements Serializable {

    public String categoryName;
    public String categoryId;

    public DataIndexType(VodCategoryBean category) {
        this.categoryName = category.getCategoryName();
        this.categoryId = category.getCategoryId();
    }

    public String getName() {
        return categoryName;
    }

    public String getName_Code() {
        return categoryId;
    }
}
