/*
 * Runs the whole flow that a game and a player go through and prints what it sees instead of
 * asserting. It builds a charge of 600 with four pay ways and a 0.9 coupon, opens the pay screen
 * that the game's pay call started, and reads its product, bill number, price, pay types and
 * coupon label. It then presses back and confirms the dialog that follows.
 */
package com.ld.sdk.charge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.ld.payserver.PayServerStandIn;
import com.ld.sdk.charge.api.ApiConfig;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's example: a game starts a payment against the pay-server stand-in, the player presses back. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample extends ChargeTestSupport {

    @Test
    public void run() throws Exception {
        // The server is started here rather than through startServer, so the inherited @After
        // leaves it alone and the test stops it itself at the end.
        PayServerStandIn payServer = new PayServerStandIn("my-game-secret");
        payServer.addCoupon("1", 1, "0.9", "九折券");
        ApiConfig.setBaseUrl(payServer.baseUrl());

        // the game's part
        ChargeInfo info = new ChargeInfo();
        info.uid = "10001";
        info.username = "player";
        info.productName = "60钻石";
        info.productDesc = "60钻石";
        info.amount = "600";
        info.gameId = "1001";
        info.appSecret = "my-game-secret";
        info.channel = "1";
        info.sunChannel = "0";
        info.orderId = "game-order-1";
        info.chargeList = new ArrayList(Arrays.asList(1, 3, 5, 7));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PayApiImpl.pay(game, info, new PayListener() {
            @Override
            public void callback(int payCode, String payXmlData, String payMsg, String tradeNo, String extra) {
                System.out.println("game's listener: code=" + payCode + " msg=" + payMsg + " billNo=" + tradeNo + " orderId=" + extra);
            }
        });

        // the player's part
        ChargeActivity payScreen = Robolectric.buildActivity(ChargeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The views are read only once the pay button exists, the same wait openPayScreen uses.
        until(() -> payScreen.findViewById(id(payScreen, "cashcoupon_pay")) != null);
        GridView payTypes = view(payScreen, "listView");
        StringBuilder types = new StringBuilder();
        // Collects each pay type the grid's adapter holds, in grid order.
        for (int i = 0; i < payTypes.getAdapter().getCount(); i++) {
            types.append(' ').append(payTypes.getAdapter().getItem(i));
        }
        System.out.println("pay screen: product=" + text(payScreen, "commodity_name")
                + " billNo=" + text(payScreen, "orderView")
                + " amount=" + text(payScreen, "ldbit_and_charge_amount")
                + " payTypes=" + types.toString().trim()
                + " coupon=" + text(payScreen, "couponsView"));
        payScreen.onBackPressed();
        shownDialog().actionView.performClick();
        payServer.stop();
    }
}
