/*
 * Builds and immediately shows a titled list dialog of the names in Constants.lottieAuthors;
 * constructing the object is the whole action, so callers just call new.
 */
package com.welvazo.generalremotelib.sendformactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.ads.Constants;

class ContributorsDialog {
    ContributorsDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.our_contributors));

        String[] lottieAuthors = Constants.lottieAuthors;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1);
        for (String lottieauthor : lottieAuthors) {
            arrayAdapter.add(lottieauthor);
        }
        // A null listener means the rows carry no item-specific action.
        builder.setAdapter(arrayAdapter, null);

        builder.show();
    }
}
