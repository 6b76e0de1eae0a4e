// Part of the SDK server stand-in (see SdkServer): the BI (analytics events) endpoints.
package com.dalrolio.sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BiEndpoints {

    /** Path the SDK posts its BI events to when EPConfig.serverUrl is set. */
    public static final String TRACK = "/bi/track";

    /**
     * Public key (Base64 X.509) of an RSA key pair made for this stand-in only. As bi.publicKey of
     * the SDK config it makes the analytics client encrypt its events so that this stand-in can
     * decrypt them; with no bi.publicKey they come in plain.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyYjSHMWyjbb0ls6qI0P4zxbvB2MohDIfxxaSX0NMUcjVnCL/zcU/"
            + "8dKOXEd6vZlTM52vrUE5Zn4e8dHSl/9O/z1ZlZarAbecX8aWxxFmi8SLGBzSlvwHRXRx6+kQ4Jqcyb3z2FIHMWc++WRfbNX0"
            + "3WCcNwfNxZfr4Pgv7qVqdckoZh+hBP9VjCkNKANbFU8UofOUzG4HEOEjChl9YGa3waLNLZB4GYmpkqxBfeIC4w34jadoZy3O"
            + "YOkO7pluaO190L3M78FdAfy1cc2yVToYTIHUDTRH0PXcZcXm2YKqV2rJryVoi/RSfzd5ZL/kcjXFRCutPwP2miTsMFajtEBe"
            + "TQIDAQAB";
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDJiNIcxbKNtvSWzqojQ/jPFu8HYyiEMh/HFpJfQ0xRyNWc"
            + "Iv/NxT/x0o5cR3q9mVMzna+tQTlmfh7x0dKX/07/PVmVlqsBt5xfxpbHEWaLxIsYHNKW/AdFdHHr6RDgmpzJvfPYUgcxZz75"
            + "ZF9s1fTdYJw3B83Fl+vg+C/upWp1yShmH6EE/1WMKQ0oA1sVTxSh85TMbgcQ4SMKGX1gZrfBos0tkHgZiamSrEF94gLjDfiN"
            + "p2hnLc5g6Q7umW5o7X3QvczvwV0B/LVxzbJVOhhMgdQNNEfQ9dxlxebZgqpXasmvJWiL9FJ/N3lkv+RyNcVEK60/A/aaJOww"
            + "VqO0QF5NAgMBAAECggEAAVh1LOOOyy6JTbzmmsmr1Zfmt1Ba1ZAA/6TWtqyN6FXg7lW3Q4EbMNrMlWmVpjQw+HYj8eeEBXth"
            + "o7s8AkSsjMrRLaJGxuW2tVbE+n7TBgDBtPu6gKgBON4oKQCdIcnfXTiQjqj0p1as6EshtU1s1jWKsefOxB69GYlrHBAeOLuH"
            + "0qEF1kgYYqUWl/R4iHX5uX781L1VP6+I+lYYxcuUXBhcb+eSXnfZMeUlVN7/256Uk4cEgX2ZRAX2JEx+fcw6PfnNnGVwes6p"
            + "E43mwZjipUbE3aITbR0P8bWiGPZhmc5ATMf36ML/AzL6qPxoWRcxx976GhrYpFsLNWFKxdQfgQKBgQD08Bu9oQROLhp5rNTO"
            + "Gus4+reMbkW3FEStMIe2Gs0byjcFkAx7u0SuBmxq+flr9ADEG2mAm7hmkGHDGjsCfAbMUr+cPSYve73SckKAtFB8YxkvVXcP"
            + "kJIEzTg8vV6SdsSgZHMm2iRx3PfkYWcx9eKnp9IQ2+VeZ7PmWgDRpMwu/QKBgQDSouVScML99pzeR5fWaWK1m6Lxg8QT2AIi"
            + "U0j4nF/Ks8gKBxUuynHnrPGhltPALTPVu2sAVJBEJspq4YS0LFFpmtRv5f9tWPu8pelF8btPwhi7GujvZa242c7qP7697Xon"
            + "hIawCle+2Hg4l7ggxakyLgs6PikULa9LiZforWsVkQKBgHczWuzALa42dZ/9YlsjcpH6QdVP3RGqBXobghA3ntYFZR2J6ulU"
            + "S6o9agntuVq2FqFZjdCO+ADCBzHB1DHzVgOdya4pfCnjmI+QF5k3J2xBdgI5H4Ytn0JC9TlqF1pD/pDoEbo4sz/Of71fQa9o"
            + "sHNTEsItocR9x2k1J+zevJepAoGAf+oKp3jxAXddJiOGEuBm4HDGkDJ7xa09BolbXBbimV96UJSiiYrJh27gQkgtCZypyNcL"
            + "EOVJwwlnjWasxxnOyvoKnnWnG0mZfqOmuSImpTXy/NVHtfIigIpM/LZ/aCmqMAtsG8X8KVqeD4gbelNu/5k0mkcbfTSNKqtB"
            + "RDzkNfECgYBryNrkbfsy1/xQ7gr6kREqqkrI4ruAsiBZ2wslNHCyvXbz2uq6dEoknCDxmTqJW9aWSOJjrwrauKmfC0OHjHno"
            + "87oa2ElV5cisFsm//0lUh0yLiuIN6TbkX+2UjXx2/wh73nObMgCBkc8bjqIlM7+ZKZ7epP2DVX0+kUHOY0nQBA==";

    /**
     * Every event received, oldest first: {event, time, distinctId, deviceId, elexId, uid,
     * serverId, ..., properties}.
     */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /** Uploads still to be refused with HTTP 500, as a test sets it; they receive nothing. */
    public final AtomicInteger failures = new AtomicInteger();

    void register(SdkServer server) {
        // The analytics client posts a form: appId and data, a JSON array of events; encrypted
        // data comes with keyVersion, key and iv. Only HTTP 200 counts as received.
        server.handle(TRACK, call -> {
            if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                throw new IllegalStateException("BI upload refused");
            }
            Map<String, String> form = call.form();
            JSONArray array = new JSONArray(form.containsKey("key") ? decrypt(form) : form.get("data"));
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
            return SdkServer.answer(0, "success", null);
        });
    }

    /** The events received with this name, oldest first. */
    public List<JSONObject> eventsNamed(String name) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (events) {
            for (JSONObject event : events) {
                if (name.equals(event.optString("event"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    /** key is the AES key RSA-encrypted with PUBLIC_KEY; data is AES/CBC with iv. All Base64. */
    private static String decrypt(Map<String, String> form) throws Exception {
        Base64.Decoder base64 = Base64.getDecoder();
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(base64.decode(PRIVATE_KEY)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] aesKey = rsa.doFinal(base64.decode(form.get("key")));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(base64.decode(form.get("iv"))));
        return new String(aes.doFinal(base64.decode(form.get("data"))), StandardCharsets.UTF_8);
    }
}
