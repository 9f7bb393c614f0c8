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
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

import java.io.Serializable;

/**
 * Base remote record; serializable and cloneable so copies can be passed around or stored.
 */
public class RemoteObj implements Serializable, Cloneable {

    protected String remoteId;
    protected String category;
    protected String remoteName;
    protected String type;
    private boolean fav;


    public String getRemoteId() {
        return remoteId;
    }

    public String getCategory() {
        return category;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public RemoteObj(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setRemoteName(String name) {
        remoteName = name;


    }

    public String getType() {

        return this.type;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow clone: the String fields are shared, which is fine since they are immutable.
        return super.clone();
    }




    /**
     * Casts this to every remote subtype in turn; the first cast that does not match this object's
     * class throws ClassCastException, so later callbacks are not reached.
     */
    public void getRemoteType(RemoteObjectCallback callback){
        callback.onAcRemote((ACRemoteObj) this);
        callback.onCableRemote((CableRemoteObj) this);
        callback.onTvRemote((TVRemoteObj) this);
        callback.onSoundBarRemote((SoundBarRemoteObj) this);
        callback.onProjectorRemote((ProjectorRemoteObj) this);
        callback.onTvBoxRemote((TvBoxRemoteObj) this);
        callback.onGameRemote((GameRemoteObj) this);
        callback.onAudioReceiverRemote((AudioReceiverRemoteObj)this);
        callback.onLedRemote((LedRemoteObj)this);
        callback.onDvrRemote((DvrRemoteObj)this);
        callback.onCarRadioRemote((CarRadioRemoteObj)this);
        callback.onCameraRemote((CameraRemoteObj)this);
        callback.onMediaCenterRemote((MediaCenterRemoteObj)this);
        callback.onMiscRemote((MiscRemoteObj)this);

    }

}
