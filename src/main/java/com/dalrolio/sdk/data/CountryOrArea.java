/*
 * Holds one country or area entry: a code, a native name, an international name and a locale, all
 * as public mutable strings. toString prints every field for logging.
 */
package com.dalrolio.sdk.data;

public class CountryOrArea {
    /**
     * 国家代码
     */
    public String code;

    /**
     * 本地名称
     */
    public String name;

    /**
     * 国际名称
     */
    public String translate;

    /**
     * 地区
     */
    public String locale;

    public CountryOrArea(String code, String name, String translate, String locale) {
        this.code = code;
        this.name = name;
        this.translate = translate;
        this.locale = locale;
    }

    @Override
    public String toString() {
        return "Country{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", translate='" + translate + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }
}
