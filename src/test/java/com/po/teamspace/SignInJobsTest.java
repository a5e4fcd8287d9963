package com.po.teamspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.po.teamspace.models.OfflineModel.SavedOfflineData;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import io.realm.Realm;

/** Log in, pick a customer, PIN, set and change PIN, lock, log out. */
public class SignInJobsTest extends JobTestBase {

    /** The sign-in button's four outcomes. */
    @Test
    public void logInWithUserId() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(login.getString(R.string.error_field_required), String.valueOf(((EditText) login.findViewById(R.id.user_id)).getError()));
        type(login, R.id.user_id, "carol");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> dialogShows("Unknown user"));
        assertFalse(login.isFinishing());
        assertEquals(PinAuthenticate.class.getName(), afterLogin("alice").getComponent().getClassName());
        assertFalse(POPreferences.getsetSaasEnabled(app));
        assertEquals(Activity_SaaS.class.getName(), afterLogin("bob").getComponent().getClassName());
        assertTrue(POPreferences.getsetSaasEnabled(app));
    }

    /** The customer picked in the list is the one the PIN login sends. */
    @Test
    public void pickCustomer() {
        bobToResetDialog(1);
        assertEquals(2, POPreferences.getCustomerId(app));
    }

    /** The server checks the first PIN; the right one stores the user and opens the menu; later unlocks are local. */
    @Test
    public void enterPin() {
        PinAuthenticate pin = Robolectric.buildActivity(PinAuthenticate.class, afterLogin("alice")).setup().get();
        setOnline(false);
        typePin(pin, "1234");
        assertTrue(dialogShows(pin.getString(R.string.network_error)));
        tapDialogButton("OK");
        setOnline(true);
        typePin(pin, "9999"); // the dots were cleared after the network error, so these keys count
        waitFor(() -> dialogShows(pin.getString(R.string.error_invalid_credentials)));
        tapDialogButton("OK");
        typePin(pin, "1234"); // the dots were cleared, so these four keys count
        waitFor(() -> shadowOf(pin).peekNextStartedActivity() != null);
        assertEquals(TeamSpace_MenuActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
        assertEquals("alice", POPreferences.getUsername(app));
        assertEquals("Alice Martin", POPreferences.getProfile(app));
        assertEquals("1001", POPreferences.getUten(app));
        assertEquals(Arrays.asList(1, 12, 405), POPreferences.getGrantList(app));
        assertEquals(1, POPreferences.getCustomerId(app));
        assertFalse(POPreferences.getToken(app).isEmpty());
        assertEquals("1234", POPreferences.getLoginPIN(app));

        setOnline(false);
        PinAuthenticate lock = Robolectric.buildActivity(PinAuthenticate.class).setup().get();
        typePin(lock, "4321");
        assertTrue(dialogShows(lock.getString(R.string.invalidpin)));
        tapDialogButton("OK");
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    /** A never-changed PIN leads through "Reset PIN" to current, new and confirm PIN; the server keeps the new one. */
    @Test
    public void setPinOnFirstLogin() throws Exception {
        assertEquals(Activity_user_profile.class.getName(), setFirstPin(0).getComponent().getClassName());
        assertTrue(serverAccepts("bob", "5678"));
        assertFalse(serverAccepts("bob", "4321"));
        assertEquals("5678", POPreferences.getLoginPIN(app));
    }

    /** PIN set slips: a wrong PIN, a wrong confirmation, a step gone back to or a set the server fails clear the dots; the next keys count. */
    @Test
    public void setPinStepsTakeKeysAgain() throws Exception {
        PinAuthenticate pin = bobToResetDialog(0);
        tapDialogButton("OK");
        typePin(pin, "4321"); // the user comes back from the set-PIN steps
        waitFor(() -> dialogShows("Reset PIN"));
        tapDialogButton("OK");
        UserSetPinLock current = Robolectric.buildActivity(UserSetPinLock.class, shadowOf(pin).getNextStartedActivity()).setup().get();
        typePin(current, "1111");
        assertTrue(dialogShows("PIN not matched."));
        tapDialogButton("OK");
        typePin(current, "4321");
        shadowOf(current).getNextStartedActivity(); // the user comes back from the new-PIN step
        typePin(current, "4321");
        UserSetPinLock newPin = Robolectric.buildActivity(UserSetPinLock.class, shadowOf(current).getNextStartedActivity()).setup().get();
        assertEquals("Enter new PIN", ((TextView) newPin.findViewById(R.id.passcodetext)).getText().toString());
        typePin(newPin, "5678");
        UserSetPinLock confirm = Robolectric.buildActivity(UserSetPinLock.class, shadowOf(newPin).getNextStartedActivity()).setup().get();
        typePin(confirm, "5679");
        assertTrue(dialogShows("PIN not matched."));
        tapDialogButton("OK");
        POPreferences.setUrl(app, server.getUrl() + "/gone"); // the server answers 404
        typePin(confirm, "5678");
        waitFor(() -> dialogShows(app.getString(R.string.error_fetching_result)));
        tapDialogButton("OK");
        POPreferences.setUrl(app, server.getUrl());
        typePin(confirm, "5678");
        waitFor(() -> dialogShows("PIN set successfully."));
        assertTrue(serverAccepts("bob", "5678"));
    }

    /** The profile reached after the first PIN set leads Home to the menu with bob's forms for his customer. */
    @Test
    public void profileLeadsHomeAfterFirstPinSet() {
        Activity_user_profile profile = Robolectric.buildActivity(Activity_user_profile.class, setFirstPin(1)).setup().get();
        profile.findViewById(R.id.navigation_profile).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
        profile.findViewById(R.id.navigation_home).performClick();
        TeamSpace_MenuActivity menu = Robolectric.buildActivity(TeamSpace_MenuActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        waitFor(() -> findByText(menu.getWindow().getDecorView(), "Maintenance Request") != null);
        assertEquals(2, POPreferences.getCustomerId(app));
    }

    /** A valid change on the profile's form is stored by the server and locally; the next unlock takes it. */
    @Test
    public void changePin() throws Exception {
        UserResetPIN reset = openChangePin();
        fill(reset, "1234", "5678", "5678");
        waitFor(() -> dialogShows("PIN set successfully."));
        tapDialogButton("OK");
        assertTrue(reset.isFinishing());
        assertTrue(serverAccepts("alice", "5678"));
        PinAuthenticate lock = Robolectric.buildActivity(PinAuthenticate.class).setup().get();
        typePin(lock, "5678");
        assertTrue(lock.isFinishing());
    }

    /** PIN change rules: each bad entry shows its message and changes nothing. */
    @Test
    public void changePinRejectsBadEntries() throws Exception {
        UserResetPIN reset = openChangePin();
        String[][] cases = {{"1234", "", "5678", "Please enter PIN"}, {"1234", "567", "567", "Minimum 4 digit PIN."},
                {"1234", "5678", "5679", "PIN not matched."}, {"4321", "5678", "5678", "Current PIN not matched."}};
        for (String[] c : cases) {
            fill(reset, c[0], c[1], c[2]);
            assertTrue(c[3], dialogShows(c[3]));
            tapDialogButton("OK");
        }
        POPreferences.setUrl(app, server.getUrl() + "/gone"); // the server answers 404
        fill(reset, "1234", "5678", "5678");
        waitFor(() -> dialogShows(reset.getString(R.string.error_fetching_result)));
        tapDialogButton("OK");
        POPreferences.setUrl(app, server.getUrl());
        assertFalse(reset.isFinishing());
        assertEquals("1234", POPreferences.getLoginPIN(app));
        assertTrue(serverAccepts("alice", "1234"));
    }

    /** Past the time-out in the background a screen asks for the PIN; the right PIN returns to it. */
    @Test
    public void lockAfterInactivity() {
        shadowOf(signIn("alice", "1234")).getNextStartedActivity();
        ActivityController<Activity_user_profile> profile = Robolectric.buildActivity(Activity_user_profile.class).setup();
        profile.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LogOutTimerUtil.LOGOUT_TIME - 1000));
        assertNull(shadowOf(profile.get()).peekNextStartedActivity());
        profile.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LogOutTimerUtil.LOGOUT_TIME));
        assertNull(shadowOf(profile.get()).peekNextStartedActivity());
        profile.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LogOutTimerUtil.LOGOUT_TIME));
        Intent lock = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(PinAuthenticate.class.getName(), lock.getComponent().getClassName());
        PinAuthenticate pin = Robolectric.buildActivity(PinAuthenticate.class, lock).setup().get();
        typePin(pin, "1234");
        assertTrue(pin.isFinishing());
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(profile.get().isFinishing());
    }

    /** Logging out from the profile clears the user's data and Realm and opens the login screen. */
    @Test
    public void logOut() {
        signIn("alice", "1234");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(SavedOfflineData.class).setJsonstring("{}");
        realm.commitTransaction();
        Activity_user_profile profile = Robolectric.buildActivity(Activity_user_profile.class).setup().get();
        profile.findViewById(R.id.profile_logout).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(profile.isFinishing());
        assertEquals("", POPreferences.getUsername(app) + POPreferences.getToken(app) + POPreferences.getLogoutlfag(app) + POPreferences.getProfile(app));
        assertEquals(0, POPreferences.getCustomerId(app));
        assertTrue(POPreferences.getGrantList(app).isEmpty());
        assertEquals(0, realm.where(SavedOfflineData.class).findAll().size());
    }

    // ---- helpers

    /** bob (PIN never changed) picks the customer at position, enters his PIN and gets the "Reset PIN" dialog. */
    private PinAuthenticate bobToResetDialog(int position) {
        Activity_SaaS saas = Robolectric.buildActivity(Activity_SaaS.class, afterLogin("bob")).setup().get();
        ListView list = saas.findViewById(R.id.saas_list);
        assertEquals("Beta Builders", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(position);
        PinAuthenticate pin = Robolectric.buildActivity(PinAuthenticate.class, shadowOf(saas).getNextStartedActivity()).setup().get();
        typePin(pin, "4321");
        waitFor(() -> dialogShows("Reset PIN"));
        return pin;
    }

    /** bob picks the customer at position and takes the forced PIN set (4321 to 5678); returns what the last step starts. */
    private Intent setFirstPin(int position) {
        PinAuthenticate pin = bobToResetDialog(position);
        tapDialogButton("OK");
        Intent next = shadowOf(pin).getNextStartedActivity();
        for (String step : new String[]{"Enter current PIN:4321", "Enter new PIN:5678", "Enter confirm PIN:5678"}) {
            UserSetPinLock screen = Robolectric.buildActivity(UserSetPinLock.class, next).setup().get();
            assertEquals(step.split(":")[0], ((TextView) screen.findViewById(R.id.passcodetext)).getText().toString());
            typePin(screen, step.split(":")[1]);
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || dialogShows("PIN set successfully."));
            if (step.startsWith("Enter confirm")) {
                tapDialogButton("OK");
            }
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    private UserResetPIN openChangePin() {
        signIn("alice", "1234");
        Activity_user_profile profile = Robolectric.buildActivity(Activity_user_profile.class).setup().get();
        profile.findViewById(R.id.profile_change_pin).performClick();
        return Robolectric.buildActivity(UserResetPIN.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    private static void fill(Activity reset, String current, String pin, String confirm) {
        type(reset, R.id.currentpin, current);
        type(reset, R.id.newpin, pin);
        type(reset, R.id.cpin, confirm);
        reset.findViewById(R.id.email_sign_in_button).performClick();
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Asks the backend directly whether it now takes this PIN for the user. */
    private boolean serverAccepts(String user, String pin) throws Exception {
        return ApiClient.getClient(app).create(ApiInterface.class).getLoginResponse(b64(user), 0, b64(pin)).execute().body().getSuccess();
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
}
