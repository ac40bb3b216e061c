/*
 * Loads the bundled native library when the class initializes and exposes its two string routines
 * to the request classes.
 */
package com.quameza.greenbooster.model.remote.server;

public class NativeDataLibrary {
    static {
        System.loadLibrary("nativedatlib");
    }

    public native String process(String input, int time, String deviceId);
    native String processLight(String input, int time, String deviceId);

}
