/*
 * Connects a game activity to Google Play billing, Play Games services and Firebase Analytics, and
 * reports results back to native code through CallJni. InitGooglePlay creates whichever helpers
 * its arguments enable. Billing setup then runs an inventory query whose results, like later
 * purchases, end in an "OnBuyItem" call carrying "sku;orderId;token". The lifecycle overrides pass
 * onStart, onStop and activity results on to the games helper and the billing helper. The
 * leaderboard, achievement and purchase methods post their work to m_Handler, and the games ones
 * act only when the player is signed in.
 */
package com.engine;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class GooglePayActive extends EngineActive
{
    /**
     * Flag for the games client; InitGooglePlay ORs GoogleCloud.CLIENT_SNAPSHOT into it when cloud
     * saves are versioned.
     */
    final int CLIENT_GAMES = 0x00000001;
    GoogleCloud mGameHelp = null;
    public FirebaseAnalytics mFirebaseAnalytics;

    IabHelper mHelper = null;
    final String TAG = "googleplayiap";
    /**
     * SKUs consumed after purchase and reported only once consumption succeeds; the code reads
     * this list without a null check, so it must be assigned before billing setup finishes or a
     * purchase completes.
     */
    protected ArrayList<String> sku_list;
    /**
     * SKUs reported to native code straight away and never consumed.
     */
    protected ArrayList<String> subscribe_sku_list = new ArrayList<>();
    /**
     * Set only after setup succeeds and the inventory query starts without throwing; BuyItem does
     * nothing until then.
     */
    boolean googleiap_is_ok = false;
    /**
     * Request code that purchase flows use, so handleActivityResult can recognise their results.
     */
    final int RC_REQUEST = 10001;

    /**
     * Each service is optional: the games client needs use_cloudsave, analytics needs
     * use_firebase, and billing needs a non-empty key. Calling this again does not build a second
     * games client, because of the null check.
     */
    protected void InitGooglePlay(String this_key, boolean use_cloudsave, int save_version, boolean use_firebase)
    {
        if (use_cloudsave && mGameHelp == null)
        {
            int game_option = CLIENT_GAMES;
            // For example, save_version 2 gives CLIENT_GAMES | CLIENT_SNAPSHOT, and save_version 0
            // leaves CLIENT_GAMES alone.
            if (save_version > 0)
                game_option = game_option | GoogleCloud.CLIENT_SNAPSHOT;

            try
            {
                mGameHelp = new GoogleCloud(this, game_option, save_version);
                mGameHelp.setup(null);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (use_firebase)
        {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

        if (this_key != null && !this_key.isEmpty())
        {
            Log.d(TAG, "Creating IAB helper.");
            mHelper = new IabHelper(this, this_key);
            mHelper.enableDebugLogging(true);

            try
            {
                // The callback runs once setup finishes, so the inventory query, and with it
                // googleiap_is_ok, waits for a successful setup.
                mHelper.startSetup(result -> {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess())
                {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                try
                {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    googleiap_is_ok = true;
                } catch (Exception e)
                {
                    Log.d(TAG, "mHelper.queryInventoryAsync Error: " + e.getMessage());
                }
            });
            } catch (Exception e)
            {
                Log.d(TAG, "mHelper.startSetup Error: " + e.getMessage());
            }
        }

        Log.d(TAG, "Starting setup.");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        // The games helper sees every result first, whether or not billing later handles it.
        if (mGameHelp != null)
            mGameHelp.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        boolean is_buy = false;
        try
        {
            if (mHelper != null)
            {
                // Returns true only for results that belong to the billing helper's purchase flow;
                // if this throws, the result falls through to the superclass.
                is_buy = mHelper.handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }

        if (!is_buy)
        {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else
        {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if (mGameHelp != null)
            mGameHelp.onStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (mGameHelp != null)
            mGameHelp.onStop();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null)
        {
            try
            {
                // Dispose errors are swallowed so that the field is still cleared and
                // super.onDestroy still runs.
                mHelper.dispose();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        mHelper = null;
        super.onDestroy();
    }

    void complain(String message)
    {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }

    /**
     * Runs after the setup-time inventory query. Owned subscriptions are reported to native code
     * as they are. Owned consumables are consumed first and reported later by
     * mConsumeFinishedListener, which lets consumables that were bought but never consumed be
     * delivered.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory)
        {
            Log.d(TAG, "Query inventory finished.");

            if (result.isFailure())
            {
                complain("Failed to query inventory: " + result);
                return;
            }

            if (inventory == null)
            {
                complain("Failed to query inventory(null inventory)");
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Subscriptions are checked before consumables, so their OnBuyItem calls are made
            // before any consume request is issued.
            for (int i = 0; i < subscribe_sku_list.size(); i++)
            {
                if (inventory.hasPurchase(subscribe_sku_list.get(i)))
                {
                    Purchase purchase = inventory.getPurchase(subscribe_sku_list.get(i));
                    if (purchase != null)
                    {
                        CallJni("OnBuyItem", String.format("%s;%s;%s", purchase.getSku(), purchase.getOrderId(), purchase.getToken()), null);
                    }
                }
            }

            // Checking for each item
            for (int i = 0; i < sku_list.size(); i++)
            {
                if (inventory.hasPurchase(sku_list.get(i)))  // if user owns the item
                {
                    Purchase purchase = inventory.getPurchase(sku_list.get(i));
                    if (purchase != null)
                    {
                        try
                        {
                            Log.d(TAG, "We have item Consuming it.");
                            // Consumption is asynchronous; the purchase reaches native code only
                            // in mConsumeFinishedListener and only when the consume succeeds.
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            Log.d(TAG, "Initial inventory query finished.");
        }
    };

// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure())
            {
                complain("Error purchasing: " + result);
                return;
            }

            Log.d(TAG, "Purchase successful.");

            for (int i = 0; i < sku_list.size(); i++)
            {
                if (purchase.getSku().equals(sku_list.get(i)))
                {
                    Log.d(TAG, "Starting gas consumption.");
                    try
                    {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Stops after the first match, so one purchase never triggers two consume
                    // requests.
                    return;
                }
            }

            for (int i = 0; i < subscribe_sku_list.size(); i++)
            {
                if (purchase.getSku().equals(subscribe_sku_list.get(i)))
                {
                    // For example, SKU "vip_month", order "A1" and token "t9" produce
                    // "vip_month;A1;t9".
                    CallJni("OnBuyItem", String.format("%s;%s;%s", purchase.getSku(), purchase.getOrderId(), purchase.getToken()), null);
                    return;
                }
            }
        }
    };

// Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = (purchase, result) -> {
        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // Only proceed if everything went okay:
        if (result.isSuccess())
        {
            Log.d(TAG, "Consumption successful. Provisioning.");
            CallJni("OnBuyItem", String.format("%s;%s;%s", purchase.getSku(), purchase.getOrderId(), purchase.getToken()), null);
        } else
        {
            complain("Error while consuming: " + result);
        }

        Log.d(TAG, "End consumption flow.");
    };

    /**
     * Returns without feedback if billing is not ready. The result arrives through
     * onActivityResult and then mPurchaseFinishedListener.
     */
    public void BuyItem(String sku)
    {
        if (googleiap_is_ok == false)
            return;

        m_Handler.post(() -> {

            boolean need_quit = false;
            // If the thread running this task has no Looper, one is prepared, and loop() is
            // entered after the work. This pattern repeats in every posted task below.
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
                need_quit = true;
            }

            try
            {
                Log.d(TAG, "Buy:" + sku);
                // Uses this activity so that the purchase result comes back to its
                // onActivityResult with RC_REQUEST.
                mHelper.launchPurchaseFlow(GooglePayActive.this, sku, RC_REQUEST,
                        mPurchaseFinishedListener);
            } catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }

            if (need_quit)
                Looper.loop();
        });
    }

    /**
     * False whenever there is no games helper, for example when cloud save was not enabled in
     * InitGooglePlay.
     */
    public boolean IsLoginGoogle()
    {
        if (mGameHelp == null)
            return false;

        return mGameHelp.isSignedIn();
    }

    public void ShowCloudSaveUI()
    {
        if (mGameHelp != null)
            mGameHelp.ShowSaveUI();
    }

    /**
     * Gets here only when not signed in, so with a helper present the reconnectClient branch is
     * the one taken.
     */
    public void LoginGoogle()
    {
        if (IsLoginGoogle())
            return;

        if (mGameHelp != null)
        {
            if (!mGameHelp.isSignedIn())
            {
                mGameHelp.reconnectClient();
            } else
            {
                mGameHelp.beginUserInitiatedSignIn();
            }
        }
    }

    /**
     * A null or empty ID opens the list of all leaderboards, and any other ID opens that one
     * board. Both open with request code 0.
     */
    public void ShowLeaderboard(final String leaderboardID)
    {
        m_Handler.post(() -> {

            boolean need_quit = false;
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
                need_quit = true;
            }

            try
            {
                // Tries to sign in first, then checks again, and shows nothing unless the player
                // is now signed in.
                if (!IsLoginGoogle())
                    LoginGoogle();

                if (mGameHelp != null && mGameHelp.isSignedIn())
                {
                    if (leaderboardID == null || leaderboardID.length() == 0)
                    {
                        startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGameHelp.getApiClient()), 0);
                    } else
                    {
                        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGameHelp.getApiClient(), leaderboardID), 0);
                    }
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }

            if (need_quit)
                Looper.loop();
        });
    }

    /**
     * Cache of player ranks keyed by leaderboard ID, filled by LoadLeaderboard callbacks and read
     * by GetLeaderboard.
     */
    HashMap<String, Long> mLeaderboardRank = new HashMap<>();

    /**
     * Asynchronous: the rank lands in mLeaderboardRank when the callback runs, so GetLeaderboard
     * can still return the old value right after this call. Uses the all-time public variant and
     * does nothing when the player is not signed in.
     */
    public void LoadLeaderboard(final String leaderboardID)
    {
        m_Handler.post(() -> {
            if (!IsLoginGoogle())
                return;

            boolean need_quit = false;
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
                need_quit = true;
            }

            try
            {
                PendingResult<Leaderboards.LoadPlayerScoreResult> result =
                        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGameHelp.getApiClient(), leaderboardID,
                                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
                result.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
                {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult)
                    {
                        LeaderboardScore lb = loadPlayerScoreResult.getScore();
                        // A null score leaves any earlier cached rank for this board as it was.
                        if (lb != null)
                        {
                            mLeaderboardRank.put(leaderboardID, lb.getRank());
                            Log.d(TAG, "LoadRank:" + leaderboardID + "," + lb.getRank());
                        }
                    }
                });
            } catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }

            if (need_quit)
                Looper.loop();
        });
    }

    /**
     * Returns 0 for a board whose rank has not been loaded yet, so callers cannot tell "unloaded"
     * apart from a stored rank of 0.
     */
    public long GetLeaderboard(String leaderboardID)
    {
        long rank = 0;
        try
        {
            if (mLeaderboardRank.containsKey(leaderboardID))
            {
                rank = mLeaderboardRank.get(leaderboardID);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return rank;
    }


    public void ShowAchievement()
    {
        m_Handler.post(() -> {

            boolean need_quit = false;
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
                need_quit = true;
            }

            try
            {
                if (!IsLoginGoogle())
                    LoginGoogle();

                if (IsLoginGoogle())
                    startActivityForResult(Games.Achievements.getAchievementsIntent(mGameHelp.getApiClient()), 0);

            } catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }

            if (need_quit)
                Looper.loop();
        });
    }

    /**
     * Drops the score if the player is not signed in; unlike the Show methods, this one makes no
     * sign-in attempt.
     */
    public void ReportScore(String leaderboardID, int this_score)
    {
        m_Handler.post(() -> {
            if (!IsLoginGoogle())
                return;

            boolean need_quit = false;
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
                need_quit = true;
            }

            try
            {
                Games.Leaderboards.submitScore(mGameHelp.getApiClient(), leaderboardID, this_score);
            } catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }

            if (need_quit)
                Looper.loop();
        });
    }

    /**
     * Like ReportScore, does nothing without a signed-in player.
     */
    public void UnLockAchievement(String achivement_id)
    {
        m_Handler.post(() -> {
            if (!IsLoginGoogle())
                return;

            boolean need_quit = false;
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
                need_quit = true;
            }

            try
            {
                Games.Achievements.unlockImmediate(mGameHelp.getApiClient(), achivement_id);
            } catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }

            if (need_quit)
                Looper.loop();
        });
    }

    public void IncrementAchievement(String achivement_id, int count)
    {
        m_Handler.post(() -> {
            if (!IsLoginGoogle())
                return;

            boolean need_quit = false;
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
                need_quit = true;
            }

            try
            {
                // Adds count steps to an incremental achievement.
                Games.Achievements.incrementImmediate(mGameHelp.getApiClient(),
                        achivement_id, count);
            } catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }

            if (need_quit)
                Looper.loop();
        });

    }

    /**
     * Returns an empty string when not signed in, when there is no current player or when the name
     * is null, so callers never receive null.
     */
    public String GetCurrentUserName()
    {
        if (!IsLoginGoogle())
            return "";

        Player pl = Games.Players.getCurrentPlayer(mGameHelp.getApiClient());
        String str = "";
        if (pl != null)
            str = pl.getDisplayName();

        if (str == null)
            str = "";

        return str;
    }

    /**
     * Follows the same empty-string rules as GetCurrentUserName, using the player's icon image URL
     * instead of the display name.
     */
    public String GetCurrentUserImageURL()
    {
        if (!IsLoginGoogle())
            return "";

        Player pl = Games.Players.getCurrentPlayer(mGameHelp.getApiClient());
        String str = "";
        if (pl != null)
            str = pl.getIconImageUrl();

        if (str == null)
            str = "";

        return str;
    }
}
