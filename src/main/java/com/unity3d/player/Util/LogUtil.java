/*
 * Supplies tag constants and logging entry points for the whole program, in overloads with and
 * without a tag. All four bodies are empty as shown, so a call returns without producing output.
 */
package com.unity3d.player.Util;

public class LogUtil
{
    public static String Tag_MainActivity = "MainActivity";
    public static String Tag_AndroidUnityConnect = "AndroidUnityConnect";
    public static String Tag_GSDK = "GSDK";

     public static void Log(String message)
     {
     }

     public static void LogError(String message)
     {
     }

     public static void Log(String tag,String message)
     {
     }
     
     public static void LogError(String tag,String message)
     {
     }

}
