/*
 * Wraps the parsed train list as an OperationInfo result; success means the list is present and
 * has at least one item, so an empty list reads as a failure to listeners.
 */
package com.landenia.train.http.entity;

import com.netease.httpmodule.http.entity.BasicInfo;

import java.util.List;

public class TrainListInfo extends BasicInfo {
    private List<TrainInfoItem> mTrainInfoItemList;

    @Override
    public boolean isSuccessful() {
        return mTrainInfoItemList != null && !mTrainInfoItemList.isEmpty();
    }

    public List<TrainInfoItem> getTrainInfoItemList() {
        return mTrainInfoItemList;
    }

    public void setTrainInfoItemList(List<TrainInfoItem> trainInfoItemList) {
        mTrainInfoItemList = trainInfoItemList;
    }
}
