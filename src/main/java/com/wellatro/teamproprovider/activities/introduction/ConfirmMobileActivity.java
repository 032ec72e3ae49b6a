/*
 * Confirms a phone number with a code generated on the device. onCreate reads the country and
 * phone extras, init() makes the code, registers a listener that copies incoming SMS text into the
 * input, and asks the SMS service to send the message built from the code. The confirm button
 * compares the typed text with the code and, on a match, forwards all five extras to
 * ProviderLocationActivity. The check is purely local, so it does not depend on the result of the
 * send request.
 */
package com.wellatro.teamproprovider.activities.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.customView.UnCaughtException;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.SmsListener;
import com.wellatro.teamproprovider.layers.SmsReceiver;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a random 4-digit code by SMS to the number from MobileNumberActivity. The code is typed in
 * or filled in by SmsReceiver; the right one continues to ProviderLocationActivity.
 */
public class ConfirmMobileActivity extends AppCompatActivity {
    /**
     * Exists only in memory; a new code is made each time this activity is created.
     */
    private String code;
    private int selectedCountryId;
    private String selectedCountryName, selectedCountryFlag, phoneNumber, selectedPhoneCode;

    EditText etCode;
    Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_mobile);
        // Sets the process-wide handler for uncaught exceptions on every thread, not just for this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        selectedCountryId = getIntent().getIntExtra("selectedCountryId", -1);
        selectedCountryName = getIntent().getStringExtra("selectedCountryName");
        selectedCountryFlag = getIntent().getStringExtra("selectedCountryFlag");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        selectedPhoneCode = getIntent().getStringExtra("selectedPhoneCode");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.confirm_mobile));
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
        etCode = findViewById(R.id.etCode);
        btnConfirm = findViewById(R.id.btnConfirm);
    }

    private void init() {
        // 1000..9999. SmsReceiver keeps only the digits of a message, so the text holds no other digit.
        code = String.valueOf(1000 + new Random().nextInt(9000));
        // Incoming message text replaces the input, but the user still has to tap confirm for the
        // check to run.
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                etCode.setText(messageText);
            }
        });
        // The SMS text comes from the sms_code_message resource with the code filled in; the reply
        // is only logged.
        ServiceApiClass.sendSms(getString(R.string.sms_code_message, code), phoneNumber).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                AppLogger.log("sendSms", "" + response.body());
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                AppLogger.log("sendSms", "" + t.getMessage());
            }
        });
    }

    private void onClicks() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact string equality: with code "4821", "4821" passes but " 4821" or "48210"
                // fails.
                if (code.equals(etCode.getText().toString())) {
                    Intent intent = new Intent(ConfirmMobileActivity.this, ProviderLocationActivity.class);
                    intent.putExtra("selectedCountryId", selectedCountryId);
                    intent.putExtra("selectedCountryName", selectedCountryName);
                    intent.putExtra("selectedCountryFlag", selectedCountryFlag);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("selectedPhoneCode", selectedPhoneCode);
                    // This screen is not finished, so going back returns to the same code.
                    startActivity(intent);
                } else {
                    etCode.setError(getString(R.string.error_code));
                }
            }
        });
    }
}
