/*
 * Holds the state of one air-conditioner remote on top of the shared RemoteObj: target degree, fan
 * power, power and swing flags, a mode index, and three capability flags that can only be switched
 * on. The constructor fills in defaults. setDegree keeps a separate last real degree, so the AI
 * setting (degree 0) can later be undone. getRemoteType hands this object to the callback's AC
 * branch.
 */
package com.welvazo.generalremotelib.remotes.types;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

public class ACRemoteObj extends RemoteObj {
    public static final int DEFAULT_DEGREE = 26;
    public static final String TH_SIGN = "th";
    private static final boolean DEFAULT_SWING_STATE = false;
    private static final boolean DEFAULT_POWER_STATE = false;
    private static final int DEFAULT_FAN_POWER = 2;

    public static final String AI = "A";
    public static final String COLD = "C";
    public static final String HOT = "H";
    public static final String WIND = "W";
    private final boolean DEFAULT_HAS_WIND_DEGREES_STATE = false;
    private final boolean DEFAULT_HAS_DOUBLE_POWER_OFF_STATE = false;
    private final boolean DEFAULT_HAS_DOUBLE_CODES_STATE = false;


    public static final int DEFAULT_AI_DEGREE = 0;

    private int degree;
    private int fanPower;
    private boolean isPoweredOn;
    private boolean isSwingOn;
    private boolean hasWindDegrees;
    private boolean hasDoublePowerOff;
    private boolean hasDoubleCodes;
    private int modeIdx;
    /**
     * Fixed at construction and has no setter.
     */
    private final int remoteIdx;
    /**
     * Last degree above 2 passed to setDegree; it starts at DEFAULT_DEGREE and survives
     * switchToAIDegree.
     */
    private int lastKnownDegree;
    private int AIDegree = DEFAULT_AI_DEGREE;

    public ACRemoteObj(String hexCode, int remoteIdx){
        super(hexCode);
        type = this.getClass().getSimpleName();
        this.remoteIdx = remoteIdx;
        // degree has no initializer, so it is still 0 here unless the superclass constructor
        // assigned it; a nonzero value skips every default below, category included.
        if(degree != 0) return;
        degree = DEFAULT_DEGREE;
        lastKnownDegree = DEFAULT_DEGREE;
        fanPower = DEFAULT_FAN_POWER;
        isPoweredOn = DEFAULT_POWER_STATE;
        isSwingOn = DEFAULT_SWING_STATE;
        hasWindDegrees = DEFAULT_HAS_WIND_DEGREES_STATE;
        hasDoublePowerOff = DEFAULT_HAS_DOUBLE_POWER_OFF_STATE;
        hasDoubleCodes = DEFAULT_HAS_DOUBLE_CODES_STATE;
        category = "ac";
    }

    @Override
    public void getRemoteType(RemoteObjectCallback RemoteObjectCallback) {
        // Double dispatch: the callback learns the concrete type without instanceof checks.
        RemoteObjectCallback.onAcRemote(this);
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
        // Values of 2 or less, such as 0 from the AI setting, change degree only; setDegree(24)
        // then setDegree(0) leaves lastKnownDegree at 24.
        if (degree > 2){
            lastKnownDegree = degree;
        }
    }
    public void setSwingOn(boolean isSwingOn) {
        this.isSwingOn = isSwingOn;
    }
    public boolean isSwingOn() {
        return isSwingOn;
    }


    public int getFanPower() {
        return fanPower;
    }

    public void setFanPower(int fanPower) {
        this.fanPower = fanPower;
    }

    public int getModeIdx() {
        return modeIdx;
    }

    public void setModeIdx(int modeIdx) {
        this.modeIdx = modeIdx;
    }

    public int getRemoteIdx() {
        return remoteIdx;
    }

    public int getLastKnownDegree() {
        return lastKnownDegree;
    }

    public void switchToAIDegree() {
        // Sets degree to 0 directly, bypassing setDegree, so lastKnownDegree keeps the previous
        // temperature.
        degree = DEFAULT_AI_DEGREE;
    }

    public boolean isPoweredOn() {
        return isPoweredOn;
    }

    public void setPoweredOn(boolean poweredOn) {
        isPoweredOn = poweredOn;
    }

    public boolean hasWindDegrees() {
        return hasWindDegrees;
    }

    /**
     * Capability flags only turn on; no method here resets them to false.
     */
    public void setHasWindDegrees() {
        hasWindDegrees = true;
    }

    public boolean hasDoublePowerOff() {
        return hasDoublePowerOff;
    }

    public void setHasDoublePowerOff() {
        this.hasDoublePowerOff = true;
    }

    public boolean hasDoubleCodes() {
        return hasDoubleCodes;
    }

    public void setHasDoubleCodes() {
        this.hasDoubleCodes = true;
    }
}
