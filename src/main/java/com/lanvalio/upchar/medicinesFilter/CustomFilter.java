/*
 * Filters a fixed list of MedicalSearchModel entries for MedicalSearchAdapter. performFiltering
 * collects, in a new list, each entry whose lowercased medical name contains the lowercased query.
 * publishResults then swaps that list into the adapter and redraws it. filterList is never
 * changed, so each query starts from the full list.
 */
package com.lanvalio.upchar.medicinesFilter;

import android.widget.Filter;

import com.lanvalio.upchar.medicinesAdapter.MedicalSearchAdapter;
import com.lanvalio.upchar.medicinesModel.MedicalSearchModel;

import java.util.ArrayList;

/**
 * Keeps the stores whose medical name holds the typed text, ignoring case. Empty text shows every
 * store again.
 */
public class CustomFilter extends Filter {

    MedicalSearchAdapter adapter;
    ArrayList<MedicalSearchModel> filterList;

    public CustomFilter(MedicalSearchAdapter adapter, ArrayList<MedicalSearchModel> filterList) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<MedicalSearchModel> filteredModels = new ArrayList<>();
        // A null constraint becomes "", which every name contains. "Ap" becomes "ap" and keeps
        // "Apollo Pharmacy".
        String query = constraint == null ? "" : constraint.toString().toLowerCase();
        for (MedicalSearchModel medicalSearchModel : filterList) {
            if (medicalSearchModel.getMedicalName().toLowerCase().contains(query)) {
                filteredModels.add(medicalSearchModel);
            }
        }
        results.count = filteredModels.size();
        results.values = filteredModels;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter now holds this new list object itself.
        adapter.medicalSearchModelList = (ArrayList<MedicalSearchModel>) results.values;
        adapter.notifyDataSetChanged();
    }
}
