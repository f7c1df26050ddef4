/*
 * Shows each DoctorPracticeDetail as a row from practice_view_layout, filling five EditText fields
 * with practice type, name, address, fee and services. The list is held by reference;
 * setDoctorPracticeList replaces it and triggers a full rebind, and getItemCount always reports
 * the current list's size.
 */
package com.lanvalio.upchar.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails.DoctorPracticeDetail;

import java.util.List;

public class DoctorPracticeAdapter extends RecyclerView.Adapter<DoctorPracticeAdapter.PracticeViewHolder> {

    List<DoctorPracticeDetail> doctorPracticeDetails;
    private Context context;

    public DoctorPracticeAdapter(Context context, List<DoctorPracticeDetail> doctorPracticeDetails) {
        this.context = context;
        this.doctorPracticeDetails = doctorPracticeDetails;
    }

    public void setDoctorPracticeList(List<DoctorPracticeDetail> doctorPracticeDetails){
        this.doctorPracticeDetails = doctorPracticeDetails;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PracticeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the stored context rather than the parent's; the parent still supplies
        // layout params, and attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.practice_view_layout, viewGroup, false);

        return new PracticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeViewHolder practiceViewHolder, int i) {
        practiceViewHolder.etPracticeType.setText(doctorPracticeDetails.get(i).getPracticeType());
        practiceViewHolder.etPracticeName.setText(doctorPracticeDetails.get(i).getPracticeName());
        practiceViewHolder.etPracticeAddress.setText(doctorPracticeDetails.get(i).getPracticeAddress());
        // The fee is prefixed with "Rs. ", so a fee of 500 shows as "Rs. 500".
        practiceViewHolder.etPracticeFee.setText("Rs. "+doctorPracticeDetails.get(i).getPracticeFee());
        // Services with no entries show "Not available"; otherwise the collection's toString text,
        // for example "[X-ray, ECG]" for a standard Java list.
        if (doctorPracticeDetails.get(i).getPracticeServices().size() == 0){
            practiceViewHolder.etPracticeServices.setText("Not available");
        }
        else {
            practiceViewHolder.etPracticeServices.setText(doctorPracticeDetails.get(i).getPracticeServices().toString());
        }

    }

    @Override
    public int getItemCount() {
        return doctorPracticeDetails.size();
    }

    public class PracticeViewHolder extends RecyclerView.ViewHolder {

        /**
         * These EditText views only display values here; setText replaces their content on every
         * bind, so no value from a recycled row remains.
         */
        EditText etPracticeType, etPracticeName, etPracticeAddress, etPracticeFee, etPracticeServices;

        public PracticeViewHolder(@NonNull View itemView) {
            super(itemView);
            etPracticeType = itemView.findViewById(R.id.et_dctr_practiceType);
            etPracticeName = itemView.findViewById(R.id.et_dctr_practiceName);
            etPracticeAddress = itemView.findViewById(R.id.et_dctr_practiceAddress);
            etPracticeFee = itemView.findViewById(R.id.et_dctr_practiceFee);
            etPracticeServices = itemView.findViewById(R.id.et_dctr_practiceService);
        }
    }
}
