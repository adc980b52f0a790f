/*
 * Shows a master's work pictures as a list, each row with the image loaded from its URL and the
 * picture name. It keeps its own references to the context and to the data list cast to
 * MasterWorkPictrueBean. configViewData fills the fragment_house_repair_master_workpictrue layout
 * per position from them.
 */
package com.telterel.yijiaren.otoservices.houserepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.MasterWorkPictrueBean;

import java.util.List;

public class HouseRepairMasterDetailFragmentAdapter<T>  extends MyBaseAdapter<T> {
    private Context context;
    private List<MasterWorkPictrueBean> datas;
    private ImageView Image;
    private TextView ImageName;

    public HouseRepairMasterDetailFragmentAdapter(Context context,List<T> datas) {
        super(context,datas);
        this.context=context;
        // The cast is unchecked, so elements that are not MasterWorkPictrueBean fail only in
        // configViewData.
        this.datas = (List<MasterWorkPictrueBean>)datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView){
        viewHolder.iv1=convertoImage(converView, R.id.ImageUrl);
        viewHolder.tv1=convertoTextView(converView,R.id.ImageName);
    }

    @Override
    public View getLayout() {
       return LayoutInflater.from(context).inflate(R.layout.fragment_house_repair_master_workpictrue, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        // Both reads use the same position, so the picture and its name always come from one bean.
        MyApplication.Imageload(datas.get(position).getImageUrl(),viewHolder.iv1);
        viewHolder.tv1.setText(datas.get(position).getImageName());
    }
}
