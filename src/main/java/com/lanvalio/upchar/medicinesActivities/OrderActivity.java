/*
 * Keeps one list of picked photo uris, shared by the on-screen adapter and the uploader. Adding a
 * photo first checks the read-storage permission and asks for it when missing, then opens a
 * gallery picker that allows several photos. Picked uris are added to the list and the adapter is
 * refreshed. Sending runs an AsyncTask that reads each photo as a bitmap and posts it as Base64
 * JPEG through ImageRequestHandler. It then toasts the joined answers and opens MyPaymentActivity.
 */
package com.lanvalio.upchar.medicinesActivities;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.activity.ImageRequestHandler;
import com.lanvalio.upchar.medicinesAdapter.ImageAdapter;
import com.lanvalio.upchar.medicinesModel.ImageModel;
import com.lanvalio.upchar.medicnesImageUpload.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Orders medicine by prescription photo: the user picks one or more photos from the gallery, sees
 * them listed, and sends them; each photo is uploaded, then the payment screen opens.
 */
public class OrderActivity extends AppCompatActivity implements View.OnClickListener {

    //upload image
    public static final String UPLOAD_KEY = "image";
    //storage permission
    public static final int RequestPermissoinCode = 1;
    //select image from gallery
    private int PICK_IMAGE_RQUEST = 2;

    RecyclerView mPrescription_Images;
    ImageAdapter imageAdapter;
    /**
     * The adapter holds this same list, so new photos appear once they are added here and
     * notifyDataSetChanged is called. The list is never cleared here, so photos stay listed after
     * a send.
     */
    List<ImageModel> imageModelList = new ArrayList<>();
    Button mAdd_Prescription, mSend_Order;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        Toolbar toolbar = findViewById(R.id.toolbaar_order);
        toolbar.setTitle("Order Medicine");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mAdd_Prescription = findViewById(R.id.bt_Add_Prescription);
        mSend_Order = findViewById(R.id.bt_Send_Order);
        progressBar = findViewById(R.id.order_Progress_bar);
        mPrescription_Images = findViewById(R.id.rv_Prescription_Images);
        mPrescription_Images.setLayoutManager(new LinearLayoutManager(this));
        imageAdapter = new ImageAdapter(imageModelList, this);
        mPrescription_Images.setAdapter(imageAdapter);

        mAdd_Prescription.setOnClickListener(this);
        mSend_Order.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_Add_Prescription:
                // With permission granted the picker opens at once. Otherwise the request is made,
                // and onRequestPermissionsResult opens the picker after a grant.
                if (checkingPermissionsIsEnabledOrNot()) {
                    showFileChooser();
                } else {
                    RequestPermissoin();
                }
                break;
            case R.id.bt_Send_Order:
                // With no photos only a toast is shown and no upload starts.
                if (imageModelList.isEmpty()) {
                    Toast.makeText(this, "Add Prescription Photo", Toast.LENGTH_SHORT).show();
                } else {
                    uploadImages();
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void RequestPermissoin() {
        // The answer comes back to onRequestPermissionsResult with RequestPermissoinCode, which is
        // how that method recognises it.
        ActivityCompat.requestPermissions(OrderActivity.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissoinCode);
    }

    public boolean checkingPermissionsIsEnabledOrNot() {
        int ReadExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return ReadExternalStorage == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was cancelled, and then nothing happens. Only the
        // first result is read because only one permission is requested.
        if (requestCode == RequestPermissoinCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFileChooser();
            } else {
                Toast.makeText(OrderActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE lets the picker return several photos, and the chooser lets the
        // user pick the app to choose them with.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Prescription"), PICK_IMAGE_RQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or missing data leaves the list as it was.
        if (requestCode == PICK_IMAGE_RQUEST && resultCode == RESULT_OK && data != null) {
            // Several photos come as clip data, a single one as the data uri.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    // Photos are added at the end, so picking again adds to the list, and picking
                    // the same photo twice lists it twice.
                    imageModelList.add(new ImageModel(clipData.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                imageModelList.add(new ImageModel(data.getData()));
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    private String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG detail, so the text grows with the photo. Base64.DEFAULT
        // also splits it into lines, which the form encoding escapes later.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    private void uploadImages() {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, so the posts stay off the UI thread while the progress bar shows.
        class UploadImages extends AsyncTask<Void, Void, String> {

            ImageRequestHandler imageRequestHandler = new ImageRequestHandler();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(Void... voids) {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < imageModelList.size(); i++) {
                    try {
                        // Each photo is decoded in full into memory, one at a time.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageModelList.get(i).getmImage());
                        HashMap<String, String> data = new HashMap<>();
                        data.put(UPLOAD_KEY, getStringImage(bitmap));
                        // The name joins the current time in milliseconds and the photo's index,
                        // giving prescription_<millis>_0 and prescription_<millis>_1 for two
                        // photos in one send.
                        data.put("name", "prescription_" + System.currentTimeMillis() + "_" + i);
                        // sendPostRequest never throws. A failed post adds its "Error: ..." text
                        // to the answers like any other answer, one line per photo.
                        result.append(imageRequestHandler.sendPostRequest(Constants.UPLOAD_URL, data)).append("\n");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                // The toast shows all answers joined by newlines, and the payment screen then
                // opens whatever those answers said.
                Toast.makeText(OrderActivity.this, s, Toast.LENGTH_LONG).show();
                startActivity(new Intent(OrderActivity.this, MyPaymentActivity.class));
            }
        }

        // A new task is made on each tap of send.
        new UploadImages().execute();
    }
}
