/*
 * A MaterialDrawer item that shows a Google unified native ad in the drawer list. The drawer gets
 * the layout from getLayoutRes and a holder from getViewHolder, and the holder looks up the ad
 * view, headline, call-to-action and media views once. bindView then casts the holder and fills it
 * from the ad stored by setNativeAd. setNativeAd must be called before the item is bound, because
 * binding reads the ad's headline and call to action.
 */
package com.welvazo.generalremotelib.drawer.items.remote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class NativeAdDrawerItem extends com.mikepenz.materialdrawer.model.AbstractDrawerItem{
    /**
     * Set by setNativeAd and read on every bind.
     */
    private UnifiedNativeAd nativeAd;
    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, List list) {
        NativeAdViewHolder vh = (NativeAdViewHolder) viewHolder;
        bindNativeAd(vh, list);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public int getType() {
        // The ad view's id is used as the item type, which keeps this item's views apart from
        // other drawer items when views are recycled.
        return com.welvazo.generalremotelib.R.id.native_content_ad_view;
    }

    @Override
    public int getLayoutRes() {
        return com.welvazo.generalremotelib.R.layout.ad_content;
    }

    public void bindNativeAd(NativeAdViewHolder vh, List list){
        // The base item binding runs first, before the ad-specific setup.
        super.bindView(vh, list);

        // keep ad images scaled inside the media view
        vh.mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
            // Nothing needs undoing when a child is removed.
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        ((NativeAdDrawerItem) this).onPostBindView(this, vh.itemView);

        // Both texts come from the current ad, so a holder reused for another item shows this
        // item's ad.
        vh.headlineView.setText(nativeAd.getHeadline());
        vh.ctaView.setText(nativeAd.getCallToAction());

        vh.adView.setMediaView(vh.mediaView);
        vh.adView.setHeadlineView(vh.headlineView);
        vh.adView.setCallToActionView(vh.ctaView);
        // The ad is attached last, after the headline, call-to-action and media views are
        // registered, so the ad view knows which views hold which assets.
        vh.adView.setNativeAd(nativeAd);
    }

    public NativeAdViewHolder createViewHolder(View v){
        return new NativeAdViewHolder(v);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * The constructor is private, so holders are made only through createViewHolder in the
     * enclosing item.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder{
        private UnifiedNativeAdView adView;
        private TextView headlineView;
        private TextView ctaView;
        private MediaView mediaView;

        private NativeAdViewHolder(View view) {
            super(view);
            adView = (UnifiedNativeAdView) view.findViewById(com.welvazo.generalremotelib.R.id.native_content_ad_view);

            headlineView = (TextView) view.findViewById(R.id.headline_tv);
            ctaView = (TextView) view.findViewById(R.id.call_to_action);
            mediaView = (MediaView) view.findViewById(R.id.advertiser_logo_iv);
        }
    }
}
