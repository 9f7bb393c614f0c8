/*
 * Hosts the remote picker: a DiscreteScrollView whose RemoteListAdapter is wrapped in an
 * InfiniteScrollAdapter, with left and right arrow buttons and an optional banner. loadContent
 * builds the list once the host activity provides a RemoteManager; setRemotes then fills the list
 * it shares with the adapter and, on the next layout, scrolls back toward the item the user last
 * tapped. A tap on the "blank_remote" entry goes back, a tap on a downloaded remote opens it, and
 * a tap on any other remote starts the reward-ad flow, whose grant starts the download. Without a
 * network, it shows a dialog and waits for NetworkObserver callbacks. The instance is retained, so
 * onDestroyView releases bitmaps, views and callbacks while the fields that hold state survive.
 */
package com.welvazo.generalremotelib.frags.remoteselect;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.BaseFragment;
import com.welvazo.generalremotelib.frags.FragmentHost;
import com.welvazo.generalremotelib.frags.ads.BannerAdController;
import com.welvazo.generalremotelib.frags.download.RemoteSelectDownloadListener;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.welvazo.generalremotelib.reward.RewardAdManager;
import com.welvazo.generalremotelib.tools.callback.AdConfig;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.network.NetworkObserver;
import com.welvazo.generalremotelib.tools.network.NetworkReceiver;
import com.welvazo.generalremotelib.tools.network.NoConnectionDialog;
import com.welvazo.generalremotelib.tools.progress.ProgressAnimator;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.RemoteManager;
import com.valderen.remotemanager.packages.RemotePackageEntry;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class RemoteSelectFragment extends BaseFragment implements RewardAdManager.RewardCallback, RemoteListAdapter.ItemClickListener, RemoteListAdapter.RestartListener, NetworkObserver {

    private View rootView;
    private DiscreteScrollView remoteList;
    private FragmentHost host;
    private ArrayList<RemotePackageEntry> remotes;
    private RemoteManager remoteManager;
    private InfiniteScrollAdapter<RemoteListAdapter.RemoteViewHolder> wrapperAdapter;
    private RemoteListAdapter adapter;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Current item of the scroll view when the user last tapped; 0 is treated as nothing to
     * restore.
     */
    private int pendingPosition = 0;
    private Handler handler;
    /**
     * Current item recorded on the first layout after setRemotes, and used as the base for the
     * scroll offset.
     */
    private int centerPosition;
    /**
     * Shared by onItemClick, onNetworkChanged and startDownload; it holds the remote whose
     * download is pending.
     */
    private RemoteObj selectedRemote;
    private NoConnectionDialog internetDialog;
    private RemoteSelectDownloadListener downloadTask;
    private RewardAdManager remoteDownloader;
    private BannerAdController bannerAd;
    private LinearLayout bannerContainer;
    boolean isListReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        Log.i("bug", "onCreate: remote select frag");
        // With a retained instance the fragment's fields persist across activity recreation, while
        // onCreateView rebuilds the views each time.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("bug", "remote select frag onCreateView");

        rootView = inflater.inflate(R.layout.fragment_remote_select, container, false);
        remoteList = (DiscreteScrollView) rootView.findViewById(R.id.remote_list);
        remoteList.addOnItemChangedListener(createScrollListener());

        remoteDownloader = new RewardAdManager(getActivity());

        // A banner left from a previous view is destroyed here; a new one is only created by
        // setupBanner.
        if(bannerAd != null) bannerAd.destroy();
        bannerContainer = rootView.findViewById(R.id.banner_container);
        return rootView;
    }

    private void setupBanner(LinearLayout container) {
        AppPreferences prefs = AppPreferences.getInstance();
        AdConfig adConfig = AppConfig.getAdConfig();

        boolean hasInternalEmitter = prefs.isInternalEmitterDefined();
        boolean supportsIrEmitter = adConfig.isBannerForIr();
        boolean supportsNoIrEmitter = adConfig.isBannerForNoIr();

        // The banner shows only when the ad config allows it for the device's emitter state, for
        // example when an internal emitter exists and isBannerForIr is true, or when none exists
        // and isBannerForNoIr is true.
        if((supportsIrEmitter && hasInternalEmitter) || (supportsNoIrEmitter && !hasInternalEmitter)){
            bannerContainer.setVisibility(View.VISIBLE);
            bannerAd = new BannerAdController(getActivity());
            bannerAd.attachBanner(container);
        }
    }

    private DiscreteScrollView.OnItemChangedListener<?> createScrollListener() {
        return new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder root, int targetPosition) {
                CrashLogger.log("[Remote Select Frag] user scrolled to " + targetPosition);
                System.out.println(targetPosition);
            }
        };
    }

    private void scrollToSelected() {
        // A tap on item 0 also leaves pendingPosition at 0, so no scroll follows that case.
        if (pendingPosition == 0) return;
        int targetPosition = computeTargetPosition();
        remoteList.smoothScrollToPosition(targetPosition);
    }

    // Offset from the current center item, wrapped by the list size when it exceeds it
    private int computeTargetPosition() {
        // Worked example with 5 remotes and centerPosition 1000: pendingPosition 1003 gives offset
        // 3, which is kept, so the target is 1003.
        int offset = pendingPosition - centerPosition;

        // Offsets whose size is at most the list size, including exactly the list size, are used
        // unchanged, and only larger ones are reduced.
        if (Math.abs(offset) > remotes.size()) {
            if(offset < 0){
                // Java's % keeps the sign of the dividend, so -12 % 5 is -2, and multiplying by -1
                // gives 2; with centerPosition 1000 the target becomes 1002, ahead of the center.
                offset = offset % remotes.size() * -1;
            }
            else{
                // For example, an offset of 12 with 5 remotes becomes 2.
                offset = offset % remotes.size();
            }
        }
        return centerPosition + offset;
    }

    @Override
    public void onDestroy() {
        Log.i("bug", "onDestroy: remote select frag");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Runs before remoteList is nulled, so the still-attached view can be told its data is
        // gone.
        releaseAdapter();
        remoteList = null;

        if (leftArrow != null) leftArrow.clearAnimation();
        leftArrow = null;

        if (rightArrow != null) rightArrow.clearAnimation();
        rightArrow = null;

        remoteList = null;
        rootView = null;

        if (handler != null) {
            // Drops pending click runnables from onItemClick so they don't run against views that
            // are about to be gone.
            handler.removeCallbacksAndMessages(null);
        }

        if (bannerAd != null) bannerAd.destroy();
        bannerAd = null;
        // Dropping the listener makes the next startDownload build a new one for the new activity.
        downloadTask = null;

        super.onDestroyView();
    }

    private void releaseAdapter() {

        // adapter.remotes is the same list object as this fragment's remotes, so clearing it also
        // empties the fragment's list.
        if (adapter != null) {
            adapter.recycleBitmaps();
            adapter.remotes.clear();
        }

        if (remoteList != null && remoteList.getAdapter() != null) {
            // Notifying after the clear leaves the view with no items, so it doesn't try to draw
            // the rows whose bitmaps were just recycled.
            remoteList.getAdapter().notifyDataSetChanged();
        }

        adapter = null;
        wrapperAdapter = null;
    }

    private void setupArrows() {
        findArrowViews();
        bindArrowListeners();
    }

    private void bindArrowListeners() {
        // The arrows act on the current remoteList, so they must be bound after that view exists.
        ScrollArrowListeners arrows = new ScrollArrowListeners(remoteList);

        leftArrow.setOnClickListener(arrows.getLeftClickListener());
        rightArrow.setOnClickListener(arrows.getRightClickListener());
    }

    private void findArrowViews() {
        leftArrow = rootView.findViewById(R.id.left_arrow_IV);
        rightArrow = rootView.findViewById(R.id.right_arrow_IV);
    }

    @Override
    public void onDetach() {
        Log.i("bug", "onDetach: fragment");
        super.onDetach();
    }

    @Override
    protected void loadContent() {
        // Builds a new, empty remotes list and a new handler; the cast requires the host activity
        // to implement FragmentHost.
        remotes = new ArrayList<>();
        handler = new Handler();
        host = (FragmentHost) getActivity();
        remoteManager = host.getRemoteManager();

        // Without a manager, no adapter is built, and setRemotes relies on the wrapper adapter
        // created in setupAdapter.
        if(remoteManager == null) return;

        setupAdapter();
        setupBanner(bannerContainer);
    }

    private void setupAdapter() {
        // The fragment serves as both the restart listener and the click listener, and the remotes
        // list is passed by reference so setRemotes updates show in the adapter.
        adapter = new RemoteListAdapter(this, remoteManager, remotes, getActivity(), this);
        adapter.setHasStableIds(true);
        remoteList.setItemTransitionTimeMillis(50);
        remoteList.setOffscreenItems(0);
        // The scroll view works in the wrapper's positions, which is why scrolling is computed as
        // an offset from the current item rather than as an index into remotes.
        wrapperAdapter = InfiniteScrollAdapter.wrap(adapter);
        remoteList.setAdapter(wrapperAdapter);
        setupArrows();
        host.onFragmentLoaded("remote_select_frag");
        isListReady = true;
    }

    /**
     * Replaces the list contents in place so that the adapter keeps seeing the same list object.
     * It then adds a one-shot layout listener that records the center item, scrolls toward
     * pendingPosition and removes itself.
     */
    public void setRemotes(List<RemotePackageEntry> remotes) {
        this.remotes.clear();
        this.remotes.addAll(remotes);
        wrapperAdapter.notifyDataSetChanged();
        remoteList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                centerPosition = remoteList.getCurrentItem();
                scrollToSelected();
                remoteList.removeOnLayoutChangeListener(this);
            }
        });

        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final View v_view, final int position) {

        // The tapped view stays disabled until the delayed runnable re-enables it, which ignores
        // repeated taps in between.
        v_view.setEnabled(false);

        // The handling runs 140 ms later on the main thread, and onDestroyView cancels it if the
        // view is torn down first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                CrashLogger.log("[Remote Select Frag] user clickedIrOrSmart on remote");
                System.out.println(remotes);
                // Saved so that the next setRemotes can scroll the picker back to this item.
                pendingPosition = remoteList.getCurrentItem();

                RemotePackageEntry remote = remotes.get(position);


                String remoteId = remote.id;
                // Each entry needs at least one tag; the first tag returned becomes the display
                // name.
                String displayName = remote.tags.iterator().next();


                if (remoteId.equals("blank_remote")) {
                    host.onBackPressed();
                } else {
                    selectedRemote = RemotesFactory.createRemoteObj(remoteId, displayName, position);

                    // A downloaded remote opens at once; any other remote needs the network, and
                    // when connected the reward-ad flow starts, with onRewardGranted leading on to
                    // startDownload.
                    if (AppPreferences.getInstance().isRemoteDownloaded(remoteId)) {
                        CrashLogger.log("[Remote Select Frag] remote exits. opening it");
                        host.onRemoteChosen(selectedRemote);
                    } else {
                        CrashLogger.log("[Remote Select Frag] clickedIrOrSmart on un downloaded remote");

                        if (!NetworkReceiver.isConnected(getContext())) {
                            CrashLogger.log("[Remote Select Frag] internet not accessible. Waiting for internet");
                            showInternetDialog();
                        } else {
                            remoteDownloader.start(selectedRemote, RemoteSelectFragment.this);
                        }
                    }
                }

                v_view.setEnabled(true);
            }
        }, 140);

    }

    @Override
    public void onRewardGranted() {
        startDownload();
    }

    /**
     * Registers for network changes; the observer stays registered until startDownload removes it.
     */
    private void showInternetDialog() {
        internetDialog = new NoConnectionDialog(getContext());
        NetworkReceiver.getInstance().register(getActivity());
        NetworkReceiver.getInstance().addObserver(this);
        internetDialog.show();
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        CrashLogger.log("[Remote Select Frag] internet switched to " + connected);

        // The download waits until the network is back.
        if (!connected) return;

        // Each reconnect before the reward is granted restarts the reward flow for the same
        // selectedRemote.
        if(internetDialog != null && internetDialog.isShowing()){
            internetDialog.dismiss();
        }

        CrashLogger.log("[Remote Select Frag] starting download");
        remoteDownloader.start(selectedRemote, RemoteSelectFragment.this);
    }

    private void startDownload() {
         CrashLogger.log("[Remote Select Frag] internet accessible. Starting download");

        // Once the download begins, network changes no longer restart the reward flow.
        NetworkReceiver.getInstance().removeObserver(this);
        ProgressDialogController dialogController = new ProgressDialogController(getActivity());
        ProgressAnimator animator = new ProgressAnimator();

        // An existing listener is reused and pointed at the new remote instead of being rebuilt.
        if(downloadTask == null) {
             downloadTask = new RemoteSelectDownloadListener(host, selectedRemote, getActivity(), animator);
        }
        else{
            downloadTask.setRemote(selectedRemote);
        }

        host.getRemoteManager().startDownload(selectedRemote.getRemoteId(), downloadTask, dialogController, getString(R.string.downloading_remotes));
        // The animator drives the progress dialog that was handed to the download.
        animator.animate(dialogController);
    }

    @Override
    public void restartApp() {
        // Reached from RemoteListAdapter after it has cleared the app data because an image stream
        // was missing.
        host.onReady();
    }

}
