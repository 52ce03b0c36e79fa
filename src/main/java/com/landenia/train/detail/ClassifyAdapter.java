/*
 * Binds a list of ClassifyData to classify_item rows: each row's id_text shows the item's show
 * text, and its background and text colours come from the checked or unchecked colour pair.
 * setDatas only swaps the list reference and does not call notifyDataSetChanged, so the caller has
 * to do that for the new list to show. A null list shows as no rows.
 */
package com.landenia.train.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landenia.train.R;
import com.landenia.train.main.data.ClassifyData;

import java.util.List;

/**
 * The category list of the training screen; the checked category stands out in colour.
 */
public class ClassifyAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private List<ClassifyData> mDatas;

    public ClassifyAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<ClassifyData> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ClassifyData getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.classify_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.id_text);
        ClassifyData data = getItem(position);
        textView.setText(data.getShowText());
        // Both colours are set on every bind, checked or not, so a recycled row never keeps the
        // look of the item it showed before; Context.getColor needs API level 23.
        textView.setBackgroundColor(mContext.getColor(data.isChecked() ? R.color.checked : R.color.background));
        textView.setTextColor(mContext.getColor(data.isChecked() ? R.color.checked_text : R.color.text));
        return convertView;
    }
}
