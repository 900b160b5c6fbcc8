/*
 * Tests paying with LD coins and with a cash coupon that covers the whole price. After the pay
 * order, the client polls the server's charge query. Marking the bill paid ends in a success
 * dialog and code 0 for the game. Leaving it unpaid lets until() move the clock on until the
 * polling gives up with a failure dialog.
 */
package com.ld.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.ld.sdk.charge.ui.ChargeMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LD coin pay and cash coupon pay, polling until paid or until the tries run out. */
@RunWith(RobolectricTestRunner.class)
public class CoinPayTest extends ChargeTestSupport {

    /**
     * 1000 coins covers the price of 600, and chargeInfo(5, 3) offers the coin pay way. The helper
     * returns once the coin order has reached the server.
     */
    private ChargeActivity payWithCoins() throws Exception {
        startServer();
        server.setLdCoins(1000);
        ChargeActivity activity = openPayScreen(chargeInfo(5, 3));
        view(activity, "cashcoupon_pay").performClick();
        until(() -> server.lastRequest("ldbit_unifiedorder") != null);
        return activity;
    }

    private ChargeActivity payWithCashCoupon() throws Exception {
        startServer();
        // A type 4 coupon worth 600 matches the price of 600, so the order goes to the cash coupon
        // endpoint. Its coupon_id is sent as the id joined to its log id, 41_log41.
        server.addCoupon("41", 4, "600", "6元现金券");
        ChargeActivity activity = openPayScreen(chargeInfo(3, 1));
        view(activity, "cashcoupon_pay").performClick();
        until(() -> server.lastRequest("cashcoupon_unifiedorder") != null);
        assertEquals("41_log41", server.lastRequest("cashcoupon_unifiedorder").get("coupon_id"));
        return activity;
    }

    @Test
    public void ldCoinPayEndsInSuccessOnceTheBillIsPaid() throws Exception {
        ChargeActivity activity = payWithCoins();
        server.markPaid(server.lastBillNo());
        ChargeMessageDialog paid = shownDialog();
        assertEquals("支付成功", paid.titleView.getText().toString());
        // The query carries the bill number from the order, and the game id under the name
        // gameName.
        assertEquals(server.lastBillNo(), server.lastRequest("ldbit_chargequery").get("billno"));
        assertEquals("1001", server.lastRequest("ldbit_chargequery").get("gameName"));
        paid.actionView.performClick();
        assertEquals(0, game.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ldCoinPayFailsWhenTheTriesRunOut() throws Exception {
        payWithCoins();
        assertEquals("支付失败", shownDialog().titleView.getText().toString());
    }

    @Test
    public void refusedOrUnansweredLdCoinOrderShowsTheAlert() throws Exception {
        assertRefusedThenUnanswered(chargeInfo(5, 3));
        assertNotNull(server.lastRequest("ldbit_unifiedorder"));
    }

    @Test
    public void rechargeLinkOpensTheDialogWhoseConfirmPaysWithCoins() throws Exception {
        startServer();
        server.setLdCoins(100);
        // 100 coins against a price of 600 leaves 500 short, the number the recharge dialog shows.
        // Grid child 1 is the coin pay way.
        ChargeActivity activity = openPayScreen(chargeInfo(3, 5));
        ((GridView) view(activity, "listView")).getChildAt(1).performClick();

        view(activity, "ldbit_charge_btn").performClick();
        assertTrue(activity.mLdBitDialog.isShowing());
        assertEquals("当前雷币不足，还差500个雷币，是否去充值？", activity.mLdBitDialog.contentView.getText().toString());
        // The left button only closes the dialog. The right one closes it and also sends a coin
        // order, as the wait below shows.
        activity.mLdBitDialog.leftView.performClick();
        assertFalse(activity.mLdBitDialog.isShowing());

        view(activity, "ldbit_charge_btn").performClick();
        activity.mLdBitDialog.rightView.performClick();
        assertFalse(activity.mLdBitDialog.isShowing());
        until(() -> server.lastRequest("ldbit_unifiedorder") != null);
    }

    @Test
    public void cashCouponThatPaysAllEndsInSuccessOnceTheBillIsPaid() throws Exception {
        ChargeActivity activity = payWithCashCoupon();
        server.markPaid(server.lastBillNo());
        shownDialog().actionView.performClick();
        // The cash coupon query sends the bill number with a C in front of it.
        assertEquals("C" + server.lastBillNo(), server.lastRequest("cashcoupon_chargequery").get("coupon_billno"));
        assertEquals(0, game.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cashCouponPayFailsWhenTheTriesRunOut() throws Exception {
        payWithCashCoupon();
        assertEquals("支付失败", shownDialog().titleView.getText().toString());
    }
}
