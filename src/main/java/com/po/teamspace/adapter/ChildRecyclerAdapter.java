/*
 * Renders one form section in a RecyclerView, one row per control, with the row layout chosen from
 * the control's type, sub type and id. User edits go back into the control models and into a
 * static map of validation flags. getItemViewType reads bpmObjectFormSection and leaves the id and
 * sub type in fields that onCreateViewHolder reads next, so both must run for the same row in that
 * order. onBindViewHolder instead reads the static response at section listPostion, so both
 * sources must list the same controls in the same order. getData checks the flags and returns a
 * copy trimmed to the selected choices.
 */
package com.po.teamspace.adapter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.po.teamspace.EditBpmActivity;
import com.po.teamspace.EditImageActivity;
import com.po.teamspace.R;
import com.po.teamspace.models.create_edit_bpm.BpmFormControl;
import com.po.teamspace.models.create_edit_bpm.BpmObjectFormSection;
import com.po.teamspace.models.create_edit_bpm.CommentDataSource;
import com.po.teamspace.models.create_edit_bpm.CreateEditBpmResponse;
import com.po.teamspace.models.create_edit_bpm.ListDataSource;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.utils.Utils;
import com.po.teamspace.widgets.CalibriEditTextLight;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;
import com.po.teamspace.widgets.MultiSelectionSpinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Implements the comment and attachment delete callbacks so that the list adapters it creates can
 * report back to it; of these, only onAttachmentDeleted has a body. The owning screen builds one
 * instance per section, passing the section's index as listPostion and a
 * ChildRecyclerAttachmentUpload listener for the attachment button.
 */
public class ChildRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NewCommentListAdapter.CommentDeleted, AttachmentListAdapter.AttachmentDeleted {


    /**
     * Static, so every adapter instance shares one response. Each constructor call replaces it,
     * and rows bound by an older instance then read and write the newer response.
     * onBindViewHolder, the pick, check and comment listeners, onAttachmentDeleted, getRawData and
     * getData all go through this field, so it is the single store the whole form edits in place.
     */
    public static CreateEditBpmResponse mCreateEditBpmResponse;
    /**
     * Section whose control list answers getItemViewType and getItemCount and receives
     * setEditTextListener's writes. onDataChange replaces it, and the comment delete button passes
     * the current one back to onDataChange only to force a rebind.
     */
    private BpmObjectFormSection bpmObjectFormSection;
    /**
     * The hosting activity. It supplies resources and inflaters, owns the picker and comment
     * dialogs, answers isNetworkAvailable before a comment is added, receives
     * startActivityForResult with request code 2000 for image edits, and is handed to
     * IntentIntegrator for the QR scan.
     */
    private EditBpmActivity context;
    private List<String> data;
    /**
     * Scratch values written by each getItemViewType call and read by onCreateViewHolder.
     * RecyclerView passes onCreateViewHolder only the view type number, so the layout chosen
     * inside a type comes from whichever row getItemViewType was asked about last.
     */
    int CtrlID, CtrlSubType;
    /**
     * Validation flags shared by all instances, keyed by the control label joined with the row
     * position. The checkbox, radio and single-checkbox rows also insert the section index, so
     * label Type in section 1 at position 3 gives the key Type13. This class only puts keys and
     * never removes them, and checkIfValid needs every stored value to be true.
     */
    public static HashMap<String, Boolean> validMap = new HashMap<>();
    /**
     * Owner callback. In this class only the attachment row's choose-file image calls it, and only
     * in editable sections.
     */
    ChildRecyclerAttachmentUpload attachmentUploadListener;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int Attachment = 2;
    /**
     * Index of this adapter's section within the shared response. onBindViewHolder and every
     * write-back listener pair it with the row position to reach the control, and the QR row
     * copies it into EditBpmActivity.SecId before scanning.
     */
    int listPostion;


    /**
     * Stores its arguments without copying them. The response goes into the static field,
     * replacing whatever another instance stored there, so the most recently built adapter decides
     * which response all instances edit.
     */
    public ChildRecyclerAdapter(EditBpmActivity context, CreateEditBpmResponse createEditBpmResponse, BpmObjectFormSection bpmObjectFormSection, int listPostion, ChildRecyclerAttachmentUpload attachmentUploadListener) {
        this.context = context;
        this.bpmObjectFormSection = bpmObjectFormSection;
        mCreateEditBpmResponse = createEditBpmResponse;
        this.listPostion = listPostion;
        this.attachmentUploadListener = attachmentUploadListener;
    }


    /**
     * Replaces the section used for counting and view types, then rebinds every row. The comment
     * delete button calls it with the section it already has, purely for that rebind.
     */
    public void onDataChange(BpmObjectFormSection bpmObjectFormSection) {
        this.bpmObjectFormSection = bpmObjectFormSection;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The switch is on the control's getCtrllType, the last digit of the view type. Types 0 to 6
        // each have a layout, and some also depend on the stored id or sub type.
        switch (type % 10) {
            case 0:
                holder = getViewHolder(parent, inflater);
                break;
            case 1:
                // Id 90001 keeps the read-only label layout of type 0, so it shows its selected
                // choice as plain text with no picker; onBindViewHolder tests the same id before
                // casting to setnoeditableLabelData.
                if (CtrlID != 90001) {
                    holder = getDropdownViewHolder(parent, inflater);
                } else {
                    holder = getViewHolder(parent, inflater);
                }
                break;
            case 2:
                holder = getMultiSpinnerViewHolder(parent, inflater);
                break;
            case 3:

                // Sub type 1 gets an empty container that onBindViewHolder fills with one checkbox
                // per choice, allowing several choices; any other sub type gets a radio group,
                // which allows only one.
                if (CtrlSubType == 1) {
                    holder = getCheckBoxViewHolder(parent, inflater);
                } else {
                    holder = getRadioViewViewHolder(parent, inflater);
                }
                break;
            case 4:
                // Sub types 0 to 4 each pick their own layout. Sub types 1, 2, 3 and 4 are the
                // editable rows that onBindViewHolder connects to setEditTextListener; sub type 0
                // is display only.
                switch (CtrlSubType) {
                    case 0:
                        holder = getLabelViewHolder(parent, inflater);
                        break;
                    case 1:
                        holder = getIntEditTextViewHolder(parent, inflater);
                        break;
                    case 2:
                        holder = getDateEditTextViewHolder(parent, inflater);
                        break;
                    case 3:
                        holder = getEditTextViewHolder(parent, inflater);
                        break;
                    case 4:
                        holder = getTextAreaViewHolder(parent, inflater);
                        break;
                    default:
                        // Sub types beyond 4 get a row that holds no views. onBindViewHolder's sub
                        // type switch has no branch for them, so the row stays as inflated.
                        holder = getdefaultTextAreaViewHolder(parent, inflater);
                        break;
                }
                break;
            case 5:
                // Within type 5 the control id alone picks the layout, and several ids share one:
                // 27, 38, 41, 51, 53, 55, 56, 57 and 66 are searchable pickers; 28, 29, 30, 31 and
                // 242 are date rows; 39 is the int edit text row; 2 holds comments; 46 is a single
                // checkbox; 16 lists attachments; 100 is a spinner fed by a QR scan.
                switch (CtrlID) {
                    case 38:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 28:
                        holder = getDateEditTextViewHolder(parent, inflater);
                        break;
                    case 2:
                        holder = getCommentViewHolder(parent, inflater);
                        break;
                    case 66:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 57:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 56:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 55:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 53:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 51:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 41:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 242:
                        holder = getDateEditTextViewHolder(parent, inflater);
                        break;
                    case 31:
                        holder = getDateEditTextViewHolder(parent, inflater);
                        break;
                    case 30:
                        holder = getDateEditTextViewHolder(parent, inflater);
                        break;
                    case 29:
                        holder = getDateEditTextViewHolder(parent, inflater);
                        break;
                    case 39:
                        holder = getIntEditTextViewHolder(parent, inflater);
                        break;
                    case 100:
                        // Id 100 gets a spinner with a scan button. At bind time, tapping the
                        // button stores this section and row in EditBpmActivity before the scan
                        // starts.
                        holder = QrScansetDropdownDataHolder(parent, inflater);
                        break;
                    case 27:
                        holder = getDropdownViewHolder(parent, inflater);
                        break;
                    case 46:
                        holder = getSingleCheckBoxViewHolder(parent, inflater);
                        break;
                    case 16:
                        // Id 16 is the attachment row. It lists the response's document
                        // attachments rather than anything stored in the control itself.
                        holder = getAttachmentHolder(parent, inflater);
                        break;
                    default:
                        // Any other type 5 id gets the empty default row, and onBindViewHolder's
                        // default branch binds nothing into it.
                        holder = getdefaultTextAreaViewHolder(parent, inflater);
                        break;
                }
                break;
            case 6:
                // Type 6 always uses the picker layout, whatever its id or sub type.
                holder = getDropdownViewHolder(parent, inflater);
                break;

        }
        return holder;
    }


    @NonNull
    private RecyclerView.ViewHolder getAttachmentHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_attachment, parent, false);
        viewHolder = new ChildRecyclerAdapter.getAttachmentView(v2);
        return viewHolder;
    }

    @Override
    public void onAttachmentDeleted(int fmsid, boolean isLocalData, int position) {
        if (isLocalData) {
            mCreateEditBpmResponse.getData().getBpmDocAttachments().remove(position);
        } else {
            for (int i = 0; i < mCreateEditBpmResponse.getData().getBpmDocAttachments().size(); i++) {
                if (mCreateEditBpmResponse.getData().getBpmDocAttachments().get(i).getFmsid().intValue() == fmsid) {
                    mCreateEditBpmResponse.getData().getBpmDocAttachments().get(i).setIsdeleted(2);
                }
            }
        }
        notifyDataSetChanged();
    }


    @NonNull
    private RecyclerView.ViewHolder QrScansetDropdownDataHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_from_qrscan_dropdown, parent, false);
        viewHolder = new ChildRecyclerAdapter.QrScansetDropdownData(v2);
        return viewHolder;
    }


    @NonNull
    private RecyclerView.ViewHolder getCheckBoxViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_form_checkbox, parent, false);
        viewHolder = new ChildRecyclerAdapter.getCheckBoxView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getRadioViewViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_form_radio, parent, false);
        viewHolder = new ChildRecyclerAdapter.getRadioView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getLabelViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_form_label, parent, false);
        viewHolder = new ChildRecyclerAdapter.getLabelView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getCommentViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.activity_comment_parent_view, parent, false);
        viewHolder = new ChildRecyclerAdapter.getCommentView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getIntEditTextViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_form_int_edittext, parent, false);
        viewHolder = new ChildRecyclerAdapter.getIntEditTextView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getEditTextViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_form_edittext, parent, false);
        viewHolder = new ChildRecyclerAdapter.getEditTextView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getdefaultTextAreaViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.default_row_bpm_form, parent, false);
        viewHolder = new ChildRecyclerAdapter.getdefaultTextAreaViewHolder(v2);
        return viewHolder;
    }


    @NonNull
    private RecyclerView.ViewHolder getDateEditTextViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_form_date_edittext, parent, false);
        viewHolder = new ChildRecyclerAdapter.getDateEditTextView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getTextAreaViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_form_textarea, parent, false);
        viewHolder = new ChildRecyclerAdapter.getTextAreaView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getMultiSpinnerViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v2 = inflater.inflate(R.layout.row_bpm_form_multispinner, parent, false);
        viewHolder = new ChildRecyclerAdapter.getMultiSpinnerView(v2);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getSingleCheckBoxViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolderSC;
        View view2 = inflater.inflate(R.layout.row_bpm_form_checkbox_inflate, parent, false);
        viewHolderSC = new ChildRecyclerAdapter.getSingleCheckBoxView(view2);
        return viewHolderSC;
    }


    @NonNull
    private RecyclerView.ViewHolder getDropdownViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.activity_dropdown, parent, false);

        viewHolder = new ChildRecyclerAdapter.getDropdownView(v1);

        return viewHolder;
    }


    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.noeditable_row_bpm_form_label, parent, false);
        viewHolder = new ChildRecyclerAdapter.setnoeditableLabelData(v1);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // The listeners built below capture this control and this position, so each tap or
        // keystroke writes into the control that was bound when the listener was attached.
        BpmFormControl bpmFormControl = mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position);
        switch (getItemViewType(position) % 10) {
            case 0:
                setnoeditableLabelData holder = (setnoeditableLabelData) rawHolder;
                // Type 0 only displays the label and value; it attaches no listener and records no
                // validation key.
                holder.labelHeading.setText(bpmFormControl.getCtrllLabelDsc());
                holder.labelValue.setText(bpmFormControl.getCtrlValueDsc());

                if (bpmFormControl.getIsReadOnlySec()) {
                    holder.Main_Layout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                    holder.Main_Layout.setEnabled(false);
                } else {
                    holder.Main_Layout.setEnabled(true);
                    holder.Main_Layout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                }

                if (bpmFormControl.getIsMandatory()) {
                    if (holder.labelValue.getText().length() <= 0) {
                        holder.Main_Layout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                    }
                }
                break;
            case 1:
                if (bpmFormControl.getCtrlId() != 90001) {

                    // Every type 1 id other than 90001 reaches this branch, matching the picker
                    // holder onCreateViewHolder made for it.
                    final getDropdownView holder1 = (getDropdownView) rawHolder;
                    holder1.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());

                    if (bpmFormControl.getIsReadOnlySec()) {
                        holder1.MainLayout.setEnabled(false);
                        holder1.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                    } else {
                        holder1.MainLayout.setEnabled(true);
                        holder1.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                    }

                    // Taps open a full-screen search dialog over the control's choices. In
                    // read-only sections the layout is disabled, and a disabled view does not run
                    // its click listener, so those rows cannot open the dialog.
                    holder1.MainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A new dialog and adapter are built on each tap, so the search box
                            // starts empty every time the picker opens.
                            final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                            projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            projectDialog.setContentView(R.layout.autosearch_dropdowm);
                            final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                            EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                            final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                            projectListView.setAdapter(bpmFormSpinnerAdapter);
                            CalibriTextviewLightBold drop_name = (CalibriTextviewLightBold) projectDialog.findViewById(R.id.dropname);
                            // Case 1 and id 27 title the dialog with the control's label; the
                            // other picker branches leave dropname as the layout sets it.
                            drop_name.setText(bpmFormControl.getCtrllLabelDsc());
                            projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {

                                    projectDialog.dismiss();
                                    // arg2 is a row of the dialog's adapter, whose list the search
                                    // can narrow, so this loop maps it back to an index in the
                                    // control's own list by matching getValue. For choices A, B
                                    // and C with the search leaving only C at row 0, k reaches 2
                                    // and C is chosen; if nothing matches, arg2 keeps the dialog
                                    // row.
                                    for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                        if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                            arg2 = k;
                                            break;
                                        }
                                    }
                                    // Shows the chosen text at once; the model's selected flags
                                    // change only in the steps that follow.
                                    holder1.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                    // Clearing every flag before setting one keeps a single
                                    // selected choice, so the bind loop and getData's trimming
                                    // each see exactly that entry.
                                    for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                        bpmFormControl.getListDataSource().get(k).setSelected(false);
                                    }

                                    /**
                                     * VALIDATION
                                     *
                                     */
                                    validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                    // Reaches the same control object as bpmFormControl, through
                                    // the shared response at listPostion and position, and marks
                                    // the mapped choice as selected.
                                    mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                    /**
                                     * VALIDATION
                                     *
                                     */
                                }
                            });

                            // Every change of the search text is passed to the adapter's filter;
                            // only beforeTextChanged, onTextChanged and afterTextChanged exist on
                            // the watcher, and just onTextChanged does work.
                            searchBox.addTextChangedListener(new TextWatcher() {
                                public void afterTextChanged(Editable s) {
                                }

                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    bpmFormSpinnerAdapter.filter(s.toString());
                                }
                            });

                            LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                            // Cancel closes the dialog without touching the control or the
                            // validation map.
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    projectDialog.dismiss();
                                }
                            });

                            // Not cancelable, so the back key and taps outside do not close it;
                            // only a pick or the cancel button does.
                            projectDialog.setCancelable(false);
                            projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                            projectDialog.show();
                        }
                    });

                    // On bind, the first selected choice in list order is shown and its key set
                    // true. A control with no selected choice gets no key here, so this row adds
                    // nothing to the map until a pick is made.
                    for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                        ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                        CharSequence ct = listDataSource.getText();
                        if (listDataSource.getSelected()) {
                            holder1.spinner.setText(ct);
                            /**
                             * VALIDATION
                             *
                             */
                            validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                            /**
                             * VALIDATION
                             *
                             */
                            break;
                        }
                    }
                } else {
                    // Id 90001 shows the first selected choice as read-only text and sets its key,
                    // with no listener, so the value cannot be changed from this row.
                    final setnoeditableLabelData holder2 = (setnoeditableLabelData) rawHolder;
                    holder2.labelHeading.setText(bpmFormControl.getCtrllLabelDsc());
                    if (bpmFormControl.getIsReadOnlySec()) {
                        holder2.Main_Layout.setEnabled(false);
                        holder2.Main_Layout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                    } else {
                        holder2.Main_Layout.setEnabled(true);
                        holder2.Main_Layout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                    }
                    for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                        ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                        CharSequence ct = listDataSource.getText();
                        if (listDataSource.getSelected()) {
                            holder2.labelValue.setText(ct);
                            /**
                             * VALIDATION
                             *
                             */
                            validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                            /**
                             * VALIDATION
                             *
                             */
                            break;
                        }
                    }

                }
                break;
            case 2:
                // Type 2 shows a multi-select spinner; a change rewrites every selected flag of
                // the control and puts no validation key.
                final getMultiSpinnerView holder3 = (getMultiSpinnerView) rawHolder;
                holder3.multiSpinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());

                if (bpmFormControl.getIsReadOnlySec()) {
                    holder3.MainLayout.setEnabled(false);
                    holder3.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                } else {
                    holder3.MainLayout.setEnabled(true);
                    holder3.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                }

                // options holds every choice's text in list order and optionsId the indexes of the
                // selected ones, so choices A, B* and C* give options A, B, C and optionsId 1, 2.
                ArrayList<String> options = new ArrayList<>();
                ArrayList<Integer> optionsId = new ArrayList<>();
                for (int j = 0; j < bpmFormControl.getListDataSource().size(); j++) {
                    ListDataSource listDataSource = bpmFormControl.getListDataSource().get(j);
                    options.add(listDataSource.getText());
                    if (listDataSource.getSelected()) {
                        optionsId.add(j);
                    }
                }
                /**
                 * SETTING OPTIONS
                 */
                holder3.multiSpinner.setItems(options.toArray(new String[options.size()]));
                /*SETTING PRE SELECTED OPTIONS*/
                holder3.multiSpinner.setSelection(optionsId.toArray(new Integer[optionsId.size()]));
                /*LISTENER ON CHANGE*/
                holder3.multiSpinner.setListener(new MultiSelectionSpinner.OnMultipleItemsSelectedListener() {
                    public void selectedIndices(List<Integer> indices) {
                        // Old selections are cleared first, so an empty list of indices leaves
                        // nothing selected.
                        if (indices != null) {
                            for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                bpmFormControl.getListDataSource().get(k).setSelected(false);
                            }
                        }

                        // indices are positions in options, which was built in list order, so
                        // index j marks entry j of the control's list.
                        for (int i = 0; i < indices.size(); i++) {
                            bpmFormControl.getListDataSource().get(indices.get(i)).setSelected(true);
                        }

                    }

                    @Override
                    public void selectedStrings(List<String> strings) {

                    }
                });
                break;
            case 3:
                // Sub type 1 builds one checkbox per choice, so several choices can be selected at
                // once.
                if (bpmFormControl.getCtrlSubType() == 1) {
                    final getCheckBoxView holder4 = (getCheckBoxView) rawHolder;

                    if (bpmFormControl.getIsReadOnlySec()) {
                        holder4.Main_layout.setEnabled(false);

                    } else {
                        holder4.Main_layout.setEnabled(true);
                    }

                    holder4.checkboxHeading.setText(bpmFormControl.getCtrllLabelDsc());

                    // One checkbox per entry is inflated and appended to checkboxLayout in list
                    // order, and its id is the entry index. The boxes of an earlier bind are
                    // removed first, so child i stays entry i.
                    holder4.checkboxLayout.removeAllViews();
                    for (int l = 0; l < bpmFormControl.getListDataSource().size(); l++) {
                        final int index = l;

                        ListDataSource listDataSource = bpmFormControl.getListDataSource().get(l);
                        CharSequence ct = listDataSource.getText();

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Each box is inflated without a parent and then appended to the container
                        // by addView, in list order.
                        CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.row_bpm_form_checkbox_inflate, null);

                        checkBox.setText(ct);
                        // The box starts checked from the entry's flag. The listener is attached
                        // only afterwards, so this initial state does not write back.
                        checkBox.setChecked(listDataSource.getSelected());
                        checkBox.setId(index);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // On any change the loop copies the checked state of every child
                                // box into the entry at the same index, which relies on the
                                // container holding only these boxes, in list order.
                                for (int i = 0; i < ((ViewGroup) holder4.checkboxLayout).getChildCount(); i++) {
                                    View view = ((ViewGroup) holder4.checkboxLayout).getChildAt(i);

                                    if (view instanceof CheckBox) {
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(i).setSelected(((CheckBox) view).isChecked());
                                    }
                                }
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getCtrllLabelDsc() + listPostion + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */

                            }
                        });

                        holder4.checkboxLayout.addView(checkBox);

                    }

                } else {
                    // Any other type 3 sub type builds a radio group, so at most one choice stays
                    // checked.
                    final getRadioView holder5 = (getRadioView) rawHolder;
                    if (bpmFormControl.getIsReadOnlySec()) {
                        holder5.Main_layout.setEnabled(false);
                    } else {
                        holder5.Main_layout.setEnabled(true);
                    }
                    holder5.radioHeading.setText(bpmFormControl.getCtrllLabelDsc());
                    Random r = new Random(System.currentTimeMillis());
                    // offset falls between 10000 and 29999: 1 or 2 times 10000 plus 0 to 9999.
                    // Button ids are offset plus index, so with offset 12345 the third button has
                    // id 12347.
                    final int offset = (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);
                    // A reused group drops the listener and buttons of the control it showed
                    // before, so the check() calls below write nothing into that control.
                    holder5.radioGroup.setOnCheckedChangeListener(null);
                    holder5.radioGroup.clearCheck();
                    holder5.radioGroup.removeAllViews();
                    for (int l = 0; l < bpmFormControl.getListDataSource().size(); l++) {
                        int index = l;
                        ListDataSource listDataSource = bpmFormControl.getListDataSource().get(l);
                        CharSequence ct = listDataSource.getText();

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        RadioButton button = (RadioButton) inflater.inflate(R.layout.row_bpm_form_radio_inflate, null);

                        button.setText(ct);
                        button.setId(offset + index);
                        // setSelected only sets the view's selected state; the group's check call
                        // below is what actually checks the button.
                        button.setSelected(listDataSource.getSelected());
                        holder5.radioGroup.addView(button);
                        if (listDataSource.getSelected()) {
                            // Nothing fires here, because the group's listener was removed above.
                            // A selected choice sets the key true; if several are marked selected,
                            // each check unchecks the previous one and the last stays checked.
                            holder5.radioGroup.check(button.getId());
                            /**
                             * VALIDATION
                             *
                             */
                            validMap.put(mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getCtrllLabelDsc() + listPostion + position, true);
                            /**
                             * VALIDATION
                             *
                             */
                        }

                    }

                    // Attached only after the buttons are built and checked, so only user changes
                    // reach it.
                    holder5.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {

                            // The checked id is read back and offset subtracted to recover the
                            // index: id 12347 with offset 12345 gives choice 2.
                            int checkedRadioButtonId = holder5.radioGroup.getCheckedRadioButtonId();

                            /**
                             * VALIDATION
                             *
                             */
                            validMap.put(mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getCtrllLabelDsc() + listPostion + position, true);
                            /**
                             * VALIDATION
                             *
                             */

                            int posSelected = checkedRadioButtonId - offset;
                            // Marks the chosen index and clears the rest. With nothing checked the
                            // id is -1, the difference is negative, no index matches, and every
                            // choice ends up cleared.
                            for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                if (k == posSelected)
                                    mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(posSelected).setSelected(true);
                                else
                                    mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(k).setSelected(false);
                            }
                        }

                    });
                }
                break;
            case 4:
                // Type 4 is decided by sub type; there is no default branch, so sub types beyond 4
                // leave the empty default row untouched.
                switch (bpmFormControl.getCtrlSubType()) {
                    case 0:
                        // Sub type 0 shows the value as a label, with no listener and no
                        // validation key.
                        final getLabelView holder6 = (getLabelView) rawHolder;
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder6.Main_layout.setEnabled(false);
                            holder6.Main_layout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder6.Main_layout.setEnabled(true);
                            holder6.Main_layout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder6.labelHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        holder6.labelValue.setText(bpmFormControl.getCtrlValueDsc());
                        if (bpmFormControl.getIsMandatory()) {
                            if (holder6.labelValue.getText().length() <= 0) {
                                holder6.Main_layout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        break;
                    case 1:
                        // Sub type 1 binds an editable field whose text flows back through
                        // setEditTextListener.
                        final getIntEditTextView holder7 = (getIntEditTextView) rawHolder;

                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder7.MainLayout.setEnabled(false);
                            holder7.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder7.MainLayout.setEnabled(true);
                            holder7.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }

                        holder7.intETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        // The value is shown trimmed; the watcher attached after it writes the
                        // field's text back exactly as typed.
                        holder7.intETValue.setText(bpmFormControl.getCtrlValueDsc().trim());
                        if (bpmFormControl.getIsMandatory()) {
                            if (holder7.intETValue.getText().length() <= 0) {
                                holder7.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        // Attached after setText, so the bind's own text does not reach the
                        // watcher or overwrite the model; onViewRecycled removes it again.
                        setEditTextListener(bpmFormControl, holder7.MainLayout, holder7.intETValue, position);
                        break;
                    case 2:
                        // Id 90005 is the date row that fills an empty value with the current date
                        // and uses a four-digit year.
                        if (bpmFormControl.getCtrlId() == 90005) {
                            final getDateEditTextView holder8 = (getDateEditTextView) rawHolder;
                            if (bpmFormControl.getIsReadOnlySec()) {
                                holder8.MainLayout.setEnabled(false);
                                holder8.dateETValue.setEnabled(false);
                                holder8.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                            } else {
                                holder8.MainLayout.setEnabled(true);
                                holder8.dateETValue.setEnabled(true);
                                holder8.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                            }

                            holder8.dateETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                            holder8.dateETValue.setText(bpmFormControl.getCtrlValueDsc());

                            /**
                             * VALIDATION
                             *
                             */
                            if (bpmFormControl.getCtrlValueDsc() != null) {
                                // A non-empty stored value marks the key true now; an empty one is
                                // marked true further down, after the current date fills it.
                                if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                    validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                }
                            }
                            /**
                             * VALIDATION
                             *
                             */

                            final Calendar myCalendar = Calendar.getInstance();
                            // This branch parses and shows MM/dd/yyyy in the US locale; the other
                            // date rows use two-digit years.
                            final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                            // A stored value moves the calendar to that date so the picker opens
                            // there. If it does not parse, the stack trace is printed and the
                            // calendar keeps the current time.
                            if (bpmFormControl.getCtrlValueDsc() != null && bpmFormControl.getCtrlValueDsc().length() > 0) {
                                try {
                                    myCalendar.setTime(sdf.parse(bpmFormControl.getCtrlValueDsc()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no stored value, both the field and the model receive the
                                // current date. The watcher is not attached yet, so the model is
                                // written directly here.
                                holder8.dateETValue.setText(sdf.format(myCalendar.getTime()));
                                mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).setCtrlValueDsc(sdf.format(myCalendar.getTime()));
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                            }

                            if (bpmFormControl.getIsMandatory()) {
                                if (holder8.dateETValue.getText().length() <= 0) {
                                    holder8.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                                }
                            }
                            // Moves the calendar to the picked day and writes it into the field in
                            // the same pattern. That setText reaches the watcher, which stores the
                            // text in the control and updates the key.
                            final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    myCalendar.set(Calendar.YEAR, year);
                                    myCalendar.set(Calendar.MONTH, monthOfYear);
                                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    holder8.dateETValue.setText(sdf.format(myCalendar.getTime()));
                                }
                            };

                            // Tapping the field opens the picker at the calendar's date, so after
                            // a pick it reopens on that pick.
                            holder8.dateETValue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.AlertDialogTheme, dateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

                                    // The positive button is replaced with one that reads the
                                    // picker's current year, month and day and feeds them to the
                                    // same date listener.
                                    datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DatePicker datePicker = datePickerDialog.getDatePicker();
                                            dateListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                        }
                                    });

                                    datePickerDialog.show();
                                }
                            });

                            // The picker only writes the field; this watcher is what carries the
                            // date into the control and the validation map.
                            setEditTextListener(bpmFormControl, holder8.MainLayout, holder8.dateETValue, position);
                        } else {
                            // Other sub type 2 ids use two-digit years, MM/dd/yy. An empty value
                            // stays empty, and the picker opens on the current date.
                            final getDateEditTextView holder91 = (getDateEditTextView) rawHolder;
                            if (bpmFormControl.getIsReadOnlySec()) {
                                holder91.dateETValue.setEnabled(false);
                                holder91.MainLayout.setEnabled(false);
                                holder91.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                            } else {
                                holder91.dateETValue.setEnabled(true);
                                holder91.MainLayout.setEnabled(true);
                                holder91.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                            }
                            holder91.dateETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                            holder91.dateETValue.setText(bpmFormControl.getCtrlValueDsc());
                            if (bpmFormControl.getIsMandatory()) {
                                if (holder91.dateETValue.getText().length() <= 0) {
                                    holder91.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                                }
                            }

                            /**
                             * VALIDATION
                             *
                             */
                            if (bpmFormControl.getCtrlValueDsc() != null) {
                                if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                    validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                }
                            }
                            /**
                             * VALIDATION
                             *
                             */

                            final Calendar myCalendar = Calendar.getInstance();
                            final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);

                            // Same parse as above: a failure is printed and leaves the calendar at
                            // the current time, so the picker opens there.
                            if (bpmFormControl.getCtrlValueDsc() != null) {
                                if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                    try {
                                        myCalendar.setTime(sdf.parse(bpmFormControl.getCtrlValueDsc()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    myCalendar.set(Calendar.YEAR, year);
                                    myCalendar.set(Calendar.MONTH, monthOfYear);
                                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    holder91.dateETValue.setText(sdf.format(myCalendar.getTime()));
                                }
                            };

                            holder91.dateETValue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The picker uses R.style.AlertDialogTheme; its start date is
                                    // read from myCalendar at each tap, not at bind.
                                    final DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.AlertDialogTheme, dateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

                                    datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DatePicker datePicker = datePickerDialog.getDatePicker();
                                            dateListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                        }
                                    });

                                    datePickerDialog.show();
                                }
                            });
                            setEditTextListener(bpmFormControl, holder91.MainLayout, holder91.dateETValue, position);
                        }
                        break;
                    case 3:

                        // Id 90002 shows Generate Automatically when its stored value is the empty
                        // string, and unlike the other sub type 3 rows it has no mandatory red
                        // check.
                        if (bpmFormControl.getCtrlId() == 90002) {
                            final getEditTextView holder11 = (getEditTextView) rawHolder;
                            if (bpmFormControl.getIsReadOnlySec()) {
                                holder11.Linear_layout.setEnabled(false);
                                holder11.Linear_layout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                            } else {
                                holder11.Linear_layout.setEnabled(true);
                                holder11.Linear_layout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                            }

                            holder11.eTHeading.setText(bpmFormControl.getCtrllLabelDsc());
                            // The text is set before the watcher is attached, so the placeholder
                            // is not written into the control at bind time; an edit would write
                            // whatever the field then holds.
                            if (bpmFormControl.getCtrlValueDsc().equalsIgnoreCase("")) {
                                holder11.eTValue.setText("Generate Automatically");
                            } else {
                                holder11.eTValue.setText(bpmFormControl.getCtrlValueDsc().trim());
                            }
                            if (bpmFormControl.getIsReadOnlySec()) {
                                holder11.eTValue.setEnabled(false);
                            } else {
                                holder11.eTValue.setEnabled(true);
                            }
                            setEditTextListener(bpmFormControl, holder11.Linear_layout, holder11.eTValue, position);
                        } else {
                            // Every other sub type 3 id shows the trimmed value and goes red when
                            // mandatory and empty.
                            final getEditTextView holder10 = (getEditTextView) rawHolder;

                            holder10.eTHeading.setText(bpmFormControl.getCtrllLabelDsc());

                            if (bpmFormControl.getIsReadOnlySec()) {
                                holder10.Linear_layout.setEnabled(false);
                                holder10.Linear_layout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                            } else {
                                holder10.Linear_layout.setEnabled(true);
                                holder10.Linear_layout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                            }

                            if (bpmFormControl.getIsReadOnlySec()) {
                                holder10.eTValue.setEnabled(false);
                            } else {
                                holder10.eTValue.setEnabled(true);
                            }
                            holder10.eTValue.setText(bpmFormControl.getCtrlValueDsc().trim());

                            if (bpmFormControl.getIsMandatory()) {
                                if (holder10.eTValue.getText().length() <= 0) {
                                    holder10.Linear_layout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                                }
                            }
                            setEditTextListener(bpmFormControl, holder10.Linear_layout, holder10.eTValue, position);
                        }
                        break;
                    case 4:
                        // Sub type 4 is the text area; besides the watcher, it is the only text
                        // row that sets its key false at bind.
                        final getTextAreaView holder14 = (getTextAreaView) rawHolder;

                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder14.Linear_layout.setEnabled(false);
                            holder14.textAreaValue.setEnabled(false);
                            holder14.Linear_layout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder14.Linear_layout.setEnabled(true);
                            holder14.textAreaValue.setEnabled(true);
                            holder14.Linear_layout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }

                        // An editable mandatory text area first puts false, and the check below
                        // turns it true only when a value is stored, so checkIfValid fails until
                        // text is entered. An empty value leaves false; typing ok lets the watcher
                        // put true.
                        if (bpmFormControl.getIsMandatory()) {
                            if (!bpmFormControl.getIsReadOnlySec()) {
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, false);
                            }
                        }

                        holder14.textAreaHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        holder14.textAreaValue.setText(bpmFormControl.getCtrlValueDsc().trim());

                        /**
                         * VALIDATION
                         *
                         */
                        if (bpmFormControl.getIsMandatory()) {
                            if (holder14.textAreaValue.getText().length() <= 0) {
                                holder14.Linear_layout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                            }
                        }
                        /**
                         * VALIDATION
                         *
                         */

                        setEditTextListener(bpmFormControl, holder14.Linear_layout, holder14.textAreaValue, position);
                        break;

                }
                break;
            case 5:

                // Type 5 is decided by control id alone, matching the id switch in
                // onCreateViewHolder.
                switch (bpmFormControl.getCtrlId()) {
                    case 38:
                        // Id 38 opens the same searchable picker as type 1 but leaves the dialog
                        // untitled. A pick maps back through getValue, clears every flag, sets
                        // one, and marks the label-plus-position key true.
                        final getDropdownView holder16 = (getDropdownView) rawHolder;
                        holder16.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder16.MainLayout.setEnabled(false);
                            holder16.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder16.MainLayout.setEnabled(true);
                            holder16.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder16.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            // Maps the dialog row to the control's list: choices
                                            // with values 7, 8 and 9, filtered so only 9 remains
                                            // at row 0, give arg2 2.
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder16.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }


                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                            });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                projectDialog.dismiss();
                            }
                            });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();
                            }
                        });


                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            // At bind, a row whose list has no selected choice keeps the text the
                            // layout or an earlier bind left in the spinner view.
                            if (listDataSource.getSelected()) {
                                holder16.spinner.setText(ct);

                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 28 binds like the two-digit-year date branch of sub type 2: the value is
                    // shown as stored, the key turns true when it is non-empty, the row goes red
                    // when mandatory and empty, and the picker opens on the stored or current
                    // date.
                    case 28:
                        final getDateEditTextView holder17 = (getDateEditTextView) rawHolder;
                        holder17.dateETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder17.MainLayout.setEnabled(false);
                            holder17.dateETValue.setEnabled(false);
                            holder17.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder17.MainLayout.setEnabled(true);
                            holder17.dateETValue.setEnabled(true);
                            holder17.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder17.dateETValue.setText(bpmFormControl.getCtrlValueDsc());

                        /**
                         * VALIDATION
                         *
                         */
                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                            }
                        }
                        if (bpmFormControl.getIsMandatory()) {
                            if (holder17.dateETValue.getText().length() <= 0) {
                                holder17.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        /**
                         * VALIDATION
                         *
                         */

                        final Calendar myCalendar17 = Calendar.getInstance();
                        final SimpleDateFormat sdf17 = new SimpleDateFormat("MM/dd/yy", Locale.US);

                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                try {
                                    myCalendar17.setTime(sdf17.parse(bpmFormControl.getCtrlValueDsc()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        final DatePickerDialog.OnDateSetListener date17 = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                myCalendar17.set(Calendar.YEAR, year);
                                myCalendar17.set(Calendar.MONTH, monthOfYear);
                                myCalendar17.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                holder17.dateETValue.setText(sdf17.format(myCalendar17.getTime()));
                            }
                        };

                        holder17.dateETValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each tap reads myCalendar17, which onDateSet keeps moving to the
                                // last pick, so the dialog reopens where the user left it.
                                final DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.AlertDialogTheme, date17, myCalendar17.get(Calendar.YEAR), myCalendar17.get(Calendar.MONTH), myCalendar17.get(Calendar.DAY_OF_MONTH));

                                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DatePicker datePicker = datePickerDialog.getDatePicker();
                                        date17.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                    }
                                });

                                datePickerDialog.show();
                            }
                        });
                        // As with the other date rows, this watcher stores the picked text in the
                        // control and updates the key.
                        setEditTextListener(bpmFormControl, holder17.MainLayout, holder17.dateETValue, position);
                        break;
                    case 2:
                        // Id 2 is the comment row. In a read-only section the add button is hidden
                        // and CommentLayout disabled; the per-comment edit and delete icons are
                        // wired the same either way.
                        final getCommentView holder19 = (getCommentView) rawHolder;
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder19.CommentLayout.setEnabled(false);
                            holder19.AddComment.setVisibility(View.GONE);
                        } else {
                            holder19.CommentLayout.setEnabled(true);
                            holder19.AddComment.setVisibility(View.VISIBLE);
                        }

                        // The key turns true below once a shown comment has text. In "New" mode the
                        // comment block is hidden, so it cannot be filled and puts no false.
                        if (bpmFormControl.getIsMandatory()) {
                            if (!bpmFormControl.getIsReadOnlySec() && !mCreateEditBpmResponse.getData().getMode().equalsIgnoreCase("New")) {
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, false);
                            }
                        }

                        // In any mode other than New, the comment list is rebuilt from scratch on
                        // every bind and the add button gets its listener.
                        if (mCreateEditBpmResponse.getData().getMode().equalsIgnoreCase("New")) {
                            holder19.CommentLayout.setVisibility(View.GONE);
                        } else {
                            holder19.CommentLayout.setVisibility(View.VISIBLE);
                            if (bpmFormControl.getCommentdatasource() != null) {

                                Random r = new Random(System.currentTimeMillis());
                                // Comment views get ids offset plus index, with offset drawn
                                // between 10000 and 29999 as in the radio row.
                                final int offset = (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);

                                // Removing the previous views first keeps the list from growing
                                // each time the row rebinds.
                                holder19.CommentParentSection.removeAllViews();

                                // k runs over the full list, hidden entries included, and is
                                // stored as each icon's tag, so edit and delete reach the right
                                // entry even when earlier ones are skipped: with entry 0 deleted,
                                // the first shown view carries tag 1.
                                for (int k = 0; k < bpmFormControl.getCommentdatasource().size(); k++) {
                                    final int listPosition = k;
                                    CommentDataSource commentDataSource = bpmFormControl.getCommentdatasource().get(k);

                                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View viewComment;
                                    // Comments marked as deleted (behaviour 3) are not shown
                                    if (commentDataSource.getObjectBehaviour() != 3) {
                                        viewComment = inflater.inflate(R.layout.activity_comment_view, null);
                                        viewComment.setId(offset + listPosition);
                                    } else {
                                        continue;
                                    }
                                    // Any shown comment with text turns the key true, replacing
                                    // the false set above for mandatory rows; a freshly added
                                    // empty comment does not.
                                    if (commentDataSource.getComment() != null && commentDataSource.getComment().length() > 0) {
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                    }

                                    CalibriTextviewLight commentdate = (CalibriTextviewLight) viewComment.findViewById(R.id.commentdate);
                                    CalibriTextviewLight commenttime = (CalibriTextviewLight) viewComment.findViewById(R.id.commenttime);


                                    // Stored dates are parsed with the same pattern that
                                    // AddComment and the edit dialog write, then shown as
                                    // MM/dd/yyyy HH:mm:ss and HH:mm:ss.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    SimpleDateFormat outputFormatTime = new SimpleDateFormat("HH:mm:ss");
                                    try {
                                        Date parse = inputFormat.parse(commentDataSource.getCommentDate());
                                        Date parse1 = inputFormat.parse(commentDataSource.getCommentDate());
                                        commentdate.setText(outputFormat.format(parse));
                                        commenttime.setText(outputFormatTime.format(parse1));
                                    } catch (Exception e) {
                                        commentdate.setText(commentDataSource.getCommentDate());
                                        e.printStackTrace();
                                    }


                                    CalibriTextviewLight usercontent = (CalibriTextviewLight) viewComment.findViewById(R.id.userCode_content);
                                    usercontent.setText(commentDataSource.getUserName());

                                    CalibriTextviewLight comment = (CalibriTextviewLight) viewComment.findViewById(R.id.etcomment);
                                    comment.setText(commentDataSource.getComment());

                                    ImageView deletecontent = (ImageView) viewComment.findViewById(R.id.delete_text_content);
                                    deletecontent.setTag(k);
                                    deletecontent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The tag is the index into the full comment list, set
                                            // when the view was built.
                                            final int position = (int) view.getTag();

                                            // Deleting only marks the entry with behaviour 3. It
                                            // stays in the list, the rebind from onDataChange
                                            // skips it, and getData's copy still carries it.
                                            bpmFormControl.getCommentdatasource().get(position).setObjectBehaviour(3);
                                            onDataChange(bpmObjectFormSection);

                                        }
                                    });
                                    ImageView editcontent = (ImageView) viewComment.findViewById(R.id.edit_text_content);
                                    editcontent.setTag(k);
                                    editcontent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            final int ViewID = (int) view.getTag();

                                            // The edit dialog is built fresh per tap and prefilled
                                            // with the entry's current text.
                                            final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                            projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            projectDialog.setContentView(R.layout.add_edit_comment_item);

                                            CalibriTextviewLightBold username = (CalibriTextviewLightBold) projectDialog.findViewById(R.id.username);
                                            // The dialog is headed with the user name from
                                            // POPreferences rather than the comment's stored
                                            // getUserName.
                                            username.setText(POPreferences.getUsername(context));

                                            ImageView savecomment = (ImageView) projectDialog.findViewById(R.id.savecomment);


                                            final CalibriEditTextLight Commenttext = (CalibriEditTextLight) projectDialog.findViewById(R.id.commentET);
                                            Commenttext.setText(bpmFormControl.getCommentdatasource().get(ViewID).getComment());
                                            savecomment.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());

                                                    // Entries not at behaviour 1, the value AddComment
                                                    // gives new comments, become behaviour 2 and take
                                                    // the current time as their date. A new comment
                                                    // keeps 1 and its creation date; the text is
                                                    // replaced in both cases.
                                                    if (bpmFormControl.getCommentdatasource().get(ViewID).getObjectBehaviour() != 1) {
                                                        bpmFormControl.getCommentdatasource().get(ViewID).setObjectBehaviour(2);
                                                        // This date uses the yyyy-MM-dd'T'HH:mm:ss pattern
                                                        // the row parser expects, as AddComment does.
                                                        bpmFormControl.getCommentdatasource().get(ViewID).setCommentDate(currentDateTimeString);
                                                    }
                                                    bpmFormControl.getCommentdatasource().get(ViewID).setComment(Commenttext.getText().toString());
                                                    projectDialog.dismiss();
                                                    // The full rebind redraws the comment list with the
                                                    // new text and date, and can turn the mandatory key
                                                    // true.
                                                    notifyDataSetChanged();
                                                }
                                            });


                                            // Cancelable, unlike the pickers, so back closes it
                                            // without saving.
                                            projectDialog.setCancelable(true);
                                            projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                            projectDialog.show();
                                        }
                                    });
                                    holder19.CommentParentSection.addView(viewComment);
                                }
                            }

                            holder19.AddComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Nothing happens when the activity reports no network.
                                    if (context.isNetworkAvailable()) {
                                        Calendar c = Calendar.getInstance();
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                        String formattedDate = df.format(c.getTime());

                                        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                                        CommentDataSource commentDataSource = new CommentDataSource();
                                        commentDataSource.setComment("");
                                        commentDataSource.setUserName(POPreferences.getUsername(context));
                                        commentDataSource.setcProg(EditBpmActivity.projectId);
                                        // POPreferences.getUten and EditBpmActivity.objId must
                                        // hold whole numbers, or parseLong and parseInt throw
                                        // NumberFormatException.
                                        commentDataSource.setcUten(Long.parseLong(POPreferences.getUten(context)));
                                        commentDataSource.setFormType(EditBpmActivity.fType);
                                        // Behaviour 1 marks it as added here. The edit dialog
                                        // keeps that value, and the delete icon can still change
                                        // it to 3.
                                        commentDataSource.setObjectBehaviour(1);
                                        commentDataSource.setMode(String.valueOf(EditBpmActivity.mode));
                                        commentDataSource.setObjId(Integer.parseInt(EditBpmActivity.objId));
                                        commentDataSource.setCommentDate(formattedDate);
                                        commentDataSource.setCommentId(0);
                                        // Inserted at index 0 so it is shown first. Its text is
                                        // empty, so it puts no true key until edited and saved.
                                        bpmFormControl.getCommentdatasource().add(0, commentDataSource);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        break;
                    // Id 39 binds the int edit text row exactly as type 4 sub type 1 does, with
                    // the watcher attached after the trimmed value.
                    case 39:
                        final getIntEditTextView holder20 = (getIntEditTextView) rawHolder;

                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder20.MainLayout.setEnabled(false);
                            holder20.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder20.MainLayout.setEnabled(true);
                            holder20.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }

                        holder20.intETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        holder20.intETValue.setText(bpmFormControl.getCtrlValueDsc().trim());
                        if (bpmFormControl.getIsMandatory()) {
                            if (holder20.intETValue.getText().length() <= 0) {
                                holder20.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        setEditTextListener(bpmFormControl, holder20.MainLayout, holder20.intETValue, position);
                        break;
                    // Id 41 is the untitled searchable picker; the bind loop shows the first
                    // selected choice and marks its key.
                    case 41:
                        final getDropdownView holder41 = (getDropdownView) rawHolder;
                        holder41.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder41.MainLayout.setEnabled(false);
                            holder41.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder41.MainLayout.setEnabled(true);
                            holder41.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder41.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            // For choices A, B and C with a search showing B then
                                            // C, tapping row 1 matches C's value at k 2, so C is
                                            // shown and selected.
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder41.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }


                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                                });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        projectDialog.dismiss();
                                    }
                                });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();


                            }
                        });

                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            if (listDataSource.getSelected()) {
                                holder41.spinner.setText(ct);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 242 is another two-digit-year date row with its own calendar and
                    // formatter, so its picker state is separate from the other date rows.
                    case 242:
                        final getDateEditTextView holder171 = (getDateEditTextView) rawHolder;
                        holder171.dateETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder171.MainLayout.setEnabled(false);
                            holder171.dateETValue.setEnabled(false);
                            holder171.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder171.MainLayout.setEnabled(true);
                            holder171.dateETValue.setEnabled(true);
                            holder171.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder171.dateETValue.setText(bpmFormControl.getCtrlValueDsc());

                        /**
                         * VALIDATION
                         *
                         */
                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                // The key turns true only for a non-empty stored value; an empty
                                // optional date adds no key.
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                            }
                        }

                        if (bpmFormControl.getIsMandatory()) {
                            if (holder171.dateETValue.getText().length() <= 0) {
                                holder171.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        /**
                         * VALIDATION
                         *
                         */

                        final Calendar myCalendar152 = Calendar.getInstance();
                        final SimpleDateFormat sdf152 = new SimpleDateFormat("MM/dd/yy", Locale.US);

                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                try {
                                    myCalendar152.setTime(sdf152.parse(bpmFormControl.getCtrlValueDsc()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        final DatePickerDialog.OnDateSetListener date171 = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                myCalendar152.set(Calendar.YEAR, year);
                                myCalendar152.set(Calendar.MONTH, monthOfYear);
                                myCalendar152.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                holder171.dateETValue.setText(sdf152.format(myCalendar152.getTime()));
                            }
                        };

                        holder171.dateETValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.AlertDialogTheme, date171, myCalendar152.get(Calendar.YEAR), myCalendar152.get(Calendar.MONTH), myCalendar152.get(Calendar.DAY_OF_MONTH));

                                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DatePicker datePicker = datePickerDialog.getDatePicker();
                                        date171.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                    }
                                });

                                datePickerDialog.show();
                            }
                        });

                        setEditTextListener(bpmFormControl, holder171.MainLayout, holder171.dateETValue, position);
                        break;
                    // Id 31 repeats the id 28 date binding with its own calendar and formatter.
                    case 31:
                        final getDateEditTextView holder18 = (getDateEditTextView) rawHolder;
                        holder18.dateETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder18.MainLayout.setEnabled(false);
                            holder18.dateETValue.setEnabled(false);
                            holder18.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder18.MainLayout.setEnabled(true);
                            holder18.dateETValue.setEnabled(true);
                            holder18.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder18.dateETValue.setText(bpmFormControl.getCtrlValueDsc());

                        /**
                         * VALIDATION
                         *
                         */
                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                            }
                        }

                        if (bpmFormControl.getIsMandatory()) {
                            // The red check runs after the key step, so an empty mandatory date
                            // shows red and has no key until a pick.
                            if (holder18.dateETValue.getText().length() <= 0) {
                                holder18.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        /**
                         * VALIDATION
                         *
                         */

                        final Calendar myCalendar18 = Calendar.getInstance();
                        final SimpleDateFormat sdf18 = new SimpleDateFormat("MM/dd/yy", Locale.US);

                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                try {
                                    myCalendar18.setTime(sdf18.parse(bpmFormControl.getCtrlValueDsc()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        final DatePickerDialog.OnDateSetListener date18 = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                myCalendar18.set(Calendar.YEAR, year);
                                myCalendar18.set(Calendar.MONTH, monthOfYear);
                                myCalendar18.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                holder18.dateETValue.setText(sdf18.format(myCalendar18.getTime()));
                            }
                        };

                        holder18.dateETValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.AlertDialogTheme, date18, myCalendar18.get(Calendar.YEAR), myCalendar18.get(Calendar.MONTH), myCalendar18.get(Calendar.DAY_OF_MONTH));

                                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DatePicker datePicker = datePickerDialog.getDatePicker();
                                        date18.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                    }
                                });

                                datePickerDialog.show();
                            }
                        });

                        setEditTextListener(bpmFormControl, holder18.MainLayout, holder18.dateETValue, position);
                        break;
                    // Id 30 is another copy of the two-digit date binding; its key is label plus
                    // position, set by a non-empty value or a pick.
                    case 30:
                        final getDateEditTextView holder21 = (getDateEditTextView) rawHolder;
                        holder21.dateETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder21.MainLayout.setEnabled(false);
                            holder21.dateETValue.setEnabled(false);
                            holder21.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder21.MainLayout.setEnabled(true);
                            holder21.dateETValue.setEnabled(true);
                            holder21.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder21.dateETValue.setText(bpmFormControl.getCtrlValueDsc());

                        /**
                         * VALIDATION
                         *
                         */
                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                            }
                        }

                        if (bpmFormControl.getIsMandatory()) {
                            if (holder21.dateETValue.getText().length() <= 0) {
                                holder21.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        /**
                         * VALIDATION
                         *
                         */

                        final Calendar myCalendar21 = Calendar.getInstance();
                        final SimpleDateFormat sdf21 = new SimpleDateFormat("MM/dd/yy", Locale.US);

                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                try {
                                    myCalendar21.setTime(sdf21.parse(bpmFormControl.getCtrlValueDsc()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        final DatePickerDialog.OnDateSetListener date21 = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                myCalendar21.set(Calendar.YEAR, year);
                                myCalendar21.set(Calendar.MONTH, monthOfYear);
                                myCalendar21.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                holder21.dateETValue.setText(sdf21.format(myCalendar21.getTime()));
                            }
                        };

                        holder21.dateETValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.AlertDialogTheme, date21, myCalendar21.get(Calendar.YEAR), myCalendar21.get(Calendar.MONTH), myCalendar21.get(Calendar.DAY_OF_MONTH));

                                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DatePicker datePicker = datePickerDialog.getDatePicker();
                                        date21.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                    }
                                });

                                datePickerDialog.show();
                            }
                        });
                        setEditTextListener(bpmFormControl, holder21.MainLayout, holder21.dateETValue, position);
                        break;
                    // Id 29 uses the same date binding; each branch keeps its own calendar so
                    // repeated taps reopen on that row's last pick.
                    case 29:
                        final getDateEditTextView holder22 = (getDateEditTextView) rawHolder;
                        holder22.dateETHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder22.MainLayout.setEnabled(false);
                            holder22.dateETValue.setEnabled(false);
                            holder22.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder22.MainLayout.setEnabled(true);
                            holder22.dateETValue.setEnabled(true);
                            holder22.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder22.dateETValue.setText(bpmFormControl.getCtrlValueDsc());

                        /**
                         * VALIDATION
                         *
                         */
                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                            }
                        }

                        if (bpmFormControl.getIsMandatory()) {
                            if (holder22.dateETValue.getText().length() <= 0) {
                                holder22.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                            }
                        }
                        /**
                         * VALIDATION
                         *
                         */
                        final Calendar myCalendar22 = Calendar.getInstance();
                        final SimpleDateFormat sdf22 = new SimpleDateFormat("MM/dd/yy", Locale.US);

                        if (bpmFormControl.getCtrlValueDsc() != null) {
                            if (bpmFormControl.getCtrlValueDsc().length() > 0) {
                                try {
                                    myCalendar22.setTime(sdf22.parse(bpmFormControl.getCtrlValueDsc()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        final DatePickerDialog.OnDateSetListener date22 = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                myCalendar22.set(Calendar.YEAR, year);
                                myCalendar22.set(Calendar.MONTH, monthOfYear);
                                myCalendar22.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                holder22.dateETValue.setText(sdf22.format(myCalendar22.getTime()));
                            }
                        };

                        holder22.dateETValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.AlertDialogTheme, date22, myCalendar22.get(Calendar.YEAR), myCalendar22.get(Calendar.MONTH), myCalendar22.get(Calendar.DAY_OF_MONTH));

                                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DatePicker datePicker = datePickerDialog.getDatePicker();
                                        date22.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                    }
                                });

                                datePickerDialog.show();
                            }
                        });
                        setEditTextListener(bpmFormControl, holder22.MainLayout, holder22.dateETValue, position);
                        break;
                    // Id 100 combines a platform Spinner with a scan button; a spinner change
                    // moves the selected flag, and the scan is started from here.
                    case 100:
                        final QrScansetDropdownData holder9 = (QrScansetDropdownData) rawHolder;
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder9.Main_layout.setEnabled(false);
                            holder9.Main_layout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder9.Main_layout.setEnabled(true);
                            holder9.Main_layout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder9.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        // The listener and the selection loop below treat spinner position i as
                        // choice i of the control's list.
                        final BpmFormSpinnerAdapter bpmFormSpinnerAdapterqr = new BpmFormSpinnerAdapter(context, bpmFormControl.getListDataSource());
                        holder9.spinner.setAdapter(bpmFormSpinnerAdapterqr);
                        holder9.Qrscan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Records the section and row in EditBpmActivity's static fields
                                // before scanning, because IntentIntegrator delivers the scan
                                // result to the activity rather than to this row.
                                EditBpmActivity.SecId = listPostion;
                                EditBpmActivity.CtrlId = position;
                                // Requests QR codes only, from camera 0, with a beep, unlocked
                                // orientation and the barcode image kept.
                                IntentIntegrator integrator = new IntentIntegrator(context);
                                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                                integrator.setPrompt("Scan a QR Code");
                                integrator.setCameraId(0);
                                integrator.setBeepEnabled(true);
                                integrator.setOrientationLocked(false);
                                integrator.setBarcodeImageEnabled(true);
                                integrator.initiateScan();
                            }
                        });
                        // A selection clears every flag and sets choice i, keeping one selected;
                        // this row writes no validation key.
                        holder9.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                    bpmFormControl.getListDataSource().get(k).setSelected(false);
                                }
                                bpmFormControl.getListDataSource().get(i).setSelected(true);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });

                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                            if (bpmFormControl.getListDataSource().get(k).getSelected()) {
                                holder9.spinner.setSelection(k);
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 16 lists the response's document attachments and, in editable sections,
                    // opens images for editing and offers the choose-file button.
                    case 16:
                        final getAttachmentView holder22Q = (getAttachmentView) rawHolder;
                        // The list adapter shows every document attachment of the response, not
                        // only this control's, receives this adapter as its delete callback, and
                        // gets the read-only flag.
                        AttachmentListAdapter attachmentListAdapter = new AttachmentListAdapter(context, mCreateEditBpmResponse.getData().getBpmDocAttachments(), ChildRecyclerAdapter.this, bpmFormControl.getIsReadOnlySec());
                        holder22Q.attachmentList.setAdapter(attachmentListAdapter);
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder22Q.Attachmentview.setEnabled(false);
                        } else {
                            holder22Q.Attachmentview.setEnabled(true);
                            holder22Q.Attachmentview.setBackground(context.getResources().getDrawable(R.drawable.lineshape));
                        }
                        holder22Q.attachmentList.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View rv, MotionEvent event) {
                                int action = event.getAction();
                                if (action == MotionEvent.ACTION_MOVE) {
                                    return true;
                                }
                                // else pass through
                                return false;
                            }
                        });
                        // While a finger is on the attachment list the parent is asked not to
                        // intercept, so the inner list can scroll inside the outer RecyclerView.
                        holder22Q.attachmentList.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Disallow the touch request for parent scroll on touch of
                                // child view
                                holder22Q.attachmentList.getParent().requestDisallowInterceptTouchEvent(true);

                                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                                    // Allow the touch request for parent view to scroll
                                        holder22Q.attachmentList.getParent().requestDisallowInterceptTouchEvent(false);
                                    }
                                // false leaves the event to the ListView's own handling, so taps
                                // and item clicks still work.
                                return false;
                            }
                        });
                        // Only editable sections get image opening and the choose-file button; in
                        // read-only sections taps on items and the button do nothing.
                        if (!bpmFormControl.getIsReadOnlySec()) {
                            holder22Q.attachmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                    // arg2 indexes the full attachment list, since the list
                                    // adapter was given that same list.
                                    if (mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).isLocalData()) {
                                        if (mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).getDocUrl() != null) {
                                            if (mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).getContentType().contains("image")) {
                                                // A local image is flagged isdeleted 2 before it
                                                // opens, and the editor receives its position and
                                                // url with IslocalData true.
                                                mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).setIsdeleted(2);
                                                Intent imageIntent = new Intent(context, EditImageActivity.class);
                                                imageIntent.putExtra("IslocalData", true);
                                                imageIntent.putExtra("ImagPosition", arg2);
                                                imageIntent.putExtra("urlStr", mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).getDocUrl());
                                                context.startActivityForResult(imageIntent, 2000);
                                            }
                                        }
                                    } else {
                                        // A server image passes its fmsid through
                                        // EditBpmActivity.edittedFmsid instead of a position. Both
                                        // paths use request code 2000; non-image entries and
                                        // entries without a url are not opened.
                                        if (mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).getDocUrl() != null) {
                                            if (mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).getContentType().contains("image")) {
                                                EditBpmActivity.edittedFmsid = mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).getFmsid();
                                                Intent imageIntent = new Intent(context, EditImageActivity.class);
                                                imageIntent.putExtra("IslocalData", false);
                                                imageIntent.putExtra("urlStr", mCreateEditBpmResponse.getData().getBpmDocAttachments().get(arg2).getDocUrl());
                                                context.startActivityForResult(imageIntent, 2000);
                                            }
                                        }
                                    }
                                }
                            });

                            // The button only notifies the owner; picking and adding the file
                            // happen in the listener's implementation.
                            holder22Q.chooseFile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    attachmentUploadListener.onChildAttachmentUploadClicked();
                                }
                            });
                        }
                        break;
                    // Id 27 is the picker that, like case 1, titles its dialog with the control's
                    // label.
                    case 27:
                        final getDropdownView holder23 = (getDropdownView) rawHolder;
                        holder23.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder23.MainLayout.setEnabled(false);
                            holder23.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder23.MainLayout.setEnabled(true);
                            holder23.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder23.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                CalibriTextviewLightBold drop_name = (CalibriTextviewLightBold) projectDialog.findViewById(R.id.dropname);
                                drop_name.setText(bpmFormControl.getCtrllLabelDsc());
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            // Maps the tapped dialog row to its index in the
                                            // control's list by value, so selection stays correct
                                            // after filtering.
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder23.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }

                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                                });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        projectDialog.dismiss();
                                    }
                                });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();
                            }
                        });


                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            if (listDataSource.getSelected()) {
                                holder23.spinner.setText(ct);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 46 is a single checkbox whose own text is the label; its value is kept as
                    // the string 1 or 0.
                    case 46:
                        final getSingleCheckBoxView holderCB = (getSingleCheckBoxView) rawHolder;
                        holderCB.singleCheckBox.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holderCB.singleCheckBox.setEnabled(false);
                        } else {
                            holderCB.singleCheckBox.setEnabled(true);
                        }

                        // Only the exact text "1", in any case, counts as checked. An unchecked
                        // box on bind writes no key. The listener of the control a reused box
                        // showed before is dropped first, so setChecked writes nothing into it.
                        holderCB.singleCheckBox.setOnCheckedChangeListener(null);
                        if (bpmFormControl.getCtrlValueDsc().equalsIgnoreCase("1")) {
                            holderCB.singleCheckBox.setChecked(true);
                            /**
                             * VALIDATION
                             */
                            validMap.put(mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getCtrllLabelDsc()+listPostion+ position, true);

                            /**
                             * VALIDATION
                             */
                        } else {
                            holderCB.singleCheckBox.setChecked(false);
                        }

                        // Writes 1 or 0 into the value on every toggle and marks the key true
                        // either way, so unchecking still counts as valid.
                        holderCB.singleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).setCtrlValueDsc("1");
                                } else {
                                    mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).setCtrlValueDsc("0");
                                }
                                /**
                                 * VALIDATION
                                 */
                                validMap.put(mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getCtrllLabelDsc() + listPostion+position, true);

                                /**
                                 * VALIDATION
                                 */
                            }
                        });


                        break;
                    // Id 51 binds the untitled searchable picker; nothing here sets the key false,
                    // so an unpicked mandatory control adds no key.
                    case 51:
                        final getDropdownView holder51 = (getDropdownView) rawHolder;
                        holder51.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder51.MainLayout.setEnabled(false);
                            holder51.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder51.MainLayout.setEnabled(true);
                            holder51.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder51.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            // The match compares each choice's getValue with the
                                            // tapped row's, so two choices sharing a value resolve
                                            // to the first of them.
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder51.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }


                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                                });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        projectDialog.dismiss();
                                    }
                                });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();


                            }
                        });

                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            if (listDataSource.getSelected()) {
                                holder51.spinner.setText(ct);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 53 is the same untitled picker; its dialog is rebuilt on each tap over
                    // the current choice list.
                    case 53:
                        final getDropdownView holder53 = (getDropdownView) rawHolder;
                        holder53.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder53.MainLayout.setEnabled(false);
                            holder53.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder53.MainLayout.setEnabled(true);
                            holder53.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder53.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder53.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }


                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                                });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        projectDialog.dismiss();
                                    }
                                });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();


                            }
                        });

                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            if (listDataSource.getSelected()) {
                                holder53.spinner.setText(ct);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 55 is the same untitled picker; a pick shows the text, selects one choice
                    // and marks the label-plus-position key.
                    case 55:
                        final getDropdownView holder55 = (getDropdownView) rawHolder;
                        holder55.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder55.MainLayout.setEnabled(false);
                            holder55.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder55.MainLayout.setEnabled(true);
                            holder55.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder55.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder55.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }


                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                                });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        projectDialog.dismiss();
                                    }
                                });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();


                            }
                        });

                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            if (listDataSource.getSelected()) {
                                holder55.spinner.setText(ct);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 56 is the same picker as 38, except that it styles the layout before
                    // setting its heading.
                    case 56:
                        final getDropdownView holder56 = (getDropdownView) rawHolder;
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder56.MainLayout.setEnabled(false);
                            holder56.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder56.MainLayout.setEnabled(true);
                            holder56.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder56.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        holder56.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder56.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }


                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                                });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        projectDialog.dismiss();
                                    }
                                });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();


                            }
                        });

                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            if (listDataSource.getSelected()) {
                                holder56.spinner.setText(ct);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 57 is the same untitled picker; the bind loop below restores the shown
                    // text from the first selected choice.
                    case 57:
                        final getDropdownView holder57 = (getDropdownView) rawHolder;
                        holder57.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder57.MainLayout.setEnabled(false);
                            holder57.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder57.MainLayout.setEnabled(true);
                            holder57.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder57.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder57.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }


                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                                });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        projectDialog.dismiss();
                                    }
                                });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();


                            }
                        });

                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            if (listDataSource.getSelected()) {
                                holder57.spinner.setText(ct);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;
                    // Id 66 is the last of the untitled picker ids; it binds exactly like 38.
                    case 66:
                        final getDropdownView holder66 = (getDropdownView) rawHolder;
                        holder66.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                        if (bpmFormControl.getIsReadOnlySec()) {
                            holder66.MainLayout.setEnabled(false);
                            holder66.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                        } else {
                            holder66.MainLayout.setEnabled(true);
                            holder66.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                        }
                        holder66.MainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                                projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                projectDialog.setContentView(R.layout.autosearch_dropdowm);
                                final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                                EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                                final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                                projectListView.setAdapter(bpmFormSpinnerAdapter);
                                projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                        projectDialog.dismiss();
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                                arg2 = k;
                                                break;
                                            }
                                        }
                                        holder66.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                        for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                            bpmFormControl.getListDataSource().get(k).setSelected(false);
                                        }


                                        /**
                                         * VALIDATION
                                         *
                                         */
                                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                        mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                        /**
                                         * VALIDATION
                                         *
                                         */
                                    }
                                });

                                searchBox.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        bpmFormSpinnerAdapter.filter(s.toString());
                                    }
                                });

                                LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        projectDialog.dismiss();
                                    }
                                });

                                projectDialog.setCancelable(false);
                                projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                                projectDialog.show();


                            }
                        });

                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().size(); k++) {
                            ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                            CharSequence ct = listDataSource.getText();
                            if (listDataSource.getSelected()) {
                                holder66.spinner.setText(ct);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                                break;
                            }
                        }
                        /**
                         * SET SPINNER SELECTED VALUE
                         */
                        break;

                    // Any other type 5 id was given the empty default row, so there is nothing to
                    // bind.
                    default:
                        break;

                }

                break;
            // Type 6 is the picker again, for any id; like most type 5 pickers it leaves the
            // dialog untitled.
            case 6:
                final getDropdownView holder222 = (getDropdownView) rawHolder;
                holder222.spinnerHeading.setText(bpmFormControl.getCtrllLabelDsc());
                if (bpmFormControl.getIsReadOnlySec()) {
                    holder222.MainLayout.setEnabled(false);

                    holder222.MainLayout.setBackgroundColor(context.getResources().getColor(R.color.sectioncolor));
                } else {
                    holder222.MainLayout.setEnabled(true);
                    holder222.MainLayout.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                }
                holder222.MainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog projectDialog = new Dialog(ChildRecyclerAdapter.this.context, android.R.style.Theme_Translucent_NoTitleBar);
                        projectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        projectDialog.setContentView(R.layout.autosearch_dropdowm);
                        final ListView projectListView = (ListView) projectDialog.findViewById(R.id.list);
                        EditText searchBox = (EditText) projectDialog.findViewById(R.id.searchBox);
                        final DropDownAdapter bpmFormSpinnerAdapter = new DropDownAdapter(context, bpmFormControl.getListDataSource());
                        projectListView.setAdapter(bpmFormSpinnerAdapter);
                        projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                                projectDialog.dismiss();
                                for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                    if (bpmFormControl.getListDataSource().get(k).getValue() == bpmFormSpinnerAdapter.getData().get(arg2).getValue()) {
                                        arg2 = k;
                                        break;
                                    }
                                }
                                holder222.spinner.setText(bpmFormControl.getListDataSource().get(arg2).getText());
                                for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                                    bpmFormControl.getListDataSource().get(k).setSelected(false);
                                }

                                /**
                                 * VALIDATION
                                 *
                                 */
                                validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                                mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(listPostion).getBpmFormControls().get(position).getListDataSource().get(arg2).setSelected(true);
                                /**
                                 * VALIDATION
                                 *
                                 */
                            }
                        });

                        searchBox.addTextChangedListener(new TextWatcher() {
                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                bpmFormSpinnerAdapter.filter(s.toString());
                            }
                        });

                        LinearLayout cancel = (LinearLayout) projectDialog.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                projectDialog.dismiss();
                            }
                        });


                        projectDialog.setCancelable(false);
                        projectDialog.getWindow().setBackgroundDrawableResource(R.color.projectlistcolor);
                        projectDialog.show();
                    }
                });


                /**
                 * SET SPINNER SELECTED VALUE
                 */
                for (int k = 0; k < bpmFormControl.getListDataSource().size(); k++) {
                    // Unlike the type 5 pickers, this loop reads bpmFormControl's list directly
                    // for its bound; it is the same list the shared response holds.
                    ListDataSource listDataSource = bpmFormControl.getListDataSource().get(k);
                    CharSequence ct = listDataSource.getText();
                    if (listDataSource.getSelected()) {
                        holder222.spinner.setText(ct);
                        /**
                         * VALIDATION
                         *
                         */
                        validMap.put(bpmFormControl.getCtrllLabelDsc() + position, true);
                        /**
                         * VALIDATION
                         *
                         */
                        break;
                    }
                }
                /**
                 * SET SPINNER SELECTED VALUE
                 */
                break;
            default:
                break;
        }
    }


    // Also stores the control id and sub type that onCreateViewHolder uses to pick the layout
    @Override
    public int getItemViewType(int position) {
        CtrlID = bpmObjectFormSection.getBpmFormControls().get(position).getCtrlId();
        // For id 38, sub type 0 and getCtrllType 5 the result is (380 + 0) * 10 + 5 = 3805, and
        // 3805 % 10 = 5 sends onCreateViewHolder to the id switch, which reads 38 from CtrlID.
        CtrlSubType = bpmObjectFormSection.getBpmFormControls().get(position).getCtrlSubType();
        // The id and sub type stored above pick a layout inside getCtrllType, so they take part in
        // the view type too, and a holder is reused only for a control of its own layout. The
        // last digit is getCtrllType.
        return (CtrlID * 10 + CtrlSubType) * 10 + bpmObjectFormSection.getBpmFormControls().get(position).getCtrllType();
    }


    @Override
    public int getItemCount() {

        // Counts bpmObjectFormSection's controls, while onBindViewHolder indexes the shared
        // response's section listPostion with the same position.
        return bpmObjectFormSection.getBpmFormControls().size();
    }

    // Return the data list
    public CreateEditBpmResponse getRawData() {

        // Returns the shared response itself, untrimmed and without a validity check, so changes
        // made to it show up in every row.
        return mCreateEditBpmResponse;
    }

    /**
     * This returns null when checkIfValid fails. Otherwise it returns a copy of the shared response
     * whose choice lists are trimmed down to the selected entries; the shared response keeps every
     * choice.
     */
    public CreateEditBpmResponse getData() {
        if (checkIfValid()) {
            // The Gson round trip builds a separate object tree, so trimming the copy leaves the
            // shared lists intact. The class-qualified name is needed because the local variable
            // shadows the field.
            CreateEditBpmResponse mCreateEditBpmResponse = new Gson().fromJson(new Gson().toJson(ChildRecyclerAdapter.mCreateEditBpmResponse), CreateEditBpmResponse.class);

            if (mCreateEditBpmResponse.getData().getBpmObjectFormSections().size() > 0) {
                for (int i = 0; i < mCreateEditBpmResponse.getData().getBpmObjectFormSections().size(); i++) {
                    for (int k = 0; k < mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(i).getBpmFormControls().size(); k++) {
                        // Controls with an empty choice list are skipped; text, date and comment
                        // values are copied unchanged.
                        if (mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(k).getListDataSource().size() > 0) {
                            List<ListDataSource> new_list = new ArrayList<>();
                            for (ListDataSource listDataSource : mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(k).getListDataSource()) {
                                if (listDataSource.getSelected()) {
                                    new_list.add(listDataSource);
                                }

                            }
                            // The copy's list is replaced, so it holds only its selected entries.
                            // For example, entries A, B* and C become just B*. Controls whose list
                            // was already empty are left as they are.
                            mCreateEditBpmResponse.getData().getBpmObjectFormSections().get(i).getBpmFormControls().get(k).setListDataSource(new_list);

                        }
                    }
                }
            }
            return mCreateEditBpmResponse;
        } else {
            return null;
        }
    }


    // Checks that every entry of the validation map is true; in "New" mode an empty map is not valid
    public boolean checkIfValid() {
        boolean flag = false;
        // New mode requires at least one flag, so an empty map returns false. Otherwise, in either
        // mode, a single false fails: Type3 true with Notes5 false gives false, while Type3 true
        // alone gives true.
        if (mCreateEditBpmResponse.getData().getMode().equalsIgnoreCase("New")) {
            if (validMap.size() == 0) {
                return false;
            } else {
                for (Map.Entry entry : validMap.entrySet()) {
                    // Each entry is printed to standard output as key/value while it is checked.
                    System.out.println(entry.getKey() + "/" + entry.getValue());
                    if ((boolean) entry.getValue()) {
                        flag = true;
                    } else {
                        flag = false;
                        break;
                    }
                }
                return flag;
            }
        }
        // Outside New mode an empty map passes, because the loop finds nothing false.
        for (Map.Entry entry : validMap.entrySet()) {
            System.out.println(entry.getKey() + "/" + entry.getValue());
            if (!(boolean) entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holder for the editable sub type 0 label row: a bold heading, the value text, and the main
     * layout that takes the read-only and red backgrounds.
     */
    class getLabelView extends RecyclerView.ViewHolder {

        private CalibriTextviewLightBold labelHeading;
        private CalibriTextviewLight labelValue;
        private LinearLayout Main_layout;
        private LinearLayout checkboxLayout;

        public getLabelView(View itemView) {
            super(itemView);
            labelHeading = (CalibriTextviewLightBold) itemView.findViewById(R.id.labelHeading);
            labelValue = (CalibriTextviewLight) itemView.findViewById(R.id.labelValue);
            Main_layout = (LinearLayout) itemView.findViewById(R.id.MainLayout);
        }
    }

    /**
     * Holder for id 46: a single CheckBox whose own text carries the label, with no separate
     * heading view.
     */
    class getSingleCheckBoxView extends RecyclerView.ViewHolder {
        private CheckBox singleCheckBox;
        private Spinner spinner;

        public getSingleCheckBoxView(View itemView) {
            super(itemView);
            singleCheckBox = (CheckBox) itemView.findViewById(R.id.singleCheckBox);

        }
    }

    /**
     * Holder for id 100: Qrscan is a text view used as the scan button, placed next to a platform
     * Spinner.
     */
    class QrScansetDropdownData extends RecyclerView.ViewHolder {


        private CalibriTextviewLight spinnerHeading;
        private CalibriTextviewLight Qrscan;
        private Spinner spinner;
        private LinearLayout Main_layout;

        public QrScansetDropdownData(View itemView) {
            super(itemView);
            spinnerHeading = (CalibriTextviewLight) itemView.findViewById(R.id.spinnerHeading);
            Qrscan = (CalibriTextviewLight) itemView.findViewById(R.id.qrscan);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            Main_layout = (LinearLayout) itemView.findViewById(R.id.MainLayout);
        }
    }

    /**
     * Holder for the int edit text row; its main layout is found under the id mainLayout, unlike
     * the label rows' MainLayout.
     */
    class getIntEditTextView extends RecyclerView.ViewHolder {

        private CalibriTextviewLight intETHeading;
        private CalibriEditTextLight intETValue;
        private LinearLayout MainLayout;

        public getIntEditTextView(View itemView) {
            super(itemView);
            intETHeading = (CalibriTextviewLight) itemView.findViewById(R.id.intETHeading);
            intETValue = (CalibriEditTextLight) itemView.findViewById(R.id.intETValue);
            MainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
        }
    }

    /**
     * Holder for id 16: the attachment ListView, the choose-file image and the attachmentview
     * container that gets the line background when editable.
     */
    class getAttachmentView extends RecyclerView.ViewHolder {

        private ListView attachmentList;
        private ImageView chooseFile;
        private LinearLayout Attachmentview;


        public getAttachmentView(View itemView) {
            super(itemView);
            attachmentList = (ListView) itemView.findViewById(R.id.attachment_list);
            chooseFile = (ImageView) itemView.findViewById(R.id.attchfile);
            Attachmentview = (LinearLayout) itemView.findViewById(R.id.attachmentview);
        }
    }

    /**
     * Holder with no views, for types and ids that have nothing to bind.
     */
    class getdefaultTextAreaViewHolder extends RecyclerView.ViewHolder {
        public getdefaultTextAreaViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for sub type 3 text rows; Linear_layout takes the read-only, border and red
     * backgrounds, and eTValue carries the watcher.
     */
    class getEditTextView extends RecyclerView.ViewHolder {

        private CalibriTextviewLight eTHeading;
        private CalibriEditTextLight eTValue;
        private LinearLayout Linear_layout;

        public getEditTextView(View itemView) {
            super(itemView);
            eTHeading = (CalibriTextviewLight) itemView.findViewById(R.id.eTHeading);
            eTValue = (CalibriEditTextLight) itemView.findViewById(R.id.eTValue);
            Linear_layout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }

    /**
     * Holder for every date row: dateETValue opens the picker on tap and carries the text watcher,
     * and MainLayout takes the backgrounds.
     */
    class getDateEditTextView extends RecyclerView.ViewHolder {

        private CalibriTextviewLight dateETHeading;
        private CalibriEditTextLight dateETValue;
        private LinearLayout MainLayout;

        public getDateEditTextView(View itemView) {
            super(itemView);
            dateETHeading = (CalibriTextviewLight) itemView.findViewById(R.id.dateETHeading);
            dateETValue = (CalibriEditTextLight) itemView.findViewById(R.id.dateETValue);
            MainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
        }
    }

    /**
     * Holder for the text area; textAreaValue is disabled with the layout in read-only sections
     * and carries the watcher otherwise.
     */
    class getTextAreaView extends RecyclerView.ViewHolder {

        private CalibriTextviewLightBold textAreaHeading;
        private CalibriEditTextLight textAreaValue;
        private LinearLayout Linear_layout;

        public getTextAreaView(View itemView) {
            super(itemView);
            textAreaHeading = (CalibriTextviewLightBold) itemView.findViewById(R.id.textAreaHeading);
            textAreaValue = (CalibriEditTextLight) itemView.findViewById(R.id.textAreaValue);
            Linear_layout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }

    /**
     * Holder for id 2: CommentLayout is hidden in New mode, CommentParentSection receives one view
     * per shown comment, and AddComment inserts an empty comment.
     */
    class getCommentView extends RecyclerView.ViewHolder {
        private LinearLayout CommentLayout;
        private LinearLayout CommentParentSection;
        private ImageView AddComment;


        public getCommentView(View itemView) {
            super(itemView);
            CommentLayout = (LinearLayout) itemView.findViewById(R.id.commentlayout);
            CommentParentSection = (LinearLayout) itemView.findViewById(R.id.comment_list);
            AddComment = (ImageView) itemView.findViewById(R.id.addcomment);


        }
    }

    /**
     * Holder for the read-only label layout used by type 0 and by type 1 id 90001.
     */
    class setnoeditableLabelData extends RecyclerView.ViewHolder {

        private CalibriTextviewLight labelHeading;
        private CalibriTextviewLight labelValue;
        private LinearLayout Main_Layout;

        public setnoeditableLabelData(View itemView) {
            super(itemView);
            labelHeading = (CalibriTextviewLight) itemView.findViewById(R.id.labelHeading);
            labelValue = (CalibriTextviewLight) itemView.findViewById(R.id.labelValue);
            Main_Layout = (LinearLayout) itemView.findViewById(R.id.MainLayout);
        }
    }

    /**
     * Holder for every picker row: spinner is a text view, not a Spinner, that shows the chosen
     * text, while taps on MainLayout, the spinner_layout RelativeLayout, open the search dialog.
     */
    class getDropdownView extends RecyclerView.ViewHolder {

        private CalibriTextviewLight spinnerHeading;
        private CalibriTextviewLight spinner;
        private ImageView ArrowDown;
        private RelativeLayout MainLayout;
        private LinearLayout DropdownMain_Layout;

        public getDropdownView(View itemView) {
            super(itemView);
            spinnerHeading = (CalibriTextviewLight) itemView.findViewById(R.id.spinnerHeading);
            spinner = (CalibriTextviewLight) itemView.findViewById(R.id.spinner);
            ArrowDown = (ImageView) itemView.findViewById(R.id.imagarrow);
            MainLayout = (RelativeLayout) itemView.findViewById(R.id.spinner_layout);
            DropdownMain_Layout = (LinearLayout) itemView.findViewById(R.id.dropdownlayout);
        }
    }

    /**
     * Holder for type 2: a MultiSelectionSpinner that receives the option texts, the preselected
     * indexes and the change listener.
     */
    class getMultiSpinnerView extends RecyclerView.ViewHolder {

        private CalibriTextviewLight multiSpinnerHeading;
        private MultiSelectionSpinner multiSpinner;
        private LinearLayout MainLayout;

        public getMultiSpinnerView(View itemView) {
            super(itemView);
            multiSpinnerHeading = (CalibriTextviewLight) itemView.findViewById(R.id.multiSpinnerHeading);
            multiSpinner = (MultiSelectionSpinner) itemView.findViewById(R.id.multiSpinner);
            MainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
        }
    }

    /**
     * Holder for sub type 1 checkboxes; checkboxLayout is emptied and refilled with one box per
     * choice on each bind.
     */
    class getCheckBoxView extends RecyclerView.ViewHolder {

        private CalibriTextviewLight checkboxHeading;
        private LinearLayout checkboxLayout;
        private LinearLayout Main_layout;

        public getCheckBoxView(View itemView) {
            super(itemView);
            checkboxHeading = (CalibriTextviewLight) itemView.findViewById(R.id.checkboxHeading);
            checkboxLayout = (LinearLayout) itemView.findViewById(R.id.checkboxLayout);
            Main_layout = (LinearLayout) itemView.findViewById(R.id.MainLayout);
        }
    }

    /**
     * Holder for radio rows; radioGroup is emptied, refilled and given a new listener on each
     * bind.
     */
    class getRadioView extends RecyclerView.ViewHolder {

        private CalibriTextviewLight radioHeading;
        private final RadioGroup radioGroup;
        private LinearLayout checkboxLayout;
        private LinearLayout Main_layout;

        public getRadioView(View itemView) {
            super(itemView);
            radioHeading = (CalibriTextviewLight) itemView.findViewById(R.id.radioHeading);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            Main_layout = (LinearLayout) itemView.findViewById(R.id.MainLayout);
        }
    }

    /**
     * Its click listener reads the row index stored as the item view's tag under R.string.position
     * and turns data at that index into an image url through Utils.getImageUrl.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag(R.string.position);
                    String url = Utils.getImageUrl(data.get(pos));
                }
            });
        }
    }


    /**
     * Sizes a ListView to show all its rows at once by measuring each row from the adapter and
     * adding the dividers; a list with no adapter is left unchanged. Three rows of 100 pixels with
     * a 2-pixel divider give 100 * 3 + 2 * 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Rows are measured against the list's current width with an UNSPECIFIED spec, so each row
        // reports its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row's view is passed back as convertView, letting the adapter reuse one
            // view for all the measurements.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

    /**
     * A new watcher is added on every bind of text and date fields and kept in the field's tag, so
     * onViewRecycled can remove it. Each watcher writes the typed text into the control at position
     * in bpmObjectFormSection and puts the label-plus-position key.
     */
    private void setEditTextListener(final BpmFormControl bpmFormControl, final LinearLayout MainLayout_error, CalibriEditTextLight calibriEditTextLight, final int position) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For mandatory controls the border follows the text on every change: blue-white
                // when non-empty, red when empty.
                if (bpmFormControl.getIsMandatory()) {
                    if (editable.length() > 0) {
                        MainLayout_error.setBackground(context.getResources().getDrawable(R.drawable.bluewhite_border_bg));
                    } else {
                        MainLayout_error.setBackground(context.getResources().getDrawable(R.drawable.white_red_bg));
                    }
                }
                // Writes through bpmObjectFormSection at position rather than the response at
                // listPostion; bpmFormControl is consulted only for its mandatory flag.
                bpmObjectFormSection.getBpmFormControls().get(position).setCtrlValueDsc(editable.toString());
                // A change marks the key true, unless it leaves a mandatory field empty.
                validMap.put(bpmObjectFormSection.getBpmFormControls().get(position).getCtrllLabelDsc() + position, editable.length() > 0 || !bpmFormControl.getIsMandatory());
            }
        };
        // Keeping the watcher in the view's tag is what lets onViewRecycled find and remove it.
        calibriEditTextLight.setTag(watcher);
        calibriEditTextLight.addTextChangedListener(watcher);
    }

    /**
     * A reused text or date row drops the watcher of the control it showed, before the next bind's
     * setText could write that text into it.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // These four value ids are the fields setEditTextListener is given. Rows lacking them
        // return null from findViewById and are skipped, and a tag that is not a TextWatcher is
        // left alone.
        for (int id : new int[]{R.id.eTValue, R.id.intETValue, R.id.dateETValue, R.id.textAreaValue}) {
            View value = holder.itemView.findViewById(id);
            if (value != null && value.getTag() instanceof TextWatcher) {
                ((EditText) value).removeTextChangedListener((TextWatcher) value.getTag());
                value.setTag(null);
            }
        }
    }

    /**
     * comment edit interface implementation
     * @param postion
     * @param newComment
     */
    @Override
    public void onCommentEdit(int postion, String newComment) {

    }

    /**
     * comment delete interface implementation
     * @param position
     */
    @Override
    public void onCommentDeleted(int position) {
    }

    /**
     * Implemented by whoever builds this adapter; onChildAttachmentUploadClicked runs when an
     * editable attachment row's choose-file image is tapped.
     */
    public interface ChildRecyclerAttachmentUpload {
        void onChildAttachmentUploadClicked();

        void onChildAddComment(BpmFormControl bpmFormControl, int commentPosition);
    }
}
