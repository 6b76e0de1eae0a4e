// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Keeps only an image URL and caption; Facebook's SharePhoto can also hold a Bitmap and a
 * user-generated flag.
 */
public class SharePhoto {
    private final Uri imageUrl;
    private final String caption;

    private SharePhoto(Builder builder) {
        imageUrl = builder.imageUrl;
        caption = builder.caption;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public static class Builder {
        private Uri imageUrl;
        private String caption;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
