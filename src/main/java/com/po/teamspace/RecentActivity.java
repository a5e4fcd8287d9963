/*
 * Lists the stored recent objects and acts on them by position in the static
 * TeamSpace_MenuActivity.RecentData, which onResume reloads from preferences each time the screen
 * shows. Every row action first goes through checkPermission, one context-menu request whose flags
 * decide whether the release or reject comment dialog, the delete confirmation or the edit screen
 * opens. The identifiers these requests need are read from the row's columns through column and
 * intColumn. A successful release or reject only reloads the stored list, while a successful
 * delete also removes the object from the stored list and the viewed map before reloading.
 */
package com.po.teamspace;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.po.teamspace.adapter.RecentViewAdapter;
import com.po.teamspace.models.ContextMenuModel.CheckContextMenuModel;
import com.po.teamspace.models.ContextMenuModel.ContextMenuResponseModel;
import com.po.teamspace.models.bpm_approve_reject.BpmApproveRejectResponseModel;
import com.po.teamspace.models.bpm_delete.BpmDeleteResponseModel;
import com.po.teamspace.models.bpm_newlist.BpmColumnDataModel;
import com.po.teamspace.models.bpm_newlist.BpmSubColumnDataModel;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.rest.ApiClient;
import com.po.teamspace.rest.ApiInterface;
import com.po.teamspace.widgets.CalibriEditTextLight;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The objects the user opened or edited lately (TeamSpace_MenuActivity.RecentData, stored in
 * preferences). Release, reject, edit and delete work as in NewBpmListActivity, with the form
 * identifiers each recent object carries.
 */
public class RecentActivity extends BaseActivity implements RecentViewAdapter.IActionListener {
    /**
     * Written by RecentViewAdapter for the row whose details are opened.
     */
    public static String fId, fType, menuName, version;
    public static int OBJID, viewType;
    /**
     * Codes passed to checkPermission and read back in its callback to choose the permission flag
     * and the next step.
     */
    private static final int RELEASE = 0, REJECT = 1, DELETE = 2, EDIT = 3;
    RecentViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_recent);
        setActionBarWithoutImage(getString(R.string.title_recent));
        RecyclerView recentList = (RecyclerView) findViewById(R.id.recent_list);
        recentList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with whatever RecentData holds; onResume, which always follows
        // onCreate, reloads it right away.
        mAdapter = new RecentViewAdapter(this, TeamSpace_MenuActivity.RecentData, this);
        recentList.setAdapter(mAdapter);
    }

    /**
     * Rereads the stored list, which the list and edit screens update while this one is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRecent();
    }

    private void loadRecent() {
        // The static list and map are replaced by the stored ones, not merged.
        TeamSpace_MenuActivity.RecentData = POPreferences.getRecentObejctList(this);
        TeamSpace_MenuActivity.RecentHashMap = POPreferences.getViewedHashMap(this);
        // With nothing stored the map is null, so an empty map takes its place for the delete step
        // to remove from.
        if (TeamSpace_MenuActivity.RecentHashMap == null) {
            TeamSpace_MenuActivity.RecentHashMap = new HashMap<>();
        }
        mAdapter.onDataChange(TeamSpace_MenuActivity.RecentData);
    }

    /**
     * The value of a hidden or display column of the row, or null when the row has no such key.
     */
    private String column(int position, String key) {
        // Scans the row's columns in order and returns the first whose key matches ignoring case,
        // so "obj_id" finds "OBJ_ID".
        for (BpmSubColumnDataModel data : TeamSpace_MenuActivity.RecentData.get(position).getColumnData()) {
            if (data.getColumnKey().equalsIgnoreCase(key)) {
                return data.getColumnValue();
            }
        }
        return null;
    }

    private int intColumn(int position, String key) {
        String value = column(position, key);
        // A missing column gives 0; a present value must be a whole number, since Integer.parseInt
        // throws otherwise.
        return value == null ? 0 : Integer.parseInt(value);
    }

    @Override
    public void approveRejectBpm(int pos) {
        // All four row actions differ only in the code passed, so each is checked against the
        // server before anything opens.
        checkPermission(pos, RELEASE);
    }

    @Override
    public void RejectBpm(int pos) {
        checkPermission(pos, REJECT);
    }

    @Override
    public void editBpmObject(int pos) {
        checkPermission(pos, EDIT);
    }

    @Override
    public void deleteBpmObject(int pos) {
        checkPermission(pos, DELETE);
    }

    /**
     * Asks the context-menu endpoint, as NewBpmListActivity does, whether the user may perform the
     * action on this row's object, then opens the matching dialog or the edit screen.
     */
    private void checkPermission(final int position, final int action) {
        try {
            // Offline, only a toast is shown and no request is sent.
            if (isNetworkAvailable()) {
                BpmColumnDataModel item = TeamSpace_MenuActivity.RecentData.get(position);
                // serializeNulls writes null fields as JSON null instead of leaving them out.
                Gson gson = new GsonBuilder().serializeNulls().create();
                CheckContextMenuModel mCheckPermission = new CheckContextMenuModel();
                mCheckPermission.setToken(POPreferences.getToken(this));
                // fId must be numeric; a parse failure lands in the catch below, so the tap does
                // nothing but log.
                mCheckPermission.setF_ID(Integer.parseInt(item.getfId()));
                mCheckPermission.setF_TYPE(item.getfType());
                mCheckPermission.setWidget(true);
                mCheckPermission.setAccount(Long.parseLong(POPreferences.getUten(this)));
                mCheckPermission.setGroupPermission(POPreferences.getParentSelectedNodePLElement(this));
                mCheckPermission.setAZD(POPreferences.getCompanyId(this));
                // The three grant flags are set only when the stored grant list has entries;
                // otherwise they keep the model's defaults. Grants 1 and 405 give Grants405 and
                // Grants1 true and Grants12 false.
                if (POPreferences.getGrantList(this).size() > 0) {
                    List<Integer> grants = POPreferences.getGrantList(this);
                    mCheckPermission.setGrants405(grants.contains(405));
                    mCheckPermission.setGrants1(grants.contains(1));
                    mCheckPermission.setGrants12(grants.contains(12));
                }
                mCheckPermission.setOBJ_ID(intColumn(position, "OBJ_ID"));
                mCheckPermission.setC_PROG(intColumn(position, "C_PROG"));
                mCheckPermission.setWF_ID(intColumn(position, "WF_ID"));
                mCheckPermission.setWF_STEP(intColumn(position, "WF_STEP"));
                // parseBoolean is true only for "true" in any case, so a missing column or other
                // text means false.
                mCheckPermission.setIs_Delete(Boolean.parseBoolean(column(position, "isDeleteAvilable")));
                // The Gson output is parsed into a JSONObject and written back to a string before
                // it is posted.
                String jsonString = new JSONObject(gson.toJson(mCheckPermission)).toString();
                Call<ContextMenuResponseModel> call = ApiClient.getClient(this)
                        .create(ApiInterface.class).getContextMenuResponse(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString));
                showProgress();
                call.enqueue(new Callback<ContextMenuResponseModel>() {
                    @Override
                    public void onResponse(Call<ContextMenuResponseModel> call, Response<ContextMenuResponseModel> response) {
                        hideProgress();
                        ContextMenuResponseModel mcontext = response.body();
                        // A null body, as for an HTTP error, and a false success flag both end in
                        // the generic error.
                        if (mcontext == null || !mcontext.getSuccess()) {
                            showToast(R.string.error_fetching_result, RecentActivity.this);
                        } else if (action == RELEASE) {
                            if (mcontext.getData().getRelease()) {
                                getInfoDialog(true, position).show();
                            } else {
                                showToast("You don't have permission to release this object.", RecentActivity.this);
                            }
                        } else if (action == REJECT) {
                            if (mcontext.getData().getReject()) {
                                getInfoDialog(false, position).show();
                            } else {
                                showToast("You don't have permission to reject this object.", RecentActivity.this);
                            }
                        } else if (action == DELETE) {
                            if (mcontext.getData().getDelete()) {
                                getDeleteDailog(position).show();
                            } else {
                                showToast("You don't have permission to delete this object.", RecentActivity.this);
                            }
                        } else {
                            if (mcontext.getData().getEdit()) {
                                // The release and reject flags from the same answer go to the edit
                                // screen with the object.
                                openEdit(position, mcontext.getData().getRelease(), mcontext.getData().getReject());
                            } else {
                                showToast("You don't have permission to Edit this object.", RecentActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ContextMenuResponseModel> call, Throwable t) {
                        hideProgress();
                        showToast(R.string.error_fetching_result, RecentActivity.this);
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
     * Opens the object in the edit screen in mode 1, with the extras NewBpmListActivity sends.
     */
    private void openEdit(int position, boolean isRelease, boolean isRejectAvialable) {
        BpmColumnDataModel item = TeamSpace_MenuActivity.RecentData.get(position);
        // The form list refreshes this object's recent entry on its next load.
        NewBpmListActivity.OBJ_ID = intColumn(position, "OBJ_ID");
        Intent intent = new Intent(this, EditBpmActivity.class);
        intent.putExtra("fId", item.getfId());
        intent.putExtra("fType", item.getfType());
        // projectId comes from the C_PROG column and is 0 when the row lacks it.
        intent.putExtra("projectId", intColumn(position, "C_PROG"));
        intent.putExtra("version", item.getVersion());
        // menuName falls back to an empty string when the row has no title column; objectcode may
        // be null.
        intent.putExtra("menuName", column(position, "OBJ_TITLE") == null ? "" : column(position, "OBJ_TITLE"));
        intent.putExtra("objectcode", column(position, "OBJ_CODE"));
        intent.putExtra("objId", NewBpmListActivity.OBJ_ID);
        intent.putExtra("mode", 1);
        intent.putExtra("isReleaseavailable", isRelease);
        intent.putExtra("isRejectavailable", isRejectAvialable);
        // When the edit screen closes, onResume rereads the stored list.
        startActivityForResult(intent, 2000);
    }

    /**
     * Comment dialog for release (true) or reject (false), prefilled like NewBpmListActivity's.
     */
    private Dialog getInfoDialog(final boolean isRelease, final int position) {
        final Dialog dialogInfo = new Dialog(this, R.style.AlertDialogCustom);
        dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo.setContentView(R.layout.activity_release_popup);
        CalibriTextviewLight titleText = dialogInfo.findViewById(R.id.header_text);
        CalibriTextviewLight bodyText = dialogInfo.findViewById(R.id.textmsg);
        final CalibriEditTextLight notesets = dialogInfo.findViewById(R.id.commentET);
        Button actionButton = dialogInfo.findViewById(R.id.action_button);
        titleText.setText(isRelease ? "Release Comment" : "Reject Comment");
        bodyText.setText(isRelease ? "Do you want to release\n selected objects" : "Do you want to reject\n selected objects");
        // The comment is prefilled as the release or reject text followed by the user's profile
        // name, with the cursor placed at its end.
        notesets.setText(getString(isRelease ? R.string.release_by : R.string.reject_by) + " " + POPreferences.getProfile(this));
        notesets.setSelection(notesets.getText().length());
        actionButton.setText(getString(isRelease ? R.string.release : R.string.reject));
        dialogInfo.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogInfo.dismiss();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty comment does nothing, and the dialog stays open.
                if (!notesets.getText().toString().equalsIgnoreCase("")) {
                    // The dialog closes before the network check, so offline the typed comment is
                    // lost along with it.
                    dialogInfo.dismiss();
                    if (isNetworkAvailable()) {
                        BpmColumnDataModel item = TeamSpace_MenuActivity.RecentData.get(position);
                        NewBpmListActivity.OBJ_ID = intColumn(position, "OBJ_ID");
                        // One endpoint serves both actions, chosen by isRelease; form version,
                        // object, workflow id and step and project id come from the row's columns,
                        // followed by the comment and the parent node element as a string.
                        Call<BpmApproveRejectResponseModel> call = ApiClient.getClient(RecentActivity.this)
                                .create(ApiInterface.class).getApproveRejectBpmResponse(POPreferences.getToken(RecentActivity.this)
                                        , item.getfId(), item.getfType(), intColumn(position, "FORM_VERSION"), NewBpmListActivity.OBJ_ID
                                        , intColumn(position, "WF_ID"), intColumn(position, "WF_STEP"), intColumn(position, "C_PROG")
                                        , isRelease, notesets.getText().toString()
                                        , String.valueOf(POPreferences.getParentSelectedNodePLElement(RecentActivity.this)));
                        showProgress();
                        call.enqueue(new Callback<BpmApproveRejectResponseModel>() {
                            @Override
                            public void onResponse(Call<BpmApproveRejectResponseModel> call, Response<BpmApproveRejectResponseModel> response) {
                                hideProgress();
                                BpmApproveRejectResponseModel mBpmList = response.body();
                                if (mBpmList == null) {
                                    showToast(R.string.error_fetching_result, RecentActivity.this);
                                } else if (mBpmList.getSuccess()) {
                                    // Success reloads the stored list rather than asking the
                                    // server again; a server-side failure shows the server's
                                    // message.
                                    loadRecent();
                                } else {
                                    showToast(mBpmList.getMessage(), RecentActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<BpmApproveRejectResponseModel> call, Throwable t) {
                                hideProgress();
                                showToast(R.string.error_fetching_result, RecentActivity.this);
                            }
                        });
                    } else {
                        showToast(R.string.network_error, RecentActivity.this);
                    }
                }
            }
        });
        return dialogInfo;
    }

    /**
     * Delete confirmation. A deleted object also leaves the recent list and the viewed map.
     */
    private Dialog getDeleteDailog(final int position) {
        // Not cancelable, so only the cancel or tick icon closes it.
        final Dialog deletedailog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        deletedailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletedailog.setContentView(R.layout.activity_delete_dailog);
        deletedailog.setCancelable(false);
        deletedailog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        ((ImageView) deletedailog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletedailog.dismiss();
            }
        });
        ((ImageView) deletedailog.findViewById(R.id.tickdone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the confirmation stays open, unlike the comment dialog.
                if (isNetworkAvailable()) {
                    deletedailog.dismiss();
                    // The id is read now and captured, so the removal below matches by id rather
                    // than by position, which may point at another row once the list reloads.
                    final int objId = intColumn(position, "OBJ_ID");
                    NewBpmListActivity.OBJ_ID = objId;
                    Call<BpmDeleteResponseModel> call = ApiClient.getClient(RecentActivity.this)
                            .create(ApiInterface.class).getDeleteBpmResponse(POPreferences.getToken(RecentActivity.this),
                                    TeamSpace_MenuActivity.RecentData.get(position).getfId(), objId);
                    showProgress();
                    call.enqueue(new Callback<BpmDeleteResponseModel>() {
                        @Override
                        public void onResponse(Call<BpmDeleteResponseModel> call, Response<BpmDeleteResponseModel> response) {
                            hideProgress();
                            BpmDeleteResponseModel mBpmList = response.body();
                            // A null body only hides the progress, with no message.
                            if (mBpmList != null) {
                                if (mBpmList.getSuccess()) {
                                    // removeIf drops every entry with this id, not only the one
                                    // tapped.
                                    TeamSpace_MenuActivity.RecentData.removeIf(u -> u.getOBJID() == objId);
                                    TeamSpace_MenuActivity.RecentHashMap.remove(objId);
                                    // Both are stored before loadRecent, because loadRecent
                                    // rereads them from preferences; reloading first would bring
                                    // the deleted object back.
                                    POPreferences.setRecentObjectList(RecentActivity.this, TeamSpace_MenuActivity.RecentData);
                                    POPreferences.setViewedHashMap(RecentActivity.this, TeamSpace_MenuActivity.RecentHashMap);
                                    loadRecent();
                                } else {
                                    showToast(R.string.error_fetching_result, RecentActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BpmDeleteResponseModel> call, Throwable t) {
                            hideProgress();
                            showToast(R.string.error_fetching_result, RecentActivity.this);
                        }
                    });
                } else {
                    showToast(R.string.network_error, RecentActivity.this);
                }
            }
        });
        return deletedailog;
    }
}
