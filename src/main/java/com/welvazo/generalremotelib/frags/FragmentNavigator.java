/*
 * Controls which of four tagged fragments fills the activity's main container. createFragments
 * must run before any show call: it reuses fragments that the FragmentManager restored under their
 * tags and creates the rest. Each show method ends in replaceFragment. On the first call,
 * replaceFragment adds the start fragment, tells all four fragments the app is ready and can
 * forward a remote to the callback. Later calls swap the container and push a back stack entry.
 * currentTag holds the last tag requested, and getCurrentFragment resolves it.
 */
package com.welvazo.generalremotelib.frags;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.RemoteRepository;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.frags.actualremote.ActualRemoteFrag;
import com.welvazo.generalremotelib.frags.category.CategoryFragment;
import com.welvazo.generalremotelib.frags.company.CompanySelectFragment;
import com.welvazo.generalremotelib.frags.remoteselect.RemoteSelectFragment;
import com.welvazo.generalremotelib.lifecycle.ActivityResumeHandler;
import com.welvazo.generalremotelib.lifecycle.ActivityStopHandler;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.valderen.remotemanager.RemoteManager;
import com.valderen.remotemanager.packages.RemotePackage;
import com.valderen.remotemanager.packages.RemotePackageEntry;

import java.util.List;

/**
 * Handles the logic of showing fragments
 *
 */

public class FragmentNavigator {

    public interface RemoteCallback {
        void onRemoteChosen(RemoteObj remote);
    }

    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final RemoteCallback callback;
    private final AppPreferences categorySelection;

    private CompanySelectFragment companySelectFragment;
    private RemoteSelectFragment remoteSelectFragment;
    private ActualRemoteFrag actualRemoteFragment;
    private CategoryFragment categorySelectFragment;

    private String currentTag;
    private String startTag;

    /**
     * Stays true until a replaceFragment call gets past the stopped check; that call does the
     * one-time setup.
     */
    private boolean firstLoad = true;

    public FragmentNavigator(FragmentActivity activity, AppPreferences catSelect, RemoteCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.categorySelection = catSelect;

        fragmentManager = activity.getSupportFragmentManager();
    }

    public void setStartTag( String tag ) {
        startTag = tag;
    }

    /**
     * Needs createFragments to have run first. The ready flag is shared, so the first call sets it
     * for all four fragments, and each call lets that fragment load now if it is already resumed.
     */
    public void notifyAppReady() {
        categorySelectFragment.onAppReady();
        companySelectFragment.onAppReady();
        remoteSelectFragment.onAppReady();
        actualRemoteFragment.onAppReady();
    }

    /**
     * Looks fragments up by tag first so that ones the FragmentManager recreated are reused rather
     * than added again; these tags must match the ones in getFragment.
     */
    public void createFragments() {
        categorySelectFragment = ( CategoryFragment ) fragmentManager.findFragmentByTag( "category_select_frag" );
        companySelectFragment = ( CompanySelectFragment ) fragmentManager.findFragmentByTag( "company_select_frag" );
        remoteSelectFragment = ( RemoteSelectFragment ) fragmentManager.findFragmentByTag( "remote_select_frag" );
        actualRemoteFragment = ( ActualRemoteFrag ) fragmentManager.findFragmentByTag( "actual_remote_frag" );

        if ( categorySelectFragment == null ) categorySelectFragment = new CategoryFragment();
        if ( companySelectFragment == null ) companySelectFragment = new CompanySelectFragment();
        if ( remoteSelectFragment == null ) remoteSelectFragment = new RemoteSelectFragment();
        if ( actualRemoteFragment == null ) actualRemoteFragment = new ActualRemoteFrag();
    }

    /**
     * This method should only be called once, on first load
     */
    private void addFragment( String tag ) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add( R.id.activity_main_frag_container, getFragment( tag ), tag );
        // commitAllowingStateLoss lets the commit go ahead even after the activity saved its
        // state, but the change may then be lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void replaceFragment( String tag, RemoteObj remote ) {

        Log.i( "bug", "replaceFrag: to " + tag );

        // While the activity is stopped, no transaction runs; a pending exit is flagged instead
        // and the requested tag is dropped.
        if ( ActivityStopHandler.isStopped() ) {
            ActivityResumeHandler.setPendingExit( true );
            return;
        }

        // setStartTag must have been called before the first show call, because currentTag is
        // taken from it and dereferenced below.
        if ( firstLoad ) {
            firstLoad = false;
            //should only be able to set this once
            currentTag = startTag;

            notifyAppReady();
            // Adds only when the container is empty, so a restored fragment does not get a second
            // one stacked on top of it.
            if ( fragmentManager.findFragmentById( R.id.activity_main_frag_container ) == null ) {
                addFragment( startTag );
            }

            // On first load with a remote, the callback takes over and the requested tag is not
            // shown here.
            if ( remote != null ) {
                callback.onRemoteChosen( remote );
                return;
            }
        }

        // A request for the screen already showing runs no replace. For actual_remote_frag the
        // fragment is detached and reattached so its view is rebuilt with the data
        // showActualRemote just set; a second showActualRemote therefore redraws in place.
        if ( currentTag.equals( tag ) ) {
            if ( tag.equals( "actual_remote_frag" ) ) {
                reattachFragment( tag );
            }
            return;
        }

        currentTag = tag;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace( R.id.activity_main_frag_container, getFragment( tag ), tag );

        // Each replace pushes one unnamed entry, so one popBackStack undoes exactly one screen
        // change.
        fragmentTransaction.addToBackStack( null );

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Detach then attach destroys and recreates the view hierarchy but keeps the same instance.
     * Plain commit throws IllegalStateException if the state has already been saved.
     */
    private void reattachFragment( String tag ) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.detach( getFragment( tag ) );
        fragmentTransaction.attach( getFragment( tag ) );
        fragmentTransaction.commit();

    }

    /**
     * Maps the four known tags to their instances and returns null for any other tag.
     */
    private BaseFragment getFragment( String tag ) {
        if ( tag.equals( "company_select_frag" ) ) {
            return companySelectFragment;
        }
        else if ( tag.equals( "remote_select_frag" ) ) {
            return remoteSelectFragment;
        }
        else if ( tag.equals( "actual_remote_frag" ) ) {
            return actualRemoteFragment;
        }
        else if ( tag.equals( "category_select_frag" ) ) {
            return categorySelectFragment;
        }

        return null;
    }

    public BaseFragment getCurrentFragment() {
        return getFragment( currentTag );
    }

    public String getCurrentFragmentTag() {
        return currentTag;
    }

    public ActualRemoteFrag getActualRemoteFragment() {
        return actualRemoteFragment;
    }


    /**
     * Returns the tag of the first visible fragment in the manager's list. Null entries in that
     * list are skipped, and null is returned when no fragment is visible.
     */
    public String getVisibleFragmentTag() {

        List< Fragment > list = fragmentManager.getFragments();
        if ( list != null ) {
            for ( Fragment theFragmentInTheList : list ) {

                if ( theFragmentInTheList == null ) continue;

                if ( theFragmentInTheList.isVisible() ) {
                    return theFragmentInTheList.getTag();
                }
            }
        }
        return null;
    }

    /**
     * Only remote_select_frag loads data here: the remotes for the last category and company saved
     * in preferences are handed to that fragment. Every other tag does nothing.
     */
    public void loadFragmentData( String tag ) {
        tag.equals( "actual_remote_frag" );

        RemoteRepository remoteRepository = RemoteRepository.getInstance();

        if ( tag.equals( "remote_select_frag" ) ) {
            List< RemotePackageEntry > allLoadedRemotes = remoteRepository.loadRemotes(
                    categorySelection.getLastCategory(), categorySelection.getLastCompany() );

            remoteSelectFragment.setRemotes( allLoadedRemotes );
        }
    }

    public void showCompanySelect( String category, RemoteObj remote ) {
        replaceFragment( "company_select_frag", remote );
    }

    public void showRemoteSelect( String category, String company, RemoteObj remote ) {
        replaceFragment( "remote_select_frag", remote );
    }

    /**
     * remote must not be null. The remote is stored as the last remote and its data is set on the
     * fragment before the screen change. Passing null means the first-load path never forwards it
     * to the callback.
     */
    public void showActualRemote( RemoteObj remote, RemoteManager remoteManager, MainController mainController ) {
        RemotePackage remotePackage = remoteManager.findRemote( remote.getRemoteId() );

        categorySelection.setLastRemote( remote );

        actualRemoteFragment.setRemoteData( remotePackage, remote );
        actualRemoteFragment.setRemoteCallbacks( mainController );

        replaceFragment( "actual_remote_frag", null );
    }

    public void showCategorySelect( RemoteObj remote ) {
        replaceFragment( "category_select_frag", remote );
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setCurrentTag(String tag){
        // A null tag is ignored, so the previous currentTag stays.
        if(tag == null) return;
        currentTag = tag;
    }

    public void popBackStackAndRefresh() {
        // popBackStack is asynchronous, so the pop is queued rather than applied before this
        // method returns.
        fragmentManager.popBackStack();

        refreshVisibleTag();
    }

    private void refreshVisibleTag() {
        String visibleTag = getVisibleFragmentTag();
    }

    public void clearBackStack() throws IllegalStateException {
        // Queued pops do not lower the count during the loop, so one pop is queued per entry; with
        // 3 entries, 3 pops are queued. popBackStack throws IllegalStateException after the state
        // has been saved.
        for ( int i = 0; i < fragmentManager.getBackStackEntryCount(); i++ ) {
            fragmentManager.popBackStack();
        }
    }
}
