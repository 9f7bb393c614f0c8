/*
 * Persists two string lists and two string-to-list maps as JSON strings under fixed keys in the
 * app's private SharedPreferences, and reads them back. Each value is wrapped in a small holder
 * object before Gson serializes it, so the stored JSON is an object with a list or map field
 * rather than a bare array. Saves go through one editor kept for the object's life and use apply,
 * which updates the in-memory preferences at once and writes to disk in the background.
 */
package com.welvazo.generalremotelib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Map;

/**
 * Saves and loads the sorted categories, companies and their maps as JSON in the shared preferences.
 */

class RemoteSorterPrefs {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Gson gson;
    private String categoriesKey = "remoteSorterCategories";
    private String companiesKey = "remoteSorterCompanies";
    private String companiesByCategoryKey = "companiesByCategoryMap";
    private String remotesByCompanyKey = "remotesIdsByCompanyMap";


    RemoteSorterPrefs(Activity activity) {
        initPreferences(activity);
    }

    /**
     * The preferences file name comes from the application's config, so the activity's application
     * context must be a RemoteApp or the cast throws ClassCastException.
     */
    private void initPreferences(Activity activity) {
        preferences = activity.getSharedPreferences(((RemoteApp) activity.getApplicationContext()).getSharedPrefsConfig().getSharedPrefsName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        gson = new GsonBuilder().create();
    }

    void saveCategories(List<String> categories) {
        String categoriesJson = gson.toJson(new StringListHolder(categories));
        editor.putString(categoriesKey, categoriesJson);
        editor.apply();
    }

    /**
     * Assumes saveCategories ran earlier: with no stored string, getString returns null, fromJson
     * gives null and the getList call throws NullPointerException. The other loaders share this
     * precondition.
     */
    List<String> loadCategories() {
        String categoriesJson = preferences.getString(categoriesKey, null);
        return gson.fromJson(categoriesJson, StringListHolder.class).getList();
    }

    void saveCompanies(List<String> companies) {
        String companiesJson = gson.toJson(new StringListHolder(companies));
        editor.putString(companiesKey, companiesJson);
        editor.apply();    }

    List<String> loadCompanies() {
        String companiesJson = preferences.getString(companiesKey, null);
        return gson.fromJson(companiesJson, StringListHolder.class).getList();
    }

    void saveCompaniesByCategory(Map<String, List<String>> catCompaniesMap) {
        String companiesByCatJson = gson.toJson(new StringListMapHolder(catCompaniesMap));
        editor.putString(companiesByCategoryKey, companiesByCatJson);
        editor.apply();
    }

    Map<String, List<String>> loadCompaniesByCategory() {
        String companiesByCatJson = preferences.getString(companiesByCategoryKey, null);
        return gson.fromJson(companiesByCatJson, StringListMapHolder.class).getMap();
    }

    void saveRemotesByCompany(Map<String, List<String>> companyRemotesMap) {
        String remotesByCompanyJson = gson.toJson(new StringListMapHolder(companyRemotesMap));
        editor.putString(remotesByCompanyKey, remotesByCompanyJson);
        editor.apply();
    }

    Map<String, List<String>> loadRemotesByCompany() {
        String remotesByCompanyJson = preferences.getString(remotesByCompanyKey, null);
        // The stored map is logged only when a value exists.
        if(remotesByCompanyJson != null){
            CrashLogger.log("remotes map are: " + remotesByCompanyJson);
        }
        return gson.fromJson(remotesByCompanyJson, StringListMapHolder.class).getMap();
    }


    /**
     * Gson uses the field name as the JSON key, so renaming list would make previously stored
     * values read back with a null list.
     */
    private class StringListHolder {
        private List<String> list;

        StringListHolder(List<String> list) {
            this.list = list;
        }

        public List<String> getList() {
            return list;
        }
    }

    /**
     * Same wrapping as StringListHolder, with the JSON key taken from the map field.
     */
    private class StringListMapHolder {
        private Map<String, List<String>> map;

        StringListMapHolder(Map<String, List<String>> map) {
            this.map = map;
        }

        Map<String, List<String>> getMap() {
            return map;
        }
    }


}
