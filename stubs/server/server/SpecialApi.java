// The backend's stand-in (not the real server): the special services area (door access, broadband, TV fee).
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Door access: tables DoorHouse {HouseID} (houses that may open doors), Door {autoid, HouseID, door_name,
 * door_type, online}, DoorEmpower {autoid, UserID, DoorId, EmpowerType (1 permission, 2 visitor share),
 * username, phone, Sex, HouseId, addtime}, DoorLog {autoid, UserID, HouseID, DoorId, username, door_name, addtime}.
 * TV fee: TVCard {CardNo, MainCardNO, HouseID, OwnerName, Outofdate, State, DetailInfo:[{CardNo, CardType, ChargingEndTime,
 * Price}]}, TVChargeOrder {OrderID, HouseID, UserID, MainCardNO, CardNos, EndTimes, Atm, PayState},
 * TVChargeHistory {autoid, CardNo, Atm, PayTime, ChargingEndTime}.
 * Broadband: KDHost {Title, NextLevel:[{ImageUrl, ItemID}]} (home page groups), BroadbandGroup {Type, Title,
 * NextLevel:[{autoid, Title}]} (packages by operator), BroadbandItem (BroadbandDetailBean's fields),
 * BroadbandOrder (OneOrderBean's fields plus UserID, HouseId, ImageUrl), BroadbandAccount {Number, Type, HouseId,
 * UserName, Mobile, Address}; install addresses are the Shippingaddress rows (MallOrderApi). An order's Address is
 * province name, city name, area name and address, as BroadbandOrderDetail reads it (it drops the first two).
 */
final class SpecialApi {
    private SpecialApi() { }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's broadband orders of one type (2 install, 3 repair), newest first, 10 a page after StartID. */
    static java.util.List<JsonObject> orderPage(Req r) {
        java.util.List<JsonObject> all = r.rows("BroadbandOrder", "UserID,HouseId,Type=OrderType");
        java.util.Collections.reverse(all);
        String startId = r.p("StartID", "0");
        int from = 0;
        if (!startId.equals("0")) {
            while (from < all.size() && !Store.str(all.get(from), "OrderID").equals(startId)) from++;
            from++;
        }
        java.util.List<JsonObject> page = all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()));
        if (page.isEmpty()) throw r.fail("暂无订单");
        return page;
    }

    static void register(Backend b) {
        // ---- broadband ----
        b.on("api/BroadbandServices/GetKDHostList", r -> r.rows("KDHost", null));
        b.on("api/BroadbandServices/GetBroadBandList", r -> r.rows("BroadbandGroup", null));
        b.on("api/BroadbandServices/GetBroadBandDetails", r -> r.one("BroadbandItem", "autoid=AutoId", "该套餐不存在"));
        b.on("api/BroadbandServices/SaveBroadbandOrder", r -> {
            JsonObject m = com.google.gson.JsonParser.parseString(r.p("", "{}")).getAsJsonObject();
            JsonObject item = null;
            for (JsonObject i : r.store.live("BroadbandItem")) if (Store.str(i, "autoid").equals(Store.str(m, "ItemID"))) item = i;
            if (item == null) throw r.fail("该套餐不存在");
            JsonObject addr = null;
            for (JsonObject a : r.store.live("Shippingaddress")) {
                if (Store.str(a, "autoid").equals(Store.str(m, "AddressID")) && Store.str(a, "userid").equals(r.p("UserID", ""))) addr = a;
            }
            if (addr == null) throw r.fail("请选择报装地址");
            JsonObject o = new JsonObject();
            o.addProperty("OrderID", r.store.nextId("BroadbandOrder", "OrderID"));
            o.addProperty("UserID", r.p("UserID", ""));
            o.addProperty("HouseId", r.p("HouseID", ""));
            o.addProperty("Type", "2");
            o.addProperty("State", "1");
            o.addProperty("PayState", "0");
            o.addProperty("Evaluationtype", "10");
            o.addProperty("OperatorId", Store.str(item, "operatorid"));
            o.addProperty("Title", Store.str(item, "title"));
            o.addProperty("Price", Store.str(item, "price"));
            o.addProperty("Modem_Deposit", "1".equals(Store.str(m, "Is_binding_modem")) ? Store.str(item, "modem_deposit") : "");
            o.addProperty("GiveTel", Store.str(m, "GiveTel"));
            o.addProperty("AppointmentTime", Store.str(m, "AppointmentDate") + " " + Store.str(m, "AppointmentTime1") + "-" + Store.str(m, "AppointmentTime2"));
            o.addProperty("LinkUserName", Store.str(addr, "name"));
            o.addProperty("LinkTel", Store.str(addr, "mobile"));
            o.addProperty("Address", Store.str(addr, "provincename") + Store.str(addr, "cityname") + Store.str(addr, "areaname") + Store.str(addr, "address"));
            o.addProperty("OrderTime", now());
            o.add("Image", new com.google.gson.JsonArray());
            r.store.insert("BroadbandOrder", o);
            return Store.str(o, "OrderID");
        });
        b.on("api/BroadbandServices/GetOrderPayInfo", r -> r.one("BroadbandOrder", "OrderID,UserID", "订单不存在"));
        b.on("api/BroadbandServices/UpLoadPayInfo", r -> {
            if (r.liveMatches("BroadbandOrder", "OrderID,UserID").isEmpty()) throw r.fail("订单不存在");
            for (JsonObject o : r.liveMatches("BroadbandOrder", "OrderID,UserID")) o.addProperty("PayState", "1");
            return null;
        });
        b.on("api/BroadbandServices/GetUserOrderList", SpecialApi::orderPage);
        b.on("api/BroadbandServices/Is_Existence", r -> r.one("BroadbandAccount", "Number=Existence,Type,HouseId", "该宽带账号不存在"));
        b.on("api/BroadbandServices/SaveRepairOrder", r -> {
            JsonObject o = r.add("BroadbandOrder", "OrderID", "UserID,HouseId=HouseID,Number,OperatorId,Title,LinkUserName,LinkTel,Address");
            o.addProperty("Address", "00" + Store.str(o, "Address")); // the account's address as the area, after "0" province and city
            o.addProperty("Type", "3");
            o.addProperty("State", "1");
            o.addProperty("PayState", "");
            o.addProperty("Price", "");               // a repair costs nothing: no package, no modem
            o.addProperty("Modem_Deposit", "");
            o.addProperty("Evaluationtype", "10");
            o.addProperty("OrderTime", now());
            o.add("Image", new com.google.gson.JsonArray());
            return Store.str(o, "OrderID");
        });
        b.on("api/BroadbandServices/GetOneOrder", r -> r.one("BroadbandOrder", "OrderID,UserID", "订单不存在"));
        b.on("api/BroadbandServices/FinishOrder", r -> {
            if (r.liveMatches("BroadbandOrder", "OrderID").isEmpty()) throw r.fail("订单不存在");
            for (JsonObject o : r.liveMatches("BroadbandOrder", "OrderID")) o.addProperty("State", "100");
            return null;
        });
        b.on("api/BroadbandServices/CancelledOrder", r -> {
            if (r.liveMatches("BroadbandOrder", "OrderID").isEmpty()) throw r.fail("订单不存在");
            for (JsonObject o : r.liveMatches("BroadbandOrder", "OrderID")) o.addProperty("State", "-1");
            return null;
        });
        b.on("api/BroadbandServices/PL", r -> {
            if (r.liveMatches("BroadbandOrder", "OrderID").isEmpty()) throw r.fail("订单不存在");
            for (JsonObject o : r.liveMatches("BroadbandOrder", "OrderID")) o.addProperty("Evaluationtype", r.p("Type", ""));
            return null;
        });

        // ---- TV fee ----
        b.on("api/TVCharge/Exists", r -> Store.str(r.one("TVCard", "CardNo=carNo,HouseID", "该卡号不存在"), "OwnerName"));
        b.on("api/TVCharge/GetOwnerChargeByCardNO", r -> r.rows("TVCard", "MainCardNO,HouseID"));
        b.on("api/TVCharge/GetTVChargeLists", r -> {
            java.util.List<JsonObject> all = r.rows("TVChargeHistory", "CardNo");
            java.util.Collections.reverse(all);                       // newest first
            String startId = r.p("StartID", "0");
            int from = 0;
            if (!startId.equals("0")) {
                while (from < all.size() && !Store.str(all.get(from), "autoid").equals(startId)) from++;
                from++;
            }
            java.util.List<JsonObject> page = all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()));
            if (page.isEmpty()) throw r.fail("暂无缴费记录");
            return page;
        });
        b.on("api/TVCharge/SaveTVChargeOrder", r -> {
            if (r.rows("TVCard", "MainCardNO,HouseID").isEmpty()) throw r.fail("该卡号不存在");
            JsonObject order = r.add("TVChargeOrder", "OrderID", "HouseID,UserID,MainCardNO,CardNos,EndTimes,Atm");
            order.addProperty("PayState", "0");
            return Store.str(order, "OrderID");
        });
        b.on("api/TVCharge/UpLoadPayInfo", r -> {
            java.util.List<JsonObject> orders = r.liveMatches("TVChargeOrder", "OrderID");
            if (orders.isEmpty() || !"0".equals(Store.str(orders.get(0), "PayState"))) throw r.fail("订单不存在或已支付");
            JsonObject order = orders.get(0);
            order.addProperty("PayState", "1");
            String[] cards = Store.str(order, "CardNos").split(",");
            String[] ends = Store.str(order, "EndTimes").split(",");
            for (int i = 0; i < cards.length; i++) {
                for (JsonObject card : r.store.live("TVCard")) {
                    if (!Store.str(card, "CardNo").equals(cards[i])) continue;
                    card.addProperty("State", "100");
                    card.getAsJsonArray("DetailInfo").get(0).getAsJsonObject().addProperty("ChargingEndTime", ends[i]);
                }
                JsonObject h = new JsonObject();
                h.addProperty("autoid", r.store.nextId("TVChargeHistory", "autoid"));
                h.addProperty("CardNo", cards[i]);
                h.addProperty("Atm", Store.str(order, "Atm"));
                h.addProperty("PayTime", now());
                h.addProperty("ChargingEndTime", ends[i]);
                r.store.insert("TVChargeHistory", h);
            }
            return null;
        });

        // ---- door access ----
        b.on("api/Door/HouseCanPlay", r -> r.one("DoorHouse", "HouseID", "该房屋暂未开通手机开门"));
        b.on("api/Door/GetLists", r -> r.rows("Door", "HouseID"));
        b.on("api/Door/UserOpenDoor", r -> {
            JsonObject door = r.one("Door", "autoid=DoorId,HouseID=HouseId", "没有这扇门的开门权限");
            if ("0".equals(Store.str(door, "online"))) throw r.fail("门禁设备离线，请稍后再试");
            JsonObject log = r.add("DoorLog", "autoid", "UserID=UserId,HouseID=HouseId,DoorId,username=UserName");
            log.addProperty("door_name", Store.str(door, "door_name"));
            log.addProperty("addtime", now());
            return null;
        });
        b.on("api/Door/GetOpenLists", r -> r.rows("DoorLog", "UserID,HouseID"));
        b.on("api/Door/GetEmpowerLists", r -> r.rows("DoorEmpower", "UserID,EmpowerType,DoorId?"));
        b.on("api/Door/Delete", r -> {
            if (r.delete("DoorEmpower", "autoid") == 0) throw r.fail("该授权不存在");
            return null;
        });
        b.on("api/Door/AddEmpower", r -> {
            JsonObject row = r.add("DoorEmpower", "autoid", "UserID,HouseId,DoorId,EmpowerType,username=UserName,phone=Phone");
            row.addProperty("addtime", now());
            return null;
        });
        b.on("api/Door/ShareOpenDoor", r -> {
            JsonObject row = r.add("DoorEmpower", "autoid", "UserID=UserId,HouseId,username=UserName,Sex");
            row.addProperty("EmpowerType", "2");
            row.addProperty("addtime", now());
            return null;
        });
    }
}
