/*
 * Static helpers for hosting fragments in ContainerActivity. startActivity packs a fragment class
 * name and a bundle into the intent, and the two fragment helpers turn a name back into a class
 * and a class into an instance carrying those arguments. Two more methods size popups relative to
 * the screen width from UIUtils.
 */
package com.dalrolio.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrolio.sdk.utils.UIUtils;

import java.lang.reflect.InvocationTargetException;

public class UIHelper {

    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        // The intent targets ContainerActivity through the application context but is started from
        // the caller's context; the class travels by name under fragment_name and the arguments
        // under bundle.
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, ContainerActivity.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("fragment_name", clazz.getName());
        context.startActivity(intent);
    }

    public static Class<? extends Fragment> getFragmentClass(String fragment) {
        try {
            // asSubclass throws ClassCastException for a class that is not a Fragment; a missing
            // class is rethrown as an unchecked exception.
            return Class.forName(fragment).asSubclass(Fragment.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Fragment createFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        try {
            // Needs a public no-argument constructor; a null bundle leaves the fragment without
            // arguments.
            Fragment fragment = clazz.getConstructor().newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + clazz
                    + ": make sure class name exists, is public, and has an"
                    + " empty constructor that is public", e);
        } catch (NoSuchMethodException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment "
                    + clazz + ": could not find Fragment constructor", e);
        } catch (InvocationTargetException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment "
                    + clazz + ": calling Fragment constructor caused an exception", e);
        }
    }

    public static int getDialogWidthPixels(Context context) {
        // The cast truncates: a width of 1080 gives 993.6, so 993 pixels.
        return (int) (UIUtils.getAbsPhoneWidthPixels(context) * 0.92);
    }

    public static int getAreaPopWindowWidth(Context context) {
        // With a width of 1080 the popup is 594 pixels wide.
        return (int) (UIUtils.getAbsPhoneWidthPixels(context) * 0.55);
    }
}
