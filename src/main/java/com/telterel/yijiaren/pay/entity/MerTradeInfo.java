package com.telterel.yijiaren.pay.entity;

/**
 * 商服支付平台返回的交易信息（查询结果）。
 */
public class MerTradeInfo {

    private String partnerId;
    private String orderId;
    private String payAmount;
    private String txnTime;
    private String origRespCode;
    private String origRespMsg;
    private String respCode;
    private String respMsg;
    private String payOrderId;
    private String queryId;
    private String signMethod;

    public String getPartnerId() { return partnerId; }
    public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getPayAmount() { return payAmount; }
    public void setPayAmount(String payAmount) { this.payAmount = payAmount; }
    public String getTxnTime() { return txnTime; }
    public void setTxnTime(String txnTime) { this.txnTime = txnTime; }
    public String getOrigRespCode() { return origRespCode; }
    public void setOrigRespCode(String origRespCode) { this.origRespCode = origRespCode; }
    public String getOrigRespMsg() { return origRespMsg; }
    public void setOrigRespMsg(String origRespMsg) { this.origRespMsg = origRespMsg; }
    public String getRespCode() { return respCode; }
    public void setRespCode(String respCode) { this.respCode = respCode; }
    public String getRespMsg() { return respMsg; }
    public void setRespMsg(String respMsg) { this.respMsg = respMsg; }
    public String getPayOrderId() { return payOrderId; }
    public void setPayOrderId(String payOrderId) { this.payOrderId = payOrderId; }
    public String getQueryId() { return queryId; }
    public void setQueryId(String queryId) { this.queryId = queryId; }
    public String getSignMethod() { return signMethod; }
    public void setSignMethod(String signMethod) { this.signMethod = signMethod; }
}
