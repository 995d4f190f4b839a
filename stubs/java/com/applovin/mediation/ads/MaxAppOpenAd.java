/*
 * Stand-in for AppLovin MAX's app-open ad (an ad service, not available here). loadAd reports,
 * posted to the main looper, a loaded ad, or a failed load for an empty ad unit id; showAd shows a
 * ready ad: displayed, then hidden (posted), and no longer ready.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxAppOpenAd
{
    private final String mAdUnitId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener mListener;
    private MaxAd mLoadedAd;

    public MaxAppOpenAd(String adUnitId, Activity activity)
    {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener)
    {
        mListener = listener;
    }

    public void loadAd()
    {
        mHandler.post(() -> {
            if (mAdUnitId.isEmpty())
            {
                mListener.onAdLoadFailed(mAdUnitId, new MaxError("Invalid ad unit id"));
            } else
            {
                mLoadedAd = new MaxAd("stand-in");
                mListener.onAdLoaded(mLoadedAd);
            }
        });
    }

    public boolean isReady()
    {
        return mLoadedAd != null;
    }

    public void showAd(String placement)
    {
        MaxAd ad = mLoadedAd;
        if (ad == null)
            return;
        mLoadedAd = null;
        mListener.onAdDisplayed(ad);
        mHandler.post(() -> mListener.onAdHidden(ad));
    }
}
