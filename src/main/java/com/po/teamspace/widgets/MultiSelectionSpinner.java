/*
 * Turns the spinner into a multi-select. items and selection are parallel arrays, the adapter
 * holds one summary string at position 0, and a tap shows a checklist in place of the usual
 * dropdown. setItems must run before setSelection, since setSelection sizes its array from
 * items.length, and setItems also clears every tick.
 */
package com.po.teamspace.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner that shows the chosen items joined by ", ". A tap opens a multi-choice dialog;
 * OK keeps the ticks and reports them to the listener as indices into the items array.
 */
public class MultiSelectionSpinner extends AppCompatSpinner {
    /**
     * Both start empty, so a tap before setItems shows an empty dialog instead of failing.
     */
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private final ArrayAdapter<String> adapter;
    private OnMultipleItemsSelectedListener listener;

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    public void setItems(String[] items) {
        this.items = items;
        selection = new boolean[items.length];
        showSelection();
    }

    public void setSelection(Integer[] selectedIndices) {
        selection = new boolean[items.length];
        for (Integer index : selectedIndices) {
            // Each index must be below items.length, or ArrayIndexOutOfBoundsException is thrown;
            // a duplicate index just sets the same tick again.
            selection[index] = true;
        }
        showSelection();
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The dialog ticks a copy, so Cancel or dismissing the dialog leaves selection unchanged.
        final boolean[] checked = selection.clone();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The copy becomes the live array. For example, with items {"A","B","C"}
                        // and 0 and 2 ticked, the spinner shows "A, C" and reports [0, 2] and
                        // ["A", "C"].
                        selection = checked;
                        showSelection();
                        List<Integer> indices = new ArrayList<>();
                        List<String> strings = new ArrayList<>();
                        for (int i = 0; i < items.length; i++) {
                            if (selection[i]) {
                                indices.add(i);
                                strings.add(items[i]);
                            }
                        }
                        // Both callbacks run on every OK, even when nothing changed; with no item
                        // ticked, both lists are empty.
                        listener.selectedIndices(indices);
                        listener.selectedStrings(strings);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Returning true marks the click as handled, and Spinner's own dropdown is never shown.
        return true;
    }

    private void showSelection() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                chosen.add(items[i]);
            }
        }
        // After setItems or setSelection the adapter holds exactly one entry, the joined text,
        // which is "" when nothing is ticked; selecting position 0 displays it.
        adapter.clear();
        adapter.add(TextUtils.join(", ", chosen));
        super.setSelection(0);
    }
}
