/*
 * Stand-in for a Play Games player: named after the device's Google account.
 */
package com.google.android.gms.games;

import android.net.Uri;

public class Player
{
    private final String mName;

    Player(String name)
    {
        mName = name;
    }

    public String getDisplayName()
    {
        return mName;
    }

    public String getIconImageUrl()
    {
        return "content://com.google.android.gms.games/icons/" + Uri.encode(mName);
    }
}
