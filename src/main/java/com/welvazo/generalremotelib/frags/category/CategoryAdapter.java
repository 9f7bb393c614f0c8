/*
 * Grid adapter that turns category keys into tiles. Each tile shows an icon and a localized label,
 * and keeps its key as the view tag for the click handler. The icon comes from a "<key>.png" asset
 * through RemoteManager when one exists, and otherwise from a bundled drawable loaded with
 * Picasso. The key list is a static field that holds the same list object CategoryFragment fills
 * and clears. With fewer than four categories, each tile is stretched so the tiles fill the grid
 * height passed to setGridSize.
 */
package com.welvazo.generalremotelib.frags.category;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.welvazo.generalremotelib.R;
import chat.rocket.android.util.views.VarelaTextView;
import com.valderen.android.bitmap.BitmapDecoder;
import com.valderen.android.bitmap.ImageLoader;
import com.valderen.util.StreamUtils;
import com.valderen.remotemanager.RemoteManager;

import java.io.InputStream;
import java.util.List;

class CategoryAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Static and overwritten by each constructor. CategoryFragment clears it through the class
     * name, which also empties the fragment's own list because both refer to the same object.
     */
    static List< String > categories;
    private final RemoteManager remoteManager;

    private int gridHeight;
    private int verticalSpacing;

    CategoryAdapter( Activity activity, List< String > categories,
                            RemoteManager remoteManager ) {
        this.activity = activity;
        this.remoteManager = remoteManager;
        CategoryAdapter.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem( int i ) {
        // Returns null and 0 for every position; the click handler reads the key from the view
        // tag, not from these.
        return null;
    }

    @Override
    public long getItemId( int i ) {
        return 0;
    }

    /**
     * Must be set before views are built, because fitItemHeight reads these values; with the
     * defaults of zero, stretched tiles get height 0.
     */
    void setGridSize( int h, int spacing ){
        gridHeight = h;
        verticalSpacing = spacing;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent ) {
        // convertView is not reused: each call inflates a fresh view, and the holder is only used
        // locally.
        LayoutInflater li = LayoutInflater.from( activity );

        ViewHolder vh = new ViewHolder();
        View categoryView = li.inflate( R.layout.category_list_item, null );
        vh.icon = ( ImageView ) categoryView.findViewById( R.id.category_item_iv );
        vh.label = ( VarelaTextView ) categoryView.findViewById( R.id.category_item_tv );
        vh.container = (LinearLayout) categoryView.findViewById( R.id.papa_ll );
        vh.container.setBackground( ContextCompat.getDrawable( activity, R.drawable.ripple ));

        // For the key "tv" the asset looked up is "tv.png".
        String assetName = categories.get( position ) + ".png" ;

        InputStream inputStream = remoteManager.openAsset( assetName );
        // A null stream means the asset package has no image for this key, so the bundled drawable
        // is used instead.
        if (inputStream != null) {
            byte[] bytes = StreamUtils.readAll( inputStream );
            BitmapDecoder.BitmapRequest bmp = BitmapDecoder.decode( bytes );
            ImageLoader.create(bmp).into(vh.icon);
        }
        else {
            //load from drawables
            Picasso.with( activity )
                    .load( getCategoryIconRes( categories.get( position ) ) )
                    .into( vh.icon );
        }

        vh.label.setText( getCategoryName( categories.get( position ) ) );

        // Stretching only applies to 1 to 3 categories; four or more keep the layout's own height.
        if ( getCount() < 4 ) {
            fitItemHeight( categoryView );
        }
        categoryView.invalidate();

        //apply shadow shape drawable
        categoryView.setBackgroundResource( R.drawable.shadow_shape );

        //store category name in tag for later
        categoryView.setTag( categories.get( position ) );

        return categoryView;
    }

    /**
     * Any key not listed falls back to the cable icon.
     */
    private int getCategoryIconRes( String category ) {

        switch ( category ) {
            case "ac":
                return R.drawable.category_ac;
            case "audio_receiver":
                return R.drawable.category_audio_receiver;
            case "cable":
                return R.drawable.category_cable;
            case "camera":
                return R.drawable.category_camera;
            case "car":
                return R.drawable.category_car_radio;
            case "dvr":
                return R.drawable.category_dvr;
            case "game":
                return R.drawable.category_game;
            case "led":
                return R.drawable.category_led;
            case "media_center":
                return R.drawable.category_media_center;
            case "projector":
                return R.drawable.category_projector;
            case "sound_bar":
                return R.drawable.category_sound_bar;
            case "tv":
                return R.drawable.category_tv;
            case "tv_box":
                return R.drawable.category_tv_box;
            case "misc":
                return R.drawable.category_misc;

                    default:
                        return R.drawable.category_cable;
        }
    }

    /**
     * Splits the grid height evenly and takes off this item's share of the gaps. Example: height
     * 900, 3 items, spacing 30 gives 900/3 = 300, then 300 - (30 - 30/3) = 280; three tiles of 280
     * plus two gaps of 30 make 900.
     */
    private void fitItemHeight( View categoryView ) {
        int newHeight = gridHeight / getCount();

        newHeight -= ( verticalSpacing - verticalSpacing / getCount() );
        categoryView.setLayoutParams(
                new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, newHeight ) );
    }


    /**
     * Keys without a case here, such as "media_center" and "misc", are shown as the raw key.
     */
    private String getCategoryName( String tag ) {
        Resources r = activity.getResources();

        switch ( tag ) {
            case "ac":
                return r.getString( R.string.ac_category_name );
            case "audio_receiver":
                return r.getString( R.string.audio_receiver_category_name );
            case "cable":
                return r.getString( R.string.cable_category_name );
            case "camera":
                return r.getString( R.string.camera_category_name );
            case "car":
                return r.getString( R.string.car_radio_category_name );
            case "dvr":
                return r.getString( R.string.dvr_category_name );
            case "game":
                return r.getString( R.string.game_category_name );
            case "led":
                return r.getString( R.string.led_category_name );
            case "projector":
                return r.getString( R.string.projector_category_name );
            case "sound_bar":
                return r.getString( R.string.sound_bar_category_name );
            case "tv":
                return r.getString( R.string.tv_category_name );
            case "tv_box":
                return r.getString( R.string.tv_box_category_name );
        }

        return tag;
    }

    private static class ViewHolder {
        ImageView icon;
        VarelaTextView label;
        LinearLayout container;
    }

}
