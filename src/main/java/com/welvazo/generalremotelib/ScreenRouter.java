/*
 * Chooses the first screen from how many categories and companies the repository holds, and opens
 * a screen by id through the host's ScreenCallbacks. Before opening a screen it selects the stored
 * current TV on the remote manager. It passes along the last used remote only if the repository
 * still holds it. Screen ids are plain strings; an unknown id opens nothing and returns null.
 */
package com.welvazo.generalremotelib;

import android.util.Log;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.valderen.remotemanager.RemoteManager;

public class ScreenRouter {

    public interface ScreenCallbacks {
        RemoteManager getRemoteManager();

        void showCategories(RemoteObj lastRemote);

        void showCompanies(String forCategory, RemoteObj lastRemote);

        void showRemotes(String forCategory, String forCompany, RemoteObj lastRemote);
    }

    private final AppPreferences tvStore;
    private final ScreenCallbacks navigator;
    /**
     * Once true, navigate returns null without selecting a TV or showing anything.
     */
    private boolean busy;

    public ScreenRouter(AppPreferences tvStore, ScreenCallbacks navigator) {
        this.tvStore = tvStore;
        this.navigator = navigator;
    }

    public String navigate(String screenId) {
        if (busy) return null;
        busy = true;

        String lastTv = AppPreferences.getInstance().getCurrentTv();
        System.out.println("last tv: " + lastTv);
        // The current TV's key set is selected before the last remote is checked.
        if(lastTv != null) navigator.getRemoteManager().selectTv(lastTv);
        RemoteObj lastRemote = validateRemote(tvStore.getLastRemote());

        return showScreen(screenId, lastRemote);
    }

    /**
     * Returns null when there is no last remote, when it has no id, or when the repository no
     * longer contains that id, so screens get either a known remote or null.
     */
    private RemoteObj validateRemote(RemoteObj lastRemote) {
        if (lastRemote == null) return null;
        if (lastRemote.getRemoteId() == null) return null;
        if (!RemoteRepository.getInstance().containsRemote(lastRemote.getRemoteId())) return null;
        return lastRemote;
    }

    private String showScreen(String screenId, RemoteObj lastRemote) {
        RemoteRepository repo = RemoteRepository.getInstance();

        switch (screenId) {
            case "category_select_frag":
                navigator.showCategories(lastRemote);
                return "category_select_frag";

            case "company_select_frag":
                // Uses the first stored category, so the category list must not be empty.
                navigator.showCompanies(repo.getCategories().get(0), lastRemote);
                return "company_select_frag";

            // Picks the alphabetically first company and the first stored category, and records
            // both as the last choice before showing the remotes.
            case "remote_select_frag":
                String companyToUse = repo.getCompanies().get(0);
                String catToUse = repo.getCategories().get(0);
                tvStore.setLastCategory(catToUse);
                tvStore.setLastCompany(companyToUse);
                Log.d("dana screenController", "category: " + catToUse + " company: " + companyToUse);
                navigator.showRemotes(catToUse, companyToUse, lastRemote);
                return "remote_select_frag";

            default:
                return null;
        }
    }

    /**
     * With 3 categories the category screen is chosen; with exactly 1 category and 2 companies,
     * the company screen; with 1 category and 1 company, the remote screen. Zero categories also
     * leads to the category screen, since the test is for exactly one.
     */
    public String getInitialScreen() {
        RemoteRepository repo = RemoteRepository.getInstance();

        int categories = repo.getCategories().size();
        int companies = repo.getCompanies().size();

        if (categories != 1) {
            return "category_select_frag";
        } else if (companies > 1) {
            return "company_select_frag";
        } else {
            return "remote_select_frag";
        }
    }

}
