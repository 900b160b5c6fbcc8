/*
 * Tests parseOrder on order XML. The fields under the ldmnq root go into an Order, and each coupon
 * under couponlist becomes a Coupons whose shown name and condition come from coupon_right, read
 * according to its type. A body without that root yields null.
 */
package com.ld.sdk.charge.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ld.sdk.charge.entry.ChargeInfo.Coupons;
import com.ld.sdk.charge.entry.ChargeInfo.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayApiClientTest {

    @Test
    public void parseOrderReadsOrderAndBothCouponKinds() {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ldmnq><state>0</state><billno>LD42</billno>"
                + "<ldbit>350</ldbit><realamount>600</realamount><isldpay>1</isldpay><couponlist>"
                + "<coupon><coupon_id>11</coupon_id><coupon_desc>八折券</coupon_desc><coupon_type>1</coupon_type>"
                + "<coupon_right>0.8</coupon_right><is_date>0</is_date><real_amount>480</real_amount>"
                + "<is_available>1</is_available><remaining_amount>0</remaining_amount><coupon_log_id>L11</coupon_log_id></coupon>"
                + "<coupon><coupon_id>12</coupon_id><coupon_desc>满10减2</coupon_desc><coupon_type>2</coupon_type>"
                + "<coupon_right>10,2</coupon_right><is_date>1</is_date><min_date>1893456000</min_date>"
                + "<real_amount>600</real_amount><is_available>0</is_available><coupon_log_id>L12</coupon_log_id></coupon>"
                + "</couponlist></ldmnq>";

        Order order = PayApiClient.getInstance(RuntimeEnvironment.getApplication()).parseOrder(xml);

        assertEquals(0, order.state);
        assertEquals("LD42", order.billNo);
        // ldbit becomes totalCoins as text, while state and isldpay are read as numbers.
        assertEquals("350", order.totalCoins);
        assertEquals(1, order.isldpay);
        assertEquals(2, order.couponsList.size());
        // A type 1 coupon_right of 0.8 shows as 8.0 and leaves the condition null; is_date 0 is
        // read as hasDeadline true.
        Coupons discount = (Coupons) order.couponsList.get(0);
        assertEquals("11", discount.number);
        assertEquals("L11", discount.couponLogId);
        assertEquals(1, discount.type);
        assertEquals("8.0", discount.name);
        assertNull(discount.condition);
        assertEquals("480", discount.realAmount);
        assertTrue(discount.isAvailable);
        assertTrue(discount.hasDeadline);
        // A type 2 coupon_right of 10,2 splits into condition 10 and name 2. is_date 1 gives
        // hasDeadline false, while min_date still fills in the deadline.
        Coupons threshold = (Coupons) order.couponsList.get(1);
        assertEquals("10", threshold.condition);
        assertEquals("2", threshold.name);
        assertEquals("1893456000", threshold.deadline);
        assertFalse(threshold.isAvailable);
        assertFalse(threshold.hasDeadline);
    }

    @Test
    public void parseOrderWithoutRootIsNull() {
        // A body that is not order XML gives null rather than an exception.
        assertNull(PayApiClient.getInstance(RuntimeEnvironment.getApplication()).parseOrder("<html>502</html>"));
    }
}
