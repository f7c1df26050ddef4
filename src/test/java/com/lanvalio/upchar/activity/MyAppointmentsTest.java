/*
 * Tests the appointment details screen reached from My Appointments: showing a booking, the
 * pending-fee and paid-fee states, cancelling with a failed then a successful request, and a load
 * that fails after the user has left the tab. firstAppointment signs nobody in, so each test signs
 * a user in first; it then opens the tab, waits for rows and builds the details screen from the
 * intent the first card starts. The booking is made directly through the Retrofit interface, with
 * BookingTest.confirmIntent and BookingTest.appointmentsOf supplying the date and the user's
 * current appointments.
 */
package com.lanvalio.upchar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.StandIn;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class MyAppointmentsTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    /** The details screen of the signed-in user's first appointment, opened from My Appointments. */
    private static AppointmentDetailsActivity firstAppointment() {
        // The caller must have signed a user in already; the list shows that user's appointments.
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_appointments);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.myAppntmnt_recyclerView);
        StandIn.idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.myAppointment_cardView).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AppointmentDetailsActivity.class, details).setup().get();
    }

    private static String shown(AppointmentDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void bookedAppointmentShowsItsDetailsAndCancels() throws Exception {
        String mobile = StandIn.newMobile();
        String userId = StandIn.register(mobile, mobile + "@example.com", "secret1");
        StandIn.signIn(userId, "Meera Nair", mobile, mobile + "@example.com");
        // confirmIntent supplies the server-format date under srvrDate, used both for the booking
        // and for the expected date line.
        Intent booking = BookingTest.confirmIntent(userId);
        // The positional arguments follow bookAppointment's parameter order, so the literal values
        // must match the seeded data the details assertions below expect; the raw Map body is read
        // only for its status key.
        Map booked = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class).bookAppointment("KEY",
                "Asha Kumar", mobile, booking.getStringExtra("srvrDate"), "11", "1", "asha@example.com", "31", userId)
                .execute().body();
        assertEquals("success", booked.get("status"));

        AppointmentDetailsActivity details = firstAppointment();
        assertEquals("Asha Kumar", shown(details, R.id.tv_patientName_appntmntDetail));
        assertEquals("Dr.Anil Sharma", shown(details, R.id.tv_DoctorName_bookAppntmnt));
        assertEquals("Sharma Heart Clinic", shown(details, R.id.tv_hsptlName_appntmntDetail));
        assertEquals("Rs.500 Rupees", shown(details, R.id.tv_appntmntFee_appntmntDetail));
        // The date line joins the server date with the slot's time range.
        assertEquals(booking.getStringExtra("srvrDate") + " at 10:00 AM - 10:30 AM", shown(details, R.id.tv_appntmntDate_appntmntDetail));

        // An unpaid booking shows the pending marker, and clicking it only shows a toast.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_AppntmntFeeStatusPending).getVisibility());
        details.findViewById(R.id.tv_AppntmntFeeStatusPending).performClick();
        assertEquals("Your Appointment Fee Pending", ShadowToast.getTextOfLatestToast());

        // The first cancel is made to fail with status 500; the appointment must remain, and the
        // same button must work on a second try.
        StandIn.server().failNext("cancel_appointment", 500);
        details.findViewById(R.id.tv_cancelAppntmnt).performClick();
        StandIn.idleUntil(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BookingTest.appointmentsOf(userId).size());
        details.findViewById(R.id.tv_cancelAppntmnt).performClick();
        // Waits until the toast text changes away from the error, which the second, succeeding
        // cancel brings about.
        StandIn.idleUntil(() -> !"Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast is the raw JSON body of the reply, not just its message.
        assertEquals("{\"status\":\"success\",\"msg\":\"Appointment Cancelled\"}", ShadowToast.getTextOfLatestToast());
        assertTrue(BookingTest.appointmentsOf(userId).isEmpty());
    }

    @Test
    public void paidAppointmentOpensItsPaymentStatus() {
        StandIn.signInSeedUser();
        AppointmentDetailsActivity details = firstAppointment();
        // The seed user's first appointment is paid, so only the paid marker shows.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_AppntmntFeeStatusPaid).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_AppntmntFeeStatusPending).getVisibility());

        details.findViewById(R.id.tv_AppntmntFeeStatusPaid).performClick();
        // The payment screen is built from the intent the paid marker starts.
        AppntmntFeeStatusPaidActivity paid = Robolectric.buildActivity(AppntmntFeeStatusPaidActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("Online", ((TextView) paid.findViewById(R.id.tv_PaymentMode)).getText().toString());
        assertEquals("310009876543", ((TextView) paid.findViewById(R.id.tv_TrackId)).getText().toString());
        assertEquals("UPC5001", ((TextView) paid.findViewById(R.id.tv_OrderId)).getText().toString());
        assertEquals("BRN204711", ((TextView) paid.findViewById(R.id.tv_PaymentBankInfo)).getText().toString());
        // Only checks that some payment date is shown; its format is not asserted.
        assertTrue(((TextView) paid.findViewById(R.id.tv_PaymentDate)).getText().length() > 0);
    }

    @Test
    public void leavingMyAppointmentsBeforeTheLoadFailsKeepsTheAppRunning() throws Exception {
        StandIn.signInSeedUser();
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // Reads the static retrofit field through reflection so it can be replaced by an instance
        // whose requests fail, and is written back in finally so later tests reach the normal
        // server.
        Field cached = ApiDoctorList.class.getDeclaredField("retrofit");
        cached.setAccessible(true);
        // Kept to be written back into the field afterwards.
        Object server = ApiDoctorList.getDoctorList();
        // a server nobody answers on, so the load fails
        cached.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            navigation.setSelectedItemId(R.id.nav_appointments);
            // executePendingTransactions runs the fragment switch now, so the appointments view
            // and its progress bar exist when looked up.
            main.getSupportFragmentManager().executePendingTransactions();
            View progress = main.findViewById(R.id.myAppntmnt_Progress_bar);
            // Switches back home before the request has failed, so the failure reaches the
            // appointments fragment after it has been replaced.
            navigation.setSelectedItemId(R.id.nav_home);
            main.getSupportFragmentManager().executePendingTransactions();
            // The wait ends once the failed load has hidden the progress bar; if that late
            // callback threw, the test would fail.
            StandIn.idleUntil(() -> progress.getVisibility() == View.GONE);
        } finally {
            cached.set(null, server);
        }
        // The title shows the home tab is still the current one.
        assertEquals("Home", main.getTitle().toString());
    }
}
