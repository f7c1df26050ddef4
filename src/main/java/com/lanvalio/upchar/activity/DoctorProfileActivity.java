/*
 * Shows one doctor's profile, fetched by the id in the "tvDrid" intent extra, and lets the user go
 * on to choose a date and time. onCreate binds the views and gives the practice list an empty list
 * to begin with. getDoctordetail then loads the details asynchronously through Retrofit and fills
 * the text fields, the photo and the adapter from the response. The booking button forwards every
 * extra this screen received to SelectDateTimeActivity.
 */
package com.lanvalio.upchar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.adapters.DoctorPracticeAdapter;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails.DoctorDetailsMain;
import com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails.DoctorPracticeDetail;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    private Button btnGoBookAppntmnt;

    private String apiAccessKey,dctrId;
    private CircleImageView ivDctrProfileImage;
    private TextView tvDctrProfileName,tvdctrProfilePracticeCount, tvdctrProfilePracticeName,tvDctrQualificaton, tvdctrProfilePracticeAddress, tvdctrProfilePracticeType, tvdctrProfile_Specializatoin, tvdctrProfile_Specializatoin1, tvdctrProfileExperiencec, tvdctrProfilePracticeFee, tvdctrProfilePracticeService;

    private ApiDoctorList apiDoctorList;
    private RecyclerView recyclerViewPractice;
    private DoctorPracticeAdapter doctorPracticeAdapter;
    /**
     * Starts empty so the adapter has a list before the response arrives; getDoctordetail replaces
     * this reference with the list from the response and passes it to the adapter.
     */
    private List<DoctorPracticeDetail> doctorPracticeDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);

        Toolbar toolbar = findViewById(R.id.toolbaar_doctorProfile);
        toolbar.setTitle("Doctor Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvDctrProfileName = this.findViewById(R.id.tv_dctr_profile_dctrName);
        tvDctrQualificaton = this.findViewById(R.id.tv_dctr_profile_dctrQulfication);
        tvdctrProfile_Specializatoin = this.findViewById(R.id.tv_dctr_profile_dctrSpeclization);
        tvdctrProfile_Specializatoin1 = this.findViewById(R.id.tv_dctr_profile_dctrSpeclization1);
        tvdctrProfilePracticeType = this.findViewById(R.id.tv_dctr_profile_practice_type);
        tvdctrProfilePracticeCount = this.findViewById(R.id.tv_dctr_profile_practice_Count);
        tvdctrProfilePracticeName = this.findViewById(R.id.tv_dctr_profile_practice_name);
        tvdctrProfileExperiencec = this.findViewById(R.id.tv_dctr_profile_exp);
        tvdctrProfilePracticeFee = this.findViewById(R.id.tv_dctr_profile_practice_fees);
        tvdctrProfilePracticeAddress = this.findViewById(R.id.tv_dctr_profile_practice_address);
        tvdctrProfilePracticeService = this.findViewById(R.id.tv_dctr_profile_practice_service);
        ivDctrProfileImage = this.findViewById(R.id.iv_dctr_ProfileImageView);
        btnGoBookAppntmnt = this.findViewById(R.id.btn_GoBookAppointment);
        btnGoBookAppntmnt.setOnClickListener(this);
        progressBar = this.findViewById(R.id.dctrPorfile_Progress_bar);
        recyclerViewPractice = findViewById(R.id.recyclerView_practice);
        apiDoctorList = new ApiDoctorList();
        // The access key is taken from the static ApiDoctorList.API_ACCESS_KEY and is sent with
        // the detail request.
        apiAccessKey = ApiDoctorList.API_ACCESS_KEY;
        // This is null if the caller did not put "tvDrid", and it is sent to the request
        // unchanged.
        dctrId = getIntent().getStringExtra("tvDrid");
        recyclerViewPractice.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells the RecyclerView that its own size does not depend on the
        // adapter's contents, which lets it skip full layout passes when items change.
        recyclerViewPractice.setHasFixedSize(true);
        doctorPracticeAdapter = new DoctorPracticeAdapter(getApplicationContext(), doctorPracticeDetails);
        recyclerViewPractice.setAdapter(doctorPracticeAdapter);

        getDoctordetail();

    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.btn_GoBookAppointment){
            Intent intent = new Intent(this, SelectDateTimeActivity.class);
            // Copying all extras of the incoming intent, "tvDrid" included, means
            // SelectDateTimeActivity receives whatever was sent to this screen; SINGLE_TOP reuses
            // that activity only when it is already at the top of the stack.
            intent.putExtras(getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows the progress bar, requests the details for dctrId, and hides the bar again on success,
     * on an HTTP error and on failure alike.
     */
    private void getDoctordetail() {
        InterfaceDoctorList interfaceDoctorListdctrDetil = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        progressBar.setVisibility(View.VISIBLE);

        Call<DoctorDetailsMain> doctorDetailCallback = interfaceDoctorListdctrDetil.getDoctorDetail(apiAccessKey, dctrId);
        doctorDetailCallback.enqueue(new Callback<DoctorDetailsMain>() {
            @Override
            public void onResponse(Call<DoctorDetailsMain> call, Response<DoctorDetailsMain> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    doctorPracticeDetails = response.body().getData().getPractices();
                    String mname = response.body().getData().getName();
                    String mImageUrl = response.body().getData().getImage();
                    tvDctrProfileName.setText(mname);
                    // Picasso loads the photo asynchronously and shows the placeholder drawable in
                    // the view until the image arrives.
                    Picasso.with(getApplicationContext()).load(mImageUrl).placeholder(R.drawable.doctor_placeholder).into(ivDctrProfileImage);
                    tvdctrProfileExperiencec.setText(response.body().getData().getExperience());

                    // When the specialization list is empty, only the first view gets the fallback
                    // text and the second keeps its layout text; a non-empty list is shown in both
                    // views using its toString().
                    if (response.body().getData().getSpecialization().size() == 0) {

                        tvdctrProfile_Specializatoin.setText("Specialisation not available");
                    } else {
                        tvdctrProfile_Specializatoin.setText(response.body().getData().getSpecialization().toString());
                        tvdctrProfile_Specializatoin1.setText(response.body().getData().getSpecialization().toString());
                    }
                    if (response.body().getData().getQualification().size() == 0) {
                        tvDctrQualificaton.setText("Qualification not available");
                    } else {
                        tvDctrQualificaton.setText(response.body().getData().getQualification().toString());
                    }
                    // A null practice list shows the practice-name view and hides the
                    // RecyclerView; an empty but non-null list still goes to the adapter, so the
                    // list simply shows no rows.
                    if (doctorPracticeDetails == null) {
                        tvdctrProfilePracticeName.setVisibility(View.VISIBLE);
                        recyclerViewPractice.setVisibility(View.GONE);
                    } else {
                        doctorPracticeAdapter.setDoctorPracticeList(doctorPracticeDetails);
                    }

                } else {
                    // On an HTTP error only the reason phrase is shown in a toast, and none of the
                    // fields are filled.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(DoctorProfileActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DoctorDetailsMain> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DoctorProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }
}
