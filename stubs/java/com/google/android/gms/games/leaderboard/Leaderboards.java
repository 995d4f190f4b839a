/*
 * Stand-in for Play Games services' leaderboards: each player's best score on a board is kept in
 * the client, and a player's rank is one more than the number of better scores.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards
{
    public interface LoadPlayerScoreResult
    {
        LeaderboardScore getScore();
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client)
    {
        return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
    {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score)
    {
        String player = client.getPlayerAccount().name;
        // Keeps the higher score, though Play Games boards can rank lower scores first.
        client.scores.computeIfAbsent(leaderboardId, id -> new HashMap<>()).merge(player, score, Math::max);
    }

    /**
     * span and leaderboardCollection are ignored; Play Games picks the score by them.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId,
                                                                                  int span, int leaderboardCollection)
    {
        Map<String, Long> board = client.scores.getOrDefault(leaderboardId, new HashMap<>());
        Long mine = board.get(client.getPlayerAccount().name);
        LeaderboardScore score = mine == null ? null : new LeaderboardScore(1 + board.values().stream().filter(s -> s > mine).count());
        return new PendingResult<>(() -> score);
    }
}
