package com.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The engine's base activity: loads the native engine library, gives the Java layers a handler on
 * the main looper, and hands events on to native code.
 */
public class EngineActive extends Activity
{
    static
    {
        System.loadLibrary("engine");
    }

    protected Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Sends an event such as "OnBuyItem" with its text to the native engine.
     */
    public native void CallJni(String func, String param, Object obj);
}
