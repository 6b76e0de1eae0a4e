/*
 * Tracks the device battery for Unity: the constructor registers for battery-change broadcasts and
 * publishes itself through Ins, each broadcast caches the percentage and status and forwards the
 * status to the Unity game object, and Destroy unregisters and clears Ins.
 */
package com.unity3d.player.instance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.Util.Util;

public class BatteryReceiver extends BroadcastReceiver
{
    public static BatteryReceiver Ins;
    private int battery;
    private int batteryStatus;

    private Context context;
    public BatteryReceiver(Context context)
    {
        // Ins points at the latest constructed receiver; an earlier one stays registered unless
        // its Destroy is called.
        Ins=this;
        this.context = context;
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void Destroy()
    {
        if (context!=null)
        {
            context.unregisterReceiver(this);
        }
       
        Ins = null;
    }

    public int GetBattery()
    {
        return this.battery;
    }
    public int GetBatteryStatus()
    {
        return this.batteryStatus;
    }

    @Override
    public void onReceive(Context context,  Intent intent)
    {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
        {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Missing extras default to level 0 out of 100, giving 0%.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            //电量百分比，取整数
            battery = (level * 100)/scale;
            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

            // Only the status is sent, as a decimal string; the percentage must be read through
            // GetBattery.
            UnityPlayer.UnitySendMessage(Util.UnityObject_MainGame, "GetBatteryStatusCallBack", batteryStatus+"");
        }
    }
}
