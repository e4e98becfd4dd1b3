/*
 * Lets the user add photos from the camera or the gallery, shows each one as an 80x80 thumbnail in
 * a vertical layout, and sends an upload request to a server. Control runs from onCreate into
 * initViews, which opens the options dialog. A choice there starts a camera or gallery activity,
 * and onActivityResult routes its result to savePhotoFromCamera or loadPhotoFromGallery by request
 * code. If DateUtils.checkPermission returns false, the choice is kept in selectedOption and
 * replayed by onRequestPermissionsResult. The upload button starts an HttpRequestTask with request
 * code 119, and its reply comes back through onResponse, which also dismisses the shared
 * progressDialog.
 */
package com.galsalia.mediplus.ui.treatement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoTreatement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.DateUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.ResponseListener;

/**
 * Acts as its own click listener for both buttons and as the ResponseListener for the upload
 * request.
 */
public class TreatementAddPhotoActivity extends Activity implements View.OnClickListener, ResponseListener{

    /**
     * Set from the options dialog before the permission result arrives, so
     * onRequestPermissionsResult can reopen the same source.
     */
    private String selectedOption;
    private ProgressDialog progressDialog;
    Toolbar toolbar;
    private int userId;
    private Context context;
    /**
     * The two request codes must differ, because onActivityResult tells a camera result from a
     * gallery result only by this value.
     */
    private int cameraRequestCode = 0;
    private int galleryRequestCode = 1;
    private ScrollView scrollView;
    private LinearLayout photoLayout;
    /**
     * Static, so the counter is shared by every instance and keeps growing across recreations of
     * the activity; each added thumbnail takes the current value and then increments it.
     */
    static int photoIndex = 0;
    private Button addPhotoButton, uploadPhotoButton;
    private ProgressDialog downloadDialog;
    /**
     * Sent as the photodata value by the upload button; nothing in this class assigns it again.
     */
    private String photoData = "iVBORw0KGgoAAAANSUhEUgAAAFYAAAB/CAYAAAB19TUJAAAKw0lEQVR4nO2da6wdVRXHf/dBy61Q7AMQg69g0MYUC2IEwwei4AMwARKifCgfSAyShpSIjxBTIg2W2GAkBFQS3xpIIAgWQ5CYUK0RwRDlpSliAz4IoggoYnt77z1+WPvP7NmdOT33zDrnzr37/JOdOY+Ztff8Z+211n7OGNUYAzrAauAmYBUwG34XxqNzxyhjouK8qu/pf/1cNxu+qwxxWTpUlxlgjnLZ48/z/U+YAY4A7qYGk+H4lVC4mXAcpfo0F44vAutFYIyJQOSZwKcxjSBcOEI9ZoFDgC3AY+mfUuvDgT9gT2CWhdeGtifV6F1Um8bXbNwN4cT9LSh025NMwDRwcsJj6ctHwokjTe0tSfmuCfyVzKtU9/XAkyNie07i6DFgRcIlUGjr15OnMEq9EfuhhMfSl3OSk0epe5Ly3VxFqrAa2DMituckjv4MHBk4LJkAGdprgLcBe8NvTWLWuhbLQkKe21PeOPB54B+Yts6mJ30yZKrMB5FmsKqzPxRgkHmlac45P8WsdwT+0qY3YNr5BuDLwKsRATPAvpCmw7nSvAlgOTAVjsswj7gGOAxYi5mWNeF4ONX2R9VpvK5wDdEJZd4PbMaq7euo0Kw+5B6CNQb0/QAMspoux8K3o4G3Au8A1od0PEV4AoVWTTiXSVX2PuBsTGHUwdQUKmctsZ43k1abujyPwVopZwAfxogWZpzLNBvk3QZ8HKthTbUW/O12z5DjGsdubDKklLBJ4P1Y2PIihV307FFTaPTZkGdlaLQUEJMdRw5HAlcDL1E4Cg/HI1MzDZwSlWHJIyYZ4I3ArRQxo0dsrRrwIEWY2YZQcCgYw25a2rQRi1ZEsJdJ2BzkL1mTUIdxLKQBeB/wPD7kyqz8BQsFISOtjSFyT6Ls2Dy09vIgu2oUJQuIXHUSNSVWWv9wlMfQtVbhUhw6yaPXpckBpENDebZTdkRN04Ygt5cIYWye6aDC2gCVYxnwCM3trczBpZHcWIEao86+qNm3BrgFa5ruCzezH4sH4w6VueizjjpPqeqc+Nx9kdyqc8axnqQHgBNC+Zri7eGoe+iGtMcubvwoSfOX1z2dSay6bcdaK2oWtgEdmmuVZPwVeBQzNan5kdkbq/mspPMnsIezGrixqoDj4YQNFMG0Zn/UFXIQqMtvvMt/CwnVqieBU7uFGtsoOiyWakiiKCPFfB9c3GN2BfCv9ARV90/g632XepIz/F7C42usg3VM/5HmnjeXpLj6WWzQIOYSKI9/xU9hlLon1eqNgb+StipMeBdFp8cwx6UWaxKpdyU8HkDsXckFo1Sf4mmbiodLxEp1zw8njuxqb0nKd1ngr3LO1hTWKbEOs61Ne9cHEWdWyRxUPNs5yP8KQe8HPkCXAcptlJ9CLmk2Sr3OP9A5e+nSiTOJ9QO8M7Afz+ePOySqfuvWs5M2+9ImYZ2cg32Ph5ynQtmboK5mxiTOJZ/3YiHp1cDvKJr/JaSFHRTqutWqFkjU/afrJrHBxq3YtPQZ5t8yVPNzC/BTbI7DNEVHkAYxY03Wd3UUvUIPQ+B1GlalcS79kQ0gZ7uD5uZrQ5DVj0/peo2e9KAXbngRPYZpzUrgPeG3+ZLSCXKeA56OZPQyQyb+vytnw+pc8TIzIvEkbIhcJM0Hmsr0BGZSxqmwkU2x2CYtiMRzwrGfqUJ6yD8Px8XGgTvimLvJOgk5HM2IaUsH/oJBBJxL/6TGizEkbyCOdjFVA1XhS5Pv84Eczu0UradBhpmth7TrDMrVuR8T8ApwXJC3mBRrIFB13UX/ZkDx7reCrOxtq0LCy+i/QSBt/R/W5wyZa6u06t1YFe7XDGg05KuJ3Cyhm18FPE7zSOBpbAIKtHP4fCgQqSuAnTTrE9B15yeys4J6r8A09ReUq/J803Q43hBkZkmq5j+B2dTdNCNV190PgWsdljzSqfETwOcw7+1R/Xdj68wggyhAa8smk9/OppiiOUP/g5rS1GcoRk+XlAlQ1ata46XjSmyiw0MUoVSTJUgidQ/ForxWkSpC5jtDO7aTdTgKOA/4DvB3ytW336qvNVwd4LfAm0JeC0bqII35cmzB8rHYYOWJ2DLPE7DBOEF9qv2SEF9/J3AR1pioXOo+LMTEqiCfAjYBT2FV6z/Ay5RncWvXODmfZdjK79XYTmlHYasM11JejCzIfjZZM6vgfzIcv4CtYpeTas0+YYOaFKep8Fqu7zEnLHZujwLvje6hFSFV1ZiXnni/1ahqPoDH2Jo0VPP+/wtcC1yHDVtLczsOeTVG1Q1PhWMaEi0U4r0MRN4PgKuw9r8cpvuAYBNUEVdlE4cNmRAoVqNMY87pS9jQiiKXBds3oBuqiF029FIYRGaHojU2hi1BugX4GjaIKEJlGlqJmNhOxW+DRExkvOIRbH7UL7Eq/2MsKiH6v7WEClUkehObenQowqw4dn0JWxx3N3AP1iSNy6S5U4sCwyC2rlfpn9hslAew7sEHKS/jkRbP0jLH1Au6EesVDz4LvIBp4G5sNOBxbGXOy8m5IjOe4bcoUWVjp6pO7ANaJroDmwsgwmKISNnbRU1mHWTv7sCv5SXndGGQrTWr3vtrtRpqcR1H0evktVXIv7HOF2hZN96wEO96HFfNpu16telXBvnZaGsM2d3P4GcSJOPWIDtLrYXixr+PP7nara0N/RBDh6rqCuA3lKt0E3urdGaQn6XmypkdjwXzHs5M1/8NeHOST1ZQdfXcv1uav5MMx/tjiNwr8be31yd5ZAfZQm3k6EGuNPeiIDtLclVVD8OGl72cWQcbUT0xyM/Smemm12G9UDE5TbX2CYp1sVnb2/Pwc2YyK7cF2VlqLRTkXoW/M7syySM7SKtux49caf9HkzyyguzgEdiIqYczE7HPYW8RgUwbD9Ko9dhIgKcz24XtG5t94+ECfLQ2Nis3JnlkB934VvzsrR7QxUke2UG28E58yJVJeZViwlvWzmwV8Ht8ndluMt8BXhq1AZtT6+HMpPk/CrKzjBKgsIUX4u/MtiR5ZAfd+LX4OTOZhY8leWQHVdmf4EOuiH2emg0ac4Fuei1+77mVWfkVtnAEMndmJ2PT2j2d2TeSPLKDbOFG/J3ZJUke2UE3fh0+9jbeDfPUIDtLzY134LwXX2f2FMULd7N2ZkcDf8LXme1I8sgOqq6nUCyb93JmW4Ps7O3txfg5M2n+uUke2UE3fj2+zuwF7KXCkKlZiPcx+Bk+5ErzH6KY6p9l40EadQy2bNPDmenhfDPIzjIEg+LGT8MWGXvMHhe5m4Ls7O3tJfjZW+22cVqQna3mityb8CFXJmUPGe1gVIV4T4Od+IRhuv6ekEdb31o3cEijjsXecuzpzLYF2dnaW9nC0yne9Ok1AeSCIDtbcnXjm/BzZh3s1VDrguws7S0UmnszPuRKax+m2D0kS3srZ7YM2wzCw5np4Xw35JFtCKbq+hZsWb6nM9scZGdrb+Od5Ofzvq1u9lZ7gJ2e5JEdpFWX42NvpfXPYO+qgZEz49v4OrP7GM5rsloL3fShwK/xdWbbg+xs7e0gNqnQw9HuH9mSqxvXJhVyaE2cWQeb5r8+yM7emXltUiGtfYRiT9ss7S34b1Kh63+YyM8Og9ikQuReEWRna2+rNqnwaDzMAh8MsrPVXGnVWRzokPpJo90/IojcL+JjEnT9vVEefTmz/wOz8aBfZ8WBXAAAAABJRU5ErkJggg==";
    /**
     * Called from onCreate after setContentView, since every findViewById here needs the inflated
     * layout.
     */
    private void initViews(){
        toolbar = (Toolbar) findViewById(R.id.forgotPasswordToolbar);
        toolbar.setTitle(getResources().getString(R.string.add_photo_activity_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TreatementAddPhotoActivity.this,TreatementActivity.class);
                // NEW_TASK with CLEAR_TASK clears the task before TreatementActivity starts, so
                // back navigation does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // The options dialog opens as soon as the screen loads, so the user is asked for a photo
        // source without pressing the add button.
        showPhotoOptionsDialog();

        scrollView = (ScrollView) findViewById(R.id.svReportPhotos);
        photoLayout = (LinearLayout) findViewById(R.id.llReportPhotos);
        addPhotoButton = (Button) findViewById(R.id.btnTreatementAddPhoto);
        uploadPhotoButton = (Button) findViewById(R.id.btnTreatementUploadPhoto);
        addPhotoButton.setOnClickListener(TreatementAddPhotoActivity.this);
        uploadPhotoButton.setOnClickListener(TreatementAddPhotoActivity.this);
    }
    /**
     * Expects the ACTION_IMAGE_CAPTURE result, which puts a small Bitmap under the "data" extra
     * because no output file was requested in openCamera.
     */
    private void savePhotoFromCamera(Intent data){
        //create a file to write bitmap data
        Bitmap photo = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90, held in memory so the whole encoded photo can be written in one call
        // below.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The current time in milliseconds becomes the file name, so two captures in the same
        // millisecond would share one file.
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()+".jpg");
        try {
            file.createNewFile();
            //write the bytes in file
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes.toByteArray());
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80,80);
        layoutParams.setMargins(10,10,0,0);
        // Camera thumbnails record the counter as a tag, while gallery thumbnails record it as the
        // view id.
        imageView.setTag(photoIndex++);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(photo);

        photoLayout.addView(imageView);
        Log.i("iv id=",""+imageView.getId());

    }
    /**
     * The same string array is read twice, so the index-0, 1 and 2 entries of options always equal
     * those of addPhotoOption and the comparison below picks by position.
     */
    private void showPhotoOptionsDialog(){
        final String[] addPhotoOption = getResources().getStringArray(R.array.Add_photo_option);
        AlertDialog.Builder builder = new AlertDialog.Builder(TreatementAddPhotoActivity.this);
        builder.setTitle(getResources().getString(R.string.treatement_add_photo));
        final String[] options = getResources().getStringArray(R.array.Add_photo_option);
        builder.setItems(addPhotoOption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The permission check runs on every choice, including cancel; when it returns
                // false, only selectedOption is stored and nothing opens until
                // onRequestPermissionsResult.
                boolean permitted =  DateUtils.checkPermission(TreatementAddPhotoActivity.this);
                if (addPhotoOption[which].equals(options[0])){
                    selectedOption = options[0];
                    if(permitted) {
                        openCamera();
                    }
                }else if (addPhotoOption[which].equals(options[1])){
                    selectedOption = options[1];
                    if(permitted) {
                        openGallery();
                    }
                }else if (addPhotoOption[which].equals(options[2])){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Reads the picked content URI twice through the content resolver, once for size and once for
     * pixels, because a consumed stream cannot be read again.
     */
    private void loadPhotoFromGallery(Intent data){
        Bitmap bitmap = null;
        // With no result data, or if loading fails, the user is asked to try again and nothing is
        // appended.
        if (data != null){
            try {
                // The size is read first, so the photo is decoded at a fraction of its size, close to
                // the 80px thumbnail, and not in full.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream bounds = getApplicationContext().getContentResolver().openInputStream(data.getData());
                BitmapFactory.decodeStream(bounds, null, options);
                bounds.close();
                // The shorter side divided by 80 sets the sample size: a 4000x3000 photo gives
                // 3000/80 = 37, which the decoder rounds down to 32, giving about 125x93 pixels. A
                // 60x60 image gives 0, which max raises to 1, so it is decoded at full size.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 80);
                options.inJustDecodeBounds = false;
                InputStream photo = getApplicationContext().getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(photo, null, options);
                photo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null bitmap covers both a missing intent and an unreadable stream, since decodeStream
        // returns null when it cannot decode.
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.error_please_try_again), Toast.LENGTH_SHORT).show();
            return;
        }
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80,80);
        layoutParams.setMargins(10,10,0,0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        // The id is assigned after the layout params; the counter is shared with camera
        // thumbnails, so ids and tags together form one sequence.
        imageView.setId(photoIndex++);
        photoLayout.addView(imageView);
        Log.i("iv id=",""+imageView.getId());

    }
    /**
     * Uses the request code that onActivityResult sends to savePhotoFromCamera.
     */
    private void openCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }
    private void openGallery(){
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user choose which app supplies the image; the result returns with
        // galleryRequestCode.
        startActivityForResult(Intent.createChooser(galleryIntent,"Select File"),galleryRequestCode);

    }

    /**
     * Handles the upload reply. The progress dialog is dismissed first in every case, so the
     * screen is released even when the response is null or unmatched.
     */
    @Override
    public void onResponse(String response, int responseCode) {

        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        // The literal strings "No Internet" and "Error" are checked before any parsing, so these
        // replies never reach the JSON branch.
        if(response!=null && response.compareTo("No Internet")==0){
            Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        }
        else if(response!=null && response.compareTo("Error")==0){
            Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
        }
        else if(response!=null && responseCode==119)
        {
            // Only request code 119, the one the upload button sends, is parsed; other codes with
            // a non-null response are ignored after the dialog closes.
            Log.d("Treatement activty json",response);
            try{
                PojoTreatement reply = new Gson().fromJson(response,PojoTreatement.class);
                // A response code of 1 counts as success; the reply data is only logged, and only
                // its first element, when the list is non-empty.
                if(reply!=null && reply.getResponseCode()==1)
                {
                    if(reply.getResponseData()!=null && reply.getResponseData().size()>0)
                    {
                        Log.d("PatientData",""+reply.getResponseData().get(0));
                    }
                }
                else
                {
                    Toast.makeText(this, "Error while getting Treatement List", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception ex)
            {
                // Any exception from parsing or from the reply getters lands here and is shown as
                // no record found.
                Log.e("treatement activity", "Invalid JSON");
                Toast.makeText(this, getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Builds a horizontal progress dialog from 0 to 100 that cannot be dismissed by the user, and
     * stores it in downloadDialog.
     */
    public void loadImageFromInternet(View view) {
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setMessage("Downloading Image from Internet. Please wait...");
        downloadDialog.setIndeterminate(false);
        downloadDialog.setMax(100);

        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return a non-OK result and are dropped, so no thumbnail is
        // added and no message is shown.
        if (resultCode == RESULT_OK) {

            if (requestCode == galleryRequestCode) {

                    loadPhotoFromGallery(data);
            }
            else if (requestCode == cameraRequestCode) {

                    savePhotoFromCamera(data);
            }

        }
    }

    /**
     * Switches on view ids, so only the two buttons registered in initViews have an effect.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnTreatementAddPhoto:
                showPhotoOptionsDialog();
                break;
            case R.id.btnTreatementUploadPhoto:
                Log.i("upload image", "clicked");
                if(progressDialog!=null) {
                    progressDialog.show();
                }
                Log.d("Treatement Activity"," treatement method invoked");
                // Keys and values are paired by index, so both arrays must keep the same order and
                // length.
                String []keys={"photodata", "fileName"};
                String[] values = {photoData, "temp photo"};
                try{
                    // The action name and request code 119 must match the branch in
                    // onResponse.
                    new HttpRequestTask(context, TreatementAddPhotoActivity.this,119,keys,values).execute("UploadPhotoServer");
                }
                catch (Exception ex){
                    // If the task cannot be created or started, the dialog shown above is closed
                    // here so the screen does not stay blocked.
                    progressDialog.dismiss();
                    Log.e("Login activity", " Error while executing login task");
                }
                break;
        }

    }
    /**
     * context and progressDialog are set before initViews, because the button handlers and
     * onResponse rely on both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treatement_add_photo_custom_view);
        context = TreatementAddPhotoActivity.this;
        SharedPreferences userPref = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        // Defaults to 0 when no user id has been stored in the preference file.
        userId=userPref.getInt(getString(R.string.user_id), 0);
        // Not cancelable, so it stays on screen until onResponse or the upload error path
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        progressDialog.setCancelable(false);
        initViews();

    }

    /**
     * Only request code 123 is handled; a denied or empty grant result leaves the user to choose
     * again from the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // Only the first permission in the result is checked.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // Compares with the same array entries the dialog used, so the camera or
                    // gallery that was chosen before the permission prompt opens now.
                    if(selectedOption.equals(getResources().getStringArray(R.array.Add_photo_option)[0])){
                        openCamera();
                    }
                    else if(selectedOption.equals(getResources().getStringArray(R.array.Add_photo_option)[1])){
                        openGallery();
                    }

                }
                break;
            }

        }
    }
}
