/*
 * Shows HospitalModel entries in a RecyclerView, writing name, address, fee and type into four
 * TextViews of a hospital_list_view row. Only the constructor sets the list, and no click handling
 * is attached to the rows.
 */
package com.lanvalio.upchar.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.models.HospitalModel;

import java.util.ArrayList;
import java.util.List;

public class HospitalAdaapter extends RecyclerView.Adapter<HospitalAdaapter.HospitalViewHolder> {

    /**
     * The empty ArrayList initializer is replaced in the constructor, so the list in use is the
     * caller's own object.
     */
    List<HospitalModel> hospitalModelList = new ArrayList<>();
    Context context;

    public HospitalAdaapter(Context context, List<HospitalModel> hospitalModelList) {
        this.context = context;
        this.hospitalModelList = hospitalModelList;
    }

    @NonNull
    @Override
    public HospitalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
       // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
       // layout params.
       View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hospital_list_view,viewGroup,false);
        return new HospitalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HospitalViewHolder hospitalViewHolder, int i) {

        // All four fields are written on every bind so a reused holder shows nothing from an
        // earlier hospital.
        hospitalViewHolder.tvHospitallName.setText(hospitalModelList.get(i).getName());
        hospitalViewHolder.tvHospitalAddress.setText(hospitalModelList.get(i).getAddress());
        hospitalViewHolder.tvHospitalFee.setText(hospitalModelList.get(i).getFee());
        hospitalViewHolder.tvHospitalType.setText(hospitalModelList.get(i).getType());



    }

    @Override
    public int getItemCount() {
        return hospitalModelList.size();
    }

    public class HospitalViewHolder extends RecyclerView.ViewHolder {

        TextView tvHospitalAddress,tvHospitalFee,tvHospitalType,tvHospitallName;
        public HospitalViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHospitallName = itemView.findViewById(R.id.tv_hospitalName);
            tvHospitalAddress = itemView.findViewById(R.id.tv_hospitalAddress);
            tvHospitalFee = itemView.findViewById(R.id.tv_hospitalFee);
            tvHospitalType = itemView.findViewById(R.id.tv_hospitalType);
        }
    }
}
