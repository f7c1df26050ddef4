/*
 * Walks the medicine screens as the seeded user. setUp signs that user in, opens the main screen
 * and follows its medicine button to MedicineActivity. One test searches stores, opens one,
 * attaches two prescription photos through the chooser, sends the order and presses
 * bt_Coc_Payment; the other lists past orders and opens one. next() takes each started intent,
 * checks its target class and builds that screen, so each step must start exactly the screen it
 * names.
 */
package com.lanvalio.upchar.medicinesActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.StandIn;
import com.lanvalio.upchar.activity.MainScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MedicinesTest {

    /**
     * The medicine screen setUp opens; each test starts from it.
     */
    private MedicineActivity medicine;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signInSeedUser();
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // Running the queued main-looper work lets the main screen finish starting up before its
        // medicine button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.medicine).performClick();
        medicine = Robolectric.buildActivity(MedicineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes the next started intent off the queue and fails if it targets a different class. It
     * then builds that screen with setup() from the same intent, so the caller's extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Registers an 8 by 8 PNG behind a media URI ending in the given name, so two names give two
     * separate pictures to pick.
     */
    private static Uri photo(Activity screen, String name) {
        Uri photo = Uri.parse("content://media/external/images/media/" + name);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        return photo;
    }

    @Test
    public void findAStoreAndOrderWithPrescriptionPhotos() {
        medicine.findViewById(R.id.bt_Search_Medical).performClick();
        SearchMedicalActivity search = next(medicine, SearchMedicalActivity.class);
        RecyclerView stores = search.findViewById(R.id.rv_Search_Medical);
        // Six stores are listed before any query. Typing "hind" must leave only Hind Medical, so
        // the filter does not require the capital H.
        assertEquals(6, stores.getAdapter().getItemCount());
        ((SearchView) search.findViewById(R.id.sv_Store_Name)).setQuery("hind", false);
        // Both the filtered count and the laid-out row are waited for, since the first row is read
        // straight after.
        StandIn.idleUntil(() -> stores.getAdapter().getItemCount() == 1 && stores.getChildCount() == 1);
        assertEquals("Hind Medical", ((TextView) stores.getChildAt(0).findViewById(R.id.tv_Medical_Name)).getText().toString());

        stores.getChildAt(0).findViewById(R.id.bt_View_Medical).performClick();
        ViewMedicalActivity store = next(search, ViewMedicalActivity.class);
        assertEquals("Hind Medical", shown(store, R.id.tv_vmMedical_Name));
        assertEquals("Farhan Qureshi", shown(store, R.id.tv_vmOwner_Name));
        assertEquals("10:00 am", shown(store, R.id.tv_vmOpen_Time));
        assertEquals("10:30 pm", shown(store, R.id.tv_vmClose_Timing));
        assertEquals("Okhala Vihar", shown(store, R.id.tv_vmMedical_Address));

        // Granting read access first lets the add-prescription button open the chooser directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        store.findViewById(R.id.bt_vmOrder).performClick();
        OrderActivity order = next(store, OrderActivity.class);
        order.findViewById(R.id.bt_Add_Prescription).performClick();
        Intent chooser = shadowOf(order).getNextStartedActivity();
        // Two URIs in ClipData is how a multiple pick comes back; the order form must list both as
        // prescription images.
        ClipData picked = ClipData.newRawUri("prescriptions", photo(order, "21"));
        picked.addItem(new ClipData.Item(photo(order, "22")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(order).receiveResult(chooser, Activity.RESULT_OK, result);
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.rv_Prescription_Images)).getAdapter().getItemCount());

        // The upload count is taken before sending and must grow by exactly two, one per photo, by
        // the time the payment screen has been started.
        int stored = StandIn.server().uploads().size();
        order.findViewById(R.id.bt_Send_Order).performClick();
        StandIn.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(stored + 2, StandIn.server().uploads().size());

        MyPaymentActivity payment = next(order, MyPaymentActivity.class);
        payment.findViewById(R.id.bt_Coc_Payment).performClick();
        next(payment, ThanksPaymentActivity.class);
    }

    @Test
    public void myOrdersListTheirDatesAndOpenDetails() {
        medicine.findViewById(R.id.bt_My_Medicine_Orders).performClick();
        MyMedicineOrderActivity orders = next(medicine, MyMedicineOrderActivity.class);
        RecyclerView dates = orders.findViewById(R.id.rv_Medicine_Order);
        // Ten orders are listed and the first shows 09/10/2018. Clicking it must open the details
        // screen with position 0, its index in the list; -1 is only the fallback for a missing
        // extra.
        assertEquals(10, dates.getAdapter().getItemCount());
        StandIn.idleUntil(() -> dates.getChildCount() > 0);
        assertEquals("09/10/2018", ((TextView) dates.getChildAt(0).findViewById(R.id.tv_Medical_Order_Date)).getText().toString());
        dates.getChildAt(0).performClick();
        assertEquals(0, next(orders, MedicineOrderDetailsActivity.class).getIntent().getIntExtra("position", -1));
    }
}
