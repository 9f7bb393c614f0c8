/*
 * Sets up a shared remote manager that loads remotes from cloud storage, and resets the app when a
 * download stalls or never finished. initManager starts a 30-second timeout and counts the
 * restart. It then either loads at once or waits for a config fetch whose onRefresh callback loads
 * later. Loading registers S3 storage providers built from AppConfig credentials, builds the
 * manager, then checks whether an earlier download ever completed. If the timeout fires before
 * showDownloadDialog stops it, or a completed download is missing on a later start, app data is
 * cleared and the app restarted.
 */
package com.welvazo.generalremotelib.tools;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.config.ProviderRegistry;
import com.welvazo.generalremotelib.config.RemoteManagerHolder;
import com.welvazo.generalremotelib.config.TvRemoteHelper;
import com.welvazo.generalremotelib.authcheck.FirebaseAuthChecker;
import com.welvazo.generalremotelib.s3storage.S3StreamLoader;
import com.welvazo.generalremotelib.tools.callback.RefreshCallback;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.ir.Transmitter;
import com.valderen.util.Log2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RemoteManager implements RefreshCallback {
    /**
     * Static, so one manager is shared by all instances; once it is set, initManager and onRefresh
     * do nothing.
     */
    private static com.valderen.remotemanager.RemoteManager manager;
    private Callback callback;
    private WeakReference<ScreenHost> contextRef;
    private AWSCredentialsProvider primaryCredentials;
    private AWSCredentialsProvider secondaryCredentials;
    private static int restartCount = 0;
    private ProgressDialogController dialogController;
    private Handler timeoutHandler;
    // Set once the manager was created through setManager
    private static boolean sInitialized;
    /**
     * Runs 30 seconds after startTimeoutTimer unless stopTimeoutTimer removes it first, and forces
     * the clear-and-restart path.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            CrashLogger.log("download timer finished running and havent dismissed. deleting app data and restarting");

            refetchIfNeeded(true);
        }
    };

    public interface Callback {

    }

    public void initManager(WeakReference<ScreenHost> context, boolean isAfterLicenseCheck,
                            ProgressDialogController dialogController, Callback callback) {
        if (manager != null) {
            return;
        }

        startTimeoutTimer();

        this.contextRef = context;
        this.dialogController = dialogController;
        this.callback = callback;

        // Counts calls in this session; for example, a stored 2 becomes 3 and is logged.
        int initTimes = AppPreferences.getInstance().getRestartsInSession() + 1;
        AppPreferences.getInstance().setRestartsInSession(initTimes);

        CrashLogger.log(String.format("Manager initSearchAdapter count (restarts did in this session): %s", initTimes));

        // With an access key present, or on the first config fetch, credentials are built and
        // remotes load now; otherwise this waits for AppConfig to fetch and call onRefresh.
        if (hasCredentials()) {
            createCredentials();
            loadRemotes(dialogController);
        } else {
            if (AppPreferences.getInstance().isFetchRemoteConfigFirstTime()) {
                createCredentials();
                loadRemotes(dialogController);
            } else {
                AppConfig.getInstance().setRefreshCallback(this);
                AppConfig.getInstance().fetchConfig();
            }
        }
    }

    public static com.valderen.remotemanager.RemoteManager getManager() {
        return manager;
    }

    @Override
    public void onRefresh() {
        // Loads only if the fetched config brought an access key and no manager exists yet, so a
        // second refresh does not build a second manager.
        if (!hasCredentials() || manager != null) {
            return;
        }

        createCredentials();
        loadRemotes(dialogController);
    }

    public void showDownloadDialog(Context context, ProgressDialogController dialogController) {
        // Once the download dialog shows, the timeout is cancelled and can no longer restart the
        // app.
        stopTimeoutTimer();
        System.out.println("download dialog initiated!");
        Resources res = context.getResources();
        String downloading = res.getString(R.string.downloading);
        RemoteManagerHolder.showProgress(dialogController, downloading);
    }

    private void loadRemotes(ProgressDialogController progressDialog) {
        // Storage providers are registered before getManager builds the manager. They use the
        // credential fields, so createCredentials must have run first, as both callers ensure.
        registerCallbacks();

        contextRef.get().getActivity().setVolumeControlStream(Transmitter.getStreamType());
        Log2.getInstance().addSink(new Log2.LogSink("Logger"));

        // Asset names under "remotes" without their extensions; a file x.png is listed as x.
        ArrayList<String> list = AssetUtils.listAssets(contextRef.get().getContext(), "remotes");
        TvRemoteHelper.setSupportedNames(list);

        DebugLog.log("local remotes thumbnail list:");

        for (String asset : list) {
          DebugLog.log("assest: " + asset);
        }
        TvRemoteHelper.configure(contextRef.get().getActivity());
        manager = TvRemoteHelper.getManager(contextRef.get(), progressDialog);
        
        manager.setBasePath("en");

        CrashLogger.log("Manager ready, Is it null tho? " + (manager == null));

        // A non-forced check, which resets only if earlier downloads never completed on a later
        // startup.
        refetchIfNeeded(false);
    }

    public void startTimeoutTimer() {
        System.out.println("download start timer stopped!");

        if (sInitialized) { return; }

        timeoutHandler = new Handler();
        // new Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one.
        timeoutHandler.postDelayed(timeoutTask, 30000);
    }

    public void stopTimeoutTimer() {
        if (timeoutHandler == null) { return; }

        // Removes the pending task and drops both references, so a second call returns early at
        // the null check.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutTask = null;
        timeoutHandler = null;
    }

    private void registerCallbacks() {
        TvRemoteHelper.configureReady(new FirebaseAuthChecker());
        // The configurator reads the credential fields when it runs, not when it is registered.
        TvRemoteHelper.configureStorage(new TvRemoteHelper.StorageProviderConfigurator() {
            @Override
            public void configure(ProviderRegistry procRegistry) {
                procRegistry.registerProvider(AppConfig.getInstance().getPrimaryStorageId(),
                        new S3StreamLoader(primaryCredentials, AppConfig.getInstance().getPrimaryBucket()));
                procRegistry.registerProvider(AppConfig.getInstance().getSecondaryStorageId(),
                        new S3StreamLoader(secondaryCredentials, AppConfig.getInstance().getSecondaryBucket()));
            }
        });
    }

    public void refetchIfNeeded(boolean forced) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        int appStartCount = AppPreferences.getInstance().getStartupCount();

        CrashLogger.log("appStartCount: " + appStartCount);

        // For example, a startup count of 2 with no completed download resets, a count of 1 waits
        // for one more start, and forced resets regardless.
        if ((!appPreferences.isDownloadRemotesOnceComplete() && appStartCount > 1) || forced) {
            CrashLogger.log(String.format("App startup count is %s, and remotes were not downloaded." +
                    "trying to refetch them", appStartCount + ""));
            CrashLogger.log(AppPreferences.getInstance().getCrashReport());

            CrashLogger.log("CLEARING CACHE");
            // Clears data before restarting; clearAppData sets the fetch-config flag, so the next
            // initManager takes the first-fetch path.
            UiUtils.clearAppData(contextRef.get().getActivity().getApplicationContext());

            contextRef.get().restartApp();
            CrashLogger.log("RESTART APP");
        }

    }

    private boolean hasCredentials() {
        // A null or an empty access key both count as missing.
        return AppConfig.getInstance().getAwsAccessKey() != null
                && !AppConfig.getInstance().getAwsAccessKey().isEmpty();
    }

    private void createCredentials() {
        // The anonymous credentials read AppConfig on every call, so they follow later config
        // changes; the secondary provider reads its own key pair.
        primaryCredentials = new StaticCredentialsProvider(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return AppConfig.getInstance().getAwsAccessKey();
            }

            @Override
            public String getAWSSecretKey() {
                return AppConfig.getInstance().getAwsSecretKey();
            }
        });
        secondaryCredentials = new StaticCredentialsProvider(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return AppConfig.getInstance().getSecondaryAwsAccessKey();
            }

            @Override
            public String getAWSSecretKey() {
                return AppConfig.getInstance().getSecondaryAwsSecretKey();
            }
        });
    }

    /**
     * Recreates the remote manager with the given listener and marks it as initialized.
     */
    public static void setManager(com.valderen.remotemanager.RemoteManager.Listener listener,
                                  ProgressDialogController controller) {
        // Marks initialization before building the manager, so startTimeoutTimer skips scheduling
        // from then on; the static manager is replaced even if one already existed.
        sInitialized = true;
        manager = TvRemoteHelper.getManager(listener, controller);
    }
}
