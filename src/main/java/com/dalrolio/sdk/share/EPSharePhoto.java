/*
 * Value object that holds a share caption and an image Uri; it is assembled through the nested
 * Builder, and the share plugins read it through the getters. The fields are package-private and
 * not final, so classes in this package can still change a photo after it is built.
 */
package com.dalrolio.sdk.share;

import android.net.Uri;

/**
 * 图片分享时使用到的Model类，使用Builder模式
 */
public class EPSharePhoto {

    /**
     * 图片分享时的配文
     */
    String caption;

    /**
     * 需要分享的图片的Uri地址
     */
    Uri imageUri;

    public String getCaption() {
        return caption;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Copies the builder's current values, so later setter calls on the same builder do not touch
     * this photo.
     */
    private EPSharePhoto(Builder builder) {
        caption = builder.caption;
        imageUri = builder.imageUri;
    }

    public static final class Builder {

        private String caption;
        private Uri imageUri;

        public Builder() {

        }

        private Builder(EPSharePhoto photo) {
            this.caption = photo.getCaption();
            this.imageUri = photo.getImageUri();
        }

        /**
         * 传入分享时的配文
         *
         * @param caption - 分享时的配文
         * @return Builder
         */
        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        /**
         * 传入要分享的图片的Uri地址
         *
         * @param imageUri - 要分享的图片的Uri地址
         * @return Builder
         */
        public Builder setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        /**
         * 根据传入的配文和图片的地址生成EPSharePhoto对象
         *
         * @return EPSharePhoto
         */
        public EPSharePhoto build() {
            // Neither field is checked here; a null image Uri is left for each plugin to handle.
            return new EPSharePhoto(this);
        }

    }

    @Override
    public String toString() {
        return "EPSharePhoto{" +
                "caption='" + caption + '\'' +
                ", imageUri=" + imageUri +
                '}';
    }
}
