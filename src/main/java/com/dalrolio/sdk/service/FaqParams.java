/*
 * Parameters for showing a single FAQ entry: an id plus a conversation-visibility mode. Both are
 * set through a chained Builder and copied by build.
 */
package com.dalrolio.sdk.service;

public class FaqParams {

    private final String faqId;
    private final int showConversation;

    public String getFaqId() {
        return faqId;
    }

    public int getShowConversation() {
        return showConversation;
    }

    private FaqParams(Builder builder) {
        this.faqId = builder.faqId;
        this.showConversation = builder.showConversation;
    }

    @Override
    public String toString() {
        return "FaqParams{" +
                "faqId='" + faqId + '\'' +
                ", showConversation=" + showConversation +
                '}';
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Int codes, 1 through 4, for when the conversation entry is shown. They are declared as
     * annotation members, but nothing here checks values against them.
     */
    public @interface ShowConversationMoment {

        int NEVER = 1;
        int ALWAYS = 2;
        int ONLY_IN_ANSWER_PAGE = 3;
        int AFTER_MARKING_UNHELPFUL = 4;
    }

    public static final class Builder {
        private String faqId;
        /**
         * Stays 0 if setShowConversation is never called, which is outside the
         * ShowConversationMoment codes; the setter accepts any int without checking.
         */
        private int showConversation;

        private Builder() {
        }

        public Builder setFaqId(String faqId) {
            this.faqId = faqId;
            return this;
        }

        public Builder setShowConversation(int showConversation) {
            this.showConversation = showConversation;
            return this;
        }

        public FaqParams build() {
            return new FaqParams(this);
        }
    }
}
