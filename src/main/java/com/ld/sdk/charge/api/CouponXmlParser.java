/*
 * Builds a list of coupon objects from the pull-parser events that PayApiClient.parseOrder
 * forwards to it. parseStartTag creates the list on couponlist and a fresh coupon on coupon, then
 * fills that coupon's fields from the text of each known child tag. parseEndTag appends the
 * current coupon to the list when a coupon element closes. The list and current coupon are the
 * state shared between the two calls, so events must arrive in document order.
 */
package com.ld.sdk.charge.api;

import com.ld.sdk.charge.entry.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

class CouponXmlParser {
    final PayApiClient owner;
    /**
     * Stays null until a couponlist start tag, so coupons closing before it are not collected.
     */
    private List coupons;
    /**
     * Coupon being filled; replaced on each coupon start tag and written by every field tag after
     * it.
     */
    private ChargeInfo.Coupons currentCoupon;

    CouponXmlParser(PayApiClient owner) {
        this.owner = owner;
        coupons = null;
        currentCoupon = null;
    }

    /**
     * Field tags seen before any coupon start tag hit a null currentCoupon; the exception is
     * caught below and that field is dropped.
     */
    final void parseStartTag(String tag, XmlPullParser parser) {
        try {
            if(tag != null && "couponlist".trim().equals(tag)) {
                coupons = new ArrayList();
            } else if(tag != null && "coupon".trim().equals(tag)) {
                currentCoupon = new ChargeInfo.Coupons();
            } else if(tag != null && "coupon_id".trim().equals(tag)) {
                currentCoupon.number = parser.nextText();
            } else if(tag != null && "coupon_desc".trim().equals(tag)) {
                currentCoupon.desc = parser.nextText();
            } else if(tag != null && "coupon_type".trim().equals(tag)) {
                currentCoupon.type = Integer.parseInt(parser.nextText());
            } else if(tag != null && "coupon_right".trim().equals(tag)) {
                // coupon_type must come before coupon_right, because the right value is read
                // according to the type already stored.
                String couponRight = parser.nextText();
                currentCoupon.couponRight = couponRight;
                if(currentCoupon != null) {
                    // type 1: discount coupon, the right value is a rate
                    if(currentCoupon.type == 1) {
                        // Rate times ten with one decimal, e.g. right 0.85 gives name 8.5; this
                        // type carries no condition.
                        currentCoupon.name = String.format("%.1f", Double.parseDouble(couponRight) * 10.0D);
                        currentCoupon.condition = null;
                    } else {
                        // Other types expect condition,name, e.g. 100,10 gives condition 100 and
                        // name 10; any other number of parts leaves both unset.
                        String[] values = couponRight.split(",");
                        if(values != null && values.length == 2) {
                            currentCoupon.condition = values[0];
                            currentCoupon.name = values[1];
                        }
                    }
                }
            } else if(tag != null && "game_code".trim().equals(tag) || tag != null && "game_name".trim().equals(tag)) {
                // ignored
            } else if(tag != null && "is_date".trim().equals(tag)) {
                // is_date 0 means the coupon has a deadline; any other number means it has none.
                currentCoupon.hasDeadline = Integer.parseInt(parser.nextText()) == 0;
            } else if(tag != null && "min_date".trim().equals(tag)) {
                currentCoupon.deadline = parser.nextText();
            } else if(tag != null && "real_amount".trim().equals(tag)) {
                currentCoupon.realAmount = parser.nextText();
            } else if(tag != null && "is_available".trim().equals(tag)) {
                // Only the value 1 marks the coupon as available.
                currentCoupon.isAvailable = Integer.parseInt(parser.nextText()) == 1;
            } else if(tag != null && "remaining_amount".trim().equals(tag)) {
                currentCoupon.remainingAmount = Integer.parseInt(parser.nextText());
            } else if(tag != null && "coupon_log_id".trim().equals(tag)) {
                currentCoupon.couponLogId = parser.nextText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void parseEndTag(String tag, XmlPullParser parser) {
        // The couponlist end needs no work; only coupon ends append.
        if(tag == null || !"couponlist".trim().equals(tag)) {
            if(tag != null && "coupon".trim().equals(tag) && coupons != null) {
                // A coupon is kept only if a couponlist started earlier; otherwise it is dropped.
                coupons.add(currentCoupon);
            }
        }

    }

    /**
     * Null when no couponlist tag was seen; an empty list when the list held no coupons.
     */
    public List getCoupons() {
        return coupons;
    }
}
