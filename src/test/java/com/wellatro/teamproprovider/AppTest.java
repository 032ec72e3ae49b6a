package com.wellatro.teamproprovider;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyRegister;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.StandardApiClass;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import backend.BackendServer;
import retrofit2.Call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, one per Robolectric sandbox (the
 * app's classes and ApiClient's one Retrofit are per sandbox), on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static int phones = 0;

    /** The stand-in that this sandbox's app talks to. */
    protected static BackendServer backend;

    @Before
    public void setUpHost() {
        if (backend == null) backend = BackendServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + backend.port() + "/api/");
        System.setProperty("sms.base.url", "http://127.0.0.1:" + backend.port() + "/sms/");
        System.setProperty("pictures.url", "http://127.0.0.1:" + backend.port() + "/");
        // A device installs the providers of the manifest; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.wellatro.teamproprovider.com.squareup.picasso");
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("condition not met in time", false);
    }

    /** Waits until Picasso has handed the view a picture that passes the check; it does so after a short delay, so the clock moves on while waiting. */
    protected static void waitForPicture(ImageView view, Predicate<Bitmap> check) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() instanceof BitmapDrawable && check.test(((BitmapDrawable) view.getDrawable()).getBitmap());
        });
    }

    /** Runs the check with the stand-in stopped, so the app's requests fail to connect; it starts again afresh on its port. */
    protected static void withBackendStopped(Runnable check) {
        int port = backend.port();
        backend.stop();
        try {
            check.run();
        } finally {
            backend = BackendServer.start(port);
        }
    }

    /** Runs one API call synchronously, as a test's setup. */
    protected static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return "20" + (1000000000L + System.nanoTime() % 100000000L + (phones++));
    }

    /** Registers a provider on the stand-in and saves the login as the app does. */
    protected static UserModel signedInProvider() {
        UserModel user = call(StandardApiClass.register(new BodyRegister("Provider", "Company", "p@example.com",
                "secret1", newPhone(), 1, 2, 30.05, 31.23))).getData().get(0);
        PrefManger prefManger = new PrefManger(RuntimeEnvironment.getApplication());
        prefManger.setUserInfo(user);
        prefManger.setIsUserLogin(true);
        return user;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts a screen with the intent that another screen made for it. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps a time field and sets the time in its picker. */
    protected static void setTime(Activity a, int id, int hour, int minute) {
        a.findViewById(id).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The activity that the given one started last, as the next screen the user sees. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
