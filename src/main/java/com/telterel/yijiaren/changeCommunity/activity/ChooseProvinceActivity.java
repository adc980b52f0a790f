/*
 * Lets the user pick a province from the SQLite table allProvince, listed in firstcode order with
 * a letter sidebar, a floating section header and a name filter, then opens ChooseCityActivity for
 * the next step. initData opens the database and starts a network request, and the handler passes
 * the JSON reply to getCitys, which replaces the table rows and rebuilds the cursor,
 * AlphabetIndexer and adapter. The cursor field backs the list, the scroll header and item clicks,
 * so each time it is replaced the previous cursor is closed. The choice made in ChooseCityActivity
 * comes back through onActivityResult and is returned, together with the province, to this
 * activity's caller.
 */
package com.telterel.yijiaren.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.DBHelper;
import com.telterel.yijiaren.changeCommunity.LetterView;
import com.telterel.yijiaren.changeCommunity.adapter.ChooseCityAdapter;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class ChooseProvinceActivity extends MyBaseActivity{
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.et_please_input)
	private EditText et_please_input;
	@ViewInject(id = R.id.listView)
	private ListView listView;
	@ViewInject(id = R.id.letterView)
	private LetterView letterView;
	@ViewInject(id = R.id.tvOverlay)
	private TextView tvOverlay;
	@ViewInject(id = R.id.viewOverlay)
	private View viewOverlay;
	
	private final String TAG = "ChangeProvinceActivity";
	private ChooseCityAdapter adapter;
	/**
	 * Section indexes from the AlphabetIndexer are positions in this string, so
	 * alphabet.charAt(section) turns a section back into its letter, for example 2 gives C.
	 */
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private AlphabetIndexer indexer;
	/**
	 * Cursor currently shown by the adapter and read by the item click handler; whoever replaces
	 * it must close the old one.
	 */
	Cursor cursor;
	Cursor cursors;
	public Dialog msgdialog;
	private Toast toast;
	private TextView tvToast;
	private String chooseCity;
	private String provinceID;
	/**
	 * db is reassigned before each use: readable for queries, writable in getCitys.
	 */
	private DBHelper databasehelper = new DBHelper(this);
	SQLiteDatabase db;
	private Dialog progressDialog;
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_choose_city,
				null);
	}
	@Override
	public void initUI() {
		// Queries through db, which initData assigns, so this needs initData to have run first.
		try {
			progressDialog = createLoadingDialog(ChooseProvinceActivity.this,
					"loading");
			progressDialog.show();
			initToast();
			// Ordering by firstcode is what AlphabetIndexer needs, since it binary-searches the
			// rows for the first one starting with each letter.
			cursor = db.query("allProvince", null, null, null, null, null,
					"firstcode");
			indexer = new AlphabetIndexer(cursor,
					cursor.getColumnIndex("firstcode"), alphabet);
			back.setOnClickListener(onClickListener);
			adapter = new ChooseCityAdapter(cursor, this, indexer);
			listView.setAdapter(adapter);
			letterView = (LetterView) findViewById(R.id.letterView);
			letterView.setOnLetterChangeListener(letterChangeListener);
			listView.setOnScrollListener(scrollListener);
			listView.setOnItemClickListener(onItemClickListener);
			et_please_input.addTextChangedListener(watcher);
		}catch (Exception e) {
			Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
	        startService(intent);
		}
	}
	@Override
	public void initData() {
		try {
			// The handler is passed so that handleMessage can process the response, which it
			// parses as JSON.
			db=databasehelper.getReadableDatabase();
			SQLdb.CreateProvince(ChooseProvinceActivity.this);
			finalUitl.getResponse(handler, "http://app.example/api/House/Province", new String[]{});
		}catch (Exception e) {
		}
	};
	
	/**
	 * Builds a centered custom toast once; the letter sidebar reuses it, changing only tvToast's
	 * text before each show.
	 */
	private void initToast() {
		try {
			toast = new Toast(this);
			toast.setDuration(Toast.LENGTH_SHORT);
			View view = LayoutInflater.from(this).inflate(
					R.layout.choosecity_toast, null);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
			tvToast = (TextView) view.findViewById(R.id.tvToast);
			
		} catch (Exception e) {
			Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
	        startService(intent);
		}
		
	}
	
	private TextWatcher watcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Re-queries from scratch on every edit instead of filtering the current cursor, so
			// the indexer and adapter always match the rows shown.
			try {
				db=databasehelper.getReadableDatabase();
				Cursor oldCursor = cursor;
				if(et_please_input.getText().toString().equals("")){
					cursor = db.query("allProvince", null, null, null, null, null,
							"firstcode");	
				}else {
					// The text is matched anywhere in city_name: typing "an" becomes the pattern
					// "%an%". An empty box takes the branch above and lists every row.
					cursor = db.query("allProvince", null, "city_name like ?", new String[]{"%"+et_please_input.getText().toString()+"%"}, null, null,
							"firstcode");
				}
				indexer = new AlphabetIndexer(cursor,
						cursor.getColumnIndex("firstcode"), alphabet);
				adapter = new ChooseCityAdapter(cursor, ChooseProvinceActivity.this, indexer);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// The adapter now holds the new cursor, so the old one can be closed without
				// breaking the list.
				if (oldCursor != null && oldCursor != cursor) {
					oldCursor.close();
				}
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}finally{
				db.close();
			}
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					onBackPressed();
					break;
				}
			} catch (Exception e) {
				Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
		        startService(intent);
			}
		}
	};

	private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try {

				// Highlights the sidebar letter for the section of the topmost visible row.
				int section = indexer.getSectionForPosition(firstVisibleItem);
				letterView.setSelectedIndex(section);

				// Push the section header up when the next section is about to reach the top
				int nextSection = section + 1;
				// When the next section begins directly below the top row, that row is the last of
				// its section and the header has to be pushed off.
				int pos = indexer.getPositionForSection(nextSection);
				if (pos == firstVisibleItem + 1) {
					View v = view.getChildAt(0);
					if (v != null) {
						// dex is how far the top row's bottom edge sits above the header's bottom:
						// with a bottom of 30 and a header height of 40, dex is -10, and the
						// negative top padding moves the header up 10 pixels so the next section's
						// row pushes it out.
						int dex = v.getBottom() - tvOverlay.getHeight();
						if (dex <= 0) {
							viewOverlay.setPadding(0, dex, 0, 0);
							tvOverlay.setText(alphabet.charAt(section) + "");
						} else {
							viewOverlay.setPadding(0, 0, 0, 0);
							tvOverlay.setText(alphabet.charAt(section) + "");
						}
					}
				} else {
					viewOverlay.setPadding(0, 0, 0, 0);
					tvOverlay.setText(alphabet.charAt(section) + "");
				}
			} catch (Exception e) {
				Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
		        startService(intent);
			}
		}
	};

	private LetterView.OnLetterChangeListener letterChangeListener=new LetterView.OnLetterChangeListener() {

		@Override
		public void onLetterChange(int selectedIndex) {
			try {
				// Jumps the list to the first row whose firstcode starts with the tapped letter,
				// and shows that letter in the toast.
				int position = indexer.getPositionForSection(selectedIndex);
				listView.setSelection(position);
				tvToast.setText(alphabet.charAt(selectedIndex) + "");
				toast.show();
			} catch (Exception e) {
				Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
		        startService(intent);
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request: the loading dialog is closed, the network
				// error dialog is shown and the body is not parsed.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
						msgdialog = createMsgDialog(
								ChooseProvinceActivity.this, getResources()
										.getString(R.string.hints), "网络请求失败，请检查网络",
								"0", null, null);
						msgdialog.show();
					
					return;
				}

				switch (msg.what) {
				case 0:
					try {
						// Only a true Result replaces the local rows; otherwise the loading dialog
						// is closed and the cached rows stay.
						boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						if (result) {

							progressDialog.dismiss();
							// The value is discarded, but getString throws if ResultData is
							// missing, which skips getCitys and goes to the catch below.
							new JSONObject(msg.obj
									.toString()).getString("ResultData");
							getCitys("ResultData", msg.obj.toString());
							adapter.notifyDataSetChanged();
						} else {
							Log.i(TAG, "错误");
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
				        startService(intent);
					}
					break;
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
		        startService(intent);
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				
				// List positions map one-to-one to cursor rows because the adapter is built on
				// this same cursor.
				cursor.moveToPosition(position);
				Intent intent = new Intent(ChooseProvinceActivity.this,
						ChooseCityActivity.class);
				chooseCity = cursor.getString(cursor
						.getColumnIndex("city_name"));
				// Kept in fields so that onActivityResult can add the province to the result it
				// returns.
				provinceID=cursor.getString(cursor.getColumnIndex("city_id"));
				
				intent.putExtra("province", chooseCity);
				intent.putExtra("provinceID", provinceID);
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
		        startService(intent);
			}
		}
	};

	@Override
	public void onBackPressed() {
		try {
			// Backing out returns RESULT_OK without a data Intent, so the caller gets no
			// selection.
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
	        startService(intent);
		}
	}
	/**
	 * k names the array inside the JSON text given as url; each element needs FirstChar, CityName
	 * and CityId.
	 */
	public void getCitys(String k,String url) {
		new ArrayList<String>();
		db=databasehelper.getWritableDatabase();
		try {
			db.beginTransaction();
			// Clearing and refilling run in one transaction, so a failed element rolls back the
			// delete as well and the previous rows remain.
			db.execSQL("delete from allProvince");
			JSONObject jsonObject = new JSONObject(url);
			JSONArray jsonArray = jsonObject.getJSONArray(k);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String sql="insert into allProvince(firstcode,city_name,city_id) values(?,?,?)";
				db.execSQL(sql, new Object[]{json.getString("FirstChar"),
						json.getString("CityName"), json.getString("CityId")});
			}
			// Marked successful before the re-query; endTransaction in finally commits. If
			// anything above throws, that flag is never set and endTransaction rolls back.
			db.setTransactionSuccessful();
			Cursor oldCursor = cursor;
			cursor = db.query("allProvince", null, null, null, null, null,
					"firstcode");
			indexer = new AlphabetIndexer(cursor,
					cursor.getColumnIndex("firstcode"), alphabet);
			adapter = new ChooseCityAdapter(cursor, this, indexer);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (oldCursor != null && oldCursor != cursor) {
				oldCursor.close();
			}
			// With an empty array there is no row 0, getString throws and the error service is
			// started, but the transaction has already been marked successful, so the emptied
			// table still commits.
			cursor.moveToPosition(0);
			tvOverlay.setText(cursor.getString(cursor
					.getColumnIndex("firstcode")));
		} catch (Exception e) {
			Intent intent=new Intent(ChooseProvinceActivity.this,ErrorMessageService.class);
	        startService(intent);
		}finally{
			db.endTransaction();
			db.close();
		}
	}

	@Override
	protected void onDestroy() {
		// Only the current cursor needs closing here, because earlier ones were closed when they
		// were replaced.
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A null result means ChooseCityActivity returned without a choice, so this screen
			// stays open.
			if (data != null) {
				try {
					Intent intent = new Intent();
					String allchooseName = data.getExtras().getString(
							"allchoosename");
					String countryID=data.getExtras().getString("countryID");
					String countryName=data.getExtras().getString("countryName");
					String cityID=data.getExtras().getString("cityID");
					String cityName=data.getExtras().getString("cityName");
					
					intent.putExtra("allchoosename", allchooseName);
					// provinceID and chooseCity come from the item click that started the request,
					// not from the returned data.
					intent.putExtra("provinceID", provinceID);
					intent.putExtra("provinceName", chooseCity);
					intent.putExtra("cityID", cityID);
					intent.putExtra("cityName", cityName);
					intent.putExtra("countryID", countryID);
					intent.putExtra("countryName", countryName);
					
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}
}
