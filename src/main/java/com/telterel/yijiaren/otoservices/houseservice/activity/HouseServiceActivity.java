/*
 * Lists house-service items from GetMallItems for one service type, with pull-to-refresh,
 * load-more and a two-level category popup for switching type. initData reads typeid and typename
 * from the intent and sends two requests: one for the items and one for the full type menu. One
 * shared handler parses item replies into page and menu replies into List and List1. The refresh
 * and load-more listeners set isRefresh and isLoading first, so the handler knows whether to
 * replace or append items and which pull gesture to end. whichList chooses between all types
 * (TypeID 0) and the chosen typeid for every later item request.
 */
package com.telterel.yijiaren.otoservices.houseservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableListView;
import com.telterel.yijiaren.homepage.bean.DistrictBean;
import com.telterel.yijiaren.newdistrict.adapter.DistrictAdapter;
import com.telterel.yijiaren.otoservices.houserepair.adapter.HouseRepairSortAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.HouseRepairSortMainBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseServiceActivity extends MyBaseActivity {
    private String TAG = "HouseServiceActivity";
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    @ViewInject(id = R.id.ll_sort)
    private LinearLayout sort;
    @ViewInject(id = R.id.ll_sort1)
    private LinearLayout sort1;
    @ViewInject(id = R.id.ll_sort_by_select)
    private LinearLayout sort_select;
    @ViewInject(id = R.id.ll_sort_by_all)
    private LinearLayout sort_all;
    @ViewInject(id = R.id.v_sort1)
    private View line_sort;
    private ListView mainList;
    private ListView assistantList;
    private LinearLayout bg;
    private LinearLayout include_layout;
    /**
     * The same list object is handed to mAdapter in initUI. The handler and the refresh listener
     * change it in place and then notify or refresh the adapter, so it must not be reassigned.
     */
    ArrayList<DistrictBean> page=new ArrayList<>();
    DistrictAdapter<DistrictBean> mAdapter;
    @ViewInject(id = R.id.plv_listview)
    private PullableListView plv_listview;
    //下拉刷新的控件
    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    @ViewInject(id = R.id.v_line_all)
    private View v_line_all;
    @ViewInject(id = R.id.v_line_sort)
    private View v_line_sort;
    private Dialog progressDialog;
    private Dialog msgDialog;
    /**
     * Index of the top-level category whose sub-types fill List1 when the menu reply arrives, and
     * which is highlighted when the popup opens.
     */
    private int initPosition = 0;
    /**
     * 1 means requests use TypeID=0 (the all-categories tab); 2 means they use the current typeid.
     * onRefresh and onLoadMore read it to rebuild the same query.
     */
    private int whichList = 1;
    /**
     * Set from the intent in initData and replaced when a sub-type is picked in the popup; used as
     * TypeID whenever whichList is 2.
     */
    private String typeid;
    private  String typename;
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_district_sort, null);
    }

    /**
     * Sets up views and listeners and shows the loading dialog. The handler dismisses that dialog
     * on the first reply, success or failure. Any exception here is swallowed.
     */
    @Override
    public void initUI() {
        try{
            title.setText(typename);
            // The dialog stays up until a reply of either request reaches the handler.
            progressDialog = createLoadingDialog(HouseServiceActivity.this, "loading");
            progressDialog.show();
            mAdapter = new DistrictAdapter<DistrictBean>(HouseServiceActivity.this, page);
            plv_listview.setAdapter(mAdapter);
            plv_listview.setOnItemClickListener(new ListItemClickListener());
            back.setOnClickListener(listener);
            sort_all.setOnClickListener(listener);
            sort_select.setOnClickListener(listener);
            rf_layout.setOnRefreshListener(onRefreshListener);
            // Hides the sort bar and shows the second bar, so the category popup can be opened
            // from ll_sort_by_select.
            sort.setVisibility(View.GONE);
            sort1.setVisibility(View.VISIBLE);
        }catch (Exception e){

        }

    }

    /**
     * Starts on the chosen-type tab (whichList 2) with its underline shown. Both requests start at
     * StartID=0. Only the second passes 1, which matches the menu case of the handler.
     */
    @Override
    public void initData() {
        try{
            Intent intent=getIntent();
            typeid=intent.getStringExtra("typeid");
            typename=intent.getStringExtra("typename");
            whichList=2;
            v_line_sort.setVisibility(View.VISIBLE);
            v_line_all.setVisibility(View.INVISIBLE);
            // First page of items for the type passed in the intent.
            finalUitl.getResponse(handler, "http://service.example/api/Services/GetMallItems", new String[]{"TypeID=" + typeid, "StartID=0","HouseID="+MyApplication.user.getHouseID()});
            // Fetches the category tree that the filter popup later shows.
            finalUitl.getResponse(handler, 1, "http://service.example/api/Services/GetFullTypeInfo",new String[]{"HouseID="+MyApplication.user.getHouseID()});
        }catch (Exception e){

        }

    }

    /**
     * Set by the pull listeners before a request goes out; the handler clears them after ending
     * the matching gesture. isLoading also tells the handler to append instead of replacing.
     */
    private  boolean isRefresh=false;
    private  boolean isLoading=false;
     private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                // A failed request is flagged by arg1 1. After the dialog any pull gesture is
                // ended and the switch is skipped; any exception there ends in the catch below.
                if(msg.arg1==1){
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    msgDialog=createMsgDialog(HouseServiceActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                    if(isRefresh){
                        isRefresh=false;
                        rf_layout.refreshFinish(0);
                    }
                    if(isLoading){
                        isLoading=false;
                        rf_layout.loadmoreFinish(2);
                    }
                    return;
                }
                // Case 0 handles item lists from every GetMallItems request. Case 1 handles the
                // type menu.
                switch (msg.what){
                    case 0://服修务列表 回调
                        progressDialog.dismiss();
                        ArrayList<DistrictBean> pagelist=new ArrayList<>();
                        // The reply JSON is parsed again for each field read. Any parse error
                        // jumps to the catch, which starts ErrorMessageService.
                        boolean result=new JSONObject(msg.obj.toString()).getBoolean("Result");
                        Log.i("hanler",msg.obj.toString());
                        String resultd=new JSONObject(msg.obj.toString()).getString("ResultData");
                        // getString gives "null" when ResultData is JSON null. The empty view is
                        // shown only if nothing is listed yet, so a failed load-more keeps the
                        // current items visible.
                        if(resultd.equals("null")){
                            if (page.size()==0){
                                no_data.setVisibility(View.VISIBLE);
                            }
                            showLongToast("暂时没有对应服务");
                            mAdapter.notifyDataSetChanged();
                        }else{
                            no_data.setVisibility(View.GONE);
                        }
                        // On success the current page is replaced, or appended to on load more,
                        // before the new items go in.
                        if(result){
                            if(!isLoading){
                                page.clear();
                            }
                            no_data.setVisibility(View.GONE);
                            JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
                            // Each element is copied field by field into a DistrictBean. A missing
                            // key throws and ends in the catch.
                            for (int i = 0; i < listrepa.length(); i++) {
                                JSONObject jsonObject = listrepa.getJSONObject(i);
                                DistrictBean bean = new DistrictBean();
                                String id = jsonObject.getString("Id");
                                String imgsamll = jsonObject.getString("ImgSamll");
                                String content = jsonObject.getString("Content");
                                String commentCount = jsonObject.getString("CommentCount");
                                String publicDate = jsonObject.getString("PublicDate");
                                String publicUser = jsonObject.getString("PublicUser");
                                String publicUserID = jsonObject.getString("PublicUserID");
                                String publicUserImage = jsonObject.getString("PublicUserImage");
                                String title = jsonObject.getString("Title");
                                String price = jsonObject.getString("Price");
                                bean.setId(id);
                                bean.setImgSamll(imgsamll);
                                bean.setContent(content);
                                bean.setCommentCount(commentCount);
                                bean.setPublicDate(publicDate);
                                bean.setPublicUser(publicUser);
                                bean.setPublicUserID(publicUserID);
                                bean.setPublicUserImage(publicUserImage);
                                bean.setTitle(title);
                                bean.setPrice(price);
                                pagelist.add(bean);
                            }
                            // Example: after load-more with 10 items listed and 5 returned, page
                            // holds 15. After a refresh it holds only the 5 new ones.
                            page.addAll(pagelist);
                            if(page.size()>0){
                                no_data.setVisibility(View.GONE);
                            }else{
                                no_data.setVisibility(View.VISIBLE);
                            }
                            // The success path ends the gesture with 1. The failure paths use 0
                            // for refresh and 2 for load-more.
                            if(isRefresh){
                                rf_layout.refreshFinish(1);
                                isRefresh=false;
                            }
                            if(isLoading){
                                rf_layout.loadmoreFinish(1);
                                isLoading=false;
                            }
                            mAdapter.notifyDataSetChanged();
                        }else{
                            if(isRefresh){
                                isRefresh=false;
                                rf_layout.refreshFinish(0);
                            }
                            if(isLoading){
                                rf_layout.loadmoreFinish(2);
                                isLoading=false;
                            }else{
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 1: //菜单信息
                        Log.i(TAG, msg.obj.toString());
                        progressDialog.dismiss();
                        boolean result1=new JSONObject(msg.obj.toString()).getBoolean("Result");
                        if(result1){
                            // ResultData is mapped by Gson into a list of top-level categories,
                            // each carrying its sub-types in getNextLevel.
                            List<HouseRepairSortMainBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<HouseRepairSortMainBean>>() {}.getType());
                            List.clear();
                            List1.clear();
                            // With an empty menu both lists stay empty, and showPopupWindow would
                            // then throw on List.get(0).
                            if (temp.size() > 0) {
                                List.addAll(temp);
                                List1.addAll(List.get(initPosition).getNextLevel());
                                Log.i("1", "" + List.size());
                                Log.i("2", "" + List1.size());
                            }
                        }
                        break;
                }
            }catch (Exception e){
                Intent intent=new Intent(HouseServiceActivity.this, ErrorMessageService.class);
                startService(intent);
            }

        }
    };
    /**
     * Handles the back button and the two sort tabs. Switching tabs moves the underline between
     * v_line_all and v_line_sort.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                switch (v.getId()){
                    case R.id.lin_left://返回
                        HouseServiceActivity.this.finish();
                        break;
                    case R.id.ll_sort_by_all: //全部分类
                        v_line_all.setVisibility(View.VISIBLE);
                        v_line_sort.setVisibility(View.INVISIBLE);
                        // The all tab always queries TypeID=0 from StartID 0. Setting whichList to
                        // 1 makes later refreshes and load-mores use the same query.
                        whichList=1;
                        finalUitl.getResponse(handler, "http://service.example/api/Services/GetMallItems", new String[]{"TypeID=0", "StartID=0","HouseID="+MyApplication.user.getHouseID()});
                        break;
                    case R.id.ll_sort_by_select: //筛选
                        v_line_all.setVisibility(View.INVISIBLE);
                        v_line_sort.setVisibility(View.VISIBLE);
                        // Only opens the popup. The item query changes when a sub-type is chosen
                        // inside it.
                        showPopupWindow(v);
                        break;
                }
            }catch (Exception e){

            }

        }
    };
    /**
     * Opens the detail screen for the tapped item and passes its Id as FORUMID. An index past the
     * end of page is caught and only logged.
     */
    private final class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            try {
                HouseServiceActivity.this.startActivity(new Intent(HouseServiceActivity.this, HouseServiceDetailActivity.class)
                        .putExtra("FORUMID",page.get(position).getId()));
                Log.i(TAG ,position+"");
            }catch (Exception e){
                Log.i(TAG,e.toString());
            }

        }
    }
    /**
     * 实现Activity中弹出层的相关方法
     */
    public void showPopupWindow(View v) {
        // Builds the filter popup on each call. It requires the menu reply to have filled List,
        // since List.get(0) is read to fill the sub-type list. The left list shows List, and the
        // right list shows List1, the sub-types of the selected top item.
        final View popView = LayoutInflater.from(this).inflate(
                R.layout.activity_district_more, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.mine_diliver));
        // The fixed height replaces the MATCH_PARENT height given to the constructor.
        popupWindow.setHeight(800);
        mainList = (ListView) popView.findViewById(R.id.lv_mainlist);
        assistantList = (ListView) popView.findViewById(R.id.lv_assistantlist);
        bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
        include_layout = (LinearLayout) popView.findViewById(R.id.include_layout);
        include_layout.setVisibility(View.GONE);
        bg.setBackgroundResource(R.drawable.bg_white_dian9);
        mAdapter1 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(HouseServiceActivity.this, List, "1");
        mainList.setAdapter(mAdapter1);

        // The right list starts with the sub-types of index 0, while the highlight uses
        // initPosition. Both are 0 unless initPosition changes.
        List1.clear();
        List1.addAll(List.get(0).getNextLevel());
        mAdapter2 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(HouseServiceActivity.this, List1, "2");
        assistantList.setAdapter(mAdapter2);

        mAdapter1.setSelectedPosition(initPosition);
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();

        // Picking a top category refills List1 in place with its sub-types and moves the
        // highlight. Both adapters are notified because mAdapter2 reads List1 directly.
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                // Picking a sub-type makes it the current type: whichList 2, a new typeid and
                // title, a fresh first-page query, then the popup closes.
                whichList=2;
                typeid=List1.get(position).getId();
                typename=List1.get(position).getTypeName();
                title.setText(typename);
                finalUitl.getResponse(handler, "http://service.example/api/Services/GetMallItems", new String[]{"TypeID=" + typeid, "StartID=0","HouseID="+MyApplication.user.getHouseID()});
                popupWindow.dismiss();
            }
        });

        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch-down above the top edge of pop_layout counts as a tap outside the panel
                // and closes the popup. Returning true consumes every touch on the backdrop.
                int height = popView.findViewById(R.id.pop_layout).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        //设置位置，第一个参数是在哪个控件的下面
        popupWindow.showAsDropDown(line_sort);
    }



    // 创建分类列表对象
    private ArrayList<HouseRepairSortMainBean> List = new ArrayList<HouseRepairSortMainBean>();
    private ArrayList<HouseRepairSortMainBean> List1 = new ArrayList<HouseRepairSortMainBean>();

    // 更多的适配器
    private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter1;// 主分类的适配器；
    private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter2;// 辅分类的适配器；
    /**
     * Refresh clears page and refreshes the adapter before the reply, then marks isRefresh so the
     * handler ends the pull.
     */
    PullToRefreshLayout.OnRefreshListener onRefreshListener=new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            if(whichList==1){//第一个表
                page.clear();
                finalUitl.getResponse(handler, "http://service.example/api/Services/GetMallItems", new String[]{"TypeID=0", "StartID=0","HouseID="+MyApplication.user.getHouseID()});
                mAdapter.refresh();
            }else{ //不是第一个表
                page.clear();
                finalUitl.getResponse(handler, "http://service.example/api/Services/GetMallItems", new String[]{"TypeID="+typeid, "StartID=0","HouseID="+MyApplication.user.getHouseID()});
                mAdapter.refresh();
            }
            isRefresh=true;
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Load-more needs at least one item to page from. StartID is the Id of the last listed
            // item, for example StartID=57 when the last item's Id is 57. When page is empty the
            // gesture is not ended here.
            if(page.size()>0){
                isLoading=true;
                finalUitl.getResponse(handler, "http://service.example/api/Services/GetMallItems", new String[]{"TypeID=" + (whichList==1 ? "0" : typeid), "StartID=" + page.get(page.size() - 1).getId(),"HouseID="+MyApplication.user.getHouseID()});
            }
        }
    };



}
