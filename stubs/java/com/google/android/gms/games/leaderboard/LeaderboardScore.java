/*
 * Stand-in for a Play Games leaderboard score: the player's rank on the board.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore
{
    private final long mRank;

    LeaderboardScore(long rank)
    {
        mRank = rank;
    }

    public long getRank()
    {
        return mRank;
    }
}
