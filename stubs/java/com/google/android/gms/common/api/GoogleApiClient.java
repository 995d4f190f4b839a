/*
 * Stand-in for Play Games services' client (a sign-in service and a game's server, not available
 * here). connect signs in the device's Google account (AccountManager, type "com.google") as the
 * player, or, with no such account, fails with a resolution that opens the account screen. The
 * client keeps the scores and achievements that the Games stand-ins report.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder
    {
        private final Context mContext;
        private final ConnectionCallbacks mCallbacks;
        private final OnConnectionFailedListener mFailedListener;
        private final Set<Api> mApis = new HashSet<>();

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
        {
            mContext = context;
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        public Builder addApi(Api api)
        {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(this);
        }
    }

    /** Each leaderboard's best score per player. */
    public final Map<String, Map<String, Long>> scores = new HashMap<>();
    /** Steps reported per achievement. */
    public final Map<String, Integer> achievementSteps = new HashMap<>();
    public final Set<String> unlockedAchievements = new HashSet<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Builder mBuilder;
    private Account mPlayer;

    private GoogleApiClient(Builder builder)
    {
        mBuilder = builder;
    }

    public void connect()
    {
        mHandler.post(() -> {
            Account[] accounts = AccountManager.get(mBuilder.mContext).getAccountsByType("com.google");
            if (accounts.length == 0)
            {
                mBuilder.mFailedListener.onConnectionFailed(new ConnectionResult(new Intent(Settings.ACTION_ADD_ACCOUNT)));
            } else if (mPlayer == null)
            {
                mPlayer = accounts[0];
                mBuilder.mCallbacks.onConnected(null);
            }
        });
    }

    public void disconnect()
    {
        mPlayer = null;
    }

    public void reconnect()
    {
        disconnect();
        connect();
    }

    public boolean isConnected()
    {
        return mPlayer != null;
    }

    public boolean hasConnectedApi(Api api)
    {
        return isConnected() && mBuilder.mApis.contains(api);
    }

    /** The signed-in player's account. Like every Games call, it needs a connected client. */
    public Account getPlayerAccount()
    {
        if (mPlayer == null)
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return mPlayer;
    }
}
