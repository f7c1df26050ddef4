/*
 * Tests the profile update screen as a signed-in user reaches it. setUp registers a fresh account
 * and signs it in through StandIn. openProfile goes from the main screen's bottom navigation to
 * UpdateProfileActivity, and each test then works the form's dialogs, buttons and photo chooser.
 * Results are checked in the form's fields and toasts, and by reading the profile back through the
 * app's own API interface, so a value counts as saved only when the server returns it. Other tests
 * make the next update call fail and deny the storage permission.
 */
package com.lanvalio.upchar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.StandIn;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.GetProfileData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest {

    /**
     * Id of the account setUp registers; profile() reads it back and the photo test expects it in
     * the image address.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        // A new mobile, also used to build the email, gives each test its own account.
        String mobile = StandIn.newMobile();
        userId = StandIn.register(mobile, mobile + "@example.com", "secret1");
        StandIn.signIn(userId, "Meera Nair", mobile, mobile + "@example.com");
    }

    /** The profile form, opened from the main screen's profile entry. */
    private static UpdateProfileActivity openProfile() {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_profile);
        // The navigation click may start the next screen later, so this waits until an intent is
        // queued. Peeking leaves that intent in place, so getNextStartedActivity below can take it
        // and build the form from it.
        StandIn.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(UpdateProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private GetProfileData profile() throws Exception {
        // Reads the saved profile with the key "KEY" and this test's user id, then takes the data
        // object from the reply's body.
        return ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class).getProfileDetail("KEY", userId).execute().body().getData();
    }

    /**
     * Clicks a field to open its list dialog, then clicks the row at index item. The row view
     * comes from the dialog's adapter because performItemClick needs one, and the index is passed
     * as the row id too.
     */
    private static void choose(int field, UpdateProfileActivity form, int item) {
        form.findViewById(field).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(item, null, choices), item, item);
    }

    private static String field(UpdateProfileActivity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsFillTheFormAndUpdateSavesIt() throws Exception {
        UpdateProfileActivity form = openProfile();
        assertEquals("Meera Nair", field(form, R.id.et_update_Name));

        // Index 7 is the eighth entry of the blood group list, which the form shows as AB+.
        choose(R.id.et_update_bGroup, form, 7);
        assertEquals("AB+", field(form, R.id.et_update_bGroup));
        choose(R.id.et_update_gender, form, 1);
        assertEquals("Female", field(form, R.id.et_update_gender));

        form.findViewById(R.id.et_update_dob).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the form is expected to show
        // 5-3-1990: day first, with no zero padding.
        datePicker.updateDate(1990, 2, 5);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An AlertDialog button delivers its click through a handler message, so the looper is
        // idled to run the date callback before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5-3-1990", field(form, R.id.et_update_dob));

        form.findViewById(R.id.et_update_height).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        ((EditText) height.findViewById(R.id.et_feet)).setText("5");
        ((EditText) height.findViewById(R.id.et_inch)).setText("7");
        height.findViewById(R.id.btn_selectheight).performClick();
        // Feet and inches typed into the height dialog come back joined as "5 ft 7 inch".
        assertEquals("5 ft 7 inch", field(form, R.id.et_update_height));

        form.findViewById(R.id.btn_updateProfile).performClick();
        // The success toast marks the moment the update call has been answered, so the server is
        // read back only after it appears.
        StandIn.idleUntil(() -> "Your Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        GetProfileData saved = profile();
        assertEquals("AB+", saved.getBGROUP());
        assertEquals("Female", saved.getGENDER());
        assertEquals("5-3-1990", saved.getDOB());
        assertEquals("5 ft 7 inch", saved.getHEIGHT());
    }

    @Test
    public void updateErrorStatusSaysSo() {
        UpdateProfileActivity form = openProfile();
        // The server object is told to fail the next update_profile call with status 500. The form
        // must then show its failure toast and hide its progress bar instead of leaving it
        // visible.
        StandIn.server().failNext("update_profile", 500);
        form.findViewById(R.id.btn_updateProfile).performClick();
        StandIn.idleUntil(() -> "Profile update failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, form.findViewById(R.id.updateProfile_Progress_bar).getVisibility());
    }

    @Test
    public void chosenPhotoIsUploadedToTheProfile() throws Exception {
        // Granting read access first lets the upload click go straight to the image chooser; the
        // last test covers the case where access is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateProfileActivity form = openProfile();
        form.findViewById(R.id.tv_uploadPhoto).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is registered as the content behind the photo URI, so the activity can
        // open and decode the picked image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the photo URI as data plays the chooser's answer; the form
        // should then show a preview dialog.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));

        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.btn_upload_profile_dialog).performClick();
        // The preview closes once the upload has been answered; the toast then carries the reply
        // text.
        StandIn.idleUntil(() -> !preview.isShowing());
        assertEquals("Profile Image Uploaded", ShadowToast.getTextOfLatestToast());

        String address = profile().getPROFILEIMG();
        // The address must end with this user's id under profile_images, and fetching it must give
        // 200, which shows the image was both stored and served back.
        assertTrue(address.endsWith("/profile_images/" + userId + ".jpg"));
        assertEquals(200, ((HttpURLConnection) new URL(address).openConnection()).getResponseCode());
    }

    @Test
    public void refusedStoragePermissionSaysSo() {
        UpdateProfileActivity form = openProfile();
        form.findViewById(R.id.tv_uploadPhoto).performClick();
        // With no permission granted, clicking the upload text asks for storage access with the
        // activity's request code instead of opening the chooser.
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(UpdateProfileActivity.RequestPermissoinCode, asked.requestCode);
        // The denial is delivered by hand, as the system's permission dialog would deliver it. The
        // test then expects a toast and no second request.
        form.onRequestPermissionsResult(UpdateProfileActivity.RequestPermissoinCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadowOf(form).getLastRequestedPermission()); // denied for good: not asked again
    }
}
