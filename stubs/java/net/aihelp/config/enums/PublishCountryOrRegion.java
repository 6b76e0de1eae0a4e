// Stand-in for AIHelp's customer service SDK: the extra publishing region the SDK can ask it to support.
package net.aihelp.config.enums;

public enum PublishCountryOrRegion {
    CN
}
