/*
 * Lists MedicalSearchModel entries as cards, each with a name, owner name, opening and closing
 * times, an address and a circular image. Each card can start an order screen or a details screen.
 * onCreateViewHolder inflates medical_search and attaches both button listeners once per holder.
 * onBindViewHolder fills the texts and image from medicalSearchModelList at the bound index.
 * Filtering goes through getFilter, which gives this adapter and filterList to a CustomFilter
 * built on first use.
 */
package com.lanvalio.upchar.medicinesAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.medicinesActivities.OrderActivity;
import com.lanvalio.upchar.medicinesActivities.ViewMedicalActivity;
import com.lanvalio.upchar.medicinesFilter.CustomFilter;
import com.lanvalio.upchar.medicinesModel.MedicalSearchModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MedicalSearchAdapter extends RecyclerView.Adapter<MedicalSearchAdapter.MedicalSearchHolder> implements Filterable {


    /**
     * Every displayed row comes from this list. getItemCount, onBindViewHolder and the details
     * click handler all index it, so replacing it and then notifying the adapter changes both what
     * is shown and what a tap sends.
     */
    public ArrayList<MedicalSearchModel> medicalSearchModelList;

    /**
     * The constructor sets this to the same list object as medicalSearchModelList, not a copy, so
     * at first both fields name one list.
     */
    public ArrayList<MedicalSearchModel> filterList;

    /**
     * getFilter creates this lazily, then reuses it for the adapter's whole life.
     */
    CustomFilter filter;

    Context context;

    public MedicalSearchAdapter(ArrayList<MedicalSearchModel> medicalSearchModelList, Context context) {
        this.medicalSearchModelList = medicalSearchModelList;
        this.context = context;

        this.filterList = medicalSearchModelList;
    }

    @NonNull
    @Override
    public MedicalSearchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.medical_search,viewGroup,false);
        MedicalSearchHolder medicalSearchHolder = new MedicalSearchHolder(view);

        //ITEM CLICK LISTNER
        medicalSearchHolder.mOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, OrderActivity.class);
                context.startActivity(intent);
            }
        });


        medicalSearchHolder.mView_Medical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ViewMedicalActivity.class);

                // Each extra looks up getAdapterPosition at click time, so a recycled holder sends
                // the entry it currently shows. The receiving activity reads the keys
                // mMedical_Image, mMedical_Name, mOwner_Name, mOpen_Time, mClose_Time and
                // mMedical_Address.
                intent.putExtra("mMedical_Image",medicalSearchModelList.get(medicalSearchHolder.getAdapterPosition()).getmMedicaImage());
                intent.putExtra("mMedical_Name",medicalSearchModelList.get(medicalSearchHolder.getAdapterPosition()).getMedicalName());
                intent.putExtra("mOwner_Name",medicalSearchModelList.get(medicalSearchHolder.getAdapterPosition()).getOwnerName());
                intent.putExtra("mOpen_Time",medicalSearchModelList.get(medicalSearchHolder.getAdapterPosition()).getOpenTime());
                intent.putExtra("mClose_Time",medicalSearchModelList.get(medicalSearchHolder.getAdapterPosition()).getCloseTime());
                intent.putExtra("mMedical_Address",medicalSearchModelList.get(medicalSearchHolder.getAdapterPosition()).getMedicalAddress());

                context.startActivity(intent);

            }
        });


        return medicalSearchHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MedicalSearchHolder medicalSearchHolder, int i) {


        medicalSearchHolder.mMedical_Name.setText(medicalSearchModelList.get(i).getMedicalName());
        medicalSearchHolder.mOwner_Name.setText(medicalSearchModelList.get(i).getOwnerName());
        medicalSearchHolder.mOpen_Time.setText(medicalSearchModelList.get(i).getOpenTime());
        medicalSearchHolder.mClose_Time.setText(medicalSearchModelList.get(i).getCloseTime());
        medicalSearchHolder.mMedical_Address.setText(medicalSearchModelList.get(i).getMedicalAddress());

        // The int image field is boxed to an Integer, which makes Glide treat it as an Android
        // resource id rather than as a string or URL.
        Glide.with(context).load(Integer.valueOf(medicalSearchModelList.get(i).getmMedicaImage())).into(medicalSearchHolder.mMedical_Image);

    }

    @Override
    public int getItemCount() {
        return medicalSearchModelList.size();
    }

    //IMPLEMENT FILTERABLE
    @Override
    public Filter getFilter() {
        // The first call fixes which list the filter holds. If filterList is later reassigned, the
        // existing filter does not see it, because the reference was passed only once.
        if (filter == null){

            filter = new CustomFilter(this,filterList);
        }
        return filter;
    }

    public class MedicalSearchHolder extends RecyclerView.ViewHolder {

        //CREATE REFERENCE OF CIRCLE IMAGE VIEW
        CircleImageView mMedical_Image;

        //CREATE REFERENCE OF TEXTVIEW
        TextView mMedical_Name;
        TextView mOwner_Name;
        TextView mOpen_Time;
        TextView mClose_Time;
        TextView mMedical_Address;

        //CREATE REFERENCE OF BUTTON
        Button mOrder;
        Button mView_Medical;

        public MedicalSearchHolder(@NonNull View itemView) {
            super(itemView);

            //RELATE IMAGE_VIEW WITH CIRCLE_IMAGEVIEW
            mMedical_Image = itemView.findViewById(R.id.iv_Medical_Image);

            //RELATE TEXTVIEW WITH LAYOUT
            mMedical_Name = itemView.findViewById(R.id.tv_Medical_Name);
            mOwner_Name = itemView.findViewById(R.id.tv_Owner_Name);
            mOpen_Time = itemView.findViewById(R.id.tv_Open_Time);
            mClose_Time = itemView.findViewById(R.id.tv_Close_Time);
            mMedical_Address = itemView.findViewById(R.id.tv_Medical_Address);

            //RELATE BUTTON WITH LAYOUT
            mOrder = itemView.findViewById(R.id.bt_Order);
            mView_Medical = itemView.findViewById(R.id.bt_View_Medical);
        }
    }
}
