/*
 * Holds the server base address, a long list of relative service paths, and two storage folder
 * paths, all as public static final strings with no methods or instance state. Every endpoint
 * field is initialized from a string literal, which makes it a compile-time constant. The compiler
 * copies such values into any class that reads them, so editing one here takes effect only where
 * callers are recompiled too. The two folder paths are not constants: they are computed once, when
 * the class is first initialized, from the device's external storage directory. Nothing here
 * joins, sends or checks these values; that is left to whatever reads the fields.
 */
package util.common;

import android.os.Environment;

/**
 * 常量类
 *
 */
public class Constants {

    public static final String URL = "http://app-server.example/";

    /**
     * Field names follow no single style (upper case, camel case, mixed with underscores), and a
     * name does not always match its path. When looking for an endpoint, search by the string
     * value. Each value is sent exactly as written, so its spelling and case must stay matched to
     * the server route.
     */
    public static final String CHECKAPPVERSION = "api/AppVersion/CheckAppVersion";//检查app版本更新
    public static final String GETCHECKPHONECODE = "api/User/GetCheckPhoneCode";
    public static final String NEWREGISTER = "api/User/NewPublicUserRegister";
    /**
     * The field ends in _new, but its value carries a longer suffix, _new_ByLinkNum. It is a
     * different action from NEWREGISTER above and from REGISTER further down.
     */
    public static final String NewPublicUserRegister_new = "api/User/NewPublicUserRegister_new_ByLinkNum";

    public static final String GETHOUSE = "api/House/GetHouse";
    /**
     * The value targets the House controller's GetOwnerByHouseID action. Go by that path rather
     * than by the words in the field name.
     */
    public static final String GETOWNERBYUSERID = "api/House/GetOwnerByHouseID";
    public static final String GETBUILDING = "api/House/GetBuildding";
    public static final String GETHOUSEADDRESSBYHOUSEID = "api/House/GetHouseAddressByHouseID";
    public static final String GetCity = "api/House/GetCity";
    public static final String GetCounty = "api/House/GetCounty";
    public static final String GetProvinceCitys = "api/House/GetProvinceCitys";
    public static final String Province = "api/House/Province";
    public static final String GetZKList = "api/House/GetZKList";
    public static final String PERFECTUSERINFO = "api/User/PerfectUserInfo";
    public static final String UserLogin = "api/User/UserLogin";
    public static final String FREEUserLogin = "api/User/FreeUserLogin";
    public static final String UPDATEPASSWORD = "api/User/UpdatePassword";//修改密码
    public static final String ADDHOUSE = "api/User/AddUserHouse";
    public static final String GETUSERGPSINFO = "api/GPS/GetUserGPSInfo";
    /**
     * Its value is the GPS controller's GetMoritorUserList action. GetMoritorControlUserList,
     * lower down, is a separate action on the same controller.
     */
    public static final String GETCLILDANDMAN = "api/GPS/GetMoritorUserList";
    public static final String GetUserDeviceInfo = "api/Vedio/GetUserDeviceInfo";
    public static final String GetShareUserList = "api/Vedio/GetShareUserList";
    public static final String GetCommunityVedioDeviceInfo = "api/Vedio/GetCommunityVedioDeviceInfo";
    public static final String DoorDelete = "api/Door/Delete";
    public static final String GetForumsByUser = "api/Message/GetForumsByUser_New";
    public static final String ActivityGetActivityInfo = "api/Activity/GetActivityInfo";
    public static final String FindPassword = "api/User/FindPassword";//找回密码
    public static final String GetEmpowerLists = "api/Door/GetEmpowerLists";//获取可操作门禁

    public static final String DeleteDeviceShareUser = "api/Vedio/DeleteDeviceShareUser";
    public static final String MALLCOLLECTION = "api/Mall/CollectionForums";
    /**
     * The name has no "New", but the value does end in _New. The same happens with GetForumsByUser
     * above, whose value is GetForumsByUser_New.
     */
    public static final String ReadMyMessage = "api/Message/ReadMyMessage_New";
    public static final String InfoGetForumInfo = "api/Message/GetForumInfo";
    /**
     * This holds the same literal as InfoGetForumInfo on the line above. Identical string literals
     * are interned to one String object, so the two fields are both equals and == to each other.
     * MEFORUMINFO further down differs: it points at the Suggest controller, not Message.
     */
    public static final String MEFORUMSINFO = "api/Message/GetForumInfo";

    /**
     * Three fields end in the same UpLoadPayInfo_Charge action under different controllers. This
     * one uses Charges, UpLoadPayInfo_Charge uses BroadbandServices, and TVUpLoadPayInfo uses
     * TVCharge. Pick the field by the controller segment the call needs.
     */
    public static final String BillUpLoadPayInfo = "api/Charges/UpLoadPayInfo_Charge";

    public static final String ADDIMAGE = "api/Image/UpLoadImage";
    public static final String DoorGetLists = "api/Door/GetLists";
    public static final String BindDeviceToUser = "api/Vedio/BindDeviceToUser";
    public static final String ForumGetForumInfo_New = "api/Forum/GetForumInfo_New";
    public static final String GETCOMMUNITY = "api/House/GetCountyCommunity";
    public static final String ADDITEMDATA = "api/Mall/UserAddItemDataToMalLCar";
    public static final String CheckPhoneHaveBind = "api/User/CheckPhoneHaveBind";
    /**
     * The Message version of the unread-count action. NoticGetnNotReadCounts uses the Notice
     * controller, and GetnNotReadCounts further down uses Forum with a _News suffix.
     */
    public static final String InfoGetnNotReadCounts = "api/Message/GetnNotReadCountsByUser_New";
    //个人中心
    public static final String GETMYINFO = "api/User/GetuserInfo";
    public static final String UPDATEMYINFO = "api/User/UpdateUserInfo";
    public static final String GETUSERINTE = "api/User/GetUserIntegral";
    public static final String GetUserAVATAR = "api/User/GetUserAVATAR";
    public static final String NoticGetnNotReadCounts = "api/Notice/GetnNotReadCounts";
    public static final String ABOUTUS = "api/About/GetAbout";
    public static final String SYSTEMREPORTN = "api/SystemReport/GetNewForum";
    public static final String SYSTEMREPORTF = "api/SystemReport/PublicForum";
    public static final String Share = "api/Share/GetShare";

    //缴费
    public static final String GETCHARGE = "api/Charges/GetOwnerCharge";
    public static final String GetOwnerChargeNotFinish = "api/Charges/GetOwnerChargeNotFinish";
    public static final String GetHouseLateFeeCharge = "api/Charges/GetHouseLateFeeCharge";
    public static final String ChargesGetPrePayFree = "api/Charges/GetPrePayFree";
    public static final String ChargesUpLoadPayInfo_Prepay = "api/Charges/UpLoadPayInfo_Prepay";
    public static final String Chargesget_Prepay_ID = "api/Charges/get_Prepay_ID";
    public static final String ChargesGetRuleFree = "api/Charges/GetRuleFree";
    public static final String ChargesGetAdvanceCharge = "api/Charges/GetAdvanceCharge";
    /**
     * It sits among the charges paths, but its controller is Mall, not Charges.
     * MallUpLoadPayInfoCode and O2OUpLoadPayInfo are separate upload actions again.
     */
    public static final String UpLoadPayInfo = "api/Mall/UpLoadPayInfo";
    public static final String UpLoadPayInfo_HouseLateFeeCharge = "api/Charges/UpLoadPayInfo_HouseLateFeeCharge";

    public static final String HouseCanPlay = "api/Charges/HouseCanPlay";
    public static final String ChargesGetParkList = "api/Charges/GetParkList";
    public static final String GetUserHelpPage = "api/UserHelp/GetUserHelpPage";

    public static final String Exists = "api/TVCharge/Exists";
    public static final String GetTVChargeLists = "api/TVCharge/GetTVChargeLists";
    /**
     * The action name HouseCanPlay appears under four controllers. HouseCanPlay uses Charges, this
     * field uses Door, TVHouseCanPlay uses TVCharge, and ActivityHouseCanPlay uses Activity. Only
     * the field name tells them apart at the call site.
     */
    public static final String HouseCanDoor = "api/Door/HouseCanPlay";
    public static final String GetOwnerChargeByCardNO = "api/TVCharge/GetOwnerChargeByCardNO";
    public static final String UpLoadPayInfo_Charge = "api/BroadbandServices/UpLoadPayInfo_Charge";
    public static final String UpLoadPayInfo_ChargeAndUpTVCharge = "api/TVCharge/UpLoadPayInfo_ChargeAndUpTVCharge_New";
    public static final String GetOwnerChargeNotFinishByCardNO = "api/TVCharge/GetOwnerChargeNotFinishByCardNO";
    /**
     * The TV-prefixed fields mirror the Charges actions GetOwnerCharge, UpLoadPayInfo_Charge,
     * GetOwnerChargeNotFinish and HouseCanPlay, but route them to the TVCharge controller. The
     * card-number variants above are TVCharge-only.
     */
    public static final String TVGetOwnerCharge = "api/TVCharge/GetOwnerCharge";
    public static final String TVUpLoadPayInfo = "api/TVCharge/UpLoadPayInfo_Charge";
    public static final String TVGetOwnerChargeNotFinish = "api/TVCharge/GetOwnerChargeNotFinish";
    public static final String TVHouseCanPlay = "api/TVCharge/HouseCanPlay";

    //维修
    public static final String MODULEREPAIR = "api/Repair/GetRepairModule";
    public static final String GETHOUSEBYUSER = "api/User/GetHouseByUser";
    public static final String UPDATEREGINFO = "api/User/UpdateRegInfo";
    public static final String GETPUBLICUSEREXPNFO = "api/User/GetPublicUserExpInfo";
    public static final String GETFAMILY = "api/User/GetFamilyType";
    public static final String GETUSERTYPE = "api/User/GetUserType";
    public static final String SAVEREPAIRORDER = "api/Repair/SaveRepairOrder";
    public static final String SaveRepairOrderByHouseID = "api/Repair/SaveRepairOrderByHouseID";
    public static final String UpdateRepairOrder = "api/Repair/UpdateRepairOrder";
    public static final String RepairContent = "api/Repair/PL";
    public static final String ONEORDER = "api/Repair/GetOneOrder_New";
    public static final String OWNERORDER = "api/Repair/GetOwnerOrderList";

    //物业公司
    public static final String GETMANAGEMENTCOMPANYINFO = "api/ManagementCompany/GetManagementCompanyInfoByHouse";
    public static final String GetPatrolInfo = "api/ManagementCompany/GetPatrolInfo";

    //社区轮播
    public static final String GUANGGAOLIST = "api/Commercials/GetGuangGaoList";
    /**
     * The name carries no suffix, but the value ends in _New. GetGuangGaoListOnFuWu has no suffix
     * in either.
     */
    public static final String GetGuangGaoListOnShangQuan = "api/Commercials/GetGuangGaoListOnShangQuan_New";
    public static final String GetGuangGaoListOnFuWu = "api/Commercials/GetGuangGaoListOnFuWu";

    //拨打电话
    public static final String GetPhones = "api/PhoneCalls/GetPhones";

    //公告
    public static final String NONEWFORUM = "api/Notice/GetNewForum";
    public static final String NOPUBLICFORUM = "api/Notice/PublicForum";
    public static final String NONEWCOMMENT = "api/Notice/GetNewComment";
    public static final String NOPUBLICCOMMENT = "api/Notice/PublicComment";
    public static final String NOFORUMINFO = "api/Notice/GetNewForumInfo";
    public static final String NOGETFORUMS = "api/Notice/GetForums";
    public static final String NOFORUMSTYPE = "api/Notice/GetForumsTypeList";
    public static final String NOCOMMENTS = "api/Notice/GetComments";

    //电信商城
    public static final String GETCHINANET = "api/DianXin/GetMallInfo";
    public static final String SUBMITORDER = "api/DianXin/SubmitOrder";
    public static final String GETORDERINFO = "api/DianXin/GetOrderInfo";

    //意见
    public static final String GETSAMPLE = "api/Vedio/GetSample";
    public static final String MECOMMENTS = "api/Suggest/GetComments";
    public static final String MEPUBLICCOMMENT = "api/Suggest/PublicComment";
    public static final String MEGETFORUMS = "api/Suggest/GetForums";
    public static final String MENEWCOMMENT = "api/Suggest/GetNewComment";
    public static final String MENEWFORUM = "api/Suggest/GetNewForum";
    public static final String MEFORUMSTYPE = "api/Suggest/GetForumsTypeList";
    public static final String MEFORUMINFO = "api/Suggest/GetForumInfo";
    public static final String MEPUBLICFORUM = "api/Suggest/PublicForum";

    public static final String QRCODEGARBAGE = "api/PublicWelfare/ScanOnGarbage";


    //论坛
    public static final String CHECKFORUMS = "api/Forum/CheckForumsHaveCollection";
    public static final String COMMENTS = "api/Forum/GetComments";
    public static final String FORUMINFO = "api/Forum/GetForumInfo";
    public static final String FORUMSTYPE = "api/Forum/GetForumsTypeList";
    public static final String GETFORUMS = "api/Forum/GetForums_New_Url";
    public static final String GETIMGNAME = "api/Image/GetImageNames";
    public static final String MYFORUMS = "api/Forum/GetMyForums";
    public static final String NEWCOMMENT = "api/Forum/GetNewComment";
    public static final String NEWFORUM = "api/Forum/GetNewForum";
    public static final String PUBLICCOMMENT = "api/Forum/PublicComment";
    public static final String PUBLICFORUM = "api/Forum/PublicForum";
    public static final String COLLECTIONFORUMS = "api/Forum/CollectionForums";
    public static final String MYCFORUMS = "api/Forum/GetMyCollectionForums";
    /**
     * ClickALike_New, further down, is a separate Forum action. Switching between them changes the
     * route called, not only the field used.
     */
    public static final String ClickALike = "api/Forum/ClickALike";
    public static final String ExistsClickLike = "api/Forum/ExistsClickLike";

    //我的电子商城
    public static final String GETUSERLINK = "api/Mall/GetUserLinkInfo";
    public static final String QRCODE = "api/Mall/ScanOnSale";
    public static final String USERMALLCAR = "api/Mall/GetUserMallCar";
    public static final String MALLCARMODULE = "api/Mall/GetMallCarModule";
    public static final String REMOVEITEMFROM = "api/Mall/RemoveItemFromMallCar";
    public static final String GetCompanyModel = "api/MallManager/GetCompanyModel";
    public static final String UPLOAD_GPS = "api/GPS/UpLoadGPSInfo";
    public static final String SETMONITOR = "api/GPS/SetMonitor";
    public static final String GetSuggestByUser = "api/Suggest/GetSuggestByUser";
    public static final String GetMoritorControlUserList = "api/GPS/GetMoritorControlUserList";
    public static final String MALLHostLIST = "api/Mall/GetHostList";
    public static final String CHECKFORUM = "api/Mall/CheckForumsHaveCollection";
    public static final String MYCOLLECTION = "api/Mall/GetMyCollectionForums";
    public static final String GETUSERBILL = "api/Mall/GetUserBill";
    public static final String ONEBILL = "api/Mall/GetOneBill";
    public static final String TYPEINFO = "api/Mall/GetTypeInfo";
    public static final String USERCREATEBILL = "api/Mall/UserCreateBill";
    public static final String USERSUBMIT = "api/Mall/UserSubmitBill";
    /**
     * Several mall fields differ only by _New or _New_New suffixes. GetHostListNew and
     * GetHostListNew_New are distinct routes, as are getGoodListByCompanyName and its _New form.
     */
    public static final String GetFullTypeInfo = "api/Mall/GetFullTypeInfo_New";
    public static final String GetHostListNew = "api/Mall/GetHostListNew";
    public static final String GetHostListNew_New = "api/Mall/GetHostListNew_New";
    public static final String GetItemByMySelfByTotal = "api/Mall/GetItemByMySelfByTotal";
    public static final String getGoodListByCompany = "api/Mall/getGoodListByCompany";
    public static final String getGoodListByCompanyAndType = "api/Mall/getGoodListByCompanyAndType";
    public static final String getGoodListByCompanyName = "api/Mall/getGoodListByCompanyName";
    public static final String getGoodListByCompanyName_New = "api/Mall/getGoodListByCompanyName_New";
    public static final String getGoodListBySeach = "api/Mall/getGoodListBySeach_New";
    public static final String getGoodListBySeachByType = "api/Mall/getGoodListBySeachByType";
    public static final String GoodsgetSearchGoodsLists = "api/Goods/getSearchGoodsLists";
    /**
     * Uses the Shippingaddress controller, the same one as the address list, add, update and
     * delete paths further down.
     */
    public static final String UpdateDefaultAddress = "api/Shippingaddress/UpdateDefaultAddress";
    public static final String MALLFORUMSINFO = "api/Mall/GetForumInfo";
    public static final String UserSubmitBillNew = "api/Mall/UserSubmitBillNew";

    //我的收货地址列表
    public static final String GetAddressLists = "api/Shippingaddress/GetLists";
    //删除收货地址
    public static final String DeleteAddress = "api/Shippingaddress/Delete";
    //修改收货地址
    public static final String UpdateAddress = "api/Shippingaddress/Update";
    //添加收货地址
    public static final String AddressAdd = "api/Shippingaddress/Add";
    //获取收货地址
    public static final String GetOneAddress = "api/Shippingaddress/GetModule";
    //获取默认读取地址
    public static final String GetUserDefaultAddres = "api/Shippingaddress/GetUserDefaultAddres";

    public static final String UpdateUserSubmitBillNew = "api/Mall/UpdateUserSubmitBillNew";

    //第三方登录判断是否绑定工单号
    public static final String CheckUserBingQQ_WX = "api/User/CheckUserBingQQ_WX";
    //获取QQ or 微信信息
    public static final String GetQQ_WXModule = "api/User/GetQQ_WXModule";

    //上传QQ WX 信息
    public static final String UploadQQ_WXInfomation = "api/User/UploadQQ_WXInfomation";

    //个人绑定QQ _WX
    public static final String UserBingQQ_WX = "api/User/UserBingQQ_WX";
    /**
     * 平台服务
     */
    public static final String MALLFORUMS = "api/Mall/GetMallItems";
    public static final String GetNoticeCount = "api/Notice/GetNoticeCount";
    public static final String GetUserOpenDoorLogs = "api/Door/GetUserOpenDoorLogs";


    //订单页的一切接口
    public static final String MallUpLoadPayInfoCode = "api/Mall/UpLoadPayInfoCode";//预缴付款成功后修改缴费状态
    public static final String GetUserMallCarNew = "api/Mall/GetUserMallCar_New";
    public static final String MallGetCompanyPromotionType = "api/Mall/GetCompanyPromotionType";//获取商城分组
    public static final String MallGetCompanyPromotionMoney = "api/Mall/GetCompanyPromotionMoney";
    public static final String MallGetInventory = "api/Mall/GetInventory";//获取库存
    public static final String MallUserCodeCreateBil = "api/Mall/UserCodeCreateBill";
    public static final String UserDelOrder = "api/Mall/UserDelOrder";//删单一商品
    /**
     * The name ends in New, while the value ends in New_New.
     */
    public static final String UserCreateBillNew = "api/Mall/UserCreateBillNew_New";//创建账单
    public static final String RollbackPay = "api/Mall/RollbackPay";
    public static final String MallGetFreightAtm = "api/Mall/GetFreightAtm";//获取邮费


    public static final String UserConfirmBill = "api/Mall/UserConfirmBill";//确认收货
    public static final String MallGetUserBillByOrderType = "api/Mall/GetUserBillByOrderType";//根据类型，获取订单列表
    public static final String GetOneBillNew = "api/Mall/GetOneBillNew";


    //钥匙板块借口
    public static final String UserOpenDoor = "api/Door/UserOpenDoor";
    public static final String EmpowerOpenDoor = "api/Door/EmpowerOpenDoor";
    public static final String ShareOpenDoor = "api/Door/ShareOpenDoor";

    public static final String OrderGetCommunityOderMenuList = "api/Order/GetCommunityOderMenuList"; //通用列表

    public static final String GetServicePage = "api/AppMenu/GetServicePage";
    public static final String GetMaintenanceQuoteList = "api/MaintenanceQuote/GetMaintenanceQuoteList";

    public static final String GetMainPage = "api/AppMenu/GetMainPage";

    //先接入社区版接口
    public static final String O2OServicesGetMallItems = "api/Services/GetMallItems";//首页
    public static final String O2OServicesGetFullTypeInfo = "api/Services/GetFullTypeInfo";//菜单查找项
    public static final String O2OServicesgetGoodListByCompany = "api/Services/getGoodListByCompany";
    public static final String O2OServicesgetGoodListByCompanyAndType = "api/Services/getGoodListByCompanyAndType";
    public static final String O2OServicesGetOwnerOrderList = "api/Services/GetOwnerOrderList";
    public static final String O2OServicesUpdateServiceManEvaluation = "api/Services/UpdateServiceManEvaluation";


    //O2O借口
    public static final String O2OGetMallItems = "api/O2OService/GetMallItems";//O2O菜单项
    public static final String O2OGetFullTypeInfo = "api/O2OService/GetFullTypeInfo";//具体菜单项目
    public static final String O2OgetGoodListByCompany = "api/O2OService/getGoodListByCompany";//搜索公司
    public static final String O2OgetGoodListByCompanyAndType = "api/O2OService/getGoodListByCompanyAndType";
    public static final String O2OGetOwnerOrderList = "api/O2OService/GetOwnerOrderList";//获取我的订单
    public static final String O2OGetOneOrder = "api/O2OService/GetOneOrder";
    public static final String O2OSaveRepairOrder = "api/O2OService/SaveRepairOrder";
    public static final String O2OgetGoodListByCompanyName = "api/O2OService/getGoodListByCompanyName";
    public static final String O2OUpdateServiceManEvaluation = "api/O2OService/UpdateServiceManEvaluation";
    public static final String O2OUpdateServiceMan = "api/O2OService/UpdateServiceMan";//指定服务人员
    public static final String O2OGetServiceManInfo = "api/O2OService/GetServiceManInfo";
    public static final String O2OGetOneServiceManInfo = "api/O2OService/GetOneServiceManInfo";
    public static final String O2OCancelOrder = "api/O2OService/CancelOrder";//取消订单
    public static final String O2OSaveRepairOrderByHouseID = "api/O2OService/SaveRepairOrderByHouseID";
    public static final String O2OGetRepairModule = "api/O2OService/GetRepairModule";
    public static final String O2OUpLoadPayInfo = "api/O2OService/UpLoadPayInfo";
    /**
     * Listed with the O2O paths, but its controller is Mall, with a _New suffix.
     */
    public static final String GetBillAtm = "api/Mall/GetBillAtm_New";


    //宽带
    public static final String SaveBroadbandOrder = "api/BroadbandServices/SaveBroadbandOrder";

    public static final String SaveBroadbandRepairOrder = "api/BroadbandServices/SaveBroadbandRepairOrder";

    public static final String UpdateBroadbandOrderAddress = "api/BroadbandServices/UpdateBroadbandOrderAddress";

    public static final String FinishOrder = "api/BroadbandServices/FinishOrder";

    public static final String GetOperatorList = "api/BroadbandServices/GetOperatorList";

    public static final String BroadBandGetKDHostList = "api/BroadbandServices/GetKDHostList";

    public static final String BroadBandGetUserOrderList = "api/BroadbandServices/GetUserOrderList";

    public static final String GetBroadBandList = "api/BroadbandServices/GetBroadBandList";//初装list

    public static final String BroadBandIs_Existence = "api/BroadbandServices/Is_Existence";//判断是否处于在废约期

    public static final String GetOneOrder = "api/BroadbandServices/GetOneOrder";//订单详情

    public static final String GetBroadBandDetails = "api/BroadbandServices/GetBroadBandDetails";//宽带详情

    public static final String UserGetImgCode = "api/User/GetImgCode";//图形验证

    /**
     * The plain GETCHECKPHONECODE, GetCheckPhoneCode_New and GetCheckPhoneCode_New_New are three
     * distinct User routes. Choosing one of them selects the server action.
     */
    public static final String UserGetVerification = "api/User/GetVerification";

    public static final String GetCheckPhoneCode_New = "api/User/GetCheckPhoneCode_New";//图形验证 new

    public static final String GetCheckPhoneCode_New_New = "api/User/GetCheckPhoneCode_New_New";//图形验证 new new

    public static final String UploadUserMobileTypeInfo = "api/User/UploadUserMobileTypeInfo";//推送设备

    public static final String BroadBandPL = "api/BroadbandServices/PL";//装宽带评论 new

    public static final String CancelledOrder = "api/BroadbandServices/CancelledOrder";//取消订单 new

    public static final String ClickALike_New = "api/Forum/ClickALike_New";//点赞
    public static final String GeTuiAddGeTuiUser = "api/GeTui/AddGeTuiUser";//个推

    public static final String GetForumInfoOnUserMessage = "api/Message/GetForumInfoOnUserMessage";//个推活动详情按钮跳转

    /**
     * A different action from NEWREGISTER and NewPublicUserRegister_new near the top. All three
     * are User controller routes.
     */
    public static final String REGISTER = "api/User/Register";

    public static final String FreeUserGetHouse = "api/User/FreeUserGetHouse";

    public static final String PUBLICTOHOUSEHOLD = "api/User/ChangePublicUserToHouseholdsUser";//将主账户提升为住户

    public static final String ShareDeviceToUser = "api/Vedio/ShareDeviceToUser";//分享设备成功通知

    public static final String GeHotCityList = "api/HotCity/GeHotCityList";//热门城市

    //优惠券接口
    public static final String GetCouponList = "api/Coupon/GetCouponList_New";//获取优惠券列表

    public static final String GetMyCouponList = "api/Coupon/GetMyCouponList";

    public static final String CouponReceiveCoupon = "api/Coupon/ReceiveCoupon";

    public static final String CouponGetDoleCouponList = "api/Coupon/GetDoleCouponList";

    public static final String CouponGetMyCouponList_New = "api/Coupon/GetMyCouponList_New";

    //新版本积分商城接口

    public static final String CommercialsGetHostListNew_New = "api/Commercials/GetHostListNew_New";//首页

    /**
     * The name ends in _New, but the value ends in _JWD, as does CommercialsGetTypeInfo below. Go
     * by the value.
     */
    public static final String CommercialsGetFullTypeInfo_New = "api/Commercials/GetFullTypeInfo_JWD";//具体菜单项,搜索

    public static final String CommercialsGetTypeInfo="api/Commercials/GetTypeInfo_JWD";//二级菜单

    public static final String CommercialsGetMallItems="api/Commercials/GetMallItems";//三级菜单信息

    public static final String GetUserBillNew="api/Mall/GetUserBill_New_New";//商城账单

    public static final String AroundCommunitySupportCommunity="api/AroundCommunity/SupportCommunity";//点赞，切换,切换到别的小区

    public static final String AroundCommunityUserJumpCommunity = "api/AroundCommunity/UserJumpCommunity";//地图点击跳转

    public static final String AroundCommunityAddUserInHouse = "api/AroundCommunity/AddUserInHouse";//地图跳转有房警告框——添加家庭住户

    public static final String GetCommunityMenuList = "api/AppMenu/GetCommunityMenuList";//根据回传的数据范围查询

    public static final String ScanningOneCoupon = "api/Coupon/ScanningOneCoupon";

    /**
     * The Forum unread-count action, with a _News suffix. It is distinct from the Message, Notice
     * and Coupon unread-count paths elsewhere in this class.
     */
    public static final String GetnNotReadCounts = "api/Forum/GetnNotReadCounts_News";

    public static final String CouponGetCouponNotReadCounts = "api/Coupon/GetCouponNotReadCounts";

    public static final String CouponGetCouponList_New_New = "api/Coupon/GetCouponList_New_New";

    public static final String UseOneCoupon = "api/Coupon/UseOneCoupon";


    public static final String GetNewItems = "api/Mall/GetNewItems";

    public static final String ActivityReleaseActivity = "api/Activity/ReleaseActivity";

    public static final String ActivityGetMyAllLists = "api/Activity/GetMyAllLists";

    public static final String ActivityGetLists = "api/Activity/GetLists";

    public static final String ActivityAdd = "api/Activity/Add";

    public static final String ActivityHouseCanPlay = "api/Activity/HouseCanPlay";

    //周边查询
    public static final String NearByGetCityNearShopListsByXY_New = "api/NearTheShop/GetCityNearShopListsByXY_New";//地图xy 获取周边商铺列表（新）——分页
    public static final String NearByGetCityNearShopListsByXY = "api/NearTheShop/GetCityNearShopListsByXY";//地图xy 获取周边商铺列表——分页
    public static final String NearByGetForumInfo = "api/NearTheShop/GetForumInfo_New";//根据公司名称获取商铺详情(新)
    public static final String NearByGetCompanyManagementType = "api/NearTheShop/GetCompanyManagementType";//获取商铺的二级分类
    public static final String NearByGetCompanyListByType = "api/NearTheShop/GetCompanyListByType";//根据分类类型查询商铺列表
    public static final String NearByGetMonitorId = "api/NearTheShop/GetMonitorId";//获取监控
    public static final String NearByGetFullTypeInfo = "api/NearTheShop/GetFullTypeInfo";
    public static final String NearByGetTypeInfo = "api/NearTheShop/GetTypeInfo";


    //本地推送
    public static final String O2ORepairGetUserRepairInfo = "api/O2ORepair/GetUserRepairInfo";//获取可以操作的维修列表
    public static final String O2ORepairSaveRepairOrder = "api/O2ORepair/SaveRepairOrder";//保存维修
    public static final String O2ORepairUpdateServiceManEvaluation = "api/O2ORepair/UpdateServiceManEvaluation";//评论
    public static final String O2ORepairReminder = "api/O2ORepair/Reminder"; //修改维修单状态
    public static final String O2ORepairCancelOrder = "api/O2ORepair/CancelOrder"; //取消维修单
    public static final String O2ORepairConfirmIngOrder = "api/O2ORepair/ConfirmIngOrder";//已完成
    public static final String O2ORepairGetUserRepairListsByState = "api/O2ORepair/GetUserRepairListsByState";

    public static final String GetUserOrderList = "api/Repair/GetUserOrderList";//bx获取订单数量

    /**
     * These AroundCommunity lookups split by input. The ByAreaID forms and the ByAreaName forms
     * are separate actions, and the All-prefixed forms are separate again.
     */
    public static final String AroundCommunityGetAllCommunityListsByAreaID = "api/AroundCommunity/GetAllCommunityListsByAreaID";//根据用户所在市去查找小区列表
    public static final String AroundCommunityGetAllCommunityListsByAreaName = "api/AroundCommunity/GetAllCommunityListsByAreaName";//根据用户选择市区去查找所在区下小区列表
    public static final String GetCommunityListsByAreaID = "api/AroundCommunity/GetCommunityListsByAreaID";//根据市区中心位置去查找圆周内小区列表
    public static final String GetCommunityListsByAreaName = "api/AroundCommunity/GetCommunityListsByAreaName";//根据市区内区域去查找小区
    public static final String GetIsOpenSearchNotMap = "api/AroundCommunity/GetIsOpenSearchNotMap";//根据板/最新版判断是否不显示地图
    public static final String AddUserDummy = "api/AroundCommunity/AddUserDummy";//添加假账号

    public static final String DeleteZKFromHouse = "api/House/DeleteZKFromHouse";

    /**
     * Not a compile-time constant, so reading this field, unlike reading the literal fields,
     * triggers class initialization. The File returned by getExternalStorageDirectory is turned
     * into its path string by concatenation, and the subfolder is appended with a trailing slash.
     * A file name can then be appended directly, so IMAGEPATH + "a.jpg" ends in "/IMAGE/a.jpg".
     * This line only builds a string; no folder is created.
     */
    public static final String IMAGEPATH = Environment.getExternalStorageDirectory() + "/yijiaren/IMAGE/";
    /**
     * Shares the same parent folder as IMAGEPATH. Both paths are fixed when the class initializes,
     * so they keep the storage location seen at that moment for the rest of the process.
     */
    public static final String DOWNLOADPATH = Environment.getExternalStorageDirectory() + "/yijiaren/DOWNLOAD/";


}
