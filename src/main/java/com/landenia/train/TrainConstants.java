/*
 * Intent extra key that TrainDetailActivity reads to get the initially selected ClassifyData.
 */
package com.landenia.train;

public class TrainConstants {
    public static final String KEY_CATEGROY = "key_category";
}
