/*
 * Filters the full list given at construction against the typed text, then puts the result in the
 * adapter's specializtionList and refreshes it. The full list itself is never changed, so each new
 * query searches every entry again.
 */
package com.lanvalio.upchar.activity.searchFilter;

import android.widget.Filter;

import com.lanvalio.upchar.adapters.SpecialisationAdapter;
import com.lanvalio.upchar.models.Specialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the specialisations whose label holds the typed text, ignoring case, and shows them in the
 * adapter. Empty text shows the whole list again.
 */
public class SpecialisationSearchFilter extends Filter {

    SpecialisationAdapter adapter;
    List<Specialization> filterList;

    public SpecialisationSearchFilter(SpecialisationAdapter adapter, List<Specialization> filterList) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<Specialization> filteredSpecialisations = new ArrayList<>();
        String query = constraint == null ? "" : constraint.toString().toLowerCase();
        for (Specialization specialization : filterList) {
            if (specialization.getLabel().toLowerCase().contains(query)) {
                filteredSpecialisations.add(specialization);
            }
        }
        results.count = filteredSpecialisations.size();
        results.values = filteredSpecialisations;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.specializtionList = (List<Specialization>) results.values;
        adapter.notifyDataSetChanged();
    }
}
