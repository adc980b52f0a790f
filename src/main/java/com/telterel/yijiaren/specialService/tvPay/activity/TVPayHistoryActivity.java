/*
 * Shows a paged list of TV charge payment records for the card number passed in as the "cardNo"
 * extra. initData shows a loading dialog and asks for the first page with StartID 0.
 * Pull-to-refresh clears the list and asks from 0 again, while load-more asks for records after
 * the last loaded record's autoid. Every reply goes to the shared handler, which parses the JSON
 * Result and ResultData fields, appends records to list and rebinds the adapter. The isRefresh and
 * isLoading flags say which gesture is pending, so the handler can close the matching indicator
 * with a status code.
 */
package com.telterel.yijiaren.specialService.tvPay.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.specialService.tvPay.adapter.TVPayHistoryAdapter;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayHistoryBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class TVPayHistoryActivity extends MyBaseActivity {
    
    private final String TAG = TVPayHistoryActivity.class.getSimpleName();
    
    @ViewInject(id = R.id.title_title)
    private TextView title;
    
    @ViewInject(id = R.id.plv_listview)
    private PullableListView plv_listview;
    
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    
    private Dialog progressDialog;
    private Dialog msgDialog;
    
    /**
     * Rebuilt on every non-empty page, always wrapping the whole accumulated list rather than just
     * the new page.
     */
    private TVPayHistoryAdapter<TVPayHistoryBean> mAdapter;
    
    private String cardNo;
    
    /**
     * Accumulates every page received; only a refresh empties it. Its last element's autoid is the
     * cursor for the next load-more request.
     */
    private List<TVPayHistoryBean> list = new ArrayList<TVPayHistoryBean>();
    
    /**
     * Set when a pull-to-refresh request is pending; the handler clears it after calling
     * refreshFinish.
     */
    private boolean isRefresh = false;
    /**
     * Set when a load-more request is pending; the handler clears it after calling loadmoreFinish.
     */
    private boolean isLoading = false;
    
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_history, null);
    }
    
    @Override
    public void initUI() {
        try {
            title.setText("缴费历史");
            back.setOnClickListener(listener);
            
            rf_layout.setOnRefreshListener(onRefreshListener);
        } catch (Exception e) {
            
        }
    }
    
    @Override
    public void initData() {
        try {
            progressDialog = createLoadingDialog(TVPayHistoryActivity.this, "loading");
            progressDialog.show();
            // Stored in a field so that later refresh and load-more requests reuse the same card
            // number.
            cardNo = getIntent().getStringExtra("cardNo");
            finalUitl.getResponse(handler, "http://service.example/api/TVCharge/GetTVChargeLists", new String[] {
                    "HouseID=" + MyApplication.user.getHouseID(), "OwnerID=" + MyApplication.user.getOwnerId(), "UserID=" + MyApplication.user.getUserID(),
                    "CardNo=" + cardNo, "StartID=" + 0});
        } catch (Exception e) {
            
        }
    }
    
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            try {
                
                // arg1 == 1 marks a failed request: the loading dialog is dismissed, a
                // network-failure dialog is shown and any pending gesture is closed with code 1.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    
                    msgDialog = createMsgDialog(TVPayHistoryActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    
                    if (!msgDialog.isShowing()) {
                        msgDialog.show();
                    }
                    if (isRefresh) {
                        rf_layout.refreshFinish(1);
                        isRefresh = false;
                    }
                    if (isLoading) {
                        rf_layout.loadmoreFinish(1);
                        isLoading = false;
                    }
                }
                
                // Result picks the branch below: true appends records, false takes the no-data
                // path. A reply that is not JSON, or lacks the key, throws into the catch block.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                
                new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                
                switch (msg.what) {
                    
                    case 0:
                        Log.i(TAG, "历史账单" + msg.obj.toString());
                        if (result) {
                            List<TVPayHistoryBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<TVPayHistoryBean>>() {
                            }.getType());
                            
                            // An empty page leaves both the list and the no-data view as they
                            // were.
                            if (temp.size() > 0) {
                                no_data.setVisibility(View.GONE);
                                list.addAll(temp);
                                // The adapter is handed the shared list, so it shows all pages
                                // loaded so far and not just temp.
                                mAdapter = new TVPayHistoryAdapter<TVPayHistoryBean>(TVPayHistoryActivity.this, list);
                                plv_listview.setAdapter(mAdapter);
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
                            
                            // With Result false, a pending refresh is still closed with code 0
                            // rather than the failure code.
                            if (isRefresh) {
                                isRefresh = false;
                                rf_layout.refreshFinish(0);
                                
                            }
                            
                            // If load-more got Result false, the indicator closes with code 2 and
                            // the no-data view stays hidden because earlier records are still
                            // shown. On a first load or refresh, the no-data view is shown
                            // instead.
                            if (isLoading) {
                                rf_layout.loadmoreFinish(2);
                                isLoading = false;
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        break;
                    
                }
            } catch (Exception e) {
                // Any parse or view error ends up here. The loading dialog is closed and pending
                // gestures finish with code 1, so neither indicator is left spinning; the null
                // check covers a failure before initData created the dialog.
                Log.e(TAG, "handleMessage", e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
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
    
    /**
     * Only the back row is wired to this listener; it closes the screen.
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
    
    PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
        
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Clearing before the request makes the reply replace the records instead of appending
            // to stale ones. The adapter refresh below empties the visible list until the reply
            // arrives.
            list.clear();
            finalUitl.getResponse(handler, "http://service.example/api/TVCharge/GetTVChargeLists", new String[] {
                    "HouseID=" + MyApplication.user.getHouseID(), "OwnerID=" + MyApplication.user.getOwnerId(), "UserID=" + MyApplication.user.getUserID(),
                    "CardNo=" + cardNo, "StartID=" + 0});
            if (mAdapter != null) {
                mAdapter.refresh();
            }
            isRefresh = true;
            
        }
        
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            
            // Load-more needs at least one record to derive its cursor. For example, if the last
            // record has autoid 57, the request sends StartID=57. With an empty list, no request
            // is sent and the indicator closes at once with code 2.
            if (list.size() > 0) {
                isLoading = true;
                // next page starts after the last loaded record
                finalUitl.getResponse(handler, "http://service.example/api/TVCharge/GetTVChargeLists", new String[] {
                        "HouseID=" + MyApplication.user.getHouseID(), "OwnerID=" + MyApplication.user.getOwnerId(), "UserID=" + MyApplication.user.getUserID(),
                        "CardNo=" + cardNo, "StartID=" + list.get(list.size() - 1).getAutoid()});
            } else {
                pullToRefreshLayout.loadmoreFinish(2);
            }
            
        }
    };
    
}
