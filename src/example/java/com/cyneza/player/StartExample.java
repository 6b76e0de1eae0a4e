package com.cyneza.player;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android (here Robolectric) launches the game's activity from the launcher, and this
 * prints what the activity sent to the game's Unity side. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        System.out.println("Started " + activity.getComponentName().flattenToShortString()
                + " in package " + activity.GetPackageName());
        synchronized (UnityPlayer.sentMessages) {
            System.out.println("Sent to Unity: " + UnityPlayer.sentMessages.size() + " message(s)");
            for (String[] message : UnityPlayer.sentMessages) {
                System.out.println("  " + message[0] + "." + message[1] + "(\"" + message[2] + "\")");
            }
        }
    }
}
