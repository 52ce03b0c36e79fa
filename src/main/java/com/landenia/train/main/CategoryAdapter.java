/*
 * Binds a list fixed at construction to category_item cells, setting each cell's id_icon from the
 * item's icon resource id; nothing here replaces or reloads the list.
 */
package com.landenia.train.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landenia.train.R;
import com.landenia.train.main.data.ClassifyData;

import java.util.List;

/**
 * The home grid: one cell a category, showing its icon.
 */
public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<ClassifyData> mDatas;

    public CategoryAdapter(Context context, List<ClassifyData> datas) {
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ClassifyData getItem(int position) {
        // Unlike getCount, there is no null check: with a null list the count is 0, so the grid
        // asks for no item.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell gets its image set again on every bind, so it shows the new item's icon.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.category_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.id_icon)).setImageResource(getItem(position).getIcon());
        return convertView;
    }
}
