package com.telterel.yijiaren.setting.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.setting.adapter.HeadImageAdapter;
import com.telterel.yijiaren.setting.bean.GetUserInfoBean;
import com.telterel.yijiaren.setting.bean.HeadImageBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.common.Constants;

/**
 * 信息管理：昵称、性别、头像（api/User/GetuserInfo、GetUserAVATAR、UpdateUserInfo）
 */
public class UpdateMyInfo extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left, click = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.iv_my_head)
	private ImageView iv_my_head;
	@ViewInject(id = R.id.et_my_name)
	private EditText et_my_name;
	@ViewInject(id = R.id.rb_man)
	private RadioButton rb_man;
	@ViewInject(id = R.id.rb_woman)
	private RadioButton rb_woman;
	@ViewInject(id = R.id.gv_head_image)
	private GridView gv_head_image;
	@ViewInject(id = R.id.btn_save_info, click = "onClick")
	private Button btn_save_info;

	private List<HeadImageBean> heads = new ArrayList<HeadImageBean>();
	private String image = "";// 选中的头像

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_updatemayinfo, null);
	}

	@Override
	public void initData() {
		finalUitl.getResponse(handler, 0, "http://app-server.example/" + Constants.GETMYINFO,
				new String[] { "HouseID=" + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID() });
		finalUitl.getResponse(handler, 1, "http://app-server.example/" + Constants.GetUserAVATAR, new String[0]);
	}

	@Override
	public void initUI() {
		title.setText("信息管理");
		gv_head_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				image = heads.get(position).getURL();
				MyApplication.Imageload(image, iv_my_head);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
		case R.id.btn_save_info:
			String name = et_my_name.getText().toString().trim();
			if (name.equals("")) {
				showShortToast("请输入昵称");
			} else {
				finalUitl.getResponse(handler, 2, "http://app-server.example/" + Constants.UPDATEMYINFO,
						new String[] { "UserID=" + MyApplication.user.getUserID(), "Name=" + name,
								"Sex=" + (rb_woman.isChecked() ? "女" : "男"), "Image=" + image });
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if (!json.getBoolean("Result")) {
					showShortToast(json.getString("ErrorMessage"));
					return;
				}
				switch (msg.what) {
				case 0:
					GetUserInfoBean info = gson.fromJson(json.getString("ResultData"), GetUserInfoBean.class);
					et_my_name.setText(info.getName());
					if ("女".equals(info.getSex())) {
						rb_woman.setChecked(true);
					} else {
						rb_man.setChecked(true);
					}
					image = info.getImage() == null ? "" : info.getImage();
					MyApplication.Imageload(image, iv_my_head);
					break;
				case 1:
					heads = gson.fromJson(json.getString("ResultData"), new TypeToken<List<HeadImageBean>>() {
					}.getType());
					gv_head_image.setAdapter(new HeadImageAdapter<HeadImageBean>(UpdateMyInfo.this, heads));
					break;
				case 2:
					showShortToast("修改成功");
					setResult(RESULT_OK);
					finish();
					break;
				}
			} catch (Exception e) {
				showShortToast(getString(R.string.network_error));
			}
		}
	};
}
