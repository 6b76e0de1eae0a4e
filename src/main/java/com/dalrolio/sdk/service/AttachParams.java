/*
 * Holds the optional parameters passed to showFAQ: entrance id, welcome message, tags and custom
 * data. newBuilder creates a Builder whose setters return it for chaining, and build passes it to
 * the private constructor, which copies the four field references.
 */
package com.dalrolio.sdk.service;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class AttachParams {

    private final String entranceId;
    private final String welcomeMessage;
    private final String[] tags;
    private final Map<String, Object> customData;

    public String getEntranceId() {
        return entranceId;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public String[] getTags() {
        return tags;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    @Override
    public String toString() {
        // Null tags print as null through Arrays.toString, and customData is rendered as JSON text
        // through JSONObject only when it is not null.
        return "AttachParams{" +
                "entranceId='" + entranceId + '\'' +
                ", welcomeMessage='" + welcomeMessage + '\'' +
                ", tags=" + Arrays.toString(tags) +
                ", customData=" + (customData == null ? null : new JSONObject(customData)) +
                '}';
    }

    private AttachParams(Builder builder) {
        this.entranceId = builder.entranceId;
        this.welcomeMessage = builder.welcomeMessage;
        // Keeps the same array and map the builder received, so later changes the caller makes to
        // either show through the getters.
        this.tags = builder.tags;
        this.customData = builder.customData;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String entranceId;
        private String welcomeMessage;
        private String[] tags;
        private Map<String, Object> customData;

        /**
         * The private constructor forces creation through newBuilder, and any field left unset
         * stays null in the built object.
         */
        private Builder() {
        }

        public Builder entranceId(String entranceId) {
            this.entranceId = entranceId;
            return this;
        }

        public Builder welcomeMessage(String welcomeMessage) {
            this.welcomeMessage = welcomeMessage;
            return this;
        }

        public Builder tags(String[] tags) {
            this.tags = tags;
            return this;
        }

        public Builder customData(Map<String, Object> customData) {
            this.customData = customData;
            return this;
        }

        public AttachParams build() {
            return new AttachParams(this);
        }
    }
}
