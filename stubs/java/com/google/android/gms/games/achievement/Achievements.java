/*
 * Stand-in for Play Games services' achievements: steps and unlocks are kept in the client.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Achievements
{
    public Intent getAchievementsIntent(GoogleApiClient client)
    {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    /**
     * Steps add without limit and never unlock the achievement, unlike Play Games.
     */
    public void incrementImmediate(GoogleApiClient client, String id, int numSteps)
    {
        client.getPlayerAccount();
        client.achievementSteps.merge(id, numSteps, Integer::sum);
    }

    public void unlockImmediate(GoogleApiClient client, String id)
    {
        client.getPlayerAccount();
        client.unlockedAchievements.add(id);
    }
}
