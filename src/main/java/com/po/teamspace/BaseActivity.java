/*
 * Provides the shared base for the app's screens: it opens a Realm instance, builds a progress
 * HUD, sets custom action-bar titles, shows alert dialogs, runs an idle logout timer and listens
 * for connectivity changes. When the connection comes back after a loss and Realm still holds
 * SavedOfflineData rows, the user is asked to sync. On OK, networkloadMenu fetches the menu list
 * and drops offline rows whose FID and FTYPE no longer appear in it. getDataFromDB then takes one
 * row at a time and uploads its attachments one by one through UploadOfflineAttachmentTask and
 * uploadBackground. Once none is left, savelocaldatatoserver posts the record, deletes the row and
 * calls getDataFromDB again until the table is empty. State for the current record passes between
 * these asynchronous steps through fields such as mOfflineBpmResponse, offlineRecordsToSync,
 * realPath and fId, several of them static.
 */
package com.po.teamspace;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.po.teamspace.constants.POConstants;
import com.po.teamspace.models.DynamicFilterNew.DynamicSubDataModel;
import com.po.teamspace.models.OfflineModel.SavedOfflineData;
import com.po.teamspace.models.bpm_newlist.BpmColumnDataModel;
import com.po.teamspace.models.bpm_save.BpmSaveResponseModel;
import com.po.teamspace.models.create_edit_bpm.BpmAttachmentResponse;
import com.po.teamspace.models.create_edit_bpm.BpmDocAttachment;
import com.po.teamspace.models.create_edit_bpm.CreateEditBpmResponse;
import com.po.teamspace.models.obsstructureModel.OBSDataModel;
import com.po.teamspace.models.project_list.ProjectItemListModel;
import com.po.teamspace.models.team_space_menu_list.TSMenuListResponseModel;
import com.po.teamspace.networktest.ConnectivityReceiver;
import com.po.teamspace.networktest.NetworkSchedulerService;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.utils.MultipartUtility;
import com.po.teamspace.widgets.CalibriTextviewLightActionBar;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screens extend this class to inherit its lifecycle hooks. Its static fields are shared by every
 * instance, so a flag set while one screen is open is still seen by the next one.
 */
public class BaseActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener, LogOutTimerUtil.LogOutListener,POConstants,View.OnClickListener{
    /**
     * Built once in onCreate. showProgress and hideProgress do nothing while it is still null.
     */
    KProgressHUD hud;
    /**
     * Static, so its value carries across activities: onResume clears it, and onUserLeaveHint and
     * logOut set it.
     */
    public static boolean LogoutFlag;
    /**
     * Every write below checks isInTransaction before beginning or committing. This lets nested
     * paths, such as networkloadMenu calling getDataFromDB, share one open transaction instead of
     * beginning a second one.
     */
    private  Realm myRealm;
    /**
     * Set true when connectivity is lost. The next connected callback offers the sync prompt only
     * while it is true, and clears it only when offline rows exist and the prompt is shown.
     */
    public static boolean isalreadynetowrk;
    /**
     * Written by the sync dialog's buttons and on disconnect; this class never reads it.
     */
    public static boolean iscanceluploadlocaldata=true;
    /**
     * FID of the record currently being synced, copied from the first offline row. It is sent as
     * the objType form field with each attachment upload.
     */
    public static String fId="0";
    ExpandableListView mMenuList;
    public static ArrayList<SavedOfflineData> offlineDataArrayList = new ArrayList<>();
    /**
     * Holds at most one row: getDataFromDB clears it and then adds the first offline row. The
     * jsonstring at index 0 is what savelocaldatatoserver later matches to delete that row.
     */
    public  static ArrayList<SavedOfflineData> offlineRecordsToSync = new ArrayList<>();
    /**
     * The parsed record being synced. Its attachment list is rewritten after each upload, and it
     * is the object that gets posted.
     */
    CreateEditBpmResponse mOfflineBpmResponse;
    List<BpmDocAttachment> downloadBpmDocAttachments;

    /**
     * Fallback the upload task parses as a URI when realPath is not a regular file. It stays null
     * unless set outside this class, in which case the fallback is skipped.
     */
    String mCurrentPhotoPath;
    /**
     * Static path of the attachment being uploaded, taken from the first attachment's filename.
     * getMimeType also reads it, so it must not change while an upload is running.
     */
    public static String realPath;
    UploadOfflineAttachmentTask mUploadOfflineAttachmentTask;
    ProgressBar mProgressBar;
    boolean Isupload;
    /**
     * A fresh receiver is created in onResume and unregistered in onPause, so the two calls must
     * stay paired.
     */
    private ConnectivityReceiver mConnectivityReceiver;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNetworkAvailable();

        scheduleJob();

        // Realm has to be initialised before getDefaultInstance, which opens the instance that
        // onDestroy closes.
        Realm.init(this);
        myRealm= Realm.getDefaultInstance();
        // The HUD is only configured here; showProgress displays it later with the "Please wait"
        // label.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(getResources().getColor(R.color.colorPrimary))
                .setLabel("Please wait");
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scheduleJob() {
        JobInfo myJobInfo = new JobInfo.Builder(0, new ComponentName(this, NetworkSchedulerService.class))
                .setRequiresCharging(true)
                .setMinimumLatency(1000)
                .setOverrideDeadline(1000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(myJobInfo);
    }

    /**
     * Replaces the default title with the titleview layout and puts the text into its title view.
     * It needs a theme that provides a support action bar, since getSupportActionBar returns null
     * otherwise. Enabling home-as-up makes the up arrow reach the home case in
     * onOptionsItemSelected, which finishes the screen.
     */
    public void setActionBarWithoutImage(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater
                .from(BaseActivity.this);
        View actionBarView = inflater.inflate(R.layout.titleview, null);
        CalibriTextviewLightActionBar drawerTitle = (CalibriTextviewLightActionBar) actionBarView
                .findViewById(R.id.title);
        drawerTitle.setText(title);
        actionBar.setCustomView(actionBarView);
    }
    /**
     * Same as setActionBarWithoutImage, but inflates the titleviewnew layout.
     */
    public void setActionBarWithoutImage1(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater
                .from(BaseActivity.this);
        View actionBarView = inflater.inflate(R.layout.titleviewnew, null);
        CalibriTextviewLightActionBar drawerTitle = (CalibriTextviewLightActionBar) actionBarView
                .findViewById(R.id.title);
        drawerTitle.setText(title);
        actionBar.setCustomView(actionBarView);
    }
    /**
     * Same as setActionBarWithoutImage, but inflates the details_title layout.
     */
    public void setActionBarWithoutImage_details(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater
                .from(BaseActivity.this);
        View actionBarView = inflater.inflate(R.layout.details_title, null);
        CalibriTextviewLightActionBar drawerTitle = (CalibriTextviewLightActionBar) actionBarView
                .findViewById(R.id.title);
        drawerTitle.setText(title);
        actionBar.setCustomView(actionBarView);
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mConnectivityReceiver);
        stopService(new Intent(this, NetworkSchedulerService.class));
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogoutFlag = false;
        mConnectivityReceiver = new ConnectivityReceiver(this);
        // The receiver is given this activity in its constructor, which ties connectivity
        // broadcasts to onNetworkConnectionChanged.
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        startService(new Intent(this, NetworkSchedulerService.class));
        LogOutTimerUtil.stopLogoutTimer();
    }
    @Override
    protected void onDestroy() {
        // Closes whichever instance is current at the time: the one from onCreate, or the one
        // networkloadMenu reopened.
        super.onDestroy();
        myRealm.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onUserLeaveHint() {
        LogoutFlag=true;
        Log.d("onUserLeaveHint", "Home button pressed");
        super.onUserLeaveHint();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The activity argument serves only as the Intent's context. No flags are set, so the new
     * screen goes on top of the current task.
     */
    public void goToNextActivity(final Activity activity, final Class c) {
        startActivity(new Intent(activity, c));
    }
    /**
     * Despite its name, this shows a modal, non-cancelable alert with a single OK button. The
     * message resource is resolved through the given context.
     */
    public void showToast(int messageResId, final Context context) {
        new iOSDialogBuilder(this)
                .setTitle("Alert")
                .setSubtitle(context.getString(messageResId))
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
     * The text is shown as-is.
     */
    public void showToast( String message, final Context context) {
        new iOSDialogBuilder(this)
                .setTitle("Alert")
                .setSubtitle(message)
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
     * Returns false when there is no active network. A connected network counts as available even
     * if it cannot reach the server.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public void logOut(final Activity activity)
    {
        LogOutTimerUtil.stopLogoutTimer();
        POPreferences.setUsername(getApplicationContext(), "");
        POPreferences.setUten(getApplicationContext(), "");
        POPreferences.setProfile(getApplicationContext(),"");
        POPreferences.setEmail(getApplicationContext(), "");
        POPreferences.setUserImage(getApplicationContext(), "");
        POPreferences.setAdmin(getApplicationContext(),  false);
        POPreferences.setCompanyId(getApplicationContext(), 0);
        POPreferences.setLogoutflag(getApplicationContext(), "");
        POPreferences.setOBSSTRUCTURE(getApplicationContext(), "");
        POPreferences.setISOBCENABLED(getApplicationContext(), false);
        POPreferences.setfirsttimelogin(getApplicationContext(),  "");
        POPreferences.setCustomerId(getApplicationContext(), 0);
        POPreferences.setToken(getApplicationContext(), "");
        POPreferences.setpin(getApplicationContext(), "");
        ArrayList<Integer> grantsList = new ArrayList<>();
        POPreferences.setGrantsList(getApplicationContext(), grantsList);
        HashMap<Integer, BpmColumnDataModel> viewedMap = new HashMap<>();
        POPreferences.setViewedHashMap(getApplicationContext(), viewedMap);
        ArrayList<BpmColumnDataModel> recentObjects = new ArrayList<>();
        POPreferences.setRecentObjectList(getApplicationContext(), recentObjects);
        HashSet<Integer> unfoldedIndexes = new HashSet<>();
        POPreferences.setunfoldedIndexesList(getApplicationContext(), unfoldedIndexes);
        ArrayList<ProjectItemListModel> pinned_model_list = new ArrayList<>();
        POPreferences.setPinnedModelList(getApplicationContext(), pinned_model_list);
        ArrayList<DynamicSubDataModel> Filter_list = new ArrayList<>();
        POPreferences.setfilterList(getApplicationContext(), Filter_list);
        ArrayList<OBSDataModel> OBS_list = new ArrayList<>();
        POPreferences.setOBSList(getApplicationContext(), OBS_list);
        POPreferences.setLevel_Path(getApplicationContext(), "1");
        POPreferences.setLastchildSelectedNodePLElement(getApplicationContext(),0);
        // Static flag on the login screen, set before that screen is started.
        ActivityLogin.CheckLogin = true;
        POPreferences.setLastSelectedNodeName(getApplicationContext(),"");
        POPreferences.setParentSelectedNodePLElement(getApplicationContext(), 0);
        // A transaction is begun only when none is open, because Realm throws if a transaction is
        // begun while one is already running.
        if(!myRealm.isInTransaction())
        {
            myRealm.beginTransaction();
        }
        // deleteAll removes objects of every model, including any offline rows still waiting to
        // sync.
        myRealm.deleteAll();
        if(myRealm.isInTransaction())
        {
            myRealm.commitTransaction();
        }
        LogoutFlag=true;
        Intent i=new Intent(activity,ActivityLogin.class);
        // CLEAR_TASK together with NEW_TASK discards the whole back stack, so Back cannot return
        // to a screen from the logged-out session.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void doLogout() {
        startActivity(new Intent(this, PinAuthenticate.class));
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if(isConnected)
        {
            if(isalreadynetowrk)
            {
                // The query runs inside a transaction, which is committed right after the dialog
                // is shown and before either button is pressed. The button paths open their own
                // transactions later.
                if(!myRealm.isInTransaction())
                {
                    myRealm.beginTransaction();
                }
                final RealmResults<SavedOfflineData> results1 = myRealm.where(SavedOfflineData.class).findAll();
                if(results1.size()>0)
                {
                    isalreadynetowrk=false;
                    new iOSDialogBuilder(this)
                            .setTitle("Alert")
                            .setSubtitle("Save your offline data on server ")
                            .setCancelable(false)
                            .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                                @Override
                                public void onClick(iOSDialog dialog) {
                                // OK starts the sync chain through networkloadMenu.
                                iscanceluploadlocaldata=false;
                                    networkloadMenu();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeListener(getString(R.string.cancel), new iOSDialogClickListener() {
                                @Override
                                public void onClick(iOSDialog dialog) {
                                    // Cancel sets the flag only if the device is still connected
                                    // when the button is pressed.
                                    if(isNetworkAvailable())
                                    {
                                        iscanceluploadlocaldata=true;
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }
                if(myRealm.isInTransaction())
                {
                    myRealm.commitTransaction();
                }
            }
        }
        else
        {
            isalreadynetowrk=true;
            iscanceluploadlocaldata=false;
        }
    }

    /**
     * Does nothing, and shows no message, when the device is offline. The Realm instance is closed
     * and reopened before the request, so results from the old instance cannot be used after this
     * point.
     */
    private void networkloadMenu() {
        if (isNetworkAvailable()) {
            myRealm.close();
            myRealm = Realm.getDefaultInstance();
            // The request sends the token and the stored parent and last-child node IDs as
            // strings.
            Call<TSMenuListResponseModel> call1 = ApiClient.getClient(this).create(ApiInterface.class).getTSMenuListResponse(POPreferences.getToken(this), String.valueOf(POPreferences.getParentSelectedNodePLElement(this)),String.valueOf(POPreferences.getLastchildSelectedNodePLElement(this)));
            showProgress();
            call1.enqueue(new Callback<TSMenuListResponseModel>() {
                @Override
                public void onResponse(Call<TSMenuListResponseModel> call, Response<TSMenuListResponseModel> response) {
                    hideProgress();
                    final TSMenuListResponseModel mTeamSpaceListResponse = response.body();
                    if (mTeamSpaceListResponse != null) {
                        // Success needs both the success flag and an error code other than 1;
                        // anything else shows the error alert. A null body only hides the HUD.
                        if (mTeamSpaceListResponse.getSuccess() && mTeamSpaceListResponse.getErrorCode() != 1) {
                            if(!myRealm.isInTransaction())
                            {
                                myRealm.beginTransaction();
                            }
                            final RealmResults<SavedOfflineData> results1 = myRealm.where(SavedOfflineData.class).findAll();
                            if (results1.size() > 0) {
                                // Mark offline entries whose menu item still exists on the server
                                for (int i = 0; i < results1.size(); i++) {
                                    if (results1.size() > 0 && mTeamSpaceListResponse.getData().size() > 0) {
                                        for (int j = 0; j < mTeamSpaceListResponse.getData().size(); j++) {
                                            // Matching compares strings without regard to case.
                                            // Example: a row saved as FID "12" and FTYPE "Form"
                                            // matches a menu item with FID 12 and FTYPE "form".
                                            if (results1.size() > 0 && results1.get(i).getSaveFID().equalsIgnoreCase(String.valueOf(mTeamSpaceListResponse.getData().get(j).getFID())) && results1.get(i).getSaveFtype().equalsIgnoreCase(mTeamSpaceListResponse.getData().get(j).getFTYPE())) {
                                                results1.get(i).setIsavailable(true);

                                            }
                                        }
                                    }
                                }
                                // Runs after the marking pass, so it finds exactly the rows that
                                // matched no menu item; these are deleted.
                                final RealmResults<SavedOfflineData> results2 = myRealm.where(SavedOfflineData.class).equalTo("Isavailable", false).findAll();
                                if (results2.size() > 0) {
                                    for (int i = 0; i < results2.size(); i++) {
                                        results2.deleteAllFromRealm();
                                    }
                                }
                                // The surviving rows are reset to not available so that the next
                                // sync starts from unmarked rows.
                                final RealmResults<SavedOfflineData> results3 = myRealm.where(SavedOfflineData.class).findAll();
                                if(results3.size()>0) {
                                    for(int i=0;i<results3.size();i++) {
                                        results3.get(i).setIsavailable(false);
                                    }
                                }
                            // Called inside the open transaction, which getDataFromDB reuses and
                            // commits before its asynchronous work. The commit below then runs
                            // only if the transaction is still open. When there are no offline
                            // rows, nothing is called and no navigation happens.
                            getDataFromDB();
                            }
                            if(myRealm.isInTransaction())
                            {
                                myRealm.commitTransaction();
                            }

                        } else {
                            showToast(R.string.error_fetching_result, BaseActivity.this);


                        }

                    }

                }


                @Override
                public void onFailure(Call<TSMenuListResponseModel> call, Throwable t) {
                    hideProgress();
                    showToast(R.string.error_fetching_result, BaseActivity.this);
                }
            });
        }
    }


    /**
     * Handles only the first offline row per call. The upload and post callbacks call this method
     * again after each row is deleted, so the chain ends when the table is empty: the HUD is
     * hidden, TeamSpace_MenuActivity is started and this screen finishes.
     */
    public void getDataFromDB() {
        offlineRecordsToSync.clear();
                if(!myRealm.isInTransaction())
                {
                    myRealm.beginTransaction();
                }
                final RealmResults<SavedOfflineData> results = myRealm.where(SavedOfflineData.class).findAll();
                if(results.size()>0)
                {
                    // The HUD is shown only if it is not already visible, because this method
                    // repeats once per record during the chain.
                    if(!hud.isShowing()) {
                        showProgress();
                    }
                    fId= results.get(0).getSaveFID();
                    // The row's jsonstring is parsed back into a response object; its getData
                    // result is used directly after this.
                    mOfflineBpmResponse = new Gson().fromJson(results.get(0).getJsonstring(), CreateEditBpmResponse.class);
                    offlineRecordsToSync.add(results.get(0));
                    downloadBpmDocAttachments=mOfflineBpmResponse.getData().getBpmDocAttachments();
                    // On this first pass, the whole attachment list goes to upload, without the
                    // isLocalData filter that later passes apply.
                    if(downloadBpmDocAttachments.size()>0) {
                       // The transaction is committed before the asynchronous upload or post
                       // starts. Their callbacks run later on the main thread and open their own
                       // transactions.
                       if(myRealm.isInTransaction())
                       {
                           myRealm.commitTransaction();
                       }
                        upload(downloadBpmDocAttachments);

                    }
                    else
                    {
                        if(myRealm.isInTransaction())
                        {
                            myRealm.commitTransaction();
                        }
                        savelocaldatatoserver(mOfflineBpmResponse,offlineRecordsToSync.get(0).getJsonstring());
                    }
                }
                else
                {
                    if(myRealm.isInTransaction())
                    {
                        myRealm.commitTransaction();
                    }
                    hideProgress();
                    startActivity(new Intent(BaseActivity.this, TeamSpace_MenuActivity.class));
                    finish();
                }
    }
    /**
     * Stamps the OBS structure and the parent and child node IDs from preferences onto the record,
     * then posts only its data part as JSON, with "-1" as the second argument. When offline, the
     * HUD is hidden and a network error is shown, and the row is kept.
     */
    private void savelocaldatatoserver( CreateEditBpmResponse response,final String saveddata) {
        if (isNetworkAvailable()) {
            response.getData().setObsStur(POPreferences.getOBSSTRUCTURE(BaseActivity.this));
            response.getData().setObsNodeId0thLavel(String.valueOf(POPreferences.getParentSelectedNodePLElement(BaseActivity.this)));
            response.getData().setObsNodeIdChild(String.valueOf(POPreferences.getLastchildSelectedNodePLElement(BaseActivity.this)));
            String outputstring = new Gson().toJson(response.getData());
            String inputAsString="";

            // The JSONObject round trip re-serialises the Gson output. On a JSONException,
            // inputAsString stays empty and an empty body is posted.
            try {
                //convert string to json object
                JSONObject output = new JSONObject(outputstring);
                inputAsString=output.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
                    ApiInterface apiService =
                            ApiClient.getClient(BaseActivity.this).create(ApiInterface.class);
            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            (inputAsString));

            Call<BpmSaveResponseModel> call2 = apiService.getPostBpmResponse(POPreferences.getToken(BaseActivity.this),"-1",body);
                            call2.enqueue(new Callback<BpmSaveResponseModel>() {
                                @Override
                                public void onResponse(Call<BpmSaveResponseModel> call, Response<BpmSaveResponseModel> response) {
                                    BpmSaveResponseModel bpmSaveResponseModel=response.body();
                                    Log.e("bpmSaveResponseModel",""+bpmSaveResponseModel);
                                    if (bpmSaveResponseModel != null) {
                                        // Both success outcomes delete the row and continue the
                                        // chain. If data is true, the chain continues silently; if
                                        // data is false, the server's message is shown first, so a
                                        // record the server declines still leaves the queue. A
                                        // failure or a null body hides the HUD, shows an error and
                                        // keeps the row, which stops the chain.
                                        if(bpmSaveResponseModel.getSuccess() && (bpmSaveResponseModel.getData())) {
                                            if(!myRealm.isInTransaction())
                                            {
                                                myRealm.beginTransaction();
                                            }
                                            // The row is found by exact jsonstring equality with
                                            // the string captured in getDataFromDB. If two rows
                                            // hold identical JSON, only the first match is
                                            // deleted. A missing row only commits.
                                            SavedOfflineData offlineData = myRealm.where(SavedOfflineData.class).findAll().where().equalTo("jsonstring", saveddata).findFirst();
                                            if (offlineData != null) {
                                                offlineData.deleteFromRealm();
                                                if(myRealm.isInTransaction()) {
                                                    myRealm.commitTransaction();
                                                }
                                            }
                                            else
                                            {
                                                if(myRealm.isInTransaction()) {
                                                    myRealm.commitTransaction();
                                                }
                                            }
                                            getDataFromDB();
                                        }
                                        else if(bpmSaveResponseModel.getSuccess() && !(bpmSaveResponseModel.getData())) {
                                            showToast(bpmSaveResponseModel.getMessage(), BaseActivity.this);
                                            if(!myRealm.isInTransaction())
                                            {
                                                myRealm.beginTransaction();
                                            }
                                            SavedOfflineData offlineData = myRealm.where(SavedOfflineData.class).findAll().where().equalTo("jsonstring", saveddata).findFirst();
                                            if (offlineData != null) {
                                                offlineData.deleteFromRealm();
                                                if(myRealm.isInTransaction()) {
                                                    myRealm.commitTransaction();
                                                }
                                            }
                                            else
                                            {
                                                if(myRealm.isInTransaction()) {
                                                    myRealm.commitTransaction();
                                                }
                                            }
                                            getDataFromDB();
                                        }
                                        else {
                                            hideProgress();
                                            showToast(R.string.error_fetching_result,BaseActivity.this);
                                        }
                                    }
                                    else {
                                        hideProgress();
                                        showToast(R.string.error_fetching_result,BaseActivity.this);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BpmSaveResponseModel> call, Throwable t) {
                                    hideProgress();
                                    showToast(R.string.error_fetching_result,BaseActivity.this);
                                }
                            });
        }
        else {
            hideProgress();
            showToast(R.string.network_error,BaseActivity.this);
        }
    }

    /**
     * Uploads only the first attachment in the list; the others follow through chained calls from
     * onPostExecute. An empty list ends the attachment phase by posting the record.
     */
    private void upload(List<BpmDocAttachment> bpmDocAttachments) {
        if(bpmDocAttachments.size()>0) {
            // The attachment's filename is treated as a local file path for reading and for the
            // MIME lookup.
            realPath=bpmDocAttachments.get(0).getFilename();
            Isupload=true;
            mUploadOfflineAttachmentTask = new UploadOfflineAttachmentTask();
            mUploadOfflineAttachmentTask.execute();
        }
        else
        {
            savelocaldatatoserver(mOfflineBpmResponse,offlineRecordsToSync.get(0).getJsonstring());
        }
    }

    /**
     * This re-encodes an image at realPath as JPEG at quality 70, overwriting it in place, and
     * then uploads the file. If realPath is not a regular file, mCurrentPhotoPath is tried
     * instead. It returns null when neither is a file.
     */
    private class UploadOfflineAttachmentTask extends AsyncTask<String, Void, String> {
        List<BpmDocAttachment> docAttachmentList;
        public UploadOfflineAttachmentTask() {
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "PNG_" + timeStamp + "_";
            // The file is decoded before the output stream opens it, because FileOutputStream
            // truncates the file, and decoding afterwards would read nothing. getBitmap returns
            // null for a missing or non-image file.
            Bitmap bitmap = getBitmap(realPath);
            File file = new File(realPath);
            // Only an image is re-encoded; a document that doesn't decode is uploaded as it is.
            if (bitmap != null) try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            }
            if (file.isFile()) {
                return (uploadBackground(file));
            } else {
                if (mCurrentPhotoPath != null) {
                    Uri mImageUri= Uri.parse(mCurrentPhotoPath);
                    file = new File(mImageUri.getPath());
                }
                if (file.isFile()) {
                    Log.e("uploadFileDone", "" + "Done");
                    return (uploadBackground(file));
                } else {
                    Log.e("uploadFile", "Source File not exist :" + file.getAbsolutePath() + file.getName());
                    return null;
                }
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Success is a plain substring test on the raw reply. A reply written as "success":
            // true, with a space, counts as a failure.
            if (result!=null && result.contains("\"success\":true")) {
                Log.e("response", result);
                Gson googleJson = new Gson();
                BpmAttachmentResponse jsonObject = googleJson.fromJson(result, BpmAttachmentResponse.class);
                BpmDocAttachment bpmDocAttachments = jsonObject.getData();
                CreateEditBpmResponse createEditBpmResponse = mOfflineBpmResponse;
                // The new attachment copies the server's fields but fixes version 1, checkout "0",
                // folder "0", objid -1 and isdeleted 0. Setting localData to false stops the
                // filter below from picking it again.
                BpmDocAttachment mBpmDocAttachment = new BpmDocAttachment();
                mBpmDocAttachment.setFmsid(bpmDocAttachments.getFmsid());
                mBpmDocAttachment.setFilename(bpmDocAttachments.getFilename());
                mBpmDocAttachment.setVersion(1);
                mBpmDocAttachment.setCheckoutby("0");
                mBpmDocAttachment.setFiledescription(bpmDocAttachments.getFiledescription());
                mBpmDocAttachment.setExtension(bpmDocAttachments.getExtension());
                mBpmDocAttachment.setSize(bpmDocAttachments.getSize());
                mBpmDocAttachment.setCreatedby(bpmDocAttachments.getCreatedby());
                mBpmDocAttachment.setCreatedate(bpmDocAttachments.getCreatedate());
                mBpmDocAttachment.setUpdatedby(bpmDocAttachments.getUpdatedby());
                mBpmDocAttachment.setUpdatedate(bpmDocAttachments.getUpdatedate());
                mBpmDocAttachment.setData("");
                mBpmDocAttachment.setFolderId("0");
                mBpmDocAttachment.setObjid(Integer.parseInt("-1"));
                mBpmDocAttachment.setContentType(bpmDocAttachments.getContentType());
                mBpmDocAttachment.setObjType("");
                mBpmDocAttachment.setDocUrl(bpmDocAttachments.getDocUrl());
                mBpmDocAttachment.setThumbnailUrl(bpmDocAttachments.getThumbnailUrl());
                mBpmDocAttachment.setIsdeleted(0);
                mBpmDocAttachment.setLocalData(false);
                // Replace the uploaded local attachment with the server's copy
                createEditBpmResponse.getData().getBpmDocAttachments().remove(0);
                createEditBpmResponse.getData().getBpmDocAttachments().add(mBpmDocAttachment);
                String str_json = new Gson().toJson(createEditBpmResponse);
                // The Gson round trip leaves mOfflineBpmResponse as a separate copy, and that
                // copy is what savelocaldatatoserver finally posts once no local attachments
                // remain.
                mOfflineBpmResponse = googleJson.fromJson(str_json, CreateEditBpmResponse.class);
                List<BpmDocAttachment> mBpmDocAttachments = new ArrayList<>();
                downloadBpmDocAttachments = createEditBpmResponse.getData().getBpmDocAttachments();
                // Example: [L1, L2, S] becomes [L2, S, L1'] after L1 is uploaded. The filter keeps
                // [L2], so the next pass uploads L2 and leaves [S, L1', L2']. The filter then
                // returns an empty list, and upload posts the record.
                for (int i = 0; i < downloadBpmDocAttachments.size(); i++) {
                    if(createEditBpmResponse.getData().getBpmDocAttachments().get(i).isLocalData())
                    {
                        mBpmDocAttachments.add(downloadBpmDocAttachments.get(i));
                    }

                }
                upload(mBpmDocAttachments);
            } else {
                // A failed upload stops the chain and keeps the offline row in Realm for a later
                // sync.
                hideProgress();
                showToast(R.string.error_fetching_result,BaseActivity.this);
            }
        }
        @Override
        protected void onCancelled() {

        }
    }


    /**
     * Runs on the task's background thread. It sends a multipart POST to the stored base URL with
     * the token as a query parameter, and returns the reply lines joined without separators. Any
     * exception returns the empty string, which onPostExecute treats as failure because the
     * success marker is missing.
     */
    private String uploadBackground(File selectedFile) {
        String response = "";
        Log.d(" UploadData", "doInBackground");
        String serviceUrl = POPreferences.getUrl(this) + "/api/BpmObject/PostSaveDocAttachment?token=" + POPreferences.getToken(this);
        try {
            MultipartUtility multipart = new MultipartUtility(serviceUrl, "UTF-8");

            multipart.addFormField("objid", "-1");
            multipart.addFormField("createdby", POPreferences.getUten(this));
            multipart.addFormField("updatedby", POPreferences.getUten(this));
            multipart.addFormField("version", "1");
            multipart.addFormField("objType", fId);
            multipart.addFormField("isdeleted", "3");
            multipart.addFilePart("Data", selectedFile);
            // The content type is added as a form field after the file part, and is derived from
            // realPath rather than from the file actually sent.
            multipart.addFormField("Content-Type", getMimeType());
            List<String> responseBody;
            responseBody = multipart.finish();

            Log.v("rht", "SERVER REPLIED:");
            for (String line : responseBody) {
                response = response + line;
                Log.e("rht", "Line : " + line);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    /**
     * Example: a realPath ending in "photo.jpg" gives the extension "jpg" and the type
     * "image/jpeg". A path with no extension, or an unknown one, yields null.
     */
    public String getMimeType() {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(realPath);
        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the window while the HUD is up. Each path that shows it
     * must reach hideProgress, or the screen stays untouchable.
     */
    public void showProgress() {
        if (hud != null) {
            hud.show();
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    public void hideProgress() {
        if (hud != null) {
            hud.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    /**
     * Decodes the whole file at full size in ARGB_8888, closing the stream through
     * try-with-resources. It returns null for a missing file, unreadable data or any other
     * exception.
     */
    public Bitmap getBitmap(String path) {
        try {
            Bitmap bitmap = null;
            File f = new File(path);
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, bfo);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
