/*
 * Lists the SMS packages a user can buy. On creation the screen moves its content below the action
 * bar, reads the stored user id and asks the server for packages under request id 137. The reply
 * comes back through onResponse, which parses the JSON with Gson and hands the package list, the
 * user id and the shared progress dialog to a PackageAdapter on the RecyclerView. Back navigation
 * opens SmsDetail and closes this screen.
 */
package com.galsalia.mediplus.ui.sms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPackage;
import com.galsalia.mediplus.utility.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.PackageAdapter;
import unnamed.ResponseListener;

public class BuySmsPackage extends BaseActivity implements ResponseListener {
    /**
     * Action bar height in pixels, used as the top margin of the content; it stays 0 when the
     * theme does not resolve the attribute.
     */
    int actionBarHeight;
    private final String logTag = "BuySmsPackage";
    private LinearLayout detailLayout;
    private Context context;
    private SharedPreferences prefs;
    private RecyclerView packageList;
    /**
     * Replaced in onCreate by the stored integer user id as text, which is also "0" when no id is
     * stored.
     */
    private String userId = "0";
    /**
     * Replaced as a whole by each successful reply rather than added to.
     */
    private List<PojoPackage.ResponseDatum> packages=new ArrayList<>();
    private void requestPackages() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            String[] keys = new String[]{};
            String[] values = new String[]{};
            // Request id 137 is the only reply onResponse acts on; the empty key and value arrays
            // mean "Get_Package" is sent without parameters.
            new HttpRequestTask(context, this, 137, keys, values).execute("Get_Package");
            Logger.debug(logTag, "get package servercall start");
        } catch (Exception ex) {
            Logger.error(logTag, ex.getMessage());
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(String result, int requestId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // "No Internet" and "Error" are sentinel results rather than JSON; a null result passes
        // every check and is ignored without a message.
        if (result != null && result.compareTo("No Internet") == 0) {
            Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if (result != null && result.compareTo("Error") == 0) {
            Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
        } else {
            if (result != null && requestId == 137) {
                Log.d(logTag, result);
                try {
                    Gson parser = new Gson();
                    PojoPackage packageResponse = parser.fromJson(result, PojoPackage.class);

                    // A reply counts as valid only with non-null data, code 1 and the exact
                    // message "Success"; anything else shows the error toast.
                    if (packageResponse.getResponseData() != null && packageResponse.getResponseCode() == 1 && packageResponse.getResponseMessage().equals("Success")) {
                        packages = packageResponse.getResponseData();
                        // A new adapter is built on every successful reply, so the list always
                        // shows the latest package set.
                        PackageAdapter adapter=new PackageAdapter(this,userId,packages,progressDialog);
                        packageList.setAdapter(adapter);
                    } else {
                        Toast.makeText(context, getString(R.string.error_in_get_package), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    progressDialog.dismiss();
                    Logger.error(logTag, ex.getMessage());
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving this screen always starts SmsDetail, so the user lands on a freshly built detail
        // screen with a new request for counts.
        Intent in=new Intent(this,SmsDetail.class);
        startActivity(in);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.buy_sms_package_activity, null, false);
        drawerLayout.addView(contentView, 0);
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // Push the content below the action bar
        detailLayout=(LinearLayout)findViewById(R.id.llBuySmsDetail);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
        lp.setMargins(0, actionBarHeight, 0, 0);
        detailLayout.setLayoutParams(lp);
        prefs=getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        // The id is stored as an int, so it is turned into text here for the adapter and for any
        // later request.
        userId=""+prefs.getInt(getString(R.string.user_id),0);
        requestPackages();
        packageList=(RecyclerView)findViewById(R.id.recyclerViewBuyPackage);
        packageList.setHasFixedSize(true);
        LinearLayoutManager llm=new LinearLayoutManager(this);
        packageList.setLayoutManager(llm);
    }
}
