/*
 * Static helpers that the office tests import to log in, open a menu card and read views. They
 * read TextViews by id, and the rows and cells of a screen's recyclerView. cell scrolls the row
 * into place and idles before looking it up, because no holder is bound for a position that was
 * never laid out.
 */
package com.dornenix.ralas.office;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.AppSession;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Test steps shared by the office area's tests. */
final class Office {
    /**
     * A bill image from the test server's files, used as the picked picture.
     */
    static final File IMAGE = new File("stubs/server/files/company/uploads/company1/bill_fuel.png");

    private Office() {
    }

    /** Logs in as the seed user and opens the menu sheet's card. */
    static void open(AppSession app, String user, String card) {
        app.login(user, user + "123");
        app.device.click("btn_menu");
        app.device.click(card);
    }

    static String text(AppSession app, String id) {
        return ((TextView) app.device.view(id)).getText().toString();
    }

    static int rows(AppSession app) {
        RecyclerView rv = (RecyclerView) app.device.view("recyclerView");
        // A list with no adapter yet counts as 0 rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The view childId in row n of the screen's recyclerView. */
    static View cell(AppSession app, int n, String childId) {
        RecyclerView rv = (RecyclerView) app.device.view("recyclerView");
        rv.scrollToPosition(n);
        app.device.idle();
        return rv.findViewHolderForAdapterPosition(n).itemView.findViewById(app.device.id(childId));
    }

    static String cellText(AppSession app, int n, String childId) {
        return ((TextView) cell(app, n, childId)).getText().toString();
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static String day(LocalDate d) {
        // For example, 5 January 2026 gives 05-01-2026, the form in which expense_date is stored.
        return d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }
}
