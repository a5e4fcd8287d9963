/*
 * Drives the record form screen through Robolectric, from opening it to checking what the backend
 * stored. Each test opens EditBpmActivity with the extras a list or menu would pass, works its
 * rows like a user, saves, and then reads the record back from the backend. The helpers share one
 * path: open waits for the section list to show, row scrolls to a section and then to a control in
 * it and returns that row's view, and typeIn, pick, pickDate and editComment act on that view.
 * server, value and comments turn the backend's copy of a record into strings for the assertions.
 */
package com.po.teamspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.po.teamspace.models.OfflineModel.SavedOfflineData;
import com.po.teamspace.models.create_edit_bpm.BpmDocAttachment;
import com.po.teamspace.models.create_edit_bpm.BpmFormControl;
import com.po.teamspace.models.create_edit_bpm.BpmObjectFormSection;
import com.po.teamspace.models.create_edit_bpm.CommentDataSource;
import com.po.teamspace.models.create_edit_bpm.Data;
import com.po.teamspace.models.create_edit_bpm.ListDataSource;
import com.po.teamspace.models.downloadofflinetemplate.TemplateOfflineDb;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import io.realm.Realm;

/** Record jobs: create, edit, fields, comments, attachments, QR scan, release/reject from the record. */
@Config(qualifiers = "w360dp-h2400dp")
public class RecordJobsTest extends JobTestBase {
    /**
     * Decoded from base64 once when the class loads, then written to the pictures directory as the
     * photo the image picker lists in attachPhotoAndDocumentThenDropOne.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mMwTjuDFTEMLQkAuYZZQW4mhPwAAAAASUVORK5CYII=");

    /** The menu the PIN screen opened. */
    private Intent home;

    /**
     * Runs before every test, so each one starts signed in with the same nodes selected and with
     * invalid image data decoding to null.
     */
    @Before
    public void signInAtPlantA() {
        home = shadowOf(signIn("alice", "1234")).getNextStartedActivity();
        // As the OBS pick leaves them: root Acme Holdings, child Plant A.
        POPreferences.setParentSelectedNodePLElement(app, 1);
        // mandatoryFieldsBlockOnlyTheirOwnForm switches this child to 3 for South Region and then
        // back to 4 before its second form.
        POPreferences.setLastchildSelectedNodePLElement(app, 4);
        // As on a device, a file that isn't an image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /**
     * Section 0 control 2 is the title and section 1 control 3 is the priority dropdown. The
     * Project Name is never typed: it comes from the project id passed in createIntent. server(7)
     * reads the record the backend creates next.
     */
    @Test
    public void createRecordShowsInList() throws Exception {
        EditBpmActivity form = open(createIntent("11", "INS", 103, "PA-01"));
        typeIn(row(form, 0, 2), "New handrail needed");
        pick(row(form, 1, 3), "hi", "High");
        form.findViewById(R.id.savelayout).performClick();
        // The save finishes the activity, and the result code is checked only after that.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // A newly built list loads its rows again, so finding the typed title there shows that the
        // record reached the list and is not only in the form.
        Activity list = siteInspectionList();
        waitFor(() -> findByText(list.getWindow().getDecorView(), "New handrail needed") != null);
        Data created = server(7);
        assertEquals("Plant A Extension", value(created, "Project Name"));
        assertEquals("High", value(created, "Priority"));
    }

    @Test
    public void editRecordFromListSwipe() throws Exception {
        Activity list = siteInspectionList();
        waitFor(() -> findByText(list.getWindow().getDecorView(), "Loose guard rail on level 2") != null);
        // A completed record can't be edited.
        near(findByText(list.getWindow().getDecorView(), "Scaffold tag missing"), R.id.edit).performClick();
        waitFor(() -> dialogShows("You don't have permission to Edit this object."));
        // peek leaves the started-activity queue as it is, so this only proves that nothing was
        // started by the refused tap.
        assertNull(shadowOf(list).peekNextStartedActivity());
        tapDialogButton("OK");
        near(findByText(list.getWindow().getDecorView(), "Loose guard rail on level 2"), R.id.edit).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditBpmActivity.class.getName(), edit.getComponent().getClassName());
        EditBpmActivity form = open(edit);
        typeIn(row(form, 0, 2), "Guard rail fixed on level 2");
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        // server(1) is read again after the save, so the asserted title is the backend's copy, not
        // the form's.
        assertEquals("Guard rail fixed on level 2", value(server(1), "Title"));
    }

    @Test
    public void everyControlKindReachesTheSavedRecord() throws Exception {
        EditBpmActivity form = open(editIntent(1, false, false));
        typeIn(row(form, 0, 2), "Rail loose");                     // text
        typeIn(row(form, 1, 0), "Bolt came off");                  // textarea
        typeIn(row(form, 1, 2), "7");                              // number
        // DatePickerDialog months count from zero, so (2024, 5, 3) is June 3rd and saves as
        // "06/03/2024" in this control's MM/dd/yyyy format. (2024, 6, 9) on the next line saves as
        // "07/09/24" in MM/dd/yy.
        pickDate(row(form, 0, 3).findViewById(R.id.dateETValue), 2024, 5, 3);   // date MM/dd/yyyy
        pickDate(row(form, 1, 7).findViewById(R.id.dateETValue), 2024, 6, 9);   // date MM/dd/yy
        pick(row(form, 1, 3), "med", "Medium");                    // dropdown with search
        // The multi-select starts with Civil and Mechanical on. Turning Civil off and Plumbing
        // (position 3) on leaves "Mechanical, Plumbing" in list order, but only once the dialog's
        // positive button commits the change.
        row(form, 1, 4).findViewById(R.id.multiSpinner).performClick();          // multi-select
        // Idling the main looper lets the dialog that the click posted show before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView multi = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        multi.performItemClick(null, 0, 0);                        // Civil off
        multi.performItemClick(null, 3, 3);                        // Plumbing on
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // PPE worn is already ticked, so ticking Area barricaded saves both, in the order of the
        // list.
        findByText(row(form, 1, 5), "Area barricaded").performClick();   // checkboxes
        findByText(row(form, 1, 6), "Rain").performClick();              // radio
        // The single checkbox starts ticked, so this click clears it and the record saves "0".
        row(form, 1, 9).findViewById(R.id.singleCheckBox).performClick();   // single checkbox
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        Data saved = server(1);
        assertEquals("Rail loose", value(saved, "Title"));
        assertEquals("Bolt came off", value(saved, "Description"));
        assertEquals("7", value(saved, "Quantity"));
        assertEquals("06/03/2024", value(saved, "Opening Date"));
        assertEquals("07/09/24", value(saved, "Due Date"));
        assertEquals("Medium", value(saved, "Priority"));
        assertEquals("Mechanical, Plumbing", value(saved, "Trades"));
        assertEquals("PPE worn, Area barricaded", value(saved, "Checks"));
        assertEquals("Rain", value(saved, "Weather"));
        assertEquals("0", value(saved, "Urgent"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rowsBoundAgainAfterScrollKeepTheirChoices() throws Exception {
        // On a phone-sized screen the Details rows scroll out and are bound again on the way back.
        EditBpmActivity form = open(editIntent(1, false, false));
        // Scrolling to far rows and back to the top unbinds Details rows 5 and 6 and binds them
        // again. The counts of 3 show that binding again adds no duplicate checkboxes or radio
        // buttons.
        for (int c : new int[]{6, 10, 0}) row(form, 1, c);
        assertEquals(3, ((ViewGroup) row(form, 1, 5).findViewById(R.id.checkboxLayout)).getChildCount());
        assertEquals(3, ((ViewGroup) row(form, 1, 6).findViewById(R.id.radioGroup)).getChildCount());
        row(form, 1, 4).findViewById(R.id.multiSpinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView multi = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        multi.performItemClick(null, 0, 0);                        // Civil off
        // Both entries that were on are now off, so value joins no selected entries and Trades
        // saves as "".
        multi.performItemClick(null, 2, 2);                        // Mechanical off: none left
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        findByText(row(form, 1, 6), "Rain").performClick();
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        assertEquals("", value(server(1), "Trades"));
        assertEquals("Rain", value(server(1), "Weather"));
    }

    @Test
    public void commentsAddEditDelete() throws Exception {
        EditBpmActivity form = open(editIntent(1, false, false));
        // The section 2 control 1 row holds the record's comment list, with an edit and a delete
        // button next to each comment.
        View comments = row(form, 2, 1);
        // editComment finds the comment by its text, taps that comment's edit button, replaces the
        // text in the dialog and saves it.
        editComment(comments, "Please fix before Friday", "Fixed on Thursday");
        // The edited comment's date shows split into date and time, as the rows parse it.
        assertTrue(((TextView) near(findByText(row(form, 2, 1), "Fixed on Thursday"), R.id.commentdate)).getText().toString()
                .matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        comments.findViewById(R.id.addcomment).performClick();
        // The row is fetched again after adding a comment, because the add can bind the row again
        // and leave the old view stale. The new comment has no text yet, which is how editComment
        // finds it.
        comments = row(form, 2, 1);
        editComment(comments, "", "Checked again");
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        // The backend lists the newer comment first, which gives "Checked again | Fixed on
        // Thursday".
        assertEquals("Checked again | Fixed on Thursday", comments(server(1)));

        // Opening the record again loads the comments as saved, so the delete works on the
        // backend's copy.
        form = open(editIntent(1, false, false));
        comments = row(form, 2, 1);
        near(findByText(comments, "Fixed on Thursday"), R.id.delete_text_content).performClick();
        // The deleted comment is gone from the form before the save, not only after it.
        assertNull(findByText(row(form, 2, 1), "Fixed on Thursday"));
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        assertEquals("Checked again", comments(server(1)));
    }

    @Test
    public void attachPhotoAndDocumentThenDropOne() throws Exception {
        EditBpmActivity form = open(editIntent(1, false, false));
        // A photo from the picker.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "site.png");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), PNG);
        row(form, 2, 2).findViewById(R.id.attchfile).performClick();
        // In the attachment dialog, camera starts the image picker, and skip (used for the
        // document below) starts the document chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent pickerIntent = shadowOf(form).getNextStartedActivity();
        // Robolectric does not pass a result between activities it built separately, so the
        // picker's result code and intent are handed to the form with receiveResult.
        Activity picker = Robolectric.buildActivity(com.gun0912.tedpicker.ImagePickerActivity.class, pickerIntent).setup().get();
        // The file-name text sits directly inside the picker's list, so its parent is the ListView
        // whose item 0 is tapped.
        ListView images = (ListView) findByText(picker.getWindow().getDecorView(), "site.png").getParent();
        images.performItemClick(null, 0, 0);
        findByText(picker.getWindow().getDecorView(), "Done").performClick();
        shadowOf(form).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> findByText(row(form, 2, 2), "site.png") != null);
        // A document from the document chooser.
        byte[] pdf = "%PDF-1.4 site report".getBytes();
        File doc = new File(app.getCacheDir(), "report.pdf");
        Files.write(doc.toPath(), pdf);
        row(form, 2, 2).findViewById(R.id.attchfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        waitFor(() -> findByText(row(form, 2, 2), "report.pdf") != null);
        // Attaching must leave the chosen file's bytes as they were.
        assertArrayEquals(pdf, Files.readAllBytes(doc.toPath()));
        // Drop the record's earlier image, then save.
        near(findByText(row(form, 2, 2), "guard_rail.png"), R.id.attachdelete).performClick();
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        List<BpmDocAttachment> files = server(1).getBpmDocAttachments();
        // The saved record lists the new photo and then the document, and the earlier image is no
        // longer there.
        assertEquals("site.png report.pdf", files.stream().map(BpmDocAttachment::getFilename).collect(Collectors.joining(" ")));
        // Downloading from the URL the backend reports shows that the document was uploaded byte
        // for byte.
        assertArrayEquals(pdf, download(files.get(1).getDocUrl()));
    }

    @Test
    public void galleryCreateUploadsUndecodedPictureUnchanged() throws Exception {
        byte[] heic = "....ftypheic kerb".getBytes();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kerb.heic");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), heic);
        // As the menu's camera pick leaves the queue before the project pick opens the form.
        TeamSpace_MenuActivity.image_uris = new ArrayList<>(List.of(Uri.fromFile(photo)));
        EditBpmActivity form = open(createIntent("11", "INS", 103, "PA-01"));
        assertNotNull(findByText(row(form, 2, 2), "kerb.heic"));
        assertArrayEquals(heic, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void editedImageReplacesAttachment() throws Exception {
        EditBpmActivity form = open(editIntent(1, false, false));
        ListView list = row(form, 2, 2).findViewById(R.id.attachment_list);
        // Tapping the record's image starts EditImageActivity with that image.
        list.performItemClick(list.getChildAt(0), 0, 0);   // the record's image
        Intent editIntent = shadowOf(form).getNextStartedActivity();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, editIntent).setup().get();
        // The editor shows a dialog while it loads, and the save is tapped only once that dialog
        // has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        editor.findViewById(R.id.edit_image_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The list briefly holds two images, the original and the edited one. The saved record has
        // one, with an fmsid other than 2, so the edited copy replaced the original instead of
        // joining it.
        shadowOf(form).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitFor(() -> ((ListView) row(form, 2, 2).findViewById(R.id.attachment_list)).getCount() == 2);
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        List<BpmDocAttachment> files = server(1).getBpmDocAttachments();
        assertEquals(1, files.size());
        assertTrue(files.get(0).getFmsid() != 2);
    }

    @Test
    public void qrScanSelectsMatchingEntry() throws Exception {
        EditBpmActivity form = open(editIntent(1, false, false));
        // Section 1 control 10 is the Equipment dropdown, and its scan button starts the zxing
        // CaptureActivity.
        row(form, 1, 10).findViewById(R.id.qrscan).performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        // A cancelled scan only shows the "Cancelled" toast and selects nothing.
        shadowOf(form).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // The scan is lower case but the saved value is "EQ-1003", so the scanned text matches its
        // entry without regard to case.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "eq-1003"));
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        assertEquals("EQ-1003", value(server(1), "Equipment"));
    }

    @Test
    public void qrScanInOfflineDraft() throws Exception {
        // The form's template as its download stored it, and a draft of record 1 as kept offline.
        ApiInterface api = ApiClient.getClient(app).create(ApiInterface.class);
        String token = POPreferences.getToken(app);
        // The stored template is the body of the download call itself, serialized with Gson as the
        // form reads it offline.
        TemplateOfflineDb template = Realm.getDefaultInstance().createObject(TemplateOfflineDb.class);
        template.setFID("11");
        template.setFType("INS");
        template.setOfflinetemplate(new Gson().toJson(api.getBpmObjectDownload(token, "1", "-1", "10", "INS", "11", "1", "", "1", "10",
                "ACME", "1", "4").execute().body()));
        // The draft is record 1's edit response as JSON, passed as EditJson with objId -1, the way
        // an offline draft opens.
        String draft = new Gson().toJson(api.getEditBpmResponse(token, "1", "ACME", "1", "4").execute().body());
        // Offline, the form cannot fetch the template or the entries, so it has to use the stored
        // template and the draft.
        setOnline(false);
        EditBpmActivity form = open(new Intent(app, EditBpmActivity.class).putExtra("mode", 1).putExtra("objId", -1)
                .putExtra("fId", "11").putExtra("fType", "INS").putExtra("version", "1").putExtra("EditJson", draft));
        row(form, 1, 10).findViewById(R.id.qrscan).performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "EQ-1003"));
        Spinner equipment = row(form, 1, 10).findViewById(R.id.spinner);
        // No save is possible offline, so the check is on the spinner's shown entry after the
        // scan.
        assertEquals("EQ-1003", ((TextView) equipment.getSelectedView().findViewById(R.id.itemtext)).getText().toString());
    }

    @Test
    public void releaseAndRejectFromRecord() throws Exception {
        // editIntent(1, true, false) shows only the release action, and record 2 below opens with
        // both actions.
        EditBpmActivity form = open(editIntent(1, true, false));
        form.findViewById(R.id.releaselayout).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The release prompt is filled in beforehand with the profile name stored at sign-in.
        assertEquals("Released by Alice Martin", ((EditText) prompt.findViewById(R.id.commentET)).getText().toString());
        prompt.findViewById(R.id.action_button).performClick();
        waitFor(form::isFinishing);
        Data released = server(1);
        assertEquals("Review", value(released, "Workflow Step"));
        // Releasing moves the record to the Review step and adds the prompt's comment ahead of the
        // existing one.
        assertEquals("Released by Alice Martin | Please fix before Friday", comments(released));

        EditBpmActivity other = open(editIntent(2, true, true));
        other.findViewById(R.id.rejectlayout).performClick();
        prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.commentET)).setText("Exit still blocked");
        prompt.findViewById(R.id.action_button).performClick();
        waitFor(other::isFinishing);
        assertEquals("Draft", value(server(2), "Workflow Step"));
        // Rejecting moves record 2 back to Draft, and the reject comment is its only comment.
        assertEquals("Exit still blocked", comments(server(2)));
    }

    @Test
    public void mandatoryFieldsBlockOnlyTheirOwnForm() throws Exception {
        // Safety Observation at South Region: its Description text area is mandatory.
        POPreferences.setLastchildSelectedNodePLElement(app, 3);
        EditBpmActivity observation = open(createIntent("13", "SOB", 106, "SR-01"));
        typeIn(row(observation, 0, 2), "Forklift too fast");
        pick(row(observation, 1, 2), "low", "Low");
        typeIn(row(observation, 1, 0), "Forklift");                 // typed, then cleared again
        // Typing and then clearing shows that the check uses the field's current text, not whether
        // it was ever touched.
        typeIn(row(observation, 1, 0), "");
        observation.findViewById(R.id.savelayout).performClick();
        // No waitFor is needed here, because the local check shows its dialog during the click.
        assertTrue(dialogShows("Please fill in all mandatory fields."));
        observation.finish();
        // The next form is checked on its own: the server names its missing field.
        POPreferences.setLastchildSelectedNodePLElement(app, 4);
        EditBpmActivity inspection = open(createIntent("11", "INS", 103, "PA-01"));
        typeIn(row(inspection, 0, 2), "No priority given");
        inspection.findViewById(R.id.savelayout).performClick();
        // The local check passes because the inspection has no mandatory field left empty in the
        // form. The backend refuses with its own message, and no record 7 is created.
        waitFor(() -> dialogShows("Priority is required"));
        assertTrue(!inspection.isFinishing());
        assertNull(server(7));
        // The refused save left every choice in the form.
        pick(row(inspection, 1, 3), "hi", "High");
        inspection.findViewById(R.id.savelayout).performClick();
        waitFor(inspection::isFinishing);
    }

    @Test
    public void mandatoryCommentIsFilledByAComment() throws Exception {
        // A draft of record 1 kept offline, from a form that asks for a comment; the network is back to save it.
        String draft = new Gson().toJson(ApiClient.getClient(app).create(ApiInterface.class)
                .getEditBpmResponse(POPreferences.getToken(app), "1", "ACME", "1", "4").execute().body())
                .replaceFirst("(\"ctrllLabelDsc\":\"Comments\"[^}]*\"isMandatory\":)false", "$1true");
        TemplateOfflineDb template = Realm.getDefaultInstance().createObject(TemplateOfflineDb.class);
        template.setFID("11");
        template.setFType("INS");
        // Going offline makes the form open from the draft and the stored template instead of
        // asking the backend.
        setOnline(false);
        EditBpmActivity form = open(new Intent(app, EditBpmActivity.class).putExtra("mode", 1).putExtra("objId", 1)
                .putExtra("fId", "11").putExtra("fType", "INS").putExtra("version", "1").putExtra("EditJson", draft));
        assertNotNull(findByText(row(form, 2, 1), "Please fix before Friday"));
        // The network comes back before the save, so the save reaches the backend and returns
        // RESULT_OK.
        setOnline(true);
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void createAfterEditMakesNewRecord() throws Exception {
        // An edit form is opened and closed first. The create that follows must make record 7 and
        // leave record 1's title as it was.
        open(editIntent(1, false, false)).finish();
        EditBpmActivity form = open(createIntent("11", "INS", 104, "PA-02"));
        typeIn(row(form, 0, 2), "Roof leak");
        pick(row(form, 1, 3), "low", "Low");
        form.findViewById(R.id.savelayout).performClick();
        waitFor(form::isFinishing);
        assertNotNull(server(7));
        assertEquals("Roof leak", value(server(7), "Title"));
        assertEquals("Loose guard rail on level 2", value(server(1), "Title"));
    }

    @Test
    public void offlineSyncUploadsDocumentUnchanged() throws Exception {
        byte[] pdf = "%PDF-1.4 offline report".getBytes();
        File doc = new File(app.getCacheDir(), "offline.pdf");
        Files.write(doc.toPath(), pdf);
        // A draft as an offline save leaves it: a new Site Inspection with a local document.
        SavedOfflineData draft = Realm.getDefaultInstance().createObject(SavedOfflineData.class);
        // The draft keeps only controls given by ctrlId, with list choices marked as selected. The
        // attachment carries a local file path and localData true, which is what the sync has to
        // upload.
        draft.setJsonstring("{\"data\":{\"mode\":\"New\",\"formId\":\"11\",\"bpmObjectFormSections\":[{\"bpmFormControls\":["
                + "{\"ctrlId\":1,\"listDataSource\":[{\"value\":\"103\",\"selected\":true}]},{\"ctrlId\":3,\"ctrlValueDsc\":\"Offline report\"},"
                + "{\"ctrlId\":90005,\"ctrlValueDsc\":\"06/01/2024\"},{\"ctrlId\":38,\"listDataSource\":[{\"value\":\"1\",\"selected\":true}]}]}],"
                + "\"bpmDocAttachments\":[{\"filename\":\"" + doc.getPath() + "\",\"localData\":true}]}}");
        draft.setSaveFID("11");
        draft.setSaveFtype("INS");
        Activity menu = Robolectric.buildActivity(TeamSpace_MenuActivity.class, home).setup().get();
        // The connectivity broadcast is sent once offline and then once online, and the main
        // looper is idled after each. The return of the network starts the menu's upload of saved
        // drafts.
        for (boolean online : new boolean[]{false, true}) {
            setOnline(online);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sync ends with a dialog, and tapping its OK finishes the menu.
        tapDialogButton("OK");
        waitFor(menu::isFinishing);
        // Syncing must read the local document without changing it, and the downloaded copy must
        // match it byte for byte.
        assertArrayEquals(pdf, Files.readAllBytes(doc.toPath()));
        Data synced = server(7);
        assertEquals("Offline report", value(synced, "Title"));
        assertArrayEquals(pdf, download(synced.getBpmDocAttachments().get(0).getDocUrl()));
    }

    // ---- helpers

    private Activity siteInspectionList() {
        // These are the extras for the Site Inspection list of form 11. The list loads its records
        // from the backend when it is built.
        return Robolectric.buildActivity(NewBpmListActivity.class, new Intent(app, NewBpmListActivity.class).putExtra("fId", "11")
                .putExtra("fType", "INS").putExtra("menuName", "Site Inspection").putExtra("version", "1").putExtra("viewType", 1)).setup().get();
    }

    /** The view id in the nearest enclosing row of v. */
    private static View near(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        // The first ancestor that holds the id is the row that contains v, so the returned view
        // sits in the same row as the matched text.
        return v.findViewById(id);
    }

    /** The extras the menu's project pick passes to the create screen. */
    private Intent createIntent(String fId, String fType, int projectId, String projectCode) {
        // mode 0 opens the form to create, where editIntent passes mode 1 together with the
        // record's objId. GalleryAvailable lets the form take the menu's queued images.
        return new Intent(app, EditBpmActivity.class).putExtra("mode", 0).putExtra("fId", fId).putExtra("fType", fType)
                .putExtra("projectId", projectId).putExtra("version", "1").putExtra("GalleryAvailable", true)
                .putExtra("menuName", "Form").putExtra("listitemname", projectCode);
    }

    /** The extras the list's swipe edit passes. */
    private Intent editIntent(int objId, boolean release, boolean reject) {
        // The two booleans decide whether the form shows its release and reject actions.
        return new Intent(app, EditBpmActivity.class).putExtra("mode", 1).putExtra("fId", "11").putExtra("fType", "INS")
                .putExtra("objId", objId).putExtra("version", "1").putExtra("menuName", "Site Inspection")
                .putExtra("isReleaseavailable", release).putExtra("isRejectavailable", reject);
    }

    private EditBpmActivity open(Intent intent) {
        // The form loads its sections after it has been set up, so open waits until the outer list
        // has an adapter and at least one row laid out.
        EditBpmActivity form = Robolectric.buildActivity(EditBpmActivity.class, intent).setup().get();
        RecyclerView pages = form.findViewById(R.id.item_picker);
        waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        return form;
    }

    /** The row of control c in section s, scrolled into view. */
    private static View row(EditBpmActivity form, int s, int c) {
        // The outer list holds one row per section, and each section row holds an inner list of
        // control rows.
        RecyclerView pages = form.findViewById(R.id.item_picker);
        pages.scrollToPosition(s);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so the looper is idled after each scroll.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = pages.findViewHolderForAdapterPosition(s).itemView.findViewById(R.id.rv_child);
        rows.scrollToPosition(c);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(c).itemView;
    }

    private static void typeIn(View row, String text) {
        // The first EditText found, searching depth first, takes the text. For date rows that is
        // their date field.
        findEditText(row).setText(text);
    }

    private static EditText findEditText(View v) {
        // The search is depth first, in child order, and returns null when the subtree holds no
        // EditText.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Opens the search dropdown, types the search and taps the one entry left. */
    private static void pick(View row, String search, String text) {
        // The spinner layout opens a dialog with a search box that filters the entries.
        row.findViewById(R.id.spinner_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.searchBox)).setText(search);
        ListView list = d.findViewById(R.id.list);
        // The search must leave exactly one entry, so tapping position 0 picks the intended one.
        // The row's spinner text then has to show it.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(text, ((TextView) row.findViewById(R.id.spinner)).getText().toString());
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based here, as in DatePickerDialog.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void editComment(View comments, String old, String text) {
        near(findByText(comments, old), R.id.edit_text_content).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.commentET)).setText(text);
        // The dialog's save button writes the new text into the comment row.
        d.findViewById(R.id.savecomment).performClick();
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog has been shown yet or the latest one is hidden, so waitFor keeps
        // polling.
        return d != null && d.isShowing() && findByText(d.getWindow().getDecorView(), text) != null;
    }

    /** The record as the server now holds it, or null. */
    private Data server(int objId) throws Exception {
        // The backend is asked directly with the signed-in token, which bypasses every screen.
        com.po.teamspace.models.create_edit_bpm.CreateEditBpmResponse r = ApiClient.getClient(app).create(ApiInterface.class)
                .getEditBpmResponse(POPreferences.getToken(app), "" + objId, "ACME", "1", "4").execute().body();
        // The backend's success flag is false for a record it does not hold, which gives null for
        // checks such as record 7 before a create.
        return r.getSuccess() ? r.getData() : null;
    }

    private static BpmFormControl control(Data d, String label) {
        for (BpmObjectFormSection s : d.getBpmObjectFormSections()) {
            // The first control whose label matches, searched section by section, is returned, or
            // null when none matches.
            for (BpmFormControl c : s.getBpmFormControls()) if (c.getCtrllLabelDsc().equals(label)) return c;
        }
        return null;
    }

    /** The control's text, or its selected entries' texts joined by ", ". */
    private static String value(Data d, String label) {
        BpmFormControl c = control(d, label);
        // Text controls have an empty entry list and return their text. List controls join the
        // texts of their selected entries in list order, which gives "" when none is selected.
        if (c.getListDataSource().isEmpty()) return c.getCtrlValueDsc();
        return c.getListDataSource().stream().filter(ListDataSource::getSelected).map(ListDataSource::getText).collect(Collectors.joining(", "));
    }

    private static String comments(Data d) {
        // Comments are joined with " | " in the order the backend returns them.
        return control(d, "Comments").getCommentdatasource().stream().map(CommentDataSource::getComment).collect(Collectors.joining(" | "));
    }

    private static byte[] download(String url) throws Exception {
        // The URL stream is read to its end and closed.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
