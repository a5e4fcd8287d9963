/*
 * Lists the saved objects of one form, chosen by the fId, fType and version extras, and lets the
 * user search, filter, create, edit, release, reject and delete them. Online, sendRequest posts
 * the static bpmObjectfilters as JSON and turns each returned row's json_value into column entries
 * in mData. Offline, it rebuilds rows from drafts stored in Realm and shows them through a second
 * adapter. The search box, applyFilter and onActivityResult all rewrite bpmObjectfilters and then
 * reload through loadNewData. Each online row action first asks the server for permissions, then
 * opens a dialog or EditBpmActivity.
 */
package com.po.teamspace;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.po.teamspace.adapter.NewBpmListAdapter;
import com.po.teamspace.adapter.OfflineNewBpmListAdapter;
import com.po.teamspace.adapter.ProjectAdapter;
import com.po.teamspace.models.ContextMenuModel.CheckContextMenuModel;
import com.po.teamspace.models.ContextMenuModel.ContextMenuResponseModel;
import com.po.teamspace.models.DynamicFilterNew.DynamicFilterDataResponse;
import com.po.teamspace.models.DynamicFilterNew.DynamicSubDataModel;
import com.po.teamspace.models.DynamicFilterNew.FilterDataDropDownListItemType;
import com.po.teamspace.models.DynamicFilterNew.FilterDataHierarchyDropDownListItemType;
import com.po.teamspace.models.DynamicFilterNew.FilterDataRangeTypeControlFilterType;
import com.po.teamspace.models.DynamicFilterNew.SelectListDataSource;
import com.po.teamspace.models.OfflineModel.SavedOfflineData;
import com.po.teamspace.models.bpm_approve_reject.BpmApproveRejectResponseModel;
import com.po.teamspace.models.bpm_delete.BpmDeleteResponseModel;
import com.po.teamspace.models.bpm_newlist.BpmColumnDataModel;
import com.po.teamspace.models.bpm_newlist.BpmDataItemModel;
import com.po.teamspace.models.bpm_newlist.BpmSubColumnDataModel;
import com.po.teamspace.models.bpm_newlist.NEWBpmListResponseModel;
import com.po.teamspace.models.create_edit_bpm.CreateEditBpmResponse;
import com.po.teamspace.models.downloadofflinetemplate.DownloadBpmListResponseModel;
import com.po.teamspace.models.downloadofflinetemplate.DownloadMainColumnDatum;
import com.po.teamspace.models.downloadofflinetemplate.DownloadProjectListForBpmObject;
import com.po.teamspace.models.downloadofflinetemplate.DownloadSubColumnDatum;
import com.po.teamspace.models.downloadofflinetemplate.TemplateOfflineDb;
import com.po.teamspace.models.newobjectlisting.NewObjectListingResponse;
import com.po.teamspace.models.project_list.ProjectItemListModel;
import com.po.teamspace.models.project_list.ProjectListResponse;
import com.po.teamspace.newfilter.FilterDataHierarchyDropDownListItemTypenew;
import com.po.teamspace.newfilter.FilterDataRangeTypeControlFilterTypePost;
import com.po.teamspace.newfilter.FilterNew;
import com.po.teamspace.newfilter.SelectListDataSourcenew;
import com.po.teamspace.newfilter.TopFilterNew;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.utils.Utils;
import com.po.teamspace.widgets.CalibriEditTextLight;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both adapter listener interfaces. The online actions receive a row position and use
 * it as an index into mData. The offline actions receive a position into
 * mdownloadBpmObjectFormData and, for the stored draft, into a Realm query of this form's drafts.
 */
public class NewBpmListActivity extends BaseActivity
        implements NewBpmListAdapter.IActionListener, OfflineNewBpmListAdapter.IActionListener {
    /**
     * Form identity taken from the launch extras in onCreate. Because these are static, they keep
     * the last opened form's values after the activity ends, and a launch without extras reuses
     * them. The server calls and Realm queries in this class read them.
     */
    public static String fId = "";
    public static String fType = "";
    public static String menuName = "";
    public static String version = "";
    private static int id = 1;
    public static Boolean isGalllery = false;
    public static Boolean isWF_Available = false;
    /**
     * Request body for the list call. The search watcher, the cancel button and applyFilter
     * rewrite its filter list, and sendRequest fills the remaining fields just before posting. It
     * is static, so filters and search set during one visit are still there when the screen opens
     * again, until a clear result replaces it.
     */
    public static TopFilterNew bpmObjectfilters = new TopFilterNew();
    /**
     * Read on each resume. When true, onResume sets it back to false and reloads the list, so each
     * time it is raised produces one reload.
     */
    public static boolean IsEditDetails;
    /**
     * Filter definitions from sendDynamicFilterRequest, kept across visits because the field is
     * static. The filter icon reuses it while it has at least one entry, and applyFilter turns its
     * applied entries into request filters.
     */
    public static DynamicFilterDataResponse mdynamicResponseDataModel;
    /**
     * Request code for the image picker. onActivityResult matches it with RESULT_OK to store the
     * picked images and open the project list.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Code of the object last opened for editing, taken from its OBJ_CODE column. A row without
     * that column leaves the previous value in place, and that value is still sent as the
     * objectcode extra.
     */
    public static String OBJECTCODE = "";
    /**
     * Id of the object last edited, released, rejected or deleted. After the next successful load,
     * sendRequest refreshes that object's entry in the recent list when the object came back. When
     * it did not come back, sendRequest drops the entry.
     */
    public static int OBJ_ID;
    /**
     * Drafts of this form found in Realm by the offline load. They are cleared and refilled on
     * each offline sendRequest.
     */
    public static ArrayList<SavedOfflineData> formDrafts = new ArrayList<>();
    /**
     * List view type from the launch extras. It is sent as itemListViewType with each list request
     * and stored on rows added to the recent list.
     */
    int viewType;
    /**
     * Chooses the branch in applyFilter. True drops every filter and the search text, and false
     * rebuilds the filters from the definitions. onActivityResult sets it right before each call.
     */
    private boolean isClearFilter = false;
    /**
     * Taken from the launch extras. It decides whether the create button is shown.
     */
    private Boolean ISObjectCreator = false;
    ImageView BackArrow;
    int index = 1;
    /**
     * Adapter for the online list, built over mData. sendRequest reattaches it when an earlier
     * offline load swapped in mAdapter1.
     */
    protected NewBpmListAdapter mAdapter;
    /**
     * Adapter for offline drafts. Each offline load creates a new one and shows it in place of
     * mAdapter.
     */
    OfflineNewBpmListAdapter mAdapter1;
    /**
     * Online rows. loadNewData empties the list, and a successful response appends the returned
     * rows. The action methods read a row's hidden OBJ_ID, C_PROG, WF_ID, WF_STEP, FORM_VERSION
     * and isDeleteAvilable entries from it by position.
     */
    List<BpmColumnDataModel> mData = new ArrayList<BpmColumnDataModel>();
    LinearLayoutManager linearLayoutManager;
    RecyclerView bpmListView;
    View footer;
    long delay = 1000; // 1 second after user stops typing
    /**
     * Time of the last search edit in milliseconds. The search watcher and the cancel button write
     * it, and input_finish_checker compares against it.
     */
    long last_text_edit = 0;
    /**
     * Page number sent with the list request. loadNewData sets it to 1, and a non-empty response
     * raises it by one.
     */
    public int mPageNumber = 1;
    /**
     * Rows requested per page. Only loadNewData calls sendRequest, and it resets mPageNumber to 1
     * first, so each load fetches page 1 with at most 1000 rows.
     */
    private int PAGE_SIZE = 1000;
    ImageView FilterIcon;
    /**
     * Offline rows built from drafts, replaced with a new list on each offline load.
     * editOfflineBpmObject reads a row's offline flag and columns from it by position.
     */
    List<DownloadMainColumnDatum> mdownloadBpmObjectFormData = new ArrayList<>();
    List<DownloadProjectListForBpmObject> mdownloadProjectListForBpmObjects;
    CalibriTextviewLightBold HeaderText;
    /**
     * Adapter of the project chooser, recreated each time getDailog builds the dialog. The pinned
     * and all toggles and the chooser's search box act on the most recent one.
     */
    ProjectAdapter projectsSpinnerAdapter;
    LinearLayout SearchLayout;
    ImageView Searchicon;
    EditText et_search;
    TextView CancelIocn;
    ImageView Searchimg;
    String WFStatus = "All";
    /**
     * Filters built by the last applyFilter run, with a carried SearchBO entry first when a search
     * was active. The search watcher appends these after its own fresh search entry, so typing
     * keeps the chosen filters.
     */
    List<FilterNew> subBpmObject = new ArrayList<>();
    List<ProjectItemListModel> pinnedIndexes = new ArrayList<>();
    /**
     * Handler on the thread that built the activity, used to delay the search reload. loadNewData
     * removes any pending input_finish_checker from it.
     */
    Handler handler = new Handler();
    /**
     * Realm instance opened in onCreate and closed in onDestroy. The Realm reads and deletes below
     * run between beginTransaction and commitTransaction. Both calls are guarded by
     * isInTransaction, so an open transaction is reused and never begun twice.
     */
    private Realm myRealm;

    /**
     * Debounced search reload. Every search edit removes the pending run, stores the time and
     * posts this again after delay, so only the last edit's run stays queued. It reloads once at
     * least delay minus 500 ms has passed since that edit. For example, an edit at t=0 runs near
     * t=1000, and 1000 > 0 + 1000 - 500 holds, so the list reloads.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                loadNewData("");
            }
        }
    };
    private KProgressHUD hud;

    /**
     * Reloads only when IsEditDetails was raised, and resets it first so later resumes skip the
     * reload. Other resumes keep the rows already shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (IsEditDetails) {
            IsEditDetails = false;
            loadNewData("");
        }
    }

    /**
     * Closes the Realm opened in onCreate. Realm instances hold native resources until they are
     * closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myRealm.close();
    }

    /**
     * Opens the filter screen under request code 2000. Its RESULT_OK and result 1000 reach
     * applyFilter through onActivityResult.
     */
    private void goToFilterScreen() {
        Intent intent = new Intent(this, DynamicFilterActivity.class);
        startActivityForResult(intent, 2000);
    }

    /**
     * Reads the launch extras into the static form fields, wires the list, filter, search, back
     * and create controls, and makes the first load. The first loadNewData runs after the list,
     * its adapter and FilterIcon exist, because sendRequest uses all three. The search box is
     * looked up later and is only used once the user acts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpm);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the static form fields and flags keep the values from an earlier visit.
        // ISObjectCreator and viewType stay at their defaults.
        if (bundle != null) {
            fId = bundle.getString("fId");
            fType = bundle.getString("fType");
            menuName = bundle.getString("menuName");
            version = bundle.getString("version");
            isGalllery = bundle.getBoolean("GalleryAvailable");
            isWF_Available = bundle.getBoolean("isWF_Available");
            ISObjectCreator = bundle.getBoolean("ISObjectCreator");
            viewType = bundle.getInt("viewType");
        }
        // Starts this screen with an empty shared project list. loadprojectlist refills it before
        // each chooser opens.
        TeamSpace_MenuActivity.mProjectData = new ArrayList<>();
        mdownloadProjectListForBpmObjects = new ArrayList<>();
        // Progress spinner set up with the primary colour and a fixed label.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(getResources().getColor(R.color.colorPrimary))
                .setLabel("Please wait");
        // Realm.init must run before getDefaultInstance, which opens the instance that onDestroy
        // closes.
        Realm.init(this);
        myRealm = Realm.getDefaultInstance();
        bpmListView = (RecyclerView) findViewById(R.id.allBpmObjectsList);
        mAdapter = new NewBpmListAdapter(this, mData, this);
        bpmListView.setLayoutManager(new LinearLayoutManager(this));

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bpmListView.setLayoutManager(linearLayoutManager);
        bpmListView.setAdapter(mAdapter);

        FilterIcon = (ImageView) findViewById(R.id.filtericon);
        // When no definitions are cached, or the cached list is empty, it fetches them and opens
        // the filter screen from the response. Otherwise it opens the screen at once with the
        // cached definitions.
        FilterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdynamicResponseDataModel == null) {
                    sendDynamicFilterRequest();
                } else {
                    if (mdynamicResponseDataModel.getData().size() > 0) {
                        goToFilterScreen();
                    } else {
                        sendDynamicFilterRequest();
                    }
                }
            }
        });
        HeaderText = (CalibriTextviewLightBold) findViewById(R.id.textView2);
        HeaderText.setText(menuName);
        SearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        Searchicon = (ImageView) findViewById(R.id.imageView3);
        CancelIocn = (TextView) findViewById(R.id.cancel);
        loadNewData("");
        Searchimg = (ImageView) findViewById(R.id.searchimg);
        Searchimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        BackArrow = (ImageView) findViewById(R.id.backarrow);
        BackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search button gets its listener only when a network is available while the screen is
        // being created. If the screen opens offline, tapping it does nothing for this activity's
        // lifetime.
        if (isNetworkAvailable()) {
            Searchicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchLayout.setVisibility(View.VISIBLE);
                    SearchLayout.startAnimation(inFromRightAnimation());
                }
            });
        }
        // Closes the search bar. When filters exist, it clears the search text and removes every
        // SearchBO entry, so the delayed reload runs without the search and keeps the other
        // filters.
        CancelIocn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bpmObjectfilters.getFilters().size() > 0) {
                    et_search.setText("");
                    // Decrementing i after a removal rechecks the entry that shifted into the
                    // freed index. With [SearchBO, A], removing index 0 sets i to -1, the loop
                    // moves it back to 0, and A is checked.
                    for (int i = 0; i < bpmObjectfilters.getFilters().size(); i++) {
                        if (bpmObjectfilters.getFilters().get(i).getFilterName().equalsIgnoreCase("SearchBO")) {
                            bpmObjectfilters.getFilters().remove(i--);
                        }
                    }
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
                // Hides the bar with a slide to the right, whether or not filters were present.
                SearchLayout.setVisibility(View.GONE);
                SearchLayout.startAnimation(outToRightAnimation());
            }
        });
        et_search = (EditText) findViewById(R.id.search);
        // Each change cancels any pending reload first. An empty box removes the search entry and
        // schedules a reload when filters exist; with no filters nothing is scheduled and the list
        // stays as it is. A non-empty box replaces the filter list and schedules a reload.
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(input_finish_checker);
                String word = s.toString().trim();
                if (word.isEmpty()) {
                    if (bpmObjectfilters.getFilters().size() > 0) {
                        for (int i = 0; i < bpmObjectfilters.getFilters().size(); i++) {
                            if (bpmObjectfilters.getFilters().get(i).getFilterName().equalsIgnoreCase("SearchBO")) {
                                bpmObjectfilters.getFilters().remove(i--);
                            }
                        }
                        last_text_edit = System.currentTimeMillis();
                        handler.postDelayed(input_finish_checker, delay);
                    } else {
                        handler.removeCallbacks(input_finish_checker);

                    }
                } else {
                    // A non-empty search rebuilds the whole filter list. The SearchBO entry comes
                    // first, followed by the filters kept from the last applyFilter run in
                    // subBpmObject.
                    List<FilterNew> Newfilters = new ArrayList<>();
                    FilterNew mdynamicmodel = new FilterNew();
                    // applyFilter recognizes this entry only by the filter name "SearchBO" and
                    // recreates it with these same -1000 values. Both places must stay in
                    // agreement.
                    mdynamicmodel.setCaId(-1000);
                    mdynamicmodel.setFormType(fType);
                    mdynamicmodel.setFilterType(-1000);
                    mdynamicmodel.setApplied(true);
                    mdynamicmodel.setFilterName("SearchBO");
                    mdynamicmodel.setId("searchInBpmObject");
                    mdynamicmodel.setFilterDataSingleLineTextBox(word);
                    Newfilters.add(mdynamicmodel);
                    // subBpmObject also holds the search applyFilter kept, which this entry replaces.
                    Newfilters.addAll(subBpmObject.stream().filter(f -> !f.getFilterName().equalsIgnoreCase("SearchBO")).collect(Collectors.toList()));
                    // The filter list now starts with the current text. The reload is scheduled
                    // below, so fast typing produces one request with the final text.
                    bpmObjectfilters.setFilters(Newfilters);

                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The create button is shown only for users flagged as object creators in the launch
        // extras.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        if (ISObjectCreator) {
            fab.show();
        } else {
            fab.hide();
        }
        // With gallery enabled, a bottom sheet offers camera, skip or cancel. Camera picks images
        // before the project chooser, and skip goes straight to the chooser with no images.
        // Without gallery, the project list loads at once.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGalllery) {
                    final BottomSheetDialog projectDialog = new BottomSheetDialog(NewBpmListActivity.this,
                            android.R.style.Theme_Translucent_NoTitleBar);
                    projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    projectDialog.setContentView(R.layout.activity_isgallary);
                    // set the custom dialog components - text, image and button
                    CalibriTextviewLight camera = (CalibriTextviewLight) projectDialog.findViewById(R.id.camera);
                    CalibriTextviewLight skip = (CalibriTextviewLight) projectDialog.findViewById(R.id.skip);
                    CalibriTextviewLight cancle = (CalibriTextviewLight) projectDialog.findViewById(R.id.cancel);
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            projectDialog.dismiss();

                        }
                    });
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            projectDialog.dismiss();
                            // Handed to Utils.checkForCamaraWritePermissions together with this
                            // activity. It resets the picked images and opens the picker, allowing
                            // 1 to 5 images with flash on. onRequestPermissionsResult builds the
                            // same settings when Utils.CAMERA_WRITE_REQUEST comes back granted, so
                            // the two must change together.
                            WorkFinish camra = (boolean accept) -> {

                                TeamSpace_MenuActivity.image_uris = new ArrayList<>();
                                Config config = new Config();
                                config.setSelectionMin(1);
                                config.setSelectionLimit(5);
                                config.setFlashOn(true);
                                getImages(config);
                            };
                            Utils.checkForCamaraWritePermissions(NewBpmListActivity.this, camra);
                        }
                    });
                    skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Skipping clears the image list, so images from an earlier pick do
                            // not carry into the project step.
                            TeamSpace_MenuActivity.image_uris = new ArrayList<>();
                            loadprojectlist();
                            projectDialog.dismiss();
                        }
                    });
                    projectDialog.setCancelable(true);
                    projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                    projectDialog.show();
                } else {
                    loadprojectlist();
                }
            }
        });
    }

    /**
     * Stores the picker settings statically on ImagePickerActivity and then launches it. When an
     * image_uris list exists, it is passed as the image_uris extra. The result comes back under
     * request code 13.
     */
    private void getImages(Config config) {
        ImagePickerActivity.setConfig(config);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        if (TeamSpace_MenuActivity.image_uris != null) {
            intent.putParcelableArrayListExtra("image_uris", TeamSpace_MenuActivity.image_uris);
        }
        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
    }

    /**
     * Loads the projects for the create flow into TeamSpace_MenuActivity.mProjectData and opens
     * the chooser. Online, it asks the server with the form identity and the selected OBS nodes.
     * Offline, it takes the project list from this form's downloaded template in Realm, or shows a
     * toast when none was downloaded.
     */
    private void loadprojectlist() {
        if (isNetworkAvailable()) {
            Call<ProjectListResponse> call = ApiClient.getClient(this)
                    .create(ApiInterface.class).getProjectListResponse(POPreferences.getToken(this),
                            fId, fType, version, POPreferences.getOBSSTRUCTURE(this),
                            String.valueOf(POPreferences.getParentSelectedNodePLElement(NewBpmListActivity.this))
                            ,
                            String.valueOf(POPreferences.getLastchildSelectedNodePLElement(NewBpmListActivity.this)));
            showProgress();
            call.enqueue(new Callback<ProjectListResponse>() {
                @Override
                public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                    hideProgress();
                    ProjectListResponse mProject = response.body();
                    // A null body, which Retrofit returns for an error status, hides the progress
                    // and leaves the chooser closed with no toast.
                    if (mProject != null) {
                        TeamSpace_MenuActivity.mProjectData.clear();
                        TeamSpace_MenuActivity.mProjectData.addAll(mProject.getData());
                        getDailog().show();
                    }
                }

                @Override
                public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                    hideProgress();
                    showToast(R.string.error_fetching_result, NewBpmListActivity.this);

                }
            });
        } else {
            // Offline path. The templates are read inside a transaction, and each branch below
            // commits it.
            if (!myRealm.isInTransaction()) {
                myRealm.beginTransaction();
            }
            // All stored templates are read and matched in Java on fType and fId, ignoring case.
            RealmResults<TemplateOfflineDb> templatedb = myRealm.where(TemplateOfflineDb.class).findAll();
            if (templatedb.size() > 0) {
                final Gson gson = new Gson();
                TeamSpace_MenuActivity.downloadBpmListResponseModel = null;
                for (int i = 0; i < templatedb.size(); i++) {
                    if (templatedb.get(i).getFType().equalsIgnoreCase(fType) && templatedb.get(i).getFID().equalsIgnoreCase(fId)) {
                        // If several templates match, the last one wins. If none match, the model
                        // stays null rather than one loaded earlier for another form.
                        TeamSpace_MenuActivity.downloadBpmListResponseModel = gson.fromJson(templatedb.get(i).getOfflinetemplate(), DownloadBpmListResponseModel.class);
                    }
                }
                if (myRealm.isInTransaction()) {
                    myRealm.commitTransaction();
                }
                // If only templates for other forms exist, the model stays null and the download
                // toast below is shown.
                if (TeamSpace_MenuActivity.downloadBpmListResponseModel != null) {

                    mdownloadProjectListForBpmObjects.clear();
                    final Gson gson1 = new Gson();
                    ProjectListResponse projectListResponse = new ProjectListResponse();
                    List<ProjectItemListModel> projectListForBpmObjects = new ArrayList<>();
                    // Each downloaded project is converted by serializing it to JSON and parsing
                    // it as ProjectItemListModel, which maps fields by their JSON names. A field
                    // named differently in the two types keeps its default.
                    for (int q = 0; q < TeamSpace_MenuActivity.downloadBpmListResponseModel.getData().getProjectListForBpmObjects().size(); q++) {
                        projectListForBpmObjects.add(gson1.fromJson(gson1.toJson(TeamSpace_MenuActivity.downloadBpmListResponseModel.getData().getProjectListForBpmObjects().get(q)), ProjectItemListModel.class));
                        projectListResponse.setData(projectListForBpmObjects);
                    }


                    // Zero projects shows the error toast and no chooser. The check also covers
                    // projectListResponse.getData(), which is set only inside the loop above.
                    if (TeamSpace_MenuActivity.downloadBpmListResponseModel.getData().getProjectListForBpmObjects().size() > 0) {
                        if (projectListResponse != null) {
                            if (myRealm.isInTransaction()) {
                                myRealm.commitTransaction();
                            }
                            TeamSpace_MenuActivity.mProjectData.clear();
                            TeamSpace_MenuActivity.mProjectData.addAll(projectListResponse.getData());
                            getDailog().show();
                        }
                    } else {
                        showToast(R.string.error_fetching_result, this);
                    }
                } else {
                    showToast("Please download the form for offline.", this);
                }
            } else {
                // No template is stored at all, and the transaction begun above is still
                // committed.
                showToast("Please download the form for offline.", this);
                if (myRealm.isInTransaction()) {
                    myRealm.commitTransaction();
                }
            }
        }
    }

    /**
     * Starts a fresh load. It cancels a pending search reload so it cannot trigger a second
     * request, empties the online rows and goes back to page 1 before sending. Every list reload
     * in this class goes through here.
     */
    public void loadNewData(String jj) {
        handler.removeCallbacks(input_finish_checker);
        mData.clear();
        mPageNumber = 1;
        sendRequest();
    }

    /**
     * Loads one page online, or rebuilds the draft list offline, depending on network availability
     * at call time. Errors while building the request or the offline rows end in the outer catch,
     * which prints a stack trace and shows no toast.
     */
    private void sendRequest() {
        Log.e("loading", "loading data");
        try {
            if (isNetworkAvailable()) {
                // A load made offline put the drafts' adapter on the list.
                if (bpmListView.getAdapter() != mAdapter) {
                    bpmListView.setAdapter(mAdapter);
                }
                // serializeNulls writes null fields as JSON null instead of leaving them out of
                // the request body.
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                // Token, OBS and company fields are read from preferences on each load, so a
                // preference changed between loads takes effect on the next request.
                bpmObjectfilters.setToken(POPreferences.getToken(this));
                bpmObjectfilters.setItemListViewType(viewType);
                bpmObjectfilters.setObsEnabled(POPreferences.getISOBCENABLED(NewBpmListActivity.this));
                bpmObjectfilters.setObsStru(POPreferences.getOBSSTRUCTURE(this));
                bpmObjectfilters.setObsNodeId0thLavel(POPreferences.getParentSelectedNodePLElement(this));
                bpmObjectfilters.setObsNodeIdChildLavel(POPreferences.getLastchildSelectedNodePLElement(this));
                bpmObjectfilters.setCompanyId(POPreferences.getCompanyId(this));
                bpmObjectfilters.setFormType(fType);
                bpmObjectfilters.setFormId(fId);
                bpmObjectfilters.setFormVersion(version);
                // The sort key is fixed, and no filter or search changes it.
                bpmObjectfilters.setShortingKey("s_prog_azd_nom");
                bpmObjectfilters.setPageNumber(mPageNumber);
                bpmObjectfilters.setPageSize(PAGE_SIZE);
                String jsonString = gson.toJson(bpmObjectfilters);
                // Passing the Gson output through JSONObject requires it to be a JSON object. A
                // parse failure throws JSONException into the outer catch, and no request is sent.
                JSONObject obj = new JSONObject(jsonString);
                String jsonString1 = obj.toString();
                // The icon turns green whenever the filter list has any entry, including a
                // search-only entry, and white when it is empty.
                if (bpmObjectfilters.getFilters().size() > 0) {
                    if (FilterIcon != null) {
                        FilterIcon.setImageDrawable(getResources().getDrawable(R.mipmap.filtergreen));
                    }
                } else {
                    if (FilterIcon != null) {
                        FilterIcon.setImageDrawable(getResources().getDrawable(R.mipmap.filterwhite));
                    }
                }
                Call<NewObjectListingResponse> call = ApiClient.getClient(this)
                        .create(ApiInterface.class).getNewBpmListResponse(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString1));
                showProgress();

                call.enqueue(new Callback<NewObjectListingResponse>() {
                    @Override
                    public void onResponse(Call<NewObjectListingResponse> call, Response<NewObjectListingResponse> response) {
                        // Progress is hidden one second after the response. This local handler
                        // shadows the field, so loadNewData's removeCallbacks does not cancel it.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                            }
                        }, 1000);
                        NewObjectListingResponse mBpmList = response.body();
                        // A null body or success=false only shows a toast. mAdapter gets no new
                        // data, though loadNewData has already emptied mData.
                        if (mBpmList != null) {
                            if (mBpmList.getSuccess()) {
                                NEWBpmListResponseModel mBpmList1 = new NEWBpmListResponseModel();
                                BpmDataItemModel mD = new BpmDataItemModel();
                                List<BpmColumnDataModel> Columndata = new ArrayList<>();
                                try {
                                    // An empty grid still passes mData, which loadNewData emptied,
                                    // to the adapter, so the list shows no rows. Rows whose
                                    // json_value is null are skipped and add nothing.
                                    if (mBpmList.getData().getGridRowData().size() > 0) {

                                        for (int i = 0; i < mBpmList.getData().getGridRowData().size(); i++) {
                                            BpmColumnDataModel mD1 = new BpmColumnDataModel();
                                            ArrayList<BpmSubColumnDataModel> newData = new ArrayList<>();
                                            if (mBpmList.getData().getGridRowData().get(i).getJson_value() != null) {
                                                // json_value is a JSON text for each row, keyed by
                                                // the lowercase column names. For example, column
                                                // OBJ_TITLE is read from key obj_title. A column
                                                // missing from a row's JSON adds no entry, so rows
                                                // can carry different sets of columns.
                                                JSONObject json = new JSONObject(mBpmList.getData().getGridRowData().get(i).getJson_value());
                                                for (int k = 0; k < mBpmList.getData().getGridColumns().size(); k++) {
                                                    if (json.has(mBpmList.getData().getGridColumns().get(k).getColumnName().toLowerCase())) {
                                                        if (mBpmList.getData().getGridColumns().get(k).getColumnName().equalsIgnoreCase("S_NOM")) {
                                                            BpmSubColumnDataModel mD2 = new BpmSubColumnDataModel();
                                                            mD2.setObj_Title(mBpmList.getData().getGridColumns().get(k).getColumnLabel());
                                                            mD2.setColumnKey(mBpmList.getData().getGridColumns().get(k).getColumnName());
                                                            mD2.setColumnValue(json.getString(mBpmList.getData().getGridColumns().get(k).getColumnName().toLowerCase()));
                                                            newData.add(mD2);
                                                        } else {
                                                            BpmSubColumnDataModel mD2 = new BpmSubColumnDataModel();
                                                            mD2.setObj_Title(mBpmList.getData().getGridColumns().get(k).getColumnLabel());
                                                            mD2.setColumnKey(mBpmList.getData().getGridColumns().get(k).getColumnName());
                                                            mD2.setColumnValue(json.getString(mBpmList.getData().getGridColumns().get(k).getColumnName().toLowerCase()));
                                                            newData.add(mD2);
                                                        }
                                                    }
                                                }
                                                // These hidden entries go after the display columns.
                                                // approveRejectBpm, RejectBpm, deleteBpmObject,
                                                // editBpmObject and the release dialog read them
                                                // back by key. If a row's JSON lacks form_version,
                                                // obj_id, wf_id, wf_step, c_prog or is_delete,
                                                // getString throws. The catch below then drops the
                                                // page, shows the list loadNewData emptied and
                                                // tells the user.
                                                BpmSubColumnDataModel mD3 = new BpmSubColumnDataModel();
                                                mD3.setColumnKey("FORM_VERSION");
                                                mD3.setObj_Title("FORM_VERSION");
                                                mD3.setColumnValue(json.getString("form_version"));
                                                newData.add(mD3);
                                                BpmSubColumnDataModel mD4 = new BpmSubColumnDataModel();
                                                mD4.setColumnKey("OBJ_ID");
                                                mD4.setObj_Title("OBJ_ID");
                                                // OBJ_ID is kept both as an int on the row and as a
                                                // string entry. A non-numeric obj_id throws
                                                // NumberFormatException into the catch below.
                                                mD1.setOBJID(Integer.parseInt(json.getString("obj_id")));
                                                mD4.setColumnValue(json.getString("obj_id"));
                                                newData.add(mD4);
                                                BpmSubColumnDataModel mD5 = new BpmSubColumnDataModel();
                                                mD5.setColumnKey("WF_ID");
                                                mD5.setObj_Title("WF_ID");
                                                mD5.setColumnValue(json.getString("wf_id"));
                                                newData.add(mD5);

                                                BpmSubColumnDataModel mD6 = new BpmSubColumnDataModel();
                                                mD6.setColumnKey("WF_STEP");
                                                mD6.setObj_Title("WF_STEP");
                                                mD6.setColumnValue(json.getString("wf_step"));
                                                newData.add(mD6);

                                                BpmSubColumnDataModel mD7 = new BpmSubColumnDataModel();
                                                mD7.setColumnKey("C_PROG");
                                                mD7.setObj_Title("C_PROG");
                                                mD7.setColumnValue(json.getString("c_prog"));
                                                newData.add(mD7);

                                                BpmSubColumnDataModel mD8 = new BpmSubColumnDataModel();
                                                // The thumbnail entry goes to index 0, ahead of the
                                                // display columns. It carries the URL in
                                                // thumbnil_url rather than columnValue.
                                                mD8.setColumnKey("Thumbnail_Url");
                                                mD8.setObj_Title("Thumbnail_Url");
                                                mD8.setThumbnil_url(mBpmList.getData().getGridRowData().get(i).getThumbnil_url());
                                                newData.add(0, mD8);

                                                BpmSubColumnDataModel mD9 = new BpmSubColumnDataModel();
                                                mD9.setColumnKey("isDeleteAvilable");
                                                mD9.setObj_Title("isDeleteAvilable");
                                                mD9.setColumnValue(json.getString("is_delete"));
                                                newData.add(mD9);
                                                mD1.setColumnData(newData);
                                                Columndata.add(mD1);
                                                // The same Columndata list is set on the model after
                                                // each row, so the model holds every row built so
                                                // far.
                                                mD.setColumnData(Columndata);
                                                mBpmList1.setData(mD);
                                            }

                                        }

                                        // The raised page number is only read by the next
                                        // sendRequest, and loadNewData resets it to 1 before that.
                                        mPageNumber++;

                                        // Refreshes the recent entry of the object last acted on.
                                        // When that object is in this load, the saved form fields,
                                        // view type, menu name, release and reject flags and
                                        // project are copied from its stored recent entry onto the
                                        // fresh row. The fresh row then replaces the entry at the
                                        // same index in RecentData. That index comes from the
                                        // stored list, so the stored list and RecentData must keep
                                        // the same order.
                                        List<BpmColumnDataModel> list = mBpmList1.getData().getColumnData().stream().filter(u -> u.getOBJID() == OBJ_ID).collect(Collectors.toList());
                                        if (list.size() > 0) {
                                            List<BpmColumnDataModel> list1 = POPreferences.getRecentObejctList(NewBpmListActivity.this).stream().filter(u -> u.getOBJID() == OBJ_ID).collect(Collectors.toList());
                                            if (list1.size() > 0) {
                                                list.get(0).setfId(list1.get(0).getfId());
                                                list.get(0).setfType(list1.get(0).getfType());
                                                list.get(0).setViewType(list1.get(0).getViewType());
                                                list.get(0).setVersion(list1.get(0).getVersion());
                                                list.get(0).setMenuName(list1.get(0).getMenuName());
                                                list.get(0).setRelease(list1.get(0).getRelease());
                                                list.get(0).setReject(list1.get(0).getReject());
                                                list.get(0).setCPROG(list1.get(0).getCPROG());
                                                for (int j = 0; j < POPreferences.getRecentObejctList(NewBpmListActivity.this).size(); j++) {
                                                    if (POPreferences.getRecentObejctList(NewBpmListActivity.this).get(j).getOBJID() == OBJ_ID) {
                                                        TeamSpace_MenuActivity.RecentData.set(j, list.get(0));
                                                        POPreferences.setRecentObjectList(NewBpmListActivity.this, TeamSpace_MenuActivity.RecentData);
                                                    }
                                                }
                                            }
                                        } else {
                                            // The object was not returned, so it is removed from
                                            // RecentData and the viewed map, and both are saved.
                                            // For example, after object 57 is deleted, the reload
                                            // lacks 57 and its recent entry goes. Only this load's
                                            // rows are checked, so an object hidden by the current
                                            // filters or search is dropped the same way. OBJ_ID 0,
                                            // its starting value, skips this step.
                                            if (OBJ_ID != 0) {
                                                if (TeamSpace_MenuActivity.RecentHashMap != null) {
                                                    if (TeamSpace_MenuActivity.RecentData.size() > 0) {
                                                        TeamSpace_MenuActivity.RecentData.removeIf(u -> u.getOBJID() == OBJ_ID);
                                                        TeamSpace_MenuActivity.RecentHashMap.remove(OBJ_ID);
                                                        POPreferences.setViewedHashMap(NewBpmListActivity.this, TeamSpace_MenuActivity.RecentHashMap);
                                                        POPreferences.setRecentObjectList(NewBpmListActivity.this, TeamSpace_MenuActivity.RecentData);
                                                    }
                                                }

                                            }
                                        }

                                        // Appends the page after the rows already held. Because
                                        // loadNewData empties mData first, the list shows exactly
                                        // this load's rows.
                                        mData.addAll(mBpmList1.getData().getColumnData());
                                        mAdapter.onDataChange(mData);
                                    } else {
                                        mAdapter.onDataChange(mData);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    mAdapter.onDataChange(mData);
                                    showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                                }
                            } else {
                                showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                            }
                        } else {
                            showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                        }
                    }

                    // Unlike onResponse, a failure hides the progress at once.
                    @Override
                    public void onFailure(Call<NewObjectListingResponse> call, Throwable t) {
                        hideProgress();
                        showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                    }
                });
            } else {
                // Offline data
                mAdapter1 = new OfflineNewBpmListAdapter(this, mdownloadBpmObjectFormData, this);
                // The new offline adapter is attached before the rows exist, and it is built over
                // the list that mdownloadBpmObjectFormData is about to replace. The rows reach it
                // through onDataChange at the end.
                bpmListView.setAdapter(mAdapter1);

                mdownloadBpmObjectFormData = new ArrayList<>();
                formDrafts.clear();
                mdownloadBpmObjectFormData.clear();
                if (!myRealm.isInTransaction()) {
                    myRealm.beginTransaction();
                }
                // Every draft is read and matched in Java on fId and fType, ignoring case and
                // keeping Realm's order. deleteOfflineBpmObject and editOfflineBpmObject map a row
                // back by querying with equalTo on the same two fields and taking
                // result.get(position). Both lists must therefore hold the same drafts in the same
                // order.
                RealmResults<SavedOfflineData> result = myRealm.where(SavedOfflineData.class).findAll();
                if (result.size() > 0) {
                    for (int j = 0; j < result.size(); j++) {
                        if (result.get(j).getSaveFID().equalsIgnoreCase(fId) && result.get(j).getSaveFtype().equalsIgnoreCase(fType)) {
                            formDrafts.add(result.get(j));
                        }
                    }

                    for (int j = 0; j < formDrafts.size(); j++) {
                        ArrayList<DownloadSubColumnDatum> Bpmobject = new ArrayList<>();
                        DownloadMainColumnDatum datum = new DownloadMainColumnDatum();
                        Gson gson = new Gson();
                        // Each draft stores the full create/edit response as JSON. Its form
                        // controls are scanned by label to build the list columns.
                        CreateEditBpmResponse createEditBpmResponse = gson.fromJson(formDrafts.get(j).getJsonstring(), CreateEditBpmResponse.class);
                        for (int k = 0; k < createEditBpmResponse.getData().getBpmObjectFormSections().size(); k++) {
                            for (int l = 0; l < createEditBpmResponse.getData().getBpmObjectFormSections().get(k).getBpmFormControls().size(); l++) {
                                // The offline flag is set inside the control loop, so a draft with
                                // no controls stays unflagged. editOfflineBpmObject ignores taps
                                // on unflagged rows.
                                datum.setOffline(true);
                                // Labels map to columns, ignoring case. Title maps to OBJ_TITLE,
                                // Project Name to WF_OWNER, code to OBJ_CODE and Opening Date to
                                // OBJ_DATE. Request By and Contractor Response map to keys of the
                                // same name. Controls with other labels add nothing.
                                if (createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                        .getBpmFormControls().get(l).getCtrllLabelDsc().equalsIgnoreCase("Title")) {
                                    DownloadSubColumnDatum downloadSubColumnDatum = new DownloadSubColumnDatum();
                                    downloadSubColumnDatum.setColumnKey("OBJ_TITLE");
                                    downloadSubColumnDatum.setColumnValue(createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                            .getBpmFormControls().get(l).getCtrlValueDsc());
                                    Bpmobject.add(downloadSubColumnDatum);
                                } else if (createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                        .getBpmFormControls().get(l).getCtrllLabelDsc().equalsIgnoreCase("Project Name")) {
                                    DownloadSubColumnDatum downloadSubColumnDatum = new DownloadSubColumnDatum();
                                    downloadSubColumnDatum.setColumnKey("WF_OWNER");
                                    // WF_OWNER takes the text of the first entry in the control's
                                    // list source. An empty source throws
                                    // IndexOutOfBoundsException, which ends the offline load in
                                    // the outer catch.
                                    downloadSubColumnDatum.setColumnValue(createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                            .getBpmFormControls().get(l).getListDataSource().get(0).getText());
                                    Bpmobject.add(downloadSubColumnDatum);
                                }
                                if (createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                        .getBpmFormControls().get(l).getCtrllLabelDsc().equalsIgnoreCase("code")) {
                                    DownloadSubColumnDatum downloadSubColumnDatum = new DownloadSubColumnDatum();
                                    downloadSubColumnDatum.setColumnKey("OBJ_CODE");
                                    // OBJ_CODE is added with an empty value, and the control's own
                                    // value is not copied.
                                    downloadSubColumnDatum.setColumnValue("");
                                    Bpmobject.add(downloadSubColumnDatum);
                                } else if (createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                        .getBpmFormControls().get(l).getCtrllLabelDsc().equalsIgnoreCase("Opening Date")) {
                                    DownloadSubColumnDatum downloadSubColumnDatum = new DownloadSubColumnDatum();
                                    downloadSubColumnDatum.setColumnKey("OBJ_DATE");
                                    downloadSubColumnDatum.setColumnValue(createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                            .getBpmFormControls().get(l).getCtrlValueDsc());
                                    Bpmobject.add(downloadSubColumnDatum);
                                } else if (createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                        .getBpmFormControls().get(l).getCtrllLabelDsc().equalsIgnoreCase("Request By")) {
                                    DownloadSubColumnDatum downloadSubColumnDatum = new DownloadSubColumnDatum();
                                    downloadSubColumnDatum.setColumnKey("Request By");
                                    downloadSubColumnDatum.setColumnValue(createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                            .getBpmFormControls().get(l).getCtrlValueDsc());
                                    Bpmobject.add(downloadSubColumnDatum);
                                } else if (createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                        .getBpmFormControls().get(l).getCtrllLabelDsc().equalsIgnoreCase("Contractor Response")) {
                                    DownloadSubColumnDatum downloadSubColumnDatum = new DownloadSubColumnDatum();
                                    downloadSubColumnDatum.setColumnKey("Contractor Response");
                                    downloadSubColumnDatum.setColumnValue(createEditBpmResponse.getData().getBpmObjectFormSections().get(k)
                                            .getBpmFormControls().get(l).getCtrlValueDsc());
                                    Bpmobject.add(downloadSubColumnDatum);
                                }

                            }
                        }
                        // When attachments exist, one Thumbnail_Url entry at index 0 lists every
                        // file name and uses the first as its value. For example, files a.jpg and
                        // b.jpg give a list of both and a value of a.jpg.
                        if (createEditBpmResponse.getData().getBpmDocAttachments().size() > 0) {
                            List<String> values = new ArrayList<>();

                            DownloadSubColumnDatum downloadSubColumnDatum = new DownloadSubColumnDatum();
                            downloadSubColumnDatum.setColumnKey("Thumbnail_Url");
                            for (int m = 0; m < createEditBpmResponse.getData().getBpmDocAttachments().size(); m++) {
                                values.add(createEditBpmResponse.getData().getBpmDocAttachments().get(m).getFilename());
                            }
                            downloadSubColumnDatum.setThumbnil_url(values);
                            downloadSubColumnDatum.setColumnValue(createEditBpmResponse.getData().getBpmDocAttachments().get(0).getFilename());
                            Bpmobject.add(0, downloadSubColumnDatum);
                        }
                        datum.setColumnData(Bpmobject);
                        mdownloadBpmObjectFormData.add(datum);
                    }
                    if (myRealm.isInTransaction()) {
                        myRealm.commitTransaction();
                    }
                    mAdapter1.onDataChange(mdownloadBpmObjectFormData);

                } else {
                    if (myRealm.isInTransaction()) {
                        myRealm.commitTransaction();
                    }
                    mAdapter1.onDataChange(mdownloadBpmObjectFormData);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides a view in from one parent width to the right over 500 ms, speeding up as it goes.
     * Used when the search bar opens.
     */
    private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * The reverse of inFromRightAnimation: it moves the view one parent width to the right. Used
     * when the search bar closes.
     */
    private Animation outToRightAnimation() {
        Animation outToRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outToRight.setDuration(500);
        outToRight.setInterpolator(new AccelerateInterpolator());
        return outToRight;
    }

    /**
     * Release action for a row. It asks the context-menu endpoint for this user's permissions on
     * the row's object and opens the release comment dialog only when the response allows release.
     * RejectBpm, deleteBpmObject and editBpmObject build the request body the same way and differ
     * only in the permission flag they read.
     */
    @Override
    public void approveRejectBpm(int position) {
        try {
            if (isNetworkAvailable()) {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                CheckContextMenuModel mCheckPermission = new CheckContextMenuModel();
                mCheckPermission.setToken(POPreferences.getToken(NewBpmListActivity.this));
                // fId and the stored account value must parse as numbers. Otherwise the exception
                // reaches the outer catch, which prints a stack trace and shows nothing to the
                // user.
                mCheckPermission.setF_ID(Integer.parseInt(fId));
                mCheckPermission.setF_TYPE(fType);
                mCheckPermission.setWidget(true);
                mCheckPermission.setAccount(Long.parseLong(POPreferences.getUten(this)));
                mCheckPermission.setGroupPermission(POPreferences.getParentSelectedNodePLElement(this));
                mCheckPermission.setAZD(POPreferences.getCompanyId(this));
                // The three grant flags are set only when the stored grant list is non-empty;
                // otherwise they keep the model's defaults. For example, grants [1, 405] give
                // Grants405 true, Grants1 true and Grants12 false.
                if (POPreferences.getGrantList(this).size() > 0) {
                    List<Integer> grants = POPreferences.getGrantList(this);
                    if (grants.contains(405)) {
                        mCheckPermission.setGrants405(true);
                    } else {
                        mCheckPermission.setGrants405(false);
                    }
                    if (grants.contains(1)) {
                        mCheckPermission.setGrants1(true);
                    } else {
                        mCheckPermission.setGrants1(false);
                    }
                    if (grants.contains(12)) {
                        mCheckPermission.setGrants12(true);
                    } else {
                        mCheckPermission.setGrants12(false);
                    }
                }
                // Reads the hidden entries that sendRequest appended to the row. A missing key
                // leaves that field at the model's default, and a non-numeric value throws into
                // the outer catch.
                for (int i = 0; i < mData.get(position).getColumnData().size(); i++) {
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                        mCheckPermission.setOBJ_ID(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("C_PROG")) {
                        mCheckPermission.setC_PROG(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_ID")) {
                        mCheckPermission.setWF_ID(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_STEP")) {
                        mCheckPermission.setWF_STEP(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("isDeleteAvilable")) {
                        mCheckPermission.setIs_Delete(Boolean.parseBoolean(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                }
                String jsonString = gson.toJson(mCheckPermission);
                JSONObject obj = new JSONObject(jsonString);
                String jsonString1 = obj.toString();
                Call<ContextMenuResponseModel> call = ApiClient.getClient(NewBpmListActivity.this)
                        .create(ApiInterface.class).getContextMenuResponse(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString1));
                showProgress();
                // Every outcome hides the progress. A null body, success=false and a denied
                // release each end in a toast.
                call.enqueue(new Callback<ContextMenuResponseModel>() {
                    @Override
                    public void onResponse(Call<ContextMenuResponseModel> call, Response<ContextMenuResponseModel> response) {
                        hideProgress();
                        ContextMenuResponseModel mcontext = response.body();
                        if (mcontext != null) {
                            if (mcontext.getSuccess()) {
                                if (mcontext.getData().getRelease()) {
                                    getInfoDialog(true, position).show();
                                } else {
                                    showToast("You don't have permission to release this object.", NewBpmListActivity.this);
                                }
                            } else {
                                showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                            }
                        } else {
                            showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContextMenuResponseModel> call, Throwable t) {
                        hideProgress();
                        showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                    }
                });
            } else {
                showToast(R.string.network_error, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reject action. It sends the same permission request as approveRejectBpm, but opens the
     * comment dialog in reject mode, and only when the response allows reject.
     */
    @Override
    public void RejectBpm(int position) {
        try {
            if (isNetworkAvailable()) {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                CheckContextMenuModel mCheckPermission = new CheckContextMenuModel();
                mCheckPermission.setToken(POPreferences.getToken(NewBpmListActivity.this));
                mCheckPermission.setF_ID(Integer.parseInt(fId));
                mCheckPermission.setF_TYPE(fType);
                mCheckPermission.setWidget(true);
                mCheckPermission.setAccount(Long.parseLong(POPreferences.getUten(this)));
                mCheckPermission.setGroupPermission(POPreferences.getParentSelectedNodePLElement(this));
                mCheckPermission.setAZD(POPreferences.getCompanyId(this));
                if (POPreferences.getGrantList(this).size() > 0) {
                    List<Integer> grants = POPreferences.getGrantList(this);
                    if (grants.contains(405)) {
                        mCheckPermission.setGrants405(true);
                    } else {
                        mCheckPermission.setGrants405(false);
                    }
                    if (grants.contains(1)) {
                        mCheckPermission.setGrants1(true);
                    } else {
                        mCheckPermission.setGrants1(false);
                    }
                    if (grants.contains(12)) {
                        mCheckPermission.setGrants12(true);
                    } else {
                        mCheckPermission.setGrants12(false);
                    }
                }
                for (int i = 0; i < mData.get(position).getColumnData().size(); i++) {
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                        mCheckPermission.setOBJ_ID(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("C_PROG")) {
                        mCheckPermission.setC_PROG(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_ID")) {
                        mCheckPermission.setWF_ID(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_STEP")) {
                        mCheckPermission.setWF_STEP(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("isDeleteAvilable")) {
                        mCheckPermission.setIs_Delete(Boolean.parseBoolean(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                }
                String jsonString = gson.toJson(mCheckPermission);
                JSONObject obj = new JSONObject(jsonString);
                String jsonString1 = obj.toString();
                Call<ContextMenuResponseModel> call = ApiClient.getClient(NewBpmListActivity.this)
                        .create(ApiInterface.class).getContextMenuResponse(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString1));
                showProgress();
                call.enqueue(new Callback<ContextMenuResponseModel>() {
                    @Override
                    public void onResponse(Call<ContextMenuResponseModel> call, Response<ContextMenuResponseModel> response) {
                        hideProgress();
                        ContextMenuResponseModel mcontext = response.body();
                        if (mcontext != null) {
                            if (mcontext.getSuccess()) {
                                if (mcontext.getData().getReject()) {
                                    getInfoDialog(false, position).show();
                                } else {
                                    showToast("You don't have permission to reject this object.", NewBpmListActivity.this);
                                }
                            } else {
                                showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                            }
                        } else {
                            showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContextMenuResponseModel> call, Throwable t) {
                        hideProgress();
                        showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                    }
                });
            } else {
                showToast(R.string.network_error, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete action. It sends the same permission request as approveRejectBpm; when the response
     * allows delete, it shows the confirmation dialog from getDeleteDailog.
     */
    @Override
    public void deleteBpmObject(int position) {
        try {
            if (isNetworkAvailable()) {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                CheckContextMenuModel mCheckPermission = new CheckContextMenuModel();
                mCheckPermission.setToken(POPreferences.getToken(NewBpmListActivity.this));
                mCheckPermission.setF_ID(Integer.parseInt(fId));
                mCheckPermission.setF_TYPE(fType);
                mCheckPermission.setWidget(true);
                mCheckPermission.setAccount(Long.parseLong(POPreferences.getUten(this)));
                mCheckPermission.setGroupPermission(POPreferences.getParentSelectedNodePLElement(this));
                mCheckPermission.setAZD(POPreferences.getCompanyId(this));
                if (POPreferences.getGrantList(this).size() > 0) {
                    List<Integer> grants = POPreferences.getGrantList(this);
                    if (grants.contains(405)) {
                        mCheckPermission.setGrants405(true);
                    } else {
                        mCheckPermission.setGrants405(false);
                    }
                    if (grants.contains(1)) {
                        mCheckPermission.setGrants1(true);
                    } else {
                        mCheckPermission.setGrants1(false);
                    }
                    if (grants.contains(12)) {
                        mCheckPermission.setGrants12(true);
                    } else {
                        mCheckPermission.setGrants12(false);
                    }
                }
                for (int i = 0; i < mData.get(position).getColumnData().size(); i++) {
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                        mCheckPermission.setOBJ_ID(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("C_PROG")) {
                        mCheckPermission.setC_PROG(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_ID")) {
                        mCheckPermission.setWF_ID(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_STEP")) {
                        mCheckPermission.setWF_STEP(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("isDeleteAvilable")) {
                        mCheckPermission.setIs_Delete(Boolean.parseBoolean(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                }
                String jsonString = gson.toJson(mCheckPermission);
                JSONObject obj = new JSONObject(jsonString);
                String jsonString1 = obj.toString();
                Call<ContextMenuResponseModel> call = ApiClient.getClient(NewBpmListActivity.this)
                        .create(ApiInterface.class).getContextMenuResponse(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString1));
                showProgress();
                call.enqueue(new Callback<ContextMenuResponseModel>() {
                    @Override
                    public void onResponse(Call<ContextMenuResponseModel> call, Response<ContextMenuResponseModel> response) {
                        hideProgress();
                        ContextMenuResponseModel mcontext = response.body();
                        if (mcontext != null) {
                            if (mcontext.getSuccess()) {
                                if (mcontext.getData().getDelete()) {
                                    getDeleteDailog(position).show();

                                } else {
                                    showToast("You don't have permission to delete this object.", NewBpmListActivity.this);
                                }
                            } else {
                                showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                            }
                        } else {
                            showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContextMenuResponseModel> call, Throwable t) {
                        hideProgress();
                        showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                    }
                });
            } else {
                showToast(R.string.network_error, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Edit action. It sends the same permission request as approveRejectBpm. When the response
     * allows edit, the row is added to the recent list and EditBpmActivity opens in mode 1 under
     * request code 2000. The launch carries the object's id and project and the release and reject
     * permissions from the same response.
     */
    @Override
    public void editBpmObject(int position) {

        try {
            if (isNetworkAvailable()) {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                CheckContextMenuModel mCheckPermission = new CheckContextMenuModel();
                mCheckPermission.setToken(POPreferences.getToken(NewBpmListActivity.this));
                mCheckPermission.setF_ID(Integer.parseInt(fId));
                mCheckPermission.setF_TYPE(fType);
                mCheckPermission.setWidget(true);
                mCheckPermission.setAccount(Long.parseLong(POPreferences.getUten(this)));
                mCheckPermission.setGroupPermission(POPreferences.getParentSelectedNodePLElement(this));
                mCheckPermission.setAZD(POPreferences.getCompanyId(this));
                if (POPreferences.getGrantList(this).size() > 0) {
                    List<Integer> grants = POPreferences.getGrantList(this);
                    if (grants.contains(405)) {
                        mCheckPermission.setGrants405(true);
                    } else {
                        mCheckPermission.setGrants405(false);
                    }
                    if (grants.contains(1)) {
                        mCheckPermission.setGrants1(true);
                    } else {
                        mCheckPermission.setGrants1(false);
                    }
                    if (grants.contains(12)) {
                        mCheckPermission.setGrants12(true);
                    } else {
                        mCheckPermission.setGrants12(false);
                    }
                }
                for (int i = 0; i < mData.get(position).getColumnData().size(); i++) {
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                        mCheckPermission.setOBJ_ID(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("C_PROG")) {
                        mCheckPermission.setC_PROG(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_ID")) {
                        mCheckPermission.setWF_ID(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_STEP")) {
                        mCheckPermission.setWF_STEP(Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                    if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("isDeleteAvilable")) {
                        mCheckPermission.setIs_Delete(Boolean.parseBoolean(mData.get(position).getColumnData().get(i).getColumnValue()));
                    }
                }
                String jsonString = gson.toJson(mCheckPermission);
                JSONObject obj = new JSONObject(jsonString);
                String jsonString1 = obj.toString();
                Call<ContextMenuResponseModel> call = ApiClient.getClient(NewBpmListActivity.this)
                        .create(ApiInterface.class).getContextMenuResponse(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString1));
                showProgress();
                call.enqueue(new Callback<ContextMenuResponseModel>() {
                    @Override
                    public void onResponse(Call<ContextMenuResponseModel> call, Response<ContextMenuResponseModel> response) {
                        hideProgress();
                        ContextMenuResponseModel mcontext = response.body();
                        if (mcontext != null) {
                            // Edit, release and reject come from one response. The release and
                            // reject flags are stored on the row and passed to the edit screen.
                            if (mcontext.getSuccess()) {
                                if (mcontext.getData().getEdit()) {
                                    boolean isRelease = mcontext.getData().getRelease();
                                    boolean isRejectAvialable = mcontext.getData().getReject();
                                    String title = "";
                                    int OBJID = 0;
                                    int CPROG = 0;
                                    // Re-reads the row inside the callback. OBJ_TITLE and OBJ_CODE
                                    // exist only when the grid returned those columns; without
                                    // OBJ_TITLE, the title sent as menuName is empty.
                                    for (int i = 0; i < mData.get(position).getColumnData().size(); i++) {
                                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                                            OBJID = Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue());
                                        }
                                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("C_PROG")) {
                                            CPROG = Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue());
                                        }
                                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("OBJ_CODE")) {
                                            OBJECTCODE = mData.get(position).getColumnData().get(i).getColumnValue();
                                        }
                                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("OBJ_TITLE")) {
                                            title = mData.get(position).getColumnData().get(i).getColumnValue();
                                        }

                                    }

                                    // Recorded so that the reload after the edit screen returns
                                    // refreshes this object's recent entry.
                                    OBJ_ID = OBJID;
                                    // An object already in the viewed map is not added again, so
                                    // RecentData holds it once. With no stored map, the row is
                                    // always added. Both branches copy the same form identity,
                                    // flags, project and view type onto the row before storing it.
                                    if (POPreferences.getViewedHashMap(NewBpmListActivity.this) != null) {
                                        if (!POPreferences.getViewedHashMap(NewBpmListActivity.this).containsKey(OBJID)) {
                                            mData.get(position).setfId(fId);
                                            mData.get(position).setfType(fType);
                                            mData.get(position).setGalllery(isGalllery);
                                            mData.get(position).setISObjectCreator(ISObjectCreator);
                                            mData.get(position).setMenuName(menuName);
                                            mData.get(position).setCPROG(CPROG);
                                            mData.get(position).setReject(isRejectAvialable);
                                            mData.get(position).setRelease(isRelease);
                                            mData.get(position).setWF_Available(isWF_Available);
                                            mData.get(position).setViewType(viewType);
                                            mData.get(position).setOBJID(OBJID);
                                            TeamSpace_MenuActivity.RecentData.add(mData.get(position));

                                            TeamSpace_MenuActivity.RecentHashMap.put(OBJID, mData.get(position));
                                            POPreferences.setRecentObjectList(NewBpmListActivity.this, TeamSpace_MenuActivity.RecentData);
                                            POPreferences.setViewedHashMap(NewBpmListActivity.this, TeamSpace_MenuActivity.RecentHashMap);
                                        }
                                    } else {
                                        mData.get(position).setfId(fId);
                                        mData.get(position).setfType(fType);
                                        mData.get(position).setGalllery(isGalllery);
                                        mData.get(position).setISObjectCreator(ISObjectCreator);
                                        mData.get(position).setWF_Available(isWF_Available);
                                        mData.get(position).setMenuName(menuName);
                                        mData.get(position).setCPROG(CPROG);
                                        mData.get(position).setViewType(viewType);
                                        mData.get(position).setOBJID(OBJID);
                                        mData.get(position).setReject(isRejectAvialable);
                                        mData.get(position).setRelease(isRelease);
                                        TeamSpace_MenuActivity.RecentData.add(mData.get(position));

                                        TeamSpace_MenuActivity.RecentHashMap.put(OBJID, mData.get(position));
                                        POPreferences.setRecentObjectList(NewBpmListActivity.this, TeamSpace_MenuActivity.RecentData);
                                        POPreferences.setViewedHashMap(NewBpmListActivity.this, TeamSpace_MenuActivity.RecentHashMap);
                                    }


                                    // This edit path and the draft path send mode 1. The project
                                    // chooser sends mode 0 when creating.
                                    Intent intent = new Intent(NewBpmListActivity.this, EditBpmActivity.class);
                                    intent.putExtra("fId", fId);
                                    intent.putExtra("fType", fType);
                                    intent.putExtra("projectId", CPROG);
                                    intent.putExtra("version", version);
                                    intent.putExtra("menuName", title);
                                    intent.putExtra("objectcode", OBJECTCODE);
                                    intent.putExtra("objId", OBJID);
                                    intent.putExtra("mode", 1);
                                    intent.putExtra("isReleaseavailable", isRelease);
                                    intent.putExtra("isRejectavailable", isRejectAvialable);
                                    startActivityForResult(intent, 2000);
                                } else {
                                    showToast("You don't have permission to Edit this object.", NewBpmListActivity.this);
                                }
                            } else {
                                showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                            }
                        } else {
                            showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContextMenuResponseModel> call, Throwable t) {
                        hideProgress();
                        showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                    }
                });
            } else {
                showToast(R.string.network_error, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Request code 2000 serves the filter screen and both create and edit screens. RESULT_OK from
     * any of them reapplies the current filters and reloads. Result 1000 clears all filters and
     * the search first. Request code 13 with RESULT_OK carries the picked images and goes on to the
     * project chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            // applyFilter reads isClearFilter, so it is set before the call.
            isClearFilter = false;
            applyFilter();
        } else if (requestCode == 2000 && resultCode == 1000) {
            isClearFilter = true;
            applyFilter();
        } else if (resultCode == RESULT_OK && requestCode == INTENT_REQUEST_GET_IMAGES) {
            // The picked images are kept in TeamSpace_MenuActivity.image_uris before the project
            // list loads.
            TeamSpace_MenuActivity.image_uris = data.getParcelableArrayListExtra("image_uris");
            loadprojectlist();
        }
    }

    /**
     * Fetches filter definitions for this form and the selected OBS nodes, with fId and version
     * parsed as ints for the call. On success with an error code other than 1, it caches the
     * response and opens the filter screen. Any other outcome shows a toast.
     */
    private void sendDynamicFilterRequest() {
        if (isNetworkAvailable()) {
            Call<DynamicFilterDataResponse> call = ApiClient.getClient(this)
                    .create(ApiInterface.class).getDynamicFilerListResponse(POPreferences.getToken(this), POPreferences.getCompanyId(this),
                            fType, Integer.parseInt(fId), Integer.parseInt(version), POPreferences.getOBSSTRUCTURE(this)
                            , String.valueOf(POPreferences.getParentSelectedNodePLElement(this)),
                            String.valueOf(POPreferences.getLastchildSelectedNodePLElement(this)));
            showProgress();
            call.enqueue(new Callback<DynamicFilterDataResponse>() {
                @Override
                public void onResponse(Call<DynamicFilterDataResponse> call, Response<DynamicFilterDataResponse> response) {
                    hideProgress();
                    DynamicFilterDataResponse responseModel = response.body();
                    if (responseModel != null) {
                        if (responseModel.getSuccess() && responseModel.getErrorCode() != 1) {
                            mdynamicResponseDataModel = responseModel;
                            goToFilterScreen();
                        } else {
                            showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                        }
                    } else {
                        showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<DynamicFilterDataResponse> call, Throwable t) {
                    hideProgress();
                    showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                }
            });
        } else {
            showToast(R.string.network_error, this);
        }

    }

    /**
     * Rebuilds bpmObjectfilters from the filter screen's result and reloads. The clear branch
     * empties the search box and starts a new filter object. Otherwise it carries over the active
     * search, then turns each applied definition into one request filter, in definition order
     * after the search entry. Without cached definitions, it reloads with the current filters
     * unchanged.
     */
    private void applyFilter() {
        ArrayList<DynamicSubDataModel> mdynamicResponseDataModelSub = new ArrayList<>();
        // subBpmObject starts empty here, so the search watcher later sees only the filters from
        // this run.
        subBpmObject = new ArrayList<>();
        if (mdynamicResponseDataModel != null) {
            if (isClearFilter) {
                // Clearing the box fires the search watcher, which removes SearchBO from the old
                // filters and posts a delayed reload. loadNewData at the end removes that pending
                // reload, so only one request is made.
                et_search.setText("");
                bpmObjectfilters = new TopFilterNew();
            } else {
                if (bpmObjectfilters.getFilters().size() > 0) {
                    for (int i = 0; i < bpmObjectfilters.getFilters().size(); i++) {
                        if (bpmObjectfilters.getFilters().get(i).getFilterName().equalsIgnoreCase("SearchBO")) {
                            FilterNew mdynamicmodel = new FilterNew();
                            mdynamicmodel.setCaId(-1000);
                            mdynamicmodel.setFormType(fType);
                            mdynamicmodel.setFilterType(-1000);
                            mdynamicmodel.setApplied(true);
                            mdynamicmodel.setFilterName("SearchBO");
                            mdynamicmodel.setId("searchInBpmObject");
                            mdynamicmodel.setFilterDataSingleLineTextBox(bpmObjectfilters.getFilters().get(i).getFilterDataSingleLineTextBox());
                            subBpmObject.add(mdynamicmodel);
                        }
                    }
                }
                if (subBpmObject != null && subBpmObject.size() > 0) {
                    bpmObjectfilters = new TopFilterNew();
                    bpmObjectfilters.setFilters(subBpmObject);
                } else {
                    bpmObjectfilters = new TopFilterNew();
                }
                for (DynamicSubDataModel dynamicSubDataModel : mdynamicResponseDataModel.getData()) {
                    mdynamicResponseDataModelSub.add(dynamicSubDataModel);
                }

                for (DynamicSubDataModel mdynamic : mdynamicResponseDataModelSub) {
                    // Only definitions marked applied produce filters. A type the switch does not
                    // handle adds nothing, even when applied.
                    if (mdynamic.getIsApplied()) {
                        switch (mdynamic.getFilterType()) {
                            // Dropdown type: the values of the selected items go into one entry.
                            // For example, items A selected, B not selected and C selected give
                            // [A, C]. An applied dropdown with nothing selected still sends an
                            // entry with an empty list. Types 5 and 43 below are built the same
                            // way.
                            case 1: {
                                FilterNew mdynamicmodel = new FilterNew();
                                List<FilterDataDropDownListItemType> multiselectModel = mdynamic.getFilterDataDropDownListItemType();
                                mdynamicmodel.setCaId(mdynamic.getCaId());
                                mdynamicmodel.setFormType(mdynamic.getFormType());
                                mdynamicmodel.setFilterType(mdynamic.getFilterType());
                                mdynamicmodel.setApplied(mdynamic.getIsApplied());
                                mdynamicmodel.setFilterName(mdynamic.getFilterName());
                                List<String> list1 = new ArrayList<>();
                                mdynamicmodel.setId(mdynamic.getDivID());
                                for (int i = 0; i < multiselectModel.size(); i++) {
                                    if (multiselectModel.get(i).isSelected()) {
                                        list1.add(multiselectModel.get(i).getValue());
                                    }
                                }
                                mdynamicmodel.setFilterDataDropDownListItemType(list1);
                                subBpmObject.add(mdynamicmodel);
                                bpmObjectfilters.setFilters(subBpmObject);
                                break;
                            }
                            case 5: {
                                List<String> list1 = new ArrayList<>();
                                FilterNew mdynamicmodel = new FilterNew();
                                List<FilterDataDropDownListItemType> multiselectModel = mdynamic.getFilterDataDropDownListItemType();
                                mdynamicmodel.setCaId(mdynamic.getCaId());
                                mdynamicmodel.setFormType(mdynamic.getFormType());
                                mdynamicmodel.setFilterType(mdynamic.getFilterType());
                                mdynamicmodel.setApplied(mdynamic.getIsApplied());
                                mdynamicmodel.setFilterName(mdynamic.getFilterName());
                                mdynamicmodel.setId(mdynamic.getDivID());
                                for (int i = 0; i < multiselectModel.size(); i++) {
                                    if (multiselectModel.get(i).isSelected()) {
                                        list1.add(multiselectModel.get(i).getValue());
                                    }
                                }
                                mdynamicmodel.setFilterDataDropDownListItemType(list1);
                                subBpmObject.add(mdynamicmodel);
                                bpmObjectfilters.setFilters(subBpmObject);
                                break;
                            }
                            // Hierarchy type: one entry per selected top item, each carrying that
                            // item's value and the values of its selected sub-items. For example,
                            // P1 selected with sub-items c1 selected and c2 not, plus P2 not
                            // selected, give one entry with value P1 and [c1].
                            case 10: {
                                List<FilterDataHierarchyDropDownListItemType> filterData = mdynamic.getFilterDataHierarchyDropDownListItemType();
                                for (int i = 0; i < filterData.size(); i++) {
                                    if (filterData.get(i).isSelected()) {
                                        FilterDataHierarchyDropDownListItemTypenew filterDataHierarchyDropDownListItemType = new FilterDataHierarchyDropDownListItemTypenew();
                                        FilterNew mdynamicmodel = new FilterNew();
                                        mdynamicmodel.setCaId(mdynamic.getCaId());
                                        mdynamicmodel.setFormType(mdynamic.getFormType());
                                        mdynamicmodel.setFilterType(mdynamic.getFilterType());
                                        mdynamicmodel.setApplied(mdynamic.getIsApplied());
                                        mdynamicmodel.setFilterName(mdynamic.getFilterName());
                                        mdynamicmodel.setId(mdynamic.getDivID());
                                        filterDataHierarchyDropDownListItemType.setValue(filterData.get(i).getValue());
                                        List<SelectListDataSourcenew> list = new ArrayList<>();
                                        List<SelectListDataSource> selectListDataSourcenew = filterData.get(i).getSelectListDataSource();
                                        for (int j = 0; j < selectListDataSourcenew.size(); j++) {
                                            SelectListDataSourcenew sourcenew = new SelectListDataSourcenew();
                                            if (selectListDataSourcenew.get(j).isSelected()) {
                                                sourcenew.setValue(selectListDataSourcenew.get(j).getValue());
                                                list.add(sourcenew);
                                            }
                                        }
                                        filterDataHierarchyDropDownListItemType.setSelectListDataSource(list);
                                        mdynamicmodel.setFilterDataHierarchyDropDownListItemType(filterDataHierarchyDropDownListItemType);
                                        subBpmObject.add(mdynamicmodel);
                                        bpmObjectfilters.setFilters(subBpmObject);
                                    }
                                }
                                break;
                            }

                            // Range type: from, to and data type are copied into the post model
                            // sent with the request. Type 42 below is handled the same way.
                            case 41: {
                                FilterNew mdynamicmodel = new FilterNew();
                                mdynamicmodel.setCaId(mdynamic.getCaId());
                                mdynamicmodel.setFormType(mdynamic.getFormType());
                                mdynamicmodel.setFilterType(mdynamic.getFilterType());
                                mdynamicmodel.setApplied(mdynamic.getIsApplied());
                                mdynamicmodel.setFilterName(mdynamic.getFilterName());
                                mdynamicmodel.setId(mdynamic.getDivID());
                                FilterDataRangeTypeControlFilterType multiselectModel12 = mdynamic.getFilterDataRangeTypeControlFilterType();
                                multiselectModel12.setFrom(mdynamic.getFilterDataRangeTypeControlFilterType().getFrom());
                                multiselectModel12.setTo(mdynamic.getFilterDataRangeTypeControlFilterType().getTo());
                                multiselectModel12.setDataType(mdynamic.getFilterDataRangeTypeControlFilterType().getDataType());
                                List<String> range = new ArrayList<>();
                                range.add(multiselectModel12.getFrom());
                                FilterDataRangeTypeControlFilterTypePost multiselectModel1 = new FilterDataRangeTypeControlFilterTypePost();
                                multiselectModel1.setFrom(multiselectModel12.getFrom());
                                multiselectModel1.setTo(multiselectModel12.getTo());
                                multiselectModel1.setDataType(multiselectModel12.getDataType());
                                mdynamicmodel.setFilterDataRangeTypeControlFilterType(multiselectModel1);
                                subBpmObject.add(mdynamicmodel);
                                bpmObjectfilters.setFilters(subBpmObject);
                                break;
                            }

                            case 42: {
                                FilterNew mdynamicmodel = new FilterNew();
                                mdynamicmodel.setCaId(mdynamic.getCaId());
                                mdynamicmodel.setFormType(mdynamic.getFormType());
                                mdynamicmodel.setFilterType(mdynamic.getFilterType());
                                mdynamicmodel.setApplied(mdynamic.getIsApplied());
                                mdynamicmodel.setFilterName(mdynamic.getFilterName());
                                mdynamicmodel.setId(mdynamic.getDivID());
                                FilterDataRangeTypeControlFilterType multiselectModel12 = mdynamic.getFilterDataRangeTypeControlFilterType();
                                multiselectModel12.setFrom(mdynamic.getFilterDataRangeTypeControlFilterType().getFrom());
                                multiselectModel12.setTo(mdynamic.getFilterDataRangeTypeControlFilterType().getTo());
                                multiselectModel12.setDataType(mdynamic.getFilterDataRangeTypeControlFilterType().getDataType());
                                List<String> range = new ArrayList<>();
                                range.add(multiselectModel12.getFrom());
                                FilterDataRangeTypeControlFilterTypePost multiselectModel1 = new FilterDataRangeTypeControlFilterTypePost();
                                multiselectModel1.setFrom(multiselectModel12.getFrom());
                                multiselectModel1.setTo(multiselectModel12.getTo());
                                multiselectModel1.setDataType(multiselectModel12.getDataType());
                                mdynamicmodel.setFilterDataRangeTypeControlFilterType(multiselectModel1);
                                subBpmObject.add(mdynamicmodel);
                                bpmObjectfilters.setFilters(subBpmObject);
                                break;
                            }


                            case 43: {
                                FilterNew mdynamicmodel = new FilterNew();
                                List<FilterDataDropDownListItemType> multiselectModel = mdynamic.getFilterDataDropDownListItemType();
                                mdynamicmodel.setCaId(mdynamic.getCaId());
                                mdynamicmodel.setFormType(mdynamic.getFormType());
                                mdynamicmodel.setFilterType(mdynamic.getFilterType());
                                mdynamicmodel.setApplied(mdynamic.getIsApplied());
                                mdynamicmodel.setFilterName(mdynamic.getFilterName());
                                List<String> list1 = new ArrayList<>();
                                mdynamicmodel.setId(mdynamic.getDivID());
                                for (int i = 0; i < multiselectModel.size(); i++) {
                                    if (multiselectModel.get(i).isSelected()) {
                                        list1.add(multiselectModel.get(i).getValue());
                                    }
                                }
                                mdynamicmodel.setFilterDataDropDownListItemType(list1);
                                subBpmObject.add(mdynamicmodel);
                                bpmObjectfilters.setFilters(subBpmObject);
                                break;
                            }
                        }
                    }
                }
            }
            // Both branches end in a fresh load with whatever filters are now set.
            loadNewData("jj");
        } else {
            loadNewData("jj");
        }
    }

    /**
     * Builds and shows the project chooser over TeamSpace_MenuActivity.mProjectData, with pinned
     * projects moved to the top. The dialog has a pinned-only toggle, an all toggle, a search box
     * and a close button. Choosing a project opens EditBpmActivity to create an object in it. The
     * dialog is shown here and also returned.
     */
    private Dialog getDailog() {
        final Dialog projectDialog = new Dialog(NewBpmListActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);

        projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        projectDialog.setContentView(R.layout.project_dailog);

        // set the custom dialog components - text, image and button
        LinearLayout pinnedView = (LinearLayout) projectDialog.findViewById(R.id.pinnedview);
        ImageView Pin = (ImageView) projectDialog.findViewById(R.id.pinimg);
        ImageView showimg = (ImageView) projectDialog.findViewById(R.id.showimg);
        pinnedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pinned toggle: shows only the stored pinned projects and sets
                // TeamSpace_MenuActivity.IsPinned. With none stored, the list is left as it is.
                Pin.setImageResource(R.mipmap.pin);
                showimg.setImageResource(R.mipmap.showgray);
                pinnedIndexes = POPreferences.getPinnedModel(NewBpmListActivity.this);
                if (pinnedIndexes != null) {
                    if (pinnedIndexes != null) {
                        TeamSpace_MenuActivity.IsPinned = true;
                        projectsSpinnerAdapter.onDataChange(pinnedIndexes);
                    }
                }

            }
        });

        LinearLayout allView = (LinearLayout) projectDialog.findViewById(R.id.showview);
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All toggle: shows the full list again with pinned projects first and clears
                // IsPinned.
                Pin.setImageResource(R.mipmap.pingray);
                showimg.setImageResource(R.mipmap.showall);
                pinnedIndexes = POPreferences.getPinnedModel(NewBpmListActivity.this);
                if (pinnedIndexes != null) {
                    TeamSpace_MenuActivity.IsPinned = false;
                    // Each pinned project found by prjValue is inserted at index 0, and its old
                    // copy, now one index later, is removed. For example, [A, B, C] with pinned C
                    // gives [C, A, B, C] after the insert and [C, A, B] after removing index 3.
                    // With pins [A, C] over [A, B, C], the result is [C, A, B], with the last pin
                    // on top. The stored pinned object replaces the list's own copy.
                    for (int i = 0; i < pinnedIndexes.size(); i++) {
                        for (int j = 0; j < TeamSpace_MenuActivity.mProjectData.size(); j++) {

                            if (pinnedIndexes.get(i).getPrjValue().equalsIgnoreCase(TeamSpace_MenuActivity.mProjectData.get(j).getPrjValue())) {
                                TeamSpace_MenuActivity.IsPinned = false;
                                TeamSpace_MenuActivity.mProjectData.add(0, pinnedIndexes.get(i));
                                TeamSpace_MenuActivity.mProjectData.remove(j + 1);

                            }
                        }
                    }
                } else {
                    // With no stored pins, every project is unselected.
                    for (int j = 0; j < TeamSpace_MenuActivity.mProjectData.size(); j++) {
                        TeamSpace_MenuActivity.mProjectData.get(j).setSelected(false);
                    }
                }
                projectsSpinnerAdapter.onDataChange(TeamSpace_MenuActivity.mProjectData);

            }
        });

        ImageView Cancil = (ImageView) projectDialog.findViewById(R.id.cancel);
        ListView lvFilters = (ListView) projectDialog.findViewById(R.id.list);
        EditText editText = (EditText) projectDialog.findViewById(R.id.searchBox);
        List<ProjectItemListModel> pinnedProjects = new ArrayList<ProjectItemListModel>();

        // Move pinned projects to the top of the list
        pinnedProjects = POPreferences.getPinnedModel(this);
        // Runs on each build, using the same insert-then-remove step as the all toggle. Without
        // pins, it clears the selections instead.
        if (pinnedProjects != null && pinnedProjects.size() > 0) {
            for (int j = 0; j < pinnedProjects.size(); j++) {
                for (int k = 0; k < TeamSpace_MenuActivity.mProjectData.size(); k++) {
                    if (pinnedProjects.get(j).getPrjValue().equalsIgnoreCase(TeamSpace_MenuActivity.mProjectData.get(k).getPrjValue())) {
                        TeamSpace_MenuActivity.mProjectData.add(0, pinnedProjects.get(j));
                        TeamSpace_MenuActivity.mProjectData.remove(k + 1);
                    }
                }
            }
        } else {
            for (int j = 0; j < TeamSpace_MenuActivity.mProjectData.size(); j++) {
                TeamSpace_MenuActivity.mProjectData.get(j).setSelected(false);
            }
        }

        // A new adapter is built over the shared list each time the dialog is built.
        projectsSpinnerAdapter = new ProjectAdapter(this, TeamSpace_MenuActivity.mProjectData);

        lvFilters.setAdapter(projectsSpinnerAdapter);
        lvFilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                projectDialog.dismiss();
                // The adapter may be showing a filtered or pinned-only list. The clicked row is
                // mapped back to the full project list by matching prjValue. A stored pin that
                // the full list lacks is taken from the adapter as clicked.
                int SELECTED_POSITION = -1;
                for (int k = 0; k < TeamSpace_MenuActivity.mProjectData.size(); k++) {
                    if (Objects.equals(TeamSpace_MenuActivity.mProjectData.get(k).getPrjValue(), projectsSpinnerAdapter.getData().get(position).getPrjValue())) {
                        // Map the clicked adapter row back to its index in the full project list
                        SELECTED_POSITION = k;
                        break;
                    }
                }
                ProjectItemListModel project = SELECTED_POSITION < 0 ? projectsSpinnerAdapter.getData().get(position) : TeamSpace_MenuActivity.mProjectData.get(SELECTED_POSITION);
                Intent intent = new Intent(NewBpmListActivity.this, EditBpmActivity.class);
                intent.putExtra("fId", fId);
                intent.putExtra("fType", fType);
                // The project value is passed as an int project id. This create path sends mode 0
                // with release and reject off.
                intent.putExtra("projectId", Integer.parseInt(project.getPrjValue()));
                intent.putExtra("version", version);
                intent.putExtra("menuName", menuName);
                intent.putExtra("GalleryAvailable", isGalllery);
                intent.putExtra("listitemname", project.getPrjCode());
                intent.putExtra("mode", 0);
                intent.putExtra("isReleaseAvailable", false);
                intent.putExtra("isRejectAvailable", false);
                startActivityForResult(intent, 2000);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the adapter on each keystroke using the full current text.
                projectsSpinnerAdapter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        Cancil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectDialog.dismiss();
            }
        });

        // The dialog is not cancelable, so only the close button or choosing a project dismisses
        // it.
        projectDialog.setCancelable(false);
        projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
        projectDialog.show();

        return projectDialog;
    }

    /**
     * Comment dialog for releasing (isRelease true) or rejecting the row at position. The comment
     * is prefilled with a release-by or reject-by label and the user's profile. The action sends
     * the row's form version, object id, workflow id and step and project with the comment and
     * flag, then reloads on success.
     */
    private Dialog getInfoDialog(boolean isRelease, int position) {
        final Dialog dialogInfo = new Dialog(NewBpmListActivity.this, R.style.AlertDialogCustom);
        dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo.setContentView(R.layout.activity_release_popup);
        CalibriTextviewLight titleText = dialogInfo.findViewById(R.id.header_text);
        CalibriTextviewLight bodyText = dialogInfo.findViewById(R.id.textmsg);
        final CalibriEditTextLight notesets = dialogInfo.findViewById(R.id.commentET);
        Button actionButton = dialogInfo.findViewById(R.id.action_button);
        if (isRelease) {
            titleText.setText("Release Comment");
            bodyText.setText("Do you want to release\n selected objects");
            notesets.setText(getResources().getString(R.string.release_by) + " " + POPreferences.getProfile(NewBpmListActivity.this));
            // Places the cursor after the prefilled text, so typing appends to it.
            notesets.setSelection(notesets.getText().length());
            actionButton.setText(getResources().getString(R.string.release));
        } else {
            titleText.setText("Reject Comment");
            bodyText.setText("Do you want to reject\n selected objects");
            notesets.setText(getResources().getString(R.string.reject_by) + " " + POPreferences.getProfile(NewBpmListActivity.this));
            notesets.setSelection(notesets.getText().length());
            actionButton.setText(getResources().getString(R.string.reject));
        }
        Button closeButton = dialogInfo.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogInfo.dismiss();

            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty comment does nothing and the dialog stays open. Whitespace alone counts
                // as a comment.
                if (!notesets.getText().toString().equalsIgnoreCase("")) {

                    dialogInfo.dismiss();
                    // Each value stays 0 when the row lacks its key.
                    int objId = 0, formVersion = 0, wfId = 0, wfStep = 0, cProg = 0;
                    for (int i = 0; i < mData.get(position).getColumnData().size(); i++) {
                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("FORM_VERSION")) {
                            formVersion = Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue());
                        }
                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                            objId = Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue());
                        }
                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_ID")) {
                            wfId = Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue());
                        }
                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("WF_STEP")) {
                            wfStep = Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue());
                        }
                        if (mData.get(position).getColumnData().get(i).getColumnKey().equalsIgnoreCase("C_PROG")) {
                            cProg = Integer.parseInt(mData.get(position).getColumnData().get(i).getColumnValue());
                        }
                    }
                    OBJ_ID = objId;

                    // If the network is unavailable here, the dialog is already closed and the
                    // comment is lost; only a toast shows.
                    if (isNetworkAvailable()) {
                        dialogInfo.dismiss();
                        Call<BpmApproveRejectResponseModel> call = ApiClient.getClient(NewBpmListActivity.this)
                                .create(ApiInterface.class).getApproveRejectBpmResponse(POPreferences.getToken(NewBpmListActivity.this)
                                , fId, fType, formVersion, objId, wfId, wfStep, cProg, isRelease, notesets.getText().toString()
                                , String.valueOf(POPreferences.getParentSelectedNodePLElement(NewBpmListActivity.this)));
                        showProgress();
                        call.enqueue(new Callback<BpmApproveRejectResponseModel>() {
                            @Override
                            public void onResponse(Call<BpmApproveRejectResponseModel> call, Response<BpmApproveRejectResponseModel> response) {
                                if (NewBpmListActivity.this != null) {
                                    hideProgress();
                                    BpmApproveRejectResponseModel mBpmList = response.body();
                                    if (mBpmList != null) {
                                        if (mBpmList.getSuccess()) {
                                            // Success reloads the list, which also refreshes the
                                            // recent entry for OBJ_ID. Failure shows the server's
                                            // message.
                                            loadNewData("Action");
                                        } else {
                                            showToast(mBpmList.getMessage(), NewBpmListActivity.this);
                                        }
                                    } else {
                                        hideProgress();
                                        showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BpmApproveRejectResponseModel> call, Throwable t) {
                                hideProgress();
                                showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                            }
                        });
                    } else
                        showToast(R.string.network_error, NewBpmListActivity.this);
                }
            }
        });

        return dialogInfo;
    }

    /**
     * Delete confirmation for the online row at position. Done checks the network first, so
     * offline the dialog stays open with a toast. Online, it deletes by the row's OBJ_ID and
     * reloads on success. That reload lacks the object, so its recent entry is dropped.
     */
    private Dialog getDeleteDailog(int position) {

        final Dialog deletedailog = new Dialog(NewBpmListActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        deletedailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletedailog.setContentView(R.layout.activity_delete_dailog);
        deletedailog.setCancelable(false);
        deletedailog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        ImageView Done = (ImageView) deletedailog.findViewById(R.id.tickdone);
        ImageView Cancel = (ImageView) deletedailog.findViewById(R.id.cancel);
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletedailog.dismiss();
            }
        });

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()) {
                    deletedailog.dismiss();
                    int objId = 0;
                    // The first OBJ_ID entry is used, and 0 is sent when the row has none.
                    for (int j = 0; j < mData.get(position).getColumnData().size(); j++) {
                        if (mData.get(position).getColumnData().get(j).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                            objId = Integer.parseInt(mData.get(position).getColumnData().get(j).getColumnValue());
                            break;
                        }
                    }
                    OBJ_ID = objId;
                    Call<BpmDeleteResponseModel> call = ApiClient.getClient(NewBpmListActivity.this)
                            .create(ApiInterface.class).getDeleteBpmResponse(POPreferences.getToken(NewBpmListActivity.this), fId, objId);
                    showProgress();
                    call.enqueue(new Callback<BpmDeleteResponseModel>() {
                        @Override
                        public void onResponse(Call<BpmDeleteResponseModel> call, Response<BpmDeleteResponseModel> response) {
                            if (NewBpmListActivity.this != null) {
                                hideProgress();
                                BpmDeleteResponseModel mBpmList = response.body();
                                // A null body hides the progress and shows no toast.
                                if (mBpmList != null) {
                                    if (mBpmList.getSuccess()) {
                                        loadNewData("Delete");
                                    } else {
                                        showToast(R.string.error_fetching_result, NewBpmListActivity.this);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BpmDeleteResponseModel> call, Throwable t) {
                            hideProgress();
                            showToast(R.string.error_fetching_result, NewBpmListActivity.this);

                        }
                    });
                } else {
                    showToast(R.string.network_error, NewBpmListActivity.this);
                }

            }
        });

        return deletedailog;
    }

    /**
     * Delete confirmation for an offline draft. Done re-queries this form's drafts with exact
     * matches on fId and fType, deletes the one at position, commits and reloads.
     */
    @Override
    public void deleteOfflineBpmObject(int position) {
        final Dialog deletedailog = new Dialog(NewBpmListActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        deletedailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletedailog.setContentView(R.layout.activity_delete_dailog);
        deletedailog.setCancelable(false);
        deletedailog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        ImageView Done = (ImageView) deletedailog.findViewById(R.id.tickdone);
        ImageView Cancel = (ImageView) deletedailog.findViewById(R.id.cancel);
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletedailog.dismiss();
            }
        });

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!myRealm.isInTransaction()) {
                    myRealm.beginTransaction();

                }
                RealmResults<SavedOfflineData> result = myRealm.where(SavedOfflineData.class)
                        .equalTo("SaveFID", fId).and()
                        .equalTo("SaveFtype", fType).findAll();
                if (result.size() > 0) {
                    // position indexes the re-queried drafts, so they must be in the order the
                    // offline list was built in.
                    SavedOfflineData obj = result.get(position);
                    if (obj != null) {
                        obj.deleteFromRealm();
                        if (myRealm.isInTransaction()) {
                            myRealm.commitTransaction();
                        }
                        // loadNewData checks the network again, so if a connection is back, the
                        // online list replaces the drafts.
                        loadNewData("Delete");
                    } else {
                        if (myRealm.isInTransaction()) {
                            myRealm.commitTransaction();
                        }
                    }
                }
                // An empty result leaves the list unchanged, but the transaction is ended and the
                // dialog is still dismissed.
                if (myRealm.isInTransaction()) {
                    myRealm.commitTransaction();
                }
                deletedailog.dismiss();
            }
        });

        deletedailog.show();
    }

    /**
     * Opens a draft in EditBpmActivity under request code 2000 with its stored JSON. Taps on rows
     * not flagged offline do nothing.
     */
    @Override
    public void editOfflineBpmObject(int position) {
        Intent intent = new Intent(NewBpmListActivity.this, EditBpmActivity.class);
        if (mdownloadBpmObjectFormData.get(position).isOffline()) {
            if (!myRealm.isInTransaction()) {
                myRealm.beginTransaction();

            }
            RealmResults<SavedOfflineData> result = myRealm.where(SavedOfflineData.class)
                    .equalTo("SaveFID", fId).and()
                    .equalTo("SaveFtype", fType).findAll();
            List<DownloadSubColumnDatum> mdownloadBpmObjectFormData1 = mdownloadBpmObjectFormData.get(position).getColumnData();
            // Copies the project, reject flag and title from the row's columns into extras. Of the
            // keys the offline load creates, only OBJ_TITLE matches here.
            for (int k = 0; k < mdownloadBpmObjectFormData1.size(); k++) {
                if (mdownloadBpmObjectFormData1.get(k).getColumnKey().equalsIgnoreCase("C_PROG")) {
                    intent.putExtra("projectId", mdownloadBpmObjectFormData1.get(k).getColumnValue());
                } else if (mdownloadBpmObjectFormData1.get(k).getColumnKey().equalsIgnoreCase("isRejectAvilable")) {
                    intent.putExtra("isRejectAvailable", mdownloadBpmObjectFormData1.get(k).getColumnValue());
                }
                if (mdownloadBpmObjectFormData1.get(k).getColumnKey().equalsIgnoreCase("OBJ_TITLE")) {
                    intent.putExtra("menuName", mdownloadBpmObjectFormData1.get(k).getColumnValue());
                }
            }
            if (myRealm.isInTransaction()) {
                myRealm.commitTransaction();
            }

            String json = "";
            if (result.size() > 0) {
                for (int g = 0; g < result.size(); g++) {
                    if (result.get(g).getSaveFID().equalsIgnoreCase(fId) && result.get(g).getSaveFtype().equalsIgnoreCase(fType)) {
                        json = result.get(g).getJsonstring();
                        break;
                    }
                }
            }

            // The JSON comes from the draft at position in the re-queried result. It is sent with
            // objId -1, mode 1 and the position itself.
            intent.putExtra("EditJson", result.get(position).getJsonstring());
            intent.putExtra("Position", position);
            intent.putExtra("fId", fId);
            intent.putExtra("fType", fType);
            intent.putExtra("version", version);
            intent.putExtra("objId", -1);
            intent.putExtra("mode", 1);


            startActivityForResult(intent, 2000);
        }
    }

    /**
     * Handles only the camera and write request, and checks only its first grant result. Granted
     * opens the picker with the same settings the camera option uses; denied shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case Utils.CAMERA_WRITE_REQUEST: {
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
                break;
            }
        }

    }
}
