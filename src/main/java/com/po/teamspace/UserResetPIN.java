/*
 * Lets a signed-in user change their four-character PIN from a form with current, new and confirm
 * fields. The set button checks the fields in a fixed order, and the first failure shows one alert
 * and stops. Only when every check passes are the stored username and new PIN Base64-encoded and
 * handed to generatePin. generatePin sends them with the customer id through the Retrofit API and
 * shows the progress HUD while the call runs. A successful reply with error code 0 saves the new
 * PIN to preferences, and PIN_ID carries that PIN from the click handler to the asynchronous
 * callback.
 */
package com.po.teamspace;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.po.teamspace.models.generatedpinmodel.PinGeneratedModel;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.widgets.CalibriEditTextLight;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserResetPIN extends BaseActivity {
    Button SetBtn;
    ImageView BackArrow;
    CalibriEditTextLight etCurrentPIN, etConfirmPIN, etNewPIN;
    /**
     * Holds the new PIN from the last button press; it is a field rather than a local because the
     * Retrofit callback reads it later to save it.
     */
    String PIN_ID;
    /*
     * Progress HUD
     * */
    private KProgressHUD hud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userreset_pin);
        // Clearing FLAG_FULLSCREEN keeps the status bar visible on this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        etCurrentPIN = findViewById(R.id.currentpin);
        etConfirmPIN = findViewById(R.id.cpin);
        etNewPIN = findViewById(R.id.newpin);
        BackArrow = findViewById(R.id.backarrow);
        // Back only closes the screen; nothing typed is kept or sent.
        BackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*
         * Progress HUD instance
         * */
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(getResources().getColor(R.color.colorPrimary))
                .setLabel("Please wait");

        // The HUD built above exists before this button can be pressed, so generatePin can show it
        // straight away.
        SetBtn = findViewById(R.id.email_sign_in_button);
        SetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN_ID = etNewPIN.getText().toString();
                String confirmPIN_ID = etConfirmPIN.getText().toString();
                String currentPIN_ID = etCurrentPIN.getText().toString();
                // Checks nest outermost first: both new fields non-empty, both exactly four
                // characters, equal to each other, then the current field equal to the stored
                // login PIN. Example: new 1234 with confirm 1243 gives "PIN not matched." before
                // the current PIN is looked at.
                if (!PIN_ID.equalsIgnoreCase("") && !confirmPIN_ID.equalsIgnoreCase("")) {
                    // Only length is tested, and it must be exactly 4, so both 3 and 5 characters
                    // reach the "Minimum 4 digit PIN." alert.
                    if (PIN_ID.length() == 4 && confirmPIN_ID.length() == 4) {
                        if (PIN_ID.equalsIgnoreCase(confirmPIN_ID)) {
                            // The current field is not checked for emptiness on its own; it only
                            // has to equal the value stored as the login PIN.
                            if (currentPIN_ID.equals(POPreferences.getLoginPIN(UserResetPIN.this))) {
                                try {
                                    // Base64.DEFAULT ends its output with a newline, which trim()
                                    // below strips so only the encoded text is sent; getBytes()
                                    // uses the platform default charset.
                                    byte[] userName = Base64.encode(POPreferences.getUsername(UserResetPIN.this).getBytes(), Base64.DEFAULT);
                                    byte[] PINPASS = Base64.encode(PIN_ID.getBytes(), Base64.DEFAULT);
                                    String appuserName = new String(userName).trim();
                                    String appPIN = new String(PINPASS).trim();
                                    generatePin(appuserName, appPIN);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                new iOSDialogBuilder(UserResetPIN.this)
                                        .setTitle("Alert")
                                        .setSubtitle("Current PIN not matched.")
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
                            new iOSDialogBuilder(UserResetPIN.this)
                                    .setTitle("Alert")
                                    .setSubtitle("PIN not matched.")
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
                        new iOSDialogBuilder(UserResetPIN.this)
                                .setTitle("Alert")
                                .setSubtitle("Minimum 4 digit PIN.")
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
                    new iOSDialogBuilder(UserResetPIN.this)
                            .setTitle("Alert")
                            .setSubtitle("Please enter PIN")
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
        });
    }


    /**
     * With no network it shows the network error and sends nothing. Otherwise the HUD is shown
     * just before enqueue, and both callbacks hide it first so it never stays on screen after the
     * call ends.
     */
    private void generatePin(String encodedUserName, String encodedPin) {
        if (isNetworkAvailable()) {
            ApiInterface apiService =
                    ApiClient.getClient(this).create(ApiInterface.class);
            Call<PinGeneratedModel> call = apiService.generateUserPin(encodedUserName, encodedPin, POPreferences.getCustomerId(this));
            showProgress();
            call.enqueue(new Callback<PinGeneratedModel>() {
                @Override
                public void onResponse(Call<PinGeneratedModel> call, Response<PinGeneratedModel> response) {
                    hideProgress();
                    // Retrofit's body() is null for a non-2xx response, so an HTTP error reaches
                    // the same error alert as a refused request.
                    PinGeneratedModel pinResponse = response.body();
                    if (pinResponse != null) {
                        // Both the success flag and error code 0 are required. The local PIN
                        // changes only here, so a rejected or failed request leaves the old PIN in
                        // force.
                        if (pinResponse.getSuccess() && pinResponse.getErrorCode() == 0) {
                            POPreferences.setLoginPIN(UserResetPIN.this, PIN_ID);

                            new iOSDialogBuilder(UserResetPIN.this)
                                    .setTitle("Success")
                                    .setSubtitle("PIN set successfully.")
                                    .setCancelable(false)
                                    .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                                        @Override
                                        public void onClick(iOSDialog dialog) {
                                            // Dismissing the success alert also closes this
                                            // screen.
                                            finish();
                                            dialog.dismiss();
                                        }
                                    })
                                    .build().show();


                        } else {
                            showToast(R.string.error_fetching_result, UserResetPIN.this);
                        }
                    } else {
                        showToast(R.string.error_fetching_result, UserResetPIN.this);
                    }
                }

                @Override
                public void onFailure(Call<PinGeneratedModel> call, Throwable t) {
                    // Transport failures such as timeouts land here and get the same generic error
                    // as a refused request.
                    hideProgress();
                    showToast(R.string.error_fetching_result, UserResetPIN.this);

                }
            });
        } else {
            showToast(R.string.network_error, this);
        }
    }

    /**
     * The null checks guard against a call before onCreate has built the HUD.
     */
    @Override
    public void showProgress() {
        if (hud != null)
            hud.show();
    }

    @Override
    public void hideProgress() {
        if (hud != null) {
            hud.dismiss();
        }
    }
}
