// The backend's stand-in (not the real server): the property services area (repair orders, images,
// patrol records, the management company, bills and prepay).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Tables: RepairOrder {OrderID, OrderNO, State, OrderDate, OrderBeginTime, OrderEndTime, Title,
 * Contect, ImageUrl, BillUserName, LinkUserName, LinkTel, Address, OrderBody, HouseID, UserID},
 * RepairModule {OwnerID, LinkUserName, LinkTel, Address, BillUserName, OrderBody},
 * Image {ImageName, TypeID, Url} (names handed out, then uploaded), Patrol {HouseID, PatrolTime,
 * PatrolUser, PatrolPlace, PatrolContent}, ManagementCompany {CommunityID, ImgUrl, Content},
 * User (the house's community).
 */
final class PropertyApi {
    private PropertyApi() { }

    private static final int PAGE = 10;

    static void register(Backend b) {
        // the house's orders, newest first, ten after StartID (0: from the newest)
        b.on("api/Repair/GetUserOrderList", r -> {
            List<JsonObject> all = r.rows("RepairOrder", "HouseID");
            long start = Long.parseLong(r.p("StartID", "0").isEmpty() ? "0" : r.p("StartID"));
            all.sort((x, y) -> Long.compare(num(y, "OrderID"), num(x, "OrderID")));
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject o : all) {
                if ((start == 0 || num(o, "OrderID") < start) && page.size() < PAGE) page.add(o);
            }
            if (page.isEmpty()) throw r.fail("暂无数据");
            return page;
        });
        b.on("api/Repair/GetRepairOrderDetail", r -> r.one("RepairOrder", "OrderID", "报修单不存在"));
        b.on("api/Repair/GetRepairModule", r -> r.one("RepairModule", "OwnerID", "暂无报修模块"));
        // the order comes as JSON in the form field with the empty name
        b.on("api/Repair/SaveRepairOrderByHouseID", r -> {
            JsonElement e = JsonParser.parseString(r.p("", "{}"));
            if (!e.isJsonObject()) throw r.fail("报修信息有误");
            JsonObject order = e.getAsJsonObject();
            if (Store.str(order, "Title").isEmpty()) throw r.fail("请填写报修标题");
            String id = r.store.nextId("RepairOrder", "OrderID");
            order.addProperty("OrderID", id);
            order.addProperty("OrderNO", "BX" + id);
            order.addProperty("State", "1");
            order.addProperty("HouseID", r.p("HouseID", ""));
            order.addProperty("UserID", r.p("UserID", ""));
            r.store.insert("RepairOrder", order);
            return id;
        });
        // ImageCount new names, as url, name, url, name ...
        b.on("api/Image/GetImageNames", r -> {
            int n = Integer.parseInt(r.p("ImageCount", "0"));
            JsonArray out = new JsonArray();
            for (int i = 0; i < n; i++) {
                String id = r.store.nextId("Image", "ID");
                String name = "img" + id + ".jpg";
                JsonObject row = new JsonObject();
                row.addProperty("ID", id);
                row.addProperty("ImageName", name);
                row.addProperty("TypeID", r.p("TypeID", ""));
                row.addProperty("Url", Backend.FILE_URL + name);
                r.store.insert("Image", row);
                out.add(Backend.FILE_URL + name);
                out.add(name);
            }
            return out;
        });
        // the picture as base64 in the form field with the empty name, under a name handed out before
        b.on("api/Image/UpLoadImage", r -> {
            r.one("Image", "ImageName", "图片名无效");
            byte[] bytes = Base64.getMimeDecoder().decode(r.p("", ""));
            if (bytes.length == 0) throw r.fail("图片为空");
            String stored = r.store.putFile(r.p("ImageName"), bytes);
            for (JsonObject row : r.liveMatches("Image", "ImageName")) row.addProperty("Stored", stored);
            return r.p("ImageName");
        });
        b.on("api/ManagementCompany/GetPatrolInfo", r -> {
            List<JsonObject> rows = r.rows("Patrol", "HouseID");
            if (rows.isEmpty()) throw r.fail("暂无巡检记录");
            return rows;
        });
        // the company of the house's community
        b.on("api/ManagementCompany/GetManagementCompanyInfoByHouse", r -> {
            JsonObject user = r.one("User", "HouseID", "房屋不存在");
            for (JsonObject c : r.rows("ManagementCompany", null)) {
                if (Store.str(c, "CommunityID").equals(Store.str(user, "CommunityID"))) return c;
            }
            throw r.fail("暂无物业公司信息");
        });

        // ---- bills: Charge {Id, HouseID, Date, ATM, Pay, Dispay, State, Count, Addrtess, compnayid,
        // AdvanceBalance, DetailInfo:[...]}, ChargeHouse {HouseID}, ChargeRule {CommunityID, Freeid,
        // FreeNmae, ResourceType, Price (a month)}, Park {HouseID, ParkId, ParkCode},
        // Prepay {OrderID, OrderNO, HouseID, UserID, Freeid, ItemNames, PayAtm, Pay_begin, Pay_end,
        // PayTime, PayType, ParkId, State (0 unpaid, 100 paid)}
        b.on("api/Charges/GetOwnerCharge", r -> {
            List<JsonObject> rows = r.rows("Charge", "HouseID");
            if (rows.isEmpty()) throw r.fail("暂无账单");
            return rows;
        });
        b.on("api/Charges/GetAdvanceCharge", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.rows("Prepay", "HouseID")) if ("100".equals(Store.str(o, "State"))) rows.add(o);
            if (rows.isEmpty()) throw r.fail("暂无预交记录");
            return rows;
        });
        b.on("api/Charges/HouseCanPlay", r -> {
            r.one("ChargeHouse", "HouseID", "该房屋暂未开通在线缴费");
            return "";
        });
        b.on("api/Charges/GetRuleFree", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String community = communityOf(r);
            for (JsonObject rule : r.rows("ChargeRule", null)) {
                if (Store.str(rule, "CommunityID").equals(community)) rows.add(rule);
            }
            if (rows.isEmpty()) throw r.fail("暂无可预交的项目");
            return rows;
        });
        b.on("api/Charges/GetParkList", r -> {
            List<JsonObject> rows = r.rows("Park", "HouseID");
            if (rows.isEmpty()) throw r.fail("暂无车位");
            return rows;
        });
        // the rule's monthly price times the months (a parking rule needs one of the house's spaces)
        b.on("api/Charges/GetPrePayFree", r -> {
            JsonObject rule = r.one("ChargeRule", "Freeid=FreeID", "费用项目不存在");
            if ("2".equals(Store.str(rule, "ResourceType"))) r.one("Park", "HouseID,ParkId=ParkID", "请选择车位");
            int months = Integer.parseInt(r.p("MonthNum", "0"));
            if (months <= 0) throw r.fail("请选择预交月份");
            return String.format("%.2f", Double.parseDouble(Store.str(rule, "Price")) * months);
        });
        // an unpaid prepay order; its id is the payment's order number
        b.on("api/Charges/get_Prepay_ID", r -> {
            JsonObject rule = r.one("ChargeRule", "Freeid=FreeID", "费用项目不存在");
            JsonObject row = r.add("Prepay", "OrderID", "HouseID,UserID,Freeid=FreeID,PayAtm=Atm,PayType,Pay_begin=Prepay_Begin,Pay_end=Prepay_End,ParkId=Parkid");
            row.addProperty("OrderNO", "YJ" + Store.str(row, "OrderID"));
            row.addProperty("ItemNames", Store.str(rule, "FreeNmae"));
            row.addProperty("State", "0");
            return Store.str(row, "OrderID");
        });
        b.on("api/Charges/UpLoadPayInfo_Prepay", r -> {
            if (r.update("Prepay", "OrderID=BillID", "State,PayType").isEmpty()) throw r.fail("订单不存在");
            return "";
        });
        b.on("api/Charges/UpLoadPayInfo", r -> {
            List<JsonObject> bills = r.liveMatches("Charge", "HouseID,Id=BillID");
            if (bills.isEmpty()) throw r.fail("账单不存在");
            for (JsonObject bill : bills) {
                bill.addProperty("State", "100");
                bill.addProperty("Dispay", "0");
                bill.addProperty("Pay", Store.str(bill, "ATM"));
            }
            return "";
        });
    }

    /** The community of the request's house, from the stored user of that house. */
    static String communityOf(Req r) {
        return Store.str(r.one("User", "HouseID", "房屋不存在"), "CommunityID");
    }

    static long num(JsonObject row, String field) {
        try {
            return Long.parseLong(Store.str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
