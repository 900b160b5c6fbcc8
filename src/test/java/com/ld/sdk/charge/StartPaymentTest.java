package com.ld.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.ld.sdk.charge.api.ApiConfig;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.ui.ChargeMessageDialog;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting a payment, and handing the result to the game on leaving. */
@RunWith(RobolectricTestRunner.class)
public class StartPaymentTest extends ChargeTestSupport {

    @Test
    public void noServerEndsInNetworkFailureAndCode1() throws Exception {
        // Takes a port the system has just handed out and frees it, so nothing listens at that
        // address.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        ApiConfig.setBaseUrl("http://127.0.0.1:" + closedPort + "/");

        // No pay screen appears, and the order request ends straight in the network dialog.
        ChargeActivity activity = startPayment(chargeInfo(1, 3), false);
        ChargeMessageDialog dialog = shownDialog();
        assertEquals("网络连接失败，请检查网络设置", dialog.contentView.getText().toString());

        dialog.actionView.performClick();
        // A network failure reaches the game as code 1.
        assertEquals(1, game.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payScreenShowsTheServersOrder() throws Exception {
        startServer();
        server.addCoupon("31", 1, "0.9", "九折券");
        server.addCoupon("32", 2, "100,20", "满100减20");

        ChargeActivity activity = openPayScreen(chargeInfo(1, 3, 7));

        assertEquals("钻石", text(activity, "commodity_name"));
        assertEquals(server.lastBillNo(), text(activity, "orderView"));
        // The 600 amount is shown as ¥ 6.00.
        assertEquals("¥ 6.00", text(activity, "assemble_amount"));
        GridView payTypes = view(activity, "listView");
        assertEquals(3, payTypes.getAdapter().getCount());
        // Pay types keep the chargeList order, so position 2 holds 7.
        assertEquals(7, payTypes.getAdapter().getItem(2));
        // the one available coupon is chosen by itself: 600 - 540 = 0.60 off
        assertEquals("-¥ 0.60", text(activity, "couponsView"));
    }

    @Test
    public void orderRefusedByTheServerShowsOrderError() throws Exception {
        startServer();
        ChargeInfo info = chargeInfo(1);
        // A wrong secret from the start refuses the first order. That reads as a server order
        // error, not as the server's own message.
        info.appSecret = "wrong-secret";

        startPayment(info, false);

        assertEquals("服务器订单错误！", shownDialog().contentView.getText().toString());
    }

    @Test
    public void backOnPayScreenCancelsWithBillNoAndEmptyOrderId() throws Exception {
        startServer();
        // true picks the order-id listener, the only one that records orderId.
        ChargeActivity activity = startPayment(chargeInfo(1, 3), true);
        until(() -> activity.findViewById(id(activity, "cashcoupon_pay")) != null);

        activity.onBackPressed();
        ChargeMessageDialog dialog = shownDialog();
        assertEquals("支付取消", dialog.titleView.getText().toString());
        dialog.actionView.performClick();

        assertEquals(2, game.code);
        assertEquals(server.lastBillNo(), game.billNo);
        // A cancel hands an empty string as the order id, not null.
        assertEquals("", game.orderId);
        assertTrue(activity.isFinishing());
    }
}
