/*
 * Resolves hostnames for OkHttp through a three-stage fallback: the system resolver first, then
 * Google's DNS-over-HTTPS JSON API, then POST requests to two fixed HTTPS endpoints, tried in
 * order. When a stage fails, it reports to the optional IAccountMonitor its own duration and the
 * time elapsed since lookup began, and the last stage also reports success. One OkHttpClient is
 * built per fallback and shared by both later stages. When every stage fails, lookup returns an
 * empty list instead of throwing.
 */
package com.dalrolio.sdk.okhttp;

import com.dalrolio.sdk.account.IAccountMonitor;
import com.dalrolio.sdk.utils.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpDns implements Dns {
    /**
     * This is null when the no-argument constructor is used, so every callback is guarded.
     */
    private IAccountMonitor mMonitor;

    public OkHttpDns() {
    }

    public OkHttpDns(IAccountMonitor monitor) {
        mMonitor = monitor;
    }

    @Override
    public List<InetAddress> lookup(String host) {
        long totalStartTime = System.currentTimeMillis();
        List<InetAddress> result = new ArrayList<>();
        try {
            //系统DNS
            result = Dns.SYSTEM.lookup(host);
        } catch (Exception e) {
            long systemEndTime = System.currentTimeMillis();
            if (mMonitor != null) {
                // Both durations are equal because this stage started at totalStartTime.
                mMonitor.dnsParseFailed("System", systemEndTime - totalStartTime, systemEndTime - totalStartTime);
            }
            // A default client resolves through Dns.SYSTEM, not this class, so the fallback
            // requests do not re-enter lookup.
            OkHttpClient httpClient = new OkHttpClient.Builder().build();
            long googleStartTime = System.currentTimeMillis();
            try {
                //使用Google DOH
                result = httpDnsByGoogle(host, httpClient);
            } catch (Exception ex) {
                long googleEndTime = System.currentTimeMillis();
                if (mMonitor != null) {
                    // Reached on any exception from the Google stage, including an HTTP error or a
                    // missing Answer array. An Answer array that is present but empty instead
                    // returns an empty list without trying the endpoints below.
                    mMonitor.dnsParseFailed("Google", googleEndTime - googleStartTime, googleEndTime - totalStartTime);
                }
                String[] testUrl = new String[]{"https://203.0.113.1", "https://203.0.113.2"};
                long httpDnsStartTime = System.currentTimeMillis();
                // retry
                for (String url : testUrl) {
                    try {
                        // httpDnsByIpUrl either returns exactly one address or throws, so the
                        // first endpoint that succeeds ends the loop and a failure moves on to the
                        // next URL.
                        result = httpDnsByIpUrl(host, httpClient, url);
                        if (!result.isEmpty()) {
                            break;
                        }
                    } catch (Exception exception) {
                        Logger.d(exception + "");
                    }
                }
                long httpDnsEndTime = System.currentTimeMillis();
                // Still empty means both endpoints failed, so the HTTP stage is reported as
                // failed.
                if (result.isEmpty()) {
                    if (mMonitor != null) {
                        mMonitor.dnsParseFailed("HTTP", httpDnsEndTime - httpDnsStartTime, httpDnsEndTime - totalStartTime);
                    }
                    //DNS解析失败, 返回空列表
                    return result;
                }
                if (mMonitor != null) {
                    mMonitor.dnsParseSuccess("HTTP", httpDnsEndTime - httpDnsStartTime, httpDnsEndTime - totalStartTime);
                }
            }
        }
        //DNS解析成功，返回解析结果
        return result;
    }

    /**
     * Sends a GET for A records and turns each Answer entry's "data" field into an InetAddress.
     */
    private List<InetAddress> httpDnsByGoogle(String httpDnsHost, OkHttpClient httpClient) throws IOException, JSONException {
        List<InetAddress> result = new ArrayList<>();
        //DNS类型为A记录
        String httpDnsUrl = String.format("https://dns.google/resolve?name=%s&type=A", httpDnsHost);
        //请求DOH
        Response response = httpClient.newCall(new Request.Builder()
                .url(httpDnsUrl).get().build()).execute();
        if (response.isSuccessful()) {
            String responseData = Objects.requireNonNull(response.body()).string();
            JSONObject jsonRootObj = new JSONObject(responseData);
            //解析结果
            JSONArray jsonArray = jsonRootObj.optJSONArray("Answer");
            // A missing Answer array makes requireNonNull throw NullPointerException, which lookup
            // catches as a stage failure.
            for (int i = 0; i < Objects.requireNonNull(jsonArray).length(); i++) {
                JSONObject jsonItemObj = jsonArray.optJSONObject(i);
                result.add(InetAddress.getByName(jsonItemObj.optString("data")));
            }
        } else {
            // A non-2xx status closes the response and throws, sending lookup on to the IP
            // endpoints.
            response.close();
            throw new IOException("HttpDns request failed !");
        }
        return result;
    }


    private List<InetAddress> httpDnsByIpUrl(String httpDnsHost, OkHttpClient httpClient, String httpDnsUrl) throws IOException {
        List<InetAddress> result = new ArrayList<>();
        // The request body asks for an A record for the host, for example
        // {"recordName":"example.com","recordType":"A"}.
        String postData = String.format("{\"recordName\":\"%s\",\"recordType\":\"A\"}", httpDnsHost);

        Response response = httpClient.newCall(new Request.Builder()
                .url(httpDnsUrl)
                .addHeader("Content-Type", "application/json")
                .post(RequestBody.create(postData, MediaType.parse("application/json")))
                .build()).execute();

        if (response.isSuccessful()) {
            String responseData = Objects.requireNonNull(response.body()).string();
            responseData = responseData.replaceAll("^\"|\"$", "");
            String[] tokens = responseData.split("\\s+");
            if (tokens.length >= 5 && tokens[2].equalsIgnoreCase("IN") && tokens[3].equalsIgnoreCase("A")) {
                result.add(InetAddress.getByName(tokens[4]));
            } else {
                // Any other shape throws, so the loop in lookup tries the next URL.
                throw new IOException("HttpDns request invalid format !");
            }
        } else {
            response.close();
            throw new IOException("HttpDns request failed !");
        }
        return result;
    }
}
