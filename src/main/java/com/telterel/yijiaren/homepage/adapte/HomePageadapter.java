/*
 * ListView adapter for the home-page forum list. getView inflates item_homepage_forum once per
 * recycled view, keeps the children in an inner ViewHolder through setTag, and shows each
 * ForumBean's type name, date, image and the first line of its latest content. Badge values come
 * from a static noticeList shared by every instance and replaced through setlist. getView copies
 * one entry into the bean according to the forum id, then shows or hides tv_notice from the bean's
 * value. refresh1 empties the list in place and refresh only redraws.
 */
package com.telterel.yijiaren.homepage.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.homepage.bean.ForumBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 *首页论坛适配器
 */
public class HomePageadapter extends BaseAdapter {

    private Context context;
    private List<ForumBean> list;
    DisplayImageOptions options;
    /**
     * Static, so setlist works without an instance and every adapter sees the same list. While it
     * is empty, getView skips the copy step and uses whatever notice the bean already holds.
     */
    private static List<String>noticeList=new ArrayList<>();

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * on the next getView.
     */
    public static void setlist(List<String>notice) {
        noticeList=notice;
    }

    private LayoutInflater inflater;
    public HomePageadapter(Context context, List<ForumBean> list) {
        this.context = context;
        inflater= LayoutInflater.from(context);
        this.list = list;
        // Built once per adapter and reused for every row's image load.
        options = Commons.getOptions(R.drawable.cacheloading, R.drawable.cacheloading, R.drawable.cacheloading);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no view is available for reuse, so the children are looked up
        // once and tagged. Recycled views reuse the tagged holder.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_homepage_forum,null);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.ltimage);
            viewHolder.content=(TextView) convertView.findViewById(R.id.content);
            viewHolder.datatime=(TextView) convertView.findViewById(R.id.datatime);
            viewHolder.name=(TextView) convertView.findViewById(R.id.name);
            viewHolder.notice=(TextView) convertView.findViewById(R.id.tv_notice);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageView.getLayoutParams();

        ForumBean forumBean=list.get(position);
        String name=forumBean.getForumsTypeName();
        String imgurl=forumBean.getImgSamll();
        String s=forumBean.getNewContent();
        //一行
            String[] s1=s.split("\r");
            // Keeps the text before the first carriage return, so "Hello\rWorld" shows "Hello".
            // Text without \r is returned whole by split.
            s=s1[0];

        String data=forumBean.getNewPublicDate();
        MyApplication.Imageload(imgurl,viewHolder.imageView, options);
        viewHolder.content.setText(s);
        viewHolder.datatime.setText(data);
        viewHolder.name.setText(name);
        //设置小标
        if(noticeList.size()>0){
            // Ids map to noticeList positions: NEWSHEADLINES 0, CHOICENESS 1, NEAR 2, WARMMOMENT
            // 3. The value is written into the bean, so it persists across later getView calls
            // even if noticeList is emptied.
            if(forumBean.getId().equals(Commons.NEWSHEADLINES)){
                forumBean.setNotic(noticeList.get(0).toString());
            }else if (forumBean.getId().equals(Commons.WARMMOMENT)){
                forumBean.setNotic(noticeList.get(3).toString());
            }else if (forumBean.getId().equals(Commons.CHOICENESS)){
                forumBean.setNotic(noticeList.get(1).toString());
            }else if (forumBean.getId().equals(Commons.NEAR)){
                forumBean.setNotic(noticeList.get(2).toString());
            }
        }
        // A null value, "0" and the literal "null" hide the badge,
        // keeping its space. Anything else shows it with empty text.
        if(forumBean.getNotic()!=null){
            if(forumBean.getNotic().equals("0")||forumBean.getNotic().equals("null")){
                viewHolder.notice.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.notice.setVisibility(View.VISIBLE);
                viewHolder.notice.setText("");
            }
        }else {
            viewHolder.notice.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    /**
     * Clears the same list object passed to the constructor, so the caller's list is emptied too
     * and getCount returns 0.
     */
    public void refresh1() {
        if (list != null) {
            list.clear();
        }
        notifyDataSetChanged();
        notifyDataSetChanged();
    }
    /**
     * Only redraws; use after the caller has changed the list it passed in.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
    class ViewHolder{
        TextView content,datatime,name,notice;
        ImageView imageView;
    }
}
