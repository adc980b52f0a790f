// The backend's stand-in (not the real server): the settings area (password, about, my info,
// suggestions, app version) and the Masget pay gateway's query.
package server;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Tables: ImgCode {ImgCodeId, Answer, Url} (picture codes handed out), SmsCode {PhoneNum, Code},
 * User (PassWord, Name, Sex, Image changed here), About {CommunityID, Title, Content, Tel},
 * HeadImage {Name, URL}, SystemReport (suggestions, NewForumBean's fields and HouseID), AppVersion {appName, ver, Url, Description, File}, MasgetPartner {partnerId, key}, MasgetTrade
 * {partnerId, orderId, payAmount, txnTime, origRespCode, origRespMsg, payOrderId, queryId}.
 */
final class SettingApi {
    private SettingApi() { }

    static void register(Backend b) {
        // Masget gateway (a billing service): the trade query, signed both ways with the partner's key
        b.on("masgetpay/acpQuery.do", r -> {
            JsonObject partner = r.first("MasgetPartner", "partnerId");
            java.util.Map<String, String> out = new java.util.TreeMap<>();
            out.put("partnerId", r.p("partnerId", ""));
            out.put("orderId", r.p("orderId", ""));
            out.put("signMethod", r.p("signMethod", ""));
            java.util.Map<String, String> in = new java.util.TreeMap<>(r.params());
            String signature = in.remove("signature");
            String key = partner == null ? null : Store.str(partner, "key");
            if (key == null) {
                out.put("respCode", "11");
                out.put("respMsg", "商户不存在");
            } else if (signature == null || !signature.equalsIgnoreCase(md5(join(in, false) + "&key=" + key))) {
                out.put("respCode", "12");
                out.put("respMsg", "签名错误");
            } else {
                out.put("respCode", "00");
                out.put("respMsg", "成功");
                JsonObject trade = r.first("MasgetTrade", "partnerId,orderId");
                if (trade == null) {
                    out.put("origRespCode", "01");
                    out.put("origRespMsg", "未支付");
                } else {
                    for (String f : new String[] { "payAmount", "txnTime", "origRespCode", "origRespMsg", "payOrderId", "queryId" })
                        out.put(f, Store.str(trade, f));
                }
            }
            if (key != null) out.put("signature", md5(join(out, false) + "&key=" + key));
            return join(out, true);
        });
        // a picture code: "id,url"; its answer is kept for GetVerification to compare
        b.on("api/User/GetImgCode", r -> {
            String id = r.store.nextId("ImgCode", "ImgCodeId");
            String answer = String.valueOf(1000 + ThreadLocalRandom.current().nextInt(9000));
            JsonObject row = new JsonObject();
            row.addProperty("ImgCodeId", id);
            row.addProperty("Answer", answer);
            row.addProperty("Url", "http://img.example/imgcode/" + id + ".png");
            r.store.insert("ImgCode", row);
            return id + "," + row.get("Url").getAsString();
        });
        // the SMS code, sent only when the picture code was answered right; the app compares it itself
        b.on("api/User/GetVerification", r -> {
            r.one("ImgCode", "ImgCodeId,Answer=ImgAnswer", "图片验证码错误");
            r.delete("ImgCode", "ImgCodeId");
            String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
            r.delete("SmsCode", "PhoneNum");
            JsonObject row = new JsonObject();
            row.addProperty("PhoneNum", r.p("PhoneNum", ""));
            row.addProperty("Code", code);
            r.store.insert("SmsCode", row);
            return code;
        });
        b.on("api/About/GetAbout", r -> r.one("About", "CommunityID?", "暂无介绍"));
        b.on("api/User/GetuserInfo", r -> r.one("User", "UserID", "用户不存在"));
        b.on("api/User/GetUserAVATAR", r -> r.rows("HeadImage", null));
        b.on("api/User/UpdateUserInfo", r -> {
            r.one("User", "UserID", "用户不存在");
            r.update("User", "UserID", "Name,NickName=Name,Sex,Image");
            return "";
        });
        // the newest version of the app: offered only when newer than the caller's appver
        b.on("api/AppVersion/CheckAppVersion", r -> {
            JsonObject v = r.one("AppVersion", "appName", "没有此应用");
            int mine;
            try { mine = Integer.parseInt(r.p("appver", "0").trim()); } catch (NumberFormatException e) { mine = 0; }
            if (Integer.parseInt(Store.str(v, "ver")) <= mine) throw r.fail("已是最新版本");
            v.remove("File");
            return v;
        });
        // the package itself, as ResultData text (the stand-in keeps no binary files in its seed)
        b.on("api/AppVersion/GetAppFile", r -> Store.str(r.one("AppVersion", "appName,ver", "没有此版本"), "File"));
        // the template of a new suggestion for this user (its author fields filled in)
        b.on("api/SystemReport/GetNewForum", r -> {
            JsonObject u = r.one("User", "UserID", "用户不存在");
            JsonObject t = new JsonObject();
            t.addProperty("Id", "0");
            t.addProperty("CommentCount", "0");
            t.addProperty("PublicDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            t.addProperty("PublicUserName", Store.str(u, "Name"));
            t.addProperty("PublicUserImg", Store.str(u, "Image"));
            t.addProperty("CommunitID", Store.str(u, "CommunityID"));
            t.addProperty("TypeId", "SystemReport");
            t.addProperty("PublicUserID", Store.str(u, "UserID"));
            t.addProperty("Title", "软件修改意见");
            return t;
        });
        // the suggestion comes as one JSON form value under an empty name
        b.on("api/SystemReport/PublicForum", r -> {
            JsonObject forum;
            try {
                forum = com.google.gson.JsonParser.parseString(r.p("", "")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw r.fail("内容格式错误");
            }
            if (Store.str(forum, "Content").isEmpty()) throw r.fail("请填写内容");
            forum.addProperty("Id", r.store.nextId("SystemReport", "Id"));
            forum.addProperty("HouseID", r.p("HouseID", ""));
            r.store.insert("SystemReport", forum);
            return "";
        });
        b.on("api/User/UpdatePassword", r -> {
            r.one("User", "UserID", "用户不存在");
            r.update("User", "UserID", "PassWord=NewPassword");
            return "";
        });
    }

    private static String join(Map<String, String> m, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(m).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
