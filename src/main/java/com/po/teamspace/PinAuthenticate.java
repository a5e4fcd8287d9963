/*
 * Shows a four-digit PIN pad and checks the entered PIN either with the login API or against a PIN
 * saved in POPreferences. Digit taps come back from PinViewAdapter through IsClicked, are appended
 * to mPin, and updateDot mirrors the new length by filling or emptying one of four dot views built
 * in onCreate. When the fourth digit arrives, an empty logout flag sends the Base64-encoded
 * username and PIN to the server, and a successful reply stores the user's profile data and
 * usually opens TeamSpace_MenuActivity. When the logout flag is set, the PIN is compared locally
 * instead. mPin, mPreviousLength and the dot views are shared state that the clear button,
 * updateDot and resetPinLockView must keep in step.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.po.teamspace.adapter.PinViewAdapter;
import com.po.teamspace.models.login.LoginResponseModel;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.widgets.CalibriTextviewLight;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PinAuthenticate extends AppCompatActivity implements PinViewAdapter.NumberClicked {

    /**
     * Digits entered so far, never more than four characters; after each single-digit change
     * updateDot is called with the new length.
     */
    private String mPin = "";
    GridView PINVIEW;
    LinearLayout Viewlayout;
    private KProgressHUD hud;
    CalibriTextviewLight ClearPin;
    /**
     * Length the dots showed after the last update; updateDot compares the new length against it
     * to choose between filling and emptying a dot, so it must return to 0 whenever mPin is
     * cleared.
     */
    int mPreviousLength;
    /**
     * Values handed to PinViewAdapter in this order, with 0 after 9.
     */
    private int[] mKeyValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};
    /**
     * Pin change date string from the last successful server login; it is also saved as the "pin"
     * preference, whose emptiness later decides whether the reset dialog appears.
     */
    String LoginDeafultPINCheck = "";
    /**
     * Server login PIN after one Base64 decode and trim; it is saved with setLoginPIN, and the
     * local branch compares that saved value with the typed digits. If decoding throws, it keeps
     * whatever value it held before.
     */
    String LOGINPIN = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pinlockview);
        // One HUD is built here and reused by showProgress and hideProgress around the login call,
        // so both rely on onCreate having run.
        hud = KProgressHUD.create(PinAuthenticate.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(getResources().getColor(R.color.graycolor))
                .setLabel("Please wait");
        // Clears the shared BaseActivity.LogoutFlag each time this screen is created.
        BaseActivity.LogoutFlag = false;
        PINVIEW = (GridView) findViewById(R.id.pinview);
        Viewlayout = (LinearLayout) findViewById(R.id.viewlayout);
        ClearPin = (CalibriTextviewLight) findViewById(R.id.clearpin);
        // Removes the last digit and does nothing on an empty PIN. Example: "123" becomes "12",
        // and updateDot(2) empties the third dot because 2 is less than mPreviousLength 3.
        ClearPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPin.length() > 0) {
                    mPin = mPin.substring(0, mPin.length() - 1);
                    updateDot(mPin.length());
                }
            }
        });
        // Builds exactly four dots to match the four-digit limit in IsClicked; updateDot indexes
        // these children by PIN length, so the count and that limit must change together. Sizes
        // and margins are in pixels.
        for (int i = 0; i < 4; i++) {
            View v = new View(this);
            v.setBackgroundResource(R.drawable.unfilledwhitecircle);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(66, 65);
            lp.setMargins(35, 0, 40, 0);
            v.setLayoutParams(lp);
            Viewlayout.addView(v);
        }
        // This activity is passed as the NumberClicked listener, which is how digit taps reach
        // IsClicked.
        PinViewAdapter adapter = new PinViewAdapter(this, mKeyValues, PinAuthenticate.this);
        PINVIEW.setAdapter(adapter);
    }

    /**
     * Changes one dot per call by comparing with mPreviousLength: going from 2 to 3 fills child 2,
     * and going from 3 to 2 empties child 2. This depends on the length moving by exactly one
     * between calls, except when it drops to zero.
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
            // A zero length empties every dot rather than one, which covers removing the only
            // digit.
            for (int i = 0; i < Viewlayout.getChildCount(); i++) {
                emptyDot(Viewlayout.getChildAt(i));
            }
            mPreviousLength = 0;
        }
    }

    /**
     * Clears the PIN, all dots and mPreviousLength so the next digit fills the first dot again;
     * every failed attempt calls it.
     */
    private void resetPinLockView() {
        mPin = "";
        for (int i = 0; i < Viewlayout.getChildCount(); i++) {
            emptyDot(Viewlayout.getChildAt(i));
        }
        mPreviousLength = 0;
    }

    private void fillDot(View child) {
        child.setBackgroundResource(R.drawable.dot_filled);
    }

    private void emptyDot(View child) {
        child.setBackgroundResource(R.drawable.unfilledwhitecircle);
    }

    /**
     * Appends the tapped digit only while fewer than four are entered, so taps after the fourth
     * are ignored until the PIN is cleared or shortened. Verification starts only at the moment
     * the length reaches four.
     */
    @Override
    public void IsClicked(int i) {
        if (mPin.length() < 4) {
            mPin = mPin.concat(String.valueOf(i));
            updateDot(mPin.length());
            if (mPin.length() == 4) {
                if (isNetworkAvailable()) {
                    // The networkfirst preference and BaseActivity.isalreadynetowrk are set only
                    // on the first connected attempt while the preference is still false.
                    if (!POPreferences.isnetworkfirst(this)) {
                        BaseActivity.isalreadynetowrk = true;
                        POPreferences.setnetworkfirst(this, true);
                    }
                }
                try {
                    // Base64 with DEFAULT flags adds a trailing newline, and trim removes it
                    // before the value is sent. Example: "1234" encodes to "MTIzNA==" plus a
                    // newline and is sent as "MTIzNA==".
                    byte[] datas = Base64.encode(POPreferences.getUsername(PinAuthenticate.this).getBytes(), Base64.DEFAULT);
                    byte[] pinencode = Base64.encode(mPin.getBytes(), Base64.DEFAULT);
                    // Read before branching, but only the local comparison uses it.
                    String storedPin = POPreferences.getLoginPIN(this);
                    String username = new String(datas).trim();
                    String pin = new String(pinencode).trim();
                    Call<LoginResponseModel> StartCall;
                    // Without a logout flag the PIN is verified by the server, otherwise against the stored PIN
                    if (POPreferences.getLogoutlfag(this).equalsIgnoreCase("")) {
                        // The server path needs a connection; without one the PIN is cleared and a
                        // network error dialog is shown.
                        if (isNetworkAvailable()) {
                            StartCall = ApiClient.getClient(this).create(ApiInterface.class).getLoginResponse(username, POPreferences.getCustomerId(this), pin);
                            // The HUD is shown just before enqueue, and every callback path below
                            // hides it.
                            showProgress();
                            StartCall.enqueue(new Callback<LoginResponseModel>() {
                                @Override
                                public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                                    hideProgress();
                                    // Retrofit returns a null body for unsuccessful HTTP
                                    // responses, so that case gets the same invalid-credentials
                                    // handling as a reply whose success is false.
                                    LoginResponseModel loginResponseModel = response.body();
                                    if (loginResponseModel != null) {
                                        if (loginResponseModel.getSuccess()) {
                                            // Both branches save the OBS settings, company id,
                                            // profile, token and grants. The multiple-customer
                                            // branch may stop for a PIN reset, while the other
                                            // branch also handles the customer id and SaaS flag
                                            // before always opening the menu.
                                            if (loginResponseModel.getLoginData().getMultipleCustomerPresent()) {
                                                POPreferences.setOBSSTRUCTURE(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getObsStru());
                                                POPreferences.setISOBCENABLED(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().isObsEnabled());
                                                // The saved username comes from
                                                // ActivityLogin.USERNAME, not from the preference
                                                // value used in the request.
                                                POPreferences.setUsername(PinAuthenticate.this, ActivityLogin.USERNAME);
                                                POPreferences.setCompanyId(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getcAZD());
                                                POPreferences.setUten(PinAuthenticate.this, String.valueOf(loginResponseModel.getLoginData().getUserInfo().getAccount()));
                                                POPreferences.setProfile(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getAccountName());
                                                POPreferences.setEmail(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getcUser());
                                                POPreferences.setUserImage(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getUserImage());
                                                POPreferences.setToken(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getToken());
                                                POPreferences.setGrantsList(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getGrants());
                                                POPreferences.setfirsttimelogin(PinAuthenticate.this, "FirstTimeLogin");
                                                String loginPIN = loginResponseModel.getLoginData().getUserInfo().getLoginPN();
                                                LoginDeafultPINCheck = loginResponseModel.getLoginData().getUserInfo().getPinChangeDateStr();
                                                // The pin change date is stored under the "pin"
                                                // preference and read back a few lines below, so an
                                                // empty date string leads to the reset dialog.
                                                POPreferences.setpin(PinAuthenticate.this, LoginDeafultPINCheck);
                                                try {
                                                    // A null loginPIN throws NullPointerException and
                                                    // bad Base64 throws IllegalArgumentException; either
                                                    // is caught here and LOGINPIN keeps its earlier
                                                    // value.
                                                    byte[] converedpin = Base64.decode(loginPIN.getBytes(), Base64.DEFAULT);
                                                    LOGINPIN = new String(converedpin).trim();
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                byte[] converted = Base64.decode(LOGINPIN.getBytes(), Base64.DEFAULT);
                                                String decodedPin = new String(converted);
                                                // With an empty pin change date, the server PIN is
                                                // stored, a non-cancelable dialog is shown, and only
                                                // its OK button starts UserSetPinLock. The pad is
                                                // cleared and firsttimelogin emptied at once, and
                                                // this activity is not finished.
                                                if (POPreferences.getpin(PinAuthenticate.this).
                                                        equalsIgnoreCase("")) {
                                                    POPreferences.setpin(PinAuthenticate.this, "");
                                                    POPreferences.setLoginPIN(PinAuthenticate.this, LOGINPIN);
                                                    new iOSDialogBuilder(PinAuthenticate.this).setTitle("Reset PIN").setSubtitle(PinAuthenticate.this.getString(R.string.resetpinmsg))
                                                            .setCancelable(false).setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                                                        @Override
                                                        public void onClick(iOSDialog dialog) {
                                                            Intent intent = new Intent(PinAuthenticate.this, UserSetPinLock.class);
                                                            intent.putExtra("Pin", "1111");
                                                            startActivity(intent);
                                                            dialog.dismiss();
                                                        }
                                                    }).build().show();
                                                    resetPinLockView();
                                                    POPreferences.setfirsttimelogin(PinAuthenticate.this, "");
                                                } else {
                                                    POPreferences.setOBSSTRUCTURE(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getObsStru());
                                                    POPreferences.setISOBCENABLED(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().isObsEnabled());
                                                    POPreferences.setCompanyId(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getcAZD());
                                                    // Setting the logout flag to "Login" makes the next
                                                    // four-digit entry on this screen take the local
                                                    // comparison branch instead of calling the server.
                                                    POPreferences.setLogoutflag(PinAuthenticate.this, "Login");
                                                    POPreferences.setLoginPIN(PinAuthenticate.this, LOGINPIN);
                                                    Intent home = new Intent(PinAuthenticate.this, TeamSpace_MenuActivity.class);
                                                    startActivity(home);
                                                    finish();
                                                }
                                            } else {
                                                POPreferences.setOBSSTRUCTURE(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getObsStru());
                                                POPreferences.setISOBCENABLED(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().isObsEnabled());
                                                POPreferences.setCompanyId(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getcAZD());
                                                POPreferences.setUsername(PinAuthenticate.this, ActivityLogin.USERNAME);
                                                POPreferences.setUten(PinAuthenticate.this, String.valueOf(loginResponseModel.getLoginData().getUserInfo().getAccount()));
                                                POPreferences.setProfile(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getAccountName());
                                                POPreferences.setEmail(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getcUser());
                                                POPreferences.setUserImage(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getUserImage());
                                                POPreferences.setToken(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getToken());
                                                POPreferences.setfirsttimelogin(PinAuthenticate.this, "FirstTimeLogin");
                                                POPreferences.setGrantsList(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getGrants());
                                                // The customer id from the response is saved only
                                                // when the SaaS flag was false. Either way the flag
                                                // ends up false.
                                                if (POPreferences.getsetSaasEnabled(PinAuthenticate.this)) {
                                                    POPreferences.setSaasEnabled(PinAuthenticate.this, false);
                                                } else {
                                                    POPreferences.setSaasEnabled(PinAuthenticate.this, false);
                                                    POPreferences.setCustomerId(PinAuthenticate.this, loginResponseModel.getLoginData().getUserInfo().getCustomerID());
                                                }
                                                String loginPIN = loginResponseModel.getLoginData().getUserInfo().getLoginPN();
                                                LoginDeafultPINCheck = loginResponseModel.getLoginData().getUserInfo().getPinChangeDateStr();
                                                POPreferences.setpin(PinAuthenticate.this, LoginDeafultPINCheck);
                                                try {
                                                    byte[] converedpin = Base64.decode(loginPIN.getBytes(), Base64.DEFAULT);
                                                    LOGINPIN = new String(converedpin).trim();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                POPreferences.setLogoutflag(PinAuthenticate.this, "Login");
                                                POPreferences.setLoginPIN(PinAuthenticate.this, LOGINPIN);
                                                Intent home = new Intent(PinAuthenticate.this, TeamSpace_MenuActivity.class);
                                                startActivity(home);
                                                finish();
                                            }
                                        } else {
                                            // The server rejected the PIN, so the pad is cleared
                                            // and an invalid-credentials dialog is shown.
                                            resetPinLockView();
                                            hideProgress();
                                            showToast(R.string.error_invalid_credentials, PinAuthenticate.this);
                                        }
                                    } else {
                                        resetPinLockView();
                                        hideProgress();
                                        showToast(R.string.error_invalid_credentials, PinAuthenticate.this);
                                    }
                                }

                                @Override
                                public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                                    // A network or conversion failure clears the pad and reports a
                                    // fetching error instead of invalid credentials.
                                    resetPinLockView();
                                    hideProgress();
                                    showToast(R.string.error_fetching_result, PinAuthenticate.this);
                                }
                            });
                        } else {
                            resetPinLockView();
                            showToast(R.string.network_error, this);
                        }
                    } else if (mPin.equalsIgnoreCase(storedPin)) {
                        // ActivityLogin.CheckLogin chooses between opening the menu and just
                        // finishing to reveal the previous screen. It is reset to false in both
                        // paths, so it affects only one successful entry.
                        if (ActivityLogin.CheckLogin) {
                            ActivityLogin.CheckLogin = false;
                            startActivity(new Intent(this, TeamSpace_MenuActivity.class));
                            // Zero animations make the switch to the menu immediate.
                            overridePendingTransition(0, 0);
                            finish();
                        } else {
                            ActivityLogin.CheckLogin = false;
                            finish();
                        }
                    } else {
                        // A wrong PIN is cleared before the error dialog so the user can type
                        // again right away.
                        resetPinLockView();
                        new iOSDialogBuilder(this).setTitle("Error").setSubtitle(PinAuthenticate.this.getString(R.string.invalidpin))
                                .setBoldPositiveLabel(true).setCancelable(false).setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        }).build().show();
                    }
                } catch (Exception e) {
                    // If anything in the block throws, mPin keeps four digits and new taps are
                    // ignored until the clear button shortens it.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * hud is assigned in onCreate, so the null check only matters if this runs before creation.
     */
    public void showProgress() {
        if (hud != null) {
            hud.show();
        }
    }

    public void hideProgress() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Shows a non-cancelable dialog titled "Alert" rather than a toast. The message is resolved
     * through the given context, but the dialog is built on this activity.
     */
    public void showToast(int errorMessageId, Context context) {
        new iOSDialogBuilder(this).setTitle("Alert").setSubtitle(context.getString(errorMessageId))
                .setCancelable(false).setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
            @Override
            public void onClick(iOSDialog dialog) {
                dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network getActiveNetworkInfo gives null, and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
