/*
 * Reads the signed-in user's id and contact details from default shared preferences, then loads
 * that user's appointments from the server into a vertical list. onCreateView finds the views,
 * sets up the list and starts the first fetch. A pull-to-refresh gesture repeats the fetch. Each
 * fetch shows a progress bar and loading text. The asynchronous Retrofit callback then hides them
 * and either installs a new adapter over the returned list or shows the no-appointments message.
 * userid is read in onCreate, before onCreateView sends the request that carries it.
 */
package com.lanvalio.upchar.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.adapters.MyAppointmentAdapter;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.appointmentDetailModel.AppointmentDetailData;
import com.lanvalio.upchar.models.appointmentDetailModel.AppointmentDetailMain;
import com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails.DoctorDetailsData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAppointmentsFragment extends Fragment implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView tvMyappnmntLoading, tvNoAppntmnt;
    private ProgressBar progressBar;
    private List<DoctorDetailsData> doctorArrayList=new ArrayList<>();
    /**
     * Replaced on every successful response, and can become null when the response has no body or
     * no data.
     */
    private List<AppointmentDetailData> appointmentDetailDataList=new ArrayList<>();
    private MyAppointmentAdapter myAppointmentAdapter;
    private String userName, userMobile, userEmail,userid,dctrId,dctrname,dctrImage,dctrExperience;
    private SharedPreferences sharedPreferences;

    public MyAppointmentsFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached to its activity by onCreate, so getActivity() gives the context
        // for the default preferences here. Any key that was never stored reads as null.
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        userid=sharedPreferences.getString("userId",null);
        userName=sharedPreferences.getString("name",null);
        userMobile=sharedPreferences.getString("mobile",null);
        userEmail=sharedPreferences.getString("email",null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_appointments, container, false);

        recyclerView = view.findViewById(R.id.myAppntmnt_recyclerView);
        swipeRefreshLayout=view.findViewById(R.id.swipe_my_appointments);
        tvMyappnmntLoading = view.findViewById(R.id.tv_myAppntmnt_loading);
        progressBar = view.findViewById(R.id.myAppntmnt_Progress_bar);
        tvNoAppntmnt = view.findViewById(R.id.tv_noAppnmnt);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);

                // Each refresh builds a new call, and on success a new adapter, rather than
                // updating the existing adapter in place.
                getAppointmentDetails();

                swipeRefreshLayout.setRefreshing(false);

            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Marks the list's own size as independent of how many rows the adapter holds.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(linearLayoutManager);

        // Must come after every findViewById above, because getAppointmentDetails immediately
        // changes progressBar and tvMyappnmntLoading.
        getAppointmentDetails();



        return view;
    }


    /**
     * Shows the loading indicators and sends the user's id in an asynchronous appointment request.
     * Both callbacks hide the indicators again. Only onResponse touches the list, so a failed
     * request leaves whatever adapter was installed before.
     */
    public void getAppointmentDetails() {

        // Builds the service interface from the client that ApiDoctorList.getDoctorList() returns,
        // once per fetch.
        InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        progressBar.setVisibility(View.VISIBLE);
        tvMyappnmntLoading.setVisibility(View.VISIBLE);
        Call<AppointmentDetailMain> call = interfaceDoctorList.getAppointmentDetail("YOUR_API_KEY",userid);

        // On Android, Retrofit delivers these callbacks on the main thread, so they can change
        // views directly.
        call.enqueue(new Callback<AppointmentDetailMain>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(Call<AppointmentDetailMain> call, Response<AppointmentDetailMain> response) {

                progressBar.setVisibility(View.GONE);
                tvMyappnmntLoading.setVisibility(View.GONE);

                // an error response has no body; treat it as no appointments
                appointmentDetailDataList = response.body() != null ? response.body().getData() : null;
                // A missing body or missing data shows the empty message. An empty but non-null
                // list installs an adapter with no rows, and the message is hidden.
                if (appointmentDetailDataList == null) {
                    tvNoAppntmnt.setVisibility(View.VISIBLE);
                } else {
                    tvNoAppntmnt.setVisibility(View.GONE);
                    myAppointmentAdapter = new MyAppointmentAdapter(getActivity(), appointmentDetailDataList);
                    recyclerView.setAdapter(myAppointmentAdapter);
                }

            }


            @Override
            public void onFailure(Call<AppointmentDetailMain> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                tvMyappnmntLoading.setVisibility(View.GONE);
                // doctorArrayList starts non-null and is not reassigned in this class, so a
                // failure shows the error text as a toast while the fragment is still attached.
                if (doctorArrayList == null) {
                    tvNoAppntmnt.setVisibility(View.VISIBLE);
                } else if (getActivity() != null) {

                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Logged on every failure, whether or not the toast was shown.
                Log.d("TAG", "Error" + t.getMessage());
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns, so the title changes once the layout exists.
        getActivity().setTitle("My Appointments");


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id)
        {
            case R.id.ll_apntmnt_details:


                break;

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
