/*
 * Shows one repair worker's details in two tabs, personal data and user reviews. Tapping a tab
 * header swaps that tab's fragment into id_content. initData stores the MasterBean from the
 * masterBean extra in a public static field, which can be reached without a reference to this
 * activity. initUI opens on the personal-data tab, and each switch recolors both headers and
 * toggles their underline layouts.
 */
package com.telterel.yijiaren.otoservices.houserepair.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.otoservices.houserepair.bean.MasterBean;
import com.telterel.yijiaren.otoservices.houserepair.fragment.HouseRepairMasterContentsFragment;
import com.telterel.yijiaren.otoservices.houserepair.fragment.HouseRepairMasterDetailFragment;

import net.tsz.afinal.annotation.view.ViewInject;

public class HouseRepairOneMasterActivity extends MyBaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	/**
	 * Static, so the value outlives any one instance and is overwritten each time another worker's
	 * screen opens.
	 */
	public static MasterBean masterBean = new MasterBean();
	private RelativeLayout userestimate, personaldata;
	private LinearLayout ll1, ll2;
	private TextView tv1, tv2;
	private HouseRepairMasterContentsFragment userdetailfragment;
	private HouseRepairMasterDetailFragment personfragment;
	private LinearLayout back;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_repair_master_detail, null);
	}

	@Override
	public void initUI() {
		title.setText("师傅详细信息");
		back = (LinearLayout) findViewById(R.id.lin_left);
		personaldata = (RelativeLayout) findViewById(R.id.personaldata);
		userestimate = (RelativeLayout) findViewById(R.id.userestimate);
		ll1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		ll2 = (LinearLayout) findViewById(R.id.LinearLayout2);
		tv1 = (TextView) findViewById(R.id.tv_personalmaterial);
		tv2 = (TextView) findViewById(R.id.tv_userestimate);
		personaldata.setOnClickListener(this);
		userestimate.setOnClickListener(this);
		back.setOnClickListener(this);
		// Shows the personal-data tab before any click; onClick reuses the personfragment made
		// here instead of creating another.
		setDefaultFragment();

		// Gives initial focus to the title so it lands there rather than on another focusable
		// view.
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
	}

	@Override
	public void initData() {
		masterBean = (MasterBean) getIntent()
				.getSerializableExtra("masterBean");
	}

	private void setDefaultFragment() {
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		personfragment = new HouseRepairMasterDetailFragment();
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		// Orange marks the selected header and black the other; ll1 and ll2 are shown or hidden to
		// match.
		tv1.setTextColor(Color.rgb(255, 140, 0));
		tv2.setTextColor(Color.rgb(0, 0, 0));
		transaction.replace(R.id.id_content, personfragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click and committed at the end, even for the back arrow,
		// where it holds no change.
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		switch (v.getId()) {
		case R.id.lin_left:
			this.finish();
			break;
		case R.id.personaldata:
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			tv1.setTextColor(Color.rgb(255, 140, 0));
			tv2.setTextColor(Color.rgb(0, 0, 0));
			// Fragments are made on first use and kept, so switching back reuses the same
			// instance.
			if (personfragment == null)
				personfragment = new HouseRepairMasterDetailFragment();
			transaction.replace(R.id.id_content, personfragment);
			break;
		case R.id.userestimate:

			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			tv1.setTextColor(Color.rgb(0, 0, 0));
			tv2.setTextColor(Color.rgb(255, 140, 0));
			if (userdetailfragment == null)
				userdetailfragment = new HouseRepairMasterContentsFragment();
			transaction.replace(R.id.id_content, userdetailfragment);
			break;
		}
		transaction.commit();
	}
}
