package com.po.teamspace;

import com.po.teamspace.adapter.RecentViewAdapter;
import com.po.teamspace.models.bpm_newlist.BpmSubColumnDataModel;

import java.util.List;

/**
 * Details of one recent object, fed by the static RecentViewAdapter.ProjectDetails.
 */
public class Recent_ObjectDetails extends Activity_ObjectDetails {

    @Override
    protected List<BpmSubColumnDataModel> getDetails() {
        return RecentViewAdapter.ProjectDetails;
    }
}
