/*
 * Holds one compile-time constant that Util reads when building a content URI for the downloaded
 * file.
 */
package com.unity3d.player;

public final class PackageConfig
{
    /*
     FileProvider authority used when installing the downloaded APK
     */
    public static final String fileprovider = "com.cyneza.game.crossgate.fileprovider";
}
