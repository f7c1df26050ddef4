/*
 * Shows a searchable list of specializations in a RecyclerView, one label per row, and reports the
 * tapped row's value and label to a registered listener. The adapter keeps two list references.
 * specializtionList is the list that rows are bound, counted and clicked from. filterList is
 * handed, along with the adapter itself, to SpecialisationSearchFilter when a filter is first
 * requested. Replacing the list drops the cached filter, so the next getFilter call builds one
 * over the new list. setOnClickSpecialisationListner must be called before any row is tapped,
 * because onClick calls the listener directly.
 */
package com.lanvalio.upchar.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.activity.searchFilter.SpecialisationSearchFilter;
import com.lanvalio.upchar.models.Specialization;

import java.util.List;

public class SpecialisationAdapter extends RecyclerView.Adapter<SpecialisationAdapter.SpecialisationHolder> implements Filterable {

    /**
     * Public, so code outside the class can read or replace it. Every bound position and click
     * position is resolved against this list, not filterList.
     */
    public List<Specialization> specializtionList;
    public List<Specialization> filterList;
    SpecialisationSearchFilter specialisationSearchFilter;
    clickSpecialisationItemListner clickSpecialisationItemListner;
    private Context context;


    public SpecialisationAdapter(Context context, List<Specialization> specializtionList) {
        this.context = context;
        this.specializtionList = specializtionList;
        // Both fields start as the same list object. The filter is built from filterList.
        this.filterList = specializtionList;
    }


    /**
     * Replaces the displayed list and the list the filter searches, so a list loaded after the
     * adapter was built can be filtered too.
     */
    public void setClickSpecialisationList(List<Specialization> categorie_list) {
        this.specializtionList = categorie_list;
        this.filterList = categorie_list;
        // Forces getFilter to build a new filter over the new filterList. Without this, the cached
        // filter would keep searching the previous list.
        specialisationSearchFilter = null;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public SpecialisationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.specialisation_items, viewGroup, false);
        return new SpecialisationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SpecialisationHolder specialisationHolder, int i) {
        // Only the label is shown. The value is read only when the row is tapped.
        specialisationHolder.tvSpecialisatoinName.setText(specializtionList.get(i).getLabel());

        specialisationHolder.tvSpecialisatoinName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the holder's position at click time rather than the bound index i, so the
                // lookup follows the row if the list changed after binding.
                String id = specializtionList.get(specialisationHolder.getAdapterPosition()).getValue();
                String label = specializtionList.get(specialisationHolder.getAdapterPosition()).getLabel();
                // The value goes first and the label second, matching the interface's parameter
                // order.
                clickSpecialisationItemListner.onSpecialisationItemClick(id,label);
            }
        });

    }

    @Override
    public int getItemCount() {
        return specializtionList.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created once per list and reused over the filterList held at its
        // first request.
        if (specialisationSearchFilter == null) {
            specialisationSearchFilter = new SpecialisationSearchFilter(this, filterList);
        }
        return specialisationSearchFilter;
    }

    public void setOnClickSpecialisationListner(clickSpecialisationItemListner clickSpecialisationItemListner) {
        this.clickSpecialisationItemListner = clickSpecialisationItemListner;
    }

    public class SpecialisationHolder extends RecyclerView.ViewHolder {

        TextView tvSpecialisatoinName;


        public SpecialisationHolder(@NonNull View itemView) {
            super(itemView);
            tvSpecialisatoinName = itemView.findViewById(R.id.tv_specialisation_name);
        }
    }


    /**
     * Callback for a tapped row, receiving the specialization's value and then its label.
     */
    public interface clickSpecialisationItemListner {
        public void onSpecialisationItemClick(String value,String label);
    }

}
