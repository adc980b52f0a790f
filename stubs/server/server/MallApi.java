// The backend's stand-in (not the real server): the mall's browsing side: sorts, goods,
// shops, nearby shops, the cart entry a good adds, and the pay-in-shop code bill.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tables (field names as the beans read them):
 *   MallType  {ID, Name, ImgSamll, NextLevel:[{ID, Name, ImgSamll}]}              (MoreGoodSortBean)
 *   MallShop  {CompanyID, CompanyName, CompanyTEL, CompanyLinkMan, CompanyAddress, CompanyPoint
 *              "lng,lat", CompanyContent, CompanyURL, LogImageUrl, CompanyType, ContentImage:[url],
 *              PromotionFull, PromotionReduce, Kilometers (how far it delivers)}   (CompanyBean)
 *   MallGood  {Id, Title, ImgSamll, SmallImg, Content, Price, MarketPrice, Market_Price, Unit,
 *              Inventory, Freight:[{...}], FreightState, TypeID (a second-level MallType ID), CompanyID,
 *              CommunitID and Companyid (the shop again), PublicUserName (the shop's name), Rem,
 *              PublicDate, Images:[url], Images2:[url]}                (DistrictBean, DistrictGoodDetailBean)
 *   MallCar   the posted cart entries (DistrictShopBean) plus UserID, one per user and good
 *   MallCodeBill {BillNo, UserID, HouseID, CompanyID, Atm, Reduction, DouAtm, PromotionType, Remark, State}
 * Locations travel as "lng,lat" (Latitudeandlongitude); distances are great-circle, as DistanceUtil computes them.
 */
final class MallApi {
    private MallApi() { }

    private static final int PAGE = 10;

    static void register(Backend b) {
        // ---- sorts and goods ----
        b.on("api/Commercials/GetFullTypeInfo_JWD", r -> r.rows("MallType", null));
        b.on("api/Commercials/GetMallItems", r -> goods(r, ofType(r, r.p("TypeID", "")), "该分类暂无商品"));
        b.on("api/Mall/getGoodListBySeach_New", r -> goods(r, matching(r.rows("MallGood", null), "Title", r.p("sKey", "")), "没有找到相关商品"));
        b.on("api/Mall/getGoodListByCompanyName_New", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject shop : matching(r.rows("MallShop", null), "CompanyName", r.p("CompanyName", ""))) {
                for (JsonObject g : r.rows("MallGood", null)) {
                    if (Store.str(g, "CompanyID").equals(Store.str(shop, "CompanyID"))) out.add(g);
                }
            }
            return goods(r, out, "没有找到相关店铺的商品");
        });
        b.on("api/Mall/getGoodListByCompany", r -> goods(r, r.rows("MallGood", "CompanyID"), "暂无商品"));
        b.on("api/Mall/getGoodListByCompanyAndType", r -> goods(r, r.rows("MallGood", "CompanyID,TypeID"), "暂无商品"));
        b.on("api/Goods/getSearchGoodsLists", r -> goods(r, matching(r.rows("MallGood", "CompanyID"), "Title", r.p("GoodsName", "")), "暂无商品"));
        b.on("api/NearTheShop/GetFullTypeInfo", r -> shopTypes(r));
        // a good (or service) with its shop's point, "lng,lat", and delivery range, which the order preview reads
        b.on("api/NearTheShop/GetForumInfo_New", r -> {
            JsonObject g = r.one("MallGood", "Id=ForumId", "不存在该商品，或商品已经下架");
            JsonObject shop = shopOf(r, Store.str(g, "CompanyID"));
            g.addProperty("latitudeandlongitude", shop == null ? "" : Store.str(shop, "CompanyPoint"));
            g.addProperty("nearbykm", shop == null ? "" : Store.str(shop, "Kilometers"));
            return g;
        });

        // ---- shops ----
        b.on("api/MallManager/GetCompanyModel", r -> r.one("MallShop", "CompanyID", "商家不存在"));
        b.on("api/NearTheShop/GetCityNearShopListsByXY_New", r -> {
            double[] here = point(r.p("Latitudeandlongitude", ""));
            if (here == null) throw r.fail("暂无定位信息");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : r.rows("MallShop", "CompanyType?")) {
                double[] at = point(Store.str(s, "CompanyPoint"));
                if (at == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("Autoid", Store.str(s, "CompanyID"));
                o.addProperty("Companyname", Store.str(s, "CompanyName"));
                o.addProperty("Linkaddress", Store.str(s, "CompanyAddress"));
                o.addProperty("Logo", Store.str(s, "LogImageUrl"));
                o.addProperty("Distance", String.format(Locale.ROOT, "%.3f", meters(here, at) / 1000));
                out.add(o);
            }
            if (out.isEmpty()) throw r.fail("附近暂无店铺");
            return out;
        });

        // ---- cart: a good added from its page ----
        b.on("api/Mall/GetMallCarModule", r -> new JsonObject());
        b.on("api/Mall/UserAddItemDataToMalLCar", r -> {
            if (r.p("UserID", "").isEmpty()) throw r.fail("用户不存在");
            JsonObject item = MallOrderApi.posted(r);
            if (shopGood(r, Store.str(item, "ItemID")) == null) throw r.fail("不存在该商品，或商品已经下架");
            item.addProperty("UserID", r.p("UserID"));
            // the same good again only raises the count the cart holds
            for (JsonObject x : r.store.live("MallCar")) {
                if (Store.str(x, "UserID").equals(r.p("UserID")) && Store.str(x, "ItemID").equals(Store.str(item, "ItemID"))) {
                    x.addProperty("Quity", String.valueOf(count(x) + count(item)));
                    return "";
                }
            }
            r.store.insert("MallCar", item);
            return "";
        });

        // ---- pay in shop ----
        b.on("api/Mall/GetCompanyPromotionMoney", r -> {
            JsonObject shop = r.one("MallShop", "CompanyID", "商家不存在");
            double atm = number(r, r.p("Atm", ""));
            double full = Store.str(shop, "PromotionFull").isEmpty() ? 0 : Double.parseDouble(Store.str(shop, "PromotionFull"));
            double cut = Store.str(shop, "PromotionReduce").isEmpty() ? 0 : Double.parseDouble(Store.str(shop, "PromotionReduce"));
            boolean on = cut > 0 && atm >= full;
            double reduction = on ? Math.min(cut, atm) : 0;
            JsonObject o = new JsonObject();
            o.addProperty("atm", money(atm));
            o.addProperty("reduction", money(reduction));
            o.addProperty("payatm", money(atm - reduction));
            o.addProperty("promotion_type", on ? "1" : "0");
            o.addProperty("remark", on ? "满" + money(full) + "减" + money(cut) : "无优惠");
            return o;
        });
        b.on("api/Mall/UserCodeCreateBill", r -> {
            if (r.p("UserID", "").isEmpty()) throw r.fail("用户不存在");
            r.one("MallShop", "CompanyID", "商家不存在");
            if (number(r, r.p("DouAtm", "")) <= 0 && number(r, r.p("Atm", "")) <= 0) throw r.fail("金额不能为0");
            String no = "CB" + r.store.nextId("MallCodeBill", "ID");
            JsonObject bill = r.add("MallCodeBill", "ID", "UserID,HouseID,CompanyID,Atm,Reduction,DouAtm,PromotionType,Remark");
            bill.addProperty("BillNo", no);
            bill.addProperty("State", "0");
            JsonArray a = new JsonArray();
            a.add(no);
            return a;
        });
    }

    /** One page of goods after StartID (0 = from the start), each with its distance when a location was sent. */
    private static Object goods(Req r, List<JsonObject> all, String none) {
        String start = r.p("StartID", "0");
        int from = 0;
        if (!start.isEmpty() && !start.equals("0")) {
            for (int i = 0; i < all.size(); i++) if (Store.str(all.get(i), "Id").equals(start)) from = i + 1;
        }
        if (from >= all.size()) throw r.fail(none);
        double[] here = point(r.p("Latitudeandlongitude", ""));
        List<JsonObject> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
        for (JsonObject g : page) {
            JsonObject shop = shopOf(r, Store.str(g, "CompanyID"));
            double[] at = shop == null ? null : point(Store.str(shop, "CompanyPoint"));
            if (here != null && at != null) g.addProperty("Distance", String.format(Locale.ROOT, "%.3f", meters(here, at) / 1000));
        }
        return page;
    }

    /** The goods of a second-level type, or of every second-level type under a first-level one (the mall tab's sorts). */
    private static List<JsonObject> ofType(Req r, String type) {
        List<String> types = new ArrayList<>(List.of(type));
        for (JsonObject t : r.rows("MallType", null)) {
            if (Store.str(t, "ID").equals(type) && t.get("NextLevel") != null && t.get("NextLevel").isJsonArray()) {
                for (JsonElement k : t.getAsJsonArray("NextLevel")) types.add(Store.str(k.getAsJsonObject(), "ID"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.rows("MallGood", null)) if (types.contains(Store.str(g, "TypeID"))) out.add(g);
        return out;
    }

    static JsonObject shopOf(Req r, String id) {
        for (JsonObject s : r.rows("MallShop", null)) if (Store.str(s, "CompanyID").equals(id)) return s;
        return null;
    }

    private static JsonObject shopGood(Req r, String id) {
        for (JsonObject g : r.rows("MallGood", null)) if (Store.str(g, "Id").equals(id)) return g;
        return null;
    }

    private static List<JsonObject> matching(List<JsonObject> rows, String field, String key) {
        List<JsonObject> out = new ArrayList<>();
        String k = key.trim();
        if (k.isEmpty()) return out;
        for (JsonObject x : rows) if (Store.str(x, field).contains(k)) out.add(x);
        return out;
    }

    /** The shop's own goods types: the MallType tree cut down to the second-level types its goods have (GoodTypeBean). */
    private static List<JsonObject> shopTypes(Req r) {
        List<String> has = new ArrayList<>();
        for (JsonObject g : r.rows("MallGood", "CompanyID=companyid")) has.add(Store.str(g, "TypeID"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.rows("MallType", null)) {
            JsonArray next = new JsonArray();
            JsonElement kids = t.get("NextLevel");
            if (kids != null && kids.isJsonArray()) {
                for (JsonElement e : kids.getAsJsonArray()) {
                    JsonObject k = e.getAsJsonObject();
                    if (!has.contains(Store.str(k, "ID"))) continue;
                    JsonObject n = new JsonObject();
                    n.addProperty("TypeID", Store.str(k, "ID"));
                    n.addProperty("TypeName", Store.str(k, "Name"));
                    next.add(n);
                }
            }
            if (next.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("TypeID", Store.str(t, "ID"));
            o.addProperty("TypeName", Store.str(t, "Name"));
            o.add("NextLevel", next);
            out.add(o);
        }
        if (out.isEmpty()) throw r.fail("暂无分类");
        return out;
    }

    /** "lng,lat" as {lat, lng}, or null. */
    static double[] point(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        if (p.length < 2) return null;
        try {
            return new double[] { Double.parseDouble(p[1].trim()), Double.parseDouble(p[0].trim()) };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The point of the community of the request's house (House.BuilddingID -> Building.CommunityID -> Community.latitude "lng,lat"); Fail without one. */
    static double[] housePoint(Req r) {
        JsonObject house = r.one("House", "HouseId=HouseID", "房屋不存在");
        String community = "";
        for (JsonObject g : r.store.live("Building"))
            if (Store.str(g, "BuilddingId").equals(Store.str(house, "BuilddingID"))) community = Store.str(g, "CommunityID");
        double[] here = null;
        for (JsonObject c : r.store.live("Community"))
            if (Store.str(c, "autoid").equals(community)) here = point(Store.str(c, "latitude"));
        if (here == null) throw r.fail("暂无定位信息");
        return here;
    }

    /** Great-circle distance in metres (earth radius 6378137 m). */
    static double meters(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static int count(JsonObject item) {
        try {
            return Integer.parseInt(Store.str(item, "Quity").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(Req r, String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw r.fail("金额格式不正确");
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
