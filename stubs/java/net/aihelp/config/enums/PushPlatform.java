// Stand-in for AIHelp's customer service SDK: the push platform a push token belongs to.
package net.aihelp.config.enums;

public enum PushPlatform {
    FIREBASE,
    HUAWEI,
    JPUSH
}
