/*
 * Stand-in for the in-app billing helper's purchase: a sku with its own order id and token.
 */
package com.example.android.trivialdrivesample.util;

import java.util.UUID;

public class Purchase
{
    private final String mSku;
    private final String mOrderId = "GPA." + UUID.randomUUID();
    private final String mToken = UUID.randomUUID().toString();

    Purchase(String sku)
    {
        mSku = sku;
    }

    public String getSku()
    {
        return mSku;
    }

    public String getOrderId()
    {
        return mOrderId;
    }

    public String getToken()
    {
        return mToken;
    }
}
