/*
 * Loads the signed-in user's delivery addresses from the server and splits them into a selectable
 * list and a disabled list before showing both. When the preview screen's default freight state is
 * "1", every address is selectable. Otherwise, addresses without a comma-separated coordinate go
 * straight to the disabled list, and the rest are checked one at a time against each shop by
 * chaining Baidu walking-route searches. The counters distanceCount and shopCount hold the
 * position in that chain across callbacks, so each search result starts the next search until
 * every address is flagged and refresh() redraws the lists. Tapping a selectable address asks the
 * server to make it the default, and on success closes with RESULT_OK; adding or editing an
 * address reloads the list on return.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictOrderPreviewActivity;
import com.telterel.yijiaren.newdistrict.bean.OrderBean;
import com.telterel.yijiaren.newdistrict.bean.ShoppingCarMainBean;
import com.telterel.yijiaren.newdistrict.delivery.adapter.DeliveryAddressManagementAdapter;
import com.telterel.yijiaren.newdistrict.delivery.bean.DeliveryAddressBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class DeliveryAddressChooseActivity_New extends MyBaseActivity {
    private String TAG = DeliveryAddressChooseActivity_New.class.getSimpleName();
    /**
     * Static, so its value is shared by every instance. It is set to false before opening the
     * editor for a new address and to true before editing an existing one, and the same value is
     * passed as the isAddOrEdit extra.
     */
    public static boolean isAddOrEdit = false;              //增加或者编辑
    public int addressPosition;                             //地址列表位置
    private DeliveryAddressChooseActivity_New instance;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lv_address_able)
    private ListView lv_address_able;
    @ViewInject(id = R.id.lv_address_unable)
    private ListView lv_address_unable;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.lin_right)
    private TextView tv_add_address;
    @ViewInject(id = R.id.tv_can)
    private TextView tv_can;
    @ViewInject(id = R.id.tv_cannot)
    private TextView tv_cannot;

    private List<DeliveryAddressBean> allList = new ArrayList<>();            //全部地址列表
    /**
     * Backing list of mAdapter1, filled either in handleMessage or when the route checks finish;
     * refresh() must follow each change so the list view is redrawn.
     */
    private List<DeliveryAddressBean> ableList = new ArrayList<>();           //可选地址列表
    /**
     * Backing list of mAdapter2. It receives the coordinate-less addresses first, then any
     * addresses that fail the route checks are appended after them.
     */
    private List<DeliveryAddressBean> disableList = new ArrayList<>();        //不可选地址列表

    private DeliveryAddressManagementAdapter<DeliveryAddressBean> mAdapter1;
    private DeliveryAddressManagementAdapter<DeliveryAddressBean> mAdapter2;

    private Dialog msgDialog;

    private String defaultAddressId;              //默认地址ID
    private final int CANCHOOSE = 1;
    private final int CANNOTCHOOSE = 2;

    /**
     * *****距离******
     */
    private RoutePlanSearch routeSearch;         //路线查询
    /**
     * Taken from DistrictOrderPreviewActivity in initData. Index shopCount must point to the same
     * shop here and in orderList, since the route callback reads both with that index.
     */
    public LatLng[] shopLatLng;                 //商店地理坐标
    private LatLng addressLatLng;                //地址地理坐标
    /**
     * Addresses with a coordinate string that need the route check. Each one gets its
     * setCannotChoose flag during the chain and is sorted into ableList or disableList at the end.
     */
    private List<DeliveryAddressBean> countAddressList = new ArrayList<>();    //需要计算的地址列表
    private List<ShoppingCarMainBean> orderList = new ArrayList<>();
    /**
     * Rebuilt in every route callback from the items of the shop at shopCount.
     */
    private String[] freight_state;                             //选中的item的立即配送状态
    /**
     * Index into countAddressList of the address currently being checked.
     */
    private int distanceCount = 0;                             //计算配送距离的次数
    /**
     * Index into shopLatLng and orderList of the shop currently being compared; it is reset to 0
     * whenever the chain moves on to the next address.
     */
    private int shopCount = 0;                                  //地址循环次数
    private int itemCount = 0;
    /**
     * Counted once in initData; a nonzero value changes the notice shown when a disabled address
     * without a missing coordinate is tapped.
     */
    private int itemTypeCount = 0;                              //属于家政服务设置不可选的地址
    public Dialog progressDialog;                                                      //加载等待窗口

    /**
     * *****代码方法******
     */
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_delivery_address_management_new, null);
    }

    @Override
    public void initUI() {
        try {
            instance = DeliveryAddressChooseActivity_New.this;
            title.setText("选择收货地址");
            tv_add_address.setText("新增");
            //适配器
            mAdapter1 = new DeliveryAddressManagementAdapter<DeliveryAddressBean>(instance, ableList, ableeditListener, 1);
            lv_address_able.setAdapter(mAdapter1);
            mAdapter2 = new DeliveryAddressManagementAdapter<DeliveryAddressBean>(instance, disableList, disableeditListener, 2);
            lv_address_unable.setAdapter(mAdapter2);
            //监听器
            tv_add_address.setOnClickListener(listener);
            back.setOnClickListener(listener);
            lv_address_able.setOnItemClickListener(ableOnItemClickListener);
            lv_address_unable.setOnItemClickListener(disableOnItemClickListener);

            // One search instance serves every walking search in the chain; its listener drives
            // the whole address check, and onDestroy releases it.
            routeSearch = RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(routeListener);
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);
            title.requestFocus();  //刚进入页面保持滚动条在首位
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        try {
            // The loading dialog stays up until refresh() or an error path dismisses it.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            // If the order extra is absent, orderList becomes null, the loop below throws, and the
            // catch only prints the trace, so the address request is not sent.
            orderList = (List<ShoppingCarMainBean>) getIntent().getSerializableExtra("order");
            shopLatLng = DistrictOrderPreviewActivity.shopLatLng;
            //统计家政服务商品数量
            for (int i = 0; i < orderList.size(); i++) {
                for (int j = 0; j < orderList.get(i).getItems().size(); j++) {

                    String itemType = orderList.get(i).getItems().get(j).getItemType();
                    if (itemType.equals(Commons.HOUSESERVICETYPE)) {//判断商品类型是否是家政服务
                        itemTypeCount++;
                    }
                }

            }

            //获取地址列表
            finalUitl.getResponse(handler, "http://api.delivery.example/api/Shippingaddress/GetLists", new String[]{"UserID=" + MyApplication.user.getUserID()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives both server replies. Case 0 is handled as the address list and case 1 as the
     * set-default reply, matching the code 1 passed by ableOnItemClickListener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // An arg1 of 1 is treated as a failed request: the loading dialog is dismissed and
                // a network error is shown. Parsing below still runs on the same obj; any
                // exception lands in the catch, which skips a second dialog because arg1 is 1.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = MyBaseActivity.createMsgDialog(instance, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();

                }
                // Each reply is read as a JSON object with Result and ErrorMessage keys. A missing
                // key throws JSONException and ends in the catch, which shows the network error
                // dialog.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case 0:          //获取地址列表
                        Log.i(TAG, "地址："+msg.obj.toString());
                        if (result) {
                            String resultData = new JSONObject(msg.obj.toString()).getString("ResultData");
                            List<DeliveryAddressBean> temp = gson.fromJson(resultData,
                                    new TypeToken<List<DeliveryAddressBean>>() {
                                    }.getType());
                            // Clearing before filling keeps a reload after returning from the
                            // editor from duplicating rows in the two shown lists.
                            ableList.clear();
                            disableList.clear();
                            countAddressList.clear();
                            // An empty list goes straight to refresh(), which hides both section
                            // headers.
                            if (temp.size() > 0) {
                                //地址不能为空
                                allList.addAll(temp);

                                // When the preview screen's static defaultfrightstate equals "1",
                                // all distance checks are skipped and every address is selectable.
                                if (DistrictOrderPreviewActivity.defaultfrightstate.equals("1")) {
                                    ableList.addAll(temp);
                                    refresh();
                                } else {
                                    //地址列表经纬度判断;没有经纬度的地址不可选
                                    for (int i = 0; i < temp.size(); i++) {

                                        // An address is checked only if its coordinate string is
                                        // non-empty and contains a comma. For example,
                                        // "116.40,39.91" joins countAddressList, while "" or text
                                        // without a comma is disabled at once.
                                        if (temp.get(i).getLatitudeandlongitude().equals("") || !temp.get(i).getLatitudeandlongitude().contains(",")) {
                                            disableList.add(temp.get(i));//禁用的地址集合
                                        } else {
                                            countAddressList.add(temp.get(i));//要计算的地址集合
                                        }
                                    }
                                    // The break leaves the switch case, so no route search starts
                                    // when nothing needs checking.
                                    if (countAddressList.size() == 0) {//没有需要计算的地址，直接显示
                                        refresh();
                                        break;
                                    }
                                    //比较地址与商店的距离
                                    distanceCount = 0;
                                    shopCount = 0;
                                    String[] latitute = countAddressList.get(distanceCount).getLatitudeandlongitude().split(",");
                                    // The stored string is longitude first: part 1 becomes the
                                    // latitude and part 0 the longitude, matching LatLng(latitude,
                                    // longitude).
                                    addressLatLng = new LatLng(Double.parseDouble(latitute[1]), Double.parseDouble(latitute[0]));
                                    // The search is asynchronous; its result arrives in
                                    // routeListener, and the loading dialog stays up meanwhile.
                                    routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(addressLatLng)).to(PlanNode.withLocation(shopLatLng[shopCount])));
                                }
                            } else {
                                refresh();
                            }
                        } else {
                            // On a false Result, the dialog is closed and the error is only
                            // logged; the cleared lists are not redrawn.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Log.w(TAG, "获取地址：" + errorMessage);
                        }
                        break;
                    case 1:       //设置默认
                        Log.i(TAG, "设置为默认收货地址" + msg.obj.toString());
                        // Only a successful reply closes the screen with RESULT_OK; on failure the
                        // screen stays open without a message.
                        if (result) {
                            instance.setResult(RESULT_OK);
                            instance.finish();
                        }
                        break;
                }
            } catch (Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (msg.arg1 != 1) {
                    msgDialog = MyBaseActivity.createMsgDialog(instance, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
            }

        }

    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    // Opens the editor in add mode with request code 1, so onActivityResult
                    // reloads the list afterward.
                    case R.id.lin_right:
                        isAddOrEdit = false;
                        Intent intent = new Intent(instance, DeliveryAddressEditActivity_New.class);
                        intent.putExtra("isAddOrEdit", isAddOrEdit);
                        startActivityForResult(intent, 1);
                        break;
                }
            } catch (Exception e) {
            }
        }

    };

    /**
     * 设置为默认地址
     */

    AdapterView.OnItemClickListener ableOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Sends the tapped row's autoid with the user id under code 1; the handler's case
                // 1 then closes this screen.
                String defaultAddressId = ableList.get(position).getAutoid();
                finalUitl.getResponse(handler, 1, "http://api.delivery.example/api/Shippingaddress/UpdateDefaultAddress", new String[]{"autoid=" + defaultAddressId, "userid=" + MyApplication.user.getUserID()});
            } catch (Exception e) {
            }

        }
    };
    /**
     * 地址不可选
     */
    AdapterView.OnItemClickListener disableOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                // Three cases follow. An empty coordinate string asks the user to re-locate the
                // address in the editor. Otherwise, if the order has house-service items, a plain
                // notice is shown. Otherwise, the address is outside delivery range, and
                // confirming broadcasts its area name and coordinate string.
                final String addressID = disableList.get(position).getAutoid();
                // This checks only for an empty string, unlike the test in handleMessage, so a
                // non-empty value without a comma falls through to the later branches.
                if (disableList.get(position).getLatitudeandlongitude().equals("")) {
                    msgDialog = MyBaseActivity.createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), "由于本系统升级原因，收货地址需要重新定位地址，如需继续购物，请重新修改地址", "1", "前往", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_yes:
                                    Intent chooseaddress = new Intent();
                                    chooseaddress.setClass(instance, DeliveryAddressEditActivity_New.class);
                                    chooseaddress.putExtra("isAddOrEdit", true);
                                    chooseaddress.putExtra("addressId", addressID);
                                    // Request code 2 is handled like 1 in onActivityResult,
                                    // reloading the list after editing.
                                    startActivityForResult(chooseaddress, 2);
                                    msgDialog.cancel();
                                    break;
                                case R.id.btn_no:
                                    msgDialog.cancel();
                                    break;

                            }
                        }
                    });
                    msgDialog.show();
                } else if (itemTypeCount > 0) {
                    msgDialog = MyBaseActivity.createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), "您的地址不在家政服务范围内，请重新选择服务或修改地址", "0", null, null);
                    msgDialog.show();
                } else {//此地址不在商家配送范围
                    msgDialog = MyBaseActivity.createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), "商家无法送货到该地址，系统将自动帮您定位附近的店", "1", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_yes:
                                    Intent intent = new Intent();
                                    intent.putExtra("name", disableList.get(position).getAreaname());
                                    // Carries the raw stored coordinate string, longitude first,
                                    // under the extra key as spelled here.
                                    intent.putExtra("latutite", disableList.get(position).getLatitudeandlongitude());
                                    // Sent as a broadcast with action com.telterel.CloseReceiver,
                                    // so any registered receiver for that action gets the area
                                    // name and coordinates.
                                    intent.setAction("com.telterel.CloseReceiver");
                                    sendBroadcast(intent);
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
            } catch (Exception e) {
            }

        }
    };

    /**
     * 编辑地址
     */
    View.OnClickListener ableeditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds which row's iv_choose was clicked by scanning only the visible rows.
            // getChildAt takes an index relative to the first visible position, while ableList
            // takes the absolute one: with first visible 3, a click in the second visible child
            // gives i = 4 and ableList.get(4).
            for (int i = lv_address_able.getFirstVisiblePosition(); i <= lv_address_able.getLastVisiblePosition(); i++) {
                if (v == lv_address_able.getChildAt(i - lv_address_able.getFirstVisiblePosition()).findViewById(R.id.iv_choose)) {
                    isAddOrEdit = true;
                    Intent intent = new Intent(instance, DeliveryAddressEditActivity_New.class);
                    String addressID = ableList.get(i).getAutoid();
                    intent.putExtra("isAddOrEdit", isAddOrEdit);
                    intent.putExtra("addressId", addressID);
                    startActivityForResult(intent, 1);
                }
            }
        }
    };


    View.OnClickListener disableeditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same visible-row scan as ableeditListener, but it reads the address id from
            // disableList.
            for (int i = lv_address_unable.getFirstVisiblePosition(); i <= lv_address_unable.getLastVisiblePosition(); i++) {
                if (v == lv_address_unable.getChildAt(i - lv_address_unable.getFirstVisiblePosition()).findViewById(R.id.iv_choose)) {
                    isAddOrEdit = true;
                    Intent intent = new Intent(instance, DeliveryAddressEditActivity_New.class);
                    String addressID = disableList.get(i).getAutoid();
                    intent.putExtra("isAddOrEdit", isAddOrEdit);
                    intent.putExtra("addressId", addressID);
                    startActivityForResult(intent, 1);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the list from the server whatever resultCode the editor
        // returned, showing the loading dialog again; handleMessage clears the shown lists before
        // refilling them.
        switch (requestCode) {
            case 2:
            case 1:
                progressDialog.show();
                finalUitl.getResponse(handler, "http://api.delivery.example/api/Shippingaddress/GetLists", new String[]{"UserID=" + MyApplication.user.getUserID()});
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK on back, even when no address was chosen.
        instance.setResult(RESULT_OK);
        super.onBackPressed();
        instance.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the route search so no callback arrives after the screen is gone.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * bd地图距离判断结果回调
     */
    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult WalkingRouteResult) {

            try {
                // Each result handles one address-and-shop pair, chosen by distanceCount and
                // shopCount. Every branch either issues the next search or, after the last
                // address, sorts countAddressList and calls refresh().
                List<WalkingRouteLine> routeLines = WalkingRouteResult.getRouteLines();
                Log.i(TAG, (routeLines == null || routeLines.isEmpty()) ? "no route" : routeLines.get(0).getDistance() + "");
                //两点的直线距离
                double line = DistanceUtil
                        .getDistance(
                                addressLatLng,
                                shopLatLng[shopCount]) / 1000;

                // 两点的步行距离
                double walk = (routeLines == null || routeLines.isEmpty()) ? line : routeLines.get(0)
                        .getDistance()
                        / 1000;
                //店铺服务距离
                double shopdistance = Double.parseDouble(orderList.get(shopCount).getItems().get(0).getKilometers());

                // The service radius is read from the first item's Kilometers field of the shop at
                // shopCount, and each item's Now_Freight_State is gathered for the out-of-range
                // test.
                freight_state = new String[orderList.get(shopCount).getItems().size()];
                for (int i = 0; i < orderList.get(shopCount).getItems().size(); i++) {
                    freight_state[i] = orderList.get(shopCount).getItems().get(i).getNow_Freight_State();
                }

                // Both distances are in kilometres, since the SDK returns metres and each is
                // divided by 1000; when no route is found, the walking distance falls back to the
                // straight line. For example, with a radius of 3, a walk of 1.8 and a line of 1.2,
                // 3.6 > 3, so the freight states decide.
                if (2 * walk > shopdistance || line > shopdistance) {//如果两者距离大于商家配送距离
                    //通过所有item是否支持送货来判断当前地址是否可选
                    boolean isdelivery = true;
                    for (int i = 0; i < freight_state.length; i++) {

                        // An item allows delivery only if its state contains "1" and not "-1". The
                        // first item that fails flags the address "0" and stops the loop; for
                        // example, states {"1","0"} set "1" and then "0" and break.
                        if (!freight_state[i].contains("1") || freight_state[i].contains("-1")) {
                            countAddressList.get(distanceCount).setCannotChoose("0");//设置配送方式，0标记为不可选
                            isdelivery = false;
                            break;
                        } else {
                            countAddressList.get(distanceCount).setCannotChoose("1");//设置配送方式，1标记为可选
                            isdelivery = true;
                        }
                    }

                    // If every item can be delivered despite the distance, the address still
                    // passes this shop, and the next shop is checked.
                    if (isdelivery) {
                        //判断下一家店
                        shopCount++;
                        if (shopCount < shopLatLng.length) {
                            routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(addressLatLng)).to(PlanNode.withLocation(shopLatLng[shopCount])));

                        } else {//地址判断完成
                            // All shops passed, so the chain moves to the next address, starting
                            // again from the first shop.
                            shopCount = 0;
                            distanceCount++;
                            if (distanceCount < countAddressList.size()) {//判断下一个地址
                                String[] latitute = countAddressList.get(distanceCount).getLatitudeandlongitude().split(",");
                                addressLatLng = new LatLng(Double.parseDouble(latitute[1]), Double.parseDouble(latitute[0]));
                                routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(addressLatLng)).to(PlanNode.withLocation(shopLatLng[shopCount])));

                            } else {//地址列表判断完成，显示地址列表
                            /*
	                         * 分为可选和不可选地址
	                         */
                                for (int i = 0; i < countAddressList.size(); i++) {
                                    // Flagged addresses are appended after whatever handleMessage
                                    // already put in ableList and disableList.
                                    if (countAddressList.get(i).getCannotChoose().equals("1")) {
                                        ableList.add(countAddressList.get(i));
                                    } else {
                                        disableList.add(countAddressList.get(i));
                                    }
                                }
                                refresh();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                    } else {//此地址不在目前配送范围内
                        //从第一家店开始重新判断是否在配送范围
                        shopCount = 0;
                        // Once one shop rejects the address, the remaining shops are skipped and
                        // the flag stays "0".
                        distanceCount++;
                        if (distanceCount < countAddressList.size()) {//判断下一个地址
                            String[] latitute = countAddressList.get(distanceCount).getLatitudeandlongitude().split(",");
                            addressLatLng = new LatLng(Double.parseDouble(latitute[1]), Double.parseDouble(latitute[0]));
                            routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(addressLatLng)).to(PlanNode.withLocation(shopLatLng[shopCount])));
                        } else {//地址列表判断完成，显示地址列表
                            /*
		                     * 分为可选和不可选地址
	                         */
                            for (int i = 0; i < countAddressList.size(); i++) {
                                if (countAddressList.get(i).getCannotChoose().equals("1")) {
                                    ableList.add(countAddressList.get(i));
                                } else {
                                    disableList.add(countAddressList.get(i));
                                }
                            }
                            refresh();
                        }
                    }

                } else {//距离不大于商家配送距离
                    //判断下一家店
                    shopCount++;
                    if (shopCount < shopLatLng.length) {
                        routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(addressLatLng)).to(PlanNode.withLocation(shopLatLng[shopCount])));

                    } else {//地址判断完成
                        // Only after the last shop passes is the address flagged "1" here; an
                        // earlier shop that was out of range but deliverable may already have set
                        // it.
                        countAddressList.get(distanceCount).setCannotChoose("1");//设置配送方式，1标记为可选
                        shopCount = 0;
                        distanceCount++;
                        if (distanceCount < countAddressList.size()) {//判断下一个地址
                            String[] latitute = countAddressList.get(distanceCount).getLatitudeandlongitude().split(",");
                            addressLatLng = new LatLng(Double.parseDouble(latitute[1]), Double.parseDouble(latitute[0]));
                            routeSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(addressLatLng)).to(PlanNode.withLocation(shopLatLng[shopCount])));

                        } else {//地址列表判断完成
		                      /*
		                       * 分为可选和不可选地址
		                       */
                            for (int i = 0; i < countAddressList.size(); i++) {
                                if (countAddressList.get(i).getCannotChoose().equals("1")) {
                                    ableList.add(countAddressList.get(i));
                                } else {
                                    disableList.add(countAddressList.get(i));
                                }
                            }
                            refresh();
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the chain: no further search is issued, so the lists are not
                // refreshed and the loading dialog stays up.
                e.printStackTrace();
            }
        }

        // Only walking searches are issued, so the transit and driving callbacks stay empty.
        @Override
        public void onGetTransitRouteResult(TransitRouteResult arg0) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
        }
    };

    /**
     * Resizes both list views to fit their rows, redraws both adapters, hides each section header
     * whose list is empty, and closes the loading dialog. It is called at every point where
     * loading ends.
     */
    private void refresh() {
        MyApplication.setListViewHeightBasedOnChildren(lv_address_able);
        MyApplication.setListViewHeightBasedOnChildren(lv_address_unable);
        mAdapter1.refresh();
        mAdapter2.refresh();
        if (disableList.size() == 0) {
            tv_cannot.setVisibility(View.GONE);
        } else {
            tv_cannot.setVisibility(View.VISIBLE);
        }
        if (ableList.size() == 0) {
            tv_can.setVisibility(View.GONE);
        } else {
            tv_can.setVisibility(View.VISIBLE);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
