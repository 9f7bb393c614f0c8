/*
 * Holds one global static switch that the reward flow reads.
 */
package com.welvazo.generalremotelib.reward;

/**
 * When set, the reward-ad flow is skipped and the reward is granted right away.
 */
public class AdFlags {
    public static boolean adsDisabled;
}
