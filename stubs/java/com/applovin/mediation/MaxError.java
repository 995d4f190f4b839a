/*
 * Stand-in for an AppLovin MAX error.
 */
package com.applovin.mediation;

public class MaxError
{
    private final String mMessage;

    public MaxError(String message)
    {
        mMessage = message;
    }

    public String getMessage()
    {
        return mMessage;
    }
}
