/*
 * Displays one notification message passed in the launching intent, under a toolbar with a back
 * arrow. onCreate reads the user id from shared preferences, sets up the toolbar, and fills the
 * tv_msg text view from the "notificationMessage" extra. The back arrow starts DashboardActivity
 * with the extra Activity set to "notification" and finishes this screen.
 */
package com.galsalia.mediplus.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;

import unnamed.Logger;

public class NotificationActivity extends AppCompatActivity {
    int userId;
    Context context;
    private RecyclerView notificationRecyclerView;
    private Toolbar toolbar;
    /**
     * Stays empty when the launching intent has no message extra, so the text view shows nothing.
     */
    private String notificationMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        context = this;
        SharedPreferences preferences = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        userId = preferences.getInt(getString(R.string.user_id), 0);

        toolbar = findViewById(R.id.toolbarDashboardMenu);
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        toolbar.setTitle(getString(R.string.reportList));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        // Back opens the dashboard explicitly and finishes this activity, so it is not left on the
        // back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("Reportlist", "toolbar back btn pressed");
                Intent intent = new Intent(NotificationActivity.this,DashboardActivity.class);
                intent.putExtra("Activity","notification");
                startActivity(intent);
                finish();
            }
        });

        notificationRecyclerView = findViewById(R.id.notificationRecyclerView);
        // hasExtra guards the read so the empty default is kept when no message was passed.
        if (getIntent().hasExtra("notificationMessage")) {
            notificationMessage = getIntent().getStringExtra("notificationMessage");
        }
        TextView message = findViewById(R.id.tv_msg);
        message.setText(notificationMessage);
    }

}
