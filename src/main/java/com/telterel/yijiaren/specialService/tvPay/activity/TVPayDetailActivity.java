/*
 * Shows one TV-charge account. Behind a loading dialog it asks the server whether the card number
 * from the intent exists, then fetches the main and secondary cards behind it and lists them. All
 * replies arrive on one Handler and chain in order: the existence reply fills the owner name and
 * triggers the card-list request, and the card-list reply builds sortList with main cards first
 * and the rest by descending charging end date. Tapping a card or the renew button puts cards into
 * the static xufeiList, sets isOnly, and opens TVPayActivity with the first list entry as the main
 * card. The static fields name, address, xufeiList, isOnly and instance make this state reachable
 * from other classes.
 */
package com.telterel.yijiaren.specialService.tvPay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityHomePage;
import com.telterel.yijiaren.homepage.widget.CircularImage;
import com.telterel.yijiaren.specialService.tvPay.adapter.TVPayCardDetailAdapter;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class TVPayDetailActivity extends MyBaseActivity {
    @ViewInject(id=R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id=R.id.title_title)
    private TextView title;
    @ViewInject(id=R.id.lin_right)
    private TextView history;
    @ViewInject(id=R.id.ll_pay_introduce)
    private LinearLayout ll_pay_introduce;
    @ViewInject(id=R.id.myimage)
    private CircularImage myImage;
    @ViewInject(id=R.id.tv_name)
    private TextView tv_name;
    @ViewInject(id=R.id.tv_address)
    private TextView tv_address;
    @ViewInject(id=R.id.lv_card)
    private ListView lv_card;
    @ViewInject(id=R.id.btn_next)
    private Button btn_xufei;
    @ViewInject(id=R.id.btn_edit_again)
    private Button btn_edit_again;
    /** 没有数据时显示的图 */
    @ViewInject(id=R.id.ll_no_data)
    private LinearLayout no_data;

    private ActivityHomePage activityHomePage;
    /**
     * Built anew over sortList each time a successful, non-empty card-list reply is handled.
     */
    private TVPayCardDetailAdapter<TVPayBean> mAdapter;
    private final String TAG = "TVPayDetailActivity";
    private Dialog progressDialog;
    private Dialog msgDialog;
    /**
     * Read from the intent extra "cardNo". It is sent in both requests and passed on to the
     * history screen.
     */
    private String cardNo;
    /**
     * Owner name taken from the existence reply's ResultData.
     */
    public static String name;
    /**地址*/
    public static String address;
    /**
     * Scratch list for non-main cards while a card-list reply is sorted. It is cleared at the
     * start of each successful reply, and its contents are then appended to sortList.
     */
    private List<TVPayBean> allList = new ArrayList<TVPayBean>();
    /**要续费的有效的卡号*/
    public static List<TVPayBean> xufeiList = new ArrayList<TVPayBean>();
    public static TVPayDetailActivity instance;
    /**
     * True after a single card is tapped, false after the renew button. Being static, it keeps its
     * last value after this screen closes.
     */
    public static boolean isOnly = false;

    /**存储归类有效卡号与无效卡号*/
    private List<TVPayBean> sortList = new ArrayList<TVPayBean>();

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_detail, null);
    }

    @Override
    public void initUI() {
        // If any step throws, the rest of the setup is skipped without notice, so later listeners
        // may never be attached.
        try {
            title.setText("业务详情");

            history.setText("查看历史");
            history.setTextColor(getResources().getColor(R.color.text_black));
            history.setTextSize(15);
            tv_name.setTextColor(getResources().getColor(R.color.text_black));
            tv_address.setTextColor(getResources().getColor(R.color.text_black));

            ViewGroup.LayoutParams para;
            para = myImage.getLayoutParams();
            // The image is made square at one ninth of what getHeight returns, using integer
            // division, so 1920 gives 213 for both width and height.
            para.width = MyBaseActivity.getHeight(this)/9;
            para.height  = MyBaseActivity.getHeight(this)/9;
            myImage.setLayoutParams(para);

            // Publishes this screen in a static field so other screens can reach it, for example
            // to call setOutOfDate. It is cleared again in onDestroy.
            instance=this;
            // options is not declared in this class, so this assigns a field inherited from the
            // base activity.
            options= new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.my_image)
                    .showImageForEmptyUri(R.drawable.my_image)
                    .showImageOnFail(R.drawable.my_image).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .delayBeforeLoading(100).build();
            myImage.setBackgroundResource(R.drawable.service_tvcharge);

            // Every click goes to the one listener, which switches on the view id.
            back.setOnClickListener(listener);
            btn_xufei.setOnClickListener(listener);
            btn_edit_again.setOnClickListener(listener);
            ll_pay_introduce.setOnClickListener(listener);
            history.setOnClickListener(listener);
            lv_card.setOnItemClickListener(onItemClickListener);

            // Makes the title focusable and gives it focus when the screen is built.
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);
            title.requestFocus();
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        try {
            // This dialog stays open until the card-list reply finishes, the existence check
            // fails, or the handler catches an exception.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            // If the extra is missing, cardNo is null, and string concatenation sends it as the
            // text "null". The existence request is tagged 2.
            cardNo=getIntent().getStringExtra("cardNo");
            //判断卡是否存在
            finalUitl.getResponse(handler, 2, "http://api.example/api/TVCharge/Exists",
                    new String[]{"carNo="+cardNo,"HouseID="+ MyApplication.user.getHouseID()});
        } catch (Exception e) {
        }
    }

    /**
     * Replies from finalUitl land here, keyed by msg.what: 2 is the existence check, 1 the address
     * and 0 the card list. Every reply must carry Result and ErrorMessage. Any exception,
     * including a missing field, skips the rest of that branch and closes the loading dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                // A failed request shows the network dialog, but execution falls through to the
                // JSON parsing below. If msg.obj cannot be parsed, the catch closes the loading
                // dialog and suppresses the second toast.
                if(msg.arg1==1){
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    msgDialog= MyBaseActivity.createMsgDialog(TVPayDetailActivity.this, getResources()
                                    .getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    if(!msgDialog.isShowing()){
                        msgDialog.show();
                    }
                }
                // Both fields are read before the switch, so a reply lacking either one goes
                // straight to the catch.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case 0://获取主卡副卡
                        Log.i("主卡副卡", msg.obj.toString());
                        if (result) {
                            List<TVPayBean> temp = gson.fromJson((new JSONObject(msg.obj.toString())).getString("ResultData"), new TypeToken<List<TVPayBean>>(){ }.getType());
                            allList.clear();
                            // With an empty result, no adapter is set and the list keeps whatever
                            // it showed before.
                            if (temp.size()!=0){

                                for (int i=0;i<temp.size();i++){
                                    // Only the first DetailInfo entry decides the card type. An
                                    // empty DetailInfo throws and ends the reply in the catch.
                                    if (temp.get(i).getDetailInfo().get(0).getCardType().equals("1")){
                                        // Inserting at index 0 puts main cards first but in
                                        // reverse arrival order: if A comes before B, B ends up at
                                        // index 0.
                                        sortList.add(0,temp.get(i));
                                    }else{
                                        allList.add(temp.get(i));
                                    }
                                }

                                //日期排序
                                Collections.sort(allList,new Comparator<TVPayBean>() {
                                    // The comparator owns its own formatter, because
                                    // SimpleDateFormat keeps parse state.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    @Override
                                    public int compare(TVPayBean arg0, TVPayBean arg1) {
                                        // If either end time fails to parse, i stays 0 and the
                                        // pair counts as equal.
                                        int i = 0;
                                        try {
                                            Date d1 = format.parse(arg0.getDetailInfo().get(0).getChargingEndTime());
                                            Date d2 = format.parse(arg1.getDetailInfo().get(0).getChargingEndTime());
                                            if(d1==null&&d2==null){
                                                i = 0;
                                            }else{
                                                if(d1==null){
                                                    i=-1;
                                                }else{
                                                    if(d2==null){
                                                        i=1;
                                                    }else{
                                                        i = d1.compareTo(d2);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                        return i;
                                    }
                                });

                                // The sort is ascending, so reversing puts the latest end time
                                // first: end times A<B<C come out as C, B, A.
                                Collections.reverse(allList);

                                // Secondary cards follow the main cards, so index 0 is the card
                                // the click handlers send on as maincardNo.
                                for (int j=0;j<allList.size();j++){
                                    sortList.add(allList.get(j));
                                }

                                mAdapter = new TVPayCardDetailAdapter<TVPayBean>(TVPayDetailActivity.this,sortList);
                                lv_card.setDivider(null);
                                // Removing the divider drawable and setting a 15dp height leaves
                                // blank spacing between cards.
                                lv_card.setDividerHeight(Commons.dp2px(15, TVPayDetailActivity.this));
                                lv_card.setAdapter(mAdapter);
                                MyApplication.setListViewHeightBasedOnChildren(lv_card);
                                mAdapter.refresh();

                            }
                        }else {
                            showShortToast(ErrorMessage);
                        }

                        // This is reached only if nothing above threw. Otherwise the catch
                        // below dismisses the loading dialog.
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        break;

                    case 1://地址
                        Log.i("地址", msg.obj.toString());
                        // Stores the ResultData in the static address. Nothing else happens in
                        // this case, and the loading dialog is not touched.
                        if (result) {
                            String resultdata = new JSONObject(msg.obj.toString()).getString("ResultData");
                            address = resultdata;
                        }
                        break;

                    case 2://判断卡是否存在
                        Log.i(TAG, "判断卡是否存在" + msg.obj.toString());
                        if(result){
                            no_data.setVisibility(View.GONE);
                            // The card-list request carries no explicit what code. The loading
                            // dialog stays up for its reply.
                            finalUitl.getResponse(handler, "http://api.example/api/TVCharge/GetOwnerChargeByCardNO", new String[]{
                                    "HouseID=" + MyApplication.user.getHouseID(),
                                    "OwnerID=" + MyApplication.user.getOwnerId(),
                                    "UserID=" + MyApplication.user.getUserID(), "MainCardNO=" + cardNo
                            });

                            // For the existence check, ResultData carries the owner name shown
                            // under the image.
                            String resultdata = new JSONObject(msg.obj.toString()).getString("ResultData");
                            name=resultdata;

                            tv_name.setText(resultdata);
                            tv_address.setText("主卡号："+cardNo);
                        }else{

                            // A card that does not exist ends the chain here, showing the no-data
                            // view with no list request made.
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            no_data.setVisibility(View.VISIBLE);
                        }
                        break;

                }
            } catch (Exception e) {
                // progressDialog is null-checked here because the exception may come before the
                // dialog was created.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Network failures already showed their own dialog above, so the generic toast is
                // shown only for other errors.
                if (msg.arg1 != 1) {
                    showShortToast("数据加载失败");
                }
            }
        }

    };

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;

                case R.id.lin_right://查看历史
                    Intent checkhistory= new Intent(TVPayDetailActivity.this,TVPayHistoryActivity.class);
                    checkhistory.putExtra("cardNo", cardNo);
                    startActivity(checkhistory);
                    break;

                case R.id.btn_next://续费
                    // Marks a batch renewal, as opposed to the single-card path in onItemClick.
                    isOnly=false;
                    xufeiList.clear();

                    // A card is picked when Outofdate is "1", which the item handler treats as a
                    // valid card, and State is not "100", which it treats as already renewed.
                    for (int i=0;i<sortList.size();i++){
                        if (sortList.get(i).getOutofdate().equals("1")&&!sortList.get(i).getState().equals("100")){
                            xufeiList.add(sortList.get(i));
                        }
                    }

                    // The empty case returns before sortList.get(0) below, so an empty list never
                    // reaches that index.
                    if (xufeiList.size()==0){
                        msgDialog = MyBaseActivity.createMsgDialog(TVPayDetailActivity.this, "温馨提示", "暂无可续费卡号", "0", null, null);
                        msgDialog.show();
                    }else {
                        Intent next2= new Intent(TVPayDetailActivity.this,TVPayActivity.class);
                        // The first sortList entry is passed as the main card, relying on the
                        // ordering built in case 0.
                        next2.putExtra("maincardNo", sortList.get(0).getDetailInfo().get(0).getCardNo());
                        next2.putExtra("maincardendtime", sortList.get(0).getDetailInfo().get(0).getChargingEndTime());
                        startActivity(next2);
                    }
                    break;

                case R.id.btn_edit_again://重选地址
                    // Closes this screen, the same as the back area.
                    finish();
                    break;

                case R.id.ll_pay_introduce://收费标准
                    Intent check = new Intent(TVPayDetailActivity.this,TVPayCheckActivity.class);
                    check.putExtra("pagename","收费标准");
                    startActivity(check);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                 long id) {

            // Any exception, such as an unparsable end time, is swallowed and the tap does nothing
            // further.
            try {
                // isOnly and the cleared xufeiList are set even when a dialog below stops the tap.
                isOnly=true;
                xufeiList.clear();
                if(sortList.get(position).getOutofdate().equals("1")){//卡号有效
                    // A State of "100" marks a card already renewed, so it is not sent again.
                    if(sortList.get(position).getState().equals("100")){
                        msgDialog = MyBaseActivity.createMsgDialog(TVPayDetailActivity.this, "温馨提示", "该卡已续费", "0", null, null);
                        msgDialog.show();
                    }else{
                        // Only secondary cards are checked against the main card's end time. A
                        // main card goes straight to payment.
                        if (!sortList.get(position).getDetailInfo().get(0).getCardType().equals("1")){//非主卡
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                            // Commons.getDate derives a date from this card's end time with
                            // arguments 0 and 1. That date is compared with the end time of the
                            // card at index 0.
                            String onemonth = Commons.getDate(sortList.get(position).getDetailInfo().get(0).getChargingEndTime(),0,1);
                            Date maincard = df.parse(sortList.get(0).getDetailInfo().get(0).getChargingEndTime());
                            Date lesscard = df.parse(onemonth);
                            // When compareDate returns true, the secondary card is blocked and the
                            // user is told to renew the main card first.
                            if (Commons.compareDate(lesscard, maincard)){
                                msgDialog = MyBaseActivity.createMsgDialog(TVPayDetailActivity.this, "温馨提示", "副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。", "0", null, null);
                                msgDialog.show();
                                return;
                            }
                        }
                        // xufeiList holds exactly this one card, and it is filled before the pay
                        // screen starts.
                        xufeiList.add(sortList.get(position));
                        Intent next= new Intent(TVPayDetailActivity.this,TVPayActivity.class);
                        next.putExtra("maincardNo", sortList.get(0).getDetailInfo().get(0).getCardNo());
                        next.putExtra("maincardendtime", sortList.get(0).getDetailInfo().get(0).getChargingEndTime());
                        startActivity(next);
                    }
                }else{
                    // Outofdate other than "1" means a stopped card, which can only be reopened at
                    // a service hall.
                    msgDialog = MyBaseActivity.createMsgDialog(TVPayDetailActivity.this, "温馨提示", "该卡已停用，请前往营业厅开通", "0", null, null);
                    msgDialog.show();
                }
            } catch (Exception e) {
            }
        }
    };

    public void setOutOfDate(int position, String result) {
        // Updates the stored card without refreshing the adapter. A position outside sortList
        // throws here, since nothing catches it.
        sortList.get(position).setOutofdate(result);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears instance only if it still points to this activity, so a newer screen that already
        // replaced it is not wiped.
        if (instance == this) {
            instance = null;
        }
    }
}
