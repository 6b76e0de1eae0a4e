// Stand-in for Unity's UnityPlayer (unity-classes.jar of a Unity export): the engine is not rebuilt.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's engine view (unity-classes.jar, which comes with a Unity export and is not
 * served). It renders nothing; UnitySendMessage keeps each message so a run can read it back.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Every message sent to the game's C# side, as {object, method, argument}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, method, argument});
        }
    }

    /**
     * These three do nothing; Unity's resume, pause and shut down the engine.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
