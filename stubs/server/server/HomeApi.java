// The backend's stand-in (not the real server): the main tabs' area (menus, adverts, forum types,
// the user's points and house owner).
package server;

/**
 * MainMenu and ServiceMenu {Code, Menuname, NextLevel:[{Code, Menuname}]}, HomeAdvert and
 * ServiceAdvert {CommunityID, LinkUrl, ImageUrl}, DistrictAdvert {AreaName, LinkUrl, ImageUrl},
 * HostList {AdType, ImageUrl, CompanyID, ItemID, Rem}, HotList {typename, image, autoid, NextLevel:
 * [{ImageUrl, CompanyID, ItemID, Rem}]}, ForumsType {Id, ForumsTypeName, AllowNew,
 * ImgSamll, Title, NewContent, NewPublicDate}, HouseActivity {HouseID, title, zhaiyao, image};
 * User rows carry Integral and OwnerID.
 */
final class HomeApi {
    private HomeApi() { }

    static void register(Backend b) {
        b.on("api/AppMenu/GetMainPage", r -> r.rows("MainMenu", null));
        b.on("api/AppMenu/GetCommunityMenuList", r -> r.rows("ServiceMenu", null));
        b.on("api/Commercials/GetGuangGaoList", r -> r.rows("HomeAdvert", "CommunityID"));
        b.on("api/Commercials/GetGuangGaoListOnFuWu", r -> r.rows("ServiceAdvert", "CommunityID"));
        b.on("api/Commercials/GetGuangGaoListOnShangQuan_New", r -> r.rows("DistrictAdvert", "AreaName?"));
        b.on("api/Mall/GetHostListNew", r -> r.rows("HostList", "AdType"));
        // the mall tab: its sorts (the mall's MallType rows), the hot goods by section, the coupons to take
        b.on("api/Commercials/GetTypeInfo_JWD", r -> r.rows("MallType", null));
        b.on("api/NearTheShop/GetTypeInfo", r -> r.rows("MallType", null));
        b.on("api/Commercials/GetHostListNew_New", r -> r.rows("HotList", null));
        b.on("api/Mall/GetHostListNew_New", r -> r.rows("HotList", null));
        b.on("api/Coupon/GetCouponNotReadCounts", r -> r.rows("Coupon", null).size());
        b.on("api/Forum/GetForumsTypeList", r -> r.rows("ForumsType", null));
        b.on("api/Activity/HouseCanPlay", r -> r.one("HouseActivity", "HouseID", "暂无活动"));
        b.on("api/House/GetOwnerByHouseID", r -> r.one("UserHouse", "HouseID", "房屋不存在").get("OwnerID"));
        b.on("api/User/GetUserIntegral", r -> r.one("User", "UserID", "用户不存在").get("Integral"));
        b.on("api/User/UploadUserMobileTypeInfo", r -> r.update("User", "UserID", "PhoneType,Ver").size());
    }
}
