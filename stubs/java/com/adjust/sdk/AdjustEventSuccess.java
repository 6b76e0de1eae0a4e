// Stand-in for the Adjust SDK (com.adjust.sdk, v4 API): the server's answer handed to the tracking listeners; never made, as no server answers.
package com.adjust.sdk;

/**
 * Empty here; the SDK's class carries fields such as message and eventToken.
 */
public class AdjustEventSuccess {
}
