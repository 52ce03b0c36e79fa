/*
 * Receives raw HTTP results from requests and delivers parsed results to one
 * OnOperationResultListener on the main thread. A request calls onResult or onError, possibly from
 * another thread. The body is turned into an OperationInfo by the subclass's obtain, packed with
 * its id, type and error code into HttpRequestInfo, and posted through UiHandler, which calls
 * handleResult on the main looper. Errors and empty or unparsable bodies travel the same message
 * path with a null result.
 */
package com.netease.httpmodule.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.httpmodule.http.entity.OperationInfo;
import com.netease.httpmodule.http.interfaces.MyHttpRequest;
import com.netease.httpmodule.http.interfaces.OnHttpRequestListener;
import com.netease.httpmodule.http.interfaces.OnOperationResultListener;

import java.lang.ref.WeakReference;

public abstract class BaseHttpManager implements OnHttpRequestListener {
    
    private static final String TAG = BaseHttpManager.class.getSimpleName();
    
    /**
     * Results and errors use this one message code; the error code inside HttpRequestInfo tells
     * them apart.
     */
    private static final int MSG_HAS_RESULT = 1;
    
    protected Context mContext;
    private OnOperationResultListener mListener;
    private UiHandler mUiHandler;
    private RequestParamsPacker mRequestParamsPacker;

    public BaseHttpManager(Context c, OnOperationResultListener listener) {
        mContext = c;
        mListener = listener;
        // The handler is created here so it exists before any request can report back.
        mUiHandler = new UiHandler(this);
        mRequestParamsPacker = new RequestParamsPacker();
    }
    
    
    
    
    /**
     * Subclasses map a request type and raw body to a result; returning null is reported as
     * HTTP_DATA_ERROR.
     */
    protected abstract OperationInfo obtain(int type, String result);

    @Override
    public void onError(int errorCode, String errorDetail, MyHttpRequest request) {
        
        occurError(errorCode, errorDetail, request.getId(), request.getType());
    }

    @Override
    public void onResult(String result, MyHttpRequest request) {
        long id = request.getId();
        int type = request.getType();
        // A null or zero-length body is treated as a data error without calling obtain.
        if (result != null && result.length() > 0) {

            OperationInfo info = obtain(request.getType(), result);
            
            if (info == null) {
                occurError(HttpErrorCode.HTTP_DATA_ERROR, "result is empty", id, type);
            } else {
                hasResult(info, id, type);
            }
        } else {
            occurError(HttpErrorCode.HTTP_DATA_ERROR, "result is empty", id, type);
        }
        
    }
    
    
    private void hasResult(OperationInfo result, long id, int type) {
        HttpRequestInfo httpRequestInfo = new HttpRequestInfo(id, type, HttpErrorCode.OK, result);
        // Posting to the main-looper handler moves delivery onto the UI thread, whatever thread
        // the request reported from.
        Message msg = mUiHandler.obtainMessage(MSG_HAS_RESULT, httpRequestInfo);
        mUiHandler.sendMessage(msg);
    }
    
    private void occurError(int errorcode, String result, long id, int type) {
        // Errors carry a null OperationInfo, so listeners must check for null before using the
        // result.
        HttpRequestInfo httpRequestInfo = new HttpRequestInfo(id, type, errorcode, null);
        Message msg = mUiHandler.obtainMessage(MSG_HAS_RESULT, httpRequestInfo);
        mUiHandler.sendMessage(msg);
    }
    
    private void handleResult(int requestType, int errorCode, long requestId,
            OperationInfo result) {
        // With no listener, results are dropped silently.
        if (mListener != null) {
            mListener.onResult(errorCode, result, requestId, requestType);
        }
    }
    
    /**
     * Static and holding the manager only weakly, so pending messages do not keep a discarded
     * manager or its Context alive; once the manager is collected, queued results are ignored.
     */
    private static class UiHandler extends Handler {
        private WeakReference<BaseHttpManager> mOpMngReference;
        
        public UiHandler(BaseHttpManager opMng) {
            // Bound to the main looper so delivery goes to the UI thread even when the manager is
            // constructed off it.
            super(Looper.getMainLooper());
            mOpMngReference = new WeakReference<BaseHttpManager>(opMng);
        }
        
        @Override
        public void handleMessage(Message msg) {
            BaseHttpManager opMng = mOpMngReference.get();
            if (opMng != null) {
                switch (msg.what) {
                    case MSG_HAS_RESULT:  
                        HttpRequestInfo httpRequestInfo = (HttpRequestInfo) msg.obj;
                        int requestType = httpRequestInfo.getRequestType();
                        int errorCode = httpRequestInfo.getErrorCode();
                        long id = httpRequestInfo.getRequestId();
                        OperationInfo result = httpRequestInfo.getOperationInfo();
                        opMng.handleResult(requestType, errorCode,id, result);
                        break;
                    default:
                        break;
                }
                    
            }
            
            
        }
        
    }
    
    /**
     * Carries one outcome from the reporting thread to the handler; as an inner class, each
     * instance also refers to its enclosing manager.
     */
    public class HttpRequestInfo {
        private long mRequestId;
        private int mRequestType;
        private OperationInfo mOperationInfo;
        private int mErrorCode;

        public HttpRequestInfo() {
        }

        public HttpRequestInfo(long requestId, int requestType, int errorCode, OperationInfo result) {
            mRequestId = requestId;
            mRequestType = requestType;
            mOperationInfo = result;
            mErrorCode = errorCode;
        }

        public long getRequestId() {
            return mRequestId;
        }

        public void setRequestId(long requestId) {
            mRequestId = requestId;
        }

        public int getRequestType() {
            return mRequestType;
        }

        public void setRequestType(int requestType) {
            mRequestType = requestType;
        }

        public OperationInfo getOperationInfo() {
            return mOperationInfo;
        }

        public void setOperationInfo(OperationInfo operationInfo) {
            mOperationInfo = operationInfo;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public void setErrorCode(int errorCode) {
            mErrorCode = errorCode;
        }
    }
}
