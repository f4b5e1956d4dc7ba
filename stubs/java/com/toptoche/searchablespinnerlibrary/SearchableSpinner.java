// Stand-in for the SearchableSpinner library's SearchableSpinner: a Spinner, usable from XML,
// that on click shows a dialog listing its adapter's items under a search box (case-insensitive
// "contains" filter) and selects the chosen item by its position in the adapter.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class SearchableSpinner extends Spinner {
    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter source = getAdapter();
        if (source == null) return super.performClick();
        final ArrayList<String> all = new ArrayList<>();
        for (int i = 0; i < source.getCount(); i++) {
            Object item = source.getItem(i);
            all.add(item == null ? "" : item.toString());
        }
        final ArrayList<String> shown = new ArrayList<>(all);
        final ArrayList<Integer> adapterIndex = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) adapterIndex.add(i);

        Context context = getContext();
        final ArrayAdapter<String> listAdapter =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shown);
        EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView list = new ListView(context);
        list.setAdapter(listAdapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.ROOT);
                shown.clear();
                adapterIndex.clear();
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).toLowerCase(Locale.ROOT).contains(query)) {
                        shown.add(all.get(i));
                        adapterIndex.add(i);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Select Item")
                .setView(layout)
                .setPositiveButton("Close", (d, which) -> d.dismiss())
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(adapterIndex.get(position));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}
