// The backend's stand-in (not the real server): the account area (login, user type).
package server;

import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

/** Users: table User, rows {UserID, LoginTel, PassWord, UserTypeID, HouseID, CommunityName, ...}. */
final class AccountApi {
    private AccountApi() { }

    static void register(Backend b) {
        b.on("api/User/UserLogin", r -> r.one("User", "LoginTel=mobileNumber,PassWord=userPass", "用户名或密码错误！").get("UserID"));
        b.on("api/User/GetUserType", r -> r.one("User", "UserID", "用户不存在").get("UserTypeID"));
        b.on("api/User/GetPublicUserExpInfo", r -> r.one("User", "UserID", "用户不存在"));
        // a public user registers with the SMS code his phone got (GetVerification)
        b.on("api/User/NewPublicUserRegister_new_ByLinkNum", r -> {
            r.one("SmsCode", "PhoneNum=phonenum,Code=CheckNum", "验证码不正确");
            if (r.first("User", "LoginTel=phonenum") != null) throw r.fail("该手机号已注册");
            JsonObject user = r.add("User", "UserID", "LoginTel=phonenum,Phone=phonenum,PassWord=Passs,Name=UserName,UserName=UserName,NickName=UserName");
            user.addProperty("UserTypeID", "1045");
            user.addProperty("HouseID", "");
            return user.get("UserID");
        });
        // third-party login: a phone not yet registered may be, a registered one is bound at once
        b.on("api/User/CheckPhoneHaveBind", r -> {
            if (r.first("User", "LoginTel=Phone") != null) throw r.fail("该手机号已注册，验证后直接绑定");
            return "";
        });
        // the SMS code comes back in the message, after its six-character label
        b.on("api/User/GetCheckPhoneCode_New", r -> {
            String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
            r.delete("SmsCode", "PhoneNum");
            r.add("SmsCode", null, "PhoneNum").addProperty("Code", code);
            return Backend.Reply.fail("短信验证码：" + code, null);
        });
        b.on("api/User/UserBingQQ_WX", r -> {
            JsonObject user = r.one("User", "LoginTel=Phone", "该手机号未注册");
            r.delete("QQWXBind", "Uid,Type");
            r.add("QQWXBind", null, "Phone,Uid,Type");
            JsonObject login = new JsonObject();
            login.add("phone", user.get("LoginTel"));
            login.add("password", user.get("PassWord"));
            return login;
        });
        b.on("api/User/GetQQ_WXModule", r -> r.one("QQWXModule", null, "暂无资料模板"));
        b.on("api/User/UploadQQ_WXInfomation", r -> {
            r.one("User", "UserID", "用户不存在");
            for (JsonObject user : r.liveMatches("User", "UserID")) user.addProperty("QQWXInfo", r.p("", ""));
            return "";
        });
        // a public user becomes owner (0), family (50, RuleID = FamilyType ID) or tenant (99) of a house
        b.on("api/User/GetFamilyType", r -> r.rows("FamilyType", null));
        b.on("api/User/ChangePublicUserToHouseholdsUser", r -> {
            r.one("User", "UserID", "用户不存在");
            JsonObject house = r.one("House", "HouseId=HouseID", "房屋不存在");
            if (r.first("UserHouse", "UserID,HouseID") != null) throw r.fail("您已添加该房屋");
            JsonObject building = r.store.live("Building").stream()
                    .filter(x -> Store.str(x, "BuilddingId").equals(Store.str(house, "BuilddingID"))).findFirst().get();
            JsonObject community = r.store.live("Community").stream()
                    .filter(x -> Store.str(x, "autoid").equals(Store.str(building, "CommunityID"))).findFirst().get();
            JsonObject row = r.add("UserHouse", null, "UserID,HouseID,UserTypeID=UserTypeId,RuleID");
            row.add("HouseName", house.get("HouseName"));
            row.add("OwnerID", house.get("OwnerID"));
            row.add("BuilddingName", building.get("BuilddingName"));
            row.add("CommunityID", community.get("autoid"));
            row.add("CommunityName", community.get("communityname"));
            row.add("AreaID", community.get("areaid"));
            row.add("City", community.get("cityid"));
            row.add("Map_Uid", community.get("mapuid"));
            row.add("Latitude", community.get("latitude"));
            // the role the house list shows: owner, tenant, or the family tie (FamilyType) chosen
            JsonObject family = r.first("FamilyType", "ID=RuleID");
            String type = r.p("UserTypeId", "");
            row.addProperty("UserTypeName", type.equals("0") ? "业主" : type.equals("99") ? "租户" : family == null ? "家属" : Store.str(family, "Name"));
            row.addProperty("UserTypeCode", type.equals("0") ? "YZ" : type.equals("99") ? "ZH" : family == null ? "JS" : Store.str(family, "Code"));
            r.update("User", "UserID", "UserTypeID=UserTypeId,HouseID,RuleID");
            return "";
        });
        b.on("api/AroundCommunity/UserJumpCommunity", r -> r.one("UserHouse", "UserID,HouseID", "房屋不存在"));
        // a new password for the phone whose SMS code (GetVerification) is given
        b.on("api/User/FindPassword", r -> {
            r.one("SmsCode", "PhoneNum,Code=CheckNum", "验证码不正确");
            r.one("User", "LoginTel=PhoneNum", "该手机号未注册");
            r.update("User", "LoginTel=PhoneNum", "PassWord=Pwd");
            return "";
        });
    }
}
