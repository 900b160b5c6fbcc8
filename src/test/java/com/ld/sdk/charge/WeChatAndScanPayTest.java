package com.ld.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ld.sdk.charge.ui.ChargeMessageDialog;
import com.ld.sdk.charge.ui.ScanPayView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat H5 pay and scan pay, polling the order until paid. */
@RunWith(RobolectricTestRunner.class)
public class WeChatAndScanPayTest extends ChargeTestSupport {

    /** Pays with WeChat H5 up to the "did you pay" dialog. */
    private ChargeActivity payWithWeChatUntilAsked() throws Exception {
        // A server is created only when none exists, so a test can call this twice on one server,
        // as the broadcast test does.
        if (server == null) {
            startServer();
        }
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat is installed on the application's package manager, so the check passes for the
        // pay screen opened below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ChargeActivity activity = openPayScreen(chargeInfo(1, 3));
        view(activity, "cashcoupon_pay").performClick();
        until(() -> screen(activity) instanceof WebView);
        assertEquals("1", server.lastRequest("wechat_unifiedorder").get("tradeType"));
        WebView page = (WebView) screen(activity);
        assertEquals(server.baseUrl() + "h5pay?billno=" + server.lastBillNo(), shadowOf(page).getLastLoadedUrl());
        assertEquals(server.baseUrl(), shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));

        // Returning true means the WebView does not load the weixin link itself. The screen
        // instead starts an activity whose data is that link.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?billno=" + server.lastBillNo()));
        Intent openWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("weixin://wap/pay?billno=" + server.lastBillNo(), openWeChat.getDataString());
        return activity;
    }

    @Test
    public void weChatH5PayEndsInSuccessOnceTheBillIsPaid() throws Exception {
        ChargeActivity activity = payWithWeChatUntilAsked();
        ChargeMessageDialog asked = shownDialog();
        assertEquals("微信支付", asked.titleView.getText().toString());
        // The right button means paid: it opens the query dialog while the client polls, and
        // marking the bill paid then replaces it with the success dialog.
        asked.rightView.performClick();
        assertTrue(activity.queryDialog.isShowing());

        server.markPaid(server.lastBillNo());
        ChargeMessageDialog result = shownDialog();
        assertEquals("支付成功", result.titleView.getText().toString());
        result.actionView.performClick();
        assertEquals(0, game.code);
        assertEquals(server.lastBillNo(), game.billNo);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheWeChatDialogHandsCode2() throws Exception {
        ChargeActivity activity = payWithWeChatUntilAsked();
        shownDialog().leftView.performClick();
        assertEquals(2, game.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twentyUnpaidQueriesAfterCompletedBringTheDialogBack() throws Exception {
        ChargeActivity activity = payWithWeChatUntilAsked();
        shownDialog().rightView.performClick();
        // After confirming, the ask dialog stays hidden while the bill stays unpaid. until() keeps
        // moving the clock on, and once the queries give up, the ask dialog returns with the query
        // dialog gone and the count reset to 0, ready for another round.
        assertTrue(!activity.weChatH5PayDialog.isShowing());

        until(() -> activity.weChatH5PayDialog.isShowing());
        assertTrue(!activity.queryDialog.isShowing());
        assertEquals(0, activity.queryCount);
    }

    @Test
    public void weChatResultBroadcastsEndInSuccessOrSignatureAlert() throws Exception {
        ChargeActivity activity = payWithWeChatUntilAsked();
        // Counting receivers before and after shows that the result receiver is unregistered once
        // a broadcast is handled. Code -1 gets the signature alert and code 0 gets success.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        activity.sendBroadcast(new Intent("com.wx.charge.result").putExtra("code", -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请使用正式版APK，微信签名错误！", shownDialog().contentView.getText().toString());
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());

        // A second payment on the same server registers a new receiver.
        ChargeActivity second = payWithWeChatUntilAsked();
        second.sendBroadcast(new Intent("com.wx.charge.result").putExtra("code", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", shownDialog().titleView.getText().toString());
    }

    @Test
    public void scanPayShowsTheQrCodeAndEndsInSuccessOnceTheBillIsPaid() throws Exception {
        startServer();
        ChargeActivity activity = openPayScreen(chargeInfo(7, 3));
        view(activity, "cashcoupon_pay").performClick();
        until(() -> screen(activity) instanceof ScanPayView);

        // Trade type 7 orders through the WeChat order endpoint, and the QR image must be a real
        // bitmap.
        assertEquals("7", server.lastRequest("wechat_unifiedorder").get("tradeType"));
        assertEquals("扫码支付", text(activity, "titleView"));
        assertNotNull(((BitmapDrawable) ((ImageView) view(activity, "imageView")).getDrawable()).getBitmap());
        assertEquals("本次支付将于 120 秒后关闭", text(activity, "timeOutView"));

        server.markPaid(server.lastBillNo());
        shownDialog().actionView.performClick();
        assertEquals(0, game.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredScanCodeTellsTheUserAndRefreshAsksForANewOne() throws Exception {
        startServer();
        ChargeActivity activity = openPayScreen(chargeInfo(4));
        view(activity, "cashcoupon_pay").performClick();
        until(() -> screen(activity) instanceof ScanPayView);
        View expired = screen(activity);
        assertEquals("支付宝扫码支付", text(activity, "titleView"));
        // Type 4 orders through the Alipay endpoint under the Alipay scan title.
        assertEquals("4", server.lastRequest("alipay_unifiedorder").get("tradeType"));

        // At 110 seconds into the 120 second countdown, the code is not yet marked overdue.
        // until() then moves on in 500 ms steps until it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertEquals(View.GONE, view(activity, "qrCodeBeOverdue").getVisibility());
        until(() -> view(activity, "qrCodeBeOverdue").getVisibility() == View.VISIBLE);
        assertEquals("支付二维码过期", text(activity, "timeOutView"));
        assertEquals("扫码支付超时，请重新请求二维码订单。", ShadowToast.getTextOfLatestToast());

        // Refresh asks for a new code and puts a new panel in place of the expired one, with the
        // overdue mark hidden again.
        view(activity, "refreshView").performClick();
        until(() -> screen(activity) != expired);
        assertNotSame(expired, screen(activity));
        assertEquals(View.GONE, view(activity, "qrCodeBeOverdue").getVisibility());
    }
}
