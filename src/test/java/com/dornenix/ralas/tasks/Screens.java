/*
 * Static helpers that the task tests share for reading screens through a Device and tasks from the
 * session's store. Each helper finds a view by its id name and casts it, so a wrong id or view
 * type makes the test throw.
 */
package com.dornenix.ralas.tasks;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.AppSession;

import java.util.Map;

import standin.console.Device;
import standin.server.Store;

/** Reading the task screens and the stand-in's tasks table in the tests. */
final class Screens {
    private Screens() {
    }

    static String text(Device d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    static int rows(Device d, String list) {
        RecyclerView rv = (RecyclerView) d.view(list);
        // Returns 0 while the list has no adapter yet, as on a user's first task list.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static View rowView(Device d, String list, int n, String child) {
        RecyclerView rv = (RecyclerView) d.view(list);
        // Scrolls only when row n is not laid out. If the row is still missing after waitFor(50),
        // the next line throws NullPointerException.
        if (rv.findViewHolderForAdapterPosition(n) == null) {
            rv.scrollToPosition(n);
            d.waitFor(50);
        }
        return rv.findViewHolderForAdapterPosition(n).itemView.findViewById(d.id(child));
    }

    static String rowText(Device d, String list, int n, String child) {
        return ((TextView) rowView(d, list, n, child)).getText().toString();
    }

    /** Chooses a toolbar menu item once (Device.menu also clicks it again when the app's handler answers false). */
    static void menu(Device d, String id) {
        ((Toolbar) d.view("toolbar")).getMenu().performIdentifierAction(d.id(id), 0);
        // Idling lets the chosen action's effects run before the caller reads the screen.
        d.idle();
    }

    static Map<String, String> task(AppSession s, String id) {
        // The first task in Store.TASKS whose id field equals id.
        return s.server.store().first(Store.TASKS, "id", id);
    }
}
