/*
 * Loads a page of help entries and shows them in a two-column grid; tapping an entry opens an
 * image pager on that entry's pictures. initData sends the request, the handler parses ResultData
 * into UserHelpBean items and rebuilds the adapter, and the item click listener reads the same
 * list by position. A failed reply shows its ErrorMessage, and a parsing exception is logged and
 * reported as a load failure.
 */
package com.telterel.yijiaren.setting.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.yijiaren.setting.adapter.UserHelpAdapter;
import com.telterel.yijiaren.setting.bean.UserHelpBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class UserHelpActivity extends MyBaseActivity{

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.public_gridview)
	private GridView gv_userhelp;
	/**
	 * Rebuilt on each item tap from that entry's infos.
	 */
	String[] img;

	private List<UserHelpBean> list = new ArrayList<UserHelpBean>();
	private UserHelpAdapter<UserHelpBean> mAdapter;
	private String TAG = "UserHelpActivity";

	@Override
	public View setContentView() {

		return LayoutInflater.from(this).inflate(R.layout.public_gridview, null);
	}

	@Override
	public void initData() {
		try {
			// Sent without a tag; the handler only acts on what == 0.
			finalUitl.getResponse(handler,"http://service.example/api/UserHelp/GetUserHelpPage", new String[] {});
		} catch (Exception e){

		}

	}

	@Override
	public void initUI() {
		try {
			title.setText("使用帮助");
			back.setOnClickListener(listener);
			gv_userhelp.setOnItemClickListener(onItemClickListener);
		} catch (Exception e) {
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 获取是否请求成功的解析结果
			try {

				// Missing keys or a null msg.obj throw here and end in the catch's log and toast.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
					case 0:
						Log.d("使用帮助", msg.obj.toString());
						if (result) {

							List<UserHelpBean> temp=(List<UserHelpBean>) gson.fromJson(
									new JSONObject(msg.obj.toString()).getString("ResultData"),
									new TypeToken<List<UserHelpBean>>() {}.getType());
							// The list is emptied before the size check, so an empty reply clears
							// it and an existing adapter is only notified.
							list.clear();


							if(temp.size()>0){
								gv_userhelp.setNumColumns(2);
								gv_userhelp.setHorizontalSpacing(2);
								gv_userhelp.setVerticalSpacing(2);
								list.addAll(temp);
								// 两列网格，数量为奇数时补一个空项
								if (list.size() % 2 != 0) {
									UserHelpBean bean=new UserHelpBean();
									list.add(bean);
								}
								// A new adapter is built on each successful non-empty reply rather
								// than reusing the old one.
								mAdapter = new UserHelpAdapter<UserHelpBean>(UserHelpActivity.this, list);
								gv_userhelp.setAdapter(mAdapter);
							}


						}
						if (!result) {
							Toast.makeText(UserHelpActivity.this, ErrorMessage, Toast.LENGTH_SHORT).show();
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						break;

					default:
						break;
				}
			} catch (Exception e) {
				Log.e(TAG, "加载使用帮助失败", e);
				Toast.makeText(UserHelpActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	View.OnClickListener listener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()){
					case R.id.lin_left:
						finish();
						break;
				}
			} catch (Exception e) {
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Copies each info URL of the tapped entry, in order, into the array passed to the
				// pager.
				img=new String[list.get(position).getInfos().size()];
				for (int i=0;i<list.get(position).getInfos().size();i++){
					img[i]=list.get(position).getInfos().get(i).getUrl();
				}
				Intent intent = new Intent(UserHelpActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				// The pager always opens on the first image, with an empty name.
				intent.putExtra("image_index", 0);

				intent.putExtra("image_name", "");
				startActivity(intent);

			} catch (Exception e) {
			}
		}
	};
}
