/*
 * Runs an order query end to end: it builds the query parameters, sends them with the key to the
 * query address through Trade.doTrade, and prints the raw reply. It then pulls the data part out
 * with Trade.getDataSign, turns that into a MerTradeInfo with Trade.getRslt, and prints each
 * field. Each step consumes the result of the one before, so the calls in main must keep this
 * order.
 */
package com.telterel.yijiaren.pay.demo;

import com.telterel.yijiaren.pay.entity.MerTradeInfo;
import com.telterel.yijiaren.pay.util.Trade;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询接口调用的例子
 *
 */
public class MasgetQueryDemo
    extends MasgetBaseDemo
{
    /**
     * Only four fields are sent; txnType here is "00" where the payment request uses "01", and
     * orderId is the inherited constant.
     */
    private static Map<String, String> getQueryReqParam()
    {
        
        Map<String, String> queryReqParam = new HashMap<String, String>();
        
        // 合作方商户号
        queryReqParam.put("partnerId", partnerId);
        
        // 交易类型
        queryReqParam.put("txnType", "00");
        
        // 订单号
        queryReqParam.put("orderId", orderId);
        
        // 签名方式
        queryReqParam.put("signMethod", signMethod);
        
        return queryReqParam;
    }

    /**
     * Reads every field into a local and prints each as "[name = value]"; a null field prints as
     * "null" through string concatenation, and nothing is returned.
     */
    private static void getQueryRsltParam(MerTradeInfo queryRsltInfo)
    {
        // 合作方商户号
        String partnerId = queryRsltInfo.getPartnerId();
        
        // 订单号
        String orderId = queryRsltInfo.getOrderId();
        
        // 金额
        String payAmount = queryRsltInfo.getPayAmount();
        
        // 交易发生时间 
        String txnTime = queryRsltInfo.getTxnTime();
        
        // 原交易响应码
        String origRespCode = queryRsltInfo.getOrigRespCode();
        
        // 原交易响应描述
        String origRespMsg = queryRsltInfo.getOrigRespMsg();
        
        // 响应码
        String respCode = queryRsltInfo.getRespCode();
        
        // 响应描述
        String respMsg = queryRsltInfo.getRespMsg();
        
        // Pay订单号 
        String payOrderId = queryRsltInfo.getPayOrderId();
        
        // queryId
        String queryId = queryRsltInfo.getQueryId();
        
        // 签名方式
        String signMethod = queryRsltInfo.getSignMethod();
        
        System.out.println("[partnerId = " + partnerId + "]");
        System.out.println("[orderId = " + orderId + "]");
        System.out.println("[payAmount = " + payAmount + "]");
        System.out.println("[txnTime = " + txnTime + "]");
        System.out.println("[origRespCode = " + origRespCode + "]");
        System.out.println("[origRespMsg = " + origRespMsg + "]");
        System.out.println("[respCode = " + respCode + "]");
        System.out.println("[respMsg = " + respMsg + "]");
        System.out.println("[payOrderId = " + payOrderId + "]");
        System.out.println("[queryId = " + queryId + "]");
        System.out.println("[signMethod = " + signMethod + "]");
    }
    
    
    /**
     * UnsupportedEncodingException is declared rather than caught, so any such failure ends main
     * with a stack trace.
     */
    public static void main(String[] args) throws UnsupportedEncodingException
    {
    	// 生成签名请求数据，并发送请求
        String queryResp = Trade.doTrade(getQueryReqParam(), key, queryUrl);        
        System.out.println("[查询接口返回结果 = " + queryResp + "]");
        
        // 解析返回结果
        String data = Trade.getDataSign(queryResp);
        MerTradeInfo queryRsltInfo = Trade.getRslt(data);
        getQueryRsltParam(queryRsltInfo);
    }
    
}
