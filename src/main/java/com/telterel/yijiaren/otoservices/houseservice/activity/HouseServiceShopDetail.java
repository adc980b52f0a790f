/*
 * Shows one service shop's detail screen: a header with its logo, name, phone, address and
 * distance from the device, a switch between the goods list and the shop introduction, and a goods
 * list that can be paged, sorted, filtered by category and searched. initData sends three
 * requests: company info, the first goods page and the category tree. All replies arrive in one
 * handler, which fills shared lists. sortByTime and sortbyPrice build up every goods page,
 * sortByType holds category results and searchList holds search hits, while page is the one list
 * the adapter shows and is refilled from one of those sources. whichList records which source is
 * shown so that load-more calls the matching endpoint. After the company reply, a location client
 * starts, and each fix recomputes the distance to the shop and rewrites the header.
 */
package com.telterel.yijiaren.otoservices.houseservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.base.adapter.WrapAdapter;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableRecyclerView;
import com.telterel.yijiaren.homepage.bean.DistrictBean;
import com.telterel.yijiaren.homepage.widget.CircularImage;
import com.telterel.yijiaren.newdistrict.activity.DistrictShopEnvironment;
import com.telterel.yijiaren.newdistrict.activity.ShopMapActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictShopAdapter;
import com.telterel.yijiaren.newdistrict.adapter.MoreGoodsMainAdapter;
import com.telterel.yijiaren.newdistrict.bean.CompanyBean;
import com.telterel.yijiaren.newdistrict.bean.GoodTypeBean;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairMasterActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/*****
 *  商家详情
 */
public class HouseServiceShopDetail extends MyBaseActivity {

    private String TAG = HouseServiceShopDetail.class.getSimpleName();
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;//返回
    @ViewInject(id = R.id.title_title)
    private TextView title;//中间标题

    /**
     * Anchor the category popup drops below while the in-header sort tabs are in view; it is found
     * in the header layout, not injected.
     */
    private View v_line;
    /**
     * Anchor for the popup once the pinned tab bar is showing (isStay true).
     */
    @ViewInject(id = R.id.v_line_stay)
    private View v_line_stay;

    /**
     * Pinned copy of the sort tabs, shown over the list once the scroll offset reaches viewHeight,
     * and only in goods mode.
     */
    @ViewInject(id = R.id.ll_all_good_stay)
    private LinearLayout ll_all_good_stay;
    @ViewInject(id = R.id.rv_reclcle)
    private PullableRecyclerView recyclerView;//产品列表
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;//下拉加载更多
    private LinearLayoutManager mLayoutManager;
    private TextView tv_new;//最新
    private TextView tv_price;//价格最低
    private TextView tv_sort;//综合排序
    //分类标题下的tab
    @ViewInject(id = R.id.tv_new_stay)
    private TextView tv_new_stay;//最新
    @ViewInject(id = R.id.tv_price_stay)
    private TextView tv_price_stay;//价格最低
    @ViewInject(id = R.id.tv_sort_stay)
    private TextView tv_sort_stay;//综合排序
    private TextView tv_master;
    /**
     * The list the adapters display; every view change clears it and copies in one of the source
     * lists below, then notifies both adapters.
     */
    private LinkedList<DistrictBean> page = new LinkedList<>();//所有商品数据
    /**
     * Set from ll_all_good.getTop() after each goods page arrives; stays 0 until then, so any
     * non-negative scroll offset counts as past it.
     */
    private int viewHeight;//商家tab与商家图片底部的高度
    private DistrictShopAdapter mAdapter;
    private WrapAdapter<DistrictShopAdapter> mWrapAdapter;
    //popupwindow 里面的内容
    private LinearLayout bg;
    private ListView mainList;
    private LinearLayout include_layout;
    private ListView assistantList;
    private Dialog progressDialog, msgDialog;
    private String CompanyId;
    /**
     * Every item from the by-company endpoint in arrival order; its last item's id is the StartID
     * of the next company page.
     */
    private ArrayList<DistrictBean> sortByTime = new ArrayList<>();//综合排序
    /**
     * Results of the chosen second-level category; cleared before the first category request and
     * appended to by each later page.
     */
    private ArrayList<DistrictBean> sortByType = new ArrayList<>();//分类排序
    /**
     * Holds at most one entry, index 0, replaced on every successful company reply; callers check
     * size before reading it.
     */
    public List<CompanyBean> companyList = new ArrayList<>();
    /**
     * Same items as sortByTime, fully re-sorted by ascending price after each page is added.
     */
    private ArrayList<DistrictBean> sortbyPrice = new ArrayList<>();//价格从低到高
    /**
     * Hits of the current search text; cleared on every edit so old hits never mix with new ones.
     */
    private ArrayList<DistrictBean> searchList = new ArrayList<>();//搜索结果
    /**
     * "0" company paging or search, "1" category paging, "2" price view; only "1" makes load-more
     * call the category endpoint.
     */
    private String whichList = "0";
    /**
     * True from a load-more request until its reply; the reply cases use it to end the footer
     * animation and then reset it.
     */
    private boolean isLoading = false;
    /**
     * Tracks whether the pinned tab bar threshold is passed; chooses the popup anchor and triggers
     * the offset resync after list swaps.
     */
    private boolean isStay = false;
    /**
     * Running sum of vertical scroll deltas, used as the list's scroll offset from the top.
     */
    private int nowHeight = 0;
    private boolean isGoodOrShop = true;//列表头部是正商品正商家：true 是商品 ,false 是商家
    //商家详情与地址换行
    private ImageView iv_line;
    private ImageView iv_line2;
    //商家详情的widget
    private LinearLayout no_data;
    private TextView no_text;
    private ImageView no_image;
    private TextView tv_shop_info;//商家html介绍
    private LinearLayout ll_all_good;//全部商品的容器
    private LinearLayout ll_shop_info;//商家介绍的容器
    private TextView tv_all;//全部按钮
    //商家地址、联系人等信息
    private TextView shop_location;
    private TextView shop_master;
    private TextView shop_telephone;
    private TextView shop_intro;
    private TextView shop_environment;
    private TextView tv_distance;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private CircularImage iv_shopImage;
    private TextView tv_shop_name;
    private TextView tv_shop_tel;
    //搜索输入框
    private AutoCompleteTextView actv_search_goods;
    private Button btn_cancel;
    /**
     * Set to this in initData and used as the Context by listeners, dialogs and the popup.
     */
    private HouseServiceShopDetail instants;

    private static final int INTERVAL = 1000 * 60 * 3;// 百度定位时间间隔（3分钟定位一次）
    private LocationClient mLocationClient;
    /**
     * lont and latt are the shop coordinates split from the company point; distance is the
     * formatted metre count, null until a location fix arrives while both coordinates are known.
     */
    public String lont;
    public String latt;
    public String distance;
    /**
     * One-element array holding the logo URL, or null when that URL is empty, which selects the
     * default image.
     */
    private String[] mris;
    /**
     * Category query remembered by the popup so that load-more in category mode repeats the same
     * company and type.
     */
    private String sortCompanyid;
    private String sortTypeid;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_district_shop_detail, null);
    }

    @Override
    public void initUI() {
        // Wraps the goods adapter in WrapAdapter so the header built by addHeaderView sits above
        // the goods rows; that call must follow the WrapAdapter creation because it adds the
        // header to it.
        try {
            title.setText("商家详情");
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            //产品列表
            mAdapter = new DistrictShopAdapter(this, page);
            mWrapAdapter = new WrapAdapter<>(mAdapter);
            mWrapAdapter.adjustSpanSize(recyclerView);
            recyclerView.setAdapter(mWrapAdapter);
            mAdapter.setOnRecyclerViewListener(onRecyclerViewListener);
            rf_layout.setOnRefreshListener(refreshListener);
            recyclerView.setOnScrollListener(scrollListener);
            addHeaderView();
            // Only the pinned tabs and back button are wired here; the header's own widgets get
            // the same listener inside addHeaderView.
            back.setOnClickListener(listener);
            tv_new_stay.setOnClickListener(listener);
            tv_price_stay.setOnClickListener(listener);
            tv_sort_stay.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        try {
            // This dialog is dismissed by the goods-page reply, the search reply or the failure
            // branch of the handler.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            instants = this;
            CompanyId = getIntent().getStringExtra("company");
            // Each request hands the handler a tag it switches on: company info is handled as case
            // 0, goods pages as 1 and the category tree as 2.
            finalUitl.getResponse(handler, "http://api.example/api/MallManager/GetCompanyModel", new String[]{
                    "CompanyID=" + CompanyId
            });
            // StartID 0 asks for the first page; load-more later passes the id of the last item
            // already held.
            finalUitl.getResponse(handler, 1, "http://api.example/api/Services/getGoodListByCompany", new String[]{
                    "CompanyID=" + CompanyId,
                    "StartID=" + "0"});
            // The category tree fills List and List1, which the sort popup shows as its two
            // columns.
            finalUitl.getResponse(handler, 2, "http://api.example/api/NearTheShop/GetFullTypeInfo", new String[]{
                    "businessinfoid=" + Commons.HOUSESERVICETYPE,
                    "companyid=" + CompanyId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******
     *  布局item中的click事件
     *
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the back button, the header widgets and the pinned tabs; each
            // header tab shares a case with its pinned twin so both behave the same.
            switch (view.getId()) {
                case R.id.lin_left://返回按钮
                    finish();//返回
                    break;
                case R.id.tv_new://最新
                case R.id.tv_new_stay:
                    clickNew();
                    break;
                case R.id.tv_price://价格
                case R.id.tv_price_stay:
                    clickMoney();
                    break;
                case R.id.tv_master://人气
                    // Opens the master list with order "0"; tv_master is set GONE in
                    // addHeaderView.
                    startActivity(new Intent(instants, HouseRepairMasterActivity.class).putExtra("order", "0"));
                    break;
                case R.id.tv_sort://排序
                case R.id.tv_sort_stay:
                    clickSort(view);
                    break;

                case R.id.tv_all://全部按钮
                    // Back to goods mode, always refilled from sortByTime whatever sort was last
                    // chosen; whichList and the tab colours are left as they were.
                    isGoodOrShop = true;
                    iv_line.setVisibility(View.VISIBLE);
                    iv_line2.setVisibility(View.INVISIBLE);
                    page.clear();
                    ll_shop_info.setVisibility(View.GONE);
                    ll_all_good.setVisibility(View.VISIBLE);
                    page.addAll(sortByTime);
                    mAdapter.notifyDataSetChanged();
                    mWrapAdapter.notifyDataSetChanged();
                    if (page.size() > 0) {
                        no_data.setVisibility(View.GONE);
                        // setCanUp turns pull-up load-more on only when there is something to page
                        // after.
                        recyclerView.setCanUp(true);
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                        recyclerView.setCanUp(false);
                    }
                    break;
                case R.id.tv_shop_info://商家介绍
                    // Intro mode empties page so only the header row remains, hides the empty
                    // notice because the intro panel replaces the list, and blocks pull-up
                    // loading.
                    isGoodOrShop = false;
                    iv_line.setVisibility(View.INVISIBLE);
                    iv_line2.setVisibility(View.VISIBLE);
                    page.clear();
                    ll_shop_info.setVisibility(View.VISIBLE);
                    ll_all_good.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    mWrapAdapter.notifyDataSetChanged();
                    no_data.setVisibility(View.GONE);
                    recyclerView.setCanUp(false);
                    break;
                case R.id.ll_ll5://环境
                    Intent intent = new Intent(view.getContext(), DistrictShopEnvironment.class);
                    Bundle bundle = new Bundle();
                    // companyList is an ArrayList, which implements Serializable, so the cast
                    // holds and the environment screen gets the whole company entry.
                    bundle.putSerializable("list", (Serializable) companyList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.ll_ll4://商家简介
                    break;
                case R.id.tv_shop_tel:
                    // A dialog is offered only once a company is loaded and its phone is non-null
                    // and non-empty, since callShop reads entry 0 directly.
                    if (companyList.size() > 0 && companyList.get(0).getCompanyTEL() != null && !companyList.get(0).getCompanyTEL().equals("")) {
                        callShop();
                    }
                    break;
                case R.id.ll_ll3://商家热线
                    if (companyList.size() > 0 && companyList.get(0).getCompanyTEL() != null && !companyList.get(0).getCompanyTEL().equals("")) {
                        callShop();
                    }
                    break;
                case R.id.ll_ll2://联系人
                    break;
                case R.id.ll_ll1://商家位置
                    // distance is only set when both latt and lont were known, so a non-null
                    // distance means the map gets real coordinates.
                    if (distance != null) {
                        Intent intent1 = new Intent(view.getContext(), ShopMapActivity.class);
                        intent1.putExtra("lat", latt);
                        intent1.putExtra("lon", lont);
                        startActivity(intent1);
                    } else {
                        showLongToast("商家没有上传位置信息");
                    }
                    break;
                case R.id.btn_cancel://取消按钮
                    // Clearing the text fires the text watcher's empty branch, which cancels any
                    // pending search and restores the full goods list.
                    actv_search_goods.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    private void callShop() {
        // Confirmation dialog; "yes" dials the shop with ACTION_CALL and a tel: URI, which needs
        // the CALL_PHONE permission, and both buttons dismiss it.
        msgDialog = MyBaseActivity.createMsgDialog(
                instants,
                getResources().getString(R.string.hints),
                "商家热线：" + companyList.get(0).getCompanyTEL(),
                "1",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btn_yes:
                                //拨打电话
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + companyList.get(0).getCompanyTEL()));
                                instants.startActivity(intent);

                                msgDialog.dismiss();
                                break;
                            case R.id.btn_no:
                                msgDialog.dismiss();
                                break;
                        }
                    }
                });
        msgDialog.show();
    }

    /***
     *   商家详情的headview
     */
    private void addHeaderView() {
        // Every header widget is looked up from this one inflated layout, so all of those fields
        // stay null until this runs; the handler and listeners depend on them.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(instants).inflate(R.layout.item_shop_detail_head, null);
        no_data = (LinearLayout) layout.findViewById(R.id.ll_no_data);
        no_text = (TextView) layout.findViewById(R.id.tv_no_text);
        no_image = (ImageView) layout.findViewById(R.id.iv_no_img);
        iv_shopImage = (CircularImage) layout.findViewById(R.id.civ_image);
        tv_shop_name = (TextView) layout.findViewById(R.id.tv_shop_name);
        tv_shop_tel = (TextView) layout.findViewById(R.id.tv_shop_tel);

        actv_search_goods = (AutoCompleteTextView) layout.findViewById(R.id.actv_search_goods);
        btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        //全部
        tv_all = (TextView) layout.findViewById(R.id.tv_all);
        //商家介绍文字
        tv_shop_info = (TextView) layout.findViewById(R.id.tv_shop_info);
        //存放，商家介绍与全部排序的容器
        ll_all_good = (LinearLayout) layout.findViewById(R.id.ll_all_good);
        ll_shop_info = (LinearLayout) layout.findViewById(R.id.ll_shop_info);
        tv_new = (TextView) layout.findViewById(R.id.tv_new);
        tv_price = (TextView) layout.findViewById(R.id.tv_price);
        tv_sort = (TextView) layout.findViewById(R.id.tv_sort);
        shop_location = (TextView) layout.findViewById(R.id.tv_name);
        shop_master = (TextView) layout.findViewById(R.id.tv_name1);
        shop_telephone = (TextView) layout.findViewById(R.id.tv_name2);
        shop_intro = (TextView) layout.findViewById(R.id.tv_name3);
        shop_environment = (TextView) layout.findViewById(R.id.tv_name4);
        tv_distance = (TextView) layout.findViewById(R.id.tv_distance);
        //人气排序
        tv_master = (TextView) layout.findViewById(R.id.tv_master);
        ll1 = (LinearLayout) layout.findViewById(R.id.ll_ll1);
        ll2 = (LinearLayout) layout.findViewById(R.id.ll_ll2);
        ll3 = (LinearLayout) layout.findViewById(R.id.ll_ll3);
        ll4 = (LinearLayout) layout.findViewById(R.id.ll_ll4);
        ll5 = (LinearLayout) layout.findViewById(R.id.ll_ll5);
        v_line = layout.findViewById(R.id.v_line);
        iv_line = (ImageView) layout.findViewById(R.id.iv_line);
        iv_line2 = (ImageView) layout.findViewById(R.id.iv_line2);
        // The popularity tab is hidden, so the header shows only the latest, price and sort tabs.
        tv_master.setVisibility(View.GONE);
        // The empty notice lives inside the header, so it scrolls with the header instead of
        // covering the list.
        no_text.setText("商品审核中，敬请期待哦");
        no_text.setTextColor(Color.parseColor("#9d4b1f"));
        no_image.setBackgroundResource(R.drawable.default_good_premiss);
        no_image.setLayoutParams(Commons.getParams(Commons.dp2px(150, this), Commons.dp2px(150, this), no_image));
        // Attaching the header makes it adapter row 0, which the offset resync in the handler
        // checks for with findFirstVisibleItemPosition.
        mWrapAdapter.addHeaderView(layout);
        tv_all.setOnClickListener(listener);
        tv_shop_info.setOnClickListener(listener);
        tv_new.setOnClickListener(listener);
        tv_sort.setOnClickListener(listener);
        tv_price.setOnClickListener(listener);
        tv_master.setOnClickListener(listener);
        tv_shop_tel.setOnClickListener(listener);
        ll1.setOnClickListener(listener);
        ll2.setOnClickListener(listener);
        ll3.setOnClickListener(listener);
        ll4.setOnClickListener(listener);
        ll5.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
        // Typing in the header search box drives the debounced search defined below.
        actv_search_goods.addTextChangedListener(textWatcher);
    }

    /***
     * 最新的布局效果实现方法
     */

    private void clickNew() {
        // Header and pinned tabs are recoloured in pairs so both bars show the same selection.
        tv_sort_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_new_stay.setTextColor(getResources().getColor(R.color.main_orange));
        tv_price_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_sort.setTextColor(getResources().getColor(R.color.text_black));
        tv_new.setTextColor(getResources().getColor(R.color.main_orange));
        tv_price.setTextColor(getResources().getColor(R.color.text_black));
        // "0" makes load-more page by company id again; the list shown is sortByTime in arrival
        // order.
        whichList = "0";
        page.clear();
        page.addAll(sortByTime);
        mAdapter.notifyDataSetChanged();
        mWrapAdapter.notifyDataSetChanged();
        if (page.size() > 0) {
            no_data.setVisibility(View.GONE);
            recyclerView.setCanUp(true);
        } else {
            no_data.setVisibility(View.VISIBLE);
            recyclerView.setCanUp(false);
        }
    }

    /***
     * 价格的排序效果
     */

    private void clickMoney() {
        tv_sort_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_new_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_price_stay.setTextColor(getResources().getColor(R.color.main_orange));
        tv_sort.setTextColor(getResources().getColor(R.color.text_black));
        tv_new.setTextColor(getResources().getColor(R.color.text_black));
        tv_price.setTextColor(getResources().getColor(R.color.main_orange));
        // Load-more treats "2" like "0": new pages go into sortByTime and sortbyPrice, and the
        // goods reply appends them to page in arrival order and sets whichList back to "0".
        whichList = "2";
        page.clear();
        page.addAll(sortbyPrice);
        mAdapter.notifyDataSetChanged();
        mWrapAdapter.notifyDataSetChanged();
        if (page.size() > 0) {
            no_data.setVisibility(View.GONE);
            recyclerView.setCanUp(true);
        } else {
            no_data.setVisibility(View.VISIBLE);
            recyclerView.setCanUp(false);
        }

    }


    /**
     * 综合排序的展开popwindow 效果
     * @param view
     */
    private void clickSort(View view) {
        // The popup opens only after the category tree has arrived; the background dims to 0.6 and
        // is restored to 1.0 by the popup's dismiss paths.
        if (List.size() > 0) {
            Commons.backgroundAlpha(0.6f, instants);
            showPopupWindow(view);
        }
        // The sort tabs are highlighted even when no popup could open.
        tv_sort_stay.setTextColor(getResources().getColor(R.color.main_orange));
        tv_new_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_price_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_sort.setTextColor(getResources().getColor(R.color.main_orange));
        tv_new.setTextColor(getResources().getColor(R.color.text_black));
        tv_price.setTextColor(getResources().getColor(R.color.text_black));
    }

    /**
     * 监听事件
     */
    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down refresh reloads nothing and just ends the refresh with code -1.
            pullToRefreshLayout.refreshFinish(-1);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // With an empty list no request is sent and isLoading stays false.
            if (page.size() > 0) {
                isLoading = true;
                // Category mode continues from the last id in sortByType; every other mode
                // continues from the last id in sortByTime. For example, if sortByTime ends with
                // id 57, the next request sends StartID=57.
                if (whichList.equals("1")) {
                    finalUitl.getResponse(handler, 3, "http://api.example/api/Services/getGoodListByCompanyAndType", new String[]{
                            "CompanyID=" + sortCompanyid,
                            "TypeID=" + sortTypeid,
                            "StartID=" + sortByType.get(sortByType.size() - 1).getId()});
                } else {
                    finalUitl.getResponse(handler, 1, "http://api.example/api/Services/getGoodListByCompany", new String[]{
                            "CompanyID=" + CompanyId,
                            "StartID=" + sortByTime.get(sortByTime.size() - 1).getId()});
                }
            }
        }
    };
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: with viewHeight 600, scrolling down 650 px shows the pinned bar in goods
            // mode, and scrolling back up 100 px hides it again.
            nowHeight += dy;
            if (nowHeight >= viewHeight) {
                // In intro mode the pinned bar stays hidden, but isStay still becomes true, so the
                // popup anchors to the pinned line.
                if (isGoodOrShop) {
                    ll_all_good_stay.setVisibility(View.VISIBLE);
                } else {
                    ll_all_good_stay.setVisibility(View.INVISIBLE);
                }
                isStay = true;
            } else {
                ll_all_good_stay.setVisibility(View.INVISIBLE);
                isStay = false;
            }
        }
    };
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // On every edit the old hits are dropped first; an empty box restores sortByTime at
            // once and cancels any queued search.
            searchList.clear();
            if (actv_search_goods.getText().toString().equals("")) {
                searchHandler.removeCallbacks(search);
                page.clear();
                page.addAll(sortByTime);
                mAdapter.refresh();
                mWrapAdapter.refresh();
                if (page.size() == 0) {
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    no_data.setVisibility(View.GONE);
                }
                btn_cancel.setVisibility(View.GONE);
            } else {
                // Debounce: each edit cancels the queued search and reposts it 1500 ms later, so
                // only text left unchanged for 1.5 s is sent.
                btn_cancel.setVisibility(View.VISIBLE);
                if (search != null) {
                    searchHandler.removeCallbacks(search);
                }
                searchHandler.postDelayed(search, 1500);
            }
        }
    };

    Handler searchHandler = new Handler();
    Runnable search = new Runnable() {
        @Override
        public void run() {
            // The text is read when the runnable runs, not when it was posted; the dialog shown
            // here is dismissed at the end of case 4.
            progressDialog.show();
            // Searches within the company this screen was opened for.
            finalUitl.getResponse(handler, 4, "http://api.example/api/Goods/getSearchGoodsLists", new String[]{
                    "CompanyID=" + CompanyId,
                    "CompanyType=" + Commons.COMPANY_SERVICE,
                    "GoodsName=" + actv_search_goods.getText().toString(),
                    "GoodsTypeId=" + 0,
                    "IsPage=" + 0,
                    "StartID=" + 0
            });
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 == 1 marks a failed request: a pending load-more is ended, the dialog
                // closed and a network error shown; parsing below still runs, and if msg.obj is
                // not valid JSON the catch ends the message.
                if (msg.arg1 == 1) {
                    if (isLoading) {
                        rf_layout.loadmoreFinish(2);
                        isLoading = false;
                    }
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    msgDialog = MyBaseActivity.createMsgDialog(
                            instants,
                            getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络",
                            "0",
                            null,
                            null);
                    msgDialog.show();
                }
                // Result and ErrorMessage are read once for all cases; a reply lacking either key
                // throws and the whole message is skipped through the catch.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String errormessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "公司信息" + msg.obj.toString());
                        if (result) {
                            // The reply holds one company object, which replaces whatever
                            // companyList held.
                            CompanyBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<CompanyBean>() {
                                    }.getType());
                            companyList.clear();
                            companyList.add(temp);
                            // An empty logo URL turns mris into null, which picks the default
                            // image below.
                            mris = new String[1];
                            mris[0] = companyList.get(0).getLogImageUrl();
                            if (mris[0].length() == 0) {
                                mris = null;
                            }
                            tv_shop_name.setText(companyList.get(0).getCompanyName());
                            tv_shop_tel.setText(companyList.get(0).getCompanyTEL());
                            if (mris != null) {
                                MyApplication.Imageload(mris[0], iv_shopImage);
                            } else {
                                iv_shopImage.setImageResource(R.drawable.nearby_default);
                            }

                            // The point string is split on commas, first part to lont and second
                            // to latt, e.g. "116.40,39.91" gives lont "116.40" and latt "39.91"; a
                            // point without a comma throws on index 1 and the catch skips starting
                            // the location client.
                            if (!companyList.get(0).getCompanyPoint().toString().equals("")) {
                                String[] point = companyList.get(0).getCompanyPoint().toString().split(",");
                                if (point != null) {
                                    lont = point[0];
                                    latt = point[1];
                                }
                            }
                        }
                        // The client is created and started even when Result is false, so setList
                        // and the location updates still run; each company reply builds a new
                        // client.
                        initBaiduLocation();
                        mLocationClient.start();
                        break;
                    case 1:
                        progressDialog.dismiss();
                        ArrayList<DistrictBean> pagelist;
                        pagelist = new ArrayList<>();
                        Log.i("hanler", "" + msg.obj.toString());
                        if (result) {
                            List<DistrictBean> temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<List<DistrictBean>>() {
                                    }.getType());
                            if (temp.size() > 0) {
                                pagelist.addAll(temp);
                            }
                            // New items are appended to the shown list and to both source lists,
                            // so paging keeps growing all three.
                            page.addAll(pagelist);
                            sortByTime.addAll(pagelist);
                            sortbyPrice.addAll(pagelist);
                            no_data.setVisibility(View.GONE);
                            // The whole price list is re-sorted after each page, comparing prices
                            // as Double; prices 30, 12.5 and 20 end up as 12.5, 20, 30.
                            Collections.sort(sortbyPrice, new Comparator<DistrictBean>() {
                                @Override
                                public int compare(DistrictBean districtBean, DistrictBean t1) {
                                    return new Double(districtBean.getPrice()).compareTo(new Double(t1.getPrice()));
                                }
                            });
                            whichList = "0";
                            mAdapter.notifyDataSetChanged();
                            mWrapAdapter.notifyDataSetChanged();
                            // The goods tab container's top inside the header becomes the scroll
                            // threshold for the pinned bar.
                            viewHeight = ll_all_good.getTop();
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                        } else {
                            // On failure, a load-more over existing items ends with code 2, a
                            // load-more over none only toasts, and a failed first load shows the
                            // empty notice and blocks pull-up.
                            if (isLoading) {
                                if (page.size() > 0) {
                                    rf_layout.loadmoreFinish(2);
                                } else {
                                    showLongToast("暂无商品");
                                }
                                isLoading = false;
                            } else {
                                showLongToast("暂无商品");
                                no_data.setVisibility(View.VISIBLE);
                                recyclerView.setCanUp(false);
                            }
                        }
                        break;
                    case 2:
                        boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        if (result1) {
                            List<GoodTypeBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<List<GoodTypeBean>>() {
                                    }.getType());
                            // Both columns are reset; the second column takes the children of the
                            // entry at initPosition, which the popup rebuilds again when it opens.
                            List.clear();
                            List1.clear();
                            if (temp.size() > 0) {
                                List.addAll(temp);
                                List1.addAll(List.get(initPosition).getNextLevel());
                            }
                        }
                        break;
                    case 3:
                        ArrayList<DistrictBean> pagelist2;
                        pagelist2 = new ArrayList<>();
                        result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        Log.i("hanler", "" + msg.obj.toString());
                        if (result) {
                            List<DistrictBean> temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<List<DistrictBean>>() {
                                    }.getType());
                            if (temp.size() > 0) {
                                pagelist2.addAll(temp);
                            }
                            // Category results are appended, and the popup clears sortByType
                            // before its first request, so page shows the chosen category page by
                            // page.
                            sortByType.addAll(pagelist2);
                            // "1" routes the next load-more to the category endpoint with the
                            // remembered company and type.
                            whichList = "1";
                            page.clear();
                            page.addAll(sortByType);
                            no_data.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            mWrapAdapter.notifyDataSetChanged();
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                            // After the list is swapped, a check 100 ms later runs once layout has
                            // settled: if the header is the first visible row and its top is at or
                            // above 0, nowHeight is reset to the real offset (a top of -300 gives
                            // 300) and the pinned bar hides.
                            if (isStay) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                            if (recyclerView.getChildAt(0).getTop() <=
                                                    0) {
                                                nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                                ll_all_good_stay.setVisibility(View.INVISIBLE);
                                                isStay = false;
                                            }
                                        }
                                    }
                                }, 100);
                            }
                        } else {
                            if (isLoading) {
                                if (page.size() > 0) {
                                    rf_layout.loadmoreFinish(2);
                                } else {
                                    showLongToast("暂无商品");
                                }
                                isLoading = false;
                            } else {
                                showLongToast("暂无商品");
                                no_data.setVisibility(View.VISIBLE);
                                recyclerView.setCanUp(false);
                            }
                        }
                        break;
                    case 4:
                        Log.i(TAG, "搜索到得商品" + msg.obj.toString());
                        // Search hits replace the shown list; whichList goes to "0", so a
                        // load-more here pages company goods from sortByTime, not search results.
                        if (result) {
                            List<DistrictBean> temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<List<DistrictBean>>() {
                                    }.getType());
                            if (temp.size() > 0) {
                                searchList.addAll(temp);
                            }
                            whichList = "0";
                            page.clear();
                            page.addAll(searchList);
                            no_data.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            mWrapAdapter.notifyDataSetChanged();
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                            if (isStay) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                            if (recyclerView.getChildAt(0).getTop() <=
                                                    0) {
                                                nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                                ll_all_good_stay.setVisibility(View.INVISIBLE);
                                                isStay = false;
                                            }
                                        }
                                    }
                                }, 100);
                            }
                        } else {
                            // A search that finds nothing outside load-more empties the shown list
                            // and shows the empty notice, unlike the other cases, which keep the
                            // old list.
                            if (isLoading) {
                                if (page.size() > 0) {
                                    rf_layout.loadmoreFinish(2);
                                } else {
                                    showLongToast("暂无商品");
                                }
                                isLoading = false;
                            } else {
                                showLongToast("暂无商品");
                                page.clear();
                                mAdapter.refresh();
                                mWrapAdapter.refresh();
                                no_data.setVisibility(View.VISIBLE);
                                recyclerView.setCanUp(false);
                            }
                            // The same offset resync runs after an empty search result, since
                            // clearing page also changes the layout.
                            if (isStay) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                            if (recyclerView.getChildAt(0).getTop() <=
                                                    0) {
                                                nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                                ll_all_good_stay.setVisibility(View.INVISIBLE);
                                                isStay = false;
                                            }
                                        }
                                    }
                                }, 100);
                            }
                        }
                        // The search dialog closes whether the search succeeded or not.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /*****
     *    item的点击与长按事件效果实现
     */
    BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {
        @Override
        public void onItemClick(View view, int position) {
            //打开商家商品详情
            Intent intent = new Intent(instants, HouseServiceDetailActivity.class);
            // The tapped row's goods id is passed to the detail screen as FORUMID, read from page
            // at the position the adapter reports.
            intent.putExtra("FORUMID", page.get(position).getId());
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }
    };

    /*****
     * 第三层筛选条件实现方法
     */
    private ArrayList<GoodTypeBean> List = new ArrayList<>();
    private ArrayList<GoodTypeBean.NextLevelBean> List1 = new ArrayList<>();
    /**
     * Selected first-level index, used both when the tree arrives and when the popup opens; the
     * shown code only ever uses 0.
     */
    private int initPosition = 0;
    private MoreGoodsMainAdapter<GoodTypeBean> mAdapter1;
    private MoreGoodsMainAdapter<GoodTypeBean.NextLevelBean> mAdapter2;
    private float mCurrentCheckedRadioLeft;

    /**
     * Two-column category chooser: tapping a left entry swaps the right column to its children,
     * and tapping a right entry requests that category's goods and closes the popup. The popup is
     * as wide as the screen and half its height.
     */
    public void showPopupWindow(View view) {
        View popView =
                LayoutInflater.from(instants).inflate(R.layout.activity_district_more, null);
        final PopupWindow popupWindow =
                new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.mine_diliver));
        //弹窗高度为屏幕的一半
        popupWindow.setHeight(getHeight(instants) / 2);
        //左右两列列表
        mainList = (ListView) popView.findViewById(R.id.lv_mainlist);

        assistantList = (ListView) popView.findViewById(R.id.lv_assistantlist);
        bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
        include_layout = (LinearLayout) popView.findViewById(R.id.include_layout);
        include_layout.setVisibility(View.GONE);
        bg.setBackgroundResource(R.drawable.bg_white_dian9);
        mAdapter1 = new MoreGoodsMainAdapter<>(instants, List, "1");
        mainList.setAdapter(mAdapter1);
        // The right column is built from entry 0 while the left highlight uses initPosition; both
        // point to index 0 here.
        List1.clear();
        if (List.size() > 0) {
            List1.addAll(List.get(0).getNextLevel());
        }
        mAdapter2 = new MoreGoodsMainAdapter<>(instants, List1, "2");
        assistantList.setAdapter(mAdapter2);
        mAdapter1.setSelectedPosition(initPosition);
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Left tap: highlight row i and replace the right column with its second level,
                // then refresh both columns.
                List1.clear();
                mAdapter1.setSelectedPosition(i);
                List1.addAll(List.get(i).getNextLevel());
                mAdapter1.notifyDataSetChanged();
                mAdapter2.notifyDataSetChanged();
            }
        });
        assistantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //调用接口，小分类下的商品合集
                sortTypeid = List1.get(i).getTypeID();
                sortCompanyid = CompanyId;
                // Cleared before the request so case 3 starts the category list fresh instead of
                // appending to an earlier category.
                sortByType.clear();
                finalUitl.getResponse(handler, 3, "http://api.example/api/Services/getGoodListByCompanyAndType", new String[]{
                        "CompanyID=" + sortCompanyid,
                        "TypeID=" + sortTypeid,
                        "StartID=" + 0});
                // Restores the background alpha dimmed in clickSort before dismissing.
                Commons.backgroundAlpha(1.0f, instants);
                popupWindow.dismiss();
            }
        });
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //区分pop窗体外面的触摸事件，pop触摸事件不处理
                int height = popView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        //outside
                        Commons.backgroundAlpha(1.0f, instants);
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        popupWindow.setOnDismissListener(Commons.getDisminssListener(instants));
        // Drops below the pinned tab line when that bar is showing, otherwise below the header's
        // tab line.
        if (isStay) {
            popupWindow.showAsDropDown(v_line_stay);
        } else {
            popupWindow.showAsDropDown(v_line);
        }

    }

    /**
     * 设置商家的地址等资料的展现
     */
    public void setList() {
        // Fills address, contact, phone and intro from the company entry, skipping null fields so
        // earlier text is kept; it runs on every location fix.
        if (companyList.size() > 0) {
            if (companyList.get(0).getCompanyAddress() != null) {
                shop_location.setText(companyList.get(0).getCompanyAddress());
            }
            if (companyList.get(0).getCompanyLinkMan() != null) {
                shop_master.setText(companyList.get(0).getCompanyLinkMan());
            }
            if (companyList.get(0).getCompanyTEL() != null) {
                shop_telephone.setText(companyList.get(0).getCompanyTEL());
            }
            if (companyList.get(0).getCompanyContent() != null) {
                shop_intro.setText(companyList.get(0).getCompanyContent());
                //商家简介
            }
        }
        if(distance!=null){
            tv_distance.setVisibility(View.VISIBLE);
            // At 1000 m or more the distance is rounded up to whole kilometres and shown as a
            // double, e.g. 1500.00 gives "2.0km" and 1000.00 gives "1.0km"; below 1000 the
            // formatted metre string is shown as-is, e.g. "850.25m".
            double meter = Double.parseDouble(distance);
            if (meter >= 1000) {
                Log.i("fad", "" + Math.ceil(meter / (double) 1000));
                double kilometer = (int) Math.floor(Math.ceil(meter / (double) 1000));
                tv_distance.setText(
                        "距离约:" + kilometer + "km");
            } else if (meter < 1000) {
                tv_distance.setText("距离约:" + distance + "m");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a queued search so it cannot run after destroy, then stops location updates so
        // no more fixes arrive.
        searchHandler.removeCallbacks(search);
        System.out.println("CleanCacheService onDestroy");
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }


    //此方法用于动态适配tab字体下面的分割线
    private void initLine() {
        // Underline width is half the screen width minus dp2px(50), with dp2px(25) margins each
        // side and a 4 px height; e.g. a 1080 px screen with dp2px(50) = 150 gets 390 px.
        int itemWidth = getWidth(instants) / 2 - Commons.dp2px(50, instants);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, 4);
        lp.setMargins(Commons.dp2px(25, instants), 0, Commons.dp2px(25, instants), 0);
        iv_line.setLayoutParams(lp);
    }

    //  BDLocationListener为结果监听接口，异步获取定位结果
    private void initBaiduLocation() {
        // Each fix measures from the device position to the shop with DistanceUtil, in metres,
        // formats the result with two decimals (1234.5678 becomes "1234.57") into distance, then
        // calls setList; without shop coordinates only setList runs.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                System.out.println("定位的：" + bdLocation.getLongitude() + " >>>" + bdLocation.getLatitude());
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                LatLng ll1 = new LatLng(lat, lon);
                Log.i("lat", lat + "" + lon);
                if (latt != null && lont != null) {
                    LatLng ll2 = new LatLng(Double.parseDouble(latt), Double.parseDouble(lont));
                    double meter = DistanceUtil.getDistance(ll2, ll1);
                    Log.i("tast", "" + meter);
                    DecimalFormat df = new DecimalFormat("#####0.00");
                    distance= df.format(meter);
                }
                setList();
            }
        });
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 可选，默认高精度，设置定位模式，高精度，低功耗，仪电定位
        option.setCoorType("bd09ll"); // 可选，默认gcj02，设置返回的定位结果坐标系
        // With INTERVAL at 3 minutes the listener fires repeatedly, so the distance text is
        // refreshed about every three minutes while the screen lives.
        option.setScanSpan(INTERVAL); // 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true); //  可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(true); //可选，设置是否需要设备方向结果
        // The options are applied here; start() is called by case 0 of the handler right after
        // this method.
        mLocationClient.setLocOption(option);
    }
}
