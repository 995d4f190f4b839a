/*
 * Stand-in for an AppLovin MAX ad (an ad service, not available here).
 */
package com.applovin.mediation;

public class MaxAd
{
    private final String mNetworkName;

    public MaxAd(String networkName)
    {
        mNetworkName = networkName;
    }

    public String getNetworkName()
    {
        return mNetworkName;
    }
}
