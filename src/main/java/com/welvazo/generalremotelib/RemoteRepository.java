/*
 * Keeps the loaded remote package entries in memory and derives from them a list of categories
 * (entry tags), a list of companies (entry baseUrl), a category-to-companies map and a
 * company-to-remote-ids map, all persisted through RemoteSorterPrefs. init must supply the storage
 * first. load then opens every id through the RemoteManager and rewrites all four stored values.
 * The getters read back from storage, while containsRemote scans the in-memory entries.
 * loadRemotes later reopens the ids of one company, filters them by tag and appends a blank
 * remote.
 */
package com.welvazo.generalremotelib;

import android.app.Activity;

import com.valderen.remotemanager.RemoteManager;
import com.valderen.remotemanager.packages.RemotePackageEntry;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteRepository {
    private static RemoteRepository instance;
    private RemoteManager remoteManager;
    private RemoteSorterPrefs storage;
    /**
     * Entries opened by the last load, in the order of the given ids; null until load runs, so
     * containsRemote and the save steps need load first.
     */
    private List<RemotePackageEntry> remotes;

    /**
     * Compares ids with equals, so matching is exact and case-sensitive.
     */
    public boolean containsRemote(String remoteId){
        for(RemotePackageEntry remotePackageEntry : remotes){
            if(remotePackageEntry.id.equals(remoteId)) return true;
        }
        return false;
    }

    private RemoteRepository() {
    }

    /**
     * Must run before load or any getter, since every storage read and write goes through the
     * object made here.
     */
    public void init(Activity activity) {
        storage = new RemoteSorterPrefs(activity);
    }

    public static RemoteRepository getInstance() {
        if (instance == null) instance = new RemoteRepository();
        return instance;
    }

    /**
     * Opens the ids without the blank remote, then writes all derived lists and maps, so the blank
     * remote takes no part in categories or companies and only appears through addBlankRemote.
     */
    public void load(List<String> remoteIds, RemoteManager remoteManager) {
        this.remoteManager = remoteManager;
        try{
            // List.remove(Object) drops only the first occurrence; an exception, for example from
            // a list that does not allow removal, is swallowed so loading goes on with the ids as
            // given.
            remoteIds.remove("blank_remote");
        }catch (Exception ignored){}
        buildRemotes(remoteIds);
        saveAll();
    }

    public List<String> getCategories() {
        return storage.loadCategories();
    }

    public List<String> getCompaniesForCategory(String category) {
        Map<String, List<String>> catCompaniesMap = storage.loadCompaniesByCategory();
        return catCompaniesMap.get(category);
    }

    List<String> getCompanies() {
        return storage.loadCompanies();
    }

    /**
     * Takes the stored ids of the company and opens each through the RemoteManager. It keeps an
     * entry when category is null, when the entry's tags contain the category, or when the entry
     * has no tags. For example, with category tv, an entry tagged [tv] and an untagged one are
     * kept, and one tagged [audio] is dropped. The company must be a key of the stored map.
     */
    public List<RemotePackageEntry> loadRemotes(String category, String company) {
        long initiateTime = System.currentTimeMillis();
        Map<String, List<String>> companyRemotesMap = storage.loadRemotesByCompany();
        List<RemotePackageEntry> filteredOutput = new ArrayList<>();
        for (String remoteId : companyRemotesMap.get(company)) {
            CrashLogger.log("trying to load the remote id: " + remoteId + " from company: " + company + " and category: " + category);
            RemotePackageEntry packageEntry = remoteManager.openRemote(remoteId);
            if (category == null || packageEntry.tags.contains(category) || packageEntry.tags.isEmpty())
                filteredOutput.add(packageEntry);
        }

        filteredOutput = addBlankRemote(filteredOutput);

        System.out.println("timer shared prefs: " + (System.currentTimeMillis() - initiateTime));
        return filteredOutput;
    }

    /**
     * Appends the blank remote last only when the manager can open it; the same list object is
     * returned.
     */
    private List<RemotePackageEntry> addBlankRemote(List<RemotePackageEntry> filteredOutput) {
        RemotePackageEntry blank = remoteManager.openRemote("blank_remote");
        if(blank != null) filteredOutput.add(blank);
        return filteredOutput;
    }

    private void buildRemotes(List<String> remoteIds) {
        remotes = new ArrayList<>();
        for (String remoteId : remoteIds) {
            remotes.add(remoteManager.openRemote(remoteId));
        }
    }

    /**
     * Sorts the given list in place in natural String order and returns that same list.
     */
    private static List<String> sortedCopy(List<String> list) {
        Collections.sort(list);
        return list;
    }

    /**
     * Companies having at least one entry tagged exactly with category, in first-seen order and
     * without duplicates; the contains check skips the tag scan for a company already taken.
     */
    private List<String> collectCompanies(String category) {
        List<String> collectedComps = new ArrayList<>();
        for (RemotePackageEntry packageEntry : remotes) {
            if (!collectedComps.contains(packageEntry.baseUrl)) {
                for (String tag : packageEntry.tags) {
                    if (tag.equals(category)) {
                        collectedComps.add(packageEntry.baseUrl);
                        break;
                    }
                }
            }
        }
        return collectedComps;
    }

    /**
     * The two map steps read the category and company lists back from storage, so those lists are
     * saved first; apply updates the in-memory preferences at once, so the read-back sees the new
     * values.
     */
    private void saveAll() {
        saveCategories();
        saveCompanies();
        saveCompaniesByCategory();
        saveRemotesByCompany();
    }

    /**
     * Distinct tags in first-seen order, left unsorted: entries tagged [tv, an empty tag] and [tv,
     * audio] give [tv, audio] once the empty tag is removed.
     */
    private void saveCategories() {
        List<String> categoriesCollector = new ArrayList<>();
        for (RemotePackageEntry packageEntry : remotes) {
            for (String tag : packageEntry.tags) {
                if (!categoriesCollector.contains(tag)) {
                    categoriesCollector.add(tag);
                }
            }

        }
        try{
        categoriesCollector.remove("");}catch (Exception ignored){}
        storage.saveCategories(categoriesCollector);
    }

    /**
     * Distinct baseUrl values sorted alphabetically, so the first company in the stored list is
     * the first by name.
     */
    private void saveCompanies() {
        List<String> companies = new ArrayList<>();
        for (RemotePackageEntry packageEntry : remotes) {
            if (!companies.contains(packageEntry.baseUrl)) {
                companies.add(packageEntry.baseUrl);
            }
        }
        companies = sortedCopy(companies);
        storage.saveCompanies(companies);
    }

    private void saveCompaniesByCategory() {
        Map<String, List<String>> catCompaniesMap = new HashMap<>();
        for (String category : storage.loadCategories()) {
            catCompaniesMap.put(category, collectCompanies(category));
        }
        storage.saveCompaniesByCategory(catCompaniesMap);
    }

    /**
     * Maps each stored company to the ids of entries whose baseUrl equals it, in the order of the
     * loaded entries.
     */
    private void saveRemotesByCompany() {
        Map<String, List<String>> companyRemotesMap = new HashMap<>();
        for (String company : storage.loadCompanies()) {
            List<String> remoteIdsCollector = new ArrayList<>();
            for (RemotePackageEntry packageEntry : remotes) {
                if (packageEntry.baseUrl.equals(company)) {
                    remoteIdsCollector.add(packageEntry.id);
                }
            }
            companyRemotesMap.put(company, remoteIdsCollector);

        }
        storage.saveRemotesByCompany(companyRemotesMap);
    }
}
