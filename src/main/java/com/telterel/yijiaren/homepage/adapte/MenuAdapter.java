/*
 * Menu adapter for a grid or list of AppMenuBean.NextLevelBean items, styled by whichmenu. When
 * whichmenu is 0, getLayout inflates item_menus_home and configViewData takes icons from
 * Commons.getHomeImage; any other value uses item_menus and Commons.getImage. Both look the icon
 * up by the item's code. Each row shows the menu name and a badge, tv_notice, whose text comes
 * from the bean's notice.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.ViewHolder;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.homepage.bean.AppMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuAdapter(菜单加载，whichmenu为0时加载首页样式)
 */
public class MenuAdapter<T> extends MyBaseAdapter<T> {

    List<AppMenuBean.NextLevelBean> list;
    int whichmenu;
    public MenuAdapter(Context context, List<T> datas,int whichmenu) {
        super(context, datas);
        // The cast checks only that datas is an ArrayList. Elements are checked at list.get inside
        // the try block.
        list= (ArrayList<AppMenuBean.NextLevelBean>) datas;
        this.whichmenu=whichmenu;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.iv1=convertoImage(converView,R.id.iv_image);
        viewHolder.tv1=convertoTextView(converView,R.id.tv_content);
        viewHolder.tv2=convertoTextView(converView,R.id.tv_notice);
    }

    @Override
    public View getLayout() {
        View view;
        if(whichmenu==0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_menus_home, null);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_menus, null);
        }
        return view;
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        try{
        AppMenuBean.NextLevelBean bean=list.get(position);
        viewHolder.tv1.setText(bean.getMenuname());
        if(whichmenu==0){
            viewHolder.iv1.setImageResource(Commons.getHomeImage(bean.getCode()));
        }else {
            viewHolder.iv1.setImageResource(Commons.getImage(bean.getCode()));
        }

        // An empty notice hides tv_notice but keeps its space. A null notice is treated as empty.
        if(bean.getNotic()!=null && !bean.getNotic().equals("")){
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv2.setText(bean.getNotic());
        }else {
            viewHolder.tv2.setVisibility(View.INVISIBLE);
        }
        }catch (Exception e){
            // The badge is hidden on any failure. The title and icon keep whatever was set before
            // the exception.
            viewHolder.tv2.setVisibility(View.INVISIBLE);
        }
    }
}
