package com.po.teamspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.po.teamspace.models.OfflineModel.SavedOfflineData;
import com.po.teamspace.models.create_edit_bpm.BpmDocAttachment;
import com.po.teamspace.models.create_edit_bpm.BpmFormControl;
import com.po.teamspace.models.create_edit_bpm.BpmObjectFormSection;
import com.po.teamspace.models.create_edit_bpm.CreateEditBpmResponse;
import com.po.teamspace.models.create_edit_bpm.Data;
import com.po.teamspace.models.create_edit_bpm.ListDataSource;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import io.realm.Realm;

/** Drafts kept in Realm while offline, sent to the server when the network returns. */
@Config(qualifiers = "h3000dp") // a tall screen, so that a form page lays out all its rows
public class OfflineJobsTest extends JobTestBase {
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mMwTjuDFTEMLQkAuYZZQW4mhPwAAAAASUVORK5CYII=", Base64.DEFAULT);
    private static final String OFFER = "Save your offline data on server ";
    /** The screens on the back stack, top first, and the intents that started them. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Deque<Intent> started = new ArrayDeque<>();

    @Test
    public void workOfflineWithDrafts() throws Exception {
        TeamSpace_MenuActivity menu = signInToMenu();
        network(false);
        row(menu, 0).performClick(); // Site Inspection, not downloaded
        assertDialogSays(app.getString(R.string.offlineformmsg));
        tapDialogButton("OK");
        network(true);
        downloadTemplate(menu, 0);
        network(false);

        row(menu, 0).performClick();
        NewBpmListActivity list = next(NewBpmListActivity.class);
        RecyclerView drafts = list.findViewById(R.id.allBpmObjectsList);
        assertEquals(0, drafts.getAdapter().getItemCount());
        // A new record: two photos, then the template's first project, a title and a document.
        list.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        reply(new Intent().putParcelableArrayListExtra("image_uris", images("a.png", "b.png")));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        EditBpmActivity edit = next(EditBpmActivity.class);
        field(edit, "Title").setText("Cracked kerb");
        page(edit, 2);
        edit.findViewById(R.id.attchfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        File doc = new File(app.getCacheDir(), "report.pdf");
        write(doc, "%PDF-1.4".getBytes());
        reply(new Intent().setData(Uri.fromFile(doc)));
        // and a document whose name has no extension
        edit.findViewById(R.id.attchfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        File notes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "kerb-notes");
        write(notes, "2 m of kerb".getBytes());
        reply(new Intent().setData(Uri.fromFile(notes)));
        saveOffline(edit);

        Data draft = drafts().get(0);
        assertEquals("Head Office Refit", selected(draft, "Project Name"));
        assertEquals(4, draft.getBpmDocAttachments().size());
        for (BpmDocAttachment a : draft.getBpmDocAttachments()) assertTrue(a.isLocalData());
        assertEquals(doc.getPath(), draft.getBpmDocAttachments().get(2).getFilename());
        assertEquals(notes.getPath(), draft.getBpmDocAttachments().get(3).getFilename());
        assertEquals(1, drafts.getAdapter().getItemCount());
        assertNotNull(findByText(drafts, "Cracked kerb"));

        // Opened again, changed and saved: still one draft, with the new title and its attachments.
        drafts.getChildAt(0).findViewById(R.id.offedit).performClick();
        EditBpmActivity again = next(EditBpmActivity.class);
        assertEquals("Cracked kerb", field(again, "Title").getText().toString());
        field(again, "Title").setText("Cracked kerb, stair 2");
        saveOffline(again);
        assertEquals(1, drafts().size());
        assertEquals("Cracked kerb, stair 2", control(drafts().get(0), "Title").getCtrlValueDsc());
        assertEquals(4, drafts().get(0).getBpmDocAttachments().size());
        assertNotNull(findByText(drafts, "Cracked kerb, stair 2"));

        // Deleted after the confirmation.
        drafts.getChildAt(0).findViewById(R.id.offdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tickdone).performClick();
        assertEquals(0, drafts().size());
        assertEquals(0, drafts.getAdapter().getItemCount());
    }

    /**
     * Offline, a form without a stored template asks for its download, from the menu and from its
     * list, and no earlier form's projects are offered; no write transaction stays open.
     */
    @Test
    public void addWithoutTemplateAsksForDownload() {
        TeamSpace_MenuActivity menu = signInToMenu();
        downloadTemplate(menu, 0);
        network(false);
        screens.peek().pause().resume();
        screens.peek().pause().resume();
        assertEquals(1, TeamSpace_MenuActivity.teamspaceModelArrayList.size()); // the node's cached menu, once
        Runnable readTemplate = () -> { // Site Inspection's projects, from its template
            row(menu, 0).findViewById(R.id.menuadd).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        };
        readTemplate.run();
        row(menu, 1).findViewById(R.id.menuadd).performClick(); // Maintenance Request has none
        assertDialogSays(app.getString(R.string.offlineformmsg));
        tapDialogButton("OK");
        assertFalse(Realm.getDefaultInstance().isInTransaction());
        // Its list, opened online; the network drops before the add.
        readTemplate.run();
        network(true);
        row(menu, 1).performClick();
        NewBpmListActivity list = next(NewBpmListActivity.class);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.allBpmObjectsList)).getChildCount() > 0);
        network(false);
        list.findViewById(R.id.fab).performClick();
        assertDialogSays("Please download the form for offline.");
        assertFalse(Realm.getDefaultInstance().isInTransaction());
    }

    /** The network drops while the project of a new record from photos is chosen: the draft keeps the photo. */
    @Test
    public void galleryCreateAfterNetworkDrops() throws Exception {
        TeamSpace_MenuActivity menu = signInToMenu();
        downloadTemplate(menu, 0);
        row(menu, 0).performClick();
        NewBpmListActivity list = next(NewBpmListActivity.class);
        list.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        reply(new Intent().putParcelableArrayListExtra("image_uris", images("e.png")));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        network(false);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        EditBpmActivity edit = next(EditBpmActivity.class);
        field(edit, "Title").setText("Loose rail");
        saveOffline(edit);
        assertEquals(1, drafts().get(0).getBpmDocAttachments().size());
    }

    /** The network drops while the menu first loads: no menu is cached, and no write transaction stays open. */
    @Test
    public void menuWithoutCacheLeavesNoWriteOpen() {
        Activity pin = signIn("alice", "1234");
        Robolectric.buildActivity(TeamSpace_MenuActivity.class, shadowOf(pin).getNextStartedActivity()).create().start().resume();
        setOnline(false); // after the tree is asked for, before its answer: the menu is then read offline
        waitFor(() -> POPreferences.getOBSList(app) != null && !POPreferences.getOBSList(app).isEmpty());
        assertFalse(Realm.getDefaultInstance().isInTransaction());
    }

    @Test
    public void syncDraftsWhenNetworkReturns() throws Exception {
        TeamSpace_MenuActivity menu = signInToMenu();
        downloadTemplate(menu, 0);
        network(false);
        // A draft made from the menu's add button: two photos, the second project, title, priority.
        row(menu, 0).findViewById(R.id.menuadd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        reply(new Intent().putParcelableArrayListExtra("image_uris", images("c.png", "d.png")));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
        EditBpmActivity edit = next(EditBpmActivity.class);
        field(edit, "Title").setText("Broken gate");
        page(edit, 1);
        ((View) findByText(edit.getWindow().getDecorView(), "Priority").getParent()).findViewById(R.id.spinner_layout).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 2, 2);
        saveOffline(edit);
        // and a draft of a form that is no longer in this node's menu
        Realm realm = Realm.getDefaultInstance();
        SavedOfflineData gone = realm.createObject(SavedOfflineData.class);
        gone.setJsonstring(realm.where(SavedOfflineData.class).findFirst().getJsonstring());
        gone.setSaveFID("13");
        gone.setSaveFtype("SOB");

        network(true);
        assertDialogSays(OFFER);
        tapDialogButton("OK");
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(TeamSpace_MenuActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertEquals(0, drafts().size());
        // The server holds it as record 7 (the seed ends at 6) with both photos (files 4, 5); nothing more.
        Data saved = record(7);
        assertEquals("Broken gate", control(saved, "Title").getCtrlValueDsc());
        assertEquals("North Yard Paving", selected(saved, "Project Name"));
        assertEquals("High", selected(saved, "Priority"));
        assertEquals(2, saved.getBpmDocAttachments().size());
        assertEquals(4, (int) saved.getBpmDocAttachments().get(0).getFmsid());
        assertEquals(5, (int) saved.getBpmDocAttachments().get(1).getFmsid());
        assertNull(record(8));
    }

    @Test
    public void syncOffersOnlyWithDraftsAndKeepsThemUntilSent() throws Exception {
        TeamSpace_MenuActivity menu = signInToMenu();
        network(false);
        network(true);
        assertFalse(offered()); // no drafts, nothing to offer
        // A draft whose photo can no longer be read.
        SavedOfflineData draft = Realm.getDefaultInstance().createObject(SavedOfflineData.class);
        draft.setJsonstring("{\"data\":{\"mode\":\"New\",\"bpmObjectFormSections\":[],"
                + "\"bpmDocAttachments\":[{\"filename\":\"/gone/photo.png\",\"localData\":true}]}}");
        draft.setSaveFID("11");
        draft.setSaveFtype("INS");
        network(false);
        network(true);
        assertTrue(offered());
        tapDialogButton("Cancel");
        network(false);
        network(true);
        tapDialogButton("OK");
        waitFor(() -> findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.error_fetching_result)) != null);
        assertEquals(1, drafts().size());
        assertNull(record(7));
        assertFalse(menu.isFinishing());
        assertEquals(0, menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void stoppedSyncFreesTheScreen() throws Exception {
        TeamSpace_MenuActivity menu = signInToMenu();
        // A draft the server refuses (no form); then the network goes while the menu loads.
        draft("{\"data\":{\"mode\":\"New\",\"bpmObjectFormSections\":[],\"bpmDocAttachments\":[]}}");
        syncStops(menu, () -> { }, R.string.error_fetching_result);
        syncStops(menu, () -> setOnline(false), R.string.network_error);
        // A draft whose document uploads, and then the server is gone.
        Realm.getDefaultInstance().where(SavedOfflineData.class).findFirst().deleteFromRealm();
        File doc = new File(app.getCacheDir(), "notes.pdf");
        write(doc, "%PDF-1.4".getBytes());
        draft("{\"data\":{\"mode\":\"New\",\"bpmObjectFormSections\":[],"
                + "\"bpmDocAttachments\":[{\"filename\":\"" + doc.getPath() + "\",\"localData\":true}]}}");
        List<Runnable> uploads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        syncStops(menu, () -> {
            waitFor(() -> !uploads.isEmpty());
            uploads.get(0).run();
            server.stop();
        }, R.string.error_fetching_result);
    }

    // ---- helpers

    private static void draft(String json) {
        SavedOfflineData d = Realm.getDefaultInstance().createObject(SavedOfflineData.class);
        d.setJsonstring(json);
        d.setSaveFID("11");
        d.setSaveFtype("INS");
    }

    /** Accepts the offered sync, cut happens; the sync stops with the message, the draft kept, the screen usable. */
    private void syncStops(Activity menu, Runnable cut, int message) {
        network(false);
        network(true);
        tapDialogButton("OK");
        cut.run();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(message)) != null);
        assertEquals(0, menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(1, drafts().size());
        tapDialogButton("OK");
    }

    /** Signs alice in; the menu shows the root node's forms, Site Inspection (with gallery) first. */
    private TeamSpace_MenuActivity signInToMenu() {
        Activity pin = signIn("alice", "1234");
        ActivityController<TeamSpace_MenuActivity> menu = Robolectric.buildActivity(TeamSpace_MenuActivity.class,
                shadowOf(pin).getNextStartedActivity()).setup();
        screens.push(menu);
        started.push(menu.getIntent());
        waitFor(() -> row(menu.get(), 1) != null);
        return menu.get();
    }

    private static View row(Activity menu, int i) {
        return ((RecyclerView) menu.findViewById(R.id.menulist)).getChildAt(i);
    }

    private void downloadTemplate(Activity menu, int i) {
        row(menu, i).findViewById(R.id.menudownload).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Object form download successfully") != null);
        tapDialogButton("OK");
    }

    /** Switches the network and tells the app, as the system's CONNECTIVITY_ACTION broadcast does. */
    private void network(boolean online) {
        setOnline(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
    }

    private static boolean offered() {
        return ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), OFFER) != null;
    }

    private static void assertDialogSays(String text) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(text, findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Starts the screen the top one just opened; the top one pauses, as on a device. */
    private <T extends Activity> T next(Class<T> c) {
        Intent intent = shadowOf(screens.peek().get()).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        screens.peek().pause();
        ActivityController<T> screen = Robolectric.buildActivity(c, intent).setup();
        screens.push(screen);
        started.push(intent);
        return screen.get();
    }

    /** The top screen has finished: the one below gets its result (if it asked for one) and resumes. */
    private void finished() {
        ActivityController<? extends Activity> child = screens.pop();
        Intent intent = started.pop();
        assertTrue(child.get().isFinishing());
        child.pause();
        ShadowActivity.IntentForResult forResult = shadowOf(child.get()).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(child.get()).getNextStartedActivityForResult();
            shadowOf(screens.peek().get()).receiveResult(intent, shadowOf(child.get()).getResultCode(), shadowOf(child.get()).getResultIntent());
        }
        screens.peek().resume();
        child.stop().destroy();
        waitFor(() -> true);
    }

    /** Answers the picker or chooser the top screen just started, as the user's choice would. */
    private void reply(Intent data) {
        Activity top = screens.peek().get();
        Intent request = shadowOf(top).getNextStartedActivityForResult().intent;
        shadowOf(top).getNextStartedActivity();
        shadowOf(top).receiveResult(request, Activity.RESULT_OK, data);
        waitFor(() -> true);
    }

    /** Save while offline, "OK" to keep it as a draft, "OK" to the confirmation; the screen closes. */
    private void saveOffline(Activity edit) {
        edit.findViewById(R.id.savelayout).performClick();
        assertDialogSays("Network Failure. Please save data offline");
        tapDialogButton("OK");
        assertDialogSays("Data saved successfully");
        tapDialogButton("OK");
        finished();
    }

    /** Photos in the device's Pictures folder, as file Uris. */
    private static ArrayList<Uri> images(String... names) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String name : names) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            write(f, PNG);
            uris.add(Uri.fromFile(f));
        }
        return uris;
    }

    private static void write(File f, byte[] bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
    }

    /** Shows page (section) i of the edit screen. */
    private static void page(Activity edit, int i) {
        ((RecyclerView) edit.findViewById(R.id.item_picker)).scrollToPosition(i);
        waitFor(() -> true);
    }

    /** The edit screen's text field under this label. */
    private static EditText field(Activity edit, String label) {
        return first((View) findByText(edit.getWindow().getDecorView(), label).getParent());
    }

    private static EditText first(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = first(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The drafts kept in Realm, as the form data they hold. */
    private static List<Data> drafts() {
        List<Data> d = new ArrayList<>();
        for (SavedOfflineData s : Realm.getDefaultInstance().where(SavedOfflineData.class).findAll()) {
            d.add(new Gson().fromJson(s.getJsonstring(), CreateEditBpmResponse.class).getData());
        }
        return d;
    }

    /** The record as the server now has it (null when it has none). */
    private Data record(int id) throws Exception {
        return ApiClient.getClient(app).create(ApiInterface.class).getEditBpmResponse(POPreferences.getToken(app), String.valueOf(id),
                "ACME", "1", "1").execute().body().getData();
    }

    private static BpmFormControl control(Data d, String label) {
        for (BpmObjectFormSection s : d.getBpmObjectFormSections()) {
            for (BpmFormControl c : s.getBpmFormControls()) {
                if (c.getCtrllLabelDsc().equals(label)) return c;
            }
        }
        return null;
    }

    private static String selected(Data d, String label) {
        for (ListDataSource l : control(d, label).getListDataSource()) {
            if (l.getSelected()) return l.getText();
        }
        return null;
    }
}
