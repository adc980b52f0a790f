/*
 * Screen that lists the user's saved delivery addresses and lets the user pick one. initData shows
 * a loading dialog and requests the list. Every reply arrives in handler, which branches on
 * msg.what: case 0 refills the shared list and the adapter, case 1 finishes with RESULT_OK once
 * the tapped address is made default, and case 2 reloads the list after a default change. The
 * "manage" intent extra decides which path a tap takes. The add button and the edit icons open the
 * edit screen with request code 1, and its return triggers a reload.
 */
package com.telterel.yijiaren.newdistrict.delivery.activity;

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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.delivery.adapter.DeliveryAddressManagementAdapter;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 收货地址管理类
 */
public class DeliveryAddressChooseActivity extends MyBaseActivity {

    private String TAG = "DeliveryAddressChooseActivity";

    //上下文内容
    private DeliveryAddressChooseActivity instance;

    // 返回
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    //标题
    @ViewInject(id = R.id.title_title)
    private TextView title;

    /**
     * This view is bound to lin_right, so its clicks reach the R.id.lin_right case of listener.
     */
    @ViewInject(id = R.id.lin_right)
    private TextView tv_add_address;

    @ViewInject(id = R.id.lv_address)
    private ListView lv_address;

    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;

    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;


    private final int CANCHOOSE = 1;

    /**
     * list is passed to the adapter in initUI and refilled in place by handler case 0. Item clicks
     * and ableeditListener index it by list position.
     */
    private List<DeliveryAddressBean> list = new ArrayList<DeliveryAddressBean>();

    //地址管理适配器
    private DeliveryAddressManagementAdapter<DeliveryAddressBean> mAdapter;

    //外部向内部传值标志
    public boolean isAddOrEdit = false;

    @ViewInject(id = R.id.iv_no_img)
    private ImageView iv_no_img;


    //--------网络请求-----------------
    private Dialog msgDialog;

    /**
     * Created in initData. Cases 0 and 1 close it after a reply, and case 2 shows it again before
     * reloading, so the following case 0 reply closes it.
     */
    public Dialog progressDialog;

    //Handler
    private Handler handler = new Handler() {
        // Result and ErrorMessage are read before the switch, so every case depends on the reply
        // being JSON with both keys.
        @Override
        public void handleMessage(Message msg) {
            try {
               // arg1 为 1 表示网络请求失败
               if( msg.arg1==1)
               {
                   // For a failed request (arg1 == 1) the error dialog is shown here. The catch
                   // below tests arg1 before showing its own, so when the failed reply then fails
                   // to parse, the message still appears only once.
                   if (progressDialog.isShowing()) {
                       progressDialog.dismiss();
                   }
                   msgDialog = MyBaseActivity.createMsgDialog(DeliveryAddressChooseActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                   msgDialog.show();
               }
                // A reply that is not JSON with both Result and ErrorMessage throws here. The
                // catch handles it, so no case runs.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String errorMsg = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case 0:
                        //获取地址
                        Log.i(TAG, "地址：" + msg.obj.toString());
                        if (progressDialog.isShowing()) {
                             progressDialog.dismiss();
                        }
                        if (result) {
                            // ResultData is parsed by Gson into a list of DeliveryAddressBean
                            // through the TypeToken. An empty array leaves list empty and shows
                            // the no-data layout.
                            List<DeliveryAddressBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DeliveryAddressBean>>() {
                            }.getType());
                            // Clearing before adding stops repeated reloads, after an edit returns
                            // or after case 2, from duplicating rows.
                            list.clear();
                            if(temp.size()>0)
                            {
                                ll_no_data.setVisibility(View.GONE);
                                list.addAll(temp);
                            } else {
                                ll_no_data.setVisibility(View.VISIBLE);
                            }
                            // refresh runs even when temp is empty, so rows from the previous load
                            // disappear.
                            mAdapter.refresh();
                        }else{
                            Log.w(TAG,"获取地址："+errorMsg);
                            // list is not cleared on this path; the no-data layout is shown over
                            // whatever was loaded before.
                            ll_no_data.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 1:
                        //设置为默认收货地址
                        Log.i(TAG, "设置为默认收货地址" + msg.obj.toString());
                        if (result) {
                            // The dialog cancel below still runs after finish, so the loading
                            // dialog is closed when the screen closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        break;
                    case 2:
                        Log.i(TAG, "我的设置为默认收货地址" + msg.obj.toString());
                        if (result) {
                            // Chains a fresh GetLists request so the list shows the new default;
                            // on Result false nothing reloads.
                            progressDialog.show();
                            finalUitl.getResponse(handler, "http://shop-api.example/api/Shippingaddress/GetLists", new String[]{"UserID=" + MyApplication.user.getUserID()});
                        }
                        break;
                }

            } catch (Exception e) {
                // Any exception, such as a reply that is not the expected JSON or a null obj,
                // closes the loading dialog so the screen is not left blocked.
                Log.w(TAG, "handleMessage", e);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (msg.arg1 != 1) {
                    msgDialog = MyBaseActivity.createMsgDialog(DeliveryAddressChooseActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
            }
        }
    };

    /**
     * 加载布局
     *
     * @return 布局view
     */
    @Override
    public View setContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_delivery_address_management, null);
        return view;
    }

    /*
    * 点击事件
    * */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    // finish
                    case R.id.lin_left:
                        finish();
                        break;
                    // 添加地址
                    case R.id.lin_right:

                        isAddOrEdit = false;
                        Intent intent = new Intent(instance, DeliveryAddressEditActivity_New.class);
                        intent.putExtra("isAddOrEdit", isAddOrEdit);
                        // Request code 1 is what onActivityResult matches to reload the list when
                        // the edit screen closes.
                        startActivityForResult(intent, 1);
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            try {

                // "1" asks before making a non-default address the default and then reloads
                // through case 2. "0" makes the tapped address the default at once and closes
                // through case 1. A missing extra throws inside the try, so the tap does nothing.
                if (getIntent().getStringExtra("manage").equals("1"))  // 1代表仅设置为默认地址
                {
                    // Tapping the address already marked "1" does nothing in this mode.
                    if (!list.get(position).getIsdefault().equals("1")) {
                        msgDialog = MyBaseActivity.createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), "是否设置为默认收货地址?", "1", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_yes:
                                        // position is final so the later dialog callback can read
                                        // it; if list is refilled before the user answers, the
                                        // index points into the new contents.
                                        String defaultAddressId = list.get(position).getAutoid();
                                        // what 2 sends the reply to the reload branch of handler.
                                        finalUitl.getResponse(handler, 2, "http://shop-api.example/api/Shippingaddress/UpdateDefaultAddress", new String[]{"autoid=" + defaultAddressId, "userid=" + MyApplication.user.getUserID()});
                                        msgDialog.cancel();
                                        break;
                                    case R.id.btn_no:
                                        msgDialog.cancel();
                                        break;
                                }
                            }
                        });
                        msgDialog.show();
                    }

                } else if (getIntent().getStringExtra("manage").equals("0"))  //提交订单选择收货地址
                {
                    // The dialog shown here is cancelled in case 1 once the reply arrives.
                    progressDialog.show();
                    String defaultAddressId = list.get(position).getAutoid();
                    // what 1 sends the reply to the branch that finishes with RESULT_OK.
                    finalUitl.getResponse(handler, 1, "http://shop-api.example/api/Shippingaddress/UpdateDefaultAddress", new String[]{"autoid=" + defaultAddressId, "userid=" + MyApplication.user.getUserID()});
                }

            } catch (Exception e) {

            }

        }
    };

    /**
     * 可编辑监听
     */
    private View.OnClickListener ableeditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tapped icon is found by comparing it with each visible row's iv_choose view.
            // getChildAt takes an index relative to the first visible row, while list.get takes
            // the absolute position. Example: with rows 3 to 7 visible, i = 5 checks child 2 and
            // opens list item 5.
            for (int i = lv_address.getFirstVisiblePosition(); i <= lv_address.getLastVisiblePosition(); i++) {
                if (v == lv_address.getChildAt(i - lv_address.getFirstVisiblePosition()).findViewById(R.id.iv_choose)) {
                    // Edit mode also passes the row's autoid as the "addressId" extra.
                    isAddOrEdit = true;
                    Intent intent = new Intent(instance, DeliveryAddressEditActivity_New.class);
                    String addressID = list.get(i).getAutoid();
                    intent.putExtra("isAddOrEdit", isAddOrEdit);
                    intent.putExtra("addressId", addressID);
                    startActivityForResult(intent, 1);
                }
            }
        }
    };

    /*
       * 初始化UI界面
       */
    @Override
    public void initUI() {
        try {
            // The title text comes from the caller's "title" extra.
            title.setText(getIntent().getStringExtra("title"));
            //添加地址
            tv_add_address.setText("新增");
            //没有数据
            tv_no_text.setText("暂无收货地址");
            //没有数据
            iv_no_img.setBackgroundResource(R.drawable.bg_no_person);
            //地址适配器
            mAdapter = new DeliveryAddressManagementAdapter<DeliveryAddressBean>(instance, list, ableeditListener, 1);
            lv_address.setAdapter(mAdapter);
            //-----------------------监听-------------------------------------------
            back.setOnClickListener(listener);
            tv_add_address.setOnClickListener(listener);
            lv_address.setOnItemClickListener(onItemClickListener);
            //---------------------------------------------------------------------
        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {
        try {
            // instance is the Context used by the adapter in initUI and by the click handlers, so
            // it has to be set before they run.
            instance = this;
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            // The GetLists reply is handled in handler case 0, the branch that fills list and
            // closes this dialog.
            finalUitl.getResponse(handler, "http://shop-api.example/api/Shippingaddress/GetLists", new String[]{"UserID=" + MyApplication.user.getUserID()});
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled and resultCode is ignored, so the list reloads even when
        // the edit screen was backed out of.
        switch (requestCode) {
            case 1:
                //重新获得收货地址
                progressDialog.show();
                finalUitl.getResponse(handler, "http://shop-api.example/api/Shippingaddress/GetLists", new String[]{"UserID=" + MyApplication.user.getUserID()});
                break;
        }
    }
}
