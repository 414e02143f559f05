/*
 * Stand-in for the CC (bokecc) video player library com.edu.videoplayer_lib: its set-up call. The
 * player itself can't run here; init only keeps the application it was given.
 */
package com.edu.videoplayer_lib;

import android.app.Application;

public class DWMediaManager {

    /** The application passed to init, or null before it. */
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
