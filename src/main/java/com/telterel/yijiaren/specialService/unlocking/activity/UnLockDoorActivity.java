package com.telterel.yijiaren.specialService.unlocking.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.specialService.unlocking.bean.DoorBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择门：授权管理（UnLockPermissActivity）或分享（UnLockShareActivity）前先选一扇门
 */
public class UnLockDoorActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lv_public)
	private ListView lv_door;
	private List<DoorBean> list = new ArrayList<DoorBean>();

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_unlock_door, null);
	}

	@Override
	public void initUI() {
		title.setText("选择门");
		List<String> names = new ArrayList<String>();
		for (DoorBean door : list) {
			names.add(door.getDoor_name());
		}
		lv_door.setAdapter(new ArrayAdapter<String>(this, R.layout.item_unlock_door, R.id.tv_door_name, names));
		lv_door.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent next = new Intent(UnLockDoorActivity.this,
						UnLockMoreActivity.perOrCross ? UnLockShareActivity.class : UnLockPermissActivity.class);
				next.putExtra("doorId", list.get(position).getAutoid());
				startActivity(next);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		try {
			list = (ArrayList<DoorBean>) getIntent().getBundleExtra("door").getSerializable("door");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
