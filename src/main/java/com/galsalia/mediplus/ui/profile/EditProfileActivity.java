/*
 * Screen where a signed-in doctor views and edits a profile. On creation it reads the user id from
 * shared preferences, wires the form, and sends a "Get_DoctorMaster" request tagged 122.
 * onResponse passes that reply to populateForm and keeps the returned doctor id. A photo dialog
 * leads to the camera or the gallery, whose results replace the image view. The save menu item
 * gathers the form and the Base64-encoded image into a "Update_Doctor" request tagged 110. On
 * success, onResponse updates DateUtils static fields and the cached image preference. Fields such
 * as doctorId, profilePhoto and selectedPhotoOption carry state from one callback to the next.
 */
package com.galsalia.mediplus.ui.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoProfile;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.utility.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ColorUtils;
import unnamed.Logger;
import unnamed.ResponseListener;
import unnamed.HttpRequestTask;
import unnamed.DateUtils;
import com.google.gson.Gson;

/**
 * Receives its own image taps through OnClickListener and the results of its HttpRequestTask calls
 * through ResponseListener.onResponse, which tells the two requests apart by their request codes.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private LinearLayout editProfileLayout;
    /**
     * Holds the dialog choice made before the permission check, so onRequestPermissionsResult can
     * later open the camera or the gallery that was picked.
     */
    private String selectedPhotoOption;
    private Context context;
    private ImageView profileImageView;
    private EditText cityField;
    private EditText stateField;
    private FloatingActionButton editImageButton;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private AdView adView;
    Spinner experienceSpinner;
    /**
     * fieldNames and fieldValues are parallel arrays: the name at index i is sent with the value
     * at index i.
     */
    String[] fieldNames;
    String[] fieldValues;
    /**
     * Set just before the update request and read again in onResponse, so the image cached on
     * success is the one that was actually sent.
     */
    String profilePhoto;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    private EditText clinicNameField;
    private EditText addressField;
    private EditText contactField;
    private EditText qualificationField;
    private EditText experienceField;
    private TextView nameView;
    private TextView emailView;
    private SearchableSpinner countrySpinner;
    private ProgressDialog loadingDialog;

    /**
     * Pixel height of the theme's action bar; it stays 0 if the attribute does not resolve.
     */
    private int actionBarSize;
    /**
     * Falls back to 0 when no user id is stored, and that 0 is then sent in both requests.
     */
    int userId=0;
    private String imageName="";
    /**
     * Camera and gallery request codes must stay different so onActivityResult can route each
     * result.
     */
    private int cameraRequestCode=0;
    private int galleryRequestCode =1;
    /**
     * Stays 0 until the fetch reply succeeds, and it is sent as "Doctorid" on save, so a save made
     * before the fetch completes sends 0.
     */
    private int doctorId = 0;
    /**
     * The level half of the stored "<years>,<level>" experience string, used to select the
     * experience spinner entry.
     */
    private String experienceLevel="";
    private String pendingValue ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and then added to the base class's drawerLayout
        // at index 0, the position a DrawerLayout uses for its main content.
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.profile, null, false);
        drawerLayout.addView(view,0);
        // The same preferences file is read again in initViews and written in populateForm and
        // onResponse under the key "profileImage".
        preferences = getSharedPreferences("profileSharedPrefFile", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        userId = preferences.getInt(getString(R.string.user_id),0);
        // Must be set before initViews, which uses context for the drawable, the country adapter
        // and the fetch request.
        context = this;
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource supplies the save item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.change_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.save:
                Log.i("Edit Profile submit ","clicked ");
                String time = DateUtils.formatDate(DateUtils.today());
                String state = stateField.getText().toString();
                String name = nameView.getText().toString();
                // Years and level are joined with a comma, the format populateForm splits apart;
                // for example years "5" with level L is sent as "5,L".
                String experience = experienceField.getText().toString() + "," + experienceSpinner.getSelectedItem().toString();
                String email = emailView.getText().toString();
                String qualification = qualificationField.getText().toString();
                String country = countrySpinner.getSelectedItem().toString();
                String contact = contactField.getText().toString();
                String city = cityField.getText().toString();
                String address = addressField.getText().toString();
                String clinicName = clinicNameField.getText().toString();
                // Takes the gender from the checked button's label, so one button must be checked;
                // populateForm always checks either male or female.
                String gender = ((RadioButton) findViewById(genderGroup.getCheckedRadioButtonId())).getText().toString();
                // Encodes whatever bitmap the image view shows now, whether it came from the
                // fetch, the gallery or the camera.
                profilePhoto = encodeProfileImage();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                Log.d("Edit profile Activity", " profile method invoked");
                // Names and values match by position, so a new field must be added at the same
                // index in both arrays.
                fieldNames = new String[]{"User_id", "Doctorid", "date", "Doctor_state", "Doctor_photo", "Doctor_name", "Doctor_exp",
                        "Doctor_degree", "Doctor_country", "Doctor_contact", "Doctor_city", "Doctor_address", "Clinic_name","Gender","IsActive"};
                fieldValues = new String[]{String.valueOf(userId), String.valueOf(doctorId), time, state, profilePhoto, name, experience, qualification, country,
                        contact, city, address, clinicName,gender,"true"};

                try {
                    // Request code 110 marks the reply as the update, so onResponse runs the
                    // save-result branch.
                    new HttpRequestTask(context, this, 110, fieldNames, fieldValues).execute("Update_Doctor");
                } catch (Exception e) {
                    // Only exceptions thrown while starting the task land here; the dialog shown
                    // above is dismissed so the screen is not blocked.
                    loadingDialog.dismiss();
                    Log.e("Profile activity"," error while getting doctor detail" );
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews(){
        TypedValue typedValue = new TypedValue();
        // The action bar height becomes the layout's top margin, so the form starts below the bar;
        // if the attribute does not resolve, the margin is 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data,getResources().getDisplayMetrics());
        }
        editProfileLayout = (LinearLayout)findViewById(R.id.llEditProfileActivity);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)editProfileLayout.getLayoutParams();
        params.setMargins(0,actionBarSize,0,0);
        editProfileLayout.setLayoutParams(params);
        // A non-cancelable dialog shown while each request runs; only onResponse or a failed
        // launch dismisses it.
        loadingDialog = new ProgressDialog(EditProfileActivity.this);
        loadingDialog.setTitle(getResources().getString(R.string.pleasewait));
        loadingDialog.setCancelable(false);
        profileImageView = (ImageView) findViewById(R.id.ivProfileImage);
        editImageButton = (FloatingActionButton) findViewById(R.id.editImageFloatingButton);
        editImageButton.setImageDrawable(ColorUtils.getDrawable(context, R.drawable.edit));
        editImageButton.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.etProfileName);
        emailView = (TextView) findViewById(R.id.etProfileEmail);
        clinicNameField = (EditText) findViewById(R.id.etProfileClinicName);
        addressField = (EditText) findViewById(R.id.etDoctorAddress);
        contactField = (EditText) findViewById(R.id.etProfileContactNo);
        qualificationField = (EditText) findViewById(R.id.etProfileQualification);
        experienceField = (EditText) findViewById(R.id.etProfileExperiance);
        genderGroup = (RadioGroup) findViewById(R.id.radioGroupSex);
        maleButton = (RadioButton) findViewById(R.id.rbMale);
        femaleButton = (RadioButton) findViewById(R.id.rbFemale);
        clinicNameField.requestFocus();
        cityField = (EditText) findViewById(R.id.etProfileCity);
        countrySpinner = (SearchableSpinner) findViewById(R.id.spinnerProfileCountry);
        stateField = (EditText) findViewById(R.id.etProfileState);
        experienceSpinner = (Spinner) findViewById(R.id.spinnerExperiance);
        // The country list starts on "India" until populateForm replaces the adapter and selects
        // the stored country.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, DateUtils.countryList);
        countrySpinner.setAdapter(spinnerArrayAdapter);
        countrySpinner.setTitle(getString(R.string.select_country));
        countrySpinner.setSelection( DateUtils.countryList.indexOf("India"));



        // Only the name and email come from preferences; the other fields are cleared until the
        // fetch reply fills them in.
        SharedPreferences settings = getSharedPreferences("profileSharedPrefFile", MODE_PRIVATE);
        String username = settings.getString(getString(R.string.username), "");
        nameView.setText(username);
        addressField.setText("");
        clinicNameField.setText("");
        emailView.setText(settings.getString("emailId", ""));
        contactField.setText("");
        qualificationField.setText("");
        experienceField.setText("");
        profileImageView.setOnClickListener(this);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        // Called last so every view already exists when the reply reaches populateForm.
        fetchDoctorData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or capture leaves the current image
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                loadGalleryImage(data);
            } else if (requestCode == cameraRequestCode) {
                saveCapturedImage(data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started explicitly with the extra
        // "Activity"="editProfile" and this screen is finished.
        super.onBackPressed();
        Intent i = new Intent(EditProfileActivity.this,DashboardActivity.class);
        i.putExtra("Activity","editProfile");
        startActivity(i);
        EditProfileActivity.this.finish();

    }

    /**
     * Sends only the user id, tagged 122; the loading dialog stays up until onResponse dismisses
     * it.
     */
    private void fetchDoctorData(){

        if (loadingDialog !=null){
            loadingDialog.show();
        }
        Logger.debug("Edit profile", "get doctor data api call");
        String[] fieldNames = new String[]{"User_Id"};
        String[] fieldValues = new String[]{String.valueOf(userId)};

        try{
            new HttpRequestTask(context, this, 122, fieldNames, fieldValues).execute("Get_DoctorMaster");

        }catch (Exception e){
            loadingDialog.dismiss();
            Logger.error("Edit Profile","error get doctor detail "+e.getMessage());
        }
    }

    /**
     * Decodes the full image at the returned content URI, scales its longer side to 400 pixels and
     * shows it; nothing is saved until the user picks save. An IOException is only printed, and
     * the view keeps its old image.
     */
    private void loadGalleryImage(Intent data) {
        if (data.getData() != null) {
            try {

                Uri uri = data.getData();
                InputStream imageStream = getContentResolver().openInputStream(uri);
                Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // For example, a 1600x1200 image has an aspect ratio of 1.333 and becomes 400x300.
                Bitmap btMapScaled = scaleBitmap(originalBitmap, 400);
                profileImageView.setImageBitmap(btMapScaled);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("image on edit profile", "success " + imageName);
    }

    /**
     * Without an output URI, the camera returns a small bitmap in the "data" extra. It is
     * compressed to JPEG at quality 40 and written under the "Mediplus" folder of external
     * storage. Write errors are only printed, and the bitmap is shown either way.
     */
    private void saveCapturedImage(Intent data) {
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
        File destination = new File(Environment.getExternalStorageDirectory() + File.separator + "Mediplus", imageName + ".png");
        try {
            destination.createNewFile();
            FileOutputStream fileOutputStream;
            fileOutputStream = new FileOutputStream(destination);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        profileImageView.setImageBitmap(photo);

        Log.i("image on edit profile", "success " + imageName);
    }

    /**
     * Lists three options from one string array: entry 0 opens the camera, 1 opens the gallery and
     * 2 closes the dialog. The choice is stored before the permission check, and if the check
     * returns false nothing opens here; onRequestPermissionsResult then uses the stored choice.
     */
    private void showPhotoOptions(){
        final String[] items = getResources().getStringArray(R.array.Add_photo_option);
        AlertDialog.Builder dialog = new AlertDialog.Builder(EditProfileActivity.this);
        dialog.setTitle(getResources().getString(R.string.treatement_add_photo));
        final String[] itemSources = getResources().getStringArray(R.array.Add_photo_option);
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean hasPermission = DateUtils.checkPermission(EditProfileActivity.this);
                // items and itemSources are loaded from the same array, so each comparison amounts
                // to a check of the clicked position.
                if (items[item].equals(itemSources[0])) {
                    selectedPhotoOption = itemSources[0];
                    if (hasPermission) {
                        openCamera();
                    }
                } else if (items[item].equals(itemSources[1])) {
                    selectedPhotoOption = itemSources[1];
                    if (hasPermission) {
                        openGallery();
                    }
                } else if (items[item].equals(itemSources[2])) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void openCamera(){
        // No output URI is passed, so the result arrives in saveCapturedImage as the bitmap in the
        // intent's extras.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, cameraRequestCode );
    }

    private void openGallery(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),galleryRequestCode);
    }

    /**
     * wantedWidth limits the longer side and keeps the aspect ratio, and the int casts truncate.
     * For example, 1200x1600 has a ratio of 0.75, so height is 400 and width is 300; a square
     * image takes the else branch and becomes 400x400.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int width = 0;
        int height = 0;
        if (aspectRatio > 1) {
            width = wantedWidth;
            height = (int) (width / aspectRatio);
        } else {
            height = wantedWidth;
            width = (int) (height * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    String encodeProfileImage() {
        // The cast works for images set through setImageBitmap, which is how every path in this
        // class sets the image.
        Bitmap bm = ((BitmapDrawable) profileImageView.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 40 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 40, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks; populateForm decodes with the same flag.
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * Copies each profile field into its view, writing an empty string when a value is null or
     * empty. The adapters are set before their selections, since setSelection indexes the adapter
     * that is current at the time.
     */
    private void populateForm(PojoProfile.Profile doctorProfile){

        if (doctorProfile.getDoctor_address()!= null && !doctorProfile.getDoctor_address().equals("")){
            addressField.setText(""+doctorProfile.getDoctor_address());
        }else {
            addressField.setText("");
        }
        if (doctorProfile.getClinic_name()!=null && !doctorProfile.getClinic_name().equals("")){
            clinicNameField.setText(""+doctorProfile.getClinic_name());
        }else {
            clinicNameField.setText("");
        }

        if (doctorProfile.getDoctor_degree()!=null && !doctorProfile.getDoctor_degree().equals("")){
            qualificationField.setText(""+doctorProfile.getDoctor_degree());
        }else {
            qualificationField.setText("");
        }

        // Only null is checked here, but an empty contact still results in an empty field.
        if (doctorProfile.getDoctor_contact()!=null ){
            contactField.setText(""+doctorProfile.getDoctor_contact());
        }else {
            contactField.setText("");
        }

        if (doctorProfile.getDoctor_exp()!=null && !doctorProfile.getDoctor_exp().equals("")){

            // stored as "<years>,<experience level>"
            String[] experienceParts = doctorProfile.getDoctor_exp().split(",");
            // The level is kept in a field and applied only after the experience adapter is
            // installed further down.
            experienceLevel = experienceParts[1];
            experienceField.setText( experienceParts[0]);
        }else {
            experienceLevel = "";
            experienceField.setText("");
        }

        // A stored photo is decoded for display and cached in preferences under "profileImage";
        // otherwise the view falls back to the Base64 image held in DateUtils.profileImage.
        if (doctorProfile.getDoctor_photo()!=null && !doctorProfile.getDoctor_photo().equals("")){
            byte[] photoBytes = Base64.decode(doctorProfile.getDoctor_photo(),Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            profileImageView.setImageBitmap(bitmap);
            preferencesEditor.putString("profileImage",doctorProfile.getDoctor_photo());
            preferencesEditor.commit();

        }else {
            byte[] photoBytes = Base64.decode(DateUtils.profileImage,Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            profileImageView.setImageBitmap(bitmap);
        }

        // Both adapters are rebuilt here; the country adapter now uses simple_spinner_item rather
        // than the dropdown layout set in initViews.
        ArrayAdapter<String> countryArrayAdapter = new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_item, DateUtils.countryList);
        ArrayAdapter<CharSequence> experianceSpinnerAdapter = ArrayAdapter.createFromResource(EditProfileActivity.this,
                R.array.experiance, android.R.layout.simple_spinner_item);

        // Only an exact match with the male string checks male; any other value, including null,
        // checks female.
        if (getString(R.string.male).equals(doctorProfile.getGender())){
            maleButton.setChecked(true);
        }else {
            femaleButton.setChecked(true);
        }


        countrySpinner.setAdapter(countryArrayAdapter);
        experienceSpinner.setAdapter(experianceSpinnerAdapter);

        if (doctorProfile.getDoctor_country() != null ){
            // The stored country name is looked up in DateUtils.countryList, and indexOf gives -1
            // for a name that is not in the list.
            countrySpinner.setSelection(DateUtils.countryList.indexOf(doctorProfile.getDoctor_country().toString()));
        }else {
            countrySpinner.setSelection( DateUtils.countryList.indexOf("India"));
        }

        if (doctorProfile.getDoctor_city()!= null && !doctorProfile.getDoctor_city().equals("")){
            cityField.setText(doctorProfile.getDoctor_city().toString());
        }else {
            cityField.setText("");
        }
        if (doctorProfile.getDoctor_state()!=null && !doctorProfile.getDoctor_state().equals("")){
            stateField.setText(doctorProfile.getDoctor_state());
        }else {
            stateField.setText("");
        }

        if (!experienceLevel.equals("")){
            // getPosition returns -1 when the stored level is not an entry of the experiance
            // array.
            int position = experianceSpinnerAdapter.getPosition(experienceLevel);
            experienceSpinner.setSelection(position);
        }

    }

    /**
     * Dismisses the loading dialog first for either request. The literal replies "No Internet" and
     * "Error" are handled before any parsing, and every other reply is routed by its request code.
     */
    @Override
    public void onResponse(String response, int requestCode) {

        if (loadingDialog !=null){
            loadingDialog.dismiss();
        }

        if (response != null && response.compareTo("No Internet")==0 ){
            Toast.makeText(this,  getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        }else if (response !=null && response.compareTo("Error")==0 ){
            Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
        }
        else {
            if (response != null && requestCode == 110) {
                Log.d("Edit profile Result", response);
                try {
                    PojoProfile responseObj = new Gson().fromJson(response, PojoProfile.class);
                    // Success needs both response code 1 and the message "Success".
                    if (responseObj != null && responseObj.getResponseCode() == 1 && responseObj.getResponseMessage().equals("Success")) {
                        // On success the selected country, the India flag, the sent image and the
                        // sync flag are written to DateUtils static fields, so other screens that
                        // read them see the update.
                        DateUtils.doctorCountry = countrySpinner.getSelectedItem().toString();
                        if (countrySpinner.getSelectedItem().toString().equals("India")){
                            DateUtils.isIndia = true;
                        }else {
                            DateUtils.isIndia = false;
                        }
                        DateUtils.profileImage = profilePhoto;
                        preferencesEditor.putString("profileImage",profilePhoto);
                        preferencesEditor.commit();
                        DateUtils.doctorSyncRequired = true;
                        Toast.makeText(this, getString(R.string.profile_updated), Toast.LENGTH_LONG).show();
                        Log.d("Edit profile", "profile updated");
                    } else if (responseObj.getResponseData().get(0).getMsg() != null) {
                            Toast.makeText(this, getString(R.string.profile_not_updated), Toast.LENGTH_SHORT).show();
                            Log.d("Edit profile", "profile updated fail");
                    } else if (responseObj != null && responseObj.getResponseCode() != 1 && !responseObj.getResponseMessage().equals("Error in code")) {
                            Toast.makeText(this, "Doctor Detail Not Updated ", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, getString(R.string.profile_not_updated), Toast.LENGTH_SHORT).show();
                        Log.d("Edit profile", "profile updated fail");
                    }
                } catch (Exception e) {
                    Log.e("Edit profile activity", "Invalid JSON");
                    Toast.makeText(this, getString(R.string.invalidJson), Toast.LENGTH_LONG).show();
                }

            }
            if (response != null && requestCode == 122) {
                Log.d("Edit profile Result", response);
                try {
                    PojoProfile responseObj = new Gson().fromJson(response, PojoProfile.class);
                    // The fetch counts as a success only when the code is 1, the message is
                    // "Success" and the first data entry has no msg.
                    if (responseObj != null && responseObj.getResponseCode() == 1 && responseObj.getResponseMessage().equals("Success")
                            && responseObj.getResponseData().get(0).getMsg() == null) {
                        populateForm(responseObj.getResponseData().get(0));
                        // doctorId is assigned after populateForm, so if populating throws, the id
                        // keeps its earlier value and the catch shows the error toast.
                        doctorId= responseObj.getResponseData().get(0).getDoctor_id();
                    } else if (responseObj.getResponseData().get(0).getMsg() != null) {
                        Logger.info("Edit Profile", "No Record Found" );
                    } else {
                        Toast.makeText(this, "Error in get doctor detail ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Log.e("Edit profile activity", "Invalid JSON");
                    Toast.makeText(this, "Error in get doctor detail ", Toast.LENGTH_LONG).show();
                }



            }

        }
    }

    @Override
    public void onClick(View v) {
        // The profile image and the floating edit button both open the same photo dialog.
        switch (v.getId()){
            case R.id.ivProfileImage:
                showPhotoOptions();
                break;
            case R.id.editImageFloatingButton:
                showPhotoOptions();
                 break;
            default: break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (selectedPhotoOption.equals(getResources().getStringArray(R.array.Add_photo_option)[0])) {
                        openCamera();
                    } else if (selectedPhotoOption.equals(getResources().getStringArray(R.array.Add_photo_option)[1])) {
                        openGallery();
                    }
                }
                break;
            }
        }
    }
}
