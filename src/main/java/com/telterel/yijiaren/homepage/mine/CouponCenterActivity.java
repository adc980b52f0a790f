/*
 * Shows the coupons the user can claim near their current or chosen district and lets them claim
 * one. A list request sends the house, user and location, and the handler sorts the reply by
 * objtype into three lists: platform-wide coupons in a ListView inside the RecyclerView header,
 * shop coupons grouped by company in the RecyclerView body, and goods coupons in a ListView inside
 * the footer. Claim clicks send a second request whose reply comes back to the same handler as
 * what 1. A successful claim starts a fresh list load and opens a dialog that can jump to where
 * the coupon is used. The isGetting flag blocks a new claim until the previous reply has been
 * handled.
 */
package com.telterel.yijiaren.homepage.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.base.adapter.MyBaseAdapter;
import com.telterel.yijiaren.base.adapter.WrapAdapter;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableRecyclerView;
import com.telterel.yijiaren.homepage.adapte.CouponCenterAdapter;
import com.telterel.yijiaren.homepage.adapte.CouponCenterAllAdapter;
import com.telterel.yijiaren.homepage.adapte.CouponCenterGoodsAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;
import com.telterel.yijiaren.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.yijiaren.newdistrict.activity.DistrictShopDetail;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 优惠券中心
 * */
public class CouponCenterActivity extends MyBaseActivity {

    /**
     * Views marked with ViewInject are bound by id from the layout returned by setContentView, so
     * they are not set up by hand anywhere here.
     */
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;

    @ViewInject(id = R.id.rv_reclcle)
    private PullableRecyclerView recyclerView;

    @ViewInject(id = R.id.tv_to_my_coupon)
    private TextView tv_to_my_coupon;
    //我的优惠券

    private LinearLayout llCouponAllTitle, llCouponShopTitle, llCouponGoodsTitle;
    //全平台通用优惠券标题、店铺优惠券标题、商品优惠券标题；
    private ListView lvCouponAll,lvCouponGoods;
    //全平台通用优惠券列表、商品优惠券列表；
    private LinearLayout llListAll,llListGoods;
    //全平台通用优惠券列表、商品优惠券列表控件，用于判断是否有数据，没有数据就隐藏；

    private CouponCenterAllAdapter<CouponBean> allAdapter;
    /**
     * Each adapter holds the same list object this class fills, allList or goodList. The lists are
     * cleared and refilled in place and then refresh() is called, so each adapter keeps seeing
     * current data.
     */
    private CouponCenterGoodsAdapter<CouponBean> goodsAdapter;
    /**
     * mWrapAdapter wraps mAdapter so the header and footer views can sit around the grouped shop
     * rows; the RecyclerView is given the wrapper, not mAdapter.
     */
    private WrapAdapter<CouponCenterAdapter> mWrapAdapter;
    private CouponCenterAdapter mAdapter ;
    /**
     * allList, shopList and goodList are rebuilt from page after every successful list reply, so
     * page is the single source and these three are derived views of it.
     */
    private ArrayList<CouponBean> allList = new ArrayList<>();
    private ArrayList<CouponBean> shopList = new ArrayList<>();
    /**
     * There is one inner list per companyid, built by getListByGroup; mAdapter reads this exact
     * object, so it must only be changed in place.
     */
    private LinkedList<ArrayList<CouponBean>> shopSortList = new LinkedList<>();
    private ArrayList<CouponBean> goodList = new ArrayList<>();
    /**
     * page collects every coupon from list replies; it is cleared before a refresh and in
     * onResume, otherwise new results are appended to it.
     */
    private ArrayList<CouponBean> page = new ArrayList<>();
    /**
     * Both positions are stored when a claim is sent, so that the success dialog can find the
     * claimed coupon again: the group and child for shop coupons, and the child alone as an index
     * into allList or goodList.
     */
    private int getCouponGroupPosition = 0;
    private int getCouponPosition = 0;

    @ViewInject(id = R.id.loadmore_view)
    private RelativeLayout loadmore_view;
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;

    /**
     * isRefresh marks that a pull-to-refresh or post-claim reload is waiting, so the handler
     * clears page and ends the refresh animation. isGetting blocks duplicate claims. isFirst stays
     * true until the first list reply, which keeps onResume from loading a second time on start.
     */
    private boolean isRefresh = false;
    private boolean isLoading = false;
    private boolean isGetting = false;
    private boolean isFirst = true;

    private LinearLayoutManager mLayoutManager;
    
    private Dialog progressDialog;
    private Dialog msgDialog;
    
    private String TAG = CouponCenterActivity.class.getSimpleName();

    /**
     * Set in setContentView and used as the Context for dialogs, intents and inflation, so
     * setContentView must run before initUI and initData.
     */
    private CouponCenterActivity instance;
    
    /**
     * Values for whichCoupon: they pick which screen the "use now" button of the claim dialog
     * opens.
     */
    private final int ALL = 0;
    private final int SHOP = 1;
    private final int GOOD = 2;

    private int whichCoupon = 0;

    @ViewInject(id = R.id.head_view)
    private RelativeLayout head_view;
    //空布局
    @ViewInject(id = R.id.iv_no_img)
    private ImageView iv_no_image;
    //无数据图片
    @ViewInject(id = R.id.tv_no_text)
    private TextView  tv_no_text;
    //文字描述
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;

    /**
     * Location string sent as Latitudeandlongitude; it is recomputed in initData and onResume, and
     * the refresh and post-claim requests reuse the last value.
     */
    private String latlng;


    /**
     * Stores the activity in instance before inflating, so every later step that uses instance has
     * a non-null value.
     */
    @Override
    public  View setContentView() {
        instance = this;
        return  LayoutInflater.from(this).inflate(R.layout.activity_coupon_center, null);
    }

    /**
     * Builds the empty-state view, the RecyclerView with its wrapped shop adapter, and the header
     * and footer lists. Any exception is printed and swallowed, which leaves the screen partly
     * built.
     */
    @Override
    public void initUI() {
        try {
            title.setText("领券中心");
            
            tv_no_text.setText("暂无活动  敬请期待");
            tv_no_text.setTextColor(Color.parseColor("#9d2228"));
            iv_no_image.setBackgroundResource(R.drawable.default_promotion);
            // The empty-state image is sized to 300dp square, converted to pixels for this device.
            iv_no_image.setLayoutParams(Commons.getParams(
                    Commons.dp2px(300,this), Commons.dp2px(300,this),iv_no_image));

            // Kept invisible because load-more does nothing here; onLoadMore closes it at once.
            loadmore_view.setVisibility(View.INVISIBLE);

            //设置竖直向布局
            mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(mLayoutManager);


            //设置默认动画
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            //设置列表进入的动画
            recyclerView.setLayoutAnimation(Commons.getListAnim(0,0,1.0f,0f,200));

            // mAdapter must exist before the wrapper at the next step, and the wrapper must exist
            // before addheadView and addbuttonView, which add their views to it.
            mAdapter = new CouponCenterAdapter(this,shopSortList);

            mWrapAdapter = new WrapAdapter<>(mAdapter);

            mWrapAdapter.adjustSpanSize(recyclerView);

            rf_layout.setOnRefreshListener(refreshListener);

            recyclerView.setAdapter(mWrapAdapter);

            addheadView();
            addbuttonView();

            mAdapter.setOnRecyclerViewListener(onRecyclerViewListener);
            mAdapter.setOnItemViewClickListener(onShopItemViewListener);

            back.setOnClickListener(listener);
            tv_to_my_coupon.setOnClickListener(listener);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the loading dialog and requests the first page (StartID=0); the reply reaches handler
     * as what 0, which dismisses the dialog.
     */
    @Override
    public  void initData() {
        try {
            progressDialog = createLoadingDialog(instance,"loading");
            progressDialog.show();
            // A non-empty district location wins; only when it equals the empty string does the
            // request fall back to the device location from getLatitude.
            if(MyApplication.app.getDistrictLatitude(instance).equals("")) {
                latlng = MyApplication.app.getLatitude(instance);
            } else {
                latlng = MyApplication.app.getDistrictLatitude(instance);
            }
            finalUitl.getResponse(handler, "http://api.example/api/Coupon/GetDoleCouponList",
                    new String[]{ "HouseID="+ MyApplication.user.getHouseID(),"UserID="+ MyApplication.user.getUserID(),
                        "StartID=0", "Latitudeandlongitude=" + latlng});
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 在列表头部添加header
     */
    private void addheadView(){
        // Inflates the header holding the platform-wide title, its ListView and the shop section
        // title; the shop title lives here so it shows just above the grouped shop rows.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.item_coupon_center_head, null);
        llCouponAllTitle = (LinearLayout) layout.findViewById(R.id.ll_coupon_all_title);
        lvCouponAll = (ListView) layout.findViewById(R.id.lv_coupon_all);
        llListAll = (LinearLayout) layout.findViewById(R.id.ll_list_all);

        llCouponShopTitle = (LinearLayout) layout.findViewById(R.id.ll_coupon_shop_title);

        allAdapter = new CouponCenterAllAdapter<>(instance, allList);
        lvCouponAll.setAdapter(allAdapter);
        // Both titles are set to the width from getWidth and 45dp high.
        llCouponAllTitle.setLayoutParams(Commons.getLinParams(getWidth(instance), Commons.dp2px(45, instance)));
        llCouponShopTitle.setLayoutParams(Commons.getLinParams(getWidth(instance), Commons.dp2px(45, instance)));


        mWrapAdapter.addHeaderView(layout);

        allAdapter.setOnItemViewListener(onAllItemViewListener);
    }
    
    /**
     * 在列表底部添加footer
     */
    private void addbuttonView() {
        // Inflates the footer holding the goods title and its ListView. The title gets the same
        // 45dp height plus a 15dp top margin to separate it from the last shop group.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.item_coupon_center_button, null);
        llCouponGoodsTitle = (LinearLayout) layout.findViewById(R.id.ll_coupon_goods_title);
        lvCouponGoods = (ListView) layout.findViewById(R.id.lv_coupon_goods);
        llListGoods = (LinearLayout) layout.findViewById(R.id.ll_list_goods);

        goodsAdapter = new CouponCenterGoodsAdapter<>(instance, goodList);
        lvCouponGoods.setAdapter(goodsAdapter);
        LinearLayout.LayoutParams params = Commons.getLinParams(getWidth(instance), Commons.dp2px(45, instance));
        params.setMargins(0,Commons.dp2px(15,instance), 0, 0);
        llCouponGoodsTitle.setLayoutParams(params);

        mWrapAdapter.addFooterView(layout);

        goodsAdapter.setOnItemViewListener(onGoodsItemViewListener);
    }


    /**
     * The first resume after creation is skipped through isFirst, because initData already
     * requested the list. Later resumes, such as returning from a shop or goods screen, clear page
     * and reload so that claimed states are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst){
            page.clear();
            mAdapter.notifyDataSetChanged();
            mWrapAdapter.notifyDataSetChanged();
            if(MyApplication.app.getDistrictLatitude(instance).equals("")) {
                latlng = MyApplication.app.getLatitude(instance);
            } else {
                latlng = MyApplication.app.getDistrictLatitude(instance);
            }
            // Reuses the dialog made in initData, so this path relies on initData having run once
            // before isFirst turned false.
            progressDialog.show();
            finalUitl.getResponse(handler, "http://api.example/api/Coupon/GetDoleCouponList",
                    new String[]{ "HouseID="+ MyApplication.user.getHouseID(),"UserID="+ MyApplication.user.getUserID(),
                            "StartID=0", "Latitudeandlongitude=" + latlng});
        }
    }

    /**
     * Rows of mAdapter are groups, so position indexes shopSortList. The shop link opens the
     * company of the group's first coupon, since all coupons in a group share one companyid.
     */
    BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (view.getId()) {
                case R.id.ll_to_shop:
                    Intent intent = new Intent(instance, DistrictShopDetail.class);
                    intent.putExtra("company", shopSortList.get(position).get(0).getCompanyid());
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }
    };

    /**
     * Pull-to-refresh reloads page one; isRefresh is set next so the reply replaces page instead
     * of appending to it, and closes the refresh header.
     */
    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            finalUitl.getResponse(handler, "http://api.example/api/Coupon/GetDoleCouponList",
                    new String[]{
                            "HouseID="+ MyApplication.user.getHouseID(),"UserID="+ MyApplication.user.getUserID(),
                            "StartID=0" , "Latitudeandlongitude="+latlng});
            isRefresh = true;


        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
         // There is no paging: load-more is closed at once with code -1.
         rf_layout.loadmoreFinish(-1);//加载完毕
        }
    };

    /**
     * Handles replies from both requests: what 0 carries the coupon list and what 1 carries a
     * claim result. Any exception, such as a body that is not JSON, lands in the final catch,
     * which only clears isGetting.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            try {
                // arg1 of 1 marks a failed request: the loading dialog closes, a network error
                // dialog appears, and any pending refresh, load-more or claim state is reset with
                // failure code 1.
                if(msg.arg1 == 1){
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(instance, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();

                    if (isRefresh) {
                        rf_layout.refreshFinish(1);
                        isRefresh = false;
                    }
                    if (isLoading) {
                        rf_layout.loadmoreFinish(1);
                        isLoading = false;
                    }
                    isGetting = false;
                }
                // Both replies share the shape of a Result boolean and an ErrorMessage string; if
                // either key is missing, JSONObject throws and the catch below takes over.
                boolean resultmsg =  new JSONObject(msg.obj.toString()).getBoolean("Result");
                String  ErrorMessage =  new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch(msg.what) {
                    case 0: //活动数据
                        isFirst = false;
                        Log.i(TAG, "可领优惠券:" + msg.obj.toString());
                        if (resultmsg) {
                            ll_no_data.setVisibility(View.GONE);
                            // ResultData is parsed by Gson into CouponBean objects using a
                            // TypeToken, which keeps the generic element type at runtime.
                            List<CouponBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<CouponBean>>() {}.getType());
                            // On a refresh, page is emptied before the new items are added.
                            // Without the refresh flag, a reply of 2 coupons on top of a page of 3
                            // would leave 5.
                            if (isRefresh) {
                                page.clear();
                                mWrapAdapter.notifyDataSetChanged();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (temp.size()>0){
                                page.addAll(temp);
                            }
                            goodList.clear();
                            shopList.clear();
                            allList.clear();
                            // Sorting by objtype: "0" goes to goodList, "1" to shopList and "2" to
                            // allList. A bean with any other value is dropped, and a null objtype
                            // throws and is absorbed by the catch.
                            for (CouponBean bean:page) {
                                if (bean.getObjtype().equals("0")){
                                    goodList.add(bean);
                                } else if (bean.getObjtype().equals("1")) {
                                    shopList.add(bean);
                                }else if (bean.getObjtype().equals("2")) {
                                    allList.add(bean);
                                }
                            }
                            setView();

                            // Code 0 ends the pull animation as a success; the flag is cleared so
                            // the next list reply counts as an append again.
                            if (isRefresh) {
                                rf_layout.refreshFinish(0);
                                isRefresh = false;
                            }
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                        } else {
                            // When Result is false, the refresh still ends with code 0. The
                            // empty-state view appears unless a load-more was in progress, which
                            // is instead closed with code 2.
                            if (isRefresh) {
                                isRefresh = false;
                                rf_layout.refreshFinish(0);
                            }
                            if (isLoading) {
                                rf_layout.loadmoreFinish(2);
                                isLoading = false;
                            } else {
                                ll_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        // Closes the loading dialog opened by initData or onResume; on a
                        // pull-to-refresh it is usually not showing, so the check avoids
                        // cancelling a dialog that is not open.
                        if(progressDialog.isShowing())
                            progressDialog.cancel();
                        break;
                    // A successful claim reloads page one with isRefresh set, so the claimed
                    // coupon comes back with its new state and all lists are rebuilt.
                    case 1://领取优惠券
                        Log.i(TAG, "领取优惠券" + msg.obj.toString());
                        if (resultmsg){
                            finalUitl.getResponse(handler, "http://api.example/api/Coupon/GetDoleCouponList",
                                    new String[]{
                                            "HouseID="+ MyApplication.user.getHouseID(),
                                            "UserID="+ MyApplication.user.getUserID(),
                                            "StartID=0" , "Latitudeandlongitude="+ latlng});
                            isRefresh = true;

                            // Any open dialog, such as an earlier success message, is closed
                            // before msgDialog is pointed at the new one, so no dialog is left
                            // open with nothing holding it.
                            if (msgDialog != null && msgDialog.isShowing())
                                msgDialog.cancel();

                            // "Yes" goes where the coupon can be used. ALL sends the performClick
                            // broadcast with tab 1. SHOP opens the company at
                            // shopSortList[getCouponGroupPosition][getCouponPosition]. GOOD opens
                            // the goods at goodList[getCouponPosition]. Both buttons then close
                            // the dialog.
                            msgDialog = createMsgDialog(instance, getResources().getString(R.string.FriendlyReminder), "优惠券领取成功",
                                    "1", "立即使用,继续领", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()){
                                                case R.id.btn_yes:
                                                    switch (whichCoupon){
                                                        case ALL:
                                                            Intent toDistrict = new Intent();
                                                            toDistrict.putExtra("tab", String.valueOf(1));
                                                            toDistrict.setAction("com.telterel.performClick");
                                                            sendBroadcast(toDistrict);
                                                            break;
                                                        case SHOP:
                                                            Intent intent = new Intent(instance, DistrictShopDetail.class);
                                                            intent.putExtra("company", shopSortList.get(getCouponGroupPosition).get(getCouponPosition).getCompanyid());
                                                            startActivity(intent);
                                                            break;
                                                        case GOOD:
                                                            Intent toGood = new Intent(instance, DistrictGoodsDetilActivity.class);
                                                            toGood.putExtra("FORUMID", goodList.get(getCouponPosition).getGoodsid());
                                                            startActivity(toGood);
                                                            break;
                                                    }
                                                    msgDialog.cancel();
                                                    break;
                                                case R.id.btn_no:
                                                    msgDialog.cancel();
                                                    break;
                                            }
                                        }
                                    });
                            if (!msgDialog.isShowing())
                                msgDialog.show();
                            isGetting = false;

                        } else {
                            // A rejected claim shows the server's ErrorMessage and unblocks
                            // further claims.
                            showShortToast(ErrorMessage);
                            isGetting = false;
                        }
                        break;
                }
            }catch (Exception e){
                // Clearing isGetting here means a failed parse of a claim reply does not block all
                // later claims.
                isGetting = false;
            }

        }
    };

    /**
     * A platform-wide claim is sent only when no claim is pending, the coupon state is "0" and
     * dolestate is "0" or "1". The extra argument 1 routes the reply to the handler's what 1
     * branch.
     */
    MyBaseAdapter.OnItemViewListener onAllItemViewListener = new MyBaseAdapter.OnItemViewListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (view.getId()){
                case R.id.btn_get_coupon:
                    if (!isGetting){
                        if (allList.get(position).getState().equals("0")) {
                            String dolestate = allList.get(position).getDolestate();
                            if (dolestate.equals("0") || dolestate.equals("1")){
                                whichCoupon = ALL;
                                // Only the child position is stored for platform coupons; the ALL
                                // branch of the success dialog does not read it.
                                getCouponPosition = position;
                                finalUitl.getResponse(handler, 1, "http://api.example/api/Coupon/ReceiveCoupon",
                                        new String[]{"StrConponID=" + allList.get(position).getAutoid(), "UserID=" + MyApplication.user.getUserID()});
                                isGetting = true;
                            }
                        }
                    }

                    break;
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            return false;
        }

        @Override
        public void onItemNumberClick(View view, int position, int number) {

        }
    };

    /**
     * The callback passes childPosition before groupPosition, and both index into shopSortList as
     * [group][child]; the same state and dolestate checks apply as for the other lists.
     */
    CouponCenterAdapter.newOnItemViewClickListener onShopItemViewListener = new
            CouponCenterAdapter.newOnItemViewClickListener() {
                @Override
                public void onItemClick(View view, int childPosition, int groupPosition) {
                    if (!isGetting){
                if (shopSortList.get(groupPosition).get(childPosition).getState().equals("0")) {
                    String dolestate = shopSortList.get(groupPosition).get(childPosition).getDolestate();
                    if (dolestate.equals("0") || dolestate.equals("1")){
                        whichCoupon = SHOP;
                        getCouponGroupPosition = groupPosition;
                        getCouponPosition = childPosition;
                        finalUitl.getResponse(handler, 1, "http://api.example/api/Coupon/ReceiveCoupon",
                                new String[]{"StrConponID=" + shopSortList.get(groupPosition).get(childPosition).getAutoid(),
                                        "UserID=" + MyApplication.user.getUserID()});
                        isGetting = true;
                    }
                }
            }
                }
            };

    /**
     * Goods claims work like platform claims, but the click comes from tv_get_coupon and position
     * indexes goodList, which the GOOD branch of the success dialog reads again.
     */
    MyBaseAdapter.OnItemViewListener onGoodsItemViewListener = new MyBaseAdapter.OnItemViewListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (view.getId()){
                case R.id.tv_get_coupon:
                    if (!isGetting){
                        if (goodList.get(position).getState().equals("0")) {
                            String dolestate = goodList.get(position).getDolestate();
                            if (dolestate.equals("0") || dolestate.equals("1")){
                                whichCoupon = GOOD;
                                getCouponPosition = position;
                                finalUitl.getResponse(handler, 1, "http://api.example/api/Coupon/ReceiveCoupon",
                                        new String[]{"StrConponID=" + goodList.get(position).getAutoid(),
                                                "UserID=" + MyApplication.user.getUserID()});
                                isGetting = true;
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            return false;
        }

        @Override
        public void onItemNumberClick(View view, int position, int number) {

        }
    };

    /**
     * Shared click handler for the title's back area, which closes this screen, and the "my
     * coupons" link, which opens MyCoupon.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.tv_to_my_coupon:
                    Intent myCoupon = new Intent();
                    myCoupon.setClass(instance, MyCoupon.class);
                    startActivity(myCoupon);
                    break;
            }
        }
    };

    /**
     * Shows or hides each section from the current list sizes and notifies the adapters. It runs
     * after the three lists have been rebuilt from page, so an empty section disappears instead of
     * keeping stale rows.
     */
    private void setView(){
        if (allList.size()>0){//全平台优惠券在这里
            llCouponAllTitle.setVisibility(View.VISIBLE);
            llListAll.setVisibility(View.VISIBLE);
            allAdapter.refresh();
            // The ListView height is set from its children only when there are rows; in the empty
            // case the containers are hidden instead.
            MyApplication.setListViewHeightBasedOnChildren(lvCouponAll);
        } else {
            llCouponAllTitle.setVisibility(View.GONE);
            llListAll.setVisibility(View.GONE);
            allAdapter.refresh();
        }

        //店铺优惠券按店铺分组
        if (shopList.size()>0){
            llCouponShopTitle.setVisibility(View.VISIBLE);
            // shopSortList is cleared and refilled rather than reassigned, because mAdapter holds
            // this same object and would otherwise keep showing the old groups.
            shopSortList.clear();
            shopSortList.addAll(getListByGroup());
        } else {
            llCouponShopTitle.setVisibility(View.GONE);
            shopSortList.clear();
        }
        //通知数据源更新
        mWrapAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        
        if (goodList.size()>0){//商品优惠券
            llCouponGoodsTitle.setVisibility(View.VISIBLE);
            llListGoods.setVisibility(View.VISIBLE);
            goodsAdapter.refresh();
            MyApplication.setListViewHeightBasedOnChildren(lvCouponGoods);
        } else {
            llCouponGoodsTitle.setVisibility(View.GONE);
            llListGoods.setVisibility(View.GONE);
            goodsAdapter.refresh();
        }
    }

    /**
     * Groups shopList by companyid in a TreeMap, so groups come out in string order of companyid
     * while coupons inside a group keep their reply order. For example, A1 (co "12"), B1 (co "3"),
     * A2 (co "12") become [[A1, A2], [B1]], since "12" sorts before "3" as text. A null companyid
     * makes the TreeMap throw.
     */
    private LinkedList<ArrayList<CouponBean>> getListByGroup() {
        LinkedList<ArrayList<CouponBean>> result = new LinkedList<ArrayList<CouponBean>>();
        Map<String, ArrayList<CouponBean>> map = new TreeMap<String, ArrayList<CouponBean>>();
        for (CouponBean bean : shopList)
        {
            if (map.containsKey(bean.getCompanyid())) {
                ArrayList<CouponBean> t = map.get(bean.getCompanyid());
                t.add(bean);
                map.put(bean.getCompanyid(), t);
            } else {
                ArrayList<CouponBean> t = new ArrayList<CouponBean>();
                t.add(bean);
                map.put(bean.getCompanyid(), t);
            }
        }
        for (Map.Entry<String, ArrayList<CouponBean>> entry : map.entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }
}
