/*
 * Checks, under Robolectric, that the charge entry parsers turn the server's ldmnq XML replies
 * into fields: the order query's state and transaction ID, the WeChat and Alipay order results,
 * and the LD-coin order and query status. Each test also pins the result for a broken, empty or
 * null reply, which it expects to be null.
 */
package com.ld.sdk.charge.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answers as the pay flows read them. */
@RunWith(RobolectricTestRunner.class)
public class EntryParsingTest {

    @Test
    public void queryReadsStateAndTransactionAndRejectsBrokenXml() {
        Query query = Query.readXmlDataQuery("<ldmnq><state>0</state><transactionID>T9</transactionID></ldmnq>");
        assertEquals(0, query.state);
        assertEquals("T9", query.transactionID);
        // A state that is not a number ("paid") is expected to make the whole parse give null
        // rather than a default state.
        assertNull(Query.readXmlDataQuery("<ldmnq><state>paid</state></ldmnq>"));
        assertNull(Query.readXmlDataQuery(""));
    }

    @Test
    public void weChatResultReadsPayUrlRefererAndScanCode() {
        Result result = Result.readXmlDataWx("<ldmnq><state value=\"0\" desc=\"\" orderString=\"http://h/p?a=1&amp;b=2\""
                + " referer=\"http://h/\" code__url=\"weixin://wxpay/bizpayurl?pr=B1\"/></ldmnq>");
        assertEquals(0, result.resultCode);
        // The &amp; in the attribute must come back as a plain & in orderString.
        assertEquals("http://h/p?a=1&b=2", result.orderString);
        assertEquals("http://h/", result.referer);
        // The code__url attribute is read into scanUrl.
        assertEquals("weixin://wxpay/bizpayurl?pr=B1", result.scanUrl);
    }

    @Test
    public void alipayResultReadsOrderStringOrTheRefusal() {
        assertEquals("app_id=1&out_trade_no=B1", Result.readXmlDataAlipay(
                "<ldmnq><state value=\"0\" orderString=\"app_id=1&amp;out_trade_no=B1\"/></ldmnq>").orderString);
        Result refused = Result.readXmlDataAlipay("<ldmnq><state value=\"1\" desc=\"签名错误\"/></ldmnq>");
        assertEquals(1, refused.resultCode);
        assertEquals("签名错误", refused.message);
        // A null reply is expected to give null, not to throw.
        assertNull(Result.readXmlDataAlipay(null));
    }

    @Test
    public void ldCoinAnswersReadOrderAndQueryStatus() {
        LdCoinResult order = LdCoinResult.readXmlData(
                "<ldmnq><status>1</status><billno>B1</billno><msg></msg><out_order_id>CB1</out_order_id></ldmnq>");
        assertEquals(1, order.status);
        assertEquals("B1", order.billNo);
        assertEquals("CB1", order.outOrderId);
        // A refusal with status 0 and no billno still yields its msg.
        assertEquals("余额不足", LdCoinResult.readXmlData("<ldmnq><status>0</status><msg>余额不足</msg></ldmnq>").msg);
        assertEquals(2, LdCoinQuery.readXmlDataQuery("<ldmnq><status>2</status></ldmnq>").status);
        assertNull(LdCoinQuery.readXmlDataQuery(null));
    }
}
