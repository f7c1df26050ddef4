/*
 * Lets the user pick a specialisation and type a doctor name, then opens the search results screen
 * with both. The specialisation is picked in a dialog that fetches the list over the network and
 * shows it in a filterable list. The tapped item's id and label go into shared fields and the
 * header text. The search button reads those fields, and a pull-to-refresh clears them. A banner
 * ad is requested on start, and a notice is shown if no network is active, though setup continues
 * either way.
 */
package com.lanvalio.upchar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.adapters.SpecialisationAdapter;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.Specialization;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectSpecialisationActivity extends AppCompatActivity implements View.OnClickListener {
    private AdView adView;
    private SpecialisationAdapter specialisationAdapter;
    private TextView tvspecialisaiton, tvCancel;
    private ProgressBar progressBar;
    private EditText etSearchSpecialisation, txtSearchDctrName;
    private Button btnSearchSpecialisationDoctor;
    private String searchDctrName;
    private RecyclerView recyclerView;
    /**
     * Starts empty, and each successful fetch replaces it with the response body. The next
     * dialog's adapter is built from whatever it holds at that moment, so a reopened dialog first
     * shows the previous result until the new fetch returns.
     */
    private List<Specialization> specializationList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both stay null until an item is picked in the dialog and become "" after a pull-to-refresh
     * that follows a pick. They are sent as extras as they stand, null included.
     */
    private String specializationName;
    private String specializationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_specialisation);
        Toolbar toolbar = findViewById(R.id.toolbar_selectSpecialisation);
        toolbar.setTitle("Select Specialisation");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvspecialisaiton = findViewById(R.id.tv_select_specialisation);
        btnSearchSpecialisationDoctor = findViewById(R.id.btn_SearchSpecialisationDoctor);
        txtSearchDctrName = findViewById(R.id.txt_search_dctr_name);
        swipeRefreshLayout = findViewById(R.id.swipe_specialisation);
        // Both the specialisation text and the search button route to onClick below. The dialog
        // views are bound later because they only exist once the dialog layout is inflated.
        tvspecialisaiton.setOnClickListener(this);
        btnSearchSpecialisationDoctor.setOnClickListener(this);
        /*Load Ad Start*/

        adView = findViewById(R.id.adView);
        // Ads are initialised with the app id from resources before the banner's request is built
        // and loaded.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        /*Load Ad End*/
        //nointernet connection Alert

        if (!isConnect()) {
            // Without an active network the user only gets a notice. setCancelable(false) means
            // back or an outside tap won't close it, so OK is the only way out, and nothing else
            // in onCreate is skipped.
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("NO INTERNET");
            ab.setMessage("Please Check Your Network connection");
            ab.setCancelable(false);
            ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            ab.create();
            ab.show();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh fetches nothing; it only resets the picked specialisation, so the
                // spinner is switched on and off within the same call.
                if (isConnect()) {
                    swipeRefreshLayout.setRefreshing(true);
                    // The test looks at specializationName alone. After one reset it is "" rather
                    // than null, so every later refresh repeats the reset.
                    if (specializationName != null) {
                        specializationName = "";
                        specializationId = "";
                        tvspecialisaiton.setText("");
                        tvspecialisaiton.setHint("Select Specialisation");
                        tvspecialisaiton.setHintTextColor(Color.WHITE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Toast.makeText(SelectSpecialisationActivity.this, "No Internet Connection, Please Check Your Network Connection ", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    //check internet is available or not
    private boolean isConnect() {
        // Returns true only when an active network exists and is connected or connecting.
        // getActiveNetworkInfo gives null when there is none, and the first test turns that into
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_specialisation:
                specialisationDialog();

                break;
            case R.id.btn_SearchSpecialisationDoctor:
                // The keyword is trimmed, so "  abc " travels as "abc". An empty field sends "",
                // and no check stops the search when neither a keyword nor a specialisation is
                // set.
                searchDctrName = txtSearchDctrName.getText().toString().trim();

                Intent intent = new Intent(SelectSpecialisationActivity.this, SearchResultActivity.class);
                intent.putExtra("specializationName", specializationName);
                intent.putExtra("specializationId", specializationId);
                intent.putExtra("searchKeyword", searchDctrName);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a fresh dialog on every call and rebinds the dialog's views into the fields. The
     * progress bar must be bound before getSpecialisationList runs, because that method shows it
     * at once.
     */
    private void specialisationDialog() {
        View view = LayoutInflater.from(SelectSpecialisationActivity.this).inflate(R.layout.specialisation_dialog, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        tvCancel = view.findViewById(R.id.tv_cancel);
        etSearchSpecialisation = view.findViewById(R.id.et_search_specialisation);
        progressBar = view.findViewById(R.id.selectSpecialisation_Progress_bar);
        AlertDialog.Builder builder = new AlertDialog.Builder(SelectSpecialisationActivity.this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The request is only queued here. Retrofit delivers its result on the main thread after
        // this method has finished, so specialisationAdapter, created below, already exists when
        // onResponse uses it.
        getSpecialisationList();
        recyclerView.setHasFixedSize(true);
        specialisationAdapter = new SpecialisationAdapter(getApplicationContext(), specializationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A tap stores both id and label and puts the label in the header before closing, so the
        // search button sends the same pair that is shown.
        specialisationAdapter.setOnClickSpecialisationListner(new SpecialisationAdapter.clickSpecialisationItemListner() {
            @Override
            public void onSpecialisationItemClick(String id, String label) {
                specializationName = label;
                specializationId = id;
                tvspecialisaiton.setText(label);
                dialog.dismiss();
            }
        });

        recyclerView.setAdapter(specialisationAdapter);
        etSearchSpecialisation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke hands the full current text to the adapter's filter, which
                // narrows the list shown. Only onTextChanged drives filtering; the other two
                // callbacks are left empty.
                specialisationAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();

    }

    private void getSpecialisationList() {
        // Asks the specialisation endpoint for the whole list, passing the access key string as
        // the call's single argument.
        Call<List<Specialization>> specializationListPojoCall = ApiDoctorList.getDoctorList()
                .create(InterfaceDoctorList.class)
                .getSpecializationList("YOUR_API_ACCESS_KEY");

        progressBar.setVisibility(View.VISIBLE);
//       it hit the API
        specializationListPojoCall.enqueue(new Callback<List<Specialization>>() {
            @Override
            public void onResponse(Call<List<Specialization>> call, Response<List<Specialization>> response) {
                // Only a 2xx response replaces the list. Other responses leave the list as it is.
                if (response.isSuccessful()) {
                    // The spinner is hidden on all three outcomes (success, HTTP error and
                    // transport failure), so it does not stay on once the call ends.
                    progressBar.setVisibility(View.GONE);

                    //show the list in the dialog
                    specializationList = response.body();
                    // The adapter is handed the new list directly. The field was reassigned on the
                    // line before and no longer refers to the list the adapter was built with.
                    specialisationAdapter.setClickSpecialisationList(specializationList);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // response.message() is the HTTP reason phrase of the non-2xx reply.
                    Toast.makeText(SelectSpecialisationActivity.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Specialization>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Transport failures such as a timeout or a dropped connection land here rather
                // than in onResponse.
                Toast.makeText(SelectSpecialisationActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("TAG", "Error" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button, closing this screen to the one
        // below it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
