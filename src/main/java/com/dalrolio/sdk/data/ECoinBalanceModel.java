/*
 * Public-field data holder for a user id, a balance and a wallet-password flag.
 */
package com.dalrolio.sdk.data;

/**
 * E币实体
 */
public class ECoinBalanceModel {
    public long userId;
    public long balance;
    public boolean isSetWalletPwd;
}
