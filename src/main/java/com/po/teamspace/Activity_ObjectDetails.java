package com.po.teamspace;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.po.teamspace.adapter.NewBpmListAdapter;
import com.po.teamspace.models.bpm_newlist.BpmSubColumnDataModel;
import com.po.teamspace.utils.Utils;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Details of one list row: the first thumbnail, then each display column as label and value. The
 * row comes from the static NewBpmListAdapter.ProjectDetails; the title is the "MenuName" extra.
 */
public class Activity_ObjectDetails extends BaseActivity {
    /**
     * Hidden columns that sendRequest adds for the row actions; they are not shown.
     */
    private static final List<String> HIDDEN_KEYS = Arrays.asList("Thumbnail_Url", "FORM_VERSION", "OBJ_ID", "WF_ID", "WF_STEP", "C_PROG", "isDeleteAvilable");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_object_details);
        setActionBarWithoutImage_details(getIntent().getStringExtra("MenuName"));
        showDetails(getDetails());
    }

    /**
     * The list reloads when the user returns, so it shows the object as it is now.
     */
    protected List<BpmSubColumnDataModel> getDetails() {
        NewBpmListActivity.IsEditDetails = true;
        return NewBpmListAdapter.ProjectDetails;
    }

    private void showDetails(List<BpmSubColumnDataModel> details) {
        ImageView thumbnail = (ImageView) findViewById(R.id.details_image);
        LinearLayout rows = (LinearLayout) findViewById(R.id.details_rows);
        for (BpmSubColumnDataModel column : details) {
            if (column.getColumnKey().equalsIgnoreCase("Thumbnail_Url")) {
                if (column.getThumbnil_url() != null && column.getThumbnil_url().size() > 0) {
                    thumbnail.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(Utils.getImageUrl(column.getThumbnil_url().get(0)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(thumbnail);
                }
            } else if (!HIDDEN_KEYS.contains(column.getColumnKey())) {
                View row = LayoutInflater.from(this).inflate(R.layout.screen_object_details_row, rows, false);
                ((CalibriTextviewLightBold) row.findViewById(R.id.details_label)).setText(column.getObj_Title());
                String value = column.getColumnValue();
                CalibriTextviewLight valueView = (CalibriTextviewLight) row.findViewById(R.id.details_value);
                if (column.getColumnKey().equalsIgnoreCase("PROGRESS_DATA")) {
                    // As on the list row: one step icon per "/>" token, no token text.
                    valueView.setVisibility(View.GONE);
                    LinearLayout icons = new LinearLayout(this);
                    StringTokenizer st = new StringTokenizer(value, "/>");
                    while (st.hasMoreTokens()) {
                        int result = Utils.getProgressDrawable(st.nextToken());
                        if (result != 0) {
                            ImageView mImage = new ImageView(this);
                            mImage.setImageResource(result);
                            icons.addView(mImage);
                        }
                    }
                    ((LinearLayout) row).addView(icons);
                } else {
                    // Values may carry HTML (the title), the "datedate" date marker or the literal
                    // "null" for an empty field.
                    valueView.setText(value == null || value.equalsIgnoreCase("null") ? "NA" : Html.fromHtml(value.replaceAll("datedate", "")).toString());
                }
                rows.addView(row);
            }
        }
    }
}
