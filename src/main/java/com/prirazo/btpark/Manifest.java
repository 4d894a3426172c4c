/*
 * Holds an Android permission name as a constant for other code to reference.
 */
package com.prirazo.btpark;

public final class Manifest {
    public static final class permission {
        public static final String WRITE_MEDIA_STORAGE = "android.permission.WRITE_MEDIA_STORAGE";
    }
}
