/*
 * Tests logging in by phone and password through LoginActivity, and logging out from MainActivity.
 * Each login test first registers a provider and then clears the saved preferences, so the account
 * exists on the backend while the app is logged out. loginWith waits for the country list, types
 * the phone and password, and taps login. The tests then check the next started screen, the field
 * errors or toast, and the login state read back through PrefManger.
 */
package com.wellatro.teamproprovider;

import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.activities.introduction.LoginActivity;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.localDb.PrefManger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login with phone and password, and logout from the drawer footer. */
public class LoginTest extends AppTest {

    /**
     * Built on the application context, so it reads whatever login state the activities under test
     * have saved.
     */
    private final PrefManger prefs = new PrefManger(RuntimeEnvironment.getApplication());

    /** The login screen with the countries loaded and the number of a registered provider typed in. */
    private LoginActivity loginWith(UserModel user, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click is only made after the country phone code shows "20". substring(2) drops the
        // first two characters of the stored phone, and a null user types an empty phone instead.
        waitUntil(() -> "20".contentEquals(((TextView) login.findViewById(R.id.tvCountryPhoneCode)).getText()));
        ((EditText) login.findViewById(R.id.etPhone)).setText(user == null ? "" : user.getPhone().substring(2));
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** A provider registered before, now logged out. */
    private UserModel registered() {
        UserModel user = signedInProvider();
        // Clears only the local login; the account stays registered, so its phone and password
        // still work.
        prefs.clearAll();
        return user;
    }

    @Test
    public void loginOpensMainAndSavesTheUser() {
        UserModel user = registered();
        final LoginActivity login = loginWith(user, "secret1");
        // Login answers asynchronously, so the started intent is only read once the screen is
        // finishing.
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(prefs.isUserLogin());
        assertEquals(user.getUserId(), prefs.getUserId());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        String empty = RuntimeEnvironment.getApplication().getString(R.string.error_empty);
        // A null user leaves the phone empty, so the error_empty message must land on etPhone; an
        // empty password puts it on etPassword.
        LoginActivity login = loginWith(null, "secret1");
        assertEquals(empty, ((EditText) login.findViewById(R.id.etPhone)).getError().toString());

        UserModel user = registered();
        login = loginWith(user, "");
        assertEquals(empty, ((EditText) login.findViewById(R.id.etPassword)).getError().toString());

        // A wrong password must show the error_login toast, start no screen and leave the app
        // logged out.
        login = loginWith(user, "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
        assertFalse(prefs.isUserLogin());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        signedInProvider();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.viewLogout).performClick();
        assertFalse(prefs.isUserLogin());
        // -1 is the user id read back once nobody is logged in.
        assertEquals(-1, prefs.getUserId());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
