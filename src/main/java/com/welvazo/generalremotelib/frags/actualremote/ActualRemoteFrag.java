/*
 * Hosts the screen that shows one remote and routes its lifecycle to one of three ActualRemoteView
 * helpers: acView for AC remotes, horizontalView for ids ending in "_h", and defaultView
 * otherwise. setRemoteData has to be called before creation, because onCreate reads remoteType and
 * onCreateView inflates the chosen layout from remoteObj. loadContent then prepares the remote,
 * the banner ads, the menu animation, the helper's setup and the smart-remote controller.
 * onDestroyView undoes the view part while the retained instance keeps the helpers and the smart
 * controller. The static remoteCategory and showButtons are shared by all instances.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.drawer2.MainController;
import com.welvazo.generalremotelib.frags.BaseFragment;
import com.welvazo.generalremotelib.frags.FragmentHost;
import com.welvazo.generalremotelib.frags.actualremote.ads.AdManager;
import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.ActualRemoteInterface;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.SmartAdapterRegistry;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.SmartRemoteViewCallback;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.DebugLog;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.announcement.AnnouncementDialog;
import com.valderen.remotemanager.packages.RemotePackage;
import com.valderen.remotemanager.ui.RemoteViewController;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs.DisconnectDialog;

import java.util.List;

public class ActualRemoteFrag extends BaseFragment implements AdManager.AdManagerCallback,
        IrSnackBar.SmartRemoteRequestListener, ActualRemoteInterface, SmartRemoteViewCallback, AnnouncementDialog.ChatAnnouncerCallback,
        DisconnectDialog.DisconnectCallback {


    /**
     * Static, so it is set through setRemoteCategory and read by every instance: fetchCompany
     * reports it, and it is the second argument when smart adapters are built.
     */
    public static String remoteCategory;
    private MainController remoteCallbacks;
    /**
     * Created once in onCreate and reused across view recreations; each helper's
     * setRemoteController binds it to the current inflated root.
     */
    protected IrSnackBar remoteController;
    private LayoutInflater inflater;

    private String remoteId;
    private String remoteType;
    private RemoteObj remoteObj;

    private RemotePackage remoteData;
    private ViewGroup remoteViewGroup;
    private ViewGroup container;

    private ObjectAnimator favAnimator;

    private Handler handler;
    private SmartRemoteController2 smartRemoteManager;


    /**
     * Counts the touch-downs passed through forwardRemoteTouch; onStop reports it and resets it to
     * zero.
     */
    private int sessionCount = 0;
    private RemoteFragment defaultView;
    private HRemoteView horizontalView;
    private AcRemoteView acView;
    private ActualRemoteView currentRemote;
    private AdManager adController;
    /**
     * A static toggle flipped by a long press on the hamburger image; showRemoteDelayed reapplies
     * it each time the remote is shown, so it carries over to later remotes.
     */
    public static boolean showButtons;
    /**
     * Set in onResume; onStop subtracts it from the current time to get the session length.
     */
    private long sessionStart;
    private HamAnimator menu;
    private FragmentHost activityHost;
    /**
     * Set to true only by onBannerResult when a banner is shown, and cleared in onDestroyView.
     */
    private boolean adVisible = false;

    public ActualRemoteFrag() {

    }

    public static String currentCategory() {
        return remoteCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = getClass().getSimpleName();
        DebugLog.log("oncreate called from actual remote frag");
        super.onCreate(savedInstanceState);
        // With the instance retained, onDestroy does not run when the activity is recreated, so
        // the smart-remote controller and the helpers survive and loadContent takes its resume
        // branch.
        setRetainInstance(true);
        handler = new Handler();
        // remoteType comes from setRemoteData, so that call must come before onCreate or the snack
        // bar receives null.
        remoteController = new IrSnackBar(this, getActivity(),  remoteType);
        initHelpers();

    }

    private void initHelpers() {
        // One helper of each kind is created up front; inflateRemoteView picks which one becomes
        // currentRemote.
        defaultView = new RemoteFragment();
        horizontalView = new HRemoteView();
        acView = new AcRemoteView();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = layoutInflater;
        this.container = container;
        // The remote layout is added straight into the parent container here, beside the base
        // layout returned below, and onDestroyView clears it with container.removeAllViews.
        inflateRemoteView();
        return inflater.inflate(R.layout.actual_remote_frag_base, container, false);
    }



    @Override
    protected void loadContent() {
        // currentRemote stays null when inflateRemoteView found no remote object, and then none of
        // the steps below run.
        if (currentRemote == null) return;
        prepareRemote();

        // The view is attached only when both the host's remote manager and the package data
        // exist; onResume repeats the same check.
        if (activityHost.getRemoteManager() != null && remoteData != null) {
            activityHost.getRemoteManager().attachView(currentRemote.getRemoteView());
        }

        showAds();
        // initMenu must run before toggleLoading below, which calls play or release on the menu it
        // creates.
        initMenu();

        // The animator has to exist before playFavAnimation starts it.
        createFavAnimator();

        playFavAnimation();

        toggleLoading(View.VISIBLE);

        // setup must come before setRemoteController and setSmartDevice, because both helpers hand
        // those objects to things that setup creates. adController is null here when showAds
        // decided against ads.
        currentRemote.setup(getActivity(), adController);
        currentRemote.setRemoteController(remoteController);

        DebugLog.log("on actual frag, initing smart remote process");
        // A null manager means this is the first load or onDestroy ran earlier; otherwise the
        // retained manager is handed to the new helper and its search resumes.
        if (smartRemoteManager == null) {
            DebugLog.log("remote manager is null. Instantiating it");
            createSmartRemoteManager();
        }  else {
            currentRemote.setSmartDevice(smartRemoteManager);
            smartRemoteManager.resumeSearch();
        }
    }

    private void inflateRemoteView() {
        Log.d("rowan", "remote type: "+remoteType);
        // Without a remote object every back-stack entry is popped and currentRemote is left as it
        // was.
        if (remoteObj == null) {
            popAllFragments();
            return;
        }

        // remote ids ending in "_h" use the horizontal layout
        if (ACRemoteObj.class.getSimpleName().equals(remoteObj.getType())) {
            // The AC check comes first, so an AC remote goes to acView even when its id ends in
            // "_h"; the type string is compared to the class's simple name, "ACRemoteObj".
            currentRemote = acView;
        } else if (remoteId != null && remoteId.endsWith("_h")){
            currentRemote = horizontalView;
        } else {
            currentRemote = defaultView;
        }

        remoteViewGroup = (ViewGroup) inflater.inflate(currentRemote.getLayoutId(), container, false);
        container.addView(remoteViewGroup);

        bindRemoteView();
    }

    public void setRemoteCallbacks(MainController callbacks) {
        this.remoteCallbacks = callbacks;
    }


    private void bindRemoteView() {
        // The order matters: bind stores the root, bindViews looks up the views, and only then can
        // the hamburger and chat images receive listeners.
        currentRemote.bind(remoteObj, remoteViewGroup);

        currentRemote.bindViews();

        currentRemote.getHamImage().setOnClickListener(homeClickListener);
        currentRemote.getHamImage().setOnLongClickListener(createBurgerLongClickListener());
        currentRemote.getChatImage().setOnClickListener(createSmartClickListener());

        currentRemote.setCallbacks(remoteCallbacks);
        
    }


    private void toggleLoading(int visibility) {
        // Does nothing when the hamburger image already has the requested visibility; otherwise
        // VISIBLE plays the menu animation and any other value releases it.
        if (currentRemote.getHamImage().getVisibility() == visibility) return;
        if (visibility == View.VISIBLE) {
            menu.play();
        } else {
            menu.release();
        }
    }

    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activityHost.resetFlow();
        }
    };




    private void initMenu() {
        menu = new HamAnimator();
        menu.prepare(getActivity(), currentRemote.getHamImage());
    }

    private View.OnClickListener createSmartClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityHost.goHome();
            }
        };
    }

    private void showAds() {
        // Ads are skipped when ad-free is active, or when the app has started fewer than 7 times
        // on a device with an internal emitter. For example, a startup count of 3 with an emitter
        // shows no ads, while the same count without one shows them.
        boolean isReady = AppPreferences.getInstance().getStartupCount()>=7 ? true : false;
        boolean isFree = AppPreferences.getInstance().isAdFreeActive();
        boolean hasIr = AppPreferences.getInstance().isInternalEmitterDefined();
        if ((!isReady && hasIr) || isFree) return;
        System.out.println("showing ads!");
        if (getActivity() != null) {
            CrashLogger.log("ActualRemoteFrag ad started");
        }
        // The ad manager is only created past those checks, and the banner goes into the current
        // helper's ad container.
        adController = new AdManager(getActivity(),this, remoteObj.getType());
        adController.attachBanner(currentRemote.getAdContainer());
    }



    private void prepareRemote() {
        CrashLogger.log("ActualRemoteFrag setup actual remote");

        refreshRemoteState();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adVisible = false;

        // The ad is released against the main layout before the reference is dropped; HRemoteView
        // only finds that layout in setup, which is why it is checked for null.
        if (adController != null && currentRemote.getMainLayout() != null) {
            adController.release(currentRemote.getMainLayout());
        }
        adController = null;
        // Detaching happens before the null check on currentRemote, so it also runs when no remote
        // was inflated.
        if (activityHost.getRemoteManager() != null) {
            activityHost.getRemoteManager().detachView();
        }
        if (currentRemote == null) return;
        // The bitmap is recycled only if the drawable and its bitmap exist; the cast expects the
        // remote view to hold a BitmapDrawable.
        if (currentRemote.getRemoteView().getDrawable() != null && ((BitmapDrawable) currentRemote.getRemoteView().getDrawable()).getBitmap()!=null) {
            ((BitmapDrawable) currentRemote.getRemoteView().getDrawable()).getBitmap().recycle();
        }

        if (favAnimator!= null) {
            favAnimator.cancel();
        }

        if (currentRemote.getChatImage() != null) {
            currentRemote.getChatImage().clearAnimation();
        }

        // Passing null clears every callback and message still pending on this fragment's handler
        // before the views are dropped.
        handler.removeCallbacksAndMessages(null);

        // The helpers drop their view fields first, then the container loses the inflated remote
        // layout, so the next onCreateView starts from an empty container.
        currentRemote.clearViews();
        container.removeAllViews();

        //release
        container = null;
        inflater = null;
        favAnimator = null;
        remoteViewGroup = null;

    }

    @Override
    public void onDestroy() {

        // Suspended and nulled, so a later loadContent builds a fresh controller instead of
        // resuming this one.
        if (smartRemoteManager!= null) {
            smartRemoteManager.suspendRemote();
            smartRemoteManager = null;
        }
        Log.i("bug", "onDestroy: actualremote frag");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        sessionStart = System.currentTimeMillis();
        // The rating announcement is only tried above API 18.
        if (Build.VERSION.SDK_INT > 18) {
            showRatePrompt();
        }

        // Reattaches the view after a pause; showRemoteDelayed then applies the current
        // showButtons setting and makes the view visible.
        if (activityHost.getRemoteManager() != null && remoteData != null) {
            activityHost.getRemoteManager().attachView(currentRemote.getRemoteView());
            showRemoteDelayed();
        }
    }

    private void createSmartRemoteManager() {
        // Adapters come from the remote's category and the static remoteCategory; an empty list
        // means there is no smart path, so the ad policy is refreshed with false instead.
        List adapterList = SmartAdapterRegistry.SmartAdapterFactory.createAdapters(remoteObj.getCategory(), remoteCategory);
        DebugLog.log("adapters size is: "+ adapterList.size());
        if (adapterList.size() > 0) {
            DebugLog.log("creating smart remote manager");
            smartRemoteManager = new SmartRemoteController2(adapterList, this);
            DebugLog.log("setting ir mode");
            smartRemoteManager.resetAdapter();
            currentRemote.setSmartDevice(smartRemoteManager);
            // The search starts at once only if a smart device has been recorded before.
            if (AppPreferences.getInstance().hasSmartDevice()) {
                DebugLog.log("trying to serach for smart device");
                smartRemoteManager.startSearch();
            }
        } else {
            updateAdState(false);
        }
    }

    private void showRatePrompt() {
        // Shown once the app has started more than 15 times while the chat announcement is still
        // unseen; a null context skips it.
        if (!AppPreferences.getInstance().hasSeenChat() && AppPreferences.getInstance().getStartupCount() > 15) {
            if (!(fetchContext() == null)) {
                AnnouncementDialog dialog = new AnnouncementDialog(fetchContext(), this);
                dialog.showUpdateAnnouncement();
            }
        }
    }

    /**
     * Must be called before onCreate and onCreateView: remoteType feeds the snack bar, and
     * remoteObj and remoteId choose the layout.
     */
    public void setRemoteData(RemotePackage remoteData, RemoteObj remoteObj) {
        CrashLogger.log("ActualRemoteFrag on refresh remotes");
        this.remoteData = remoteData;
        this.remoteObj = remoteObj;
        remoteType = remoteObj.getType();
        remoteId = remoteObj.getRemoteId();
    }

    private void refreshRemoteState() {
        if (currentRemote == null) return;
        // Each guard returns silently; all four must hold before the view is hidden and the
        // package is registered.
        if (currentRemote.getRemoteView() == null) return;
        if (activityHost.getRemoteManager() == null) return;
        if (remoteData == null) return;



        // The view stays hidden while the package is registered with the host's remote manager,
        // and the posted task makes it visible again.
        currentRemote.getRemoteView().setVisibility(View.INVISIBLE);

        activityHost.getRemoteManager().addRemoteCallback(remoteData);

        showRemoteDelayed();
        resetSmartRemote();
        activityHost.onFragmentLoaded("actual_remote_frag");
    }


    private void resetSmartRemote() {
        if (smartRemoteManager!= null)
            smartRemoteManager.stopScanner();
    }


    private void showRemoteDelayed() {
        // Posting to the main looper runs the task after the current message finishes, so the
        // visibility changes after the registration above has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentRemote.getRemoteView().setShowButtons(showButtons);
                currentRemote.getRemoteView().setVisibility(View.VISIBLE);
            }
        });
    }

    public void playFavAnimation() {
        System.out.println("trying to run fav animation!");
        // Needs createFavAnimator to have run; only the chat image is checked here.
        if (currentRemote.getChatImage() == null) return;
        favAnimator.start();
    }


    @Override
    public void onDetach() {
        Log.i("bug", "onDetach: actual remote frag");
        super.onDetach();
    }



    @Override
    public void onAttach(Context context) {

        Log.i("bug", "onAttach: actual remote frag");
        activityHost= (FragmentHost) getActivity();
        super.onAttach(context);
    }

    private void createFavAnimator() {
        // Slides the chat image from 200 pixels above down to its place over 400 ms after a 400 ms
        // delay, so it comes to rest 800 ms after start is called.
        favAnimator = ObjectAnimator.ofFloat(currentRemote.getChatImage(), ImageView.TRANSLATION_Y, new float[]{-200f, 0f});
        favAnimator.setDuration(400);
        favAnimator.setStartDelay(400);
        favAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The image is made visible at the start only on API 19 and above; on older
                // versions it keeps the visibility the layout gave it.
                if (currentRemote.getChatImage() != null && Build.VERSION.SDK_INT >= 19) {
                    currentRemote.getChatImage().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Integer division drops the remainder, so a 90,500 ms session is logged as 90 seconds.
        int seconds =(int) ((System.currentTimeMillis() - sessionStart)/1000);
        DebugLog.log("actual remote session seconds: "+seconds);
        Analytics.logEvent(getActivity(), Analytics.EVENT_SESSION_ENDED,
                Analytics.sessionBundle(remoteId,sessionCount,seconds));
        sessionCount = 0;
        Log.i("bug", "onStop: actual remote frag");

        if (currentRemote != null) {
            currentRemote.stop();
            setRemoteEnabled(false);
        }

        // The smart remote is only paused here; onDestroy suspends it.
        if (smartRemoteManager!= null) {
            smartRemoteManager.pauseRemote();
        }

        super.onStop();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBannerResult(boolean showAd) {
        // Ignored when there is no ad manager or ad view, or when ad-free is active; a false
        // result changes nothing.
        if (adController == null || adController.getAdView()==null || AppPreferences.getInstance().isAdFreeActive()) return;
        if (showAd) {
            adVisible =true;
            adController.getAdView().setVisibility(View.VISIBLE);
            adController.getBannerView().post(new Runnable() {
                @Override
                public void run() {
                    // The measured height is only known after layout, which is why this runs in a
                    // post. The padding is the height plus a quarter, truncated: 100 px gives 125,
                    // and 50 px gives 62.
                    int height = adController.getBannerView().getMeasuredHeight();
                    int real = height + (int)((double)height *.25);
                    setAdPadding(real);
                    // The same padded height also goes to the smart controller's handleAction and
                    // becomes the snack bar's bottom margin.
                    if(smartRemoteManager!= null) smartRemoteManager.handleAction(real);
                    remoteController.setBottomMargin(real);
                }
            });
        }
    }

    private void setAdPadding(int realHeight) {
        FrameLayout scrollView = currentRemote.getScrollView();

        // Only the bottom padding changes; the other three sides keep their current values.
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), realHeight);
    }


    @Override
    public void onInterstitialClosed() {
        if (smartRemoteManager!= null)
            smartRemoteManager.scheduleTouchPad();

    }

    @Override
    public void onInterstitialOpened() {
        if(smartRemoteManager!= null) smartRemoteManager.updateOverlayState();
    }

    public View.OnLongClickListener createBurgerLongClickListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                System.out.println("on burger clickedIrOrSmart!");
                // Because the flag is static, the toggle carries over to other instances.
                // Returning true consumes the long press, so the plain click listener that resets
                // the flow does not also fire.
                showButtons = !showButtons;
                if (showButtons) {
                    currentRemote.getRemoteView().setShowButtons(true);
                }
                 else {
                    currentRemote.getRemoteView().setShowButtons(false);
                }
                return true;
            }
        };
    }

    public static void setRemoteCategory(String remoteCategory) {
        ActualRemoteFrag.remoteCategory = remoteCategory;
    }

    public void forwardRemoteTouch(boolean isDown, RemoteViewController.RemoteSelectionListener sectionListener) {
        if (isDown) {
            // Only presses are counted, so one tap adds one to the session count.
            sessionCount++;
        }
        currentRemote.setInteractive(isDown, sectionListener);
    }

    public ActualRemoteView getRemoteView() {
        return currentRemote;
    }

    public void setRemoteEnabled(boolean fromworker) {
        remoteController.showSnackBar(fromworker);
    }

    public void setAdVisible(boolean isTryingInter) {
        if (adController != null && adController.getAdView() != null) {
            // True shows the banner; false makes it invisible but keeps its space in the layout.
            if (isTryingInter)
                adController.getAdView().setVisibility(View.VISIBLE);
            else
                adController.getAdView().setVisibility(View.INVISIBLE);
        }
    }

    public void popAllFragments() {
        // popBackStack is asynchronous, so the entry count does not change during the loop and one
        // pop is queued for each entry.
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onAnnouncementAccepted() {
        activityHost.goHome();
    }


    public MainController getRemoteCallbacks() {
        return remoteCallbacks;
    }

    public IrSnackBar getRemoteController() {
        return remoteController;
    }

    @Override
    public ViewGroup fetchTouchPadGroup() {
        return remoteViewGroup;
    }


    @Override
    public Activity fetchActivity() {
        return getActivity();
    }


    public void resumeSmartRemote() {
        if (smartRemoteManager != null) {
            smartRemoteManager.setDisconnectedByUser(false);
            smartRemoteManager.resetAndShow();
            smartRemoteManager.startSearch();
        }
    }

    public void setSmartMode(boolean smartMode) {
        // True clears the user-disconnected flag, resets and restarts the search; false marks the
        // disconnect as the user's and resets the adapter without searching.
        if (smartMode) {
            resumeSmartRemote();
        } else {
            smartRemoteManager.setDisconnectedByUser(true);
            smartRemoteManager.resetAndShow();
            smartRemoteManager.resetAdapter();
        }
    }

    @Override
    public String fetchDeviceType() {
        return remoteObj.getCategory();
    }

    @Override
    public String fetchDeviceName() {
        // The device name is the remote id, while the company below is the static remoteCategory.
        return remoteId;
    }

    @Override
    public String fetchCompany() {
        return remoteCategory;
    }

    @Override
    public Context fetchContext() {
        return getContext();
    }


    public void pauseSmartRemote() {
        if (smartRemoteManager!= null) {
            smartRemoteManager.hideOverlay();
        }
    }

    public void updateAdState(boolean isDontShowDueToNoCategory) {
        // Without an ad manager there is no policy to update.
        if (adController != null) {
            adController.refreshPolicy(remoteType, isDontShowDueToNoCategory);
        }
    }

    @Override
    public void onSmartRemoteRequested() {
        setSmartMode(true);
    }

    @Override
    public void onDisconnectConfirmed() {
        setSmartMode(false);
    }


    public void setAdHeight(int adHeight) {
        // The value goes to the ad manager's action count and is dropped when no ad manager
        // exists.
        if (adController != null) adController.addActionCount(adHeight);
    }


    public void handleRemoteTouch(boolean isDown, RemoteViewController.RemoteSelectionListener selectionListener) {
        // The key goes out from the remote's touch handler when the short tap ends.
        forwardRemoteTouch(isDown, selectionListener);
    }

    public boolean isAdVisible() {
        return adVisible;
    }

    public void onHostStart() {
        // remoteCallbacks must already be set through setRemoteCallbacks; onHostStop undoes this
        // lock.
        remoteCallbacks.lockDrawer();
    }

    /**
     * While a smart TV is connected, keys go to it, so the IR question stays hidden.
     */
    @Override
    public void setConnected(boolean connected) {
        remoteController.setEnabled(!connected);
    }

    @Override
    public void openRemoteList() {
        remoteCallbacks.openDrawer();
    }

    @Override
    public void closeRemoteList() {
        remoteCallbacks.closeMainMenu();
    }

    public void onHostStop() {
        remoteCallbacks.unlockDrawer();
    }
}
