/*
 * Native entry points for logging out of the game's connection and for disconnecting it.
 */
package com.x.zombie.net;

/**
 * The game's connection, held by its C++.
 */
public class Net {
    public static native void logout();
    public static native void disconnect();
}
