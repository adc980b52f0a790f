/*
 * Lets the user pick a renewal term for each TV card row taken from TVPayDetailActivity.xufeiList,
 * checks that a secondary card's new end date does not pass the primary card's, and hands the rows
 * marked for payment to TVPayInventoryActivity. initData seeds every row with a term of "1", its
 * current charging end date and a pay flag of "1". Tapping a row's year field records that row in
 * position and its previous choice in selectTime. It then opens a picker, and onOptionsSelect
 * writes the choice back into the same row, recomputes its new end date and restores selectTime if
 * the date check fails. The pay button reruns the single-card check, then copies the flagged rows
 * into the static paylist before starting the next screen with the displayed total.
 */
package com.telterel.yijiaren.specialService.tvPay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.widget.timepicker.OptionsPickerView;
import com.telterel.yijiaren.homepage.homepageActivity.ActivityHomePage;
import com.telterel.yijiaren.homepage.widget.CircularImage;
import com.telterel.yijiaren.specialService.tvPay.adapter.TVPayAdapter;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayBean;
import com.telterel.yijiaren.specialService.tvPay.bean.TVPayDetailInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class TVPayActivity extends MyBaseActivity {
	private final String TAG = TVPayActivity.class.getSimpleName();
	@ViewInject(id = R.id.tv_pay)	private TextView tv_pay;
	private Dialog msgDialog;
	private OptionsPickerView pvOptions;
	private TVPayDetailActivity tvPayDetailActivity;
	/**
	 * Public and static, so it outlives this screen and other classes can reach it; it is cleared
	 * and refilled on every accepted pay tap.
	 */
	public static List<TVPayBean> paylist = new ArrayList<TVPayBean>();
	/**
	 * Row index shared between the row click listener, which sets it, and onOptionsSelect, which
	 * edits that row.
	 */
	private int position;
	@ViewInject(id = R.id.lin_left)		private LinearLayout back;
	@ViewInject(id = R.id.title_title)		private TextView title;
	@ViewInject(id = R.id.lv_card)		private ListView lv_card;
	private TVPayAdapter<TVPayBean> mAdapter;
	private List<TVPayBean> list = new ArrayList<TVPayBean>();
	private ArrayList<String> dataString = new ArrayList<String>();
	@ViewInject(id = R.id.tv_price)  private TextView tv_price;
	@ViewInject(id = R.id.tv_tip)  private TextView tv_tip;
	/**
	 * The row's term as it was before the picker opened, used to undo a choice that fails the
	 * end-date check.
	 */
	private String selectTime = "1";
	public static TVPayActivity instance = null;
	@ViewInject(id = R.id.myimage)		private CircularImage myImage;
	private ActivityHomePage activityHomePage;
	private String maincardendtime;
	private String mainCardNo;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay, null);
	}

	@Override
	public void initUI() {
		try{
			title.setText("缴费");
			tv_tip.setTextColor(getResources().getColor(R.color.text_black));
			//myimage的宽高度
			ViewGroup.LayoutParams para   = myImage.getLayoutParams();
			// The avatar is a square one ninth of the value getHeight returns, e.g. 1920 gives 213
			// by integer division.
			para.width = getHeight(this)/9;
			para.height = getHeight(this)/9;
			myImage.setLayoutParams(para);
			instance = this;
			//图片管理
			options = Commons.getOptions(R.drawable.my_image, R.drawable.my_image,R.drawable.my_image);
			myImage.setBackgroundResource(R.drawable.service_tvcharge);
			// The adapter receives the list object held at this point; initData later points list
			// at TVPayDetailActivity.xufeiList.
			mAdapter = new TVPayAdapter<TVPayBean>(this, list, new onItemListener());
			lv_card.setDivider(null);
			lv_card.setDividerHeight(Commons.dp2px(15, this));
			lv_card.setAdapter(mAdapter);
			MyApplication.setListViewHeightBasedOnChildren(lv_card);
			mAdapter.refresh();
			back.setOnClickListener(listener);
			tv_pay.setOnClickListener(listener);
			//设置进入时键盘不上来
			title.setFocusable(true);
			title.setFocusableInTouchMode(true);
			title.requestFocus();
		}catch(Exception e){
		}

	}

	@Override
	public void initData() {
		try{
			Intent intent = getIntent();
			maincardendtime=intent.getStringExtra("maincardendtime");
			mainCardNo=intent.getStringExtra("maincardNo");
			// This is an assignment, not a copy, so every setter below also changes the rows that
			// TVPayDetailActivity.xufeiList holds.
			list = TVPayDetailActivity.xufeiList;
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setChooseYear("1");
				// Each row must have at least one detail entry; the first entry's charging end
				// time is the starting new date before any term is chosen.
				list.get(i).setNewdate(list.get(i).getDetailInfo().get(0).getChargingEndTime());
				list.get(i).setChoosePay("1");
			}
		}catch(Exception e){
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only when it still points at this activity, so a newer instance that replaced it
		// is not wiped.
		if (instance == this) {
			instance = null;
		}
	}

	private final class onItemListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try{
				// Maps the clicked view to an adapter position by checking the year field in each
				// visible child, e.g. first visible 3 and a match in child 2 gives position 5.
				for (int i = lv_card.getFirstVisiblePosition(); i <= lv_card.getLastVisiblePosition(); i++) {
					if (v == lv_card.getChildAt(i - lv_card.getFirstVisiblePosition()).findViewById(R.id.tv_year)) {
						position = i;
						selectTime = list.get(i).getChooseYear();
						dataString.clear();
						// Picker ranges: a single card of type "1" offers 1 to 5 and any other
						// single card 1 to 12. In the multi-card case both branches offer 0 to 5,
						// where 0 means the row is left out of payment.
						if (tvPayDetailActivity.isOnly) {
							if(list.get(i).getDetailInfo().get(0).getCardType().equals("1")){
								for (int j = 1; j < 6; j++) {
									dataString.add(String.valueOf(j));
								}
							}else{
								for (int j = 1; j < 13; j++) {
									dataString.add(String.valueOf(j));
								}
							}
							pvOptions = new OptionsPickerView(TVPayActivity.this);
							pvOptions.setPicker(dataString);
							pvOptions.setCyclic(false);
							pvOptions.setCancelable(true);
							pvOptions.setOnoptionsSelectListener(onOptionsSelectListener);
							pvOptions.show();
						}else{
							if(list.get(i).getDetailInfo().get(0).getCardType().equals("1")){
								for (int j = 0; j < 6; j++) {
									dataString.add(String.valueOf(j));
								}
								pvOptions = new OptionsPickerView(TVPayActivity.this);
								pvOptions.setPicker(dataString);
								pvOptions.setCyclic(false);
								pvOptions.setCancelable(true);
								pvOptions.setOnoptionsSelectListener(onOptionsSelectListener);
								pvOptions.show();
							}else{
								for (int j = 0; j < 6; j++) {
									dataString.add(String.valueOf(j));
								}
								pvOptions = new OptionsPickerView(TVPayActivity.this);
								pvOptions.setPicker(dataString);
								pvOptions.setCyclic(false);
								pvOptions.setCancelable(true);
								pvOptions.setOnoptionsSelectListener(onOptionsSelectListener);
								pvOptions.show();
							}
						}
					}
				}

			}catch(Exception e){
				Log.i(TAG, e.toString());
			}

		}

	}

	OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
		@Override
		public void onOptionsSelect(int options1, int option2, int options3) {
			try{
				// options1 is an index into dataString, so the stored term is the text shown at
				// that index, not the index itself.
				list.get(position).setChooseYear(dataString.get(options1));
				if ((dataString.get(options1)).equals("0")) {
					list.get(position).setChoosePay("0");
				}else{
					list.get(position).setChoosePay("1");
				}
				// In the single-card case a type "1" card passes the choice as the second argument
				// of Commons.getDate and is not checked. Other types pass it as the third argument
				// and are compared with the maincardendtime extra.
				if (tvPayDetailActivity.isOnly) {
					if (list.get(0).getDetailInfo().get(0).getCardType().equals("1")) {
						SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
						String dates = list.get(position).getDetailInfo().get(0).getChargingEndTime();
						String getdate = Commons.getDate(dates,Integer.parseInt(list.get(position).getChooseYear()), 0);
						list.get(position).setNewdate(getdate);
						mAdapter.refresh();
					}else {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						String dates = list.get(position).getDetailInfo().get(0).getChargingEndTime();
						String getdate = Commons.getDate(dates, 0, Integer.parseInt(list.get(position).getChooseYear()));
						Date maincard = df.parse(maincardendtime);
						Date lesscard = df.parse(getdate);
						boolean compareDate = Commons.compareDate(lesscard, maincard);
						// A true result from Commons.compareDate with the new secondary date first
						// is handled as a violation. The dialog says a secondary card's paid
						// period must stay within the primary card's validity, and the term
						// reverts while newdate keeps its last accepted value.
						if (compareDate) {
							msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示", "副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。", "0", null, null);
							msgDialog.show();
							list.get(position).setChooseYear(selectTime);
							mAdapter.refresh();
						}else {
							list.get(position).setNewdate(getdate);
							mAdapter.refresh();
						}
					}
				}else {
					// In the multi-card case row 0 is the primary card and every row passes the
					// choice as the second argument of Commons.getDate.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String dates = list.get(position).getDetailInfo().get(0).getChargingEndTime();
					String getdate = Commons.getDate(dates, Integer.parseInt(list.get(position).getChooseYear()), 0);
						// A secondary row is compared against row 0's current new date; the pay
						// flag is restored together with the term so a reverted "0" stays unpaid.
						if (position != 0) {
							Date maincard = df.parse(list.get(0).getNewdate());
							Date lesscard = df.parse(getdate);
							boolean compareDate = Commons.compareDate(lesscard, maincard);
							if (compareDate) {
								msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示", "副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。", "0", null, null);
								msgDialog.show();
								list.get(position).setChooseYear(selectTime);
								list.get(position).setChoosePay("0".equals(selectTime) ? "0" : "1");
								mAdapter.refresh();
							}else {
								list.get(position).setNewdate(getdate);
								mAdapter.refresh();
							}
						}else {
							// Changing the primary row counts the secondary rows whose new dates
							// fail the check against the proposed primary date; one such row is
							// enough to reject the change.
							int count = 0;
							for (int i = 1; i < list.size(); i++) {
								Date maincard = df.parse(getdate);
								Date lesscard = df.parse(list.get(i).getNewdate());
								boolean compareDate = Commons.compareDate(lesscard, maincard);
								if (compareDate) {
									count++;
								}
							}
							if (count > 0) {
								msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示", "副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。", "0", null, null);
								msgDialog.show();
								list.get(position).setChooseYear(selectTime);
								list.get(position).setChoosePay("0".equals(selectTime) ? "0" : "1");
								mAdapter.refresh();
							}else {
								list.get(position).setNewdate(getdate);
								mAdapter.refresh();
							}
						}
				}
			}catch(Exception e){
			}
		}
	};

	/**
	 * Type "1" single cards are charged price times years, other single cards price/12 per month,
	 * e.g. price 120 for 3 months gives 30.0. Several cards add price times term for each row, so
	 * rows at 0 add nothing.
	 */
	public void setPrice() {
		double totalprice = 0.0;
		if (tvPayDetailActivity.isOnly) {
			if ((list.get(0).getDetailInfo().get(0).getCardType().equals("1"))) {
				totalprice=totalprice+(Double.parseDouble(list.get(0).getDetailInfo().get(0).getPrice()))*Integer.parseInt(list.get(0).getChooseYear())  ;
			}else
				totalprice=totalprice+(Double.parseDouble(list.get(0).getDetailInfo().get(0).getPrice()))/12*Integer.parseInt(list.get(0).getChooseYear())  ;
		}else{
			for (int i = 0; i < list.size() ; i++) {
				totalprice=totalprice+(Double.parseDouble(list.get(i).getDetailInfo().get(0).getPrice()))*Integer.parseInt(list.get(i).getChooseYear())  ;
			}
		}
		// The "￥" prefix and Commons.getPriceSum formatting must stay matched with the "￥0.00"
		// test in the pay handler.
		tv_price.setText("￥" +  Commons.getPriceSum(totalprice) );
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				switch (v.getId()) {
					case R.id.lin_left:
						TVPayActivity.this.finish();
						break;
					case R.id.tv_pay:
						// Repeats the primary-date check for a single non-type-1 card; on failure
						// the break skips the zero-price test and navigation.
						if (tvPayDetailActivity.isOnly) {
							if (!((list.get(0).getDetailInfo().get(0).getCardType()).equals("1"))) {
								SimpleDateFormat simpleDateFormat1= new   SimpleDateFormat("yyyy-MM-dd");
								Date maincard = simpleDateFormat1.parse(maincardendtime);
								Date lesscard = simpleDateFormat1.parse(list.get(0).getNewdate());
								boolean compareDate = Commons.compareDate(lesscard, maincard);
								if (compareDate) {
									msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示", "副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。", "0", null, null);
									msgDialog.show();
									list.get(position).setChooseYear("1");
									break;
								}
							}
						}
						// The total is read back from the displayed text, so the zero check
						// depends on the exact format setPrice writes.
						if (tv_price.getText().toString().equals("￥0.00")) {
							msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示", "您尚未选择续费年限", "0", null, null);
							msgDialog.show();
						}else{
							paylist.clear();
							for (int i = 0; i < list.size(); i++) {
								// Only rows flagged "1" are paid, so multi-card rows set to 0 are
								// dropped here.
								if (list.get(i).getChoosePay().equals("1")) {
									paylist.add(list.get(i));
								}
							}
							Intent topay = new Intent(TVPayActivity.this , TVPayInventoryActivity.class);
							// The total is passed as the displayed string, currency sign included.
							topay.putExtra("totalprice", tv_price.getText().toString());
							topay.putExtra("maincardNo", mainCardNo);
							startActivity(topay);
						}
						break;
				}
			}catch(Exception e){
			}
		}
	};

}
