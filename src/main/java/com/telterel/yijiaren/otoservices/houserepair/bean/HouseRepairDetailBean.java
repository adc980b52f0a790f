/*
 * Holds the full record of one home-repair order: the summary fields of HouseRepairBean plus
 * contact details, payment, the assigned repair worker, timestamps, order images and a list of
 * feedback entries. Every accessor reads or assigns its field directly, with no validation,
 * parsing or copying, so lists are shared by reference and nulls pass through. The bean and its
 * nested FeekBacksBean are both Serializable, so a detail record can be serialized as a whole as
 * long as the list objects placed in it are serializable too.
 */
package com.telterel.yijiaren.otoservices.houserepair.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the fields of this class; any
 * field change here or in FeekBacksBean makes previously serialized instances unreadable.
 */
public class HouseRepairDetailBean implements Serializable {

    /**
     * Every field of HouseRepairBean appears here under the same name, but there is no inheritance
     * or conversion between the two classes, so a field added to one is not present in the other.
     */
    private String OrderID;//订单ID
    private String OrderNO;//订单编号
    private String ServiceCompanyID;//物业公司ID
    private String ServiceCompanyName;//物业公司名称
    private String OrderState;//订单状态
    private String Ordertype;//订单类型
    private String CancelState;//取消状态
    /**
     * Same three-string appointment window as in the summary bean; nothing checks format or that
     * begin precedes end.
     */
    private String OrderDate;//预约日期
    private String OrderBeginTime;//预约开始时间
    private String OrderEndTime; // 预约结束时间
    private String ServiceMallID; //商户ID
    private String ServiceMallName; // 商户名称
    private String ServiceMallATM; // 商户头像
    private String ServiceMallImg; // 商户图片
    private String ServiceMallRemark; // 商户描述
    /**
     * OtoRepairModel names its address field LinkAddress while this bean uses Address, so any copy
     * between the two has to map that name explicitly.
     */
    private String Contect;
    private String LinkUserName;
    private String LinkTel;
    private String Address;
    private String PayState; // 支付状态
    private String PayTime; // 支付时间
    /**
     * PayAmount is text, not a number; arithmetic on it needs parsing, and an empty or non-numeric
     * value fails at that parse, not here.
     */
    private String PayAmount; // 支付金额
    /**
     * The repair worker fields are independent strings; nothing requires them to be set together
     * or in step with DispatchState.
     */
    private String RepairManID; // 维修人员ID
    private String RepairManName; // 维修人员姓名
    private String RepairManTel; // 维修人员电话
    private String RepairManCID; // 维修人员身份证
    /**
     * RepairManTime, RepairFinishTime, PayTime, BillTime and CancelTime are unparsed strings, so
     * no order between these moments is enforced.
     */
    private String RepairManTime; // 接单时间
    private String RepairFinishTime; // 维修完成时间
    private String OrderRemark; // 订单备注
    private String Reminder; // 订单提醒
    /**
     * EvaluationType and EvaluationState are stored separately; setting one never changes the
     * other.
     */
    private String EvaluationType; // 评价标记
    /**
     * Declared as the List interface, so serializing this bean throws NotSerializableException if
     * the list set here is of a non-serializable implementation.
     */
    private List<String> OrderImages;
    private String DispatchState; // 派单状态
    private String EvaluationState; //评价状态

    /**
     * Holds feedback entries in the order the caller put them; it may be null, empty or any size,
     * and getFeekBacks returns this same list.
     */
    private List<FeekBacksBean> FeekBacks;
    private String CancelRemark;
    private String BillTime;
    private String CancelTime;
    private String PayMentMethod;


    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public String getServiceCompanyID() {
        return ServiceCompanyID;
    }

    public void setServiceCompanyID(String serviceCompanyID) {
        ServiceCompanyID = serviceCompanyID;
    }

    public String getServiceCompanyName() {
        return ServiceCompanyName;
    }

    public void setServiceCompanyName(String serviceCompanyName) {
        ServiceCompanyName = serviceCompanyName;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public String getOrdertype() {
        return Ordertype;
    }

    public void setOrdertype(String ordertype) {
        Ordertype = ordertype;
    }

    public String getCancelState() {
        return CancelState;
    }

    public void setCancelState(String cancelState) {
        CancelState = cancelState;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderBeginTime() {
        return OrderBeginTime;
    }

    public void setOrderBeginTime(String orderBeginTime) {
        OrderBeginTime = orderBeginTime;
    }

    public String getOrderEndTime() {
        return OrderEndTime;
    }

    public void setOrderEndTime(String orderEndTime) {
        OrderEndTime = orderEndTime;
    }

    public String getServiceMallID() {
        return ServiceMallID;
    }

    public void setServiceMallID(String serviceMallID) {
        ServiceMallID = serviceMallID;
    }

    public String getServiceMallName() {
        return ServiceMallName;
    }

    public void setServiceMallName(String serviceMallName) {
        ServiceMallName = serviceMallName;
    }

    public String getServiceMallATM() {
        return ServiceMallATM;
    }

    public void setServiceMallATM(String serviceMallATM) {
        ServiceMallATM = serviceMallATM;
    }

    public String getServiceMallImg() {
        return ServiceMallImg;
    }

    public void setServiceMallImg(String serviceMallImg) {
        ServiceMallImg = serviceMallImg;
    }

    public String getServiceMallRemark() {
        return ServiceMallRemark;
    }

    public void setServiceMallRemark(String serviceMallRemark) {
        ServiceMallRemark = serviceMallRemark;
    }

    public String getContect() {
        return Contect;
    }

    public void setContect(String contect) {
        Contect = contect;
    }

    public String getLinkUserName() {
        return LinkUserName;
    }

    public void setLinkUserName(String linkUserName) {
        LinkUserName = linkUserName;
    }

    public String getLinkTel() {
        return LinkTel;
    }

    public void setLinkTel(String linkTel) {
        LinkTel = linkTel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPayState() {
        return PayState;
    }

    public void setPayState(String payState) {
        PayState = payState;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(String payAmount) {
        PayAmount = payAmount;
    }

    public String getRepairManID() {
        return RepairManID;
    }

    public void setRepairManID(String repairManID) {
        RepairManID = repairManID;
    }

    public String getRepairManName() {
        return RepairManName;
    }

    public void setRepairManName(String repairManName) {
        RepairManName = repairManName;
    }

    public String getRepairManTel() {
        return RepairManTel;
    }

    public void setRepairManTel(String repairManTel) {
        RepairManTel = repairManTel;
    }

    public String getRepairManCID() {
        return RepairManCID;
    }

    public void setRepairManCID(String repairManCID) {
        RepairManCID = repairManCID;
    }

    public String getRepairManTime() {
        return RepairManTime;
    }

    public void setRepairManTime(String repairManTime) {
        RepairManTime = repairManTime;
    }

    public String getRepairFinishTime() {
        return RepairFinishTime;
    }

    public void setRepairFinishTime(String repairFinishTime) {
        RepairFinishTime = repairFinishTime;
    }

    public String getOrderRemark() {
        return OrderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        OrderRemark = orderRemark;
    }

    public String getReminder() {
        return Reminder;
    }

    public void setReminder(String reminder) {
        Reminder = reminder;
    }

    public String getEvaluationType() {
        return EvaluationType;
    }

    public void setEvaluationType(String evaluationType) {
        EvaluationType = evaluationType;
    }

    public List<String> getOrderImages() {
        return OrderImages;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getOrderImages.
     */
    public void setOrderImages(List<String> orderImages) {
        OrderImages = orderImages;
    }

    public String getDispatchState() {
        return DispatchState;
    }

    public void setDispatchState(String dispatchState) {
        DispatchState = dispatchState;
    }

    public String getEvaluationState() {
        return EvaluationState;
    }

    public void setEvaluationState(String evaluationState) {
        EvaluationState = evaluationState;
    }

    public List<FeekBacksBean> getFeekBacks() {
        return FeekBacks;
    }

    public void setFeekBacks(List<FeekBacksBean> feekBacks) {
        FeekBacks = feekBacks;
    }

    public String getCancelRemark() {
        return CancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        CancelRemark = cancelRemark;
    }

    public String getBillTime() {
        return BillTime;
    }

    public void setBillTime(String billTime) {
        BillTime = billTime;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public void setCancelTime(String cancelTime) {
        CancelTime = cancelTime;
    }

    public String getPayMentMethod() {
        return PayMentMethod;
    }

    public void setPayMentMethod(String payMentMethod) {
        PayMentMethod = payMentMethod;
    }

    /**
     * Static and Serializable, so entries can be created without an enclosing
     * HouseRepairDetailBean and are written out along with it, unlike the inner NextLevelBean2 of
     * the charge bean.
     */
    public static class FeekBacksBean implements Serializable {
        private String orderid;
        private String feekbacktype;
        private String content;
        /**
         * add_time and reply_time are unparsed strings; here accessor names keep the underscore
         * (getAdd_time), unlike the charge bean's accessors.
         */
        private String add_time;
        private String user_id;
        private String user_name;
        private String reply_content;
        private String reply_time;
        /**
         * As with OrderImages, the list placed here must be of a serializable implementation for
         * the entry, and so the whole detail bean, to serialize.
         */
        private List<String> CommentImages;
        /**
         * is_reply is a string, not a boolean, so checks for a reply compare text; nothing ties it
         * to whether reply_content or reply_time is set.
         */
        private String is_reply;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getFeekbacktype() {
            return feekbacktype;
        }

        public void setFeekbacktype(String feekbacktype) {
            this.feekbacktype = feekbacktype;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public String getReply_time() {
            return reply_time;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public List<String> getCommentImages() {
            return CommentImages;
        }

        public void setCommentImages(List<String> commentImages) {
            CommentImages = commentImages;
        }

        public String getIs_reply() {
            return is_reply;
        }

        public void setIs_reply(String is_reply) {
            this.is_reply = is_reply;
        }
    }

}
