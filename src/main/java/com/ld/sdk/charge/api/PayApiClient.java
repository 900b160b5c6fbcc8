/*
 * Builds form requests to the charge server's order, payment and query endpoints and parses the
 * XML order reply. Most request methods copy fields from a ChargeInfo into a map, add a
 * yyyyMMddHHmmss timestamp and a digest of selected fields plus the app secret, send it through
 * HttpClient, and return the body only on HTTP 200, otherwise null. The two query methods send
 * only identifiers, with no time or digest. The pay-type requests read chargeInfo.order.billNo,
 * which parseOrder extracts from an order reply together with the coupons collected by
 * CouponXmlParser.
 */
package com.ld.sdk.charge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.ChargeInfo.Order;
import com.ld.sdk.charge.util.CryptoUtils;
import com.ld.sdk.charge.util.DigestUtil;
import com.ld.sdk.charge.util.http.HttpClient;
import com.ld.sdk.charge.util.http.HttpRequest;
import com.ld.sdk.charge.util.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * API请求
 */
public class PayApiClient {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 唯一单例对象
     */
    private static PayApiClient instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private PayApiClient(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single shared client; the context from the first call is kept and later
     * contexts are ignored.
     */
    public static PayApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new PayApiClient(context);
        }
        return instance;
    }

    /**
     * 判断是否联网
     */
    public static boolean isNetworkAvailable(Context context) {
        // True only when an active network exists and is connected or connecting; with no active
        // network the info is null and the result is false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Requests a new unified order; the order details travel base64-encoded in auth, and verify
     * lets the server check them against the time and app secret.
     */
    public String requestUnifiedOrder(ChargeInfo chargeInfo) {
        try {
            HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "unifiedorder");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // The same timestamp string goes into both the time field and the digest, so both must
            // come from this one value.
            String time = sdf.format(new Date(System.currentTimeMillis()));
            Map<String, String> body = new HashMap<String, String>();
            body.put("gameName", chargeInfo.gameId);
            body.put("time", time);
            body.put("ver", "4");

            String origData = "userid=" + chargeInfo.uid
                    + "&userName=" + chargeInfo.username
                    + "&productName=" + URLEncoder.encode(chargeInfo.productName)
                    + "&amount=" + chargeInfo.amount
                    + "&serverID=" + chargeInfo.serverId
                    + "&roleID=" + chargeInfo.roleId
                    + "&game_order_id=" + chargeInfo.orderId;
            origData = CryptoUtils.base64Encode(origData.getBytes());
            // verify digests the base64 text, then time, then app secret concatenated in that
            // order; the server rebuilds the same string, so reordering breaks verification.
            String verify = DigestUtil.digest((origData + time + chargeInfo.appSecret).getBytes());
            body.put("verify", verify);
            body.put("auth", origData);
            // Channel and sub-channel joined by an underscore, e.g. channel 3 and sunChannel 7
            // give 3_7.
            String platForm = chargeInfo.channel + "_" + chargeInfo.sunChannel;
            body.put("platform", platForm);
            request.setBody(body);
            HttpResponse response = HttpClient.send(request);
            // A missing response or any non-200 status gives null, the same as an exception, so
            // callers cannot tell these failures apart.
            if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return response.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests WeChat payment for an existing bill; if chargeInfo.order is null, the resulting
     * exception is caught and null is returned.
     */
    public String requestWechatOrder(ChargeInfo chargeInfo) {
        try {
            HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "wechat_unifiedorder");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            Map<String, String> body = new HashMap<String, String>();
            body.put("gameName", chargeInfo.gameId);
            body.put("tradeType", chargeInfo.tradeType);
            body.put("billno", chargeInfo.order.billNo);
            body.put("ver", "1");
            body.put("wcver", "1");
            String platForm = chargeInfo.channel + "_" + chargeInfo.sunChannel;
            body.put("platform", platForm);
            body.put("time", time);
            // coupon_id is sent only when a coupon is chosen, and it is not part of the sign
            // digest.
            if (chargeInfo.couponsId != null)
                body.put("coupon_id", chargeInfo.couponsId);
            // Sign input order: bill number, platform, time, trade type, app secret.
            String verify = DigestUtil.digest((chargeInfo.order.billNo + platForm + time + chargeInfo.tradeType + chargeInfo.appSecret).getBytes());
            body.put("sign", verify);
            request.setBody(body);
            HttpResponse response = HttpClient.send(request);
            if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return response.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request as requestWechatOrder against the Alipay endpoint, without the wcver field.
     */
    public String requestAlipayOrder(ChargeInfo chargeInfo) {
        try {
            HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "alipay_unifiedorder");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            Map<String, String> body = new HashMap<String, String>();
            body.put("gameName", chargeInfo.gameId);
            body.put("tradeType", chargeInfo.tradeType);
            body.put("billno", chargeInfo.order.billNo);
            body.put("ver", "1");
            String platForm = chargeInfo.channel + "_" + chargeInfo.sunChannel;
            body.put("platform", platForm);
            body.put("time", time);
            if (chargeInfo.couponsId != null)
                body.put("coupon_id", chargeInfo.couponsId);
            String verify = DigestUtil.digest((chargeInfo.order.billNo + platForm + time + chargeInfo.tradeType + chargeInfo.appSecret).getBytes());
            body.put("sign", verify);
            request.setBody(body);
            HttpResponse response = HttpClient.send(request);
            if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return response.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * LdBit order request; it sends no trade type or version, and trade type is left out of the
     * sign.
     */
    public String requestLdbitOrder(ChargeInfo chargeInfo) {
        try {
            HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "ldbit_unifiedorder");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            Map<String, String> body = new HashMap<String, String>();
            body.put("gameName", chargeInfo.gameId);
            body.put("billno", chargeInfo.order.billNo);
            String platForm = chargeInfo.channel + "_" + chargeInfo.sunChannel;
            body.put("platform", platForm);
            body.put("time", time);
            if (chargeInfo.couponsId != null) {
                body.put("coupon_id", chargeInfo.couponsId);
            }
            // Sign input order: bill number, platform, time, app secret.
            String verify = DigestUtil.digest((chargeInfo.order.billNo + platForm + time + chargeInfo.appSecret).getBytes());
            body.put("sign", verify);
            request.setBody(body);
            HttpResponse response = HttpClient.send(request);
            if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return response.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cash coupon order; unlike the other pay types, couponsId is part of the sign.
     */
    public String requestCashcouponOrder(ChargeInfo chargeInfo) {
        try {
            HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "cashcoupon_unifiedorder");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            Map<String, String> body = new HashMap<String, String>();
            body.put("gameName", chargeInfo.gameId);
            body.put("billno", chargeInfo.order.billNo);
            String platForm = chargeInfo.channel + "_" + chargeInfo.sunChannel;
            body.put("platform", platForm);
            body.put("time", time);
            if (chargeInfo.couponsId != null) {
                body.put("coupon_id", chargeInfo.couponsId);
            }
            // When couponsId is null, string concatenation inserts the text null into the digest
            // input, while coupon_id is left out of the body.
            String verify = DigestUtil.digest((chargeInfo.order.billNo + platForm + time + chargeInfo.couponsId + chargeInfo.appSecret).getBytes());
            body.put("sign", verify);
            request.setBody(body);
            HttpResponse response = HttpClient.send(request);
            if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return response.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Status query for an LdBit bill, identified by bill number and game id.
     */
    public String queryLdbitCharge(String orderNo, String gameId) {
        try {
            HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl()+"ldbit_chargequery");
            Map<String, String> body = new HashMap<String, String>();
            body.put("billno", orderNo);
            body.put("gameName", gameId);
            request.setBody(body);
            HttpResponse response = HttpClient.send(request);
            if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return response.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Status query for a cash coupon payment, identified by both the bill number and the coupon
     * bill number.
     */
    public String queryCashcouponCharge(String orderNo, String couponNo, String gameId) {
        try {
            HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "cashcoupon_chargequery");
            Map<String, String> body = new HashMap<String, String>();
            body.put("billno", orderNo);
            body.put("coupon_billno", couponNo);
            body.put("gameName", gameId);
            request.setBody(body);
            HttpResponse response = HttpClient.send(request);
            if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return response.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求充值
     */
    public String requestCharge(ChargeInfo chargeInfo) {
        // Charge request for an existing bill; verify covers only the bill number, time and app
        // secret, so platform and gameName are outside the digest.
        try {
            HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "charge");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            Map<String, String> body = new HashMap<String, String>();

            body.put("billno", chargeInfo.order.billNo);
            // 平台id+子渠道id
            String platForm = chargeInfo.channel + "_" + chargeInfo.sunChannel;
            body.put("platform", platForm);
            body.put("gameName", chargeInfo.gameId);
            body.put("time", time);
            body.put("ver", "1");
            String verify = DigestUtil.digest((chargeInfo.order.billNo + time + chargeInfo.appSecret).getBytes());
            body.put("verify", verify);
            request.setBody(body);
            HttpResponse response = HttpClient.send(request);
            if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return response.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析统一订单返回的响应
     */
    public Order parseOrder(String orderXmlResult) {
        // Walks the reply with a pull parser: the ldmnq tag creates the Order, its known child
        // tags fill fields, and every other start tag and every end tag go to the CouponXmlParser.
        ByteArrayInputStream stream = null;
        Order order = null;
        CouponXmlParser cp = new CouponXmlParser(this);
        try {
            // For null or blank input nothing is parsed, order stays null, and the method returns
            // null.
            if (orderXmlResult != null && !orderXmlResult.trim().equals("")) {
                stream = new ByteArrayInputStream(orderXmlResult.getBytes());
                if (stream != null) {
                    // 获得XmlPullParser解析器
                    XmlPullParser xmlParser = Xml.newPullParser();
                    xmlParser.setInput(stream, "utf-8");
                    // 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。
                    int evtType = xmlParser.getEventType();
                    // 一直循环，直到文档结束
                    while (evtType != XmlPullParser.END_DOCUMENT) {
                        // getName is null for text and document events; the switch acts only on
                        // tags.
                        String tag = xmlParser.getName();
                        switch (evtType) {
                            case XmlPullParser.START_TAG: {
                                // Fields that appear before ldmnq are dropped, because order is
                                // still null.
                                if (tag != null && "ldmnq".trim().equals(tag)) {
                                    order = new Order();
                                } else if (tag != null && "state".trim().equals(tag)) {
                                    if (order != null) {
                                        // A non-numeric state throws and ends the parse; the
                                        // partly filled order is still returned, without its
                                        // coupon list.
                                        order.state = Integer.valueOf(xmlParser.nextText());
                                    }
                                } else if (tag != null && "billno".trim().equals(tag)) {
                                    if (order != null) {
                                        order.billNo = xmlParser.nextText();
                                    }
                                } else if(tag != null && "ldbit".trim().equals(tag)){
                                    if(order != null)
                                        order.totalCoins = xmlParser.nextText();
                                } else if (tag != null && "realamount".trim().equals(tag)) {
                                    if (order != null) {
                                        order.realamount = xmlParser.nextText();
                                    }
                                } else if (tag != null && "isldpay".trim().equals(tag)) {
                                    if (order != null) {
                                        order.isldpay = Integer.valueOf(xmlParser.nextText());
                                    }
                                } else {
                                    // Tags not handled here, including all coupon tags, go to the
                                    // coupon parser, which ignores names it does not know.
                                    cp.parseStartTag(tag, xmlParser);
                                }
                                break;
                            }
                            case XmlPullParser.END_TAG: {
                                cp.parseEndTag(tag, xmlParser);
                                break;
                            }
                            default:
                                break;
                        }
                        // 如果xml没有结束，则导航到下一个节点
                        evtType = xmlParser.next();
                    }
                }
            }
            // The coupon list is null when the reply had no couponlist tag.
            order.couponsList = cp.getCoupons();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing runs on both the normal and exception paths; a close failure is only
            // printed.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return order;
    }
}
