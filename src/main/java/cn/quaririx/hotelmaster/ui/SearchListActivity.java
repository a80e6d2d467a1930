/*
 * Shows one page of hotel results from ajax.data, with the search context in ajax.context, and
 * keeps a loading footer until the loaded rows cover the server's HotelCount. Sort buttons, item
 * clicks and scrolling are handed to listener classes that receive this activity. onActivityResult
 * covers two returns: a new search, which replaces data and context, and a map pick, which
 * rewrites the coordinates and queries GetHotelList again.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.quaririx.hotelmaster.R;
import a.a.a.a.q;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchListActivity extends BaseActivity {
	
	/**
	 * Request codes that onActivityResult uses to tell a returning search screen from a returning
	 * map screen.
	 */
	private static int searchRequestCode = 1;
	
	static int mapRequestCode = 2;
		
	boolean firstLoad = true;
	int pageIndex = 0;
	boolean loading = false;
	// 酒店的数量
	int hotelCount = 0;
	
	View loadingFooter;
	
	boolean isPositioning;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		
		try {
			// IsPositioning is written into the context by the search screen before the list
			// opens.
			isPositioning = (Boolean) ajax.context.get("IsPositioning");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		
		setRightButtonListener(new OpenMapClickListener(this));
		setLeftButtonListener(new ResultBackClickListener(this));
		
		// 三种排序方式的点击事件
		findViewById(R.id.sort_by_default_btn).setOnClickListener(createSortListener("ByDefault", "ByDefaultDesc"));
		findViewById(R.id.sort_by_price_btn).setOnClickListener(createSortListener("ByPrice", "ByPriceDesc"));
		findViewById(R.id.sort_by_distance_btn).setOnClickListener(createSortListener("ByDistance", "ByDistanceDesc"));
		
		ListView hotelList = (ListView) this.findViewById(R.id.hotel_list);
		// The footer is added before any adapter is set, which older ListView versions require.
		loadingFooter = getLayoutInflater().inflate(R.layout.hotel_loading, null, false);
		hotelList.addFooterView(loadingFooter);
		
		findViewById(R.id.tip_text).setOnClickListener(new SearchListChooseTargetClickListener(this));
	}
	
	private View.OnClickListener createSortListener(final String orderBy, final String orderByDesc) {
		return new OrderByClickListener(this, orderBy, orderByDesc);
	}
	
	@Override
	protected void handleIntent(Intent intent, boolean isSuccessful) {
		// When ajax.data is null nothing is shown and no listeners are attached; a JSON error also
		// returns before the listeners are attached.
		if (ajax.data != null) {
			try {
				JSONArray data = ((JSONObject)ajax.data).getJSONArray("HotelList");
				hotelCount = ((JSONObject)ajax.data).getInt("HotelCount");
				
				ListView view = (ListView)findViewById(R.id.hotel_list);
				this.adapter = new HotelListAdapter(this, data);
				view.setAdapter(this.adapter);
				String title = ajax.context.getString("CityName");
				setTitleText(title);
				
				// For example, 20 rows with HotelCount 20 removes the footer, while 20 rows out of
				// 57 keeps it for more loading.
				if (data.length() >= hotelCount) {
					view.removeFooterView(loadingFooter);
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				return;
			}
			ListView hotelList = (ListView)findViewById(R.id.hotel_list);
			hotelList.setOnItemClickListener(new HotelItemClickListener(this));
			hotelList.setOnScrollListener(new HotelListScrollListener(this));
		}
	}
	
	HotelListAdapter adapter;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The search branch replaces both data and context from the "json" and "ctx" extras,
		// rebuilds the adapter and selects the distance sort button.
		if (requestCode == searchRequestCode) {
		    if (resultCode == RESULT_OK) {
		    	Bundle extras = data.getExtras();
		    	try {
					ajax.data = new JSONTokener(extras.getString("json")).nextValue();
					ajax.context = (JSONObject) new JSONTokener(extras.getString("ctx")).nextValue();
					JSONArray listData = ((JSONObject)ajax.data).getJSONArray("HotelList");
					hotelCount = ((JSONObject)ajax.data).getInt("HotelCount");
					ListView view = (ListView)findViewById(R.id.hotel_list);
					adapter = new HotelListAdapter(this, listData);
					view.setAdapter(adapter);
					if (listData.length() >= hotelCount) {
						view.removeFooterView(loadingFooter);
					}
					RadioButton sortByDistance = (RadioButton) this.findViewById(R.id.sort_by_distance_btn);
					sortByDistance.setChecked(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		}else if (requestCode == mapRequestCode) {
			 if (resultCode == RESULT_OK) {
				 Bundle extras = data.getExtras();
			    	try {
						ajax.context.put("PageIndex", 0);
						// The map returns coordinates as integer microdegrees, so 39904200 becomes
						// 39.9042 after dividing by 1e6.
						ajax.context.put("Latitude", extras.getInt("LatitudeE6")/1e6);
						ajax.context.put("Longitude", extras.getInt("LongitudeE6")/1e6);
						q requestParams = new q();
						String json = ajax.context.toString();
						requestParams.a("params", json);
						ListView view = (ListView)findViewById(R.id.hotel_list);
						// The footer is removed before re-querying from page 0;
						// SearchResultCallback receives the list view to refill it.
						view.removeFooterView(loadingFooter);
						sendRequest( "myindex.php?method=GetHotelList",
								      requestParams,
								      "正在读取酒店信息",
								      "读取酒店信息失败",
								      new SearchResultCallback( SearchListActivity.this, view));
					} catch (JSONException e) {
						e.printStackTrace();
					}
			 }
		}
	}
}
