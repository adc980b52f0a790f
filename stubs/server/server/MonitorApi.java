// The backend's stand-in (not the real server): the home cameras and young & old care areas.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cameras: VedioSample {UID, ServerURL, DeviceName}; MonitorGoods {ForumID}; Device {UID, ServerURL,
 * DeviceName, DeviceUserID (who bound it), UserID (who sees it)} as UserCameraDeviceBean reads them;
 * DeviceShare {UUID, UserID, Name, Mobile}; CommunityDevice {Device fields + CommunityID}.
 * Young & old care: Monitor {MonitorUserID (guardian), UserID, Name, Mobile (the watched person),
 * GuardianName, GuardianMobile}; GPSLocation {UserID, X, Y, Address, Time}. People come from User.
 */
final class MonitorApi {
    private MonitorApi() { }

    static void register(Backend b) {
        b.on("api/Vedio/GetSample", r -> r.one("VedioSample", null, "暂无演示视频"));
        b.on("api/NearTheShop/GetMonitorId", r -> Store.str(r.one("MonitorGoods", null, "商品尚未审核"), "ForumID"));
        b.on("api/Vedio/GetUserDeviceInfo", r -> {
            List<JsonObject> rows = r.rows("Device", "UserID");
            if (rows.isEmpty()) throw r.fail("您还没有添加设备，请扫描设备二维码添加");
            return rows;
        });
        b.on("api/Vedio/BindDeviceToUser", r -> {
            if (r.p("UUID", "").trim().isEmpty()) throw r.fail("设备号不能为空");
            if (r.first("Device", "UID=UUID") != null) throw r.fail("该设备已被绑定");
            r.add("Device", null, "UID=UUID,ServerURL=sURL,DeviceName,DeviceUserID=UserID,UserID");
            return true;
        });
        b.on("api/Vedio/GetShareUserList", r -> r.rows("DeviceShare", "UUID"));
        b.on("api/Vedio/ShareDeviceToUser", r -> {
            JsonObject device = r.one("Device", "UID=UUID,DeviceUserID=UserID", "该设备只能由绑定的用户分享");
            JsonObject u = r.one("User", "LoginTel=ShareUserMobile", "该手机号尚未注册");
            String shareUserID = Store.str(u, "UserID");
            for (JsonObject s : r.rows("DeviceShare", "UUID")) {
                if (shareUserID.equals(Store.str(s, "UserID"))) throw r.fail("已分享给该用户");
            }
            JsonObject share = r.add("DeviceShare", null, "UUID,Mobile=ShareUserMobile");
            share.addProperty("UserID", shareUserID);
            share.addProperty("Name", Store.str(u, "Name"));
            JsonObject seen = r.add("Device", null, "UID=UUID");
            seen.addProperty("ServerURL", Store.str(device, "ServerURL"));
            seen.addProperty("DeviceName", Store.str(device, "DeviceName"));
            seen.addProperty("DeviceUserID", Store.str(device, "DeviceUserID"));
            seen.addProperty("UserID", shareUserID);
            return true;
        });
        b.on("api/Vedio/DeleteDeviceShareUser", r -> {
            r.one("Device", "UID=UUID,DeviceUserID=UserID", "该设备只能由绑定的用户管理");
            if (r.delete("DeviceShare", "UUID,UserID=ShareUserID") == 0) throw r.fail("该用户不在分享列表中");
            r.delete("Device", "UID=UUID,UserID=ShareUserID");
            return true;
        });
        b.on("api/Vedio/GetCommunityVedioDeviceInfo", r -> r.rows("CommunityDevice", "CommunityID"));

        b.on("api/GPS/GetMoritorUserList", r -> {
            List<JsonObject> rows = r.rows("Monitor", "MonitorUserID=QueryUserID");
            if (rows.isEmpty()) throw r.fail("暂无数据");
            return rows;
        });
        b.on("api/GPS/GetMyMonitorList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.rows("Monitor", "UserID=SourceManID")) {
                JsonObject g = new JsonObject();
                g.addProperty("UserID", Store.str(m, "MonitorUserID"));
                g.addProperty("Name", Store.str(m, "GuardianName"));
                g.addProperty("Mobile", Store.str(m, "GuardianMobile"));
                out.add(g);
            }
            return out;
        });
        b.on("api/GPS/SetMonitor", r -> {
            JsonObject guardian = r.one("User", "LoginTel=Mobile", "该手机号尚未注册");
            JsonObject source = r.one("User", "UserID=SourceManID", "用户不存在");
            String guardianID = Store.str(guardian, "UserID");
            for (JsonObject m : r.rows("Monitor", "UserID=SourceManID")) {
                if (guardianID.equals(Store.str(m, "MonitorUserID"))) throw r.fail("对方已是您的监护人");
            }
            JsonObject m = r.add("Monitor", null, "UserID=SourceManID,GuardianMobile=Mobile");
            m.addProperty("MonitorUserID", guardianID);
            m.addProperty("GuardianName", Store.str(guardian, "Name"));
            m.addProperty("Name", Store.str(source, "Name"));
            m.addProperty("Mobile", Store.str(source, "LoginTel"));
            return true;
        });
        b.on("api/GPS/UpLoadLocation", r -> {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            List<JsonObject> rows = r.update("GPSLocation", "UserID", "X,Y,Address");
            JsonObject row = rows.isEmpty() ? r.add("GPSLocation", null, "UserID,X,Y,Address") : rows.get(0);
            row.addProperty("Time", time);
            return true;
        });
        b.on("api/GPS/GetUserLocation", r -> r.one("GPSLocation", "UserID", "该用户暂未开启长幼服务"));
    }
}
