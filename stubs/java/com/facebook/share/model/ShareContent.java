// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook.share.model;

/**
 * What a share dialog shares.
 */
public abstract class ShareContent {
}
