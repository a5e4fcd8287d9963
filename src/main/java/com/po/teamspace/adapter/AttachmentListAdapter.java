/*
 * Builds one list row per BpmDocAttachment, showing the file name, a thumbnail and a delete icon.
 * Taps on the delete icon go to the AttachmentDeleted listener along with the row position. The
 * adapter keeps the caller's list reference and reads its size on every getCount, so the caller
 * can change the list and then refresh the adapter.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.po.teamspace.R;
import com.po.teamspace.models.create_edit_bpm.BpmDocAttachment;
import com.po.teamspace.utils.Utils;
import com.po.teamspace.widgets.CalibriTextviewLight;

import java.io.File;
import java.util.List;

/**
 * Attachments of a record, one row per list entry (callers index the list by row). Images show a
 * thumbnail: a local file is decoded, a server one is loaded from its thumbnail URL. The delete
 * icon is hidden when the section is read-only.
 */
public class AttachmentListAdapter extends BaseAdapter {
    private Context mContext;
    private List<BpmDocAttachment> mData;
    AttachmentDeleted mListener;
    boolean isReadOnly;

    public AttachmentListAdapter(Context context, List<BpmDocAttachment> data, AttachmentDeleted listener, boolean isReadOnly) {
        this.mContext = context;
        this.mData = data;
        this.mListener = listener;
        this.isReadOnly = isReadOnly;
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int i) {
        return mData.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full below, so it keeps nothing from the attachment it
        // showed before.
        View rowview = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.row_attachment_item, parent, false);
        final BpmDocAttachment item = mData.get(position);
        ImageView thumb = (ImageView) rowview.findViewById(R.id.attachthumb);
        ImageView delete = (ImageView) rowview.findViewById(R.id.attachdelete);
        ((CalibriTextviewLight) rowview.findViewById(R.id.attachname)).setText(new File(item.getFilename()).getName());
        // The generic icon is set first so that a non-image row reusing an image row's view drops
        // the old thumbnail.
        thumb.setImageResource(android.R.drawable.ic_menu_agenda);
        if (item.getContentType().contains("image")) {
            if (item.isLocalData()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Each side is decoded at a quarter of its size, so 4000x3000 becomes 1000x750. If
                // decoding fails, decodeFile returns null and the thumbnail stays empty.
                options.inSampleSize = 4;
                thumb.setImageBitmap(BitmapFactory.decodeFile(item.getDocUrl(), options));
            } else {
                Glide.with(mContext).load(Utils.getImageUrl(item.getThumbnailUrl())).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumb);
            }
        }
        // The visibility is set on every bind so that recycled rows follow this adapter's
        // read-only flag.
        delete.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        // The listener receives the position this row had when it was bound.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local attachment has no fmsid yet; the listener removes it by position.
                mListener.onAttachmentDeleted(item.isLocalData() ? 0 : item.getFmsid(), item.isLocalData(), position);
            }
        });
        return rowview;
    }

    public interface AttachmentDeleted {
        void onAttachmentDeleted(int fmsid, boolean isLocalData, int position);
    }
}
