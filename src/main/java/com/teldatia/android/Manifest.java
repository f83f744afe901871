/*
 * Exposes the app's custom message permission name as a string constant.
 */
package com.teldatia.android;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.teldatia.android.permission.JPUSH_MESSAGE";
    }
}
