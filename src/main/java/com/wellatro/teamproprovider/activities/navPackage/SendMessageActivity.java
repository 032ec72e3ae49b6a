/*
 * Sends a contact message built from a name, an email, a message text and the stored user id. The
 * Send button runs validate first. Only when all three fields pass does it show a loading dialog
 * and post the message, and both callbacks dismiss that dialog before doing anything else. A
 * success toast is followed by leaving the screen, while a responsecode other than 1 shows a
 * failure toast and keeps the entered text.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodySendMessage;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendMessageActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    PrefManger prefManger;
    EditText etUserName, etMail, etMessage;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        getSupportActionBar().setTitle(getString(R.string.send_message));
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
        etUserName = findViewById(R.id.etUserName);
        etMail = findViewById(R.id.etMail);
        etMessage = findViewById(R.id.etMessage);
        btnSend = findViewById(R.id.btnSend);
    }

    private void onClicks() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent, and no dialog is shown, while validate returns false.
                if (validate()) {
                    // Kept in a field so both callbacks can dismiss it.
                    progressDialog = CommonUtils.showLoadingDialog(SendMessageActivity.this);
                    // The user id comes from PrefManger. The other three values are the field text
                    // exactly as typed.
                    BodySendMessage data = new BodySendMessage(prefManger.getUserId(),
                            etUserName.getText().toString(),
                            etMail.getText().toString(),
                            etMessage.getText().toString()
                    );
                    Call<ResponeEmpty> result = ServiceApiClass.sendMessage(data);
                    result.enqueue(new Callback<ResponeEmpty>() {
                        @Override
                        public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                            progressDialog.dismiss();
                            AppLogger.log("onResponse", new Gson().toJson(response.body()));
                            // A reply with a status other than 200 only dismisses the dialog, with
                            // no toast.
                            if (response.code() == 200) {
                                if (response.body().getResponsecode() == 1) {
                                    Toast.makeText(SendMessageActivity.this, getText(R.string.message_send_success), Toast.LENGTH_SHORT).show();
                                    // Leaves the screen once the server confirms the message.
                                    onBackPressed();

                                } else {
                                    Toast.makeText(SendMessageActivity.this, getText(R.string.message_send_failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                            // Any failure dismisses the dialog and logs the throwable's message,
                            // with no toast, so the form stays filled for another try.
                            progressDialog.dismiss();
                            AppLogger.log("onResponse", "" + t.getMessage());
                        }
                    });

                }
            }

        });
    }

    /**
     * Checks the fields in order and stops at the first problem, so only one field shows an error
     * at a time. Name and message must be non-empty. The email must be non-empty and also match
     * Patterns.EMAIL_ADDRESS, so text without an @ fails. The email error reuses the error_empty
     * string even when text is present but malformed.
     */
    private boolean validate() {
        if (etUserName.getText().toString().isEmpty()) {
            etUserName.setError(getString(R.string.error_empty));
            return false;
        } else if (TextUtils.isEmpty(etMail.getText().toString()) || !Patterns.EMAIL_ADDRESS.matcher(etMail.getText().toString()).matches()) {
            etMail.setError(getString(R.string.error_empty));
            return false;
        } else if (etMessage.getText().toString().isEmpty()) {
            etMessage.setError(getString(R.string.error_empty));
            return false;
        }
        return true;
    }

    private void init() {

    }
}
