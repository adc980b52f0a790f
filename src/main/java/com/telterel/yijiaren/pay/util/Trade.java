package com.telterel.yijiaren.pay.util;

import com.telterel.yijiaren.pay.entity.MerTradeInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商服支付平台的交易请求：参数按名排序后以 "k=v&..." 连接，加上 "&key=密钥" 取 MD5（signMethod 02）
 * 作为 signature 一并 POST；返回的 ResultData 也是带 signature 的 "k=v&..." 串。
 */
public class Trade {

    private static final String CHARSET = "UTF-8";

    /** 最近一次 doTrade 用的密钥，getDataSign 用它验签 */
    private static String lastKey = "";

    /** 生成签名请求数据，发送到 url，返回平台的应答文本（失败时为空串） */
    public static String doTrade(Map<String, String> reqParam, String key, String url)
            throws UnsupportedEncodingException {
        lastKey = key;
        Map<String, String> sorted = new TreeMap<String, String>(reqParam);
        sorted.put("signature", sign(join(sorted, false), key));
        String body = join(sorted, true);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(CHARSET));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString(CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 取出应答里的签名数据并验签；签名不符或应答不可读时返回 null */
    public static String getDataSign(String resp) {
        try {
            String signed = new JSONObject(resp).getString("ResultData");
            Map<String, String> fields = split(signed);
            String signature = fields.remove("signature");
            if (signature == null || !signature.equalsIgnoreCase(sign(join(fields, false), lastKey))) {
                return null;
            }
            return join(fields, true);
        } catch (Exception e) {
            return null;
        }
    }

    /** 把 "k=v&..." 数据解析为交易信息；data 为 null 时各项为空 */
    public static MerTradeInfo getRslt(String data) {
        MerTradeInfo info = new MerTradeInfo();
        if (data == null) {
            return info;
        }
        Map<String, String> f;
        try {
            f = split(data);
        } catch (UnsupportedEncodingException e) {
            return info;
        }
        info.setPartnerId(f.get("partnerId"));
        info.setOrderId(f.get("orderId"));
        info.setPayAmount(f.get("payAmount"));
        info.setTxnTime(f.get("txnTime"));
        info.setOrigRespCode(f.get("origRespCode"));
        info.setOrigRespMsg(f.get("origRespMsg"));
        info.setRespCode(f.get("respCode"));
        info.setRespMsg(f.get("respMsg"));
        info.setPayOrderId(f.get("payOrderId"));
        info.setQueryId(f.get("queryId"));
        info.setSignMethod(f.get("signMethod"));
        return info;
    }

    private static String join(Map<String, String> params, boolean encode) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(v, CHARSET) : v);
        }
        return sb.toString();
    }

    private static Map<String, String> split(String data) throws UnsupportedEncodingException {
        Map<String, String> out = new TreeMap<String, String>();
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), CHARSET));
            }
        }
        return out;
    }

    private static String sign(String data, String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((data + "&key=" + key).getBytes(CHARSET));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02X", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
