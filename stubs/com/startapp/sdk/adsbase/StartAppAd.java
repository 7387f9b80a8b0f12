// Stand-in for the StartApp SDK, which no registry here serves: only the members the app calls.
package com.startapp.sdk.adsbase;

public class StartAppAd {
    /** This stand-in never shows a splash ad, so there is nothing to turn off. */
    public static void disableSplash() {
    }
}
