// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif, see GifDrawable): the plain ImageView
// that a layout names and the app gives a GifDrawable. Only the members this app calls.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        // A layout's GIF src isn't animated, unlike the library.
        super(context, attrs);
    }
}
