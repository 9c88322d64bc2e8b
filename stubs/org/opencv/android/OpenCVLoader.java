/*
 * Stand-in for OpenCV's Android loader (the Android build of OpenCV is native for Android only): loads the
 * desktop build of the same OpenCV version that the served org.openpnp:opencv jar carries for this machine.
 */
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }
}
