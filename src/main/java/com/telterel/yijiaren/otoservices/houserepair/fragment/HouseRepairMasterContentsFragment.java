/*
 * Shows whether a service master already has evaluations and hides the no-evaluation block when
 * the server says so. onCreateView sends the request, then inflates the layout at once without
 * waiting for the reply. The reply comes back through the handler, which parses a JSON Result flag
 * into the result field and then updates the view that is already shown.
 */
package com.telterel.yijiaren.otoservices.houserepair.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairOneMasterActivity;

import org.json.JSONObject;

import util.FinalUitl;

public class HouseRepairMasterContentsFragment extends Fragment {

	public FinalUitl finalUitl;
	Button btn;
	LinearLayout ll;
	boolean result=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		finalUitl = FinalUitl.getInstance(getActivity());
		// The request is tagged with message code 1, the only case the handler acts on. Its one
		// parameter is built as "ManID=" plus the master ID held in
		// HouseRepairOneMasterActivity.masterBean.
		finalUitl.getResponse(handler, 1, // 获取客户端是否提交过评价
				"http://api.example/api/O2OService/GetServiceManEvaluation", new String[] { "ManID="
						+ HouseRepairOneMasterActivity.masterBean.getID() });
		
		View view = inflater.inflate(
				R.layout.fragment_house_repair_master_detail_no_number, null);
		// The discuss button opens HouseRepairActivity; the handler hides the no-evaluation block
		// once the server answers that the master has evaluations.
		if(result==true){//已经评价
			ll=(LinearLayout) view.findViewById(R.id.noestimate);
			ll.setVisibility(View.GONE);
		}else{//还没评价
			btn = (Button) view.findViewById(R.id.discuss);
			btn.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),HouseRepairActivity.class));
				}
			});
		}
		return view;
	}
	
	/**
	 * The no-argument Handler is bound to the Looper of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.d("数据显示：", msg.obj.toString());
				try {
					JSONObject jsonObject=new JSONObject(msg.obj.toString());
					// getBoolean throws a JSONException if Result is missing or not a boolean. The
					// catch below logs it and leaves result unchanged.
					result=jsonObject.getBoolean("Result");
					if(result){
						Log.d("result为","true");
						getView().findViewById(R.id.noestimate).setVisibility(View.GONE);
					}else{
						Log.d("result为","false");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

}
