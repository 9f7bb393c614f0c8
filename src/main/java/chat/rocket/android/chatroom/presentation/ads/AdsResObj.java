/*
 * A plain holder for three ad ids, each read and written through its own getter and setter; all
 * three are null until set.
 */
package chat.rocket.android.chatroom.presentation.ads;

/** The ad ids of the chat's ads. */
public class AdsResObj {
    private String appId;
    private String bannerId;
    private String interId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getInterId() {
        return interId;
    }

    public void setInterId(String interId) {
        this.interId = interId;
    }
}
