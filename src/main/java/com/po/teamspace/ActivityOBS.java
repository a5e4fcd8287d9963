/*
 * Browses a tree of OBS nodes that is stored as a flat list. Each node's getpELMNT is its own id,
 * and its getParentId points to its parent's id. onCreate loads the list from preferences, finds
 * the node matching the stored level path and shows that node's siblings. It also builds the
 * root-first chain of ancestors in POPUP_SelectedLevelList. Tapping a row drills into its
 * children, and tapping an entry in the header or popup moves back to that entry's level. Each
 * move rebuilds the chain through SearchNode. The header shows the last two entries of the chain,
 * and the dot button opens a popup listing all of them.
 */
package com.po.teamspace;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.po.teamspace.adapter.ObsAdapter;
import com.po.teamspace.adapter.ObsHeaderAdapter;
import com.po.teamspace.adapter.popupOBSAdapter;
import com.po.teamspace.models.obsstructureModel.OBSDataModel;
import com.po.teamspace.preferences.POPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ActivityOBS extends BaseActivity implements ObsAdapter.NextOBSClick, popupOBSAdapter.ViewClick, ObsHeaderAdapter.ViewClick {

    String LEVELPATH;
    int OBS_PLELEMENT;
    ObsAdapter adapter;
    EditText et_search;
    /**
     * Static and replaced on every onCreate; all lookups in this class search it linearly.
     */
    public static List<OBSDataModel> obsDataModelList;
    RecyclerView rvList;
    /**
     * Rows shown on first display; it stays empty when no stored node matches the saved level
     * path.
     */
    List<OBSDataModel> filterList = new ArrayList<>();
    /**
     * Ancestor chain ordered from root to deepest entry. Callers clear it before each rebuild
     * because SearchNode only ever prepends to it.
     */
    List<OBSDataModel> POPUP_SelectedLevelList = new ArrayList<>();
    LinearLayout Dot_Layout;
    LinearLayout MainHeaderLayout;
    LinearLayout Close_Layout;
    ImageView CloseIcon, DotImage;
    FrameLayout HeaderFrameLayout;
    RecyclerView HeaderListView;
    RecyclerView SelectedView;
    ObsHeaderAdapter obsHeaderAdapter;

    /**
     * Built once at the end of onCreate and reused; the dot button only refills its adapter before
     * showing it.
     */
    Dialog popupWindow;

    popupOBSAdapter selectedObsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obs_load);
        // Clears the fullscreen flag so the status bar stays visible on this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rvList = findViewById(R.id.list);

        POPUP_SelectedLevelList.clear();

        //Load the stored OBS list

        obsDataModelList = POPreferences.getOBSList(ActivityOBS.this);

        //Find the SelectedOBS Based on LEVEL_ID_PATH

        if (obsDataModelList != null) {
            if (obsDataModelList.size() > 0) {
                // Path comparison ignores case. findAny can return any one of several matches, so
                // duplicate paths give no fixed choice.
                OBSDataModel dataModel = obsDataModelList.stream().filter(m -> POPreferences.getLevel_Path(ActivityOBS.this).equalsIgnoreCase(m.getLEVEL_ID_PATH())).findAny().orElse(null);
                if (dataModel != null) {
                    //Search with ParentId
                    filterList = obsDataModelList.stream().filter(m -> String.valueOf(m.getParentId()).equalsIgnoreCase(String.valueOf(dataModel.getParentId()))).collect(Collectors.toList());

                    int PARENT_ID = dataModel.getParentId();
                    OBS_PLELEMENT = dataModel.getpELMNT();
                    LEVELPATH = dataModel.getLEVEL_ID_PATH();
                    // A level-0 node is at the top, so no ancestor chain is built and the main
                    // title stays visible.
                    if (dataModel.getLevel() == 0) {

                    } else {
                        POPUP_SelectedLevelList.clear();
                        // Builds the chain from the matched node's parent upward; the matched node
                        // itself is not in the chain.
                        SelectedSearchNode(PARENT_ID);
                    }
                }
            }
        }

        adapter = new ObsAdapter(ActivityOBS.this, filterList, ActivityOBS.this);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(adapter);

        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Narrowing by text is done by the adapter on the rows it currently holds.
                adapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Close_Layout = findViewById(R.id.close);
        Close_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Dot_Layout = findViewById(R.id.Dotlayout);
        Dot_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the full chain only when it is non-empty. popupWindow and
                // selectedObsAdapter exist by then because onCreate creates them before any click
                // can arrive.
                if (POPUP_SelectedLevelList.size() > 0) {
                    selectedObsAdapter.setData(POPUP_SelectedLevelList);
                    popupWindow.show();
                }
            }
        });


        MainHeaderLayout = findViewById(R.id.Maintextlayout);
        HeaderFrameLayout = findViewById(R.id.headerlayout);
        HeaderListView = findViewById(R.id.headerlist);
        obsHeaderAdapter = new ObsHeaderAdapter(this, this);
        HeaderListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        HeaderListView.setAdapter(obsHeaderAdapter);
        // Header shows at most the last two chain entries: a chain [A, B, C] shows [B, C], and [A]
        // shows [A]. An empty chain hides the header and shows the main title instead.
        if (POPUP_SelectedLevelList.size() > 0) {
            List<OBSDataModel> selectedlist = new ArrayList<>();
            if (POPUP_SelectedLevelList.size() >= 2) {
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 2));
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 1));

            } else {
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 1));
            }
            HeaderFrameLayout.setVisibility(View.VISIBLE);
            MainHeaderLayout.setVisibility(View.GONE);
            obsHeaderAdapter.setData(selectedlist);
        } else {

            HeaderFrameLayout.setVisibility(View.GONE);
            MainHeaderLayout.setVisibility(View.VISIBLE);
        }

        // Must run after the header setup; it also creates selectedObsAdapter, which the dot
        // listener uses.
        popupWindow = getPopupWindow();
    }


    @Override
    public void loadnextobsdata(OBSDataModel model) {
        // Drill-down: lists the children of the tapped node, meaning nodes whose parent id equals
        // its pELMNT.
        List<OBSDataModel> filterList = obsDataModelList.stream().filter(m -> String.valueOf(m.getParentId()).equalsIgnoreCase(String.valueOf(model.getpELMNT()))).collect(Collectors.toList());
        adapter.setData(filterList);

        POPUP_SelectedLevelList.clear();
        // The chain here ends at the tapped node itself. Example: root R (pELMNT 1, level 0) and
        // child C (pELMNT 5, parent 1, level 1). Tapping C lists nodes with parent 5 and gives the
        // chain [R, C].
        SearchNode(model.getpELMNT());
        if (POPUP_SelectedLevelList.size() > 0) {
            List<OBSDataModel> selectedlist = new ArrayList<>();
            if (POPUP_SelectedLevelList.size() >= 2) {
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 2));
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 1));

            } else {
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 1));
            }
            HeaderFrameLayout.setVisibility(View.VISIBLE);
            MainHeaderLayout.setVisibility(View.GONE);
            obsHeaderAdapter.setData(selectedlist);
        } else {
            HeaderFrameLayout.setVisibility(View.GONE);
            MainHeaderLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates, without showing, the dialog that holds the vertical chain list with dividers,
     * anchored to the top-left of the screen.
     */
    public Dialog getPopupWindow() {
        Dialog dialog = new Dialog(this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.setContentView(R.layout.listview_popup);
        SelectedView = dialog.findViewById(R.id.listview);

        selectedObsAdapter = new popupOBSAdapter(ActivityOBS.this, this);
        SelectedView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SelectedView.addItemDecoration(
                new DividerItemDecoration(SelectedView.getContext(),
                        DividerItemDecoration.VERTICAL));

        SelectedView.setAdapter(selectedObsAdapter);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setGravity(Gravity.TOP | Gravity.LEFT);
        // Pixel offsets from the top-left gravity; with MATCH_PARENT width the horizontal offset
        // shifts the full-width window.
        wlp.x = 300;
        wlp.y = 100;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        return dialog;
    }

    /**
     * Finds the node whose pELMNT equals the given id, prepends it and then recurses to its
     * parent. It stops after adding a level-0 node, or when no node has that id.
     */
    private void SearchNode(int parentId) {
        OBSDataModel dataModels = obsDataModelList.stream().filter(m -> String.valueOf(m.getpELMNT()).equalsIgnoreCase(String.valueOf(parentId))).findAny().orElse(null);
        if (dataModels != null) {
            if (dataModels.getLevel() == 0) {
                // Inserting at index 0 keeps the root first, because the walk goes upward from the
                // deepest node.
                POPUP_SelectedLevelList.add(0, dataModels);
            } else {
                POPUP_SelectedLevelList.add(0, dataModels);
                SearchNode(dataModels.getParentId());
            }
        }


    }

    /**
     * Does the same lookup as SearchNode for the first node; the walk further up then continues
     * through SearchNode itself.
     */
    private void SelectedSearchNode(int PARENT_ID) {
        OBSDataModel dataModels = obsDataModelList.stream().filter(m -> String.valueOf(m.getpELMNT()).equalsIgnoreCase(String.valueOf(PARENT_ID))).findAny().orElse(null);
        if (dataModels != null) {
            if (dataModels.getLevel() == 0) {
                POPUP_SelectedLevelList.add(0, dataModels);
            } else {
                POPUP_SelectedLevelList.add(0, dataModels);
                SearchNode(dataModels.getParentId());
            }
        }


    }

    @Override
    public void loadcurrentview(OBSDataModel model) {
        // Shows the tapped node's siblings and closes the popup. The chain is rebuilt from the
        // node's parent, so the tapped node is not in it.
        List<OBSDataModel> filterList = obsDataModelList.stream().filter(m -> String.valueOf(m.getParentId()).equalsIgnoreCase(String.valueOf(model.getParentId()))).collect(Collectors.toList());
        adapter.setData(filterList);
        // Dismissing is harmless when the popup is not showing, so taps from the header can share
        // this step.
        popupWindow.dismiss();
        POPUP_SelectedLevelList.clear();
        SearchNode(model.getParentId());
        if (POPUP_SelectedLevelList.size() > 0) {
            List<OBSDataModel> selectedlist = new ArrayList<>();
            if (POPUP_SelectedLevelList.size() >= 2) {
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 2));
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 1));

            } else {
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 1));
            }
            HeaderFrameLayout.setVisibility(View.VISIBLE);
            MainHeaderLayout.setVisibility(View.GONE);
            obsHeaderAdapter.setData(selectedlist);
        } else {
            HeaderFrameLayout.setVisibility(View.GONE);
            MainHeaderLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadheaderview(OBSDataModel model) {
        // Same navigation as loadcurrentview, reached from the header list instead of the popup.
        List<OBSDataModel> filterList = obsDataModelList.stream().filter(m -> String.valueOf(m.getParentId()).equalsIgnoreCase(String.valueOf(model.getParentId()))).collect(Collectors.toList());
        adapter.setData(filterList);
        popupWindow.dismiss();
        POPUP_SelectedLevelList.clear();
        SearchNode(model.getParentId());
        if (POPUP_SelectedLevelList.size() > 0) {
            List<OBSDataModel> selectedlist = new ArrayList<>();
            if (POPUP_SelectedLevelList.size() >= 2) {
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 2));
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 1));

            } else {
                selectedlist.add(POPUP_SelectedLevelList.get(POPUP_SelectedLevelList.size() - 1));
            }
            HeaderFrameLayout.setVisibility(View.VISIBLE);
            MainHeaderLayout.setVisibility(View.GONE);
            obsHeaderAdapter.setData(selectedlist);
        } else {
            HeaderFrameLayout.setVisibility(View.GONE);
            MainHeaderLayout.setVisibility(View.VISIBLE);
        }

    }
}
