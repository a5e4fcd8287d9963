/*
 * Signs a user in by user ID: the form value is checked, saved to preferences, Base64-encoded and
 * sent with a customer id to a validation call through Retrofit. The asynchronous reply decides
 * the next screen. A reply with more than one customer turns the SaaS flag on, publishes the
 * customer list in a static field and opens the SaaS picker. Any other successful reply goes to
 * PIN authentication. Failures, an empty reply and a missing connection each show a dialog that
 * needs an OK tap, and the progress spinner is hidden on every reply path.
 */
package com.po.teamspace;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.po.teamspace.models.NewLoginModel.AdminModel;
import com.po.teamspace.models.NewLoginModel.CustomerList;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClientAdmin;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.widgets.CalibriButtonLight;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityLogin extends AppCompatActivity {

    /**
     * Overwritten with the raw, unencoded form text on each login attempt, including an empty one
     * that then fails validation.
     */
    public static String USERNAME;
    public static boolean CheckLogin;
    /**
     * Filled only when the server reports several customers. It is static, so the list outlives
     * this activity after it finishes.
     */
    public static List<CustomerList> mSaasListItems;
    // UI references.
    private EditText mUserIDView;
    /**
     * Built in onCreate; showProgress and hideProgress null-check it so they do nothing if called
     * before then.
     */
    private KProgressHUD hud;


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Indeterminate spinner in the primary colour, shown while the validation request is in
        // flight.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(getResources().getColor(R.color.colorPrimary))
                .setLabel("Please wait");

        // Field initializers run before onCreate, and this class never assigns selectedCustomerId,
        // so this stores 0.
        POPreferences.setCustomerId(ActivityLogin.this, selectedCustomerId);
        // Set up the user_id form.
        mUserIDView = (EditText) findViewById(R.id.user_id);

        // Set up the login form.

        CalibriButtonLight mEmailSignInButton = (CalibriButtonLight) findViewById(R.id.email_sign_in_button);
        // The only trigger for a login attempt; all validation and navigation run from
        // attemptLogin.
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });


    }

    /**
     * Sent as the customer id in the validation request; stays 0 because nothing here changes it.
     */
    private int selectedCustomerId = 0;

    /**
     * Attempts to sign in with the user ID entered in the login form.
     * If the field is empty, the error is presented and no actual login
     * attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        mUserIDView.setError(null);


        // Store values at the time of the login attempt.
        USERNAME = mUserIDView.getText().toString();

        // cancel and focusView follow a pattern that allows more fields to be checked later; with
        // one field, cancel is true exactly when the ID is empty.
        boolean cancel = false;
        View focusView = null;

        // Check that a user Id was entered.
        if (TextUtils.isEmpty(USERNAME)) {
            mUserIDView.setError(getString(R.string.error_field_required));
            focusView = mUserIDView;
            cancel = true;
        }


        // On error no request is made and the preference is not updated; focus moves to the field
        // showing the error.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            //Save Username to Preference
            POPreferences.setUsername(ActivityLogin.this, USERNAME);
            //Check Network Availability
            if (isNetworkAvailable()) {
                // Stays empty if encoding throws, and the request is still sent with the empty
                // value.
                String encodedUserName = "";
                try {
                    // getBytes uses the platform default charset, so non-ASCII IDs encode
                    // according to that charset.
                    byte[] data = USERNAME.getBytes();
                    byte[] base64 = Base64.encode(data, Base64.DEFAULT);
                    // Base64.DEFAULT ends the output with a newline, which trim removes; for
                    // example "ab" encodes to "YWI=\n" and is sent as "YWI=".
                    encodedUserName = new String(base64).trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A fresh client and service proxy are built on each attempt.
                ApiInterface apiService = ApiClientAdmin.getClient(ActivityLogin.this).create(ApiInterface.class);
                Call<AdminModel> userValidate = apiService.getUSerValidate(encodedUserName, selectedCustomerId);
                // The spinner is shown before enqueue, and both onResponse and onFailure hide it
                // first.
                showProgress();
                // Retrofit on Android runs these callbacks on the main thread, so they can touch
                // views and start activities directly.
                userValidate.enqueue(new retrofit2.Callback<AdminModel>() {
                    @Override
                    public void onResponse(Call<AdminModel> call, Response<AdminModel> response) {
                        hideProgress();

                        // body() is null for non-2xx HTTP codes or an empty body, and that case is
                        // reported as an invalid base URL.
                        AdminModel _adminResult = response.body();
                        if (_adminResult != null) {
                            if (_adminResult.getSuccess()) {
                                if (_adminResult.getData() != null) {
                                    // Decides the destination: several customers go to the SaaS
                                    // picker, otherwise straight to PIN authentication.
                                    boolean isMulti = _adminResult.getData().getIsMultipleCustomerPresent();
                                    if (isMulti) {
                                        POPreferences.setSaasEnabled(ActivityLogin.this, true);
                                        mSaasListItems = _adminResult.getData().getCustomerList();
                                        Intent i = new Intent(ActivityLogin.this, Activity_SaaS.class);
                                        startActivity(i);
                                        // finish removes the login screen, so Back from the next
                                        // screen does not return here.
                                        finish();
                                    } else {
                                        POPreferences.setSaasEnabled(ActivityLogin.this, false);
                                        Intent i = new Intent(ActivityLogin.this, PinAuthenticate.class);
                                        startActivity(i);
                                        finish();
                                    }
                                } else {

                                    // With success but no data, the PIN screen opens without
                                    // writing the SaaS flag, so the value stored earlier stays in
                                    // effect.
                                    Intent i = new Intent(ActivityLogin.this, PinAuthenticate.class);
                                    startActivity(i);
                                    finish();
                                }


                            } else {
                                // Validation was rejected, so the server's own message is shown
                                // and the user stays on the form.
                                new iOSDialogBuilder(ActivityLogin.this)
                                        .setTitle("Oops...")
                                        .setSubtitle(_adminResult.getMessage())
                                        .setCancelable(false)
                                        .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                                            @Override
                                            public void onClick(iOSDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .build().show();
                            }
                        } else {
                            // A non-cancelable dialog that only closes through its OK button.
                            new iOSDialogBuilder(ActivityLogin.this)
                                    .setTitle("Oops...")
                                    .setSubtitle("Invalid Base Url")
                                    .setCancelable(false)
                                    .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                                        @Override
                                        public void onClick(iOSDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build().show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AdminModel> call, Throwable t) {
                        // Covers transport errors and responses that could not be converted into
                        // AdminModel.
                        hideProgress();
                        showToast(R.string.error_fetching_result, ActivityLogin.this);
                    }
                });
            } else {
                // The spinner has not been shown on this path; the user is told there is no
                // connection and no request is made.
                hideProgress();
                showToast(R.string.network_error, ActivityLogin.this);
            }
        }
    }

    public void showProgress() {
        if (hud != null)
            hud.show();
    }

    public void hideProgress() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Despite the name, this shows a dialog titled "Alert" that must be dismissed with OK. The
     * context argument is not used here.
     */
    public void showToast(String message, Context context) {
        new iOSDialogBuilder(this)
                .setTitle("Alert")
                .setSubtitle(message)
                .setCancelable(false)

                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Resolves the message through the given context, then shows the same dialog as the String
     * variant.
     */
    public void showToast(int resId, Context context) {

        new iOSDialogBuilder(this)
                .setTitle("Alert")
                .setSubtitle(context.getString(resId))
                .setCancelable(false)

                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * True only when there is an active network and it reports connected; a network that is still
     * connecting counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
