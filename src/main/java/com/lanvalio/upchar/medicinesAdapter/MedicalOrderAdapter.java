/*
 * Lists medical orders by date and opens a details screen when a row is tapped. Each row is
 * inflated from medical_order_items, and onBindViewHolder writes the model's date string into its
 * TextView. The click listener is fitted once in each holder's constructor. It starts
 * MedicineOrderDetailsActivity and passes only the tapped row's index, as an int extra named
 * "position".
 */
package com.lanvalio.upchar.medicinesAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.medicinesActivities.MedicineOrderDetailsActivity;
import com.lanvalio.upchar.medicinesModel.MedicalOrderModel;

import java.util.List;

public class MedicalOrderAdapter extends RecyclerView.Adapter<MedicalOrderAdapter.MedicalOrderHolder> {

    //CREATE REFERENCE OF MODEL CLASS
    public List<MedicalOrderModel> medicalOrderModelList;
    //CREATE REFERENCE OF CONTEXT CLASS
    public Context context;

    //CREATE CONSTRUCTOR
    public MedicalOrderAdapter(List<MedicalOrderModel> medicalOrderModelList, Context context) {
        this.medicalOrderModelList = medicalOrderModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public MedicalOrderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.medical_order_items,viewGroup,false);

        return new MedicalOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MedicalOrderHolder medicalOrderHolder, int i) {

        // The date string is set as given, so a null date leaves the TextView empty.
        medicalOrderHolder.mMedical_Order_Date.setText(medicalOrderModelList.get(i).getDate());
    }

    @Override
    public int getItemCount() {
        return medicalOrderModelList.size();
    }

    //RECYCLEVIEW HOLDER
    public class MedicalOrderHolder extends RecyclerView.ViewHolder {

        //CREATE REFRENCE OF TEXTVIEW
        TextView mMedical_Order_Date;

        //CREATE CONSTRUCTOR
        public MedicalOrderHolder(@NonNull View itemView) {
            // The listener is attached here, once per holder, rather than in onBindViewHolder, so
            // recycling a holder never stacks extra listeners.
            super(itemView);

            //ITEM CLICK
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //GET POSITION
                    int position = getAdapterPosition();

                    //GO TO MEDICINE_ORDER_DETAILS_ACTIVITY
                    Intent i = new Intent(context,MedicineOrderDetailsActivity.class);
                    // The receiving activity gets just this index under the key "position", not
                    // the order itself.
                    i.putExtra("position",position);
                    context.startActivity(i);
                }
            });

            //RELATE TEXTVIEW WITH RECYCLEVIEW
            mMedical_Order_Date =  itemView.findViewById(R.id.tv_Medical_Order_Date);
        }
    }
}
