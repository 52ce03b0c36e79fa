/*
 * Shows training items by category. A side list of six labels picks the category and a grid shows
 * its items; tapping an item opens Html5Activity at a remote path or a bundled asset page.
 * initData parses bundled items from assets/local/router.json and must run before initView, which
 * loads the preselected category at once. Each switch shows the bundled items of that type, then
 * requests the server list. A successful reply rebuilds the grid from server items, swapping in
 * bundled copies by gid; a failure shows the bundled items again. Replies are filed under
 * mCurrentCategory, the last selected category.
 */
package com.landenia.train.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.landenia.train.R;
import com.landenia.train.Settings;
import com.landenia.train.TrainConstants;
import com.landenia.train.html.Html5Activity;
import com.landenia.train.http.HttpManager;
import com.landenia.train.http.entity.TrainInfoItem;
import com.landenia.train.http.entity.TrainListInfo;
import com.landenia.train.http.interfaces.OperationType;
import com.landenia.train.main.data.ClassifyData;
import com.netease.httpmodule.http.entity.OperationInfo;
import com.netease.httpmodule.http.interfaces.OnOperationResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import train.child.com.helpermodule.BaseActivity;

public class TrainDetailActivity extends BaseActivity implements OnOperationResultListener {

    private HttpManager mHttpManager;

    /**
     * Server lists keyed by category label, filled in onResult.
     */
    private HashMap<String, TrainListInfo> mTrainListData = new HashMap<>();

    private CategoryDetailAdapter mCategoryDetailAdapter;
    private GridView mGridView;

    private ImageView mBackBtn;

    private ClassifyAdapter mClassifyAdapter;
    private ListView mTrainClassifyListView;

    private List<ClassifyData> mClassifyDatas;
    /**
     * Fixed category labels. Each label's index becomes its categoryId, and the label itself is
     * both the category string sent to the server and the value matched against the bundled items'
     * type.
     */
    private static String[] texts = {"视觉刺激", "视觉精细", "脱抑制", "同时视", "融合视", "立体视"};
    private ClassifyData mInitClassifyData;

    private String mCurrentCategory;

    private LocalTrainData mLocalTrainData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_detail);
        initIntent();
        initData();
        initView();
    }


    /**
     * Reads the whole asset as text by joining lines without separators, which is enough for JSON.
     * On an I/O error it logs the error and returns whatever was read so far.
     */
    public String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void initData() {
        String data = getJson("local/router.json", this);
        // loadLocal and refreshView treat a null result or an empty gamelist as having no bundled
        // items.
        mLocalTrainData = JSON.parseObject(data, LocalTrainData.class);
        mTrainListData = new HashMap<>();
        mHttpManager = new HttpManager(this, this);
    }

    private void initIntent() {
        // The ClassifyData passed by the opener; only its categoryId is used, to pick the initial
        // selection.
        mInitClassifyData = (ClassifyData) getIntent().getSerializableExtra(TrainConstants.KEY_CATEGROY);
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.id_detail_gridview);
        mCategoryDetailAdapter = new CategoryDetailAdapter(this);
        mGridView.setAdapter(mCategoryDetailAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrainInfoItem trainInfoItem = mCategoryDetailAdapter.getItem(position);
                Intent intent = new Intent(TrainDetailActivity.this, Html5Activity.class);
                Bundle bundle = new Bundle();
                // Remote items open their server path directly; local items open a page under
                // assets/local using their local path.
                if (!trainInfoItem.isLocal()) {
                    bundle.putString("url", trainInfoItem.getPath());
                } else {
                    bundle.putString("url", "file:///android_asset/local/" + trainInfoItem.getLocalPath());
                }

                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

        mTrainClassifyListView = (ListView) findViewById(R.id.id_listview);
        mClassifyAdapter = new ClassifyAdapter(this);
        mClassifyDatas = new ArrayList<>();
        ClassifyData checkData = null;
        // Builds the category rows. The row whose index equals the passed categoryId starts
        // checked and is the first category loaded, e.g. categoryId 2 preselects the third label.
        for (int i = 0; i < texts.length; i++) {
            ClassifyData data = new ClassifyData();
            data.setShowText(texts[i]);
            data.setCategoryId(i);
            mClassifyDatas.add(data);
            if (data.getCategoryId() == mInitClassifyData.getCategoryId()) {
                checkData = data;
                data.setChecked(true);
            }
        }
        mClassifyAdapter.setDatas(mClassifyDatas);
        mTrainClassifyListView.setAdapter(mClassifyAdapter);
        mBackBtn = (ImageView) findViewById(R.id.id_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clears every check, marks the tapped row, redraws, then loads that row's label as the
        // new category.
        mTrainClassifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetChecked();
                mClassifyDatas.get(position).setChecked(true);
                mClassifyAdapter.notifyDataSetChanged();
                loadData(mClassifyDatas.get(position).getShowText());
            }
        });
        // Initial load for the preselected row; this expects the passed categoryId to match one of
        // the indices 0 to 5.
        loadData(checkData.getShowText());
    }


    /**
     * mCurrentCategory is set first so the reply in onResult is filed under this category. The
     * bundled items appear at once while the server request is outstanding.
     */
    private void loadData(String category) {
        mCurrentCategory = category;
        loadLocal(mCurrentCategory);
        mHttpManager.getTrainList(category, Settings.getUid(), Settings.getToken());
    }

    private void resetChecked() {
        for(ClassifyData data : mClassifyDatas) {
            data.setChecked(false);
        }
    }

    @Override
    public void onResult(int errorCode, OperationInfo result, long requestId, int requestType) {
        // Only a successful train-list reply replaces the grid. Any other reply redraws the
        // bundled items for the current category, the same ones loadData already showed.
        if (requestType == OperationType.TYPE_GET_TRAIN_LIST && result != null && result.isSuccessful()) {
            TrainListInfo info = (TrainListInfo) result;
            mTrainListData.put(mCurrentCategory, info);
            refreshView(info);
        } else {
            loadLocal(mCurrentCategory);
        }
    }

    /**
     * Builds a fresh list on each call, so the adapter never shares a list with earlier data.
     * Bundled items whose type exactly equals the category are copied as local items in file
     * order. With no bundled data the grid becomes empty.
     */
    private void loadLocal(String category) {
        TrainListInfo showInfo = new TrainListInfo();
        List<TrainInfoItem> infoItems = new ArrayList<>();
        showInfo.setTrainInfoItemList(infoItems);

        if(mLocalTrainData==null || mLocalTrainData.getGamelist() == null || mLocalTrainData.getGamelist().isEmpty()) {

        } else {
            for(LocalTrainData.LocalTrainItem bean : mLocalTrainData.getGamelist()) {
                if(bean.getType().equals(category)) {
                    TrainInfoItem local = new TrainInfoItem();
                    local.setLocal(true);
                    local.setFullName(bean.getFullname());
                    local.setProfile(bean.getProfile());
                    local.setLocalPath(bean.getPathloacl());
                    local.setIcon(bean.getIconloacl());
                    infoItems.add(local);
                }
            }

        }
        mCategoryDetailAdapter.setDatas(showInfo);
        mCategoryDetailAdapter.notifyDataSetChanged();
    }

    private void refreshView(TrainListInfo info) {

        TrainListInfo showInfo = new TrainListInfo();
        List<TrainInfoItem> infoItems = new ArrayList<>();
        showInfo.setTrainInfoItemList(infoItems);

        // When no bundled list was loaded, this leaves the list empty. Otherwise server order is
        // kept and each item whose gid matches a bundled entry is replaced by a local copy; e.g. a
        // server item with gid 7 and a bundled entry with gid 7 show the bundled name, icon and
        // page.
        if(mLocalTrainData==null || mLocalTrainData.getGamelist() == null || mLocalTrainData.getGamelist().isEmpty()) {

        } else {
            for(TrainInfoItem infoItem : info.getTrainInfoItemList()) {
                int gid = infoItem.getGid();
                LocalTrainData.LocalTrainItem bean = getLocal(gid);
                if(bean != null) {
                    TrainInfoItem local = new TrainInfoItem();
                    local.setLocal(true);
                    local.setFullName(bean.getFullname());
                    local.setProfile(bean.getProfile());
                    local.setLocalPath(bean.getPathloacl());
                    local.setIcon(bean.getIconloacl());
                    infoItems.add(local);
                } else {
                    infoItems.add(infoItem);
                }
            }

        }
        mCategoryDetailAdapter.setDatas(showInfo);
        mCategoryDetailAdapter.notifyDataSetChanged();

    }

    /**
     * Linear scan that returns the first bundled entry with the same gid, or null when none match;
     * the only caller has already checked that the list is non-null.
     */
    private LocalTrainData.LocalTrainItem getLocal(int gid) {
        LocalTrainData.LocalTrainItem item = null;
        Iterator iterator = mLocalTrainData.getGamelist().iterator();
        while(iterator.hasNext()){
            item = (LocalTrainData.LocalTrainItem) iterator.next();
            if(item.getGid() == gid) return item;
        }
        return null;
    }

}
