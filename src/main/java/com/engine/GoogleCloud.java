/*
 * Wraps one GoogleApiClient for Play Games sign-in and the saved-games screen. setup must run
 * before onStart, onStop, reconnectClient, beginUserInitiatedSignIn or ShowSaveUI, since they use
 * mGoogleApiClient unchecked. The client calls back into this object: onConnected forwards to
 * setup's listener, and onConnectionFailed opens the resolution screen under RC_SIGN_IN.
 * onActivityResult connects again when that screen returns RESULT_OK, and onStart replaces the
 * activity that launches these screens.
 */
package com.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;

/**
 * Holds the Play Games client and cloud save. Client flags: CLIENT_GAMES (1) for the Games API,
 * CLIENT_SNAPSHOT (8) for cloud save in the Drive app folder.
 */
public class GoogleCloud implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    public static final int CLIENT_GAMES = 0x01;
    public static final int CLIENT_SNAPSHOT = 0x08;
    static final int RC_SIGN_IN = 9001;
    static final int RC_SAVED_GAMES = 9009;
    final String TAG = "GoogleCloud";

    Activity mActivity;
    int mRequestedClients;
    GoogleApiClient mGoogleApiClient = null;
    GoogleApiClient.ConnectionCallbacks mListener = null;

    public GoogleCloud(Activity activity, int clients, int save_version)
    {
        mActivity = activity;
        mRequestedClients = clients;
    }

    /**
     * Builds the client. The listener, which may be null, is told when sign-in succeeds.
     */
    public void setup(GoogleApiClient.ConnectionCallbacks listener)
    {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
        // Flags combine by bitwise OR: clients 9 (1|8) adds both Games.API and Drive.API, 1 adds
        // only Games.API, and 0 adds neither.
        if ((mRequestedClients & CLIENT_GAMES) != 0)
            builder.addApi(Games.API);
        if ((mRequestedClients & CLIENT_SNAPSHOT) != 0)
            builder.addApi(Drive.API);
        mGoogleApiClient = builder.build();
    }

    public GoogleApiClient getApiClient()
    {
        return mGoogleApiClient;
    }

    /**
     * The activity is replaced before connecting so that a resolution screen starts from the one
     * now showing; the outcome arrives later through onConnected or onConnectionFailed.
     */
    public void onStart(Activity act)
    {
        mActivity = act;
        mGoogleApiClient.connect();
    }

    public void onStop()
    {
        mGoogleApiClient.disconnect();
    }

    /**
     * Returns false before setup, while the client is still null, instead of throwing.
     */
    public boolean isSignedIn()
    {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public void reconnectClient()
    {
        mGoogleApiClient.reconnect();
    }

    public void beginUserInitiatedSignIn()
    {
        mGoogleApiClient.connect();
    }

    /**
     * The sign-in screen, started when connecting failed, connects again when it comes back OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK)
            mGoogleApiClient.connect();
    }

    public void ShowSaveUI()
    {
        // The arguments are the title, allow adding a save, allow deleting, and at most 5 saves
        // listed; the result returns under RC_SAVED_GAMES, which onActivityResult does not act on.
        mActivity.startActivityForResult(Games.Snapshots.getSelectSnapshotIntent(mGoogleApiClient, "Saved games", true, true, 5), RC_SAVED_GAMES);
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        Log.d(TAG, "Signed in to Play Games.");
        if (mListener != null)
            mListener.onConnected(connectionHint);
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        Log.d(TAG, "Sign-in failed, resolving.");
        // With no resolution the failure is only logged and no retry follows.
        if (result.hasResolution())
            result.startResolutionForResult(mActivity, RC_SIGN_IN);
    }
}
