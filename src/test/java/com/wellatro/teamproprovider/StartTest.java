/*
 * Checks where the splash screen leads: to login when nothing is saved, and to the main screen
 * once signedInProvider has saved a login. The first test also waits for the login screen's
 * country name and flag to load, then draws the whole window into target/start-screen.png.
 */
package com.wellatro.teamproprovider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.activities.introduction.LoginActivity;
import com.wellatro.teamproprovider.activities.introduction.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start. `mvn test -Dtest=StartTest` is also how it is started by hand: the screen
 * that the launcher leads to is saved as target/start-screen.png.
 */
public class StartTest extends AppTest {

    /**
     * Native graphics mode makes views draw real pixels, so the saved PNG shows the screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutSavedLoginOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish once it has started login.
        assertTrue(splash.isFinishing());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        final View screen = login.getWindow().getDecorView();
        waitUntil(() -> !((android.widget.TextView) login.findViewById(R.id.tvCountryName)).getText().toString().isEmpty());
        final ImageView flag = login.findViewById(R.id.ivCountryFlag);
        // The default_profile picture that the flag shows until its image loads.
        final Bitmap placeholder = ((BitmapDrawable) login.getResources().getDrawable(R.drawable.default_profile)).getBitmap();
        // Waits until the flag's bitmap differs from the placeholder.
        waitForPicture(flag, picture -> !picture.sameAs(placeholder));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso fades the flag in over 200 ms
        // A bitmap the size of the decor view receives the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void withSavedLoginOpensMain() {
        // Saves a login, so the splash goes to the main screen.
        signedInProvider();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
