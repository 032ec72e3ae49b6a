/*
 * Lets a provider set a price for each service chosen earlier and sends the prices to the server.
 * The intent extra "selectedService" holds a JSON array of ProviderSeviceModel, which onCreate
 * parses into list. bind then adds one card per entry, each with a numeric field tagged with that
 * entry's index in list. On Continue, vaildate checks every field against its entry's minimum
 * price, the fields are joined into a JSON object keyed by service id, and updateProviderService
 * sends it for the stored user id; a 200 reply with responsecode 1 stores the service count and
 * replaces this screen with MainActivity.
 */
package com.wellatro.teamproprovider.activities.introduction;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.applicationModels.models.ProviderSeviceModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.customView.UnCaughtException;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MinimumOrderActivity extends AppCompatActivity {


    LinearLayout viewSelectService;
    ImageButton btnCont;

    /**
     * One field per entry of list, added in list order; each field's tag is its index in list,
     * which is how vaildate and the Continue handler find the matching service.
     */
    ArrayList<EditText> editTextArrayList = new ArrayList<>();

    private String selectedService;
    PrefManger prefManger;

    ProgressDialog progressDialog;
    ArrayList<ProviderSeviceModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minimum_order);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        selectedService = getIntent().getStringExtra("selectedService");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ProviderSeviceModel objects rather than plain maps. list must be filled before bind,
        // which loops over it.
        list = new Gson().fromJson(getIntent().getStringExtra("selectedService"), new TypeToken<ArrayList<ProviderSeviceModel>>() {
        }.getType());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.choose_provider));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // bind must run after setContentView and the parse, because it looks up views and builds
        // one card per list entry.
        bind();
        init();
        onClicks();
    }

    private void onClicks() {
        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On failure vaildate has already marked the first bad field, and no request is
                // sent.
                if (vaildate()) {
                    // Build a JSON object mapping each service id to its entered price
                    String servString = "{";

                    for (int i = 0; i < editTextArrayList.size(); i++) {
                        EditText et = editTextArrayList.get(i);
                        // For fields priced 50 and 120 on services with ids 3 and 7, servString
                        // ends as {"3":"50","7":"120"}; prices go as quoted strings, in field
                        // order.
                        servString += "\"" + list.get((Integer) et.getTag()).getServId() + "\":\"" + et.getText().toString() + "\"";
                        // A comma goes between pairs but not after the last, so the object closes
                        // cleanly at the brace below.
                        if (i != editTextArrayList.size() - 1) {
                            servString += ",";
                        }
                    }

                    servString += "}";

                    AppLogger.log("servString", servString);


                    // The dialog is dismissed in both callbacks, whatever the outcome.
                    progressDialog = CommonUtils.showLoadingDialog(MinimumOrderActivity.this);
                    ServiceApiClass.updateProviderService(prefManger.getUserId(), servString).enqueue(new Callback<ResponeEmpty>() {
                        @Override
                        public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                            progressDialog.dismiss();

                            AppLogger.log("onResponse", new Gson().toJson(response.body()));
                            if (response.code() == 200) {
                                // Any other status code or responsecode leaves the user on this
                                // screen with nothing shown.
                                if (response.body().getResponsecode() == 1) {
                                    // The stored count is the number of services priced here.
                                    prefManger.setServiceCount(list.size());
                                    Intent i = new Intent(MinimumOrderActivity.this, MainActivity.class);
                                    // Finishing removes this screen from the back stack, so Back
                                    // from MainActivity does not return to it.
                                    finish();
                                    startActivity(i);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                            progressDialog.dismiss();
                            AppLogger.log("onResponse", "" + t.getMessage());

                        }
                    });
                }

            }
        });
    }

    /**
     * Checks fields in list order and stops at the first failure, so only one error shows at a
     * time. With a minimum of 100, an entry of 80 fails with error_min_match, while 100 passes
     * because the test is strictly less-than. With no fields it returns true, and the request
     * sends {}.
     */
    private boolean vaildate() {
        for (EditText et : editTextArrayList
                ) {
            if (et.getText().toString().isEmpty()) {
                et.setError(getText(R.string.error_empty));
                return false;
            }
            // The tag is the list index set in addCustomView.
            if (Integer.valueOf(et.getText().toString()) < list.get((Integer) et.getTag()).getMinPrice()) {
                et.setError(getText(R.string.error_min_match));
                return false;
            }
        }

        return true;

    }

    private void bind() {

        prefManger = new PrefManger(this);
        viewSelectService = (LinearLayout)findViewById(R.id.viewSelectService);
        btnCont = (ImageButton) findViewById(R.id.btnCont);


        // The loop index i becomes the field's tag, tying it to list.get(i).
        for (int i = 0; i < list.size(); i++) {
            ProviderSeviceModel ps = list.get(i);
            addCustomView(i, ps);
        }


    }

    private void init() {


    }

    /**
     * Builds one card: a bold service name above a numeric price field. It appends the card to
     * viewSelectService and registers the field in editTextArrayList.
     */
    private void addCustomView(int position, ProviderSeviceModel item) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setPadding(20, 20, 20, 20);
        linearLayout.setBackgroundResource(R.drawable.draw_rectangle_sharp_white);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 10, 0, 10);

        linearLayout.setLayoutParams(params);

        TextView textView = new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(item.getServName());


        EditText editText = new EditText(this);

        // Class number with no signed or decimal flag asks for a digits-only keyboard.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Nine digits always fit the int that vaildate parses.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mparams.setMargins(0, 10, 0, 0);

        editText.setLayoutParams(mparams);
        // The hint shows the minimum price after the min_order_is text, for example that text
        // followed by " 100".
        editText.setHint(getText(R.string.min_order_is) + " " + item.getMinPrice());

        editText.setTag(position);

        // A price of 0 counts as unset: the field stays empty and its hint shows, while any other
        // price is prefilled.
        if (item.getServPrice() !=0){
            editText.setText(String.valueOf(item.getServPrice()));

        }
        editTextArrayList.add(editText);

        linearLayout.addView(textView);
        linearLayout.addView(editText);

        viewSelectService.addView(linearLayout);
    }


}
