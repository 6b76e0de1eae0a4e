/*
 * Receives either a picked CountryOrArea through onPick, or a dismissal through onDismiss.
 */
package com.dalrolio.sdk.callback;

import com.dalrolio.sdk.data.CountryOrArea;

public interface ChooseAreaCallback {

    void onPick(CountryOrArea countryOrArea);

    void onDismiss();
}
