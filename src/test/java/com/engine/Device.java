package com.engine;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Steps the tests share: the launcher activity, the main looper's clock and the log. */
final class Device
{
    static final String PLAYER = "player@example.com";

    static void addAccount()
    {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(PLAYER, "com.google"));
    }

    /** Starts the launcher activity as the device does, and lets its posted work run. */
    static ActivityController<GameActive> launch(boolean withAccount)
    {
        if (withAccount)
            addAccount();
        ActivityController<GameActive> controller = Robolectric.buildActivity(GameActive.class).setup();
        run(10);
        return controller;
    }

    static void run(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What was logged under the tag: "engine" holds the events the native engine received. */
    static List<String> log(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static long count(String tag, String prefix)
    {
        return log(tag).stream().filter(msg -> msg.startsWith(prefix)).count();
    }
}
