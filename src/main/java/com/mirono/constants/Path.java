/*
 * Builds fixed directory path strings, each ending in a slash, under the external storage root;
 * none of them creates a directory.
 */
package com.mirono.constants;

import android.os.Environment;

public class Path {

    /**
     * Read once when the class initializes, not on each use.
     */
    public static final String SD = Environment.getExternalStorageDirectory().toString();
    public static final String APP_STORAGE = SD + "/FusionApp/";
    public static final String PROJECT_DIR = APP_STORAGE + "Project/";
    public static final String ICON_SAVE_DIR = APP_STORAGE + "Icons/";
    public static final String TMP_DIR = APP_STORAGE + "tmp/";
}
