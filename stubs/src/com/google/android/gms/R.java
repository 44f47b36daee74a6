/*
 * Stand-in for Google Play services' resource ids: the SDK points this one at its own string.
 */
package com.google.android.gms;

public final class R {
    public static final class string {
        public static int common_google_play_services_unknown_issue;
    }
}
