/*
 * Home screen showing six training categories, both as a grid and as six fixed image buttons, plus
 * a logout button. initData builds one ClassifyData per icon, with category id equal to its index,
 * and both the grid and the image buttons open TrainDetailActivity with the chosen ClassifyData as
 * an extra. Logout goes through HttpManager, and this activity, as the listener, ends the session
 * and returns to LoginActivity in onResult. initView must run before initData because initData
 * sets the adapter on the grid found there.
 */
package com.landenia.train.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.landenia.train.LoginActivity;
import com.landenia.train.R;
import com.landenia.train.Settings;
import com.landenia.train.TrainConstants;
import com.landenia.train.detail.TrainDetailActivity;
import com.landenia.train.http.HttpManager;
import com.landenia.train.http.entity.LogoutInfo;
import com.landenia.train.http.interfaces.OperationType;
import com.landenia.train.main.data.ClassifyData;
import com.netease.httpmodule.http.entity.OperationInfo;
import com.netease.httpmodule.http.interfaces.OnOperationResultListener;

import java.util.ArrayList;
import java.util.List;

import train.child.com.helpermodule.BaseActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,OnOperationResultListener {

    private HttpManager mHttpManager;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    private ImageView mImageView5;
    private ImageView mImageView6;
    private ImageView mLogoutBtn;
    private GridView mGridView;

    /**
     * The order fixes the category ids: main_1 gets id 0 and main_6 gets id 5.
     */
    private static int[] icons = {R.mipmap.main_1, R.mipmap.main_2,
            R.mipmap.main_3, R.mipmap.main_4,
            R.mipmap.main_5, R.mipmap.main_6,
    };
    private List<ClassifyData> mClassifyDatas;
    private CategoryAdapter mCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
    }

    private void initData() {
        // The activity is both Context and result listener, so every response of this manager
        // comes back to onResult below.
        mHttpManager = new HttpManager(this,this);
        mClassifyDatas = new ArrayList<>();
        for(int i=0; i<icons.length; ++i) {
            ClassifyData classifyData = new ClassifyData();
            classifyData.setCategoryId(i);
            classifyData.setIcon(icons[i]);
            classifyData.setShowText(null);
            mClassifyDatas.add(classifyData);
        }
        mCategoryAdapter = new CategoryAdapter(this, mClassifyDatas);
        mGridView.setAdapter(mCategoryAdapter);
        mGridView.setOnItemClickListener(this);
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.id_gridview);
        mLogoutBtn = (ImageView) findViewById(R.id.id_logout);
        mLogoutBtn.setOnClickListener(this);
        mImageView1 = (ImageView) findViewById(R.id.id_img_1);
        mImageView2 = (ImageView) findViewById(R.id.id_img_2);
        mImageView3 = (ImageView) findViewById(R.id.id_img_3);
        mImageView4 = (ImageView) findViewById(R.id.id_img_4);
        mImageView5 = (ImageView) findViewById(R.id.id_img_5);
        mImageView6 = (ImageView) findViewById(R.id.id_img_6);
        mImageView1.setOnClickListener(this);
        mImageView2.setOnClickListener(this);
        mImageView3.setOnClickListener(this);
        mImageView4.setOnClickListener(this);
        mImageView5.setOnClickListener(this);
        mImageView6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_logout:
                logout();
                break;
            // The image buttons do not map in view order: id_img_2 opens category 0, id_img_1
            // category 1, id_img_3 category 4; any index used here must stay below icons.length or
            // the list lookup throws.
            case R.id.id_img_2:
                startDetailActivity(0);
                break;
            case R.id.id_img_1:
                startDetailActivity(1);
                break;
            case R.id.id_img_4:
                startDetailActivity(2);
                break;
            case R.id.id_img_5:
                startDetailActivity(3);
                break;
            case R.id.id_img_3:
                startDetailActivity(4);
                break;
            case R.id.id_img_6:
                startDetailActivity(5);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the logout request with the stored token; onResult clears the session and goes to login.
     */
    private void logout() {
        mHttpManager.logout(Settings.getToken());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TrainDetailActivity.class);
        // The grid's adapter was built from mClassifyDatas, so position is read as an index into
        // that same list.
        intent.putExtra(TrainConstants.KEY_CATEGROY, mClassifyDatas.get(position));
        startActivity(intent);
    }

    private void startDetailActivity(int i){
        Intent intent = new Intent(MainActivity.this, TrainDetailActivity.class);
        intent.putExtra(TrainConstants.KEY_CATEGROY, mClassifyDatas.get(i));
        startActivity(intent);
    }
    @Override
    public void onResult(int errorCode, OperationInfo result, long requestId, int requestType) {
        // A successful logout clears the stored token and uid before leaving, so LoginActivity
        // starts with no session.
        if(requestType == OperationType.TYPE_LOGOUT && result != null && result.isSuccessful()) {
            showToast(R.string.logout_succ);
            Settings.setToken(null);
            Settings.setUid(0);
            startLoginActivity();
        } else if(result != null){
            LogoutInfo logoutInfo = (LogoutInfo)result;
            if(logoutInfo.getCode() >50000){
                Settings.setToken(null);
                Settings.setUid(0);
                startLoginActivity();
            } else {
                showToast(logoutInfo.getDesc());
            }
        } else {
            showToast(R.string.logout_fail);
        }
    }

    private void startLoginActivity(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // finish removes this screen, so going back from the login screen does not return to it.
        finish();
    }
}
