/*
 * Shows a list of ImageModel entries as a scrolling set of pictures. onCreateViewHolder inflates
 * one recycle_image row per holder, and onBindViewHolder has Glide load that entry's image into
 * the row's ImageView. getItemCount sizes the list from the same List. The list and Context come
 * from the constructor and are read live, so a change to the list only shows once the adapter is
 * notified.
 */
package com.lanvalio.upchar.medicinesAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.medicinesModel.ImageModel;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    List<ImageModel> imageModelList;
    Context context;

    //CONSTRUCTOR
    public ImageAdapter(List<ImageModel> imageModelList, Context context) {
        this.imageModelList = imageModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.recycle_image,viewGroup,false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder imageHolder, int i) {

        // Glide is bound to the stored Context. Loading into a recycled ImageView replaces any
        // earlier request still pending on that view.
        Glide.with(context).load(imageModelList.get(i).getmImage()).into(imageHolder.mImageView);
    }

    @Override
    public int getItemCount() {
        return imageModelList.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);

            //RELATE IMAGE_VIEW WITH RECYCLE_VIEW
            mImageView = itemView.findViewById(R.id.iv_Taken_Image);
        }
    }
}
