/*
 * Drives a three-step keypad flow for changing the PIN, with one activity instance per step chosen
 * by the PinCount extra. Step 1 checks the current PIN, step 2 takes the new one and step 3 asks
 * for it again. Each instance gathers digits from the keypad adapter's IsClicked callback and
 * shows their count on four dots. On the fourth digit it starts the next step, passing its entry
 * as the Pin extra, or shows an alert. Step 3 sends a matching entry through generatePin, and
 * success saves it and opens the profile screen.
 */
package com.po.teamspace;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.po.teamspace.adapter.PinViewAdapter;
import com.po.teamspace.models.generatedpinmodel.PinGeneratedModel;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSetPinLock extends AppCompatActivity implements PinViewAdapter.NumberClicked {
    GridView PINVIEW;
    /**
     * Pin extra from the previous step; in step 3 it is the new PIN typed in step 2, and it is the
     * value saved on success.
     */
    String PIN;
    LinearLayout Viewlayout, BackLayout;
    CalibriTextviewLight ClearPin;
    /**
     * Step number, defaulting to 1 when no extras arrive; any value other than 1 to 3 shows no
     * header and acts like step 2 on completion.
     */
    int pincount = 1;
    CalibriTextviewLightBold PINHeaderText;
    /*
     * Progress HUD
     * */
    private KProgressHUD hud;
    /**
     * Digits typed in this step, from zero to four characters.
     */
    private String mPin = "";
    /**
     * Key values handed to PinViewAdapter; the adapter reports presses back through IsClicked.
     */
    private int[] mKeyValues = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0};

    /**
     * Length at the previous updateDot call, used to tell an added digit from a deletion.
     */
    int mPreviousLength;

    int pin;
    String LoginDeafultPINCheck = "";
    String LOGINPIN = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PIN = extras.getString("Pin");
            pincount = extras.getInt("PinCount", pincount);
        }
        setContentView(R.layout.reset_screen);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PINVIEW = findViewById(R.id.pinview);
        Viewlayout = findViewById(R.id.viewlayout);
        ClearPin = findViewById(R.id.clearpin);
        BackLayout = findViewById(R.id.backlayout);
        BackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Removes the last digit and redraws only the affected dot; with nothing typed it does
        // nothing.
        ClearPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPin.length() > 0) {
                    mPin = mPin.substring(0, mPin.length() - 1);
                    updateDot(mPin.length());
                }
            }
        });
        /*
         * Progress HUD instance
         * */
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(getResources().getColor(R.color.colorPrimary))
                .setLabel("Please wait");

        PINHeaderText = findViewById(R.id.passcodetext);

        if (pincount == 1) {
            PINHeaderText.setText("Enter current PIN");
        } else if (pincount == 2) {
            PINHeaderText.setText("Enter new PIN");

        } else if (pincount == 3) {
            PINHeaderText.setText("Enter confirm PIN");
        }

        // Adds four dots to match the four-digit limit in IsClicked; the LayoutParams sizes and
        // margins are raw pixels.
        for (int i = 0; i < 4; i++) {
            View mDotView = new View(this);
            mDotView.setBackgroundResource(R.drawable.unfilledwhitecircle);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(66, 65);
            lp.setMargins(35, 0, 40, 0);
            mDotView.setLayoutParams(lp);
            Viewlayout.addView(mDotView);
        }
        // This activity is passed as the click listener, so each key press calls IsClicked with
        // its number.
        PinViewAdapter inputHandler = new PinViewAdapter(this, mKeyValues, this);
        PINVIEW.setAdapter(inputHandler);

    }

    /**
     * Changes one dot per call by comparing with mPreviousLength. Example: going from 1 to 2
     * digits fills child 1 (length - 1). Deleting back to 1 empties child 1 (index length).
     * Reaching 0 empties every dot.
     */
    private void updateDot(int length) {
        if (length > 0) {
            if (length > mPreviousLength) {
                fillDot(Viewlayout.getChildAt(length - 1));
            } else {
                emptyDot(Viewlayout.getChildAt(length));
            }
            mPreviousLength = length;
        } else {
            for (int i = 0; i < Viewlayout.getChildCount(); i++) {
                emptyDot(Viewlayout.getChildAt(i));
            }
            mPreviousLength = 0;
        }
    }

    /**
     * Clears the entry and every dot, and resets mPreviousLength so the next digit is treated as
     * an addition.
     */
    private void resetPinLockView() {
        mPin = "";
        for (int i = 0; i < Viewlayout.getChildCount(); i++) {
            emptyDot(Viewlayout.getChildAt(i));
        }
        mPreviousLength = 0;
    }

    private void fillDot(View mDotView) {
        mDotView.setBackgroundResource(R.drawable.dot_filled);

    }

    private void emptyDot(View mDotView) {
        mDotView.setBackgroundResource(R.drawable.unfilledwhitecircle);
    }

    @Override
    public void IsClicked(int number) {
        // Presses after the fourth digit are ignored by this guard.
        if (mPin.length() < 4) {
            mPin = mPin.concat(String.valueOf(number));
            updateDot(mPin.length());
            if (mPin.length() == 4) {
                if (pincount == 1) {
                    // Step 1: the current PIN must match the stored login PIN before the new-PIN
                    // step opens.
                    if (mPin.equalsIgnoreCase(POPreferences.getLoginPIN(UserSetPinLock.this))) {
                        // This instance is not finished, so going back from the next step returns
                        // here.
                        Intent i = new Intent(UserSetPinLock.this, UserSetPinLock.class);
                        i.putExtra("Pin", mPin);
                        i.putExtra("PinCount", pincount + 1);
                        startActivity(i);
                        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                    } else {
                        new iOSDialogBuilder(UserSetPinLock.this)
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
                } else if (pincount == 3) {
                    // Step 3: the entry must equal the PIN passed from step 2. Example: step 2
                    // typed 5678 and step 3 types 5687, which shows the alert and sends nothing.
                    if (mPin.equalsIgnoreCase(PIN)) {

                        try {
                            // Base64.DEFAULT adds a trailing newline, which trim() below removes
                            // before sending.
                            byte[] userName = Base64.encode(POPreferences.getUsername(UserSetPinLock.this).getBytes(), Base64.DEFAULT);
                            byte[] PINPASS = Base64.encode(mPin.getBytes(), Base64.DEFAULT);
                            String appuserName = new String(userName).trim();
                            String appPIN = new String(PINPASS).trim();
                            generatePin(appuserName, appPIN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        new iOSDialogBuilder(UserSetPinLock.this)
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
                    // Step 2, or any unexpected count, forwards this entry as the Pin extra with
                    // the step number raised by one.
                    Intent i = new Intent(UserSetPinLock.this, UserSetPinLock.class);
                    i.putExtra("Pin", mPin);
                    i.putExtra("PinCount", pincount + 1);
                    startActivity(i);
                    this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
                // Runs after every fourth digit whatever the outcome, so after a mismatch alert
                // the pad is already empty for a retry.
                resetPinLockView();
            }
        }
    }

    /**
     * Sends nothing when offline. The HUD stays up from just before enqueue until a callback hides
     * it.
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
                    PinGeneratedModel pinResponse = response.body();
                    if (pinResponse != null) {
                        if (pinResponse.getSuccess() && pinResponse.getErrorCode() == 0) {
                            // Only a success flag with error code 0 saves the PIN; here PIN equals
                            // the confirmed mPin.
                            POPreferences.setLoginPIN(UserSetPinLock.this, PIN);

                            new iOSDialogBuilder(UserSetPinLock.this)
                                    .setTitle("Success")
                                    .setSubtitle("PIN set successfully.")
                                    .setCancelable(false)
                                    .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                                        @Override
                                        public void onClick(iOSDialog dialog) {
                                            Intent intent = new Intent(UserSetPinLock.this, Activity_user_profile.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above
                                            // an existing profile instance in the task, and
                                            // finish() drops this step.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();

                                            dialog.dismiss();
                                        }
                                    })
                                    .build().show();


                        } else {
                            showToast(R.string.error_fetching_result, UserSetPinLock.this);
                        }
                    } else {
                        showToast(R.string.error_fetching_result, UserSetPinLock.this);
                    }
                }

                @Override
                public void onFailure(Call<PinGeneratedModel> call, Throwable t) {
                    hideProgress();
                    showToast(R.string.error_fetching_result, UserSetPinLock.this);

                }
            });
        } else {
            showToast(R.string.network_error, this);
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
     * Shows a modal alert, not a toast, with the message text resolved through c.
     */
    public void showToast(int messageID, Context c) {
        new iOSDialogBuilder(UserSetPinLock.this)
                .setTitle("Alert")
                .setSubtitle(c.getString(messageID))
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
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo gives null when there is none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
