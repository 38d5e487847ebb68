/*
 * Stores categories in a single SQLite table with an auto-increment id, a category name and an
 * image name. Each method opens the database, runs one statement or query and closes it, so no
 * setup is needed beyond the constructor. A version change drops and recreates the table,
 * discarding every stored row.
 */
package com.landarix.photo.poses.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "category_db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "categories";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CATEGORY = "category";
    private static final String COLUMN_IMAGE = "image";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Category and image are plain text columns with no uniqueness rule, so adding the same
        // category twice stores two rows with different ids.
        String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_CATEGORY + " TEXT,"
                + COLUMN_IMAGE + " TEXT" + ")";
        db.execSQL(CREATE_CATEGORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all categories, so they have to be added again afterwards.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addCategory(categorymodl category) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CATEGORY, category.getCategory());
        values.put(COLUMN_IMAGE, category.getImage());
        // insert returns -1 on failure instead of throwing, and that result is not checked here.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public List<categorymodl> getAllCategories() {
        List<categorymodl> categoryList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them; an empty
        // table yields an empty list.
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                categorymodl category = new categorymodl();
                category.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                category.setCategory(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)));
                category.setImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)));
                categoryList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return categoryList;
    }

    public void DeleteAllCategories() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row but keeps the table. With AUTOINCREMENT, new ids continue after the
        // highest id ever used rather than restarting at 1.
        db.execSQL("DELETE FROM " + TABLE_NAME); // Clear the table
        db.close();
    }
}
