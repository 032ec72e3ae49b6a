package com.wellatro.teamproprovider.activities.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.localDb.PrefManger;

/**
 * Launcher screen. A saved login opens MainActivity, anything else LoginActivity, and the splash
 * closes so Back does not return to it.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        PrefManger prefManger = new PrefManger(this);
        startActivity(new Intent(this, prefManger.isUserLogin() ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
