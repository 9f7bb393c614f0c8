package com.welvazo.generalremotelib.frags.actualremote.ac;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.views.DegreeTextView;

import java.util.HashMap;

/**
 * Manages the AC remote's visual display:
 * temperature text, mode icon slots, fan icon, spinning fan animation,
 * and signal indicator flash.
 */
public class AcDisplayView {

    // ── Dependencies ────────────────────────────────────────────
    private final View rootView;
    private final Context context;
    private final ACRemoteObj remote;
    private final AcDisplayListener listener;

    // ── Views ────────────────────────────────────────────────────
    private DegreeTextView degreeText;
    private ImageView degreesView;     // degree sign icon
    private ImageView fanView;         // Static fan icon
    private ImageView signalView;      // Signal flash
    private ImageView spinningFanView; // Animated fan body

    // Mode slot icons — shown/hidden based on current mode
    private ImageView modeSlot1View;
    private ImageView modeSlot2View;
    private ImageView modeSlot3View;

    // ── Resources ────────────────────────────────────────────────
    private final int remoteIdx;
    private final int[] fanIconIds;
    private final int spinningIconId;
    private final HashMap<String, Integer> modeIconIds;

    // ── State ────────────────────────────────────────────────────
    private String[] modeLabels;
    private String fallbackMode;
    private int maxFanPower;
    private long spinDuration = 1250;
    private boolean animationReady;
    private boolean layoutReady;
    private Animation spinAnimation;

    public interface AcDisplayListener {
        void onReady();  // called after layout + animation are done
    }

    public AcDisplayView(View rootView, ACRemoteObj remote,
                         Context context, AcDisplayListener listener) {
        // All resource ids are resolved once here, so a later change of remote index needs a new
        // instance.
        this.remoteIdx = remote.getRemoteIdx();
        this.context = context;
        this.remote = remote;
        modeIconIds = ResourceIds.getAcModeIcons(context, remoteIdx);
        fanIconIds = ResourceIds.getFanSpeedIcons(context);
        spinningIconId = ResourceIds.getSpinningFanIcon(remoteIdx, context);
        this.rootView = rootView;
        this.listener = listener;
    }

    // ── Attach ──────────────────────────────────────────────────

    /**
     * Positions the AC layout container using the given rect.
     * Selects the appropriate layout (square / horizontal / vertical)
     * based on rect dimensions.
     */
    public void attachToRect(Rect rect) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate layout. (the container is enlarged by 2% on each axis)
        int hPadding = (int) (rect.width() * 0.02f);
        int w = rect.width() + hPadding;
        int vPadding = (int) (rect.height() * 0.02f);
        int h = rect.height() + vPadding;

        View acLayout;
        // Vertical is checked first, so a rect that fits both ratio tests gets the vertical
        // layout. A rect that fits neither is treated as square.
        if (isVerticalLayout(rect.width(), rect.height())) {
            // Inflating with a null parent means the layout's root layout params are ignored; the
            // container params set below decide the size.
            acLayout = inflater.inflate(R.layout.ac_display_layout_vertical, null);
        } else if (isHorizontalLayout(rect.width(), rect.height())) {
            acLayout = inflater.inflate(R.layout.ac_display_layout_horizontal, null);
        } else {
            acLayout = inflater.inflate(R.layout.ac_display_layout_square, null);
        }

        // Views must be bound before the container is added, because bindViews registers the
        // layout listener that fires once the tree is laid out.
        bindViews(acLayout);

        // Position the container
        FrameLayout acContainer = rootView.findViewById(R.id.ac_layout_container);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.setMargins(rect.left - hPadding/2, rect.top - vPadding/2, 0, 0);
        acContainer.setLayoutParams(lp);
        acContainer.addView(acLayout);
        acContainer.requestLayout();
    }

    private boolean isHorizontalLayout(int width, int height) {
        // Height/width below 0.65 counts as horizontal, for example 400x200 gives 0.5. A zero
        // width gives Infinity and falls through to the other layouts.
        float ratio = (float) height/(float)width;
        return ratio < 0.65f;
    }

    private boolean isVerticalLayout(int width, int height) {
        float ratio = (float) width/(float)height;
        return ratio < 0.65f;
    }

    /** Shows the signal indicator for a short moment. */
    public void flashSignal() {
        signalView.setVisibility(View.VISIBLE);
        signalView.invalidate();
        // A new Handler binds to the calling thread's looper, so this must be called on the main
        // thread. A delayed hide that runs after release() does nothing, because signalView is
        // null by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (signalView == null) return;
                signalView.setVisibility(View.GONE);
                signalView.invalidate();
            }
        }, 200);
    }

    private void bindViews(View acLayout) {
        FrameLayout degreeContainer = acLayout.findViewById(R.id.ac_degree_container);
        degreesView = acLayout.findViewById(R.id.degrees_iv);

        // Mode slot icons — only one is visible at a time depending on updateMode.
        // The others are hidden via setVisibility(INVISIBLE) — present for layout but won't be drawn.
        modeSlot1View = acLayout.findViewById(R.id.mode_slot1_iv);
        modeSlot2View = acLayout.findViewById(R.id.mode_slot2_iv);
        modeSlot3View = acLayout.findViewById(R.id.mode_slot3_iv);

        fanView = acLayout.findViewById(R.id.fan_iv);
        signalView = acLayout.findViewById(R.id.signal_iv);
        spinningFanView = acLayout.findViewById(R.id.spinning_fan_iv);

        // Spinning starts only when the image load succeeds. On failure animationReady never
        // becomes true, so onReady is never sent.
        Picasso.with(context).load(spinningIconId).into(spinningFanView, new Callback() {
            @Override
            public void onSuccess() { startSpin(); }
            @Override
            public void onError() {}
        });

        addDegreeText(degreeContainer);
    }

    /**
     * Clearing both ready flags stops a pending layout or image callback from refreshing the
     * released views.
     */
    public void release() {
        Log.d("jdoe", "onDestroy: called!");
        layoutReady = false;
        animationReady = false;
        if (spinAnimation != null) {
            spinAnimation.cancel();
        }
        degreesView = null;
        degreeText = null;
        fanView = null;
        signalView = null;
        spinningFanView = null;
        modeSlot1View = null;
        modeSlot2View = null;
        modeSlot3View = null;
        spinAnimation = null;
    }

    // ── Degree text ─────────────────────────────────────────────

    private void addDegreeText(FrameLayout container) {
        container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the degree text is created once
                        // even though global layout can fire many times.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            //noinspection deprecation
                            container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        int w = container.getMeasuredWidth();
                        int h = container.getMeasuredHeight();

                        degreeText = new DegreeTextView(context);
                        degreeText.setVisibility(View.INVISIBLE);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        degreeText.setGravity(Gravity.CENTER);
                        degreeText.setTextColor(
                                ContextCompat.getColor(context, R.color.ac_degree_text_color));
                        degreeText.setLayoutParams(lp);
                        // The text size is half the container's width, converted from pixels to
                        // sp. The degree icon gets bottom padding of a quarter of the container
                        // height.
                        float size = UiUtils.pxToSp(context, w / 2);
                        degreeText.setTextSize(size);
                        degreesView.setPadding(0, 0, 0, h / 4);
                        container.addView(degreeText);

                        markLayoutReady(); // to know when all criteria to start animation, are met
                    }
                });
    }

    /**
     * This is one of two readiness gates. tryStartSpin runs only after both the layout and the
     * spin animation are ready, in either order.
     */
    private void markLayoutReady() {
        // Posting a runnable forces it to execute on the main thread,
        // but this time it is only executed after finishing the layout.
        degreeText.post(new Runnable() {
            @Override
            public void run() {
                layoutReady = true;
                tryStartSpin();
            }
        });
    }

    private void tryStartSpin() {
        // refresh the display only if both layout and animation are done.
        if (!animationReady || !layoutReady) return;

        refreshAll();
        listener.onReady();
    }

    // ── Display updates ─────────────────────────────────────────

    /** Shows the current degree value. */
    public void updateDegree() {
        degreeText.setText("" + remote.getDegree());
        degreesView.setVisibility(View.VISIBLE);
    }

    private void refreshAll() {
        updateDegree();
        // The fallback sign is shown first, and updateMode then replaces it with the "th" sign
        // when the mode is "A".
        updateModeIcon(null); // shows the fallback sign
        updateMode();
        updateFanIcon();
    }

    /** Sets the mode slot icon for the current mode index. */
    public void updateMode() {
        int modeIdx = remote.getModeIdx();
        final String mode = modeLabels[modeIdx];
        updateModeIcon(mode);

        // Set and show the correct slot icon
        int iconId = modeIconIds.get(mode); // get the correct icon id for current mode
        ImageView slot = getModeSlotView(modeIdx);
        Picasso.with(context).load(iconId).into(slot);
    }

    private ImageView getModeSlotView(int modeIdx) {
        ImageView slot;
        // Indexes 0 to 2 map directly to slots 1 to 3, and any index above 2 is reduced by 2.
        // Example: index 3 goes to slot 2 and index 4 to slot 3. The inner "> 3" branch is never
        // reached.
        switch (modeIdx > 2 ? modeIdx - 2 : (modeIdx > 3 ? modeIdx-4 : modeIdx)) {
            case 0: slot = modeSlot1View; break;
            case 1: slot = modeSlot2View; break;
            case 2: slot = modeSlot3View; break;
            default: slot = null;
        }

        // set all slots invisible - except the correct mode icon
        modeSlot1View.setVisibility(View.INVISIBLE);
        modeSlot2View.setVisibility(View.INVISIBLE);
        modeSlot3View.setVisibility(View.INVISIBLE);
        if (slot != null) {
            slot.setVisibility(View.VISIBLE); // setting only the current mode visible
        }
        return slot;
    }

    void updateModeIcon(String currentModeLabel) {
        // The "th" sign is used only for the label "A". Any other label, including null, uses the
        // fallback mode's sign.
        int iconId = ResourceIds.getSignIcon(context, ("A".equals(currentModeLabel)) ?
                        "th" :
                        fallbackMode);
        Picasso.with(context).load(iconId).into(degreesView);
    }

    /** Sets the static fan icon for the current power level. */
    public void updateFanIcon() {
        int power = remote.getFanPower();

        // Maps the power level proportionally onto the available fan icons.
        int countFraction = fanIconIds.length;
        int currIndex = countFraction;

        // maxFanPower must be non-zero here, otherwise the division gives NaN or Infinity.
        if (power != maxFanPower) {
            if(power+1 == maxFanPower) {
                currIndex -= 1;
            } else {
                int fraction = (int) Math.ceil(((double) power / (double) maxFanPower) * countFraction);
                if (fraction == countFraction) {
                    currIndex = fraction - 1;
                } else {
                    currIndex = fraction;
                }
            }
        }
        Picasso.with(context).load(fanIconIds[currIndex - 1]).into(fanView);

        // updating the spinning duration
        if (spinAnimation != null) {
            spinAnimation.setDuration(getSpinDuration(currIndex));
        } else {
            spinDuration = getSpinDuration(currIndex);
        }
    }

    // ── Spin animation ──────────────────────────────────────────

    private void startSpin() {
        spinAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        spinAnimation.setFillAfter(true);
        spinAnimation.setDuration(spinDuration);

        animationReady = true;
        tryStartSpin();
    }

    private void setSpinning(boolean isSpinning) {
        if (isSpinning) {
            spinningFanView.startAnimation(spinAnimation);
        } else {
            spinningFanView.clearAnimation();
        }
    }

    /** Clears the degree display (shows "--"). */
    public void clearDegree() {
        degreeText.setText("--");
        degreesView.setVisibility(View.GONE);
    }

    /** Hides or shows the fan and degree views
     * and starts or stops the fan spinning. */
    public void setVisible(boolean show) {
        setSpinning(show);
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        degreeText.setVisibility(visibility);
        degreesView.setVisibility(visibility);
        fanView.setVisibility(visibility);
    }

    private long getSpinDuration(int currIndex) {
        // Durations follow the icon index; faster icons spin faster. Any index outside 1 to 6 uses
        // the 1250 ms default.
        switch (currIndex) {
            case 1: return 1600;
            case 2: return 1500;
            case 3: return 1200;
            case 4: return 1100;
            case 5: return 900;
            case 6: return 800;
            case 7: return 1250;
            default: return 1250;
        }
    }

    // ── Config ──────────────────────────────────────────────────

    public void setModeConfig(String[] modeLabels, String fallbackMode,
                              int maxFanPower) {
        this.modeLabels = modeLabels;
        this.fallbackMode = fallbackMode;
        this.maxFanPower = maxFanPower;
    }

}
