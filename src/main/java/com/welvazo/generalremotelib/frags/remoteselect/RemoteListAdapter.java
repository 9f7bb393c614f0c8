/*
 * Supplies the rows of the remote picker: each row inflates remote_item and shows the image of one
 * RemotePackageEntry from the remotes list, and a tap is reported by position to the
 * ItemClickListener. The image load is posted to run after layout, and its stream comes from one
 * of three places: the remote manager's resources if the id is among its remote names, else a
 * downloaded remote's config stream, else the app assets. Each bind also adds the row's ImageView
 * to a static list, which recycleBitmaps later walks to recycle bitmaps before dropping the list.
 * If no stream can be opened, app data is cleared and the RestartListener is asked to restart.
 */
package com.welvazo.generalremotelib.frags.remoteselect;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.AssetUtils;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.valderen.util.StreamUtils;
import com.valderen.util.Log2;
import com.valderen.android.bitmap.BitmapDecoder;
import com.valderen.android.bitmap.ImageLoader;
import com.valderen.remotemanager.RemoteManager;
import com.valderen.remotemanager.packages.RemotePackageEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class RemoteListAdapter extends RecyclerView.Adapter {
    private final RestartListener owner;
    public final List<RemotePackageEntry> remotes;
    private final Activity activity;
    private final ItemClickListener clickListener;
    private final RemoteManager remoteManager;
    /**
     * Static, so it is shared by all adapter instances; each constructor replaces it with an empty
     * list and recycleBitmaps sets it to null.
     */
    private static List<ImageView> recycledImages;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v_holder, int position) {
        // The cast holds because onCreateViewHolder returns only RemoteViewHolder instances.
        bindViewHolder((RemoteViewHolder)v_holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    RemoteListAdapter(RestartListener owner, RemoteManager remoteManager, List<RemotePackageEntry> remotes, Activity activity, ItemClickListener clickListener) {
        this.owner = owner;
        this.remotes = remotes;
        this.activity = activity;
        this.clickListener = clickListener;
        this.remoteManager = remoteManager;
        // A new adapter starts with an empty list, so views tracked by an earlier adapter are no
        // longer reached by this one's recycleBitmaps.
        recycledImages = new ArrayList<>();
    }

    public RemoteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remote_item, parent, false);
        return new RemoteViewHolder(view);
    }

    public void bindViewHolder(RemoteViewHolder holder, int position) {
        holder.bind(remotes.get(position),position);
        // The view is added on every bind, including binds that bind skips for the same id, so one
        // ImageView can appear in the list several times.
        recycledImages.add(holder.image);
    }

    @Override
    public int getItemCount() {
        return remotes.size();
    }

    /**
     * Called when no image stream can be found; the owner performs the restart after the data is
     * gone.
     */
    private void clearCacheAndRestart() {
        UiUtils.clearAppData(activity.getApplicationContext());
        owner.restartApp();
    }

    interface ItemClickListener {

        void onItemClick(View v, int position);
    }

    class RemoteViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView name;
        String boundRemoteName;

        RemoteViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.remote_image);
            name = v.findViewById(R.id.remote_name);
        }

        void bind(final RemotePackageEntry remote, final int position) {

            // Skip rebinding when this holder already shows the same remote
            if(remote.id.equals(boundRemoteName)) return;

            // Everything below runs only when the holder shows a different remote id than before.
            itemView.setBackground(ContextCompat.getDrawable(activity, R.drawable.ripple));

            // Stored before the posted load, so a later bind with the same id returns at once.
            boundRemoteName = remote.id;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured when this id was first bound to the holder,
                    // because repeat binds of the same id return before the listener is replaced.
                    clickListener.onItemClick(view,position);
                }
            });

            // Posting defers the load until the view has been laid out, so getMeasuredHeight
            // returns the real row height rather than 0.
            image.post(new Runnable() {
                @Override
                public void run() {
                    int height = image.getMeasuredHeight();
                    InputStream in;
                    remoteManager.getRemoteNames();
                    if(remoteManager.getRemoteNames().contains(remote.id)){
                        in = remoteManager.openResource(remote.id);

                        Log2.log("OZVI: remote asset img loaded from aws");
                        CrashLogger.log("OZVI: remote asset img loaded from aws");


                    } else if (AppPreferences.getInstance().isRemoteDownloaded(remote.id)) {
                        in = remoteManager.openRemote(remote.id).openConfigStream();
                        CrashLogger.log("OZVI: remote asset img loaded from downloaded remote");

                    } else {
                        in = AssetUtils.openRemoteImage(activity, remote.id);
                        CrashLogger.log("OZVI: remote asset img loaded from local storage");

                    }

                    // A null stream from whichever source was chosen sends the app through the
                    // clear-and-restart path, and no image is set.
                    if (in == null){
                        CrashLogger.log("remote is missing. Removing cache and restarting app!");
                        clearCacheAndRestart();
                        return;
                    }

                    System.out.println("loading remote: " + remote.id);

                    // The whole stream is read into memory, decoded, resized using the measured
                    // height as the target height, and shown in the row's ImageView.
                    ImageLoader.create(BitmapDecoder.decode(StreamUtils.readAll(in)).resize(0,height)).into(image);
                }
            });


            // Only the "blank_remote" row shows its text label; every other row shows only its
            // image.
            if (boundRemoteName.equals("blank_remote")) {
                name.setVisibility(View.VISIBLE);
            }else{
                name.setVisibility(View.GONE);
            }



        }
    }

    public interface RestartListener {
        void restartApp();
    }

    /**
     * Recycles every bitmap in the tracked views, skipping views with no drawable or no bitmap;
     * each drawable is cast to BitmapDrawable. The list is then set to null, so a second call
     * returns at once.
     */
    void recycleBitmaps(){
        if(recycledImages == null) return;
        for(ImageView im : recycledImages){


            if(im.getDrawable() == null
                    || ((BitmapDrawable)im.getDrawable()).getBitmap() == null) continue;

            ((BitmapDrawable)im.getDrawable()).getBitmap().recycle();
        }
        recycledImages = null;
    }
}
