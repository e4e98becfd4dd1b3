/*
 * Verifies a user through a code sent by email. onCreate opens the code preferences before
 * initViews reads the stored code, and a stored 0 disables Verify and shows the regenerate
 * section. Regenerate draws a new code, replaces the stored one and emails it through SendMail;
 * Resend emails the stored code again. Verify compares the typed text with the code held in
 * memory; on a match it writes the profile email to the private file verifiedUser.txt and
 * finishes. Profile preferences supply the user name and email address.
 */
package com.galsalia.mediplus.ui.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.utility.SendMail;

import unnamed.ColorUtils;
import unnamed.ResponseListener;
import unnamed.DateUtils;

public class VerificationActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    //----------------------------Views---------------------------------------
    private Context context;
    private TextView emailText;
    private Toolbar toolbar;
    private Button regenerateButton, verifyButton, resendButton;
    private EditText codeInput;
    private LinearLayout regenerateLayout;
    private Dialog progressDialog;

    //---------------------------------Field----------------------------------------
    private int verificationCode;

    //------------------------------------Preferences------------------------------
    SharedPreferences  profilePrefs,codePrefs;
    /**
     * codePrefs and codeEditor are assigned in onCreate before initViews, because initViews reads
     * codePrefs.
     */
    SharedPreferences.Editor profileEditor,codeEditor;


    /**
     * Initialize the view
     */
    private void initViews() {

        /* -------------------------starting initialization of preferences--------------------------------------------*/
        profilePrefs = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        profileEditor = profilePrefs.edit();
        /*--------------------------end preferences initialization--------------------------------------------*/

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        progressDialog.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.verificationToolbar);
        toolbar.setTitle(getString(R.string.verification_activity_name));
        toolbar.setTitleTextColor(ColorUtils.getColor(context, R.color.whiteColor));
        emailText = (TextView) findViewById(R.id.tvVerificationEmail);
        // Fills the stored email address into the format string, or "" when none is stored.
        emailText.setText(String.format(getString(R.string.verification_email), profilePrefs.getString("emailId", "")));

        codeInput = (EditText) findViewById(R.id.etVerificationCode);
        verifyButton = (Button) findViewById(R.id.btnVerifyCode);
        resendButton = (Button) findViewById(R.id.btnResendEmail);
        regenerateButton = (Button) findViewById(R.id.btnRegenerate);
        regenerateLayout = (LinearLayout) findViewById(R.id.llRegenerate);
        resendButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        regenerateButton.setOnClickListener(this);

        // Zero is both the default for a missing key and the value left after a clear, so it is
        // treated as an expired code and Verify stays disabled until Regenerate runs.
        if (codePrefs.getInt("verificationCode", 0) == 0){
            verifyButton.setEnabled(false);
            regenerateLayout.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Your code is Expire please regenrate", Toast.LENGTH_LONG).show();

        }
        else
        verificationCode = codePrefs.getInt("verificationCode", 0);


    }

    /**
     * call this method for sending verification code to the email
     */
    private void sendVerificationEmail() {
        // A nonzero stored code is written back under the same key; if the stored code is 0, the
        // email carries 0.
        int code = codePrefs.getInt("verificationCode",0);
        if (code!= 0) {
            codeEditor.putInt("verificationCode", code);
            codeEditor.commit();
        }
        String userName = profilePrefs.getString(getString(R.string.username), null);
        String email = profilePrefs.getString("emailId",null);
        String subject = context.getResources().getString(R.string.email_subject);
        // The content format gets the user name first and the code second.
        String content = String.format(context.getResources().getString(R.string.email_content), userName, code);
        SendMail emailSender = new SendMail(this, email, subject, content);
        Log.i("email send", "start");
        emailSender.execute();
    }


    /**
     * Callback listener at get back response from server
     *
     * @param result     string response from server
     * @param responseId unique response identifier
     */
    @Override
    public void onResponse(String result, int responseId) {
        // The dialog is dismissed before the checks, so it closes for every reply.
        if (progressDialog != null)
            progressDialog.dismiss();
        // Only these two literal results give feedback; any other reply is ignored.
        if (result != null && result.compareTo("No Internet") == 0) {
            Toast.makeText(VerificationActivity.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if (result != null && result.compareTo("Error") == 0) {
            Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerifyCode:
                // Both sides are compared as strings after trimming the input, so a stored 4821
                // matches " 4821 ".
                if (codeInput.getText().toString().trim().equals(String.valueOf(verificationCode))) {
                    // try-with-resources closes the stream; MODE_PRIVATE replaces any earlier
                    // content with the email bytes in the platform default charset.
                    try (java.io.FileOutputStream out = openFileOutput("verifiedUser.txt", MODE_PRIVATE)) {
                        out.write(profilePrefs.getString("emailId", "").getBytes());
                    } catch (java.io.IOException e) {
                        // A write failure is only logged, and the screen still finishes as
                        // verified.
                        Log.e("Verification", "" + e.getMessage());
                    }
                    finish();
                } else {
                    codeInput.setError("Wrong verification code");
                }
                break;
            case R.id.btnResendEmail:
                resendButton.setVisibility(View.VISIBLE);
                Log.i("email Resend", "start");
                sendVerificationEmail();
                Log.i("email Resend", "successful");

                break;
            case R.id.btnRegenerate:
                // Bounds of 1000 and 9999 keep the code to four digits.
                verificationCode = DateUtils.randomInRange(1000, 9999);
                verifyButton.setEnabled(true);
                // clear removes every key in verificationCodeFile, so after the put only the new
                // code remains.
                codeEditor.clear();
                codeEditor.commit();
                codeEditor.putInt("verificationCode", verificationCode);
                codeEditor.commit();
                String userName = profilePrefs.getString(getString(R.string.username), null);
                String email = profilePrefs.getString("emailId",null);
                String subject = context.getResources().getString(R.string.email_subject);
                String content = String.format(context.getResources().getString(R.string.email_content), userName, verificationCode);
                // Sends the same message as sendVerificationEmail, but with the new code from
                // memory.
                SendMail emailSender = new SendMail(this, email, subject, content);
                Log.i("email send", "start");
                emailSender.execute();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.verification_activity);
        context = this;
        codePrefs = getSharedPreferences("verificationCodeFile", Context.MODE_PRIVATE);
        codeEditor = codePrefs.edit();
        initViews();
    }
}
