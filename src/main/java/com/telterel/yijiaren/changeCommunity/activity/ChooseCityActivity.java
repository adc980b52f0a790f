package com.telterel.yijiaren.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.DBHelper;
import com.telterel.yijiaren.changeCommunity.LetterView;
import com.telterel.yijiaren.changeCommunity.adapter.ChooseCityAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

/**
 * 选择城市，再选择区县：城市存本地表allcity，区县存allcountry，选中区县后把省市区返回给选择省份界面
 */
public class ChooseCityActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.listView)
    private ListView listView;
    @ViewInject(id = R.id.letterView)
    private LetterView letterView;
    @ViewInject(id = R.id.tvOverlay)
    private TextView tvOverlay;

    private final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private AlphabetIndexer indexer;
    private Cursor cursor;
    private SQLiteDatabase db;
    private Dialog progressDialog;
    public Dialog msgdialog;
    /** 当前列表：allcity 城市，allcountry 区县 */
    private String table = DBHelper.TABLE_CITY_NAME;
    private String province, cityID, cityName;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_choose_city, null);
    }

    @Override
    public void initData() {
        province = getIntent().getStringExtra("province");
        db = new DBHelper(this).getWritableDatabase();
        SQLdb.CreateCountry(this);
        progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
        finalUitl.getResponse(handler, 0, "http://app.example/api/House/GetProvinceCitys",
                new String[]{"ProvinceID=" + getIntent().getStringExtra("provinceID")});
    }

    @Override
    public void initUI() {
        title.setText(province);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        letterView.setOnLetterChangeListener(new LetterView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int selectedIndex) {
                if (indexer != null) {
                    listView.setSelection(indexer.getPositionForSection(selectedIndex));
                    tvOverlay.setText(alphabet.charAt(selectedIndex) + "");
                }
            }
        });
        listView.setOnItemClickListener(onItemClickListener);
    }

    /** 用服务器返回的列表替换本地表的数据并显示 */
    private void show(String json) throws Exception {
        JSONArray array = new JSONObject(json).getJSONArray("ResultData");
        db.execSQL("delete from " + table);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            db.execSQL("insert into " + table + "(firstcode,city_name,city_id) values(?,?,?)",
                    new Object[]{o.getString("FirstChar"), o.getString("CityName"), o.getString("CityId")});
        }
        Cursor oldCursor = cursor;
        cursor = db.query(table, null, null, null, null, null, "firstcode");
        indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), alphabet);
        listView.setAdapter(new ChooseCityAdapter(cursor, this, indexer));
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                progressDialog.dismiss();
                if (msg.arg1 == 1) {
                    table = DBHelper.TABLE_CITY_NAME;
                    title.setText(province);
                    msgdialog = createMsgDialog(ChooseCityActivity.this, getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgdialog.show();
                    return;
                }
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getBoolean("Result")) {
                    show(msg.obj.toString());
                } else {
                    table = DBHelper.TABLE_CITY_NAME;
                    title.setText(province);
                    showShortToast(json.getString("ErrorMessage"));
                }
            } catch (Exception e) {
                table = DBHelper.TABLE_CITY_NAME;
                title.setText(province);
                startService(new Intent(ChooseCityActivity.this, ErrorMessageService.class));
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            cursor.moveToPosition(position);
            String name = cursor.getString(cursor.getColumnIndex("city_name"));
            String itemID = cursor.getString(cursor.getColumnIndex("city_id"));
            if (table.equals(DBHelper.TABLE_CITY_NAME)) {
                // 选中城市，接着列出它的区县
                cityID = itemID;
                cityName = name;
                table = DBHelper.TABLE_COUNTRY_NAME;
                title.setText(name);
                progressDialog.show();
                finalUitl.getResponse(handler, 1, "http://app.example/api/House/GetCityCountys",
                        new String[]{"CityID=" + cityID});
            } else {
                Intent intent = new Intent();
                intent.putExtra("allchoosename", province + cityName + name);
                intent.putExtra("cityID", cityID);
                intent.putExtra("cityName", cityName);
                intent.putExtra("countryID", itemID);
                intent.putExtra("countryName", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
        db.close();
    }
}
