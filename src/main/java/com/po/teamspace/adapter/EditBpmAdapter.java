/*
 * Shows a BPM form as one RecyclerView row per form section. Each row holds a header with the
 * section label and a nested list driven by a ChildRecyclerAdapter built for that section. The
 * held CreateEditBpmResponse supplies section count, labels and child adapters, and onDataChange
 * swaps it and redraws. Before saving, checkIfValid reads the class-level
 * ChildRecyclerAdapter.validMap, and getData returns a trimmed deep copy only when that check
 * passes. Two touch listeners let a nested list either take all touches or pass them on.
 */
package com.po.teamspace.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.po.teamspace.EditBpmActivity;
import com.po.teamspace.R;
import com.po.teamspace.models.create_edit_bpm.BpmFormControl;
import com.po.teamspace.models.create_edit_bpm.BpmObjectFormSection;
import com.po.teamspace.models.create_edit_bpm.CreateEditBpmResponse;
import com.po.teamspace.models.create_edit_bpm.ListDataSource;
import com.po.teamspace.widgets.CalibriTextviewLightBold;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditBpmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EditBpmActivity context;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int Attachment = 2;
    private List<String> data;
    /**
     * Must have a non-null getData() with a sections list before the adapter is attached, since
     * getItemCount and onBindViewHolder read it without checks.
     */
    private CreateEditBpmResponse mCreateEditBpmResponse;

    public EditBpmAdapter(EditBpmActivity context, CreateEditBpmResponse mData) {
        this.context = context;
        mCreateEditBpmResponse = mData;
    }

    public void onDataChange(CreateEditBpmResponse CreateEditBpmResponse) {
        mCreateEditBpmResponse = CreateEditBpmResponse;
        notifyDataSetChanged();

    }

    public CreateEditBpmResponse getRawData() {
        return mCreateEditBpmResponse;

    }

    /**
     * Returns null when checkIfValid() fails. Otherwise it returns a copy of the held response in
     * which each list control keeps only its selected entries; getRawData() keeps every option, so
     * the form still offers them after a refused save. Controls with an empty list are left as
     * they are.
     */
    public CreateEditBpmResponse getData() {
        if (checkIfValid()) {
            // Serializing to JSON and reading it back builds new objects at every level, so
            // setListDataSource below changes only the copy; the local name shadows the field of
            // the same name.
            CreateEditBpmResponse mCreateEditBpmResponse = new Gson().fromJson(new Gson().toJson(this.mCreateEditBpmResponse), CreateEditBpmResponse.class);
            // Keep only the selected entries of each list control
            if (mCreateEditBpmResponse.getData().getBpmObjectFormSections().size() > 0) {
                for (int l = 0; l < mCreateEditBpmResponse.getData().getBpmObjectFormSections().size(); l++) {
                    for (int i = 0; i < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(l).getBpmFormControls().size(); i++) {

                        if (mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(l).getBpmFormControls().get(i).getListDataSource().size() > 0) {

                            List<ListDataSource> listDataSource = new ArrayList<>();
                            for (ListDataSource listDataSource1 : mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(l).getBpmFormControls().get(i).getListDataSource()) {
                                if (listDataSource1.getSelected()) {
                                    listDataSource.add(listDataSource1);
                                }

                            }
                            mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(l).getBpmFormControls().get(i).setListDataSource(listDataSource);

                        }
                    }
                }
            }

                return mCreateEditBpmResponse;
        }
        return null;

    }

    /**
     * Returns false as soon as any entry in ChildRecyclerAdapter.validMap is false, printing each
     * entry it checks to standard output. In "New" mode, matched without regard to case, an empty
     * map counts as invalid; in any other mode an empty map passes. Example: a map holding a=true
     * and b=false returns false in either mode.
     */
    public boolean checkIfValid() {
        if (mCreateEditBpmResponse.getData().getMode().equalsIgnoreCase("New")) {
            if (ChildRecyclerAdapter.validMap.size() == 0)
                return false;
            for (Map.Entry<String, Boolean> entry : ChildRecyclerAdapter.validMap.entrySet()) {
                System.out.println(entry.getKey() + "/" + entry.getValue());
                if (!entry.getValue()) return false;
            }
            return true;

        } else {
            for (Map.Entry<String, Boolean> entry : ChildRecyclerAdapter.validMap.entrySet()) {
                System.out.println(entry.getKey() + "/" + entry.getValue());
                if (!entry.getValue()) return false;
            }
            return true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row is a SectionViewHolder.
        return getViewHolder(parent, LayoutInflater.from(parent.getContext()));
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.nestedrecyclerview, parent, false);
        viewHolder = new SectionViewHolder(v2);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder holder1 = (SectionViewHolder) holder;
        holder1.HeaderSection.setText(mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(position).getSectLblDsc());
        ChildRecyclerAdapter rcAdapter = new ChildRecyclerAdapter(context, mCreateEditBpmResponse, mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(position), position, context);
        holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder1.recyclerView.setAdapter(rcAdapter);

    }

    @Override
    public int getItemCount() {
        // Row count equals section count; an empty section list shows no rows.
        return mCreateEditBpmResponse.getData().getBpmObjectFormSections().size();
    }

    /**
     * Callback for an attachment upload request and for adding a comment on a given form control
     * at a position.
     */
    public interface AttachmentUpload {
        void onAttachmentUploadClicked();

        void onAddComment(BpmFormControl dataCollectionValue, int position);
    }

    public boolean isNetworkAvailable() {
        // Reports true only when an active network exists and is connected; a null active network
        // gives false.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private CalibriTextviewLightBold HeaderSection;
        private CalibriTextviewLightBold HeaderSection1;
        private CalibriTextviewLightBold HeaderSection2;
        private CalibriTextviewLightBold HeaderSection3;
        private CalibriTextviewLightBold HeaderSection4;
        private CalibriTextviewLightBold HeaderSection5;
        private CalibriTextviewLightBold HeaderSection6;
        private CalibriTextviewLightBold HeaderSection7;
        private CalibriTextviewLightBold HeaderSection8;
        private CalibriTextviewLightBold HeaderSection9;
        private CalibriTextviewLightBold HeaderSection10;
        private CalibriTextviewLightBold HeaderSection11;
        private CalibriTextviewLightBold HeaderSection12;
        private CalibriTextviewLightBold HeaderSection13;
        private CalibriTextviewLightBold HeaderSection14;
        private CalibriTextviewLightBold HeaderSection15;

        public SectionViewHolder(View itemView) {
            super(itemView);
            // Looks up the nested list and the header text view from the nestedrecyclerview
            // layout.
            recyclerView = itemView.findViewById(R.id.rv_child);
            HeaderSection = itemView.findViewById(R.id.headerSection);

        }
    }

    static class BlockTouchListener extends RecyclerView.SimpleOnItemTouchListener {
        final  EditBpmAdapter adapter;

        BlockTouchListener(EditBpmAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            return true;
        }
    }

    static class PassTouchListener extends RecyclerView.SimpleOnItemTouchListener {
        final  EditBpmAdapter adapter;

        PassTouchListener(EditBpmAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            return false;
        }
    }
}
