/*
 * Stand-in for Play Games services' pending result: the callback gets the result, posted to the
 * main looper.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R>
{
    private final R mResult;

    public PendingResult(R result)
    {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback)
    {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(mResult));
    }
}
