/*
 * Two lists drive the screen: tapping a name calls showFilter, which picks the editor for that
 * filter's type and builds fresh adapters over its data, and tapping a value toggles the selected
 * flag on the model objects themselves. The search watcher, the parent spinner and the value list
 * share the state in mCurrent and mParent, so they must agree on which filter and parent are
 * shown. Range text reaches the model only through readRange, which runs on every switch and on
 * Apply. Because toggles land in the shared objects at once, Apply and Clear only settle the
 * applied flags and choose the result code.
 */
package com.po.teamspace;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.po.teamspace.adapter.DropDownFIlterAdapter;
import com.po.teamspace.adapter.DyanmicSubCategoryFilterAdapter;
import com.po.teamspace.adapter.DynamicSubCategoryFilterSpinnerAdapter;
import com.po.teamspace.adapter.FilterDataDropDownListAdapter;
import com.po.teamspace.adapter.FilterViewAdapter;
import com.po.teamspace.models.DynamicFilterNew.DynamicSubDataModel;
import com.po.teamspace.models.DynamicFilterNew.FilterDataDropDownListItemType;
import com.po.teamspace.models.DynamicFilterNew.FilterDataHierarchyDropDownListItemType;
import com.po.teamspace.models.DynamicFilterNew.FilterDataRangeTypeControlFilterType;
import com.po.teamspace.models.DynamicFilterNew.SelectListDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits in place the filter definitions cached in NewBpmListActivity.mdynamicResponseDataModel.
 * The left list names the filters; the right side edits the chosen one: a checked list with a
 * search box for types 1, 5 and 43, a parent spinner with its checked children for type 10 (the
 * search box finds a parent), and from/to boxes for the ranges 41 and 42. Apply marks each
 * definition applied when it has a selection and returns RESULT_OK; Clear resets every definition
 * and returns 1000. NewBpmListActivity.applyFilter builds the request from them.
 */
public class DynamicFilterActivity extends BaseActivity {
    /**
     * Filter definitions taken from the cached response; every edit below is written into these
     * objects.
     */
    List<DynamicSubDataModel> mFilters;
    /**
     * The filter shown on the right; null before the first showFilter and briefly while showFilter
     * clears the search box.
     */
    DynamicSubDataModel mCurrent;
    /**
     * The type-10 parent whose children are listed.
     */
    FilterDataHierarchyDropDownListItemType mParent;
    ListView valuesList;
    EditText searchBox, fromBox, toBox;
    Spinner parentSpinner;
    LinearLayout rangeLayout;
    /**
     * Adapters for list types (full list and search copy) and for type 10 (parent spinner, parent
     * search, children); showFilter and showChildren replace them for each filter or parent.
     */
    FilterViewAdapter mFilterViewAdapter;
    FilterDataDropDownListAdapter mSearchAdapter;
    DynamicSubCategoryFilterSpinnerAdapter mParentAdapter;
    DropDownFIlterAdapter mParentSearchAdapter;
    DyanmicSubCategoryFilterAdapter mChildAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_dynamic_filter);
        setActionBarWithoutImage(getString(R.string.filter));
        // The cached filter response must already be loaded when this screen starts.
        mFilters = NewBpmListActivity.mdynamicResponseDataModel.getData();
        valuesList = (ListView) findViewById(R.id.filter_values);
        searchBox = (EditText) findViewById(R.id.filter_search);
        parentSpinner = (Spinner) findViewById(R.id.filter_parent);
        rangeLayout = (LinearLayout) findViewById(R.id.filter_range);
        fromBox = (EditText) findViewById(R.id.filter_from);
        toBox = (EditText) findViewById(R.id.filter_to);

        List<String> names = new ArrayList<>();
        for (DynamicSubDataModel filter : mFilters) {
            names.add(filter.getFilterName());
        }
        final ListView namesList = (ListView) findViewById(R.id.filter_names);
        // The activated layout lets the checked name be drawn highlighted.
        namesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, names));
        namesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // showFilter first stores any range text typed for the filter being left.
                showFilter(mFilters.get(position));
            }
        });

        // One listener serves every adapter the value list can hold, told apart by the class of
        // the tapped item: drop-down rows, type-10 parents found by search, or type-10 children.
        valuesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever adapter is set now, so after a search it points
                // into the narrowed list, not the full one.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof FilterDataDropDownListItemType) {
                    // Search rows are copies, so the original with the same value is toggled too.
                    FilterDataDropDownListItemType row = (FilterDataDropDownListItemType) item;
                    row.setSelected(!row.isSelected());
                    // Matching is by getValue, so every original with the tapped value takes its
                    // new state; toggling search row "A" on sets each original "A" on too.
                    for (FilterDataDropDownListItemType original : mCurrent.getFilterDataDropDownListItemType()) {
                        if (original.getValue().equals(row.getValue())) {
                            original.setSelected(row.isSelected());
                        }
                    }
                } else if (item instanceof FilterDataHierarchyDropDownListItemType) {
                    // A parent found by search becomes the spinner's choice.
                    String value = ((FilterDataHierarchyDropDownListItemType) item).getValue();
                    List<FilterDataHierarchyDropDownListItemType> parents = mCurrent.getFilterDataHierarchyDropDownListItemType();
                    // Clearing the box fires the watcher, which shows the old parent's children;
                    // the loop below then replaces them, so this must come first. An empty box
                    // also lets the spinner listener act on the setSelection below.
                    searchBox.setText("");
                    for (int i = 0; i < parents.size(); i++) {
                        if (parents.get(i).getValue().equals(value)) {
                            // The spinner reports this choice through its listener later, which
                            // shows the same parent's children again because the box is now empty.
                            parentSpinner.setSelection(i);
                            showChildren(parents.get(i));
                        }
                    }
                } else {
                    // Any other item is a child from mChildAdapter, and mParent is the parent
                    // whose children are shown.
                    SelectListDataSource child = (SelectListDataSource) item;
                    child.setSelected(!child.isSelected());
                    // A parent counts as selected while any of its children is.
                    boolean any = false;
                    // With children A selected and B not, the parent is selected; untick A and the
                    // loop finds none, so the parent is cleared too.
                    for (SelectListDataSource source : mParent.getSelectListDataSource()) {
                        any = any || source.isSelected();
                    }
                    mParent.setSelected(any);
                }
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });

        parentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While a search is typed the list holds parent search results, so a spinner
                // change does not replace them. The spinner also reports position 0 after its
                // adapter is set, which shows the first parent's children again.
                if (searchBox.getText().toString().trim().isEmpty()) {
                    // getData is the parent list handed to the spinner adapter in showFilter, so
                    // the position maps straight to a parent.
                    showChildren(mParentAdapter.getData().get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String word = s.toString().trim();
                // Ignores the text reset that showFilter makes, and any typing before a filter is
                // shown.
                if (mCurrent == null) {
                    return;
                }
                if (mCurrent.getFilterType() == 10) {
                    if (word.isEmpty()) {
                        // An empty query goes back to the children of the parent last shown.
                        showChildren(mParent);
                    } else {
                        // Each query starts from the whole list, since filter() narrows what is shown.
                        mParentSearchAdapter.onDataChange(mCurrent.getFilterDataHierarchyDropDownListItemType());
                        mParentSearchAdapter.filter(word);
                        valuesList.setAdapter(mParentSearchAdapter);
                    }
                } else if (word.isEmpty()) {
                    // The full-list adapter shows toggles made during a search, since those were
                    // copied to the originals.
                    valuesList.setAdapter(mFilterViewAdapter);
                } else {
                    // Searches of types other than 10 run over the drop-down rows, which the click
                    // listener above toggles.
                    mSearchAdapter.onDataChange(mCurrent.getFilterDataDropDownListItemType());
                    mSearchAdapter.filter(word);
                    valuesList.setAdapter(mSearchAdapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range text typed for the current filter reaches the model only here or on a
                // switch, so it is stored before the flags are worked out.
                readRange();
                for (DynamicSubDataModel filter : mFilters) {
                    // A filter with nothing selected is marked not applied, so clearing every
                    // choice turns off a filter applied before.
                    filter.setIsApplied(hasSelection(filter));
                }
                // RESULT_OK is -1 and 1000 differs from it and from RESULT_CANCELED, so the caller
                // can tell Apply from Clear.
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.filter_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DynamicSubDataModel filter : mFilters) {
                    clearFilter(filter);
                }
                setResult(1000);
                finish();
            }
        });

        // With no filters, the right side stays empty and mCurrent stays null, so Apply just
        // returns RESULT_OK.
        if (mFilters.size() > 0) {
            namesList.setItemChecked(0, true);
            showFilter(mFilters.get(0));
        }
    }

    /**
     * Shows the editor that fits the filter's type. Range text typed for the previous filter is
     * stored first.
     */
    private void showFilter(DynamicSubDataModel filter) {
        // Must run before mCurrent changes, while it still names the filter the boxes belong to.
        readRange();
        // Emptied while no filter is current, so the search watcher does nothing.
        mCurrent = null;
        searchBox.setText("");
        mCurrent = filter;
        int type = filter.getFilterType();
        // Both range types use the same from/to boxes and model.
        boolean isRange = type == 41 || type == 42;
        searchBox.setVisibility(isRange ? View.GONE : View.VISIBLE);
        valuesList.setVisibility(isRange ? View.GONE : View.VISIBLE);
        rangeLayout.setVisibility(isRange ? View.VISIBLE : View.GONE);
        parentSpinner.setVisibility(type == 10 ? View.VISIBLE : View.GONE);
        // Both parent adapters are built over the same list, so a parent picked through search is
        // the same object the spinner holds.
        if (type == 10) {
            List<FilterDataHierarchyDropDownListItemType> parents = filter.getFilterDataHierarchyDropDownListItemType();
            mParentAdapter = new DynamicSubCategoryFilterSpinnerAdapter(this, parents);
            mParentSearchAdapter = new DropDownFIlterAdapter(this, parents);
            parentSpinner.setAdapter(mParentAdapter);
            // The list is emptied first, so a type-10 filter without parents shows no stale rows.
            valuesList.setAdapter(null);
            if (parents.size() > 0) {
                showChildren(parents.get(0));
            }
        } else if (isRange) {
            FilterDataRangeTypeControlFilterType range = filter.getFilterDataRangeTypeControlFilterType();
            // The boxes show the stored bounds; edits to them stay only in the boxes until
            // readRange copies them back.
            fromBox.setText(range.getFrom());
            toBox.setText(range.getTo());
        } else {
            // Every type other than 10, 41 and 42 lands here, including unknown ones, and edits
            // the drop-down list.
            mFilterViewAdapter = new FilterViewAdapter(this, filter.getFilterDataDropDownListItemType(), false);
            mSearchAdapter = new FilterDataDropDownListAdapter(this, filter.getFilterDataDropDownListItemType());
            valuesList.setAdapter(mFilterViewAdapter);
        }
    }

    private void showChildren(FilterDataHierarchyDropDownListItemType parent) {
        // mParent is what the child toggle and an emptied search use, so it is set whenever
        // children are shown.
        mParent = parent;
        mChildAdapter = new DyanmicSubCategoryFilterAdapter(this, parent.getSelectListDataSource(), false);
        valuesList.setAdapter(mChildAdapter);
    }

    /**
     * Copies the from/to boxes into the range filter being edited.
     */
    private void readRange() {
        // Only a range filter reads the boxes; for other types they may hold text from an earlier
        // range filter, which is ignored.
        if (mCurrent != null && (mCurrent.getFilterType() == 41 || mCurrent.getFilterType() == 42)) {
            mCurrent.getFilterDataRangeTypeControlFilterType().setFrom(fromBox.getText().toString().trim());
            mCurrent.getFilterDataRangeTypeControlFilterType().setTo(toBox.getText().toString().trim());
        }
    }

    /**
     * Types 1, 5 and 43 count any selected row, type 10 any selected parent (kept in step with its
     * children by the click listener), and 41 or 42 either bound: from "5" with an empty to gives
     * true. Other types are never applied.
     */
    private boolean hasSelection(DynamicSubDataModel filter) {
        switch (filter.getFilterType()) {
            case 1:
            case 5:
            case 43:
                for (FilterDataDropDownListItemType item : filter.getFilterDataDropDownListItemType()) {
                    if (item.isSelected()) {
                        return true;
                    }
                }
                return false;
            case 10:
                for (FilterDataHierarchyDropDownListItemType item : filter.getFilterDataHierarchyDropDownListItemType()) {
                    if (item.isSelected()) {
                        return true;
                    }
                }
                return false;
            case 41:
            case 42:
                FilterDataRangeTypeControlFilterType range = filter.getFilterDataRangeTypeControlFilterType();
                return !TextUtils.isEmpty(range.getFrom()) || !TextUtils.isEmpty(range.getTo());
            default:
                return false;
        }
    }

    private void clearFilter(DynamicSubDataModel filter) {
        // All three kinds of data are reset whatever the type; the two lists are iterated without
        // a null check, so each filter must carry both, possibly empty, while the range may be
        // absent.
        filter.setIsApplied(false);
        for (FilterDataDropDownListItemType item : filter.getFilterDataDropDownListItemType()) {
            item.setSelected(false);
        }
        for (FilterDataHierarchyDropDownListItemType item : filter.getFilterDataHierarchyDropDownListItemType()) {
            item.setSelected(false);
            for (SelectListDataSource child : item.getSelectListDataSource()) {
                child.setSelected(false);
            }
        }
        if (filter.getFilterDataRangeTypeControlFilterType() != null) {
            filter.getFilterDataRangeTypeControlFilterType().setFrom("");
            filter.getFilterDataRangeTypeControlFilterType().setTo("");
        }
    }
}
