/*
 * Shows the main screen for devices without a usable IR path. It offers three ripple-button
 * options and two explanation texts. On every resume it looks its views up again, picks the
 * explanation strings based on whether AppPreferences reports an internal emitter, and attaches
 * fresh listeners. Options one and two only pass a screen id to the hosting activity through
 * ScreenEventListener, while option three hands the activity to RemoteApp.openNoIrOptionThree. The
 * activity reference is taken in onAttach, so the host must implement ScreenEventListener.
 */
package com.welvazo.generalremotelib.noir.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.RemoteApp;
import com.welvazo.generalremotelib.noir.callbacks.ScreenEventListener;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.views.RippleView;
import com.welvazo.generalremotelib.tools.views.RippleView.OnRippleCompleteListener;

public class NoIrMainFragment extends Fragment {
    private View rootView;
    private RippleView option1View;
    private RippleView option2View;
    private RippleView option3View;

    private TextView primaryExplanationView;
    private TextView secondaryExplanationView;

    private ScreenEventListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fragment object and its fields across activity
        // recreation. The view fields are still dropped in onDestroyView and rebuilt from
        // onResume.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_not_ir_main,container,false);
        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clears every view reference so the retained fragment does not hold the old view
        // hierarchy after its view is destroyed.
        rootView = null;
        option1View = null;
        option2View = null;
        option3View = null;
        primaryExplanationView = null;
        secondaryExplanationView = null;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // ScreenEventListener. The option one and two listeners use this callback later.
        callback = (com.welvazo.generalremotelib.noir.callbacks.ScreenEventListener) getActivity();
    }

    @Override
    public void onResume(){
        super.onResume();
        refresh();
    }

    /**
     * Runs on each resume, so bindViews must come first: updateExplanationText writes into the
     * text views that bindViews looks up.
     */
    private void refresh(){
        bindViews();
        updateExplanationText();
    }

    private void updateExplanationText() {
        // With an emitter defined, the HasEmitter pair of strings is shown, otherwise the
        // NoEmitter pair. Both texts always change together.
        if(AppPreferences.getInstance().isInternalEmitterDefined()) {
            primaryExplanationView.setText(R.string.noIrHasEmitterPrimary);
            secondaryExplanationView.setText(R.string.noIrHasEmitterSecondary);
        }
        else{
            primaryExplanationView.setText(R.string.noIrNoEmitterPrimary);
            secondaryExplanationView.setText(R.string.noIrNoEmitterSecondary);
        }
    }

    private void bindViews(){
        option1View = (RippleView) rootView.findViewById(R.id.option_1_RV);
        option2View = (RippleView) rootView.findViewById(R.id.option_2_RV);
        option3View = (RippleView) rootView.findViewById(R.id.option_3_RV);
        primaryExplanationView = (TextView)rootView.findViewById(R.id.primaryExplanationTV);
        secondaryExplanationView = (TextView)rootView.findViewById(R.id.secondaryExplanationTV);

        // A new listener object is created and set on each bind, replacing the one from the
        // previous resume.
        option1View.setOnRippleCompleteListener(createOption1Listener());
        option2View.setOnRippleCompleteListener(createOption2Listener());
        option3View.setOnRippleCompleteListener(createOption3Listener());

        // hide the third option below KitKat
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
            // Only hiding happens here; on KitKat and above the visibility from the layout is left
            // unchanged.
            option3View.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach(){
        super.onDetach();
    }

    public OnRippleCompleteListener createOption1Listener(){
        return new OnRippleCompleteListener(){
            @Override
            public void onComplete(RippleView rippleView){
                // This string is the screen id the host activity receives, so changing it changes
                // what the host reports.
                callback.trackScreen("no ir opt 1 frag");
            }
        };
    }

    public OnRippleCompleteListener createOption2Listener(){
        return new OnRippleCompleteListener(){
            @Override
            public void onComplete(RippleView rippleView){
                callback.trackScreen("no ir opt 2 frag");
            }
        };
    }

    public OnRippleCompleteListener createOption3Listener(){
        // Option three bypasses the callback. It casts the activity's Application to RemoteApp,
        // which throws if the application class is not RemoteApp, and passes the current activity
        // along.
        return new OnRippleCompleteListener(){
            @Override
            public void onComplete(RippleView rippleView){
                ((RemoteApp)getActivity().getApplication()).openNoIrOptionThree(getActivity());
            }
        };
    }
}
