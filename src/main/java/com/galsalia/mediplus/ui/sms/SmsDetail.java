/*
 * Shows the user's monthly SMS quota and purchased SMS packages and lets them choose which of the
 * two is used first. onCreate calls setupViews, which fills the screen from counts cached in a
 * private preferences file and wires the priority radio group. It then calls fetchSmsDetail, which
 * asks for fresh figures under request id 139. onResponse writes the new counts back to the same
 * cache, updates the monthly fields and adds one card per package. setupViews must run first
 * because the request needs its user id, and the response handler writes through its views and
 * preferences editor.
 */
package com.galsalia.mediplus.ui.sms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoDashboardMonthCount;
import com.galsalia.mediplus.pojo.PojoSmsDetail;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.utility.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.DateUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.ResponseListener;

public class SmsDetail extends BaseActivity implements View.OnClickListener, ResponseListener {
    private LinearLayout packageDetailLayout;
    private LinearLayout mainLayout;
    private TextView monthlyUsedText, remainingUsedText, totalUsedText, packageUsedText, packageRemainingText, packageTotalText;
    private SharedPreferences detailPrefs;
    private SharedPreferences profilePrefs;
    private String userId;
    private CardView packageCard,packageNotAvailCard;
    /**
     * Monthly total and remaining SMS and the first package's total and remaining, read from the
     * cache when the screen is set up; onResponse updates the cache but not these fields.
     */
    private int smsCount, smsRemaining, packageCount, packageRemaining;
    /**
     * Stored priority: "Sms" selects the monthly quota, and any other value, in practice
     * "package", selects the package.
     */
    private String priority;
    private RadioButton monthlyRadio, packageRadio;
    /**
     * One editor shared by setupViews, the radio listener and onResponse, so a commit from any of
     * them also writes values the others have put but not yet committed.
     */
    private SharedPreferences.Editor prefsEditor;
    private int actionBarHeight;
    private RadioGroup priorityGroup;
    private Button buyButton;
    private String logTag="SmsDetail";
    /**
     * Not read or written anywhere in this class.
     */
    private List<PojoDashboardMonthCount.ResponseDatum> monthCounts = new ArrayList<>();

    private void setupViews() {
        profilePrefs = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        userId = ""+profilePrefs.getInt(getString(R.string.user_id), 0);
        buyButton=(Button)findViewById(R.id.btnBuySmsPackage);
        buyButton.setOnClickListener(this);
        packageDetailLayout = (LinearLayout) findViewById(R.id.llDispalyPackageDetail);
        // Cache of the last counts from the server, under the keys onResponse writes; until the
        // first reply every count reads as 0.
        detailPrefs = getSharedPreferences("Sms detail Shread prefrences", Context.MODE_PRIVATE);
        prefsEditor = detailPrefs.edit();
        smsCount=detailPrefs.getInt("sms count",0);
        smsRemaining = detailPrefs.getInt("smsRemaining count",0);
        packageCount = detailPrefs.getInt("package count",0);
        packageRemaining = detailPrefs.getInt("packageRemaining count",0);
        monthlyUsedText = (TextView) findViewById(R.id.tvMonthlyUsed);
        // Used is derived as total minus remaining, e.g. a cached count of 100 with 40 remaining
        // shows 60 used.
        monthlyUsedText.setText("" + (smsCount - smsRemaining));
        remainingUsedText = (TextView) findViewById(R.id.tvRemaningUsed);
        remainingUsedText.setText("" + smsRemaining);
        totalUsedText = (TextView) findViewById(R.id.tvTotalUsed);
        totalUsedText.setText("" + smsCount);
        packageUsedText = (TextView) findViewById(R.id.tvPackageUsed);
        packageUsedText.setText("" + (packageCount - packageRemaining));
        packageRemainingText = (TextView) findViewById(R.id.tvPackageRemaning);
        packageRemainingText.setText("" + packageRemaining);
        packageTotalText = (TextView) findViewById(R.id.tvPackageTotalUsed);
        packageTotalText.setText("" + packageCount);
        packageCard = (CardView) findViewById(R.id.cardviewPackage);
        packageNotAvailCard = (CardView) findViewById(R.id.cardViewPackageNotAvail);
        monthlyRadio = (RadioButton) findViewById(R.id.rbMonthlySms);
        packageRadio = (RadioButton) findViewById(R.id.rbPackageSms);
        // With no cached package figures at all, the package summary and the package priority
        // option are hidden and the "not available" card is shown instead; onResponse can undo
        // this once the server reports a package.
        if(packageCount==0 && packageRemaining==0){
            packageCard.setVisibility(View.GONE);
            packageNotAvailCard.setVisibility(View.VISIBLE);
            packageRadio.setVisibility(View.GONE);
        }
        else{
            packageCard.setVisibility(View.VISIBLE);
            packageNotAvailCard.setVisibility(View.GONE);
            packageRadio.setVisibility(View.VISIBLE);
        }
        // A missing value defaults to "Sms", so a new user starts on the monthly quota; these
        // buttons are checked before the listener is attached, so no value is written back here.
        priority = detailPrefs.getString("smsPrority", "Sms");
        if (priority.equals("Sms")) {
            monthlyRadio.setChecked(true);
        } else {
            packageRadio.setChecked(true);
        }
        priorityGroup=(RadioGroup)findViewById(R.id.rgPriority);
        priorityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is made by comparing the button text with the monthly_sms string, so
                // the two must match exactly; any other button stores "package".
                RadioButton checkedButton = (RadioButton) findViewById(checkedId);
                CharSequence text = checkedButton.getText();
                if(text.equals(getString(R.string.monthly_sms))){
                    prefsEditor.putString("smsPrority", "Sms");
                }
                else{
                    prefsEditor.putString("smsPrority", "package");
                }
                prefsEditor.commit();
            }
        });
        // Fall back to package SMS once the monthly quota is used up
        if(smsRemaining==0 && packageRemaining>0){
            prefsEditor.putString("smsPrority", "package");
            packageRadio.setChecked(true);
        }
        // Commits on every setup, including when only the fallback or nothing was put.
        prefsEditor.commit();
    }

    private void fetchSmsDetail() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            String[] keys = new String[]{"User_Id"};
            String[] values = new String[]{userId};
            // Request id 139 tags the reply so onResponse acts on it; the user id is sent under
            // "User_Id". A failure here is only logged, and the progress dialog shown above stays
            // open.
            new HttpRequestTask(this, this, 139, keys, values).execute("Get_SmsDetail");
        } catch (Exception ex) {
            Logger.error(logTag, ex.getMessage());
        }
    }

    @Override
    public void onResponse(String result, int requestId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Same sentinel checks as the package screen; a null result or any other request id does
        // nothing.
        if (result != null && result.compareTo("No Internet") == 0) {
            Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if (result != null && result.compareTo("Error") == 0) {
            Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
        } else {
            if (result != null && requestId == 139) {
                Log.d(logTag, result);
                try {
                    Gson parser = new Gson();
                    PojoSmsDetail sd=parser.fromJson(result, PojoSmsDetail.class);

                    // The reply counts as valid only with non-null data, code 1 and the exact
                    // message "Success". Any missing entry in the nested lists throws inside the
                    // try and ends in the catch, which only logs.
                    if (sd.getResponseData() != null && sd.getResponseCode() == 1 && sd.getResponseMessage().equals("Success")) {
                        // Index 0 holds the monthly counts, index 1 the purchased packages
                        prefsEditor.putInt("sms count",sd.getResponseData().get(0).get(0).getSmsCount());
                        prefsEditor.putInt("smsRemaining count",sd.getResponseData().get(0).get(0).getSmsRemainingCount());
                        prefsEditor.putInt("package count",sd.getResponseData().get(1).get(0).getPackage_Count());
                        prefsEditor.putInt("packageRemaining count",sd.getResponseData().get(1).get(0).getPackage_Remaining_Count());
                        // Committing the fresh counts means the next setupViews, for example after
                        // returning from BuySmsPackage, starts from these figures instead of older
                        // ones.
                        prefsEditor.commit();
                        monthlyUsedText.setText(""+(sd.getResponseData().get(0).get(0).getSmsCount()-sd.getResponseData().get(0).get(0).getSmsRemainingCount()));
                        remainingUsedText.setText(""+sd.getResponseData().get(0).get(0).getSmsRemainingCount());
                        totalUsedText.setText(""+sd.getResponseData().get(0).get(0).getSmsCount());
                        // A package with SMS hides the "not available" card and offers the package
                        // priority, whatever the cached counts made setupViews choose.
                        if(sd.getResponseData().get(1).get(0).getPackage_Count()>0){
                            packageNotAvailCard.setVisibility(View.GONE);
                            packageRadio.setVisibility(View.VISIBLE);
                        }
                        // One card is built for every package in the second list, in server order;
                        // the first one is treated as the active package.
                        for(int i=0;i<sd.getResponseData().get(1).size();i++){
                            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Every cell shares these parameters, and each row has a weight sum of
                            // 1.0, so two cells of weight 0.5 split a row's width evenly.
                            lp.weight=0.5f;
                            LinearLayout packageRow=new LinearLayout(this);
                            packageRow.setWeightSum(1.0f);
                            TextView packageLabel=new TextView(this);
                            packageLabel.setText(getString(R.string.package_sms));
                            packageLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            packageLabel.setLayoutParams(lp);
                            packageRow.addView(packageLabel);
                            // Only the first package gets the green "active" tag, and building it
                            // hides the static package summary card, whose role the dynamic cards
                            // take over.
                            if(i==0){
                                TextView tvActivePackage=new TextView(this);
                                tvActivePackage.setText(getString(R.string.activePackage));
                                tvActivePackage.setGravity(Gravity.RIGHT| Gravity.END);
                                tvActivePackage.setTypeface(tvActivePackage.getTypeface(), Typeface.BOLD);
                                tvActivePackage.setTextColor(ColorUtils.getColor(this,R.color.green));
                                tvActivePackage.setLayoutParams(lp);
                                packageRow.addView(tvActivePackage);
                                packageCard.setVisibility(View.GONE);
                            }
                            LinearLayout usedRow = new LinearLayout(this);
                            usedRow.setWeightSum(1.0f);
                            TextView usedLabel = new TextView(this);
                            usedLabel.setText(getString(R.string.used_sms));
                            usedLabel.setLayoutParams(lp);
                            usedRow.addView(usedLabel);
                            TextView usedValue = new TextView(this);
                            // Used SMS per package is total minus remaining, e.g. 500 total with
                            // 120 remaining shows 380.
                            usedValue.setText("" + (sd.getResponseData().get(1).get(i).getPackage_Count() - sd.getResponseData().get(1).get(i).getPackage_Remaining_Count()));
                            usedValue.setLayoutParams(lp);
                            usedRow.addView(usedValue);
                            LinearLayout remainingRow = new LinearLayout(this);
                            remainingRow.setWeightSum(1.0f);
                            TextView remainingLabel = new TextView(this);
                            remainingLabel.setText(getString(R.string.remaning_sms));
                            remainingLabel.setLayoutParams(lp);
                            remainingRow.addView(remainingLabel);
                            TextView remainingValue = new TextView(this);
                            remainingValue.setText("" + sd.getResponseData().get(1).get(i).getPackage_Remaining_Count());
                            remainingValue.setLayoutParams(lp);
                            remainingRow.addView(remainingValue);
                            LinearLayout totalRow = new LinearLayout(this);
                            totalRow.setWeightSum(1.0f);
                            TextView totalLabel = new TextView(this);
                            totalLabel.setText(getString(R.string.Total_sms));
                            totalLabel.setLayoutParams(lp);
                            totalRow.addView(totalLabel);
                            TextView totalValue = new TextView(this);
                            totalValue.setText("" + sd.getResponseData().get(1).get(i).getPackage_Count());
                            totalValue.setLayoutParams(lp);
                            totalRow.addView(totalValue);
                            LinearLayout lastDateRow = new LinearLayout(this);
                            lastDateRow.setWeightSum(1.0f);
                            TextView lastDateLabel = new TextView(this);
                            lastDateLabel.setText(getString(R.string.last_date));
                            lastDateLabel.setLayoutParams(lp);
                            lastDateRow.addView(lastDateLabel);
                            TextView lastDateValue = new TextView(this);
                            // The package's last date is formatted by DateUtils and shown in red.
                            lastDateValue.setText("" + DateUtils.formatDate(sd.getResponseData().get(1).get(i).getLast_Date()));
                            lastDateValue.setLayoutParams(lp);
                            lastDateValue.setTextColor(ColorUtils.getColor(this, R.color.red));
                            lastDateRow.addView(lastDateValue);

                            LinearLayout cardLayout = new LinearLayout(this);
                            cardLayout.setOrientation(LinearLayout.VERTICAL);
                            cardLayout.setWeightSum(1.0f);
                            cardLayout.setLayoutParams(lp);
                            totalRow.setWeightSum(1.0f);
                            // The left inset of the text and the margins of the card all use the
                            // padding_top dimension, so every card is spaced evenly on each side.
                            cardLayout.setPadding((int) getResources().getDimension(R.dimen.padding_top), 0, 0, 0);
                            cardLayout.addView(packageRow);
                            cardLayout.addView(usedRow);
                            cardLayout.addView(remainingRow);
                            cardLayout.addView(totalRow);
                            cardLayout.addView(lastDateRow);

                            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            CardView card = new CardView(this);
                            cardParams.setMargins((int) getResources().getDimension(R.dimen.padding_top), (int) getResources().getDimension(R.dimen.padding_top), (int) getResources().getDimension(R.dimen.padding_top),
                                    (int) getResources().getDimension(R.dimen.padding_top));
                            card.setLayoutParams(cardParams);
                            card.setPadding((int) getResources().getDimension(R.dimen.padding_top), 0, 0, 0);
                            card.setCardElevation(getResources().getDimension(R.dimen.cardview_default_elevation));
                            card.setRadius(getResources().getDimension(R.dimen.cardview_default_radius));
                            card.addView(cardLayout);

                            // Cards are appended below any views packageDetailLayout already
                            // holds.
                            packageDetailLayout.addView(card);
                        }
                        // Only the first package fills the static summary fields. A first package
                        // with a count of 0 brings back the "not available" card, while its built
                        // card stays in the list.
                        if(sd.getResponseData().get(1).get(0).getPackage_Count()>0){
                        packageUsedText.setText(""+(sd.getResponseData().get(1).get(0).getPackage_Count()-(sd.getResponseData().get(1).get(0).getPackage_Remaining_Count())));
                        packageRemainingText.setText(""+sd.getResponseData().get(1).get(0).getPackage_Remaining_Count());
                        packageTotalText.setText(""+sd.getResponseData().get(1).get(0).getPackage_Count());}
                        else{
                            packageNotAvailCard.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A reply that parses but fails the success check shows this toast and
                        // leaves the cached counts unchanged.
                        Toast.makeText(this, "Error in get Sms detail ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Logger.error(logTag, ex.getMessage());
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(this, DashboardActivity.class);
        // The extra tells DashboardActivity which screen sent the user back.
        in.putExtra("Activity", "Sms detail");
        startActivity(in);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBuySmsPackage:
                // This screen is not finished here, so it stays on the back stack under the
                // purchase screen.
                Intent in=new Intent(this, BuySmsPackage.class);
                startActivity(in);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.sms_detail, null, false);
        drawerLayout.addView(contentView, 0);
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // Push the content below the action bar plus the common top margin
        mainLayout = (LinearLayout) findViewById(R.id.llSmsDetailActivity);
        // Top margin is the action bar height plus the common layout margin, e.g. a 56 px bar and
        // a 16 px margin give 72 px.
        int actionHeight = (int) (actionBarHeight + getResources().getDimension(R.dimen.common_layout_margin_top));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        lp.setMargins(0, actionHeight, 0, 0);
        mainLayout.setLayoutParams(lp);
        setupViews();
        fetchSmsDetail();
    }
}
