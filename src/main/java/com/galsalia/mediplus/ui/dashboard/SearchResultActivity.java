/*
 * Shows the treatments a search returns for one patient and opens one for editing when it is
 * tapped. onCreate reads the user id from shared preferences and then calls
 * fetchPatientTreatments, which shows a blocking progress dialog and starts request 118. The
 * HttpRequestTask calls back into onResponse, which dismisses the dialog and, for request 118,
 * turns the JSON into the treatments list and the symptoms map that TreatmentAdapter draws.
 * Request 111 rebuilds the list from those same two fields and reports a deleted treatment. The
 * toolbar arrow and the back key both return to DashboardActivity with the extra
 * Activity=searchResult and finish this screen.
 */
package com.galsalia.mediplus.ui.dashboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoTreatement;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.ui.treatement.TreatementEditTreatementActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.ColorUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.ResponseListener;
import unnamed.TreatmentAdapter;

/**
 * Lists the treatments found for one patient name. The list is requested in onCreate, and results
 * arrive in onResponse, which tells requests apart by request code.
 */
public class SearchResultActivity extends Activity implements
		AbsListView.MultiChoiceModeListener, AdapterView.OnItemClickListener, ResponseListener {

	private Toolbar toolbar;
	private Context context;
	private int actionBarHeight;

	private RecyclerView resultList;
	/**
	 * Starts at 0 and is overwritten in onCreate from preferences, where a missing key also gives
	 * 0. It must be set before fetchPatientTreatments runs, because it is sent as User_Id.
	 */
	int userId = 0;

	private TextView emptyView;

	private ProgressDialog progressDialog;

	/**
	 * Filled only by a successful 118 response. onItemClick indexes it by list position, and the
	 * 111 branch sorts it in place.
	 */
	private List<PojoTreatements.Treatment> treatments;
	private List<PojoTreatement.TreatementDetail> treatementDetails;

	/**
	 * Keyed by each symptom's getTreatCrno() value, so a later symptom with the same value
	 * replaces the earlier one in the map.
	 */
	private HashMap<Integer, PojoTreatements.Symptom> symptoms = new HashMap<>();

	private TreatmentAdapter adapter;
	private String patientName;

    private AdView adView;


    /**
     * Sets up the toolbar and list, then starts request 118 with the stored user id and the
     * patient name from the intent. The progress dialog cannot be cancelled, so it stays up until
     * onResponse dismisses it.
     */
    private void fetchPatientTreatments() {
		final TypedValue tv = new TypedValue();
		// resolveAttribute returns false when the theme has no actionBarSize, and actionBarHeight
		// then stays 0.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(
					tv.data, getResources().getDisplayMetrics());
		}
		toolbar = (Toolbar) findViewById(R.id.toolbarSearchResult);
		toolbar.setTitle(getResources().getString(R.string.search_activity));
		toolbar.setTitleTextColor(ColorUtils.getColor(context, R.color.whiteColor));
		toolbar.setNavigationIcon(ColorUtils.getDrawable(context,R.drawable.back));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SearchResultActivity.this,
						DashboardActivity.class);
				i.putExtra("Activity", "searchResult");
				startActivity(i);
				finish();
			}
		});

		resultList = (RecyclerView) findViewById(R.id.lvSearchResult);
		emptyView = (TextView) findViewById(
				R.id.tvSearchResultEmptyView);

		View footer = new View(this);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(
				R.string.progress_dialog_string));
		progressDialog.setCancelable(false);
		// No default is applied, so if the caller did not put a patientName extra, null goes into
		// the Name value.
		patientName = getIntent().getStringExtra("patientName");
		if (progressDialog != null)
			progressDialog.show();
		Logger.debug("Dashboard Activity", " dashboard method invoked");
		// params and value are parallel arrays: each name pairs with the value at the same index,
		// giving User_Id=userId and Name=patientName.
		String[] params = { "User_Id", "Name" };
		String[] value ={String.valueOf(userId),patientName};
		// If building or starting the task throws, no callback will arrive, so the non-cancellable
		// dialog has to be dismissed here or it would cover the screen.
		try {
		new HttpRequestTask(context, this, 118, params, value)
				.execute("Get_Patient_FromDashboard");
		} catch (Exception e){
			progressDialog.dismiss();
			Logger.error("Dashboard activity", " Error while executing get dashboard detail task");
		}
	}


	@Override
	public void onResponse(String response, int requestCode) {
		// Runs first for every request code and outcome, including a null response, which
		// otherwise does nothing here.
		if (progressDialog != null)
			progressDialog.dismiss();
		// "No Internet" and "Error" are handled as sentinel strings rather than as a server body;
		// compareTo == 0 is an exact, case-sensitive match.
		if (response != null && response.compareTo("No Internet") == 0) {
			Toast.makeText(this, getString(R.string.checkinternet),
					Toast.LENGTH_LONG).show();
		} else if (response != null && response.compareTo("Error") == 0) {
			Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG)
					.show();
		} else {
			if (response != null && requestCode == 118) {
				Log.d("Dashboard Result", response);
				PojoTreatements treatementList;
				try {
					Gson parser = new Gson();
					treatementList = parser.fromJson(response,
							PojoTreatements.class);
					// Success needs responseCode 1 and no msg on the first treatment, since a msg
					// there marks "nothing found". An empty treatment list makes get(0) throw, and
					// that lands in the catch below.
					if ((treatementList != null)
							&& (treatementList.getResponseCode() == 1)
							&& (treatementList.getResponseData().getTreatment()
									.get(0).getMsg() == null)) {
						treatments = new ArrayList<>();
						treatments.clear();
						for (int i = 0; i < treatementList.getResponseData()
								.getTreatment().size(); i++) {
							PojoTreatements.Treatment treatment = treatementList
									.getResponseData().getTreatment().get(i);
							// acctDetails is read as two comma-separated name:value pairs; for
							// example, "bill:12,paid:34" gives billAccountId "12" and
							// paidAccountId "34". A value without the comma or a colon throws, and
							// the catch then drops the whole response and shows a no-record toast.
							String acctDetails = treatementList.getResponseData().getTreatment().get(i).getAcctDetails();
							String[] accounts = acctDetails.split(",");
							String[] billAccount = accounts[0].split(":");
							String[] paidAccount = accounts[1].split(":");
							treatment.setBillAccountId(billAccount[1]);
							treatment.setPaidAccountId(paidAccount[1]);
							treatments.add(treatment);
						}
						if (treatementList.getResponseData().getSymptoms().size() > 0) {
							for (int i = 0; i < treatementList.getResponseData()
									.getSymptoms().size(); i++) {
								symptoms.put(treatementList.getResponseData().getSymptoms().get(i).getTreatCrno(), treatementList.getResponseData().getSymptoms().get(i));
							}
						}
						// The adapter is built only after both treatments and symptoms are filled,
						// so it sees complete data when it is constructed.
						adapter = new TreatmentAdapter(context,
								treatments,symptoms);
						LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
						resultList.setLayoutManager(llm);
						resultList.setAdapter(adapter);

					} else {
						// A null parse result throws here and goes to the catch. Otherwise, a msg
						// on the first treatment means no record, and any other case (responseCode
						// other than 1) is shown as a connection error.
						if (treatementList.getResponseData().getTreatment()
								.get(0).getMsg() != null) {
							Logger.error("Search activity",
									"no record found");
							Toast.makeText(this,
									getString(R.string.noRecordFound),
									Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(this,
									getString(R.string.error_in_connection),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Logger.error("Search activity",
							"Invalid JSON");
					Toast.makeText(this, getString(R.string.noRecordFound),
							Toast.LENGTH_LONG).show();

				}
			}
			if (response != null && requestCode == 111) {
				try {
					// This reply is read with org.json instead of Gson. getString and getInt throw
					// when their key is missing, so all four keys must be present even though only
					// the code and the message decide the outcome.
					JSONObject responseObject = new JSONObject(response);
					String responseData = responseObject
							.getString("responseData");
					String responseMessage = responseObject
							.getString("responseMessage");
					String responseType = responseObject
							.getString("responseType");
					int responseCode = responseObject.getInt("responseCode");
					if (responseObject != null && responseCode == 1) {

						if (responseMessage.equals("Success")) {
							for (int i = 0; i < treatementDetails.size(); i++) {

							}

							// Collections.sort needs Treatment to be Comparable. The list is
							// sorted in place before the new adapter wraps it.
							Collections.sort(treatments);
							adapter = new TreatmentAdapter(context,
									treatments, symptoms);
							resultList.setAdapter(null);
							LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
							resultList.setLayoutManager(llm);
							resultList.setAdapter(adapter);
							treatementDetails.clear();

							Toast.makeText(this,
									"Treatement detail deleted", Toast.LENGTH_LONG)
									.show();

							Log.d("Treatement Data", "delete success");
						} else {
							Toast.makeText(this,
									"Error while getting Treatement List",
									Toast.LENGTH_LONG).show();
						}

					} else {

						Toast.makeText(this, "Treatement Not Deleted",
								Toast.LENGTH_LONG).show();
						Logger.debug("Treatement Result=",
								"treatement not deleted");
					}
				} catch (Exception e) {
					Toast.makeText(this, "Error in get Result",
							Toast.LENGTH_LONG).show();

				}
			}
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.listview_item_delete, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework that the action menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Returning false reports every action item as unhandled, so choosing delete does nothing
		// in this class.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {

	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes treatments directly, so it relies on the list order matching what is
		// displayed. The cast picks the Serializable overload of putExtra, which passes the
		// treatment under the key TreatementObject.
		Intent intent = new Intent(context, TreatementEditTreatementActivity.class);
		intent.putExtra("TreatementObject", (Serializable)treatments.get(position));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.dashboard_search_result_activity);
		// Must be assigned before fetchPatientTreatments, which passes context to ColorUtils and
		// HttpRequestTask, and before the getString call just below.
		context = this;
		SharedPreferences preferences = getSharedPreferences(
				"profileSharedPrefFile", MODE_PRIVATE);
		// The key is the user_id string resource inside the private file profileSharedPrefFile,
		// and 0 is returned when it is absent.
		userId = preferences.getInt(context.getString(R.string.user_id), 0);
		//Banner add
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		fetchPatientTreatments();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity. DashboardActivity is then started with the
		// same extra as the toolbar arrow, so the dashboard sees the same origin from either path.
		super.onBackPressed();
		Intent i = new Intent(SearchResultActivity.this,
				DashboardActivity.class);
		i.putExtra("Activity", "searchResult");
		startActivity(i);
		finish();
	}
}
