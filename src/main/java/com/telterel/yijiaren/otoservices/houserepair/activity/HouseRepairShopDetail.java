/*
 * Shows one repair shop: a header with logo, name, phone, info rows and a search box, followed by
 * a pull-up list of its goods that can be ordered by time or price, or filtered through a
 * two-level type popup. initData fires requests whose JSON replies all come back through one
 * Handler, which switches on msg.what. The Handler fills the shop bean, appends pages into the
 * sortByTime, sortbyPrice, sortByType or searchList lists, and copies the chosen list into page,
 * the list the adapter draws. After the shop reply is parsed, a location client starts, and each
 * fix recomputes the distance to the shop's point and refreshes the info rows. A scroll listener
 * sums scroll offsets to show a pinned copy of the sort tabs once the header's tab row scrolls
 * past, and a 1500 ms debounce turns typing in the search box into a search request.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 说明：商店详情界面
 */
public class HouseRepairShopDetail extends MyBaseActivity {

    private String TAG = HouseRepairShopDetail.class.getSimpleName();
    private ListView mainList;
    private ListView assistantList;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    private Dialog progressDialog;
    private Dialog msgDialog;
    private ImageView no_image;
    private TextView no_text;
    @ViewInject(id = R.id.rv_reclcle)
    private PullableRecyclerView recyclerView;
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    /**
     * The same list object is handed to the adapter in initUI, so every change of view is made by
     * clearing and refilling it in place and then notifying both adapters.
     */
    private LinkedList<DistrictBean> page = new LinkedList<>();
    /**
     * Every company goods page in arrival order; it is the default view, and its last id is the
     * StartID for the next page whenever whichList is not "1".
     */
    private ArrayList<DistrictBean> sortByTime = new ArrayList<>();
    /**
     * Accumulates pages of the type-filtered request; cleared when a new sub-type is picked, and
     * its last id drives paging while whichList is "1".
     */
    private ArrayList<DistrictBean> sortByType = new ArrayList<>();
    public List<CompanyBean> companyList = new ArrayList<>();
    /**
     * Holds the same goods as sortByTime, but the whole list is re-sorted by ascending price after
     * every appended page.
     */
    private ArrayList<DistrictBean> sortbyPrice = new ArrayList<>();
    /**
     * Search results; cleared on every edit of the search box, before the delayed request is
     * posted.
     */
    private ArrayList<DistrictBean> searchList = new ArrayList<>();
    /**
     * Names the source that page was last filled from: "0" for time order or search results, "1"
     * for the type filter, "2" for price order. onLoadMore only tests for "1"; any other value
     * pages the time-ordered company request.
     */
    private String whichList = "0";
    /**
     * Set by onLoadMore and cleared by the reply, so the handler knows it must close the pull-up
     * footer with loadmoreFinish.
     */
    private boolean isLoading = false;
    /**
     * True while the pinned tab bar is on screen; showPopupWindow reads it to anchor under the
     * pinned divider instead of the header's.
     */
    private boolean isStay = false;
    /**
     * Running sum of vertical scroll in pixels, compared against viewHeight to decide when to pin
     * the tabs; reset to 0 on a tab switch and resynced from the first child's offset after type
     * or search replies.
     */
    private int nowHeight = 0;
    /**
     * Pinned copy of the time, price and type tabs laid over the list; its three tabs share the
     * click listener with their twins in the header.
     */
    @ViewInject(id = R.id.ll_all_good_stay)
    private LinearLayout ll_all_good_stay;
    @ViewInject(id = R.id.tv_new_stay)
    private TextView tv_new_stay;
    @ViewInject(id = R.id.tv_price_stay)
    private TextView tv_price_stay;
    @ViewInject(id = R.id.tv_sort_stay)
    private TextView tv_sort_stay;
    @ViewInject(id = R.id.v_line_stay)
    private View v_line_stay;
    private CircularImage iv_shopImage;
    private TextView tv_shop_name; //商铺名称
    private TextView tv_shop_tel; //商铺电话
    private TextView tv_shop_info; //商铺简介
    private TextView tv_new; //最新
    private TextView tv_price; //价格
    private TextView tv_sort; //分类
    private View v_line;
    private Button btn_cancel;
    private AutoCompleteTextView actv_search_goods;
    private TextView tv_distance;
    private TextView shop_location;  //商家地址
    private TextView shop_master; //商家联系人
    private TextView shop_telephone;  //商家电话
    private TextView shop_intro;  //商家简介
    private TextView shop_environment;//商家环境
    private HouseRepairShopDetail instants;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    public String latt;
    public String lont;
    private String CompanyId;
    private String CompanyName;
    private TextView tv_all;
    private ImageView iv_line;
    private ImageView iv_line2;
    private LinearLayout ll_shop_info;
    private LinearLayout ll_all_good;
    /**
     * Adapters for the popup's left column of top-level types and right column of their sub-types;
     * rebuilt each time the popup opens.
     */
    private MoreGoodsMainAdapter<GoodTypeBean> mAdapter1;
    private MoreGoodsMainAdapter<GoodTypeBean.NextLevelBean> mAdapter2;
    private DistrictShopAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private WrapAdapter<DistrictShopAdapter> mWrapAdapter;
    /**
     * Top of the header's goods tab row, taken each time a company goods page arrives; scrolling
     * past this many pixels pins the tabs.
     */
    private int viewHeight;
    /**
     * Logo URL holder; set to null when the URL is empty so that the default drawable is used
     * instead of a load.
     */
    private String[] mris;


    /**
     * True when the goods tab is selected and false on the shop info tab; while false, the pinned
     * tabs stay hidden even past viewHeight.
     */
    private boolean isGoodOrShop = true;
    /**
     * Receives every network reply as a JSON string in msg.obj and dispatches on msg.what: 0 shop
     * model, 1 company goods page, 2 type tree, 3 goods page for a type, 4 search results. Each
     * reply is expected to carry Result and ErrorMessage keys, or the parse throws and the catch
     * at the end skips the rest of the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // An arg1 of 1 marks a failed request: the load-more footer is closed with code 2,
                // the spinner is dismissed and a network error dialog is shown.
                if (msg.arg1 == 1) {
                    if (isLoading) {
                        rf_layout.loadmoreFinish(2);
                        isLoading = false;
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = MyBaseActivity.createMsgDialog(instants, getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
                JSONObject json = new JSONObject(msg.obj.toString());
                boolean result = json.getBoolean("Result");
                JSONObject json1 = new JSONObject(msg.obj.toString());
                String ErrorMessage = json1.getString("ErrorMessage");
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "公司信息" + msg.obj.toString());
                        // On success the shop is stored, its name, phone and logo fill the header,
                        // and its point string is split for the distance calculation.
                        if (result) {
                            JSONObject json2 = new JSONObject(msg.obj.toString());
                            Type type = new TypeToken<CompanyBean>() {
                            }.getType();
                            // ResultData holds the shop as a JSON string, which Gson maps onto
                            // CompanyBean.
                            CompanyBean temp = gson.fromJson(json2.getString("ResultData"), type);
                            // Only one company is ever kept. The phone and map code read
                            // companyList.get(0), so they rely on this reply having arrived first.
                            companyList.clear();
                            companyList.add(temp);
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

                            // The code reads CompanyPoint as "longitude,latitude": for
                            // "116.40,39.91", lont becomes "116.40" and latt "39.91". When the
                            // point is empty, both stay null, which later keeps distance null.
                            if (!companyList.get(0).getCompanyPoint().toString()
                                    .equals("")) {
                                String[] point = companyList.get(0).getCompanyPoint().toString().split(",");
                                if (point != null) {
                                    lont = point[0];
                                    latt = point[1];

                                }
                            }
                        }
                        // The location client is built and started after the shop reply even when
                        // Result is false, so each fix reaches setList; without a shop point, no
                        // distance is computed.
                        initBaiduLocation();
                        mLocationClient.start();
                        break;
                    case 1:
                        //获取商家商品列表
                        ArrayList<DistrictBean> pagelist = new ArrayList<>();
                        Log.i("hanler", "" + msg.obj.toString());
                        // A successful page is appended to page, sortByTime and sortbyPrice rather
                        // than swapped in, so the first call and each load-more reply extend the
                        // same lists.
                        if (result) {
                            JSONObject json2 = new JSONObject(msg.obj.toString());
                            Type type = new TypeToken<List<DistrictBean>>() {
                            }.getType();
                            List<DistrictBean> temp = gson.fromJson(json2.getString("ResultData"), type);
                            if (temp.size() > 0) {
                                pagelist.addAll(temp);
                            }
                            page.addAll(pagelist);
                            sortByTime.addAll(pagelist);
                            sortbyPrice.addAll(pagelist);
                            no_data.setVisibility(View.GONE);
                            // Ascending by getPrice through Double.compareTo; prices 30 and 12.5
                            // end up ordered 12.5 then 30.
                            Collections.sort(sortbyPrice, new Comparator<DistrictBean>() {
                                @Override
                                public int compare(DistrictBean lhs, DistrictBean rhs) {
                                    return new Double(lhs.getPrice()).compareTo(new Double(rhs.getPrice()));
                                }

                            });
                            // A fresh company page puts the view back to time order for paging
                            // purposes.
                            whichList = "0";
                            mAdapter.notifyDataSetChanged();
                            mWrapAdapter.notifyDataSetChanged();
                            // viewHeight is taken from the tab row's top each time a goods page
                            // arrives, setting the distance the scroll listener compares nowHeight
                            // against.
                            viewHeight = ll_all_good.getTop();
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0); //加载更多数据
                                isLoading = false;
                            }

                        } else {
                            // A failed page during load-more closes the footer with code 2 only
                            // when goods are already shown; on the first load the empty-state
                            // block in the header is shown and pull-up is switched off with
                            // setCanUp(false).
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

                        // The spinner opened by initData is closed only here, after the goods
                        // reply, or on a failed request.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 2:
                        // The type tree fills List for the popup's left column and List1 with the
                        // sub-types of the entry at initPosition for the right column.
                        boolean result1 = json.getBoolean("Result");
                        if (result1) {
                            JSONObject json2 = new JSONObject(msg.obj.toString());
                            Type type1 = new TypeToken<List<GoodTypeBean>>() {
                            }.getType();
                            List<GoodTypeBean> temp = gson.fromJson(json2.getString("ResultData"), type1);
                            // Both lists are cleared before refilling, so a repeated reply
                            // replaces the tree instead of doubling it.
                            List.clear();
                            List1.clear();
                            if (temp.size() > 0) {
                                List.addAll(temp);
                                List1.addAll(List.get(initPosition).getNextLevel());

                            }
                        }
                        break;
                    case 3:
                        //根据分类获取商家商品列表
                        ArrayList<DistrictBean> pagelist2 = new ArrayList<>();
                        // Type-filtered pages append to sortByType, which was cleared when the
                        // sub-type was picked, and page is then replaced by all of sortByType, so
                        // load-more extends the view.
                        boolean result2 = json.getBoolean("Result");
                        Log.i("hanler", "" + msg.obj.toString());
                        if (result2) {
                            JSONObject json2 = new JSONObject(msg.obj.toString());
                            Type type = new TypeToken<List<DistrictBean>>() {
                            }.getType();
                            List<DistrictBean> temp = gson.fromJson(json2.getString("ResultData"), type);
                            if (temp.size() > 0) {
                                pagelist2.addAll(temp);
                            }
                            sortByType.addAll(pagelist2);
                            whichList = "1";
                            page.clear();
                            page.addAll(sortByType);
                            no_data.setVisibility(View.GONE);

                            mAdapter.notifyDataSetChanged();
                            mWrapAdapter.notifyDataSetChanged();
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0); //加载更多数据
                                isLoading = false;
                            }

                            if (isStay = true) {
                                // The check waits 100 ms for the list to lay out the new content;
                                // if the first visible item is then the header, nowHeight is
                                // resynced to how far it is scrolled and the pinned tabs are
                                // hidden.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                            if (recyclerView.getChildAt(0).getTop() <= 0) {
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
                                // A failed filtered page handles the footer and empty state the
                                // same way as a failed company page.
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

                            if (isStay = true) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                            if (recyclerView.getChildAt(0).getTop() <= 0) {
                                                nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                                ll_all_good_stay.setVisibility(View.INVISIBLE);
                                                isStay = false;
                                            }

                                        }
                                    }
                                }, 100);

                            }

                        }
                        break;
                    case 4:
                        //搜索商品结果
                        Log.i(TAG, "搜索到得商品" + msg.obj.toString());
                        // Search replies append to searchList, which is cleared on each edit, and
                        // replace page wholesale while whichList goes back to "0".
                        if (result) {
                            JSONObject json2 = new JSONObject(msg.obj.toString());
                            Type type = new TypeToken<List<DistrictBean>>() {
                            }.getType();
                            List<DistrictBean> temp = gson.fromJson(json2.getString("ResultData"), type);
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
                                rf_layout.loadmoreFinish(0); //加载更多数据
                                isLoading = false;
                            }

                            if (isStay = true) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                            if (recyclerView.getChildAt(0).getTop() <= 0) {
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
                                    rf_layout.loadmoreFinish(2);   //加载更多数据失败
                                } else {
                                    showLongToast("暂无商品");
                                }
                                isLoading = false;
                            } else {
                                // With no results and no load-more in progress, the shown list is
                                // emptied and both adapters refreshed, and the empty-state block
                                // is shown.
                                showLongToast("暂无商品");
                                page.clear();
                                mAdapter.refresh();
                                mWrapAdapter.refresh();
                                no_data.setVisibility(View.VISIBLE);
                                recyclerView.setCanUp(false);
                            }

                            if (isStay = true) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                                            if (recyclerView.getChildAt(0).getTop() <= 0) {
                                                nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                                ll_all_good_stay.setVisibility(View.INVISIBLE);
                                                isStay = false;
                                            }

                                        }
                                    }
                                }, 100);

                            }

                        }
                        // The spinner opened by the search runnable is closed once the reply is
                        // handled, whatever its Result.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // Any JSON or view error while handling a reply is printed, and the rest of that
                // message's handling is skipped.
                e.printStackTrace();
            }
        }

    };
    private LinearLayout bg;
    private float marginLeft;
    private LinearLayout include_layout;
    private LinearLayout no_data;
    private TextView tv_master;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_district_shop_detail, null);
    }

    @Override
    public void initUI() {
        try {

            title.setText("商家详情");
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new DistrictShopAdapter(this, page);
            mWrapAdapter = new WrapAdapter<>(mAdapter);
            mWrapAdapter.adjustSpanSize(recyclerView);
            recyclerView.setAdapter(mWrapAdapter);
            // Item taps are resolved against page, so page must match what the adapter draws.
            mAdapter.setOnRecyclerViewListener(onRecyclerViewListener);
            rf_layout.setOnRefreshListener(refreshListener);
            recyclerView.setOnScrollListener(scrollListener);
            addHeaderView();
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
            progressDialog = MyBaseActivity.createLoadingDialog(HouseRepairShopDetail.this, "loading");
            progressDialog.show();
            // The handler's error dialog, the popup and the location code all use instants as
            // their context.
            instants = HouseRepairShopDetail.this;
            CompanyId = getIntent().getStringExtra("company");
            finalUitl.getResponse(handler, "http://shop.example/api/MallManager/GetCompanyModel", new String[]{
                    "CompanyID=" + CompanyId});
            finalUitl.getResponse(handler, 1, "http://shop.example/api/O2OService/getGoodListByCompany", new String[]{
                    "CompanyID=" + CompanyId, "StartID=0"
            });
            finalUitl.getResponse(handler, 2, "http://shop.example/api/NearTheShop/GetFullTypeInfo", new String[]{
                    "businessinfoid=" + Commons.HOUSEREPAIRTYPE, "companyid=" + CompanyId
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the header placed above the goods in the wrapped adapter, looks up all header
     * views, routes their clicks to the shared listener and sends search edits to textWatcher. The
     * empty-state block lives in this header, so it scrolls along with it.
     */
    private void addHeaderView() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(instants).inflate(R.layout.item_shop_detail_head, null);
        no_data = (LinearLayout) layout.findViewById(R.id.ll_no_data);
        no_text = (TextView) layout.findViewById(R.id.tv_no_text);
        no_image = (ImageView) layout.findViewById(R.id.iv_no_img);
        iv_shopImage = (CircularImage) layout.findViewById(R.id.civ_image);
        tv_shop_name = (TextView) layout.findViewById(R.id.tv_shop_name);
        tv_shop_tel = (TextView) layout.findViewById(R.id.tv_shop_tel);
        actv_search_goods = (AutoCompleteTextView) layout.findViewById(R.id.actv_search_goods);
        btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        tv_all = (TextView) layout.findViewById(R.id.tv_all);
        tv_shop_info = (TextView) layout.findViewById(R.id.tv_shop_info);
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
        tv_master = (TextView) layout.findViewById(R.id.tv_master);
        ll1 = (LinearLayout) layout.findViewById(R.id.ll_ll1);
        ll2 = (LinearLayout) layout.findViewById(R.id.ll_ll2);
        ll3 = (LinearLayout) layout.findViewById(R.id.ll_ll3);
        ll4 = (LinearLayout) layout.findViewById(R.id.ll_ll4);
        ll5 = (LinearLayout) layout.findViewById(R.id.ll_ll5);
        v_line = layout.findViewById(R.id.v_line);
        iv_line = (ImageView) layout.findViewById(R.id.iv_line);
        iv_line2 = (ImageView) layout.findViewById(R.id.iv_line2);


        // The empty state reads as goods still under review rather than a missing shop.
        no_text.setText("商品审核中，敬请期待哦");
        no_text.setTextColor(Color.parseColor("#9d4b1f"));
        no_image.setBackgroundResource(R.drawable.default_good_premiss);
        // Sized to a 150 dp square through Commons.dp2px.
        no_image.setLayoutParams(Commons.getParams(Commons.dp2px(150, this), Commons.dp2px(150, this), no_image));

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
        actv_search_goods.addTextChangedListener(textWatcher);
    }

    //拨打商家电话
    private void callShop() {
        // Shows the hotline in a two-button dialog; btn_yes dials with ACTION_CALL, which places
        // the call directly and needs the CALL_PHONE permission. Both callers first check that a
        // shop is loaded with a non-empty number.
        msgDialog = MyBaseActivity.createMsgDialog(instants, getResources().getString(R.string.hints),
                "商家热线：" + companyList.get(0).getCompanyTEL(), "1",
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_yes:
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + companyList
                                        .get(0).getCompanyTEL()));
                                instants.startActivity(intent);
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

    View.OnClickListener listener = new View.OnClickListener() {
        // Single click handler for the back button, the header tabs and rows, and the pinned tabs,
        // dispatched on view id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.tv_master:
                    startActivity(new Intent(instants, HouseRepairMasterActivity.class).putExtra("order", "0").putExtra("CompanyId", CompanyId));
                    break;
                case R.id.btn_cancel:
                    // Clearing the text fires textWatcher, which restores time order and hides
                    // this button.
                    actv_search_goods.setText("");
                    break;
                case R.id.tv_shop_tel:
                    // The phone text and the third info row both open the call dialog, but only
                    // once the shop has loaded with a non-empty number.
                    if (companyList.size() > 0 && !companyList.get(0).getCompanyTEL().equals(""))
                        callShop();
                    break;
                case R.id.ll_ll3:
                    if (companyList.size() > 0 && !companyList.get(0).getCompanyTEL().equals(""))
                        callShop();
                    break;
                case R.id.tv_all:
                    // Goods tab: resets the scroll sum, shows the goods section and restores time
                    // order; pull-up stays enabled only when goods exist.
                    nowHeight = 0;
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
                        recyclerView.setCanUp(true);
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                        recyclerView.setCanUp(false);
                    }

                    break;
                case R.id.tv_shop_info:
                    // Shop info tab: empties page so that only the header remains, swaps the goods
                    // block for the info block and disables pull-up.
                    nowHeight = 0;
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
                case R.id.tv_new:
                // Header tabs and their pinned copies share handlers, so both rows always show the
                // same highlight.
                case R.id.tv_new_stay:
                    clickNew();
                    break;
                case R.id.tv_price:
                case R.id.tv_price_stay:
                    clickMoney();
                    break;
                case R.id.tv_sort:
                case R.id.tv_sort_stay:
                    clickSort(v);
                    break;
                case R.id.ll_ll5:
                    // Passes the single-shop list to the environment screen as a Serializable
                    // extra.
                    Intent intent = new Intent(v.getContext(), DistrictShopEnvironment.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) companyList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.ll_ll1:
                    // Opening the map needs a computed distance, which exists only after a
                    // location fix with the shop's point known; latt and lont are passed on as the
                    // strings parsed from CompanyPoint.
                    if (distance != null) {
                        Intent intent1 = new Intent(v.getContext(), ShopMapActivity.class);
                        intent1.putExtra("lat", latt);
                        intent1.putExtra("lon", lont);
                        startActivity(intent1);
                    } else {
                        showLongToast("商家没有上传位置信息");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void clickNew() {
        // Highlights the time tab in both rows and refills page from sortByTime; whichList "0"
        // makes the next load-more fetch the company request.
        tv_sort_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_new_stay.setTextColor(getResources().getColor(R.color.main_orange));
        tv_price_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_sort.setTextColor(getResources().getColor(R.color.text_black));
        tv_new.setTextColor(getResources().getColor(R.color.main_orange));
        tv_price.setTextColor(getResources().getColor(R.color.text_black));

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

    private void clickMoney() {

        tv_sort_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_new_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_price_stay.setTextColor(getResources().getColor(R.color.main_orange));
        tv_sort.setTextColor(getResources().getColor(R.color.text_black));
        tv_new.setTextColor(getResources().getColor(R.color.text_black));
        tv_price.setTextColor(getResources().getColor(R.color.main_orange));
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

    private void clickSort(View v) {
        // The popup opens, with the window dimmed to 0.6 alpha, only after the type tree has
        // loaded; the type tabs are highlighted either way.
        if (List.size() > 0) {
            Commons.backgroundAlpha(0.6f, instants);
            showPopupWindow(v);
        }

        tv_sort_stay.setTextColor(getResources().getColor(R.color.main_orange));
        tv_new_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_price_stay.setTextColor(getResources().getColor(R.color.text_black));
        tv_sort.setTextColor(getResources().getColor(R.color.main_orange));
        tv_new.setTextColor(getResources().getColor(R.color.text_black));
        tv_price.setTextColor(getResources().getColor(R.color.text_black));
    }


    //分类
    private ArrayList<GoodTypeBean> List = new ArrayList<>();
    /**
     * List holds the top-level goods types from the type-tree reply; List1 holds the sub-types of
     * the chosen one for the popup's right column.
     */
    private ArrayList<GoodTypeBean.NextLevelBean> List1 = new ArrayList<>();
    /**
     * Sub-type and shop ids of the last type choice, reused by onLoadMore to request the next
     * filtered page.
     */
    private String sortTypeid;
    private String sortCompanyid;
    /**
     * Index of the type preselected in the popup's left column.
     */
    private int initPosition = 0;

    public void showPopupWindow(View v) {
        // Builds a focusable two-column popup: the left list shows List and the right shows List1
        // for the selected entry. Picking a sub-type clears sortByType, requests its first page
        // and closes the popup.
        final View popView = LayoutInflater.from(instants).inflate(R.layout.activity_district_more, null);
        final PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.mine_diliver));
        // Height becomes half of MyBaseActivity.getHeight, replacing the MATCH_PARENT passed to
        // the constructor.
        popupWindow.setHeight(MyBaseActivity.getHeight(instants) / 2);

        mainList = (ListView) popView.findViewById(R.id.lv_mainlist);
        assistantList = (ListView) popView.findViewById(R.id.lv_assistantlist);
        bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
        include_layout = (LinearLayout) popView.findViewById(R.id.include_layout);
        include_layout.setVisibility(View.GONE);
        bg.setBackgroundResource(R.drawable.bg_white_dian9);

        mAdapter1 = new MoreGoodsMainAdapter<GoodTypeBean>(instants, List, "1");
        mainList.setAdapter(mAdapter1);
        List1.clear();
        // The right column starts from the first type's sub-types.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a top-level type only swaps the right column's contents and moves the
                // highlight.
                List1.clear();
                mAdapter1.setSelectedPosition(position);
                List1.addAll(List.get(position).getNextLevel());
                mAdapter1.notifyDataSetChanged();
                mAdapter2.notifyDataSetChanged();
            }
        });

        assistantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked sub-type id and shop id are kept for paging; the reply is handled as
                // what 3.
                sortTypeid = List1.get(position).getTypeID();
                sortCompanyid = CompanyId;
                sortByType.clear();
                finalUitl.getResponse(handler, 3, "http://shop.example/api/O2OService/getGoodListByCompanyAndType", new String[]{
                        "CompanyID=" + sortCompanyid, "TypeID=" + sortTypeid, "StartID=0"
                });

                Commons.backgroundAlpha(1.0f, instants);
                popupWindow.dismiss();
            }
        });


        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A down touch with y above the top of pop_layout restores full alpha and closes
                // the popup; returning true consumes every touch on the popup's root.
                int height = popView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        Commons.backgroundAlpha(1.0f, instants);
                        popupWindow.dismiss();
                    }

                }
                return true;
            }
        });

        //popupWindow消失监听
        popupWindow.setOnDismissListener(Commons.getDisminssListener(instants));

        // Anchors under whichever tab row is on screen: the pinned bar's divider while isStay is
        // true, otherwise the header's divider.
        if (isStay) {
            popupWindow.showAsDropDown(v_line_stay);

        } else {
            popupWindow.showAsDropDown(v_line);
        }
    }

    public void setList() {
        // Fills the address, contact, phone and intro rows from the loaded shop, skipping null
        // fields, then shows the distance. It runs on every location fix, so the text refreshes
        // each time.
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
            }
        }
        if (distance != null) {
            tv_distance.setVisibility(View.VISIBLE);
            // distance is the formatted metre string. Values of 1000 m or more show as kilometres
            // rounded up: "1234.56" gives ceil(1.23456) = 2, and since kilometer is a double the
            // text reads 2.0km. Smaller values show the string as is, such as "856.30m".
            double meter = Double.parseDouble(distance);
            if (meter >= 1000) {
                Log.i("fad", "" + Math.ceil(meter / 1000));
                double kilometer = (int) (Math.floor(Math.ceil(meter / 1000)));
                tv_distance.setText("距离约:" + kilometer + "km");
            } else if (meter < 1000) {
                tv_distance.setText("距离约:" + distance + "m");
            }
        }

    }

    /**
     * Formatted metres to the shop with two decimals; null until a fix arrives with the shop point
     * known, and it also gates the map click.
     */
    public String distance;

    private LocationClient mLocationClient; //百度定位

    //初始化百度定位
    private void initBaiduLocation() {
        // A new client is built on each shop reply; its listener computes the distance from the
        // fix to the shop point when both strings are set, and then calls setList in every case.
        mLocationClient = new LocationClient(getApplicationContext()); //定位
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                System.out.println("定位的：" + bdLocation.getLongitude() + " >>>" + bdLocation.getLatitude());
                double lat = bdLocation.getLatitude(); //纬度
                double lon = bdLocation.getLongitude(); //经度
                LatLng ll1 = new LatLng(lat, lon);
                Log.i("lat", "" + lat + lon);

                // DistanceUtil returns metres, and the pattern "#####0.00" keeps at least one
                // integer digit and exactly two decimals, so 856.3 becomes "856.30".
                if ((latt != null) && (lont != null)) {
                    LatLng ll2 = new LatLng(Double.parseDouble(latt), Double.parseDouble(lont));
                    double meter = DistanceUtil.getDistance(ll2, ll1);
                    Log.i("tast", "" + meter);
                    DecimalFormat df = new DecimalFormat("#####0.00");
                    distance = df.format(meter);


                }
                setList();
            }
        });

        // High-accuracy mode with bd09ll coordinates and a scan span of 3*60*1000 = 180000 ms, so
        // fixes repeat every three minutes while the client runs.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3 * 60 * 1000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
    }

    private static final int INTERVAL = 3 * 60 * 1000;

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchHandler.removeCallbacks(search);
        System.out.println("CleanCacheService onDestroy");
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    //列表项点击
    BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(instants, HouseRepairTypeDetailActivity.class);
            intent.putExtra("FORUMID", page.get(position).getId());
            startActivity(intent);

        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }
    };


    //上拉下拉刷新
    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.refreshFinish(-1); //不刷新
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (page.size() > 0) {
                isLoading = true;  //标记正在加载数据
                if (whichList.equals("1")) {
                    finalUitl.getResponse(handler, 3, "http://shop.example/api/O2OService/getGoodListByCompanyAndType", new String[]{
                            "CompanyID=" + sortCompanyid,
                            "TypeID=" + sortTypeid,
                            "StartID=" + sortByType.get(sortByType.size() - 1).getId()});
                } else {
                    finalUitl.getResponse(handler, 1, "http://shop.example/api/O2OService/getGoodListByCompany", new String[]{
                            "CompanyID=" + CompanyId,
                            "StartID=" + sortByTime.get(sortByTime.size() - 1).getId()});
                }


            }
        }
    };

    //滚动监听
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            nowHeight += dy;
            if (nowHeight >= viewHeight) {
                if(isGoodOrShop){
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

    /**
     * 搜索：文本监听
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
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
                btn_cancel.setVisibility(View.VISIBLE);
                if (search != null) {
                    searchHandler.removeCallbacks(search);
                }
                searchHandler.postDelayed(search, 1500);

            }

        }
    };
    /**
     * Main-thread handler used only to delay and cancel the search runnable.
     */
    Handler searchHandler = new Handler();
    /**
     * Shows the spinner and requests this shop's goods whose name matches the current text,
     * unpaged from StartID 0; the reply is handled as what 4.
     */
    Runnable search = new Runnable() {
        @Override
        public void run() {
            progressDialog.show();
            finalUitl.getResponse(handler, 4, "http://shop.example/api/Goods/getSearchGoodsLists", new String[]{
                    "CompanyID=" + CompanyId,
                    "CompanyType=" + Commons.COMPANY_REPAIR,
                    "GoodsName=" + actv_search_goods.getText().toString(), "GoodsTypeId=" + "0",
                    "IsPage=" + "0", "StartID=" + "0"
            });
        }
    };

}
