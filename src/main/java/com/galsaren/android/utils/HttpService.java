package com.galsaren.android.utils;

import com.galsaren.android.CostMonitor;
import com.galsaren.android.GalsaRenAnalyticsSDK;
import com.galsaren.android.config.GalsaRenConfig;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service for posting data to the configured server via HTTP.
 */
public class HttpService implements RemoteService {
    private final static String TAG = "GalsaRenAnalytics.HttpService";
    private final static String INTEGRATION_COUNT = "dataCount";
    /**
     * Posts <code>content</code> to the server URL of <code>config</code>,
     * sending every entry of <code>params</code> as a request header.
     *
     * @param config  configuration holding the server URL and SSL socket factory
     * @param content the request body
     * @param params  request headers; the "dataCount" entry is also used for reporting
     * @return The body of the response from the server
     * @throws ServiceUnavailableException If the server answers with a response code other than 200.
     * @throws IOException                 If some other error occurs making the connection.
     */
    @Override
    public String performRequest(GalsaRenConfig config, String content, Map<String, Object> params) throws ServiceUnavailableException, IOException {
        int dataCount = 0;
        // The dataCount entry, if present, is read through its text. A value that does not parse
        // is logged and counted as 0, so reporting still goes ahead.
        Object count = params == null ? null : params.get(INTEGRATION_COUNT);
        if (count != null) {
            try {
                dataCount = Integer.parseInt(count.toString());
            }catch (Exception e){
                e.printStackTrace();
                ElexLog.e(TAG,"parseInt error:"+e.getMessage());
                dataCount = 0;
            }
        }
        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        BufferedOutputStream postOutputStream = null;
        try {
            // Timing starts before the connection is opened. It is ended only on a 200 response,
            // together with the record count.
            CostMonitor.getInstance().beginTime();
            final URL url = new URL(config.getServerUrl());
            connection = (HttpURLConnection) url.openConnection();
            // If we have an SSL Socket Factory set during configuration, then we need
            // to set our pre-configured socket factory on to the connection before
            // we cause any communication to occur.
            if (config.getSSLSocketFactory() != null) {
                // The configured factory applies only to HTTPS connections. A plain http URL
                // ignores it.
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(config.getSSLSocketFactory());
                }
            }

            // Checked before any request is sent. openConnection alone does not contact the
            // server.
            if (null == content) {
                throw new InvalidParameterException("Content is null");
            }

            // Timeouts are in milliseconds: 15 s to connect and 30 s for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setUseCaches(false);
            connection.setRequestProperty("charset", "utf-8");
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Caller headers are set after the defaults, so they replace Content-Type or
                    // charset if the names match. Every value must be non-null because toString is
                    // called on it.
                    connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
                }
            }
            // This must be set before getOutputStream. The length counts UTF-8 bytes, not
            // characters ("é" is 2 bytes), so it matches exactly what is written below.
            connection.setFixedLengthStreamingMode(content.getBytes("UTF-8").length);
            out = connection.getOutputStream();
            postOutputStream = new BufferedOutputStream(out);
            postOutputStream.write(content.getBytes("UTF-8"));
            postOutputStream.flush();
            postOutputStream.close();
            out.close();
            // Cleared so the finally block does not close the stream a second time.
            out = null;
            int responseCode = connection.getResponseCode();
            JSONObject responseCodeJsonObject = new JSONObject();
            try {
                responseCodeJsonObject.put("responseCode",responseCode);
                responseCodeJsonObject.put(INTEGRATION_COUNT,dataCount);
            }catch (JSONException e) {
                e.printStackTrace();
            }

            ElexLog.d(TAG, "http server code:[" + responseCode + "]");
            // Only 200 counts as success. Any other code, including other 2xx codes, is reported
            // as a failure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //根据responseCode判断数据存储状态
                CostMonitor.getInstance().endTime(dataCount, config);
                in = connection.getInputStream();
            } else {
                in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                br = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String rsp=null;
                while ((rsp=br.readLine()) != null) {
                    sb.append(rsp);
                }
                in.close();
                br.close();

                try {
                    responseCodeJsonObject.put("code",responseCode);
                    responseCodeJsonObject.put("message",sb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The failure is tracked as a "SendDataFail" event carrying the response code, the
                // record count and the response body.
                GalsaRenAnalyticsSDK.sharedInstance(config.mContext, config.mToken).track("SendDataFail", responseCodeJsonObject);
                throw new ServiceUnavailableException("Service unavailable with response code: " + responseCode);
            }
            br =  new BufferedReader(new InputStreamReader(in));
            StringBuffer sb = new StringBuffer();
            String rsp=null;
            while ((rsp=br.readLine()) != null) {
                sb.append(rsp);
            }
            in.close();
            br.close();
            // Lines are joined without separators.
            return sb.toString();
            // 使用finally块来关闭输出流、输入流
        } catch (IOException e) {
            ElexLog.e(TAG, "post data IOException:" + e.getMessage());
            // Logged and rethrown unchanged. ServiceUnavailableException passes through without
            // being logged here.
            throw e;
        } finally {
            try {
                if (postOutputStream != null) {
                    postOutputStream.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    /**
     * Gzips the bytes in the platform default charset, then Base64-encodes them into a String.
     */
    private String encodeData(String rawMessage) throws IOException {
        final byte[] rawData = rawMessage.getBytes();
        final ByteArrayOutputStream os = new ByteArrayOutputStream(rawData.length);
        final GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(rawData);
        gos.close();
        final byte[] compressed = os.toByteArray();
        os.close();
        return new String(Base64Coder.encode(compressed));
    }
}
