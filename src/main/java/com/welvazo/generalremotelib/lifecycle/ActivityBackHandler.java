/*
 * Decides what the back button does by checking cases in a fixed order. It does nothing while the
 * host is not ready, then shows the exit dialog, then closes an open drawer, then ends the process
 * when the back stack is empty. Otherwise it lets the current fragment react and then pops one
 * entry. The first matching case returns, so earlier checks take priority over later ones.
 */
package com.welvazo.generalremotelib.lifecycle;

import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.tools.ExitDialog;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class ActivityBackHandler implements ExitDialog.ExitListener {

    private final ScreenHost appConfig;
    private BackFallback backFallback;

    public ActivityBackHandler(ScreenHost appConfig, BackFallback backFallback) {

        this.appConfig = appConfig;
        this.backFallback = backFallback;
    }

    private ExitDialog exitDialog;

    public void handleBackPress() {
        CrashLogger.log("[Activity Main] onBackPressed");

        if (!appConfig.isReady()) {
            return;
        }

        if (appConfig.shouldShowExitDialog()) {
            showExitDialog();
            return;
        }

        if (appConfig.getMenuController().isDrawerOpen()) {
            appConfig.getMenuController().closeMainMenu();
            return;
        }


        // Nothing left on the back stack: close the app
        if (shouldExit()) {
            System.exit(0);
            return;
        }


        // The menu is told, based on the fragment's tag, that the remote screen is being left
        // before the fragment handles back.
        if (isRemoteFragmentShown()) {
            appConfig.getMenuController().onRemoteExited();
        }

        appConfig.getFragmentNavigator().getCurrentFragment().onBackPressed();


        if (appConfig.getBackStack().getBackStackEntryCount() > 0) {
            appConfig.navigateBack();
        } else {
            backFallback.onBackStackEmpty();
        }

    }




    private void showExitDialog() {
        // Prevents a second dialog from stacking on top when back is pressed while one is already
        // showing.
        if (exitDialog != null && exitDialog.isShowing())
            return;
        exitDialog = new ExitDialog(appConfig.getActivity(), this);
        exitDialog.show();
    }

    private boolean shouldExit() {
        return appConfig.getBackStack().getBackStackEntryCount() == 0;
    }


    @Override
    public void onExit() {
        System.exit(0);
    }

    private boolean isRemoteFragmentShown() {
        return appConfig.getFragmentNavigator().getCurrentFragmentTag().equals("actual_remote_frag");
    }

    public interface BackFallback {
        void onBackStackEmpty();
    }
}
