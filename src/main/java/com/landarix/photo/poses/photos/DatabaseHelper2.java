/*
 * Caches image records in one SQLite table, one row per image with the server id, name, liked
 * flag, status and category. Rows are appended one at a time by addImageinLocalDB.
 * getAllImagesfromLocalDB reads them back ten per page for a single category. DeleteAllImages
 * empties the table, and a version change drops and rebuilds it.
 */
package com.landarix.photo.poses.photos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper2 extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * discards every cached row.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "image_db";
    private static final String TABLE_NAME = "images";

    // Table columns
    private static final String COLUMN_ID = "id";
    /**
     * Holds the server's image id, separate from the local autoincrement id column; this is the
     * value copied back into gs_image on read.
     */
    private static final String COLUMN_IMAGEID = "image_id";
    private static final String COLUMN_IMAGENAME = "image_name";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_ILIKED = "iliked";
    private static final String COLUMN_CATEGORY = "category";

    public DatabaseHelper2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Create the table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is only a local row key and image_id has no unique constraint, so
        // inserting the same server image twice keeps two rows.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_IMAGEID + " INTEGER,"
                + COLUMN_IMAGENAME + " TEXT,"
                + COLUMN_ILIKED + " TEXT,"
                + COLUMN_STATUS + " TEXT,"
                + COLUMN_CATEGORY + " TEXT"
                + ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading does no migration: the table and all its rows are dropped and recreated empty,
        // so the cache must be refilled from the server.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create the table again
        onCreate(db);
    }

    // Add a gs_image to the database
    public void addImageinLocalDB(gs_image image) {
        // Each insert opens and closes its own connection, so caching a page of N server results
        // costs N open/close cycles.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_IMAGEID, image.getId()); // The server's id, which likes and moderation send back
        values.put(COLUMN_IMAGENAME, image.getImagename()); // Image name
        values.put(COLUMN_ILIKED, String.valueOf(image.isIliked())); // Is liked, stored as "true"/"false"
        values.put(COLUMN_STATUS, image.getStatus()); // Status
        values.put(COLUMN_CATEGORY, image.getCategory()); // Category

        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a failed
        // insert leaves no row and raises no exception here.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    // Get all images with pagination
    public List<gs_image> getAllImagesfromLocalDB(int page, String Category, boolean shouldshuffle) {
        List<gs_image> imageList = new ArrayList<>();
        int limit = 10; // Number of items per page
        // page is zero-based: page 0 reads rows 1 to 10 of the category, and page 3 skips 30 rows
        // and reads rows 31 to 40.
        int offset = page * limit; // Calculate offset based on page number

        Cursor cursor = null;
        SQLiteDatabase db = null;

        // Query to select images based on the category with pagination
        String sql;
        // With shuffling, RANDOM() draws a fresh order on every call, so each page comes from its
        // own random ordering. Without it, rows come back in insertion order by local id.
        if (shouldshuffle) {
            sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_CATEGORY + " = ? " + " ORDER BY RANDOM() LIMIT ? OFFSET ?";
        } else {
            sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_CATEGORY + " = ? " + " ORDER BY id ASC LIMIT ? OFFSET ?";
        }

        try {
            db = this.getReadableDatabase();
            // Category, limit and offset are bound as arguments rather than concatenated; a null
            // category makes binding fail, which the catch below turns into an empty list.
            cursor = db.rawQuery(sql, new String[]{Category, String.valueOf(limit), String.valueOf(offset)});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    gs_image image = new gs_image();
                    image.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IMAGEID)));
                    image.setImagename(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGENAME)));
                    // Liked is stored as text; comparing from the literal side treats null or any
                    // value other than true (in any case) as not liked.
                    image.setIliked("true".equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ILIKED))));
                    image.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STATUS)));
                    image.setCategory(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CATEGORY)));

                    // Add to your list
                    imageList.add(image);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, such as a missing column, is only printed, and the method then returns
            // whatever rows were collected so far, possibly none.
            e.printStackTrace(); // Log the exception to help debug
        } finally {
            // Closing in finally releases the cursor and connection on both the success and the
            // failure path.
            if (cursor != null) {
                cursor.close(); // Close the cursor
            }
            if (db != null) {
                db.close(); // Close the database
            }
        }

        return imageList; // Return the list of images
    }


    /**
     * Removes every cached image across all categories while keeping the table and its schema.
     */
    public void DeleteAllImages() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME); // Delete all rows from the table
        db.close();
    }
}
