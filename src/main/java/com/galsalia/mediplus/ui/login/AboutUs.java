/*
 * Shows the about-us text inside the drawerLayout inherited from BaseActivity and lets the user
 * mail feedback from a dialog. onCreate adds the inflated content view to drawerLayout, pushes it
 * below the action bar with a top margin, and calls loadAboutContent, which also loads the shared
 * preferences that sendFeedback reads later. The giveFeedback menu item opens the dialog. Its
 * submit button sends the text through SendMail only when DateUtils reports a network, and its
 * cancel button closes it.
 */
package com.galsalia.mediplus.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.utility.BaseActivity;
import com.galsalia.mediplus.utility.SendMail;
import com.google.android.gms.ads.AdView;

import unnamed.DateUtils;
import unnamed.Logger;

public class AboutUs extends BaseActivity implements View.OnClickListener {

    /**
     * Action bar height in pixels. It is 0 if the theme defines no actionBarSize, in which case
     * the top margin is only common_layout_margin_top.
     */
    private int actionBarHeight;
    private LinearLayout contentLayout;
    private TextView aboutText;
    private SharedPreferences preferences;
    private Dialog feedbackDialog;
    private Button submitButton, cancelButton;
    private EditText feedbackText;
    private Context context;
    private AdView adView;

    private void loadAboutContent() {
        // sendFeedback reads preferences, so this has to run from onCreate before the feedback
        // dialog can be submitted.
        preferences = getSharedPreferences("profileSharedPrefFile",
                Context.MODE_PRIVATE);
        aboutText = (TextView) findViewById(R.id.tvAboutUs);
        aboutText.setText(String.format(getString(R.string.about_us_content)));
    }

    private void showFeedbackDialog() {
        // A new Dialog is made each time the menu item is chosen. feedbackDialog, feedbackText and
        // both buttons are overwritten, so onClick and sendFeedback always act on the latest
        // dialog.
        feedbackDialog = new Dialog(this);
        feedbackDialog.setTitle(getResources().getString(
                R.string.feedback_title));
        feedbackDialog.setContentView(R.layout.give_feedback);
        feedbackDialog.getWindow().getAttributes().windowAnimations = R.anim.left_to_right;
        feedbackText = (EditText) feedbackDialog.findViewById(R.id.etFeedBack);
        submitButton = (Button) feedbackDialog.findViewById(R.id.btnSubmit);
        cancelButton = (Button) feedbackDialog.findViewById(R.id.btnCancel);
        // Both buttons share this activity's onClick, which tells them apart by view id.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        feedbackDialog.show();
    }

    private void sendFeedback() {
        String userName = preferences.getString(getString(R.string.username),
                null);

        String emailId = preferences.getString("emailId", null);

        // With emailId E, username U and the text Hi, the body is "From:-E\nusername:-U\nHi". A
        // missing preference shows as the literal "null", because StringBuilder.append writes a
        // null String that way.
        StringBuilder msg = new StringBuilder();
        msg.append("From:-");
        msg.append(emailId);
        msg.append("\n");
        msg.append("username:-");
        msg.append(userName);
        msg.append("\n");
        msg.append(feedbackText.getText().toString());
        SendMail sendMail = new SendMail(this, "feedback@mail.example",
                "Doctor diary App FeedBack",
                msg.toString());
        // Executing sendmail to send email
        Logger.info("email send", "start");
        sendMail.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The network is checked when the user taps. Without a network only a toast is
                // shown, and the dialog stays open with its text.
                if (DateUtils.isNetworkAvailable(getApplicationContext()))
                    sendFeedback();
                else
                    Toast.makeText(context, R.string.checkinternet,
                            Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnCancel:
                // There is no break, so control falls into default, which only breaks.
                feedbackDialog.dismiss();
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then added at index 0, before any children drawerLayout already
        // holds.
        View contentView = inflater.inflate(R.layout.about_us_activitiy, null,
                false);
        drawerLayout.addView(contentView, 0);
        final TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                    typedValue.data, getResources().getDisplayMetrics());
        }
        contentLayout = (LinearLayout) findViewById(R.id.llAboutUs);
        // For example, a 168 px action bar plus a 42.5 px common margin gives 210.5, which the int
        // cast truncates to 210. The cast of the layout params below needs llAboutUs's parent to
        // be a LinearLayout.
        int topMargin = (int) (actionBarHeight + getResources().getDimension(
                R.dimen.common_layout_margin_top));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout
                .getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        contentLayout.setLayoutParams(layoutParams);
        loadAboutContent();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.about_us_menu, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        // The null check guards the call. The ad is destroyed before super.onDestroy runs.
        if(adView!=null)
            adView.destroy();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.giveFeedback:
                showFeedbackDialog();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // After opening the dialog, giveFeedback still returns super's result, the same as the
        // items handled by default.
        return super.onOptionsItemSelected(item);
    }

   @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, matching the
        // lifecycle order.
        if(adView!=null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null)
            adView.resume();
    }

}
