package com.engine;

/**
 * The engine's ad manager. Each full-screen ad takes its own index from it.
 */
public class AdMgr
{
    private int mFullAdIdCounter = 0;

    public int GetFullAdIdCounter()
    {
        return mFullAdIdCounter++;
    }
}
