/*
 * Shows the user's broadband service orders in two tabs, install requests (type 2) and repair
 * requests (type 3), with one cached list per type and a shared list that feeds the adapter.
 * initData sends one order-list request per type, and the handler takes each reply by its message
 * what. A reply adds its rows to that type's cache, and also to the shown list when its tab is
 * selected. Switching tabs copies a cache into the shown list; pull-down reloads the current tab
 * from StartID 0, and load-more asks for orders after the last one shown. whichList, isRefresh and
 * isLoading link each reply to the tab and gesture that asked for it.
 */
package com.telterel.yijiaren.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.specialService.chinanet.adapter.BroadbandHistoryAdapter;
import com.telterel.yijiaren.specialService.chinanet.bean.BroadbandHistoryBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 宽带服务订单列表
 */
public class BroadbandHisory extends MyBaseActivity {
    private String TAG = "BroadbandHisory";
    //安装报装
    @ViewInject(id = R.id.tv_install)
    private TextView tv_install;
    // 维修
    @ViewInject(id = R.id.tv_repair)
    private TextView tv_repair;
    @ViewInject(id = R.id.plv_listview)
    private PullableListView plv_listview;
    // 无数据页面设置
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;
    @ViewInject(id = R.id.iv_no_img)
    private ImageView iv_no_img;
    @ViewInject(id = R.id.iv_line)
    private ImageView iv_line;
    /**
     * 当前选中标签的左边距值
     */
    private float mCurrentCheckedRadioLeft;
    private Dialog progressDialog;
    private Dialog msgDialog;
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    /**
     * The only list handed to the adapter. The tab handlers refill it from a cache, and replies
     * add to it only when their type equals whichList, so its contents always match the selected
     * tab.
     */
    private List<BroadbandHistoryBean> list = new ArrayList<>();
    /**
     * Per-type caches that keep their rows across tab switches, so selecting a tab shows data
     * without a new request; repairList below works the same way for type 3.
     */
    private List<BroadbandHistoryBean> installList = new ArrayList<>();
    private List<BroadbandHistoryBean> repairList = new ArrayList<>();

    private BroadbandHistoryAdapter<BroadbandHistoryBean> mAdapter;

    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    /**
     * Static handle set in initData and used as the Context for the failure dialog, the detail
     * Intent and the underline sizing; onDestroy clears it.
     */
    public static BroadbandHisory instants = null;
    // 2报装 3报障
    private int whichList = 2;
    /**
     * isRefresh and isLoading record that a pull-down or load-more is waiting, so whichever reply
     * arrives next finishes that gesture and resets its flag.
     */
    private boolean isRefresh = false;
    private boolean isLoading = false;
    /**
     * 处理回传的数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {


                // arg1 == 1 marks a failed request: the loader closes, a network error dialog
                // appears, and any waiting gesture is finished with code 1, the same code the
                // catch block uses.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    msgDialog = createMsgDialog(instants, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                    if (isRefresh) {
                        rf_layout.refreshFinish(1);
                        isRefresh = false;
                    }
                    if (isLoading) {
                        rf_layout.loadmoreFinish(1);
                        isLoading = false;
                    }

                }
                // Every reply, including one after a failed request, is read as JSON with "Result"
                // and "ErrorMessage". Any parse error falls into the catch below, which closes the
                // loader and ends any pending pull-down or load-more.
                JSONObject jobj = new JSONObject(msg.obj.toString());
                boolean result = jobj.getBoolean("Result");
                JSONObject jobj2 = new JSONObject(msg.obj.toString());
                String message = jobj2.getString("ErrorMessage");
                // msg.what is the OrderType the request was sent with, so case 2 handles install
                // replies and case 3 repair replies, whichever tab is showing.
                switch (msg.what) {
                    case 2:
                        Log.i(TAG, "获取报装订单列表" + msg.obj.toString());
                        if (result) {
                            // The empty view is hidden only when this reply belongs to the tab on
                            // screen, so a background reply for the other type cannot change it.
                            if (whichList == 2)
                                no_data.setVisibility(View.GONE);
                            JSONObject jobj_data = new JSONObject(msg.obj.toString());
                            String obj_data = jobj_data.getString("ResultData");
                            List<BroadbandHistoryBean> temp = gson.fromJson(obj_data, new TypeToken<List<BroadbandHistoryBean>>() {
                            }.getType());
                            // An empty ResultData array leaves every list and the empty view as
                            // they are, but a waiting gesture below is still finished with code 0.
                            if (temp.size() > 0) {
                                // 当前显示报装列表时，同步加入显示的数据源
                                if (whichList == 2) {
                                    list.addAll(temp);
                                }
                                // The cache always takes the rows, even when the other tab is
                                // showing, so a later switch to this tab shows them.
                                installList.addAll(temp);
                                mAdapter.refresh();
                            }
                            if (isRefresh) {
                                rf_layout.refreshFinish(0);
                                isRefresh = false;
                            }
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                        } else {
                            // Result false changes the screen only for the selected tab. A waiting
                            // load-more ends with code 2, the same code onLoadMore uses for an
                            // empty list. In every other case the empty view is shown, for example
                            // after a pull-down on a tab that has no orders.
                            if (whichList == 2) {
                                if (isRefresh) {
                                    isRefresh = false;
                                    rf_layout.refreshFinish(0);
                                }
                                if (isLoading) {
                                    rf_layout.loadmoreFinish(2);
                                    isLoading = false;
                                } else {
                                    no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // initData sends both requests at once; the install reply closes the
                        // loader only when the install tab is selected, and the repair reply
                        // closes it unconditionally.
                        if (progressDialog.isShowing() && whichList == 2)
                            progressDialog.dismiss();
                        break;
                    case 3:
                        Log.i(TAG, "获取报障订单列表" + msg.obj.toString());
                        if (result) {
                            if (whichList == 3)
                                no_data.setVisibility(View.GONE);
                            JSONObject jobj_data = new JSONObject(msg.obj.toString());
                            String obj_data = jobj_data.getString("ResultData");
                            List<BroadbandHistoryBean> temp = gson.fromJson(obj_data, new TypeToken<List<BroadbandHistoryBean>>() {
                            }.getType());
                            if (temp.size() > 0) {
                                // 当前显示报障列表时，同步加入显示的数据源
                                if (whichList == 3) {
                                    list.addAll(temp);
                                }
                                repairList.addAll(temp);
                                mAdapter.refresh();

                            }
                            if (isRefresh) {
                                rf_layout.refreshFinish(0);
                                isRefresh = false;
                            }
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                        } else {
                            if (whichList == 3) {
                                if (isRefresh) {
                                    isRefresh = false;
                                    rf_layout.refreshFinish(0);
                                }
                                if (isLoading) {
                                    rf_layout.loadmoreFinish(2);
                                    isLoading = false;
                                } else {
                                    no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (isRefresh) {
                    rf_layout.refreshFinish(1);
                    isRefresh = false;
                }
                if (isLoading) {
                    rf_layout.loadmoreFinish(1);
                    isLoading = false;
                }
            }
        }
    };


    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_broadband_hisory,
                null);
    }

    @Override
    public void initUI() {

        try {
            // Sets the title and empty-view text and sizes the tab underline before wiring the
            // back button, both tabs, list item taps and the pull-to-refresh gestures.
            title.setText("服务订单列表");
            tv_no_text.setText("暂无历史订单");
            iv_no_img.setBackgroundResource(R.drawable.bg_no_forum);
            initLine();
            plv_listview.setOnItemClickListener(onItemClickListener);
            back.setOnClickListener(listener);
            tv_install.setOnClickListener(listener);
            tv_repair.setOnClickListener(listener);
            rf_layout.setOnRefreshListener(onRefreshListener);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initData() {

        try {
            // The loader is shown before any request, and the adapter is attached to list before
            // the requests go out, because every reply calls mAdapter.refresh(). instants is
            // assigned here too, so a failure reply has a context for its dialog.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            mAdapter = new BroadbandHistoryAdapter<BroadbandHistoryBean>(this,
                    list);
            plv_listview.setAdapter(mAdapter);
            mAdapter.refresh();
            instants = this;
            // Both types are requested from StartID 0 with the user and house IDs; the second
            // argument becomes msg.what in the handler.
            finalUitl.getResponse(handler, 2,
                    "http://yjrzs.example/api/BroadbandServices/GetUserOrderList", new String[]{
                            "UserID=" + MyApplication.user.getUserID(), "StartID=0",
                            "HouseId=" + MyApplication.user.getHouseID(), "OrderType=2"});
            finalUitl.getResponse(handler, 3,
                    "http://yjrzs.example/api/BroadbandServices/GetUserOrderList", new String[]{
                            "UserID=" + MyApplication.user.getUserID(), "StartID=0",
                            "HouseId=" + MyApplication.user.getHouseID(), "OrderType=3"});

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            try {

                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.tv_install:
                        // Selecting a tab sends no request: the shown list is replaced from the
                        // cache, whichList switches, and the empty view follows the cache size.
                        list.clear();
                        list.addAll(installList);
                        mAdapter.refresh();
                        whichList = 2;
                        // moveLine receives the underline's previous left edge, and the clicked
                        // tab's left edge is stored afterwards so that the next switch starts from
                        // here.
                        Commons.moveLine(v, iv_line, mCurrentCheckedRadioLeft);
                        mCurrentCheckedRadioLeft = v.getLeft();
                        tv_install.setTextColor(getResources().getColor(R.color.main_orange));
                        tv_repair.setTextColor(getResources().getColor(R.color.text_black));
                        if (installList.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);

                        } else {
                            no_data.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.tv_repair:
                        list.clear();
                        list.addAll(repairList);
                        mAdapter.refresh();
                        whichList = 3;
                        Commons.moveLine(v, iv_line, mCurrentCheckedRadioLeft);
                        mCurrentCheckedRadioLeft = v.getLeft();
                        tv_install.setTextColor(getResources().getColor(R.color.text_black));
                        tv_repair.setTextColor(getResources().getColor(R.color.main_orange));
                        if (repairList.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                        }

                        break;

                    default:

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * 列表项点击事件监听
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            try {

                // position indexes list, the same list the adapter draws, so the order ID matches
                // the tapped row. Request code 0 is what onActivityResult checks for.
                String orderID = list.get(position).getOrderID();
                Intent intent = new Intent(instants, BroadbandOrderDetail.class);
                intent.putExtra("orderID", orderID);
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    };
    /**
     * 下拉刷新代码
     */
    PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {


        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The shown list and the current tab's cache are emptied before the request, so the
            // reply rebuilds them from StartID 0 instead of adding to old rows; the other tab's
            // cache stays intact.
            list.clear();
            if (whichList == 2) {
                installList.clear();
            } else {
                repairList.clear();
            }
            finalUitl.getResponse(handler, whichList,
                    "http://yjrzs.example/api/BroadbandServices/GetUserOrderList", new String[]{
                            "UserID=" + MyApplication.user.getUserID(), "StartID=0",
                            "HouseId=" + MyApplication.user.getHouseID(), "OrderType=" + whichList});
            mAdapter.refresh();
            isRefresh = true;

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            // Load-more pages by order ID: if the last shown order has ID 105, the request carries
            // StartID=105 and the reply's rows are added to the list. With nothing shown there is
            // no ID to page from, so the gesture ends at once with code 2 and no request.
            if (list.size() > 0) {
                isLoading = true;
                finalUitl.getResponse(handler, whichList,
                        "http://yjrzs.example/api/BroadbandServices/GetUserOrderList", new String[]{
                                "UserID=" + MyApplication.user.getUserID(),
                                "StartID=" + list.get(list.size() - 1).getOrderID(), "HouseId=" + MyApplication.user.getHouseID(),
                                "OrderType=" + whichList});
            } else {
                pullToRefreshLayout.loadmoreFinish(2);
            }
        }
    };

    /**
     * 从订单详情返回后，刷新当前列表数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, from an item tap, is handled. resultCode and data are not read, so
        // any return from the detail screen clears and reloads the current tab from StartID 0 with
        // the loader showing.
        switch (requestCode) {
            case 0:
                try {
                    progressDialog.show();
                    list.clear();
                    if (whichList == 2) {
                        installList.clear();
                    } else {
                        repairList.clear();
                    }
                    mAdapter.refresh();
                    finalUitl.getResponse(handler, whichList,
                            "http://yjrzs.example/api/BroadbandServices/GetUserOrderList", new String[]{
                                    "UserID=" + MyApplication.user.getUserID(), "StartID=0",
                                    "HouseId=" + MyApplication.user.getHouseID(), "OrderType=" + whichList});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The static handle is cleared only while it still points to this instance.
        if (instants == this)
            instants = null;
        super.onDestroy();
    }

    /**
     * 动态计算横线宽度，并设置间距
     */
    private void initLine() {
        // Each tab takes half the width from getWidth minus 50 dp, and 25 dp margins on both sides
        // center the 4 px line in that half. If dp2px(50) gives 150 px on a 1080 px screen, the
        // line is 540 - 150 = 390 px wide with 75 px on each side, filling 540 px.
        int itemWidth = getWidth(instants) / 2 - Commons.dp2px(50, instants);// 标签宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, 4);
        lp.setMargins(Commons.dp2px(25, instants), 0, Commons.dp2px(25, instants), 0);
        iv_line.setLayoutParams(lp);
    }
}
