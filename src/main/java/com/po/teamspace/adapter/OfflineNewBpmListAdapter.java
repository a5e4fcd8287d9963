/*
 * Turns each DownloadMainColumnDatum into a card by scanning its list of column key/value pairs
 * and writing the recognised ones into fixed views; keys it does not recognise are ignored. Edit
 * and delete taps pass the row position to IActionListener, which works against the list it handed
 * in. onDataChange swaps in a new list and redraws every row.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.po.teamspace.R;
import com.po.teamspace.models.downloadofflinetemplate.DownloadMainColumnDatum;
import com.po.teamspace.models.downloadofflinetemplate.DownloadSubColumnDatum;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;

import java.util.List;

/**
 * Drafts saved offline for one form. Columns are matched by key as NewBpmListActivity builds
 * them: Thumbnail_Url (local file paths), OBJ_TITLE, WF_OWNER (project), OBJ_CODE, OBJ_DATE,
 * "Request By" and "Contractor Response". Each row has edit and delete buttons.
 */
public class OfflineNewBpmListAdapter extends RecyclerView.Adapter<OfflineNewBpmListAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * This is the caller's list, not a copy; onDataChange replaces it.
     */
    private List<DownloadMainColumnDatum> mData;
    IActionListener mListerner;

    public OfflineNewBpmListAdapter(Context mContext, List<DownloadMainColumnDatum> data, IActionListener actionListener) {
        this.mContext = mContext;
        this.mData = data;
        this.mListerner = actionListener;
    }

    public void onDataChange(List<DownloadMainColumnDatum> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offline_bpm, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each draft holds its own list of column pairs, read in order.
        List<DownloadSubColumnDatum> model = mData.get(position).getColumnData();
        // A recycled holder may still show another draft's values.
        holder.Obj_Attachment.setVisibility(View.GONE);
        // Clearing the texts matters when a column is missing, because a missing column would
        // otherwise leave another draft's value in place.
        holder.Obj_Title.setText("");
        holder.Obj_Code.setText("");
        holder.Obj_Owner.setText("");
        holder.Obj_Date.setText("");
        holder.Obj_Request.setText("");
        holder.Obj_Response.setText("");
        for (int i = 0; i < model.size(); i++) {
            String key = model.get(i).getColumnKey();
            String value = model.get(i).getColumnValue();
            // Keys are matched ignoring case. If a key appears twice, the later column wins,
            // because each write overwrites the earlier one.
            if (key.equalsIgnoreCase("Thumbnail_Url")) {
                // The column value is the first attachment's local file path.
                holder.Obj_Attachment.setImageBitmap(decode(value));
                // The image view becomes visible only when a Thumbnail_Url column is present. If
                // decode returns null, the view is visible but empty.
                holder.Obj_Attachment.setVisibility(View.VISIBLE);
            } else if (key.equalsIgnoreCase("OBJ_TITLE")) {
                holder.Obj_Title.setText(value);
            } else if (key.equalsIgnoreCase("OBJ_CODE")) {
                // The label comes from a string resource and is rendered bold by Html.fromHtml,
                // with the value after it in plain text.
                holder.Obj_Code.setText(Html.fromHtml("<b>" + mContext.getString(R.string.code) + "</b> " + value));
            } else if (key.equalsIgnoreCase("WF_OWNER")) {
                holder.Obj_Owner.setText(Html.fromHtml("<b>" + mContext.getString(R.string.project) + "</b> " + value));
            } else if (key.equalsIgnoreCase("OBJ_DATE")) {
                holder.Obj_Date.setText(value);
            } else if (key.equalsIgnoreCase("Request By")) {
                // Here the column key itself is the bold label, for example "<b>Request By</b> "
                // followed by the value.
                holder.Obj_Request.setText(Html.fromHtml("<b>" + key + "</b> " + value));
            } else if (key.equalsIgnoreCase("Contractor Response")) {
                holder.Obj_Response.setText(Html.fromHtml("<b>" + key + "</b> " + value));
            }
        }
        holder.EditObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured when this row was bound.
                mListerner.editOfflineBpmObject(position);
            }
        });
        holder.DeleteObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListerner.deleteOfflineBpmObject(position);
            }
        });
    }

    /**
     * Reads a local image at a reduced size for the thumbnail; null (no image) when the file is
     * not a readable image.
     */
    private static android.graphics.Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 reads every fourth pixel in each direction, so a 2000x1600 photo
        // decodes at 500x400. This keeps per-row memory small.
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Positions index the list most recently given to the constructor or to onDataChange.
     */
    public interface IActionListener {
        void deleteOfflineBpmObject(int position);

        void editOfflineBpmObject(int position);
    }

    /**
     * Looks up each child view once per holder, so binding does no view searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CalibriTextviewLightBold Obj_Title;
        CalibriTextviewLight Obj_Code, Obj_Owner, Obj_Date, Obj_Request, Obj_Response;
        ImageView Obj_Attachment, EditObject, DeleteObject;

        public MyViewHolder(View itemView) {
            super(itemView);
            Obj_Title = (CalibriTextviewLightBold) itemView.findViewById(R.id.offtitle);
            Obj_Code = (CalibriTextviewLight) itemView.findViewById(R.id.offcode);
            Obj_Owner = (CalibriTextviewLight) itemView.findViewById(R.id.offowner);
            Obj_Date = (CalibriTextviewLight) itemView.findViewById(R.id.offdate);
            Obj_Request = (CalibriTextviewLight) itemView.findViewById(R.id.offrequest);
            Obj_Response = (CalibriTextviewLight) itemView.findViewById(R.id.offresponse);
            Obj_Attachment = (ImageView) itemView.findViewById(R.id.offimage);
            EditObject = (ImageView) itemView.findViewById(R.id.offedit);
            DeleteObject = (ImageView) itemView.findViewById(R.id.offdelete);
        }
    }
}
