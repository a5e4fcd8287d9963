/*
 * Shows rows of keyed columns in a RecyclerView, with swipe actions, a paging footer and two row
 * layouts. getItemViewType picks a row's layout from the thumbnail list of its first column, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then walks every column,
 * filling code, title, date, owner, description and progress icons, and sets Release and Reject
 * visibility from the progress text. Swipe taps close the swipe layout and pass the row's current
 * adapter position to the IActionListener given to the constructor, while a details tap copies the
 * row into static fields and opens the details screen. The list given to the constructor or
 * onDataChange is changed in place by the mutators, each sending an item-level notification.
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
import com.po.teamspace.R;
import com.po.teamspace.RecentActivity;
import com.po.teamspace.Recent_ObjectDetails;
import com.po.teamspace.models.bpm_newlist.BpmColumnDataModel;
import com.po.teamspace.models.bpm_newlist.BpmSubColumnDataModel;
import com.po.teamspace.utils.Utils;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;
import com.po.teamspace.widgets.swipe_listview.SwipeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class RecentViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns one of these three, and onCreateViewHolder and
     * onBindViewHolder switch on them to choose objectlist_row, item_progress or
     * newobjectlist_row.
     */
    public static final int ITEM = 0;
    public static final int LOADING = 1;
    public static final int Attachment = 2;
    /**
     * Held by reference, not copied, so add, remove, clear, the footer methods, removeItem and
     * restoreItem also change the caller's list. When it is null, getItemCount reports 0.
     */
    private List<BpmColumnDataModel> mData;
    /**
     * Used to create progress icons, look up label strings, start Glide loads and launch the
     * details screen.
     */
    private Context mContext;
    /**
     * True while a footer row sits at the end of the list. getItemViewType reads it to type the
     * last row LOADING, and clear and removeLoadingFooter reset it.
     */
    private boolean isLoadingAdded = false;
    /**
     * Receives the swipe actions; each call carries the adapter position the row has at tap time.
     */
    IActionListener   mListerner;
    /**
     * Static, so it outlives this adapter. Each details tap overwrites it with the tapped row's
     * columns just before the details screen is started.
     */
    public static List<BpmSubColumnDataModel> ProjectDetails;
    Boolean checkFlag=false;
    int check=0;


    public RecentViewAdapter(Context mContext, List<BpmColumnDataModel> mData, IActionListener mListerner) {
        this.mContext = mContext;
        this.mData = mData;
        this.mListerner = mListerner;
    }
    /**
     * Swaps in the new list and redraws every row at once. The footer flag is left as it is, so if
     * it is still set, the new list's last row is typed LOADING.
     */
    public void onDataChange(List<BpmColumnDataModel> newList) {
        this.mData = newList;
        notifyDataSetChanged();
    }



    /**
     * Inflates one layout per view type. A type outside the three constants would leave the holder
     * null, but getItemViewType only ever returns those constants.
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
     * Wraps objectlist_row, the layout with a thumbnail image, in MyViewHolder for ITEM rows.
     */
    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.objectlist_row, parent, false);
        viewHolder = new MyViewHolder(v1);
        return viewHolder;
    }

    /**
     * Wraps newobjectlist_row in MyViewHolder1 for Attachment rows, which are the rows whose first
     * column has no thumbnails.
     */
    @NonNull
    private RecyclerView.ViewHolder getViewHolder1(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.newobjectlist_row, parent, false);
        viewHolder = new MyViewHolder1(v1);
        return viewHolder;
    }

    /**
     * Casts the holder by the same view type that created it, then fills it from the row's columns
     * in list order. Branches are tested top to bottom, so a column matches at most one of them,
     * and a column matching none is skipped. If a key repeats, the later column overwrites the
     * earlier one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Column list for this position. For the LOADING footer it is fetched but not read.
        final List<BpmSubColumnDataModel> row = mData.get(position).getColumnData();

        switch (getItemViewType(position)) {
            case Attachment:

                final MyViewHolder1 viewHolder1 = (MyViewHolder1) holder;
                // The Attachment holder clears any running animation on the swipe layout and closes
                // it before it is reused. Its description label shows only with a description.
                viewHolder1.swipeLayout.clearAnimation();
                viewHolder1.swipeLayout.close();
                viewHolder1.Descriptiontext.setVisibility(View.GONE);


                for (int i=0;i<row.size();i++){
                    // Keys are compared ignoring case, so obj_code and OBJ_CODE both land here.
                    // The Attachment layout shows the bare code value with no label.
                    if (row.get(i).getColumnKey().equalsIgnoreCase("OBJ_CODE")){
                        String bpmCode="<b>"+mContext.getString(R.string.code)+"</b>"+" "+row.get(i).getColumnValue();

                        viewHolder1.Obj_Code.setText(row.get(i).getColumnValue());

                    }else if (row.get(i).getColumnKey().equalsIgnoreCase("OBJ_TITLE")){
                        String objTitle=row.get(i).getColumnValue();
                        // The title is parsed as HTML, so tags in it are rendered and entities are
                        // decoded rather than shown as text.
                        viewHolder1.Obj_Title.setText(Html.fromHtml(objTitle));
                    }else if(row.get(i).getColumnKey().equalsIgnoreCase("OBJ_DATE")){
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM dd yyyy");
                        try {
                            // The "datedate" marker is stripped before parsing as yyyy-MM-dd. The
                            // result is printed as the full month name, a two-digit day and the
                            // year, in the default locale. If parsing fails, the date text is
                            // cleared, so a reused holder shows no date of an earlier row.
                            String replaced = row.get(i).getColumnValue().replaceAll("datedate", "");
                            Date d  = inputFormat.parse(replaced);
                            String formattedDate = displayFormat.format(d);
                            viewHolder1.Obj_Date.setText(formattedDate);


                        } catch (ParseException e) {
                            e.printStackTrace();
                            viewHolder1.Obj_Date.setText("");
                        }

                    }else if (row.get(i).getColumnKey().equalsIgnoreCase("s_prog")){
                        String projectname="<b>"+mContext.getString(R.string.project)+"</b>"+" "+row.get(i).getColumnValue();

                        // In this layout the s_prog value goes into the owner view as plain text.
                        viewHolder1.Obj_Owner.setText(row.get(i).getColumnValue());
                    }else if (row.get(i).getObj_Title().contains("Description")){
                        // Undoes the GONE set at the top of this bind, so the label shows only for
                        // rows that have such a column.
                        viewHolder1.Descriptiontext.setVisibility(View.VISIBLE);
                        String des="<b>"+mContext.getString(R.string.description)+"</b>"+" "+row.get(i).getColumnValue();
                        // The literal text null, in any case, is shown as NA instead.
                        if (row.get(i).getColumnValue().equalsIgnoreCase("null")){

                            viewHolder1.Obj_Description.setText("NA");
                        }else {

                            viewHolder1.Obj_Description.setText(row.get(i).getColumnValue());
                        }

                    }else if (row.get(i).getColumnKey().equalsIgnoreCase("PROGRESS_DATA")){

                        // split treats /> as one two-character separator, while the
                        // StringTokenizer below treats / and > each as a separator of its own. For
                        // example, ProgressComplete/>ProgressCurrent/> gives two parts and two
                        // tokens, because both drop the empty pieces.
                        String[] parts=row.get(i).getColumnValue().split("/>");
                        // Clears the icons of the previous bind first. The holder may be reused,
                        // and addView would otherwise stack old icons next to the new ones.
                        viewHolder1.ProgressData.removeAllViews();
                        StringTokenizer st = new StringTokenizer(row.get(i).getColumnValue(), "/>");
                        int val;
                        while (st.hasMoreTokens()) {
                            ImageView ivImageViewDynamic;
                            ivImageViewDynamic = new ImageView(mContext);
                            String token = st.nextToken();
                            // Utils.getProgressDrawable maps each token to a drawable id. A result
                            // of 0 adds no icon, so unmatched tokens leave no empty slot.
                            val = Utils.getProgressDrawable(token);
                            if (val != 0) {
                                ivImageViewDynamic.setImageResource(val);
                                viewHolder1.ProgressData.addView(ivImageViewDynamic);
                            }
                        }

                        // With a single segment, ProgressComplete hides both Reject and Release,
                        // ProgressCurrent hides Reject and shows Release, and anything else shows
                        // both.
                        if (parts.length<=1){

                            // An empty value splits into one empty part, so it falls through to
                            // the last branch and shows both layouts.
                            if (parts[0].contains("ProgressComplete")) {
                                viewHolder1.RejectLayout.setVisibility(View.GONE);
                                viewHolder1.ReleaseLayout.setVisibility(View.GONE);
                            }else if(parts[0].contains("ProgressCurrent")){
                                viewHolder1.RejectLayout.setVisibility(View.GONE);
                                viewHolder1.ReleaseLayout.setVisibility(View.VISIBLE);
                            }else {
                                viewHolder1.RejectLayout.setVisibility(View.VISIBLE);
                                viewHolder1.ReleaseLayout.setVisibility(View.VISIBLE);
                            }

                        }else {

                            // Segments are checked in order, so a later segment can override an
                            // earlier one. ProgressComplete in any segment hides both layouts. The
                            // other two branches look only at the first segment. Release starts
                            // visible, as a reused row may hold it hidden.
                            viewHolder1.ReleaseLayout.setVisibility(View.VISIBLE);
                            // For example, ProgressCurrent/>ProgressPending has two parts: both
                            // passes see ProgressCurrent in parts[0], so Reject is hidden and
                            // Release stays visible. For ProgressPending/>ProgressComplete, the
                            // first pass shows Reject and the second pass hides both layouts.
                            for (int j=0;j<parts.length;j++){

                                if (parts[j].contains("ProgressComplete")) {
                                    viewHolder1.RejectLayout.setVisibility(View.GONE);
                                    viewHolder1.ReleaseLayout.setVisibility(View.GONE);
                                }else if(parts[0].contains("ProgressCurrent")){

                                    viewHolder1.RejectLayout.setVisibility(View.GONE);
                                }else if (!parts[0].contains("ProgressCurrent")) {
                                    viewHolder1.RejectLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        }

                    }
                }
                // Listeners are re-attached on every bind. They pass the position looked up at
                // click time, which follows rows removed or restored since this bind.
                viewHolder1.DeleteObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        viewHolder1.swipeLayout.close();
                        // Delete goes to deleteBpmObject. Closing the swipe layout first means the
                        // row is shut before the listener acts on it.
                        mListerner.deleteBpmObject(viewHolder1.getAdapterPosition());

                    }
                });

                viewHolder1.ReleaseObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        viewHolder1.swipeLayout.close();
                        // The Release button calls approveRejectBpm, and the Reject button below
                        // calls RejectBpm.
                        mListerner.approveRejectBpm(viewHolder1.getAdapterPosition());
                    }
                });
                viewHolder1.RejectObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        viewHolder1.swipeLayout.close();
                        mListerner.RejectBpm(viewHolder1.getAdapterPosition());
                    }
                });

                viewHolder1.EditObejct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder1.swipeLayout.close();
                        mListerner.editBpmObject(viewHolder1.getAdapterPosition());
                    }
                });

                viewHolder1.Details_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder1.swipeLayout.close();
                        // The position is read again at tap time and shadows the bind-time
                        // parameter, so the row opened is the one this holder shows now.
                        int position = viewHolder1.getAdapterPosition();
                        ProjectDetails =  mData.get(position).getColumnData();
                        // The row's identifiers go into static fields of RecentActivity, alongside
                        // ProjectDetails, and are all set before startActivity, so they already
                        // hold this row when the intent is sent. Only the menu name also travels
                        // as an intent extra.
                        RecentActivity.fId=mData.get(position).getfId();
                        RecentActivity.fType=mData.get(position).getfType();
                        RecentActivity.menuName=mData.get(position).getMenuName();
                        RecentActivity.version=mData.get(position).getVersion();
                        RecentActivity.OBJID=mData.get(position).getOBJID();
                        RecentActivity.viewType=mData.get(position).getViewType();

                        Intent intent = new Intent(mContext, Recent_ObjectDetails.class);
                        intent.putExtra("MenuName",mData.get(position).getMenuName());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case ITEM:
                MyViewHolder viewHolder = (MyViewHolder) holder;
                // Unlike the Attachment branch, this branch only closes the swipe layout. It
                // clears no animation and has no description label to hide.
                viewHolder.swipeLayout.close();

                for (int i=0;i<row.size();i++){
                    // Only the first URL in the thumbnail list is loaded, and a null or empty list
                    // starts no load.
                    if (row.get(i).getColumnKey().equalsIgnoreCase("Thumbnail_Url")){

                        if((row.get(i).getThumbnil_url()!=null) && (row.get(i).getThumbnil_url().size()>0)) {
                            String filenme = row.get(i).getThumbnil_url().get(0);


                            // Utils.getImageUrl turns the stored file name into the load path.
                            // DiskCacheStrategy.ALL lets Glide keep both the fetched data and the
                            // decoded image on disk for later binds.
                            String thumbnailpath= Utils.getImageUrl(filenme);
                            Glide.with(mContext)
                                    .load(thumbnailpath)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(viewHolder.Obj_Attachment);


                        }

                    }


                    else if (row.get(i).getColumnKey().equalsIgnoreCase("OBJ_CODE")){
                        // This layout puts a bold black label from R.string.code, with a leading
                        // space, before the value, and renders it through Html.fromHtml.
                        String bpmCode=" "+"<b><font color='black'>"+mContext.getString(R.string.code)+"</font></b>"+" "+row.get(i).getColumnValue();

                        viewHolder.Obj_Code.setText(Html.fromHtml(bpmCode));

                    }else if (row.get(i).getColumnKey().equalsIgnoreCase("OBJ_TITLE")){
                        String objTitle=row.get(i).getColumnValue();
                        viewHolder.Obj_Title.setText(Html.fromHtml(objTitle));
                    }else if(row.get(i).getColumnKey().equalsIgnoreCase("OBJ_DATE")){
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM dd yyyy");
                        try {
                            String replaced = row.get(i).getColumnValue().replaceAll("datedate", "");
                            Date d  = inputFormat.parse(replaced);
                            String formattedDate = displayFormat.format(d);
                            viewHolder.Obj_Date.setText(formattedDate);


                        } catch (ParseException e) {
                            e.printStackTrace();
                            viewHolder.Obj_Date.setText("");
                        }

                    }else if (row.get(i).getColumnKey().equalsIgnoreCase("s_prog")){
                        // Same labelled form as the code, using R.string.project, and written to
                        // the owner view.
                        String projectname="<b>  <font color='black'>"+mContext.getString(R.string.project)+"</font></b>"+" "+row.get(i).getColumnValue();

                        viewHolder.Obj_Owner.setText(Html.fromHtml(projectname));
                    }else if (row.get(i).getObj_Title().contains("Description")){
                        if (row.get(i).getColumnValue().equalsIgnoreCase("null")){
                            String des="<b>  <font color='black'>"+mContext.getString(R.string.description)+"</font></b>"+" "+"NA";

                            viewHolder.Obj_Description.setText(Html.fromHtml(des));
                        }else {
                            String des="<b>  <font color='black'>"+mContext.getString(R.string.description)+"</font></b>"+" "+row.get(i).getColumnValue();

                            viewHolder.Obj_Description.setText(Html.fromHtml(des));
                        }

                    }else if (row.get(i).getColumnKey().equalsIgnoreCase("PROGRESS_DATA")){

                        // Parsed exactly as in the Attachment branch: split for the visibility
                        // rules and StringTokenizer for the icons.
                        String [] parts=row.get(i).getColumnValue().split("/>");
                        viewHolder.ProgressData.removeAllViews();
                        StringTokenizer st = new StringTokenizer(row.get(i).getColumnValue(), "/>");
                        while (st.hasMoreTokens()) {
                            ImageView ivImageViewDynamic;
                            ivImageViewDynamic = new ImageView(mContext);
                            String token = st.nextToken();
                            int val = Utils.getProgressDrawable(token);
                            if (val != 0) {
                                ivImageViewDynamic.setImageResource(val);
                                viewHolder.ProgressData.addView(ivImageViewDynamic);
                            }
                        }

                        if (parts.length<=1){

                            if (parts[0].contains("ProgressComplete")) {
                                viewHolder.RejectLayout.setVisibility(View.GONE);
                                viewHolder.ReleaseLayout.setVisibility(View.GONE);

                            }else if(parts[0].contains("ProgressCurrent")){
                                viewHolder.RejectLayout.setVisibility(View.GONE);
                                viewHolder.ReleaseLayout.setVisibility(View.VISIBLE);
                            }else {
                                viewHolder.RejectLayout.setVisibility(View.VISIBLE);
                                viewHolder.ReleaseLayout.setVisibility(View.VISIBLE);
                            }

                        }else {

                            // Same visibility rules as the Attachment branch: ProgressComplete in
                            // any part hides both layouts, and otherwise only parts[0] decides
                            // Reject.
                            viewHolder.ReleaseLayout.setVisibility(View.VISIBLE);
                            for (int j=0;j<parts.length;j++){

                                if (parts[j].contains("ProgressComplete")) {
                                    viewHolder.RejectLayout.setVisibility(View.GONE);
                                    viewHolder.ReleaseLayout.setVisibility(View.GONE);
                                }else if(parts[0].contains("ProgressCurrent")){

                                    viewHolder.RejectLayout.setVisibility(View.GONE);
                                }else if (!parts[0].contains("ProgressCurrent")) {
                                    viewHolder.RejectLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        }

                    }
                }
                // The same five listeners as the Attachment branch, re-attached on each bind, and
                // each looks up the adapter position at click time.
                viewHolder.DeleteObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.swipeLayout.close();
                        mListerner.deleteBpmObject(viewHolder.getAdapterPosition());
                    }
                });

                viewHolder.ReleaseObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.swipeLayout.close();
                        mListerner.approveRejectBpm(viewHolder.getAdapterPosition());
                    }
                });
                viewHolder.RejectObject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.swipeLayout.close();
                        mListerner.RejectBpm(viewHolder.getAdapterPosition());
                    }
                });

                viewHolder.EditObejct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.swipeLayout.close();
                        mListerner.editBpmObject(viewHolder.getAdapterPosition());
                    }
                });

                viewHolder.Details_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.swipeLayout.close();
                        // Read at tap time, like the Attachment branch, so the row opened follows
                        // removals and restores made after binding.
                        int position = viewHolder.getAdapterPosition();

                        // Fills the same static fields as the Attachment branch before starting
                        // Recent_ObjectDetails with the menu name as an extra.
                        ProjectDetails =  mData.get(position).getColumnData();
                        RecentActivity.fId=mData.get(position).getfId();
                        RecentActivity.fType=mData.get(position).getfType();
                        RecentActivity.menuName=mData.get(position).getMenuName();
                        RecentActivity.version=mData.get(position).getVersion();
                        RecentActivity.OBJID=mData.get(position).getOBJID();
                        RecentActivity.viewType=mData.get(position).getViewType();
                        Intent intent = new Intent(mContext, Recent_ObjectDetails.class);
                        intent.putExtra("MenuName",mData.get(position).getMenuName());
                        mContext.startActivity(intent);
                    }
                });

                break;

            // The footer holder has nothing to fill; its item_progress layout is shown as
            // inflated.
            case LOADING:
//                Do nothing
                break;
        }

    }

    /**
     * A null list counts as empty, so RecyclerView asks for no rows until a list is set.
     */
    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    /**
     * The view type depends on the first column's thumbnail list. A non-empty list gives ITEM, or
     * LOADING for the last row while the footer flag is set. An empty or missing list gives
     * Attachment. The footer has no columns and takes the ITEM branch, so it is LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        // This starting value is always replaced by one of the two branches below.
        int itemViewType = ITEM;


        final List<BpmSubColumnDataModel> row = mData.get(position).getColumnData();
        // A null column list is treated like a thumbnail row, and that is how the footer reaches
        // the LOADING check. Only column 0 is tested, so thumbnails in later columns do not affect
        // the type.
        if (row == null || (row.get(0).getThumbnil_url() != null && row.get(0).getThumbnil_url().size() > 0)) {
            itemViewType = ITEM;
            // For example, with 21 rows and the footer flag set, position 20 is LOADING, while
            // positions 0 to 19 that have thumbnails are ITEM.
            if (position == mData.size() - 1 && isLoadingAdded) {
                itemViewType = LOADING;
            }
        } else {
            itemViewType = Attachment;
        }
        return itemViewType;
    }


    /**
     * Appends the item and notifies only the new last index, so existing rows are not rebound.
     */
    public void add(BpmColumnDataModel mc) {
        mData.add(mc);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Finds the item with indexOf, so equals decides the match and only the first equal entry is
     * removed. An item not in the list changes nothing and sends no notice.
     */
    public void remove(BpmColumnDataModel mc) {
        int position = mData.indexOf(mc);
        if (position > -1) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the flag first, then removes rows from the front one at a time, each with its own
     * removal notice, until getItemCount reaches 0. With ten rows, that is ten
     * notifyItemRemoved(0) calls.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * True for a null list as well as an empty one, since both give a count of 0.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Sets the flag before adding, so the new last row is already typed LOADING when it is bound.
     * The appended model is expected to carry no columns, so getItemViewType takes its null
     * branch.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new BpmColumnDataModel());
    }

    /**
     * Expects the footer to still be the last row: it resets the flag, then removes whatever entry
     * sits at the last index, unless that entry is null.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = mData.size() - 1;
        BpmColumnDataModel item = getItem(position);
        if (item != null) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Plain index lookup, used by clear and removeLoadingFooter and open to callers that need the
     * model behind a listener position.
     */
    public BpmColumnDataModel getItem(int position) {
        return mData.get(position);
    }

    /**
     * Removes by index with a single-item notice so the swipe-delete animation plays. restoreItem
     * with the same item and index undoes it.
     */
    public void removeItem(int position) {
        mData.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Inserts at the given index and animates only that row. For example, after removeItem(3),
     * restoreItem(item, 3) puts the item back at index 3 and shifts the later rows down by one.
     */
    public void restoreItem( BpmColumnDataModel item, int position) {
        mData.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Holder for the footer row; it keeps no view references because nothing in it is bound.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holder for objectlist_row, the layout with a thumbnail image and HTML-labelled text fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CalibriTextviewLightBold Obj_Title, Obj_Title1;
        public LinearLayout ProgressData;
        public CalibriTextviewLight Obj_Code, Obj_Date, Obj_Owner, Obj_Description;
        public ImageView Obj_Attachment, DeleteObject, EditObejct, ReleaseObject, RejectObject;
        public SwipeLayout swipeLayout;
        public LinearLayout Release_Layout, ReleaseLayout, RejectLayout;
        public RelativeLayout viewBackground, viewForeground;
        public LinearLayout Details_Layout;


        /**
         * Looks each view up once, so every later bind reuses these references instead of
         * searching the view tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            ProgressData = itemView.findViewById(R.id.progressLayout_title);
            Obj_Title = itemView.findViewById(R.id.objTitle_title);

            Obj_Code = itemView.findViewById(R.id.objCode_title);
            Obj_Date = itemView.findViewById(R.id.date_text_title);
            Obj_Owner = itemView.findViewById(R.id.onwer_text_content);
            Obj_Description = itemView.findViewById(R.id.description);
            Obj_Attachment = itemView.findViewById(R.id.bpm_image);

            swipeLayout = itemView.findViewById(R.id.swipe);
            ReleaseLayout = itemView.findViewById(R.id.releaselayout);
            RejectLayout = itemView.findViewById(R.id.rejectlayout);
            DeleteObject = itemView.findViewById(R.id.delete);
            EditObejct = itemView.findViewById(R.id.edit);
            ReleaseObject = itemView.findViewById(R.id.release);
            RejectObject = itemView.findViewById(R.id.reject);
            Details_Layout = itemView.findViewById(R.id.details_layout);
        }
    }

    /**
     * Holder for newobjectlist_row. Besides the fields it shares with MyViewHolder, it has the
     * destext label that the Attachment bind hides or shows.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView Obj_Attachment, DeleteObject, EditObejct, ReleaseObject, RejectObject;
        public CalibriTextviewLightBold Obj_Title, Obj_Title1;
        public CalibriTextviewLight Obj_Code, Obj_Date, Obj_Owner, Obj_Description,Descriptiontext;
        public LinearLayout ProgressData;
        public SwipeLayout swipeLayout;
        public LinearLayout ReleaseLayout, RejectLayout;
        public LinearLayout Details_Layout;


        public MyViewHolder1(View itemView) {
            super(itemView);

            ProgressData = itemView.findViewById(R.id.progressLayout_title);
            Obj_Title = itemView.findViewById(R.id.objTitle_title);
            Obj_Code = itemView.findViewById(R.id.objCode_title);
            Obj_Date = itemView.findViewById(R.id.date_text_title);
            Obj_Owner = itemView.findViewById(R.id.onwer_text_content);
            Obj_Description = itemView.findViewById(R.id.description);
            // The description label view, separate from the description value. Only this holder
            // has one, so only this layout can show or hide a label apart from the text.
            Descriptiontext = itemView.findViewById(R.id.destext);
            Obj_Attachment = itemView.findViewById(R.id.bpm_image);

            swipeLayout = itemView.findViewById(R.id.swipe);
            DeleteObject = itemView.findViewById(R.id.delete);
            EditObejct = itemView.findViewById(R.id.edit);
            ReleaseObject = itemView.findViewById(R.id.release);
            Details_Layout = itemView.findViewById(R.id.details_layout);
            RejectObject = itemView.findViewById(R.id.reject);
            ReleaseLayout = itemView.findViewById(R.id.releaselayout);
            RejectLayout = itemView.findViewById(R.id.rejectlayout);
        }
    }

    /**
     * Each callback receives the adapter position the row has when its action is tapped.
     */
    public  interface IActionListener {
        /**
         * Called when Release is tapped.
         */
        void approveRejectBpm(int pos);
        /**
         * Called when Reject is tapped.
         */
        void RejectBpm(int pos);
        /**
         * Called when Edit is tapped.
         */
        void editBpmObject(int pos);
        /**
         * Called when Delete is tapped.
         */
        void deleteBpmObject(int pos);

    }

}
