/*
 * Offers a single ripple button that opens YoutubeActivity. On each resume, initViews calls
 * bindViews, which looks the button up in the inflated layout and gives it a fresh listener. A
 * completed ripple logs a crash-log breadcrumb and an analytics event with the device state
 * bundle. It then starts the activity with an explicit intent.
 */
package com.welvazo.generalremotelib.noir.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.noir.YoutubeActivity;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.views.RippleView;
import com.welvazo.generalremotelib.tools.views.RippleView.OnRippleCompleteListener;

public class NoIrOptionTwoFragment extends Fragment {

    private View rootView;
    private RippleView youtubeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView=inflater.inflate(R.layout.fragment_no_ir_opt_2,container,false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives activity recreation, while youtubeView is cleared in
        // onDestroyView and found again on the next resume.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        rootView = null;
        youtubeView = null;
    }

    private void bindViews(){
        youtubeView = (RippleView) rootView.findViewById(R.id.youtube_rv);

        youtubeView.setOnRippleCompleteListener(createYoutubeListener());
    }

    private OnRippleCompleteListener createYoutubeListener(){
        return new OnRippleCompleteListener(){
            @Override
            public void onComplete(RippleView rippleView){
                CrashLogger.log("clickedIrOrSmart on DIY External IR. Opening youtube activity");
                Bundle b = Analytics.deviceStateBundle();
                Analytics.logEvent(getActivity(),"no_ir_make_yourself_video_clicked",b);


                // The intent names YoutubeActivity directly and carries no extras.
                Intent youtubeIntent=new Intent(getActivity(),YoutubeActivity.class);
                startActivity(youtubeIntent);
            }
        };
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onResume(){

        super.onResume();
        // Binding here relies on rootView, which onCreateView has already set by the time the
        // fragment resumes.
        initViews();

    }

    private void initViews(){
        bindViews();
    }


    @Override
    public void onDetach(){
        super.onDetach();
    }




}
