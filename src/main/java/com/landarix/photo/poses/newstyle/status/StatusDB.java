package com.landarix.photo.poses.newstyle.status;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class StatusDB extends SQLiteOpenHelper {

    Context context;
    private static final String DB_NAME = "statusdb";

    private static final int DB_VERSION = 2;
    // below is the variable for id column
    private static final String ID_COL = "id";

    // below is the variable for submission id column
    private static final String SUBMISSIONID = "submissionid";

    // below is the variable for table name
    private static final String TABLE_NAME_STATUS = "status";

    public StatusDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // below is a sqlite query, where column names
        // along with their data types is given
        String query = "CREATE TABLE " + TABLE_NAME_STATUS + " ("
                + ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SUBMISSIONID + " TEXT)";

        // we are calling sqlite method for executing our query
        db.execSQL(query);
    }

    public void addNewphoto(String submissionid) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        // on below line we are passing all values
        // along with its key and value pair.
        cv.put(SUBMISSIONID, submissionid);

        // after adding all values we are passing
        // content values to our table.
        db.insert(TABLE_NAME_STATUS, null, cv);

        // at last we are closing our
        // database after adding database.
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drops the table if it exists and creates it again.
        String query = "DROP TABLE IF EXISTS " + TABLE_NAME_STATUS;
        db.execSQL(query);
        onCreate(db);
    }


    public ArrayList<dbmodalsubmission> fetchsubmission() {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<dbmodalsubmission> searched_sections = new ArrayList<>();
        String query = null;
        // on below line we are creating a cursor with query to read data from database.
        query = "SELECT * FROM status ORDER BY id DESC ";
        Cursor cursor = db.rawQuery(query, null);

        // moving our cursor through each row.
        while (cursor.moveToNext()) {

            dbmodalsubmission obj = new dbmodalsubmission();
            obj.setId(cursor.getInt(0));
            obj.setSubmissionid(cursor.getString(1));

            // at last we are adding our data to array list.
            searched_sections.add(obj);
        }
        cursor.close();
        // returning our array list.
        return searched_sections;


    }


}
