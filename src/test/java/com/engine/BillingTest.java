/*
 * Robolectric tests of in-app billing on the launcher activity, judged by the events logged under
 * "engine", which Device.log reads back. Each test turns billing on with a non-empty key, marks
 * skus paid through mHelper.pay and runs the main looper so posted billing callbacks finish. buy
 * checks that the purchase screen carries the sku, then returns the given result code.
 */
package com.engine;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    ActivityController<GameActive> controller;
    GameActive activity;

    @Before
    public void launch()
    {
        controller = Device.launch(true);
        activity = controller.get();
    }

    /** Billing on, as the owner's key in the launcher's settings turns it on. */
    void turnOnBilling()
    {
        activity.InitGooglePlay("owner-public-key", true, GameActive.SAVE_VERSION, true);
    }

    /** BuyItem, then the store's purchase screen comes back with the given result. */
    void buy(String sku, int resultCode)
    {
        activity.BuyItem(sku);
        Device.run(10);
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(sku, screen.intent.getStringExtra("sku"));
        shadowOf(activity).receiveResult(screen.intent, resultCode, null);
        Device.run(10);
    }

    @Test
    public void paidConsumableIsConsumedThenReported()
    {
        turnOnBilling();
        Device.run(10);
        // Paying first makes the sku owned, so RESULT_OK yields a purchase; the event holds the
        // sku, the order id and the token, joined by semicolons.
        activity.mHelper.pay("coins_100");
        buy("coins_100", Activity.RESULT_OK);
        List<String> events = Device.log("engine");
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).matches("OnBuyItem coins_100;GPA\\.[-0-9a-f]+;[-0-9a-f]+"));

        // Consumed: buying it again without paying reports nothing.
        buy("coins_100", Activity.RESULT_OK);
        assertEquals(1, Device.log("engine").size());
    }

    @Test
    public void unpaidOrCancelledPurchaseReportsNothing()
    {
        turnOnBilling();
        Device.run(10);
        // RESULT_OK without paying reports nothing, and a cancelled screen reports nothing even
        // after pay.
        buy("coins_500", Activity.RESULT_OK);
        activity.mHelper.pay("coins_500");
        buy("coins_500", Activity.RESULT_CANCELED);
        assertEquals(List.of(), Device.log("engine"));
    }

    @Test
    public void paidSubscriptionIsReportedAndKept()
    {
        turnOnBilling();
        Device.run(10);
        activity.mHelper.pay("vip_monthly");
        buy("vip_monthly", Activity.RESULT_OK);
        // A second purchase of the subscription is also reported, so it was not consumed: two
        // events start with that prefix.
        buy("vip_monthly", Activity.RESULT_OK);
        assertEquals(2, Device.count("engine", "OnBuyItem vip_monthly;"));
    }

    @Test
    public void ownedItemsAreRestoredAtSetup()
    {
        turnOnBilling();
        // Both skus are paid before the looper runs, so they are already owned when the billing
        // setup's posted work runs; the subscription's event is expected first.
        activity.mHelper.pay("coins_500");
        activity.mHelper.pay("vip_monthly");
        Device.run(10);
        List<String> events = Device.log("engine");
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("OnBuyItem vip_monthly;"));
        assertTrue(events.get(1).startsWith("OnBuyItem coins_500;"));
    }

    @Test
    public void emptyShippedKeyKeepsBillingOff()
    {
        // The launcher's empty key leaves mHelper null, and BuyItem then opens no screen.
        assertNull(activity.mHelper);
        activity.BuyItem("coins_100");
        Device.run(10);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void destroyDisposesTheHelper()
    {
        turnOnBilling();
        activity.mHelper.pay("coins_100");
        // Destroying before the looper runs leaves the paid coins_100 unreported and mHelper null.
        controller.pause().stop().destroy();
        Device.run(10);
        assertNull(activity.mHelper);
        assertEquals(List.of(), Device.log("engine"));
    }
}
