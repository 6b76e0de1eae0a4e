/*
 * Gives each SDK screen a name for fragment transactions.
 */
package com.dalrolio.sdk.ui.base;

/**
 * A screen of the host activity; its name is the fragment tag and back-stack name.
 */
public interface IFragment {

    String getFragmentName();
}
