/*
 * Text view that applies the Varela typeface, loaded from the app's assets, at runtime. Each
 * constructor first calls its matching super form, then loads the font only outside the layout
 * editor's edit mode.
 */
package chat.rocket.android.util.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class VarelaTextView extends AppCompatTextView {

    public VarelaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            init();
        }
    }

    public VarelaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init();
        }
    }

    public VarelaTextView(Context context) {
        super(context);

        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        // The font file is read from assets each time a view is constructed. A null typeface
        // leaves the default font in place.
        final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "varela.ttf");

        if (tf == null) {
            return;
        }
        setTypeface(tf);
    }
}
