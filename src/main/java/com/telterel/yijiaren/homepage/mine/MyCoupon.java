/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, with a drop-down panel that
 * filters by use state or coupon type, or sorts by claim time or expiry. initData sends the first
 * request with the handler as its target, and onResume repeats it after the first reply. The
 * handler parses the coupons into allList and showList, then runs run to rebuild the filter and
 * sort lists from allList. Screen and bandData open the panel with one row per label, and
 * textListener copies the chosen prebuilt list into showList before TextClose hides the panel.
 * showList is the list the adapters were built over, so every view change clears and refills it in
 * place and then refreshes both adapters.
 */
package com.telterel.yijiaren.homepage.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.adapter.BaseRecyclerAdapter;
import com.telterel.yijiaren.base.adapter.WrapAdapter;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableRecyclerView;
import com.telterel.yijiaren.homepage.adapte.CouponAdapter;
import com.telterel.yijiaren.homepage.bean.CouponBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class MyCoupon extends MyBaseActivity {
    /**
     * Loading dialog shown by initData and dismissed when a reply reaches the handler.
     */
    public Dialog progressDialog;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_right)
    private TextView tv_get_coupon;


    @ViewInject(id = R.id.v_line)
    private View v_line;
    @ViewInject(id = R.id.v_close)
    private View v_close;

    @ViewInject(id = R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    @ViewInject(id = R.id.rv_reclcle)
    private PullableRecyclerView recyclerView;

    @ViewInject(id = R.id.ll_group)
    private LinearLayout ll_group;
    @ViewInject(id = R.id.tv_state)
    private TextView tv_state;
    @ViewInject(id = R.id.tv_type)
    private TextView tv_type;
    @ViewInject(id = R.id.tv_time)
    private TextView tv_time;
    @ViewInject(id = R.id.iv_state)
    private ImageView iv_state;
    @ViewInject(id = R.id.iv_type)
    private ImageView iv_type;
    @ViewInject(id = R.id.iv_time)
    private ImageView iv_time;
    @ViewInject(id = R.id.ll_state)
    private LinearLayout ll_state;
    @ViewInject(id = R.id.ll_type)
    private LinearLayout ll_type;
    @ViewInject(id = R.id.ll_time)
    private LinearLayout ll_time;
    @ViewInject(id = R.id.ll_choose_text)
    private LinearLayout ll_choose_text;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(id = R.id.iv_no_img)
    private ImageView iv_no_image;
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;


    /**
     * Rows of the currently open panel, rebuilt on each bandData call; each row's view id is its
     * index in the label list.
     */
    private TextView[] textview;

    private String TAG = "MyCoupon";
    /**
     * Coupons from the latest reply split by state: "0" goes to allListCanUse and every other
     * state goes to allListCantUse.
     */
    List<CouponBean> allListCanUse = new ArrayList<CouponBean>();
    List<CouponBean> allListCantUse = new ArrayList<CouponBean>();
    /**
     * The list the adapters display. It is only ever cleared and refilled, never replaced, so the
     * adapters keep seeing the same object.
     */
    private LinkedList<CouponBean> showList = new LinkedList<CouponBean>();
    /**
     * Every coupon from the latest reply, usable ones first. All the derived lists below are
     * rebuilt from it in run.
     */
    private List<CouponBean> allList = new ArrayList<CouponBean>();
    /**
     * State buckets filled by run: state "0" goes to neverUseList, "1" to UsedList, and both "2"
     * and "3" to outOfDateList.
     */
    private List<CouponBean> neverUseList = new ArrayList<CouponBean>();
    private List<CouponBean> UsedList = new ArrayList<CouponBean>();
    private List<CouponBean> outOfDateList = new ArrayList<CouponBean>();
    private List<CouponBean> goodsList = new ArrayList<CouponBean>();
    private List<CouponBean> shopsList = new ArrayList<CouponBean>();
    private List<CouponBean> districtList = new ArrayList<CouponBean>();
    /**
     * Claim-time order: usable coupons newest claim first, followed by the rest, also newest
     * first.
     */
    private List<CouponBean> timeList = new ArrayList<CouponBean>();
    /**
     * Expiry order: usable coupons earliest end time first, followed by the rest, also earliest
     * first.
     */
    private List<CouponBean> lastList = new ArrayList<CouponBean>();
    /**
     * Panel labels. A label's position is the view id its row gets in bandData, and textListener
     * switches on that id.
     */
    private List<String> stateTextList = new ArrayList<String>();
    private List<String> typeTextList = new ArrayList<String>();
    private List<String> timeTextList = new ArrayList<String>();

    private boolean chooseCoupon = false;
    /**
     * Cleared after the first reply is handled, so onResume refetches only on later resumes and
     * not on the first one.
     */
    private boolean isFirst = true;
    /**
     * Which tab the panel belongs to: 0 state, 1 type, 2 time. Screen sets it and textListener
     * uses it to choose a label list and a case table.
     */
    private int choosewhat = 0;
    /**
     * True while the filter panel is open. bandData sets it and TextClose clears it.
     */
    private boolean isTestChooseShow = false;
    private LinearLayoutManager mLayoutManager;
    /**
     * Wraps mAdapter so that addHeaderView can put the explanation row above the coupons.
     */
    private WrapAdapter<CouponAdapter> mWrapAdapter;
    private CouponAdapter mAdapter;
    /**
     * Set in initData and used as the Context for the views, intents and layout manager built
     * elsewhere in the activity.
     */
    private MyCoupon instance;
    private Dialog msgDialog;
    private String companyId;
    private int positions;
    /**
     * Receives the replies for the handler passed to finalUitl.getResponse. msg.obj is parsed as
     * JSON with Result, ErrorMessage and ResultData fields, and msg.what 0 marks the coupon-list
     * reply.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {


                // arg1 == 1 shows a network-failure dialog. The JSON parsing below still runs
                // afterwards; if msg.obj isn't valid JSON, the exception goes to the empty catch
                // and nothing else happens.
                if (msg.arg1 == 1) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(
                            MyCoupon.this,
                            MyCoupon.this.getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
                // Both fields are read before the switch, so a reply missing Result or
                // ErrorMessage throws here and is swallowed by the catch.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {

                    //0获取我的优惠券
                    case 0:
                        // The dialog is dismissed on every coupon reply, including the onResume
                        // refetches, which don't show it again.
                        progressDialog.dismiss();
                        isFirst = false;
                        Log.i("优惠券", msg.obj.toString());
                        if (result) {
                            ll_no_data.setVisibility(View.GONE);
                            // ResultData holds a JSON array that Gson turns into CouponBean
                            // objects through this reflected list type.
                            Type type = new TypeToken<List<CouponBean>>() {
                            }.getType();
                            List<CouponBean> temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString())
                                            .getString("ResultData"), type);
                            // All four lists are emptied before they are refilled, so an empty
                            // ResultData array leaves the list empty while the no-data view stays
                            // hidden.
                            showList.clear();
                            allList.clear();
                            allListCanUse.clear();
                            allListCantUse.clear();
                            if (temp.size() > 0) {
                                for (int i = 0; i < temp.size(); i++) {
                                    // Usable coupons are collected apart from the rest so that
                                    // allList puts them first. For example, states [1, 0, 2, 0]
                                    // give allList in the order 0, 0, 1, 2, and each group keeps
                                    // the order of the reply.
                                    if (temp.get(i).getState().equals("0")) {
                                        allListCanUse.add(temp.get(i));
                                    } else {
                                        allListCantUse.add(temp.get(i));
                                    }
                                }
                                allList.addAll(allListCanUse);
                                allList.addAll(allListCantUse);
                                showList.addAll(allList);
                            }
                            // Both adapters are refreshed after showList is refilled. Any filter
                            // label still shown on a tab is left as it is, but the list now shows
                            // all coupons.
                            mAdapter.refresh();
                            mWrapAdapter.refresh();
                            // The derived filter and sort lists are rebuilt here on the main
                            // thread from allList, so they reflect only the latest response.
                            run.run();
                        } else {
                            // When Result is false, the list contents from the previous reply are
                            // kept behind the no-data view.
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }catch (Exception e){

            }
        }
    };
    /**
     * item点击事件监听
     */
    BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {
        // position is used directly as an index into showList, and the chosen coupon is sent to
        // CouponDetail as a Serializable extra named "coupon".
        @Override
        public void onItemClick(View view, int position) {
            Intent intent=new Intent();
            intent.setClass(instance,CouponDetail.class);
            intent.putExtra("coupon",(Serializable)showList.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }
    };
    /**
     * 监听
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                //点击事件集合
                switch (v.getId()) {
                    //返回键
                    case R.id.lin_left:
                        finish();
                        break;
                    // Opens CouponCenterActivity. Because onResume refetches once isFirst is
                    // false, coupons claimed there show up when the user comes back.
                    case R.id.lin_right:
                        Intent getCoupon=new Intent();
                        getCoupon.setClass(instance, CouponCenterActivity.class);
                        startActivity(getCoupon);
                        break;
                    // The three tab rows all go to Screen with their tab number, and Screen then
                    // opens, switches or closes the panel.
                    case R.id.ll_state:
                        Screen(0);
                        break;
                    case R.id.ll_type:
                        Screen(1);
                        break;
                    case R.id.ll_time:
                        Screen(2);
                        break;
                    // The close view only acts while the panel is open, so a tap on it with the
                    // panel closed does nothing.
                    case R.id.v_close:
                        if (isTestChooseShow) {
                            TextClose();
                        }
                        break;
                    // This id is set on the header row built in addHeaderView, which is why that
                    // row shares this listener.
                    case R.id.ll_coupon_intro:
                        Intent intent=new Intent();
                        intent.setClass(instance,CouponIntroductionActivity.class);
                        startActivity(intent);
                    default:
                        break;
                }
            }catch (Exception e){

            }
        }
    };
    /**
     * 条目点击事件
     */
    View.OnClickListener textListener = new View.OnClickListener() {

        // Uses the tapped row's id, which is its label index, together with choosewhat to choose
        // which prebuilt list to copy into showList. The chosen label goes on its tab and the
        // other two tabs are reset, because only one filter or order applies at a time.
        @Override
        public void onClick(View v) {
            switch (choosewhat) {
                case 0:
                    tv_state.setText(stateTextList.get(v.getId()));
                    tv_type.setText("全部类型");
                    tv_time.setText("排序方式");
                    // For "all", showList is refilled only when allList has items. With no
                    // coupons, whatever showList holds is kept.
                    switch (v.getId()) {
                        case 0:
                            //全部
                            if (allList.size() > 0) {
                                showList.clear();
                                showList.addAll(allList);
                            }
                            break;
                        case 1:
                            //未使用
                            showList.clear();
                            showList.addAll(neverUseList);
                            break;
                        case 2:
                            //已使用
                            showList.clear();
                            showList.addAll(UsedList);
                            break;
                        case 3:
                            //已过期
                            showList.clear();
                            showList.addAll(outOfDateList);

                            break;
                        default:
                            break;
                    }
                    // The state lists are copied even when empty, so picking a state with no
                    // coupons shows an empty list.
                    mAdapter.refresh();
                    mWrapAdapter.refresh();
                    break;
                case 1:
                    // Type ids 0, 1 and 2 match objtype "0", "1" and "2", which run sorts into
                    // goodsList, shopsList and districtList.
                    tv_type.setText(typeTextList.get(v.getId()));
                    tv_state.setText("使用状态");
                    tv_time.setText("排序方式");
                    switch (v.getId()) {
                        case 0:
                            //单品券
                            showList.clear();
                            showList.addAll(goodsList);

                            break;
                        case 1:
                            //品牌券
                            showList.clear();
                            showList.addAll(shopsList);

                            break;
                        case 2:
                            //全场券
                            showList.clear();
                            showList.addAll(districtList);

                            break;

                        default:
                            break;
                    }
                    mAdapter.refresh();
                    mWrapAdapter.refresh();
                    break;
                case 2:
                    tv_time.setText(timeTextList.get(v.getId()));
                    tv_state.setText("使用状态");
                    tv_type.setText("全部类型");
                    switch (v.getId()) {
                        // The sort orders, like "all", replace showList only when the sorted list
                        // has items.
                        case 0:
                            //领取时间
                            if (timeList.size() > 0) {
                                showList.clear();
                                showList.addAll(timeList);
                            }

                            break;
                        case 1:
                            //到期时间
                            if (lastList.size() > 0) {
                                showList.clear();
                                showList.addAll(lastList);
                            }

                            break;

                        default:
                            break;
                    }
                    mAdapter.refresh();
                    mWrapAdapter.refresh();
                    break;

                default:
                    break;
            }
            // The panel is closed after every choice, which also resets all three tab colours and
            // arrows.
            TextClose();

        }
    };
    /**
     * Rebuilds every derived list from allList in one pass, then sorts. The handler calls it
     * directly on the main thread after each successful reply, and the filters in textListener
     * read only what it leaves behind.
     */
    Runnable run = new Runnable() {
        public void run() {
            try {
                // Everything is cleared first so that repeated replies don't pile up coupons from
                // earlier ones.
                neverUseList.clear();
                UsedList.clear();
                outOfDateList.clear();
                lastList.clear();
                timeList.clear();
                goodsList.clear();
                shopsList.clear();
                districtList.clear();
                String state;
                List<CouponBean> timeListCanUse = new ArrayList<CouponBean>();
                List<CouponBean> timeListCantUse = new ArrayList<CouponBean>();
                List<CouponBean> lastListCanUse = new ArrayList<CouponBean>();
                List<CouponBean> lastListCantUse = new ArrayList<CouponBean>();
                // If a coupon's state or objtype is null, equals throws and the catch ends the
                // rebuild, leaving the lists filled only up to that coupon.
                for (int i = 0; i < allList.size(); i++) {
                    state = allList.get(i).getState();
                    // State "0" counts as usable. Any state other than "0" to "3" is left out of
                    // the state and time lists but can still land in a type list.
                    if (state.equals("0")) {
                        //未使用
                        lastListCanUse.add(allList.get(i));
                        timeListCanUse.add(allList.get(i));
                        neverUseList.add(allList.get(i));
                    } else if (state.equals("1")) {
                        //已使用
                        UsedList.add(allList.get(i));
                        lastListCantUse.add(allList.get(i));
                        timeListCantUse.add(allList.get(i));
                    } else if (state.equals("2")) {
                        //过期
                        lastListCantUse.add(allList.get(i));
                        timeListCantUse.add(allList.get(i));
                        outOfDateList.add(allList.get(i));
                    } else if (state.equals("3")) {
                        // State "3" is handled exactly like "2": counted as not usable and listed
                        // with the expired coupons.
                        lastListCantUse.add(allList.get(i));
                        timeListCantUse.add(allList.get(i));
                        outOfDateList.add(allList.get(i));
                    }
                    // The type bucket is chosen apart from the state, so each coupon can appear in
                    // one state list and one type list.
                    String objType = allList.get(i).getObjtype();
                    if (objType.equals("0")) {
                        //单品券
                        goodsList.add(allList.get(i));
                    } else if (objType.equals("1")) {
                        //品牌券
                        shopsList.add(allList.get(i));
                    } else if (objType.equals("2")) {
                        //全场券
                        districtList.add(allList.get(i));
                    }
                }

                //领取时间
                Collections.sort(timeListCanUse, new Comparator<CouponBean>() {
                    // A separate formatter for each sort. Only the "yyyy-MM-dd" part of the string
                    // is parsed and anything after it is ignored.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    // Both times parse, so the result comes from Date.compareTo. A null or
                    // unparsable time throws and leaves i at 0, so that pair counts as equal;
                    // because Collections.sort is stable, such pairs keep their allList order.
                    public int compare(CouponBean arg0, CouponBean arg1) {
                        Date d1, d2;
                        int i = 0;
                        try {
                            d1 = format.parse(arg0.getBilltime());
                            d2 = format.parse(arg1.getBilltime());
                            // For example, if A was claimed on an earlier day than B, compare(A,
                            // B) is negative, so the ascending sort gives A, B.
                            if (d1 != null || d2 != null) {
                                i = (d1 == null) ? -1 : (d2 == null) ? 1 : d1.compareTo(d2);
                            }
                        } catch (Exception e) {

                        }
                        return i;
                    }

                });
                Collections.sort(timeListCantUse, new Comparator<CouponBean>() {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    public int compare(CouponBean arg0, CouponBean arg1) {
                        Date d1, d2;
                        int i = 0;
                        try {
                            d1 = format.parse(arg0.getBilltime());
                            d2 = format.parse(arg1.getBilltime());
                            if (d1 != null || d2 != null) {
                                i = (d1 == null) ? -1 : (d2 == null) ? 1 : d1.compareTo(d2);
                            }
                        } catch (Exception e) {

                        }
                        return i;
                    }

                });
                // Reversing the ascending sort gives newest first: A, B becomes B, A. Pairs
                // counted as equal also swap their order.
                Collections.reverse(timeListCanUse);
                Collections.reverse(timeListCantUse);
                // Usable coupons are added before the rest, so the split by use comes ahead of the
                // time order.
                timeList.addAll(timeListCanUse);
                timeList.addAll(timeListCantUse);
                //到期时间
                Collections.sort(lastListCanUse, new Comparator<CouponBean>() {
                    // Same comparator as above but reading the end time. These lists are not
                    // reversed, so the coupons that run out soonest come first.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    public int compare(CouponBean arg0, CouponBean arg1) {
                        Date d1, d2;
                        int i = 0;
                        try {
                            d1 = format.parse(arg0.getEndtime());
                            d2 = format.parse(arg1.getEndtime());
                            if (d1 != null || d2 != null) {
                                i = (d1 == null) ? -1 : (d2 == null) ? 1 : d1.compareTo(d2);
                            }
                        } catch (Exception e) {

                        }
                        return i;
                    }

                });
                Collections.sort(lastListCantUse, new Comparator<CouponBean>() {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    public int compare(CouponBean arg0, CouponBean arg1) {
                        Date d1, d2;
                        int i = 0;
                        try {
                            d1 = format.parse(arg0.getEndtime());
                            d2 = format.parse(arg1.getEndtime());
                            if (d1 != null || d2 != null) {
                                i = (d1 == null) ? -1 : (d2 == null) ? 1 : d1.compareTo(d2);
                            }
                        } catch (Exception e) {

                        }
                        return i;
                    }
                });
                // Usable coupons again come first, each group sorted by earliest end time.
                lastList.addAll(lastListCanUse);
                lastList.addAll(lastListCantUse);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    public View setContentView() {
        // The layout is inflated without a parent; the base activity takes this root view as its
        // content.
        return LayoutInflater.from(this).inflate(R.layout.activity_coupon,
                null);
    }


    @Override
    public void initUI() {
        try{
            title.setText("优惠券");
            tv_get_coupon.setText("领券");
            tv_no_text.setText("您还没有优惠券\n快前往领券中心领取吧");
            tv_no_text.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_no_text.setTextColor(Color.parseColor("#fe7f26"));
            iv_no_image.setBackgroundResource(R.drawable.defaut_my_coupon);
            iv_no_image.setLayoutParams(Commons.getParams(Commons.dp2px(250,this),Commons.dp2px(250,this),iv_no_image));
            // These calls take instance, which initData assigns.
            mLayoutManager = new LinearLayoutManager(instance, OrientationHelper.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter is built over showList itself, which is why filtering refills that list
            // and calls refresh instead of giving the adapter a new list.
            mAdapter = new CouponAdapter(this, showList);
            mWrapAdapter = new WrapAdapter<CouponAdapter>(mAdapter);
            // adjustSpanSize is handed the RecyclerView before setAdapter; what it changes lies
            // inside WrapAdapter.
            mWrapAdapter.adjustSpanSize(recyclerView);
            rf_layout.setOnRefreshListener(Commons.getNullRefresh());
            recyclerView.setAdapter(mWrapAdapter);
            mAdapter.setOnRecyclerViewListener(onRecyclerViewListener);
            // mWrapAdapter must exist before this call, because addHeaderView adds its row to it.
            addHeaderView();
            mAdapter = new CouponAdapter(this, showList);
            back.setOnClickListener(listener);
            ll_state.setOnClickListener(listener);
            ll_type.setOnClickListener(listener);
            ll_time.setOnClickListener(listener);
            v_close.setOnClickListener(listener);
            tv_get_coupon.setOnClickListener(listener);
            rf_layout.setOnRefreshListener(Commons.getNullRefresh());
            // The slide-in and slide-out animations that bandData and TextClose play on the panel.
            // They are set here, before any tab tap can open the panel.
            mShowAction_top_in = Commons.mtraAnimationToLeft(0.0f, 0.0f, -1, 0);
            mShowAction_top_out = Commons.mtraAnimationToLeft(0.0f, 0.0f, 0, -1);
        }catch (Exception e){

        }
    }

    @Override
    public void initData() {
        try{
            // instance is set before the dialog and the request.
            instance = this;
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            // The request names the user's house and user id and replies to handler. The loading
            // dialog stays up until the handler's case 0 dismisses it.
            finalUitl.getResponse(handler, "http://coupon.example/api/Coupon/GetMyCouponList_New",
                    new String[]{
                            "HouseID=" + MyApplication.user.getHouseID(),
                            "UserID=" + MyApplication.user.getUserID()});
            // Fills the label lists that the panels need. The lists are appended to, so a second
            // call would give duplicate rows.
            TextInit();
        }catch (Exception e){

        }
    }

    /**
     * Built in initUI and played on ll_choose_text when it is shown or hidden.
     */
    private TranslateAnimation mShowAction_top_in;
    private TranslateAnimation mShowAction_top_out;

    /**
     * Builds a centred row above the coupons: a circled question mark and an explanation label.
     * The row is 20dp narrower than the screen, with 15dp above and 10dp below.
     */
    private void addHeaderView() {
        LinearLayout layout=new LinearLayout(instance);
        LinearLayout.LayoutParams params=
              Commons.getLinParams(MyBaseActivity.getWidth(instance)-Commons.dp2px(20, instance),ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,Commons.dp2px(15,instance),0,Commons.dp2px(10,instance));
        // The fixed id lets the shared listener send taps on this row to
        // CouponIntroductionActivity.
        layout.setId(R.id.ll_coupon_intro);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView1=new TextView(instance);
        LinearLayout.LayoutParams params2=
                Commons.getLinParams(Commons.dp2px(20, instance), Commons.dp2px(20,instance));
        textView1.setText(getResources().getString(R.string.question_mark));
        textView1.setTextColor(getResources().getColor(R.color.main_orange));
        textView1.setBackgroundResource(R.drawable.bg_circle_orange_broad);
        textView1.setGravity(Gravity.CENTER);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        textView1.setLayoutParams(params2);
        LinearLayout.LayoutParams params3=
                Commons.getLinParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(Commons.dp2px(5,instance),0,0,0);
        TextView textView2=new TextView(instance);
        textView2.setText("优惠券说明");
        textView2.setTextColor(getResources().getColor(R.color.main_orange));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        textView2.setLayoutParams(params3);

        layout.addView(textView1);
        layout.addView(textView2);
        // The row goes in as a WrapAdapter header, so it sits above the coupon items and not
        // inside showList.
        mWrapAdapter.addHeaderView(layout);
        layout.setOnClickListener(listener);
    }

    /**
     * 显示/隐藏筛选页
     *
     * @param i 0：状态，1；类型，2：时间
     */
    private void Screen(int i) {
      // Toggles the panel for tab i. If it is closed, it opens with that tab's labels. If it is
      // open on the same tab, it closes. If it is open on another tab, it is rebuilt for tab i.
      // For example: state, then type, then type opens the state panel, switches to types, then
      // closes.
      try {
          switch (i) {
              case 0:
                  // Both open branches pass the same colours and arrows: the chosen tab is orange
                  // with an up arrow, the others grey with down arrows.
                  if (isTestChooseShow) {
                      if (choosewhat == i) {
                          TextClose();
                      } else {
                          //发现2个筛选页面是展示的,把之前的清除，然后新建赋值
                          bandData(stateTextList, R.color.main_orange, R.color.text_gray80, R.color.text_gray80,
                                  R.drawable.coupon_up, R.drawable.coupon_down, R.drawable.coupon_down);
                      }
                  } else {
                      bandData(stateTextList, R.color.main_orange, R.color.text_gray80, R.color.text_gray80,
                              R.drawable.coupon_up, R.drawable.coupon_down, R.drawable.coupon_down);
                  }
                  break;
              case 1:
                  if (isTestChooseShow) {
                      if (choosewhat == i) {
                          TextClose();
                      } else {
                      /*发现2个筛选页面是展示的,把之前的清除，然后新建赋值*/
                          bandData(typeTextList, R.color.text_gray80, R.color.main_orange, R.color.text_gray80,
                                  R.drawable.coupon_down, R.drawable.coupon_up, R.drawable.coupon_down);
                      }
                  } else {
                      bandData(typeTextList, R.color.text_gray80, R.color.main_orange, R.color.text_gray80,
                              R.drawable.coupon_down, R.drawable.coupon_up, R.drawable.coupon_down);
                  }


                  break;
              case 2:
                  if (isTestChooseShow) {
                      if (choosewhat == i) {
                          TextClose();
                      } else {

                     /*发现2个筛选页面是展示的,把之前的清除，然后新建赋值*/
                          bandData(timeTextList, R.color.text_gray80, R.color.text_gray80, R.color.main_orange,
                                  R.drawable.coupon_down, R.drawable.coupon_down, R.drawable.coupon_up);
                      }
                  } else {
                      bandData(timeTextList, R.color.text_gray80, R.color.text_gray80, R.color.main_orange,
                              R.drawable.coupon_down, R.drawable.coupon_down, R.drawable.coupon_up);
                  }

                  break;

              default:
                  break;
          }
          // choosewhat is also updated when the panel closes, which is harmless because
          // textListener only runs while rows are shown.
          choosewhat = i;
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    /**
     * Tints the three tabs and sets their arrows from the resource ids passed in, then fills
     * ll_group with one clickable row per label and shows the panel. The panel is hidden before
     * its rows are rebuilt and shown again afterwards.
     */
    private void bandData(List<String> date, int state, int type, int time, int ivstate, int ivtype, int ivtime) {
        tv_state.setTextColor(getResources().getColor(state));
        tv_type.setTextColor(getResources().getColor(type));
        tv_time.setTextColor(getResources().getColor(time));
        iv_state.setBackgroundResource(ivstate);
        iv_type.setBackgroundResource(ivtype);
        iv_time.setBackgroundResource(ivtime);
        // Hiding the panel first means the old rows are never on screen while they are replaced.
        ll_choose_text.setVisibility(View.GONE);
        ll_group.removeAllViews();
        // Each row is screen wide and 45dp high, and a 1dp line goes between rows.
        textview = new TextView[date.size()];
        for (int j = 0; j < date.size(); j++) {
            textview[j] = new TextView(instance);
            View view = new View(instance);
            int width = MyBaseActivity.getWidth(instance);
            int height = Commons.dp2px(45, instance);
            // Row ids are 0..size-1, the same as the label indexes, so textListener can switch on
            // v.getId() directly.
            textview[j].setId(j);
            textview[j].setLayoutParams(Commons.getLinParams(width, height));
            textview[j].setText(date.get(j));
            textview[j].setGravity(Gravity.CENTER);
            textview[j].setTextSize(17f);
            textview[j].setBackgroundResource(R.drawable.btn_select);
            textview[j].setTextColor(instance.getResources().getColor(R.color.text_black));
            textview[j]
                    .setOnClickListener(textListener);
            view.setLayoutParams(Commons.getLinParams(width, Commons.dp2px(1, instance)));
            view.setBackgroundColor(instance.getResources().getColor(R.color.line_gray));
            // The separator is added before every row except the first, so there are only lines
            // between rows: n rows get n-1 lines.
            if (j != 0) {
                ll_group.addView(view);
            }
            ll_group.addView(textview[j]);
        }
        // The panel comes back with the slide-in animation and the open flag set, so the next tap
        // on the same tab closes it.
        ll_choose_text.setVisibility(View.VISIBLE);
        ll_choose_text.startAnimation(mShowAction_top_in);
        isTestChooseShow = true;
    }

    /**
     * Puts all three tabs back to grey with down arrows, hides the panel with the slide-out
     * animation and clears the open flag. It doesn't touch showList or the tab labels.
     */
    private void TextClose() {
        tv_state.setTextColor(getResources().getColor(R.color.text_gray80));
        tv_type.setTextColor(getResources().getColor(R.color.text_gray80));
        tv_time.setTextColor(getResources().getColor(R.color.text_gray80));
        iv_state.setBackgroundResource(R.drawable.coupon_down);
        iv_type.setBackgroundResource(R.drawable.coupon_down);
        iv_time.setBackgroundResource(R.drawable.coupon_down);
        ll_choose_text.setVisibility(View.GONE);
        ll_choose_text.startAnimation(mShowAction_top_out);
        isTestChooseShow = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume, whose load initData already started, and refetches on every
        // later resume.
        if (!isFirst) {
            finalUitl.getResponse(handler, "http://coupon.example/api/Coupon/GetMyCouponList_New",
                    new String[]{
                            "HouseID=" + MyApplication.user.getHouseID(),
                            "UserID=" + MyApplication.user.getUserID()});
        }
    }

    /**
     * The order of these labels must match the id cases in textListener, because a row's position
     * is its id.
     */
    private void TextInit() {
        // State ids: 0 all, 1 unused, 2 used, 3 expired, matching the lists chosen in
        // textListener.
        stateTextList.add("全部");
        stateTextList.add("未使用");
        stateTextList.add("已使用");
        stateTextList.add("已过期");
        // Type ids 0 to 2 match objtype "0" to "2".
        typeTextList.add("单品券");
        typeTextList.add("品牌券");
        typeTextList.add("全场券");
        // Time ids: 0 picks timeList and 1 picks lastList.
        timeTextList.add("领取时间");
        timeTextList.add("到期时间");
    }

}
