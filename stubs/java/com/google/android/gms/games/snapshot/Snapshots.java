/*
 * Stand-in for Play Games services' saved games. The saved-games screen needs a client built with
 * the Drive API, where cloud saves live.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

public class Snapshots
{
    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots)
    {
        if (!client.hasConnectedApi(Drive.API))
            throw new IllegalStateException("Saved games need a connected client with the Drive API");
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title);
    }
}
