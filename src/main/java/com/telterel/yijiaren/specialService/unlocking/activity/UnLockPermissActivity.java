/*
 * Shows the list of door-access grants for one door and lets the user delete a grant or go add a
 * new one. The door id comes from the launching intent and is sent with every list request.
 * Replies arrive on one Handler, where msg.what picks the branch: 0 fills the list, 1 applies a
 * delete. The adapter is built over the same list object the handler changes in place.
 * cancelPermiss stores the row position before it sends the delete so the reply can remove that
 * row, and returning from the add screen reloads the whole list.
 */
package com.telterel.yijiaren.specialService.unlocking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.unlocking.adapter.UnLockPermissAdapter;
import com.telterel.yijiaren.specialService.unlocking.bean.DoorPermissBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 功能描述:开门授权列表
 */
public class UnLockPermissActivity extends MyBaseActivity{
    private String TAG = UnLockPermissActivity.class.getSimpleName();
    /**
     * Set to this activity in initData and used as the Context for dialogs, the adapter and the
     * add-screen intent.
     */
    private UnLockPermissActivity instant;
    /**
     * Created in initData; the handler and onActivityResult call isShowing, show and dismiss on it
     * without a null check, so they need initData to have run first.
     */
    public Dialog progressDialog;
    /**
     * Holds whichever message dialog was made last; the confirm listener in cancelPermiss closes
     * the dialog through this field.
     */
    private Dialog msgDialog;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;
    @ViewInject(id = R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(id = R.id.tv_no_add)
    private TextView tv_no_add;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(id = R.id.ll_bg)
    private LinearLayout ll_bg;
    @ViewInject(id = R.id.lv_public)
    private ListView lv_permiss;
    private UnLockPermissAdapter<DoorPermissBean> mAdapter;
    /**
     * Shared with mAdapter and changed only through clear, addAll and remove, so the adapter
     * always sees the same list object.
     */
    private List<DoorPermissBean> list = new ArrayList<>();
    /**
     * Read from the "doorId" intent extra, sent as DoorId in both list requests and handed on to
     * the add screen.
     */
    private String doorId;
    //点击的位置
    private int position = 0;

    /**
     * Each reply is a JSON string in msg.obj with Result, ErrorMessage and, for lists, ResultData;
     * msg.arg1 == 1 marks a failed network call and brings up an error dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(instant, getResources().getString(
                            R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();// 提示对话框
                }
                // Result and ErrorMessage are read for every reply before the switch, so a reply
                // missing either key throws, and the catch block only closes the loading dialog.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    //得到列表
                    case 0:
                        Log.i(TAG, "开门记录" + msg.obj.toString());
                        if (result) {
                            ll_no_data.setVisibility(View.GONE);
                            // The TypeToken keeps the generic element type, so Gson builds
                            // DoorPermissBean objects rather than maps.
                            List<DoorPermissBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DoorPermissBean>>() {}.getType());
                            // Clearing first makes a reload replace the rows instead of adding to
                            // them; a null or empty ResultData leaves the list empty.
                            list.clear();
                            if (temp != null && temp.size() > 0) {
                                list.addAll(temp);
                            }
                            mAdapter.refresh();
                            // For example, three grants hide the empty view, and zero grants show
                            // it.
                            ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            UnLockPermissActivity.this.showShortToast(ErrorMessage);
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 1:
                        Log.i(TAG, "删除" + msg.obj.toString());
                        if (result) {
                            // Uses the position field stored by cancelPermiss, not a value from
                            // the reply.
                            list.remove(position);
                            mAdapter.refresh();
                            UnLockPermissActivity.this.showLongToast("删除成功");
                        }else {
                            UnLockPermissActivity.this.showLongToast(ErrorMessage);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    UnLockPermissActivity.this.finish();
                    break;
                case R.id.tv_confirm:
                    Intent add = new Intent(instant, UnLockAddPermissActivity.class);
                    add.putExtra("doorId", doorId);
                    // Request code 0 is the value onActivityResult matches to reload the list.
                    startActivityForResult(add, 0);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_unlock_list, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("授权列表");
            tv_no_text.setText("暂无授权记录");
            tv_confirm.setText("添加授权");
            tv_no_add.setText("点击这里前往添加授权");
            tv_no_add.setVisibility(View.VISIBLE);
            ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
            // The adapter wraps the shared list, so later changes to it only need refresh.
            mAdapter = new UnLockPermissAdapter<>(instant, list);
            lv_permiss.setAdapter(mAdapter);
            mAdapter.refresh();
            back.setOnClickListener(listener);
            tv_confirm.setOnClickListener(listener);
            lv_permiss.setOnItemClickListener(onItemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        try {
            // Assigned before the dialog and the request, since both use it as their Context.
            instant = this;
            progressDialog = createLoadingDialog(instant, "loading");
            progressDialog.show();
            doorId = getIntent().getStringExtra("doorId");
            // The reply carries no extra code and lands in the handler's case 0.
            finalUitl.getResponse(handler, "http://door-api.example/api/Door/GetEmpowerLists", new String[]{"UserID=" + MyApplication.user.getUserID(), "EmpowerType=1", "DoorId=" + doorId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the position in a field so the handler's case 1 knows which row to drop once the
     * server confirms the delete; the row's autoid identifies the grant on the server.
     */
    public void cancelPermiss(final int position) {
        this.position = position;
        msgDialog = createMsgDialog(instant, getResources().getString(R.string.FriendlyReminder), "是否删除"
                + list.get(position).getUsername() + "的权限?", "1", null,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_yes:
                                msgDialog.dismiss();
                                // The added argument 1 lines up with the handler's case 1 branch,
                                // unlike the list request.
                                finalUitl.getResponse(handler, 1, "http://door-api.example/api/Door/Delete",
                                        new String[]{"autoid=" + list.get(position).getAutoid()});
                                break;
                            case R.id.btn_no:
                                msgDialog.dismiss();
                                break;
                        }
                    }
                });
        msgDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Every result for request code 0 reloads the list, whatever resultCode is, by
                // sending the same request as initData.
                progressDialog.show();
                finalUitl.getResponse(handler, "http://door-api.example/api/Door/GetEmpowerLists", new String[]{"UserID=" + MyApplication.user.getUserID(), "EmpowerType=1", "DoorId=" + doorId});
                break;
        }
    }
}
