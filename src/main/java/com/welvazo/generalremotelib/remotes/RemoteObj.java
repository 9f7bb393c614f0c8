/*
 * Base model for a saved remote, holding an id, category, name, type string and favourite flag; it
 * is serializable and cloneable. Device-specific classes extend it. getRemoteType turns the
 * runtime subtype into a call on the matching RemoteObjectCallback method, so callers can branch
 * on the kind of remote without their own instanceof checks.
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
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

import java.io.Serializable;

public class RemoteObj implements Serializable, Cloneable {

    /**
     * category and type have getters but no setters here. Being protected, they are written by
     * subclasses or same-package code and stay null until then.
     */
    protected String remoteId;
    protected String category;
    protected String remoteName;
    protected String type;
    /**
     * Defaults to false and is serialized and cloned along with the other fields.
     */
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

    /**
     * Only the id is set on construction; remoteName stays null until setRemoteName is called.
     */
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

    /**
     * Object.clone makes a shallow copy: the copy shares the same String references, and any
     * reference fields added by subclasses are shared as well.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }




    /**
     * Passes this to the callback method that matches this object's remote subtype.
     */
    public void getRemoteType(RemoteObjectCallback callback){
        // Checks run top to bottom and only the first matching branch fires, so if one listed
        // subtype extended another, this order would decide which callback runs. An object that
        // matches none of the fourteen types, such as a plain RemoteObj, triggers no callback at
        // all.
        if (this instanceof ACRemoteObj) callback.onAcRemote((ACRemoteObj) this);
        else if (this instanceof CableRemoteObj) callback.onCableRemote((CableRemoteObj) this);
        else if (this instanceof TVRemoteObj) callback.onTvRemote((TVRemoteObj) this);
        else if (this instanceof SoundBarRemoteObj) callback.onSoundBarRemote((SoundBarRemoteObj) this);
        else if (this instanceof ProjectorRemoteObj) callback.onProjectorRemote((ProjectorRemoteObj) this);
        else if (this instanceof TvBoxRemoteObj) callback.onTvBoxRemote((TvBoxRemoteObj) this);
        else if (this instanceof GameRemoteObj) callback.onGameRemote((GameRemoteObj) this);
        else if (this instanceof AudioReceiverRemoteObj) callback.onAudioReceiverRemote((AudioReceiverRemoteObj)this);
        else if (this instanceof LedRemoteObj) callback.onLedRemote((LedRemoteObj)this);
        else if (this instanceof DvrRemoteObj) callback.onDvrRemote((DvrRemoteObj)this);
        else if (this instanceof CarRadioRemoteObj) callback.onCarRadioRemote((CarRadioRemoteObj)this);
        else if (this instanceof CameraRemoteObj) callback.onCameraRemote((CameraRemoteObj)this);
        else if (this instanceof MediaCenterRemoteObj) callback.onMediaCenterRemote((MediaCenterRemoteObj)this);
        else if (this instanceof MiscRemoteObj) callback.onMiscRemote((MiscRemoteObj)this);

    }

}
