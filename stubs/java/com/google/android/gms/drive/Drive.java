/*
 * Stand-in for the Drive API, whose app folder holds cloud saves.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

public final class Drive
{
    public static final Api API = new Api();
}
