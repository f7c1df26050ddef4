/*
 * Lists Doctor entries in a RecyclerView, showing id, name, qualification, specialization,
 * experience and a photo loaded through Picasso, and opens a screen for the doctor when a row is
 * tapped. The Book Appointment button starts SelectDateTimeActivity and a tap on the card starts
 * DoctorProfileActivity; both send the same six extras, keyed tvDrid, tvName, tvQualification,
 * tvSpecialization, tvExperience and ivImage. Click handlers are attached once per holder in
 * onCreateViewHolder and look up the doctor by the holder's current adapter position, so they read
 * whatever list exampleList holds at tap time.
 */
package com.lanvalio.upchar.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.activity.DoctorProfileActivity;
import com.lanvalio.upchar.activity.SelectDateTimeActivity;
import com.lanvalio.upchar.models.Doctor;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.MyViewHolder> {

    Context context;
    /**
     * The list that binding, sizing and both click handlers read; setDoctorList replaces it.
     */
    List<Doctor> exampleList;
    List<Doctor> filterList;

    public DoctorAdapter(Context context, List<Doctor> exampleList) {
        this.context = context;
        this.exampleList = exampleList;
        this.filterList = exampleList;

    }

    /**
     * Swaps in a new list by reference and asks the RecyclerView to rebind every row, since no
     * finer change information is given.
     */
    public void setDoctorList(List<Doctor> exampleList)
    {
        this.exampleList = exampleList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_list_view,parent,false);
            // Final so the anonymous listeners below can read its adapter position when clicked.
            final MyViewHolder myViewHolder = new MyViewHolder(view);

            myViewHolder.btnBookAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // FLAG_ACTIVITY_NEW_TASK, added below, lets startActivity work when the
                    // adapter was given a context that is not an Activity.
                    Intent intent = new Intent(context, SelectDateTimeActivity.class);
                    intent.putExtra("tvDrid",exampleList.get(myViewHolder.getAdapterPosition()).getDrid());
                    intent.putExtra("tvName",exampleList.get(myViewHolder.getAdapterPosition()).getName());
                    // Qualification and specialization travel as the collection's toString text;
                    // for a standard Java list holding MBBS and MD that is "[MBBS, MD]".
                    intent.putExtra("tvQualification",exampleList.get(myViewHolder.getAdapterPosition()).getQualification().toString());
                    intent.putExtra("tvSpecialization",exampleList.get(myViewHolder.getAdapterPosition()).getSpecialization().toString());
                    intent.putExtra("tvExperience",exampleList.get(myViewHolder.getAdapterPosition()).getExperience());
                    intent.putExtra("ivImage",exampleList.get(myViewHolder.getAdapterPosition()).getImage());
                    // setFlags replaces any earlier flags, so NEW_TASK has to be added after it;
                    // SINGLE_TOP reuses the target activity if it is already on top instead of
                    // stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });

        // Same extras and flags as the booking button, sent to the profile screen instead.
        myViewHolder.cardViewDoctorProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorProfileActivity.class);
                intent.putExtra("tvDrid",exampleList.get(myViewHolder.getAdapterPosition()).getDrid());
                intent.putExtra("tvName",exampleList.get(myViewHolder.getAdapterPosition()).getName());
                intent.putExtra("tvQualification",exampleList.get(myViewHolder.getAdapterPosition()).getQualification().toString());
                intent.putExtra("tvSpecialization",exampleList.get(myViewHolder.getAdapterPosition()).getSpecialization().toString());
                intent.putExtra("tvExperience",exampleList.get(myViewHolder.getAdapterPosition()).getExperience());
                intent.putExtra("ivImage",exampleList.get(myViewHolder.getAdapterPosition()).getImage());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

            return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Holders are reused for other positions, so each text view set here is written on every
        // bind to avoid stale text from a previous doctor.
        holder.tvDoctorId.setText(exampleList.get(position).getDrid());
        holder.tvDoctorName.setText(exampleList.get(position).getName());

        // An empty collection shows a fixed message rather than the "[]" a standard empty list
        // would print; the same rule applies to specialization below.
        if (exampleList.get(position).getQualification().size() == 0){
            holder.tvDoctorQualificatoin.setText("Qualification not available");
        }
        else{
            holder.tvDoctorQualificatoin.setText(exampleList.get(position).getQualification().toString());
        }

        if (exampleList.get(position).getSpecialization().size() == 0){
            holder.tvDoctorSpecialization.setText("Specialisation not available");
        }
        else{
            holder.tvDoctorSpecialization.setText(exampleList.get(position).getSpecialization().toString());
        }

        holder.tvDoctorExperience.setText(exampleList.get(position).getExperience());
        // Picasso shows doctor_placeholder until the image arrives; the request is tied to the
        // ImageView, so a recycled holder gets the newly bound doctor's image.
        Picasso.with(context).load(exampleList.get(position).getImage()).placeholder(R.drawable.doctor_placeholder).into(holder.ivDoctorImage);
    }

    @Override
    public int getItemCount() {
        return exampleList.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDoctorId,tvDoctorName,tvDoctorSpecialization,tvDoctorQualificatoin,tvDoctorExperience,
        tvPracticeType,tvPracticeCount,tvPracticeName,tvPracticeAddress,tvPracticeFee,tvPracticeService;
        CircleImageView ivDoctorImage;
        TextView btnBookAppointment;
        CardView cardViewDoctorProfile;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            tvDoctorId = itemView.findViewById(R.id.tv_doctorId);
            tvDoctorName = itemView.findViewById(R.id.tv_doctorName);
            tvDoctorSpecialization = itemView.findViewById(R.id.tv_specialization);
            tvDoctorQualificatoin = itemView.findViewById(R.id.tv_qualification);
            tvDoctorExperience = itemView.findViewById(R.id.tv_experience);
            tvPracticeType = itemView.findViewById(R.id.tv_practice_type);
            tvPracticeCount = itemView.findViewById(R.id.tv_PracticeCount);
            tvPracticeName = itemView.findViewById(R.id.tv_practice_name);
            tvPracticeAddress = itemView.findViewById(R.id.tv_practice_address);
            tvPracticeFee = itemView.findViewById(R.id.tv_practice_fee);
            tvPracticeService = itemView.findViewById(R.id.tv_practice_services);
            ivDoctorImage = itemView.findViewById(R.id.iv_doctorImageVieww);
            btnBookAppointment = itemView.findViewById(R.id.btn_BookAppointment);
            cardViewDoctorProfile = itemView.findViewById(R.id.cardView_doctorProfile);
        }
    }
}
