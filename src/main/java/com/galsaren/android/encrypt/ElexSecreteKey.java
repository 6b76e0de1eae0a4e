/*
 * Mutable holder read by buildContent; a null or empty publicKey makes the upload go unencrypted.
 */
package com.galsaren.android.encrypt;

/**
 * The server's RSA public key (Base64 of the X.509 encoding) and its version, sent along so the
 * server knows which private key decrypts the events.
 */
public class ElexSecreteKey {
    public String publicKey;
    public int version;
}
