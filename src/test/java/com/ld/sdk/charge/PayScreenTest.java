/*
 * Tests the choices on the pay screen: which pay way is selected at first and after a click, how
 * WeChat being present and the coin balance turn the pay button on or off, and how coupons from
 * the order change the shown price and the coupon sent with the pay order. An amount of 600 shows
 * as ¥ 6.00 in money and as 600 coins.
 */
package com.ld.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.ui.PayTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picking a pay way and a coupon on the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest extends ChargeTestSupport {

    /**
     * Clicks the grid child at the given position, so the position follows the order of the pay
     * types passed to chargeInfo.
     */
    private static void clickPayType(ChargeActivity activity, int position) {
        GridView grid = view(activity, "listView");
        grid.getChildAt(position).performClick();
    }

    @Test
    public void pickingAPayWayMovesSelectionAndChecksWeChatAndCoins() throws Exception {
        startServer();
        server.setLdCoins(1000);
        ChargeActivity activity = openPayScreen(chargeInfo(1, 3, 5, 7));
        PayTypeAdapter adapter = (PayTypeAdapter) ((GridView) view(activity, "listView")).getAdapter();
        Button pay = view(activity, "cashcoupon_pay");
        // With 1000 coins, enough for the price of 600, the coin pay way 5 is selected at first
        // rather than the first listed type, 1.
        assertEquals(5, adapter.getSelectedPayType());

        clickPayType(activity, 0);
        assertEquals(1, adapter.getSelectedPayType());
        // WeChat stays selected even when it is not installed, but the pay button stays off until
        // the package com.tencent.mm exists. Clicking again checks once more.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isEnabled());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        clickPayType(activity, 0);
        assertTrue(pay.isEnabled());

        clickPayType(activity, 2);
        assertEquals(5, adapter.getSelectedPayType());
        assertEquals("您当前有1000个雷币", text(activity, "ldbit_charge_desc"));
        assertEquals("600个雷币", text(activity, "ldbit_and_charge_amount"));
    }

    @Test
    public void tooFewCoinsShowTheRechargeLinkAndDisablePay() throws Exception {
        startServer();
        server.setLdCoins(100);
        ChargeActivity activity = openPayScreen(chargeInfo(3, 5));

        clickPayType(activity, 1);

        View recharge = view(activity, "ldbit_charge_btn");
        assertEquals(View.VISIBLE, recharge.getVisibility());
        // The tag holds the shortfall: 600 needed minus 100 held gives 500.
        assertEquals(500, recharge.getTag());
        assertEquals("当前雷币不足\t请去", text(activity, "ldbit_charge_desc"));
        assertFalse(view(activity, "cashcoupon_pay").isEnabled());
    }

    @Test
    public void theLastPayWayIsTheNextDefault() throws Exception {
        startServer();
        ChargeActivity first = openPayScreen(chargeInfo(1, 3, 7));
        // Position 1 is type 3. Paying with it is remembered, so the next pay screen selects 3
        // instead of 1.
        clickPayType(first, 1);
        view(first, "cashcoupon_pay").performClick();

        ChargeActivity next = openPayScreen(chargeInfo(1, 3, 7));
        PayTypeAdapter adapter = (PayTypeAdapter) ((GridView) view(next, "listView")).getAdapter();
        assertEquals(3, adapter.getSelectedPayType());
    }

    @Test
    public void couponsAreChosenUnchosenAndSentWithThePayOrder() throws Exception {
        startServer();
        server.addCoupon("31", 1, "0.9", "九折券");
        server.addCoupon("32", 2, "5,1", "满5减1");
        server.addCoupon("33", 2, "100,20", "满100减20");
        ChargeActivity activity = openPayScreen(chargeInfo(3, 1));
        // the cheapest available coupon is chosen by itself
        assertEquals("-¥ 1.00", text(activity, "couponsView"));
        // Of the two usable coupons, 满5减1 gives 6.00 − 1 = 5.00 and the 0.9 coupon gives 6.00 ×
        // 0.9 = 5.40, so the threshold coupon is picked.
        assertEquals("¥ 5.00", text(activity, "ldbit_and_charge_amount"));

        View payScreen = screen(activity);
        view(activity, "couponsClickView").performClick();
        assertEquals("优惠券", text(activity, "titleView"));
        ListView available = view(activity, "listView");
        // Coupon 33 needs 100 yuan of spend, more than the 6.00 price, so it goes to the
        // unavailable list and two remain available.
        assertEquals(2, available.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(activity, "notavailable_listView").getVisibility());
        assertEquals(1, ((ListView) view(activity, "notavailable_listView")).getAdapter().getCount());

        // Item 1 is the coupon already chosen, so clicking it unchooses it: the price goes back to
        // 6.00 and the label shows the count of usable coupons again. Item 0 then chooses the 0.9
        // coupon, 600 × 0.9 = 540, shown as ¥ 5.40.
        clickCoupon(available, 1);
        // The text is read through payScreen because the pay panel is not the one on show while
        // the coupon panel is open.
        assertEquals("¥ 6.00", text(payScreen, "ldbit_and_charge_amount"));
        assertEquals("2张可用", text(payScreen, "couponsView"));
        clickCoupon(available, 0);
        assertEquals("¥ 5.40", text(payScreen, "ldbit_and_charge_amount"));

        view(activity, "backView").performClick();
        assertEquals("游戏支付", text(activity, "titleView"));
        view(activity, "cashcoupon_pay").performClick();
        until(() -> server.lastRequest("alipay_unifiedorder") != null);
        // The chosen coupon travels with the Alipay order as its id and log id joined by an
        // underscore.
        assertEquals("31_log31", server.lastRequest("alipay_unifiedorder").get("coupon_id"));
    }

    @Test
    public void aCoinTopUpTakesNoCoupon() throws Exception {
        startServer();
        server.addCoupon("32", 2, "5,1", "满5减1");
        ChargeInfo info = chargeInfo(3);
        // Marking the charge as a coin top-up turns coupons off. Nothing is offered, the price
        // stays 6.00, and the order carries no coupon_id, even though coupon 32 would otherwise
        // apply.
        info.isLdCoinRecharge = "1";
        ChargeActivity activity = openPayScreen(info);
        assertEquals("无可用优惠券", text(activity, "couponsView"));
        assertEquals("¥ 6.00", text(activity, "ldbit_and_charge_amount"));
        assertFalse(view(activity, "couponsClickView").isClickable());

        view(activity, "cashcoupon_pay").performClick();
        until(() -> server.lastRequest("alipay_unifiedorder") != null);
        assertNull(server.lastRequest("alipay_unifiedorder").get("coupon_id"));
    }

    /**
     * Builds a fresh item view from the adapter rather than the one on screen, then clicks its
     * layout. This depends on getView setting up the click handler on the view it returns.
     */
    private static void clickCoupon(ListView list, int position) {
        View item = list.getAdapter().getView(position, null, list);
        item.findViewById(id((ChargeActivity) list.getContext(), "coupons_item_layout")).performClick();
    }

    @Test
    public void couponItemsDescribeDiscountThresholdAndCashCoupons() throws Exception {
        startServer();
        server.addCoupon("31", 1, "0.9", "九折券");
        server.addCoupon("32", 2, "5,1", "满5减1");
        server.addCoupon("34", 4, "200", "现金券");
        server.addCoupon("33", 2, "100,20", "满100减20");
        ChargeActivity activity = openPayScreen(chargeInfo(3));
        activity.onItemClick(106);
        ListView available = view(activity, "listView");

        // Available items keep the order in which the coupons were added, skipping 33, which is
        // unavailable: discount, threshold, then cash. The discount 0.9 reads as 9.0 折, the
        // threshold 5,1 as 1 元 from 满 5, and the cash value 200 as ¥2.00.
        View discount = available.getAdapter().getView(0, null, available);
        assertEquals("9.0", text(discount, "nameView"));
        assertEquals("折", text(discount, "typeView"));
        assertEquals("无门槛", text(discount, "conditionView"));
        assertEquals("有效期至：永久有效", text(discount, "deadlineView"));
        View threshold = available.getAdapter().getView(1, null, available);
        assertEquals("1", text(threshold, "nameView"));
        assertEquals("元", text(threshold, "typeView"));
        assertEquals("满 5 元可用", text(threshold, "conditionView"));
        View cash = available.getAdapter().getView(2, null, available);
        assertEquals("¥2.00", text(cash, "nameView"));
        assertEquals("立即抵扣", text(cash, "conditionView"));
        ListView unavailable = view(activity, "notavailable_listView");
        View locked = unavailable.getAdapter().getView(0, null, unavailable);
        assertEquals("满 100 元可用", text(locked, "conditionView"));
        // The layout of an unavailable coupon is disabled, so it cannot be chosen.
        assertFalse(locked.findViewById(id(activity, "coupons_item_layout")).isEnabled());
    }

    @Test
    public void couponPanelWithoutCouponsShowsTheEmptyImage() throws Exception {
        startServer();
        ChargeActivity activity = openPayScreen(chargeInfo(3));
        assertEquals("无可用优惠券", text(activity, "couponsView"));

        activity.onItemClick(106);

        assertEquals(View.VISIBLE, view(activity, "bkEmptyView").getVisibility());
    }
}
