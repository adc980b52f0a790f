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
import com.telterel.yijiaren.changeCommunity.adapter.ChooseCityAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 切换城市：第一行是定位到的城市，下面是全部开通的城市（本地表allcity），返回 cityName 与 cityId
 */
public class NewChooseCityActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.listView)
    private ListView listView;

    private Cursor cursor;
    private SQLiteDatabase db;
    private String locationCity;
    private Dialog progressDialog;
    public Dialog msgdialog;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_choose_city_new, null);
    }

    @Override
    public void initData() {
        locationCity = getIntent().getStringExtra("locationcity");
        db = new DBHelper(this).getWritableDatabase();
        progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
        finalUitl.getResponse(handler, "http://app.example/api/House/GetCity", new String[0]);
    }

    @Override
    public void initUI() {
        title.setText("选择城市");
        View header = LayoutInflater.from(this).inflate(R.layout.item_choose_city_position0, null);
        ((TextView) header.findViewById(R.id.tv_location_city)).setText(locationCity == null ? "定位失败" : locationCity);
        listView.addHeaderView(header);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name, cityId;
                if (position == 0) {
                    // 定位城市：在已开通城市里找它的id
                    if (locationCity == null) {
                        return;
                    }
                    Cursor c = db.query(DBHelper.TABLE_CITY_NAME, null, "city_name = ?", new String[]{locationCity}, null, null, null);
                    name = locationCity;
                    cityId = c.moveToFirst() ? c.getString(c.getColumnIndex("city_id")) : null;
                    c.close();
                } else {
                    cursor.moveToPosition(position - 1);
                    name = cursor.getString(cursor.getColumnIndex("city_name"));
                    cityId = cursor.getString(cursor.getColumnIndex("city_id"));
                }
                Intent intent = new Intent();
                intent.putExtra("cityName", name);
                intent.putExtra("cityId", cityId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                progressDialog.dismiss();
                if (msg.arg1 == 1) {
                    msgdialog = createMsgDialog(NewChooseCityActivity.this, getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgdialog.show();
                    return;
                }
                JSONObject json = new JSONObject(msg.obj.toString());
                if (!json.getBoolean("Result")) {
                    showShortToast(json.getString("ErrorMessage"));
                    return;
                }
                JSONArray array = json.getJSONArray("ResultData");
                db.execSQL("delete from " + DBHelper.TABLE_CITY_NAME);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    db.execSQL("insert into allcity(firstcode,city_name,city_id) values(?,?,?)",
                            new Object[]{o.getString("FirstChar"), o.getString("CityName"), o.getString("CityId")});
                }
                cursor = db.query(DBHelper.TABLE_CITY_NAME, null, null, null, null, null, "firstcode");
                AlphabetIndexer indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
                listView.setAdapter(new ChooseCityAdapter(cursor, NewChooseCityActivity.this, indexer));
            } catch (Exception e) {
                startService(new Intent(NewChooseCityActivity.this, ErrorMessageService.class));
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
