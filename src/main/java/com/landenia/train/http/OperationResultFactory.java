/*
 * Turns a raw response body into an OperationInfo by request type, using fastjson to bind the JSON
 * to the entity class for that type. HttpManager.obtain calls it, and a null return makes
 * BaseHttpManager report HTTP_DATA_ERROR instead of a result.
 */
package com.landenia.train.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.landenia.train.http.entity.LoginInfo;
import com.landenia.train.http.entity.LogoutInfo;
import com.landenia.train.http.entity.SplashInfo;
import com.landenia.train.http.entity.TrainInfoItem;
import com.landenia.train.http.entity.TrainListInfo;
import com.landenia.train.http.interfaces.OperationType;
import com.netease.httpmodule.http.entity.OperationInfo;

import java.util.ArrayList;
import java.util.List;

public class OperationResultFactory {

    private static final String TAG = "OperationResultFactory";

    public static OperationInfo obtain(int type, String result) {


        OperationInfo info = null;
        switch (type) {
case OperationType.TYPE_CHECK_UPDATE:
    info = JSON.parseObject(result, SplashInfo.class);
    break;
case OperationType.TYPE_LOGIN:
    info = JSON.parseObject(result, LoginInfo.class);
    break;
case OperationType.TYPE_LOGOUT:
    info = JSON.parseObject(result, LogoutInfo.class);
    break;
case OperationType.TYPE_GET_TRAIN_LIST:
    // The train list response is a bare JSON array, so it is parsed as a list and wrapped in
    // TrainListInfo to fit the return type; an empty array yields a result whose isSuccessful is
    // false.
    List<TrainInfoItem> lessonItems = JSON.parseObject(result, new TypeReference<ArrayList<TrainInfoItem>>() {
    });
    TrainListInfo trainListInfo = new TrainListInfo();
    trainListInfo.setTrainInfoItemList(lessonItems);
    info = trainListInfo;
    break;
// Unknown type codes give null rather than an exception.
default:
    info = null;
    break;
        }
        return info;
    }
}
