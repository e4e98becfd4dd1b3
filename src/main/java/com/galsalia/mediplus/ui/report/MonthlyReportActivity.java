/*
 * Lets the user choose a from date, a to date and a report type, checks that the range is in
 * order, and requests the report from the server's Get_Monthly_Report call. onCreate inflates the
 * layout into BaseActivity's drawer, sets context, runs initViews, then builds the progress
 * dialog. initViews fills both dates from DateUtils.getMonthRange and makes each date text, and
 * its image button, open a date picker for that field. A generate click formats and compares the
 * two dates. It either marks an empty or reversed field with an error, or starts HttpRequestTask
 * with request code 114; onResponse then opens ReportListActivity with the rows or shows a toast.
 */
package com.galsalia.mediplus.ui.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoTreatement;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.utility.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DatePickerFragment;
import unnamed.DateUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.ResponseListener;

public class MonthlyReportActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private TextView fromDateText, toDateText;
    private ImageButton fromDateButton, toDateButton;
    private LinearLayout reportLayout;
    private Button generateButton;
    int userId = 0;
    private Context context;
    private int actionBarHeight;
    private ProgressDialog loadingDialog;
    private Spinner typeSpinner;
    private AdView adView;
    /**
     * Set by each generate click from the date comparison and read just after it; as a field, its
     * value carries over between clicks.
     */
    private boolean dateRangeValid = false;





    private void initViews() {
        // The user id falls back to 0 when nothing is stored under the user_id key.
        userId = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE).getInt(getString(R.string.user_id), 0);
        TypedValue typedValue = new TypedValue();
        // Without an actionBarSize attribute, actionBarHeight stays 0 and the margin is only the
        // dimension.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,getResources().getDisplayMetrics());
        }
        reportLayout = (LinearLayout) findViewById(R.id.llMonthlyReport);
        // push the content below the action bar
        int mMargin = (int) (actionBarHeight+ getResources().getDimension(R.dimen.common_layout_margin_top));
        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) reportLayout.getLayoutParams();

        // Only the top margin is set; for example, 56 px of action bar plus 8 px of margin gives
        // 64 px.
        par.setMargins(0, mMargin, 0, 0);
        reportLayout.setLayoutParams(par);
        adView= (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        generateButton = (Button) findViewById(R.id.btnMonthlyReportGenerate);
        fromDateText = (TextView) findViewById(R.id.tvMonthlyReportFromDate);
        toDateText = (TextView) findViewById(R.id.tvMonthlyReportToDate);
        // The date texts and their image buttons are all click targets, and each is routed into
        // onClick.
        fromDateText.setOnClickListener(this);
        toDateText.setOnClickListener(this);
        // Both fields start with the bounds from DateUtils.getMonthRange(): index 0 is the from date
        // and index 1 is the to date.
        String dateRange[] = DateUtils.getMonthRange();
        fromDateText.setText(dateRange[0]);
        toDateText.setText(dateRange[1]);
        fromDateButton = (ImageButton) findViewById(R.id.ibMonthlyReportFromDate);
        toDateButton = (ImageButton) findViewById(R.id.ibMonthlyReportToDate);
        typeSpinner=(Spinner)findViewById(R.id.spinnerMonthlyReportType);
        generateButton.setOnClickListener(this);
        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);

    }

    @Override
    public void onResponse(String result, int requestCode) {
        // Dismissed before any branch, so every outcome ends the progress display.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // The plain strings No Internet, Error and No Record Found are matched before parsing
        // because they are not JSON.
        if (result != null && result.compareTo("No Internet") == 0) {
            Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        }
        else  if (result != null && result.compareTo("Error") == 0){
            Toast.makeText(this, "Error in connection" ,Toast.LENGTH_LONG).show();
        }
        else  if (result != null && result.equals("No Record Found")){
            Toast.makeText(this, result ,Toast.LENGTH_LONG).show();
        }


        else if (result != null && requestCode == 114) {
            Log.d("monthly activty Result", result);
            try {
                PojoTreatement monthlyReport = new Gson().fromJson(result, PojoTreatement.class);
                // A Failure message with a data list only adds a toast and a log entry; the
                // response code check below still runs after it.
                if (monthlyReport != null && monthlyReport.getResponseData() != null && "Failure".equals(monthlyReport.getResponseMessage())) {
                    Toast.makeText(this, R.string.noRecordFound, Toast.LENGTH_LONG).show();
                    Log.d("monthly report", monthlyReport.toString());
                }
                // Response code 1 marks success; any other code, or a null parse result, gives the
                // error toast.
                if (monthlyReport != null && monthlyReport.getResponseCode() == 1) {
                    // A first element with a null msg means real rows; a msg on the first element,
                    // or no list at all, marks an empty result.
                    if (monthlyReport.getResponseData() != null && monthlyReport.getResponseData().size() > 0 && monthlyReport.getResponseData().get(0).getMsg()==null) {


                        Intent intent = new Intent(this, ReportListActivity.class);
                        // The rows travel as a Serializable extra along with the spinner's type,
                        // which ReportListActivity uses to choose sorting and totals, and with the
                        // Activity name it uses to decide where back leads.
                        intent.putExtra("reportList", (Serializable) monthlyReport.getResponseData());
                        intent.putExtra("type", typeSpinner.getSelectedItem().toString());
                        intent.putExtra("Activity", "MonthlyReport");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // finish drops this screen; going back from the list starts a new one.
                        finish();
                    }
                    else {
                        Toast.makeText(this, "No Record found" ,Toast.LENGTH_LONG).show();

                    }

                } else {
                    Toast.makeText(this, "Error while getting Monthly Report" ,Toast.LENGTH_LONG).show();

                }
            }catch (IllegalStateException e){
                Log.e("monthly Report activity", "" + e.getMessage());
                Toast.makeText(this, getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.e("monthly Report activity", "Invalid JSON");
                Toast.makeText(this, getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started with the extra monthlyReport,
        // and this screen finishes.
        super.onBackPressed();
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("Activity", "monthlyReport");
        startActivity(intent);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMonthlyReportFromDate:
                // Every date click clears both error marks left by a failed generate before it
                // opens the picker.
                toDateText.setError(null);
                fromDateText.setError(null);
                // The picker is given the TextView whose text the generate click later reads as
                // this bound.
                new DatePickerFragment(context, fromDateText).show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.ibMonthlyReportFromDate:
                toDateText.setError(null);
                fromDateText.setError(null);

                new DatePickerFragment(context, fromDateText).show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.tvMonthlyReportToDate:
                toDateText.setError(null);
                fromDateText.setError(null);

                new DatePickerFragment(context, toDateText).show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.ibMonthlyReportToDate:
                toDateText.setError(null);
                fromDateText.setError(null);
                new DatePickerFragment(context, toDateText).show(getSupportFragmentManager(), "datePicker");
                break;

            case R.id.btnMonthlyReportGenerate:
                // Both dates are formatted for the server before the order check, so the pattern
                // below has to match what DateUtils.formatDate returns.
                String fromDate = DateUtils.formatDate(fromDateText.getText().toString());
                String toDate = DateUtils.formatDate(toDateText.getText().toString());
                DateFormat formatter ;
                formatter = new SimpleDateFormat(DateUtils.SERVER_FORMAT);
                // the range is valid when the to date is not before the from date
                try {
                    // Both strings are parsed in the server pattern; if either fails, the
                    // ParseException is caught below and dateRangeValid keeps whatever it held
                    // before.
                    Date startDate = formatter.parse(fromDate);
                    Date endDate = formatter.parse(toDate);
                    // compareTo is positive when endDate is later. For example, the 1st to the
                    // 30th is valid, the 30th to the 1st is not, and the same day at both ends is
                    // also valid.
                    if (endDate.compareTo(startDate)>0) {
                        System.out.println("Date1 is after Date2");
                        dateRangeValid=true;
                    } else if(endDate.compareTo(startDate)<0){
                        dateRangeValid=false;
                        System.out.println("Date1 is before Date2");
                    }else{
                        dateRangeValid=true;
                        System.out.println("Date1 is equal to Date2");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Only one error is reported at a time, in this order: an empty from date, then an
                // empty to date, then a reversed range.
                if(fromDate.equals("")||toDate.equals("")||dateRangeValid==false) {

                    if(fromDate.equals(""))
                        fromDateText.setError(getString(R.string.select_from_date));
                    else if(toDate.equals("")){
                        toDateText.setError(getString(R.string.select_to_date));
                    }else if(!dateRangeValid){
                        // A reversed range gets both a toast and an error mark on the to date.
                        Toast.makeText(context,getString(R.string.to_date_grater_than_from_date),Toast.LENGTH_LONG).show();
                        toDateText.setError("Select correct to date");
                    }
                }
                else{
                    // The type is read at click time, so the latest spinner choice is sent.
                    String type=typeSpinner.getSelectedItem().toString();
                    toDateText.setError(null);
                    fromDateText.setError(null);
                    Log.i("type",type);
                    Log.i("fromDate", fromDate);
                    Log.i("to Date",toDate);
                    if (loadingDialog != null)
                        loadingDialog.show();
                    Log.d("Monthly Activity", "monthlyReport method invoked");
                    // keys and values pair by index: User_Id, Type, DateFrom, DateTo.
                    String keys[] = {"User_Id", "Type", "DateFrom", "DateTo"};
                    String values[] = {String.valueOf(userId),type,fromDate,toDate };
                    try {
                        // Request code 114 sends the reply to the parsing branch of onResponse.
                        new HttpRequestTask(context, this, 114, keys, values).execute("Get_Monthly_Report");
                    } catch (Exception e) {
                        // Closes the dialog opened above when starting the task throws.
                        loadingDialog.dismiss();
                        Log.e("Monthly report activity", " Error while executing get report detail task");
                    }

                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.monthly_report_activity, null, false);
        // The content view becomes the first child of BaseActivity's drawerLayout.
        drawerLayout.addView(contentView, 0);
        context = this;
        initViews();
        // The dialog is built after initViews and before any click can show it;
        // setCancelable(false) keeps back presses from closing it while a request runs.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        loadingDialog.setCancelable(false);

    }

}
