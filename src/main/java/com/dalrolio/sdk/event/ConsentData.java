/*
 * Mutable holder of four public consent flags that callers set directly. toString lists all four,
 * in field order, for logging.
 */
package com.dalrolio.sdk.event;

/**
 * User consent for analytics and ads (Google consent mode v2). Every flag is false until set, so a
 * new instance means nothing is granted.
 */
public class ConsentData {
    public boolean analyticsStorage;
    public boolean adStorage;
    public boolean adUserData;
    public boolean adPersonalization;

    @Override
    public String toString() {
        return "ConsentData{" +
                "analyticsStorage=" + analyticsStorage +
                ", adStorage=" + adStorage +
                ", adUserData=" + adUserData +
                ", adPersonalization=" + adPersonalization +
                '}';
    }
}
