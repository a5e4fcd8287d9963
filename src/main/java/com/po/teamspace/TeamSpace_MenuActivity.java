package com.po.teamspace;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;
import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.po.teamspace.adapter.ProjectAdapter;
import com.po.teamspace.adapter.TeamSpaceMenuAdapter;
import com.po.teamspace.models.bpm_newlist.BpmColumnDataModel;
import com.po.teamspace.models.downloadofflinetemplate.DownloadBpmListResponseModel;
import com.po.teamspace.models.downloadofflinetemplate.DownloadProjectListForBpmObject;
import com.po.teamspace.models.downloadofflinetemplate.TemplateOfflineDb;
import com.po.teamspace.models.obsstructureModel.OBSDataModel;
import com.po.teamspace.models.obsstructureModel.OBSResponseModel;
import com.po.teamspace.models.obsstructureModel.SaveFilterOBSOffline;
import com.po.teamspace.models.obsstructureModel.SaveOBSOffline;
import com.po.teamspace.models.project_list.ProjectItemListModel;
import com.po.teamspace.models.project_list.ProjectListResponse;
import com.po.teamspace.models.team_space_menu_list.TSMenuListItemModel;
import com.po.teamspace.models.team_space_menu_list.TSMenuListResponseModel;
import com.po.teamspace.models.team_space_menu_list.TeamSpaceMenuGroupItem;
import com.po.teamspace.models.team_space_menu_list.TeamSpaceMenuItem;
import com.po.teamspace.models.team_space_menu_list.TeamSpaceMenuOfflineModel;
import com.po.teamspace.newfilter.TopFilterNew;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.utils.Utils;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamSpace_MenuActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, TeamSpaceMenuAdapter.DownloadTemplate {
    /**
     * Request code for the image picker: getImages starts the picker with it, and onActivityResult
     * acts only on a successful result carrying it.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Static mode flag for the project picker. getDailog sets it true when the pinned view is
     * chosen and false on show-all, and every full resume resets it to false.
     */
    public static boolean IsPinned = false;
    private static final int USER_OPTIONS_ANIMATION_DELAY = 300;
    /**
     * Static template reply chosen by loadprojectlist when offline. It is reset to null before
     * each search, so afterwards it holds either the matching template or nothing.
     */
    public static DownloadBpmListResponseModel downloadBpmListResponseModel;
    private static int id = 1;
    public static boolean isFirstLoadedNode = true;
    public static boolean islogouttimer;
    public static BpmColumnDataModel mBpmColumnDataModel = new BpmColumnDataModel();
    /**
     * Static project list behind the picker dialog. onCreate gives it a fresh list,
     * loadprojectlist empties and refills it in place, and getDailog reorders it in place so
     * pinned projects come first.
     */
    public static List<ProjectItemListModel> mProjectData = null;
    /**
     * Recently viewed objects and the viewed map are reread from POPreferences on each full
     * resume; a null map from preferences is replaced by an empty one.
     */
    public static List<BpmColumnDataModel> RecentData = new ArrayList();
    public static HashMap<Integer, BpmColumnDataModel> RecentHashMap = new HashMap<>();
    /**
     * Static image picks. The camera and skip paths reset it to a new empty list, onActivityResult
     * replaces it with the picker's result, and getImages hands it back to the picker when it is
     * not null.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Static list of cached menu rows. loadMenu fills it with the row for the selected node,
     * addDataToRealm resets it to hold only the row it just stored, and addtemplatetoRealm empties
     * it.
     */
    public static ArrayList<TeamSpaceMenuOfflineModel> teamspaceModelArrayList = new ArrayList<>();
    CalibriTextviewLight APIVersion;
    CalibriTextviewLight DefaultProject;
    /**
     * Identity of the entry whose template is being downloaded. onDownloadTemplateclick sets it,
     * and loadTemplate reads it, as does addtemplatetoRealm once the user confirms the save.
     */
    String FID;
    String FTYPE;
    CalibriTextviewLight LOADOBS;
    /**
     * mGridData index of the entry being downloaded. addtemplatetoRealm marks that entry as
     * downloaded, so the index must still be valid when the save dialog is confirmed.
     */
    int MenuItemPos;
    CalibriTextviewLight VersionName;
    int childpos;
    DrawerLayout drawer;
    int gropupos;
    private KProgressHUD hud;
    LinearLayoutManager linearLayoutManager;
    boolean mDataDownload;
    RecyclerView mGridList;
    HashMap<String, ArrayList<TeamSpaceMenuItem>> mMenuData;
    ProgressBar mProgressBar;
    List<DownloadProjectListForBpmObject> mdownloadProjectListForBpmObjects;
    /**
     * The screen's Realm instance. Several methods close it and take a fresh default instance
     * before use, and results queried from a closed instance can no longer be read.
     */
    Realm myRealm;
    CircleImageView navUserProfilePhoto;
    CalibriTextviewLight navemailText;
    CalibriTextviewLight navprofileText;
    int plEmnt;
    /**
     * Adapter of the project picker. getDailog makes a new one over mProjectData for each dialog,
     * and the dialog's listeners reach it through this field.
     */
    ProjectAdapter projectsSpinnerAdapter;
    TeamSpaceMenuAdapter teamSpaceMenuAdapter;
    ArrayList<TeamSpaceMenuGroupItem> titleList;
    Toolbar toolbar;
    /**
     * True from the camera choice until the next resume. It keeps the resume that follows the
     * permission prompt or image picker from reloading the menu. loadprojectlist also clears it
     * when it calls the service.
     */
    boolean isCamera = false;
    /**
     * Pinned projects read from POPreferences by the picker's pinned and show-all views.
     */
    List<ProjectItemListModel> pinnedIndexes = new ArrayList();
    /**
     * Entry details captured by OnAddNewObject. loadprojectlist sends fId, fType and version to
     * the service, and the picker's item click passes all of them to EditBpmActivity.
     */
    private String fId = "";
    private String fType = "";
    private String menuName = "";
    private String version = "";
    private boolean ISGALLERY = false;
    boolean isLoadingFirstTime = true;
    /**
     * View type sent, trimmed, with each template download request.
     */
    String itemlistviewtype = "1";
    boolean mDownloadTemplate = false;
    boolean isProjectFilterAvailable = false;
    /**
     * Menu entries shown by teamSpaceMenuAdapter. processMenuData replaces this list and hands the
     * new one to the adapter through onDataChange; the position-based methods index into it.
     */
    private List<TeamSpaceMenuItem> mGridData = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teamspace_menu);
        // Clearing the full-screen flag keeps the status bar visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startService(new Intent(this, StickyService.class));
        this.mGridList = (RecyclerView) findViewById(R.id.menulist);
        this.mGridList.setLayoutManager(new LinearLayoutManager(this));
        // This manager replaces the one set just above.
        this.linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.mGridList.setLayoutManager(this.linearLayoutManager);
        // This empty list is only the adapter's first content; processMenuData later supplies the
        // real entries through onDataChange.
        this.teamSpaceMenuAdapter = new TeamSpaceMenuAdapter(this, this.mGridData, this);
        this.mGridList.setItemAnimator(new DefaultItemAnimator());
        this.mGridList.setAdapter(this.teamSpaceMenuAdapter);
        this.hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setWindowColor(getResources().getColor(R.color.colorPrimary)).setLabel("Please wait");
        // The static project list is reset on every creation, so projects from an earlier instance
        // do not carry over.
        mProjectData = new ArrayList();
        this.mGridData = new ArrayList();
        // Realm must be initialised with a context before getDefaultInstance is called; the
        // instance taken here is held until it is reopened or onDestroy closes it.
        Realm.init(getApplicationContext());
        this.myRealm = Realm.getDefaultInstance();
        ((BottomNavigationView) findViewById(R.id.navigation)).setOnNavigationItemSelectedListener(this);
        this.mdownloadProjectListForBpmObjects = new ArrayList();
    }

    /**
     * Loads the menu for the parent-selected OBS node. Offline, it reads the cached JSON for that
     * node from Realm and renders it. Online, it calls the menu service with the token and the
     * parent and last-child node ids, renders a good reply and then replaces that node's cached
     * row.
     */
    private void loadMenu() {
        if (!isNetworkAvailable()) {
            // The read and any later write run in one transaction, which is ended either just
            // before processMenuData or at the end of this branch.
            if (!this.myRealm.isInTransaction()) {
                this.myRealm.beginTransaction();
            }
            RealmResults<TeamSpaceMenuOfflineModel> resultsdata = this.myRealm.where(TeamSpaceMenuOfflineModel.class).findAll();
            teamspaceModelArrayList.clear();
            int i = 0;
            int i2 = 0;
            // Linear search for the first cached row whose node id equals the parent-selected
            // node. For example, with rows for nodes 5 and 9 and node 9 selected, the second row
            // is taken and the search stops. With no match the list stays empty and the screen
            // keeps what it already showed.
            while (true) {
                if (i2 >= resultsdata.size()) {
                    break;
                } else if (resultsdata.get(i2).getObsNodeId() == POPreferences.getParentSelectedNodePLElement(this)) {
                    teamspaceModelArrayList.add(resultsdata.get(i2));
                    break;
                } else {
                    i2++;
                }
            }
            // The static list was cleared above, so only the selected node's row is parsed and
            // shown.
            while (i < teamspaceModelArrayList.size()) {
                Gson gson = new Gson();
                TSMenuListResponseModel mListResponseModel = gson.fromJson(teamspaceModelArrayList.get(i).getJsonstring(), TSMenuListResponseModel.class);
                // A cached reply is used only if it parsed, reports success and its error code is
                // not 1, the same test the online path applies.
                if (mListResponseModel != null && mListResponseModel.getSuccess() && mListResponseModel.getErrorCode().intValue() != 1) {
                    // processMenuData opens its own transaction when none is open, so this one is
                    // committed first.
                    if (this.myRealm.isInTransaction()) {
                        this.myRealm.commitTransaction();
                    }
                    processMenuData(mListResponseModel);
                }
                i++;
            }
            // Also ends the transaction begun above when no good cached reply for this node was
            // found.
            if (this.myRealm.isInTransaction()) {
                this.myRealm.commitTransaction();
            }
            return;
        }
        // The reference taken before is given back, so the screen holds one.
        this.myRealm.close();
        this.myRealm = Realm.getDefaultInstance();
        // Online path. The last-child node is sent along with the parent, while the cache below is
        // keyed on the parent node only.
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<TSMenuListResponseModel> call = apiService.getTSMenuListResponse(POPreferences.getToken(this), String.valueOf(POPreferences.getParentSelectedNodePLElement(this)), String.valueOf(POPreferences.getLastchildSelectedNodePLElement(this)));
        // Both callbacks hide the progress indicator again.
        showProgress();
        call.enqueue(new Callback<TSMenuListResponseModel>() {
            public void onResponse(Call<TSMenuListResponseModel> call, Response<TSMenuListResponseModel> response) {

                TeamSpace_MenuActivity.this.hideProgress();
                TSMenuListResponseModel mListResponseModel = response.body();
                if (mListResponseModel != null) {
                    if (mListResponseModel.getSuccess() && mListResponseModel.getErrorCode().intValue() != 1) {
                        // The reply is rendered first, then serialized back to JSON so the cached
                        // row holds the same shape that the offline path parses.
                        TeamSpace_MenuActivity.this.processMenuData(mListResponseModel);
                        String json = new Gson().toJson(response.body());
                        if (!TeamSpace_MenuActivity.this.myRealm.isInTransaction()) {
                            TeamSpace_MenuActivity.this.myRealm.beginTransaction();
                        }
                        // Cached rows already stored for the selected node.
                        RealmResults<TeamSpaceMenuOfflineModel> results = TeamSpace_MenuActivity.this.myRealm.where(TeamSpaceMenuOfflineModel.class).equalTo("ObsNodeId", Integer.valueOf(POPreferences.getParentSelectedNodePLElement(TeamSpace_MenuActivity.this))).findAll();
                        // When the node already has cached rows, the first row still matched is
                        // deleted and the new JSON is stored through addDataToRealm, which commits
                        // the transaction opened above.
                        if (results.size() > 0) {
                            for (int i = 0; i < results.size(); i++) {
                                if (results.get(i).getObsNodeId() == POPreferences.getParentSelectedNodePLElement(TeamSpace_MenuActivity.this)) {
                                    results.where().findFirst().deleteFromRealm();
                                    TeamSpace_MenuActivity.this.addDataToRealm(json, POPreferences.getParentSelectedNodePLElement(TeamSpace_MenuActivity.this));
                                } else {
                                    TeamSpace_MenuActivity.this.addDataToRealm(json, POPreferences.getParentSelectedNodePLElement(TeamSpace_MenuActivity.this));
                                }
                            }
                            return;
                        }
                        // No row for this node yet. The open transaction is committed, and
                        // addDataToRealm writes the first row in a transaction of its own.
                        if (TeamSpace_MenuActivity.this.myRealm.isInTransaction()) {
                            TeamSpace_MenuActivity.this.myRealm.commitTransaction();
                        }
                        TeamSpace_MenuActivity.this.addDataToRealm(json, POPreferences.getParentSelectedNodePLElement(TeamSpace_MenuActivity.this));
                        return;
                    }
                    // Reached when the reply reports failure or error code 1. A null body gets
                    // past both checks with no message, leaving the screen as it was.
                    TeamSpace_MenuActivity.this.hideProgress();
                    TeamSpace_MenuActivity.this.showToast(R.string.error_fetching_result, TeamSpace_MenuActivity.this);
                }
            }

            // Network or conversion failure leaves the current menu in place and only shows the
            // error.
            public void onFailure(Call<TSMenuListResponseModel> call, Throwable t) {
                TeamSpace_MenuActivity.this.hideProgress();
                TeamSpace_MenuActivity.this.showToast(R.string.error_fetching_result, TeamSpace_MenuActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        obsadapter.isShared = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the instance this screen holds at this point; the methods that reopen it close
        // the previous instance first.
        this.myRealm.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isCamera is set when the camera path is chosen. The resume after the permission prompt
        // or image picker therefore skips reloading and only clears the flag.
        if (!isCamera) {
            RecentData = POPreferences.getRecentObejctList(this);
            RecentHashMap = POPreferences.getViewedHashMap(this);
            if (RecentHashMap == null) {
                RecentHashMap = new HashMap<>();
            }
            // A missing or empty OBS list means no node has been selected yet. LoadOBSData then
            // fetches the tree, selects its root and calls loadMenu itself.
            if (POPreferences.getOBSList(this) != null) {
                if (POPreferences.getOBSList(this).size() > 0) {
                    loadMenu();
                } else {
                    LoadOBSData();
                }
            } else {
                LoadOBSData();
            }
            // Each full resume ends with the picker out of pinned mode.
            IsPinned = false;
            return;
        }
        this.isCamera = false;
    }

    /**
     * Fetches the OBS tree, attaches image URLs to its nodes and makes the first level-0 node the
     * current selection. It then stores the whole list and loads the menu. Offline it only shows
     * the network message and does not load the menu.
     */
    public void LoadOBSData() {
        if (isNetworkAvailable()) {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Call<OBSResponseModel> call = apiService.getOBSStructure(POPreferences.getToken(this), 2);
            showProgress();
            call.enqueue(new Callback<OBSResponseModel>() {
                public void onResponse(Call<OBSResponseModel> call, Response<OBSResponseModel> response) {
                    TeamSpace_MenuActivity.this.hideProgress();
                    OBSResponseModel mResponseModel = response.body();
                    if (mResponseModel != null) {
                        if (mResponseModel.getSuccess() && mResponseModel.getErrorCode().intValue() != 1) {
                            // Copies each image-map entry's URL onto every tree node whose table
                            // id equals the entry's. For example, an entry with table id 7 sets
                            // its URL on every node whose TabelID is 7; if two entries share an
                            // id, the later one wins. The nested scan costs the map size times the
                            // node count.
                            int i = 0;
                            while (i < mResponseModel.getDataModel().getTreeNodelImgMapData().size()) {
                                int j = 0;
                                while (j < mResponseModel.getDataModel().getTreeNodeData().size()) {
                                    if (mResponseModel.getDataModel().getTreeNodelImgMapData().get(i).getTableid().intValue() == mResponseModel.getDataModel().getTreeNodeData().get(j).getTabelID()) {
                                        mResponseModel.getDataModel().getTreeNodeData().get(j).setImgURl(mResponseModel.getDataModel().getTreeNodelImgMapData().get(i).getImgurl());
                                    }
                                    j++;
                                }
                                i++;
                            }
                            // Root nodes are those at level 0.
                            List<OBSDataModel> treeNode = mResponseModel.getDataModel().getTreeNodeData().stream().filter(new Predicate<OBSDataModel>() {
                                public boolean test(OBSDataModel x) {
                                    return x.getLevel().intValue() == 0;
                                }
                            }).collect(Collectors.toList());
                            // The first root becomes both the parent and the last-child selection,
                            // so loadMenu sends the same id for both; its level path and name are
                            // stored too. With no root, the earlier selection in preferences is
                            // kept.
                            if (treeNode != null && treeNode.size() > 0) {
                                POPreferences.setLevel_Path(TeamSpace_MenuActivity.this, treeNode.get(0).getLEVEL_ID_PATH());
                                POPreferences.setLastchildSelectedNodePLElement(TeamSpace_MenuActivity.this, treeNode.get(0).getpELMNT());
                                POPreferences.setParentSelectedNodePLElement(TeamSpace_MenuActivity.this, treeNode.get(0).getpELMNT());
                                POPreferences.setLastSelectedNodeName(TeamSpace_MenuActivity.this, treeNode.get(0).getName());
                            }
                            // The list is stored even when no root was found. Once it is
                            // non-empty, onResume no longer calls this method.
                            POPreferences.setOBSList(TeamSpace_MenuActivity.this, mResponseModel.getDataModel().getTreeNodeData());
                            // The selection now exists in preferences, which loadMenu reads.
                            TeamSpace_MenuActivity.this.loadMenu();
                            return;
                        }
                        // The service answered but reported failure or error code 1.
                        TeamSpace_MenuActivity.this.hideProgress();
                        TeamSpace_MenuActivity.this.showToast(R.string.error_fetching_result, TeamSpace_MenuActivity.this);
                        return;
                    }
                    // The reply had no body.
                    TeamSpace_MenuActivity.this.hideProgress();
                    TeamSpace_MenuActivity.this.showToast(R.string.error_fetching_result, TeamSpace_MenuActivity.this);
                }

                public void onFailure(Call<OBSResponseModel> call, Throwable t) {
                    TeamSpace_MenuActivity.this.hideProgress();
                    TeamSpace_MenuActivity.this.showToast(R.string.error_fetching_result, TeamSpace_MenuActivity.this);
                }
            });
            return;
        }
        showToast(R.string.network_error, this);
    }

    /**
     * Writes one cached menu row for the node and makes the static list hold only that row. It
     * joins a transaction the caller has open and commits it in either case, so no transaction is
     * open when it returns. Each call creates a new row; deleting an older row for the node is
     * left to the caller.
     */
    private void addDataToRealm(String data, int NodeId) {
        teamspaceModelArrayList.clear();
        if (!this.myRealm.isInTransaction()) {
            this.myRealm.beginTransaction();
        }
        TeamSpaceMenuOfflineModel savevalue = this.myRealm.createObject(TeamSpaceMenuOfflineModel.class);
        savevalue.setJsonstring(data);
        savevalue.setObsNodeId(NodeId);
        teamspaceModelArrayList.add(savevalue);
        if (this.myRealm.isInTransaction()) {
            this.myRealm.commitTransaction();
        }
    }

    /**
     * Appends a row holding the given OBS text inside a transaction; earlier rows stay in place.
     */
    private void addOBSDataToRealm(String data) {
        if (!this.myRealm.isInTransaction()) {
            this.myRealm.beginTransaction();
        }
        SaveOBSOffline savevalue = this.myRealm.createObject(SaveOBSOffline.class);
        savevalue.setObs_offline(data);
        if (this.myRealm.isInTransaction()) {
            this.myRealm.commitTransaction();
        }
    }

    /**
     * Reopens the Realm instance, then appends a row holding the given filter OBS text; earlier
     * rows stay in place.
     */
    private void addfilterOBSDataToRealm(String data) {
        this.myRealm.close();
        this.myRealm = Realm.getDefaultInstance();
        if (!this.myRealm.isInTransaction()) {
            this.myRealm.beginTransaction();
        }
        SaveFilterOBSOffline filterOBSOffline = this.myRealm.createObject(SaveFilterOBSOffline.class);
        filterOBSOffline.setFilterObs_offline(data);
        if (this.myRealm.isInTransaction()) {
            this.myRealm.commitTransaction();
        }
    }

    // Adds the OBS nodes below the given parent, and their children recursively, to the filter tree
    private void fillFilterOBSTree(OBSResponseModel mObsResponseModel, FilterOBSModel thisNodesTreeNode, int parentMenId) {
        // Each call scans the whole node list for nodes whose parent id equals parentMenId.
        for (int i = 0; i < mObsResponseModel.getDataModel().getTreeNodeData().size(); i++) {
            Integer parentId11 = mObsResponseModel.getDataModel().getTreeNodeData().get(i).getParentId();
            if (parentId11.equals(Integer.valueOf(parentMenId))) {
                Integer menId = mObsResponseModel.getDataModel().getTreeNodeData().get(i).getpELMNT();
                FilterOBSModel child = new FilterOBSModel(mObsResponseModel.getDataModel().getTreeNodeData().get(i).getLEVEL_ID_PATH(), mObsResponseModel.getDataModel().getTreeNodeData().get(i).getTabelID(), mObsResponseModel.getDataModel().getTreeNodeData().get(i).getImgURl(), mObsResponseModel.getDataModel().getTreeNodeData().get(i).getName(), mObsResponseModel.getDataModel().getTreeNodeData().get(i).getLevel(), mObsResponseModel.getDataModel().getTreeNodeData().get(i).getpELMNT(), mObsResponseModel.getDataModel().getTreeNodeData().get(i).getParentId(), mObsResponseModel.getDataModel().getTreeNodeData().get(i).getOBSCODE());
                // A child whose Haschild is 1 gets the nodes under it copied in as grandchildren,
                // and each grandchild is filled by a recursive call with its own id; the child is
                // then added to thisNodesTreeNode. For example, with node 2 under parent 1 and
                // node 3 under node 2, node 2 receives node 3, the call for node 3 fills it, and
                // node 2 is added to parent 1's list.
                if (mObsResponseModel.getDataModel().getTreeNodeData().get(i).getHaschild().intValue() == 1) {
                    for (int j = 0; j < mObsResponseModel.getDataModel().getTreeNodeData().size(); j++) {
                        if (menId.equals(mObsResponseModel.getDataModel().getTreeNodeData().get(j).getParentId())) {
                            Integer childMenId = mObsResponseModel.getDataModel().getTreeNodeData().get(j).getpELMNT();
                            FilterOBSModel grandChild = new FilterOBSModel(mObsResponseModel.getDataModel().getTreeNodeData().get(j).getLEVEL_ID_PATH(), mObsResponseModel.getDataModel().getTreeNodeData().get(j).getTabelID(), mObsResponseModel.getDataModel().getTreeNodeData().get(j).getImgURl(), mObsResponseModel.getDataModel().getTreeNodeData().get(j).getName(), mObsResponseModel.getDataModel().getTreeNodeData().get(j).getLevel(), mObsResponseModel.getDataModel().getTreeNodeData().get(j).getpELMNT(), mObsResponseModel.getDataModel().getTreeNodeData().get(j).getParentId(), mObsResponseModel.getDataModel().getTreeNodeData().get(j).getOBSCODE());
                            child.filterOBSModels.add(grandChild);
                            fillFilterOBSTree(mObsResponseModel, grandChild, childMenId.intValue());
                        }
                    }
                    thisNodesTreeNode.filterOBSModels.add(child);
                }
            }
        }
    }

    /**
     * Every branch returns false, which under BottomNavigationView's listener contract leaves the
     * tapped item unselected.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                // Home starts a new instance of this same screen.
                startActivity(new Intent(this, TeamSpace_MenuActivity.class));
                return false;
            case R.id.navigation_obs:
                // The OBS and recent screens open only with a network. Offline, OBS shows a
                // message, while recent does nothing.
                if (isNetworkAvailable()) {
                    startActivity(new Intent(this, ActivityOBS.class));
                    return false;
                }
                showToast(R.string.network_error, this);
                return false;
            case R.id.navigation_profile:
                startActivity(new Intent(this, Activity_user_profile.class));
                return false;
            case R.id.navigation_recent:
                if (isNetworkAvailable()) {
                    startActivity(new Intent(this, RecentActivity.class));
                    return false;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Records the position and the entry's id and type as text before the download starts, because
     * the save step reads these fields after the reply arrives.
     */
    public void onDownloadTemplateclick(int position) {
        this.MenuItemPos = position;
        this.FID = String.valueOf(this.mGridData.get(position).getfId());
        this.FTYPE = String.valueOf(this.mGridData.get(position).getfType());
        loadTemplate();
    }

    /**
     * A successful image-picker result continues the add-object flow: the picked URIs become the
     * static list and the project list is loaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must not be null here.
        if (resultCode == RESULT_OK && requestCode == INTENT_REQUEST_GET_IMAGES) {
            image_uris = data.getParcelableArrayListExtra("image_uris");
            loadprojectlist();
        }
    }

    /**
     * Starts adding an object for the entry at position, keeping its details in fields for the
     * project picker. Entries with a gallery first get a bottom sheet: camera asks for permission
     * and opens the image picker, skip empties the images and goes straight to the project list,
     * and cancel only closes the sheet. Other entries go to the project list at once, leaving
     * image_uris as it already was.
     */
    public void OnAddNewObject(int position) {
        this.fId = this.mGridData.get(position).getfId();
        this.fType = this.mGridData.get(position).getfType();
        this.version = this.mGridData.get(position).getVersion();
        this.menuName = this.mGridData.get(position).getMenuName();
        this.ISGALLERY = this.mGridData.get(position).getGalleryAvailable();
        if (this.mGridData.get(position).getGalleryAvailable()) {
            final BottomSheetDialog projectDialog = new BottomSheetDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            projectDialog.setContentView(R.layout.activity_isgallary);
            CalibriTextviewLight cameratextview = (CalibriTextviewLight) projectDialog.findViewById(R.id.camera);
            CalibriTextviewLight skiptextview = (CalibriTextviewLight) projectDialog.findViewById(R.id.skip);
            ((CalibriTextviewLight) projectDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    projectDialog.dismiss();
                }
            });
            cameratextview.setOnClickListener(new View.OnClickListener() {

                // Run by Utils once the permission check is done; it opens the picker for one to
                // five images with flash on.
                class OpenCameraWork implements WorkFinish {
                    OpenCameraWork() {
                    }

                    public void finish(boolean b) {
                        TeamSpace_MenuActivity.image_uris = new ArrayList<>();
                        Config config = new Config();
                        config.setSelectionMin(1);
                        config.setSelectionLimit(5);
                        config.setFlashOn(true);
                        TeamSpace_MenuActivity.this.getImages(config);
                    }
                }

                public void onClick(View v) {
                    // Set before the permission check so that the resume after the prompt or
                    // picker does not reload the menu.
                    TeamSpace_MenuActivity.this.isCamera = true;
                    projectDialog.dismiss();
                    Utils.checkForCamaraWritePermissions(TeamSpace_MenuActivity.this, new OpenCameraWork());
                }
            });
            skiptextview.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    projectDialog.dismiss();
                    TeamSpace_MenuActivity.image_uris = new ArrayList<>();
                    TeamSpace_MenuActivity.this.loadprojectlist();
                }
            });
            projectDialog.setCancelable(true);
            projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
            projectDialog.show();
            return;
        }
        loadprojectlist();
    }

    /**
     * Same picker setup as the camera option, with the permission check run against the given
     * activity. The picker is still started from this screen, so its result comes back through
     * onActivityResult here.
     */
    public void start(FragmentActivity activity) {
        Utils.checkForCamaraWritePermissions(activity, new WorkFinish() {
            public void finish(boolean b) {
                System.out.println(b);
                TeamSpace_MenuActivity.image_uris = new ArrayList<>();
                Config config = new Config();
                config.setSelectionMin(1);
                config.setSelectionLimit(5);
                config.setFlashOn(true);
                TeamSpace_MenuActivity.this.getImages(config);
            }
        });
    }

    /**
     * Hands the configuration to ImagePickerActivity through its static setter before starting it,
     * and sends the current picks along when there are any.
     */
    public void getImages(Config config) {
        ImagePickerActivity.setConfig(config);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        if (image_uris != null) {
            intent.putParcelableArrayListExtra("image_uris", image_uris);
        }
        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
    }

    /**
     * Fills mProjectData for the entry stored by OnAddNewObject and shows the project picker.
     * Online, it asks the service for projects matching the entry and the selected OBS nodes.
     * Offline, it builds the list from a downloaded template for the same fId and fType.
     */
    private void loadprojectlist() {
        int i = 0;
        if (isNetworkAvailable()) {
            // Clearing isCamera here lets the next resume reload the menu.
            this.isCamera = false;
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Call<ProjectListResponse> call = apiService.getProjectListResponse(POPreferences.getToken(this), this.fId, this.fType, this.version, POPreferences.getOBSSTRUCTURE(this), String.valueOf(POPreferences.getParentSelectedNodePLElement(this)), String.valueOf(POPreferences.getLastchildSelectedNodePLElement(this)));
            showProgress();
            call.enqueue(new Callback<ProjectListResponse>() {
                public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                    TeamSpace_MenuActivity.this.hideProgress();
                    ProjectListResponse mProjectListResponse = response.body();
                    // A null body ends the flow with no dialog and no message.
                    if (mProjectListResponse != null) {
                        // The static list is emptied and refilled in place rather than replaced.
                        TeamSpace_MenuActivity.mProjectData.clear();
                        TeamSpace_MenuActivity.mProjectData.addAll(mProjectListResponse.getData());
                        TeamSpace_MenuActivity.this.getDailog().show();
                    }
                }

                public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                    TeamSpace_MenuActivity.this.hideProgress();
                    TeamSpace_MenuActivity.this.showToast(R.string.error_fetching_result, TeamSpace_MenuActivity.this);
                }
            });
            return;
        }
        // Offline path. Templates are read inside a transaction, which is committed once matching
        // is done or, when no template is stored, at the end.
        if (!this.myRealm.isInTransaction()) {
            this.myRealm.beginTransaction();
        }
        RealmResults<TemplateOfflineDb> savedvalue = this.myRealm.where(TemplateOfflineDb.class).findAll();
        if (savedvalue.size() > 0) {
            Gson mGson = new Gson();
            downloadBpmListResponseModel = null;
            // fType and fId are compared ignoring case.
            for (int a = 0; a < savedvalue.size(); a++) {
                // The last matching template wins. downloadBpmListResponseModel is static, so it
                // is cleared above and stays null when nothing matches here.
                if (savedvalue.get(a).getFType().equalsIgnoreCase(this.fType) && savedvalue.get(a).getFID().equalsIgnoreCase(this.fId)) {
                    downloadBpmListResponseModel = mGson.fromJson(savedvalue.get(a).getOfflinetemplate(), DownloadBpmListResponseModel.class);
                }
            }
            if (this.myRealm.isInTransaction()) {
                this.myRealm.commitTransaction();
            }
            if (downloadBpmListResponseModel != null) {
                this.mdownloadProjectListForBpmObjects.clear();
                Gson mgsgson = new Gson();
                ProjectListResponse response = new ProjectListResponse();
                ArrayList arrayList = new ArrayList();
                // Each stored project object is turned into a ProjectItemListModel by writing it
                // to JSON and parsing it back, which copies the fields the two types share by
                // name. setData receives the same growing list on each pass.
                for (; i < downloadBpmListResponseModel.getData().getProjectListForBpmObjects().size(); i++) {
                    arrayList.add(mgsgson.fromJson(mgsgson.toJson(downloadBpmListResponseModel.getData().getProjectListForBpmObjects().get(i)), ProjectItemListModel.class));
                    response.setData(arrayList);
                }
                // A template with no projects shows the fetch-error message instead of an empty
                // picker.
                if (downloadBpmListResponseModel.getData().getProjectListForBpmObjects().size() > 0) {
                    if (response != null) {
                        if (this.myRealm.isInTransaction()) {
                            this.myRealm.commitTransaction();
                        }
                        mProjectData.clear();
                        mProjectData.addAll(response.getData());
                        getDailog().show();
                        return;
                    }
                    return;
                }
                showToast(R.string.error_fetching_result, this);
                return;
            }
            // Templates are stored, but none is for this entry.
            showToast(R.string.offlineformmsg, this);
        } else if (this.myRealm.isInTransaction()) {
            this.myRealm.commitTransaction();
        }
    }

    /**
     * Opens the object list for the entry at position. Online, it first clears the saved filter
     * list and NewBpmListActivity's static filter and reply, so the list starts unfiltered, then
     * passes the entry details and view type. Offline, it opens the list only when a template for
     * the entry's fId and fType is stored, and that intent carries neither the workflow flag nor
     * the view type.
     */
    public void goToNextScreen(int position, int Type) {
        if (isNetworkAvailable()) {
            POPreferences.setfilterList(this, new ArrayList());
            NewBpmListActivity.bpmObjectfilters = new TopFilterNew();
            NewBpmListActivity.mdynamicResponseDataModel = null;
            Intent intent = new Intent(this, NewBpmListActivity.class);
            intent.putExtra("fId", this.mGridData.get(position).getfId());
            intent.putExtra("fType", this.mGridData.get(position).getfType());
            intent.putExtra("isWF_Available", this.mGridData.get(position).getWfdiable());
            intent.putExtra("GalleryAvailable", this.mGridData.get(position).getGalleryAvailable());
            intent.putExtra("ISObjectCreator", this.mGridData.get(position).getObjectCreator());
            intent.putExtra("menuName", this.mGridData.get(position).getMenuName());
            intent.putExtra("version", this.mGridData.get(position).getVersion());
            intent.putExtra("viewType", Type);
            startActivity(intent);
            return;
        }
        // The instance is reopened before the template query.
        this.myRealm.close();
        this.myRealm = Realm.getDefaultInstance();
        RealmResults<TemplateOfflineDb> savedvalue = this.myRealm.where(TemplateOfflineDb.class).findAll();
        if (!this.myRealm.isInTransaction()) {
            this.myRealm.beginTransaction();
        }
        if (savedvalue.size() > 0) {
            // mDataDownload marks a match, compared ignoring case. Every exit below sets it back
            // to false, so the next call starts clear.
            for (int i = 0; i < savedvalue.size(); i++) {
                if (savedvalue.get(i).getFType().equalsIgnoreCase(this.mGridData.get(position).getfType()) && savedvalue.get(i).getFID().equalsIgnoreCase(this.mGridData.get(position).getfId())) {
                    this.mDataDownload = true;
                }
            }
            if (this.mDataDownload) {
                this.mDataDownload = false;
                if (this.myRealm.isInTransaction()) {
                    this.myRealm.commitTransaction();
                }
                Intent intent2 = new Intent(this, NewBpmListActivity.class);
                intent2.putExtra("fId", this.mGridData.get(position).getfId());
                intent2.putExtra("fType", this.mGridData.get(position).getfType());
                intent2.putExtra("menuName", this.mGridData.get(position).getMenuName());
                intent2.putExtra("version", this.mGridData.get(position).getVersion());
                intent2.putExtra("GalleryAvailable", this.mGridData.get(position).getGalleryAvailable());
                intent2.putExtra("ISObjectCreator", this.mGridData.get(position).getObjectCreator());
                startActivity(intent2);
                return;
            }
            // Templates exist, but none is for this entry.
            if (this.myRealm.isInTransaction()) {
                this.myRealm.commitTransaction();
            }
            this.mDataDownload = false;
            showToast(R.string.offlineformmsg, this);
            return;
        }
        // No template is stored at all.
        if (this.myRealm.isInTransaction()) {
            this.myRealm.commitTransaction();
        }
        this.mDataDownload = false;
        showToast(R.string.offlineformmsg, this);
    }

    /**
     * Requests the entry's full object form for offline use. A good reply shows a non-cancelable
     * dialog whose only button stores the reply through SaveTemplateListener. A failed reply or a
     * failed call shows the fetch error, and a null body shows nothing. Offline, only the network
     * message is shown.
     */
    private void loadTemplate() {
        if (isNetworkAvailable()) {
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Call<DownloadBpmListResponseModel> call = apiService.getBpmObjectDownload(POPreferences.getToken(this).trim(), this.itemlistviewtype.trim(), "-1", String.valueOf(POPreferences.getCompanyId(this)), this.FTYPE, this.FID, "1", "", "1", "10", POPreferences.getOBSSTRUCTURE(this), String.valueOf(POPreferences.getParentSelectedNodePLElement(this)), String.valueOf(POPreferences.getLastchildSelectedNodePLElement(this)));
            showProgress();
            call.enqueue(new Callback<DownloadBpmListResponseModel>() {

                // Holds the reply until the user confirms. The save then reads FID, FTYPE and
                // MenuItemPos as they are at that moment.
                class SaveTemplateListener implements iOSDialogClickListener {
                    final Response response;

                    SaveTemplateListener(Response response) {
                        this.response = response;
                    }

                    public void onClick(iOSDialog dialog) {
                        // The body is serialized back to JSON, the form that addtemplatetoRealm
                        // stores and loadprojectlist and goToNextScreen later read.
                        String json = new Gson().toJson(this.response.body());
                        TeamSpace_MenuActivity.this.addtemplatetoRealm(json);
                        dialog.dismiss();
                    }
                }

                public void onResponse(Call<DownloadBpmListResponseModel> call, Response<DownloadBpmListResponseModel> response) {
                    TeamSpace_MenuActivity.this.hideProgress();
                    DownloadBpmListResponseModel response2 = response.body();
                    if (response2 != null) {
                        if (response2.getSuccess() && response2.getErrorCode().intValue() != 1) {
                            new iOSDialogBuilder(TeamSpace_MenuActivity.this).setTitle("Successfully").setSubtitle("Object form download successfully").setCancelable(false).setPositiveListener(TeamSpace_MenuActivity.this.getString(R.string.ok), new SaveTemplateListener(response)).build().show();
                        } else {
                            TeamSpace_MenuActivity.this.showToast(R.string.error_fetching_result, TeamSpace_MenuActivity.this);
                        }
                    }
                }

                public void onFailure(Call<DownloadBpmListResponseModel> call, Throwable t) {
                    TeamSpace_MenuActivity.this.hideProgress();
                    TeamSpace_MenuActivity.this.showToast(R.string.error_fetching_result, TeamSpace_MenuActivity.this);
                }
            });
            return;
        }
        showToast(R.string.network_error, this);
    }

    /**
     * Stores the downloaded template for FID and FTYPE after deleting earlier rows stored for that
     * pair. In the same transaction it marks the menu entry at MenuItemPos as downloaded and
     * refreshes the adapter.
     */
    private void addtemplatetoRealm(String json) {
        teamspaceModelArrayList.clear();
        if (!this.myRealm.isInTransaction()) {
            this.myRealm.beginTransaction();
        }
        RealmResults<TemplateOfflineDb> savedvalue = this.myRealm.where(TemplateOfflineDb.class).equalTo("FID", this.FID).equalTo("FType", this.FTYPE).findAll();
        if (savedvalue != null && savedvalue.size() > 0) {
            for (int i = 0; i < savedvalue.size(); i++) {
                savedvalue.get(i).deleteFromRealm();
            }
        }
        TemplateOfflineDb db = this.myRealm.createObject(TemplateOfflineDb.class);
        db.setOfflinetemplate(json);
        db.setFType(this.FTYPE);
        db.setFID(this.FID);
        db.setMenuItemPos(this.MenuItemPos);
        this.mGridData.get(this.MenuItemPos).setDownload(true);
        this.teamSpaceMenuAdapter.onDataChange(this.mGridData, this);
        if (this.myRealm.isInTransaction()) {
            this.myRealm.commitTransaction();
        }
    }

    // Marks menu entries whose template is stored offline and removes stored templates no longer in the menu
    private void processMenuData(TSMenuListResponseModel mListResponseModel) {
        // Menu entries are rebuilt from the reply; their download flags are set below from the
        // stored templates.
        this.mGridData = getData(mListResponseModel.getData());
        // Queried before the transaction begins.
        RealmResults<TemplateOfflineDb> results = this.myRealm.where(TemplateOfflineDb.class).findAll();
        if (!this.myRealm.isInTransaction()) {
            this.myRealm.beginTransaction();
        }
        // With no stored templates there is nothing to reconcile, and the menu is shown as is.
        if (results.size() > 0) {
            // For each entry, a stored template with the same FID and FType marks the entry
            // downloaded and flags the first such row as available. With a single entry, index 0
            // is the entry the loop is on.
            for (int i = 0; i < this.mGridData.size(); i++) {
                RealmResults<TemplateOfflineDb> savedvalue = null;
                if (this.mGridData.size() > 1) {
                    savedvalue = this.myRealm.where(TemplateOfflineDb.class).equalTo("FID", this.mGridData.get(i).getfId()).and().equalTo("FType", this.mGridData.get(i).getfType()).findAll();
                    if (savedvalue.size() > 0) {
                        this.mGridData.get(i).setDownload(true);
                        savedvalue.get(0).setIsavailable(true);
                    }
                } else {
                    savedvalue = this.myRealm.where(TemplateOfflineDb.class).equalTo("FID", this.mGridData.get(0).getfId()).and().equalTo("FType", this.mGridData.get(0).getfType()).findAll();
                    if (savedvalue.size() > 0) {
                        this.mGridData.get(0).setDownload(true);
                        savedvalue.get(0).setIsavailable(true);
                    }
                }
            }
            // Templates left unflagged match no current entry and are deleted. Example: with (A,1)
            // and (B,2) stored and only A/1 on the menu, A is flagged and kept while B is deleted.
            RealmResults<TemplateOfflineDb> savedvalue2 = this.myRealm.where(TemplateOfflineDb.class).equalTo("Isavailable", (Boolean) false).findAll();
            if (savedvalue2.size() > 0) {
                for (int i2 = 0; i2 < savedvalue2.size(); i2++) {
                    savedvalue2.deleteAllFromRealm();
                }
            }
            // The remaining rows are set back to unflagged, so the next call starts from all
            // false; the flag only carries meaning during this method.
            RealmResults<TemplateOfflineDb> savedvalue3 = this.myRealm.where(TemplateOfflineDb.class).findAll();
            if (savedvalue3.size() > 0) {
                for (int i3 = 0; i3 < savedvalue3.size(); i3++) {
                    savedvalue3.get(i3).setIsavailable(false);
                }
            }
        }
        // The adapter is updated inside the open transaction, which is committed just after.
        this.teamSpaceMenuAdapter.onDataChange(this.mGridData, this);
        if (this.myRealm.isInTransaction()) {
            this.myRealm.commitTransaction();
        }
    }

    /**
     * Maps each service item to a menu entry, copying its id, type, name, gallery flag, version,
     * description, creator flag and the three counts. String.valueOf turns the id and form version
     * into text. The download flag is left for processMenuData to set.
     */
    private List<TeamSpaceMenuItem> getData(List<TSMenuListItemModel> items) {
        List<TeamSpaceMenuItem> data = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TSMenuListItemModel item = items.get(i);
            TeamSpaceMenuItem dataItem = new TeamSpaceMenuItem();
            dataItem.setfId(String.valueOf(item.getFID()));
            dataItem.setfType(item.getFTYPE());
            dataItem.setMenuName(item.getMENUNAME());
            dataItem.setGalleryAvailable(item.getGalleryAvailable());
            dataItem.setVersion(String.valueOf(item.getFORMVERSION()));
            dataItem.setfDsc(item.getFDSC());
            dataItem.setObjectCreator(item.getObjectCreator());
            dataItem.setActiveObjCount(item.getActiveObjCount());
            dataItem.setMyObjCount(item.getMyObjCount());
            dataItem.setTotalObjCount(item.getTotalObjCount());
            data.add(dataItem);
        }
        return data;
    }

    /**
     * Builds and shows the project picker over mProjectData and returns it. Projects that match a
     * stored pin are moved to the front, the pinned view narrows the list to the pins, and a tap
     * opens EditBpmActivity for the chosen project with the fields OnAddNewObject stored.
     */
    private Dialog getDailog() {
        final Dialog projectDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        projectDialog.setContentView(R.layout.project_dailog);
        LinearLayout pinneview = (LinearLayout) projectDialog.findViewById(R.id.pinnedview);
        final ImageView PIN = (ImageView) projectDialog.findViewById(R.id.pinimg);
        final ImageView ShowImg = (ImageView) projectDialog.findViewById(R.id.showimg);
        pinneview.setOnClickListener(new View.OnClickListener() {
            // Pinned view: the adapter shows only the stored pins. If none are stored, the icons
            // still change but the list stays as it was.
            public void onClick(View view) {
                PIN.setImageResource(R.mipmap.pin);
                ShowImg.setImageResource(R.mipmap.showgray);
                TeamSpace_MenuActivity.this.pinnedIndexes = POPreferences.getPinnedModel(TeamSpace_MenuActivity.this);
                if (TeamSpace_MenuActivity.this.pinnedIndexes != null) {
                    TeamSpace_MenuActivity.IsPinned = true;
                    TeamSpace_MenuActivity.this.projectsSpinnerAdapter.onDataChange(TeamSpace_MenuActivity.this.pinnedIndexes);
                }
            }
        });
        ((LinearLayout) projectDialog.findViewById(R.id.showview)).setOnClickListener(new View.OnClickListener() {
            // Show-all view: pinned projects are moved to the front of mProjectData again, or
            // every selection flag is cleared when no pins are stored; then the whole list is
            // shown.
            public void onClick(View view) {
                PIN.setImageResource(R.mipmap.pingray);
                ShowImg.setImageResource(R.mipmap.showall);
                TeamSpace_MenuActivity.this.pinnedIndexes = POPreferences.getPinnedModel(TeamSpace_MenuActivity.this);
                if (TeamSpace_MenuActivity.this.pinnedIndexes != null) {
                    TeamSpace_MenuActivity.IsPinned = false;
                    for (int i = 0; i < TeamSpace_MenuActivity.this.pinnedIndexes.size(); i++) {
                        // The same front-moving step used when the dialog is built; see the
                        // example there.
                        for (int j = 0; j < TeamSpace_MenuActivity.mProjectData.size(); j++) {
                            if (TeamSpace_MenuActivity.this.pinnedIndexes.get(i).getPrjValue().equalsIgnoreCase(TeamSpace_MenuActivity.mProjectData.get(j).getPrjValue())) {
                                TeamSpace_MenuActivity.mProjectData.add(0, TeamSpace_MenuActivity.this.pinnedIndexes.get(i));
                                TeamSpace_MenuActivity.mProjectData.remove(j + 1);
                            }
                        }
                    }
                } else {
                    for (int j2 = 0; j2 < TeamSpace_MenuActivity.mProjectData.size(); j2++) {
                        TeamSpace_MenuActivity.mProjectData.get(j2).setSelected(false);
                    }
                }
                TeamSpace_MenuActivity.this.projectsSpinnerAdapter.onDataChange(TeamSpace_MenuActivity.mProjectData);
            }
        });
        ImageView cancel = (ImageView) projectDialog.findViewById(R.id.cancel);
        ListView list = (ListView) projectDialog.findViewById(R.id.list);
        EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
        // Each project whose value matches a pin, ignoring case, is replaced by the pin object at
        // the front. The pin is inserted at index 0, which pushes the old project from j to j+1,
        // where it is then removed. Example: [P1, P2, P3] with P3 pinned becomes [P3 pin, P1, P2].
        // With no pins, every selection flag is cleared instead.
        List<ProjectItemListModel> pinnedIndexes2 = POPreferences.getPinnedModel(this);
        if (pinnedIndexes2 == null || pinnedIndexes2.size() <= 0) {
            for (int i = 0; i < mProjectData.size(); i++) {
                mProjectData.get(i).setSelected(false);
            }
        } else {
            for (int i2 = 0; i2 < pinnedIndexes2.size(); i2++) {
                for (int j = 0; j < mProjectData.size(); j++) {
                    if (pinnedIndexes2.get(i2).getPrjValue().equalsIgnoreCase(mProjectData.get(j).getPrjValue())) {
                        mProjectData.add(0, pinnedIndexes2.get(i2));
                        mProjectData.remove(j + 1);
                    }
                }
            }
        }
        // A new adapter is made for each dialog, and the listeners above reach it through the
        // field.
        this.projectsSpinnerAdapter = new ProjectAdapter(this, mProjectData);
        list.setAdapter(this.projectsSpinnerAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // i indexes the adapter's current data, which the search box or the pinned view may
            // have narrowed. It is mapped back to mProjectData by project value; a stored pin that
            // mProjectData lacks is taken from the adapter as tapped.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                projectDialog.dismiss();
                int position = -1;
                int k = 0;
                while (true) {
                    if (k >= TeamSpace_MenuActivity.mProjectData.size()) {
                        break;
                    } else if (Objects.equals(TeamSpace_MenuActivity.mProjectData.get(k).getPrjValue(), TeamSpace_MenuActivity.this.projectsSpinnerAdapter.getData().get(i).getPrjValue())) {
                        position = k;
                        break;
                    } else {
                        k++;
                    }
                }
                ProjectItemListModel project = position < 0 ? TeamSpace_MenuActivity.this.projectsSpinnerAdapter.getData().get(i) : TeamSpace_MenuActivity.mProjectData.get(position);
                Intent intent = new Intent(TeamSpace_MenuActivity.this, EditBpmActivity.class);
                intent.putExtra("fId", TeamSpace_MenuActivity.this.fId);
                intent.putExtra("fType", TeamSpace_MenuActivity.this.fType);
                // The project value must be numeric text, or parseInt throws.
                intent.putExtra("projectId", Integer.parseInt(project.getPrjValue()));
                intent.putExtra("version", TeamSpace_MenuActivity.this.version);
                intent.putExtra("GalleryAvailable", TeamSpace_MenuActivity.this.ISGALLERY);
                intent.putExtra("menuName", TeamSpace_MenuActivity.this.menuName);
                intent.putExtra("listitemname", project.getPrjCode());
                intent.putExtra("mode", 0);
                intent.putExtra("isReleaseAvailable", false);
                intent.putExtra("isRejectAvailable", false);
                TeamSpace_MenuActivity.this.startActivity(intent);
            }
        });
        // Each keystroke filters the adapter; the click handler then maps the tapped row back to
        // mProjectData by project value.
        searchBox.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                TeamSpace_MenuActivity.this.projectsSpinnerAdapter.filter(charSequence.toString());
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                projectDialog.dismiss();
            }
        });
        // Not cancelable, so the back button does not close it; only the cancel icon or a project
        // tap does.
        projectDialog.setCancelable(false);
        projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
        projectDialog.show();
        return projectDialog;
    }

    /**
     * Handles the camera and write permission request started through Utils; other request codes
     * are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result is checked. On grant, the picker opens with the same limits as
            // the camera option.
            case Utils.CAMERA_WRITE_REQUEST:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // On denial the add-object flow stops here, and isCamera stays set until the
                    // next resume clears it.
                    showToast("Approve permissions to open  Camera", this);
                    return;
                }
                image_uris = new ArrayList<>();
                Config config = new Config();
                config.setSelectionMin(1);
                config.setSelectionLimit(5);
                config.setFlashOn(true);
                getImages(config);
                return;
            default:
                return;
        }
    }
}
