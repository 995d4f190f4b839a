/*
 * Stand-in for Play Games services' API token: one instance names each API a client is built with.
 */
package com.google.android.gms.common.api;

public final class Api
{
}
