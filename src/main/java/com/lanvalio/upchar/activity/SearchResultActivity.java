/*
 * Shows the doctors that match a search whose keyword and specialization id come in through the
 * launching intent's extras. onCreate sets up the toolbar, the list and the pull-to-refresh
 * gesture, then calls DoctorDetailsSearchList. That method builds a Retrofit client for the fixed
 * base URL and asks UpchaarApi for doctors using the access key, city, specialization and keyword
 * fields. The doctors in the response go to the DoctorAdapter already attached to the
 * RecyclerView. The shared data field records whether any successful response has arrived, which
 * changes how a later failure is reported.
 */
package com.lanvalio.upchar.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.adapters.DoctorAdapter;
import com.lanvalio.upchar.api.UpchaarApi;
import com.lanvalio.upchar.models.Doctor;
import com.lanvalio.upchar.models.Example;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.ServerUrl;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchResultActivity extends AppCompatActivity {

    private String DOCTOR_DETAIL_LIST_API = ServerUrl.of("https://api.clinic-service.example/webservicesci/");
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Starts empty so the adapter can be built before any response arrives; each successful
     * response then replaces this reference with the server's list.
     */
    private List<Doctor> doctorList = new ArrayList<>();
    private TextView tvNoSearchResult;
private TextView textView;
    private String ApiAccessKey ;
    private String City ;
    private String Specialization;
    private String Keyword;
    /**
     * Stays null until the first successful response sets it. onFailure reads it to choose between
     * showing the no-result text and showing an error toast.
     */
    private String data;
    private String json;
    private DoctorAdapter doctorAdapter;
    private SearchView searchView;
   private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Toolbar toolbar = findViewById(R.id.toolbar_searchResult);
        toolbar.setTitle("Select Doctor");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        Keyword = intent.getStringExtra("searchKeyword");
        Specialization = intent.getStringExtra("specializationId");
        ApiAccessKey = ApiDoctorList.API_ACCESS_KEY;


        searchView = findViewById(R.id.searchFilter);

        btnOk = findViewById(R.id.btn_ok);

        recyclerView = findViewById(R.id.recyclerView);
        tvNoSearchResult = findViewById(R.id.tv_noSearchResult);

        //RecyclerView Specific properties
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the initial empty list. Later results reach it through
        // setDoctorList, not by changing this list in place.
        doctorAdapter = new DoctorAdapter(getApplicationContext(),doctorList);
        recyclerView.setAdapter(doctorAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first request is queued before the refresh listener and the offline dialog are set
        // up, and it is sent whatever the connectivity. The dialog below only informs the user and
        // does not retry.
        DoctorDetailsSearchList();

        swipeRefreshLayout = findViewById(R.id.swipe_searchResult);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only sends a request when a network is up. Otherwise the indicator is
                // switched off at once so the spinner does not stay on screen.
                if (isConnect()) {
                    swipeRefreshLayout.setRefreshing(true);
                    DoctorDetailsSearchList();
                    // enqueue returns without waiting, so the swipe indicator is cleared as soon
                    // as the request is queued. The ProgressDialog shown by
                    // DoctorDetailsSearchList covers the actual wait.
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Toast.makeText(SearchResultActivity.this, "No Internet Connection, Please Check Your Network Connection ", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        //Alert Box Function
        if (isConnect() == false) {
            // The dialog cannot be cancelled by tapping outside or pressing back; only OK closes
            // it, and closing it triggers no retry.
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

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });



    }

    /**
     * Returns true when an active network exists and is connected or still connecting, so a
     * connecting network also counts. When there is no active network, getActiveNetworkInfo gives
     * null and the method returns false.
     */
    private boolean isConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void DoctorDetailsSearchList() {

        // Each call builds a new Retrofit instance and service, using Gson to parse the response
        // into Example.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(DOCTOR_DETAIL_LIST_API)
                .addConverterFactory(GsonConverterFactory.create()).build();
        UpchaarApi upchaarApi = retrofit.create(UpchaarApi.class);
        Call<Example> call = upchaarApi.doctorSearchDataCall(ApiAccessKey,City,Specialization,Keyword);

        // The spinner dialog is shown before the request is queued, and every callback path
        // dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Gson gson = new Gson();
                json = gson.toJson(response.body());
                if (response.isSuccessful()) {
                    mProgressDialog.dismiss();
                    // On success the body is used without a null check. The doctor list from it
                    // replaces doctorList as a whole.
                    doctorList = response.body().getData().getDoctors();
                    data = response.body().getData().toString();
                    // A null or empty list only shows the no-result text; the adapter keeps
                    // whatever it showed before.
                    if(doctorList == null || doctorList.isEmpty()){
                        tvNoSearchResult.setVisibility(View.VISIBLE);
                    }else{
                    doctorAdapter.setDoctorList(doctorList);
                }
                    mProgressDialog.dismiss();
                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(SearchResultActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                mProgressDialog.dismiss();
                // If data is null, no successful response has arrived yet, so the failure is shown
                // as an empty result. After a success, the earlier list stays on screen and a
                // toast reports the error message.
                if(data == null){
                    mProgressDialog.dismiss();
                    tvNoSearchResult.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(SearchResultActivity.this, "Error" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
