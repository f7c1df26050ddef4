/*
 * Drives the find-a-doctor flow end to end under Robolectric: choosing a specialisation from a
 * filterable dialog, searching doctors by specialisation id and keyword, opening a doctor's
 * profile and moving on to the date-and-time screen. Every test starts from StandIn.server() and a
 * signed-in seed user set up in setUp, so the names and counts the assertions expect come from
 * that seeded data. The search helper builds SearchResultActivity straight from an intent and
 * waits for its progress dialog to close before a test reads the list. Results arrive after setup,
 * so the tests wait through StandIn.idleUntil rather than reading views at once.
 */
package com.lanvalio.upchar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signInSeedUser();
    }

    /**
     * Reads the text of one TextView inside the row'th attached child of the list. Row counts
     * laid-out children, not adapter positions, so callers wait until enough children exist;
     * otherwise getChildAt gives null and this throws.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The result list of a search, once its answer came. */
    static SearchResultActivity search(String specializationId, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // specializationId is the same extra name the specialisation screen puts on its search
        // intent, as the first test checks.
        intent.putExtra("specializationId", specializationId);
        intent.putExtra("searchKeyword", keyword);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The progress dialog is captured right after setup, while it is still the latest one, so
        // the wait below watches that very dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        StandIn.idleUntil(() -> !progress.isShowing());
        return result;
    }

    @Test
    public void pickASpecialisationAndFindItsDoctorsByName() {
        SelectSpecialisationActivity select = Robolectric.buildActivity(SelectSpecialisationActivity.class).setup().get();
        // The ad view must be inflated on the specialisation screen.
        assertTrue(select.findViewById(R.id.adView) instanceof AdView);

        select.findViewById(R.id.tv_select_specialisation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView specialisations = dialog.findViewById(R.id.recycler_view);
        // Five is the number of specialisations the seeded server returns; the filter below is
        // checked against this full list.
        StandIn.idleUntil(() -> specialisations.getAdapter().getItemCount() == 5);
        // typed on the first open, once the list has come
        ((EditText) dialog.findViewById(R.id.et_search_specialisation)).setText("PHYS");
        // The filter must narrow both the adapter and the laid-out children to one row before that
        // row is clicked, since getChildAt(0) reads only attached views. Uppercase PHYS leaves the
        // single entry later shown as General Physician.
        StandIn.idleUntil(() -> specialisations.getAdapter().getItemCount() == 1 && specialisations.getChildCount() == 1);
        specialisations.getChildAt(0).findViewById(R.id.tv_specialisation_name).performClick();
        // Picking a row must close the dialog and write the chosen name into the selector text.
        assertFalse(dialog.isShowing());
        assertEquals("General Physician", ((TextView) select.findViewById(R.id.tv_select_specialisation)).getText().toString());

        ((EditText) select.findViewById(R.id.txt_search_dctr_name)).setText("rao");
        select.findViewById(R.id.btn_SearchSpecialisationDoctor).performClick();
        // Only the intent is checked here; Robolectric does not start the next activity by itself,
        // so the result screen is built separately by search with the same id and keyword.
        Intent searched = shadowOf(select).getNextStartedActivity();
        assertEquals("4", searched.getStringExtra("specializationId"));
        SearchResultActivity result = search("4", "rao");
        RecyclerView doctors = result.findViewById(R.id.recyclerView);
        // The adapter count can be filled before rows are laid out, so the test waits for a child
        // before reading row 0.
        StandIn.idleUntil(() -> doctors.getChildCount() > 0);
        assertEquals(1, doctors.getAdapter().getItemCount());
        assertEquals("Sunita Rao", text(doctors, 0, R.id.tv_doctorName));
        // Qualification and specialisation lists are shown in their list-to-string form, with
        // brackets and comma separators.
        assertEquals("[MBBS, DCH]", text(doctors, 0, R.id.tv_qualification));
        assertEquals("[General Physician, Pediatrician]", text(doctors, 0, R.id.tv_specialization));
    }

    @Test
    public void searchWithoutMatchShowsAnEmptyList() {
        SearchResultActivity result = search("4", "zzz");
        // search has already waited for the progress dialog to close, so a count of zero means the
        // answer was empty, not that it has not come yet.
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // the same search without a keyword finds both doctors of the specialisation
        assertEquals(2, ((RecyclerView) search("4", "").findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void searchServerErrorIsShown() {
        // failNext makes the next doctorlist request answer with status 500; the screen must show
        // the reason phrase as a toast.
        StandIn.server().failNext("doctorlist", 500);
        search("1", "");
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorProfileShowsPracticesAndOpensTheDoctorsDates() {
        RecyclerView doctors = search("1", "").findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> doctors.getChildCount() > 0);
        doctors.getChildAt(0).findViewById(R.id.cardView_doctorProfile).performClick();
        // The started intent is read from the application shadow; the profile screen is then built
        // from that same intent.
        Intent profileIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        DoctorProfileActivity profile = Robolectric.buildActivity(DoctorProfileActivity.class, profileIntent).setup().get();
        RecyclerView practices = profile.findViewById(R.id.recyclerView_practice);
        // This doctor has two practices; row 1, the second one, is read only after both rows are
        // attached.
        StandIn.idleUntil(() -> practices.getChildCount() == 2);
        assertEquals("Anil Sharma", ((TextView) profile.findViewById(R.id.tv_dctr_profile_dctrName)).getText().toString());
        // Experience is shown with a Years suffix after the number.
        assertEquals("12 Years", ((TextView) profile.findViewById(R.id.tv_dctr_profile_exp)).getText().toString());
        assertEquals("[Cardiologist]", ((TextView) profile.findViewById(R.id.tv_dctr_profile_dctrSpeclization)).getText().toString());
        assertEquals("[MBBS, MD (Medicine), DM (Cardiology)]", ((TextView) profile.findViewById(R.id.tv_dctr_profile_dctrQulfication)).getText().toString());
        assertEquals("City Care Hospital", text(practices, 1, R.id.et_dctr_practiceName));
        assertEquals("Rs. 700", text(practices, 1, R.id.et_dctr_practiceFee));

        profile.findViewById(R.id.btn_GoBookAppointment).performClick();
        Intent book = shadowOf(profile).getNextStartedActivity();
        assertEquals(SelectDateTimeActivity.class.getName(), book.getComponent().getClassName());
        SelectDateTimeActivity select = Robolectric.buildActivity(SelectDateTimeActivity.class, book).setup().get();
        RecyclerView slots = select.findViewById(R.id.time_recyclerView);
        // The date screen loads its time slots after setup; two slots are awaited before the
        // doctor's name on that screen is checked.
        StandIn.idleUntil(() -> slots.getChildCount() == 2);
        assertEquals("Anil Sharma", ((TextView) select.findViewById(R.id.tv_ABName)).getText().toString());
    }
}
