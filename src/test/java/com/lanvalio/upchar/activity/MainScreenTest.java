/*
 * Checks the main screen a signed-in seed user sees: the home tiles that each start another
 * screen, the My Appointments tab of the bottom navigation, and the up navigation of the pathology
 * and ambulance screens. setUp builds the main activity for each test and idles the main looper so
 * work posted during creation has run before any click.
 */
package com.lanvalio.upchar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.StandIn;
import com.lanvalio.upchar.medicinesActivities.MedicineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainScreenActivity main;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signInSeedUser();
        main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a tile and returns the class it started; getNextStartedActivity removes the intent,
     * so each later call sees only its own tile's intent.
     */
    private String tileOpens(int tile) {
        main.findViewById(tile).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        assertEquals("Home", main.getTitle().toString());
        assertEquals(SelectSpecialisationActivity.class.getName(), tileOpens(R.id.lnappontment));
        assertEquals(MedicineActivity.class.getName(), tileOpens(R.id.medicine));
        assertEquals(PathologyActivity.class.getName(), tileOpens(R.id.pathology));
        assertEquals(AmbulanceActivity.class.getName(), tileOpens(R.id.ambulance));
    }

    @Test
    public void myAppointmentsListsTheUsersAppointments() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_appointments);
        // Idling lets the fragment switch happen before its list is looked up; the list then loads
        // later, so rows are awaited as well.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.myAppntmnt_recyclerView);
        StandIn.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("My Appointments", main.getTitle().toString());
        // The doctor name is shown with a Dr. prefix and no space.
        assertEquals("Dr.Anil Sharma", ((TextView) list.getChildAt(0).findViewById(R.id.tv_myAppntmnt_dctrName)).getText().toString());
        assertEquals("City Care Hospital", ((TextView) list.getChildAt(0).findViewById(R.id.tv_myAppntmnt_hospitalName)).getText().toString());
    }

    @Test
    public void pathologyAndAmbulanceScreensGoBackHome() {
        PathologyActivity pathology = Robolectric.buildActivity(PathologyActivity.class).setup().get();
        assertEquals("Pathology", ((Toolbar) pathology.findViewById(R.id.toolbar_pathology)).getTitle().toString());
        // Calling onSupportNavigateUp directly must finish the screen.
        pathology.onSupportNavigateUp();
        assertTrue(pathology.isFinishing());

        AmbulanceActivity ambulance = Robolectric.buildActivity(AmbulanceActivity.class).setup().get();
        assertEquals("Ambulance", ((Toolbar) ambulance.findViewById(R.id.toolbar_ambulance)).getTitle().toString());
        ambulance.onSupportNavigateUp();
        assertTrue(ambulance.isFinishing());
    }
}
