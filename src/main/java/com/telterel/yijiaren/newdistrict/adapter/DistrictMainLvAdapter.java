/*
 * Binds a RecyclerView of full-width images, each two fifths as tall as it is wide. Image clicks
 * are passed to the base adapter's onRecyclerViewListener with the bound position.
 * onCreateViewHolder inflates a row and finds its ImageView. onBindViewHolder sizes and loads the
 * image and sets a new click listener on each bind.
 */
package com.telterel.yijiaren.newdistrict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.newdistrict.bean.DistrictMainList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;

/**
 * 社区周边首页商城
 */
public class DistrictMainLvAdapter extends
        BaseRecyclerAdapter<DistrictMainList, DistrictMainLvAdapter.MyViewHolder> {
    DisplayImageOptions options;

    /**
     * This constructor leaves options null; only the two-argument constructor sets the
     * cacheloading1 placeholders.
     */
    public DistrictMainLvAdapter(Context context) {
        super(context);
    }

    public DistrictMainLvAdapter(Context mContext,
                                 LinkedList<DistrictMainList> mItemLists) {
        super(mContext, mItemLists);
        this.options = Commons.getOptions(R.drawable.cacheloading1,
                R.drawable.cacheloading1,
                R.drawable.cacheloading1);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout parameters on its XML root are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_district_recommend, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            DistrictMainList bean = mItemLists.get(position);

            int width = MyBaseActivity.getWidth(mContext);
            // A 1080-pixel-wide screen gives 1080/5*2 = 432 pixels of height.
            int height = width / 5 * 2;
            Commons.getParams(width, height, holder.iv_good);
            MyApplication.Imageload(bean.getImageUrl(), holder.iv_good, options);

            // The listener captures the position at bind time, so a click reports the index the
            // item had when it was last bound.
            holder.iv_good.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onRecyclerViewListener != null) {
                        onRecyclerViewListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView iv_good;
        int position;

        public MyViewHolder(View view) {
            super(view);
            iv_good = (ImageView) view.findViewById(R.id.iv_good);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }

}
