package com.landarix.photo.poses.helper;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The list adapter PhotoPage gives the category dialog before setMultiChoiceItems; the dialog
 * shows the multi-choice items, so this one holds none of its own.
 */
public class MultiChoiseAdapter extends ArrayAdapter<CharSequence> {
    public MultiChoiseAdapter(Context context) {
        super(context, android.R.layout.select_dialog_multichoice);
    }
}
