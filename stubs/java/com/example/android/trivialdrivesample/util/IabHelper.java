/*
 * Stand-in for the in-app billing helper over the Play Store's billing service, which is not
 * available here. It answers unpaid: nothing is owned and no purchase succeeds, unless a test's own
 * call to pay(sku) pays for it.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IabHelper
{
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Purchases the account owns, by sku. */
    private final Map<String, Purchase> mOwned = new HashMap<>();
    private boolean mDisposed = false;
    private int mRequestCode;
    private String mPurchaseSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /** The key is the app's public key; the stand-in verifies no signatures. */
    public IabHelper(Context context, String base64PublicKey)
    {
    }

    /** The stand-in has no debug log. */
    public void enableDebugLogging(boolean enable)
    {
    }

    /** The one call that pays: made by tests only. The sku is owned until it is consumed. */
    public void pay(String sku)
    {
        mOwned.putIfAbsent(sku, new Purchase(sku));
    }

    public void startSetup(OnIabSetupFinishedListener listener)
    {
        post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
    {
        post(() -> listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(new HashMap<>(mOwned))));
    }

    /** Opens the store's purchase screen; its activity result comes back to handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
    {
        mRequestCode = requestCode;
        mPurchaseSku = sku;
        mPurchaseListener = listener;
        act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;

        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        Purchase purchase = resultCode == Activity.RESULT_OK ? mOwned.get(mPurchaseSku) : null;
        if (purchase == null)
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid or cancelled."), null);
        else
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
    {
        post(() -> {
            if (mOwned.remove(purchase.getSku()) != null)
                listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
            else
                listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
        });
    }

    /** After dispose, callbacks still pending are dropped. */
    public void dispose()
    {
        mDisposed = true;
        mPurchaseListener = null;
    }

    private void post(Runnable callback)
    {
        mHandler.post(() -> {
            if (!mDisposed)
                callback.run();
        });
    }
}
