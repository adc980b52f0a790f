// The backend's stand-in (not the real server): the home repair (O2O) area: repair sorts and items,
// masters and their evaluations, the price list, and the users' repair orders.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tables: RepairSort {Id, TypeName, NextLevel:[{Id, TypeName}]} (HouseRepairSortMainBean),
 * MallItem {Id, TypeId, Title, Price, Unit, Content, Rem, CommunitID, Images} (DistrictGoodDetailBean),
 * ServiceMan {ID, Name, Code, CompanyID, CompanyName, Address, HeadImage, Sketch, WorkPicture:[{ImageUrl, ImageName}]},
 * RepairEvaluation {OrderID, ManID, UserID, Score, Content, AddTime},
 * MaintenanceQuote {autoid, title, NextLevel:[{autoid, title, material, working_hours, service_standards}]},
 * O2ORepairOrder {OrderID, OrderNO, UserID, HouseID, OrderState (1 waiting, 10 accepted, 20 handling,
 * 100 complete, 0 cancelled), CancelState (1 none, 2 refund asked, 3 cancelled), PayState (0 unpaid,
 * 100 paid), EvaluationState (1 not yet, 2 evaluated), ... the fields of HouseRepairDetailBean},
 * RepairReminder {OrderID, UserID, UserName, Time}.
 */
final class HouseRepairApi {
    private HouseRepairApi() { }

    private static final int PAGE = 10;

    static void register(Backend b) {
        b.on("api/O2OService/GetFullTypeInfo", r -> r.rows("RepairSort", null));
        b.on("api/O2OService/GetMallItems", r -> nonEmpty(r, r.rows("MallItem", "TypeId=TypeID"), "该分类暂无服务项目"));
        b.on("api/Mall/GetForumInfo", r -> r.one("MallItem", "Id=ForumId", "商品不存在"));
        // the masters of one company (all when CompanyId is empty)
        b.on("api/O2OService/GetServiceManInfo", r -> {
            String company = r.p("CompanyId", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : r.rows("ServiceMan", null)) {
                if (company.isEmpty() || company.equals("null") || Store.str(m, "CompanyID").equals(company)) out.add(m);
            }
            return nonEmpty(r, out, "暂无维修师傅");
        });
        // Result true with the master's evaluations, false when he has none yet
        b.on("api/O2OService/GetServiceManEvaluation", r -> nonEmpty(r, r.rows("RepairEvaluation", "ManID"), "暂无评价"));
        b.on("api/MaintenanceQuote/GetMaintenanceQuoteList", r -> r.rows("MaintenanceQuote", null));

        // shops by management type (ShopManagementType, MallShop.ManagementTypeID), as NearByShopBean reads them
        b.on("api/NearTheShop/GetCompanyManagementType", r -> nonEmpty(r, r.rows("ShopManagementType", "businessinfoid?"), "暂无分类"));
        // each with its Distance in km from the house's community (MallApi.housePoint)
        b.on("api/NearTheShop/GetCompanyListByType", r -> {
            double[] here = MallApi.housePoint(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : r.rows("MallShop", "ManagementTypeID=TypeId,CompanyType?")) {
                double[] at = MallApi.point(Store.str(s, "CompanyPoint"));
                if (at == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Autoid", Store.str(s, "CompanyID"));
                o.addProperty("Companyname", Store.str(s, "CompanyName"));
                o.addProperty("Linkaddress", Store.str(s, "CompanyAddress"));
                o.addProperty("Logo", Store.str(s, "LogImageUrl"));
                o.addProperty("Distance", String.format(Locale.ROOT, "%.3f", MallApi.meters(here, at) / 1000));
                out.add(o);
            }
            return nonEmpty(r, out, "该分类暂无店铺");
        });
        // a repair shop's items (MallItem.Companyid), ten after StartID, as DistrictBean reads them
        b.on("api/O2OService/getGoodListByCompany", r -> page(r, r.rows("MallItem", "Companyid=CompanyID")));
        b.on("api/O2OService/getGoodListByCompanyAndType", r -> page(r, r.rows("MallItem", "Companyid=CompanyID,TypeId=TypeID")));

        // the order comes as JSON (OtoRepairModel) in the form field with the empty name
        b.on("api/O2ORepair/SaveRepairOrder", r -> {
            JsonElement e = JsonParser.parseString(r.p("", "{}"));
            if (!e.isJsonObject()) throw r.fail("报修信息有误");
            JsonObject m = e.getAsJsonObject();
            if (Store.str(m, "Contect").trim().isEmpty()) throw r.fail("请填写维修内容");
            String id = r.store.nextId("O2ORepairOrder", "OrderID");
            JsonObject o = new JsonObject();
            o.addProperty("OrderID", id);
            o.addProperty("OrderNO", "RP" + id);
            o.addProperty("UserID", r.p("UserID", ""));
            o.addProperty("HouseID", r.p("HouseID", ""));
            for (String f : new String[] {"ServiceCompanyID", "ServiceCompanyName", "ServiceMallID", "ServiceMallName",
                    "ServiceMallATM", "ServiceMallTypeID", "OrderDate", "OrderBeginTime", "OrderEndTime", "Contect",
                    "LinkUserName", "LinkTel"}) {
                o.addProperty(f, Store.str(m, f));
            }
            o.addProperty("Address", Store.str(m, "LinkAddress"));
            o.add("OrderImages", m.has("Images") && m.get("Images").isJsonArray() ? m.get("Images") : new com.google.gson.JsonArray());
            o.addProperty("OrderState", "1");
            o.addProperty("Ordertype", "1");
            o.addProperty("CancelState", "1");
            o.addProperty("DispatchState", "0");
            o.addProperty("PayState", "0");
            o.addProperty("EvaluationState", "1");
            o.addProperty("BillTime", now());
            o.addProperty("OrderRemark", "");
            o.addProperty("Reminder", "");
            r.store.insert("O2ORepairOrder", o);
            return id;
        });
        // the user's orders in one state (-1: all), newest first, ten after StartID (0: from the newest)
        b.on("api/O2ORepair/GetUserRepairListsByState", r -> {
            String state = r.p("State", "-1");
            long start = num(r.p("StartID", "0"));
            List<JsonObject> all = r.rows("O2ORepairOrder", "UserID=UserId");
            all.sort((x, y) -> Long.compare(num(Store.str(y, "OrderID")), num(Store.str(x, "OrderID"))));
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject o : all) {
                if (!state.equals("-1") && !Store.str(o, "OrderState").equals(state)) continue;
                if ((start == 0 || num(Store.str(o, "OrderID")) < start) && page.size() < PAGE) page.add(o);
            }
            return page;
        });
        b.on("api/O2ORepair/GetUserRepairInfo", r -> r.one("O2ORepairOrder", "UserID=UserId,OrderID=OrderId", "订单不存在"));
        b.on("api/O2ORepair/Reminder", r -> {
            JsonObject o = r.one("O2ORepairOrder", "UserID=UserId,OrderID=OrderId", "订单不存在");
            if (!Store.str(o, "OrderState").equals("1")) throw r.fail("商家已接单");
            JsonObject row = r.add("RepairReminder", null, "OrderID=OrderId,UserID=UserId,UserName");
            row.addProperty("Time", now());
            return new Backend.Reply(true, "已提醒商家尽快接单", null);
        });
        // waiting orders are cancelled at once; accepted ones ask the company for a refund with a reason
        b.on("api/O2ORepair/CancelOrder", r -> {
            JsonObject o = r.one("O2ORepairOrder", "UserID,OrderID", "订单不存在");
            String state = Store.str(o, "OrderState");
            String cause = r.p("Cause", "");
            List<JsonObject> live = r.update("O2ORepairOrder", "UserID,OrderID", "CancelRemark=Cause");
            if (state.equals("1")) {
                set(live, "OrderState", "0");
                set(live, "CancelState", "3");
                set(live, "CancelTime", now());
                return new Backend.Reply(true, "订单已取消", null);
            }
            if (state.equals("10")) {
                if (cause.trim().isEmpty()) throw r.fail("请填写退单原因");
                set(live, "CancelState", "2");
                set(live, "CancelTime", now());
                return new Backend.Reply(true, "退单申请已提交，请等待商家处理", null);
            }
            throw r.fail("订单当前状态不能取消");
        });
        b.on("api/O2ORepair/ConfirmIngOrder", r -> {
            JsonObject o = r.one("O2ORepairOrder", "UserID,OrderID", "订单不存在");
            if (!Store.str(o, "OrderState").equals("20")) throw r.fail("师傅还未开始维修，不能确认");
            List<JsonObject> live = r.update("O2ORepairOrder", "UserID,OrderID", null);
            set(live, "OrderState", "100");
            set(live, "RepairFinishTime", now());
            return new Backend.Reply(true, "订单已完成", null);
        });
        b.on("api/O2ORepair/EvaluateOrder", r -> {
            JsonObject o = r.one("O2ORepairOrder", "UserID,OrderID", "订单不存在");
            String state = Store.str(o, "OrderState");
            if (!state.equals("100") && !state.equals("0")) throw r.fail("订单完成后才能评价");
            JsonObject row = r.add("RepairEvaluation", null, "OrderID,UserID,Score,Content");
            row.addProperty("ManID", Store.str(o, "RepairManID"));
            row.addProperty("AddTime", now());
            set(r.update("O2ORepairOrder", "UserID,OrderID", null), "EvaluationState", "2");
            return new Backend.Reply(true, "评价成功", null);
        });
        b.on("api/O2ORepair/UpLoadPayInfo", r -> {
            JsonObject o = r.one("O2ORepairOrder", "UserID,OrderID", "订单不存在");
            if (Store.str(o, "PayState").equals("100")) throw r.fail("该订单已支付");
            List<JsonObject> live = r.update("O2ORepairOrder", "UserID,OrderID", "PayAmount=Atm,PayMentMethod=PayType");
            set(live, "PayState", "100");
            set(live, "PayTime", now());
            return new Backend.Reply(true, "支付成功", null);
        });
    }

    private static Object nonEmpty(Req r, List<JsonObject> rows, String message) {
        if (rows.isEmpty()) throw r.fail(message);
        return rows;
    }

    private static Object page(Req r, List<JsonObject> all) {
        String start = r.p("StartID", "0");
        int from = 0;
        for (int i = 0; i < all.size(); i++) if (Store.str(all.get(i), "Id").equals(start)) from = i + 1;
        List<JsonObject> out = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE)));
        for (JsonObject o : out) {
            if (o.has("Images") && o.get("Images").isJsonArray() && o.getAsJsonArray("Images").size() > 0) {
                o.addProperty("ImgSamll", o.getAsJsonArray("Images").get(0).getAsString());
            }
        }
        return nonEmpty(r, out, "暂无服务项目");
    }

    private static void set(List<JsonObject> rows, String field, String value) {
        for (JsonObject o : rows) o.addProperty(field, value);
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
