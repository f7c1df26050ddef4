/*
 * Home screen with four tiles: appointment, medicine, pathology and ambulance. onCreateView
 * inflates the layout, binds the tiles and registers the fragment as their click listener. onClick
 * maps the clicked tile's view id to the activity it opens. onViewCreated sets the host activity's
 * title to "Home".
 */
package com.lanvalio.upchar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.activity.AmbulanceActivity;
import com.lanvalio.upchar.activity.PathologyActivity;
import com.lanvalio.upchar.activity.SelectSpecialisationActivity;
import com.lanvalio.upchar.medicinesActivities.MedicineActivity;

public class HomeFragment extends Fragment implements View.OnClickListener{

    private AdView adView;
    private LinearLayout LnAppointment,LnMedicine,LnPathology,LnAmbulance;
    private TextView tvTextAppointment,tvTextMedicine,tvTextPathology,tvTextAmbulance;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view=inflater.inflate(R.layout.fragment_home, container, false);

        LnAppointment=view.findViewById(R.id.lnappontment);
        LnMedicine=view.findViewById(R.id.medicine);
        LnPathology=view.findViewById(R.id.pathology);
        LnAmbulance=view.findViewById(R.id.ambulance);
        tvTextAppointment=view.findViewById(R.id.tv_textAppointment);
        tvTextMedicine=view.findViewById(R.id.tv_textMedicine);
        tvTextPathology=view.findViewById(R.id.tv_textPathology);
        tvTextAmbulance=view.findViewById(R.id.tv_textAmbulance);

        // Only these four layouts get this listener, so onClick only sees their ids.
        LnAppointment.setOnClickListener(this);
        LnMedicine.setOnClickListener(this);
        LnPathology.setOnClickListener(this);
        LnAmbulance.setOnClickListener(this);

        return  view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is attached while its view is created, so getActivity() is available here.
        getActivity().setTitle("Home");

    }

    @Override
    public void onClick(View v) {

        // Each case builds its intent the same way; any other id falls through the switch and does
        // nothing.
        switch (v.getId()){
            case R.id.lnappontment:
                Intent intent=new Intent(getActivity(), SelectSpecialisationActivity.class);
                // setFlags replaces any flags already on the intent, then addFlags adds NEW_TASK.
                // SINGLE_TOP keeps a second copy from starting when the target is already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.pathology:
                Intent pathologyIntent=new Intent(getActivity(), PathologyActivity.class);
                pathologyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pathologyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pathologyIntent);
                break;
            case R.id.medicine:
                Intent medicineIntent=new Intent(getActivity(), MedicineActivity.class);
                medicineIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                medicineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(medicineIntent);
                break;
            case R.id.ambulance:
                Intent ambulanceIntent=new Intent(getActivity(), AmbulanceActivity.class);
                ambulanceIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ambulanceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ambulanceIntent);
                break;
        }
    }
}
