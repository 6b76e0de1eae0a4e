/*
 * Holds the link and the quote of a share request. Values are collected on the Builder and copied
 * into a new EPShareLink by build, and share channels read them through the getters.
 */
package com.dalrolio.sdk.share;

/**
 * 链接分享时使用到的Model类，使用Builder模式
 */
public class EPShareLink {

    /**
     * 需要分享的链接地址
     */
    String linkUrl;

    /**
     * 链接分享时的配文
     */
    String quote;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getQuote() {
        return quote;
    }

    /**
     * Private, so build is the only way to create one.
     */
    private EPShareLink(Builder builder) {
        linkUrl = builder.linkUrl;
        quote = builder.quote;
    }

    public static final class Builder {

        private String linkUrl;
        private String quote;

        public Builder() {

        }

        /**
         * 传入要分享的链接地址
         *
         * @param linkUrl - 要分享的链接地址
         * @return Builder
         */
        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        /**
         * 传入分享时的配文
         *
         * @param quote - 分享时的配文
         * @return Builder
         */
        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        /**
         * 根据传入的链接和配文生成EPShareLink对象
         *
         * @return EPShareLink
         */
        public EPShareLink build() {
            // Each call creates a new object from the builder's current values; fields that were
            // never set stay null.
            return new EPShareLink(this);
        }

    }

    @Override
    public String toString() {
        // Unset fields print as null, for example EPShareLink{linkUrl='null', quote='null'}.
        return "EPShareLink{" +
                "linkUrl='" + linkUrl + '\'' +
                ", quote='" + quote + '\'' +
                '}';
    }
}
