/*
 * Keeps the user's favourite remotes in one process-wide store. An in-memory list mirrors a JSON
 * array of serialized remotes, held under one key of a private preferences file. init binds the
 * preferences and loads the list; every change edits the list, then save rewrites the whole array,
 * so the stored order always matches the list order. Lookups go by remote name and return the
 * first match. All public access except reload is synchronized on the single instance.
 */
package com.welvazo.generalremotelib.tools.config.filter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.TVButtonsRemote;

import java.util.ArrayList;
import java.util.List;

/**
 * The remotes saved under a name of the user's (favourites), kept in their own preferences file in
 * the order they were saved; init must run before anything is stored.
 */
public class FavouriteStore {

    private static final String PREFS_NAME = "favourites";
    private static final String KEY = "favourites";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FavouriteStore instance;

    private final RemoteSerializer serializer = new RemoteSerializer();
    private final Gson gson = new Gson();
    private final List<RemoteObj> favorites = new ArrayList<>();
    /**
     * Null until init, so loading or saving before then has no preferences to use.
     */
    private SharedPreferences prefs;

    public static synchronized FavouriteStore getInstance() {
        if (instance == null) {
            instance = new FavouriteStore();
        }
        return instance;
    }

    public synchronized void init(Activity activity) {
        // The preferences are taken from the application context, which outlives the activity
        // passed in.
        prefs = activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        loadFavorites();
    }

    public void reload() {
        loadFavorites();
    }

    public synchronized void loadFavorites() {
        favorites.clear();
        // With nothing stored, the default "[]" gives an empty list. Each element is itself the
        // JSON text of one remote, so the stored value is an array of strings.
        List<String> stored = gson.fromJson(prefs.getString(KEY, "[]"), new TypeToken<List<String>>() {}.getType());
        for (String remoteStr : stored) {
            // If an entry has an unknown type, deserialize throws out of this method, and the list
            // keeps only the entries read before it.
            favorites.add(serializer.deserialize(remoteStr));
        }
    }

    public synchronized List<RemoteObj> getFavorites() {
        // This returns the live list, not a copy, so changes made through it are not stored until
        // the next save.
        return favorites;
    }

    /**
     * The saved remote with this name, or null.
     */
    public synchronized RemoteObj getRemote(String name) {
        int index = indexOf(name);
        return index == -1 ? null : favorites.get(index);
    }

    public synchronized boolean contains(String name) {
        return indexOf(name) != -1;
    }

    /**
     * Saves a new favourite after the ones already saved.
     */
    public synchronized void addRemote(RemoteObj remoteObj) {
        // This does no name check, so a remote with a name already in use is appended too, and
        // lookups keep finding the earlier one.
        remoteObj.setFav(true);
        favorites.add(remoteObj);
        save();
    }

    /**
     * Stores the current state of a favourite, replacing the one saved under its name, or adds it.
     */
    public synchronized void addFavorite(RemoteObj remoteObj) {
        int index = indexOf(remoteObj.getRemoteName());
        if (index == -1) {
            addRemote(remoteObj);
        } else {
            // This keeps the saved order. With [A, B], storing a new B replaces index 1 and gives
            // [A, B']. Storing C instead goes through addRemote and gives [A, B, C]. This path
            // leaves the object's fav flag as it is.
            favorites.set(index, remoteObj);
            save();
        }
    }

    /**
     * Stores the current state of a favourite that is still saved; a deleted one stays deleted.
     */
    public synchronized void updateFavourite(RemoteObj remoteObj) {
        int index = indexOf(remoteObj.getRemoteName());
        // A name that is not found means the favourite was removed, so nothing is written.
        if (index != -1) {
            favorites.set(index, remoteObj);
            save();
        }
    }

    public synchronized void removeFavorite(String name) {
        int index = indexOf(name);
        if (index != -1) {
            favorites.remove(index);
            save();
        }
    }

    /**
     * Remembers the TV whose volume a saved remote uses; only remotes with TV buttons have one.
     */
    public synchronized void setTvName(String name, String tvName) {
        RemoteObj remote = getRemote(name);
        // For a name that is not saved, or a remote without TV buttons, nothing changes and
        // nothing is written.
        if (remote instanceof TVButtonsRemote) {
            ((TVButtonsRemote) remote).setTvName(tvName);
            save();
        }
    }

    public synchronized void clear() {
        favorites.clear();
        if (prefs != null) {
            // This empties the whole preferences file synchronously. Before init, only the list in
            // memory is cleared.
            prefs.edit().clear().commit();
        }
    }

    private int indexOf(String name) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getRemoteName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        List<String> stored = new ArrayList<>();
        for (RemoteObj remote : favorites) {
            stored.add(serializer.serialize(remote));
        }
        // commit writes on the calling thread, so the file matches the list once this returns.
        prefs.edit().putString(KEY, gson.toJson(stored)).commit();
    }
}
