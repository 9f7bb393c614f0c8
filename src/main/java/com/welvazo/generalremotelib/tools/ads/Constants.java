/*
 * Holds two fixed string tables: five remote key identifiers and six animation author credits, in
 * which the first and last credits are the same.
 */
package com.welvazo.generalremotelib.tools.ads;

public class Constants {
  public static final String[] remoteKeys = new String[]{"+vol", "-vol", "tv_mute", "tv_source", "tv_power"};
  public static final String[] lottieAuthors = new String[]{"@Alex Rowan / LottieFiles", "@Jamie Hale / LottieFiles", "@motionmaker / LottieFiles", "@ShapeWorks / LottieFiles",
          "@Sam Ortega / LottieFiles", "@Alex Rowan / LottieFiles"};
}
