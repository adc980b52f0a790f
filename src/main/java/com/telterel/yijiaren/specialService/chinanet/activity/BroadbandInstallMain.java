/*
 * Loads the broadband packages for the user's house and shows them as two tab strips, each with
 * its own list. initData shows a loading dialog and sends the request. The handler sorts the
 * returned entries into dianxinGroup, for entries whose type equals CommonsInfo.DIANXIN, or into
 * yidongGroup for all others. For each group that has entries, it builds one tab per entry and
 * fills that strip's list with the first entry's NextLevel items. Clicking a tab turns the tab's
 * id back into its group index, moves the underline, replaces the list contents and recolours the
 * tabs. The handler relies on initUI having already created both adapters and read the two
 * colours.
 */
package com.telterel.yijiaren.specialService.chinanet.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.chinanet.CommonsInfo;
import com.telterel.yijiaren.specialService.chinanet.adapter.BroadbandInstallMainAdapter;
import com.telterel.yijiaren.specialService.chinanet.bean.BroadbandListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class BroadbandInstallMain extends MyBaseActivity {
	private Dialog progressDialog;
	private Dialog msgDialog;
	private String TAG = "BroadbandInstallMain";
	@ViewInject(id=R.id.iv_line1)
	private ImageView iv_line1;
	@ViewInject(id=R.id.iv_line2)
	private ImageView iv_line2;	
	@ViewInject(id=R.id.ll_yidong)
	private LinearLayout ll_yidong;
	@ViewInject(id=R.id.ll_dianxin)
	private LinearLayout ll_dianxin;
	@ViewInject (id = R.id.ll_group1)
    private LinearLayout ll_group1;
    @ViewInject (id = R.id.ll_group2)
    private LinearLayout ll_group2;
    @ViewInject(id=R.id.iv_no_img)
    private ImageView iv_no_image;
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;
    /**
     * Tabs built for yidongGroup, indexed like the group; yidongListener recolours through this
     * array, so it must match yidongCount.
     */
    private TextView[] textview1;
    private TextView[] textview2;
    /**
     * Left edge of the last selected tab in strip 1, passed to Commons.moveLine as the starting
     * point; it stays 0f until a tab is clicked.
     */
    private float mCurrentCheckedRadioLeft1;
    private float mCurrentCheckedRadioLeft2;
    /**
     * Colour ints read in initUI; they are 0 until then.
     */
    private int TELCOM_BLUE;
    private int TELCOM_BLACK;
    @ViewInject(id=R.id.lv_1)
	private ListView lv_1;
	@ViewInject(id=R.id.lv_2)
	private ListView lv_2;
	@ViewInject(id= R.id.title_title)
	private TextView title;
	private BroadbandInstallMainAdapter<BroadbandListBean> mAdapter1;
	private BroadbandInstallMainAdapter<BroadbandListBean> mAdapter2;
	/**
	 * Backing lists of the two adapters; they are cleared and refilled in place, so each adapter
	 * keeps the same list instance.
	 */
	private List<BroadbandListBean> showList1 = new ArrayList<BroadbandListBean>();
	private List<BroadbandListBean> showList2 = new ArrayList<BroadbandListBean>();
	/**
	 * Keys run from 0 to count − 1 in arrival order, so get(i) is the entry behind tab i.
	 */
	private HashMap<Integer, BroadbandListBean> yidongGroup = new HashMap<Integer, BroadbandListBean>();
	private HashMap<Integer, BroadbandListBean> dianxinGroup = new HashMap<Integer, BroadbandListBean>();
	/**
	 * These counters give the next free key, the tab count, and the earlier-data check that
	 * decides the no-data panel.
	 */
	private int yidongCount = 0;
	private int dianxinCount = 0;
	@ViewInject(id=R.id.ll_no_data)
	private LinearLayout no_data;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 == 1 marks a failed request: the loading dialog closes and the failure
				// dialog is shown. The parsing below still runs, and any exception it throws is
				// caught and printed.
				if(msg.arg1==1){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0",null,null);
					msgDialog.show();
				}
				// Result and ErrorMessage are read before the switch, and the response text is
				// parsed again for each field.
				boolean result = (Boolean) new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage =  (String) new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 1:
					Log.i(TAG, "套餐列表"+ msg.obj.toString());
					if(result){
						no_data.setVisibility(View.GONE);
						List<BroadbandListBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<BroadbandListBean>>() {
								}.getType());
						// The no-data panel reappears only if this response is empty and neither
						// group got entries earlier.
						if (temp.size() == 0 && yidongCount == 0 && dianxinCount == 0) {
							no_data.setVisibility(View.VISIBLE);
						}
						if (temp.size() > 0) {
							for (int i = 0; i < temp.size(); i++) {
								// Only an exact match with CommonsInfo.DIANXIN goes to the second
								// strip; every other type lands in yidongGroup.
								if (temp.get(i).getType()
										.equals(CommonsInfo.DIANXIN)) {
									dianxinGroup.put(dianxinCount, temp.get(i));
									dianxinCount++;
								} else {
									yidongGroup.put(yidongCount, temp.get(i));
									yidongCount++;
								}
							}
							if (yidongCount > 0) {
								ll_yidong.setVisibility(View.VISIBLE);
								// The array is sized from the running count, so it covers every
								// key the group holds.
								textview1 = new TextView[yidongCount];
								for (int i = 0; i < yidongCount; i++) {
									TextView textview = new TextView(instants);
									textview.setBackgroundResource(R.drawable.btn_select);
									textview.setLayoutParams(Commons
											.getLinParams(
													LayoutParams.WRAP_CONTENT,
													LayoutParams.MATCH_PARENT));
									// Tab id is the parsed YIDONG value plus the index; with base
									// b, tab 2 gets b + 2, and yidongListener reverses this.
									textview.setId(Integer
											.parseInt(CommonsInfo.YIDONG) + i);
									textview.setText(yidongGroup.get(i)
											.getTitle());
									textview.setOnClickListener(yidongListener);
									textview.setGravity(Gravity.CENTER);
									if (i == 0) {
										textview.setTextColor(TELCOM_BLUE);
										// Underline width is (screen width − 10dp) / tab count;
										// for example a 1080 px screen where 10dp is 30 px, with 3
										// tabs, gives 350 px, drawn 4 px high.
										int itemWidth = (getWidth(instants)- Commons.dp2px(10,instants))/ yidongCount;
										Log.i(TAG, ""+itemWidth);
										iv_line1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, 4));
									} else {
										textview.setTextColor(TELCOM_BLACK);
									}
									ll_group1.addView(textview);
									textview1[i] = textview;
								}
								showList1.clear();
								// The first entry is selected at start, so its NextLevel fills the
								// list before the height is recomputed and the adapter refreshed.
								showList1.addAll(yidongGroup.get(0).getNextLevel());
								MyApplication.setListViewHeightBasedOnChildren(lv_1);
								mAdapter1.refresh();
							}
							if (dianxinCount > 0) {
								ll_dianxin.setVisibility(View.VISIBLE);
								textview2 = new TextView[dianxinCount];
								for (int i = 0; i < dianxinCount; i++) {
									TextView textview = new TextView(instants);
									textview.setBackgroundResource(R.drawable.btn_select);
									textview.setLayoutParams(Commons
											.getLinParams(
													LayoutParams.WRAP_CONTENT,
													LayoutParams.MATCH_PARENT));
									textview.setId(Integer
											.parseInt(CommonsInfo.DIANXIN) + i);
									textview.setText(dianxinGroup.get(i).getTitle());
									textview.setOnClickListener(dianxinListener);
									textview.setGravity(Gravity.CENTER);
									if (i == 0) {
										textview.setTextColor(TELCOM_BLUE);
										int itemWidth = (getWidth(instants)- Commons.dp2px(10,
												instants))/ dianxinCount;
										// Unlike the first strip, this underline width also adds
										// the tab's left and right padding.
										iv_line2.setLayoutParams(new LinearLayout.LayoutParams(textview.getPaddingLeft() + itemWidth
														+ textview.getPaddingRight(), 4));
									} else {
										textview.setTextColor(TELCOM_BLACK);
									}
									ll_group2.addView(textview);
									textview2[i] = textview;
								}
								showList2.clear();
								// Like strip 1, the first entry's items fill the list here, but
								// the refresh runs before the height is recomputed.
								showList2.addAll(dianxinGroup.get(0).getNextLevel());
								mAdapter2.refresh();
								MyApplication.setListViewHeightBasedOnChildren(lv_2);
							}
						}
					}else{
						// On a false Result, the panel shows only if nothing was loaded earlier,
						// and ErrorMessage is shown as a toast.
						if(yidongCount==0 && dianxinCount==0){
							no_data.setVisibility(View.VISIBLE);
						}
						showShortToast(ErrorMessage);
					}
					// Reached after both the success and the failure branches of what 1, so the
					// loading dialog closes either way.
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_broadband_install_main, null);
	}
	@Override
	public void initUI() {
		try {
			// Both adapters wrap the field lists, so the handler and the tab listeners only need
			// to change those lists and call refresh.
			mAdapter1 = new BroadbandInstallMainAdapter<BroadbandListBean>(this, showList1);
			lv_1.setAdapter(mAdapter1);
			MyApplication.setListViewHeightBasedOnChildren(lv_1);
			mAdapter1.refresh();
			mAdapter2 = new BroadbandInstallMainAdapter<BroadbandListBean>(this, showList2);
			lv_2.setAdapter(mAdapter2);
			MyApplication.setListViewHeightBasedOnChildren(lv_2);
			mAdapter2.refresh();
			title.setText("新报装");
			tv_no_text.setText("暂无宽带报装服务");
			iv_no_image.setBackgroundResource(R.drawable.bg_no_forum);
			// These colours are read here, after the adapters are set up, and the handler and
			// listeners use them to mark the selected tab.
			TELCOM_BLUE = getResources().getColor(R.color.telecom_blue);
			TELCOM_BLACK = getResources().getColor(R.color.text_black);
			back.setOnClickListener(listener);
			// Making the title focusable and requesting focus puts initial focus on the title.
			title.setFocusable(true);
			title.setFocusableInTouchMode(true);
			title.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			// The handler dismisses this dialog once the list response arrives.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			// Set before the request, because the handler uses it as the Context for new tabs and
			// dialogs.
			instants = this;
			// The handler only acts on msg.what 1; the house id of the current user is sent as the
			// HouseID parameter.
			finalUitl.getResponse(handler,1 , "http://broadband.example/api/BroadbandServices/GetBroadBandList", new String[]{"HouseID="+MyApplication.user.getHouseID()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Refers to this instance once initData has run.
	 */
	private BroadbandInstallMain instants;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	View.OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;

			default:
				break;
			}
		}
	};
	View.OnClickListener yidongListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks every tab: the one whose id equals the base plus i becomes selected and blue,
			// and every other tab turns black.
			for (int i = 0; i < yidongCount; i++) {
				if (v.getId() == Integer.parseInt(CommonsInfo.YIDONG) + i) {
					// moveLine gets the previous left edge before it is updated below, so the
					// underline moves from the old tab to the clicked one.
					Commons.moveLine(v, iv_line1, mCurrentCheckedRadioLeft1);
					showList1.clear();
					showList1.addAll(yidongGroup.get(i).getNextLevel());
					MyApplication.setListViewHeightBasedOnChildren(lv_1);
					mAdapter1.refresh();
					// Saved after the move so the next click starts the animation from this tab.
					mCurrentCheckedRadioLeft1 = v.getLeft();					
					textview1[i].setTextColor(TELCOM_BLUE);
				} else {
					textview1[i].setTextColor(TELCOM_BLACK);
				}
			}
		}
	};
	View.OnClickListener dianxinListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same scheme as yidongListener, using the DIANXIN id base, the second underline and
			// the second list.
			for (int i = 0; i < dianxinCount; i++) {
				if (v.getId() == Integer.parseInt(CommonsInfo.DIANXIN) + i) {
					Commons.moveLine(v, iv_line2, mCurrentCheckedRadioLeft2);
					showList2.clear();
					showList2.addAll(dianxinGroup.get(i).getNextLevel());
					MyApplication.setListViewHeightBasedOnChildren(lv_2);
					mAdapter2.refresh();
					mCurrentCheckedRadioLeft2 = v.getLeft();
					textview2[i].setTextColor(TELCOM_BLUE);
				} else {
					textview2[i].setTextColor(TELCOM_BLACK);
				}
			}
		}
	};
}
