/*
 * Robolectric tests of Play Games sign-in, leaderboards, achievements and the saved-games screen
 * on the launcher activity. Screens opened for a result are read back through the shadow activity,
 * and nextScreen runs the looper first so that posted work has opened them. Achievement results
 * are read from the client behind mGameHelp after Device.run lets the posted callbacks finish.
 */
package com.engine;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest
{
    static Intent nextScreen(Activity activity)
    {
        Device.run(10);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void signInWithoutAccountOpensSignInScreenThenSignsInThePlayer()
    {
        // With no Google account, connect fails and its resolution opens the add-account screen;
        // until sign-in, the name and image URL are empty strings.
        ActivityController<GameActive> controller = Device.launch(false);
        GameActive activity = controller.get();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, screen.intent.getAction());
        assertFalse(activity.IsLoginGoogle());
        assertEquals("", activity.GetCurrentUserName());
        assertEquals("", activity.GetCurrentUserImageURL());

        // Adding the account and returning RESULT_OK to that screen connects again and signs the
        // player in.
        Device.addAccount();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
        Device.run(10);
        assertTrue(activity.IsLoginGoogle());
        assertEquals(Device.PLAYER, activity.GetCurrentUserName());
        // The URL ends with the URL-encoded account name, in which '@' becomes %40.
        assertTrue(activity.GetCurrentUserImageURL().endsWith("player%40example.com"));

        // Stopping disconnects the client, and LoginGoogle signs in again once the looper runs.
        controller.pause().stop();
        assertFalse(activity.IsLoginGoogle());
        activity.LoginGoogle();
        Device.run(10);
        assertTrue(activity.IsLoginGoogle());
    }

    @Test
    public void noCloudSaveMeansNoSignIn()
    {
        GooglePayActive activity = Robolectric.buildActivity(GooglePayActive.class).setup().get();
        // With every InitGooglePlay argument off or empty, LoginGoogle signs nobody in.
        activity.InitGooglePlay("", false, 0, false);
        activity.LoginGoogle();
        Device.run(10);
        assertFalse(activity.IsLoginGoogle());
    }

    @Test
    public void showsOneLeaderboardOrAll()
    {
        GameActive activity = Device.launch(true).get();
        activity.ShowLeaderboard("board_1");
        Intent board = nextScreen(activity);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.getAction());
        assertEquals("board_1", board.getStringExtra("leaderboardId"));
        // An empty id opens the all-leaderboards screen instead of a single board.
        activity.ShowLeaderboard("");
        assertEquals("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS", nextScreen(activity).getAction());
    }

    @Test
    public void reportedScoreGivesLoadedRank()
    {
        GameActive activity = Device.launch(true).get();
        activity.ReportScore("board_1", 500);
        activity.LoadLeaderboard("board_1");
        activity.LoadLeaderboard("board_2");
        // The rank stays 0 until the looper delivers the load; the reported 500 then gives rank 1,
        // while a board with no score stays 0.
        assertEquals(0, activity.GetLeaderboard("board_1"));
        Device.run(10);
        assertEquals(1, activity.GetLeaderboard("board_1"));
        assertEquals(0, activity.GetLeaderboard("board_2"));
    }

    @Test
    public void achievementsShowUnlockAndIncrement()
    {
        GameActive activity = Device.launch(true).get();
        activity.ShowAchievement();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", nextScreen(activity).getAction());

        activity.UnLockAchievement("first_win");
        activity.IncrementAchievement("hundred_wins", 2);
        // Increments add up: 2 and then 3 give 5 steps for hundred_wins.
        activity.IncrementAchievement("hundred_wins", 3);
        Device.run(10);
        GoogleApiClient client = activity.mGameHelp.getApiClient();
        assertEquals(Set.of("first_win"), client.unlockedAchievements);
        assertEquals(Map.of("hundred_wins", 5), client.achievementSteps);
    }

    @Test
    public void cloudSaveUiOpensSavedGames()
    {
        GameActive activity = Device.launch(true).get();
        activity.ShowCloudSaveUI();
        assertEquals("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT", nextScreen(activity).getAction());
        // With cloud save off at init there is no helper, and the call opens nothing.
        GameActive plain = Robolectric.buildActivity(GameActive.class).get();
        plain.InitGooglePlay("", false, 0, false);
        // Nothing is asserted here: the test passes as long as this call does not throw.
        plain.ShowCloudSaveUI();
    }
}
