/*
 * Builds a dialog on the given activity with one single-line text field. When OK is pressed it
 * passes the typed text to the callback; Cancel closes it without calling back.
 */
package com.welvazo.generalremotelib.frags.actualremote.favorites;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.welvazo.generalremotelib.R;

/**
 * Asks for the name under which the open remote is saved to the favourites and hands it on.
 */
public class FavoritesDialog {

    /**
     * Each call creates a fresh field and dialog, and nothing is kept between calls.
     */
    public void showAddToFavorites(Activity activity, final FavoriteCallback callback) {
        final EditText nameInput = new EditText(activity);
        nameInput.setSingleLine(true);
        nameInput.setHint(R.string.favs_name_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.favs_input)
                .setView(nameInput)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text goes on exactly as typed, so an empty or blank name reaches the
                        // callback unchanged.
                        callback.onFavoriteAdded(nameInput.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface FavoriteCallback {
        void onFavoriteAdded(String remoteName);
    }
}
