package com.pririza.mytask.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local task store: one table whose columns the readers take by position, 0 id, 1 note,
 * 2 date ("dd  MMMM  yyyy"), 3 time, 4 crud_id, 5 status, 6 task_type, 7 trash ("1" in the trash,
 * "0" not).
 */
public class SQl_Db extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mytask.db";
    private static final String TABLE = "tasks";

    public SQl_Db(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, note TEXT, date TEXT,"
                + " time TEXT, crud_id TEXT, status TEXT, task_type TEXT, trash TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores a task; the arguments come in the order AddEvent passes them. True when the row went
     * in.
     */
    public boolean inserdata(String status, String note, String date, String time, String task_type,
                             String crud_id, String trash) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        values.put("date", date);
        values.put("time", time);
        values.put("crud_id", crud_id);
        values.put("status", status);
        values.put("task_type", task_type);
        values.put("trash", trash);
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    /**
     * The tasks of one date with the given trash flag.
     */
    public Cursor getonedate(String date, String trash) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE date = ? AND trash = ?",
                new String[]{date, trash});
    }

    /**
     * The tasks of one date outside the trash: the calendar's icons.
     */
    public Cursor getonedatedd(String date) {
        return getonedate(date, "0");
    }

    /**
     * Every task in the trash.
     */
    public Cursor gettrashlist() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE trash = ?", new String[]{"1"});
    }

    public boolean update(String id, String note, String time, String task_type, String status, String date) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        values.put("time", time);
        values.put("task_type", task_type);
        values.put("status", status);
        values.put("date", date);
        return getWritableDatabase().update(TABLE, values, "id = ?", new String[]{id}) > 0;
    }

    /**
     * Sets the trash flag of one task: "1" trashes it, "0" restores it. True when a row changed.
     */
    public boolean MovetoTrash(String id, String trash) {
        ContentValues values = new ContentValues();
        values.put("trash", trash);
        return getWritableDatabase().update(TABLE, values, "id = ?", new String[]{id}) > 0;
    }
}
