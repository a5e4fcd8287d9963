/*
 * Hosts the screen where a form object is created or edited, then saved, released or rejected.
 * onCreate copies the launching intent's extras into fields, many of them static and so shared by
 * every instance. loadEditForm or loadCreateForm then builds the form model, either from a server
 * call or, without network, from template and record JSON stored in Realm, and hands it to an
 * EditBpmAdapter shown in a horizontal, page-snapping RecyclerView. Save, release and reject
 * serialise the adapter's model to JSON and post it, while an offline save writes that JSON to
 * Realm instead. Attachments from the camera, the document chooser or a multi-image picker are
 * uploaded one at a time by an AsyncTask; the static TeamSpace_MenuActivity.image_uris list acts
 * as the queue, and each finished upload removes its head and starts the next until the queue is
 * drained. editBpmAdapter stays null until a load finishes, so the button handlers do nothing
 * before then.
 */
package com.po.teamspace;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.po.teamspace.adapter.AttachmentListAdapter;
import com.po.teamspace.adapter.ChildRecyclerAdapter;
import com.po.teamspace.adapter.EditBpmAdapter;
import com.po.teamspace.models.OfflineModel.SavedOfflineData;
import com.po.teamspace.models.bpm_save.BpmSaveResponseModel;
import com.po.teamspace.models.create_edit_bpm.BpmAttachmentResponse;
import com.po.teamspace.models.create_edit_bpm.BpmDocAttachment;
import com.po.teamspace.models.create_edit_bpm.BpmFormControl;
import com.po.teamspace.models.create_edit_bpm.BpmObjectFormSection;
import com.po.teamspace.models.create_edit_bpm.CommentDataSource;
import com.po.teamspace.models.create_edit_bpm.CreateBpmResponseOffline;
import com.po.teamspace.models.create_edit_bpm.CreateEditBpmResponse;
import com.po.teamspace.models.create_edit_bpm.Data;
import com.po.teamspace.models.create_edit_bpm.EditBpmResponseOffline;
import com.po.teamspace.models.create_edit_bpm.ListDataSource;
import com.po.teamspace.models.downloadofflinetemplate.DownloadBpmListResponseModel;
import com.po.teamspace.models.downloadofflinetemplate.DownloadBpmObjectFormData;
import com.po.teamspace.models.downloadofflinetemplate.TemplateOfflineDb;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.utils.MultipartUtility;
import com.po.teamspace.utils.PathUtils;
import com.po.teamspace.utils.Utils;
import com.po.teamspace.widgets.CalibriEditTextLight;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Besides the page-change callback, which is left empty here, it receives child-row callbacks from
 * ChildRecyclerAdapter. A request to add an attachment opens the source picker in
 * onChildAttachmentUploadClicked, and onChildAddComment does nothing. The overridden getMimeType
 * reads the same shared realPath that the upload code uses.
 */
public class EditBpmActivity extends BaseActivity implements DiscreteScrollView.OnItemChangedListener, ChildRecyclerAdapter.ChildRecyclerAttachmentUpload {
    private static final String TAG = "TedPicker";
    /**
     * Request code for the multi-image picker started by getImages. onActivityResult reads that
     * picker's image_uris extra into the upload queue.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Static, so it is shared by every instance and outlives the activity. Each upload task
     * overwrites it with the decoded file. The request-code 2000 branch of onActivityResult
     * expects it to hold an image already, which savebitmap then writes to a file.
     */
    public static Bitmap bitmap;
    ImageView BackArrow;
    EditBpmAdapter editBpmAdapter;
    ExpandableListView mMenuList;
    private String menuName = "";
    private String listItemName="";
    /**
     * Path of the file being uploaded right now. The camera, document and picker handlers set it
     * just before uploadContent or uploadContentIsGallery. getMimeType, the offline attachment
     * builders and both upload tasks all read it, so it must not change while a task is running.
     */
    public static String realPath;
    private static int id = 1;
    private final boolean running;

    /**
     * Request codes for camera capture and the document chooser. onActivityResult dispatches on
     * them, so they must stay distinct from INTENT_REQUEST_GET_IMAGES and 2000.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    RecyclerView discreteScrollView;
    LinearLayout SaveLayout, ReleaseLayout, RejectLayout;
    ImageView SaveImageView, ReleaseImageView, RejectImageView;
    CalibriTextviewLight Savetxt, Releasetxt, Rejecttxt;
    boolean isReleaseAvailable;
    boolean isRejectAvailable;
    /**
     * mCreateEditBpmResponse holds the model that the last load produced. In the gallery-first
     * create path, uploads append their attachments to it directly and a new adapter is built from
     * it. Other uploads work on the adapter's getRawData instead.
     */
    CreateEditBpmResponse mCreateEditBpmResponse, mCreateEditBpmResponseupdated, mCreateEditBpmResponse1;
    /**
     * These are static, so their values are shared by every instance and survive after the screen
     * finishes; each onCreate that has extras overwrites them. objId stays "-1" for a new object
     * and is sent as is with save, release, reject and attachment uploads.
     */
    public static int mode;
    public  static String objId = "-1";
    public static String fId = "0";
    public static String fType = "";
    public static String version = "0";
    public static int projectId;
    /**
     * These are section and control indices into the adapter's raw data, not ids. onActivityResult
     * uses them to apply a barcode scan result, so they must point at a valid control before a
     * scan returns.
     */
    public static int SecId, CtrlId;
    private static final int MENU_SAVE = 1;
    private static final int MENU_RELEASE = 2;
    private static final int MENU_REJECT = 3;


    String ObjectCode;
    Uri selectedImageUri;
    String mCurrentPhotoPath;
    private RelativeLayout mCLayout;
    /**
     * Set to true once an offline save succeeds, just before the screen returns RESULT_OK.
     */
    public static Boolean IsEDIT = false;


    String EditJson,TextName;
    public static ArrayList<CreateBpmResponseOffline> createFormModelArrayList = new ArrayList<>();
    public static ArrayList<EditBpmResponseOffline> editFormModelArrayList = new ArrayList<>();
    private Realm myRealm;
    public static ArrayList<SavedOfflineData> offlineRecordsToSync = new ArrayList<>();
    /**
     * True only when an edit form was rebuilt from stored offline JSON. An offline save then goes
     * through Update, which deletes the stored record matching EditJson before adding the current
     * one, instead of adding a second record.
     */
    public static Boolean IsUpdate = false;
    /**
     * Read only when mode is not 1. In create mode 0, a true value makes the form load upload the
     * queued TeamSpace_MenuActivity.image_uris before any adapter exists.
     */
    public static Boolean isGalllery = false;
    /**
     * Fmsid of an attachment being replaced. After a successful upload, attachments in the model
     * that carry this fmsid get isdeleted 2, and the field is reset to 0.
     */
    public static int edittedFmsid;
    int Position;
    boolean Isupload;
    /**
     * Form data taken from the downloaded offline template. loadCreateForm converts it to Data
     * through a JSON round trip.
     */
    DownloadBpmObjectFormData mdownloadBpmObjectFormData;

    public EditBpmActivity() {
        running = true;
    }

    /**
     * Reads the launch extras, sets up the title, the snapping pager and the three action buttons,
     * and starts the form load, which may finish asynchronously. Without extras, the static fields
     * keep whatever an earlier screen left in them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bpmlist);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Realm must be initialised before getDefaultInstance. This instance serves every offline
        // read and write on the screen and is closed in onDestroy.
        Realm.init(EditBpmActivity.this);
        myRealm = Realm.getDefaultInstance();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing "mode" key, so an intent without it opens in create
            // mode.
            mode = bundle.getInt("mode");
            // Mode 1 loads an existing object and reads its objId. Any other mode reads
            // GalleryAvailable instead and starts a new object, objId "-1".
            if(mode==1) {
                objId = String.valueOf(bundle.getInt("objId"));
            }else {
                isGalllery = bundle.getBoolean("GalleryAvailable");
                objId = "-1";
            }
            // getString returns null for a missing key, so any of these string fields can end up
            // null when the caller omits it.
            menuName = bundle.getString("menuName");
            ObjectCode = bundle.getString("objectcode");
            listItemName=bundle.getString("listitemname");
            fId = bundle.getString("fId");
            fType = bundle.getString("fType");
            projectId = bundle.getInt("projectId");
            version = bundle.getString("version");
            isReleaseAvailable = bundle.getBoolean("isReleaseavailable");
            isRejectAvailable = bundle.getBoolean("isRejectavailable");
            TextName=bundle.getString("textname");
            EditJson=bundle.getString("EditJson");
            Position=bundle.getInt("Position");
        }
        CalibriTextviewLightBold title = findViewById(R.id.textView2);
        CalibriTextviewLightBold heading = findViewById(R.id.title);
        // Mode 0 shows the menu name as the title. Other modes show the object code, with the menu
        // name as heading, but only with network; offline, the menu name takes the title and the
        // object code is not shown.
        if (mode == 0) {
            title.setText(menuName);
        }else{
            if(!isNetworkAvailable()){
                title.setText(menuName);
            }else {
                title.setText(ObjectCode);
                heading.setText(menuName);
            }
        }

        BackArrow = findViewById(R.id.backarrow);
        BackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Moves a fling exactly one item away from the centred view, whatever the speed. Example:
        // with item 3 centred, velocityX -800 gives 2, while velocityX 0 or 800 gives 4. With 5
        // items and item 4 centred, 4 + 1 = 5 is clamped back to 4.
        LinearSnapHelper mGravitySnapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,
                                              int velocityX, int velocityY) {
                final View centerView = findSnapView(layoutManager);
                // With no child laid out there is nothing to snap to, so no position is returned.
                if (centerView == null) {
                    return RecyclerView.NO_POSITION;
                }

                final int position = layoutManager.getPosition(centerView);
                int targetPosition;
                if (layoutManager.canScrollHorizontally()) {
                    if (velocityX < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                } else {
                    // Only a placeholder. The vertical check below overrides it for a vertical
                    // layout, and otherwise the clamp raises -1 to 0. With the horizontal
                    // LinearLayoutManager set below, the horizontal branch decides.
                    targetPosition = -1;
                }

                if (layoutManager.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                final int firstItem = 0;
                final int lastItem = layoutManager.getItemCount() - 1;
                // Clamps into the range 0 to itemCount - 1. With an empty adapter, lastItem is -1,
                // so min(-1, max(t, 0)) makes the result -1.
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        };

        discreteScrollView = findViewById(R.id.item_picker);
        // The helper is attached to the same RecyclerView that gets the horizontal layout manager
        // below, and its findTargetSnapPosition decides where each fling ends.
        mGravitySnapHelper.attachToRecyclerView(discreteScrollView);

        mdownloadBpmObjectFormData=new DownloadBpmObjectFormData();

        discreteScrollView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mCreateEditBpmResponse = new CreateEditBpmResponse();
        SaveLayout = findViewById(R.id.savelayout);
        ReleaseLayout = findViewById(R.id.releaselayout);
        RejectLayout = findViewById(R.id.rejectlayout);
        SaveImageView = findViewById(R.id.saveimageview);
        ReleaseImageView = findViewById(R.id.releaseimageview);
        RejectImageView = findViewById(R.id.rejectimageview);
        Savetxt = findViewById(R.id.savetxt);
        Releasetxt = findViewById(R.id.releasetxt);
        Rejecttxt = findViewById(R.id.rejecttxt);
        // Create mode disables release and reject whatever the permission extras say. The
        // permission checks after the load can only disable them further, never re-enable them.
        if (mode == 0) {
            ReleaseLayout.setAlpha(0.5f);
            RejectLayout.setAlpha(0.5f);
            ReleaseLayout.setEnabled(false);
            RejectLayout.setEnabled(false);
        }
        // Each form starts with no fill state left by an earlier one.
        ChildRecyclerAdapter.validMap.clear();
        // Both loads may finish asynchronously, and editBpmAdapter stays null until one of them
        // builds it. That is why each button listener checks it first.
        if (mode==1) {
            loadEditForm();
        }else
            loadCreateForm();
        if (!isReleaseAvailable) {
            ReleaseLayout.setAlpha(0.5f);
            ReleaseLayout.setEnabled(false);
        }
        if (!isRejectAvailable) {
            RejectLayout.setAlpha(0.5f);
            RejectLayout.setEnabled(false);
        }
        // Save has its own offline path. Release and reject below refuse to start without network
        // and show a toast instead.
        SaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBpmAdapter != null) {
                    save();
                }
            }
        });
        ReleaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBpmAdapter != null) {
                    if (isReleaseAvailable) {
                        if (isNetworkAvailable()) {
                            showApproveDialog(true);
                        } else {
                            showToast(R.string.network_error, EditBpmActivity.this);
                        }
                    } else {
                        showToast("You don't have permission to release this object.", EditBpmActivity.this);
                    }
                }
            }
        });
        RejectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBpmAdapter != null) {
                    if (isRejectAvailable) {
                        if (isNetworkAvailable()) {
                            showApproveDialog(false);
                        } else {
                            showToast(R.string.network_error, EditBpmActivity.this);
                        }
                    } else {
                        showToast("You don't have permission to reject this object.", EditBpmActivity.this);
                    }
                }
            }
        });
    }


    /**
     * Builds the edit form. With network, it fetches the object by objId together with the OBS
     * structure and selected node ids from preferences, filters the controls and builds the
     * adapter in the callback. Without network, it loads the offline template for fId and fType
     * into TeamSpace_MenuActivity's static model, parses the record JSON passed as EditJson, and
     * marks the screen for an update-style offline save.
     */
    private void loadEditForm() {
        if (isNetworkAvailable()) {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Call<CreateEditBpmResponse> call = apiService.getEditBpmResponse(POPreferences.getToken(this), objId,
                    POPreferences.getOBSSTRUCTURE(this), String.valueOf(POPreferences.getParentSelectedNodePLElement(this)), String.valueOf(POPreferences.getLastchildSelectedNodePLElement(this)));
            showProgress();
            call.enqueue(new retrofit2.Callback<CreateEditBpmResponse>() {
                @Override
                public void onResponse(@NonNull Call<CreateEditBpmResponse> call, @NonNull Response<CreateEditBpmResponse> response) {
                    hideProgress();
                    mCreateEditBpmResponse = response.body();
                    if (mCreateEditBpmResponse != null) {
                        if (mCreateEditBpmResponse.getSuccess() && mCreateEditBpmResponse.getData() != null) {
                            if (mCreateEditBpmResponse.getData().getBpmObjectFormSections() != null) {
                                // A control survives the filter when its ctrllType is not 5, or
                                // when it is type 5 and its ctrlId is in this list. Example: a
                                // type-5 control with ctrlId 16 stays, a type-5 control with
                                // ctrlId 17 is dropped, and a type-3 control stays whatever its
                                // id.
                                List<Integer> ctrlids = new ArrayList<>();
                                ctrlids.add(2);
                                ctrlids.add(16);
                                ctrlids.add(27);
                                ctrlids.add(28);
                                ctrlids.add(29);
                                ctrlids.add(30);
                                ctrlids.add(31);
                                ctrlids.add(38);
                                ctrlids.add(41);
                                ctrlids.add(51);
                                ctrlids.add(55);
                                ctrlids.add(57);
                                ctrlids.add(39);
                                ctrlids.add(46);
                                ctrlids.add(53);
                                ctrlids.add(56);
                                ctrlids.add(100);
                                ctrlids.add(242);
                                ctrlids.add(66);
                                for (int s = 0; s < mCreateEditBpmResponse.getData().getBpmObjectFormSections().size(); s++) {

                                    List<BpmFormControl> bpmFormControls = new ArrayList<>();

                                    // The filtered list replaces the section's controls in the
                                    // response itself, so the adapter and every later save see
                                    // only the kept controls.
                                    List<BpmFormControl> data=mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(s).getBpmFormControls().stream().filter(bpmFormControl -> ctrlids.contains(bpmFormControl.getCtrlId()) || bpmFormControl.getCtrllType() != 5).collect(Collectors.toList());
                                    mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(s).setBpmFormControls(data);
                                }
                                // Sections that the filter emptied are removed, so the adapter is
                                // never given a section with no controls.
                                mCreateEditBpmResponse.getData().getBpmObjectFormSections().removeIf(bpmObjectFormSection -> bpmObjectFormSection.getBpmFormControls().size() <= 0);
                                editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                                discreteScrollView.setAdapter(editBpmAdapter);
                            }
                        } else {
                            // A response with success false or with no data gets the same toast as
                            // a failed call, and no adapter is built.
                            showToast(R.string.error_fetching_result, EditBpmActivity.this);
                        }
                    } else {
                        hideProgress();
                        showToast(R.string.error_fetching_result, EditBpmActivity.this);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CreateEditBpmResponse> call, @NonNull Throwable t) {
                    hideProgress();
                    showToast(R.string.error_fetching_result, EditBpmActivity.this);
                }
            });
        }else{
            hideProgress();
            // The transaction opened here only wraps reads and is committed at the end of this
            // branch. It is begun only when none is already open.
            if (!myRealm.isInTransaction()) {
                myRealm.beginTransaction();
            }
            RealmResults<TemplateOfflineDb> allTemplateView = myRealm.where(TemplateOfflineDb.class).findAll();
            String json = "";
            // Scans every stored template and keeps the last one whose FID and FType match fId and
            // fType, ignoring case. With no stored templates at all, this branch builds nothing
            // and the form stays empty.
            if (allTemplateView.size() > 0) {
                for (int i = 0; i < allTemplateView.size(); i++) {
                    if (allTemplateView.get(i).getFID().equalsIgnoreCase(fId)&&allTemplateView.get(i).getFType().equalsIgnoreCase(fType)) {
                        json = allTemplateView.get(i).getOfflinetemplate();
                    }
                }
                Gson gson = new Gson();
                TeamSpace_MenuActivity.downloadBpmListResponseModel=gson.fromJson(json,DownloadBpmListResponseModel.class);
                // EditJson is expected to hold a whole serialised CreateEditBpmResponse, not only
                // its data part. This is the same shape that SaveDataToRealm stores.
                CreateEditBpmResponse  mCreateEditBpmResponse2=gson.fromJson(EditJson,CreateEditBpmResponse.class);
                // Forcing the mode to "Edit" sends later saves down their non-"New" branches.
                // SaveDataToRealm, for one, then stores the type-5 ctrlId-2 control unchanged.
                mCreateEditBpmResponse2.getData().setMode("Edit");
                editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse2);
                discreteScrollView.setAdapter(editBpmAdapter);
                IsUpdate=true;
            }
            if (myRealm.isInTransaction()) {
                myRealm.commitTransaction();
            }
        }
    }

    /**
     * Builds the create form for fId, fType, version and projectId. With network, the server
     * returns the blank form. Without network, it comes from the offline template, which is loaded
     * from Realm when TeamSpace_MenuActivity has not cached one. In create mode 0 with
     * GalleryAvailable set and images queued, the queue is uploaded first, and the adapter is
     * built only when the last upload finishes.
     */
    private void loadCreateForm() {

        if (isNetworkAvailable()) {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Log.e("data", fId + " " + fType + " " + version + " " + projectId);
            Call<CreateEditBpmResponse> call = apiService.getCreateBpmResponse(POPreferences.getToken(this), POPreferences.getOBSSTRUCTURE(this),
                    String.valueOf(POPreferences.getParentSelectedNodePLElement(this))
                    , String.valueOf(POPreferences.getLastchildSelectedNodePLElement(this)), fId, fType, version, "" + projectId, POPreferences.getCompanyId(this));
            showProgress();
            call.enqueue(new retrofit2.Callback<CreateEditBpmResponse>() {
                @Override
                public void onResponse(@NonNull Call<CreateEditBpmResponse> call, @NonNull Response<CreateEditBpmResponse> response) {
                    hideProgress();
                    mCreateEditBpmResponse = response.body();
                    if (mCreateEditBpmResponse != null) {
                        if (mCreateEditBpmResponse.getSuccess() && mCreateEditBpmResponse.getData() != null) {

                            // Gallery-first create: onSelectFromGalleryIsGallery takes over and
                            // builds the adapter itself once the queue is drained, so in that case
                            // no adapter is set here.
                            if (mode==0&&isGalllery){
                                if (TeamSpace_MenuActivity.image_uris != null && TeamSpace_MenuActivity.image_uris.size() > 0) {
                                    onSelectFromGalleryIsGallery(TeamSpace_MenuActivity.image_uris);
                                } else {
                                    if (mCreateEditBpmResponse.getData().getBpmObjectFormSections() != null) {
                                        List<Integer> ctrlids = new ArrayList<>();
                                        ctrlids.add(2);
                                        ctrlids.add(16);
                                        ctrlids.add(27);
                                        ctrlids.add(28);
                                        ctrlids.add(29);
                                        ctrlids.add(30);
                                        ctrlids.add(31);
                                        ctrlids.add(38);
                                        ctrlids.add(41);
                                        ctrlids.add(51);
                                        ctrlids.add(55);
                                        ctrlids.add(57);
                                        ctrlids.add(39);
                                        ctrlids.add(46);
                                        ctrlids.add(53);
                                        ctrlids.add(56);
                                        ctrlids.add(100);
                                        ctrlids.add(242);
                                        ctrlids.add(66);
                                        for (int s = 0; s < mCreateEditBpmResponse.getData().getBpmObjectFormSections().size(); s++) {

                                            List<BpmFormControl> bpmFormControls = new ArrayList<>();

                                            List<BpmFormControl> data=mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(s).getBpmFormControls().stream().filter(bpmFormControl -> ctrlids.contains(bpmFormControl.getCtrlId()) || bpmFormControl.getCtrllType() != 5).collect(Collectors.toList());
                                            mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(s).setBpmFormControls(data);
                                        }
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().removeIf(bpmObjectFormSection -> bpmObjectFormSection.getBpmFormControls().size() <= 0);
                                        editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                                        discreteScrollView.setAdapter(editBpmAdapter);

                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().removeIf(bpmObjectFormSection -> bpmObjectFormSection.getBpmFormControls().size() <= 0);
                                        editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                                        discreteScrollView.setAdapter(editBpmAdapter);
                                    }
                                }
                            }else {
                                if (mCreateEditBpmResponse.getData().getBpmObjectFormSections() != null) {
                                    List<Integer> ctrlids = new ArrayList<>();
                                    ctrlids.add(2);
                                    ctrlids.add(16);
                                    ctrlids.add(27);
                                    ctrlids.add(28);
                                    ctrlids.add(29);
                                    ctrlids.add(30);
                                    ctrlids.add(31);
                                    ctrlids.add(38);
                                    ctrlids.add(41);
                                    ctrlids.add(51);
                                    ctrlids.add(55);
                                    ctrlids.add(57);
                                    ctrlids.add(39);
                                    ctrlids.add(46);
                                    ctrlids.add(53);
                                    ctrlids.add(56);
                                    ctrlids.add(100);
                                    ctrlids.add(242);
                                    ctrlids.add(66);
                                    for (int s = 0; s < mCreateEditBpmResponse.getData().getBpmObjectFormSections().size(); s++) {

                                        List<BpmFormControl> bpmFormControls = new ArrayList<>();

                                        List<BpmFormControl> data=mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(s).getBpmFormControls().stream().filter(bpmFormControl -> ctrlids.contains(bpmFormControl.getCtrlId()) || bpmFormControl.getCtrllType() != 5).collect(Collectors.toList());
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(s).setBpmFormControls(data);
                                    }
                                    mCreateEditBpmResponse.getData().getBpmObjectFormSections().removeIf(bpmObjectFormSection -> bpmObjectFormSection.getBpmFormControls().size() <= 0);
                                    editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                                    discreteScrollView.setAdapter(editBpmAdapter);
                                }
                            }


                        } else {
                            showToast(R.string.error_fetching_result, EditBpmActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CreateEditBpmResponse> call, @NonNull Throwable t) {
                    hideProgress();
                    showToast(R.string.error_fetching_result, EditBpmActivity.this);
                }
            });
        } else {
            if (!myRealm.isInTransaction()) {
                myRealm.beginTransaction();
            }
            RealmResults<TemplateOfflineDb> allTemplateView = myRealm.where(TemplateOfflineDb.class).findAll();
            if (allTemplateView.size() > 0) {
                Gson gson = new Gson();
                // A cached template model is reused as is. Otherwise, the first stored template
                // that matches fId and fType, ignoring case, is parsed and cached on
                // TeamSpace_MenuActivity, so later calls of this method skip the scan.
                if (TeamSpace_MenuActivity.downloadBpmListResponseModel == null) {
                    for (int i = 0; i < allTemplateView.size(); i++) {
                        if (allTemplateView.get(i).getFID().equalsIgnoreCase(fId)&&allTemplateView.get(i).getFType().equalsIgnoreCase(fType)) {
                            String json = allTemplateView.get(i).getOfflinetemplate();
                            TeamSpace_MenuActivity.downloadBpmListResponseModel = gson.fromJson(json, DownloadBpmListResponseModel.class);
                            break;
                        }
                    }
                    // When no stored template matches, the model stays null and the method ends
                    // with no adapter and no message.
                    if (TeamSpace_MenuActivity.downloadBpmListResponseModel != null) {
                        if (TeamSpace_MenuActivity.downloadBpmListResponseModel.getSuccess()) {
                            mdownloadBpmObjectFormData = TeamSpace_MenuActivity.downloadBpmListResponseModel.getData().getBpmObjectFormData();
                            // Converts the downloaded form data into the Data type the adapter
                            // takes by writing it as JSON and reading it back. This relies on the
                            // two classes using the same JSON field names, and Gson drops any
                            // field without a counterpart.
                            String json = new Gson().toJson(mdownloadBpmObjectFormData);
                            Data mData = gson.fromJson(json, Data.class);
                            CreateEditBpmResponse tempCreateEditBpmResponse = new CreateEditBpmResponse();
                            tempCreateEditBpmResponse.setData(mData);
                            mCreateEditBpmResponse = tempCreateEditBpmResponse;
                            if (mode==0&&isGalllery){
                                if (TeamSpace_MenuActivity.image_uris != null && TeamSpace_MenuActivity.image_uris.size() > 0) {
                                    onSelectFromGalleryIsGallery(TeamSpace_MenuActivity.image_uris);
                                } else {

                                    editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, tempCreateEditBpmResponse);
                                    discreteScrollView.setAdapter(editBpmAdapter);
                                }
                            }else {
                                editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, tempCreateEditBpmResponse);
                                discreteScrollView.setAdapter(editBpmAdapter);
                            }

                        } else {
                            showToast(R.string.error_fetching_result, EditBpmActivity.this);
                        }

                    }
                } else {
                    // Only this cached-template path stamps projectId on the form data and narrows
                    // the project choice below. The freshly parsed path above does neither.
                    if (TeamSpace_MenuActivity.downloadBpmListResponseModel.getSuccess()) {
                        mdownloadBpmObjectFormData = TeamSpace_MenuActivity.downloadBpmListResponseModel.getData().getBpmObjectFormData();
                        mdownloadBpmObjectFormData.setProjectId(String.valueOf(projectId));
                        String json = new Gson().toJson(mdownloadBpmObjectFormData);
                        Data mData = gson.fromJson(json, Data.class);
                        // Runs when listItemName equals a project code in
                        // TeamSpace_MenuActivity.mProjectData, ignoring case. The first "Project
                        // Name" control of each "Identification" section then loses its other
                        // choices and gets that single project, preselected. Example: listItemName
                        // "ab-1" matching code "AB-1" leaves one choice, holding that project's
                        // $id, value and title, with selected true.
                        if (TeamSpace_MenuActivity.mProjectData.size() > 0) {
                            for (int p = 0; p < TeamSpace_MenuActivity.mProjectData.size(); p++) {
                                if (TeamSpace_MenuActivity.mProjectData.get(p).getPrjCode().equalsIgnoreCase(listItemName)){
                                    for (int s=0;s<mData.getBpmObjectFormSections().size();s++){
                                        if (mData.getBpmObjectFormSections().get(s).getSectLblDsc().equalsIgnoreCase("Identification")){
                                            if (mData.getBpmObjectFormSections().get(s).getBpmFormControls().size() > 0) {
                                                for (int c=0;c<mData.getBpmObjectFormSections().get(s).getBpmFormControls().size();c++){
                                                    if (mData.getBpmObjectFormSections().get(s).getBpmFormControls().get(c).getCtrllLabelDsc().equalsIgnoreCase("Project Name")){
                                                        mData.getBpmObjectFormSections().get(s).getBpmFormControls().get(c).getListDataSource().clear();
                                                        ListDataSource dataSources=new ListDataSource();
                                                        List<ListDataSource> choiceDataSourceList= new ArrayList<>();
                                                        dataSources.set$id(TeamSpace_MenuActivity.mProjectData.get(p).get$id());
                                                        dataSources.setValue(TeamSpace_MenuActivity.mProjectData.get(p).getPrjValue());
                                                        dataSources.setText(TeamSpace_MenuActivity.mProjectData.get(p).getPrjTitle());
                                                        dataSources.setSelected(true);
                                                        choiceDataSourceList.add(dataSources);
                                                        mData.getBpmObjectFormSections().get(s).getBpmFormControls().get(c).setListDataSource(choiceDataSourceList);
                                                        // Ends only the control loop. Further Identification
                                                        // sections and later matching projects are still
                                                        // processed, and a later match overwrites the
                                                        // earlier choice.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Only the data is set on the new response wrapper.
                        mCreateEditBpmResponse = new CreateEditBpmResponse();
                        mCreateEditBpmResponse.setData(mData);
                        if (mode==0&&isGalllery){
                            if (TeamSpace_MenuActivity.image_uris != null && TeamSpace_MenuActivity.image_uris.size() > 0) {
                                onSelectFromGalleryIsGallery(TeamSpace_MenuActivity.image_uris);
                            } else {
                                editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                                discreteScrollView.setAdapter(editBpmAdapter);
                            }
                        }else {
                            editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                            discreteScrollView.setAdapter(editBpmAdapter);
                        }

                    } else {
                        showToast(R.string.error_fetching_result, EditBpmActivity.this);
                    }
                }

            }
            if (myRealm.isInTransaction()) {
                myRealm.commitTransaction();
            }
        }
    }

    /**
     * Closes the Realm instance opened in onCreate. Realm objects read through it can no longer be
     * used after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myRealm.close();
    }

    /**
     * Required by DiscreteScrollView.OnItemChangedListener; nothing here reacts to page changes.
     */
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
    }

    /**
     * A null from getData is reported as unfilled mandatory fields, so the prompt opens only when
     * getData returns a model.
     */
    private void showApproveDialog(boolean release) {
        CreateEditBpmResponse mDataCollection = editBpmAdapter.getData();
        if (mDataCollection != null) {
            getInfoDialog(release, mDataCollection).show();
        } else
            showToast(R.string.error_fill_mandatory_fields, this);
    }

    /**
     * release carries the choice from showApproveDialog. True builds the release
     * prompt and false the reject prompt, and the same flag is sent to the server with the
     * comment.
     */
    private Dialog getInfoDialog(final boolean release, CreateEditBpmResponse mDataCollection) {
        final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_release_popup);
        CalibriTextviewLight textmsg = dialog.findViewById(R.id.textmsg);
        CalibriTextviewLight headertext = dialog.findViewById(R.id.header_text);
        final CalibriEditTextLight promptsEditText = dialog.findViewById(R.id.commentET);
        Button action_button = dialog.findViewById(R.id.action_button);

        if (release) {
            headertext.setText("Release Comment");
            textmsg.setText("Do you want to release\n selected objects ?");
            // The comment starts as the release-by or reject-by string followed by the profile
            // name. The cursor is placed at the end so the user can type after it.
            promptsEditText.setText(getResources().getString(R.string.release_by) + " " + POPreferences.getProfile(this));
            promptsEditText.setSelection(promptsEditText.getText().length());
            action_button.setText(getResources().getString(R.string.release));
        } else {
            headertext.setText("Reject Comment");
            textmsg.setText("Do you want to reject\n selected objects ?");
            promptsEditText.setText(getResources().getString(R.string.reject_by) + " " + POPreferences.getProfile(this));
            promptsEditText.setSelection(promptsEditText.getText().length());
            action_button.setText(getResources().getString(R.string.reject));
        }
        Button close_button = dialog.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        action_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String comment = promptsEditText.getText().toString();
                // Because the field is prefilled, this blocks only a user who cleared it. On an
                // empty comment the dialog stays open.
                if (comment != null && comment.length() > 0) {
                    dialog.dismiss();
                    // The dialog is dismissed before the request starts, so its button cannot be
                    // tapped a second time.
                    saveApprove(mDataCollection, promptsEditText.getText().toString(), release);
                } else {
                    showToast(R.string.error_field_comment, EditBpmActivity.this);
                }
            }
        });

        return dialog;
    }

    /**
     * Posts release (true) or reject (false) for objId, with the comment as a parameter and the
     * form as a JSON body, after the same control pruning that save applies. A success response
     * with data true returns RESULT_OK and closes the screen. Without network it only shows a
     * toast.
     */
    private void saveApprove(CreateEditBpmResponse mDataCollection, String comment, boolean release) {
        if (isNetworkAvailable()) {
            // For a "New" form, the type-5 control with ctrlId 2 is removed before sending. If
            // several exist, the indices of the last one found win. Example: with matches at
            // section 0, control 2 and at section 1, control 1, only the control at section 1,
            // control 1 is removed.
            if(mDataCollection.getData().getMode().equalsIgnoreCase("New")){
                boolean isAvailablecontrol=false;
                int removesection=0,removecontrol=0;
                for (int i = 0; i < mDataCollection.getData().getBpmObjectFormSections().size(); i++) {
                    for (int j = 0; j < mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().size(); j++) {

                        if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrllType() == 5) {

                            if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrlId() == 2) {
                                isAvailablecontrol=true;
                                removesection=i;
                                removecontrol =j;
                            }
                        }
                    }
                }
                // The removal happens after the scan, so the loops never walk a list they are
                // shrinking.
                if (isAvailablecontrol){
                    mDataCollection.getData().getBpmObjectFormSections().get(removesection).getBpmFormControls().remove(removecontrol);
                }
            }else {
                boolean isAvailablecontrol=false;
                boolean ObjectState = false, ObjectModifications = false, BehaviouralCompatibility = false, ResolveComment = false;
                int removesection=0,removecontrol=0;
                for (int i = 0; i < mDataCollection.getData().getBpmObjectFormSections().size(); i++) {
                    for (int j = 0; j < mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().size(); j++) {

                        if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrllType() == 5) {

                            if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrlId() == 2) {

                                List<CommentDataSource> commentDataSources=mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCommentdatasource();
                                for (int k=0;k<commentDataSources.size();k++){
                                    // Behaviour codes 1, 2, 3 and 0 each set a flag, and any other
                                    // code sets none. A comment list holding only other codes
                                    // therefore counts as having no behaviour.
                                    if (commentDataSources.get(k).getObjectBehaviour() == 1) {
                                        ObjectState=true;
                                    } else if (commentDataSources.get(k).getObjectBehaviour() == 2) {
                                        ObjectModifications=true;
                                    } else if (commentDataSources.get(k).getObjectBehaviour() == 3) {
                                        BehaviouralCompatibility=true;
                                    } else if (commentDataSources.get(k).getObjectBehaviour() == 0) {
                                        ResolveComment=true;
                                    }
                                }
                                isAvailablecontrol=true;
                                removesection=i;
                                removecontrol =j;

                            }
                        }
                    }
                }
                // The comment control is only dropped when no comment carries a behaviour
                if (isAvailablecontrol && !(ObjectState || ObjectModifications || BehaviouralCompatibility || ResolveComment)){
                    mDataCollection.getData().getBpmObjectFormSections().get(removesection).getBpmFormControls().remove(removecontrol);
                }
            }

            Gson gson = new Gson();
            // The OBS structure and node ids are read from the same preferences the load used, so
            // the payload carries the context the form was fetched in.
            mDataCollection.getData().setObsStur(POPreferences.getOBSSTRUCTURE(this));
            mDataCollection.getData().setObsNodeId0thLavel("" + POPreferences.getParentSelectedNodePLElement(this));
            mDataCollection.getData().setObsNodeIdChild("" + POPreferences.getLastchildSelectedNodePLElement(this));
            String jsonStr = gson.toJson(mDataCollection.getData());
            JSONObject jsonObject = null;

            // The Gson output is re-serialised through JSONObject. If it fails to parse, the body
            // sent is an empty string.
            try {
                jsonObject = new JSONObject(jsonStr);
                jsonStr = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                jsonStr = "";
            }

            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    (jsonStr));
            // objId is "-1" when the screen was opened for a new object.
            Call<BpmSaveResponseModel> call = apiService.getPostBpmReleaseRejectResponse(POPreferences.getToken(this), objId, comment, release, body);
            showProgress();
            Log.e("URL",call.toString());
            call.enqueue(new retrofit2.Callback<BpmSaveResponseModel>() {
                @Override
                public void onResponse(@NonNull Call<BpmSaveResponseModel> call, @NonNull Response<BpmSaveResponseModel> response) {
                    hideProgress();
                    BpmSaveResponseModel bpmSaveResponseModel = response.body();
                    Log.e("bpmSaveResponseModel", "" + bpmSaveResponseModel);
                    if (bpmSaveResponseModel != null) {
                        // A success flag with data false is treated as an error here. save, by
                        // contrast, shows the server's message for that case.
                        if (bpmSaveResponseModel.getSuccess() && (bpmSaveResponseModel.getData())) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(R.string.error_fetching_result, EditBpmActivity.this);
                        }
                    } else {
                        showToast(R.string.error_fetching_result, EditBpmActivity.this);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BpmSaveResponseModel> call, @NonNull Throwable t) {
                    hideProgress();
                    showToast(R.string.error_fetching_result, EditBpmActivity.this);
                }
            });
        } else {
            showToast(R.string.network_error, this);
        }
    }

    /**
     * Online, posts the adapter's data for objId after pruning the type-5 ctrlId-2 control and
     * adding the OBS context. The server's success and data flags then decide whether the screen
     * closes, shows the server message or shows an error. Offline, a dialog offers an offline
     * save, and IsUpdate picks between replacing the stored record and adding a new one.
     */
    private void save() {
        if (isNetworkAvailable()) {
            CreateEditBpmResponse mDataCollection = editBpmAdapter.getData();
            if (mDataCollection != null) {
                if(mDataCollection.getData().getMode().equalsIgnoreCase("New")){
                    boolean isAvailablecontrol=false;
                    int removesection=0,removecontrol=0;
                    for (int i = 0; i < mDataCollection.getData().getBpmObjectFormSections().size(); i++) {
                        for (int j = 0; j < mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().size(); j++) {

                            if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrllType() == 5) {

                                if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrlId() == 2) {
                                    isAvailablecontrol=true;
                                    removesection=i;
                                    removecontrol =j;
                                }
                            }
                        }
                    }
                    if (isAvailablecontrol){
                        mDataCollection.getData().getBpmObjectFormSections().get(removesection).getBpmFormControls().remove(removecontrol);
                    }
                }else {
                    boolean isAvailablecontrol=false;
                    boolean ObjectState = false, ObjectModifications = false, BehaviouralCompatibility = false, ResolveComment = false;
                    int removesection=0,removecontrol=0;
                    for (int i = 0; i < mDataCollection.getData().getBpmObjectFormSections().size(); i++) {
                        for (int j = 0; j < mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().size(); j++) {

                            if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrllType() == 5) {

                                if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrlId() == 2) {

                                    List<CommentDataSource> commentDataSources=mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCommentdatasource();
                                    for (int k=0;k<commentDataSources.size();k++){
                                        if (commentDataSources.get(k).getObjectBehaviour() == 1) {
                                            ObjectState=true;
                                        } else if (commentDataSources.get(k).getObjectBehaviour() == 2) {
                                            ObjectModifications=true;
                                        } else if (commentDataSources.get(k).getObjectBehaviour() == 3) {
                                            BehaviouralCompatibility=true;
                                        } else if (commentDataSources.get(k).getObjectBehaviour() == 0) {
                                            ResolveComment=true;
                                        }
                                    }
                                    isAvailablecontrol=true;
                                    removesection=i;
                                    removecontrol =j;

                                }
                            }
                        }
                    }
                    // The comment control is only dropped when no comment carries a behaviour
                    if (isAvailablecontrol && !(ObjectState || ObjectModifications || BehaviouralCompatibility || ResolveComment)){
                        mDataCollection.getData().getBpmObjectFormSections().get(removesection).getBpmFormControls().remove(removecontrol);
                    }
                }
                mDataCollection.getData().setObsStur(POPreferences.getOBSSTRUCTURE(this));
                mDataCollection.getData().setObsNodeId0thLavel("" + POPreferences.getParentSelectedNodePLElement(this));
                mDataCollection.getData().setObsNodeIdChild("" + POPreferences.getLastchildSelectedNodePLElement(this));
                Gson gson = new Gson();
                String jsonStr = gson.toJson(mDataCollection.getData());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    jsonStr = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonStr = "";
                }
                ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        (jsonStr));
                Call<BpmSaveResponseModel> call = apiService.getPostBpmResponse(POPreferences.getToken(this), objId, body);
                showProgress();
                call.enqueue(new retrofit2.Callback<BpmSaveResponseModel>() {
                    @Override
                    public void onResponse(@NonNull Call<BpmSaveResponseModel> call, @NonNull Response<BpmSaveResponseModel> response) {
                        hideProgress();
                        BpmSaveResponseModel bpmSaveResponseModel = response.body();
                        Log.e("bpmSaveResponseModel", "" + bpmSaveResponseModel);
                        if (bpmSaveResponseModel != null) {
                            if (bpmSaveResponseModel.getSuccess() && (bpmSaveResponseModel.getData())) {
                                setResult(RESULT_OK);
                                finish();
                            } else if (bpmSaveResponseModel.getSuccess() && (!bpmSaveResponseModel.getData())) {
                                showToast(bpmSaveResponseModel.getMessage(), EditBpmActivity.this);
                            } else {
                                showToast(R.string.error_fetching_result, EditBpmActivity.this);
                            }
                        } else {
                            hideProgress();
                            showToast(R.string.error_fetching_result, EditBpmActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BpmSaveResponseModel> call, @NonNull Throwable t) {
                        hideProgress();
                        showToast(R.string.error_fetching_result, EditBpmActivity.this);
                    }
                });
            } else {
                showToast(R.string.error_fill_mandatory_fields, this);
            }
        } else {
            // The offline save reached from this dialog reads the adapter's getRawData, not
            // getData.
            new iOSDialogBuilder(EditBpmActivity.this)
                    .setTitle("Failure")
                    .setSubtitle("Network Failure. Please save data offline")
                    .setCancelable(false)
                    .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            // IsUpdate is static and nothing in loadCreateForm resets it, so it is
                            // cleared here before Update. Otherwise a later create screen's
                            // offline save would also try to delete a record.
                            if (IsUpdate) {
                                IsUpdate = false;
                                Update();
                                dialog.dismiss();
                            } else {
                                SaveDataToRealm();
                                dialog.dismiss();
                            }
                        }
                    })
                    .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        }

    }

    /**
     * Deletes the stored offline record whose jsonstring equals EditJson, committing that deletion
     * in its own transaction, then adds the current form through SaveDataToRealm. When no record
     * matches, nothing is deleted and the old record stays next to the new one.
     */
    private void Update() {
        if (!myRealm.isInTransaction()) {
            myRealm.beginTransaction();
        }
        RealmResults<SavedOfflineData> savedOfflineData = myRealm.where(SavedOfflineData.class).findAll();
        // The match compares whole strings, so any difference in whitespace or field order leaves
        // the old record in place.
        SavedOfflineData deleteJson = savedOfflineData.where().equalTo("jsonstring", EditJson).findFirst();
        if (deleteJson != null) {
            deleteJson.deleteFromRealm();
            if (myRealm.isInTransaction()) {
                myRealm.commitTransaction();
            }
        } else {
            if (myRealm.isInTransaction()) {
                myRealm.commitTransaction();
            }
        }
        SaveDataToRealm();
    }


    /**
     * Stores the form from getRawData as a new SavedOfflineData row together with fId and fType.
     * It then shows a success dialog that returns RESULT_OK and closes the screen.
     */
    private void SaveDataToRealm() {
        if (!myRealm.isInTransaction()) {
            myRealm.beginTransaction();
        }
        SavedOfflineData savedOfflineData = myRealm.createObject(SavedOfflineData.class);
        CreateEditBpmResponse mDataCollection = editBpmAdapter.getRawData();
        if (mDataCollection != null) {
            // Only "New" forms drop the type-5 ctrlId-2 control here. Edit forms keep it in the
            // stored JSON whatever their comments hold.
            if(mDataCollection.getData().getMode().equalsIgnoreCase("New")){
                boolean isAvailablecontrol=false;
                int removesection=0,removecontrol=0;
                for (int i = 0; i < mDataCollection.getData().getBpmObjectFormSections().size(); i++) {
                    for (int j = 0; j < mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().size(); j++) {

                        if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrllType() == 5) {

                            if (mDataCollection.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(j).getCtrlId() == 2) {
                                isAvailablecontrol=true;
                                removesection=i;
                                removecontrol =j;
                            }
                        }
                    }
                }
                if (isAvailablecontrol){
                    mDataCollection.getData().getBpmObjectFormSections().get(removesection).getBpmFormControls().remove(removecontrol);
                }
            }
            Gson gson = new Gson();
            // The whole response is stored as JSON, not only its data; this is the shape
            // loadEditForm parses from EditJson. Update later finds a record by comparing this
            // string with EditJson character for character.
            String mBpmObjectFormData = gson.toJson(mDataCollection);
            savedOfflineData.setJsonstring(mBpmObjectFormData);
            savedOfflineData.setSaveFID(fId);
            savedOfflineData.setSaveFtype(fType);
            if (myRealm.isInTransaction()) {
                myRealm.commitTransaction();
            }
            // The dialog cannot be cancelled, so its OK button is the only way to dismiss it.
            new iOSDialogBuilder(EditBpmActivity.this)
                    .setTitle("Success")
                    .setSubtitle("Data saved successfully")
                    .setCancelable(false)
                    .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            IsEDIT = true;
                            setResult(RESULT_OK);
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        } else {
            if (myRealm.isInTransaction()) {
                myRealm.commitTransaction();
            }
            showToast(R.string.error_fill_mandatory_fields, this);
        }
    }

    /**
     * Shows a bottom sheet with three choices. Camera opens the multi-image picker for one to five
     * images with flash on, skip opens the document chooser, and cancel closes the sheet. The
     * camera and skip choices both run through Utils.checkForCamaraWritePermissions with a
     * WorkFinish callback.
     */
    @Override
    public void onChildAttachmentUploadClicked() {
        final BottomSheetDialog listSubItemDialog = new BottomSheetDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        listSubItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listSubItemDialog.setContentView(R.layout.activity_image_doc);
        CalibriTextviewLight camera = listSubItemDialog.findViewById(R.id.camera);
        CalibriTextviewLight skip = listSubItemDialog.findViewById(R.id.skip);
        CalibriTextviewLight cancel = listSubItemDialog.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSubItemDialog.dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                listSubItemDialog.dismiss();
                WorkFinish finishhh = new WorkFinish() {
                    @Override
                    public void finish(boolean isdone) {
                        // The queue is emptied before the picker opens, so the uploads that follow
                        // cover only the new selection.
                        TeamSpace_MenuActivity.image_uris = new ArrayList<>();
                        Config config = new Config();
                        config.setSelectionMin(1);
                        config.setSelectionLimit(5);
                        config.setFlashOn(true);
                        getImages(config);
                    }
                };
                Utils.checkForCamaraWritePermissions(EditBpmActivity.this, finishhh);
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                // With an empty queue, the single chosen document ends up in the size-0 branch of
                // uploadContent or UploadContentTask. That branch refreshes the adapter without
                // removing anything.
                TeamSpace_MenuActivity.image_uris = new ArrayList<>();
                WorkFinish finishhh = new WorkFinish() {
                    @Override
                    public void finish(boolean isdone) {
                        galleryIntent();
                    }
                };
                Utils.checkForCamaraWritePermissions(EditBpmActivity.this, finishhh);
                listSubItemDialog.dismiss();
            }
        });

        listSubItemDialog.setCancelable(true);
        listSubItemDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
        listSubItemDialog.show();

    }

    /**
     * Nothing happens here when a child row asks to add a comment.
     */
    @Override
    public void onChildAddComment(BpmFormControl mBpmFormControl, int position) {

    }

    /**
     * Offers camera, library or cancel, and dispatches on the text of the chosen label. When
     * Utils.checkPermission returns false, the dialog just closes without opening anything.
     */
    private void uploadImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    if (Utils.checkPermission(EditBpmActivity.this)) {
                        cameraIntent();
                    }
                    dialog.dismiss();
                } else if (items[item].equals("Choose from Library")) {
                    if (Utils.checkPermission(EditBpmActivity.this)) {
                        galleryIntent();
                    }
                    dialog.dismiss();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("*/*");
        photoPickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), SELECT_FILE);
    }

    /**
     * Starts the camera with an output file made by getOutputMediafile. Above API level 21, the
     * file is shared through FileProvider, whose authority string must match a provider declared
     * in the manifest; older versions pass a plain file URI. The capture result is read from
     * selectedImageUri, not from the returned intent.
     */
    private void cameraIntent() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getOutputMediafile();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            selectedImageUri = FileProvider.getUriForFile(EditBpmActivity.this, "com.po.teamspace.provider", file);
        } else {
            selectedImageUri = Uri.fromFile(file);
        }
        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
        // If no app can take the picture, no activity starts and nothing is reported to the user.
        if (intentCamera.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intentCamera, REQUEST_CAMERA);
        }
    }

    /**
     * Creates an empty .png file under DCIM/Camera, named PNG_ plus a yyyyMMdd_HHmmss timestamp,
     * an underscore and the random part that createTempFile adds. mCurrentPhotoPath keeps it as a
     * file: URI string, which the upload code parses back into a path when realPath is not a file.
     */
    private File getOutputMediafile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".png", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    AttachmentListAdapter attachmentListAdapter;
    /**
     * Dispatches on the upload request codes only when the result is RESULT_OK. The scanner block
     * after it runs for every result, but IntentIntegrator.parseActivityResult returns null for
     * codes its scanner did not use, so it acts only on scan results.
     */
    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);
        if (pResultCode == RESULT_OK) {
            if (pRequestCode == SELECT_FILE) {
                onSelectFromGalleryResult(pData);
            } else if (pRequestCode == REQUEST_CAMERA) {
                onCaptureImageResult(pData);
            } else if (pRequestCode == 2000) {
                Log.e("bitmap", bitmap.toString());
                savebitmap();
                uploadContent();
            } else if (pRequestCode == INTENT_REQUEST_GET_IMAGES) {
                // The picker's image_uris list becomes the upload queue. Only its head is uploaded
                // now, and each finished upload starts the next.
                TeamSpace_MenuActivity.image_uris = pData.getParcelableArrayListExtra("image_uris");
                if (TeamSpace_MenuActivity.image_uris != null) {
                    onSelectFromGalleryResult1(TeamSpace_MenuActivity.image_uris);
                }
            }
        }
        try {
            IntentResult result = IntentIntegrator.parseActivityResult(pRequestCode, pResultCode, pData);
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    // Each choice of control CtrlId in section SecId is selected when its text
                    // equals the scanned text, ignoring case, and deselected otherwise. Example:
                    // choices "A1" and "B2" with scan "b2" leave only B2 selected, while a scan
                    // matching nothing clears them all. Any exception in here, such as a bad
                    // index, is caught and only logged.
                    for (int i = 0; i < editBpmAdapter.getRawData().getData().getBpmObjectFormSections().get(SecId).getBpmFormControls().get(CtrlId).getListDataSource().size(); i++) {
                        String value = editBpmAdapter.getRawData().getData().getBpmObjectFormSections().get(SecId).getBpmFormControls().get(CtrlId).getListDataSource().get(i).getText();
                        if (result.getContents().equalsIgnoreCase(value)) {
                            editBpmAdapter.getRawData().getData().getBpmObjectFormSections().get(SecId).getBpmFormControls().get(CtrlId).getListDataSource().get(i).setSelected(true);
                        } else {
                            editBpmAdapter.getRawData().getData().getBpmObjectFormSections().get(SecId).getBpmFormControls().get(CtrlId).getListDataSource().get(i).setSelected(false);
                        }
                    }
                    // onDataChange hands the changed raw data back so the adapter redraws the
                    // selection.
                    editBpmAdapter.onDataChange(editBpmAdapter.getRawData());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the file at full size as ARGB_8888. It returns null when the file is missing or
     * cannot be decoded as an image, and the upload tasks then send the file unchanged.
     */
    @Override
    public Bitmap getBitmap(String path) {
        Bitmap b = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                b = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Writes the static bitmap as JPEG at quality 70, under a .png name, to the root of external
     * storage, and makes that file the new realPath. A file with the same timestamped name, which
     * can only come from the same second, is deleted first.
     */
    private void savebitmap() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp + "_";
        String file_path = Environment.getExternalStorageDirectory().toString();
        File file = new File(file_path, imageFileName + ".png");
        if (file.exists()) {
            file.delete();
            file = new File(file_path, imageFileName + ".png");
            Log.e("file exist", "" + file + ",Bitmap= " + imageFileName);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("file", "" + file);
        realPath = file.getPath();
    }

    /**
     * The camera wrote to EXTRA_OUTPUT, so the returned intent is not read. For a FileProvider
     * URI, getPath gives a path inside the provider rather than necessarily a real file; the
     * upload code then falls back to mCurrentPhotoPath.
     */
    private void onCaptureImageResult(Intent data) {
        realPath = selectedImageUri.getPath();
        uploadContent();
    }

    /**
     * PathUtils.getPath turns the chosen document URI into a file path for the upload.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        realPath = PathUtils.getPath(this, selectedImageUri);
        uploadContent();
    }

    /**
     * Takes the head of the queue without removing it. The upload code removes the head only after
     * the file is handled, so calling this again after a removal moves on to the next URI.
     */
    private void onSelectFromGalleryResult1(ArrayList<Uri> image_uri) {
        if (image_uri != null && image_uri.size() > 0) {
            Uri selectedImageUri = image_uri.get(0);
            realPath = selectedImageUri.getPath();
            uploadContent();
        }
    }
    /**
     * Same as onSelectFromGalleryResult1, but for gallery-first create, where no adapter exists
     * yet. The gallery upload variants add each file to mCreateEditBpmResponse and build the
     * adapter once the queue is done.
     */
    private void onSelectFromGalleryIsGallery(ArrayList<Uri> image_uri) {
        if (image_uri != null && image_uri.size() > 0) {
            Uri selectedImageUri = image_uri.get(0);
            realPath = selectedImageUri.getPath();
            uploadContentIsGallery();
        }
    }

    /**
     * Derives the type from realPath's extension through MimeTypeMap; for example, a path ending
     * in .jpg gives image/jpeg. The result is sent as a form field with each upload.
     */
    @Override
    public String getMimeType() {
        String type = null;

        String extension = MimeTypeMap.getFileExtensionFromUrl(realPath);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    UploadContentTask mUploadContentTask;
    UploadContentTaskIsGallery mUploadContentTaskIsGallery;
    /**
     * Online, uploads realPath through UploadContentTaskIsGallery. Offline, it records the file as
     * a local attachment in mCreateEditBpmResponse and works through the queue itself.
     */
    private void uploadContentIsGallery() {
        if (isNetworkAvailable()) {
            mUploadContentTaskIsGallery = new UploadContentTaskIsGallery();
            mUploadContentTaskIsGallery.execute();
        } else {
            // When realPath is not a file, as with a provider path from the camera, the last
            // camera file from mCurrentPhotoPath is used instead.
            File file = new File(realPath);
            if (!file.isFile()) {
                if (mCurrentPhotoPath != null) {
                    Uri photoUri = Uri.parse(mCurrentPhotoPath);
                    file = new File(photoUri.getPath());
                }
            }
            BpmDocAttachment bpmDocAttachment = new BpmDocAttachment();
            bpmDocAttachment.setFilename(file.getAbsolutePath());
            bpmDocAttachment.setVersion(1);
            bpmDocAttachment.setIsdeleted(0);
            bpmDocAttachment.setThumbnailUrl("");
            // Only paths ending in .jpg or .png, ignoring case, are marked as images, and anything
            // else gets an empty content type. Example: IMG.PNG counts as an image, while
            // photo.jpeg does not.
            if(file.getAbsolutePath().toLowerCase().endsWith(".jpg")
                    || file.getAbsolutePath().toLowerCase().endsWith(".png") ){
                bpmDocAttachment.setContentType("image");
            }else {
                bpmDocAttachment.setContentType("");
            }
            bpmDocAttachment.setLocalData(true);
            bpmDocAttachment.setDocUrl(file.getAbsolutePath());
            // localData true and a docUrl holding the device path set this attachment apart from
            // those built from an upload response.
            mCreateEditBpmResponse.getData().getBpmDocAttachments().add(bpmDocAttachment);
            // With one URI left, it is removed and the adapter is built. With more, the head is
            // removed and the next URI is recorded by recursion. An empty queue just builds the
            // adapter. Example: three URIs add A, B and C in turn, and the adapter is built once,
            // holding all three.
            if (TeamSpace_MenuActivity.image_uris.size()==1){
                TeamSpace_MenuActivity.image_uris.remove(0);
                editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                discreteScrollView.setAdapter(editBpmAdapter);
            }else if(TeamSpace_MenuActivity.image_uris.size()>0){
                TeamSpace_MenuActivity.image_uris.remove(0);
                onSelectFromGalleryIsGallery(TeamSpace_MenuActivity.image_uris);
            }else {
                editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                discreteScrollView.setAdapter(editBpmAdapter);
            }
        }
    }

    /**
     * Online, runs UploadContentTask. Offline, it adds the file as a local attachment to the
     * adapter's raw data and drains the queue the same way uploadContentIsGallery does, but
     * refreshes the existing adapter with onDataChange instead of building a new one.
     */
    private void uploadContent() {
        if (isNetworkAvailable()) {
            mUploadContentTask = new UploadContentTask();
            mUploadContentTask.execute();
        } else {
            File file = new File(realPath);
            if (!file.isFile()) {
                if (mCurrentPhotoPath != null) {
                    Uri photoUri = Uri.parse(mCurrentPhotoPath);
                    file = new File(photoUri.getPath());
                }
            }
            CreateEditBpmResponse mDataCollection = editBpmAdapter.getRawData();
            BpmDocAttachment bpmDocAttachment = new BpmDocAttachment();
            bpmDocAttachment.setFilename(file.getAbsolutePath());
            bpmDocAttachment.setVersion(1);
            bpmDocAttachment.setIsdeleted(0);
            bpmDocAttachment.setThumbnailUrl("");
            if(file.getAbsolutePath().toLowerCase().endsWith(".jpg")
                    || file.getAbsolutePath().toLowerCase().endsWith(".png")){
                bpmDocAttachment.setContentType("image");
            }else {
                bpmDocAttachment.setContentType("");
            }
            bpmDocAttachment.setLocalData(true);
            bpmDocAttachment.setDocUrl(file.getAbsolutePath());
            mDataCollection.getData().getBpmDocAttachments().add(bpmDocAttachment);
            if (TeamSpace_MenuActivity.image_uris.size()==1){
                hideProgress();
                TeamSpace_MenuActivity.image_uris.remove(0);
                editBpmAdapter.onDataChange(mDataCollection);
            }else if(TeamSpace_MenuActivity.image_uris.size()>0){
                TeamSpace_MenuActivity.image_uris.remove(0);
                onSelectFromGalleryResult1(TeamSpace_MenuActivity.image_uris);
            }else {
                hideProgress();
                editBpmAdapter.onDataChange(mDataCollection);
            }

        }
    }

    /**
     * Runs on the AsyncTask's worker thread, since Android forbids network calls on the main
     * thread. Sends a multipart POST to PostSaveDocAttachment under the stored base URL, with the
     * token in the query string. The fields are objId, the user for both createdby and updatedby,
     * version 1, fId as objType, and the file as the Data part. Any exception is only logged, and
     * the method returns the text read so far, or an empty string.
     */
    private String uploadBackground(File f) {
        Log.d(" UploadData", "doInBackground");

        String charset = "UTF-8";
        String requestURL = POPreferences.getUrl(EditBpmActivity.this) + "/api/BpmObject/PostSaveDocAttachment?token="
                + POPreferences.getToken(EditBpmActivity.this);
        String response_server = "";
        MultipartUtility multipart;
        try {
            multipart = new MultipartUtility(requestURL, charset);

            multipart.addFormField("objid", objId);
            multipart.addFormField("createdby", POPreferences.getUten(EditBpmActivity.this));
            multipart.addFormField("updatedby", POPreferences.getUten(EditBpmActivity.this));
            multipart.addFormField("version", "1");
            multipart.addFormField("objType", fId);
            multipart.addFormField("isdeleted", "3");
            multipart.addFilePart("Data", f);
            // The content type goes as a form field after the file part. It is computed from
            // realPath, not from the file actually sent.
            multipart.addFormField("Content-Type", getMimeType());
            List<String> response = multipart.finish();
            Log.v("rht", "SERVER REPLIED:");

            // The reply lines are joined with no separator, giving the caller one string to search
            // and parse as JSON.
            for (String line : response) {
                response_server += line;
                Log.e("rht", "Line : " + line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response_server;
    }

    /**
     * Uploads the file at realPath and, on success, adds the returned attachment to the adapter's
     * raw data before moving the queue on. The progress shown in onPreExecute is hidden on every
     * outcome except when more than one URI is queued; in that case the next upload starts and
     * keeps it showing.
     */
    private class UploadContentTask extends AsyncTask<String, Void, String> {
        public UploadContentTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            String imageFileName = "PNG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
            // getBitmap returns null when the file cannot be decoded (a document), which is then
            // uploaded as it is.
            bitmap = getBitmap(realPath);
            getFilesDir();
            File f = new File(realPath);
            // A decodable image is written back over the file at realPath as JPEG at quality 70,
            // replacing the original bytes, before it is uploaded.
            if (bitmap != null) try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();

            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            }
            // If realPath is not a file, the last camera file is tried. When neither exists, null
            // is returned and onPostExecute shows the error toast.
            if (!f.isFile()) {
                if (mCurrentPhotoPath != null) {
                    Uri photoUri = Uri.parse(mCurrentPhotoPath);
                    f = new File(photoUri.getPath());
                }
                if (!f.isFile()) {
                    Log.e("uploadFile", "Source File not exist :"
                            + f.getAbsolutePath() + f.getName());
                    return null;
                } else {
                    Log.e("uploadFileDone", "Done");
                    return uploadBackground(f);
                }
            } else {
                return uploadBackground(f);
            }
        }

        /**
         * Success is detected by the exact text "success":true in the raw reply, so a reply
         * formatted with a space after the colon counts as failure. The new attachment copies the
         * server's fields and takes objid from objId, which is -1 for a new object. The remaining
         * fields get fixed defaults such as "0" and isdeleted 0.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && s.contains("\"success\":true")) {
                Log.e("response", s);
                Gson gson = new Gson();
                BpmAttachmentResponse attachmentResponse = gson.fromJson(s, BpmAttachmentResponse.class);
                if (attachmentResponse.getData() != null) {
                    BpmDocAttachment bpmDocAttachment1 = attachmentResponse.getData();
                    CreateEditBpmResponse mDataCollection = editBpmAdapter.getRawData();
                    BpmDocAttachment bpmDocAttachment = new BpmDocAttachment();
                    bpmDocAttachment.setFmsid(bpmDocAttachment1.getFmsid());
                    bpmDocAttachment.setFilename(bpmDocAttachment1.getFilename());
                    bpmDocAttachment.setVersion(1);
                    bpmDocAttachment.setCheckoutby("0");
                    bpmDocAttachment.setFiledescription(bpmDocAttachment1.getFiledescription());
                    bpmDocAttachment.setExtension(bpmDocAttachment1.getExtension());
                    bpmDocAttachment.setSize(bpmDocAttachment1.getSize());
                    bpmDocAttachment.setCreatedby(bpmDocAttachment1.getCreatedby());
                    bpmDocAttachment.setCreatedate(bpmDocAttachment1.getCreatedate());
                    bpmDocAttachment.setUpdatedby(bpmDocAttachment1.getUpdatedby());
                    bpmDocAttachment.setUpdatedate("0");
                    bpmDocAttachment.setData("");
                    bpmDocAttachment.setFolderId("0");
                    bpmDocAttachment.setObjid(Integer.parseInt(objId));
                    bpmDocAttachment.setContentType(bpmDocAttachment1.getContentType());
                    bpmDocAttachment.setObjType("");
                    bpmDocAttachment.setDocUrl(bpmDocAttachment1.getDocUrl());
                    bpmDocAttachment.setThumbnailUrl(bpmDocAttachment1.getThumbnailUrl());
                    bpmDocAttachment.setIsdeleted(0);
                    mDataCollection.getData().getBpmDocAttachments().add(bpmDocAttachment);
                    // Any attachment carrying edittedFmsid is marked isdeleted 2, and the field is
                    // cleared.
                    for (int i=0;i<mDataCollection.getData().getBpmDocAttachments().size();i++){
                        if (mDataCollection.getData().getBpmDocAttachments().get(i).getFmsid()==edittedFmsid){
                            mDataCollection.getData().getBpmDocAttachments().get(i).setIsdeleted(2);
                            edittedFmsid=0;
                        }
                    }
                    // Same queue handling as uploadContent. The last URI refreshes the adapter,
                    // more URIs chain the next upload, and an empty queue, as after the document
                    // chooser, just refreshes.
                    if (TeamSpace_MenuActivity.image_uris.size()==1){
                        hideProgress();
                        TeamSpace_MenuActivity.image_uris.remove(0);
                        editBpmAdapter.onDataChange(mDataCollection);
                    }else if(TeamSpace_MenuActivity.image_uris.size()>0){
                        TeamSpace_MenuActivity.image_uris.remove(0);
                        onSelectFromGalleryResult1(TeamSpace_MenuActivity.image_uris);
                    }else {
                        hideProgress();
                        editBpmAdapter.onDataChange(mDataCollection);
                    }
                } else {
                    hideProgress();
                    showToast(R.string.error_fetching_result, EditBpmActivity.this);
                }
            } else {
                hideProgress();
                showToast(R.string.error_fetching_result, EditBpmActivity.this);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Gallery-first variant of UploadContentTask. The upload is the same, but the attachment goes
     * into mCreateEditBpmResponse and the adapter is rebuilt from it, since none exists before the
     * queue is done.
     */
    private class UploadContentTaskIsGallery extends AsyncTask<String, Void, String> {
        public UploadContentTaskIsGallery() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            String imageFileName = "PNG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
            bitmap = getBitmap(realPath);
            getFilesDir();
            File f = new File(realPath);
            // A file that doesn't decode is uploaded as it is.
            if (bitmap != null) try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();

            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            }
            if (!f.isFile()) {
                if (mCurrentPhotoPath != null) {
                    Uri photoUri = Uri.parse(mCurrentPhotoPath);
                    f = new File(photoUri.getPath());
                }
                if (!f.isFile()) {
                    Log.e("uploadFile", "Source File not exist :"
                            + f.getAbsolutePath() + f.getName());
                    return null;
                } else {
                    Log.e("uploadFileDone", "Done");
                    return uploadBackground(f);
                }
            } else {
                return uploadBackground(f);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && s.contains("\"success\":true")) {
                Log.e("response", s);
                Gson gson = new Gson();
                BpmAttachmentResponse attachmentResponse = gson.fromJson(s, BpmAttachmentResponse.class);
                BpmDocAttachment bpmDocAttachment1 = attachmentResponse.getData();
                BpmDocAttachment bpmDocAttachment = new BpmDocAttachment();
                bpmDocAttachment.setFmsid(bpmDocAttachment1.getFmsid());
                bpmDocAttachment.setFilename(bpmDocAttachment1.getFilename());
                bpmDocAttachment.setVersion(1);
                bpmDocAttachment.setCheckoutby("0");
                bpmDocAttachment.setFiledescription(bpmDocAttachment1.getFiledescription());
                bpmDocAttachment.setExtension(bpmDocAttachment1.getExtension());
                bpmDocAttachment.setSize(bpmDocAttachment1.getSize());
                bpmDocAttachment.setCreatedby(bpmDocAttachment1.getCreatedby());
                bpmDocAttachment.setCreatedate(bpmDocAttachment1.getCreatedate());
                bpmDocAttachment.setUpdatedby(bpmDocAttachment1.getUpdatedby());
                bpmDocAttachment.setUpdatedate("0");
                bpmDocAttachment.setData("");
                bpmDocAttachment.setFolderId("0");
                bpmDocAttachment.setObjid(Integer.parseInt(objId));
                bpmDocAttachment.setContentType(bpmDocAttachment1.getContentType());
                bpmDocAttachment.setObjType("");
                bpmDocAttachment.setDocUrl(bpmDocAttachment1.getDocUrl());
                bpmDocAttachment.setThumbnailUrl(bpmDocAttachment1.getThumbnailUrl());
                bpmDocAttachment.setIsdeleted(0);
                // Applies the same fmsid replacement and queue handling as UploadContentTask, but
                // to mCreateEditBpmResponse, building a new adapter instead of refreshing one.
                mCreateEditBpmResponse.getData().getBpmDocAttachments().add(bpmDocAttachment);
                for (int i=0;i<mCreateEditBpmResponse.getData().getBpmDocAttachments().size();i++){
                    if (mCreateEditBpmResponse.getData().getBpmDocAttachments().get(i).getFmsid()==edittedFmsid){
                        mCreateEditBpmResponse.getData().getBpmDocAttachments().get(i).setIsdeleted(2);
                        edittedFmsid=0;
                    }
                }
                if (TeamSpace_MenuActivity.image_uris.size()==1){
                    hideProgress();
                    TeamSpace_MenuActivity.image_uris.remove(0);
                    editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                    discreteScrollView.setAdapter(editBpmAdapter);
                }else if(TeamSpace_MenuActivity.image_uris.size()>0){
                    TeamSpace_MenuActivity.image_uris.remove(0);
                    onSelectFromGalleryIsGallery(TeamSpace_MenuActivity.image_uris);
                }else {
                    hideProgress();
                    editBpmAdapter = new EditBpmAdapter(EditBpmActivity.this, mCreateEditBpmResponse);
                    discreteScrollView.setAdapter(editBpmAdapter);
                }
            } else {
                hideProgress();
                showToast(R.string.error_fetching_result, EditBpmActivity.this);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Only Utils.CAMERA_WRITE_REQUEST is handled, and only its first grant result is checked. A
     * grant empties the queue and opens the image picker for one to five images.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Utils.CAMERA_WRITE_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TeamSpace_MenuActivity.image_uris = new ArrayList<>();
                    Config config = new Config();
                    config.setSelectionMin(1);
                    config.setSelectionLimit(5);
                    config.setFlashOn(true);
                    getImages(config);
                } else {

                    showToast("Approve permissions to open  Camera", this);
                }
                return;
            }
        }
    }

    /**
     * The picker reads its settings from the static config set here, so setConfig must come before
     * the start. The current queue is passed as the preselection, and the result arrives under
     * INTENT_REQUEST_GET_IMAGES.
     */
    private void getImages(Config config) {
        ImagePickerActivity.setConfig(config);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        if (TeamSpace_MenuActivity.image_uris != null) {
            intent.putParcelableArrayListExtra("image_uris", TeamSpace_MenuActivity.image_uris);
        }

        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
    }
}
