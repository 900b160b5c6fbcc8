/*
 * Tests Alipay app pay from end to end. Each test opens the pay screen against a local pay server,
 * presses pay, and lets the result status reported by PayTask decide what the player sees and what
 * code reaches the game's listener. Status 4000 ends in failure with code 2, 9000 in success with
 * code 0, 8000 in success with a message, and 6001 in no dialog at all.
 */
package com.ld.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ld.sdk.charge.ui.ChargeMessageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Alipay app pay from the pay button to the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class AlipayPayTest extends ChargeTestSupport {

    /**
     * Runs after each test so that a status set by one test does not carry into the next; 4000 is
     * the unpaid answer the first test depends on.
     */
    @After
    public void unpaidAgain() {
        PayTask.setResultStatus("4000");
    }

    /**
     * Starts a fresh server on every call, which is why the tests stop the old one before paying a
     * second time.
     */
    private ChargeActivity payWithAlipay() throws Exception {
        startServer();
        ChargeActivity activity = openPayScreen(chargeInfo(3, 1));
        view(activity, "cashcoupon_pay").performClick();
        return activity;
    }

    @Test
    public void unpaidAnswerEndsInFailureAndPaidAnswerInSuccess() throws Exception {
        ChargeActivity activity = payWithAlipay();
        ChargeMessageDialog failed = shownDialog();
        assertEquals("3", server.lastRequest("alipay_unifiedorder").get("tradeType"));
        assertEquals("支付失败", failed.titleView.getText().toString());
        failed.actionView.performClick();
        assertEquals(2, game.code);
        assertTrue(activity.isFinishing());

        stopServer();
        PayTask.setResultStatus("9000");
        payWithAlipay();
        ChargeMessageDialog paid = shownDialog();
        assertEquals("支付成功", paid.titleView.getText().toString());
        paid.actionView.performClick();
        assertEquals(0, game.code);
        assertEquals(server.lastBillNo(), game.billNo);
    }

    @Test
    public void status8000IsSuccessWithMessageAnd6001DoesNothing() throws Exception {
        PayTask.setResultStatus("8000");
        payWithAlipay();
        ChargeMessageDialog paid = shownDialog();
        paid.actionView.performClick();
        assertEquals(0, game.code);
        assertEquals("本次订单已支付成功", game.msg);

        stopServer();
        PayTask.setResultStatus("6001");
        ChargeActivity activity = payWithAlipay();
        // Waits for the order request and for the loading dialog to close. The sleep and the extra
        // idle then let any late callback post a dialog, so the asserts below show that 6001 shows
        // nothing and leaves the pay screen open.
        until(() -> server.lastRequest("alipay_unifiedorder") != null && !ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedOrNoOrderShowsTheAlert() throws Exception {
        assertRefusedThenUnanswered(chargeInfo(3));
        assertNotNull(server.lastRequest("alipay_unifiedorder"));
    }
}
