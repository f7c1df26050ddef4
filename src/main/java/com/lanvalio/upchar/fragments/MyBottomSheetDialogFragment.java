/*
 * Shows a bottom sheet in which the user picks an appointment day on a calendar, accepting only
 * days the server lists for a doctor. onCreateView reads the doctor id from the arguments, starts
 * the asynchronous date fetch, blocks past days and installs a day-change listener. That listener
 * turns the picked day into year-month-day text and compares it with each fetched string. On a
 * match, it hands the localized full date and the server's string to the host activity, then
 * dismisses the sheet. The host must implement OnDateTimeSelectedListner, which onAttach checks.
 * Until the fetch returns, the list is empty and no pick matches.
 */
package com.lanvalio.upchar.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.adapters.DateAdapter;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.DateModel;
import com.lanvalio.upchar.models.NewDateModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBottomSheetDialogFragment extends BottomSheetDialogFragment {
    Button btn;

    private RecyclerView recyclerView;
    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is non-null only while
     * the sheet is attached.
     */
    private OnDateTimeSelectedListner onDateTimeSelectedListner;
    DateAdapter dateAdapter;
    private String mString;
    public static final String DATE_API = "https://www.clinic-app.example/dev/webservicesci/appointment_date?doctor=1";
    /**
     * Date strings from the server, compared as whole strings against each pick. Starts empty and
     * is replaced by the response in getDate.
     */
    private List<String> stringDateModelList=new ArrayList<>();
    private List<NewDateModel> dateModelList=new ArrayList<>();

    CalendarView calendarView;
    Calendar calendar;
    public interface  OnDateTimeSelectedListner{
        void onDateTimeSelect(String currentDate,String oldDate);
    }


    /**
     * Stores str under the key "string"; onCreate copies it into mString.
     */
    public static MyBottomSheetDialogFragment newInstance(String str){
        MyBottomSheetDialogFragment f = new MyBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString("string", str);
        f.setArguments(args);
        return f;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null when the sheet was built through newInstance, which always
        // sets a Bundle.
        mString = getArguments().getString("string");
    }

    String doctorId;
    String currentDate1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_model, container, false);
        TextView tv = v.findViewById(R.id.tv_showData);
        btn = v.findViewById(R.id.btn_click_frag);

        // Read before getDate runs below, because the request sends this id. A Bundle lacking the
        // "doctorId" key yields null.
        doctorId=getArguments().getString("doctorId");

        tv.setText(doctorId);

        recyclerView=v.findViewById(R.id.list_date);
        calendarView=v.findViewById(R.id.calendar_view);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(linearLayoutManager);

        getDate();


        calendar = Calendar.getInstance();
        // Sets the earliest selectable day to the current moment, so earlier days cannot be
        // picked.
        calendarView.setMinDate(calendar.getTimeInMillis());


        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                String oldDate;
                if(dayOfMonth<10){
                     editDayOfMonth ="0"+dayOfMonth;
                }
                else {
                     editDayOfMonth =String.valueOf(dayOfMonth);
                }

                     // The month index starts at zero and is not padded, but the day is padded to
                     // two digits. For example, month 2 and day 5 give "…-3-05". Server strings
                     // match only in exactly this form.
                     selecteddate=year+"-"+(month+1)+"-"+editDayOfMonth;
                // only dates offered by the server can be picked
                for(int j=0;j<stringDateModelList.size();j++) {
                    oldDate =stringDateModelList.get(j);
                    // selecteddate holds only digits and dashes, so the regex test in matches acts
                    // as a whole-string equality check.
                    if (oldDate.matches(selecteddate)) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, dayOfMonth);

                        // Formats the picked day in the device locale's full style, including the
                        // weekday name.
                        String currentDate= DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());

                        onDateTimeSelectedListner.onDateTimeSelect(currentDate,oldDate);
                        onHiddenChanged(false);
                        MyBottomSheetDialogFragment.this.dismiss();
                    }
                    else {
                        onHiddenChanged(true);
                }
            }
        }
        });



        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });




        return v;
    }
    String editDayOfMonth,selecteddate;

    /**
     * Asks the server for the days open for doctorId and, when a body arrives, replaces the list
     * the calendar listener checks.
     */
    public void getDate()
    {

        InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        Call<DateModel> dateModelCall = interfaceDoctorList.getAppointmentDate("YOUR_API_KEY",doctorId);

        dateModelCall.enqueue(new Callback<DateModel>() {
            @Override
            public void onResponse(Call<DateModel> call, Response<DateModel> response) {
                // an error response has no body; keep the current list then
                if (response.body() != null) {
                    // Replaces the list outright rather than appending, so a repeated fetch leaves
                    // only the latest dates.
                    stringDateModelList=response.body().getData();
                }
            }

            @Override
            public void onFailure(Call<DateModel> call, Throwable t) {
                // Skips the toast once the sheet has been detached, when getActivity() returns
                // null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host activity cannot receive the picked
        // date.
        if (context instanceof OnDateTimeSelectedListner) {
            onDateTimeSelectedListner = (OnDateTimeSelectedListner) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implement OnDateTimeSelectedListner");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDateTimeSelectedListner=null;
    }

    /**
     * Installs a listener that repeats the same matching and dismissal as the one in onCreateView,
     * without the onHiddenChanged calls. It needs calendarView and calendar, which are only set in
     * onCreateView.
     */
    public void getCalenderData()
    {
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                String currentDate,oldDate;
                if(dayOfMonth<10){
                    editDayOfMonth ="0"+dayOfMonth;
                }
                else {
                    editDayOfMonth =String.valueOf(dayOfMonth);
                }

                selecteddate=year+"-"+(month+1)+"-"+editDayOfMonth;
                for(int j=0;j<stringDateModelList.size();j++) {
                    oldDate=stringDateModelList.get(j);
                    if (oldDate.matches(selecteddate))
                    {
                        calendar.set(Calendar.YEAR,year);
                        calendar.set(Calendar.MONTH,month);
                        calendar.set(Calendar.DATE,dayOfMonth);

                        // The formatted date uses calendar, a shared field that each match moves
                        // to the picked day.
                        currentDate= DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());

                        onDateTimeSelectedListner.onDateTimeSelect(currentDate,oldDate);
                        MyBottomSheetDialogFragment.this.dismiss();
                    }
                }
            }
        });
    }
}
