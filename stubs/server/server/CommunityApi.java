// The backend's stand-in (not the real server): the Community area (regions, houses, nearby communities, votes).
package server;

import com.google.gson.JsonObject;

/**
 * Tables: Province/City/County {FirstChar, CityName, CityId, ParentID} as the city pickers store them;
 * Community {autoid, communityname, address, latitude, mapuid, areaid (county), areaname (city), cityid,
 * communitystate} as GPSCommunityBean reads them; Building {BuilddingName, BuilddingId, CommunityID};
 * House {HouseName, HouseId, OwnerPhone, OwnerID, BuilddingID}; UserHouse {UserID + ChangeCommunityBean
 * fields}, the houses a user may switch to; CommunityVote {UserID, HouseId}.
 */
final class CommunityApi {
    private CommunityApi() { }

    static void register(Backend b) {
        b.on("api/House/Province", r -> r.rows("Province", null));
        b.on("api/House/GetCity", r -> r.rows("City", null));
        b.on("api/House/GetProvinceCitys", r -> r.rows("City", "ParentID=ProvinceID"));
        b.on("api/House/GetCityCountys", r -> r.rows("County", "ParentID=CityID"));
        b.on("api/House/GetCountyCommunity", r -> r.rows("Community", "areaid=CountyID"));
        b.on("api/House/GetBuildding", r -> {
            if (r.rows("Building", "CommunityID").isEmpty()) throw r.fail("该小区资料建设中");
            return r.rows("Building", "CommunityID");
        });
        b.on("api/House/GetHouse", r -> r.rows("House", "BuilddingID"));
        b.on("api/User/GetHouseByUser", r -> r.rows("UserHouse", "UserID"));
        b.on("api/AroundCommunity/GetAllCommunityListsByAreaName", r -> nonEmpty(r, "areaname=AreaName"));
        b.on("api/AroundCommunity/GetAllCommunityListsByAreaID", r -> nonEmpty(r, "cityid=CityID"));
        b.on("api/AroundCommunity/AddUserInHouse", r -> {
            JsonObject c = r.one("Community", "autoid=CommunityID", "小区不存在");
            if (r.first("UserHouse", "UserID,CommunityID") != null) throw r.fail("您已添加过该小区");
            JsonObject row = r.add("UserHouse", "HouseID", "UserID,CommunityID");
            row.addProperty("CommunityName", Store.str(c, "communityname"));
            row.addProperty("HouseName", Store.str(c, "address"));
            row.addProperty("AreaID", Store.str(c, "areaid"));
            row.addProperty("AreaName", Store.str(c, "areaname"));
            row.addProperty("City", Store.str(c, "cityid"));
            row.addProperty("Map_Uid", Store.str(c, "mapuid"));
            row.addProperty("Latitude", Store.str(c, "latitude"));
            row.addProperty("CommunityType", Store.str(c, "communitystate"));
            row.addProperty("UserTypeID", "1045");
            row.addProperty("UserTypeName", "公众用户");
            return row.deepCopy();
        });
        b.on("api/AroundCommunity/SupportCommunity", r -> {
            if (r.first("CommunityVote", "UserID,HouseId") != null) throw r.fail("您已经投过票了");
            return r.add("CommunityVote", null, "UserID,HouseId").deepCopy();
        });
    }

    private static Object nonEmpty(Req r, String match) {
        if (r.rows("Community", match).isEmpty()) throw r.fail("该地区暂无小区");
        return r.rows("Community", match);
    }
}
