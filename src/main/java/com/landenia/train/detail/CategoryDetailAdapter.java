/*
 * Grid adapter that shows one TrainListInfo's item list as cells, each with a name, profile text
 * and a rounded, center-cropped icon loaded by Glide. The owner swaps data in with setDatas and
 * must then call notifyDataSetChanged itself; until data is set the grid is empty. Cells are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.landenia.train.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landenia.train.R;
import com.landenia.train.http.entity.TrainInfoItem;
import com.landenia.train.http.entity.TrainListInfo;

import train.child.com.helpermodule.util.GlideRoundTransform;

public class CategoryDetailAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private TrainListInfo mDatas;


    public CategoryDetailAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the reference; the grid does not redraw until notifyDataSetChanged is called.
     */
    public void setDatas(TrainListInfo datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null data set counts as zero items, so the grid can be attached before any list
        // arrives.
        return mDatas == null ? 0 : mDatas.getTrainInfoItemList().size();
    }

    @Override
    public TrainInfoItem getItem(int position) {
        return mDatas == null ? null : mDatas.getTrainInfoItemList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the data is swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflate and look up child views only for a new cell; a recycled cell reuses the holder
        // cached in its tag.
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.category_detail_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.id_text);
            holder.profiletextview = (TextView)convertView.findViewById(R.id.id_profile_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.id_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TrainInfoItem item = getItem(position);
        holder.textView.setText(item.getFullName());
        holder.profiletextview.setText(item.getProfile());
        // Local items name a file under assets/local, which is turned into an android_asset URI;
        // remote items use the icon string as given. Both branches cache the source image on disk.
        if(item.isLocal()) {
            Glide.with(mContext).load("file:///android_asset/local/" + item.getIcon())
                    .centerCrop()
                    .bitmapTransform(new GlideRoundTransform(mContext))
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imageView);
        } else {
            Glide.with(mContext).load(item.getIcon())
                    .centerCrop()
                    .bitmapTransform(new GlideRoundTransform(mContext))
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imageView);
        }

        return convertView;
    }

    /**
     * Caches the three child views so binding a recycled cell needs no findViewById calls.
     */
    private class ViewHolder {
        TextView textView;
        TextView profiletextview;
        ImageView imageView;
    }

}
