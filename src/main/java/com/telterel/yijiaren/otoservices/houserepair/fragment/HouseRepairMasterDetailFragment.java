/*
 * Fills a master's profile screen from the shared HouseRepairOneMasterActivity.masterBean,
 * covering the head image, name, code, company, address, specialty text and a list of work
 * pictures. Each work picture is copied twice: into page as a MasterWorkPictrueBean for the list
 * adapter, and into mris as a plain URL. Both arrays follow the same order, so tapping list row i
 * opens ImagePagerActivity with the whole URL array and index i. All of the filling happens in
 * onCreateView.
 */
package com.telterel.yijiaren.otoservices.houserepair.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.yijiaren.otoservices.houserepair.activity.HouseRepairOneMasterActivity;
import com.telterel.yijiaren.otoservices.houserepair.adapter.HouseRepairMasterDetailFragmentAdapter;
import com.telterel.yijiaren.otoservices.houserepair.bean.MasterBean;
import com.telterel.yijiaren.otoservices.houserepair.bean.MasterWorkPictrueBean;

import java.util.ArrayList;

public class HouseRepairMasterDetailFragment extends Fragment {

	private HouseRepairMasterDetailFragmentAdapter<MasterWorkPictrueBean> adapter;
	private ArrayList<MasterWorkPictrueBean> page = new ArrayList<MasterWorkPictrueBean>();
	private ListView MSListView;
	private String[] mris;
	private int length;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with attachToRoot false because the fragment framework adds the
		// returned view to the container itself.
		View view = inflater.inflate(
				R.layout.fragment_house_repair_master_comment1, container,
				false);

		// Any other exception is logged and the view is returned
		// only partly filled.
		try {
			ImageView HeadImage = (ImageView) view
					.findViewById(R.id.HeadImage);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView Code = (TextView) view.findViewById(R.id.Code);
			TextView CompanyName = (TextView) view
					.findViewById(R.id.companyname);
			TextView Address = (TextView) view.findViewById(R.id.companyaddress);
			TextView techang = (TextView) view.findViewById(R.id.textView3);
			MSListView = (ListView) view.findViewById(R.id.listview1);

			MyApplication.Imageload(HouseRepairOneMasterActivity.masterBean
					.getHeadImage(), HeadImage);

			name.setText(HouseRepairOneMasterActivity.masterBean.getName());
			Code.setText(HouseRepairOneMasterActivity.masterBean.getCode());
			CompanyName.setText(HouseRepairOneMasterActivity.masterBean
					.getCompanyName());
			Address.setText(HouseRepairOneMasterActivity.masterBean
					.getAddress());
			
			// An empty sketch hides the specialty text, and INVISIBLE keeps its space in the
			// layout. A null sketch is treated as empty.
			if (HouseRepairOneMasterActivity.masterBean.getSketch() == null
					|| HouseRepairOneMasterActivity.masterBean.getSketch()
					.equals("")) {
				techang.setVisibility(View.INVISIBLE);
			} else {
				techang.setText(HouseRepairOneMasterActivity.masterBean
						.getSketch());
			}

			// A null picture list gives a length of 0, so mris is empty and the loop below adds
			// nothing.
			length = HouseRepairOneMasterActivity.masterBean.getWorkPicture() == null ? 0
					: HouseRepairOneMasterActivity.masterBean.getWorkPicture()
					.size();
			mris = new String[length];
			for (int i = 0; i < length; i++) {
				MasterWorkPictrueBean masterWorkPictrueBean = new MasterWorkPictrueBean();

				// Each list element is cast to MasterBean.WorkPictureBean; an element of any other
				// type throws a ClassCastException, which the catch below swallows.
				masterWorkPictrueBean
						.setImageUrl(((MasterBean.WorkPictureBean) HouseRepairOneMasterActivity.masterBean
								.getWorkPicture().get(i)).getImageUrl());
				masterWorkPictrueBean
						.setImageName(((MasterBean.WorkPictureBean) HouseRepairOneMasterActivity.masterBean
								.getWorkPicture().get(i)).getImageName());

				mris[i] = ((MasterBean.WorkPictureBean) HouseRepairOneMasterActivity.masterBean
						.getWorkPicture().get(i)).getImageUrl();

				// page is a field, so it survives when the view is created again. For example,
				// with 3 pictures the first call adds 3 items; on a second call page.size() is
				// already 3, so nothing is added and the list does not double.
				if (page.size() != length) {
					page.add(masterWorkPictrueBean);
				}
			}

			adapter = new HouseRepairMasterDetailFragmentAdapter<MasterWorkPictrueBean>(
					getActivity(), page);

			MSListView.setAdapter(adapter);
			MyApplication.setListViewHeightBasedOnChildren(MSListView);

			MSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							ImagePagerActivity.class);
					// Row positions index into mris because page and mris are filled in the same
					// order from the same list.
					intent.putExtra("image_urls", mris);
					intent.putExtra("image_index", position);
					intent.putExtra("image_name", "");
					getActivity().startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	private void initUI(){
		
	}

}
