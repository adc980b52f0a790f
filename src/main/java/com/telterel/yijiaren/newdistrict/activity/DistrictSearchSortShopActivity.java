/*
 * Shows the goods of one brand, whose name arrives in the starting intent, in a pull-to-refresh
 * list with three tabs: arrival order, ascending price, and a goods type picked from a popup.
 * Network replies come back through handler, keyed by msg.what: 0 for brand pages, 1 for the type
 * list that builds the popup, and 2 for the items of one type, with arg1 == 1 meaning the request
 * failed. Fetched data is kept in sortbyall, sortbyprice and sortbytype. list, the adapter's
 * backing list, is cleared and refilled from whichever of these whichList selects (1 all, 2 type,
 * 3 price). Load-more pages by passing the last id in sortbyall as StartID, and type mode does not
 * page.
 */
package com.telterel.yijiaren.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.ChooseSortPopupWindow;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.homepage.bean.DistrictBean;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityDistrict;
import com.telterel.yijiaren.newdistrict.adapter.DistrictAdapter;
import com.telterel.yijiaren.newdistrict.bean.MoreGoodSortBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 品牌按这个页面显示
 */
public class DistrictSearchSortShopActivity extends MyBaseActivity{
    private String TAG = "DistrictSortActivity";
    @ViewInject(id = R.id.plv_listview)
    private PullableListView plv_listview;
    //    上拉加载，下拉刷新
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.tv_no_text)
    private TextView no_text;
    @ViewInject(id = R.id.iv_no_img)
    private ImageView no_image;
    @ViewInject(id = R.id.loadmore_view)
    private RelativeLayout loadmore_view;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.tv_sort_by_money)
    private TextView tvsortByMoney;
    @ViewInject(id = R.id.tv_sort_by_all)
    private TextView tvsortByAll;
    @ViewInject(id = R.id.tv_sort_by_hort)
    private TextView tvsortByHort;
    @ViewInject(id = R.id.v_line)
    private View v_line;
    String companyName;
    String typeid;
    //    当前显示的数据
    private ArrayList<DistrictBean> list = new ArrayList<>();
    //    存储所有数据
    private ArrayList<DistrictBean> sortbyall = new ArrayList<>();
    //    类型排序
    private ArrayList<DistrictBean> sortbytype = new ArrayList<>();
    /**
     * Holds the same items as sortbyall, sorted ascending by price; it is rebuilt or re-sorted
     * whenever a brand page arrives.
     */
    private ArrayList<DistrictBean> sortbyprice = new ArrayList<>();
    //    当前选择的是哪个
    private int whichList = 1;
    //    是否第一次进入
    private boolean firstTime = true;
    //    自定义dialog
    private Dialog progressDialog;
    /**
     * Recreated on every failed request in the handler's failure branch.
     */
    private Dialog msgDialog;
    /**
     * Set by onRefresh and cleared by the handler once it has finished the refresh indicator.
     */
    private boolean isRefresh = false;
    /**
     * Set by onLoadMore for non-type modes and cleared by the handler after loadmoreFinish.
     */
    private boolean isLoading = false;
    private ChooseSortPopupWindow popwindow;
    /**
     * Last type id picked in the popup, reused when type mode is refreshed.
     */
    private String typeId;
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_district_sort2, null);
    }

    @Override
    public void initUI() {
        // Any exception during setup is swallowed, so a failure here leaves the screen partly
        // wired rather than crashing.
        try {
            title.setText(companyName);
            no_text.setText("商品审核中，敬请期待哦");
            no_text.setTextColor(Color.parseColor("#9d4b1f"));
            no_image.setBackgroundResource(R.drawable.default_good_premiss);
            no_image.setLayoutParams(Commons.getParams(Commons.dp2px(150, this), Commons.dp2px(150, this), no_image));
            // The loading dialog stays up until the first reply reaches the handler; cases 0 and 1
            // and the failure branch dismiss it.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            // The adapter is built on the same list object, so every change to list below must be
            // followed by notifyDataSetChanged or refresh to show.
            mAdapter = new DistrictAdapter<>(this, list);
            plv_listview.setAdapter(mAdapter);
            plv_listview.setOnItemClickListener(new ListItemClickListener());
//            点击响应事件
            back.setOnClickListener(listener);
            tvsortByAll.setOnClickListener(listener);
            tvsortByHort.setOnClickListener(listener);
            tvsortByMoney.setOnClickListener(listener);
//            下拉刷新
            rf_layout.setOnRefreshListener(onRefreshListener);

        } catch (Exception e) {
        }
    }
    @Override
    public void initData() {
//        获取 品牌界面传过来的值
         companyName = getIntent().getStringExtra("editKey");

        // StartID=0 asks for the first page; load-more passes the id of the last loaded item
        // instead. This reply has no explicit what and is handled by case 0, the type list by case
        // 1. onRefresh calls this method again, so a refresh also rebuilds the type popup.
        finalUitl.getResponse(handler,
                "http://api.example/api/Mall/getGoodListByCompanyName_New",
                new String[]{"CompanyName=" + companyName, "StartID=0", "Latitudeandlongitude=" + ActivityDistrict.latlng});
//        获取商品大类和小类
        finalUitl.getResponse(handler, 1, "http://api.example/api/Commercials/GetFullTypeInfo_JWD",
                new String[]{"Latitudeandlongitude=" + ActivityDistrict.latlng});

    }
    /**
     * Created as an activity field, so replies are handled on the thread that built the activity.
     * Any exception, such as malformed JSON, is caught at the end and starts ErrorMessageService.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
//                当网络请求失败的时候
                if (msg.arg1 == 1) {
                    // arg1 == 1 marks a failed request. Both pull indicators are finished with
                    // code 1; there is no answer for the switch below to parse.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(DistrictSearchSortShopActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                    if (isRefresh) {
                        rf_layout.refreshFinish(1);
                        isRefresh = false;
                    }
                    if (isLoading) {
                        rf_layout.loadmoreFinish(1);
                        isLoading = false;
                    }
                    return;
                }
                switch (msg.what) {
//                    根据品牌搜索到的商品
                    case 0:
                        progressDialog.dismiss();
                        ArrayList<DistrictBean> pagelist = new ArrayList<>();
                        boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        Log.i("hanler",""+msg.obj.toString());
                        // list is emptied before the Result check, so both branches below must
                        // refill it.
                        list.clear();
                        mAdapter.refresh();
                        if (result) {
                            no_data.setVisibility(View.GONE);

                            if (isRefresh) {
                                rf_layout.refreshFinish(0);
                                isRefresh = false;
                            }
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }

                            List<DistrictBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictBean>>() {
                            }.getType());
                            if (temp.size() > 0) {
                                pagelist.addAll(temp);
                            }
                            // firstTime is never set back to true, so a later refresh goes through
                            // the else branch. On first load, sortbyall keeps arrival order and
                            // sortbyprice is sorted: prices 30, 10, 20 give sortbyprice 10, 20,
                            // 30.
                            if (firstTime) {
                                sortbyall.addAll(pagelist);
                                sortbyprice.addAll(sortbyall);
                                Collections.sort(sortbyprice, new Comparator<DistrictBean>() {
                                    @Override
                                    public int compare(DistrictBean lhs, DistrictBean rhs) {
                                        return new Double(lhs.getPrice()).compareTo(new Double(rhs.getPrice()));
                                    }
                                });
                                // The first page is shown in arrival order, matching the default
                                // all tab.
                                list.addAll(sortbyall);
                                firstTime = false;
                            } else {
                                // In all mode the page extends sortbyall and sortbyprice is rebuilt
                                // from it. In price mode it
                                // also goes into sortbyprice, which is then re-sorted as a whole
                                // so the new items merge into the order.
                                if (whichList == 1) {
                                    sortbyall.addAll(pagelist);
                                    sortbyprice.clear();
                                    sortbyprice.addAll(sortbyall);
                                    Collections.sort(sortbyprice, new Comparator<DistrictBean>() {
                                        @Override
                                        public int compare(DistrictBean lhs, DistrictBean rhs) {
                                            return new Double(lhs.getPrice()).compareTo(new Double(rhs.getPrice()));
                                        }
                                    });
                                    // list was cleared above, so it now shows every accumulated
                                    // item: with 10 already loaded and a 10-item page, it shows
                                    // 20.
                                    list.addAll(sortbyall);
                                } else if (whichList == 3) {
                                    sortbyall.addAll(pagelist);
                                    sortbyprice.addAll(pagelist);
                                    Collections.sort(sortbyprice, new Comparator<DistrictBean>() {
                                        @Override
                                        public int compare(DistrictBean lhs, DistrictBean rhs) {
                                            return new Double(lhs.getPrice()).compareTo(new Double(rhs.getPrice()));
                                        }
                                    });
                                    // sortbyall is also extended above so that switching back to
                                    // the all tab shows this page too.
                                    list.addAll(sortbyprice);

                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A false Result restores the kept collection for the current mode,
                            // since list was cleared above. With whichList 2, neither branch runs
                            // and list stays empty.
                            if (whichList == 1) {
                                list.addAll(sortbyall);
                            } else if (whichList == 3) {
                                list.addAll(sortbyprice);
                            }
                            if (isRefresh) {
                                isRefresh = false;
                                rf_layout.refreshFinish(0);
                            }
                            if (isLoading) {
                                // A false answer to load-more ends the indicator with code 2
                                // instead of 0, and only a reply that was not a load-more shows
                                // the empty view.
                                rf_layout.loadmoreFinish(2);
                                isLoading = false;
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
//                获取到的商品分类
                    case 1:
                        Log.i(TAG,"分类"+msg.obj.toString());
                        // Both initial replies dismiss the dialog, so whichever arrives first
                        // hides it.
                        progressDialog.dismiss();
                        boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        if (result1) {
                            List<MoreGoodSortBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<MoreGoodSortBean>>() {
                            }.getType());
                            // popwindow stays null until a non-empty type list arrives; until
                            // then, tapping the type tab ends in onClick's catch.
                            if (temp.size()>0){
                                popwindow = new ChooseSortPopupWindow(DistrictSearchSortShopActivity.this, temp);
                                popwindow.setCallback(itemClickback);
                            }
                        }

                        break;
//                获取到点击item的typeid返回的数据
                    case 2:
                        Log.i(TAG,msg.obj.toString());
                        boolean result2 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        if (result2) {
                            no_data.setVisibility(View.GONE);
                            List<DistrictBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<DistrictBean>>() {
                            }.getType());
                            // Only a non-empty answer switches to type mode; an empty one leaves
                            // the previous list and tab highlight unchanged.
                            if (temp.size() > 0) {
//                                清空原来显示的数据
                                list.clear();
                                // sortbytype was cleared by itemClickback or onRefresh before the
                                // request, so it holds only this type's items.
                                sortbytype.addAll(temp);
                                list.addAll(sortbytype);
                                tvsortByAll.setTextColor(getResources().getColor(R.color.text_black));
                                tvsortByHort.setTextColor(getResources().getColor(R.color.main_orange));
                                tvsortByMoney.setTextColor(getResources().getColor(R.color.text_black));
                                // The load-more footer is hidden because onLoadMore does not page
                                // in type mode.
                                loadmore_view.setVisibility(View.INVISIBLE);
                                whichList = 2;
                                if (list.size() > 0) {
                                    // Jumps back to the top so the new type's items are seen from
                                    // the start.
                                    plv_listview.setSelection(0);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            if (isRefresh) {
                                rf_layout.refreshFinish(0);
                                isRefresh = false;
                            }
                            if (isLoading) {
                                rf_layout.loadmoreFinish(0);
                                isLoading = false;
                            }
                        } else {
                            // list is not cleared in this case, so these entries are appended to
                            // what list already holds.
                            list.addAll(sortbytype);
                            if (isRefresh) {
                                isRefresh = false;
                                rf_layout.refreshFinish(0);
                            }
                            if (isLoading) {
                                rf_layout.loadmoreFinish(2);
                                isLoading = false;
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                }

            } catch (Exception e) {
                Intent intent = new Intent(DistrictSearchSortShopActivity.this, ErrorMessageService.class);
                startService(intent);
            }
        }
    };

    /**
     * Tab and back clicks share this listener. Exceptions thrown inside it are swallowed.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.tv_sort_by_all:
                        tvsortByAll.setTextColor(getResources().getColor(R.color.main_orange));
                        tvsortByHort.setTextColor(getResources().getColor(R.color.text_black));
                        tvsortByMoney.setTextColor(getResources().getColor(R.color.text_black));
                        list.clear();
                        // Shows the accumulated arrival-order items; unlike the price tab it keeps
                        // the scroll position.
                        list.addAll(sortbyall);
                        mAdapter.notifyDataSetChanged();
                        whichList = 1;
                        if (list.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                        }
                        // Shows the footer again, since type mode hides it.
                        loadmore_view.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tv_sort_by_hort:
                        // Only opens the popup; the mode switches to 2 when the chosen type's
                        // items arrive in case 2.
                        popwindow.showAsDropDown(v_line);
                        // Passes 0.6f to Commons.backgroundAlpha while the popup is open.
                        Commons.backgroundAlpha(0.6f, DistrictSearchSortShopActivity.this);
                        break;
                    case R.id.tv_sort_by_money:
                        tvsortByAll.setTextColor(getResources().getColor(R.color.text_black));
                        tvsortByHort.setTextColor(getResources().getColor(R.color.text_black));
                        tvsortByMoney.setTextColor(getResources().getColor(R.color.main_orange));
                        list.clear();
                        // Uses the pre-sorted copy, so no sorting happens on the tap itself.
                        list.addAll(sortbyprice);
                        if (list.size() > 0) {
                            plv_listview.setSelection(0);
                        }
                        mAdapter.notifyDataSetChanged();
                        whichList = 3;
                        if (list.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                        }
                        loadmore_view.setVisibility(View.VISIBLE);
                        break;
                    case R.id.lin_left:
                        finish();
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Called by the popup with the chosen type id. The id is kept for refresh and sortbytype is
     * emptied so the case 2 reply replaces the old type's items. The request always starts at
     * StartID=0 and includes the user's HouseID.
     */
    ChooseSortPopupWindow.ItemClickback itemClickback = new ChooseSortPopupWindow.ItemClickback() {
        @Override
        public void onClick(View view, String typeid) {
            typeId=typeid;
            //       清空存储小类的集合
            sortbytype.clear();
            finalUitl.getResponse(handler, 2, "http://api.example/api/Commercials/GetMallItems", new String[]{"TypeID=" + typeid, "StartID=0", "HouseID=" + MyApplication.user.getHouseID(), "Latitudeandlongitude=" + ActivityDistrict.latlng});
            mAdapter.refresh();

        }
    };
    DistrictAdapter<DistrictBean> mAdapter;
 //ListView的item点击事件
    private final class ListItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Opens the detail screen with the id of the item at that position in list, which is the
         * adapter's data.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                startActivity(new Intent(DistrictSearchSortShopActivity.this, DistrictGoodsDetilActivity.class).putExtra("FORUMID", list.get(position).getId()));
                Log.i(TAG, "" + position);
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
        }
    }
    //   下拉刷新和上拉加载
    PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
        // Empties list and reloads for the current mode. Mode 1 clears sortbyall and calls
        // initData; case 0 then rebuilds sortbyprice from the new page. Mode 2 re-requests the
        // saved typeId. Mode 3 clears sortbyprice and sortbyall, so the case 0 price branch adds
        // the new page to both and re-sorts.
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            list.clear();
            if (whichList == 1) {
                sortbyall.clear();
                initData();
            } else if (whichList == 2) {

                sortbytype.clear();

                finalUitl.getResponse(handler, 2, "http://api.example/api/Commercials/GetMallItems", new String[]{"TypeID=" + typeId, "StartID=0", "HouseID=" + MyApplication.user.getHouseID(), "Latitudeandlongitude=" + ActivityDistrict.latlng});
            } else if (whichList == 3) {
                // Price mode clears sortbyprice and sortbyall before reloading through initData.
                sortbyprice.clear();
                sortbyall.clear();
                initData();
            }
            mAdapter.refresh();
            // Tells the handler to finish the refresh indicator when the reply arrives.
            isRefresh = true;
        }
        // Does nothing when list is empty, and then the load indicator is not finished here. Type
        // mode ends at once with code -1. Other modes request the page after the last item of
        // sortbyall; for example, a last id of 57 sends StartID=57 even when the price tab is
        // showing.
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (list.size() > 0) {
                isLoading = true;
                if (whichList == 2) {
                    isLoading = false;
                    pullToRefreshLayout.loadmoreFinish(-1);
                } else {
                    finalUitl.getResponse(handler, "http://api.example/api/Mall/getGoodListByCompanyName_New",
                            new String[]{"CompanyName=" + companyName, "StartID=" + sortbyall.get(sortbyall.size() - 1).getId(), "Latitudeandlongitude=" + ActivityDistrict.latlng});
                }
            }
        }
    };
}
