package com.dornenix.ralas.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Local store of the notifications the app has received: one table with id, title, message and
 * the date it was stored. Every method opens the database and closes it again, so an instance can
 * be created wherever it is needed.
 */
public class DbHandler extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "notification_db";
    private static final String TABLE_NOTIFICATION = "notification";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_DATE = "date";

    public DbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT, "
                + KEY_MESSAGE + " TEXT, "
                + KEY_DATE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(db);
    }

    /**
     * Stores one notification with the current date and time ("dd-MM-yyyy hh:mm a"); returns its
     * row id, or -1 when the insert failed.
     */
    public long addNotification(String title, String message) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, title);
        values.put(KEY_MESSAGE, message);
        values.put(KEY_DATE, new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(new Date()));
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.insert(TABLE_NOTIFICATION, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * Number of stored notifications (the badge count on the home screen).
     */
    public int GetNoti() {
        SQLiteDatabase db = getReadableDatabase();
        try {
            return (int) DatabaseUtils.queryNumEntries(db, TABLE_NOTIFICATION);
        } finally {
            db.close();
        }
    }

    /**
     * All stored notifications, newest first.
     */
    public ArrayList<NotificationItem> getNotifications() {
        ArrayList<NotificationItem> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NOTIFICATION, new String[]{KEY_ID, KEY_TITLE, KEY_MESSAGE, KEY_DATE},
                    null, null, null, null, KEY_ID + " DESC");
            while (cursor.moveToNext()) {
                list.add(new NotificationItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * One stored notification. Title, message and date are never null ("" instead).
     */
    public static class NotificationItem {
        private final long id;
        private final String title;
        private final String message;
        private final String date;

        public NotificationItem(long id, String title, String message, String date) {
            this.id = id;
            this.title = title == null ? "" : title;
            this.message = message == null ? "" : message;
            this.date = date == null ? "" : date;
        }

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getDate() {
            return date;
        }
    }
}
