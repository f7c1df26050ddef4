/*
 * Robolectric tests of the booking flow, run against the StandIn web service. They cover choosing
 * a doctor's date and slot, checking patient details, and confirming a pay-at-clinic booking, with
 * and without server errors. Before each test, setUp starts the server (once per run) and signs in
 * the seed user, so every screen finds user 101 in the preferences. Server answers arrive
 * asynchronously, so the tests wait with StandIn.idleUntil, which runs the main looper until a
 * condition holds or fails after 15 seconds. Tests that write appointments first register a fresh
 * user, so that user's list starts empty.
 */
package com.lanvalio.upchar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.StandIn;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.appointmentDetailModel.Appointment;
import com.lanvalio.upchar.models.appointmentDetailModel.AppointmentDetailData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void setUp() {
        // Must run before any app class reads the upchar.server setting; later calls return the
        // server already started.
        StandIn.server();
        // Saves userId 101 with its name, mobile and email; the patient form test expects these as
        // the form's starting values.
        StandIn.signInSeedUser();
    }

    /**
     * Calendar carries over month and year ends, so adding 1 on the last day of a month gives the
     * first of the next.
     */
    private static Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Casts the view, so the id must belong to a TextView or a ClassCastException follows.
     */
    private static String shown(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Dr. Anil Sharma's dates: tomorrow with two slots, the day after with none, a third with one. */
    private static SelectDateTimeActivity selectDateTimeOfFirstDoctor() {
        // The result screen of FindDoctorTest.search with the arguments "1" and "". Its list fills
        // only after the server answers, hence the wait.
        RecyclerView doctors = FindDoctorTest.search("1", "").findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> doctors.getChildCount() > 0);
        doctors.getChildAt(0).findViewById(R.id.btn_BookAppointment).performClick();
        // The click comes from the list screen, so the intent is read from the application's
        // shadow; reading it also removes it from the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectDateTimeActivity select = Robolectric.buildActivity(SelectDateTimeActivity.class, intent).setup().get();
        RecyclerView slots = select.findViewById(R.id.time_recyclerView);
        // Two slot rows mean the slots of the first date, tomorrow, have loaded.
        StandIn.idleUntil(() -> slots.getChildCount() == 2);
        return select;
    }

    /**
     * Waits for both the new date text and a hidden progress bar, so the slots of that date have
     * loaded before the caller checks them.
     */
    private static void moveTo(SelectDateTimeActivity select, int button, String date) {
        select.findViewById(button).performClick();
        StandIn.idleUntil(() -> shown(select.getWindow().getDecorView(), R.id.tv_showDate).equals(date)
                && select.findViewById(R.id.selectDateTime_Progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void chooseADateAndASlotOfIt() {
        SelectDateTimeActivity select = selectDateTimeOfFirstDoctor();
        View screen = select.getWindow().getDecorView();
        // FULL style in the default locale, the form that tv_showDate is compared against
        // throughout.
        String first = DateFormat.getDateInstance(DateFormat.FULL).format(daysFromToday(1));
        assertEquals(first, shown(screen, R.id.tv_showDate));
        assertEquals("Anil Sharma", shown(screen, R.id.tv_ABName));

        // Tomorrow is the first date, so going back only raises a toast; Next with no slot chosen
        // is refused the same way.
        select.findViewById(R.id.btn_previousDate).performClick();
        assertEquals("Previous Date Not available", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.btn_next).performClick();
        assertEquals("Select time For Appointment", ShadowToast.getTextOfLatestToast());

        // The dates are today plus 1, 2 and 4. The day at plus 3 has no entry, so Next jumps from
        // plus 2 straight to plus 4.
        moveTo(select, R.id.btn_nextDate, DateFormat.getDateInstance(DateFormat.FULL).format(daysFromToday(2)));
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_timeNotAvailable).getVisibility());
        assertEquals("Time not available", shown(screen, R.id.tv_timeNotAvailable));
        // The empty date hid the slot list; this checks that a date with a slot shows it again.
        moveTo(select, R.id.btn_nextDate, DateFormat.getDateInstance(DateFormat.FULL).format(daysFromToday(4)));
        assertEquals(View.VISIBLE, select.findViewById(R.id.time_recyclerView).getVisibility());
        // Going back and forth repeats both transitions. Next on the last date, plus 4, then wraps
        // round to the first.
        moveTo(select, R.id.btn_previousDate, DateFormat.getDateInstance(DateFormat.FULL).format(daysFromToday(2)));
        moveTo(select, R.id.btn_nextDate, DateFormat.getDateInstance(DateFormat.FULL).format(daysFromToday(4)));
        moveTo(select, R.id.btn_nextDate, first);

        RecyclerView slots = select.findViewById(R.id.time_recyclerView);
        StandIn.idleUntil(() -> slots.getChildCount() == 2);
        // The second slot, 11:00 to 11:30 with id 12. Picking it loads its hospital, and the wait
        // ends once the hospital name is filled in.
        slots.getChildAt(1).performClick();
        StandIn.idleUntil(() -> shown(screen, R.id.et_name).length() > 0);
        assertEquals("14 MG Road, Bhopal", shown(screen, R.id.et_address));
        assertEquals("500", shown(screen, R.id.et_fee));
        assertEquals("20", shown(screen, R.id.et_noOfOpd));
        // Only the picked slot takes R.color.textColor, as the two colour checks show.
        int selected = ContextCompat.getColor(select, R.color.textColor);
        assertEquals(selected, ((TextView) slots.getChildAt(1).findViewById(R.id.tv_timingFrom)).getCurrentTextColor());
        assertTrue(selected != ((TextView) slots.getChildAt(0).findViewById(R.id.tv_timingFrom)).getCurrentTextColor());

        select.findViewById(R.id.btn_next).performClick();
        Intent details = shadowOf(select).getNextStartedActivity();
        assertEquals(BookAppointmentActivity.class.getName(), details.getComponent().getClassName());
        // dateTime joins the shown date, " at ", and the slot's from and to times, giving first +
        // " at 11:00 AM - 11:30 AM".
        assertEquals("12", details.getStringExtra("timeId"));
        assertEquals("Sharma Heart Clinic", details.getStringExtra("hospitalName"));
        assertEquals(first + " at 11:00 AM - 11:30 AM", details.getStringExtra("dateTime"));

        // the slot picked on one date is not booked on another
        moveTo(select, R.id.btn_nextDate, DateFormat.getDateInstance(DateFormat.FULL).format(daysFromToday(2)));
        // Plus 2 has no slots, so Next is refused. assertNull holds because the intent above was
        // already taken off the queue.
        select.findViewById(R.id.btn_next).performClick();
        assertEquals("Select time For Appointment", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void patientDetailsAreCheckedBeforeConfirming() {
        // Opens the patient form directly, with only the doctor and slot extras, skipping the
        // earlier screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookAppointmentActivity.class);
        intent.putExtra("doctorId", "1");
        intent.putExtra("timeId", "11");
        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class, intent).setup().get();
        EditText name = book.findViewById(R.id.et_PatientName_bookApntmnt);
        EditText phone = book.findViewById(R.id.et_PatientPhone_bookApntmnt);
        EditText email = book.findViewById(R.id.et_PatientEmail_bookApntmnt);
        // The form starts from the signed-in user's saved name, mobile and email.
        assertEquals("Ravi Kumar", name.getText().toString());
        assertEquals("9876543210", phone.getText().toString());
        assertEquals("ravi.kumar@example.com", email.getText().toString());

        name.setText("");
        book.findViewById(R.id.btn_BookAppointmentActivity).performClick();
        assertEquals("Enter Patient name", name.getError().toString());
        name.setText("Asha Kumar");
        // Five digits are rejected, and the error text asks for ten.
        phone.setText("98765");
        book.findViewById(R.id.btn_BookAppointmentActivity).performClick();
        assertEquals("Enter 10 digit valid Mobile Number", phone.getError().toString());
        phone.setText("9876543210");
        // Rejected, while the address below passes despite its mixed case, hyphen and dotted
        // domain.
        email.setText("asha@example");
        book.findViewById(R.id.btn_BookAppointmentActivity).performClick();
        assertEquals("Invalid Email Address", email.getError().toString());
        // None of the refused tries opened a screen.
        assertNull(shadowOf(book).getNextStartedActivity());

        email.setText("Asha.K@Mail.Sharma-Clinic.co.in");
        ((EditText) book.findViewById(R.id.et_PatientAge_bookApntmnt)).setText("31");
        book.findViewById(R.id.btn_BookAppointmentActivity).performClick();
        Intent confirm = shadowOf(book).getNextStartedActivity();
        assertEquals(ConfirmBookingAppointment.class.getName(), confirm.getComponent().getClassName());
        assertEquals("Asha Kumar", confirm.getStringExtra("patientName"));
        assertEquals("Asha.K@Mail.Sharma-Clinic.co.in", confirm.getStringExtra("patientEmail"));
        // usrId comes from the saved user 101, not from the form.
        assertEquals("101", confirm.getStringExtra("usrId"));
        assertEquals("31", confirm.getStringExtra("patientAge"));

        // the email is optional; the age still goes on
        email.setText("");
        book.findViewById(R.id.btn_BookAppointmentActivity).performClick();
        // The intent taken above was removed, so this reads the one from this second click.
        assertEquals("31", shadowOf(book).getNextStartedActivity().getStringExtra("patientAge"));
    }

    /** ConfirmBookingAppointment as the patient details screen opens it, for tomorrow's 10:00 slot. */
    public static Intent confirmIntent(String userId) {
        // srvrDate uses yyyy-M-dd, with the month unpadded and the day padded to two digits, the
        // form DateModel's dates are in. clndarDate is the FULL form shown on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmBookingAppointment.class);
        intent.putExtra("patientName", "Asha Kumar");
        intent.putExtra("patientPhone", "9876543210");
        intent.putExtra("patientEmail", "asha@example.com");
        intent.putExtra("patientAge", "31");
        intent.putExtra("srvrDate", new SimpleDateFormat("yyyy-M-dd").format(daysFromToday(1)));
        intent.putExtra("slctedTime", "10:00 AM - 10:30 AM");
        intent.putExtra("dctrId", "1");
        intent.putExtra("usrId", userId);
        intent.putExtra("timeId", "11");
        intent.putExtra("clndarDate", DateFormat.getDateInstance(DateFormat.FULL).format(daysFromToday(1)));
        intent.putExtra("hospitalName", "Sharma Heart Clinic");
        intent.putExtra("hospitalAddress", "14 MG Road, Bhopal");
        intent.putExtra("hospitalFee", "500");
        return intent;
    }

    static List<AppointmentDetailData> appointmentsOf(String userId) throws Exception {
        // Goes through the app's own Retrofit interface. body() is null on an error status, so
        // this would throw then.
        return ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class)
                .getAppointmentDetail("KEY", userId).execute().body().getData();
    }

    @Test
    public void payAtTheClinicBooksAndReturnsToTheMainScreen() throws Exception {
        // A mobile number no other test uses, so registration succeeds and the user has no earlier
        // appointments.
        String mobile = StandIn.newMobile();
        String userId = StandIn.register(mobile, mobile + "@example.com", "secret1");
        ConfirmBookingAppointment confirm = Robolectric.buildActivity(ConfirmBookingAppointment.class, confirmIntent(userId)).setup().get();
        assertEquals("Pay Rs. 500", shown(confirm.getWindow().getDecorView(), R.id.tv_hsptl_fee));
        confirm.findViewById(R.id.rb_pay_coc).performClick();
        confirm.findViewById(R.id.btn_proceed).performClick();
        // Waits until the latest dialog is the one carrying the submit button, which appears once
        // the booking answer has come.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_submitAppointment) != null);
        Dialog booked = ShadowDialog.getLatestDialog();
        assertTrue(booked.isShowing());

        booked.findViewById(R.id.btn_submitAppointment).performClick();
        assertEquals(MainScreenActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        Appointment appointment = appointmentsOf(userId).get(0).getAppointment();
        assertEquals("Asha Kumar", appointment.getPatientName());
        assertEquals("Pay At Clinic", appointment.getPaymentmod());
    }

    @Test
    public void serverErrorsWhileBookingAreShownAndFreeTheScreen() throws Exception {
        String mobile = StandIn.newMobile();
        String userId = StandIn.register(mobile, mobile + "@example.com", "secret1");
        ConfirmBookingAppointment confirm = Robolectric.buildActivity(ConfirmBookingAppointment.class, confirmIntent(userId)).setup().get();
        confirm.findViewById(R.id.rb_pay_coc).performClick();
        // Makes the next book_appointment request answer 500. The app shows the status text as a
        // toast, its dialog is no longer showing, and nothing is stored.
        StandIn.server().failNext("book_appointment", 500);
        confirm.findViewById(R.id.btn_proceed).performClick();
        StandIn.idleUntil(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(appointmentsOf(userId).isEmpty());

        // booked, but the checkout fails
        StandIn.server().failNext("app_checkout", 503);
        // This time the booking is stored, but the checkout answers 503, so the appointment
        // remains with an empty payment mode.
        confirm.findViewById(R.id.btn_proceed).performClick();
        StandIn.idleUntil(() -> "Service Unavailable".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", appointmentsOf(userId).get(0).getAppointment().getPaymentmod());
    }
}
