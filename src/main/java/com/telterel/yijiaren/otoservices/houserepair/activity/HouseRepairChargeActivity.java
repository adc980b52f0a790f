/*
 * Shows repair price lists grouped by category, with one tab per category above a ListView.
 * initData requests the full quote list. The handler keeps every category in mainList, while
 * AssList holds the NextLevel items of the selected category, starting with the first. On a
 * successful reply it builds a row of tab TextViews whose ids equal their index. textviewClick
 * uses that id to restyle the tabs and load the matching category's items into the list through a
 * new adapter.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.otoservices.houserepair.adapter.HouseRepairChargeAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairChargeBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 收费标准
 */

public class HouseRepairChargeActivity extends MyBaseActivity {


    @ViewInject(id = R.id.ll_group)
    private ViewGroup ll_group;
    @ViewInject(id = R.id.lv_charge)
    private ListView lv_charge;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;

    /**
     * Rebuilt whenever the selected category changes, always over the shared AssList.
     */
    private HouseRepairChargeAdapter<HouseRepairChargeBean.NextLevelBean2> mAdapter;
    /**
     * Tab views indexed like mainList; null until the first successful reply, so tab clicks are
     * only possible after it.
     */
    private TextView[] textviews;
    private Dialog msgDialog, progressDialog;
    private String TAG = "HouseRepairChargeActivity";
    /**
     * Every category from the last reply; the position of each entry matches the id of its tab.
     */
    private List<HouseRepairChargeBean> mainList = new ArrayList<>();
    /**
     * Items of the currently selected category, cleared and refilled on each switch.
     */
    private List<HouseRepairChargeBean.NextLevelBean2> AssList = new ArrayList<>();

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_house_repair_charge, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("收费标准");
            back.setOnClickListener(listener);
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        try {

            // No parameters are sent; the reply is handled by the what-0 branch of handler.
            finalUitl.getResponse(handler, "http://api.service.example/api/MaintenanceQuote/GetMaintenanceQuoteList", new String[0]);

        } catch (Exception e) {
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 equal to 1 marks a failed request, and a new message dialog is created and
                // shown each time. Parsing of msg.obj still follows, and any exception is
                // swallowed by the empty catch.
                if (msg.arg1 == 1) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(HouseRepairChargeActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();

                }
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                // The value is discarded, but a reply without ErrorMessage throws here and skips
                // the switch.
                new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    //获取收费标准
                    case 0:
                        Log.i("维修报价", msg.obj.toString());
                        if (result) {
                            List<HouseRepairChargeBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<HouseRepairChargeBean>>() {
                            }.getType());
                            // Both lists are cleared even when the reply is empty, but the adapter
                            // and tabs are only built when at least one category arrived.
                            mainList.clear();
                            AssList.clear();
                            if (temp.size() > 0) {
                                mainList.addAll(temp);
                                AssList.addAll(temp.get(0).getNextLevel());
                                mAdapter = new HouseRepairChargeAdapter<>(HouseRepairChargeActivity.this, AssList);
                                lv_charge.setAdapter(mAdapter);
                                mAdapter.refresh();

                                // One tab per category, added to ll_group in list order.
                                textviews = new TextView[temp.size()];
                                for (int i = 0; i < textviews.length; i++) {
                                    TextView textView = new TextView(HouseRepairChargeActivity.this);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(Commons.dp2px(5, HouseRepairChargeActivity.this), 0, Commons.dp2px(5, HouseRepairChargeActivity.this), 0);
                                    // Width is a third of the screen minus 40dp, so about three
                                    // tabs fit per row. For example, a 1080px screen at density 3
                                    // gives (1080 - 120) / 3 = 320px, which replaces the
                                    // FILL_PARENT width.
                                    params.width = (getWidth(HouseRepairChargeActivity.this) - Commons.dp2px(40, HouseRepairChargeActivity.this)) / 3;
                                    params.height = Commons.dp2px(40, HouseRepairChargeActivity.this);
                                    textView.setLayoutParams(params);
                                    textView.setTextColor(getResources().getColor(R.color.repair_orange));
                                    // The id is the list index, which textviewClick compares with
                                    // i to find the chosen category.
                                    textView.setId(i);
                                    textView.setBackgroundResource(R.drawable.celphonelayout_style);
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setText(temp.get(i).getTitle());
                                    textView.setOnClickListener(textviewClick);
                                    textviews[i] = textView;
                                    ll_group.addView(textView);
                                }
                                // The first tab starts highlighted to match AssList holding the
                                // first category's items.
                                textviews[0].setTextColor(getResources().getColor(R.color.white));
                                textviews[0].setBackgroundResource(R.drawable.bg_orange);
                            }
                        }

                        break;

                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * 分类切换
     */
    View.OnClickListener textviewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Every tab is visited: the one whose id matches is highlighted and its category
                // loaded, and all others get the unselected style.
                for (int i = 0; i < textviews.length; i++) {
                    if (v.getId() == i) {
                        textviews[i].setTextColor(getResources().getColor(R.color.white));
                        textviews[i].setBackgroundResource(R.drawable.bg_orange);
                        AssList.clear();
                        AssList.addAll(mainList.get(i).getNextLevel());
                        mAdapter = new HouseRepairChargeAdapter<>(HouseRepairChargeActivity.this, AssList);
                        lv_charge.setAdapter(mAdapter);
                        mAdapter.refresh();
                    } else {
                        textviews[i].setTextColor(getResources().getColor(R.color.repair_orange));
                        textviews[i].setBackgroundResource(R.drawable.celphonelayout_style);
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Only the back button uses this listener; it closes the screen.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;

                }
            } catch (Exception e) {
            }
        }
    };

}
