// Stand-in for AIHelp's customer service SDK: when a single FAQ page offers the conversation.
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    NEVER,
    ALWAYS,
    ONLY_IN_ANSWER_PAGE,
    AFTER_MARKING_UNHELPFUL
}
