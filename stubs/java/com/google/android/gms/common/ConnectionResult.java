/*
 * Stand-in for Play Games services' failed connection, with the screen that resolves it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult
{
    private final Intent mResolution;

    public ConnectionResult(Intent resolution)
    {
        mResolution = resolution;
    }

    public boolean hasResolution()
    {
        return mResolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
    {
        activity.startActivityForResult(mResolution, requestCode);
    }
}
