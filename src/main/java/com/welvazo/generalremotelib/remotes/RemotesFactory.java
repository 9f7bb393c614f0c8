/*
 * Maps a catalogue category key to the matching remote class, so every caller gets a RemoteObj
 * whose concrete type follows its category. Each remote is made with only its id, except the AC
 * remote, which also gets the list position. Each class's own category value, such as "sound_bar"
 * or "tv", is the same key it is chosen by here.
 */
package com.welvazo.generalremotelib.remotes;

import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.remotes.types.AudioReceiverRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CableRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CameraRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CarRadioRemoteObj;
import com.welvazo.generalremotelib.remotes.types.DvrRemoteObj;
import com.welvazo.generalremotelib.remotes.types.GameRemoteObj;
import com.welvazo.generalremotelib.remotes.types.LedRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MediaCenterRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;
import com.welvazo.generalremotelib.remotes.types.ProjectorRemoteObj;
import com.welvazo.generalremotelib.remotes.types.SoundBarRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;

/**
 * Makes the remote object of the type its catalogue category names; an unknown category gives a
 * misc remote.
 */
public class RemotesFactory {

    /**
     * @param category the category key of the catalogue (ac, tv, cable, ...)
     * @param position the remote's place in the list; the AC remote keeps it as its index
     */
    public static RemoteObj createRemoteObj(String remoteId, String category, int position) {
        // A Java switch on a String compares with equals, so matching is case-sensitive: "tv"
        // gives a TVRemoteObj but "TV" falls to the default. The category must not be null,
        // because switching on a null string throws NullPointerException.
        switch (category) {
            case "ac":
                // Only this case reads position; for every other category it is ignored.
                return new ACRemoteObj(remoteId, position);
            case "audio_receiver":
                return new AudioReceiverRemoteObj(remoteId);
            case "cable":
                return new CableRemoteObj(remoteId);
            case "camera":
                return new CameraRemoteObj(remoteId);
            case "car":
                return new CarRadioRemoteObj(remoteId);
            case "dvr":
                return new DvrRemoteObj(remoteId);
            case "game":
                return new GameRemoteObj(remoteId);
            case "led":
                return new LedRemoteObj(remoteId);
            case "media_center":
                return new MediaCenterRemoteObj(remoteId);
            case "projector":
                return new ProjectorRemoteObj(remoteId);
            case "sound_bar":
                return new SoundBarRemoteObj(remoteId);
            case "tv":
                return new TVRemoteObj(remoteId);
            case "tv_box":
                return new TvBoxRemoteObj(remoteId);
            // A key not listed, such as a new catalogue category, still yields a usable remote
            // instead of failing. For example, "speaker" gives a MiscRemoteObj.
            default:
                return new MiscRemoteObj(remoteId);
        }
    }
}
