/*
 * Lets a signed-in user change their password. The save menu item checks the typed current
 * password against the value stored in the profile preferences. It then requires all three fields
 * to have at least eight characters and the new and confirm fields to agree, and sends the user id
 * and new password as an HTTP request. The reply arrives asynchronously in onResponse under
 * request code 125. On success, onResponse stores a hash of the new password in the same
 * preferences and opens the dashboard; the progress dialog shown for the request is dismissed when
 * any reply comes back.
 */
package com.galsalia.mediplus.ui.changePassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.utility.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

import unnamed.DateUtils;
import unnamed.Logger;
import unnamed.ResponseListener;
import unnamed.HttpRequestTask;

public class ChangePassword extends BaseActivity implements ResponseListener {
    private static String TAG = ChangePassword.class.getSimpleName();
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private TextInputEditText etNewPassword, etConfirmPassword, etCurrentPassword;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Read once in onCreate; it is 0 when the preferences hold no id under that key.
     */
    private int userId;
    private String savedPassword;
    /**
     * Written by validatePasswords and read right after it in onOptionsItemSelected. Each
     * validation resets it to false first, so it means nothing between save attempts.
     */
    private boolean passwordsMatch = false;
    private LinearLayout changePasswordLayout;
    /**
     * Height of the theme's action bar in pixels, set in onCreate and added to the top margin in
     * initViews. It stays 0 if the theme does not resolve the attribute.
     */
    private int actionBarHeight;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.change_password, null, false);
        // The inflated screen goes in as the first child of the inherited drawerLayout, so the
        // layout's other children are drawn above it.
        drawerLayout.addView(contentView, 0);
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        context = this;
        preferences = getSharedPreferences("profileSharedPrefFile", MODE_PRIVATE);
        userId = preferences.getInt(getString(R.string.user_id), 0);
        editor = preferences.edit();
        // Must run after actionBarHeight is set, because initViews adds it to the top margin. It
        // must also run after the content view is added, because initViews looks up views inside
        // it.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.change_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.save:
                // Re-read on every save, so a value stored by an earlier successful change is the
                // one compared.
                savedPassword = preferences.getString("password", "");
                etCurrentPassword.setError(null);
                etNewPassword.setError(null);
                etConfirmPassword.setError(null);
                // The typed text is trimmed and compared through DateUtils against the stored
                // value. After a successful change, that value is the output of
                // DateUtils.hashPassword.
                if (DateUtils.passwordMatches(savedPassword, etCurrentPassword.getText().toString().trim())) {
                    // These lengths are of the untrimmed text, while validatePasswords tests
                    // trimmed lengths. A value padded with spaces can pass here and still be
                    // rejected there, for example "  abcdefg" with 9 raw characters but 7 trimmed.
                    if ((etCurrentPassword.getText().toString() != null && !etCurrentPassword.getText().toString().equals("")) && (etConfirmPassword.getText().toString().length() >= 8 && etNewPassword.getText().toString().length() >= 8 && etCurrentPassword.getText().toString().length() >= 8)) {
                        validatePasswords();
                        if (passwordsMatch) {
                            // Reached only when both new fields trim to more than seven characters
                            // and are equal.
                            submitPasswordChange();
                        } else if (!passwordsMatch) {
                            if (etNewPassword.getText().toString().trim().length() < 8) {
                                Toast.makeText(context, getString(R.string.Enter_password_minimum_8_character), Toast.LENGTH_LONG).show();
                                etNewPassword.requestFocus();
                            } else if (etConfirmPassword.getText().toString().trim().length() < 8) {
                                Toast.makeText(context, getString(R.string.Enter_password_minimum_8_character), Toast.LENGTH_LONG).show();
                                etConfirmPassword.requestFocus();
                            } else {
                                etNewPassword.requestFocus();
                                Toast.makeText(context, getString(R.string.password_does_not_match), Toast.LENGTH_LONG).show();
                            }
                        } else if (etCurrentPassword.getText().toString() == null || etCurrentPassword.getText().toString().equals("")) {
                            Toast.makeText(context, getString(R.string.please_enter_current_password), Toast.LENGTH_LONG).show();
                            etNewPassword.setError(null);
                            etConfirmPassword.setError(null);
                        }
                    } else {
                        // Reports the first failing rule in this order: empty current field, short
                        // new field, short confirm field, short current field. Focus moves to the
                        // matching field.
                        if (etCurrentPassword.getText().toString().equals("")) {
                            Toast.makeText(context, getString(R.string.please_enter_current_password), Toast.LENGTH_SHORT).show();
                            etConfirmPassword.setError(null);
                            etNewPassword.setError(null);
                            etCurrentPassword.requestFocus();
                        } else if (etNewPassword.getText().toString().length() <= 7) {
                            etNewPassword.requestFocus();
                            Toast.makeText(context, getString(R.string.Enter_password_minimum_8_character), Toast.LENGTH_SHORT).show();
                        } else if (etConfirmPassword.getText().toString().length() <= 7) {
                            Toast.makeText(context, getString(R.string.Enter_password_minimum_8_character), Toast.LENGTH_SHORT).show();
                            etConfirmPassword.requestFocus();
                        } else if (etCurrentPassword.getText().toString().length() <= 7) {
                            Toast.makeText(context, getString(R.string.Enter_password_minimum_8_character), Toast.LENGTH_SHORT).show();
                            etCurrentPassword.requestFocus();
                        }
                    }
                } else {
                    // Shown when the typed current password does not match the stored one; none of
                    // the other fields are checked.
                    Toast.makeText(this, "Please enter correct password", Toast.LENGTH_SHORT).show();
                    etCurrentPassword.requestFocus();
                }
        }
        // The save case also falls through to the superclass handler, and its result is what this
        // callback returns.
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        changePasswordLayout = (LinearLayout) findViewById(R.id.llChangePassword);
        int topMargin = (int) (getResources().getDimension(R.dimen.common_layout_margin_top) + actionBarHeight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) changePasswordLayout.getLayoutParams();
        params.setMargins(0, topMargin, 0, 0);
        changePasswordLayout.setLayoutParams(params);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        etCurrentPassword = (TextInputEditText) findViewById(R.id.etCurrentPassword);
        etNewPassword = (TextInputEditText) findViewById(R.id.etNewPassword);
        etConfirmPassword = (TextInputEditText) findViewById(R.id.etConfirm_password);
        //advert
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onResponse(String result, int requestCode) {
        // Dismissed before any branch, so the dialog closes on failures as well as on success.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // These two exact strings are treated as transport failures rather than as a server body.
        if (result != null && result.compareTo("No Internet") == 0) {
            Toast.makeText(ChangePassword.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if (result != null && result.compareTo("Error") == 0) {
            Toast.makeText(ChangePassword.this, "Error in connection",
                    Toast.LENGTH_LONG).show();
        } else if (result != null && requestCode == 125) {
            Logger.debug(TAG, result);
            // A non-JSON body or a missing key makes a getter throw. The catch then reports the
            // change as failed.
            try {
                JSONObject json = new JSONObject(result);
                String response = json.getString("responseData");
                String message = json.getString("responseMessage");
                int code = json.getInt("responseCode");
                String type = json.getString("responseType");
                // Success needs all three conditions: non-empty responseData, responseCode 1 and
                // the exact message "Success".
                if (!response.equals("") && code == 1 && message.equals("Success")) {
                    Toast.makeText(context, getString(R.string.your_password_successfully_change), Toast.LENGTH_SHORT).show();
                    // The new password is read from the field again at reply time, so editing it
                    // during the request changes what is stored. Its hash replaces the value the
                    // next save compares against.
                    editor.putString("password", DateUtils.hashPassword(etNewPassword.getText().toString().trim()));
                    // commit writes synchronously, so the new value is saved before the activity
                    // finishes.
                    editor.commit();
                    Intent intent = new Intent(this, DashboardActivity.class);
                    intent.putExtra("Activity", "changePassword");
                    startActivity(intent);
                    finish();
                } else {
                    Logger.error(TAG, "sorry error in change password");
                    Toast.makeText(context, getString(R.string.your_password_not_change), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.your_password_not_change), Toast.LENGTH_SHORT).show();
                Logger.error(TAG, "Invalid JSON");
            }
        }
    }

    boolean validatePasswords(){
        passwordsMatch = false;
        // Both fields are compared trimmed, and each must trim to more than seven characters,
        // which also rules out empty input.
        if (!(etNewPassword.getText().toString().trim().equals("")) && !(etConfirmPassword.getText().toString().trim().equals("")) && etNewPassword.getText().toString().trim().length() > 7 && etConfirmPassword.getText().toString().trim().length() > 7) {
            if ((etNewPassword.getText().toString().trim()).equals(etConfirmPassword.getText().toString().trim())) {
                passwordsMatch = true;
            } else {
                passwordsMatch = false;
                Log.e(TAG, "password does not match");
                etConfirmPassword.requestFocus();
                Toast.makeText(context, getString(R.string.password_does_not_match), Toast.LENGTH_LONG).show();
            }
        } else if (etConfirmPassword.getText().toString().trim() == null) {
            Toast.makeText(context, getString(R.string.new_password_is_empty), Toast.LENGTH_LONG).show();
            etConfirmPassword.requestFocus();
            etNewPassword.setError(null);
        } else {
            Toast.makeText(context, getString(R.string.new_password_is_empty), Toast.LENGTH_LONG).show();
            etNewPassword.requestFocus();
            etConfirmPassword.setError(null);
            Log.e(TAG, "password empty");
        }
        return passwordsMatch;
    }

    void submitPasswordChange() {
        Logger.error(TAG, "upload photo request");
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Names and values are paired by position, so both arrays must keep the same order and
        // length.
        String[] paramNames = {"uid", "newpasswd"};
        String[] paramValues = {String.valueOf(userId), etNewPassword.getText().toString().trim()};
        try {
            // Runs asynchronously with "Update_UserPassword" as the execute argument. The reply is
            // delivered to onResponse with request code 125.
            new HttpRequestTask(context, ChangePassword.this, 125, paramNames, paramValues).execute("Update_UserPassword");
        } catch (Exception ex) {
            // Closes the dialog so it does not stay open when creating or starting the task
            // throws.
            progressDialog.dismiss();
            Logger.error(TAG + " Change password ", ex.getMessage());
        }
    }

}
