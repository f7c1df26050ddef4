/*
 * Shows specializations in a RecyclerView where tapping a cell makes it the single highlighted
 * choice. A click only moves the stored position and asks RecyclerView to rebind the old and new
 * cells. Binding then paints the selected cell cyan and all others white. The selection is
 * reported to clickItemListner from onBindViewHolder, not from the click itself, so the listener
 * fires each time the selected cell is bound. It must therefore be set before any cell is first
 * selected.
 */
package com.lanvalio.upchar.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.models.Specialization;

import java.util.ArrayList;
import java.util.List;

public class SpecializationGridAdapter extends RecyclerView.Adapter<SpecializationGridAdapter.SpecializationGridHolder> {

    List<Specialization> specializations;
    private clickItemListner clickItemListner;
    Activity activity;
    Context context;
    private LayoutInflater layoutinflater;
    /**
     * Holds at most one adapter position, because the click handler clears it before adding. It is
     * not cleared by setSpecialisaionList, so after a new list is set, the same index stays
     * highlighted.
     */
    private final ArrayList<Integer> selected = new ArrayList<>();

    public SpecializationGridAdapter(Context context, List<Specialization> specializations,Activity activity) {
        this.layoutinflater = LayoutInflater.from(context);
        this.specializations = specializations;
        this.context = context;
        this.activity = activity;
    }

    public void setSpecialisaionList(List<Specialization> specialisaionList) {
        this.specializations = specialisaionList;
        notifyDataSetChanged();
    }

    @Override
    public SpecializationGridHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = layoutinflater.inflate(R.layout.item_grid_specialization, viewGroup, false);
        SpecializationGridHolder viewHolder = new SpecializationGridHolder(view, activity);
        context = viewGroup.getContext();
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final SpecializationGridHolder viewHolder, final int i) {

        Specialization specialization = specializations.get(i);
        viewHolder.lbl_specialization_item.setText(specialization.getLabel());
        viewHolder.tv_value_Specialization.setText(specialization.getValue());
        viewHolder.rellay_specialization_itemm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the first tap there is no earlier cell to un-highlight, so only the new index
                // is stored.
                if(selected.isEmpty()) {

                    selected.add(i);

                }  else
                    {
                    // Example: with 2 selected, tapping 5 stores 5 and notifies 2, so cell 2
                    // rebinds white; the next line then notifies 5, so cell 5 rebinds cyan.
                    int selectedPos = selected.get(0);
                    selected.clear();
                    selected.add(i);
                    notifyItemChanged(selectedPos);
                }
                // Also runs when the already-selected cell is tapped again. That cell rebinds cyan
                // and the listener is called once more.
                notifyItemChanged(i);

            }
        });

            // Both branches set the background because holders are recycled. A holder last used
            // for the selected cell would otherwise keep its cyan background.
            if (!selected.contains(i)) {

                viewHolder.rellay_specialization_itemm.setBackgroundColor(Color.WHITE);

            } else {

                viewHolder.rellay_specialization_itemm.setBackgroundColor(Color.CYAN);


                String specializationId = specializations.get(i).getValue();
                String specializationLabel = specializations.get(i).getLabel();

                // Reached whenever the selected cell is bound, including when it scrolls back into
                // view. The listener can therefore receive the same id and label several times.
                clickItemListner.onClickItem(specializationId,specializationLabel);
            }

    }


    @Override
    public int getItemCount() {
        return specializations.size();
    }

    public class SpecializationGridHolder extends RecyclerView.ViewHolder {

        TextView lbl_specialization_item;
        TextView tv_value_Specialization;
        ImageView img_specialization_item;
        RelativeLayout rellay_specialization_itemm;
        CardView cardViewSpecialization;

        public SpecializationGridHolder(@NonNull View itemView, final Activity mActivity) {
            super(itemView);

            rellay_specialization_itemm = itemView.findViewById(R.id.rellay_specialization_item);
            lbl_specialization_item = itemView.findViewById(R.id.lbl_specialization_item);
            tv_value_Specialization = itemView.findViewById(R.id.tv_value_specialization);
            img_specialization_item = itemView.findViewById(R.id.img_specialization_item);
            cardViewSpecialization = itemView.findViewById(R.id.card_specialization);
            itemView.setTag(itemView);
            itemView.setClickable(true);
        }
    }

    public void setOnClickItemListner(clickItemListner clickItemListner) {
        this.clickItemListner = clickItemListner;
    }

    /**
     * Receives the selected specialization's value as id, along with its label.
     */
    public interface clickItemListner {
        public void onClickItem(String id, String label);
    }

}
