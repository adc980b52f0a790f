/*
 * Shows one merchant: a header with logo, name, phone, a goods/intro tab pair, a search box and a
 * sort bar, above a paged goods list in a pull-to-refresh RecyclerView. initData fires three
 * requests keyed by the company id from the intent, and every reply lands in one Handler that
 * parses the JSON with gson into parallel lists (by time, by price, by type, search results), then
 * copies the active one into page, the list the adapter draws. Click handlers, a debounced search
 * watcher and a two-level type popup switch between these lists or request more. Load-more takes
 * its next StartID from the last item of the active source list. A Baidu location fix, started
 * after the company reply, gives the distance shown on the intro tab, and a scroll listener sums
 * dy to decide when a pinned copy of the sort bar appears.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.telterel.yijiaren.newdistrict.adapter.DistrictShopAdapter;
import com.telterel.yijiaren.newdistrict.adapter.MoreGoodsMainAdapter;
import com.telterel.yijiaren.newdistrict.bean.CompanyBean;
import com.telterel.yijiaren.newdistrict.bean.GoodTypeBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 商家详情
 */
public class DistrictShopDetail extends MyBaseActivity {
    private String TAG = DistrictShopDetail.class.getSimpleName();
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;//返回
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.rv_reclcle)
    private PullableRecyclerView recyclerView;//recyclerView
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;//上提下提
    private LinearLayoutManager mLayoutManager;//listview的布局方式
    private DistrictShopAdapter mAdapter;
    private WrapAdapter<DistrictShopAdapter> mWrapAdapter;
    /**
     * The list handed to DistrictShopAdapter. Every view switch clears and refills this same list
     * in place, then calls notifyDataSetChanged on both adapters, so the adapter never needs a new
     * list.
     */
    private LinkedList<DistrictBean> page = new LinkedList<>();
    /**
     * Grows by each company page in server order. Its last item's id is the load-more cursor
     * whenever whichList is not "1", and the goods tab and the "new" sort refill page from it.
     */
    private ArrayList<DistrictBean> sortByTime = new ArrayList<>();//按照时间从大到小的排序
    /**
     * Accumulates the pages of the current subcategory filter. It is cleared when a new
     * subcategory is picked, so its last id restarts as the cursor.
     */
    private ArrayList<DistrictBean> sortByType = new ArrayList<>();//分类排序
    private String CompanyId;//商家Id
    private String CompanyName;//商家名称
    /**
     * Holds at most one record, because case 0 clears it before adding. Reads of index 0 come
     * after a size check or inside the branch that just filled it.
     */
    public List<CompanyBean> companyList = new ArrayList<>();//商家信息的类表
    /**
     * Self reference assigned in initData, used as the Context for dialogs, the popup and the
     * inflaters.
     */
    private DistrictShopDetail instants;
    private Dialog progressDialog;
    private Dialog msgDialog;
    private ArrayList<DistrictBean> sortbyPrice = new ArrayList<>();//按照价格排序
    private ArrayList<DistrictBean> searchList = new ArrayList<>();//搜索的商品列表
    /**
     * "0" means time order or search results, "1" the type filter and "2" price order. onLoadMore
     * only checks for "1" and treats every other value as the company paging path.
     */
    private String whichList = "0";//记录选中的哪个列表
    /**
     * Set by onLoadMore so the reply cases know to close the load-more footer instead of showing
     * the empty placeholder.
     */
    private boolean isLoading = false;
    private TextView no_text;
    private LinearLayout no_data;
    private ImageView no_image;
    private ImageView iv_line;//全部商品字体下面的线
    private ImageView iv_line2;//商家简介字体下面的线
    /**
     * The filter of the last subcategory picked, kept so that load-more can repeat the same type
     * query with a new StartID.
     */
    private String sortTypeid, sortCompanyid;
    /**
     * 子布局的控件
     */
    private CircularImage iv_shopImage;
    private AutoCompleteTextView actv_search_goods;//搜索框
    private Button btn_cancel;//清空搜索字段的按钮
    private TextView tv_shop_name;//商家的名称
    private TextView tv_shop_tel;//商家电话
    private TextView tv_price;//排序--价格
    private TextView tv_sort;//排序--分类
    private TextView tv_all;//全部商品
    private View v_line;
    private LinearLayout ll_all_good;//全部商品
    private LinearLayout ll_shop_info;//商家信息
    private TextView tv_new;//排序--最新上传
    private TextView shop_location;//商家位置
    private TextView shop_master;//商家联系人
    private TextView shop_telephone;//商家电话
    private TextView shop_intro;//商家简介
    private TextView shop_environment;//商家环境
    private TextView tv_shop_info;//商家简介
    private TextView tv_distance;//距离
    private LinearLayout ll1;//点击查看地图
    private LinearLayout ll2;
    private LinearLayout ll3;//电话
    private LinearLayout ll4;
    private LinearLayout ll5;// 环境
    /**
     * Offset of the header's sort bar (ll_all_good) from the top of the list, read after the first
     * goods page is bound. It is the scroll threshold for showing the pinned bar.
     */
    private int viewHeight;
    /**
     * Also chooses the popup anchor: the pinned bar's line while it shows, otherwise the header's
     * line.
     */
    private boolean isStay = false;//固定控件是否在顶部悬停
    /**
     * A running sum of onScrolled dy. It stays correct only because it is reset to 0 on tab
     * switches and resynchronised from the header's top after filter and search loads.
     */
    private int nowHeight = 0;//当前滑动到recycleview的高度
    private boolean isGoodOrShop = true;//现在是在什么页面,true为商品的界面，false时简介的界面

    /**
     * Filled from the company point string, together with lont. Both stay null when the point is
     * empty, which keeps the distance and map steps off.
     */
    public String latt;//纬度
    public String lont;//经度
    /**
     * A one-element array holding the logo URL, or null when the URL is empty so that the default
     * drawable is used.
     */
    private String[] mris;
    /**
     * Metres formatted with two decimals. It is non-null only after a location fix arrives for a
     * company that has a point, and the map entry and the distance text both depend on that.
     */
    public String distance;//商家距离我的距离

    /**
     * popupWindow的控件和参数
     */
    private ListView mainList;
    private ListView assistantList;
    private LinearLayout bg;
    private LinearLayout include_layout;//黑色的占位用的那块背景
    private MoreGoodsMainAdapter<GoodTypeBean> mAdapter1;//第一个listview（大的那个）
    private MoreGoodsMainAdapter<GoodTypeBean.NextLevelBean> mAdapter2;
    /**
     * 180000 ms, three minutes, used as the location scan span. Per the option notes below, a
     * non-zero span means repeated requests, and each fix recomputes the distance and calls
     * setList again.
     */
    private static final int INTERVAL = 1000 * 60 * 3;

    private LocationClient mLocationClient;
    /**
     * 隐藏的控件，作为内容固定在上边时的控件
     */
    @ViewInject(id = R.id.ll_all_good_stay)
    private LinearLayout ll_all_good_stay;

    /**
     * Pinned duplicates of the header's sort bar, shown over the list once it scrolls past
     * viewHeight. The shared listener routes their clicks to the same clickNew, clickMoney and
     * clickSort as the header copies, and both copies are recoloured together.
     */
    @ViewInject(id = R.id.tv_price_stay)
    private TextView tv_price_stay;

    @ViewInject(id = R.id.tv_sort_stay)
    private TextView tv_sort_stay;
    @ViewInject(id = R.id.v_line_stay)
    private View v_line_stay;
    @ViewInject(id = R.id.tv_new_stay)
    private TextView tv_new_stay;

    private float mCurrentCheckedRadioLeft;

    @Override
    public View setContentView() {
        // Inflates the screen layout with no parent, and the base activity uses the returned view.
        return LayoutInflater.from(this).inflate(R.layout.activity_district_shop_detail, null);
    }

    @Override
    public void initUI() {
        // Order matters here. The wrapper must exist before addHeaderView registers the header
        // with it, and the header is added before the wrapper is set on the RecyclerView. Any
        // exception is printed and swallowed, which can leave the screen partly wired.
        try {
            title.setText("商家详情");
            mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new DistrictShopAdapter(this, page);
            //包装adapter
            mWrapAdapter = new WrapAdapter<DistrictShopAdapter>(mAdapter);

            //给recyclerView设置使用的adapter,因为携带了headerview和footerview的功能，所以都是这个mWrapAdapter
            mWrapAdapter.adjustSpanSize(recyclerView);
            mAdapter.setOnRecyclerViewListener(onRecyclerViewListener);
            rf_layout.setOnRefreshListener(refreshListener);
            recyclerView.setOnScrollListener(scrollListener);
            addHeaderView();
            recyclerView.setAdapter(mWrapAdapter);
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
        // Shows the loading dialog, reads the "company" extra and fires three requests: the
        // company record, the first goods page (StartID 0) tagged 1, and the type tree tagged 2.
        // The dialog is closed by case 1 or by the failure branch of the handler.
        try {
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            instants = this;
            CompanyId = this.getIntent().getStringExtra("company");
            finalUitl.getResponse(handler, "http://mall-api.example/api/MallManager/GetCompanyModel", new String[]{"CompanyID=" + CompanyId});
            finalUitl.getResponse(handler, 1, "http://mall-api.example/api/Mall/getGoodListByCompany", new String[]{"CompanyID=" + CompanyId, "StartID=" + "0"});
            finalUitl.getResponse(handler, 2, "http://mall-api.example/api/NearTheShop/GetFullTypeInfo", new String[]{"businessinfoid=" + Commons.GOODSTYPE, "companyid=" + CompanyId});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addHeaderView() {
        // Builds the list header and keeps each of its views in a field, because the handler and
        // the click code update them later.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(instants).inflate(R.layout.item_shop_detail_head, null);
        no_data = (LinearLayout) layout.findViewById(R.id.ll_no_data);
        no_text = (TextView) layout.findViewById(R.id.tv_no_text);
        no_image = (ImageView) layout.findViewById(R.id.iv_no_img);
        iv_shopImage = (CircularImage) layout.findViewById(R.id.civ_image);
        tv_shop_name = (TextView) layout.findViewById(R.id.tv_shop_name);
        tv_shop_tel = (TextView) layout.findViewById(R.id.tv_shop_tel);
        tv_all = (TextView) layout.findViewById(R.id.tv_all);//全部商品
        tv_shop_info = (TextView) layout.findViewById(R.id.tv_shop_info);//商家简介
        ll_all_good = (LinearLayout) layout.findViewById(R.id.ll_all_good);
        ll_shop_info = (LinearLayout) layout.findViewById(R.id.ll_shop_info);
        actv_search_goods = (AutoCompleteTextView) layout.findViewById(R.id.actv_search_goods);
        btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        tv_new = (TextView) layout.findViewById(R.id.tv_new);
        tv_price = (TextView) layout.findViewById(R.id.tv_price);
        tv_sort = (TextView) layout.findViewById(R.id.tv_sort);
        shop_location = (TextView) layout.findViewById(R.id.tv_name);
        shop_master = (TextView) layout.findViewById(R.id.tv_name1);
        shop_telephone = (TextView) layout.findViewById(R.id.tv_name2);
        shop_intro = (TextView) layout.findViewById(R.id.tv_name3);
        shop_environment = (TextView) layout.findViewById(R.id.tv_name4);
        tv_distance = (TextView) layout.findViewById(R.id.tv_distance);
        ll1 = (LinearLayout) layout.findViewById(R.id.ll_ll1);//查看位置
        ll2 = (LinearLayout) layout.findViewById(R.id.ll_ll2);
        ll3 = (LinearLayout) layout.findViewById(R.id.ll_ll3);
        ll4 = (LinearLayout) layout.findViewById(R.id.ll_ll4);
        ll5 = (LinearLayout) layout.findViewById(R.id.ll_ll5);
        v_line = layout.findViewById(R.id.v_line);
        iv_line = (ImageView) layout.findViewById(R.id.iv_line);
        iv_line2 = (ImageView) layout.findViewById(R.id.iv_line2);

        // Sets up the empty-state placeholder once with its own text, colour and a 150dp square
        // image. Its visibility is then toggled by the load, sort, tab and search paths.
        no_text.setText("商品审核中，敬请期待哦");
        no_text.setTextColor(Color.parseColor("#9d4b1f"));
        no_image.setBackgroundResource(R.drawable.default_good_premiss);
        no_image.setLayoutParams(Commons.getParams(Commons.dp2px(150, this), Commons.dp2px(150, this), no_image));
        // Registered with the wrapper, so the header sits above the goods rows. Every tab, sort,
        // contact and cancel click in it goes to the shared listener.
        mWrapAdapter.addHeaderView(layout);
        tv_all.setOnClickListener(listener);
        tv_shop_info.setOnClickListener(listener);
        tv_new.setOnClickListener(listener);
        tv_sort.setOnClickListener(listener);
        tv_price.setOnClickListener(listener);
        tv_shop_tel.setOnClickListener(listener);
        ll1.setOnClickListener(listener);
        ll2.setOnClickListener(listener);
        ll3.setOnClickListener(listener);
        ll4.setOnClickListener(listener);
        ll5.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
        actv_search_goods.addTextChangedListener(textWatcher);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 of 1 is handled as a network failure: the loading dialog is closed and a
                // message dialog is shown. Parsing below still runs, and any exception it throws
                // is caught and printed.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = MyBaseActivity.createMsgDialog(instants,getResources().getString(R.string.hints),"网络请求失败，请检查网络","0",null,null);
                    msgDialog.show();


                }
                // Result is read before the switch for every case. A body that is not JSON, or has
                // no such key, throws, and the catch skips the whole case.
                JSONObject obj = new JSONObject(msg.obj.toString());
                boolean result = obj.getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "公司信息" + msg.obj.toString());
                        if (result) {
                            // Replaces the single company record, then fills the header name,
                            // phone and logo from it.
                            CompanyBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<CompanyBean>() {
                            }.getType());
                            companyList.clear();
                            companyList.add(temp);


                            mris = new String[1];
                            mris[0] = companyList.get(0).getLogImageUrl();
                            // An empty logo URL turns mris into null, so the placeholder drawable
                            // is shown instead of a load.
                            if(mris[0].length()==0){
                                mris=null;
                            }
                            tv_shop_name.setText(companyList.get(0).getCompanyName());
                            tv_shop_tel.setText(companyList.get(0).getCompanyTEL());
                            if (mris!=null) {
                                MyApplication.Imageload(mris[0],iv_shopImage);
                            } else {
                                iv_shopImage.setImageResource(R.drawable.nearby_default);
                            }

                            // The point is "longitude,latitude". For example "116.40,39.91" gives
                            // lont "116.40" and latt "39.91", which the location listener parses
                            // back into doubles.
                            if (!companyList.get(0).getCompanyPoint().toString().equals("")) {
                                String[] point = companyList.get(0).getCompanyPoint().toString().split(",");
                                if (point != null) {
                                    lont = point[0];
                                    latt = point[1];
                                }
                            }
                        }
                        // Runs even when Result is false. Each case-0 reply builds a new
                        // LocationClient and starts it, and the fixes fill the intro through
                        // setList.
                        initBaiduLocation();
                        mLocationClient.start();
                        break;
                    case 1:

                        progressDialog.dismiss();
                        // A company goods page, either the first one or a load-more. New items are
                        // appended to page, sortByTime and sortbyPrice, whichever ordering is on
                        // screen.
                        ArrayList<DistrictBean> pagelist = new ArrayList<>();
                        Log.i("hanler", msg.obj.toString() + "");
                        if (result) {
                            List<DistrictBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictBean>>() {
                            }.getType());
                            if (temp.size() > 0) {
                                pagelist.addAll(temp);//pagelist = ArrayList<DistrictBean> 这个列表是用做ListView滑动到底时，再次取出来的数据，用做加在LinkedList上的
                            }
                            page.addAll(pagelist);//page = LinkedList<DistrictBean>这是relCycleView的adapter上的绑定的list，即取到的数据，都要加到这个list中，然后每次更新这个数据的时候，都要notifyDatachanged()一下
                            sortByTime.addAll(pagelist);//sortbyTime = ArrayList<DistrctBean> 按照时间排序显示，每次取到数据都要加到这个list中，在切换的时候显示体会更加
                            // The price list gets only the new items, and is then sorted
                            // ascending.
                            sortbyPrice.addAll(pagelist);//sortbyPrice = ArrayList<DistrictBean> 按照价格排序显示，每次取到数据都要加到这个list中
                            // Any arriving page hides the placeholder. The price list is re-sorted
                            // in full each time, so old and new items merge: prices 5 and 2, then
                            // a page holding 3, give 2, 3, 5.
                            no_data.setVisibility(View.GONE);
                            Collections.sort(sortbyPrice, new Comparator<DistrictBean>() {
                                @Override
                                public int compare(DistrictBean lhs, DistrictBean rhs) {
                                    return new Double(lhs.getPrice()).compareTo(new Double(rhs.getPrice()));
                                }

                            });
                            // Resets to the time/company path, so the next load-more uses the last
                            // id in sortByTime.
                            whichList = "0";
                            mAdapter.notifyDataSetChanged();
                            mWrapAdapter.notifyDataSetChanged();
                            Log.i(TAG, "asdfasf" + ll_all_good.getTop());
                            // Read after the first bind. Later scrolls compare the summed dy with
                            // this value.
                            viewHeight = ll_all_good.getTop();//获取该控件距离父控件recyclerView开始的高度
                            // When this page answered a pull-up, the footer is closed with code 0
                            // and the flag cleared.
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }

                        } else {//一般拿不到数据，都是到了底部
                            // With a load-more pending, code 2 is passed to loadmoreFinish if
                            // items are on screen, otherwise a toast. When no load-more is
                            // pending, the no-goods toast and placeholder are shown and pull-up is
                            // turned off.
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
                        // The type tree: top-level types, each with a list of next-level types.
                        // Both popup lists are refilled here.
                        boolean resultOk = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        if (resultOk) {
                            List<GoodTypeBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<GoodTypeBean>>() {
                            }.getType());
                            goodTypeList.clear();
                            nextLevelList.clear();
                            if (temp.size() > 0) {
                                goodTypeList.addAll(temp);
                                // initPosition is 0, so the second-level list starts with the
                                // children of the first top-level type, matching the row the popup
                                // selects.
                                nextLevelList.addAll(goodTypeList.get(initPosition).getNextLevel());
                            }
                        }
                        break;
                    case 3:
                        // A page of the subcategory filter. It is started from the popup with
                        // StartID 0 or continued by onLoadMore.
                        ArrayList<DistrictBean> sortPageList = new ArrayList<>();
                        boolean resultOk3 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        Log.i("hanler", msg.obj.toString() + "");
                        if (resultOk3) {
                            List<DistrictBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictBean>>() {
                            }.getType());
                            if (temp.size() > 0) {
                                sortPageList.addAll(temp);
                            }
                            // page is replaced with the whole accumulated filter result, not just
                            // the new page, so the shown list grows across load-mores.
                            sortByType.addAll(sortPageList);//sortByType = ArrayList<DistrictBean> 按照分类筛选到的商品，每次取到数据都要加到这个list中
                            whichList = "1";
                            page.clear();//再筛选的时候先把前边的page.clear
                            page.addAll(sortByType);//再把布置上我这次筛选到的内容
                            no_data.setVisibility(View.GONE);
                            mWrapAdapter.notifyDataSetChanged();
                            mAdapter.notifyDataSetChanged();
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                            // After the content changes, and 100 ms later once layout has run, the
                            // scroll sum is resynchronised if the header is still the first row. A
                            // header top of -120 sets nowHeight to 120 and hides the pinned bar
                            // until the next scroll reaches viewHeight.
                            if (isStay) {//只有悬停在上边的时候的时候，才执行这段代码
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getChildAt(0).getTop() <= 0) {
                                            nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                            ll_all_good_stay.setVisibility(View.INVISIBLE);
                                            isStay = false;
                                        }
                                    }
                                }, 100);
                            }
                        } else {//一般拿不到数据，都是到了底部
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
                            if (isStay) {//只有悬停在上边的时候的时候，才执行这段代码
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getChildAt(0).getTop() <= 0) {
                                            nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                            ll_all_good_stay.setVisibility(View.INVISIBLE);
                                            isStay = false;
                                        }
                                    }
                                }, 100);

                            }
                        }
                        break;

                    case 4:
                        // Search results for the debounced query. The runnable showed the loading
                        // dialog, and it is closed at the end of this case.
                        Log.i(TAG, "搜索到得商品" + msg.obj.toString());
                        if (result) {
                            List<DistrictBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictBean>>() {
                            }.getType());
                            if (temp.size() > 0) {
                                // The text watcher clears searchList before each query, so here it
                                // holds only this reply.
                                searchList.addAll(temp);
                            }
                            // Sets "0", so a pull-up after a search continues from the last id in
                            // sortByTime.
                            whichList = "0";
                            page.clear();//再筛选的时候先把前边的page.clear
                            page.addAll(searchList);//再把布置上我这次筛选到的内容
                            no_data.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            mWrapAdapter.notifyDataSetChanged();
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                            if (isStay) {//只有悬停在上边的时候的时候，才执行这段代码
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getChildAt(0).getTop() <= 0) {
                                            nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                            ll_all_good_stay.setVisibility(View.INVISIBLE);
                                            isStay = false;
                                        }
                                    }
                                }, 100);


                            }
                        } else {//一般拿不到数据，都是到了底部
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
                            if (isStay) {//只有悬停在上边的时候的时候，才执行这段代码
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLayoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getChildAt(0).getTop() <= 0) {
                                            nowHeight = Math.abs(recyclerView.getChildAt(0).getTop());
                                            ll_all_good_stay.setVisibility(View.INVISIBLE);
                                            isStay = false;
                                        }
                                    }
                                }, 100);
                            }
                        }
                        // Closes the dialog shown by the search runnable, whether the search
                        // succeeded or not.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * One click handler for the title bar, header and pinned bar. Header sort buttons and their
     * pinned copies call the same methods.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left://返回
                    finish();
                    break;
                case R.id.tv_new://用最新来做排序

                    clickNew();
                    break;
                case R.id.tv_price://用价格来做排序

                    clickMoney();
                    break;
                case R.id.tv_sort://用分类来做排序

                    clickSort(v);
                    break;
                case R.id.ll_ll1:

                    // distance is the proxy for "a location fix arrived and the company has a
                    // point". The map screen gets the merchant's latitude and longitude as
                    // strings.
                    if (distance != null) {
                        Intent intent1 = new Intent(v.getContext(), ShopMapActivity.class);
                        intent1.putExtra("lat", latt);
                        intent1.putExtra("lon", lont);
                        startActivity(intent1);
                    } else {
                        showLongToast("商家没有上传位置信息");
                    }
                    break;
                case R.id.ll_ll3:
                    // The dial dialog is offered only when a company record exists and its phone
                    // is non-empty. The header phone text below uses the same check.
                    if (companyList.size() > 0 && !companyList.get(0).getCompanyTEL().equals("")) {
                        callShop();
                    }
                    break;

                case R.id.ll_ll5:
                    Intent intent2 = new Intent(v.getContext(), DistrictShopEnvironment.class);
                    Bundle bundle = new Bundle();
                    // The company list goes to the environment screen as a Serializable extra. It
                    // is created as an ArrayList, which implements Serializable.
                    bundle.putSerializable("list", (Serializable) companyList);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    break;
                case R.id.btn_cancel:
                    // Clearing the text fires the watcher's empty branch, which cancels a pending
                    // search and restores the time-ordered list.
                    actv_search_goods.setText("");
                    break;
                case R.id.tv_shop_tel:
                    if (companyList.size() > 0 && !companyList.get(0).getCompanyTEL().equals("")) {
                        callShop();
                    }
                    break;
                case R.id.tv_shop_info:
                    // The intro tab empties the goods list so that only the header with the intro
                    // block remains. nowHeight restarts at 0, and pull-up is turned off so no page
                    // request fires.
                    isGoodOrShop = false;
                    nowHeight = 0;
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
                case R.id.tv_all:
                    // The goods tab always refills from sortByTime, and the placeholder and
                    // pull-up follow whether it has any items.
                    isGoodOrShop = true;
                    nowHeight = 0;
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
                case R.id.tv_new_stay://用最新来做排序
                    clickNew();
                    break;
                case R.id.tv_price_stay://用价格来做排序
                    clickMoney();
                    break;
                case R.id.tv_sort_stay://用分类来做排序
                    clickSort(v);
                    break;


                default:
                    break;

            }

        }
    };

    /**
     * listview监听器，上提/下提监听
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // For example, with viewHeight 300, scrolls of 200 then 120 give 320. The pinned bar
            // shows on the goods tab, or stays hidden on the intro tab, but isStay becomes true
            // either way.
            nowHeight = nowHeight + dy;
            Log.i(TAG, nowHeight + "");
            if (nowHeight >= viewHeight) {
                if(isGoodOrShop){
                    ll_all_good_stay.setVisibility(View.VISIBLE);
                }else{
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
     * 下拉刷新监听
     */
    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down reloads nothing; it only closes the refresh header with code -1.
            pullToRefreshLayout.refreshFinish(-1);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-up does nothing while the list is empty. Otherwise it asks for the page after
            // the last id of the active source: sortByType for the type filter, sortByTime for
            // everything else.
            if (page.size() > 0) {
                isLoading = true;
                if (whichList.equals("1")) {
                    finalUitl.getResponse(handler, 3, "http://mall-api.example/api/Mall/getGoodListByCompanyAndType", new String[]{"CompanyID=" + sortCompanyid, "TypeID=" + sortTypeid, "StartID=" + sortByType.get(sortByType.size() - 1).getId()});
                } else {
                    // Covers the time order, price order and search states. The reply goes through
                    // case 1, which appends to every company list.
                    finalUitl.getResponse(handler, 1, "http://mall-api.example/api/Mall/getGoodListByCompany", new String[]{"CompanyID=" + CompanyId, "StartID=" + sortByTime.get(sortByTime.size() - 1).getId()});
                }
            }
        }
    };

    /**
     * RecycleView的点击事件
     */

    BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Looks up page at the position the adapter reports and opens the goods detail with
            // that item's id under FORUMID.
            Intent intent = new Intent(instants, DistrictGoodsDetilActivity.class);
            intent.putExtra("FORUMID",page.get(position).getId());
            startActivity(intent);

        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }
    };

    public void setList() {
        // Fills the intro block from the company record, skipping null fields so that text from an
        // earlier call is kept.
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
            tv_distance.setVisibility(View.GONE);
            // distance is parsed back into metres. 1500.00 gives ceil(1.5) = 2.0, shown as
            // "距离约:2.0km". 800.25 is shown as "距离约:800.25m" from the formatted string itself.
            double meter = Double.parseDouble(distance);
            if (meter >= 1000) {
                Log.i("fad", Math.ceil(meter / 1000.0) + "");
                double kilometer = (int) Math.floor(Math.ceil(meter / 1000.0));
                tv_distance.setText("距离约:" + kilometer + "km");
            } else if (meter < 1000) {
                tv_distance.setText("距离约:" + distance + "m");
            }
        }


    }

    /**
     * The time sort: both copies of the bar are recoloured, and page is refilled from sortByTime
     * with whichList "0".
     */
    private void clickNew() {
        //执行排序按照最新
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

    /**
     * The price sort: page is refilled from the already sorted sortbyPrice and whichList becomes
     * "2". A later load-more appends company pages, and case 1 re-sorts the price list.
     */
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
        // The popup opens only once the type tree has loaded, with the window dimmed to 0.6 alpha.
        // The colour change happens either way, while the list itself changes only when a
        // subcategory is picked.
        if (goodTypeList.size() > 0) {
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

    private ArrayList<GoodTypeBean> goodTypeList = new ArrayList<>();
    private ArrayList<GoodTypeBean.NextLevelBean> nextLevelList = new ArrayList<>();
    private int initPosition = 0;

    /**
     * Builds a new popup on each call. The left list shows top-level types, the right list shows
     * the children of the selected one, and picking a child fires a type query.
     */
    public void showPopupWindow(View v) {
        final View popView = LayoutInflater.from(instants).inflate(R.layout.activity_district_more, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.mine_diliver));
        // Half of the height getHeight reports, shown as a drop-down under the sort bar.
        popupWindow.setHeight(getHeight(instants) / 2);
        mainList = (ListView) popView.findViewById(R.id.lv_mainlist);
        assistantList = (ListView) popView.findViewById(R.id.lv_assistantlist);
        bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
        include_layout = (LinearLayout) popView.findViewById(R.id.include_layout);

        include_layout.setVisibility(View.GONE);
        bg.setBackgroundResource(R.drawable.bg_white_dian9);
        mAdapter1 = new MoreGoodsMainAdapter<>(instants, goodTypeList, "1");
        mainList.setAdapter(mAdapter1);

        // The right list is rebuilt from the first type each time the popup opens, matching
        // initPosition 0 selected on the left.
        nextLevelList.clear();
        if (goodTypeList.size() > 0) {
            nextLevelList.addAll(goodTypeList.get(0).getNextLevel());
        }
        mAdapter2 = new MoreGoodsMainAdapter<>(instants, nextLevelList, "2");
        assistantList.setAdapter(mAdapter2);
        mAdapter1.setSelectedPosition(initPosition);
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();


        // Picking a top-level type only swaps the right list. No request is sent.
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nextLevelList.clear();
                mAdapter1.setSelectedPosition(position);
                nextLevelList.addAll(goodTypeList.get(position).getNextLevel());
                mAdapter1.notifyDataSetChanged();
                mAdapter2.notifyDataSetChanged();

            }
        });
        assistantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked subcategory and company are kept in sortTypeid and sortCompanyid for
                // paging. sortByType is cleared so the reply starts a fresh result, the first page
                // is requested, and the dim is undone.
                sortTypeid = nextLevelList.get(position).getTypeID();
                sortCompanyid = CompanyId;
                sortByType.clear();
                finalUitl.getResponse(handler, 3, "http://mall-api.example/api/Mall/getGoodListByCompanyAndType", new String[]{"CompanyID=" + sortCompanyid, "TypeID=" + sortTypeid, "StartID=" + "0"});
                Commons.backgroundAlpha(1f, instants);
                popupWindow.dismiss();
            }
        });
        // A touch-down above pop_layout's top dismisses the popup and restores full alpha.
        // Returning true consumes every touch on the popup's root view.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        Commons.backgroundAlpha(1f, instants);
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // Dismissal by other means goes through this shared listener.
        popupWindow.setOnDismissListener(Commons.getDisminssListener(instants));
        // The popup is anchored under the sort bar the user can currently see.
        if (isStay) {
            popupWindow.showAsDropDown(v_line_stay);
        } else {
            popupWindow.showAsDropDown(v_line);
        }


    }

    private void callShop() { // 弹窗确认后调用系统拨号程序拨打商家电话

        // The dialog shows the shop phone. Yes dials it with ACTION_CALL, which Android allows
        // only with the CALL_PHONE permission, and no just closes it.
        msgDialog = MyBaseActivity.createMsgDialog(instants,getResources().getString(R.string.hints),"商家热线："+companyList.get(0).getCompanyTEL(),"1",null,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_yes://拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + companyList.get(0).getCompanyTEL()));
                        instants.startActivity(intent);
                        msgDialog.dismiss();
                        break;
                    case R.id.btn_no://返回
                        msgDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        msgDialog.show();
    }

    private void initLine() {//设置页签下划线的宽度和边距
        int itemWidth = getWidth(instants) / 2 - Commons.dp2px(50, instants);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, 4);
        lp.setMargins(Commons.dp2px(25, instants), 0, Commons.dp2px(25, instants), 0);
        iv_line.setLayoutParams(lp);
    }

    /**
     * 初始化百度地图定位功能
     */
    private void initBaiduLocation() {
        // 1. 初始化LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
// 2. 注册监听函数
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                System.out.println(
                        "定位的：" +
                                bdLocation.getLongitude() + " >>>" + bdLocation.getLatitude());
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                LatLng ll1 = new LatLng(lat, lon);
                Log.i("lat", lat + "" + lon);
                // With no company point, distance keeps its last value, which stays null if no
                // earlier fix had one.
                if (latt != null && lont != null) {
                    LatLng ll2 = new LatLng(Double.parseDouble(latt), Double.parseDouble(lont));
                    double meter = DistanceUtil.getDistance(ll2, ll1);
                    Log.i("tast", meter + "");
                    // Two decimals, with at least one integer digit: 1234.5678 becomes "1234.57".
                    DecimalFormat df = new DecimalFormat("#####0.00");
                    distance = df.format(meter);
                }
                setList();
            }
        });
        // 3. 配置
        LocationClientOption option = new LocationClientOption();
        /**
         * 设置定位模式
         * LocationMode.Battery_Saving 低功耗模式
         * LocationMode.Device_Sensors 仅设备模式
         * LocationMode.Hight_Accuracy 高精度模式
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);


        /**
         * 设置定位类型
         * gcj02: 国测局坐标
         * bd09ll：百度经纬度坐标
         * bd09：百度墨卡托坐标
         * 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
         */
        option.setCoorType("bd09ll");


        /**
         * 设置发起定位请求的间隔，int类型，单位ms
         * 如果设置为0，则代表单次定位，即仅定位一次，默认为0
         * 如果设置非0，需设置1000ms以上才有效
         */
        option.setScanSpan(INTERVAL);


        /**
         * 设置返回地址信息，默认false
         */
        option.setIsNeedAddress(true);


        /**
         * 设置返回设备方向，默认false
         */
        option.setNeedDeviceDirect(true);


        // Only configures the client. The caller starts it, and onDestroy stops it.
        mLocationClient.setLocOption(option);
    }

    /**
     * Used only to delay and cancel the search runnable, on the main thread.
     */
    Handler searchHandler = new Handler();


    /**
     * The debounced search. It does nothing until the company record has loaded, because the query
     * needs its CompanyID, and its reply comes back as case 4.
     */
    Runnable search = new Runnable() {
        @Override
        public void run() {
            if (companyList.size() == 0) {
                return;
            }
            progressDialog.show();
            // Asks for the full unpaged result (IsPage 0, StartID 0) of goods matching the typed
            // name, across all types (GoodsTypeId 0).
            finalUitl.getResponse(handler, 4, "http://mall-api.example/api/Goods/getSearchGoodsLists", new String[]{"CompanyID=" + companyList.get(0).getCompanyID(), "CompanyType=" + Commons.COMPANY_BUSINESS, "GoodsName=" + actv_search_goods.getText().toString(), "GoodsTypeId=" + 0, "IsPage=" + 0, "StartID=" + 0});


        }
    };
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Cleared on every edit, so a search reply never mixes with older results.
            searchList.clear();
            if (actv_search_goods.getText().toString().equals("")) {
                // An empty box cancels any pending search and restores the time-ordered list, with
                // the placeholder shown only when that list is empty.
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
                // Each edit removes the pending search and posts it again 1.5 s later. Typing "ab"
                // quickly therefore sends one query, for "ab", after the last keystroke.
                if (search != null) {
                    searchHandler.removeCallbacks(search);
                }
                // 1.5秒后执行搜索
                searchHandler.postDelayed(search, 1500);
            }

        }
    };

    @Override
    public void onDestroy() {
        // Cancels a search still waiting in searchHandler and stops location updates, when a
        // client was ever created, so neither runs after the activity is gone.
        super.onDestroy();
        searchHandler.removeCallbacks(search);
        System.out.println("CleanCacheService onDestroy");
        if (mLocationClient != null)
            mLocationClient.stop();
    }
}
