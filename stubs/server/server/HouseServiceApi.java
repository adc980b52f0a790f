// The backend's stand-in (not the real server): the home services (O2O) area.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tables: HouseServiceSort {Id, TypeName, NextLevel:[{Id, TypeName}]} as HouseRepairSortMainBean reads
 * them. The services themselves are goods of the mall (MallGood, so that the mall's detail, cart and
 * order endpoints serve them) with a ServiceTypeId, read by HouseServiceActivity into DistrictBean
 * (Id, ImgSamll, Content, CommentCount, PublicDate, PublicUser, PublicUserID, PublicUserImage, Title, Price).
 */
final class HouseServiceApi {
    private HouseServiceApi() { }

    private static final int PAGE = 10;

    static void register(Backend b) {
        b.on("api/Services/GetFullTypeInfo", r -> r.rows("HouseServiceSort", null));
        // the services of one sort (TypeID 0: all), ten after StartID; none: Result false, ResultData null
        b.on("api/Services/GetMallItems", r -> {
            String type = r.p("TypeID", "0");
            return page(r, services(r, "0".equals(type) ? null : "ServiceTypeId=TypeID"));
        });
        // one company's services (all, or of one mall TypeID), ten after StartID
        b.on("api/Services/getGoodListByCompany", r -> page(r, services(r, "CompanyID")));
        b.on("api/Services/getGoodListByCompanyAndType", r -> page(r, services(r, "CompanyID,TypeID")));
        // shops of one CompanyType (MallShop) with their Distance in km from the house's community
        // (MallApi.housePoint), as NearByShopBean reads them
        b.on("api/NearTheShop/GetCityNearShopListsByXY", r -> {
            double[] here = MallApi.housePoint(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : r.rows("MallShop", "CompanyType?")) {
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
            if (out.isEmpty()) throw r.fail("附近暂无店铺");
            return out;
        });
    }

    private static List<JsonObject> services(Req r, String match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.rows("MallGood", match)) if (!Store.str(g, "ServiceTypeId").isEmpty()) out.add(g);
        return out;
    }

    private static List<JsonObject> page(Req r, List<JsonObject> all) {
        String start = r.p("StartID", "0");
        int from = 0;
        for (int i = 0; i < all.size(); i++) if (Store.str(all.get(i), "Id").equals(start)) from = i + 1;
        List<JsonObject> out = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE)));
        if (out.isEmpty()) throw r.fail("暂无服务项目");
        return out;
    }
}
