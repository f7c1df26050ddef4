package com.lanvalio.upchar.medicinesModel;

import android.net.Uri;

/**
 * One picked prescription photo, by its content uri.
 */
public class ImageModel {

    //CREATE REFERENCE OF URI
    private Uri mImage;

    //CONSTRUCTOR
    public ImageModel(Uri mImage) {
        this.mImage = mImage;
    }

    //GETTER
    public Uri getmImage() {
        return mImage;
    }
}
