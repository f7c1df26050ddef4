/*
 * Lists medical stores and narrows the list as the user types. onCreate sets up the toolbar with
 * an up arrow, fills a RecyclerView through a MedicalSearchAdapter over the six stores from
 * getMedicalSearchModel, and hooks the SearchView so every change to its text is passed to the
 * adapter's filter. The matching itself happens inside the adapter; this activity only forwards
 * the query text. Submitting the query adds nothing, so results change only as the text changes.
 */
package com.lanvalio.upchar.medicinesActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.medicinesAdapter.MedicalSearchAdapter;
import com.lanvalio.upchar.medicinesModel.MedicalSearchModel;

import java.util.ArrayList;

public class SearchMedicalActivity extends AppCompatActivity {
    RecyclerView mRecycleView;
    MedicalSearchAdapter medicalSearchAdapter;
    SearchView mStore_Name;
    ArrayList<MedicalSearchModel> medicalSearchModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_medical);

        // The up arrow set up here is handled by onSupportNavigateUp, which closes this screen
        // like Back.
        Toolbar toolbar = findViewById(R.id.toolbaar_searchMedical);
        toolbar.setTitle("Search Medical Store");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mStore_Name = findViewById(R.id.sv_Store_Name);
        mRecycleView = findViewById(R.id.rv_Search_Medical);
        // The list's own size does not depend on how many stores match, so filtering does not
        // relayout the RecyclerView itself.
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Declared final so the anonymous query listener below can capture it and send each new
        // query to this same adapter instance.
        final MedicalSearchAdapter medicalSearchAdapter = new MedicalSearchAdapter(getMedicalSearchModel(), this);
        mRecycleView.setAdapter(medicalSearchAdapter);
        mStore_Name.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false tells the SearchView the submit was not handled here, leaving
                // its default action in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke, including when the text is cleared to empty; Android's
                // Filter works off the UI thread and posts its results back to it, and what an
                // empty query shows is up to the adapter's filter.
                medicalSearchAdapter.getFilter().filter(newText);
                // False leaves the SearchView's default handling of text changes in place; the
                // filtering above has already been started.
                return false;

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes this activity as Back would, then returns the result of the default up
        // navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds six store entries in code; each gets a name, owner, opening and closing time as
     * display text, an address and a drawable resource id for its picture. The order they are
     * added in is the list order before any filtering.
     */
    private ArrayList<MedicalSearchModel> getMedicalSearchModel() {

        ArrayList<MedicalSearchModel> medicalSearchModels = new ArrayList<>();
        MedicalSearchModel medicalSearchModel;

        // A new instance is made for each store so that every list entry is its own object;
        // setting fields on a single shared instance would leave all six rows showing the last
        // store.
        medicalSearchModel = new MedicalSearchModel();

        medicalSearchModel.setMedicalName("Bharat Medical");
        medicalSearchModel.setOwnerName("Rohan Mehta");
        medicalSearchModel.setOpenTime("10:00 am");
        medicalSearchModel.setCloseTime("10:30 pm");
        medicalSearchModel.setMedicalAddress("Nirman Vihar");
        medicalSearchModel.setmMedicaImage(R.drawable.adhar);
        medicalSearchModels.add(medicalSearchModel);

        medicalSearchModel = new MedicalSearchModel();
        medicalSearchModel.setMedicalName("Indian Medical");
        medicalSearchModel.setOwnerName("Sunil Verma");
        medicalSearchModel.setOpenTime("10:00 am");
        medicalSearchModel.setCloseTime("10:30 pm");
        medicalSearchModel.setMedicalAddress("Ashok Nagar");
        medicalSearchModel.setmMedicaImage(R.drawable.adhar);
        medicalSearchModels.add(medicalSearchModel);

        medicalSearchModel = new MedicalSearchModel();

        medicalSearchModel.setMedicalName("Hind Medical");
        medicalSearchModel.setOwnerName("Farhan Qureshi");
        medicalSearchModel.setOpenTime("10:00 am");
        medicalSearchModel.setCloseTime("10:30 pm");
        medicalSearchModel.setMedicalAddress("Okhala Vihar");
        medicalSearchModel.setmMedicaImage(R.drawable.eediaaaaa);
        medicalSearchModels.add(medicalSearchModel);

        medicalSearchModel = new MedicalSearchModel();

        medicalSearchModel.setMedicalName("Welcome Medical");
        medicalSearchModel.setOwnerName("Neha Joshi");
        medicalSearchModel.setOpenTime("10:00 am");
        medicalSearchModel.setCloseTime("10:30 pm");
        medicalSearchModel.setMedicalAddress("Nirman Vihar");
        medicalSearchModel.setmMedicaImage(R.drawable.adial1);
        medicalSearchModels.add(medicalSearchModel);

        medicalSearchModel = new MedicalSearchModel();

        medicalSearchModel.setMedicalName("Happy Medical");
        medicalSearchModel.setOwnerName("Imran Siddiqui");
        medicalSearchModel.setOpenTime("10:00 am");
        medicalSearchModel.setCloseTime("10:30 pm");
        medicalSearchModel.setMedicalAddress("Mayur Vihar");
        medicalSearchModel.setmMedicaImage(R.drawable.adial3);
        medicalSearchModels.add(medicalSearchModel);

        medicalSearchModel = new MedicalSearchModel();

        medicalSearchModel.setMedicalName("Delhi Medical");
        medicalSearchModel.setOwnerName("Rakesh Yadav");
        medicalSearchModel.setOpenTime("10:00 am");
        medicalSearchModel.setCloseTime("10:30 pm");
        medicalSearchModel.setMedicalAddress("Vaishali ");
        medicalSearchModel.setmMedicaImage(R.drawable.addia2);
        medicalSearchModels.add(medicalSearchModel);

        return medicalSearchModels;
    }

}
