/*
 * Holds one category tile's icon, optional label, checked flag and category id. It is Serializable
 * so MainActivity can pass it whole as an Intent extra to TrainDetailActivity; its id is its index
 * in MainActivity's list, and the icon must be a drawable resource id.
 */
package com.landenia.train.main.data;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class ClassifyData implements Serializable {
    private boolean mChecked;
    @DrawableRes
    private int mIcon;
    private String mShowText;
    private int mCategoryId;


    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public String getShowText() {
        return mShowText;
    }

    public void setShowText(String showText) {
        mShowText = showText;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }
}
