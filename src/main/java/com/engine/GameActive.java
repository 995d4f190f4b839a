package com.engine;

import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher activity: starts billing, Play Games services and the app-open ad.
 */
public class GameActive extends GooglePayActive
{
    static final String[] SKU_LIST = {"coins_100", "coins_500"};
    static final String[] SUBSCRIBE_SKU_LIST = {"vip_monthly"};
    /** The app owner's Play Console public key (base64); billing stays off while it is empty. */
    static final String BILLING_KEY = "";
    static final int SAVE_VERSION = 1;
    static final String APP_OPEN_AD_UNIT = "app_open_main";

    AppLovinAppOpen mAppOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sku_list = new ArrayList<>(Arrays.asList(SKU_LIST));
        subscribe_sku_list.addAll(Arrays.asList(SUBSCRIBE_SKU_LIST));
        InitGooglePlay(BILLING_KEY, true, SAVE_VERSION, true);

        AppLovinSdk.getInstance(this).initializeSdk();
        mAppOpen = new AppLovinAppOpen(APP_OPEN_AD_UNIT, new AdMgr(), this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        mAppOpen.onStart();
    }
}
