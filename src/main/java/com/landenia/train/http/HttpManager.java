/*
 * Builds the app's account and training-list HTTP calls on top of BaseHttpManager. Each public
 * method creates one HttpRequestImpl tagged with an OperationType code, sends it against the
 * shared base URL, and returns that request's id at once. The response arrives later through
 * BaseHttpManager, which hands the body to obtain here and on to OperationResultFactory before the
 * listener given to the constructor sees it. The base URL is static, so all instances share
 * whichever value the latest constructor set.
 */
package com.landenia.train.http;

import android.content.Context;

import com.landenia.train.http.interfaces.OperationType;
import com.netease.httpmodule.http.BaseHttpManager;
import com.netease.httpmodule.http.entity.OperationInfo;
import com.netease.httpmodule.http.impl.HttpRequestImpl;
import com.netease.httpmodule.http.interfaces.MyHttpRequest;
import com.netease.httpmodule.http.interfaces.OnOperationResultListener;

import java.util.HashMap;

public class HttpManager extends BaseHttpManager {
    private static String mUrl = "http://api.service.example/";

    public HttpManager(Context c, OnOperationResultListener listener) {
        super(c, listener);
        // mUrl is static, so every new HttpManager resets the shared base; requests use the
        // train.api.url setting, or this https value when it is not given, not the initializer.
        mUrl = System.getProperty("train.api.url", "https://cloud.service.example/");
    }


    @Override
    protected OperationInfo obtain(int type, String result) {
        // Parsing is chosen by the request type code, so any new call added here needs a matching
        // case in OperationResultFactory or its responses come back as HTTP_DATA_ERROR.
        return OperationResultFactory.obtain(type, result);
    }

    public long login(String postData) {
        int type = OperationType.TYPE_LOGIN;
        String url = mUrl + "api/account/signin";
        // Passing this as the request's listener routes the raw response to BaseHttpManager's
        // onResult and onError, and type travels with it so obtain can pick the parser.
        MyHttpRequest myHttpRequest = new HttpRequestImpl(mContext, this, type);
        myHttpRequest.post(url, postData, null);
        // The id is the only handle a caller has to match this call with the requestId later given
        // to onResult.
        return myHttpRequest.getId();
    }

    public long logout(String token) {
        HashMap<String,String> head = new HashMap<String,String>();
        // The session token goes in a header named token; the body is sent as null.
        head.put("token",token);
        int type = OperationType.TYPE_LOGOUT;
        String url = mUrl + "api/account/signout";
        MyHttpRequest myHttpRequest = new HttpRequestImpl(mContext, this, type);
        myHttpRequest.post(url, null, head);
        return myHttpRequest.getId();
    }

    public long getTrainList(String category, int uid,String token) {
        HashMap<String,String> head = new HashMap<String,String>();
        head.put("token",token);
        int type = OperationType.TYPE_GET_TRAIN_LIST;
        // For uid 7 and category "2" the path is the base URL followed by
        // api/train/list/7?category=2.
        String url = mUrl + "api/train/list/" +uid+"?category="+category;
        MyHttpRequest myHttpRequest = new HttpRequestImpl(mContext, this, type);
        myHttpRequest.get(url, head);
        return myHttpRequest.getId();
    }

}
