// Stand-in for the SpinnerDialog library's SpinnerDialog: a dialog with a title, a search box
// that filters a list of strings (case-insensitive "contains"), and a close button. The chosen
// item is handed to the bound OnSpinerItemClick with its position in the ORIGINAL list.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class SpinnerDialog {
    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private final int style;
    private final String closeText;
    private OnSpinerItemClick listener;
    private AlertDialog dialog;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title, int style, String closeText) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.style = style;
        this.closeText = closeText;
    }

    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void showSpinerDialog() {
        final ArrayList<String> shown = new ArrayList<>(items);
        final ArrayList<Integer> originalIndex = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) originalIndex.add(i);

        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, shown);
        final EditText search = new EditText(activity);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.ROOT);
                shown.clear();
                originalIndex.clear();
                for (int i = 0; i < items.size(); i++) {
                    String item = items.get(i);
                    if (item != null && item.toLowerCase(Locale.ROOT).contains(query)) {
                        shown.add(item);
                        originalIndex.add(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(closeText, (d, which) -> d.dismiss())
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            String item = shown.get(position);
            int original = originalIndex.get(position);
            dialog.dismiss();
            if (listener != null) listener.onClick(item, original);
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = style;
        }
        dialog.show();
    }
}
