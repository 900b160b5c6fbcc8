package com.ld.payserver;

import com.ld.sdk.charge.util.DigestUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the SDK maker's pay (billing) server, https://pay.sdk.example/, which is not here and is not rebuilt.
 * A JDK HttpServer on a free port of 127.0.0.1 answering the eight endpoints that PayApiClient calls, in the XML
 * that the SDK's parsers read, computed from each request: a new bill number per order, the request's amount,
 * the coupons and LD-coin balance its caller gave it, and the request's signature checked with the game's secret.
 * Every order stays unpaid until its caller calls markPaid.
 */
public class PayServerStandIn implements HttpHandler {

    private final HttpServer server;
    private final String appSecret;
    private final List<String[]> coupons = new ArrayList<String[]>();
    private final Map<String, Integer> orderAmounts = new ConcurrentHashMap<String, Integer>();
    private final Set<String> paidBills = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<String, Map<String, String>>();
    private volatile int ldCoins;
    private volatile String lastBillNo;

    public PayServerStandIn(String appSecret) throws IOException {
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void setLdCoins(int coins) {
        ldCoins = coins;
    }

    /**
     * type 1: right is a discount rate ("0.8"); type 4: a cash coupon, right in cents;
     * other types: right is "condition,discount" in yuan.
     */
    public void addCoupon(String id, int type, String right, String desc) {
        coupons.add(new String[]{id, String.valueOf(type), right, desc});
    }

    public void markPaid(String billNo) {
        paidBills.add(billNo);
    }

    public String lastBillNo() {
        return lastBillNo;
    }

    /** The form fields of the last request to that endpoint, or null. */
    public Map<String, String> lastRequest(String endpoint) {
        return lastRequests.get(endpoint);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8") + (query == null ? "" : "&" + query));
        lastRequests.put(endpoint, form);
        String reply = answer(endpoint, form);
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", endpoint.equals("h5pay") ? "text/html; charset=utf-8" : "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String endpoint, Map<String, String> form) {
        String billNo = form.get("billno");
        boolean known = billNo != null && orderAmounts.containsKey(billNo);
        String platform = form.get("platform");
        String time = form.get("time");
        if (endpoint.equals("unifiedorder")) {
            return unifiedOrder(form);
        } else if (endpoint.equals("wechat_unifiedorder") || endpoint.equals("alipay_unifiedorder")) {
            String tradeType = form.get("tradeType");
            if (!known || !signed(form.get("sign"), billNo + platform + time + tradeType)) {
                return "<ldmnq><state value=\"1\" desc=\"签名错误\"/></ldmnq>";
            }
            String attrs = "1".equals(tradeType) ? " orderString=\"" + escape(baseUrl() + "h5pay?billno=" + billNo) + "\" referer=\"" + escape(baseUrl()) + "\""
                    : "3".equals(tradeType) ? " orderString=\"" + escape("app_id=standin&out_trade_no=" + billNo + "&total_amount=" + orderAmounts.get(billNo)) + "\""
                    : "4".equals(tradeType) ? " code__url=\"https://qr.alipay.com/" + billNo + "\""
                    : " code__url=\"" + escape("weixin://wxpay/bizpayurl?pr=" + billNo) + "\"";
            return "<ldmnq><state value=\"0\" desc=\"\"" + attrs + "/></ldmnq>";
        } else if (endpoint.equals("h5pay")) {
            return "<html><body><a id=\"pay\" href=\"weixin://wap/pay?billno=" + billNo + "\">微信支付</a>"
                    + "<script>location.href=document.getElementById('pay').href</script></body></html>";
        } else if (endpoint.equals("ldbit_unifiedorder") || endpoint.equals("cashcoupon_unifiedorder")) {
            boolean cash = endpoint.startsWith("cash");
            if (!known || !signed(form.get("sign"), billNo + platform + time + (cash ? form.get("coupon_id") : ""))) {
                return "<ldmnq><status>0</status><msg>签名错误</msg></ldmnq>";
            }
            return "<ldmnq><status>1</status><billno>" + billNo + "</billno><msg></msg>"
                    + (cash ? "<out_order_id>C" + billNo + "</out_order_id>" : "") + "</ldmnq>";
        } else if (endpoint.equals("charge")) {
            boolean paid = known && signed(form.get("verify"), billNo + time) && paidBills.contains(billNo);
            return "<ldmnq><state>" + (paid ? 0 : 1) + "</state></ldmnq>";
        } else if (endpoint.equals("ldbit_chargequery") || endpoint.equals("cashcoupon_chargequery")) {
            boolean couponMatches = endpoint.startsWith("ldbit") || ("C" + billNo).equals(form.get("coupon_billno"));
            return "<ldmnq><status>" + (couponMatches && paidBills.contains(billNo) ? 1 : 0) + "</status></ldmnq>";
        }
        return null;
    }

    private String unifiedOrder(Map<String, String> form) {
        String auth = form.get("auth");
        if (auth == null || !signed(form.get("verify"), auth + form.get("time"))) {
            return "<ldmnq><state>1</state></ldmnq>";
        }
        int amount = Integer.parseInt(parseForm(new String(Base64.getDecoder().decode(auth))).get("amount"));
        String billNo = String.format("LD%08d", orderAmounts.size() + 1);
        orderAmounts.put(billNo, amount);
        lastBillNo = billNo;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ldmnq><state>0</state><billno>")
                .append(billNo).append("</billno><ldbit>").append(ldCoins).append("</ldbit><realamount>").append(amount)
                .append("</realamount><isldpay>1</isldpay><couponlist>");
        for (String[] coupon : coupons) {
            int type = Integer.parseInt(coupon[1]);
            int real = amount;
            boolean available = true;
            if (type == 1) {
                real = Math.round(amount * Float.parseFloat(coupon[2]));
            } else if (type == 4) {
                real = Math.max(0, amount - Integer.parseInt(coupon[2]));
            } else {
                String[] rule = coupon[2].split(",");
                available = amount >= Integer.parseInt(rule[0]) * 100;
                real = available ? amount - Integer.parseInt(rule[1]) * 100 : amount;
            }
            xml.append("<coupon><coupon_id>").append(coupon[0]).append("</coupon_id><coupon_desc>").append(coupon[3])
                    .append("</coupon_desc><coupon_type>").append(type).append("</coupon_type><coupon_right>").append(coupon[2])
                    .append("</coupon_right><is_date>0</is_date><real_amount>").append(real)
                    .append("</real_amount><is_available>").append(available ? 1 : 0)
                    .append("</is_available><remaining_amount>").append(type == 4 ? coupon[2] : "0")
                    .append("</remaining_amount><coupon_log_id>log").append(coupon[0]).append("</coupon_log_id></coupon>");
        }
        return xml.append("</couponlist></ldmnq>").toString();
    }

    private boolean signed(String signature, String data) {
        return signature != null && signature.equals(DigestUtil.digest((data + appSecret).getBytes()));
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
