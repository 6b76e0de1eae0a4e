// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
