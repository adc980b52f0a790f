/*
 * Shows the houses bound to the current user and lets the user make one of them the active
 * community. initData shows a loading dialog, reads the locally stored dummy entries and requests
 * the house list. The handler parses the JSON reply into changeCommunityBean, which the adapter
 * displays. A row tap, the single-house auto path, toDummy or a house added through
 * RegisterActivity each copy one bean's values into the activity's string fields. toHomePage or
 * ChangeCommunityDialog then push those fields into the shared user object and the application,
 * clear three cache keys, update the local notice table and reopen TabHostMainActivity.
 */
package com.telterel.yijiaren.changeCommunity.activity;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.adapter.ChangeCommunityAdapter;
import com.telterel.yijiaren.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.yijiaren.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.yijiaren.login.activity.LoginActivity;
import com.telterel.yijiaren.register.activity.RegisterActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

import static com.telterel.yijiaren.base.MyApplication.app;
import static com.telterel.yijiaren.base.MyApplication.systeminfo;
import static com.telterel.yijiaren.base.MyApplication.user;

/**
 * The string fields below work as a staging area: every selection path fills all of them first,
 * and only then calls toHomePage or ChangeCommunityDialog, which read them back, so a new path
 * must set every field before calling either method.
 */
public class ChangeCommunityActivity extends MyBaseActivity {
    /**
     * Besides tagging log lines, this value is sent as the "TAG" extra when RegisterActivity is
     * opened, so that activity can tell who started it.
     */
    private final String TAG = "ChangeCommunityActivity";
    private final int BACK = 0;
    private final int COMBINE = 2;
    private final int UNCOMBINE = 3;
    // 返回键
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    // 添加小区（搜索小区）
    @ViewInject(id = R.id.lin_right)
    private TextView addCommunity;
    // 标题
    @ViewInject(id = R.id.title_title)
    private TextView title;
    // 小区列表
    @ViewInject(id = R.id.listviewcommunity)
    private ListView listViewCommunity;
    /**
     * The adapter is built around the same list object as changeCommunityBean, and the handler
     * only clears and refills that list in place, so the field must never be reassigned or the
     * adapter would keep showing the old list.
     */
    private ChangeCommunityAdapter<ChangeCommunityBean> adapter;
    /**
     * Assigned in initData; both toHomePage and ChangeCommunityDialog remove keys from it, so they
     * depend on initData having run first.
     */
    private ACache mCache;
    private List<ChangeCommunityBean> changeCommunityBean = new ArrayList<>();
    /**
     * Created and shown in initData, dismissed by the handler once the house list arrives, and
     * shown again by onActivityResult when the list is reloaded.
     */
    private Dialog progressDialog;
    /**
     * Staging copies of one ChangeCommunityBean's values, filled just before the selected house is
     * applied to the user.
     */
    private String userID, userTypeID, userTypeName, houseName, communityName, buildingName,
            houseID, communityID, areaID, areaName, mapUid, communityType, isActive, cityID,
            cityName, provinceID, provinceName, latitude, userType;              //户主ID		户主类型编码	户主类型名称

    /**
     * Static, so the value outlives this activity; it is set to true on every list pick and to the
     * server's Result flag when a house comes back from RegisterActivity.
     */
    public static boolean isAddCommunity = true;//添加小区是否成功
    /**
     * 自动打开添加小区 "1" 需要 "0" 不需要
     **/
    public static String auto = "0";
    /**
     * One field serves both the confirmation dialog and the network-failure notice;
     * ChangeCommunityDialog dismisses whichever one it holds.
     */
    public Dialog msgdialog;

    /**
     * Button handler for the confirmation dialog: the yes button applies the staged house through
     * ChangeCommunityDialog, and the no button only closes the dialog so the list stays as it is.
     */
    private class onDialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_yes:
                        ChangeCommunityDialog();
                        break;
                    case R.id.btn_no:
                        msgdialog.dismiss();

                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                // Exceptions here and in the other catch blocks start ErrorMessageService instead
                // of letting the activity crash.
                Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                ChangeCommunityActivity.this.startService(intent);
            }
        }
    }

    // mainActivity 对象声明
    private TabHostMainActivity tabHostMainActivity;



    /**
     * Static handle to the running screen, set in initUI, so other code can reach the current
     * instance.
     */
    public static ChangeCommunityActivity instance;


    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_changecommunity_main, null);
    }

    @Override
    public void initUI() {
        try {
            // The adapter receives the live list, so later clear and addAll calls on
            // changeCommunityBean change what it shows.
            adapter = new ChangeCommunityAdapter<ChangeCommunityBean>(this, changeCommunityBean);

            instance = this;

            listViewCommunity.setAdapter(adapter);

            // The listener and onClickListener fields are set by field initializers when the
            // activity is constructed, so they already exist when initUI runs.
            listViewCommunity.setOnItemClickListener(listener);
            title.setText(getResources().getString(R.string.zoneswitch));
            addCommunity.setText(getResources().getString(R.string.add));
            back.setOnClickListener(onClickListener);
            addCommunity.setOnClickListener(onClickListener);

            Intent intent = getIntent();
            // The static auto flag is copied from the intent; a value of "1" triggers the add
            // button at once, which opens RegisterActivity through onClickListener.
            if (intent.getStringExtra("auto") != null) {
                auto = intent.getStringExtra("auto");
                if (intent.getStringExtra("auto").equals("1")) {
                    addCommunity.performClick();
                }
            } else {
                // Without the extra the flag is reset to "0", because a static value would
                // otherwise carry over from an earlier launch.
                auto = "0";

            }

        } catch (Exception e) {
            Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
            ChangeCommunityActivity.this.startService(intent);
        }

    }

    @Override
    public void initData() {
        try {
            // This loading dialog stays up until the handler's request branch dismisses it, or
            // until the failure branch does.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            mCache = ACache.get(ChangeCommunityActivity.this);
            // getDummy replaces the list object entirely, so the clear only matters for the old
            // object; the handler later reads entry 0's "name" and "address" from the new list.
            dummyList.clear();
            dummyList = SQLdb.getDummy(ChangeCommunityActivity.this, user.getUserID());
            //用户服务地址	/api/User/GetHouseByUser
            finalUitl.getResponse(handler, "http://api.service.example/api/User/GetHouseByUser", new String[]{
                    "OwnerID=" + user.getOwnerId(),
                    "UserID=" + user.getUserID()
            });
            // The request result arrives in handler with msg.what 0, where the list is filled.
            Log.i("userID", user.getUserID());
            // The "TAG" extra names the calling screen; when it equals "LoginActivity", a pick
            // goes straight to the home page, otherwise the user must confirm first.
            isActive = getIntent().getStringExtra("TAG");
            // An "autoHomepage" value of "1" lets the handler skip the list when the user has
            // exactly one house.
            if (getIntent().getStringExtra("autoHomepage") != null) {
                autoHomepage = getIntent().getStringExtra("autoHomepage");
            }
        } catch (Exception e) {
            Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
            ChangeCommunityActivity.this.startService(intent);
        }
    }


    // 点击事件监听
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        onBackPressed();
                        break;
                    case R.id.lin_right:
                        // Request code 1 is the one onActivityResult handles; isActive is passed
                        // on so the register screen knows the same caller context.
                        startActivityForResult(new Intent(ChangeCommunityActivity.this, RegisterActivity.class).putExtra("TAG", TAG).putExtra("isActive", isActive), 1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                ChangeCommunityActivity.this.startService(intent);
            }

        }
    };
    /**
     * 自动进入主页
     **/
    private String autoHomepage = "0";

    @Override
    public void onBackPressed() {
        // When opened from login, no home page exists yet, so back leads to LoginActivity;
        // otherwise the activity simply closes and the screen beneath shows again.
        super.onBackPressed();
        if (isActive.toString().equals("LoginActivity")) {
            Log.i(TAG, "主页没打开");

            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Log.i(TAG, "主页打开");
            finish();

        }

    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                // A manual pick always counts as a successful choice, regardless of any earlier
                // add result.
                isAddCommunity = true;

                // Every field of the tapped row is staged; the community name passes through
                // Commons.replaceBlank, while the other values are copied unchanged.
                houseID = changeCommunityBean.get(position).getHouseID();
                userTypeID = changeCommunityBean.get(position).getUserTypeCode();
                userTypeName = changeCommunityBean.get(position).getUserTypeName();
                communityName = Commons.replaceBlank(changeCommunityBean.get(position).getCommunityName());
                buildingName = changeCommunityBean.get(position).getBuilddingName();
                houseName = changeCommunityBean.get(position).getHouseName();
                communityID = changeCommunityBean.get(position).getCommunityID();
                areaID = changeCommunityBean.get(position).getAreaID();
                areaName = changeCommunityBean.get(position).getAreaName();
                cityID = changeCommunityBean.get(position).getCity();
                cityName = changeCommunityBean.get(position).getCityName();
                provinceID = changeCommunityBean.get(position).getProvince();
                provinceName = changeCommunityBean.get(position).getProvinceName();
                mapUid = changeCommunityBean.get(position).getMap_Uid();
                communityType = changeCommunityBean.get(position).getCommunityType();
                latitude = changeCommunityBean.get(position).getLatitude();

                Log.i(TAG, communityID);
                userType = changeCommunityBean.get(position).getUserTypeID();
                // Coming from login there is nothing to replace, so the house is applied directly;
                // otherwise a dialog asks the user to confirm the switch.
                if (isActive.equals("LoginActivity")) {
                    toHomePage();
                } else {
                    // The message is built from the confirmation text, a newline, the community
                    // name and the neighborhood suffix, and onDialogClick handles the two buttons.
                    msgdialog = createMsgDialog(ChangeCommunityActivity.this, getResources().getString(R.string.FriendlyReminder), getResources().getString(R.string.besuretoreplace) + "\n" + communityName + getResources().getString(R.string.neighborhoods) + "?", "1", null, new onDialogClick());
                    msgdialog.show();
                }
            } catch (Exception e) {
                Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                ChangeCommunityActivity.this.startService(intent);
            }

        }
    };
    /**
     * 更换小区
     */
    private void ChangeCommunityDialog() {
        try {

            Log.i(TAG, communityName);
            Log.i(TAG, communityID);
            Log.i(TAG, areaID);
            Log.i(TAG, areaName);
            Log.i("usertype", userTypeID);
            Log.i(TAG, user.getLoginTel());

            // The staged fields go to the shared user object first; the application setters below
            // then read them back from user, so this order matters.
            user.setUserType(userType);
            user.setHouseID(houseID);
            user.setHouseName(houseName);
            user.setBuildingName(buildingName);
            user.setCommunityName(communityName);
            user.setCommunityID(communityID);
            user.setAreaID(areaID);
            user.setAreaName(areaName);
            user.setCity(cityID);
            user.setCityName(cityName);
            user.setProvince(provinceID);
            user.setProvinceName(provinceName);
            user.setMapUid(mapUid);
            user.setCommunityType(communityType);
            user.setLatitude(latitude);
            // Marks that the home page should start, which TabHostMainActivity can read when it
            // opens.
            systeminfo.setStartHomepage(true);

            ((MyApplication) getApplication()).setUserID(this, user.getUserID());
            ((MyApplication) getApplication()).setUserType(this, user.getUserType());
            ((MyApplication) getApplication()).setOwnerID(this, user.getOwnerId());
            ((MyApplication) getApplication()).setHouseId(this, user.getHouseID());
            ((MyApplication) getApplication()).setHouseName(this, user.getHouseName());
            ((MyApplication) getApplication()).setBuildingName(this, user.getBuildingName());
            ((MyApplication) getApplication()).setCommunityName(this, user.getCommunityName());
            ((MyApplication) getApplication()).setCommunityID(this, user.getCommunityID());
            ((MyApplication) getApplication()).setCityID(this, user.getCity());
            ((MyApplication) getApplication()).setCityName(this, user.getCityName());
            ((MyApplication) getApplication()).setProvinceID(this, user.getProvince());
            ((MyApplication) getApplication()).setProvinceName(this, user.getProvinceName());
            ((MyApplication) getApplication()).setLoginTel(this, user.getLoginTel());
            ((MyApplication) getApplication()).setPAW(this, user.getPaw());
            ((MyApplication) getApplication()).setAreaID(this, user.getAreaID());
            ((MyApplication) getApplication()).setAreaName(this, user.getAreaName());
            ((MyApplication) getApplication()).setMapUid(this, user.getMapUid());
            ((MyApplication) getApplication()).setCommunityType(this, user.getCommunityType());
            ((MyApplication) getApplication()).setLatitude(this, user.getLatitude());
            ((MyApplication) getApplication()).setDistrictLatitude(this, user.getLatitude());
            ((MyApplication) getApplication()).setDistrictAddress(this, user.getCommunityName());
            // These three cached lists belong to the old community, so they are removed to make
            // the screens that use them load again for the new one.
            mCache.remove("ForumsList");
            mCache.remove("DistrictAllList");
            mCache.remove("DistrictSort");
            // The confirmation dialog is closed before the activity finishes.
            msgdialog.dismiss();
            // The logged value comes from an actual InsertOrUpdate call, so this path calls it
            // twice; removing the log line changes that count.
            Log.i("ffffffffffffffffffffffff", SQLdb.InsertOrUpdate(this, user.getHouseID()) + "");

            // When InsertOrUpdate returns false for this house ID, InsetrNotic adds a record for
            // it instead.
            if (!SQLdb.InsertOrUpdate(ChangeCommunityActivity.this, user.getHouseID())) {
                SQLdb.InsetrNotic(ChangeCommunityActivity.this, user.getHouseID());
            }
            if (isActive.toString().equals("LoginActivity")) {
                Log.i(TAG, "主页没打开");
            } else {
                Log.i(TAG, "主页打开");
                // A main screen that is already open is finished, so only the TabHostMainActivity
                // started below remains, and the value passed to setGuangao is reset to an empty
                // string.
                if (tabHostMainActivity.mainActivity != null) {
                    tabHostMainActivity.mainActivity.finish();
                }
                app.setGuangao(this.getApplicationContext(), "");
            }

            // Finishing first and then starting TabHostMainActivity leaves this screen out of the
            // back stack.
            finish();
            startActivity(new Intent(this, TabHostMainActivity.class));

            showShortToast(getResources().getString(R.string.replacesuccessful));
        } catch (Exception e) {
            // The dialog may still be open when an exception occurs partway through, so it is
            // closed before the error service starts.
            if (msgdialog != null) {
                msgdialog.dismiss();
            }
            Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
            ChangeCommunityActivity.this.startService(intent);
        }


    }

    /**
     * Applies the staged house just like ChangeCommunityDialog but without a dialog to dismiss and
     * without the success toast; it is used by the login path, the single-house auto path, toDummy
     * and the register result.
     */
    private void toHomePage() {

        user.setUserType(userType);
        user.setHouseID(houseID);
        user.setHouseName(houseName);
        user.setBuildingName(buildingName);
        user.setCommunityName(communityName);
        user.setCommunityID(communityID);
        user.setAreaID(areaID);
        user.setAreaName(areaName);
        systeminfo.setStartHomepage(true);

        user.setCity(cityID);
        user.setCityName(cityName);
        user.setProvince(provinceID);
        user.setProvinceName(provinceName);
        user.setMapUid(mapUid);
        user.setCommunityType(communityType);
        user.setLatitude(latitude);

        ((MyApplication) getApplication()).setUserID(this, user.getUserID());
        ((MyApplication) getApplication()).setUserType(this, user.getUserType());
        ((MyApplication) getApplication()).setOwnerID(this, user.getOwnerId());
        ((MyApplication) getApplication()).setHouseId(this, user.getHouseID());
        ((MyApplication) getApplication()).setHouseName(this, user.getHouseName());
        ((MyApplication) getApplication()).setBuildingName(this, user.getBuildingName());
        ((MyApplication) getApplication()).setCommunityName(this, user.getCommunityName());
        ((MyApplication) getApplication()).setCommunityID(this, user.getCommunityID());
        ((MyApplication) getApplication()).setCityID(this, user.getCity());
        ((MyApplication) getApplication()).setCityName(this, user.getCityName());
        ((MyApplication) getApplication()).setProvinceID(this, user.getProvince());
        ((MyApplication) getApplication()).setProvinceName(this, user.getProvinceName());
        ((MyApplication) getApplication()).setLoginTel(this, user.getLoginTel());
        ((MyApplication) getApplication()).setPAW(this, user.getPaw());
        ((MyApplication) getApplication()).setAreaID(this, user.getAreaID());
        ((MyApplication) getApplication()).setAreaName(this, user.getAreaName());
        ((MyApplication) getApplication()).setMapUid(this, user.getMapUid());
        ((MyApplication) getApplication()).setCommunityType(this, user.getCommunityType());
        ((MyApplication) getApplication()).setLatitude(this, user.getLatitude());
        ((MyApplication) getApplication()).setDistrictLatitude(this, user.getLatitude());
        ((MyApplication) getApplication()).setDistrictAddress(this, user.getCommunityName());

        // The same three cache keys as in ChangeCommunityDialog are removed, for the same reason.
        mCache.remove("ForumsList");
        mCache.remove("DistrictAllList");
        mCache.remove("DistrictSort");

        // The notice record is updated or inserted for the newly selected house ID.
        if (!SQLdb.InsertOrUpdate(ChangeCommunityActivity.this, user.getHouseID())) {
            SQLdb.InsetrNotic(ChangeCommunityActivity.this, user.getHouseID());
        }
        if (isActive.toString().equals("LoginActivity")) {
            Log.i(TAG, "主页没打开");
        } else {
            Log.i(TAG, "主页打开");
            if (tabHostMainActivity.mainActivity != null) {
                tabHostMainActivity.mainActivity.finish();
            }
            app.setGuangao(this.getApplicationContext(), "");

        }

        // Order matters here as well: this screen closes, then the main tab screen starts.
        finish();
        startActivity(new Intent(this, TabHostMainActivity.class));
    }

    /**
     * The caller sets arg1 to 1 to signal a failed request; otherwise msg.obj holds a JSON text
     * with Result, ErrorMessage and ResultData, and msg.what selects the branch (0 for this
     * screen's requests).
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            try {
                if (msg.arg1 == 1) {

                    // On failure the loading dialog closes and a notice is shown; nothing is
                    // parsed.
                    progressDialog.dismiss();
                    msgdialog = createMsgDialog(ChangeCommunityActivity.this, getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgdialog.show();
                    return;

                }

                // Both keys are read before the switch, so a reply without Result or ErrorMessage
                // throws JSONException and ends in the outer catch.
                Boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case 0:
                        try {
                            Log.i(TAG, msg.obj.toString());

                            if (result) {
                                progressDialog.dismiss();
                                List<ChangeCommunityBean> temp = new ArrayList<>();

                                // ResultData holds a JSON array, which Gson turns into a list of
                                // beans through the TypeToken type.
                                String ResultData = new JSONObject(msg.obj.toString()).getString("ResultData");
                                // 使用GSON解析代码
                                Type t = new TypeToken<List<ChangeCommunityBean>>() {
                                }.getType();
                                temp = new Gson().fromJson(ResultData, t);
                                // Clearing first makes every response replace the list instead of
                                // appending to it, so a reload after RegisterActivity does not
                                // duplicate rows.
                                changeCommunityBean.clear();

                                if (temp.size() != 0) {

                                    changeCommunityBean.addAll(temp);

                                    // Only the first row whose community ID equals "2" is changed,
                                    // and only when SQLdb.dummyExist is true for this user; its
                                    // name and address are taken from entry 0 of dummyList, and
                                    // the break stops further matches.
                                    for (int m = 0; m < changeCommunityBean.size(); m++) {
                                        if (changeCommunityBean.get(m).getCommunityID().equals("2")) {
                                            if (SQLdb.dummyExist(ChangeCommunityActivity.this, user.getUserID())) {
                                                changeCommunityBean.get(m).setCommunityName(dummyList.get(0).get("name"));
                                                changeCommunityBean.get(m).setHouseName(dummyList.get(0).get("address"));
                                                adapter.refresh();
                                                break;
                                            }
                                        }

                                    }
                                }
                                // Example: with autoHomepage "1" and a one-element list, row 0 is
                                // staged and opened at once; with two rows, the list is shown for
                                // the user to choose.
                                if (autoHomepage.equals("1") && changeCommunityBean.size() == 1) {
                                    isAddCommunity = true;
                                    houseID = changeCommunityBean.get(0).getHouseID();
                                    userTypeID = changeCommunityBean.get(0).getUserTypeCode();
                                    userTypeName = changeCommunityBean.get(0).getUserTypeName();
                                    communityName = Commons.replaceBlank(changeCommunityBean.get(0).getCommunityName());
                                    buildingName = changeCommunityBean.get(0).getBuilddingName();
                                    houseName = changeCommunityBean.get(0).getHouseName();
                                    communityID = changeCommunityBean.get(0).getCommunityID();
                                    areaID = changeCommunityBean.get(0).getAreaID();
                                    areaName = changeCommunityBean.get(0).getAreaName();
                                    cityID = changeCommunityBean.get(0).getCity();
                                    cityName = changeCommunityBean.get(0).getCityName();
                                    provinceID = changeCommunityBean.get(0).getProvince();
                                    provinceName = changeCommunityBean.get(0).getProvinceName();
                                    mapUid = changeCommunityBean.get(0).getMap_Uid();
                                    communityType = changeCommunityBean.get(0).getCommunityType();
                                    latitude = changeCommunityBean.get(0).getLatitude();
                                    userType = changeCommunityBean.get(0).getUserTypeID();
                                    toHomePage();

                                }
                                // The list was changed in place above, so the adapter is told to
                                // redraw it.
                                adapter.notifyDataSetChanged();
                            } else {
                                // When Result is false the loading dialog closes and the server's
                                // ErrorMessage is only logged.
                                progressDialog.dismiss();
                                Log.i(TAG, errorMessage);
                            }

                        } catch (Exception e) {
                            Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                            ChangeCommunityActivity.this.startService(intent);
                        }
                        break;
                    // This branch parses the same way but does not dismiss the progress dialog,
                    // and it passes a non-empty list to toDummy, which applies the dummy house
                    // right away.
                    case 1:
                        Log.i(TAG, msg.obj.toString());
                        if (result) {
                            List<ChangeCommunityBean> temp = new ArrayList<>();

                            String ResultData = new JSONObject(msg.obj.toString()).getString("ResultData");
                            // 使用GSON解析代码
                            Type t = new TypeToken<List<ChangeCommunityBean>>() {
                            }.getType();
                            temp = new Gson().fromJson(ResultData, t);
                            changeCommunityBean.clear();

                            if (temp.size() != 0) {

                                changeCommunityBean.addAll(temp);
                                toDummy();
                            }

                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                ChangeCommunityActivity.this.startService(intent);
            }

        }

        ;
    };
    /**
     * Rows come from SQLdb.getDummy, and each row is read through its "name" and "address" keys.
     */
    public List<HashMap<String, String>> dummyList = new ArrayList<HashMap<String, String>>();

    /**
     * Stages the row whose community ID is "2" together with the locally stored dummy name and
     * address, then opens the home page with it.
     */
    private void toDummy() {
        try {
            dummyList.clear();
            // If no row matches, bean stays newly constructed, so the staged IDs come from an
            // empty bean while the name and address still come from dummyList.
            ChangeCommunityBean bean = new ChangeCommunityBean();

            // If getDummy returns an empty list, the dummyList.get(0) calls below throw, and the
            // empty catch ends the method without opening the home page.
            dummyList = SQLdb.getDummy(ChangeCommunityActivity.this, user.getUserID());
            for (int m = 0; m < changeCommunityBean.size(); m++) {
                if (changeCommunityBean.get(m).getCommunityID().equals("2")) {
                    if (SQLdb.dummyExist(ChangeCommunityActivity.this, user.getUserID())) {
                        bean = changeCommunityBean.get(m);
                        changeCommunityBean.get(m).setCommunityName(dummyList.get(0).get("name"));
                        changeCommunityBean.get(m).setHouseName(dummyList.get(0).get("address"));
                        adapter.refresh();
                        break;
                    }
                }

            }


            houseID = bean.getHouseID();
            userTypeID = bean.getUserTypeCode();
            userTypeName = bean.getUserTypeName();
            // Name and address come straight from the dummy entry, not from the bean, so they
            // match whatever was shown in the list.
            communityName = Commons.replaceBlank(dummyList.get(0).get("name"));
            buildingName = bean.getBuilddingName();
            houseName = dummyList.get(0).get("address");
            communityID = bean.getCommunityID();
            areaID = bean.getAreaID();
            areaName = bean.getAreaName();
            cityID = bean.getCity();
            cityName = bean.getCityName();
            provinceID = bean.getProvince();
            provinceName = bean.getProvinceName();
            mapUid = bean.getMap_Uid();
            communityType = bean.getCommunityType();
            latitude = bean.getLatitude();
            userType = bean.getUserTypeID();
            toHomePage();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the one used to start RegisterActivity, is handled.
        switch (requestCode) {
            case 1:
                try {
                    // A result code of 0 (Activity.RESULT_CANCELED) reloads the house list, so
                    // anything added in the meantime shows up through the handler.
                    if (resultCode == 0) {
                        /**
                         *返回  刷新
                         * */
                        progressDialog.show();
                        finalUitl.getResponse(handler, "http://api.service.example/api/User/GetHouseByUser", new String[]{
                                "OwnerID=" + user.getOwnerId(),
                                "UserID=" + user.getUserID()
                        });
                    } else {
                        // Any other result without data is ignored and the current list stays as
                        // it is.
                        if (data == null) {
                            break;
                        }
                        try {
                            // communityInfo is a JSON text whose ResultData is a single house
                            // object, so it is parsed into one bean and not into a list.
                            String communityInfo = data.getExtras().getString("communityInfo");

                            // The server's Result flag for the added house is stored in the static
                            // isAddCommunity.
                            isAddCommunity = new JSONObject(communityInfo).getBoolean("Result");
                            ChangeCommunityBean bean = new ChangeCommunityBean();

                            // 使用GSON解析代码
                            Type t = new TypeToken<ChangeCommunityBean>() {
                            }.getType();
                            bean = new Gson().fromJson(new JSONObject(communityInfo).getString("ResultData"), t);
                            houseID = bean.getHouseID();
                            userTypeID = bean.getUserTypeCode();
                            userTypeName = bean.getUserTypeName();
                            communityName = Commons.replaceBlank(bean.getCommunityName());
                            buildingName = bean.getBuilddingName();
                            houseName = bean.getHouseName();
                            communityID = bean.getCommunityID();
                            areaID = bean.getAreaID();
                            areaName = bean.getAreaName();
                            cityID = bean.getCity();
                            cityName = bean.getCityName();
                            provinceID = bean.getProvince();
                            provinceName = bean.getProvinceName();
                            mapUid = bean.getMap_Uid();
                            communityType = bean.getCommunityType();
                            latitude = bean.getLatitude();
                            userType = bean.getUserTypeID();
                            // A newly added house is opened straight away with no confirmation
                            // dialog, whichever screen opened this one.
                            toHomePage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
}
