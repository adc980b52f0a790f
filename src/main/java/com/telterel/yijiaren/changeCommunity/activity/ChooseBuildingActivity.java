/*
 * Lets the user pick one building of a community and hands it back to the calling screen. initData
 * takes the community id from the starting intent and requests the building list over HTTP. The
 * handler parses the reply into buildBean, the full list, and copies it into showList, which the
 * adapter displays. The text watcher rebuilds showList from buildBean on each edit. Tapping an
 * item returns its name and id as the result, and back returns RESULT_OK with no data. Caught
 * exceptions start ErrorMessageService. The handler uses the adapter and progressDialog created in
 * initUI, so initUI must run before the reply arrives.
 */
package com.telterel.yijiaren.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.adapter.ChooseBuildingAdapter;
import com.telterel.yijiaren.changeCommunity.bean.ChooseBuildBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * Description:选择楼栋
 */

public class ChooseBuildingActivity extends MyBaseActivity {

    /**
     * These views are bound to layout ids through the ViewInject annotation and are never assigned
     * in this class.
     */
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;

    @ViewInject(id = R.id.et_please_input)
    private EditText et_please_input;

    @ViewInject(id = R.id.listView)
    private ListView listview;

    /**
     * The adapter is built over showList, so each change to showList is followed by
     * notifyDataSetChanged.
     */
    private ChooseBuildingAdapter<ChooseBuildBean> adapter;
    /**
     * buildBean keeps every building from the server, and showList is the filtered subset on
     * screen. showList is the instance passed to the adapter, so it is cleared and refilled rather
     * than replaced.
     */
    private List<ChooseBuildBean> buildBean = new ArrayList<>();
    private List<ChooseBuildBean> showList = new ArrayList<>();
    public Dialog msgdialog;
    private Dialog progressDialog;

    private String getCommunityID;//小区id

    private String buildingName;//楼栋名称

    private String buildingID;//楼栋id

    private String ownerID;//用户id

    private String houseID;//房间id

    private String houseName;//房间名称

    private String ownerPhone;//手机号

    // 输入框监听
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // Rebuilds showList on each edit. An empty box shows all buildings; otherwise a
            // case-sensitive substring match on the name is used, so typing "2" keeps both "12"
            // and "A2".
            try {
                showList.clear();
                if (et_please_input.getText().toString().equals("")) {
                    showList.addAll(buildBean);
                } else {
                    for (int i = 0; i < buildBean.size(); i++) {
                        if (buildBean.get(i).getBuilddingName().contains(et_please_input.getText().toString())) {
                            showList.add(buildBean.get(i));
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // If an exception is thrown mid-loop, it is only logged and the adapter is not
                // notified.
                Log.i(TAG, e.toString());
            }
        }
    };
    private final String TAG = "ChooseBuildingActivity";

    @Override
    public View setContentView() {
        // No parent is passed, so the root layout params from the XML are not applied.
        return LayoutInflater.from(this).inflate(R.layout.activity_choose_room, null);
    }

    @Override
    public void initUI() {

        try {
             // The adapter must exist before the reply arrives, since the handler calls
             // notifyDataSetChanged on it.
             adapter = new ChooseBuildingAdapter<>(this, showList);
            listview.setAdapter(adapter);
            // The handler dismisses this dialog when arg1 is 1 or what is 0. A reply with any
            // other what leaves it showing.
            progressDialog = createLoadingDialog(ChooseBuildingActivity.this, "loading");
            progressDialog.show();
            listview.setOnItemClickListener(listener);
            back.setOnClickListener(onClickListener);
            et_please_input.addTextChangedListener(watcher);
        } catch (Exception e) {
            //发送错误码

            Intent errorIntent = new Intent(this, ErrorMessageService.class);

            startService(errorIntent);
        }


    }

    @Override
    public void initData() {
        try {
            // A missing extra gives null, which is sent as the text "CommunityID=null".
            getCommunityID = getIntent().getStringExtra("communityID");

            // The reply is delivered as a Message to handler, where msg.obj holds the JSON text.
            finalUitl.getResponse(handler, "http://server.example/api/House/GetBuildding", new String[]{"CommunityID=" + getCommunityID});
        } catch (Exception e) {
            //发送错误码

            Intent errorIntent = new Intent(this, ErrorMessageService.class);

            startService(errorIntent);
        }
    }

    /**
     * 监听点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {

            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        ChooseBuildingActivity.this.onBackPressed();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {


                Intent errorIntent = new Intent(ChooseBuildingActivity.this, ErrorMessageService.class);

                startService(errorIntent);
            }
        }
    };

    @Override
    public void onBackPressed() {
        try {
            // Back reports RESULT_OK with no intent, so the caller gets success without
            // buildingName or buildingID extras.
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            Intent errorIntent = new Intent(this, ErrorMessageService.class);

            startService(errorIntent);
        }

    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // position indexes showList, the filtered list on screen, not buildBean.
                buildingName = showList.get(position).getBuilddingName();
                buildingID = showList.get(position).getBuilddingId();

                Intent intent = new Intent();
                intent.putExtra("buildingName", buildingName);
                intent.putExtra("buildingID", buildingID);

                // The caller reads the buildingName and buildingID extras from this result.
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                Intent errorIntent = new Intent(ChooseBuildingActivity.this, ErrorMessageService.class);

                startService(errorIntent);
            }
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 == 1 means the request failed: there is no answer to parse.
                if (msg.arg1 == 1) {
                    progressDialog.dismiss();

                    msgdialog = createMsgDialog(ChooseBuildingActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgdialog.show();
                    return;
                }

                // Only what == 0 is handled; other values fall through with nothing done.
                switch (msg.what) {
                    case 0:
                        try {
                            // The body is parsed twice, once for the Result flag and once for
                            // ResultData.
                            Boolean isChooseLogin = new JSONObject(msg.obj.toString()).getBoolean("Result");

                            if (isChooseLogin) {
                                progressDialog.dismiss();
                                /**
                                 * 解析楼栋信息
                                 */
                                List<ChooseBuildBean> tem = null;
                                // ResultData is a JSON array string that Gson turns into
                                // ChooseBuildBean items through the TypeToken for
                                // List<ChooseBuildBean>.
                                tem = new Gson().fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<ChooseBuildBean>>() {
                                }.getType());
                                // Only buildBean is cleared here, so showList gains the new items
                                // on top of whatever it already holds.
                                buildBean.clear();
                                // An empty list adds nothing, but the adapter is still notified
                                // below.
                                if (tem.size() == 0) {

                                } else {
                                    buildBean.addAll(tem);
                                    showList.addAll(buildBean);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // When Result is false, a notice is shown whose yes button
                                // finishes this activity and closes the dialog.
                                Log.i(TAG, "错误");
                                progressDialog.dismiss();
                                msgdialog = createMsgDialog(ChooseBuildingActivity.this, getResources().getString(R.string.FriendlyReminder), "该小区资料建设中,敬请期待", "0", null, new View.OnClickListener() {


                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.btn_yes:
                                                finish();
                                                msgdialog.dismiss();
                                                break;
                                        }

                                    }
                                });
                                msgdialog.show();
                            }
                        } catch (Exception e) {
                            // JSON or Gson parse failures land here: the loading dialog is
                            // dismissed and ErrorMessageService is started.
                            progressDialog.dismiss();
                            Intent errorIntent = new Intent(ChooseBuildingActivity.this, ErrorMessageService.class);

                            startService(errorIntent);
                        }


                        break;

                }
            } catch (Exception e) {
                // This outer catch covers failures outside the parse block, such as building the
                // network-failure dialog.
                progressDialog.dismiss();
                Intent errorIntent = new Intent(ChooseBuildingActivity.this, ErrorMessageService.class);

                startService(errorIntent);
            }

        }
    };
}
