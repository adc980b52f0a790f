package com.telterel.yijiaren.changeCommunity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telterel.yijiaren.R;

/**
 * 省/市/区县列表（本地表 firstcode, city_name, city_id），每个字母分组的第一行显示字母
 */
public class ChooseCityAdapter extends BaseAdapter {

    private final Cursor cursor;
    private final Context context;
    private final AlphabetIndexer indexer;

    public ChooseCityAdapter(Cursor cursor, Context context, AlphabetIndexer indexer) {
        this.cursor = cursor;
        this.context = context;
        this.indexer = indexer;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndex("city_name"));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choosecity_item, null);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
        cursor.moveToPosition(position);
        name.setText(cursor.getString(cursor.getColumnIndex("city_name")));
        int section = indexer.getSectionForPosition(position);
        if (indexer.getPositionForSection(section) == position) {
            letter.setText(cursor.getString(cursor.getColumnIndex("firstcode")));
            letter.setVisibility(View.VISIBLE);
        } else {
            letter.setVisibility(View.GONE);
        }
        return convertView;
    }
}
