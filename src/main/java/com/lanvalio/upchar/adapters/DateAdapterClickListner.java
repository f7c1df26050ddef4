/*
 * Callback for a tapped row: its adapter position and the tapped view.
 */
package com.lanvalio.upchar.adapters;

import android.view.View;

public interface DateAdapterClickListner {

    void onItemClick(int position, View view);
}
