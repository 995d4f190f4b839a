/*
 * Loads and shows an AppLovin MAX app-open ad, routing every load request through a handler
 * message so loads can be delayed. The constructor posts the first load, and the listener
 * callbacks keep the cycle going. The first successful load shows the ad; hiding an ad requests
 * the next load; load or display failures retry with a growing delay. Both failure paths share
 * retryAttempt, which each successful load resets.
 */
package com.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.concurrent.TimeUnit;

public class AppLovinAppOpen implements LifecycleObserver, MaxAdListener {
    AdMgr admgr = null;
    int index = -1;
    boolean bShow = false;
    String m_logTag = "wedo1_Applovin_openad";
    private int retryAttempt = 0;
    private int nShowTime = 0;


    /**
     * Message what 1 means "load now"; every load goes through here so delays can come from
     * sendEmptyMessageDelayed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                try {
                    Log.e(m_logTag, "appOpenAd loadAd");
                    appOpenAd.loadAd();
                }catch(Exception e){

                }
            }
            super.handleMessage(msg);
        }
    };


    public AppLovinAppOpen(String adUnitID, AdMgr inAdmgr, Activity act) {
        admgr = inAdmgr;
        context = act;
        index = admgr.GetFullAdIdCounter();

        this.adUnitID = adUnitID;
        appOpenAd = new MaxAppOpenAd(adUnitID, act);
        appOpenAd.setListener(this);
        handler.sendEmptyMessageDelayed(1, 1);
    }


    MaxAppOpenAd appOpenAd;
    String adUnitID;
    Activity context;
    private void showAdIfReady()
    {
        // Without an initialized SDK this returns without requesting a load.
        if ( appOpenAd == null || !AppLovinSdk.getInstance( context ).isInitialized() )
        {
            Log.e(m_logTag, "appOpenAd is null");
            return;
        }

        if(appOpenAd.isReady()){
            Log.e(m_logTag, "appOpenAd.showAd");
            appOpenAd.showAd("appopen");
            nShowTime ++;
        }
        else{
            // When no ad is ready, a load starts instead; the resulting onAdLoaded shows it only
            // while nShowTime is still 0.
            Log.e(m_logTag, "appOpenAd.loadAd");
            appOpenAd.loadAd();
        }
    }

    public void onStart() {
        showAdIfReady();
    }

    public boolean IsReady()
    {
        return appOpenAd.isReady();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.e(m_logTag, "onAdLoaded:" + ad.getNetworkName());
        retryAttempt = 0;

        // Only a load before the first show displays automatically; later loads keep an ad ready
        // for onStart.
        if(nShowTime == 0)
            onStart();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        bShow = true;
        Log.e(m_logTag, "onAdDisplayed:"+ ad.getNetworkName());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        bShow = false;
        Log.e(m_logTag, "onAdHidden:"+ ad.getNetworkName());
        handler.sendEmptyMessageDelayed(1, 1);
    }
    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError e) {
        // only retry failures that belong to this ad unit
        if(!this.adUnitID.equals(adUnitId))
        {return;}

        retryAttempt++;

        // The delay doubles with each failure and is capped at 2^6 seconds: attempt 1 waits 2 s,
        // attempt 3 waits 8 s, and attempt 6 or later waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        if(e != null )
        {
            Log.e(m_logTag, "onAdLoadFailed:"+e.getMessage());
        }

        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError e) {
        bShow = false;
        if(e != null )
        {
            Log.e(m_logTag, "onAdDisplayFailed:"+e.getMessage());
        }

        retryAttempt++;
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

}
