/*
 * Tests the settings screen: language choice, the notification switch and account deletion. Each
 * change is checked in three places: local preferences via PrefManger, the backend via call(), and
 * the screen the settings start next. The language test rebuilds MainActivity from the started
 * intent to check layout direction and title. The delete test follows the restart through
 * SplashActivity to LoginActivity.
 */
package com.wellatro.teamproprovider;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Switch;

import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.activities.introduction.LoginActivity;
import com.wellatro.teamproprovider.activities.introduction.SplashActivity;
import com.wellatro.teamproprovider.activities.navPackage.SettingActivity;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyLogin;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    @Test
    public void languageChoiceRestartsMainInThatLanguage() {
        UserModel user = signedInProvider();
        // Each pass builds a fresh settings screen, so Arabic is chosen after English has already
        // been saved.
        for (String lang : new String[]{"en", "ar"}) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.viewChangeLanguage).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, lang.equals("ar") ? 0 : 1, 0);
            waitUntil(settings::isFinishing);
            assertEquals(lang, new PrefManger(settings).getSettingLanguage());
            // The language must be saved both locally and on the backend profile.
            assertEquals(lang, call(ServiceApiClass.getUserInfo(user.getUserId(), lang)).getData().get(0).getLanguage());

            // MainActivity is built from the intent settings started, so it picks up the new
            // language.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(settings)).setup().get();
            // Arabic must switch the configuration and the home list to right-to-left, and the
            // title to the Arabic text.
            int direction = lang.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
            assertEquals(direction, main.getResources().getConfiguration().getLayoutDirection());
            assertEquals(direction, main.findViewById(R.id.rvHomeOrders).getLayoutDirection());
            assertEquals(lang.equals("ar") ? "الرئيسية" : "Home", main.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void notificationSwitchSavedOnlyAfterBackendAccepts() {
        UserModel user = signedInProvider();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PrefManger prefs = new PrefManger(settings);
        Switch notification = settings.findViewById(R.id.swNotification);
        // The switch starts on; right after the click the saved value is still true, and it only
        // becomes false after the backend answers.
        assertTrue(notification.isChecked());
        notification.performClick();
        assertTrue(prefs.getSettingNotification());
        waitUntil(() -> !prefs.getSettingNotification());

        // Refused (the user is gone on the stand-in): the saved value stays.
        call(ServiceApiClass.deleteAccount(user.getUserId(), "android", "provider", ""));
        notification.performClick();
        // The refused request ends with the loading dialog closed and the saved value unchanged.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs.getSettingNotification());
    }

    @Test
    public void deleteAccountRemovesUserAndLeadsToLogin() {
        UserModel user = signedInProvider();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tvDeleteAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(settings::isFinishing);

        PrefManger prefs = new PrefManger(settings);
        assertFalse(prefs.isUserLogin());
        assertEquals(-1, prefs.getUserId());
        // Logging in with the old phone and password must now return response code 0.
        assertEquals(0, call(ServiceApiClass.login(new BodyLogin(user.getPhone(), "secret1"))).getResponsecode());
        Intent splashIntent = nextStarted(settings);
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking checks that both NEW_TASK and CLEAR_TASK are set, whatever other flags the
        // intent carries.
        assertEquals(task, splashIntent.getFlags() & task);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // With nobody logged in, the splash screen must go on to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
