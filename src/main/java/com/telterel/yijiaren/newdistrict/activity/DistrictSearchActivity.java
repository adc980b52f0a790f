package com.telterel.yijiaren.newdistrict.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.newdistrict.adapter.DistrictSearchHistoryAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈搜索：选择搜商品或搜店铺，输入关键字；搜过的关键字存为搜索历史（最新的在前）。
 * 商品交给 DistrictSearchResultActivity，店铺交给 DistrictSearchSortShopActivity，关键字都放在 "editKey" 里。
 */
public class DistrictSearchActivity extends MyBaseActivity {

	private static final String HISTORY_XML = "districtSearch";
	private static final String HISTORY_KEY = "history";

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_search_good)
	private LinearLayout ll_search_good;
	@ViewInject(id = R.id.tv_good_bg)
	private TextView tv_good_bg;
	@ViewInject(id = R.id.ll_search_shop)
	private LinearLayout ll_search_shop;
	@ViewInject(id = R.id.tv_shop_bg)
	private TextView tv_shop_bg;
	@ViewInject(id = R.id.et_tosearch)
	private EditText et_tosearch;
	@ViewInject(id = R.id.ll_search)
	private LinearLayout ll_search;
	@ViewInject(id = R.id.tv_clear_history)
	private TextView tv_clear_history;
	@ViewInject(id = R.id.lv_search_history)
	private ListView lv_search_history;

	private ArrayList<String> historyList = new ArrayList<>();
	private DistrictSearchHistoryAdapter<String> mAdapter;
	/** true 搜商品，false 搜店铺 */
	private boolean searchGood = true;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_district_search, null);
	}

	@Override
	public void initUI() {
		mAdapter = new DistrictSearchHistoryAdapter<>(this, historyList);
		lv_search_history.setAdapter(mAdapter);
		back.setOnClickListener(listener);
		ll_search_good.setOnClickListener(listener);
		ll_search_shop.setOnClickListener(listener);
		ll_search.setOnClickListener(listener);
		tv_clear_history.setOnClickListener(listener);
		lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(historyList.get(position));
			}
		});
		chooseType(true);
	}

	/** Runs before initUI: the saved history is read before the list shows it. */
	@Override
	public void initData() {
		String saved = (String) readPreferences(HISTORY_XML, HISTORY_KEY);
		historyList.clear();
		if (saved.length() > 0) {
			List<String> temp = gson.fromJson(saved, new TypeToken<List<String>>() {
			}.getType());
			historyList.addAll(temp);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.ll_search_good:
				chooseType(true);
				break;
			case R.id.ll_search_shop:
				chooseType(false);
				break;
			case R.id.ll_search:
				search(et_tosearch.getText().toString());
				break;
			case R.id.tv_clear_history:
				historyList.clear();
				saveHistory();
				break;
			default:
				break;
			}
		}
	};

	private void chooseType(boolean good) {
		searchGood = good;
		tv_good_bg.setVisibility(good ? View.VISIBLE : View.INVISIBLE);
		tv_shop_bg.setVisibility(good ? View.INVISIBLE : View.VISIBLE);
	}

	private void search(String key) {
		key = key.trim();
		if (key.length() == 0) {
			showShortToast("请输入搜索内容");
			return;
		}
		historyList.remove(key);
		historyList.add(0, key);
		saveHistory();
		Intent intent = new Intent(this, searchGood ? DistrictSearchResultActivity.class
				: DistrictSearchSortShopActivity.class);
		intent.putExtra("editKey", key);
		startActivity(intent);
	}

	private void saveHistory() {
		savePreferences(HISTORY_XML, new Object[] { HISTORY_KEY }, new Object[] { gson.toJson(historyList) });
		mAdapter.notifyDataSetChanged();
	}
}
