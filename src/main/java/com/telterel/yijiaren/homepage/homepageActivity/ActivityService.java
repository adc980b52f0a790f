/*
 * Shows the service tab of the home page as a fragment. On creation it requests an ad banner list
 * and a grouped menu list through FinalUitl, and every reply comes back to one Handler, which
 * picks the case from msg.what (0 ads, 1 scan discount, 2 points, 3 menus). The menu reply fills
 * three lists behind three grid adapters, and three item-click listeners read those lists by
 * position to launch the screens that Commons.getClass returns. Unread badges for the message and
 * vote items come from static fields on ActivityHomePage and are refreshed by a broadcast and by
 * the message screen's result. A scanned code returned to onActivityResult opens a popup, and that
 * popup's confirm button posts the amount and feeds result 1 back into the handler.
 */
package com.telterel.yijiaren.homepage.homepageActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.IsNetwork;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.MyGridView;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.changeCommunity.activity.CombineCommunityVoteActivity;
import com.telterel.yijiaren.homepage.adapte.MenuAdapter;
import com.telterel.yijiaren.homepage.bean.AppMenuBean;
import com.telterel.yijiaren.homepage.bean.GuGaoBean;
import com.telterel.yijiaren.homepage.griadview.MyAdGallery;
import com.telterel.yijiaren.monitor.activity.HouseMonitorMainActivity;
import com.telterel.yijiaren.monitor.activity.PublicAreaMonitorActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.FinalUitl;

/**
 * Lifecycle order matters: onCreateView starts the requests and binds every grid, gallery and
 * header view, and the handler cases write into those views. The receiver registered in initUI
 * stays live until onDestroy, and the popup views exist only after showPopupWindow has inflated
 * them.
 */
public class ActivityService extends Fragment {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on these two and on the
     * literal 1 used for scan results, so all three values must stay distinct.
     */
    public static final int MESSAGE = 4;
    public static final int VOTE = 3;

    /**
     * Group titles for the community, special and convenience sections. The menu reply fills them
     * in the same order as the three lists.
     */
    private TextView tv_menu_name1;
    private TextView tv_menu_name2;
    private TextView tv_menu_name3;

    View view;
    private Button wgjs; // 物管介绍
    private ImageView cancel;
    private Button wgzx; // 物管在线
    private Button lxwg;// 联系物管
    private Button cencelLeft;// 关闭
    private LinearLayout btn_popup_cancel;
    private LinearLayout btn_popup_cancel2;
    private LinearLayout btn_popup_cancel3;
    /**
     * Created and registered only in initUI, and unregistered then set back to null in onDestroy.
     * The null check in initUI keeps the same fragment from registering twice.
     */
    MyBroadcast mybroadcast;
    private Button sys;
    private Button tchd;
    private Button li;
    private Button ft;
    private Button liq;
    private EditText pay_price;
    private TextView preferential_code;
    private TextView preferential_price;
    private TextView preferential_msg;
    private TextView should_pay;
    private TextView notpreferential;
    private TextView whichqr;
    private TextView recycle_msg;
    private LinearLayout showpreferential;
    private LinearLayout ispreferential;
    private Button confirm;
    private Button wqyk;
    private ListView listView1;
    /**
     * Scanned key from the request-code-1 result. It is sent unchanged with the amount when the
     * discount popup's confirm button is pressed.
     */
    String CompanyKeys;
    int vpop;
    /**
     * Set by handler cases 1 and 2. It is true only when the server's Result flag was true, and it
     * stays null until one of those replies arrives.
     */
    Boolean hasPreferential;
    /**
     * Values copied from ResultData by cases 1 and 2. In the points reply (case 2), atm holds the
     * "JF" field rather than "ATM", and newatm is not touched.
     */
    String ln;
    String atm;
    String message;
    String newatm;
    String userType;
    String g;
    private ActivityHomePage activityHomePage;
    private IsNetwork isNetwork;

    private View vPopWindow;
    TextView center;
    private MyGridView gv_communityservice;//社区服务
    private MyGridView gv_convenienceservice;//便民服务
    private MyGridView gv_specialservice;//特色服务

    LinearLayout ll_communityService;
    LinearLayout ll_convenienceService;
    LinearLayout ll_specialService;
    /**
     * Static and replaced on every showPopupWindow call. Each dismiss listener closes whichever
     * popup was built last, not necessarily the one that created the listener.
     */
    public static PopupWindow popWindow;
    LinearLayout left, right;
    LinearLayout iv_gallery, ovalLayout;
    /**
     * Parallel arrays rebuilt on each ad reply: index i of both holds the image and the link of
     * the same ResultData entry.
     */
    String[] mris;//存放网络图片的网址
    String[] links;//存放网络图片的链接
    /**
     * Single drawable passed to gallery.start together with the URL array.
     */
    private int[] imageId = new int[]{        //图片ID
            R.drawable.cacheloading,
    };
    MyAdGallery gallery;
    FinalUitl finalUitl;
    ArrayList<GuGaoBean> guGaoBeans = new ArrayList<GuGaoBean>();
    /**
     * Cleared and refilled on each menu reply, then padded with empty beans. Each adapter wraps
     * the same list instance, so changing a list and calling refresh() updates its grid, and the
     * click listeners index these lists with the grid position.
     */
    private List<AppMenuBean.NextLevelBean> communityservicelist = new ArrayList<AppMenuBean.NextLevelBean>();
    private List<AppMenuBean.NextLevelBean> specialservicelist = new ArrayList<AppMenuBean.NextLevelBean>();
    private List<AppMenuBean.NextLevelBean> convenienceservicelist = new ArrayList<AppMenuBean.NextLevelBean>();

    /**
     * Rebuilt on each menu reply. onActivityResult and refreshMessage call
     * communityserviceAdapter.refresh() and expect a menu reply to have already arrived.
     */
    private MenuAdapter<AppMenuBean.NextLevelBean> communityserviceAdapter;
    private MenuAdapter<AppMenuBean.NextLevelBean> specialserviceAdapter;
    private MenuAdapter<AppMenuBean.NextLevelBean> convenienceserviceAdapter;
    /**
     * False after a discount reply (case 1), true after a points reply (case 2), so it tells which
     * kind of result was last handled.
     */
    Boolean isjifen;
    /**
     * Shown in onCreateView. It is dismissed either by the menu reply (case 3) or by the
     * network-failure branch at the top of the handler.
     */
    private Dialog progressDialog;
    private Dialog msgDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated first because initUI finds all its views inside this view.
        view = inflater.inflate(R.layout.activity_service, container, false);
        // The loading dialog is shown before the requests start and stays up until the handler
        // receives the menu reply or a network failure.
        progressDialog = MyBaseActivity.createLoadingDialog(ActivityService.this.getActivity(), "loading"); //请求接口数据时的加载中对话框
        progressDialog.show();
        // Requests are started before initUI binds the views. The handler uses those views when
        // the replies are processed, so both steps have to finish inside this call.
        initData();

        initUI();

        return view;
    }

    /**
     * Starts the two startup requests, tagged 0 (ads, by community) and 3 (menus, by house). Both
     * read MyApplication.user, so a user must already be loaded. Any exception here is discarded
     * without logging.
     */
    private void initData() {

        try {
            /**********************获取接口数据********************************/

            finalUitl = FinalUitl.getInstance(getActivity().getApplicationContext());
            //广告图片
            finalUitl.getResponse(handler, 0, "http://app-server.example/api/Commercials/GetGuangGaoListOnFuWu", new String[]{"CommunityID=" + MyApplication.user.getCommunityID()});
            //菜单列表
            finalUitl.getResponse(handler, 3, "http://app-server.example/api/AppMenu/GetCommunityMenuList", new String[]{"HouseID=" + MyApplication.user.getHouseID(), ("TypeID=1")});

        } catch (Exception e) {
        }
    }

    private void initUI() {

        try {

            // Applies the translucent status bar to this fragment's root view before the header
            // views are looked up.
            Commons.setTranslucentStatus(ActivityService
                    .this.getActivity(), view);

            left = (LinearLayout) view.findViewById(R.id.lin_left);
            center = (TextView) view.findViewById(R.id.public_tab_center);
            right = (LinearLayout) view.findViewById(R.id.public_tab_right);

            // The header's left and right slots are hidden so that only the centre title shows on
            // this tab.
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);

            iv_gallery = (LinearLayout) view.findViewById(R.id.iv_gallery_bg);
            gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
            ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);

            ll_communityService = (LinearLayout) view.findViewById(R.id.ll_communityService);
            ll_convenienceService = (LinearLayout) view.findViewById(R.id.ll_convenienceService);
            ll_specialService = (LinearLayout) view.findViewById(R.id.ll_specialService);

            tv_menu_name1 = (TextView) view.findViewById(R.id.tv_menu_name1);
            tv_menu_name2 = (TextView) view.findViewById(R.id.tv_menu_name2);
            tv_menu_name3 = (TextView) view.findViewById(R.id.tv_menu_name3);

            gv_communityservice = (MyGridView) view.findViewById(R.id.gv_communityService);
            gv_specialservice = (MyGridView) view.findViewById(R.id.gv_specialService);
            gv_convenienceservice = (MyGridView) view.findViewById(R.id.gv_convenienceService);


            // The banner and its background share one size: full width (-1 is MATCH_PARENT) and a
            // height of screen width / 2.35, truncated. For example, a 1080 px wide screen gives
            // (int)(459.57) = 459 px.
            ViewGroup.LayoutParams params = gallery.getLayoutParams();
            ViewGroup.LayoutParams param = iv_gallery.getLayoutParams();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            params.width = -1;
            params.height = (int) (width / 2.35);

            // The background layout copies the gallery's size so the placeholder and the images
            // line up.
            param.width = params.width;
            param.height = params.height;

            iv_gallery.setLayoutParams(param);
            gallery.setLayoutParams(params);


            // The title is set only when a community name is present. Otherwise the layout's own
            // text stays.
            if (MyApplication.user.getCommunityName() != null) {
                center.setText("服务");
            }


            // Each grid gets its own listener because each listener reads its own list by
            // position.
            gv_communityservice.setOnItemClickListener(communityClickListener);
            gv_specialservice.setOnItemClickListener(specialClickListener);
            gv_convenienceservice.setOnItemClickListener(convenienceClickListener);

            /**
             * 注册消息广播
             */
            if (mybroadcast == null) {
                mybroadcast = new MyBroadcast();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.notic.inforefresh");
                getActivity().registerReceiver(mybroadcast, filter);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment, and
     * every reply runs here in order. Each case parses msg.obj as JSON text, and any exception,
     * including a missing key, is caught and logged once at the end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // arg1 == 1 marks a failed request: the loading dialog is closed and an error
                // dialog is shown. The switch below still runs on the same message.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = MyBaseActivity.createMsgDialog
                            (getActivity(), getResources().getString(R.string.hints),
                                    "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }

                // Gson is only used by the menu case, to turn ResultData into a typed
                // List<AppMenuBean>.
                Gson gson = new Gson();

                switch (msg.what) {

                    // Ad reply. The arrays are resized to the number of entries in ResultData, and
                    // each entry must contain both LinkUrl and ImageUrl or getString throws and
                    // the gallery is not started.
                    case 0://图片轮播

                        Log.i("广告图", msg.obj.toString());
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        boolean result = jsonObj.getBoolean("Result");
                        if (result) {
                            JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
                            mris = new String[listrepa.length()];
                            links = new String[listrepa.length()];

                            for (int i = 0; i < listrepa.length(); i++) {
                                JSONObject jsonObject = listrepa.getJSONObject(i);
                                GuGaoBean bean = new GuGaoBean();
                                String linkUrl = jsonObject.getString("LinkUrl");
                                String imageUrl = jsonObject.getString("ImageUrl");
                                bean.setLinkUrl(linkUrl);
                                bean.setImageUrl(imageUrl);
                                mris[i] = imageUrl;
                                links[i] = linkUrl;

                            }
                            // The gallery gets the image URLs, the placeholder drawable, the dot
                            // container and two dot drawables. The link array is not passed to it.
                            gallery.start(getActivity().getApplicationContext(), mris, imageId, 3000, ovalLayout,
                                    R.drawable.checkbox_1, R.drawable.checkbox_2, true);
                        }

                        break;
                    case 1://扫码优惠结果


                        // Discount reply. It is only requested by the confirm button of popup 4,
                        // so the preferential views used below have already been found by the time
                        // it arrives.
                        isjifen = false;
                        JSONObject jsonObj4 = new JSONObject(msg.obj.toString());
                        boolean result4 = jsonObj4.getBoolean("Result");
                        String ErrorMessage4 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result4) {//执行成功
                            JSONObject resultData = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
                            ln = resultData.getString("LN");
                            atm = resultData.getString("ATM");
                            message = resultData.getString("Messages");
                            newatm = resultData.getString("NewATM");
                            hasPreferential = true;
                        } else {
                            // On failure, hasPreferential is false, the ispreferential block is
                            // hidden, and ln/atm/message keep the values from any earlier reply.
                            hasPreferential = false;
                        }
                        if (hasPreferential) {
                            showpreferential.setVisibility(View.VISIBLE);
                            preferential_code.setText(ln);
                            // The price is shown with a currency sign prefix, while should_pay
                            // shows NewATM as it arrived.
                            preferential_price.setText("¥" + atm);
                            preferential_msg.setText(message);
                            should_pay.setText(newatm);

                        } else {
                            ispreferential.setVisibility(View.GONE);
                        }

                        break;

                    case 2://积分查询


                        // Points reply. The popup is rebuilt with the same layout whether or not
                        // Result was true. Only the stored fields and the flag differ.
                        isjifen = true;
                        JSONObject jsonObj5 = new JSONObject(msg.obj.toString());
                        boolean result5 = jsonObj5.getBoolean("Result");
                        String ErrorMessage5 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        Log.i("TAG", result5 + "");
                        if (result5) {//执行成功
                            Log.i("TAG", msg.obj.toString());
                            JSONObject resultData = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
                            ln = resultData.getString("LN");
                            atm = resultData.getString("JF");
                            message = resultData.getString("Messages");
                            hasPreferential = true;
                            showPopupWindow(4);
                        } else {
                            hasPreferential = false;
                            showPopupWindow(4);
                        }

                        break;
                    case 3://菜单列表

                        // The loading dialog is closed as soon as the menu reply arrives, before
                        // parsing, so a parse error does not leave it on screen.
                        progressDialog.dismiss();
                        JSONObject jsonObj3 = new JSONObject(msg.obj.toString());
                        boolean result3 = jsonObj3.getBoolean("Result");
                        String ErrorMessage3 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        Log.i("TAG", msg.obj.toString());
                        if (result3) {//执行成功
                            List<AppMenuBean> temp = null;
                            String resultData = new JSONObject(msg.obj.toString()).getString("ResultData");
                            temp = gson.fromJson(resultData, new TypeToken<List<AppMenuBean>>() {
                            }.getType());

                            // All three lists are cleared first, so a repeated reply replaces the
                            // menus instead of adding to them.
                            communityservicelist.clear();
                            specialservicelist.clear();
                            convenienceservicelist.clear();
                            // With an empty group list, nothing below runs: the adapters are not
                            // rebuilt and the sections keep their layout visibility.
                            if (temp.size() > 0) {


                                // With one or two groups, each group is matched to a section by
                                // its code, so the server may send them in any order. Only matched
                                // sections are made visible.
                                if (temp.size() == 1) {

                                    if (temp.get(0).getCode().equals(Commons.COMMUNITYSERVICE)) {

                                        communityservicelist.addAll(temp.get(0).getNextLevel());
                                        ll_communityService.setVisibility(View.VISIBLE);
                                        tv_menu_name1.setText(temp.get(0).getMenuname());
                                    }
                                    else if (temp.get(0).getCode().equals(Commons.SPECIALSERVICE)) {
                                        specialservicelist.addAll(temp.get(0).getNextLevel());
                                        ll_specialService.setVisibility(View.VISIBLE);
                                        tv_menu_name2.setText(temp.get(0).getMenuname());
                                    }
                                    else if (temp.get(0).getCode().equals(Commons.CONVENIENCESERVICE)) {

                                        convenienceservicelist.addAll(temp.get(0).getNextLevel());
                                        ll_convenienceService.setVisibility(View.VISIBLE);
                                        tv_menu_name3.setText(temp.get(0).getMenuname());
                                    }
                                }
                                else if (temp.size() == 2) {
                                    if (temp.get(0).getCode().equals(Commons.COMMUNITYSERVICE)) {
                                        communityservicelist.addAll(temp.get(0).getNextLevel());
                                        ll_communityService.setVisibility(View.VISIBLE);
                                        tv_menu_name1.setText(temp.get(0).getMenuname());
                                    }
                                    else if (temp.get(0).getCode().equals(Commons.SPECIALSERVICE)) {
                                        specialservicelist.addAll(temp.get(0).getNextLevel());
                                        ll_specialService.setVisibility(View.VISIBLE);
                                        tv_menu_name2.setText(temp.get(0).getMenuname());
                                    }
                                    else if (temp.get(0).getCode().equals(Commons.CONVENIENCESERVICE)) {
                                        convenienceservicelist.addAll(temp.get(0).getNextLevel());
                                        ll_convenienceService.setVisibility(View.VISIBLE);
                                        tv_menu_name3.setText(temp.get(0).getMenuname());
                                    }

                                    if (temp.get(1).getCode().equals(Commons.COMMUNITYSERVICE)) {
                                        communityservicelist.addAll(temp.get(1).getNextLevel());
                                        ll_communityService.setVisibility(View.VISIBLE);
                                        tv_menu_name1.setText(temp.get(1).getMenuname());
                                    }
                                    else if (temp.get(1).getCode().equals(Commons.SPECIALSERVICE)) {
                                        specialservicelist.addAll(temp.get(1).getNextLevel());
                                        ll_specialService.setVisibility(View.VISIBLE);
                                        tv_menu_name2.setText(temp.get(1).getMenuname());
                                    }
                                    else if (temp.get(1).getCode().equals(Commons.CONVENIENCESERVICE)) {
                                        convenienceservicelist.addAll(temp.get(1).getNextLevel());
                                        ll_convenienceService.setVisibility(View.VISIBLE);
                                        tv_menu_name3.setText(temp.get(1).getMenuname());
                                    }
                                }
                                else if (temp.size() == 3) {
                                    communityservicelist.addAll(temp.get(0).getNextLevel());
                                    specialservicelist.addAll(temp.get(1).getNextLevel());
                                    convenienceservicelist.addAll(temp.get(2).getNextLevel());
                                    ll_communityService.setVisibility(View.VISIBLE);
                                    ll_specialService.setVisibility(View.VISIBLE);
                                    ll_convenienceService.setVisibility(View.VISIBLE);
                                    tv_menu_name1.setText(temp.get(0).getMenuname());
                                    tv_menu_name2.setText(temp.get(1).getMenuname());
                                    tv_menu_name3.setText(temp.get(2).getMenuname());
                                }
                                
                                
                                
                                // Badges are only set for non-visitors. The message item takes
                                // ActivityHomePage.info and the vote item takes
                                // ActivityHomePage.notic, and a value whose text is "0" or "null"
                                // leaves the badge unset.
                                if (!MyApplication.user.getUserType().equals(Commons.VisitorID)) {
                                    for (int i = 0; i < communityservicelist.size(); i++) {
                                        String code = communityservicelist.get(i).getCode();
                                        if (code != null) {
                                            if (code.equals(Commons.MESSAGE)) {
                                                if (ActivityHomePage.info != null && !ActivityHomePage.info.toString().equals("0") && !ActivityHomePage.info.toString().equals("null")) {
                                                    communityservicelist.get(i).setNotic(ActivityHomePage.info.toString());
                                                }
                                            }
                                            if (code.equals(Commons.VOTE)) {
                                                if (ActivityHomePage.notic != null && !ActivityHomePage.notic.toString().equals("0") && !ActivityHomePage.notic.toString().equals("null")) {
                                                    communityservicelist.get(i).setNotic(ActivityHomePage.notic.toString());
                                                }
                                            }
                                        }
                                    }
                                }
                                //用空菜单项补齐为4的倍数
                                if (communityservicelist.size() > 0 && communityservicelist.size() % 4 != 0) {
                                    for (int i = 0; i < communityservicelist.size() % 4; i++) {
                                        AppMenuBean appbean = new AppMenuBean();
                                        AppMenuBean.NextLevelBean bean = appbean.new NextLevelBean();
                                        communityservicelist.add(bean);
                                    }
                                }
                                if (specialservicelist.size() > 0 && specialservicelist.size() % 4 != 0) {
                                    for (int i = 0; i < specialservicelist.size() % 4; i++) {
                                        AppMenuBean appbean = new AppMenuBean();
                                        AppMenuBean.NextLevelBean bean = appbean.new NextLevelBean();
                                        specialservicelist.add(bean);
                                    }
                                }
                                if (convenienceservicelist.size() > 0 && convenienceservicelist.size() % 4 != 0) {
                                    for (int i = 0; i < convenienceservicelist.size() % 4; i++) {
                                        AppMenuBean appbean = new AppMenuBean();
                                        AppMenuBean.NextLevelBean bean = appbean.new NextLevelBean();
                                        convenienceservicelist.add(bean);
                                    }
                                }
                                /*********************社区服务************************/
                                communityserviceAdapter = new MenuAdapter<AppMenuBean.NextLevelBean>(getActivity(), communityservicelist, 2);
                                gv_communityservice.setAdapter(communityserviceAdapter);
                                communityserviceAdapter.refresh();
                                /*********************特色服务************************/

                                specialserviceAdapter = new MenuAdapter<AppMenuBean.NextLevelBean>(getActivity(), specialservicelist, 2);
                                gv_specialservice.setAdapter(specialserviceAdapter);
                                specialserviceAdapter.refresh();

                                /*********************便民服务************************/
                                convenienceserviceAdapter = new MenuAdapter<AppMenuBean.NextLevelBean>(getActivity(), convenienceservicelist, 2);
                                gv_convenienceservice.setAdapter(convenienceserviceAdapter);
                                convenienceserviceAdapter.refresh();
                            }

                        } else {
                            // On failure, only the server's ErrorMessage is logged. The lists were
                            // not cleared because clearing happens inside the success branch.
                            Log.i("TAG", ErrorMessage3);
                        }


                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // One catch covers every case, so a malformed reply for one request is logged and
                // does not affect later messages.
                Log.e("TAG", "handleMessage", e);


            }

        }
    };

    /**
     * 社区服务item点击事件
     */
    AdapterView.OnItemClickListener communityClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                String code = communityservicelist.get(position).getCode();
                if (code != null) {

                    String menuName = communityservicelist.get(position).getMenuname();
                    // Only these codes are gated. Every other community item launches directly.
                    if (code.equals(Commons.REPAIR) || code.equals(Commons.FEEDBACK) || code.equals(Commons.VOTE) ||
                            code.equals(Commons.INSPECTION) || code.equals(Commons.MONITOR) || code.equals(Commons.BILL) ||
                            code.equals(Commons.MESSAGE)) {
                        // Community type "0": monitor, inspection and message are sent to the
                        // combined-community vote screen under request VOTE instead of their own
                        // screens. The other restricted codes fall through to the normal launch.
                        if (MyApplication.user.getCommunityType().equals("0")) {
                            if (code.equals(Commons.MONITOR) || code.equals(Commons.INSPECTION) || code.equals(Commons.MESSAGE)) {
                                Intent vote = new Intent();
                                vote.setClass(ActivityService.this.getActivity(), CombineCommunityVoteActivity.class);
                                ActivityService.this.startActivityForResult(vote, VOTE);
                                return;
                            }
                        }
                        else if (MyApplication.user.getCommunityType().equals("2")) {
                            if (!code.equals(Commons.MESSAGE)) {
                                msgDialog = MyBaseActivity.createMsgDialog(getActivity(), "温馨提示", getResources().getString(R.string.public_tips),
                                        "1", "认证", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                switch (v.getId()) {
                                                    case R.id.btn_yes:
                                                        startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityHomePage").putExtra("auto", "1"));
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
                                return;
                            }


                        }
                        else if (MyApplication.user.getUserType().equals(Commons.VisitorID)) {
                            msgDialog = MyBaseActivity.createMsgDialog(getActivity(), "温馨提示", getResources().getString(R.string.public_tips),
                                    "1", "认证", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            switch (v.getId()) {
                                                case R.id.btn_yes:
                                                    startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityHomePage").putExtra("auto", "1"));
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
                            return;
                        }


                    }


                    // Opening the vote item clears its badge and resets the shared vote count to
                    // "0" before the launch, so the home page sees it as read too.
                    if (code.equals(Commons.VOTE)) {

                        communityservicelist.get(position).setNotic("");//刷新投票未读
                        ActivityHomePage.notic = "0";
                        communityserviceAdapter.refresh();
                    }


                    // The target activity comes from the code through Commons.getClass, and the
                    // item's name is passed as "menuName".
                    Intent intent = new Intent(getActivity(), Commons.getClass(code));
                    intent.putExtra("menuName", menuName);
                    // Only the message screen is started for a result, so onActivityResult can
                    // read its unread count back and update the badge.
                    if (code.equals(Commons.MESSAGE))
                    {
                        startActivityForResult(intent, MESSAGE);
                    } else {
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 特色服务item点击事件
     */
    AdapterView.OnItemClickListener specialClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                // Same position-to-item lookup as the community grid, but there is no gating: any
                // non-null code launches its screen with the menu name.
                String code = specialservicelist.get(position).getCode();
                if (code != null) {
                    String menuName = specialservicelist.get(position).getMenuname();
                    Intent intent = new Intent(getActivity(), Commons.getClass(code));
                    intent.putExtra("menuName", menuName);
                    startActivity(intent);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };

    /**
     * 便民服务item点击事件
     */
    AdapterView.OnItemClickListener convenienceClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                // Same plain launch as the special-service grid, reading from the convenience
                // list.
                String code = convenienceservicelist.get(position).getCode();
                if (code != null) {
                    String menuName = convenienceservicelist.get(position).getMenuname();
                    Intent intent = new Intent(getActivity(), Commons.getClass(code));
                    intent.putExtra("menuName", menuName);
                    startActivity(intent);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };

    /**
     * Chooses the screen opened by Network()'s positive button: 1 opens public-area monitoring and
     * 2 opens the home monitor. Any other value opens nothing.
     */
    private int monitor;

    /**
     * 显示popupwindow
     */
    public void showPopupWindow(int vpop1) {
        try {
            if (vpop1 == 1) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vPopWindow = inflater.inflate(R.layout.activity_homepage_left_popup, null, false);
                popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popWindow.setFocusable(true);
                popWindow.setAnimationStyle(R.style.AnimBottom);
                // The popup is shown with the anchor view being its own content view, at offset
                // (1, 0) with no gravity.
                popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);

                vPopWindow.setFocusable(true);
                wgjs = (Button) vPopWindow.findViewById(R.id.wg_js);
                wgzx = (Button) vPopWindow.findViewById(R.id.wg_zx);
                lxwg = (Button) vPopWindow.findViewById(R.id.lx_wg);
                cencelLeft = (Button) vPopWindow.findViewById(R.id.cencelLeft);
                btn_popup_cancel = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel);

                // Dims the activity window behind the management popup. Every button below
                // restores alpha to 1 before dismissing, so the window is not left dim.
                backgroundAlpha(0.6f);
                wgjs.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            // Opens the property introduction screen, then restores the window and
                            // closes the popup. Any exception is discarded.
                            Intent it = new Intent(getActivity(),
                                    ActivityPropertyIntroduction.class);
                            startActivity(it);
                            backgroundAlpha(1f);
                            popWindow.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });

                wgzx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both call buttons open the same confirmation dialog and differ only in
                        // the listener: onDialogClick dials the stored management number, and
                        // onDialogClick1 dials a fixed number.
                        msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "启动拨打电话功能", "1",
                                null, new onDialogClick());
                        msgDialog.show();
                        backgroundAlpha(1f);
                        popWindow.dismiss();
                    }
                });

                lxwg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "启动拨打电话功能", "1",
                                null, new onDialogClick1());
                        msgDialog.show();
                        backgroundAlpha(1f);
                        popWindow.dismiss();
                    }
                });

                cencelLeft.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        backgroundAlpha(1f);
                        popWindow.dismiss();
                    }
                });
                btn_popup_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        backgroundAlpha(1f);
                        popWindow.dismiss();
                    }
                });
            }

            if (vpop1 == 4) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The discount form's widgets are found here, which is what makes handler case 1
                // able to fill them.
                vPopWindow = inflater.inflate(R.layout.preferential_pop, null, false);
                popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popWindow.setFocusable(true);
                popWindow.setAnimationStyle(R.style.AnimBottom);
                popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);

                vPopWindow.setFocusable(true);
                preferential_code = (TextView) vPopWindow.findViewById(R.id.preferential_code);
                preferential_price = (TextView) vPopWindow.findViewById(R.id.preferential_price);
                preferential_msg = (TextView) vPopWindow.findViewById(R.id.preferential_msg);
                notpreferential = (TextView) vPopWindow.findViewById(R.id.notpreferential);
                whichqr = (TextView) vPopWindow.findViewById(R.id.whichqr);
                recycle_msg = (TextView) vPopWindow.findViewById(R.id.recycle_msg);
                should_pay = (TextView) vPopWindow.findViewById(R.id.should_pay);
                pay_price = (EditText) vPopWindow.findViewById(R.id.pay_price);
                showpreferential = (LinearLayout) vPopWindow.findViewById(R.id.showpreferential);
                ispreferential = (LinearLayout) vPopWindow.findViewById(R.id.ispreferential);
                confirm = (Button) vPopWindow.findViewById(R.id.confirm);
                cancel = (ImageView) vPopWindow.findViewById(R.id.cancel);

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only dismisses the popup. Popup 4 never dims the window, so no alpha
                        // needs restoring.
                        popWindow.dismiss();
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Posts the typed amount as-is with the user, the user type and the
                        // scanned CompanyKeys, under tag 1. The reply is shown by handler case 1
                        // in this same popup.
                        finalUitl.getResponse(handler, 1, "http://app-server.example/api/Mall/ScanOnSale", new String[]{"UserID=" + MyApplication.user.getUserID(), "Atm=" + pay_price.getText().toString(), "UserTypeID=" + MyApplication.user.getUserType(), "CompanyKeys=" + CompanyKeys});
                        // Disabled and greyed right after sending so the same form cannot be
                        // submitted twice. The next showPopupWindow(4) inflates a fresh, enabled
                        // button.
                        confirm.setEnabled(false);
                        confirm.setBackgroundResource(R.color.line_gray);
                    }
                });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {//扫描二维码，弹出对话框
            case 1:
                if (!data.getExtras().getString("result").equals("")) {
                    CompanyKeys = data.getExtras().getString("result");
                    showPopupWindow(4);
                }
                break;
            case VOTE://投票返回
                // -1 is Activity.RESULT_OK, so the thank-you dialog only appears when the vote
                // screen reports success.
                if (resultCode == -1) {
                    msgDialog = MyBaseActivity.createMsgDialog(getActivity(), "提示", "感谢您的支持，为建设智慧小区点赞！", "0", null, null);
                    msgDialog.show();
                }
                break;
            case MESSAGE:
                // The returned "noReadCount" is also written to the shared ActivityHomePage.info.
                // A count of "0" or "null" clears the badge instead of leaving the old number,
                // unlike refreshMessage.
                if (data != null) {
                    ActivityHomePage.info = data.getExtras().getString("noReadCount");
                    for (int i = 0; i < communityservicelist.size(); i++) {
                        String code = communityservicelist.get(i).getCode();
                        if (code != null) {
                            if (code.equals(Commons.MESSAGE)) {
                                if (ActivityHomePage.info != null) {
                                    if (!ActivityHomePage.info.toString().equals("0") && !ActivityHomePage.info.toString().equals("null")) {
                                        communityservicelist.get(i).setNotic(ActivityHomePage.info.toString());
                                    } else {
                                        communityservicelist.get(i).setNotic("");
                                    }
                                }

                            }
                        }
                    }
                    // Refreshed once after the loop. This needs the community adapter to exist,
                    // which is only true once a menu reply has been handled.
                    communityserviceAdapter.refresh();
                }
                break;
            default:
                break;
        }


    }

    /**
     * Sets the whole activity window's alpha (from 0 to 1) and adds FLAG_DIM_BEHIND. Popup 1
     * passes 0.6 on opening, and its buttons pass 1 on closing.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 刷新消息未读数量
     */
    private void refreshMessage() {

        for (int i = 0; i < communityservicelist.size(); i++) {
            String code = communityservicelist.get(i).getCode();
            if (code != null) {
                if (code.equals(Commons.MESSAGE)) {

                    if (ActivityHomePage.info != null && !ActivityHomePage.info.toString().equals("0") && !ActivityHomePage.info.toString().equals("null")) {
                        communityservicelist.get(i).setNotic(ActivityHomePage.info.toString());
                        communityserviceAdapter.refresh();
                    }
                }
            }
        }
    }


    /**
     * 监听广播
     */
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getAction().equals("com.notic.inforefresh")) {//推送消息

                    refreshMessage();
                }
            } catch (Exception e) {


            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mybroadcast != null) {
                getActivity().unregisterReceiver(mybroadcast);
                mybroadcast = null;
            }
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
            getActivity().startService(intent);
        }
    }

    /**
     * 非WIFI网络下打开监控的提示
     */
    private Dialog Network() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage("您当前网络不在WIFI连接状态，建议连接WIFI后使用,确定继续使用？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (MyApplication.user.getUserType().equals(Commons.VisitorID) || MyApplication.user.getUserType().equals(
                        Commons.PublicUserID)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.Notopentovisitors), Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        if (monitor == 1) //公共区域监控
                        {

                            startActivity(new Intent(getActivity(), PublicAreaMonitorActivity.class));
                        } else if (monitor == 2) {//居家安避
                            startActivity(new Intent(getActivity(), HouseMonitorMainActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dialog.setNegativeButton("取消", null);
        return dialog.create();
    }

    /**
     * Yes dials ActivityHomePage.managementCompanyTel with ACTION_CALL when it is non-null and
     * non-empty, and otherwise shows a toast. Both yes and no close msgDialog, which must be the
     * dialog this listener was attached to.
     */
    private class onDialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    if (ActivityHomePage.managementCompanyTel != null && !ActivityHomePage.managementCompanyTel.equals("")) {
                        Uri uri = Uri.parse("tel:" + ActivityHomePage.managementCompanyTel);
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        startActivity(intent);
                    } else {

                        // 0 is the value of Toast.LENGTH_SHORT.
                        Toast.makeText(getActivity(), "暂无物管电话号码", 0).show();
                    }

                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Same pattern as onDialogClick, but it always dials the fixed number in the URI with no empty
     * check.
     */
    private class onDialogClick1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    startActivity(intent);
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 对话框点击事件
     */
    View.OnClickListener onAddHouseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityService").putExtra("auto", "1"));
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;

                default:
                    break;
            }

        }

    };
}
