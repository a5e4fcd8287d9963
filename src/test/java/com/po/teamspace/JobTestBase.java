package com.po.teamspace;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.po.teamspace.preferences.POPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import teamspace.server.TeamSpaceServer;

/** Each test gets a fresh backend stand-in (seeded anew) on a free port, and the app points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected TeamSpaceServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        server = new TeamSpaceServer(0);
        app = RuntimeEnvironment.getApplication();
        POPreferences.setUrl(app, server.getUrl());
        Realm.init(app);
        Realm.getDefaultInstance().deleteAll();
        // Statics outlive a test in Robolectric's sandbox; each test starts as a new process would.
        ActivityLogin.CheckLogin = false;
        TeamSpace_MenuActivity.RecentData = new ArrayList<>();
        TeamSpace_MenuActivity.RecentHashMap = new HashMap<>();
        TeamSpace_MenuActivity.teamspaceModelArrayList.clear();
        TeamSpace_MenuActivity.downloadBpmListResponseModel = null;
        NewBpmListActivity.OBJ_ID = 0;
        NewBpmListActivity.mdynamicResponseDataModel = null;
        NewBpmListActivity.IsEditDetails = false;
        TeamSpace_MenuActivity.image_uris = new ArrayList<>();
        BaseActivity.isalreadynetowrk = false;
        EditBpmActivity.IsUpdate = false;
        setOnline(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Taps the PIN key pad (R.id.pinview) of a PIN screen, one key per digit. */
    protected static void typePin(Activity activity, String pin) {
        GridView grid = activity.findViewById(R.id.pinview);
        for (char c : pin.toCharArray()) {
            shadowOf(Looper.getMainLooper()).idle();
            View key = findByText(grid, String.valueOf(c));
            if (key == null) {
                fail("no key " + c);
            }
            key.performClick();
        }
    }

    /** The first view under root whose text is exactly text, or null. */
    protected static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button labelled text in the latest dialog (an iOSDialog, KProgressHUD or AlertDialog). */
    protected static void tapDialogButton(String text) {
        View button = findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null) {
            fail("no dialog button " + text);
        }
        button.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the user id on a fresh login screen and returns the screen it opens. */
    protected Intent afterLogin(String user) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.user_id, user);
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in through the login and PIN screens, as a user does; returns the screen the PIN opened. */
    protected Activity signIn(String user, String pin) {
        PinAuthenticate pinScreen = Robolectric.buildActivity(PinAuthenticate.class, afterLogin(user)).setup().get();
        typePin(pinScreen, pin);
        waitFor(() -> shadowOf(pinScreen).peekNextStartedActivity() != null);
        return pinScreen;
    }
}
