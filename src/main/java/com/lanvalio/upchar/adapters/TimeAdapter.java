/*
 * Lists time slots as from/to pairs and lets the user toggle them. Selected rows are styled with
 * textColor and the signup-button background; other rows use projectColor and the login-button
 * background. Selection state lives in a static SparseBooleanArray keyed by adapter position,
 * which every constructor call replaces, and the mode is static as well. Each tap in TimeHolder
 * flips that row's entry, restyles its views at once, then reports the position, slot id, from and
 * to to the listener, which must already be set. In SINGLE mode a tap first clears the entry at
 * sPosition, which only selected(pos) sets, so the caller has to feed the chosen position back for
 * the earlier choice to be dropped.
 */
package com.lanvalio.upchar.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.models.TimeModel;

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {

    private static final int MULTIPLE = 0;
    private static final int SINGLE = 1;
    /**
     * Static, so it is shared by all instances; each constructor and changeMode call overwrites
     * it.
     */
    private static int sModo = MULTIPLE;
    /**
     * Keys are positions, not slot ids. setTimeModelList leaves it untouched, so the same indices
     * stay selected after the list is swapped.
     */
    private static SparseBooleanArray sSelectedItems;
    /**
     * Starts at 0, so in SINGLE mode a tap made before any selected() call clears index 0.
     */
    private static int sPosition;
    private List<TimeModel> timeModelList;
    private LayoutInflater layoutInflater;
    private Context context;
    private SelectTimeClickListner selectTimeClickListner;

    public TimeAdapter(List<TimeModel> timeModelList, Context context,int modo) {
        this.layoutInflater = LayoutInflater.from(context);
        this.timeModelList = timeModelList;
        this.context = context;

        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
    }

    public void setTimeModelList(List<TimeModel> timeModelList) {
        this.timeModelList = timeModelList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.time_list_view, viewGroup, false);
        TimeHolder timeHolder = new TimeHolder(view);
        // Replaced with the parent's context, which the colour and drawable lookups in binding and
        // clicking use.
        context = viewGroup.getContext();
        return timeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder viewHolder, int i) {

        viewHolder.tvTimingTo.setText(timeModelList.get(i).getTimingTo());
        viewHolder.tvTimingFrrom.setText(timeModelList.get(i).getTimingFrom());

        // A missing key reads as false, so never-selected rows and deleted entries both take the
        // unselected branch.
        if (sSelectedItems.get(i)) {

            viewHolder.tvTimingTo.setTextColor(ContextCompat.getColor(context , R.color.textColor));
            viewHolder.tvTimingFrrom.setTextColor(ContextCompat.getColor(context , R.color.textColor));
            viewHolder.tvTo.setTextColor(ContextCompat.getColor(context , R.color.textColor));
            viewHolder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.background_signupbutton));

        } else {

            viewHolder.tvTimingTo.setTextColor(ContextCompat.getColor(context , R.color.projectColor));
            viewHolder.tvTimingFrrom.setTextColor(ContextCompat.getColor(context , R.color.projectColor));
            viewHolder.tvTo.setTextColor(ContextCompat.getColor(context , R.color.projectColor));
            viewHolder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.background_loginbutton));


        }


        // Keeps the view's selected state in step with the array, for any state-based drawable on
        // the layout.
        viewHolder.linearLayout.setSelected(sSelectedItems.get(i, false));


    }

    @Override
    public int getItemCount() {
        return timeModelList.size();
    }


    public void setOnSelectedTimeClickListner(SelectTimeClickListner selectTimeClickListner) {
        this.selectTimeClickListner = selectTimeClickListner;
    }

    /**
     * Records pos as the entry that the next SINGLE-mode tap will clear, then rebinds every row so
     * a row cleared in the array is repainted.
     */
    public void selected(int pos) {
        if(sModo == SINGLE){
            sPosition = pos;
            notifyDataSetChanged();
        }
    }


    public void changeMode( int modo){
        sModo = modo;
        // Dropping all selections keeps leftovers from MULTIPLE mode out of SINGLE mode.
        sSelectedItems.clear();
        notifyDataSetChanged();
    }


    public interface SelectTimeClickListner {
        public void onTimeSelectClick(int position, String time , String fromTime,String toTime);
    }

    public class TimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTimingFrrom, tvTimingTo, tvTo;
        LinearLayout linearLayout;


        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.selectTime_Layout);
            tvTimingFrrom = itemView.findViewById(R.id.tv_timingFrom);
            tvTimingTo = itemView.findViewById(R.id.tv_timingTo);
            tvTo = itemView.findViewById(R.id.tv_to);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                // Deleting the key makes later reads fall back to false.
                sSelectedItems.delete(getAdapterPosition());
                linearLayout.setSelected(false);
                //normal color for linear layout


                tvTimingTo.setTextColor(ContextCompat.getColor(context , R.color.projectColor));
                tvTimingFrrom.setTextColor(ContextCompat.getColor(context , R.color.projectColor));
                tvTo.setTextColor(ContextCompat.getColor(context , R.color.projectColor));
                linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.background_loginbutton));
            } else {
                if (sModo == SINGLE) {
                    // Only the array entry is cleared here; the old row's view is repainted by the
                    // rebind in selected(). Example: row 3 is chosen and selected(3) is called;
                    // tapping row 5 clears 3 and sets 5, and selected(5) then rebinds so row 3
                    // shows as normal.
                    sSelectedItems.put(sPosition, false);
                }

                tvTimingTo.setTextColor(ContextCompat.getColor(context , R.color.textColor));
                tvTimingFrrom.setTextColor(ContextCompat.getColor(context , R.color.textColor));
                tvTo.setTextColor(ContextCompat.getColor(context , R.color.textColor));



                linearLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.background_signupbutton));
                sSelectedItems.put(getAdapterPosition(), true);
                linearLayout.setSelected(true);


            }
            // Fires after both selecting and deselecting, with the same arguments either way; the
            // slot id is passed as the time parameter.
            selectTimeClickListner.onTimeSelectClick(getAdapterPosition(), timeModelList.get(getAdapterPosition()).getTimeId(),timeModelList.get(getAdapterPosition()).getTimingFrom(),timeModelList.get(getAdapterPosition()).getTimingTo());

        }
    }

}
