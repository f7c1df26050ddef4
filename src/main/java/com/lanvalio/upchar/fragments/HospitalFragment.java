/*
 * Shows the hospital for a chosen doctor, date and time slot. onAttach requires the host activity
 * to implement OnPassHospitalDetail. onCreateView reads the three ids from the arguments and
 * starts getHospitalData, which calls getHospitalList behind a spinner, fills the four text views
 * from the reply and hands name, address and fee to the host. onDetach clears the listener, so a
 * reply that arrives later no longer reaches the host.
 */
package com.lanvalio.upchar.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.HospitalModel;
import com.lanvalio.upchar.models.HospitalModelList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HospitalFragment extends Fragment {

    private TextView tvHospitalType,tvHospitallName,tvHospitalAddress,tvHospitalFee;
    private String dctrId,appntmntTimeId, appntmntDateId;
    private Context context;
    /**
     * Set only in onAttach and cleared in onDetach; it is null whenever the fragment is detached.
     */
    private OnPassHospitalDetail onPassHospitalDetail;
    private List<HospitalModel> hospitalModelList;
    private List<String> stringHospitalModelList=new ArrayList<>();

    public HospitalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_hospital, container, false);
        tvHospitallName=view.findViewById(R.id.tv_hospitalName);
        tvHospitalAddress=view.findViewById(R.id.tv_hospitalAddress);
        tvHospitalFee=view.findViewById(R.id.tv_hospitalFee);
        tvHospitalType=view.findViewById(R.id.tv_hospitalType);

        // The fragment must be given arguments with the keys "dctrId", "appointmentDate" and
        // "appointmentTimeId" before it is shown, or getArguments() returns null and this line
        // throws.
        dctrId=getArguments().getString("dctrId");
        appntmntDateId=getArguments().getString("appointmentDate");
        appntmntTimeId=getArguments().getString("appointmentTimeId");
        getHospitalData();

        return view;
    }

    private void getHospitalData() {
        // Uses the shared client from ApiDoctorList, so its base URL is fixed at the client's
        // first use.
        InterfaceDoctorList interfaceDoctorList= ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        Call<HospitalModelList> call=interfaceDoctorList.getHospitalList(ApiDoctorList.API_ACCESS_KEY,dctrId,appntmntDateId,appntmntTimeId);
        final ProgressDialog mProgressDialog= new ProgressDialog(getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMax(10);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
        // enqueue runs the request off the main thread and delivers both callbacks on the Android
        // main thread, so the text views can be updated directly.
        call.enqueue(new Callback<HospitalModelList>() {
            @Override
            public void onResponse(Call<HospitalModelList> call, Response<HospitalModelList> response) {
                // The spinner is dismissed first in both callbacks, so it closes whatever the
                // outcome.
                mProgressDialog.dismiss();
                // A null body comes from an error status or an empty reply; the HTTP reason phrase
                // is shown instead. getActivity() is checked because the fragment may already be
                // detached.
                if (response.body() == null) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Name, address and fee go to the host; type is only displayed.
                String hospitalName=response.body().getData().getName();
                String address=response.body().getData().getAddress();
                String fee=response.body().getData().getFee();
                String type=response.body().getData().getType();

                tvHospitallName.setText(hospitalName);
                tvHospitalAddress.setText(address);
                tvHospitalFee.setText(fee);
                tvHospitalType.setText(type);
                // The null check keeps a reply that arrives after onDetach from calling a host
                // that has gone.
                if (onPassHospitalDetail != null) {
                    onPassHospitalDetail.passHospitalData(hospitalName,address,fee);
                    Toast.makeText(getActivity(), appntmntDateId, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<HospitalModelList> call, Throwable t) {
                mProgressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.d("TAG", "Error" + t.getMessage());
            }
        });
    }

    /**
     * The host activity implements this to receive the displayed hospital name, address and fee
     * once the lookup succeeds.
     */
    public interface OnPassHospitalDetail{
        public void passHospitalData(String hospitalName, String address, String fee);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking at attach time makes a host that lacks the interface fail before any request
        // starts.
        if (context instanceof OnPassHospitalDetail) {
            onPassHospitalDetail = (OnPassHospitalDetail) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implement OnPassHospitalDetail");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onPassHospitalDetail=null;
    }

}
