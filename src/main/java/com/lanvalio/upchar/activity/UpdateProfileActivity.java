/*
 * Lets the user edit a profile whose current values arrive as intent extras, and upload a new
 * profile photo from the device gallery. Text fields are filled in onCreate, edited directly or
 * through pickers for date of birth, gender, blood group and height, then sent together by
 * updateUserProfile through a Retrofit call. The photo path is its own chain: storage permission
 * check, gallery chooser, onActivityResult, openImageDialog, then uploadImage, which posts the
 * image as a Base64 string in a background AsyncTask. Both requests identify the user by the
 * userId read from default SharedPreferences.
 */
package com.lanvalio.upchar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.api.ServerUrl;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One listener, onClick, serves the save button, the upload-photo text and the picker-backed
 * fields, and dispatches on the clicked view's id.
 */
public class UpdateProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvUploadPhoto, tvCentimeter,tvUploadProfileLoading;
    private Button btnUpdateProfile;
    private CircleImageView civUploadImage;
    private EditText etFeet, etInch, etUpdateName, etUpdateMobile, etUpdateEmail, etUpdateDob, etUpdateGender, etUpdateBgroup, etUpdateHeight, etUpdateWeight;
    private ImageView ivUploadProfile;
    private AlertDialog dialog;
    private DatePickerDialog datePickerDialog;
    /**
     * userId is read once in onCreate and reused by both the profile update and the image upload.
     */
    private String stringCentemeter, name, mobile, email, imageUrl, userId;
    private SharedPreferences sharedPreferences;
    private ProgressBar progressBar,progressBarUploadImage;
    private TextView tvUploadImageLoading;
    //upload image
    public static final String UPLOAD_KEY = "imagestring";
    /**
     * Endpoint that receives the Base64 image together with the user id from uploadImage.
     */
    public static final String UPLOAD_URl = ServerUrl.of("https://www.health-portal.example/webservicesci/update_profile");
    /**
     * Holds the gallery image decoded in openImageDialog; the upload task and its completion
     * handler both read this field.
     */
    private Bitmap bitmap;
    //storage permission
    boolean ReadExternalStorage;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * reply.
     */
    public static final int RequestPermissoinCode = 1;
    //select image from gallery
    private int PICK_IMAGE_RQUEST = 2;
    private Uri filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbaar_updateProfile);
        toolbar.setTitle("Update Profile");
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onSupportNavigateUp, which behaves like the back
        // button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvUploadPhoto = findViewById(R.id.tv_uploadPhoto);
        tvUploadProfileLoading=findViewById(R.id.tv_upload_profile_loading);
        btnUpdateProfile = findViewById(R.id.btn_updateProfile);
        civUploadImage = findViewById(R.id.civ_uploadImage);
        etUpdateName = findViewById(R.id.et_update_Name);
        etUpdateMobile = findViewById(R.id.et_update_mobile);
        etUpdateEmail = findViewById(R.id.et_update_email);
        etUpdateDob = findViewById(R.id.et_update_dob);
        etUpdateGender = findViewById(R.id.et_update_gender);
        etUpdateBgroup = findViewById(R.id.et_update_bGroup);
        etUpdateHeight = findViewById(R.id.et_update_height);
        etUpdateWeight = findViewById(R.id.et_update_weight);
        progressBar = findViewById(R.id.updateProfile_Progress_bar);
        //onclick listener
        btnUpdateProfile.setOnClickListener(this);
        tvUploadPhoto.setOnClickListener(this);
        etUpdateDob.setOnClickListener(this);
        etUpdateGender.setOnClickListener(this);
        etUpdateBgroup.setOnClickListener(this);
        etUpdateHeight.setOnClickListener(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Null when no userId was ever stored; it is then passed unchanged into both requests.
        userId = sharedPreferences.getString("userId", null);

        // Each field starts from the matching extra from the launching screen; an extra that is
        // absent yields null, which setText accepts.
        Intent intent=getIntent();
        etUpdateName.setText(intent.getStringExtra("username"));
        etUpdateMobile.setText(intent.getStringExtra("usermobile"));
        etUpdateEmail.setText(intent.getStringExtra("useremail"));
        etUpdateDob.setText(intent.getStringExtra("userdob"));
        etUpdateGender.setText(intent.getStringExtra("usergender"));
        etUpdateBgroup.setText(intent.getStringExtra("bloodgroup"));
        etUpdateHeight.setText(intent.getStringExtra("userheight"));
        etUpdateWeight.setText(intent.getStringExtra("userweight"));
        imageUrl=intent.getStringExtra("userImageurl");
        // The placeholder stays visible while Picasso loads imageUrl and is the shown image if
        // that load does not complete.
        Picasso.with(getApplicationContext()).load(imageUrl).placeholder(R.drawable.user).into(civUploadImage);

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_updateProfile:
                updateUserProfile();
                break;
            case R.id.et_update_bGroup: {
                // Every entry starts with the short code followed by a space, so substring(0, 3)
                // gives "AB+" for the two-letter groups and, for example, "O- " with a trailing
                // space for the others.
                final String[] bloodGrouplist = {"O- (O Negative)", "O+ (O Positive)", "A- (A Negative)", "A+ (A Positive)", "B- (B Negative)", "B+ (B Positive)", "AB- (AB Negative)", "AB+ (AB Positive)",};
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileActivity.this);
                builder.setTitle("Select Blood Group");
                builder.setSingleChoiceItems(bloodGrouplist, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field changes as soon as a row is tapped, so Ok and Cancel both
                        // leave the chosen value in place; updateUserProfile trims the text, so a
                        // trailing space is not sent.
                        etUpdateBgroup.setText(bloodGrouplist[which].substring(0, 3));
                        // which is zero based index of the selected alternative
                    }
                });
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create();
                builder.show();
            }
            break;
            case R.id.et_update_height: {
                // The dialog gets a fresh layout on every click, so the feet and inch boxes always
                // open empty and the fields etFeet and etInch point at the newest copy.
                View view = LayoutInflater.from(UpdateProfileActivity.this).inflate(R.layout.height_converter_dialog, null);
                etFeet = view.findViewById(R.id.et_feet);
                etInch = view.findViewById(R.id.et_inch);
                tvCentimeter = view.findViewById(R.id.tv_centemeter);
                tvCentimeter.setVisibility(View.GONE);
                String feet = etFeet.getText().toString();
                String inch = etInch.getText().toString();
                double centimeter = convertFeetandInchesToCentimeter(feet, inch);
                stringCentemeter = convertCentimeterToHeight(centimeter);
                Button btnSelectheight = view.findViewById(R.id.btn_selectheight);
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileActivity.this);
                builder.setView(view);
                final AlertDialog heightDialog = builder.create();
                btnSelectheight.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        // Stores the typed numbers verbatim, for example "5 ft 7 inch"; no
                        // conversion is applied to what is saved.
                        etUpdateHeight.setText(etFeet.getText().toString().trim() + " ft " + etInch.getText().toString().trim() + " inch");
                        heightDialog.dismiss();
                    }
                });
                heightDialog.show();
            }
            break;
            case R.id.tv_uploadPhoto:
                // The chooser opens at once when storage permission is already held; otherwise the
                // request is made and onRequestPermissionsResult opens the chooser after a grant.
                if (checkingPermissionsIsEnabledOrNot()) {
                    showFileChooser();
                } else {
                    RequestPermissoin();
                }
                break;
            case R.id.et_update_dob:
                // The picker starts on today's date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(UpdateProfileActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1; picking 5 March
                                // 2001 gives "5-3-2001", with no zero padding.
                                etUpdateDob.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                            }
                        }, year, month, day);
                datePickerDialog.show();
                break;
            case R.id.et_update_gender: {
                final String[] genderlist = {"Male", "Female"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Gender");
                builder.setSingleChoiceItems(genderlist, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with blood group, the choice is applied on tap, so both buttons
                        // simply close the dialog.
                        etUpdateGender.setText(genderlist[which]);
                        //which is zero based index of the selected alternative
                    }
                });
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                builder.show();
            }
            break;
        }
    }

    /**
     * Each part is parsed separately, and a null or blank part counts as 0. One
     * NumberFormatException exits the try, so a part parsed before it keeps its value and any
     * later part stays 0. Example: "5" and "7" give 30.48 × 5 + 2.54 × 7 = 152.4 + 17.78 = 170.18
     * cm.
     */
    public double convertFeetandInchesToCentimeter(String yftS, String inS) {
        double yft = 0.0;
        double ins = 0.0;
        try {
            if (yftS != null && yftS.trim().length() != 0) {
                yft = Double.parseDouble(yftS);

            }
            if (inS != null && inS.trim().length() != 0) {
                ins = Double.parseDouble(inS);
            }
        } catch (NumberFormatException nfe) {
            //invalid numbers are ignored
        }
        return (30.48 * yft) + (2.54 * ins);
    }

    /**
     * Turns centimetres into whole feet, rounded down, and inches, rounded up, with 2.54 cm per
     * inch and 12 inches per foot. Example: 160 cm is about 62.99 inches, so feet = floor(5.249) =
     * 5, inches = ceil(62.99 − 60) = 3, and the result is "5' 3''".
     */
    public static String convertCentimeterToHeight(double cm) {
        int feets = 0;
        int inches = 0;
        if (String.valueOf(cm) != null && String.valueOf(cm).trim().length() != 0) {
            feets = (int) Math.floor(cm / 2.54 / 12);
            System.out.println(cm / 2.54 - (feets * 12));
            // Ceil means any fraction of an inch counts as a whole extra inch.
            inches = (int) Math.ceil(cm / 2.54 - (feets * 12));
        }
        return String.format("%d' %d''", feets, inches);
    }

    /**
     * Asks only for READ_EXTERNAL_STORAGE; the system answer comes back in
     * onRequestPermissionsResult under RequestPermissoinCode.
     */
    public void RequestPermissoin() {
        ActivityCompat.requestPermissions(UpdateProfileActivity.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissoinCode);
    }

    public boolean checkingPermissionsIsEnabledOrNot() {
        int ReadExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return ReadExternalStorage == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case RequestPermissoinCode:
                if (grantResults.length > 0) {
                    // Only the first result is read because RequestPermissoin asks for a single
                    // permission.
                    ReadExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (ReadExternalStorage) {
                        showFileChooser();
                    } else {
                        Toast.makeText(UpdateProfileActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                        // Asked again only while the user may still be asked; after "don't ask
                        // again" the request would be denied at once.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            RequestPermissoin();
                        }
                    }
                }
        }
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_RQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_RQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            // openImageDialog decodes the Uri itself and, before the upload button can be pressed,
            // sets the dialog, progress bar and loading text that the upload task later uses.
            openImageDialog();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }

    /**
     * JPEG at quality 100, Base64-encoded, so the image can travel as an ordinary string form
     * value under UPLOAD_KEY.
     */
    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Declared as a local class so its callbacks can reach the activity's views and fields
     * directly. It must only run after openImageDialog, because onPreExecute and onPostExecute use
     * the progress bar, loading text and dialog assigned there.
     */
    private void uploadImage() {
        class UploadImage extends AsyncTask<Bitmap, Void, String> {

            ImageRequestHandler imageRequestHandler = new ImageRequestHandler();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBarUploadImage.setVisibility(View.VISIBLE);
                tvUploadImageLoading.setVisibility(View.VISIBLE);
                progressBarUploadImage.setProgress(0);
            }

            @Override
            protected String doInBackground(Bitmap... bitmaps) {
                // This local shadows the field but receives the same bitmap, passed in by
                // execute(bitmap) below.
                Bitmap bitmap = bitmaps[0];
                String uploadImg = getStringImage(bitmap);
                HashMap<String, String> data = new HashMap<>();
                data.put(UPLOAD_KEY, uploadImg);
                data.put("userid", userId);
                // Compression, encoding and the POST all happen here on the background thread; the
                // returned string is passed to onPostExecute on the main thread.
                return imageRequestHandler.sendPostRequest(UPLOAD_URl, data);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBarUploadImage.setVisibility(View.GONE);
                tvUploadImageLoading.setVisibility(View.GONE);
                // Uses the bitmap field, so the avatar shows whatever image is stored there when
                // the task finishes.
                civUploadImage.setImageBitmap(bitmap);
                dialog.dismiss();
                Toast.makeText(UpdateProfileActivity.this, s, Toast.LENGTH_LONG).show();
                Log.d("Uploaded", s.toString());
            }
        }

        new UploadImage().execute(bitmap);

    }

    //show dialog when user upload image
    private void openImageDialog() {
        // The layout is inflated again on every pick, and the progress and loading fields are
        // reassigned, so the upload task always refers to the views of the dialog currently open.
        View view = LayoutInflater.from(UpdateProfileActivity.this).inflate(R.layout.open_image_dialog, null);
        ivUploadProfile = view.findViewById(R.id.iv_upload_profile);
        progressBarUploadImage=view.findViewById(R.id.uploadImage_Progress_bar);
        tvUploadImageLoading=view.findViewById(R.id.tv_uploadImage_loading);
        try {
            // If decoding fails the field is cleared, and the upload button then shows "Image
            // could not be read" in place of starting an upload.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
            ivUploadProfile.setImageBitmap(bitmap);
        } catch (IOException e) {
            bitmap = null;
            e.printStackTrace();
        }
        Button btnUploadProfileDialog = view.findViewById(R.id.btn_upload_profile_dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileActivity.this);
        builder.setView(view);
        // Kept in a field so that onPostExecute can dismiss this dialog after the upload finishes.
        dialog = builder.create();
        btnUploadProfileDialog.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Checked on each press because the bitmap field is shared and could have been
                // cleared by a failed decode.
                if (bitmap != null) {
                    uploadImage();
                } else {
                    Toast.makeText(UpdateProfileActivity.this, "Image could not be read", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
    /**
     * Sends every text field trimmed in one request, together with the stored userId; the photo is
     * not part of this call and goes only through uploadImage.
     */
    private void updateUserProfile(){
        InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        // The call is built before the progress views are shown and is queued with enqueue, so the
        // request runs off the main thread and the callback runs back on it.
        Call<Map> call = interfaceDoctorList.updateProfileApi("API_KEY_PLACEHOLDER", userId, etUpdateName.getText().toString().trim(), etUpdateEmail.getText().toString().trim(), etUpdateMobile.getText().toString().trim(), etUpdateDob.getText().toString().trim(),
                etUpdateGender.getText().toString().trim(), etUpdateBgroup.getText().toString().trim(), etUpdateHeight.getText().toString().trim(), etUpdateWeight.getText().toString().trim());
        progressBar.setVisibility(View.VISIBLE);
        tvUploadProfileLoading.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                // isSuccessful only tests for an HTTP 2xx status; the body map is not read, so a
                // 2xx reply always counts as success.
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    tvUploadProfileLoading.setVisibility(View.GONE);
                    Toast.makeText(UpdateProfileActivity.this, "Your Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.GONE);
                    tvUploadProfileLoading.setVisibility(View.GONE);
                    Toast.makeText(UpdateProfileActivity.this, "Profile update failed", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                tvUploadProfileLoading.setVisibility(View.GONE);
                Toast.makeText(UpdateProfileActivity.this, "Profile update failed", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "Error" + t.getMessage());
            }
        });
    }
}
