/*
 * Lists AppointmentDetailData entries, each row showing hospital name, "Dr." plus the doctor's
 * name, appointment date and the doctor's photo, and opens AppointmentDetailsActivity on a tap.
 * Each bind sets a fresh click listener on the card; that listener reads the entry at the holder's
 * adapter position at tap time and packs doctor, appointment, hospital and payment fields into
 * string-keyed extras. A missing institute, doctor name or date is shown as a fixed "not
 * available" text instead.
 */
package com.lanvalio.upchar.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.activity.AppointmentDetailsActivity;
import com.lanvalio.upchar.models.appointmentDetailModel.AppointmentDetailData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyAppointmentAdapter extends RecyclerView.Adapter<MyAppointmentAdapter.MyAppointmentHolder> {

    /**
     * Held by reference; binding, sizing and the click listener all read it by position.
     */
    private List<AppointmentDetailData> appointmentDetailDataList;
    private Context context;

    private String name1, dctrImage, dctrExperience;

    public MyAppointmentAdapter(Context context, List<AppointmentDetailData> appointmentDetailDataList) {
        this.context = context;
        this.appointmentDetailDataList = appointmentDetailDataList;
    }

    @NonNull
    @Override
    public MyAppointmentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_appointment_item_view, viewGroup, false);

        return new MyAppointmentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyAppointmentHolder myAppointmentHolder, int i) {

        AppointmentDetailData appointmentDetailData = appointmentDetailDataList.get(i);
        // A null institute gets placeholder text; otherwise its name is shown as given, even when
        // empty.
        if (appointmentDetailData.getInstitute() == null) {
            myAppointmentHolder.tvMyappntmntHosptlName.setText("Hospital Name Not Available");
        } else {
            myAppointmentHolder.tvMyappntmntHosptlName.setText(appointmentDetailData.getInstitute().getName());
        }
        if (appointmentDetailData.getDoctorDetailsData().getName() == null) {
            myAppointmentHolder.tvMyAppntmntDctrName.setText("Doctor name not available");
        } else {
            // The prefix has no space, so a name X shows as "Dr.X".
            myAppointmentHolder.tvMyAppntmntDctrName.setText("Dr." + appointmentDetailData.getDoctorDetailsData().getName());

        }
        if (appointmentDetailData.getAppointment().getAppointmentDate() == null) {
            myAppointmentHolder.tvMyAppntmntDateTime.setText("Appointment Date not available");
        } else {
            myAppointmentHolder.tvMyAppntmntDateTime.setText(appointmentDetailData.getAppointment().getAppointmentDate());
        }
        // The placeholder shows while loading and error puts it back if the load fails, so a
        // failed request still leaves the placeholder in the circle.
        Picasso.with(context).load(appointmentDetailData.getDoctorDetailsData().getImage())
                .placeholder(R.drawable.doctor_placeholder).error(R.drawable.doctor_placeholder)
                .into(myAppointmentHolder.myAppntmntCircleImage);

        // Set on every bind, replacing the recycled card's previous listener; it uses
        // getAdapterPosition at tap time, so the extras follow the row's current position rather
        // than the bound index.
        myAppointmentHolder.cvMyAppntmnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AppointmentDetailsActivity.class);

                intent.putExtra("dctrId", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getDoctorDetailsData().getDrid());
                intent.putExtra("dctrName", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getDoctorDetailsData().getName());
                // Specialization, qualification and patient name are converted with toString, so
                // they travel as String extras.
                intent.putExtra("dctrSpcl", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getDoctorDetailsData().getSpecialization().toString());
                intent.putExtra("dctrQua", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getDoctorDetailsData().getQualification().toString());
                intent.putExtra("appointmentId", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getAppointmentId());
                intent.putExtra("patientName", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getPatientName().toString());
                intent.putExtra("appointmentDate", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getAppointmentDate());
                // Time is sent as one string joined by " - ", e.g. from 10:00 and to 10:30 gives
                // "10:00 - 10:30".
                intent.putExtra("appntmntTime", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getFromTiming() + " - " + appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getToTiming());

                AppointmentDetailData clickedData = appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition());
                // The institute may be missing; fall back to the "not available" texts below
                String hospitalName = clickedData.getInstitute() == null ? null : clickedData.getInstitute().getName();
                // Both null and empty names become the fallback text here, unlike the row display,
                // which shows an empty institute name as it is.
                if (hospitalName == null || hospitalName.length() == 0) {
                    intent.putExtra("hospitalName", "Hospital Name Not Available");
                } else {
                    intent.putExtra("hospitalName", hospitalName);
                }

                String hospitalAddress = clickedData.getInstitute() == null ? null : clickedData.getInstitute().getAddress();
                if (hospitalAddress == null || hospitalAddress.length() == 0) {
                    intent.putExtra("address", "Hospital Address Not Available");
                } else {
                    intent.putExtra("address", hospitalAddress);
                }
                // The payment fields are passed exactly as the getters return them, so each
                // extra's type follows its getter and the receiver must read it with the matching
                // getter.
                intent.putExtra("fee", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getFee());
                intent.putExtra("paymentMode", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getPaymentmod());
                intent.putExtra("paymentDate", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getPayDate());
                intent.putExtra("bookDate", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getBookDate());
                intent.putExtra("orderId", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getOrderid());
                intent.putExtra("trackId", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getTrakingid());
                intent.putExtra("bankInfo", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getBankrefno());
                intent.putExtra("paymentStatus", appointmentDetailDataList.get(myAppointmentHolder.getAdapterPosition()).getAppointment().getPaymentStatus());

                // setFlags replaces earlier flags, so NEW_TASK is added after it; NEW_TASK lets a
                // context that is not an Activity start the screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return appointmentDetailDataList.size();
    }

    /**
     * Holds the three text views, the doctor image and the clickable card, each found once per
     * inflated row.
     */
    public class MyAppointmentHolder extends RecyclerView.ViewHolder {

        private TextView tvMyAppntmntDateTime, tvMyAppntmntDctrName, tvMyappntmntHosptlName;
        private CircleImageView myAppntmntCircleImage;
        private CardView cvMyAppntmnt;

        public MyAppointmentHolder(@NonNull View itemView) {
            super(itemView);

            tvMyAppntmntDateTime = itemView.findViewById(R.id.tv_myAppntmnt_dateAndTime);
            tvMyAppntmntDctrName = itemView.findViewById(R.id.tv_myAppntmnt_dctrName);
            tvMyappntmntHosptlName = itemView.findViewById(R.id.tv_myAppntmnt_hospitalName);
            myAppntmntCircleImage = itemView.findViewById(R.id.tv_myAppntmnt_dctrProfile);
            cvMyAppntmnt = itemView.findViewById(R.id.myAppointment_cardView);

        }
    }
}
