/*
 * Collects a provider's extra details (an ID number, experience, currency, a start and end time
 * and one gallery image) and submits them in one request. onCreate sets up the toolbar, bind looks
 * up the views, and onClicks attaches the handlers. Those handlers fill the shared fields image,
 * fromTime and totTime, which validate checks before the continue button posts a
 * BodyMoreInformation through ServiceApiClass. The picked image comes back through
 * onActivityResult under request code 5001, the same code used when asking for storage permission.
 * Only a reply with HTTP 200 and response code 1 moves on to SelectedServiceActivity; any other
 * outcome just dismisses the loading dialog.
 */
package com.wellatro.teamproprovider.activities.introduction;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyMoreInformation;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NeededInformationActivity extends AppCompatActivity {

    EditText edId, etExperience, etCurrency, etFrom, edTo;
    ImageButton btnCont;
    View viewAddImage;
    ImageView tvAttached;
    ProgressDialog progressDialog;
    /**
     * Base64 text of the picked picture. It stays null until a pick succeeds, and validate refuses
     * to submit while it is null.
     */
    private String image;
    /**
     * "HH:mm" strings set only by the two time pickers. These are what is sent, not the EditText
     * contents, so typing into the fields does not change them.
     */
    private String fromTime, totTime;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needed_information);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            //Show Back Icon
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // bind must run before onClicks, because the handlers are attached to the views bind looks
        // up; the other order would hit null views.
        bind();
        init();
        onClicks();

    }


    private void bind() {
        prefManger = new PrefManger(this);
        edId = findViewById(R.id.edId);
        etExperience = findViewById(R.id.etExperience);
        etCurrency = findViewById(R.id.etCurrency);
        etFrom = findViewById(R.id.etFrom);
        edTo = findViewById(R.id.edTo);
        btnCont = findViewById(R.id.btnCont);
        viewAddImage = findViewById(R.id.viewAddImage);
        tvAttached = findViewById(R.id.tvAttached);
    }


    private void init() {

    }

    /**
     * Asks for an image from the external media store, wrapped in a chooser, so the result returns
     * to onActivityResult under req_code.
     */
    private void openGallery(int req_code) {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "\u0625\u062e\u062a\u0631 \u0635\u0648\u0631\u0629"), req_code);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only 5001 is handled; it matches REQUEST_CODE in the add-image click handler.
            if (requestCode == 5001) {
                Uri selectedImageUri = data.getData();
                // The DATA column gives a file path, which is decoded to a bitmap and
                // Base64-encoded. Spaces and newlines are stripped so the request carries one
                // unbroken string. If the cursor has no row, image keeps its previous value.
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String PicturePath = cursor.getString(column_index);
                    Bitmap bitm = BitmapFactory.decodeFile(PicturePath);
                    tvAttached.setVisibility(View.VISIBLE);
                    image = CommonUtils.convertImageToBase64(bitm).replace(" ", "").replace("\n", "");
                }
                // The cursor is closed whether or not a row was read.
                if (cursor != null) cursor.close();

            }
        }
    }

    private void onClicks() {

        viewAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One code serves both the permission request and the gallery request. When
                // permission is missing, this tap only asks for it; the gallery opens on a later
                // tap once it is granted.
                int REQUEST_CODE = 5001;
                if (ActivityCompat.checkSelfPermission(NeededInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(NeededInformationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
                } else {
                    openGallery(REQUEST_CODE);
                }
            }
        });
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at 00:00 in 24-hour mode. Both parts are zero-padded, so 9 and
                // 5 become "09:05", while 14 and 30 give "14:30".
                TimePickerDialog timePickerDialog = new TimePickerDialog(NeededInformationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        String hour = "", min = "";
                        if (hourOfDay < 10) {
                            hour = "0" + hourOfDay;
                        } else {
                            hour = String.valueOf(hourOfDay);
                        }
                        if (minute < 10) {
                            min = "0" + minute;
                        } else {
                            min = String.valueOf(minute);
                        }

                        AppLogger.log("Time", hourOfDay + "//" + minute);
                        fromTime = hour + ":" + min;
                        etFrom.setText(fromTime);
                    }
                }, 0, 0, true);
                timePickerDialog.show();
            }
        });
        // Same formatting as the start picker. The two times are stored separately and are never
        // compared with each other.
        edTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(NeededInformationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        AppLogger.log("Time", hourOfDay + "//" + minute);
                        String hour = "", min = "";
                        if (hourOfDay < 10) {
                            hour = "0" + hourOfDay;
                        } else {
                            hour = String.valueOf(hourOfDay);
                        }
                        if (minute < 10) {
                            min = "0" + minute;
                        } else {
                            min = String.valueOf(minute);
                        }
                        totTime = hour + ":" + min;
                        edTo.setText(totTime);
                    }
                }, 0, 0, true);
                timePickerDialog.show();
            }
        });
        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    AppLogger.log("Su", "Cs");
                    progressDialog = CommonUtils.showLoadingDialog(NeededInformationActivity.this);
                    // Constructor argument order matters here: the user id from prefs, the ID
                    // text, experience and currency, then totTime before fromTime, then the image.
                    ServiceApiClass.setMoreInformation(new BodyMoreInformation(prefManger.getUserId(), edId.getText().toString(), etExperience.getText().toString(), etCurrency.getText().toString(), totTime, fromTime, image)).enqueue(new Callback<ResponeEmpty>() {
                        @Override
                        public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                            // The dialog is dismissed on both the response and failure paths so it
                            // never stays on screen.
                            progressDialog.dismiss();
                            AppLogger.log("onResponse", new Gson().toJson(response.body()));
                            // Both HTTP 200 and a body response code of 1 are required. Otherwise
                            // the user stays on this screen with no message.
                            if (response.code() == 200 && response.body().getResponsecode() == 1) {
                                Intent intent = new Intent(NeededInformationActivity.this, SelectedServiceActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                            progressDialog.dismiss();
                            AppLogger.log("onResponse", t.getMessage() + "");
                        }
                    });

                }

            }
        });
    }


    /**
     * Checks run in a fixed order and stop at the first failure: image, empty ID, ID shorter than
     * 10 characters, experience, currency, start time, end time. Only one error shows per tap, so
     * a 9-character ID gets error_more_10 even when experience is also empty.
     */
    private boolean validate() {

        if (image == null) {
            Toast.makeText(NeededInformationActivity.this, R.string.choose_image, Toast.LENGTH_SHORT).show();
            return false;
        } else if (edId.getText().toString().isEmpty()) {
            edId.setError(getString(R.string.error_empty));
            return false;
        } else if (edId.getText().toString().length() < 10) {
            edId.setError(getString(R.string.error_more_10));
            return false;
        } else if (etExperience.getText().toString().isEmpty()) {
            etExperience.setError(getString(R.string.error_empty));
            return false;
        } else if (etCurrency.getText().toString().isEmpty()) {
            etCurrency.setError(getString(R.string.error_empty));
            return false;
        } else if (fromTime == null) {
            etFrom.setError(getString(R.string.error_empty));
            return false;
        } else {
            // The start-time error is cleared only once every earlier check has passed.
            etFrom.setError(null);
            if (totTime == null) {
                edTo.setError(getString(R.string.error_empty));
                return false;
            } else {
                edTo.setError(null);

                return true;
            }
        }
    }
}
