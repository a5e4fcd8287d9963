package com.po.teamspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gun0912.tedpicker.ImagePickerActivity;
import com.po.teamspace.models.downloadofflinetemplate.TemplateOfflineDb;
import com.po.teamspace.models.team_space_menu_list.TeamSpaceMenuOfflineModel;
import com.po.teamspace.preferences.POPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

import io.realm.Realm;

/**
 * The browse jobs, from the OBS tree and the menu to the record list, its actions and the
 * recent list. A tall screen, so that every row of a list is laid out.
 */
@Config(qualifiers = "h2000dp")
public class BrowseJobsTest extends JobTestBase {
    private ActivityController<TeamSpace_MenuActivity> menuController;
    private TeamSpace_MenuActivity menu;

    // ---- helpers

    /** Types a search word, lets the typing pause pass and waits for the list to show count records. */
    private void search(NewBpmListActivity list, String word, int count) throws Exception {
        type(list, R.id.search, word);
        pause();
        waitFor(() -> count(records(list)) == count);
    }

    /** Signs in as alice and opens the menu the PIN screen started, once the root's forms show. */
    private void openMenu() {
        Activity pin = signIn("alice", "1234");
        menuController = Robolectric.buildActivity(TeamSpace_MenuActivity.class, shadowOf(pin).getNextStartedActivity()).setup();
        menu = menuController.get();
        waitFor(() -> shows(menu, "Site Inspection"));
    }

    private static boolean shows(Activity a, String text) {
        return findByText(a.getWindow().getDecorView(), text) != null;
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && findByText(d.getWindow().getDecorView(), text) != null;
    }

    /** The child of a list (RecyclerView or ListView) that shows text. */
    private static View row(ViewGroup list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the item of a ListView that shows text. */
    private static void tapItem(ListView list, String text) {
        View item = row(list, text);
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a form's record list from its menu row and waits for the first load. */
    private NewBpmListActivity openList(String form, String firstTitle) {
        row(menu.findViewById(R.id.menulist), form).performClick();
        NewBpmListActivity list = next(menu, NewBpmListActivity.class);
        waitFor(() -> row(list.findViewById(R.id.allBpmObjectsList), firstTitle) != null);
        // The HUD goes a second after the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    private static ViewGroup records(Activity a) {
        return a.findViewById(R.id.allBpmObjectsList);
    }

    private static int count(ViewGroup list) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildCount();
    }

    /** Waits out the search box's typing pause (its check reads the wall clock, the looper the fake one). */
    private static void pause() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    // ---- jobs

    /** Job 1: signing in opens the menu, which fetches the OBS tree and selects its root. */
    @Test
    public void signInLoadsObsTreeAndSelectsRoot() {
        openMenu();
        assertEquals(6, POPreferences.getOBSList(app).size());
        assertEquals("1", POPreferences.getLevel_Path(app));
        assertEquals(1, POPreferences.getParentSelectedNodePLElement(app));
        assertEquals(1, POPreferences.getLastchildSelectedNodePLElement(app));
    }

    /** Job 2: drill down, jump back through the header and the popup, search, choose a node; the menu shows its forms. */
    @Test
    public void obsScreenBrowsesAndChoosesNode() {
        openMenu();
        assertFalse(shows(menu, "Safety Observation"));
        menu.findViewById(R.id.navigation_obs).performClick();
        ActivityOBS obs = next(menu, ActivityOBS.class);
        RecyclerView level = obs.findViewById(R.id.list);
        row(level, "Acme Holdings").findViewById(R.id.obsnext).performClick();
        row(level, "North Region").findViewById(R.id.obsnext).performClick();
        assertNotNull(row(level, "Plant A"));
        assertEquals(View.VISIBLE, obs.findViewById(R.id.headerlayout).getVisibility());
        type(obs, R.id.et_search, "b");
        assertNull(row(level, "Plant A"));
        assertNotNull(row(level, "Plant B"));
        type(obs, R.id.et_search, "");
        // The header jumps back to the root's level.
        row(obs.findViewById(R.id.headerlist), "Acme Holdings  >  ").performClick();
        assertNotNull(row(level, "Acme Holdings"));
        assertNull(row(level, "North Region"));
        // The popup path jumps to North Region's level.
        row(level, "Acme Holdings").findViewById(R.id.obsnext).performClick();
        row(level, "South Region").findViewById(R.id.obsnext).performClick();
        obs.findViewById(R.id.Dotlayout).performClick();
        RecyclerView path = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        row(path, "South Region").performClick();
        assertNotNull(row(level, "North Region"));
        row(level, "South Region").findViewById(R.id.obsnext).performClick();
        row(level, "Depot C").findViewById(R.id.obsname).performClick();
        assertTrue(obs.isFinishing());
        assertEquals("1/3/6", POPreferences.getLevel_Path(app));
        // Back on the menu the tree is not fetched again, so the choice stands.
        menuController.pause().resume();
        waitFor(() -> shows(menu, "Safety Observation"));
        assertEquals(1, POPreferences.getParentSelectedNodePLElement(app));
        assertEquals(6, POPreferences.getLastchildSelectedNodePLElement(app));
    }

    /** Job 3: the node's forms with their counts, cached in Realm and shown offline; bottom navigation. */
    @Test
    public void menuShowsCountsCachesOfflineAndNavigates() {
        openMenu();
        View inspection = row(menu.findViewById(R.id.menulist), "Site Inspection");
        assertNotNull(findByText(inspection, "Active 2"));
        assertNotNull(findByText(inspection, "My 2"));
        assertNotNull(findByText(inspection, "Total 3"));
        assertNotNull(row(menu.findViewById(R.id.menulist), "Maintenance Request"));
        assertEquals(1, Realm.getDefaultInstance().where(TeamSpaceMenuOfflineModel.class).equalTo("ObsNodeId", 1).findAll().size());

        int[] items = {R.id.navigation_home, R.id.navigation_obs, R.id.navigation_profile, R.id.navigation_recent};
        Class<?>[] screens = {TeamSpace_MenuActivity.class, ActivityOBS.class, Activity_user_profile.class, RecentActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        setOnline(false);
        // As after a restart: only Realm holds the menu.
        TeamSpace_MenuActivity.teamspaceModelArrayList.clear();
        TeamSpace_MenuActivity offline = Robolectric.buildActivity(TeamSpace_MenuActivity.class).setup().get();
        assertNotNull(row(offline.findViewById(R.id.menulist), "Site Inspection"));
        offline.findViewById(R.id.navigation_recent).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
        offline.findViewById(R.id.navigation_obs).performClick();
        assertTrue(dialogShows(app.getString(R.string.network_error)));
    }

    /** Job 4: the row's download button stores the template in Realm and marks the row. */
    @Test
    public void downloadStoresTemplateAndMarksRow() {
        openMenu();
        row(menu.findViewById(R.id.menulist), "Site Inspection").findViewById(R.id.menudownload).performClick();
        waitFor(() -> dialogShows("Object form download successfully"));
        tapDialogButton(app.getString(R.string.ok));
        TemplateOfflineDb stored = Realm.getDefaultInstance().where(TemplateOfflineDb.class).equalTo("FID", "11").equalTo("FType", "INS").findFirst();
        assertNotNull(stored);
        assertTrue(stored.getOfflinetemplate().contains("projectListForBpmObjects"));
        ImageView icon = row(menu.findViewById(R.id.menulist), "Site Inspection").findViewById(R.id.menudownload);
        assertEquals(android.R.drawable.stat_sys_download_done, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A reload of the menu marks it from Realm.
        menuController.pause().resume();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        icon = row(menu.findViewById(R.id.menulist), "Site Inspection").findViewById(R.id.menudownload);
        assertEquals(android.R.drawable.stat_sys_download_done, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon = row(menu.findViewById(R.id.menulist), "Maintenance Request").findViewById(R.id.menudownload);
        assertEquals(android.R.drawable.stat_sys_download, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Job 5: a menu row opens the form's records with their columns and progress. */
    @Test
    public void menuRowOpensRecordList() {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Loose guard rail on level 2");
        assertEquals(3, count(records(list)));
        View first = records(list).getChildAt(0);
        assertNotNull(findByText(first, "Loose guard rail on level 2"));
        assertNotNull(findByText(first, "May 02 2024"));
        assertTrue(((TextView) first.findViewById(R.id.onwer_text_content)).getText().toString().contains("Plant A Extension"));
        assertTrue(((TextView) first.findViewById(R.id.objCode_title)).getText().toString().contains("INS-0001"));
        assertEquals(3, ((ViewGroup) first.findViewById(R.id.progressLayout_title)).getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.fab).getVisibility());
        // The menu's "My" count lists only alice's records.
        row(menu.findViewById(R.id.menulist), "Site Inspection").findViewById(R.id.mycount).performClick();
        NewBpmListActivity mine = next(menu, NewBpmListActivity.class);
        waitFor(() -> count(records(mine)) == 2);
        assertNull(row(records(mine), "Blocked fire exit"));
    }

    /** Job 6: the search narrows the list after the typing pause; clearing it restores the list. */
    @Test
    public void searchNarrowsAndClearingRestores() throws Exception {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Loose guard rail on level 2");
        list.findViewById(R.id.imageView3).performClick();
        search(list, "fire", 1);
        assertNotNull(row(records(list), "Blocked fire exit"));
        search(list, "", 3);
    }

    /** Job 7: the filter screen's choices narrow the list; clearing them restores it. */
    @Test
    public void filterNarrowsAndClearingRestores() {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Loose guard rail on level 2");
        useFilterScreen(list, R.id.filter_apply, tick("Priority", "High"));
        waitFor(() -> count(records(list)) == 1);
        assertNotNull(row(records(list), "Loose guard rail on level 2"));
        // The cached definitions open the screen again at once; Clear restores the list.
        useFilterScreen(list, R.id.filter_clear, filter -> { });
        waitFor(() -> count(records(list)) == 3);
        // A range: quantity 2 or more.
        useFilterScreen(list, R.id.filter_apply, filter -> {
            tapItem(filter.findViewById(R.id.filter_names), "Quantity");
            type(filter, R.id.filter_from, "2");
        });
        waitFor(() -> count(records(list)) == 2);
        assertNull(row(records(list), "Blocked fire exit"));
    }

    /** A list first loaded offline shows the server's records when it reloads online. */
    @Test
    public void listLoadedOfflineShowsRecordsOnline() {
        openMenu();
        row(menu.findViewById(R.id.menulist), "Site Inspection").findViewById(R.id.menudownload).performClick();
        waitFor(() -> dialogShows("Object form download successfully"));
        tapDialogButton(app.getString(R.string.ok));
        setOnline(false);
        row(menu.findViewById(R.id.menulist), "Site Inspection").performClick();
        NewBpmListActivity list = next(menu, NewBpmListActivity.class);
        assertEquals(0, count(records(list)));
        setOnline(true);
        useFilterScreen(list, R.id.filter_clear, filter -> { });
        waitFor(() -> count(records(list)) == 3);
    }

    /** Opens the filter screen from the list's icon, lets choose tick values there and leaves through button. */
    private static void useFilterScreen(NewBpmListActivity list, int button, Consumer<DynamicFilterActivity> choose) {
        list.findViewById(R.id.filtericon).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        DynamicFilterActivity filter = Robolectric.buildActivity(DynamicFilterActivity.class, intent).setup().get();
        choose.accept(filter);
        filter.findViewById(button).performClick();
        shadowOf(list).receiveResult(intent, shadowOf(filter).getResultCode(), null);
    }

    /** Ticks values of the named filter. */
    private static Consumer<DynamicFilterActivity> tick(String name, String... values) {
        return filter -> {
            tapItem(filter.findViewById(R.id.filter_names), name);
            for (String value : values) {
                tapItem(filter.findViewById(R.id.filter_values), value);
            }
        };
    }

    /** The project filter sends each chosen OBS node with its own chosen projects. */
    @Test
    public void projectFilterKeepsEachNodesChoice() {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Loose guard rail on level 2");
        useFilterScreen(list, R.id.filter_apply, filter -> {
            for (String[] pick : new String[][]{{"Plant A", "Plant A Extension"}, {"Plant B", "Plant B Boiler House"}}) {
                type(filter, R.id.filter_search, pick[0]);
                tapItem(filter.findViewById(R.id.filter_values), pick[0]);
                tapItem(filter.findViewById(R.id.filter_values), pick[1]);
            }
        });
        waitFor(() -> count(records(list)) == 2);
        assertNotNull(row(records(list), "Blocked fire exit"));
        assertNull(row(records(list), "Scaffold tag missing"));
    }

    /** Search and filters combine: applying filters keeps the search, a new search replaces the old one, clearing it keeps the filters. */
    @Test
    public void searchAndFiltersCombine() throws Exception {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Loose guard rail on level 2");
        list.findViewById(R.id.imageView3).performClick();
        search(list, "fire", 1);
        // "Blocked fire exit" is Medium, so "fire" with High or Low leaves nothing.
        useFilterScreen(list, R.id.filter_apply, tick("Priority", "High", "Low"));
        waitFor(() -> count(records(list)) == 0);
        search(list, "guard", 1);
        assertNotNull(row(records(list), "Loose guard rail on level 2"));
        search(list, "", 2);
        assertNotNull(row(records(list), "Scaffold tag missing"));
    }

    /** Job 8: photos from the picker, then a pinned project; the edit screen opens for that project. */
    @Test
    public void newRecordTakesPhotosThenPicksProject() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "site.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMenu();
        row(menu.findViewById(R.id.menulist), "Site Inspection").findViewById(R.id.menuadd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) pickerRoot.getChildAt(1);
        tapItem(images, "site.png");
        findByText(pickerRoot, "Done").performClick();
        menuController.pause();
        shadowOf(menu).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        menuController.resume();
        assertEquals(1, TeamSpace_MenuActivity.image_uris.size());
        waitFor(() -> dialogShows("Plant A Extension"));
        Dialog projects = ShadowDialog.getLatestDialog();
        ListView choices = projects.findViewById(R.id.list);
        // A pinned project is the only one in the pinned view and leads the list next time.
        row(choices, "Plant B Boiler House").findViewById(R.id.prjpin).performClick();
        assertEquals("105", POPreferences.getPinnedModel(app).get(0).getPrjValue());
        projects.findViewById(R.id.pinnedview).performClick();
        assertEquals(1, count(choices));
        projects.findViewById(R.id.showview).performClick();
        assertNotNull(row(choices, "Head Office Refit"));
        ((TextView) projects.findViewById(R.id.searchBox)).setText("roof");
        assertEquals(1, count(choices));
        tapItem(choices, "Plant A Roof");
        Intent edit = shadowOf(menu).getNextStartedActivity();
        assertEquals(EditBpmActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(104, edit.getIntExtra("projectId", 0));
        assertEquals(0, edit.getIntExtra("mode", -1));

        // From the list's add button, skipping the photos.
        NewBpmListActivity list = openList("Site Inspection", "Loose guard rail on level 2");
        list.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        assertTrue(TeamSpace_MenuActivity.image_uris.isEmpty());
        waitFor(() -> dialogShows("Plant A Extension"));
        projects = ShadowDialog.getLatestDialog();
        choices = projects.findViewById(R.id.list);
        assertNotNull(findByText(choices.getChildAt(0), "Plant B Boiler House"));
        // Unpinned in the pinned view: gone from it and from the stored pins, shown unpinned in the full list.
        projects.findViewById(R.id.pinnedview).performClick();
        row(choices, "Plant B Boiler House").findViewById(R.id.prjpin).performClick();
        assertEquals(0, count(choices));
        assertTrue(POPreferences.getPinnedModel(app).isEmpty());
        projects.findViewById(R.id.showview).performClick();
        ImageView pin = row(choices, "Plant B Boiler House").findViewById(R.id.prjpin);
        assertEquals(R.mipmap.pingray, shadowOf(pin.getDrawable()).getCreatedFromResId());
        tapItem(choices, "Plant B Boiler House");
        edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditBpmActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(105, edit.getIntExtra("projectId", 0));
    }

    /** A stored pin that the chosen node's projects lack opens that project, from the menu and from the list. */
    @Test
    public void pinnedProjectOutsideNodeOpensItself() {
        openMenu();
        row(menu.findViewById(R.id.menulist), "Maintenance Request").findViewById(R.id.menuadd).performClick();
        waitFor(() -> dialogShows("Plant B Boiler House"));
        Dialog projects = ShadowDialog.getLatestDialog();
        row(projects.findViewById(R.id.list), "Plant B Boiler House").findViewById(R.id.prjpin).performClick();
        projects.findViewById(R.id.cancel).performClick();
        // Depot C's projects do not include Plant B's.
        menu.findViewById(R.id.navigation_obs).performClick();
        ActivityOBS obs = next(menu, ActivityOBS.class);
        RecyclerView level = obs.findViewById(R.id.list);
        row(level, "Acme Holdings").findViewById(R.id.obsnext).performClick();
        row(level, "South Region").findViewById(R.id.obsnext).performClick();
        row(level, "Depot C").findViewById(R.id.obsname).performClick();
        menuController.pause().resume();
        waitFor(() -> shows(menu, "Safety Observation"));
        NewBpmListActivity list = openList("Maintenance Request", "Replace pump seal");
        View[] adds = {row(menu.findViewById(R.id.menulist), "Maintenance Request").findViewById(R.id.menuadd), list.findViewById(R.id.fab)};
        Activity[] from = {menu, list};
        for (int i = 0; i < 2; i++) {
            adds[i].performClick();
            waitFor(() -> dialogShows("Depot C Workshop"));
            projects = ShadowDialog.getLatestDialog();
            projects.findViewById(R.id.pinnedview).performClick();
            tapItem(projects.findViewById(R.id.list), "Plant B Boiler House");
            assertEquals(105, shadowOf(from[i]).getNextStartedActivity().getIntExtra("projectId", 0));
        }
    }

    /** Taps a row's swipe action (release or reject); returns the comment dialog it opens. */
    private static Dialog swipeAction(NewBpmListActivity list, String title, int button) {
        row(records(list), title).findViewById(button).performClick();
        waitFor(() -> dialogShows(button == R.id.release ? "Release Comment" : "Reject Comment"));
        return ShadowDialog.getLatestDialog();
    }

    private static int visibility(NewBpmListActivity list, String title, int id) {
        View row = row(records(list), title);
        return row == null ? -1 : row.findViewById(id).getVisibility();
    }

    /** Job 9: release or reject from the list; an empty comment is refused; the rights come from the server. */
    @Test
    public void releaseAndRejectFromList() {
        openMenu();
        NewBpmListActivity list = openList("Maintenance Request", "Repaint loading bay lines");
        NewBpmListActivity stale = Robolectric.buildActivity(NewBpmListActivity.class, new Intent(list.getIntent())).setup().get();
        waitFor(() -> row(records(stale), "Repaint loading bay lines") != null);
        String title = "Repaint loading bay lines";
        assertEquals(View.VISIBLE, visibility(list, title, R.id.rejectlayout));
        Dialog reject = swipeAction(list, title, R.id.reject);
        ((TextView) reject.findViewById(R.id.commentET)).setText("");
        reject.findViewById(R.id.action_button).performClick();
        assertTrue(reject.isShowing());
        ((TextView) reject.findViewById(R.id.commentET)).setText("Lines still faint");
        reject.findViewById(R.id.action_button).performClick();
        // Back at step 1 of 2: no reject.
        waitFor(() -> visibility(list, title, R.id.rejectlayout) == View.GONE);
        swipeAction(list, title, R.id.release).findViewById(R.id.action_button).performClick();
        waitFor(() -> visibility(list, title, R.id.rejectlayout) == View.VISIBLE);
        swipeAction(list, title, R.id.release).findViewById(R.id.action_button).performClick();
        // Released at the last step: complete.
        waitFor(() -> visibility(list, title, R.id.releaselayout) == View.GONE);
        // The other screen still shows the old step; the server's rights refuse.
        row(records(stale), title).findViewById(R.id.release).performClick();
        waitFor(() -> dialogShows("You don't have permission to release this object."));
    }

    /** A reused row shows Release again: a completed record's row, then a record alice may release. */
    @Test
    public void reusedRowShowsRelease() throws Exception {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Blocked fire exit");
        list.findViewById(R.id.imageView3).performClick();
        search(list, "scaffold", 1);
        assertEquals(View.GONE, visibility(list, "Scaffold tag missing", R.id.releaselayout));
        // Left swiped open, the row comes back closed for the next record.
        swipeOpen(row(records(list), "Scaffold tag missing"));
        assertEquals(View.VISIBLE, actions(records(list), "Scaffold tag missing").getVisibility());
        search(list, "fire exit", 1);
        // One row before and after: wait for the new one.
        waitFor(() -> visibility(list, "Blocked fire exit", R.id.releaselayout) == View.VISIBLE);
        assertEquals(View.INVISIBLE, actions(records(list), "Blocked fire exit").getVisibility());
        Dialog release = swipeAction(list, "Blocked fire exit", R.id.release);
        ((TextView) release.findViewById(R.id.commentET)).setText("Pallets gone");
        release.findViewById(R.id.action_button).performClick();
        // Step 3 of 3: the third icon is the current step.
        waitFor(() -> stepIcon(row(records(list), "Blocked fire exit").findViewById(R.id.progressLayout_title), 2) == R.drawable.progress_current);
    }

    /** Drags a row's surface to the left, as a finger does. */
    private static void swipeOpen(View row) {
        long t = SystemClock.uptimeMillis();
        int[] moves = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {300, 280, 0, 0};
        for (int i = 0; i < moves.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, moves[i], xs[i], 20, 0));
        }
    }

    /** The actions behind a row's surface. */
    private static View actions(ViewGroup list, String title) {
        return ((ViewGroup) row(list, title).findViewById(R.id.swipe)).getChildAt(0);
    }

    private static int stepIcon(View icons, int i) {
        return shadowOf(((ImageView) ((ViewGroup) icons).getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /** A failed rights check (server unreachable) shows the error and gives the screen back: no HUD, touches work. */
    @Test
    public void rowActionsRecoverWhenServerUnreachable() {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Blocked fire exit");
        POPreferences.setUrl(app, "http://127.0.0.1:1");
        for (int button : new int[]{R.id.release, R.id.reject, R.id.delete, R.id.edit}) {
            row(records(list), "Blocked fire exit").findViewById(button).performClick();
            waitFor(() -> dialogShows(app.getString(R.string.error_fetching_result)));
            assertEquals(0, list.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            tapDialogButton(app.getString(R.string.ok));
        }
    }

    /** Job 10: delete after confirmation; the record is gone after the reload; without the right, the message. */
    @Test
    public void deleteFromList() {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Loose guard rail on level 2");
        row(records(list), "Loose guard rail on level 2").findViewById(R.id.details_layout).performClick();
        assertEquals(1, POPreferences.getRecentObejctList(app).size());
        row(records(list), "Blocked fire exit").findViewById(R.id.delete).performClick();
        waitFor(() -> dialogShows("You don't have permission to delete this object."));
        row(records(list), "Loose guard rail on level 2").findViewById(R.id.delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tickdone) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tickdone).performClick();
        waitFor(() -> count(records(list)) == 2);
        assertNull(row(records(list), "Loose guard rail on level 2"));
        // The reload also drops it from the recent list.
        assertTrue(POPreferences.getRecentObejctList(app).isEmpty());
    }

    /** After a delete, a recent row left swiped open on a completed record is reused closed, with Release, for a one-step record at its step. */
    @Test
    public void recentRowReusedAfterDelete() {
        openMenu();
        NewBpmListActivity list = openList("Maintenance Request", "Replace pump seal");
        row(records(list), "Replace pump seal").findViewById(R.id.details_layout).performClick();
        list = openList("Site Inspection", "Scaffold tag missing");
        row(records(list), "Scaffold tag missing").findViewById(R.id.details_layout).performClick();
        menu.findViewById(R.id.navigation_obs).performClick();
        ActivityOBS obs = next(menu, ActivityOBS.class);
        row(obs.findViewById(R.id.list), "Acme Holdings").findViewById(R.id.obsnext).performClick();
        row(obs.findViewById(R.id.list), "South Region").findViewById(R.id.obsname).performClick();
        menuController.pause().resume();
        waitFor(() -> shows(menu, "Safety Observation"));
        list = openList("Safety Observation", "Forklift speeding");
        row(records(list), "Forklift speeding").findViewById(R.id.details_layout).performClick();

        menu.findViewById(R.id.navigation_recent).performClick();
        RecentActivity recent = next(menu, RecentActivity.class);
        RecyclerView recentList = recent.findViewById(R.id.recent_list);
        assertEquals(3, count(recentList));
        swipeOpen(row(recentList, "Scaffold tag missing"));
        row(recentList, "Replace pump seal").findViewById(R.id.delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tickdone) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tickdone).performClick();
        waitFor(() -> count(recentList) == 2);
        assertEquals(View.VISIBLE, row(recentList, "Forklift speeding").findViewById(R.id.releaselayout).getVisibility());
        assertEquals(View.INVISIBLE, actions(recentList, "Forklift speeding").getVisibility());
    }

    /** Job 11: details open and join the recent list; the recent screen's actions and details work. */
    @Test
    public void detailsJoinRecentList() {
        openMenu();
        NewBpmListActivity list = openList("Site Inspection", "Loose guard rail on level 2");
        row(records(list), "Loose guard rail on level 2").findViewById(R.id.details_layout).performClick();
        Activity_ObjectDetails details = next(list, Activity_ObjectDetails.class);
        assertTrue(shows(details, "The guard rail by stair 3 moves when leaned on"));
        // The progress shows one step icon per step, not its tokens.
        ViewGroup progress = (ViewGroup) findByText(details.getWindow().getDecorView(), "Progress").getParent();
        assertEquals(View.GONE, progress.getChildAt(1).getVisibility());
        assertEquals(3, ((ViewGroup) progress.getChildAt(2)).getChildCount());
        assertEquals(R.drawable.progress_current, stepIcon(progress.getChildAt(2), 0));
        row(records(list), "Blocked fire exit").findViewById(R.id.details_layout).performClick();
        next(list, Activity_ObjectDetails.class);
        assertEquals(2, POPreferences.getRecentObejctList(app).size());

        menu.findViewById(R.id.navigation_recent).performClick();
        RecentActivity recent = next(menu, RecentActivity.class);
        RecyclerView recentList = recent.findViewById(R.id.recent_list);
        assertEquals(2, count(recentList));
        row(recentList, "Loose guard rail on level 2").findViewById(R.id.release).performClick();
        waitFor(() -> dialogShows("Release Comment"));
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The form's list shows the new step, and its load refreshes the recent entry.
        NewBpmListActivity again = openList("Site Inspection", "Loose guard rail on level 2");
        waitFor(() -> visibility(again, "Loose guard rail on level 2", R.id.rejectlayout) == View.VISIBLE);
        assertTrue(POPreferences.getRecentObejctList(app).get(0).getColumnData().stream()
                .anyMatch(c -> c.getColumnKey().equals("WF_STEP") && c.getColumnValue().equals("2")));
        row(recentList, "Blocked fire exit").findViewById(R.id.details_layout).performClick();
        Recent_ObjectDetails recentDetails = next(recent, Recent_ObjectDetails.class);
        assertTrue(shows(recentDetails, "Pallets stored in front of exit B"));
    }
}
