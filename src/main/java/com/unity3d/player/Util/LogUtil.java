package com.unity3d.player.Util;

public class LogUtil
{
    public static String Tag_MainActivity = "MainActivity";
    public static String Tag_AndroidUnityConnect = "AndroidUnityConnect";
    public static String Tag_GSDK = "GSDK";

     public static void Log(String context)
     {
     }

     public static void LogError(String context)
     {
     }

     public static void Log(String tag,String context)
     {
     }
     
     public static void LogError(String tag,String context)
     {
     }

}
