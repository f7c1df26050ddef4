/*
 * Row-click callback taking the tapped item's adapter position and its view.
 */
package com.lanvalio.upchar.adapters;

import android.view.View;

public interface OnRecyclerViewItemClickListner {

    void onItemClick(int position, View view);
}
