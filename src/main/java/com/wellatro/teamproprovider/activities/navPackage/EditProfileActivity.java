/*
 * Loads the signed-in provider's profile from the server into an edit form, lets the user change
 * the fields and the country and city, and sends the result back. onCreate runs bind, init and
 * onClicks in that order. bind finds the views, and init seeds the country and city from
 * PrefManger and requests the profile. The click handlers open a country dialog, then a city
 * dialog, and both choices are committed together in selectingCity. The done menu item validates
 * the form and calls save, which posts a BodyUpdateProvider and, on success, writes the new values
 * into PrefManger and leaves the screen. The progress dialog, the cached country and city lists
 * and the selected* fields are shared by all these asynchronous callbacks.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyUpdateProvider;
import com.wellatro.teamproprovider.applicationModels.models.CityModel;
import com.wellatro.teamproprovider.applicationModels.models.CountryModel;
import com.wellatro.teamproprovider.applicationModels.models.UserModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCities;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCountries;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeRegister;
import com.wellatro.teamproprovider.dialogs.SingleChoiseCityDialog;
import com.wellatro.teamproprovider.dialogs.SingleChoiseDialog;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.layers.PicassoClass;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.wellatro.teamproprovider.retrofitInterfaces.StandardApiClass;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {

    /**
     * Values that save sends and, after a successful save, stores locally. init seeds them from
     * preferences, and only selectingCity replaces them, so cancelling a dialog keeps the previous
     * choice.
     */
    private String selectedCountryName, selectedCountryFlag;
    private Integer selectedCountryId;
    private SingleChoiseDialog choiseDialog;
    private ArrayList<CountryModel> countryModelArrayList;
    private Integer selectedCity;
    private String selectedCityName;
    private SingleChoiseCityDialog choiseDialogCity;
    ProgressDialog progressDialog;
    /**
     * Cities of the most recently picked country. It is cleared on every country pick, so cities
     * are always fetched for the new country.
     */
    private List<CityModel> cityModelArrayList;
    private String selectedPhoneCode;
    /**
     * Index into countryModelArrayList of the country clicked in the dialog. It is read only when
     * a city is chosen.
     */
    private int pickedCountry;
    /**
     * Working hours as text. updateUi sets them from the server, or a time picker sets them as
     * "hour:minute". save sends them exactly as held.
     */
    private String fromTime, totTime;
    PrefManger prefManger;
    EditText etUserName, edId, etExperience, etCurrency, etFrom, edTo, etCompanyName;
    ImageView ivCountryFlag;
    TextView tvCountryName, tvCityName;
    View viewChangeCity;
    View viewEmpty, viewOffline, viewError, viewScroll;

    /**
     * Both lists start empty, so the size() == 0 checks trigger the first fetch of countries and
     * of cities.
     */
    public EditProfileActivity() {
        this.cityModelArrayList = new ArrayList<>();
        this.countryModelArrayList = new ArrayList<>();
    }

    /**
     * Checks name, company, identity and experience in that order and marks only the first empty
     * field. Currency and hours are not checked, and text made only of spaces counts as filled.
     */
    private boolean validate(){
        if (etUserName.getText().toString().isEmpty()){
            etUserName.setError(getString(R.string.error_empty));
            return false;
        }
        if (etCompanyName.getText().toString().isEmpty()){
            etCompanyName.setError(getString(R.string.error_empty));
            return false;
        }

        if (edId.getText().toString().isEmpty()){
            edId.setError(getString(R.string.error_empty));
            return false;
        }
        if (etExperience.getText().toString().isEmpty()){
            etExperience.setError(getString(R.string.error_empty));
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.edit_personal_info));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        // The toolbar's up arrow behaves exactly like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // bind must run first, because init and onClicks use the views and the prefManger it
        // creates.
        bind();
        init();
        onClicks();
        // Passing 4 falls into the default case, so all state containers stay hidden until the
        // profile request answers.
        controlViews(4);
    }

    /**
     * Hides all four containers, then shows the one for i: 0 is the form, 1 empty, 2 offline and 3
     * error. Any other value leaves the screen blank.
     */
    private void controlViews(int i) {

        viewScroll.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewOffline.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);

        switch (i) {
            default:
                break;

            case 0:// content
                viewScroll.setVisibility(View.VISIBLE);
                break;
            case 1:// empty
                viewEmpty.setVisibility(View.VISIBLE);
                break;
            case 2:// network
                viewOffline.setVisibility(View.VISIBLE);
                break;
            case 3:// error
                viewError.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void bind() {
        choiseDialog = new SingleChoiseDialog();
        choiseDialogCity = new SingleChoiseCityDialog();

        prefManger=new PrefManger(this);

        edId= (EditText) findViewById(R.id.edId);
        etExperience= (EditText) findViewById(R.id.etExperience);
        etCurrency= (EditText) findViewById(R.id.etCurrency);
        etFrom= (EditText) findViewById(R.id.etFrom);
        edTo= (EditText) findViewById(R.id.edTo);
        etUserName= (EditText) findViewById(R.id.etUserName);
        viewChangeCity=findViewById(R.id.viewChangeCity);
        ivCountryFlag= (ImageView) findViewById(R.id.ivCountryFlag);
        tvCountryName= (TextView) findViewById(R.id.tvCountryName);
        tvCityName= (TextView) findViewById(R.id.tvCityName);
        etCompanyName= (EditText) findViewById(R.id.etCompanyName);

        viewEmpty = findViewById(R.id.viewEmpty);
        viewOffline = findViewById(R.id.viewOffline);
        viewError = findViewById(R.id.viewError);
        viewScroll = findViewById(R.id.viewScroll);
    }

    private void init() {
        // This single dialog is reused by every request on the screen, and each callback dismisses
        // it.
        progressDialog = CommonUtils.showLoadingDialog(EditProfileActivity.this);
        PicassoClass.setImage(prefManger.getSelectedCountryFlag(),ivCountryFlag);
        tvCountryName.setText(prefManger.getSelectedCountryName());
        tvCityName.setText(prefManger.getSelectedCityName());
        selectedCountryId=prefManger.getCountryId();
        selectedCountryName=prefManger.getSelectedCountryName();
        selectedCountryFlag=prefManger.getSelectedCountryFlag();
        selectedPhoneCode=prefManger.getSelectedCountryPhoneCode();
        selectedCity=prefManger.getCityID();
        selectedCityName=prefManger.getSelectedCityName();

        // Requests the profile for the stored user id and language. Only an HTTP 200 with
        // responsecode 1 fills the form from the first entry of data and shows it. Any other
        // response just dismisses the dialog, so every state view stays hidden.
        ServiceApiClass.getUserInfo(prefManger.getUserId(),prefManger.getSettingLanguage()).enqueue(new Callback<ResponeRegister>() {
            @Override
            public void onResponse(Call<ResponeRegister> call, Response<ResponeRegister> response) {
                progressDialog.dismiss();
                AppLogger.log("onResponse",new Gson().toJson(response.body()));
                if ((response.code()==200)&&(response.body().getResponsecode()==1)) {
                    UserModel userModel = response.body().getData().get(0);
                    updateUi(userModel);
                    controlViews(0);// success

                }
            }

            @Override
            public void onFailure(Call<ResponeRegister> call, Throwable t) {
                progressDialog.dismiss();
                // Retrofit reports network trouble as an IOException, which shows the offline
                // view. Any other throwable shows the error view.
                if (t instanceof IOException) {
                    AppLogger.log("onResponse","net");
                    controlViews(2);//net
                }
                else{
                    AppLogger.log("onResponse","onFailure");
                    controlViews(3);// onFailure
                }
            }
        });

    }

    private void updateUi(UserModel userModel) {

        etUserName.setText(userModel.getUsername());
        etCompanyName.setText(userModel.getCompanyName());
        edId.setText(userModel.getResidentIdentity());
        // String concatenation turns the experience value into text for the field.
        etExperience.setText(userModel.getExperience()+"");
        etCurrency.setText(userModel.getCurrency());
        etFrom.setText(userModel.getFrom());
        // The server's hours are kept so that save resends them unchanged if no picker is used.
        fromTime=userModel.getFrom();
        edTo.setText(userModel.getTo());
        totTime=userModel.getTo();

    }

    private void onClicks() {
        viewChangeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Countries are fetched only on the first tap. Later taps reuse the cached list
                // without a request.
                if (countryModelArrayList.size() == 0) {
                    progressDialog.show();
                    StandardApiClass.getAllCountrys(prefManger.getSettingLanguage()).enqueue(new Callback<ResponeGetCountries>() {
                        @Override
                        public void onResponse(Call<ResponeGetCountries> call, Response<ResponeGetCountries> response) {
                            progressDialog.dismiss();
                            AppLogger.log("retrofit2", "onResponse");
                            if (response.body()!=null) {
                                ResponeGetCountries responeRegister = response.body();
                                // A null body or a code other than 1 only dismisses the progress
                                // dialog. No dialog or message follows.
                                if (responeRegister.getResponsecode()==(1)) {
                                    // The list is empty in this branch, so appending gives exactly
                                    // the server's list.
                                    countryModelArrayList.addAll(responeRegister.getData());
                                    AlertDialog dialog = choiseDialog.dialog(EditProfileActivity.this,
                                            countryModelArrayList, getString(R.string.choose_country));
                                    dialog.show();
                                    choiseDialog.setOnClickListener(new SingleChoiseDialog.onItemsSelected() {
                                        @Override
                                        public void onclick(int clickedItem) {
                                            dialog.dismiss();
                                            // The country is not applied yet. The city step
                                            // decides whether it becomes the selection.
                                            selectAnotherContry(clickedItem);

                                        }
                                    });
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<ResponeGetCountries> call, Throwable t) {
                            progressDialog.dismiss();
                            AppLogger.log("retrofit2", "onFailure " + t.getMessage());
                            Toast.makeText(EditProfileActivity.this, getText(R.string.error_common), Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    AlertDialog dialog = choiseDialog.dialog(EditProfileActivity.this,
                            countryModelArrayList, getString(R.string.choose_country));
                    dialog.show();
                    choiseDialog.setOnClickListener(new SingleChoiseDialog.onItemsSelected() {
                        @Override
                        public void onclick(int clickedItem) {
                            selectAnotherContry(clickedItem);
                            dialog.dismiss();
                        }
                    });

                }


            }
        });

        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                // The picker always opens at 0:00 in 24-hour mode, whatever the field currently
                // shows.
                mTimePicker = new TimePickerDialog(EditProfileActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        AppLogger.log("Time",selectedHour+"//"+selectedMinute);
                        // Minutes are not zero-padded. For example, hour 9 and minute 5 give
                        // "9:5".
                        fromTime=selectedHour + ":" + selectedMinute;
                        etFrom.setText(fromTime);
                    }
                }, 0, 0, true);
                mTimePicker.show();
            }
        });
        edTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditProfileActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        AppLogger.log("Time",selectedHour+"//"+selectedMinute);
                        // Same format as the start time, for example 17 and 30 give "17:30".
                        totTime=selectedHour + ":" + selectedMinute;
                        edTo.setText(totTime);
                    }
                }, 0, 0, true);
                mTimePicker.show();
            }
        });

    }

    /**
     * Only the pick is kept here. The country becomes the selection, with its name and flag on
     * screen, in selectingCity, after a city of it has been picked.
     */
    private void selectAnotherContry(int clickedItem) {

        pickedCountry=clickedItem;
        // cached cities belong to the previously chosen country
        cityModelArrayList.clear();
        // Cities were cleared on the line above, so selectAnotherCity always takes its fetching
        // branch from here.
        selectAnotherCity(countryModelArrayList.get(clickedItem).getCountryId());

    }

    /**
     * Fetches the cities of countryId and opens the city dialog, and a tap on a city calls
     * selectingCity. On failure or a code other than 1, only the progress dialog is dismissed, so
     * the earlier country and city stay selected.
     */
    private void selectAnotherCity(int countryId) {

        if (cityModelArrayList.size() == 0) {
            progressDialog.show();
            StandardApiClass.getCities(countryId, prefManger.getSettingLanguage()).enqueue(new Callback<ResponeGetCities>() {
                @Override
                public void onResponse(Call<ResponeGetCities> call, Response<ResponeGetCities> response) {
                    progressDialog.dismiss();
                    if (response.body()!=null && response.body().getResponsecode()==(1)) {
                        // Cities are appended to the list just cleared, so positions in the dialog
                        // match indexes in this list.
                        cityModelArrayList.addAll(response.body().getData());
                        final android.support.v7.app.AlertDialog dialog1 = choiseDialogCity.dialog(EditProfileActivity.this,
                                cityModelArrayList, getString(R.string.choose_city));
                        dialog1.show();
                        choiseDialogCity.setOnClickListener(new SingleChoiseCityDialog.onItemsSelected() {
                            @Override
                            public void onclick(int position) {
                                selectingCity(position);
                                dialog1.dismiss();
                            }
                        });

                    }
                }

                @Override
                public void onFailure(Call<ResponeGetCities> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });

        } else {
            final android.support.v7.app.AlertDialog dialog1 = choiseDialogCity.dialog(EditProfileActivity.this,
                    cityModelArrayList, getString(R.string.choose_city));
            dialog1.show();
            choiseDialogCity.setOnClickListener(new SingleChoiseCityDialog.onItemsSelected() {
                @Override
                public void onclick(int position) {
                    selectingCity(position);
                    dialog1.dismiss();
                }
            });

        }


    }

    /**
     * Also selects the picked country and refreshes its label and flag, so the screen and save()
     * have the country and city together.
     */
    private void selectingCity(int position) {
        progressDialog.dismiss();
        // pickedCountry still indexes correctly, because the country list is filled only once and
        // never reordered.
        selectedCountryId=countryModelArrayList.get(pickedCountry).getCountryId();
        selectedCountryName=countryModelArrayList.get(pickedCountry).getName();
        selectedCountryFlag=countryModelArrayList.get(pickedCountry).getImage();
        selectedPhoneCode=countryModelArrayList.get(pickedCountry).getNumber();
        selectedCity=cityModelArrayList.get(position).getCityId();
        selectedCityName=cityModelArrayList.get(position).getName();

        // The name, flag and city shown now match the selected* fields that save will send.
        tvCityName.setText(cityModelArrayList.get(position).getName());
        PicassoClass.setImage(selectedCountryFlag,ivCountryFlag);
        tvCountryName.setText(selectedCountryName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.checked, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true even when validation fails. In that case the field error set by validate is
        // the only feedback.
        if (item.getItemId() == R.id.action_done) {
            AppLogger.log("action_settings","action_settings");
            if (validate()) {
            save();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Experience must be a whole number. validate only rejects empty text, and Integer.valueOf
     * throws NumberFormatException for text such as "2.5".
     */
    private void save() {
        progressDialog.show();
        // The body combines the form text, the selected country and city ids, the stored user id
        // and token, the device MAC address from CommonUtils, and the two hour strings.
        ServiceApiClass.updateProvider(new BodyUpdateProvider(prefManger.getUserId(),etUserName.getText().toString(),
                selectedCountryId,selectedCity,prefManger.getSettingToken(),
                CommonUtils.getMacAddress(this),etCompanyName.getText().toString(),
                edId.getText().toString(),Integer.valueOf(etExperience.getText().toString()),
                etCurrency.getText().toString(),fromTime,totTime)).enqueue(new Callback<ResponeEmpty>() {
            @Override
            public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                progressDialog.dismiss();
                AppLogger.log("onResponse",new Gson().toJson(response.body()));
                // Only a 200 response with code 1 counts as success. Other responses dismiss the
                // dialog and keep the user on the form without a message.
                if ((response.code()==200)&&(response.body().getResponsecode()==(1))) {
                    // Name, company, country and city go to preferences so init and other screens
                    // show them. The other fields live only on the server and are fetched again
                    // next time.
                    prefManger.setUserName(etUserName.getText().toString());
                    prefManger.setCompanyName(etCompanyName.getText().toString());

                    prefManger.setCityID(selectedCity);
                    prefManger.setSelectedCityName(selectedCityName);
                    prefManger.setCountryId(selectedCountryId);
                    prefManger.setSelectedCountryFlag(selectedCountryFlag);
                    prefManger.setSelectedCountryName(selectedCountryName);
                    prefManger.setSelectedCountryPhoneCode(selectedPhoneCode);
                    Toast.makeText(EditProfileActivity.this, getText(R.string.operation_success), Toast.LENGTH_SHORT).show();
                    // After a successful save the screen closes.
                    onBackPressed();

                }
            }

            @Override
            public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                progressDialog.dismiss();
                AppLogger.log("onResponse",""+t.getMessage());
                // Network and other failures get the same generic toast, and the form stays as
                // edited.
                Toast.makeText(EditProfileActivity.this, getText(R.string.error_common), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
