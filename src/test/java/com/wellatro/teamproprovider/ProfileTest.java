/*
 * Tests the profile screens against the backend: changing location through
 * ProviderLocationActivity, editing the profile, and refusing invalid edits. Results that come
 * back from started screens are delivered by hand with receiveResult or by building the next
 * screen from the started intent. City choices are made in list dialogs through pick(), which
 * chains one dialog to the next. Saved values are read back from the backend with call() and from
 * PrefManger, and the profile screen is checked again after a pause and resume.
 */
package com.wellatro.teamproprovider;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.wellatro.teamproprovider.activities.introduction.ProviderLocationActivity;
import com.wellatro.teamproprovider.activities.navPackage.EditProfileActivity;
import com.wellatro.teamproprovider.activities.navPackage.ProfileActivity;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyMoreInformation;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void changeLocationReachesBackend() {
        UserModel user = signedInProvider();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Fields are joined with "|" so one assert compares the whole header, including the
        // country id 1 kept in preferences.
        assertEquals("Provider|Company|Egypt|Alexandria|1", text(profile, R.id.tvUserName) + "|" + text(profile, R.id.tvCompanyName)
                + "|" + text(profile, R.id.tvCountryName) + "|" + text(profile, R.id.tvCityName) + "|" + new PrefManger(profile).getCountryId());

        profile.findViewById(R.id.viewChangeLocation).performClick();
        // Only the request intent is reused: it builds the picker and later routes the picker's
        // result back to the profile.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // The permission is granted before the picker is built, so location can be requested
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ProviderLocationActivity picker = Robolectric.buildActivity(ProviderLocationActivity.class, request.intent).setup().get();
        // Idling runs the picker's posted setup before a location is simulated; the second idle
        // delivers that location to its listeners.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.97);
        fix.setLongitude(31.13);
        shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btnNext).performClick();

        // The profile gets the picker's result code and intent as though the picker had returned;
        // the success toast then marks the end of the backend update, whose stored value must be
        // "29.97|31.13".
        shadowOf(profile).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> profile.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("29.97|31.13", backend.location(user.getUserId()));
    }

    @Test
    public void editProfileSavesOnBackendAndProfileShowsIt() {
        UserModel user = signedInProvider();
        // Seeds the extra profile data; the asserted etFrom value "9:0" is the sixth argument, and
        // "A123" and "4" fill the id and experience fields.
        call(ServiceApiClass.setMoreInformation(new BodyMoreInformation(user.getUserId(), "A123", "4", "EGP", "18:0", "9:0", "")));
        // The controller is kept so that pause().resume() can later make the same profile screen
        // reload.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        profile.get().findViewById(R.id.viewEdit).performClick();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, nextStarted(profile.get())).setup().get();
        // Fields are read only once viewScroll is visible, since the screen shows it after its
        // data has loaded.
        waitUntil(() -> edit.findViewById(R.id.viewScroll).getVisibility() == View.VISIBLE);
        assertEquals("Provider|A123|4|9:0", text(edit, R.id.etUserName) + "|" + text(edit, R.id.edId) + "|"
                + text(edit, R.id.etExperience) + "|" + text(edit, R.id.etFrom));

        edit.findViewById(R.id.viewChangeCity).performClick();
        // Row 1 of the country list saves as country 2; the second pick skips the country dialog
        // and takes row 1 of the city list, which saves as city 5.
        pick(pick(null, 1), 1); // Saudi Arabia, then its second city, Jeddah
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jeddah", text(edit, R.id.tvCityName));
        ((EditText) edit.findViewById(R.id.etUserName)).setText("New Name");
        ((EditText) edit.findViewById(R.id.etCompanyName)).setText("New Co");
        // setTime sets 8:30 and 17:00, which the backend then stores as "8:30" and "17:0".
        setTime(edit, R.id.etFrom, 8, 30);
        setTime(edit, R.id.edTo, 17, 0);
        shadowOf(edit).clickMenuItem(R.id.action_done);
        waitUntil(edit::isFinishing);

        UserModel saved = call(ServiceApiClass.getUserInfo(user.getUserId(), "en")).getData().get(0);
        assertEquals("New Name|New Co|2|5|8:30|17:0", saved.getUsername() + "|" + saved.getCompanyName() + "|"
                + saved.getCountryId() + "|" + saved.getCityId() + "|" + saved.getFrom() + "|" + saved.getTo());
        // The saved city id also reaches local preferences, not only the backend.
        assertEquals(5, new PrefManger(edit).getCityID());
        profile.pause().resume();
        ProfileActivity shown = profile.get();
        assertEquals("New Name|New Co|Saudi Arabia|Jeddah", text(shown, R.id.tvUserName) + "|" + text(shown, R.id.tvCompanyName)
                + "|" + text(shown, R.id.tvCountryName) + "|" + text(shown, R.id.tvCityName));
    }

    @Test
    public void editProfileRefusesEmptyFieldsSavesNoCountryWithoutItsCityAndShowsOfflineView() {
        UserModel user = signedInProvider();
        call(ServiceApiClass.setMoreInformation(new BodyMoreInformation(user.getUserId(), "A123", "4", "EGP", "18:0", "9:0", "")));
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        waitUntil(() -> edit.findViewById(R.id.viewScroll).getVisibility() == View.VISIBLE);
        // The loading dialog shown while the screen loaded; staying hidden after each refused save
        // shows that no request was sent.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Each required field is emptied in turn and restored after the check, so each refusal is
        // caused by exactly one empty field.
        for (int id : new int[]{R.id.etUserName, R.id.etCompanyName, R.id.edId, R.id.etExperience}) {
            EditText field = edit.findViewById(id);
            String kept = field.getText().toString();
            field.setText("");
            shadowOf(edit).clickMenuItem(R.id.action_done);
            assertNotNull(field.getError());
            assertFalse(loading.isShowing());
            field.setText(kept);
        }
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.viewChangeCity).performClick();
        // Choosing a country opens the city dialog; cancelling it unpicked must leave the saved
        // country 1, city 2 and country name Egypt unchanged on save.
        Dialog countries = pick(null, 1); // Saudi Arabia, and its cities' dialog is closed unpicked
        // Waits for a new list dialog, distinguished from the country dialog by identity.
        waitUntil(() -> ShadowDialog.getLatestDialog() != countries && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(edit).clickMenuItem(R.id.action_done);
        waitUntil(edit::isFinishing);
        UserModel saved = call(ServiceApiClass.getUserInfo(user.getUserId(), "en")).getData().get(0);
        assertEquals("1|2|Egypt", saved.getCountryId() + "|" + saved.getCityId() + "|" + new PrefManger(edit).getSelectedCountryName());

        // With the backend stopped, the screen must show viewOffline and keep the form hidden.
        withBackendStopped(() -> {
            EditProfileActivity offline = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            waitUntil(() -> offline.findViewById(R.id.viewOffline).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, offline.findViewById(R.id.viewScroll).getVisibility());
        });
    }

    /** Waits for a list dialog other than the given one and taps its row. */
    private static Dialog pick(Dialog previous, int row) {
        // A null previous accepts any list dialog; the row index is passed as both position and
        // id, and the dialog is returned so the next pick can skip it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != previous);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, row, row);
        return list;
    }
}
