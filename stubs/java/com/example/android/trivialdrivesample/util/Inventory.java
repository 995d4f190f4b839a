/*
 * Stand-in for the in-app billing helper's inventory: the purchases the account owns, by sku.
 */
package com.example.android.trivialdrivesample.util;

import java.util.Map;

public class Inventory
{
    private final Map<String, Purchase> mPurchaseMap;

    Inventory(Map<String, Purchase> purchases)
    {
        mPurchaseMap = purchases;
    }

    public boolean hasPurchase(String sku)
    {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku)
    {
        return mPurchaseMap.get(sku);
    }
}
