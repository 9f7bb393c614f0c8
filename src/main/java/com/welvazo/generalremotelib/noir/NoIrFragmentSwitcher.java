package com.welvazo.generalremotelib.noir;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.noir.fragments.NoIrMainFragment;
import com.welvazo.generalremotelib.noir.fragments.NoIrOptionOneFragment;
import com.welvazo.generalremotelib.noir.fragments.NoIrOptionTwoFragment;

import java.util.List;

/**
 * Switches the no-IR activity's single container among three fragments identified by fixed tags.
 */
class NoIrFragmentSwitcher {
    private final Context context;
    private final FragmentManager fragmentManager;
    private NoIrMainFragment mainFragment;
    private NoIrOptionOneFragment option1Fragment;
    private NoIrOptionTwoFragment option2Fragment;
    private boolean firstNavigation = true;

    /**
     * Creates a new fragment switcher. Fragments already present in the support
     * fragment manager are reused, otherwise a new instance of them is created.
     */
    NoIrFragmentSwitcher(FragmentActivity activity) {
        this.context = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        initFragments();
    }

    /**
     * Find an instance of the fragments in the support fragment manager
     */
    private void initFragments() {
        // After recreation the fragment manager already holds the restored fragments, so they are
        // looked up by tag and only missing ones are created.
        mainFragment = (NoIrMainFragment)fragmentManager.findFragmentByTag("no ir main frag");
        option1Fragment = (NoIrOptionOneFragment)fragmentManager.findFragmentByTag("no ir opt 1 frag");
        option2Fragment = (NoIrOptionTwoFragment)fragmentManager.findFragmentByTag("no ir opt 2 frag");

        if (mainFragment == null) {
            mainFragment = new NoIrMainFragment();
        }

        if (option1Fragment == null) {
            option1Fragment = new NoIrOptionOneFragment();
        }

        if (option2Fragment == null) {
            option2Fragment = new NoIrOptionTwoFragment();
        }
    }

    /**
     * Initial fragment add. This is only called on the first navigation.
     */
    private void addFragment(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.activity_no_ir_frag_container,
                fragmentForTag(tag), tag);
        transaction.commit();
    }

    /**
     * Returns the correct fragment instance according to the correct tag
     */
    private Fragment fragmentForTag(String tag) {
        // Tags must match these exact strings; any other tag gives null.
        if (tag.equals("no ir main frag")) {
            return mainFragment;
        } else if (tag.equals("no ir opt 1 frag")) {
            return option1Fragment;
        } else if (tag.equals("no ir opt 2 frag")) {
            return option2Fragment;
        }

        return null;
    }

    /**
     * Navigate to a particular fragment
     */
    void showFragment(String tag) {
        // The first call only puts a fragment in an empty container; after recreation the restored
        // fragment is kept and the requested tag is ignored.
        if (firstNavigation) {
            firstNavigation = false;
            // check if a fragment has already been added to the container
            if (fragmentManager.findFragmentById(R.id.activity_no_ir_frag_container) != null) {
                return;
            }

            addFragment(tag);
            return;
        }

        // check if the fragment is already displayed to prevent unnecessary updates
        if (currentFragmentTag() != null && currentFragmentTag().equals(tag)) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.enter, R.animator.exit,
                R.animator.pop_enter, R.animator.pop_exit);
        transaction.replace(R.id.activity_no_ir_frag_container, fragmentForTag(tag), tag);

        // allow going back to the previous fragment
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Get tag of current visible fragment
     */
    private String currentFragmentTag() {
        // The manager's list may be null or contain null entries, so both are checked.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList == null) {
            return null;
        }

        for (Fragment fragment : fragmentList) {
            // The first visible fragment counts as the current one.
            if (fragment != null && fragment.isVisible()) {
                return fragment.getTag();
            }
        }
        return null;
    }
}
