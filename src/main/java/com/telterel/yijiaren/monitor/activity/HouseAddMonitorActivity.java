/*
 * Shows the signed-in user's camera devices in one list view and lets the user add a device by
 * scanning a QR code, open a device, and manage who it is shared with. initData asks for the
 * device list, and every network reply comes back to one Handler. The Handler branches on msg.what
 * (0 device list, 1 bind, 2 share, 3 delete share, 4 share list) and updates list or list1 in
 * place before notifying an adapter. The list view swaps between a device adapter over list and a
 * share adapter over list1, and the click logic checks which one is attached. Scan results return
 * through onActivityResult under request code 1.
 */
package com.telterel.yijiaren.monitor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.monitor.adapter.HouseMonitorDeviceAdapter;
import com.telterel.yijiaren.monitor.adapter.HouseMonitorSharePersonAdapter;
import com.telterel.yijiaren.monitor.bean.HouseMonitorSharePersonBean;
import com.telterel.yijiaren.monitor.bean.UserCameraDeviceBean;
import com.telterel.yijiaren.qrCode.activity.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * @ClassName: HouseAddMonitorActivity
 * @Description: 添加设备界面
 */

public class HouseAddMonitorActivity extends MyBaseActivity {
    private String TAG = "HouseAddMonitorActivity";

    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_right)
    private TextView right;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.lv_device)
    private ListView lv_device;
    @ViewInject(id = R.id.tv_device_share)
    private TextView tv_share;
    @ViewInject(id = R.id.tv_device_info)
    private TextView tv_device;
    @ViewInject(id = R.id.tv_add_share)
    private TextView tv_add_share;
    @ViewInject(id = R.id.et_share_mobile)
    private TextView et_mobile;

    /**
     * Made visible when the device-list reply has Result false, and hidden again when a later
     * reply succeeds.
     */
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    /**
     * Raw text of the last scanned QR code, split into uid and server URL in onActivityResult.
     */
    private String videoString;
    private HouseMonitorDeviceAdapter<UserCameraDeviceBean> mAdapter;
    private HouseMonitorSharePersonAdapter<HouseMonitorSharePersonBean> mAdapter2;

    /**
     * Backs the device adapter and is cleared and refilled in place by case 0, so adapters built
     * on it see new rows after notifyDataSetChanged.
     */
    private List<UserCameraDeviceBean> list = new ArrayList<UserCameraDeviceBean>();
    /**
     * Backs the share-person adapter, refilled by case 4 and shrunk by one row in case 3.
     */
    private List<HouseMonitorSharePersonBean> list1 = new ArrayList<HouseMonitorSharePersonBean>();
    private Dialog progressDialog;
    private Dialog msgDialog;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_house_monitor_add, null);
    }

    @Override
    public void initUI() {
        title.setText("居家安防设备");
        right.setText("添加");
        // Stays on screen until the first device-list reply (case 0) or a network failure
        // dismisses it.
        progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
        // Built on the still-empty list so that case 0 can call mAdapter.notifyDataSetChanged even
        // when the reply brings no devices.
        mAdapter = new HouseMonitorDeviceAdapter<UserCameraDeviceBean>(this, list, 1, null);
        lv_device.setAdapter(mAdapter);

        // 点击事件
        right.setOnClickListener(listener);
        back.setOnClickListener(listener);
        tv_share.setOnClickListener(listener);
        tv_device.setOnClickListener(listener);
        tv_add_share.setOnClickListener(listener);
        lv_device.setOnItemClickListener(onItemClickListener);

    }

    @Override
    public void initData() {
        finalUitl.getResponse(handler, "http://api.example/api/Vedio/GetUserDeviceInfo",
                new String[]{"UserID=" + MyApplication.user.getUserID()});
    }

    /**
     * Handles the title buttons, the two tab switches and the share button; any exception thrown
     * inside is caught and dropped.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    case R.id.lin_left:
                        finish();
                        break;
                    // Opens the QR scanner with request code 1, whose result is read in
                    // onActivityResult.
                    case R.id.lin_right:
                        Intent intent1 = new Intent();
                        intent1.setClass(HouseAddMonitorActivity.this, MipcaActivityCapture.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent1, 1);
                        break;
                    // Switches to the share tab: shows the mobile input and share button and
                    // attaches a fresh share adapter over list1, passing onClickListener for each
                    // row's cancel control.
                    case R.id.tv_device_share:
                        tv_add_share.setVisibility(View.VISIBLE);
                        et_mobile.setVisibility(View.VISIBLE);
                        mAdapter2 = new HouseMonitorSharePersonAdapter<HouseMonitorSharePersonBean>(HouseAddMonitorActivity.this, list1, 2, onClickListener);
                        lv_device.setAdapter(mAdapter2);
                        mAdapter2.notifyDataSetChanged();
                        break;
                    // Switches back to the device tab, hides the share input and rebuilds the
                    // device adapter over the same list.
                    case R.id.tv_device_info:
                        tv_add_share.setVisibility(View.GONE);
                        et_mobile.setVisibility(View.GONE);
                        mAdapter = new HouseMonitorDeviceAdapter<UserCameraDeviceBean>(HouseAddMonitorActivity.this, list, 1, null);
                        lv_device.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_add_share:
                        // The reply arrives under code 2, which on success asks for the share list
                        // under code 4.
                        finalUitl.getResponse(handler, 2, "http://api.example/api/Vedio/ShareDeviceToUser", new String[]{"UserID=" + MyApplication.user.getUserID(), "UUID=" + "DYNE380433F7FG9", "ShareUserMobile=" + et_mobile.getText().toString()});
                        break;


                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };


    /**
     * Created without a Looper on the thread that builds the activity, so every reply is handled
     * on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // 网络异常
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(HouseAddMonitorActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }

                switch (msg.what) {
                    // Device-list reply: Result true replaces list with ResultData, while Result
                    // false shows the empty view, the server message and reopens the scanner after
                    // 500 ms.
                    case 0:
                        Log.i("设备", msg.obj.toString());
                        progressDialog.dismiss();
                        boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

                        if (result) {
                            no_data.setVisibility(View.GONE);
                            List<UserCameraDeviceBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<UserCameraDeviceBean>>() {
                            }.getType());
                            list.clear();
                            // An empty ResultData leaves list cleared and keeps the existing
                            // adapter, which the notify below then redraws as empty.
                            if (temp.size() > 0) {
                                list.addAll(temp);
                                mAdapter = new HouseMonitorDeviceAdapter<UserCameraDeviceBean>(HouseAddMonitorActivity.this, list, 1, null);
                                lv_device.setAdapter(mAdapter);
                            }
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            showLongToast(ErrorMessage);
                            // Posts the scanner launch through run, so a user with no devices is
                            // taken straight to adding one.
                            handler.postDelayed(run, 500);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    // Bind reply, sent from the add-device dialog; on success the device list is
                    // requested again and lands in case 0.
                    case 1:
                        Log.i("分享", msg.obj.toString());
                        boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage1 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result1) {
                            showLongToast("绑定成功");
                            finalUitl.getResponse(handler, "http://api.example/api/Vedio/GetUserDeviceInfo", new String[]{"UserID=" + MyApplication.user.getUserID()});
                        } else {
                            showLongToast(ErrorMessage1);
                        }
                        break;
                    // Share reply from the share button; on success the share list is refetched
                    // under code 4.
                    case 2:
                        Log.i("添加", msg.obj.toString());
                        boolean result2 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage2 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result2) {
                            showShortToast("添加成功");
                            finalUitl.getResponse(handler, 4, "http://api.example/api/Vedio/GetShareUserList", new String[]{"UserID=" + MyApplication.user.getUserID(), "UUID=" + "DYNE380433F7FG9"});
                            // Runs before the code 4 reply arrives, so the share list is redrawn
                            // from the old data and again once case 4 refills list1.
                            mAdapter2.notifyDataSetChanged();
                        } else {
                            showShortToast(ErrorMessage2);
                        }
                        break;

                    // Delete-share reply; on success it removes the row whose index
                    // onClickListener stored in position, and on failure nothing is shown.
                    case 3:
                        Log.i("删除", msg.obj.toString());
                        boolean result3 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage3 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result3) {
                            showShortToast("删除成功");
                            list1.remove(position);
                            mAdapter2.notifyDataSetChanged();
                        }
                        break;
                    // Share-list reply: replaces list1 with ResultData, and it only notifies when
                    // the share adapter exists, that is after the share tab has been opened once.
                    case 4:
                        Log.i("分享列表", msg.obj.toString());
                        boolean result4 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        if (result4) {
                            List<HouseMonitorSharePersonBean> temp4 = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<HouseMonitorSharePersonBean>>() {
                            }.getType());
                            list1.clear();
                            if (temp4 != null) {
                                list1.addAll(temp4);
                            }
                            if (mAdapter2 != null) {
                                mAdapter2.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }

        }

        ;
    };

    /**
     * Opens the scanner with request code 1, the same way the right title button does; used for
     * the delayed launch in case 0.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            Intent intent1 = new Intent();
            intent1.setClass(HouseAddMonitorActivity.this, MipcaActivityCapture.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent1, 1);
        }

    };

    /**
     * Only request code 1, the scanner, is handled; if data or its extras are null, the exception
     * is caught and nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1) {
                if (!data.getExtras().getString("result").equals("")) {
                    videoString = data.getExtras().getString("result");
                    // A device code must contain a colon and must not be an http: link; anything
                    // else gets the error dialog with a rescan button.
                    if (videoString.contains(":")&&!videoString.contains("http:")) {
                        // Only the first two pieces are used: "A:B" gives uid "A" and url "B", and
                        // "A:B:C" also gives "A" and "B".
                        String[] str = videoString.split(":");
                        createAddDeviceDialog(this, str[0], str[1]).show();
                    } else {
                        // The "1" style shows a second button; btn_yes rescans with request code 1
                        // and btn_no only closes the dialog.
                        msgDialog = createMsgDialog(this, "提示", "您所扫描的二维码错误\n请扫描指定设备二维码", "1", "重新扫描", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_yes:
                                        Intent intent1 = new Intent();
                                        intent1.setClass(HouseAddMonitorActivity.this, MipcaActivityCapture.class);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent1, 1);
                                        msgDialog.dismiss();
                                        break;
                                    case R.id.btn_no:
                                        msgDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
                        msgDialog.show();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the monitor screen for a tapped device, passing its uid, server URL, name and device
     * user id as extras.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored while the share adapter is attached, because position would then
            // index list1 rows rather than list.
            if (mAdapter2 != null && lv_device.getAdapter() == mAdapter2) {
                return;
            }
            // position indexes list directly, which holds because the device adapter is built over
            // list.
            String uid = list.get(position).getUID();
            String url = list.get(position).getServerURL();
            String name = list.get(position).getDeviceName();
            String deviceUserID = list.get(position).getDeviceUserID();
            Intent intent = new Intent(HouseAddMonitorActivity.this, HouseMonitorActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("uid", uid);
            intent.putExtra("name", name);
            intent.putExtra("deviceUserID", deviceUserID);


            startActivity(intent);
        }
    };

    /**
     * Builds a non-cancelable dialog that shows the scanned uid and asks for a device name;
     * confirming sends a bind request under code 1 and closes the dialog.
     */
    private Dialog createAddDeviceDialog(Context context, final String uid, final String url) {
        // A one-element array so the anonymous click listener can assign the name while the local
        // reference stays final.
        final String[] name = new String[1];
        // 找到dialog的布局文件
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_house_monitor_device_add, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView tv_uid = (TextView) v.findViewById(R.id.tv_uid);
        final EditText et_content = (EditText) v.findViewById(R.id.et_content);
        LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
        LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);

        // 創建自定義樣式dialog
        final Dialog addDeviceDialog = new Dialog(context, R.style.loading_dialog);
        addDeviceDialog.setCancelable(false); // 不可以用"返回键"取消
        addDeviceDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        tv_uid.setText(uid);

        try {
            btn_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Log.i(TAG, et_content.getText().toString());
                        if (et_content.getText().toString().equals("")) {
                            // An empty input falls back to the default name "设备1".
                            name[0] = new String("设备1".getBytes(), "UTF-8");
                        } else {
                            // Re-decodes the platform-default bytes as UTF-8, which leaves the
                            // text unchanged when the platform charset is UTF-8, as on Android.
                            name[0] = new String(et_content.getText().toString().getBytes(), "UTF-8");
                        }
                        // The reply arrives under code 1, whose success path refreshes the device
                        // list.
                        finalUitl.getResponse(handler, 1, "http://api.example/api/Vedio/BindDeviceToUser", new String[]{"UserID=" + MyApplication.user.getUserID(), "UUID=" + uid, "sURL=" + url, "DeviceName=" + name[0]});
                        addDeviceDialog.dismiss();
                    } catch (Exception e) {
                    }

                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addDeviceDialog.dismiss();

                }
            });
        } catch (Exception e) {
        }
        return addDeviceDialog;
    }

    /**
     * Adapter index of the share row whose delete request is pending; case 3 removes list1 at this
     * index.
     */
    private int position;
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Finds the clicked cancel control by checking each visible row, then maps the row
                // back to its adapter index.
                for (int i = lv_device.getFirstVisiblePosition(); i <= lv_device.getLastVisiblePosition(); i++) {
                    // Child views are numbered from the first visible row: with rows 5 to 9 on
                    // screen, index i = 7 is child 2.
                    if (v == ((View) lv_device.getChildAt(i - lv_device.getFirstVisiblePosition())).findViewById(R.id.tv_cancel)) {
                        position = i;
                        String id = list1.get(i).getUserID();
                        // Sends the delete request under code 3 with the share user's id taken
                        // from list1 at the matched row.
                        finalUitl.getResponse(handler, 3, "http://api.example/api/Vedio/DeleteDeviceShareUser", new String[]{"UserID=" + MyApplication.user.getUserID(), "UUID=" + "DYNE380433F7FG9", "ShareUserID=" + id});
                    }
                }
            } catch (Exception e) {
            }
        }
    };


}
