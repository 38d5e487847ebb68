/*
 * Receives images shared from other apps through a send or send-multiple intent and collects each
 * stream URI as a string. When BaseActivity.Testing is set, it passes them to CategoryPage as a
 * JSON array and closes. Otherwise it shows a refusal toast and closes. getPath resolves a content
 * URI to the file path stored in the media store's data column.
 */
package com.landarix.photo.poses;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.landarix.photo.poses.category.CategoryPage;
import com.landarix.photo.poses.helper.BaseActivity;

import java.util.ArrayList;

public class ImageuriActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageuri);


        // The list stays empty when the intent carries no stream, and in that case an empty JSON
        // array "[]" is forwarded.
        ArrayList<String> imagePathsList = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction()) &&
                getIntent().hasExtra(Intent.EXTRA_STREAM)) {
            // Multiple-share intents deliver a list of URIs, and each one is turned into its
            // string form.
            ArrayList<Parcelable> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            for (Parcelable uri : imageUris) {
                imagePathsList.add(((Uri) uri).toString());
            }
        } else if (Intent.ACTION_SEND.equals(getIntent().getAction()) &&
                getIntent().hasExtra(Intent.EXTRA_STREAM)) {
            Uri imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            imagePathsList.add(imageUri.toString());
        }

        if(BaseActivity.Testing){
            // The list is serialized to one JSON string, such as ["uriA","uriB"], so it fits in
            // the single string extra under the key "UriArray".
            String imagePathsJson = new Gson().toJson(imagePathsList);
            Intent intent = new Intent(ImageuriActivity.this, CategoryPage.class);
            intent.putExtra("UriArray", imagePathsJson);
            startActivity(intent);
            // Finishing here keeps this screen out of the back stack, so Back from CategoryPage
            // does not return to it.
            finish();
        }else{
            Toast.makeText(this, "You don't have access to upload photos", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The query asks only for the data column, and moveToFirst positions on the first row, so
        // the path of the first match is returned.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
