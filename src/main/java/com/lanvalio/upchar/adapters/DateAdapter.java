/*
 * Binds each NewDateModel's date text into a row inflated from date_model_list and forwards taps
 * on the row's RelativeLayout to a DateAdapterClickListner, if one has been set. The click handler
 * is attached once per holder and reads the listener field at tap time, so
 * setDateAdapterClickListner can be called before or after rows exist. Each bind tags the layout
 * with its model, so the View passed to onItemClick carries the tapped NewDateModel as its tag.
 */
package com.lanvalio.upchar.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.models.NewDateModel;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    Context context;
    /**
     * Backing list, held by reference as passed to the constructor; every bind reads it by
     * position and getItemCount returns its size.
     */
    List<NewDateModel> dateModelList;
    private DateAdapterClickListner dateAdapterClickListner;

    public DateAdapter(List<NewDateModel> dateModelList, Context context) {
        this.dateModelList = dateModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.date_model_list, viewGroup, false);
        return new DateViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull DateViewHolder dateViewHolder, int i) {

        NewDateModel newDateModel = dateModelList.get(i);
        dateViewHolder.tvDate.setText(newDateModel.getDate());
        // The view handed to the listener on a tap is this layout, so its tag lets a listener get
        // the model without indexing the list again.
        dateViewHolder.dateRelativeLayout.setTag(newDateModel);
    }

    @Override
    public int getItemCount() {
        return dateModelList.size();
    }

    public void setDateAdapterClickListner(DateAdapterClickListner dateAdapterClickListner){


        this.dateAdapterClickListner = dateAdapterClickListner;

    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        RelativeLayout dateRelativeLayout;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date_model_list);
            dateRelativeLayout = itemView.findViewById(R.id.date_realtivelayout);
            itemView.setTag(itemView);
            itemView.setClickable(true);

            dateRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while no listener is set are ignored.
                    if (dateAdapterClickListner != null){
                        dateAdapterClickListner.onItemClick(getAdapterPosition(), v);
                    }
                }
            });

        }
    }
}
