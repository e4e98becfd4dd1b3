package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of activities that need runtime permissions before they can work: once every permission
 * asked for is held, onPermissionResult is called with the request code.
 */
public abstract class PermissionActivity extends AppCompatActivity {

    private int rationaleRes;

    /**
     * Asks for the permissions that are not held yet, first explaining why with the rationale text
     * when the system says so. Calls onPermissionResult at once when all are held.
     */
    public void requestAppPermissions(final String[] permissions, int rationaleRes, final int requestCode) {
        this.rationaleRes = rationaleRes;
        boolean granted = true;
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (granted) {
            onPermissionResult(requestCode);
        } else if (showRationale) {
            new AlertDialog.Builder(this)
                    .setMessage(rationaleRes)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PermissionActivity.this, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionResult(requestCode);
        } else {
            // Without the permissions the screen cannot go on; the user may grant them in the
            // app's system settings.
            new AlertDialog.Builder(this)
                    .setMessage(rationaleRes)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null)));
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Called with the request code once all permissions of that request are held.
     */
    public abstract void onPermissionResult(int requestCode);
}
