/*
 * Support screen with social icons and a message button. onCreate sets up the toolbar, then bind
 * finds the three icons and the button. init hands the icons and this activity to
 * SocialCommunication, and onClicks makes the button open SendMessageActivity. bind must run first
 * because both later steps use the fields it sets.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.layers.SocialCommunication;

/**
 * Support screen: three social icons (handled by SocialCommunication) and a button that opens
 * SendMessageActivity.
 */
public class SupportingActivity extends AppCompatActivity {
    ImageView ivFaceBook, ivTwitter, ivLinkedin;
    Button btnSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supporting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.support));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow behaves like the system Back key.
                onBackPressed();
            }
        });
        bind();
        init();
        onClicks();
    }

    private void bind() {
        ivFaceBook = findViewById(R.id.ivFaceBook);
        ivTwitter = findViewById(R.id.ivTwitter);
        ivLinkedin = findViewById(R.id.ivLinkedin);
        btnSendMessage = findViewById(R.id.btnSendMessage);
    }

    private void init() {
        // The new object receives the three icons and this activity. The screen keeps no reference
        // to it afterwards.
        new SocialCommunication(ivFaceBook, ivTwitter, ivLinkedin, this);
    }

    private void onClicks() {
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SupportingActivity.this, SendMessageActivity.class));
            }
        });
    }
}
