/*
 * Stand-in for the AppLovin SDK (an ad service, not available here): one instance, initialized by
 * initializeSdk.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
    private static AppLovinSdk sInstance;
    private boolean mInitialized = false;

    public static synchronized AppLovinSdk getInstance(Context context)
    {
        if (sInstance == null)
            sInstance = new AppLovinSdk();
        return sInstance;
    }

    public void initializeSdk()
    {
        mInitialized = true;
    }

    public boolean isInitialized()
    {
        return mInitialized;
    }
}
