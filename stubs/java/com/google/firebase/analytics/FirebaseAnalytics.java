/*
 * Stand-in for Firebase Analytics, a service not available here: the app only asks for its
 * instance.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics
{
    public static FirebaseAnalytics getInstance(Context context)
    {
        return new FirebaseAnalytics();
    }
}
