/*
 * Binds each page value in the list to a TextView labelled "Page: " plus the value, with a
 * background colour drawn at random from colorarray, and a tap opens PhotoPage with that value.
 * The list is held by reference, so its size and contents are read at bind time.
 */
package com.landarix.photo.poses.newstyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.photo.poses.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomepageAdapter extends RecyclerView.Adapter<HomepageAdapter.ViewHolder> {


    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    public ArrayList<String> imageList;
    private Activity context;
    List<String> itemsPendingRemoval;

    String[] colorarray = {"#F9EBEA", "#F5EEF8", "#EAF2F8", "#E8F8F5", "#FEF9E7", "#FBEEE6", "#D6DBDF", "#9FE2BF", "#CCCCFF", "#FFFFFF", "#E9D2D2", "#FDF2E8", "#FFFAE5", "#EFF7ED", "#E5FFED", "#E5FFF2", "#E5FFFA", "#EDF8F8", "#E5FEFF", "#E6F2FF"};

    public HomepageAdapter(Activity context, ArrayList<String> imageList) {

        this.context = context;
        this.imageList = imageList;
        itemsPendingRemoval = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.btn, parent, false);

        return new ViewHolder(v);


    }

    @Override
    public void onBindViewHolder(@NonNull HomepageAdapter.ViewHolder holder, int position) {


        // A new colour is drawn on every bind, so a recycled row can change colour when it scrolls
        // back into view.
        holder.txt1.setBackgroundColor(Color.parseColor(randomcolor()));
        holder.txt1.setText("Page: "+imageList.get(position));
        holder.txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView f=(TextView)v;
            // The page value comes back by dropping the "Page: " prefix from the label, e.g.
            // "Page: 12" gives "12", which is passed as extra "s".
            String s=f.getText().toString().substring("Page: ".length());// Extracting Page number from btn//
                context.startActivity(new Intent(context,PhotoPage.class).putExtra("s",s));
            }
            });


    }

    @Override
    public int getItemCount() {
        return imageList.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt1;

        public ViewHolder(View itemView) {
            super(itemView);

            txt1 = itemView.findViewById(R.id.txt1);

        }
    }

    private String randomcolor() {
        Random random = new Random();
        // nextInt(19) yields 0 to 18, so x runs from 1 to 19 and stays inside the twenty entries.
        int x = random.nextInt(19) + 1;
        return colorarray[x];

    }
}
