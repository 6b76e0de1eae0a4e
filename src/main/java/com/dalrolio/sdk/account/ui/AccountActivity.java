/*
 * After the container's own handling, forwards every activity result to each registered social
 * component, so social sign-in flows started from the account dialogs receive their results.
 */
package com.dalrolio.sdk.account.ui;

import android.content.Intent;
import android.util.SparseArray;

import com.dalrolio.sdk.social.EPSocial;
import com.dalrolio.sdk.ui.ContainerActivity;

/**
 * Activity containing account business dialog.
 */
public class AccountActivity extends ContainerActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Walks the keys of the sparse array and fetches each social again by its type key.
        SparseArray socials = EPSocial.getSocials();
        for (int i = 0; i < socials.size(); i = i + 1) {
            int socialType = socials.keyAt(i);
            EPSocial.getSocial(socialType).onActivityResult(requestCode, resultCode, data);
        }
    }
}
