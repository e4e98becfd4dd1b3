/*
 * Asks the server to mail a forgotten password to an entered email address. initViews wires the
 * send button and the toolbar, whose arrow, like the back key, restarts LoginActivity with the
 * task cleared. Tapping send with a non-empty field shows the progress dialog and starts request
 * 126 (Forgot_Password) through HttpRequestTask. onResponse dismisses the dialog, parses the reply
 * into PojoLogin, and either returns to LoginActivity on success or shows a toast for each kind of
 * failure.
 */
package com.galsalia.mediplus.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoLogin;

import unnamed.ColorUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.ResponseListener;

public class ForgotPasswordActivity extends AppCompatActivity implements
		View.OnClickListener, ResponseListener {

	private EditText emailField;
	private Button sendButton;
	Toolbar toolbar;
	Context context;
	private ProgressDialog progressDialog;
	SharedPreferences preferences;

	private void initViews() {
		// Set first, because ColorUtils here and HttpRequestTask in onClick both take it.
		context = this;
		emailField = (EditText) findViewById(R.id.etForgotPasswordEmail);
		sendButton = (Button) findViewById(R.id.btnForgotPasswordSend);
		sendButton.setOnClickListener(this);
		toolbar = (Toolbar) findViewById(R.id.forgotPasswordToolbar);
		
		setSupportActionBar(toolbar);
		toolbar.setTitle(getResources().getString(
				R.string.forgot_password_activity_name));
		toolbar.setTitleTextColor(ColorUtils.getColor(context, R.color.whiteColor));
		toolbar.setNavigationIcon(ColorUtils.getDrawable(context, R.drawable.back));
		final AppCompatActivity activity = this;
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, LoginActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
				// LoginActivity becomes the only one and going back from it cannot return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
		// The dialog is not cancellable, so only onResponse or a failed start can close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(
				R.string.progress_dialog_string));
		progressDialog.setCancelable(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForgotPasswordSend:
			Logger.info("forgot password", "btn clicked");
			// Only the exact empty string is rejected; a field holding only spaces is still sent.
			if (!emailField.getText().toString().equals("")) {
				Logger.info("forgot password", " clicked");
				if (progressDialog != null)
					progressDialog.show();
				Log.d("forgot Activity", " forgot pwd method invoked");
				// Parallel arrays: the name at each index pairs with the value at the same index,
				// giving Email=the entered text.
				String[] paramNames = { "Email" };
				String[] paramValues = { emailField.getText().toString() };
				try {
					new HttpRequestTask(context, this, 126,
							paramNames, paramValues).execute("Forgot_Password");
				} catch (Exception e) {
					progressDialog.dismiss();
					// The failure is only logged, so the user sees the dialog close with no toast.
					Logger.error("forgot pwd activity"," Error"+e.getMessage());

				}
				Logger.info("forgot password", "after clicked");
			} else {
				emailField.setError("Please Enter Email address ");
			}
			break;
		// This case only logs; the toolbar arrow is handled by its own listener set in initViews.
		case R.id.forgotPasswordToolbar:
			Log.i("forgot password", "back btn clicked");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because its findViewById calls need these views
		// to exist.
		setContentView(R.layout.forgot_password_activity);
		preferences = getSharedPreferences("profileSharedPrefFile",
				ForgotPasswordActivity.MODE_PRIVATE);
		initViews();
	}

	@Override
	public void onResponse(String response, int requestCode) {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (response != null && response.compareTo("No Internet") == 0) {
			Toast.makeText(this, getString(R.string.checkinternet),
					Toast.LENGTH_LONG).show();
		} else if (response != null && response.compareTo("Error") == 0) {
			Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG)
					.show();
		} else {
			// Only request 126 is handled. Any other code just has its dialog dismissed.
			if (response != null && requestCode == 126) {
				Log.d("forgot pwd acitivty", response);
				PojoLogin forgetPassword;
				try {
					Gson parser = new Gson();
					// Gson returns null for an empty body, and a null responseMessage also throws.
					// Both cases, like malformed JSON, end in the catch with "Email id not found".
					forgetPassword = parser.fromJson(response, PojoLogin.class);
					// responseCode 1 with the message "Success" counts as success, and code 2
					// means the email is not recognised. Any other combination, including code 1
					// with a different message, is shown as a send error.
					if ((forgetPassword.getResponseCode() == 1)
							&& (forgetPassword.getResponseMessage()
									.equals("Success"))) {
						Toast.makeText(
								this,
								"Your Password is sent on your Email please check...",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(ForgotPasswordActivity.this,
								LoginActivity.class);
						// Unlike the arrow and back paths, only NEW_TASK is set here, so the task
						// is not cleared before LoginActivity starts.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					} else if (forgetPassword.getResponseCode() == 2) {
						Toast.makeText(this, "Please enter correct email id",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, "Error in send password",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(this, "Email id not found",
							Toast.LENGTH_LONG).show();
					Logger.error("forgot pwd activity",
							"Invalid JSON");
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, and LoginActivity is then restarted with the
		// task cleared, the same as with the toolbar arrow.
		super.onBackPressed();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
