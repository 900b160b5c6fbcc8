package com.ld.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.payserver.PayServerStandIn;
import com.ld.sdk.charge.api.ApiConfig;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.PayOrderIdListener;
import com.ld.sdk.charge.ui.ChargeMessageDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts payments the way a game does, against the pay-server stand-in, and records what the game receives. */
public abstract class ChargeTestSupport {

    /**
     * The server and every ChargeInfo share this secret. Any other appSecret makes the server
     * refuse the order.
     */
    protected static final String SECRET = "game-secret";
    protected PayServerStandIn server;
    /**
     * Its fields start at -1 and null, so a test can tell whether the game was called at all.
     */
    protected final GameListener game = new GameListener();

    protected void startServer() throws Exception {
        server = new PayServerStandIn(SECRET);
        // Must run before startPayment, so that the first order of the payment goes to this
        // server.
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    /**
     * Runs after every test. Tests also call it to drop one server before starting the next. A
     * null server means none was started.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected static ChargeInfo chargeInfo(Integer... payTypes) {
        ChargeInfo info = new ChargeInfo();
        info.uid = "user1";
        info.username = "player";
        info.productName = "钻石";
        info.productDesc = "60钻石";
        // 600 is shown as ¥ 6.00 and as 600 LD coins.
        info.amount = "600";
        info.gameId = "1001";
        info.appSecret = SECRET;
        info.channel = "1";
        info.sunChannel = "2";
        info.orderId = "game-order-7";
        // Keeps the pay types in the given order; the pay screen's grid lists them in this order.
        info.chargeList = new ArrayList(Arrays.asList(payTypes));
        return info;
    }

    /** The game's part: PayApiImpl.pay, then the activity that it opened. */
    protected ChargeActivity startPayment(ChargeInfo info, boolean withOrderId) throws Exception {
        // PayApiImpl.pay starts ChargeActivity from this plain activity. The started intent is
        // taken back and the activity is built from it by hand.
        Activity gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        if (withOrderId) {
            // The casts pick the overload, because GameListener implements both listener types.
            PayApiImpl.pay(gameActivity, info, (PayOrderIdListener) game);
        } else {
            PayApiImpl.pay(gameActivity, info, (PayListener) game);
        }
        Intent intent = shadowOf(gameActivity).getNextStartedActivity();
        return Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
    }

    /** Starts a payment and waits for the pay screen. */
    protected ChargeActivity openPayScreen(ChargeInfo info) throws Exception {
        ChargeActivity activity = startPayment(info, false);
        // Polls for the pay button rather than assuming it exists right after setup.
        until(() -> activity.findViewById(id(activity, "cashcoupon_pay")) != null);
        return activity;
    }

    /** Pays with the first pay type: a refused order shows the server's message, no server the network error. */
    protected void assertRefusedThenUnanswered(ChargeInfo info) throws Exception {
        startServer();
        // 1000 coins cover the 600 amount, so the balance never blocks an LD coin pay type.
        server.setLdCoins(1000);
        ChargeActivity activity = openPayScreen(info);
        // The secret is changed after the screen is open, so the first order succeeds and only the
        // pay order is refused.
        activity.chargeInfo.appSecret = "not-the-game-secret";
        view(activity, "cashcoupon_pay").performClick();
        assertEquals("签名错误", shownDialog().contentView.getText().toString());

        // Dismisses the alert, then stops the server so that the second click gets no answer.
        shownDialog().actionView.performClick();
        server.stop();
        view(activity, "cashcoupon_pay").performClick();
        assertEquals("网络连接失败，请检查网络设置", shownDialog().contentView.getText().toString());
    }

    /** Runs the main looper and moves the clock on until the condition holds (10 s of real time at most). */
    protected static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The condition is checked before the deadline, so a condition that already holds
            // returns without idling.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // 500 ms of looper time per round runs delayed main-thread posts. The 20 ms real sleep
            // lets request threads finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    /** Waits until a dialog other than a loading dialog is shown, and returns it. */
    protected static ChargeMessageDialog shownDialog() throws Exception {
        // Only the latest dialog is checked; a message dialog still showing under a newer one is
        // not found.
        until(() -> ShadowDialog.getLatestDialog() instanceof ChargeMessageDialog && ShadowDialog.getLatestDialog().isShowing());
        return (ChargeMessageDialog) ShadowDialog.getLatestDialog();
    }

    protected static int id(Activity activity, String name) {
        // getIdentifier returns 0 for an unknown name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(id(activity, name));
    }

    protected static String text(Activity activity, String name) {
        return text(activity.getWindow().getDecorView(), name);
    }

    /** The text of a view found by name under root, which may be a panel that is not on screen. */
    protected static String text(View root, String name) {
        // Uses root's own resources and tree, so it also works on a panel that the activity's
        // findViewById cannot reach.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The panel the pay activity shows now. */
    protected static View screen(Activity activity) {
        // Relies on the current panel being the container's first child.
        return ((ViewGroup) view(activity, "container")).getChildAt(0);
    }

    /** What the game's listener received. */
    protected static class GameListener implements PayListener, PayOrderIdListener {
        /**
         * -1 means the game was never called. Codes seen are 0 for success, 1 for network failure,
         * and 2 for failure or cancel.
         */
        public int code = -1;
        public String msg;
        public String billNo;
        public String orderId;
        public String extra;

        @Override
        public void callback(int payCode, String payXmlData, String payMsg, String tradeNo, String extra) {
            this.code = payCode;
            this.msg = payMsg;
            this.billNo = tradeNo;
            this.extra = extra;
        }

        @Override
        public void callback(int payCode, String payXmlData, String payMsg, String payOrderId, String tradeNo, String extra) {
            // The order-id callback reuses the plain one, so both listeners record the same
            // fields. Only this path sets orderId.
            callback(payCode, payXmlData, payMsg, tradeNo, extra);
            this.orderId = payOrderId;
        }
    }
}
