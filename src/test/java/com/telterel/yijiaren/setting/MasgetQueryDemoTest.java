package com.telterel.yijiaren.setting;

import com.telterel.yijiaren.pay.demo.MasgetQueryDemo;
import com.telterel.yijiaren.pay.util.Trade;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MasgetQueryDemoTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void theDemoQueryIsSignedAndTheGatewaySaysNotPaid() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            MasgetQueryDemo.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String printed = out.toString("UTF-8");
        assertTrue(printed, printed.contains("[respCode = 00]"));
        assertTrue(printed, printed.contains("[origRespCode = 01]"));
        assertTrue(printed, printed.contains("[origRespMsg = 未支付]"));
        assertTrue(printed, printed.contains("[partnerId = YOUR_PARTNER_ID]"));
    }

    @Test
    public void aStoredTradeIsReportedAndAWrongKeyIsRefused() throws Exception {
        Map<String, String> q = new HashMap<String, String>();
        q.put("partnerId", "YOUR_PARTNER_ID");
        q.put("txnType", "00");
        q.put("orderId", "masget-20150101000000");
        q.put("signMethod", "02");
        String url = "http://203.0.113.10:8085/masgetpay/acpQuery.do";
        assertEquals("支付成功", Trade.getRslt(Trade.getDataSign(Trade.doTrade(q, "YOUR_MASGET_KEY", url))).getOrigRespMsg());

        String refused = Trade.doTrade(q, "WRONG_KEY", url);
        assertTrue(refused, refused.contains("respCode=12"));
        assertNull(Trade.getDataSign(refused));   // unsigned answer: not trusted
    }
}
