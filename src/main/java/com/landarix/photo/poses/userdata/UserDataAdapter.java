/*
 * Shows a list of strings in a RecyclerView, one userdataitem row per entry, with each row's text
 * view tinted in one of two alternating colours. The list given to the constructor is kept by
 * reference in the public modal field, so the row count and the texts follow whatever that list
 * holds when rows bind. Changes made to it show only after an adapter notify call.
 */
package com.landarix.photo.poses.userdata;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.photo.poses.R;

import java.util.ArrayList;
import java.util.List;

public class UserDataAdapter extends RecyclerView.Adapter<UserDataAdapter.ViewHolder> {

    private Activity context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it directly.
     */
    public ArrayList<String> modal;

    public UserDataAdapter(Activity context, ArrayList<String> modal) {
        this.context = context;
        this.modal = modal;
        itemsPendingRemoval = new ArrayList<>();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userdataitem, parent, false
        );

        return new ViewHolder(view);
    }

    /**
     * Even positions take the first colour and odd positions the second, so rows 0, 1 and 2 go
     * first, second, first.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Alternate row background colours
        if (position % 2 == 0)
            holder.text.setBackgroundColor(Color.parseColor("#DAFDFF"));
        else
            holder.text.setBackgroundColor(Color.parseColor("#FFEBDA"));

        holder.text.setText(modal.get(position));
    }


    @Override
    public int getItemCount() {
        return modal.size();
    }

    List<String> itemsPendingRemoval;

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    public interface moreoptions {
        void moreoptions(View view, int position, String s);

        void accept(View view, int position, String s);

        void reject(View view, int position, String s);

    }


}
