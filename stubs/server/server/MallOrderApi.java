// The backend's stand-in (not the real server): the mall's orders side: delivery
// addresses, the user's order menu, cart, orders and coupons, kept per user.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Tables (field names as the beans read them):
 *   Shippingaddress {autoid, userid, name, mobile, code, provinceid, provincename, cityid, cityname,
 *                    areaid, areaname, address, isdefault ("1"/"0"), state, latitudeandlongitude}
 *   OrderMenu       {HouseID, code, menuname}
 *   MallCar         the cart entries the goods page adds (MallApi), plus UserID
 *   MallBill        {BillID, BillNO, UserID, HouseID, CompanyID, ComapnyName, CompanyType, BillAtm, DueAtm,
 *                    ReductionAtm, Coupon_Atm, BillState (0 unconfirmed, 1 unpaid, 90 refund asked,
 *                    99 refunded, 100 done, -1 cancelled), BillDate, OrderType, Remark, RefundReason,
 *                    LinkmanName, LinkmanTel, LinkAddress (the delivery address, without the "0" province
 *                    and city names that the edit screen stores),
 *                    Items:[{BillID, BillNO, ItemID, ItemInfo (the ordered OrderBean), ItemState, BillAtm, Quity, OrderType, Freight_State}]}
 *   Coupon          the coupons handed out (CouponBean fields, HouseID; objtype 0 goods, 1 shop, 2 all;
 *                   grantnum handed out in all, dolenum how many one user may take (0: no limit),
 *                   state 0 on offer, 3 all taken); answered with dolestate, how many this user took
 *                   ("100" once he has dolenum of them)
 *   UserCoupon      a CouponBean row (autoid, coupouid, ... state "0" usable) plus userid
 */
final class MallOrderApi {
    private MallOrderApi() { }

    static void register(Backend b) {
        // ---- delivery addresses ----
        b.on("api/Shippingaddress/GetLists", r -> r.rows("Shippingaddress", "userid=UserID"));
        b.on("api/Shippingaddress/GetModule", r -> r.one("Shippingaddress", "autoid", "地址不存在"));
        b.on("api/Shippingaddress/GetUserDefaultAddres", r -> {
            for (JsonObject x : r.rows("Shippingaddress", "userid=UserID")) {
                if (Store.str(x, "isdefault").equals("1")) return x;
            }
            throw r.fail("暂无默认收货地址");
        });
        b.on("api/Shippingaddress/Add", r -> {
            JsonObject a = posted(r);
            String user = Store.str(a, "userid");
            if (user.isEmpty()) throw r.fail("用户不存在");
            a.addProperty("autoid", r.store.nextId("Shippingaddress", "autoid"));
            // the user's first address becomes the default
            a.addProperty("isdefault", userHasNone(r, user) ? "1" : "0");
            if (!a.has("latitudeandlongitude")) a.addProperty("latitudeandlongitude", "");
            r.store.insert("Shippingaddress", a);
            return Store.str(a, "autoid");
        });
        b.on("api/Shippingaddress/Update", r -> {
            JsonObject a = posted(r);
            JsonObject row = null;
            for (JsonObject x : r.store.live("Shippingaddress")) {
                if (Store.str(x, "autoid").equals(Store.str(a, "autoid"))) row = x;
            }
            if (row == null) throw r.fail("地址不存在");
            for (Map.Entry<String, JsonElement> f : a.entrySet()) {
                if (f.getKey().equals("isdefault") || f.getKey().equals("autoid")) continue;  // default changes through UpdateDefaultAddress
                if (!f.getValue().isJsonNull()) row.add(f.getKey(), f.getValue());
            }
            return Store.str(row, "autoid");
        });
        b.on("api/Shippingaddress/Delete", r -> {
            if (r.delete("Shippingaddress", "autoid") == 0) throw r.fail("地址不存在");
            return "";
        });
        b.on("api/Shippingaddress/UpdateDefaultAddress", r -> {
            JsonObject row = r.one("Shippingaddress", "autoid,userid", "地址不存在");
            for (JsonObject x : r.store.live("Shippingaddress")) {
                if (Store.str(x, "userid").equals(Store.str(row, "userid"))) {
                    x.addProperty("isdefault", Store.str(x, "autoid").equals(Store.str(row, "autoid")) ? "1" : "0");
                }
            }
            return Store.str(row, "autoid");
        });

        // ---- cart: grouped by shop as ShoppingCarMainBean {CompanyID, CompanyName, ..., Items:[OrderBean]} ----
        b.on("api/Mall/GetUserMallCar_New", r -> {
            java.util.Map<String, JsonObject> shops = new java.util.LinkedHashMap<>();
            for (JsonObject item : r.rows("MallCar", "UserID")) {
                String company = Store.str(item, "CompanyID");
                JsonObject shop = shops.get(company);
                if (shop == null) {
                    shop = new JsonObject();
                    shop.addProperty("CompanyID", company);
                    shop.addProperty("CompanyName", Store.str(item, "CompanyName"));
                    shop.addProperty("CanOrder", "1");
                    shop.addProperty("IsChoose", "0");
                    shop.add("Items", new com.google.gson.JsonArray());
                    shops.put(company, shop);
                }
                // ItemCode "1": the good is still on sale; its stock as the mall stores it now
                JsonObject good = null;
                for (JsonObject g : r.store.live("MallGood")) if (Store.str(g, "Id").equals(Store.str(item, "ItemID"))) good = g;
                item.addProperty("ItemCode", good == null ? "0" : "1");
                if (good != null) {
                    item.addProperty("Inventory", Store.str(good, "Inventory"));
                    // a good (1) or a home service (2), and its shop's point and delivery range
                    item.addProperty("ItemType", Store.str(good, "ServiceTypeId").isEmpty() ? "1" : "2");
                    JsonObject at = MallApi.shopOf(r, Store.str(good, "CompanyID"));
                    item.addProperty("Latitudeandlongitude", at == null ? "" : Store.str(at, "CompanyPoint"));
                    item.addProperty("Kilometers", at == null ? "" : Store.str(at, "Kilometers"));
                    if (!item.has("Freight_State")) item.addProperty("Freight_State", Store.str(good, "FreightState"));
                }
                for (String f : new String[] {"Freight_State", "IsChoose"}) if (!item.has(f)) item.addProperty(f, "0");
                shop.getAsJsonArray("Items").add(item);
            }
            return new java.util.ArrayList<>(shops.values());
        });
        b.on("api/Mall/RemoveItemFromMallCar", r -> {
            JsonObject item = posted(r);
            int n = 0;
            for (JsonObject x : new java.util.ArrayList<>(r.store.live("MallCar"))) {
                if (Store.str(x, "UserID").equals(r.p("UserID", "")) && Store.str(x, "ItemID").equals(Store.str(item, "ItemID"))) {
                    r.store.live("MallCar").remove(x);
                    n++;
                }
            }
            if (n == 0) throw r.fail("购物车中没有该商品");
            return "";
        });

        // ---- orders: one bill per shop of the posted OrderBean list ----
        b.on("api/Mall/UserCreateBillNew_New", r -> {
            if (r.p("UserID", "").isEmpty()) throw r.fail("用户不存在");
            com.google.gson.JsonArray goods = JsonParser.parseString(r.p("", "[]")).getAsJsonArray();
            java.util.Map<String, JsonObject> bills = new java.util.LinkedHashMap<>();
            for (JsonElement e : goods) {
                JsonObject g = e.getAsJsonObject();
                String company = Store.str(g, "CompanyID");
                JsonObject bill = bills.get(company);
                if (bill == null) {
                    bill = new JsonObject();
                    String id = String.valueOf(Long.parseLong(r.store.nextId("MallBill", "BillID")) + bills.size());   // the bills go in together below
                    bill.addProperty("BillID", id);
                    bill.addProperty("BillNO", "M" + id);
                    bill.addProperty("UserID", r.p("UserID"));
                    bill.addProperty("HouseID", r.p("HouseID", ""));
                    bill.addProperty("CompanyID", company);
                    bill.addProperty("ComapnyName", Store.str(g, "CompanyName"));
                    JsonObject shop = null;
                    for (JsonObject x : r.store.live("MallShop")) if (Store.str(x, "CompanyID").equals(company)) shop = x;
                    bill.addProperty("CompanyType", shop == null ? "1" : Store.str(shop, "CompanyType"));
                    bill.addProperty("BillState", "0");
                    bill.addProperty("BillDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                    bill.addProperty("OrderType", "0");
                    bill.addProperty("Remark", r.p("Remark", ""));
                    bill.addProperty("ReductionAtm", "0");
                    bill.addProperty("Coupon_Use_Id", Store.str(g, "MyCouponId"));
                    for (JsonObject a : r.rows("Shippingaddress", "userid=UserID")) {
                        if (!Store.str(a, "autoid").equals(Store.str(g, "AddressID"))) continue;
                        bill.addProperty("LinkmanName", Store.str(a, "name"));
                        bill.addProperty("LinkmanTel", Store.str(a, "mobile"));
                        bill.addProperty("LinkAddress", (Store.str(a, "provincename") + Store.str(a, "cityname")).replace("0", "") + Store.str(a, "areaname") + Store.str(a, "address"));
                    }
                    bill.addProperty("Coupon_Atm", Store.str(g, "Coupon_Atm").isEmpty() ? "0" : Store.str(g, "Coupon_Atm"));
                    bill.addProperty("BillAtm", 0.0);
                    bill.add("Items", new com.google.gson.JsonArray());
                    bills.put(company, bill);
                }
                double atm = Double.parseDouble(Store.str(g, "Price").isEmpty() ? "0" : Store.str(g, "Price"))
                        * Double.parseDouble(Store.str(g, "Quity").isEmpty() ? "1" : Store.str(g, "Quity"));
                bill.addProperty("BillAtm", bill.get("BillAtm").getAsDouble() + atm);
                JsonObject line = new JsonObject();
                line.addProperty("BillID", Store.str(bill, "BillID"));
                line.addProperty("BillNO", Store.str(bill, "BillNO"));
                line.addProperty("ItemID", Store.str(g, "ItemID"));
                line.add("ItemInfo", g);
                line.addProperty("Quity", Store.str(g, "Quity"));
                line.addProperty("BillAtm", String.format("%.2f", atm));
                line.addProperty("ItemState", "0");
                line.addProperty("OrderType", "0");
                line.addProperty("Freight_State", Store.str(g, "Freight_State"));
                bill.getAsJsonArray("Items").add(line);
            }
            if (bills.isEmpty()) throw r.fail("请选择商品");
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (JsonObject bill : bills.values()) {
                double due = bill.get("BillAtm").getAsDouble() - Double.parseDouble(Store.str(bill, "Coupon_Atm"));
                bill.addProperty("BillAtm", String.format("%.2f", bill.get("BillAtm").getAsDouble()));
                bill.addProperty("DueAtm", String.format("%.2f", Math.max(0, due)));
                r.store.insert("MallBill", bill);
                ids.add(Store.str(bill, "BillID"));
            }
            return ids;
        });
        // freight per shop (DistrictDeliveryCountBean list posted): free within the shop's delivery
        // range (Walk <= Kilometers), else 1 yuan a km beyond it
        b.on("api/Mall/GetFreightAtm", r -> {
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.p("", "[]")).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                double walk = num(Store.str(c, "Walk")), range = num(Store.str(c, "Kilometers"));
                JsonObject f = new JsonObject();
                f.addProperty("companyid", Store.str(c, "CompanyID"));
                f.addProperty("freight", String.format("%.2f", walk <= range ? 0 : Math.ceil(walk - range)));
                f.addProperty("freight_state", Store.str(c, "freight_state"));
                out.add(f);
            }
            return out;
        });
        // the sum due of the posted bill ids (a JSON list)
        b.on("api/Mall/GetBillAtm_New", r -> {
            double sum = 0;
            for (JsonElement e : JsonParser.parseString(r.p("", "[]")).getAsJsonArray()) {
                JsonObject bill = null;
                for (JsonObject x : r.rows("MallBill", "UserID")) if (Store.str(x, "BillID").equals(e.getAsString())) bill = x;
                if (bill == null) throw r.fail("订单不存在");
                sum += num(Store.str(bill, "DueAtm"));
            }
            return String.format("%.2f", sum);
        });
        // every good of the bill still has stock for its quantity
        b.on("api/Mall/GetInventory", r -> {
            JsonObject bill = r.one("MallBill", "BillID", "订单不存在");
            for (JsonElement e : bill.getAsJsonArray("Items")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject good = null;
                for (JsonObject g : r.store.live("MallGood")) if (Store.str(g, "Id").equals(Store.str(line, "ItemID"))) good = g;
                if (good == null || num(Store.str(good, "Inventory")) < num(Store.str(line, "Quity"))) {
                    throw r.fail("商品" + (good == null ? "" : Store.str(good, "Title")) + "库存不足");
                }
            }
            return "";
        });
        b.on("api/Mall/UserSubmitBillNew", r -> setState(r, "0", "1"));
        b.on("api/Mall/GetUserBill_New_New", r -> r.rows("MallBill", "UserID"));
        b.on("api/Mall/GetUserBillByOrderType", r -> r.rows("MallBill", "UserID,CompanyType?"));
        // one bill as its lines (MyOrderChildBean), each with the bill's date, state, note and delivery address
        b.on("api/Mall/GetOneBillNew", r -> {
            JsonObject bill = r.one("MallBill", "UserID,BillID", "订单不存在");
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonElement e : bill.getAsJsonArray("Items")) {
                JsonObject line = e.getAsJsonObject();
                for (String f : new String[] {"BillDate", "Remark", "Coupon_Atm", "Coupon_Use_Id", "LinkmanName", "LinkmanTel", "LinkAddress"}) {
                    line.addProperty(f, Store.str(bill, f));
                }
                line.addProperty("OrderState", Store.str(bill, "BillState"));
                out.add(line);
            }
            return out;
        });
        b.on("api/Mall/UserConfirmBill", r -> setState(r, null, "100"));
        b.on("api/Mall/RollbackPay", r -> {
            Object id = setState(r, null, "90");
            r.update("MallBill", "BillID", "RefundReason=");
            return id;
        });
        b.on("api/Mall/UserDelOrder", r -> {
            if (r.delete("MallBill", "UserID,BillID") == 0) throw r.fail("订单不存在");
            return "";
        });

        // ---- coupons: handed out per house, taken once per user ----
        b.on("api/Coupon/GetDoleCouponList", r -> {
            java.util.List<JsonObject> out = r.rows("Coupon", "HouseID");
            for (JsonObject c : out) {
                int mine = taken(r, c, r.p("UserID", "")), limit = (int) num(Store.str(c, "dolenum"));
                if (Store.str(c, "state").isEmpty()) c.addProperty("state", "0");
                c.addProperty("dolestate", limit > 0 && mine >= limit ? "100" : String.valueOf(mine));
            }
            return out;
        });
        b.on("api/Coupon/ReceiveCoupon", r -> {
            if (r.p("UserID", "").isEmpty()) throw r.fail("用户不存在");
            JsonObject c = null;
            for (JsonObject x : r.store.live("Coupon")) if (Store.str(x, "autoid").equals(r.p("StrConponID", ""))) c = x;
            if (c == null) throw r.fail("优惠券不存在");
            int limit = (int) num(Store.str(c, "dolenum"));
            if (limit > 0 && taken(r, c, r.p("UserID")) >= limit) throw r.fail("您已领取过该优惠券");
            int all = taken(r, c, null);
            if (!Store.str(c, "state").isEmpty() && !Store.str(c, "state").equals("0") || all >= num(Store.str(c, "grantnum"))) {
                throw r.fail("优惠券已领完");
            }
            if (all + 1 >= num(Store.str(c, "grantnum"))) c.addProperty("state", "3");
            JsonObject mine = c.deepCopy();
            mine.addProperty("autoid", r.store.nextId("UserCoupon", "autoid"));
            mine.addProperty("coupouid", Store.str(c, "autoid"));
            mine.addProperty("userid", r.p("UserID"));
            mine.addProperty("state", "0");
            mine.addProperty("billtime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            r.store.insert("UserCoupon", mine);
            return Store.str(mine, "autoid");
        });

        // ---- coupons the user holds ----
        // none: Result false, which my coupons reads as "no coupons yet"
        b.on("api/Coupon/GetMyCouponList_New", r -> {
            java.util.List<JsonObject> mine = r.rows("UserCoupon", "userid=UserID");
            if (mine.isEmpty()) throw r.fail("暂无优惠券");
            return mine;
        });
        // the user's usable coupons that fit an order of shop CompanyID with the goods GoodsID (a,b,...)
        b.on("api/Coupon/GetCouponList_New_New", r -> {
            java.util.List<String> goods = java.util.Arrays.asList(r.p("GoodsID", "").split(","));
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject c : r.rows("UserCoupon", "userid=UserID")) {
                if (!Store.str(c, "state").equals("0")) continue;
                String type = Store.str(c, "objtype");
                boolean fits = type.equals("2")
                        || type.equals("1") && Store.str(c, "companyid").equals(r.p("CompanyID", ""))
                        || type.equals("0") && goods.contains(Store.str(c, "goodsid"));
                if (fits) out.add(c);
            }
            return out;
        });

        // ---- my orders menu ----
        b.on("api/Order/GetCommunityOderMenuList", r -> r.rows("OrderMenu", "HouseID"));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** How many of coupon c the user took (every user's, when user is null). */
    private static int taken(Req r, JsonObject c, String user) {
        int n = 0;
        for (JsonObject u : r.store.live("UserCoupon")) {
            if (Store.str(u, "coupouid").equals(Store.str(c, "autoid")) && (user == null || Store.str(u, "userid").equals(user))) n++;
        }
        return n;
    }

    /** Moves the user's bill BillID (from state from, when given) to state to. */
    private static Object setState(Req r, String from, String to) {
        JsonObject bill = r.one("MallBill", "BillID", "订单不存在");
        if (!Store.str(bill, "UserID").equals(r.p("UserID", Store.str(bill, "UserID")))) throw r.fail("订单不存在");
        if (from != null && !Store.str(bill, "BillState").equals(from)) throw r.fail("订单状态已改变");
        for (JsonObject x : r.store.live("MallBill")) {
            if (Store.str(x, "BillID").equals(Store.str(bill, "BillID"))) x.addProperty("BillState", to);
        }
        return Store.str(bill, "BillID");
    }

    /** The edit screens post the whole bean as JSON under an empty form key. */
    static JsonObject posted(Req r) {
        String json = r.p("");
        if (json != null && json.trim().startsWith("{")) return JsonParser.parseString(json).getAsJsonObject();
        JsonObject o = new JsonObject();
        r.params().forEach(o::addProperty);
        return o;
    }

    private static boolean userHasNone(Req r, String user) {
        for (JsonObject x : r.store.live("Shippingaddress")) if (Store.str(x, "userid").equals(user)) return false;
        return true;
    }
}
