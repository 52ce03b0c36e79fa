/*
 * Handles sign-in. When a saved token exists it goes straight to the main screen. Otherwise it
 * reads the device ID, first asking for the phone-state permission if needed, builds a form
 * prefilled from Settings, and waits for a click. Login checks both fields, serializes a LoginData
 * to JSON and sends it through HttpManager, whose reply arrives in onResult. Success stores token,
 * uid and username in Settings and opens the main screen; failure only shows a message. mIMEI is
 * filled by either the onCreate path or the permission callback.
 */
package com.landenia.train;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.landenia.train.html.PrivacyHtml5Activity;
import com.landenia.train.http.HttpManager;
import com.landenia.train.http.entity.LoginInfo;
import com.landenia.train.http.interfaces.OperationType;
import com.landenia.train.main.MainActivity;
import com.netease.httpmodule.http.entity.OperationInfo;
import com.netease.httpmodule.http.interfaces.OnOperationResultListener;

import train.child.com.helpermodule.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, OnOperationResultListener {


    private Button mLoginBtn;
    private EditText mUserNameEt;
    private EditText mPasswordEt;
    private Button mPrivacyBtn;

    /**
     * Created in initData only on the no-token path; this activity is both the context and the
     * listener that receives replies.
     */
    private HttpManager mHttpManager;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the phone-state request
     * made in onCreate.
     */
    private static final int REQUEST_PHONE_STATE = 20;
    /**
     * Device ID sent as deviceCode; it stays null until read from TelephonyManager.
     */
    private String mIMEI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A saved token means an earlier login succeeded, so the form is never built and the
        // activity finishes at once through startMainActivity.
        if(!TextUtils.isEmpty(Settings.getToken())) {
            startMainActivity();
        } else {

            // The view is built right away even while the permission request is pending; the
            // device ID is then read later in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
            } else {
                // Reached only when the permission is already held, so the ID can be read here
                // directly.
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                mIMEI = TelephonyMgr.getDeviceId();
            }
            initView();
            initData();
        }

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int grantResults[]) {
        // Any other outcome, such as a denial or an empty result array from a cancelled dialog,
        // shows a message and closes the screen, so login cannot proceed without this permission.
        if (requestCode == REQUEST_PHONE_STATE && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            mIMEI = TelephonyMgr.getDeviceId();
        } else {
            showToast(R.string.permission_fail);
            finish();
        }
    }

    private void initData() {
        mHttpManager = new HttpManager(this, this);
    }

    private void initView() {
        mUserNameEt = (EditText) findViewById(R.id.id_username);
        mPasswordEt = (EditText) findViewById(R.id.id_password);

        mLoginBtn = (Button) findViewById(R.id.id_login);
        mLoginBtn.setOnClickListener(this);

        mPrivacyBtn = (Button) findViewById(R.id.id_privacy);
        mPrivacyBtn.setOnClickListener(this);

        // Fields are prefilled from values cached in Settings; because onResult clears the saved
        // password, the password field is usually empty after a successful login.
        String username = Settings.getUsername();
        if(username!=null) {
            mUserNameEt.setText(username);
        }
        String password = Settings.getPassword();
        if(password!=null) {
            mPasswordEt.setText(password);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.id_login :
                login();
                break;
            case R.id.id_privacy :
                showPrivacy();
                break;
        }
    }

    private void showPrivacy() {
        Intent intent = new Intent(this, PrivacyHtml5Activity.class);
        startActivity(intent);
    }

    private void login() {

        // Fields are checked in order, so only the first empty one is reported; the text is not
        // trimmed, so a field holding only spaces passes.
        if(TextUtils.isEmpty(mUserNameEt.getText().toString())) {
            showToast(R.string.please_input_username);
        }else if(TextUtils.isEmpty(mPasswordEt.getText().toString())) {
            showToast(R.string.please_input_password);
        }else {
            LoginData data = new LoginData();
            data.setAccount(mUserNameEt.getText().toString());
            data.setPassword(mPasswordEt.getText().toString());
            data.setDeviceCode(mIMEI);
            // The outcome comes back through onResult, because this activity was registered as the
            // HttpManager listener.
            mHttpManager.login(JSON.toJSONString(data));
        }

    }


    @Override
    public void onResult(int errorCode, OperationInfo result, long requestId, int requestType) {
        // Success needs the login request type, a non-null result and isSuccessful(). The token
        // saved here is what onCreate checks on the next launch to skip this screen.
        if(requestType == OperationType.TYPE_LOGIN && result != null && result.isSuccessful()) {
            showToast(R.string.login_succ);

            LoginInfo info = (LoginInfo) result;
            Settings.setToken(info.getToken());
            Settings.setUid(info.getUid());

            // The name is read from the field when the reply arrives, not when the request was
            // sent.
            Settings.setUsername(mUserNameEt.getText().toString());
            // The password is not kept; null also removes one that an earlier version stored.
            Settings.setPassword(null);

            startMainActivity();

        } else {
            // A failed but non-null result is cast to LoginInfo so the server's description can be
            // shown; a null result falls back to the generic failure text.
            if(result!=null) {
                LoginInfo info = (LoginInfo) result;
                showToast(info.getDesc());
            } else {
                showToast(R.string.login_fail);
            }
        }
    }

    /**
     * finish() removes login from the back stack, so Back on the main screen does not return here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Bean that fastjson serializes through its getters. loginType defaults to "Android" and login
     * never changes it.
     */
    private class LoginData {
        String account;
        String password;
        String deviceCode;
        String loginType = "Android";

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }
    }

}
