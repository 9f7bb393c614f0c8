// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; its native decoder can't load on the JVM):
// a gif from the app's assets shown as its first frame, which Android's BitmapFactory decodes; start() has no
// further frames to run. Only the members this app calls.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, firstFrame(assets, assetName));
    }

    private static Bitmap firstFrame(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            // Any format BitmapFactory reads passes here; the library throws on data that is not
            // GIF.
            Bitmap frame = BitmapFactory.decodeStream(in);
            if (frame == null)
                throw new IOException(assetName + " is not an image");
            return frame;
        }
    }

    public void start() {
    }
}
