/*
 * Declares the Retrofit endpoints for login, the TeamSpace menu, the OBS structure, projects and
 * BPM objects. Retrofit generates the implementation, and each method returns an unexecuted Call
 * that the caller runs with execute or enqueue. Paths have no leading slash, so they resolve
 * beneath the base URL that ApiClient ends with "/". Query values are appended to the URL as text,
 * and Retrofit leaves out any query whose value is null, so a null String drops that key instead
 * of sending "null".
 */
package com.po.teamspace.rest;

import com.po.teamspace.models.ContextMenuModel.ContextMenuResponseModel;
import com.po.teamspace.models.DynamicFilterNew.DynamicFilterDataResponse;
import com.po.teamspace.models.NewLoginModel.AdminModel;
import com.po.teamspace.models.bpm_approve_reject.BpmApproveRejectResponseModel;
import com.po.teamspace.models.bpm_delete.BpmDeleteResponseModel;
import com.po.teamspace.models.bpm_save.BpmSaveResponseModel;
import com.po.teamspace.models.create_edit_bpm.CreateEditBpmResponse;
import com.po.teamspace.models.downloadofflinetemplate.DownloadBpmListResponseModel;
import com.po.teamspace.models.generatedpinmodel.PinGeneratedModel;
import com.po.teamspace.models.login.LoginResponseModel;
import com.po.teamspace.models.newobjectlisting.NewObjectListingResponse;
import com.po.teamspace.models.obsstructureModel.OBSResponseModel;
import com.po.teamspace.models.project_list.ProjectListResponse;
import com.po.teamspace.models.team_space_menu_list.TSMenuListResponseModel;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend calls. The session token travels in the "Token" header, except for the listing
 * and context-menu calls, whose JSON body carries it.
 */
public interface ApiInterface {

    /**
     * Like PinLogin and SetPin, this call carries no Token header. userId and customerId travel as
     * query text, with the int written as its decimal digits.
     */
    @GET("api/Login/UserValidate")
    Call<AdminModel> getUSerValidate(@Query("userId") String userId, @Query("customerId") int customerId);

    /**
     * A POST with no body: the pin travels as a query parameter, so it is part of the request URL.
     */
    @POST("api/Login/PinLogin")
    Call<LoginResponseModel> getLoginResponse(@Query("userId") String userId, @Query("customerId") int customerId, @Query("pin") String pin);

    /**
     * Here newPin comes before customerId, unlike PinLogin. Callers must pass arguments in this
     * order, even though the query keys name each value.
     */
    @POST("api/Login/SetPin")
    Call<PinGeneratedModel> generateUserPin(@Query("userId") String userId, @Query("newPin") String newPin, @Query("customerId") int customerId);

    /**
     * parentNode and childNode are sent as given; a null node is left out of the query.
     */
    @GET("api/TeamSpace/Menu")
    Call<TSMenuListResponseModel> getTSMenuListResponse(@Header("Token") String token, @Query("parentNode") String parentNode, @Query("childNode") String childNode);

    /**
     * type goes as decimal text, for example 1 becomes "type=1".
     */
    @GET("api/Obs/Structure")
    Call<OBSResponseModel> getOBSStructure(@Header("Token") String token, @Query("type") int type);

    /**
     * fId, fType and version are Strings here but ints in getDynamicFilerListResponse. Retrofit
     * writes both with toString, so the query text has the same form.
     */
    @GET("api/Project/List")
    Call<ProjectListResponse> getProjectListResponse(@Header("Token") String token, @Query("fId") String fId, @Query("fType") String fType, @Query("version") String version,
                                                     @Query("obsStru") String obsStru, @Query("parentNode") String parentNode, @Query("childNode") String childNode);

    /**
     * All 12 query values are Strings, including pageNumber and pageSize. Any null value, for
     * example an empty search passed as null, is omitted from the URL.
     */
    @GET("api/BpmObject/Download")
    Call<DownloadBpmListResponseModel> getBpmObjectDownload(@Header("Token") String token, @Query("itemListViewType") String itemListViewType, @Query("objId") String objId,
                                                            @Query("companyId") String companyId, @Query("fType") String fType, @Query("fId") String fId,
                                                            @Query("version") String version, @Query("search") String search, @Query("pageNumber") String pageNumber,
                                                            @Query("pageSize") String pageSize, @Query("obsStru") String obsStru, @Query("parentNode") String parentNode,
                                                            @Query("childNode") String childNode);

    /**
     * Loads one existing object by objId, within the OBS node given by obsStru, parentNode and
     * childNode.
     */
    @GET("api/BpmObject/Edit")
    Call<CreateEditBpmResponse> getEditBpmResponse(@Header("Token") String token, @Query("objId") String objId, @Query("obsStru") String obsStru,
                                                   @Query("parentNode") String parentNode, @Query("childNode") String childNode);

    /**
     * companyId is an int here but a String in the download call, and projectId is passed as text.
     */
    @GET("api/BpmObject/Create")
    Call<CreateEditBpmResponse> getCreateBpmResponse(@Header("Token") String token, @Query("obsStru") String obsStru, @Query("parentNode") String parentNode,
                                                     @Query("childNode") String childNode, @Query("fId") String fId, @Query("fType") String fType,
                                                     @Query("version") String version, @Query("projectId") String projectId, @Query("companyId") int companyId);

    /**
     * Query fields carry the decision and comment, while the caller-built RequestBody supplies the
     * bytes and their media type. isRelease is sent as "true" or "false".
     */
    @POST("api/BpmObject/SaveReleaseReject")
    Call<BpmSaveResponseModel> getPostBpmReleaseRejectResponse(@Header("Token") String token, @Query("objId") String objId, @Query("comment") String comment,
                                                               @Query("isRelease") boolean isRelease, @Body RequestBody body);

    /**
     * The body is sent exactly as the caller built it; Retrofit adds no conversion to a
     * RequestBody.
     */
    @POST("api/BpmObject/Save")
    Call<BpmSaveResponseModel> getPostBpmResponse(@Header("Token") String token, @Query("objId") String objId, @Body RequestBody body);

    /**
     * There is no Token header here, so the caller-built JSON body must carry the token.
     */
    @POST("api/BpmObject/List")
    Call<NewObjectListingResponse> getNewBpmListResponse(@Body RequestBody body);

    /**
     * Like the listing call, this one depends on the body for the token.
     */
    @POST("api/BpmObject/ContextMenu")
    Call<ContextMenuResponseModel> getContextMenuResponse(@Body RequestBody body);

    /**
     * fId and version are ints here, so callers holding them as Strings must parse them first.
     */
    @GET("api/BpmObject/Filters")
    Call<DynamicFilterDataResponse> getDynamicFilerListResponse(@Header("Token") String token, @Query("companyId") int companyId, @Query("fType") String fType,
                                                                @Query("fId") int fId, @Query("version") int version, @Query("obsStru") String obsStru,
                                                                @Query("parentNode") String parentNode, @Query("childNode") String childNode);

    /**
     * Unlike SaveReleaseReject, this call sends its decision entirely as query parameters and has
     * no body.
     */
    @POST("api/BpmObject/ReleaseReject")
    Call<BpmApproveRejectResponseModel> getApproveRejectBpmResponse(@Header("Token") String token, @Query("fId") String fId, @Query("fType") String fType,
                                                                    @Query("formVersion") int formVersion, @Query("objId") int objId, @Query("wfId") int wfId,
                                                                    @Query("wfStep") int wfStep, @Query("cProg") int cProg, @Query("isRelease") boolean isRelease,
                                                                    @Query("comment") String comment, @Query("parentNode") String parentNode);

    /**
     * objId is an int here, while the save and edit calls take it as a String.
     */
    @POST("api/BpmObject/Delete")
    Call<BpmDeleteResponseModel> getDeleteBpmResponse(@Header("Token") String token, @Query("fId") String fId, @Query("objId") int objId);
}
