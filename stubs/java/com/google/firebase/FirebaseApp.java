/*
 * Stand-in for FirebaseApp of Firebase. Firebase is served only in AndroidX-based versions that
 * can't sit beside the app's support library, and its backend can't be had here. Keeps the one
 * default app of the process. Only the members the app calls.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    /** Creates the default app on the first call; later calls return the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
