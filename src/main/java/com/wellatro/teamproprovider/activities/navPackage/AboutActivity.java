/*
 * Fetches the about text from the server and shows the title and content of its first entry.
 * onCreate sets up the toolbar, then calls bind, init and onClicks in that order. init depends on
 * the prefManger and text views that bind assigns. A loading dialog covers the screen from the
 * moment the request is queued until either callback runs. onClicks registers nothing.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeAbout;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the server's about page (page 1) in the saved language.
 */
public class AboutActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    PrefManger prefManger;
    TextView tvTitle, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.about));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bind();
        init();
        onClicks();
    }

    private void bind() {
        prefManger = new PrefManger(this);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
    }

    private void init() {
        // The dialog is shown before the request is queued. Both callbacks dismiss it, so it
        // closes on success, on a server error or on a network failure.
        progressDialog = CommonUtils.showLoadingDialog(this);
        // The fixed 1 asks for the same page every time. The saved language is sent along with it.
        ServiceApiClass.getAbout(1, prefManger.getSettingLanguage()).enqueue(new Callback<ResponeAbout>() {
            @Override
            public void onResponse(Call<ResponeAbout> call, Response<ResponeAbout> response) {
                progressDialog.dismiss();
                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                // Only a 200 reply whose response code is 1 fills the views; otherwise the text
                // views keep their layout text.
                if (response.code() == 200)
                    if (response.body().getResponsecode() == 1) {
                        // Only element 0 of the data is used; any further entries are ignored.
                        tvTitle.setText(response.body().getData().get(0).getTitle());
                        tvContent.setText(response.body().getData().get(0).getContent());
                    }
            }

            @Override
            public void onFailure(Call<ResponeAbout> call, Throwable t) {
                progressDialog.dismiss();
                AppLogger.log("onResponse", "onFailure" + t.getMessage());
            }
        });
    }

    private void onClicks() {

    }
}
