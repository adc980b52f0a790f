package com.telterel.yijiaren.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.yijiaren.base.ViewHolder;

import java.util.List;

/**
 * 列表适配器基类：子类给出布局(getLayout)、取得控件(initViewChild)、填充数据(configViewData)
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> datas;

    /** 列表项内控件的点击监听 */
    public OnItemViewListener onItemViewListener;

    public MyBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = getLayout();
            viewHolder = new ViewHolder();
            initViewChild(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        configViewData(viewHolder, position);
        return convertView;
    }

    /**
     * 取得列表项中的控件，保存到viewHolder
     */
    public abstract void initViewChild(ViewHolder viewHolder, View converView);

    /**
     * 列表项布局
     */
    public abstract View getLayout();

    /**
     * 填充第position项的数据
     */
    public abstract void configViewData(ViewHolder viewHolder, int position);

    /**
     * 数据变化后刷新列表
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemViewListener(OnItemViewListener onItemViewListener) {
        this.onItemViewListener = onItemViewListener;
    }

    public TextView convertoTextView(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    public ImageView convertoImage(View view, int id) {
        return (ImageView) view.findViewById(id);
    }

    public LinearLayout convertoLinearLayout(View view, int id) {
        return (LinearLayout) view.findViewById(id);
    }

    public Button convertoButton(View view, int id) {
        return (Button) view.findViewById(id);
    }

    public CheckBox convertoCheckBox(View view, int id) {
        return (CheckBox) view.findViewById(id);
    }

    /**
     * 列表项内控件的点击监听
     */
    public interface OnItemViewListener {
        void onItemClick(View view, int position);

        void onItemNumberClick(View view, int position, int number);

        boolean onItemLongClick(View view, int position);
    }
}
