/*
 * Adapts a list of records, each a list of keyed columns, into swipeable RecyclerView rows whose
 * layout depends on whether the row's first column carries thumbnail URLs. getItemViewType picks
 * the row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder walks the
 * columns and fills each view by its column key. The adapter keeps the caller's list by reference,
 * so add, remove, clear and the footer methods change that same list and send the matching
 * RecyclerView notifications. Swipe buttons forward the tapped row's position to an
 * IActionListener. A tap on the details area records the row in static recent-item state on
 * TeamSpace_MenuActivity, saves it through POPreferences and opens Activity_ObjectDetails.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.po.teamspace.Activity_ObjectDetails;
import com.po.teamspace.NewBpmListActivity;
import com.po.teamspace.R;
import com.po.teamspace.TeamSpace_MenuActivity;
import com.po.teamspace.models.bpm_newlist.BpmColumnDataModel;
import com.po.teamspace.models.bpm_newlist.BpmSubColumnDataModel;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.utils.Utils;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;
import com.po.teamspace.widgets.swipe_listview.SwipeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class NewBpmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load thumbnails with Glide, read label strings, build progress icons, read and save
     * preferences, and start the details activity.
     */
    private Context mContext;
    /**
     * The rows shown, kept as the very list object passed in, so changes made here are seen by the
     * caller and the reverse.
     */
    private List<BpmColumnDataModel> mData;
    IActionListener mListerner;
    Boolean checkFlag = false;
    int check = 0;
    /**
     * ITEM, LOADING and Attachment are the only view-type values getItemViewType returns, and
     * onCreateViewHolder and onBindViewHolder switch on them.
     */
    public static final int ITEM = 0;
    public static final int Attachment = 2;
    public static final int LOADING = 1;
    /**
     * Static, so it outlives any adapter instance: it is set to the column list of the row whose
     * details area was tapped last, just before the details screen is started.
     */
    public static List<BpmSubColumnDataModel> ProjectDetails;
    /**
     * True while a loading footer row is at the end of mData; getItemViewType reads it to type
     * that last row as LOADING.
     */
    private boolean isLoadingAdded = false;


    /**
     * Nothing is copied: the context, list and listener are kept as given.
     */
    public NewBpmListAdapter(Context mContext, List<BpmColumnDataModel> bpmColumnDataModelList, IActionListener actionListener) {
        this.mContext = mContext;
        this.mData = bpmColumnDataModelList;
        this.mListerner = actionListener;
    }

    /**
     * Swaps in a new list and refreshes every row; isLoadingAdded is left as it was, so a footer
     * flag set for the old list still applies to the new one.
     */
    public void onDataChange(List<BpmColumnDataModel> bpmColumnDataModelList) {
        this.mData = bpmColumnDataModelList;
        notifyDataSetChanged();
    }

    /**
     * Each view type has its own layout and holder: ITEM uses objectlist_row with MyViewHolder,
     * LOADING uses item_progress with LoadingVH, and Attachment uses newobjectlist_row with
     * MyViewHolder1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
            case Attachment:
                viewHolder = getViewHolder1(parent, inflater);
                break;
        }

        return viewHolder;

    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row view itself.
     */
    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.objectlist_row, parent, false);
        viewHolder = new MyViewHolder(v1);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder1(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.newobjectlist_row, parent, false);
        viewHolder = new MyViewHolder1(v1);
        return viewHolder;
    }

    /**
     * The view type is computed again from the same position, so the cast below matches the holder
     * class onCreateViewHolder made for it. Columns are matched by key, ignoring case, in list
     * order, so if a key appears twice the later column's value wins. LOADING rows get no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String Obj_Title, Obj_Code, Obj_Owner = null, Obj_Description = null;
        final List<BpmSubColumnDataModel> model = mData.get(position).getColumnData();
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // A recycled holder may still be swiped open from the row it showed before, so
                // each bind starts closed.
                myViewHolder.swipeLayout.close();

                for (int i = 0; i < model.size(); i++) {
                    // Only the first URL in the list is used; Utils.getImageUrl turns it into the
                    // address Glide loads, and DiskCacheStrategy.ALL keeps both the downloaded and
                    // the resized image on disk.
                    if (model.get(i).getColumnKey().equalsIgnoreCase("Thumbnail_Url")) {
                        if (model.get(i).getThumbnil_url() != null && model.get(i).getThumbnil_url().size() > 0) {
                            String photoUrl = Utils.getImageUrl(model.get(i).getThumbnil_url().get(0));
                            Glide.with(mContext).load(photoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHolder.Obj_Attachment);
                        }
                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("OBJ_CODE")) {
                        // The value is joined into the HTML string as is, so any markup inside it
                        // is rendered as well.
                        Obj_Code = " <b><font color='black'>" + mContext.getString(R.string.code) + "</font></b> " + model.get(i).getColumnValue();
                        myViewHolder.Obj_Code.setText(Html.fromHtml(Obj_Code));
                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("OBJ_TITLE")) {
                        // The title goes through Html.fromHtml, so entities and tags in it are
                        // rendered rather than shown literally.
                        Obj_Title = model.get(i).getColumnValue();
                        myViewHolder.Obj_Title.setText(Html.fromHtml(Obj_Title));
                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("OBJ_DATE")) {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The output pattern has no locale argument, so the month name comes out
                        // in the device's default language.
                        SimpleDateFormat finalDate = new SimpleDateFormat("MMMM dd yyyy");

                        // The "datedate" marker is stripped before parsing. The rest must be in
                        // yyyy-MM-dd form and is shown as full month name, two-digit day and year.
                        // If parsing fails, the date view is cleared, so a recycled holder shows
                        // no date of an earlier row.
                        String res = model.get(i).getColumnValue().replaceAll("datedate", "");
                        Date date = null;
                        try {
                            date = sdf.parse(res);
                            res = finalDate.format(date);

                            myViewHolder.Obj_Date.setText(res);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            myViewHolder.Obj_Date.setText("");
                        }

                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("s_prog")) {

                        Obj_Owner = "<b>  <font color='black'>" + mContext.getString(R.string.project) + "</font></b> " + model.get(i).getColumnValue();
                        myViewHolder.Obj_Owner.setText(Html.fromHtml(Obj_Owner));

                    } else if (model.get(i).getObj_Title().contains("Description")) {

                        // Only the literal text "null", in any case, is turned into NA; an empty
                        // value is shown as an empty description after the label.
                        if (model.get(i).getColumnValue().equalsIgnoreCase("null")) {
                            Obj_Description = "<b>  <font color='black'>" + mContext.getString(R.string.description) + "</font></b> " + "NA";
                            myViewHolder.Obj_Description.setText(Html.fromHtml(Obj_Description));
                        } else {
                            Obj_Description = "<b>  <font color='black'>" + mContext.getString(R.string.description) + "</font></b> " + model.get(i).getColumnValue();
                            myViewHolder.Obj_Description.setText(Html.fromHtml(Obj_Description));
                        }

                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("PROGRESS_DATA")) {
                        // Two different splits are used on the same value. split treats "/>" as
                        // one separator and drops trailing empty pieces, while StringTokenizer
                        // cuts at every single '/' or '>' and drops all empty pieces. So "a/>b/>"
                        // gives two parts and two tokens, but "a/b" gives one part and two tokens.
                        String[] parts = model.get(i).getColumnValue().split("/>");
                        // Old icons are cleared first; without this, a recycled holder would show
                        // the previous row's icons followed by this row's.
                        myViewHolder.ProgressData.removeAllViews();

                        StringTokenizer st = new StringTokenizer(model.get(i).getColumnValue(), "/>");
                        while (st.hasMoreTokens()) {
                            String str = st.nextToken();
                            ImageView mImage = new ImageView(mContext);
                            // A token for which Utils.getProgressDrawable returns 0 adds no icon,
                            // so the icon count can be lower than the token count.
                            int result = Utils.getProgressDrawable(str);
                            if (result != 0) {
                                mImage.setImageResource(result);
                                myViewHolder.ProgressData.addView(mImage);
                            }
                        }

                        // The reject and release buttons are driven by the progress segments. With
                        // one segment, ProgressComplete hides both, ProgressCurrent hides reject
                        // and shows release, and anything else shows both.
                        if (parts.length <= 1) {
                            // An empty value splits into one empty part, which reaches the last
                            // branch and shows both buttons.
                            if (parts[0].contains("ProgressComplete")) {

                                myViewHolder.RejectLayout.setVisibility(View.GONE);
                                myViewHolder.ReleaseLayout.setVisibility(View.GONE);
                            } else if (parts[0].contains("ProgressCurrent")) {
                                myViewHolder.RejectLayout.setVisibility(View.GONE);
                                myViewHolder.ReleaseLayout.setVisibility(View.VISIBLE);
                            } else {
                                myViewHolder.RejectLayout.setVisibility(View.VISIBLE);
                                myViewHolder.ReleaseLayout.setVisibility(View.VISIBLE);
                            }
                        } else {

                            // With several segments every pass may overwrite the last one, so the
                            // final segment decides the outcome. The ProgressComplete test reads
                            // the current segment, while both ProgressCurrent tests read the first
                            // segment on every pass. Release starts visible, as a reused row may
                            // hold it hidden.
                            myViewHolder.ReleaseLayout.setVisibility(View.VISIBLE);
                            // Worked case: "ProgressCurrent/>ProgressComplete" hides reject on the
                            // first pass and then hides both on the second. With
                            // "X/>ProgressCurrent", the first part lacks ProgressCurrent, so
                            // reject is shown on every pass and release stays visible.
                            for (int n = 0; n < parts.length; n++) {
                                if (parts[n].contains("ProgressComplete")) {
                                    myViewHolder.RejectLayout.setVisibility(View.GONE);
                                    myViewHolder.ReleaseLayout.setVisibility(View.GONE);
                                } else if (parts[0].contains("ProgressCurrent")) {
                                    myViewHolder.RejectLayout.setVisibility(View.GONE);
                                } else if (!parts[0].contains("ProgressCurrent")) {
                                    myViewHolder.RejectLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                // All the swipe actions report the row's adapter position at the time of the tap,
                // which follows rows removed or restored since the bind. Each closes the swipe
                // layout before calling the listener.
                myViewHolder.DeleteObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder.swipeLayout.close();
                        mListerner.deleteBpmObject(myViewHolder.getAdapterPosition());
                    }
                });

                myViewHolder.ReleaseObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder.swipeLayout.close();
                        mListerner.approveRejectBpm(myViewHolder.getAdapterPosition());
                    }
                });

                myViewHolder.RejectObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder.swipeLayout.close();
                        mListerner.RejectBpm(myViewHolder.getAdapterPosition());
                    }
                });

                myViewHolder.EditObejct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder.swipeLayout.close();
                        mListerner.editBpmObject(myViewHolder.getAdapterPosition());
                    }
                });

                myViewHolder.Details_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder.swipeLayout.close();
                        // The position is read at tap time rather than taken from the bind
                        // argument, so mData is indexed by the row's current place.
                        int position = myViewHolder.getAdapterPosition();
                        ProjectDetails = mData.get(position).getColumnData();
                        int viewedId = 0;

                        // viewedId stays 0 when the row has no OBJ_ID column; Integer.parseInt
                        // throws if the value is not a whole number.
                        for (int k = 0; k < mData.get(position).getColumnData().size(); k++) {
                            if (mData.get(position).getColumnData().get(k).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                                viewedId = Integer.parseInt(mData.get(position).getColumnData().get(k).getColumnValue());
                                break;
                            }
                        }

                        // The stored viewed map decides whether to add the row. An id already in
                        // it adds nothing, while a missing map, or an id not in it, stamps the row
                        // and appends it. The map is read from preferences twice here.
                        if (POPreferences.getViewedHashMap(mContext) != null) {
                            if (!POPreferences.getViewedHashMap(mContext).containsKey(viewedId)) {
                                // The row object is changed in place, so the same object, now
                                // carrying the list screen's static settings and view type 3, is
                                // both in mData and in the recent list.
                                mData.get(position).setfId(NewBpmListActivity.fId);
                                mData.get(position).setfType(NewBpmListActivity.fType);
                                mData.get(position).setGalllery(NewBpmListActivity.isGalllery);
                                mData.get(position).setVersion(NewBpmListActivity.version);
                                mData.get(position).setMenuName(NewBpmListActivity.menuName);
                                mData.get(position).setWF_Available(NewBpmListActivity.isWF_Available);
                                mData.get(position).setViewType(3);
                                mData.get(position).setOBJID(viewedId);
                                TeamSpace_MenuActivity.RecentData.add(mData.get(position));
                                TeamSpace_MenuActivity.RecentHashMap.put(viewedId, mData.get(position));
                                // Both the recent list and the id map are saved after each
                                // addition, so the stored copies match the in-memory ones after
                                // every new tap.
                                POPreferences.setRecentObjectList(mContext, TeamSpace_MenuActivity.RecentData);
                                POPreferences.setViewedHashMap(mContext, TeamSpace_MenuActivity.RecentHashMap);

                            }
                        } else {
                            mData.get(position).setfId(NewBpmListActivity.fId);
                            mData.get(position).setfType(NewBpmListActivity.fType);
                            mData.get(position).setGalllery(NewBpmListActivity.isGalllery);
                            mData.get(position).setVersion(NewBpmListActivity.version);
                            mData.get(position).setMenuName(NewBpmListActivity.menuName);
                            mData.get(position).setWF_Available(NewBpmListActivity.isWF_Available);
                            mData.get(position).setViewType(3);
                            mData.get(position).setOBJID(viewedId);
                            TeamSpace_MenuActivity.RecentData.add(mData.get(position));
                            TeamSpace_MenuActivity.RecentHashMap.put(viewedId, mData.get(position));
                            POPreferences.setRecentObjectList(mContext, TeamSpace_MenuActivity.RecentData);
                            POPreferences.setViewedHashMap(mContext, TeamSpace_MenuActivity.RecentHashMap);
                        }

                        // The details screen is opened whether or not the row was added to the
                        // recent data. The intent carries only MenuName; the row's columns are
                        // left in ProjectDetails.
                        Intent i = new Intent(mContext, Activity_ObjectDetails.class);
                        i.putExtra("MenuName", NewBpmListActivity.menuName);
                        mContext.startActivity(i);

                    }
                });
                break;
            case Attachment:
                final MyViewHolder1 myViewHolder1 = (MyViewHolder1) holder;
                // A running animation from a previous use of this holder is stopped before the
                // swipe is closed, so the row starts still and closed.
                myViewHolder1.swipeLayout.clearAnimation();
                myViewHolder1.swipeLayout.close();
                // The description label starts hidden on every bind and is shown only when this
                // row has a Description column, so a recycled holder does not keep a label from an
                // earlier row.
                myViewHolder1.Descriptiontext.setVisibility(View.GONE);

                for (int i = 0; i < model.size(); i++) {
                    // Unlike the ITEM branch, code, project and description are set here as plain
                    // text without the bold labels; the HTML strings built alongside are not put
                    // on any view. This branch never loads a thumbnail.
                    if (model.get(i).getColumnKey().equalsIgnoreCase("OBJ_CODE")) {
                        Obj_Code = "<b>" + mContext.getString(R.string.code) + "</b> " + model.get(i).getColumnValue();
                        myViewHolder1.Obj_Code.setText(model.get(i).getColumnValue());
                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("OBJ_TITLE")) {
                        Obj_Title = model.get(i).getColumnValue();
                        myViewHolder1.Obj_Title.setText(Html.fromHtml(Obj_Title));
                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("OBJ_DATE")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat finalDate = new SimpleDateFormat("MMMM dd yyyy");
                        String res = model.get(i).getColumnValue().replaceAll("datedate", "");
                        Date date = null;

                        try {
                            date = sdf.parse(res);
                            res = finalDate.format(date);
                            myViewHolder1.Obj_Date.setText(res);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            myViewHolder1.Obj_Date.setText("");
                        }

                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("s_prog")) {
                        Obj_Owner = "<b>" + mContext.getString(R.string.project) + "</b> " + model.get(i).getColumnValue();
                        myViewHolder1.Obj_Owner.setText(model.get(i).getColumnValue());

                    } else if (model.get(i).getObj_Title().contains("Description")) {
                        myViewHolder1.Descriptiontext.setVisibility(View.VISIBLE);
                        Obj_Description = "<b>" + mContext.getString(R.string.description) + "</b> " + model.get(i).getColumnValue();
                        if (model.get(i).getColumnValue().equalsIgnoreCase("null")) {
                            myViewHolder1.Obj_Description.setText("NA");
                        } else {
                            myViewHolder1.Obj_Description.setText(model.get(i).getColumnValue());
                        }
                    } else if (model.get(i).getColumnKey().equalsIgnoreCase("PROGRESS_DATA")) {

                        // Progress icons and the reject and release visibility follow the same
                        // rules as the ITEM branch above.
                        String[] parts = model.get(i).getColumnValue().split("/>");
                        myViewHolder1.ProgressData.removeAllViews();

                        StringTokenizer st = new StringTokenizer(model.get(i).getColumnValue(), "/>");
                        while (st.hasMoreTokens()) {

                            String str = st.nextToken();
                            ImageView mImage = new ImageView(mContext);
                            int result = Utils.getProgressDrawable(str);
                            if (result != 0) {
                                mImage.setImageResource(result);
                                myViewHolder1.ProgressData.addView(mImage);
                            }
                        }

                        if (parts.length <= 1) {
                            if (parts[0].contains("ProgressComplete")) {

                                myViewHolder1.RejectLayout.setVisibility(View.GONE);
                                myViewHolder1.ReleaseLayout.setVisibility(View.GONE);
                            } else if (parts[0].contains("ProgressCurrent")) {
                                myViewHolder1.RejectLayout.setVisibility(View.GONE);
                                myViewHolder1.ReleaseLayout.setVisibility(View.VISIBLE);
                            } else {
                                myViewHolder1.RejectLayout.setVisibility(View.VISIBLE);
                                myViewHolder1.ReleaseLayout.setVisibility(View.VISIBLE);
                            }
                        } else {

                            myViewHolder1.ReleaseLayout.setVisibility(View.VISIBLE);
                            for (int n = 0; n < parts.length; n++) {
                                if (parts[n].contains("ProgressComplete")) {
                                    myViewHolder1.RejectLayout.setVisibility(View.GONE);
                                    myViewHolder1.ReleaseLayout.setVisibility(View.GONE);
                                } else if (parts[0].contains("ProgressCurrent")) {
                                    myViewHolder1.RejectLayout.setVisibility(View.GONE);
                                } else if (!parts[0].contains("ProgressCurrent")) {
                                    myViewHolder1.RejectLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                // Same swipe and details behaviour as the ITEM branch, wired to this holder's
                // views.
                myViewHolder1.DeleteObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder1.swipeLayout.close();
                        mListerner.deleteBpmObject(myViewHolder1.getAdapterPosition());
                    }
                });

                myViewHolder1.ReleaseObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder1.swipeLayout.close();
                        mListerner.approveRejectBpm(myViewHolder1.getAdapterPosition());
                    }
                });

                myViewHolder1.RejectObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder1.swipeLayout.close();
                        mListerner.RejectBpm(myViewHolder1.getAdapterPosition());
                    }
                });

                myViewHolder1.EditObejct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder1.swipeLayout.close();
                        mListerner.editBpmObject(myViewHolder1.getAdapterPosition());
                    }
                });

                myViewHolder1.Details_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder1.swipeLayout.close();
                        int position = myViewHolder1.getAdapterPosition();
                        ProjectDetails = mData.get(position).getColumnData();
                        int viewedId = 0;

                        for (int k = 0; k < mData.get(position).getColumnData().size(); k++) {
                            if (mData.get(position).getColumnData().get(k).getColumnKey().equalsIgnoreCase("OBJ_ID")) {
                                viewedId = Integer.parseInt(mData.get(position).getColumnData().get(k).getColumnValue());
                                break;
                            }
                        }

                        if (POPreferences.getViewedHashMap(mContext) != null) {
                            if (!POPreferences.getViewedHashMap(mContext).containsKey(viewedId)) {
                                mData.get(position).setfId(NewBpmListActivity.fId);
                                mData.get(position).setfType(NewBpmListActivity.fType);
                                mData.get(position).setGalllery(NewBpmListActivity.isGalllery);
                                mData.get(position).setVersion(NewBpmListActivity.version);
                                mData.get(position).setMenuName(NewBpmListActivity.menuName);
                                mData.get(position).setWF_Available(NewBpmListActivity.isWF_Available);
                                mData.get(position).setViewType(3);
                                mData.get(position).setOBJID(viewedId);
                                TeamSpace_MenuActivity.RecentData.add(mData.get(position));
                                TeamSpace_MenuActivity.RecentHashMap.put(viewedId, mData.get(position));
                                POPreferences.setRecentObjectList(mContext, TeamSpace_MenuActivity.RecentData);
                                POPreferences.setViewedHashMap(mContext, TeamSpace_MenuActivity.RecentHashMap);

                            }
                        } else {
                            mData.get(position).setfId(NewBpmListActivity.fId);
                            mData.get(position).setfType(NewBpmListActivity.fType);
                            mData.get(position).setGalllery(NewBpmListActivity.isGalllery);
                            mData.get(position).setVersion(NewBpmListActivity.version);
                            mData.get(position).setMenuName(NewBpmListActivity.menuName);
                            mData.get(position).setWF_Available(NewBpmListActivity.isWF_Available);
                            mData.get(position).setViewType(3);
                            mData.get(position).setOBJID(viewedId);
                            TeamSpace_MenuActivity.RecentData.add(mData.get(position));
                            TeamSpace_MenuActivity.RecentHashMap.put(viewedId, mData.get(position));
                            POPreferences.setRecentObjectList(mContext, TeamSpace_MenuActivity.RecentData);
                            POPreferences.setViewedHashMap(mContext, TeamSpace_MenuActivity.RecentHashMap);
                        }


                        Intent i = new Intent(mContext, Activity_ObjectDetails.class);
                        i.putExtra("MenuName", NewBpmListActivity.menuName);
                        mContext.startActivity(i);
                    }
                });

                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return (mData == null) ? 0 : mData.size();
    }

    /**
     * Picks the row layout from the first column of the row: a non-empty thumbnail list gives
     * ITEM, an empty or missing one gives Attachment. LOADING is returned only for the last row
     * while the loading footer flag is set, and only if that row also passes the thumbnail test,
     * as the footer does, having no columns.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = ITEM;
        final List<BpmSubColumnDataModel> model = mData.get(position).getColumnData();
        // A row whose column list is null is treated like a thumbnail row. Worked case: with three
        // rows and the footer flag set, position 2 with null columns gives LOADING; with the flag
        // cleared, the same row gives ITEM.
        if (model == null || (model.get(0).getThumbnil_url() != null && model.get(0).getThumbnil_url().size() > 0)) {
            if ((position == mData.size() - 1) && isLoadingAdded)
                viewType = LOADING;
            else viewType = ITEM;
        } else {
            viewType = Attachment;
        }


        return viewType;
    }

    /**
     * While the loading footer is present, an item added here lands after it. The footer is then
     * no longer at the last position, which is the only one getItemViewType reports as LOADING.
     */
    public void add(BpmColumnDataModel r) {

        mData.add(r);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * indexOf finds the first element equal to the item; an item that is not in the list changes
     * nothing and sends no notification.
     */
    public void remove(BpmColumnDataModel item) {
        int position = mData.indexOf(item);
        if (position > -1) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The footer flag is cleared first, and every row, the footer included, is then removed from
     * the front one at a time, with one removal notice each. Clearing n rows sends n notices.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * A list holding only the loading footer is not empty.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set before the empty model is appended, so the new last row is typed LOADING
     * when RecyclerView asks for its type.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new BpmColumnDataModel());
    }

    /**
     * The last row is removed whatever it holds; only a null element in that slot is left in
     * place. The flag is cleared in every case.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mData.size() - 1;
        BpmColumnDataModel result = getItem(position);

        if (result != null) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Reads straight from the backing list, so a position out of range throws
     * IndexOutOfBoundsException.
     */
    public BpmColumnDataModel getItem(int position) {
        return mData.get(position);
    }

    public void removeItem(int position) {
        mData.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    /**
     * Puts an item back at a given index. A row taken out by removeItem returns to its old place
     * only when it is given the same position and no other row has moved in between.
     */
    public void restoreItem(BpmColumnDataModel item, int position) {
        mData.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Callbacks for the swipe actions. Each receives the adapter position the row has when its
     * action is tapped.
     */
    public interface IActionListener {
        /**
         * Called by the delete button.
         */
        void deleteBpmObject(int position);

        /**
         * Called by the release button, not the reject one.
         */
        void approveRejectBpm(int position);

        /**
         * Called by the edit button.
         */
        void editBpmObject(int position);

        /**
         * Called by the reject button.
         */
        void RejectBpm(int position);
    }

    /**
     * Holder for the loading footer row; it keeps no views, and onBindViewHolder leaves it as
     * inflated.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of an ITEM row, looked up once when the holder is created so binds do not
     * search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CalibriTextviewLightBold Obj_Title, Obj_Title1;
        public LinearLayout Release_Layout, ProgressData;
        public RelativeLayout viewBackground, viewForeground;
        public CalibriTextviewLight Obj_Code, Obj_Date, Obj_Owner, Obj_Description;
        public ImageView Obj_Attachment, DeleteObject, EditObejct, ReleaseObject, RejectObject;
        public SwipeLayout swipeLayout;
        public LinearLayout Details_Layout, ReleaseLayout, RejectLayout;


        /**
         * The view ids looked up here are the same ones MyViewHolder1 uses, so both row layouts
         * have to define them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ProgressData = (LinearLayout) itemView.findViewById(R.id.progressLayout_title);
            Obj_Title = (CalibriTextviewLightBold) itemView.findViewById(R.id.objTitle_title);
            Obj_Code = (CalibriTextviewLight) itemView.findViewById(R.id.objCode_title);
            Obj_Date = (CalibriTextviewLight) itemView.findViewById(R.id.date_text_title);
            Obj_Owner = (CalibriTextviewLight) itemView.findViewById(R.id.onwer_text_content);
            Obj_Description = (CalibriTextviewLight) itemView.findViewById(R.id.description);
            Obj_Attachment = (ImageView) itemView.findViewById(R.id.bpm_image);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            DeleteObject = (ImageView) itemView.findViewById(R.id.delete);
            EditObejct = (ImageView) itemView.findViewById(R.id.edit);
            ReleaseObject = (ImageView) itemView.findViewById(R.id.release);
            RejectObject = (ImageView) itemView.findViewById(R.id.reject);
            Details_Layout = (LinearLayout) itemView.findViewById(R.id.details_layout);
            ReleaseLayout = (LinearLayout) itemView.findViewById(R.id.releaselayout);
            RejectLayout = (LinearLayout) itemView.findViewById(R.id.rejectlayout);
        }
    }
    /**
     * Holds the views of an Attachment row; it also looks up the destext label that the Attachment
     * bind shows or hides for the description.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {

        public CalibriTextviewLightBold Obj_Title, Obj_Title1;
        public CalibriTextviewLight Obj_Code, Obj_Date, Obj_Owner, Obj_Description,Descriptiontext;
        public ImageView Obj_Attachment, DeleteObject, EditObejct, ReleaseObject, RejectObject;
        public SwipeLayout swipeLayout;
        public LinearLayout Details_Layout, ReleaseLayout, RejectLayout,ProgressData;

        public MyViewHolder1(View itemView) {
            super(itemView);
            ProgressData = (LinearLayout) itemView.findViewById(R.id.progressLayout_title);
            Obj_Title = (CalibriTextviewLightBold) itemView.findViewById(R.id.objTitle_title);
            Obj_Code = (CalibriTextviewLight) itemView.findViewById(R.id.objCode_title);
            Obj_Date = (CalibriTextviewLight) itemView.findViewById(R.id.date_text_title);
            Obj_Owner = (CalibriTextviewLight) itemView.findViewById(R.id.onwer_text_content);
            Obj_Description = (CalibriTextviewLight) itemView.findViewById(R.id.description);
            Descriptiontext = (CalibriTextviewLight) itemView.findViewById(R.id.destext);
            Obj_Attachment = (ImageView) itemView.findViewById(R.id.bpm_image);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            DeleteObject = (ImageView) itemView.findViewById(R.id.delete);
            EditObejct = (ImageView) itemView.findViewById(R.id.edit);
            ReleaseObject = (ImageView) itemView.findViewById(R.id.release);
            Details_Layout = (LinearLayout) itemView.findViewById(R.id.details_layout);
            RejectObject = (ImageView) itemView.findViewById(R.id.reject);
            ReleaseLayout = (LinearLayout) itemView.findViewById(R.id.releaselayout);
            RejectLayout = (LinearLayout) itemView.findViewById(R.id.rejectlayout);
        }
    }


}
