/*
 * Plain mutable holder for one user's record. Each field keeps its default (0 or null) until its
 * setter runs, and the setters store values exactly as given, with no checks or conversion.
 */
package com.dalrolio.sdk.data;

/**
 * 用户在服务器中的信息：实名、身份证号与手机号均已解密
 */
public class UserDetails {
    private long userId;
    private String name;
    private String idCard;
    private String phoneNumber;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
